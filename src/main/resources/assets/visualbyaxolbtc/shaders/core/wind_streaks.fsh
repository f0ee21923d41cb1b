#version 330

layout(std140) uniform Fog {
    vec4 FogColor;
    float FogEnvironmentalStart;
    float FogEnvironmentalEnd;
    float FogRenderDistanceStart;
    float FogRenderDistanceEnd;
    float FogSkyEnd;
    float FogCloudsEnd;
};

in vec2 texCoord0;
in vec4 vertexColor;
in float vertexDistance;

out vec4 fragColor;

// u runs along the streak (head at 1), v across it.
void main() {
    float alpha = vertexColor.a * texCoord0.x * (1.0 - abs(texCoord0.y * 2.0 - 1.0));
    alpha *= 1.0 - max(smoothstep(FogEnvironmentalStart, FogEnvironmentalEnd, vertexDistance),
                       smoothstep(FogRenderDistanceStart, FogRenderDistanceEnd, vertexDistance));
    if (alpha < 0.004) discard;
    fragColor = vec4(vertexColor.rgb, alpha);
}
