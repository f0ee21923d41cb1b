// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_759 {
    /** How far the main hand's item is raised (1 up, 0 down), this tick and the one before. */
    private float equip, lastEquip;
    private class_1799 mainStack = class_1799.field_8037;
    /** Ticks the player has been using the held item. */
    private int useTicks;

    public class_759() {}
    /** The player's pitch and yaw at the last frame. */
    private float lastPitch, lastYaw;
    /** Sways the hand by a tenth of how far the view turned since the last frame, then renders the main hand's item. */
    public void method_22976(float a0, net.minecraft.class_4587 a1, net.minecraft.class_11659 a2, net.minecraft.class_746 a3, int a4) {
        a1.method_22907(class_7833.field_40714.rotationDegrees((a3.method_36455() - lastPitch) * 0.1F));
        a1.method_22907(class_7833.field_40716.rotationDegrees((a3.method_36454() - lastYaw) * 0.1F));
        lastPitch = a3.method_36455();
        lastYaw = a3.method_36454();
        float swing = a3.field_6252 && a3.method_6028() > 0 ? (a3.field_6279 + a0) / a3.method_6028() : 0.0F;
        // Only the main hand is drawn; the game also draws the off hand's item.
        method_3228(a3, a0, a3.method_36455(), class_1268.field_5808, swing, a3.method_6047(), 1.0F - (lastEquip + (equip - lastEquip) * a0), a1, a2, a4);
    }
    /** Each tick: raises the held item toward the player's attack cooldown (lowers it on a switch) and counts item use. */
    public void method_3220() {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return;
        lastEquip = equip;
        class_1799 stack = player.method_6047();
        float cooldown = player.method_75194(1.0F);
        float goal = stack == mainStack ? cooldown * cooldown * cooldown : 0.0F;
        equip += Math.clamp(goal - equip, -0.4F, 0.4F);
        if (equip < 0.1F) mainStack = stack;
        useTicks = player.method_6115() ? useTicks + 1 : 0;
    }
    /** Eating or drinking: the item jiggles at the mouth, then lifts toward it. */
    private void method_3218(class_4587 matrices, float tickDelta, class_1306 arm) {
        // Every item is taken to last 32 ticks of use; the game divides by the held item's own use
        // time.
        float left = 32 - useTicks - tickDelta + 1.0F;
        float progress = left / 32;
        if (progress < 0.8F) matrices.method_46416(0.0F, Math.abs((float) Math.cos(left / 4.0F * Math.PI) * 0.1F), 0.0F);
        float lift = 1.0F - (float) Math.pow(progress, 27.0);
        int side = arm == class_1306.field_6183 ? 1 : -1;
        matrices.method_46416(lift * 0.6F * side, lift * -0.5F, 0.0F);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(side * lift * 90.0F));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(lift * 10.0F));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(side * lift * 30.0F));
    }
    /** The bare arm: the local player's arm through its player renderer. */
    public void method_3219(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, float a3, float a4, net.minecraft.class_1306 a5) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        class_1007<class_742> renderer = client.method_1561().method_74405(client.field_1724);
        class_2960 skin = client.field_1724.method_52814().comp_1626().comp_3627();
        // The equip progress and swing arguments go unused, so the bare arm neither lowers nor
        // swings; the game moves the arm by both.
        if (a5 == class_1306.field_6183) renderer.method_4220(a0, a1, a2, skin, true);
        else renderer.method_4221(a0, a1, a2, skin, true);
    }
    /** One hand: the bare arm when the main hand holds nothing, else its item, lowered by the equip progress, then eaten or drawn (the bow shakes at full pull) while in use; a shield in use just blocks. */
    public void method_3228(net.minecraft.class_742 a0, float a1, float a2, net.minecraft.class_1268 a3, float a4, net.minecraft.class_1799 a5, float a6, net.minecraft.class_4587 a7, net.minecraft.class_11659 a8, int a9) {
        class_1306 arm = a3 == class_1268.field_5808 ? class_1306.field_6183 : class_1306.field_6182;
        if (a5.method_7960()) { if (a3 == class_1268.field_5808) method_3219(a7, a8, a9, a6, a4, arm); return; }
        a7.method_22903();
        a7.method_46416((arm == class_1306.field_6183 ? 1 : -1) * 0.56F, -0.52F + a6 * -0.6F, -0.72F);
        if (a0 instanceof class_746 player && player.method_6115() && player.method_6058() == a3) {
            if (a5.method_31574(class_1802.field_8102)) {
                float pull = (useTicks + a1) / 20.0F;
                pull = Math.min(1.0F, (pull * pull + pull * 2.0F) / 3.0F);
                if (pull > 0.1F) a7.method_46416(0.0F, (float) Math.sin((pull - 0.1F) * 1.3F) * (pull - 0.1F) * 0.004F, 0.0F);
                a7.method_46416(0.0F, 0.0F, pull * 0.04F);
            } else if (!a5.method_31574(class_1802.field_8255)) method_3218(a7, a1, arm);
        }
        method_65816(a4, a7, arm == class_1306.field_6183 ? 1 : -1, arm);
        method_3233(a0, a5, arm == class_1306.field_6183 ? class_811.field_4322 : class_811.field_4321, a7, a8, a9);
        a7.method_22909();
    }
    private final class_10444 item = new class_10444();
    /** An item in a hand: resolved by the item model manager for the holder, then drawn. */
    public void method_3233(net.minecraft.class_1309 a0, net.minecraft.class_1799 a1, net.minecraft.class_811 a2, net.minecraft.class_4587 a3, net.minecraft.class_11659 a4, int a5) {
        if (a1.method_7960()) return;
        class_310.method_1551().method_65386().method_65596(item, a1, a2, a0.method_73183(), a0, a0.method_5628());
        item.method_65604(a3, a4, a5, class_4608.field_21444, 0);
    }
    /** The swing: the item turns down and across as the swing (0-1) runs. */
    public void method_65816(float a0, net.minecraft.class_4587 a1, int a2, net.minecraft.class_1306 a3) {
        float arc = (float) Math.sin(Math.sqrt(a0) * Math.PI);
        a1.method_22907(class_7833.field_40716.rotationDegrees(a2 * (45.0F + (float) Math.sin(a0 * a0 * Math.PI) * -20.0F)));
        a1.method_22907(class_7833.field_40718.rotationDegrees(a2 * arc * -20.0F));
        a1.method_22907(class_7833.field_40714.rotationDegrees(arc * -80.0F));
        a1.method_22907(class_7833.field_40716.rotationDegrees(a2 * -45.0F));
    }
}
