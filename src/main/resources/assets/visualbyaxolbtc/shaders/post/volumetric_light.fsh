#version 330

uniform sampler2D InSampler;
uniform sampler2D DepthSampler;

layout(std140) uniform LightConfig {
    mat4 InverseViewProj;
    mat4 ViewProj;
    vec4 Light;   // light position x, y on screen (-1..1), 0, visibility
    vec4 Shape;   // intensity, density, length, distance
    vec4 Tint;    // r, g, b, smooth
    vec4 Steps;   // samples, 6.0, 0, 0
};

in vec2 texCoord;

out vec4 fragColor;

// Light shafts: sky pixels between here and the sun add up along the line towards it.
void main() {
    vec2 sun = Light.xy * 0.5 + 0.5;
    int samples = int(Steps.x);
    vec2 delta = (sun - texCoord) * Shape.z / float(samples);
    vec2 uv = texCoord;
    float shafts = 0.0, weight = 1.0;
    for (int i = 0; i < samples; i++) {
        uv += delta;
        shafts += step(0.9999, texture(DepthSampler, uv).r) * weight;
        weight *= Shape.y;
    }
    shafts *= Light.w * Shape.x / float(samples);
    fragColor = vec4(texture(InSampler, texCoord).rgb + Tint.rgb * shafts, 1.0);
}
