#version 330

uniform sampler2D Sampler0;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

vec2 atlas(vec2 uv) {
    vec2 cell = floor(uv / 2.0);
    return (cell + clamp(uv - cell * 2.0, 0.0, 1.0)) / vec2(24.0, 8.0);
}

void main() {
    vec4 color = texture(Sampler0, atlas(texCoord0)) * vertexColor;
    vec2 local = fract(texCoord0 / 2.0) * 2.0 * 2.0 - 1.0;
    float rim = clamp(length(local), 0.0, 1.0);
    color.rgb = mix(color.rgb, 0.5 + 0.5 * cos(6.2832 * (rim + vec3(0.0, 0.33, 0.67))), rim * rim * 0.5);
    if (color.a < 0.004) discard;
    fragColor = color;
}
