#version 330

uniform sampler2D Sampler0;
uniform sampler2D Palette;
uniform sampler2D Artwork;

in vec2 texCoord0;
in vec4 vertexColor;
flat in int row;
flat in float charge;
in float shade;

out vec4 fragColor;

// The anchor styles' own primary and secondary colours, in the order of their choice list.
const vec3 STYLES[12] = vec3[](
    vec3(0.35, 0.16, 0.62), vec3(0.88, 0.36, 1.00),  // Void Well
    vec3(1.00, 0.45, 0.10), vec3(1.00, 0.84, 0.40),  // Solar Forge
    vec3(0.50, 0.85, 1.00), vec3(0.95, 1.00, 1.00),  // Glacial Prism
    vec3(0.69, 0.07, 0.18), vec3(1.00, 0.48, 0.35),  // Crimson Eclipse
    vec3(0.18, 0.83, 0.48), vec3(0.42, 0.89, 1.00),  // Aurora Glass
    vec3(0.06, 0.62, 0.66), vec3(1.00, 0.80, 0.30)   // Chrono Circuit
);

void main() {
    vec3 primary = texelFetch(Palette, ivec2(0, row), 0).rgb;
    vec3 secondary = texelFetch(Palette, ivec2(1, row), 0).rgb;
    vec4 phaseTexel = texelFetch(Palette, ivec2(2, row), 0);
    float phase = (phaseTexel.r * 255.0 * 256.0 + phaseTexel.g * 255.0) / 65535.0;
    // Column 3: the crystal skin, or the anchor style, in red; for anchors the custom-colour flag
    // in green and the glow strength (brightness / 2) in blue.
    vec4 material = texelFetch(Palette, ivec2(3, row), 0);
    int index = int(material.r * 255.0 + 0.5);
    if (row == 1 && material.g < 0.5) {
        primary = STYLES[clamp(index, 0, 5) * 2];
        secondary = STYLES[clamp(index, 0, 5) * 2 + 1];
    }
    // The artwork holds 64-pixel cells: the column is the skin or style, the row the frame of
    // eight (anchors from row 24).
    vec2 cells = vec2(textureSize(Artwork, 0)) / 64.0;
    vec2 cell = vec2(index, (row == 1 ? 24.0 : 0.0) + floor(phase * 8.0));
    vec4 art = texture(Artwork, (cell + fract(texCoord0)) / cells);
    vec4 base = texture(Sampler0, texCoord0) * vertexColor;
    vec3 tint = mix(primary, secondary, 0.5 + 0.5 * sin(6.2832 * (phase + texCoord0.y)));
    vec3 color = base.rgb * tint * shade + art.rgb * art.a * 0.25;
    // An anchor's energy grows with its charge, scaled by the glow strength.
    if (row == 1) color *= material.b * 2.0 * (0.4 + 0.15 * charge);
    if (base.a < 0.004) discard;
    fragColor = vec4(color, base.a);
}
