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
in vec4 Color;
in vec2 UV0;
in ivec2 UV1;
in ivec2 UV2;

out vec4 vertexColor;
out vec2 local;
flat out vec2 size;
flat out float radius;

// UV0: corner 0..1; UV1: width, height x 8; UV2.x: corner radius x 16.
void main() {
    gl_Position = ProjMat * ModelViewMat * vec4(Position, 1.0);
    vertexColor = Color * ColorModulator;
    size = vec2(UV1) / 8.0;
    local = UV0 * size;
    radius = float(UV2.x) / 16.0;
}
