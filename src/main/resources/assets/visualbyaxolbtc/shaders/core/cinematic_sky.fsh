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

uniform sampler2D Artwork;
uniform sampler2D Veil;

in vec3 direction;
in vec4 vertexColor;

out vec4 fragColor;

// TextureMat: [0] time, scene, detail, flags (1 stars, 2 layered artwork, 4 panorama);
// [1] veil, haze; [2] star size, brightness, density, twinkle; [3] parallax offset.
void main() {
    vec3 dir = normalize(direction + TextureMat[3].xyz * 0.002);
    vec2 uv = vec2(atan(dir.z, dir.x) / 6.2832 + 0.5, 0.5 - asin(clamp(dir.y, -1.0, 1.0)) / 3.1416);
    float time = TextureMat[0][0];
    int flags = int(TextureMat[0][3]);
    vec3 color = texture(Artwork, uv).rgb;
    vec4 veil = texture(Veil, uv + vec2(time * 0.002, 0.0));
    color = mix(color, veil.rgb, veil.a * TextureMat[1][0]);
    if ((flags & 1) != 0 && dir.y > 0.0) {
        vec2 cell = floor(uv * vec2(900.0, 450.0) * TextureMat[2][0]);
        float h = fract(sin(dot(cell, vec2(12.9898, 78.233))) * 43758.5453);
        float star = step(1.0 - 0.01 * TextureMat[2][2], h) * (0.6 + 0.4 * sin(time * 3.0 * TextureMat[2][3] + h * 50.0));
        color += star * TextureMat[2][1] * dir.y;
    }
    color = mix(color, vec3(0.75, 0.8, 0.85), TextureMat[1][1] * (1.0 - abs(dir.y)) * 0.5);
    fragColor = vec4(color, 1.0) * vertexColor;
}
