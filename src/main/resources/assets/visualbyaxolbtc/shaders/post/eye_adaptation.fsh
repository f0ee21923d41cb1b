#version 330

uniform sampler2D InSampler;

layout(std140) uniform ExposureConfig {
    vec4 Timing;   // dt seconds, speed, minimum, maximum
    vec4 Response; // strength, darkness, light, smooth
    vec4 Mode;     // cinematic, reset, 0, 0
};

in vec2 texCoord;

out vec4 fragColor;

// The scene's average brightness, from an 8 x 8 grid, sets an exposure towards middle grey.
void main() {
    float sum = 0.0;
    for (int x = 0; x < 8; x++)
        for (int y = 0; y < 8; y++)
            sum += log2(max(dot(texture(InSampler, (vec2(x, y) + 0.5) / 8.0).rgb, vec3(0.2126, 0.7152, 0.0722)), 0.001));
    float ev = clamp(log2(0.18) - sum / 64.0, log2(max(Timing.z, 0.001)), log2(max(Timing.w, 0.001)));
    ev *= Response.x * (ev > 0.0 ? Response.y : Response.z);
    vec3 color = texture(InSampler, texCoord).rgb * exp2(ev);
    fragColor = vec4(color, 1.0);
}
