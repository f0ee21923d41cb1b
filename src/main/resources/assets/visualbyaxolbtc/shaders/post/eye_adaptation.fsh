#version 330

uniform sampler2D InSampler;
uniform sampler2D ExposureSampler;

layout(std140) uniform ExposureConfig {
    vec4 Timing;   // dt seconds, speed, minimum, maximum
    vec4 Response; // strength, darkness, light, smooth
    vec4 Mode;     // cinematic, reset, 0, 0
};

in vec2 texCoord;

out vec4 fragColor;

// The scene's average brightness, from an 8 x 8 grid, sets this frame's exposure towards middle
// grey; the exposure kept from earlier frames (a 1 x 1 target, EV -8 to 8 in 16 bits: red the high
// byte, green the low) moves towards it, and this pass writes the moved value.
void main() {
    float sum = 0.0;
    for (int x = 0; x < 8; x++)
        for (int y = 0; y < 8; y++)
            sum += log2(max(dot(texture(InSampler, (vec2(x, y) + 0.5) / 8.0).rgb, vec3(0.2126, 0.7152, 0.0722)), 0.001));
    float ev = clamp(log2(0.18) - sum / 64.0, log2(max(Timing.z, 0.001)), log2(max(Timing.w, 0.001)));
    ev *= Response.x * (ev > 0.0 ? Response.y : Response.z);
    vec4 stored = texelFetch(ExposureSampler, ivec2(0), 0);
    float kept = (stored.r * 255.0 * 256.0 + stored.g * 255.0) / 65535.0 * 16.0 - 8.0;
    // Cinematic adapts at a third of the speed. Smoothing eases in; without it the exposure moves
    // at a steady speed in EV a second. A reset takes this frame's value at once.
    float step = Timing.y * Timing.x * (Mode.x > 0.5 ? 0.33 : 1.0);
    float next = Mode.y > 0.5 ? ev : Response.w > 0.5 ? mix(kept, ev, 1.0 - exp(-step)) : kept + clamp(ev - kept, -step, step);
    float v = floor(clamp((next + 8.0) / 16.0, 0.0, 1.0) * 65535.0 + 0.5);
    fragColor = vec4(floor(v / 256.0) / 255.0, mod(v, 256.0) / 255.0, 0.0, 1.0);
}
