#version 330

uniform sampler2D Sampler0;
uniform sampler2D Dissolve;

in vec2 texCoord0;
in vec4 vertexColor;
flat in vec3 params;

out vec4 fragColor;

// params.y: afterglow; a bright rim glows where the dissolve front passes.
void main() {
    float noise = texture(Dissolve, texCoord0).r;
    if (noise < params.x) discard;
    float edge = 1.0 - smoothstep(0.0, 0.08, noise - params.x);
    vec4 color = texture(Sampler0, texCoord0) * vertexColor;
    color.rgb += vertexColor.rgb * edge * params.y;
    color.a = max(color.a, edge * params.y);
    if (color.a < 0.004) discard;
    fragColor = color;
}
