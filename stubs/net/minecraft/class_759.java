// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_759 {
    public class_759() {}
    /** Sways the hand by how far the view turned since the last frame (never, here), then renders the main hand's item. */
    public void method_22976(float a0, net.minecraft.class_4587 a1, net.minecraft.class_11659 a2, net.minecraft.class_746 a3, int a4) {
        a1.method_22907(class_7833.field_40714.rotationDegrees(0.0F));
        method_3228(a3, a0, a3.method_36455(), class_1268.field_5808, 0.0F, a3.method_6047(), 0.0F, a1, a2, a4);
    }
    /** The bare arm: the local player's arm through its player renderer. */
    public void method_3219(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, float a3, float a4, net.minecraft.class_1306 a5) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        class_1007<class_742> renderer = client.method_1561().method_74405(client.field_1724);
        class_2960 skin = client.field_1724.method_52814().comp_1626().comp_3627();
        if (a5 == class_1306.field_6183) renderer.method_4220(a0, a1, a2, skin, null);
        else renderer.method_4221(a0, a1, a2, skin, null);
    }
    /** One hand: the bare arm when it holds nothing, else the held item. */
    public void method_3228(net.minecraft.class_742 a0, float a1, float a2, net.minecraft.class_1268 a3, float a4, net.minecraft.class_1799 a5, float a6, net.minecraft.class_4587 a7, net.minecraft.class_11659 a8, int a9) {
        if (a5.method_7960()) method_3219(a7, a8, a9, a6, a4, a0.method_6068());
        else method_3233(a0, a5, class_811.field_4322, a7, a8, a9);
    }
    private final class_10444 item = new class_10444();
    /** An item in a hand: resolved by the item model manager for the holder, then drawn. */
    public void method_3233(net.minecraft.class_1309 a0, net.minecraft.class_1799 a1, net.minecraft.class_811 a2, net.minecraft.class_4587 a3, net.minecraft.class_11659 a4, int a5) {
        if (a1.method_7960()) return;
        class_310.method_1551().method_65386().method_65596(item, a1, a2, a0.method_73183(), a0, a0.method_5628());
        item.method_65604(a3, a4, a5, class_4608.field_21444, 0);
    }
    public void method_65816(float a0, net.minecraft.class_4587 a1, int a2, net.minecraft.class_1306 a3) {}
}
