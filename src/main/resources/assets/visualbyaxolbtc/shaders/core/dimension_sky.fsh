#version 330

layout(std140) uniform DynamicTransforms {
    mat4 ModelViewMat;
    vec4 ColorModulator;
    vec3 ModelOffset;
    mat4 TextureMat;
};
layout(std140) uniform Projection {
    mat4 ProjMat;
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

in vec3 direction;
in vec4 vertexColor;

out vec4 fragColor;

// TextureMat [0]: time, preset (0-3 Nether, 4-7 End), layout, flags (1 stars, 2 nebula, 4 particles).
const vec3 LOW[8] = vec3[](vec3(0.35, 0.05, 0.02), vec3(0.25, 0.02, 0.06), vec3(0.2, 0.17, 0.15), vec3(0.02, 0.01, 0.02),
                           vec3(0.01, 0.0, 0.03), vec3(0.12, 0.03, 0.2), vec3(0.02, 0.04, 0.12), vec3(0.0, 0.0, 0.0));
const vec3 HIGH[8] = vec3[](vec3(0.9, 0.35, 0.05), vec3(0.6, 0.05, 0.15), vec3(0.45, 0.4, 0.38), vec3(0.15, 0.05, 0.2),
                            vec3(0.08, 0.04, 0.18), vec3(0.5, 0.2, 0.7), vec3(0.3, 0.4, 0.8), vec3(0.4, 0.2, 0.6));

float hash(vec3 p) { return fract(sin(dot(p, vec3(12.9898, 78.233, 37.719))) * 43758.5453); }

void main() {
    vec3 dir = normalize(direction);
    float time = TextureMat[0][0];
    int preset = clamp(int(TextureMat[0][1]), 0, 7);
    int flags = int(TextureMat[0][3]);
    vec3 color = mix(LOW[preset], HIGH[preset], 0.5 + 0.5 * dir.y);
    if ((flags & 2) != 0) color += HIGH[preset] * 0.3 * (0.5 + 0.5 * sin(dir.x * 4.0 + time * 0.1) * sin(dir.z * 3.0 - time * 0.07));
    if ((flags & 1) != 0) color += step(0.998, hash(floor(dir * 300.0))) * (0.7 + 0.3 * sin(time * 2.0 + dir.x * 90.0));
    if ((flags & 4) != 0) color += HIGH[preset] * step(0.999, hash(floor(dir * 120.0 + vec3(0.0, time * 0.5, 0.0))));
    fragColor = vec4(mix(color, FogColor.rgb, FogColor.a * 0.25), 1.0) * vertexColor;
}
