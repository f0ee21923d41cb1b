#version 330

layout(std140) uniform DynamicTransforms {
    mat4 ModelViewMat;
    vec4 ColorModulator;
    vec3 ModelOffset;
    mat4 TextureMat;
};
layout(std140) uniform Fog {
    vec4 FogColor;
    float FogEnvironmentalStart;
    float FogEnvironmentalEnd;
    float FogRenderDistanceStart;
    float FogRenderDistanceEnd;
    float FogSkyEnd;
    float FogCloudsEnd;
};

uniform sampler2D Sampler0;

in float sphericalVertexDistance;
in float cylindricalVertexDistance;
in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

// The chosen font's atlas holds coverage in red; smoothed for crisp, even edges.
void main() {
    float coverage = smoothstep(0.25, 0.75, texture(Sampler0, texCoord0).r);
    vec4 color = vec4(1.0, 1.0, 1.0, coverage) * vertexColor * ColorModulator;
    if (color.a < 0.004) discard;
    float fog = max(smoothstep(FogEnvironmentalStart, FogEnvironmentalEnd, sphericalVertexDistance),
                    smoothstep(FogRenderDistanceStart, FogRenderDistanceEnd, cylindricalVertexDistance));
    fragColor = vec4(mix(color.rgb, FogColor.rgb, fog * FogColor.a), color.a);
}
