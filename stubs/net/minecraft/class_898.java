// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * The entity render dispatcher: picks each entity's renderer (players, dropped items, end crystals,
 * the plain renderer for the rest), has it fill the entity's render state, and renders a state at its
 * place relative to the camera, with the fire on it while it burns.
 */
public class class_898 {
    private final class_5617.class_5618 context = new class_5617.class_5618();
    private final class_759 held = new class_759();
    private final class_1007<class_742> players = new class_1007<>(context, false);
    private final class_1007<class_742> slimPlayers = new class_1007<>(context, true);
    private final class_916 items = new class_916();
    private final class_892 crystals = new class_892();
    private final class_897<class_1297, class_10017> plain = new class_897<>(context);
    private final class_11685 fire = new class_11685();
    private final class_11697 atlases = new class_11697();
    public class_898() {}
    /** Renders the state at x, y, z from the camera. */
    public void method_72976(net.minecraft.class_10017 a0, net.minecraft.class_12075 a1, double a2, double a3, double a4, net.minecraft.class_4587 a5, net.minecraft.class_11659 a6) {
        a5.method_22903();
        a5.method_22904(a2, a3, a4);
        renderer(a0).method_3936(a0, a5, a6, a1);
        if (a0.onFire) fire.method_73005(a5.method_23760(), class_310.method_1551().method_22940().method_23000(), a0, a1.field_63081, atlases);
        a5.method_22909();
    }
    public net.minecraft.class_759 method_43336() { return held; }
    /** The player renderer for the player's model (slim or wide skin). */
    public net.minecraft.class_1007<net.minecraft.class_742> method_74405(net.minecraft.class_742 a0) {
        return a0.method_52814().comp_1629() == class_7920.field_41122 ? slimPlayers : players;
    }
    /** A fresh render state for the entity, filled by its renderer for this frame. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public net.minecraft.class_10017 method_72977(net.minecraft.class_1297 a0, float a1) {
        if (a0 instanceof class_742 player) {
            class_1007<class_742> renderer = method_74405(player);
            class_10055 state = renderer.method_62608();
            renderer.method_62604(player, state, a1);
            return state;
        }
        if (a0 instanceof class_1542 item) {
            class_10039 state = items.state();
            items.method_62470(item, state, a1);
            return state;
        }
        class_897 renderer = a0 instanceof class_1511 ? crystals : plain;
        class_10017 state = (class_10017) renderer.state();
        renderer.method_62354(a0, state, a1);
        return state;
    }
    private class_897<?, ?> renderer(class_10017 state) {
        if (state instanceof class_10055 player) return player.field_53520 != null && player.field_53520.comp_1629() == class_7920.field_41122 ? slimPlayers : players;
        if (state instanceof class_10039) return items;
        if (state instanceof class_10014) return crystals;
        // Every other entity gets the plain renderer in this stub; the game keeps a renderer for
        // each entity type.
        return plain;
    }
}
