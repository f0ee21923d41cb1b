package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.swords.CustomSwords;

import net.minecraft.class_1007;
import net.minecraft.class_11659;
import net.minecraft.class_1306;
import net.minecraft.class_1664;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_5603;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_7920;
import net.minecraft.class_7923;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Renders the player's arm holding the sword during the inspect pose, using the
 * player renderer's own arm rendering with the player's skin and sleeve settings. */
public final class InspectGrip {
    private InspectGrip() {
    }

    /** True when this stack renders through the custom-swords replacement. */
    public static boolean custom(class_1799 stack) {
        // Only minecraft-namespace items whose path matches the "replace" setting count. render()
        // repeats the same test inline.
        VisualConfig.ModuleState s = VisualsByDaldebex.config().module("customswords");
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        return s.enabled && id.method_12836().equals("minecraft")
                && CustomSwords.matches(id.method_12832(), s.text("replace"));
    }

    /** Grip position of the held sword for the inspect hold; custom swords use their own
     * offset, rotation and scale. */
    public static Vector3f position(boolean custom, boolean right) {
        // side mirrors the x offsets for the left hand.
        float side = right ? 1.0F : -1.0F;
        Matrix4f model = new Matrix4f()
                .translation(0.56F * side, -0.52F, -0.72F);
        if (custom) {
            // -1.5707964 is -90° about Y. Custom swords use a 15° roll at 0.52 scale, while others
            // use 25° at 0.68.
            model.translate(side / 16.0F, -0.0625F, -0.0625F).rotateY(-1.5707964F).rotateZ((float) Math.toRadians(15.0)).scale(0.52F);
        } else {
            model.translate(side * 1.13F / 16.0F, 0.2F, 0.070625F).rotateY(-1.5707964F).rotateZ((float) Math.toRadians(25.0)).scale(0.68F);
        }
        // The grip point in the sword's local space, carried into hand space by the transform
        // above.
        return model.transformPosition(new Vector3f(custom ? 0.0F : -0.25F, -0.25F, 0.0F));
    }

    /** Draws the given arm (sleeve included) at the sword's grip. */
    public static void render(class_742 player, class_1799 stack, class_1306 arm, class_4587 matrices, class_11659 queue, int light) {
        render(player, stack, arm, arm, matrices, queue, light, 0.0);
    }

    /** Draws the arm opposite the sword arm; blend moves it from a lowered, outward rest
     * toward the grip. */
    public static void renderSupport(class_742 player, class_1799 stack, class_1306 swordArm, class_4587 matrices, class_11659 queue, int light, double blend) {
        // The support arm is the opposite side, but it still aims at the grip of the sword arm.
        render(player, stack, swordArm.method_5928(), swordArm, matrices, queue, light, blend);
    }

    private static void render(class_742 player, class_1799 stack, class_1306 arm, class_1306 swordArm, class_4587 matrices, class_11659 queue, int light, double blend) {
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("customswords");
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        boolean custom = settings.enabled
                && id.method_12836().equals("minecraft")
                && CustomSwords.matches(id.method_12832(), settings.text("replace"));
        boolean right = arm == class_1306.field_6183;
        class_1007<class_742> renderer = class_310.method_1551()
                .method_1561()
                .method_74405(player);
        class_630 part = right ? renderer.method_4038().field_3401 : renderer.method_4038().field_27433;
        class_5603 origin = part.method_41921();

        boolean slim = player.method_52814().comp_1629() == class_7920.field_41122;

        // Both arms target the grip computed for the sword arm's side, not their own.
        Vector3f grip = position(custom, swordArm == class_1306.field_6183);
        if (arm != swordArm) {
            // The support arm sits 0.13 below the sword hand. At blend 0 a right support arm also
            // moves 0.65 outward and 0.55 lower. blend is used as given, with 0..1 spanning rest
            // to grip.
            grip.y -= 0.13F;
            // The support arm rests outward and lower, closing in as blend rises.
            grip.x += (float) ((right ? 1 : -1) * 0.65 * (1.0 - blend));
            grip.y -= (float) (0.55 * (1.0 - blend));
        }
        matrices.method_46416(grip.x, grip.y, grip.z);

        // While plunging, the sword's inspect rotation is undone before the arm gets its own
        // angled pose.
        if (SwordInspect.plunging()) {
            SwordInspect.undoRotation(matrices, swordArm);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(right ? 58.0F : -58.0F));
            matrices.method_22907(class_7833.field_40714.rotationDegrees(-62.0F));
        } else {
            matrices.method_22907(class_7833.field_40714.rotationDegrees(-90.0F));
        }
        // 0.52 for custom swords matches the scale in position().
        float scale = custom ? 0.52F : 0.6F;
        matrices.method_22905(scale, scale, scale);

        // Move the arm so its fist and pivot sit at the grip.
        float fistX = (right ? -1 : 1) * (slim ? 0.5F : 1.0F);
        // fistX is in skin pixels, hence the /16. A slim arm's fist sits half as far from the
        // centre.
        matrices.method_46416(-fistX / 16.0F, -0.5F, 0.0F);
        matrices.method_22907(class_7833.field_40718.rotation(right ? -0.1F : 0.1F));
        // Cancels the part's pivot offset, also in pixels, so the arm is drawn from the grip
        // point.
        matrices.method_46416(-origin.comp_2997() / 16.0F, -origin.comp_2998() / 16.0F, -origin.comp_2999() / 16.0F);

        class_2960 texture = player.method_52814().comp_1626().comp_3627();
        if (right) {
            // Each side draws its own arm, with that side's sleeve shown according to the player's
            // settings.
            renderer.method_4220(matrices, queue, light, texture, player.method_74091(class_1664.field_7570));
        } else {
            renderer.method_4221(matrices, queue, light, texture, player.method_74091(class_1664.field_7568));
        }
    }
}
