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
layout(std140) uniform Lighting {
    vec3 Light0_Direction;
    vec3 Light1_Direction;
};

uniform sampler2D Sampler2;
#if ARMOR_PASS == 0
uniform sampler2D Sampler1;
#endif

in vec3 Position;
in vec4 Color;
in vec2 UV0;
in ivec2 UV1;
in ivec2 UV2;
in vec3 Normal;

out vec2 texCoord0;
out vec4 vertexColor;
out vec4 overlayColor;
out float vertexDistance;

// ARMOR_PASS 0: the armour itself, 1: its glint, 2: its trim.
void main() {
    vec3 pos = Position + ModelOffset;
    vec4 view = ModelViewMat * vec4(pos, 1.0);
    gl_Position = ProjMat * view;
    texCoord0 = UV0;
    vertexDistance = length(view.xyz);
    float diffuse = min(1.0, 0.4 + 0.6 * (max(0.0, dot(Light0_Direction, Normal)) + max(0.0, dot(Light1_Direction, Normal))));
    vec4 light = texture(Sampler2, clamp(vec2(UV2) / 256.0 + 0.5 / 16.0, vec2(0.5 / 16.0), vec2(15.5 / 16.0)));
    vertexColor = Color * ColorModulator * vec4(vec3(diffuse), 1.0) * light;
#if ARMOR_PASS == 0
    overlayColor = texelFetch(Sampler1, UV1, 0);
#else
    overlayColor = vec4(0.0, 0.0, 0.0, 1.0);
#endif
}
