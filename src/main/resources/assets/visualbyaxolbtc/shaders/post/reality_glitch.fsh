#version 330

uniform sampler2D InSampler;

layout(std140) uniform GlitchConfig {
    vec4 Glitch;  // amount, phase, pattern, chromatic
    vec4 Parts;   // rgb, scanlines, flicker, distortion
    vec4 Color;   // r, g, b, 0
    vec4 Unused;
};

in vec2 texCoord;

out vec4 fragColor;

float hash(float n) { return fract(sin(n) * 43758.5453); }

// Bands of the screen slip sideways, colours split, scanlines and flicker over a tint.
void main() {
    float band = floor(texCoord.y * (12.0 + Glitch.z * 4.0));
    float slip = (hash(band + floor(Glitch.y * 20.0)) - 0.5) * Parts.w * Glitch.x * 0.1;
    vec2 uv = texCoord + vec2(slip, 0.0);
    vec2 split = vec2(Glitch.w * Parts.x * Glitch.x * 0.01, 0.0);
    vec3 color = vec3(texture(InSampler, uv + split).r, texture(InSampler, uv).g, texture(InSampler, uv - split).b);
    color *= 1.0 - Parts.y * Glitch.x * 0.3 * step(0.5, fract(texCoord.y * float(textureSize(InSampler, 0).y) * 0.5));
    color *= 1.0 - Parts.z * Glitch.x * 0.3 * hash(floor(Glitch.y * 60.0));
    color = mix(color, color * Color.rgb, Glitch.x * 0.5);
    fragColor = vec4(color, 1.0);
}
