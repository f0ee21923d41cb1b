#version 330

uniform sampler2D Sampler0;
uniform sampler2D Palette;
uniform sampler2D Artwork;

in vec2 texCoord0;
in vec4 vertexColor;
flat in int row;
in float shade;

out vec4 fragColor;

void main() {
    vec3 primary = texelFetch(Palette, ivec2(0, row), 0).rgb;
    vec3 secondary = texelFetch(Palette, ivec2(1, row), 0).rgb;
    vec4 phaseTexel = texelFetch(Palette, ivec2(2, row), 0);
    float phase = (phaseTexel.r * 255.0 * 256.0 + phaseTexel.g * 255.0) / 65535.0;
    vec4 base = texture(Sampler0, texCoord0) * vertexColor;
    vec4 art = texture(Artwork, texCoord0);
    vec3 tint = mix(primary, secondary, 0.5 + 0.5 * sin(6.2832 * (phase + texCoord0.y)));
    vec3 color = base.rgb * tint * shade + art.rgb * art.a * 0.25;
    if (base.a < 0.004) discard;
    fragColor = vec4(color, base.a);
}
