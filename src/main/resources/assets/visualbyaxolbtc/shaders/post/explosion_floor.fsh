#version 330

uniform sampler2D InSampler;
uniform sampler2D DepthSampler;

layout(std140) uniform ExplosionFloor {
    mat4 InverseViewProj;
    vec4 Centres[4]; // camera-relative position, radius
    vec4 Colors[4];  // r, g, b, alpha
    vec4 States[4];  // age, seed, thickness, flags
};

in vec2 texCoord;

out vec4 fragColor;

// A glowing ring spreads over the ground around each explosion.
void main() {
    vec3 color = texture(InSampler, texCoord).rgb;
    vec4 p = InverseViewProj * vec4(vec3(texCoord, texture(DepthSampler, texCoord).r) * 2.0 - 1.0, 1.0);
    vec3 pos = p.xyz / p.w;
    for (int i = 0; i < 4; i++) {
        if (Colors[i].a <= 0.0) continue;
        vec3 d = pos - Centres[i].xyz;
        float ring = (length(d.xz) - Centres[i].w) / max(States[i].z, 0.05);
        float glow = exp(-ring * ring) * step(abs(d.y), 2.0) * Colors[i].a;
        color += Colors[i].rgb * glow;
    }
    fragColor = vec4(color, 1.0);
}
