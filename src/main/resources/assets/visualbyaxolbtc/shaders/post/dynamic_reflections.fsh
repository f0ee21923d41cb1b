#version 330

uniform sampler2D InSampler;
uniform sampler2D DepthSampler;

layout(std140) uniform ReflectionConfig {
    mat4 ViewProj;
    mat4 InverseViewProj;
    vec4 Setup;       // surface count (<= 48), ray steps, intensity, distance
    vec4 Look;        // roughness, time, entities, sky
    vec4 Quality;     // fresnel, smooth, entity count (<= 32), quality level
    vec4 Surfaces[96];// 48 x {(min, material 1..5), (max, 0)}, camera-relative
    vec4 Entities[64];// 32 x {(min, 0), (max, 0)}
};

in vec2 texCoord;

out vec4 fragColor;

// On the tops of listed surfaces, march the mirrored view ray through the depth buffer.
void main() {
    vec3 color = texture(InSampler, texCoord).rgb;
    float depth = texture(DepthSampler, texCoord).r;
    vec4 p = InverseViewProj * vec4(vec3(texCoord, depth) * 2.0 - 1.0, 1.0);
    vec3 pos = p.xyz / p.w;
    int material = 0;
    for (int i = 0; i < int(Setup.x); i++) {
        vec4 lo = Surfaces[i * 2], hi = Surfaces[i * 2 + 1];
        if (all(greaterThanEqual(pos, lo.xyz - 0.02)) && all(lessThanEqual(pos, hi.xyz + 0.02)) && pos.y > hi.y - 0.05) material = int(lo.w);
    }
    if (material == 0 || depth >= 1.0 || length(pos) > Setup.w) { fragColor = vec4(color, 1.0); return; }
    vec3 view = normalize(pos);
    vec3 ray = reflect(view, vec3(0.0, 1.0, 0.0));
    int steps = int(Setup.y);
    vec3 hit = vec3(0.0);
    float found = 0.0;
    for (int i = 1; i <= steps && found == 0.0; i++) {
        vec3 q = pos + ray * (Setup.w * float(i) / float(steps));
        vec4 clip = ViewProj * vec4(q, 1.0);
        vec3 ndc = clip.xyz / clip.w * 0.5 + 0.5;
        if (clip.w <= 0.0 || any(lessThan(ndc.xy, vec2(0.0))) || any(greaterThan(ndc.xy, vec2(1.0)))) break;
        if (texture(DepthSampler, ndc.xy).r < ndc.z) { hit = texture(InSampler, ndc.xy).rgb; found = 1.0; }
    }
    float fresnel = mix(1.0, pow(1.0 - abs(view.y), 5.0), Quality.x);
    float amount = Setup.z * fresnel * (found + (1.0 - found) * Look.w * 0.3) * (1.0 - Look.x * 0.5);
    fragColor = vec4(mix(color, found > 0.0 ? hit : vec3(0.55, 0.7, 0.9), clamp(amount, 0.0, 1.0)), 1.0);
}
