#version 330

uniform sampler2D InSampler;
uniform sampler2D ExposureSampler;

in vec2 texCoord;

out vec4 fragColor;

// Applies the adapted exposure (EV -8 to 8 in 16 bits: red the high byte, green the low).
void main() {
    vec4 stored = texelFetch(ExposureSampler, ivec2(0), 0);
    float ev = (stored.r * 255.0 * 256.0 + stored.g * 255.0) / 65535.0 * 16.0 - 8.0;
    fragColor = vec4(texture(InSampler, texCoord).rgb * exp2(ev), 1.0);
}
