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
layout(std140) uniform Fog {
    vec4 FogColor;
    float FogEnvironmentalStart;
    float FogEnvironmentalEnd;
    float FogRenderDistanceStart;
    float FogRenderDistanceEnd;
    float FogSkyEnd;
    float FogCloudsEnd;
};

uniform sampler2D Sampler0;

in vec3 direction;
in vec4 vertexColor;

out vec4 fragColor;

// TextureMat[0][2] = layout: 0 equirect 2:1, 1 strip 6:1, 2 strip 1:6, 3 cross 4:3, 4 atlas 3:2
// (faces px, nx, py, ny, pz, nz in that order).
void main() {
    vec3 dir = normalize(direction);
    int arrangement = int(TextureMat[0][2]);
    vec2 uv;
    if (arrangement == 0) {
        uv = vec2(atan(dir.z, dir.x) / 6.2832 + 0.5, 0.5 - asin(clamp(dir.y, -1.0, 1.0)) / 3.1416);
    } else {
        vec3 a = abs(dir);
        int face; vec2 st;
        if (a.x >= a.y && a.x >= a.z) { face = dir.x > 0.0 ? 0 : 1; st = vec2(dir.x > 0.0 ? -dir.z : dir.z, -dir.y) / a.x; }
        else if (a.y >= a.z) { face = dir.y > 0.0 ? 2 : 3; st = vec2(dir.x, dir.y > 0.0 ? dir.z : -dir.z) / a.y; }
        else { face = dir.z > 0.0 ? 4 : 5; st = vec2(dir.z > 0.0 ? dir.x : -dir.x, -dir.y) / a.z; }
        st = st * 0.5 + 0.5;
        const ivec2 CROSS[6] = ivec2[](ivec2(2, 1), ivec2(0, 1), ivec2(1, 0), ivec2(1, 2), ivec2(1, 1), ivec2(3, 1));
        if (arrangement == 1) uv = vec2((float(face) + st.x) / 6.0, st.y);
        else if (arrangement == 2) uv = vec2(st.x, (float(face) + st.y) / 6.0);
        else if (arrangement == 3) uv = (vec2(CROSS[face]) + st) / vec2(4.0, 3.0);
        else uv = (vec2(face % 3, face / 3) + st) / vec2(3.0, 2.0);
    }
    vec3 color = texture(Sampler0, uv).rgb;
    fragColor = vec4(mix(color, FogColor.rgb, FogColor.a * 0.25), 1.0) * vertexColor;
}
