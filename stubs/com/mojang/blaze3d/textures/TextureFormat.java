// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.textures;

public enum TextureFormat {
    RGBA8, RED8, DEPTH32;
}
