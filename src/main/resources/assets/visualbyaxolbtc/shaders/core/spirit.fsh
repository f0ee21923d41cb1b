#version 330

uniform sampler2D Sampler0;
uniform sampler2D Dissolve;

in vec2 texCoord0;
in vec4 vertexColor;
flat in vec3 params;

out vec4 fragColor;

// params.x: dissolve progress; the noise decides which texels are already gone.
void main() {
    float noise = texture(Dissolve, texCoord0).r;
    if (noise < params.x) discard;
    vec4 color = texture(Sampler0, texCoord0) * vertexColor;
    color.rgb = mix(color.rgb, vec3(0.7, 0.9, 1.0), 0.35);
    if (color.a < 0.004) discard;
    fragColor = color;
}
