#version 330

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

void main() {
    float r = length(texCoord0);
    float ring = smoothstep(0.7, 0.9, r) * (1.0 - smoothstep(0.9, 1.0, r));
    float alpha = vertexColor.a * ring;
    if (alpha < 0.004) discard;
    fragColor = vec4(vertexColor.rgb, alpha);
}
