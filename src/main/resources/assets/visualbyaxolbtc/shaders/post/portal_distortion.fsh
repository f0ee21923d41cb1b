#version 330

uniform sampler2D InSampler;

layout(std140) uniform PortalConfig {
    vec4 Portal;  // amount, time, ripples, chromatic
    vec4 Look;    // glow, edges, quality, 0
    vec4 Unused;
};

in vec2 texCoord;

out vec4 fragColor;

// The view swirls and ripples from the centre, with a purple glow at the edges.
void main() {
    vec2 centred = texCoord - 0.5;
    float r = length(centred);
    float angle = Portal.x * 0.6 * (1.0 - r) + sin(r * 30.0 * Portal.z - Portal.y * 3.0) * 0.02 * Portal.x;
    vec2 uv = 0.5 + mat2(cos(angle), -sin(angle), sin(angle), cos(angle)) * centred;
    vec2 split = centred * Portal.w * Portal.x * 0.02;
    vec3 color = vec3(texture(InSampler, uv + split).r, texture(InSampler, uv).g, texture(InSampler, uv - split).b);
    color += vec3(0.5, 0.1, 0.8) * Portal.x * (Look.x * 0.3 + Look.y * smoothstep(0.3, 0.7, r));
    fragColor = vec4(color, 1.0);
}
