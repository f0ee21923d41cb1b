#version 330

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

void main() {
    float shape = texCoord0.x < 0.0 ? 1.0 - abs(texCoord0.y * 2.0 - 1.0)
                                    : 1.0 - smoothstep(0.0, 1.0, length(texCoord0 * 2.0 - 1.0));
    float alpha = vertexColor.a * shape * shape;
    if (alpha < 0.004) discard;
    fragColor = vec4(vertexColor.rgb, alpha);
}
