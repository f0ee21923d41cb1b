#version 330

uniform sampler2D InSampler;

layout(std140) uniform GradeConfig {
    vec4 Grade;  // saturation, contrast, exposure, vignette
    vec4 Tint;   // r, g, b, strength
    vec4 Extra;  // aberration, sharpen, grain, 0
};

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 texel = 1.0 / vec2(textureSize(InSampler, 0));
    vec2 shift = (texCoord - 0.5) * Extra.x * 0.01;
    vec3 color = vec3(texture(InSampler, texCoord + shift).r, texture(InSampler, texCoord).g, texture(InSampler, texCoord - shift).b);
    vec3 blur = (texture(InSampler, texCoord + vec2(texel.x, 0.0)).rgb + texture(InSampler, texCoord - vec2(texel.x, 0.0)).rgb
               + texture(InSampler, texCoord + vec2(0.0, texel.y)).rgb + texture(InSampler, texCoord - vec2(0.0, texel.y)).rgb) * 0.25;
    color += (color - blur) * Extra.y;
    color *= exp2(Grade.z);
    color = (color - 0.5) * Grade.y + 0.5;
    color = mix(vec3(dot(color, vec3(0.299, 0.587, 0.114))), color, Grade.x);
    color = mix(color, color * Tint.rgb, Tint.a);
    color *= 1.0 - Grade.w * smoothstep(0.3, 0.9, length(texCoord - 0.5));
    color += (fract(sin(dot(texCoord, vec2(12.9898, 78.233))) * 43758.5453) - 0.5) * Extra.z * 0.1;
    fragColor = vec4(clamp(color, 0.0, 1.0), 1.0);
}
