/*
 * Hooks several points of each frame. The head of method_3192 starts per-frame state in four
 * modules. Inside method_3188, the level-render call's camera and first two matrices go to
 * Projection, the post passes run right after that call, and ColorGrade runs at the tail. The FOV
 * is smoothed, offset and clamped on return. Around the bob and hurt-tilt methods, head hooks add
 * camera animation, snapshot the pose or cancel, and return hooks scale what the game added
 * against that snapshot.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.menu.SmoothMenuText;
import dev.daldebex.visuals.modules.explosion.ExplosionFloor;
import dev.daldebex.visuals.modules.explosion.ExplosionHeat;
import dev.daldebex.visuals.modules.motion.CameraAnimations;
import dev.daldebex.visuals.modules.motion.FovMotion;
import dev.daldebex.visuals.rendering.Projection;
import dev.daldebex.visuals.rendering.RealisticRain;
import dev.daldebex.visuals.rendering.WindFX;
import dev.daldebex.visuals.rendering.shaders.ColorGrade;
import dev.daldebex.visuals.rendering.shaders.DepthOfField;
import dev.daldebex.visuals.rendering.shaders.DynamicReflections;
import dev.daldebex.visuals.rendering.shaders.EyeAdaptation;
import dev.daldebex.visuals.rendering.shaders.HeatDistortion;
import dev.daldebex.visuals.rendering.shaders.PortalDistortion;
import dev.daldebex.visuals.rendering.shaders.RealityGlitch;
import dev.daldebex.visuals.rendering.shaders.VolumetricLight;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_9779;
import net.minecraft.class_9920;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/** Frame hooks: per-frame setup, the post passes after the level render, FOV and view steadying. */
@Mixin(class_757.class)
public abstract class GameRendererMixin {

    @Shadow @Final private class_9920 field_53066;

    /**
     * At the head, so each module's begin call runs before anything else in method_3192 this
     * frame.
     */
    @Inject(method = "method_3192", at = @At("HEAD"))
    private void visuals$begin(class_9779 ticks, boolean tick, CallbackInfo ci) {
        WindFX.beginFrame();
        SmoothMenuText.beginFrame();
        Projection.beginFrame();
        VolumetricLight.beginFrame();
    }

    @Inject(method = "method_3192", at = @At("TAIL"))
    private void visuals$end(class_9779 ticks, boolean tick, CallbackInfo ci) {}

    /**
     * At the tail, so grading follows every pass in visuals$groundWave; until the mod reports
     * ready it is skipped.
     */
    @Inject(method = "method_3188", at = @At("TAIL"))
    private void visuals$grade(class_9779 ticks, CallbackInfo ci) {
        if (VisualsByDaldebex.ready()) ColorGrade.render(this.field_53066);
    }

    /** The world projection, read off the level render's arguments. */
    @ModifyArgs(method = "method_3188", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_761;method_22710(Lnet/minecraft/class_9922;Lnet/minecraft/class_9779;ZLnet/minecraft/class_4184;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;Lcom/mojang/blaze3d/buffers/GpuBufferSlice;Lorg/joml/Vector4f;Z)V"))
    private void visuals$captureProjection(Args args) {
        // Index 3 is the camera and indexes 4 and 5 are the first two Matrix4f arguments; the
        // third matrix is not captured. The arguments are only read, so the call is unchanged.
        class_4184 camera = args.get(3);
        Projection.capture(args.get(4), args.get(5), camera.method_71156());
    }

    /**
     * Shifted to just after the level-render call returns, before the tail grade; the passes run
     * in this order and, unlike the grade, are not gated on ready here.
     */
    @Inject(method = "method_3188", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_761;method_22710(Lnet/minecraft/class_9922;Lnet/minecraft/class_9779;ZLnet/minecraft/class_4184;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;Lcom/mojang/blaze3d/buffers/GpuBufferSlice;Lorg/joml/Vector4f;Z)V",
            shift = At.Shift.AFTER))
    private void visuals$groundWave(class_9779 ticks, CallbackInfo ci) {
        ExplosionFloor.render(this.field_53066);
        ExplosionHeat.render(this.field_53066);
        DynamicReflections.render(this.field_53066);
        VolumetricLight.render(this.field_53066);
        EyeAdaptation.render(this.field_53066);
        DepthOfField.render(this.field_53066);
        HeatDistortion.render(this.field_53066);
        PortalDistortion.render(this.field_53066);
        RealityGlitch.render(this.field_53066); // after the light, before the rain
        RealisticRain.render(this.field_53066);
    }

    /** Smooths the FOV, adds the camera animation offset, then applies the lens offset. */
    @Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
    private void visuals$fov(class_4184 camera, float delta, boolean changing,
                             CallbackInfoReturnable<Float> cir) {
        if (VisualsByDaldebex.ready()) {
            // The base FOV is smoothed first, and the camera animation offset is added only while
            // the changing flag is true.
            cir.setReturnValue(FovMotion.resolve(cir.getReturnValue(), changing)
                    + (changing ? CameraAnimations.fov() : 0.0F));
            // With customfov on, the lens offset is never added, so the two do not stack.
            if (VisualsByDaldebex.config().on("customfov")) return;
        }
        if (!VisualsByDaldebex.ready() || !VisualsByDaldebex.config().on("lens")) return;
        // Reads the value set above, so the lens offset lands on the smoothed FOV; e.g. 70 + 90 =
        // 160 clamps to 140, and 70 - 50 = 20 clamps to 30.
        double fov = cir.getReturnValue() + VisualsByDaldebex.config().module("lens").number("fov");
        cir.setReturnValue((float) Math.max(30.0, Math.min(140.0, fov)));
    }

    /**
     * Once a frame, before the hurt tilt: advances the camera springs and adds their dip and tilt
     * to the view. Declared ahead of the steady hook, which may cancel this method.
     */
    @Inject(method = "method_3186", at = @At("HEAD"))
    private void visuals$cameraAnimations(class_4587 matrices, float tick, CallbackInfo ci) {
        CameraAnimations.frame();
        CameraAnimations.apply(matrices);
    }

    /** The view before the game's view bob or hurt tilt, so Camera Motion can scale what they add. */
    @Unique private final Matrix4f visuals$view = new Matrix4f();

    @Inject(method = {"method_3186", "method_3198"}, at = @At("HEAD"))
    private void visuals$viewBefore(class_4587 matrices, float tick, CallbackInfo ci) {
        // Copies the matrix values, so later changes to the pose don't reach the snapshot. The
        // animation hook is declared first, so its dip and tilt are already in the snapshot and
        // are not scaled. One field serves both methods and is overwritten at each head.
        visuals$view.set(matrices.method_23760().method_23761());
    }

    @Inject(method = "method_3186", at = @At("RETURN"))
    private void visuals$bob(class_4587 matrices, float tick, CallbackInfo ci) {
        // Runs only when the method reaches its own return; a cancel by the steady hook skips both
        // scaling hooks.
        CameraAnimations.scale(matrices, visuals$view, "bob");
    }

    @Inject(method = "method_3198", at = @At("RETURN"))
    private void visuals$hurtTilt(class_4587 matrices, float tick, CallbackInfo ci) {
        CameraAnimations.scale(matrices, visuals$view, "hurtTilt");
    }

    /** Skips these camera transforms while the lens module's steady flag is on. */
    @Inject(method = {"method_3186", "method_3198"}, at = @At("HEAD"), cancellable = true)
    private void visuals$steady(class_4587 matrices, float tick, CallbackInfo ci) {
        // Declared last among the head hooks, so the camera animation and the snapshot still run
        // before a cancel.
        if (!VisualsByDaldebex.ready() || !VisualsByDaldebex.config().on("lens")) return;
        if (VisualsByDaldebex.config().module("lens").flag("steady")) ci.cancel();
    }
}
