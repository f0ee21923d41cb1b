#version 330

uniform sampler2D InSampler;
uniform sampler2D DepthSampler;

layout(std140) uniform FocusConfig {
    mat4 InverseViewProj;
    vec4 Focus;    // focus distance, range, blur, samples
    vec4 Sides;    // foreground, background, bokeh, 0
    vec4 Look;     // look point (camera-relative), 0
    vec4 Unused;
};

in vec2 texCoord;

out vec4 fragColor;

float distanceAt(vec2 uv) {
    vec4 p = InverseViewProj * vec4(vec3(uv, texture(DepthSampler, uv).r) * 2.0 - 1.0, 1.0);
    return length(p.xyz / p.w);
}

void main() {
    float d = distanceAt(texCoord);
    float off = (d - Focus.x) / max(Focus.y, 0.001);
    float coc = clamp(abs(off) - 1.0, 0.0, 1.0) * (off < 0.0 ? Sides.x : Sides.y);
    vec2 radius = coc * Focus.z * 4.0 / vec2(textureSize(InSampler, 0));
    vec3 sum = texture(InSampler, texCoord).rgb;
    float weight = 1.0;
    int samples = int(Focus.w);
    for (int i = 0; i < samples; i++) {
        float a = float(i) * 2.39996;
        float r = sqrt((float(i) + 0.5) / float(samples));
        vec3 c = texture(InSampler, texCoord + vec2(cos(a), sin(a)) * r * radius).rgb;
        float w = 1.0 + Sides.z * dot(c, vec3(0.333));
        sum += c * w;
        weight += w;
    }
    fragColor = vec4(sum / weight, 1.0);
}
