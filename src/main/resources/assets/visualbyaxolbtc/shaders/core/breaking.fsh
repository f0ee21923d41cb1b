#version 330

uniform sampler2D Sampler0;
uniform sampler2D Palette;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

// The stage's crack texture in the style's colour, stronger as BREAK_STAGE (0-9) grows.
void main() {
    vec4 crack = texture(Sampler0, texCoord0);
    float amount = (1.0 - crack.r) * crack.a * (0.4 + 0.06 * float(BREAK_STAGE));
    if (amount < 0.004) discard;
    fragColor = vec4(texelFetch(Palette, ivec2(0, 0), 0).rgb * vertexColor.rgb, amount);
}
