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

layout(std140) uniform VisualWater {
    vec4 Wave;          // time s, wave amplitude, wave count (<= 16), scan radius
    vec4 Wind;          // wind x, wind z, speed, opacity
    vec4 Tint;          // r, g, b, surface tint
    vec4 Camera;        // camera x mod 4096, camera z mod 4096, 1, highlights
    vec4 SpriteBounds;  // u0, v0, u1, v1
    vec4 Ripples[32];   // 16 x {(centre - camera, radius), (strength, size, patches, 0)}
};

uniform sampler2D Sampler0;

in vec2 texCoord0;
in vec4 vertexColor;
in vec3 relative;
in float vertexDistance;

out vec4 fragColor;

void main() {
    vec2 world = relative.xz + Camera.xy;
    float t = Wave.x * Wind.z;
    // Waves: the sprite sample drifts with the wind and wobbles.
    vec2 wobble = Wave.y * vec2(sin(world.y * 1.3 + t * 2.0), cos(world.x * 1.1 + t * 1.7)) * 0.02;
    vec2 size = SpriteBounds.zw - SpriteBounds.xy;
    vec2 local = fract((texCoord0 - SpriteBounds.xy) / size + Wind.xy * t * 0.05 + wobble);
    vec4 color = texture(Sampler0, SpriteBounds.xy + local * size) * vertexColor;
    color.rgb = mix(color.rgb, Tint.rgb * vertexColor.rgb, Tint.a);
    // Ripples: bright rings spreading from where something touched the water.
    float ring = 0.0;
    for (int i = 0; i < int(Wave.z); i++) {
        vec4 a = Ripples[i * 2], b = Ripples[i * 2 + 1];
        float width = 0.05 + 0.1 * b.y;
        float d = (length(relative - a.xyz) - a.w) / width;
        ring += b.x * exp(-d * d);
    }
    color.rgb += Camera.w * min(ring, 1.0) * 0.35;
    color.a *= Wind.w;
    float fog = max(smoothstep(FogEnvironmentalStart, FogEnvironmentalEnd, vertexDistance),
                    smoothstep(FogRenderDistanceStart, FogRenderDistanceEnd, vertexDistance));
    if (color.a < 0.004) discard;
    fragColor = vec4(mix(color.rgb, FogColor.rgb, fog * FogColor.a), color.a);
}
