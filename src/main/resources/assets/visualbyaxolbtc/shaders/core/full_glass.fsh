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

uniform sampler2D Sampler0;
uniform sampler2D GlassData;

in vec2 texCoord0;
in vec4 vertexColor;
in vec3 viewNormal;
in vec3 viewPosition;

out vec4 fragColor;

void main() {
    vec4 tint = texelFetch(GlassData, ivec2(0, 0), 0);
    vec4 look = texelFetch(GlassData, ivec2(1, 0), 0);
    vec4 base = texture(Sampler0, texCoord0) * vertexColor;
    if (base.a < 0.1) discard;
    float facing = abs(dot(normalize(viewNormal), normalize(-viewPosition)));
    float edge = pow(1.0 - facing, 2.0) * look.g;
    vec3 color = mix(base.rgb, tint.rgb, 0.6) + look.r * pow(facing, 16.0) + edge;
    float alpha = clamp(tint.a + edge, 0.0, 1.0);
    float distance = length(viewPosition);
    float fog = max(smoothstep(FogEnvironmentalStart, FogEnvironmentalEnd, distance),
                    smoothstep(FogRenderDistanceStart, FogRenderDistanceEnd, distance));
    fragColor = vec4(mix(color, FogColor.rgb, fog * FogColor.a), alpha);
}
