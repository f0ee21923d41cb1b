#version 330

uniform sampler2D Sky;
uniform sampler2D SceneDepth;

in vec2 texCoord0;

out vec4 fragColor;

// The sky only where nothing was drawn (depth still cleared).
void main() {
    if (texture(SceneDepth, texCoord0).r < 1.0) discard;
    fragColor = texture(Sky, texCoord0);
}
