// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The game's registries: the particle types the mod registers, and the stand-in's items and blocks by their paths. */
public class class_7923 {
    public class_7923() {}
    public static net.minecraft.class_2378<net.minecraft.class_2396<?>> field_41180 = new class_2378<>();
    public static net.minecraft.class_7922<net.minecraft.class_1792> field_41178 = new class_7922<>();
    public static net.minecraft.class_7922<net.minecraft.class_2248> field_41175 = new class_7922<>();
    static {
        // These registries hold only what the loops below add, each tool and item with the fixed
        // uses given here; the game's registries hold every item and block, filled while the game
        // boots.
        try {
            for (java.lang.reflect.Field f : class_1802.class.getDeclaredFields()) { class_1792 item = (class_1792) f.get(null); class_2378.method_10230(field_41178, class_2960.method_60656(item.path), item); }
            for (java.lang.reflect.Field f : class_2246.class.getDeclaredFields()) { class_2248 block = (class_2248) f.get(null); class_2378.method_10230(field_41175, class_2960.method_60656(block.path), block); }
            // The shulker boxes, undyed and of each dye colour, block and item, and the spawn eggs (named by no field the mod reads).
            for (class_1767 dye : java.util.stream.Stream.concat(java.util.stream.Stream.of((class_1767) null), java.util.Arrays.stream(class_1767.values())).toList()) {
                class_2480 shulker = new class_2480(dye);
                class_2378.method_10230(field_41175, class_2960.method_60656(shulker.path), shulker);
                class_2378.method_10230(field_41178, class_2960.method_60656(shulker.path), new class_1747(shulker.path, shulker));
            }
            for (class_1826 egg : class_1826.EGGS.values()) class_2378.method_10230(field_41178, class_2960.method_60656(egg.path), egg);
            // The swords and tools of each material the mod restyles, with their uses, the other items its settings name, and a diamond (named by no field the mod reads).
            String[] tiers = {"wooden", "stone", "copper", "iron", "golden", "diamond", "netherite"};
            int[] uses = {59, 131, 190, 250, 32, 1561, 2031};
            for (int t = 0; t < tiers.length; t++) for (String kind : new String[] {"sword", "pickaxe", "axe", "shovel", "hoe"}) {
                String tool = tiers[t] + "_" + kind;
                if (!field_41178.method_10250(class_2960.method_60656(tool))) class_2378.method_10230(field_41178, class_2960.method_60656(tool), new class_1792(tool, uses[t]));
            }
            String[] others = {"mace", "crossbow", "shears", "flint_and_steel", "fishing_rod", "brush", "spyglass", "diamond"};
            int[] otherUses = {500, 465, 238, 64, 64, 64, 0, 0};
            for (int i = 0; i < others.length; i++) class_2378.method_10230(field_41178, class_2960.method_60656(others[i]), new class_1792(others[i], otherUses[i]));
        } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }
}
