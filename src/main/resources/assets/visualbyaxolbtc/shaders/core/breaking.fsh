#version 330

uniform sampler2D Sampler0;
uniform sampler2D Palette;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

// The stage's crack texture, stronger as BREAK_STAGE (0-9) grows, drawn as the palette's row for
// the stage says: column 0 the colour with the crack opacity as alpha, column 1 the phase (red
// high byte, green low byte) and the style in blue (0 Tinted, 1 Glow, 2 Pulse, 3 Scan, 4 Hidden).
void main() {
    vec4 color = texelFetch(Palette, ivec2(0, BREAK_STAGE), 0);
    vec4 motion = texelFetch(Palette, ivec2(1, BREAK_STAGE), 0);
    int style = int(motion.b * 255.0 + 0.5);
    if (style == 4) discard;
    float phase = (motion.r * 255.0 * 256.0 + motion.g * 255.0) / 65535.0;
    vec4 crack = texture(Sampler0, texCoord0);
    float amount = (1.0 - crack.r) * crack.a * (0.4 + 0.06 * float(BREAK_STAGE)) * color.a;
    vec3 rgb = color.rgb * vertexColor.rgb;
    if (style == 1) {
        // Glow: brighter, towards white, and stronger.
        rgb = mix(rgb, vec3(1.0), 0.35) * 1.4;
        amount *= 1.5;
    } else if (style == 2) {
        // Pulse: the whole crack swells and fades once a cycle.
        amount *= 0.55 + 0.45 * sin(6.2832 * phase);
    } else if (style == 3) {
        // Scan: a bright band sweeps down the face once a cycle.
        float band = 1.0 - smoothstep(0.0, 0.2, abs(fract(texCoord0.y - phase + 0.5) - 0.5));
        rgb = mix(rgb, vec3(1.0), band * 0.5);
        amount *= 0.45 + 0.55 * band;
    }
    amount = min(amount, 1.0);
    if (amount < 0.004) discard;
    fragColor = vec4(min(rgb, vec3(1.0)), amount);
}
