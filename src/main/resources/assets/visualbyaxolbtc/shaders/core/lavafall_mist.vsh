#version 330

layout(std140) uniform DynamicTransforms {
    mat4 ModelViewMat;
    vec4 ColorModulator;
    vec3 ModelOffset;
    mat4 TextureMat;
};
layout(std140) uniform Projection {
    mat4 ProjMat;
};

in vec3 Position;
in vec2 UV0;
in vec4 Color;

out vec2 corner;
flat out float kind;
flat out float seed;
out vec4 vertexColor;
out float vertexDistance;
flat out float time;
flat out float glow;

// UV0: u = seed * 8 + kind * 4 + s, v = t, with (s, t) the quad corner.
void main() {
    vec4 view = ModelViewMat * vec4(Position + ModelOffset, 1.0);
    gl_Position = ProjMat * view;
    seed = floor(UV0.x / 8.0);
    kind = floor(mod(UV0.x, 8.0) / 4.0);
    corner = vec2(UV0.x - seed * 8.0 - kind * 4.0, UV0.y);
    vertexColor = Color * ColorModulator;
    vertexDistance = length(view.xyz);
    time = TextureMat[0][0];
    glow = TextureMat[0][1];
}
