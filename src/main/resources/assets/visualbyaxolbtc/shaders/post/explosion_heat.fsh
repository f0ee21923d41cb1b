#version 330

uniform sampler2D InSampler;
uniform sampler2D DepthSampler;

layout(std140) uniform ExplosionHeat {
    vec4 Regions[4]; // screen x, y, radius, strength
    vec4 Depths;     // each region's depth
    vec4 View;       // projection m22, m32, time, aspect
};

in vec2 texCoord;

out vec4 fragColor;

// Air wobbles in a disc around each explosion, only over what lies behind it.
void main() {
    vec2 offset = vec2(0.0);
    float scene = texture(DepthSampler, texCoord).r;
    for (int i = 0; i < 4; i++) {
        vec4 r = Regions[i];
        if (r.w <= 0.0 || scene < Depths[i]) continue;
        float d = length((texCoord - r.xy) * vec2(View.w, 1.0)) / max(r.z, 0.0001);
        if (d < 1.0) offset += vec2(sin(texCoord.y * 80.0 + View.z * 6.0), cos(texCoord.x * 80.0 + View.z * 5.0)) * (1.0 - d) * r.w;
    }
    fragColor = vec4(texture(InSampler, texCoord + offset * 0.005).rgb, 1.0);
}
