#version 330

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

uniform sampler2D SceneDepth;

in vec2 corner;
flat in float kind;
flat in float seed;
in vec4 vertexColor;
in float vertexDistance;
flat in float time;
flat in float glow;

out vec4 fragColor;

float viewDistance(float depth) {
    return ProjMat[3][2] / (depth * 2.0 - 1.0 + ProjMat[2][2]);
}

void main() {
    float r = length(corner * 2.0 - 1.0);
    // Low drifting banks: puffs flattened and rolled by time.
    float shape = kind < 0.5 ? (1.0 - smoothstep(0.0, 1.0, length((corner * 2.0 - 1.0) * vec2(0.7, 1.4)))) * (0.8 + 0.2 * sin(time * 0.5 + seed + corner.x * 3.0))
                             : 1.0 - smoothstep(0.6, 1.0, r);
    float scene = viewDistance(texture(SceneDepth, gl_FragCoord.xy / vec2(textureSize(SceneDepth, 0))).r);
    float soft = clamp((scene - viewDistance(gl_FragCoord.z)) * 0.5, 0.0, 1.0);
    float alpha = vertexColor.a * shape * soft;
    if (alpha < 0.004) discard;
    float fog = max(smoothstep(FogEnvironmentalStart, FogEnvironmentalEnd, vertexDistance),
                    smoothstep(FogRenderDistanceStart, FogRenderDistanceEnd, vertexDistance));
    vec3 color = vertexColor.rgb * (1.0 + glow * (1.0 - r));
    fragColor = vec4(mix(color, FogColor.rgb, fog * FogColor.a), alpha);
}
