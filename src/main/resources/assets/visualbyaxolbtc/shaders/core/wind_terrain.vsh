#version 330

layout(std140) uniform Globals {
    ivec3 CameraBlockPos;
    vec3 CameraOffset;
    vec2 ScreenSize;
    float GlintAlpha;
    float GameTime;
    int MenuBlurRadius;
    int UseRgss;
};
layout(std140) uniform Projection {
    mat4 ProjMat;
};
layout(std140) uniform ChunkSection {
    mat4 ModelViewMat;
    float ChunkVisibility;
    ivec2 TextureSize;
    ivec3 ChunkPosition;
};
layout(std140) uniform VisualWind {
    vec4 Wind;
};

uniform sampler2D Sampler2;

in vec3 Position;
in vec4 Color;
in vec2 UV0;
in ivec2 UV2;

out float sphericalVertexDistance;
out float cylindricalVertexDistance;
out vec4 vertexColor;
out vec2 texCoord0;

// UV2: light in the low 8 bits; x >> 8 sway type (1 plant, 2 leaves), (y >> 8) & 127 height weight.
void main() {
    vec3 pos = Position + vec3(ChunkPosition - CameraBlockPos) + CameraOffset;
    int sway = UV2.x >> 8;
    float weight = float((UV2.y >> 8) & 127) / 127.0 * (sway == 2 ? 0.5 : 1.0);
    if (sway > 0) {
        vec3 world = Position + vec3(ChunkPosition);
        float phase = Wind.z * 2.0 + world.x * 0.7 + world.z * 0.9;
        pos.xz += Wind.xy * weight * (0.6 + 0.4 * sin(phase)) * 0.15;
    }
    gl_Position = ProjMat * ModelViewMat * vec4(pos, 1.0);
    sphericalVertexDistance = length(pos);
    cylindricalVertexDistance = max(length(pos.xz), abs(pos.y));
    ivec2 light = UV2 & 255;
    vertexColor = Color * texture(Sampler2, clamp(vec2(light) / 256.0 + 0.5 / 16.0, vec2(0.5 / 16.0), vec2(15.5 / 16.0)));
    texCoord0 = UV0;
}
