#version 330

uniform sampler2D Sampler0;

in vec2 texCoord0;
in vec4 vertexColor;
flat in vec3 params;

out vec4 fragColor;

// A silk ribbon: the texture, fading along its length and softened at its edges.
void main() {
    vec4 color = texture(Sampler0, texCoord0) * vertexColor;
    color.a *= 1.0 - abs(texCoord0.y * 2.0 - 1.0) * (0.5 + 0.5 * params.z);
    if (color.a < 0.004) discard;
    fragColor = color;
}
