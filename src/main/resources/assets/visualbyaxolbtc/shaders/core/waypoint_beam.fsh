#version 330

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

void main() {
    float across = 1.0 - abs(texCoord0.x * 2.0 - 1.0);
    float alpha = vertexColor.a * across * across * (1.0 - texCoord0.y * 0.5);
    if (alpha < 0.004) discard;
    fragColor = vec4(vertexColor.rgb, alpha);
}
