#version 330

in vec4 vertexColor;
in vec2 local;
flat in vec2 size;
flat in float radius;

out vec4 fragColor;

// An anti-aliased rounded rectangle filling the quad.
void main() {
    vec2 halfSize = size * 0.5;
    float r = min(radius, min(halfSize.x, halfSize.y));
    vec2 q = abs(local - halfSize) - (halfSize - r);
    float d = length(max(q, 0.0)) + min(max(q.x, q.y), 0.0) - r;
    float alpha = vertexColor.a * clamp(0.5 - d, 0.0, 1.0);
    if (alpha < 0.004) discard;
    fragColor = vec4(vertexColor.rgb, alpha);
}
