#version 330

uniform sampler2D Sampler0;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

void main() {
    float glow = texture(Sampler0, texCoord0).a * vertexColor.a;
    if (glow < 0.004) discard;
    fragColor = vec4(vertexColor.rgb, glow * glow);
}
