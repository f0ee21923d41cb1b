#version 330

uniform sampler2D InSampler;
uniform sampler2D DepthSampler;

layout(std140) uniform RainConfig {
    mat4 InverseViewProj;
    mat4 ViewProj;
    vec4 Header;      // puddle count (<= 32), drop count (<= 16), opacity, reflections
    vec4 Puddles[32]; // centre x, top y, centre z (camera-relative), wetness
    vec4 Drops[16];   // screen x, screen y, size, fade
};

in vec2 texCoord;

out vec4 fragColor;

// Drops on the lens bend the view; wet block tops darken and gleam.
void main() {
    vec2 uv = texCoord;
    float aspect = float(textureSize(InSampler, 0).x) / float(textureSize(InSampler, 0).y);
    for (int i = 0; i < int(Header.y); i++) {
        vec2 d = (texCoord - Drops[i].xy) * vec2(aspect, 1.0);
        float r = length(d) / Drops[i].z;
        if (r < 1.0) uv -= d * (1.0 - r) * Drops[i].w * Header.z * 0.5;
    }
    vec3 color = texture(InSampler, uv).rgb;
    vec4 p = InverseViewProj * vec4(vec3(texCoord, texture(DepthSampler, texCoord).r) * 2.0 - 1.0, 1.0);
    vec3 pos = p.xyz / p.w;
    for (int i = 0; i < int(Header.x); i++) {
        vec4 puddle = Puddles[i];
        vec3 d = pos - puddle.xyz;
        if (abs(d.x) < 0.5 && abs(d.z) < 0.5 && abs(d.y) < 0.02) {
            float wet = puddle.w * Header.z;
            color = mix(color, color * 0.6 + Header.w * 0.15, wet);
        }
    }
    fragColor = vec4(color, 1.0);
}
