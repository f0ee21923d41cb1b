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
in vec3 Normal;

out vec2 texCoord0;
out vec4 vertexColor;
flat out int row;
flat out float charge;
out float shade;

void main() {
    gl_Position = ProjMat * ModelViewMat * vec4(Position + ModelOffset, 1.0);
    texCoord0 = UV0;
    vertexColor = Color * ColorModulator;
    row = UV1.y == 1 ? 1 : 0;
    // Anchors carry their charge (0-4) in the overlay UV's first component.
    charge = float(UV1.x);
    shade = 0.6 + 0.4 * abs(Normal.y);
}
