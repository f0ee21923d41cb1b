#version 330

uniform sampler2D InSampler;

layout(std140) uniform HeatConfig {
    mat4 InverseViewProj;
    vec4 Heat;        // intensity, time, visible count (<= 24), samples
    vec4 Rise;        // rising, fade, fade range, 0
    vec4 Volumes[48]; // 24 x {(min, strength), (max, phase)}, camera-relative
    vec4 Rects[24];   // screen rectangles (min x, min y, max x, max y), 0..1
};

in vec2 texCoord;

out vec4 fragColor;

// Air shimmers inside the screen rectangles of hot volumes.
void main() {
    vec2 offset = vec2(0.0);
    for (int i = 0; i < int(Heat.z); i++) {
        vec4 r = Rects[i];
        if (texCoord.x < r.x || texCoord.y < r.y || texCoord.x > r.z || texCoord.y > r.w) continue;
        vec2 inside = (texCoord - r.xy) / max(r.zw - r.xy, vec2(0.0001));
        float edge = smoothstep(0.0, 0.2, min(min(inside.x, 1.0 - inside.x), min(inside.y, 1.0 - inside.y)));
        float t = Heat.y * (1.0 + Rise.x) + Volumes[i * 2 + 1].w;
        offset += vec2(sin(texCoord.y * 90.0 + t * 4.0), cos(texCoord.x * 70.0 + t * 3.0)) * Volumes[i * 2].w * edge;
    }
    fragColor = vec4(texture(InSampler, texCoord + offset * Heat.x * 0.004).rgb, 1.0);
}
