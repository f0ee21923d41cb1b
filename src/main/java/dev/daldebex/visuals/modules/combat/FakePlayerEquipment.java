/*
 * Turns one equipment config choice into an item stack for a slot. "Copy mine" copies the player's
 * own stack, "Auto totem" gives a totem only while totems remain, and None, blank or null give the
 * empty stack. Any other name is built into a minecraft: item id and looked up in
 * class_7923.field_41178.
 */
package dev.daldebex.visuals.modules.combat;

import java.util.Locale;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Maps fake-player equipment choices to concrete item stacks. */

public final class FakePlayerEquipment {
    private FakePlayerEquipment() {
    }

    public static class_1799 stack(String choice, class_1304 slot, class_1799 own, int totems) {
        if ("Copy mine".equals(choice))
            return own.method_7972();
        if ("Auto totem".equals(choice))
            return totems > 0 ? new class_1799(class_1802.field_8288) : class_1799.field_8037;
        // A null choice gets past the first two checks because equals is called on the literal.
        if (choice == null || choice.isBlank() || "None".equals(choice))
            return class_1799.field_8037;
        // Totem, Elytra and Turtle are fixed names. Any other name is lowercased, spaces become
        // underscores, gold becomes golden, and an armor suffix is added by slot. For example,
        // Diamond in the chest slot gives diamond_chestplate, and Netherite Sword in a hand gives
        // netherite_sword.
        String path = switch (choice) {
            case "Totem" -> "totem_of_undying";
            case "Elytra" -> "elytra";
            case "Turtle" -> "turtle_helmet";
            default -> {
                String base = choice.toLowerCase(Locale.ROOT).replace(' ', '_');
                if (base.equals("gold"))
                    base = "golden";
                String suffix = switch (slot) {
                    case field_6169 -> "_helmet";
                    case field_6174 -> "_chestplate";
                    case field_6172 -> "_leggings";
                    case field_6166 -> "_boots";
                    default -> "";
                };
                yield base + suffix;
            }
        };
        class_2960 identifier = class_2960.method_12829("minecraft:" + path);
        // An id that does not parse or is not registered gives the empty stack instead of an
        // error.
        if (identifier == null || !class_7923.field_41178.method_10250(identifier))
            return class_1799.field_8037;
        return new class_1799(class_7923.field_41178.method_63535(identifier));
    }
}
