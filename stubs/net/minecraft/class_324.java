// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Block colours: grass-like plants, leaves and water are tinted (the flat world's one biome); other blocks have no colour (-1). */
public class class_324 {
    public class_324() {}
    static boolean tinted(class_2248 block) {
        return block.path.endsWith("leaves") || block.path.endsWith("grass") || block.path.endsWith("fern") || block.path.equals("grass_block") || block.path.equals("water") || block.path.equals("vine");
    }
    public int method_1697(net.minecraft.class_2680 a0, net.minecraft.class_1920 a1, net.minecraft.class_2338 a2, int a3) {
        // The world and position are ignored here, so the tints are fixed colours; in Minecraft
        // they come from the biome at the position.
        class_2248 block = a0.method_26204();
        if (a3 < 0 || !tinted(block)) return -1;
        if (block.path.equals("water")) return 0x3F76E4;
        return block.path.endsWith("leaves") || block.path.equals("vine") ? 0x77AB2F : 0x91BD59;
    }
}
