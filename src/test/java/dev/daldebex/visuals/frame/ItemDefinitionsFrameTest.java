/*
 * Checks the tint arrays and models the game draws for the mod's items. The tints helper finds the
 * first queued draw whose layer names the text and returns the tint array at the same index. The
 * totem test compares the default white tints with a custom primary and secondary colour. The
 * cigar test watches the emote's frames until the open lighter and the lit cigarette have both
 * been drawn.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_1921;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The mod's item definitions as the game reads them: tints and models picked by the custom model data the mod writes. */
class ItemDefinitionsFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The tints the first item model whose layer names the text was drawn with this frame. */
    private static int[] tints(String text) {
        List<class_1921> layers = Frame.CLIENT.field_1769.queue.layers;
        for (int i = 0; i < layers.size(); i++) if (layers.get(i).toString().contains(text)) return Frame.CLIENT.field_1769.queue.tints.get(i);
        throw new AssertionError("nothing drawn with " + text + " in " + Frame.layers());
    }

    @Test
    void totemSkinsTintTheTotemWithTheirColours() {
        Frame.start("totemtexture");
        Frame.run("hold totem_of_undying", "tick");
        // Without customTint, both tint layers are plain white.
        assertArrayEquals(new int[] {0xFFFFFF, 0xFFFFFF}, tints("item/visualbyaxolbtc:item/totem/void_monarch"));
        Object tint = Frame.set("totemtexture", "customTint", true), color = Frame.set("totemtexture", "color", "#FF0000"), secondary = Frame.set("totemtexture", "secondary", "#00FF00");
        Frame.run("hold totem_of_undying", "tick");
        int[] tinted = tints("item/visualbyaxolbtc:item/totem/void_monarch");
        // The settings are restored in the reverse of the order they were set.
        Frame.set("totemtexture", "color", color);
        Frame.set("totemtexture", "secondary", secondary);
        Frame.set("totemtexture", "customTint", tint);
        Frame.stop("totemtexture");
        // The mask drops the top byte, so only the RGB values must match #FF0000 and #00FF00.
        assertArrayEquals(new int[] {0xFF0000, 0x00FF00}, new int[] {tinted[0] & 0xFFFFFF, tinted[1] & 0xFFFFFF});
    }

    @Test
    void theCigarEmotesPropsFollowTheirBurnAndFlame() {
        Frame.start("cigaremote");
        // H starts the emote, and one tick draws the unlit cigarette.
        Frame.run("key H", "tick");
        assertTrue(Frame.drew("item/visualbyaxolbtc:item/cigarette"), Frame.layers().toString());
        boolean open = false, lit = false;
        // The open lighter and the lit cigarette may appear on different ticks, so each is latched
        // with |=. The loop ends once both have been seen, or after 200 ticks.
        for (int i = 0; i < 200 && !(open && lit); i++) {
            Frame.run("tick");
            open |= Frame.drew("item/visualbyaxolbtc:item/lighter_open");
            lit |= Frame.drew("item/visualbyaxolbtc:item/cigarette_lit");
        }
        Frame.stop("cigaremote");
        assertTrue(open && lit, "lighter opened " + open + ", cigarette lit " + lit);
    }
}
