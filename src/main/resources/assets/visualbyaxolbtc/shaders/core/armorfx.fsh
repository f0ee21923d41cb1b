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
uniform sampler2D ArmorData;
#if ARMOR_PASS == 0
uniform sampler2D ArmorOverlay;
#endif

in vec2 texCoord0;
in vec4 vertexColor;
in vec4 overlayColor;
in float vertexDistance;

out vec4 fragColor;

// ArmorData, 96 x 1: numbers as raw float bits, colours as ARGB (texel 0 time, 40.. colours).
uint bits(int index) {
    uvec4 b = uvec4(texelFetch(ArmorData, ivec2(index, 0), 0) * 255.0 + 0.5);
    return b.a << 24 | b.r << 16 | b.g << 8 | b.b;
}
float number(int index) { return uintBitsToFloat(bits(index)); }
vec3 color(int index) { return texelFetch(ArmorData, ivec2(index, 0), 0).rgb; }

void main() {
    vec4 base = texture(Sampler0, texCoord0);
    if (base.a < 0.1) discard;
    float time = number(0);
    vec4 result;
#if ARMOR_PASS == 0
    vec4 overlay = texture(ArmorOverlay, texCoord0);
    result = vec4(mix(base.rgb * color(40), overlay.rgb, overlay.a), base.a) * vertexColor;
    result.rgb = mix(overlayColor.rgb, result.rgb, overlayColor.a);
#elif ARMOR_PASS == 1
    float sweep = fract((texCoord0.x + texCoord0.y) * 2.0 - time * 0.5);
    result = vec4(color(41), smoothstep(0.0, 0.1, sweep) * (1.0 - smoothstep(0.1, 0.25, sweep)) * 0.6);
#else
    float trim = smoothstep(0.6, 0.9, dot(base.rgb, vec3(0.299, 0.587, 0.114)));
    result = vec4(color(42) * vertexColor.rgb * 1.2, trim);
#endif
    float fog = max(smoothstep(FogEnvironmentalStart, FogEnvironmentalEnd, vertexDistance),
                    smoothstep(FogRenderDistanceStart, FogRenderDistanceEnd, vertexDistance));
    fragColor = vec4(mix(result.rgb, FogColor.rgb, fog * FogColor.a), result.a);
}
