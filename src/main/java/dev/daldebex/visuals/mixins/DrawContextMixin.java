/*
 * Keeps a stack of clip rectangles per class_332 and exposes it through GuiAccess. method_44379
 * pushes its rectangle intersected with the current top, method_44380 pops, and visuals$clip reads
 * the top, which is null when the stack is empty. visuals$state exposes field_59826.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.rendering.shaders.GuiAccess;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_11246;
import net.minecraft.class_332;
import net.minecraft.class_8030;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_332.class)
public abstract class DrawContextMixin implements GuiAccess
{
	@Unique
	private final Deque<class_8030> visuals$clips = new ArrayDeque<>();

	@Override
	@Accessor("field_59826")
	public abstract class_11246 visuals$state();

	@Override
	public class_8030 visuals$clip()
	{
		return this.visuals$clips.peek();
	}

	@Inject(method = "method_44379", at = @At("HEAD"))
	private void visuals$push(int x1, int y1, int x2, int y2, CallbackInfo ci)
	{
		// Negative sizes are clamped to 0, e.g. x1=10, x2=4 gives width 0; the rectangle is then
		// passed through method_71523 with the result of method_51448.
		class_8030 r = new class_8030(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1)).method_71523(((class_332)(Object) this).method_51448());

		if (!this.visuals$clips.isEmpty())
		{
			// Nested clips are intersected with the enclosing one; when method_49701 yields null,
			// the rectangle from class_8030.method_48248 is pushed instead, keeping one entry per
			// push so pops stay paired.
			r = r.method_49701(this.visuals$clips.peek());
			if (r == null) r = class_8030.method_48248();
		}

		this.visuals$clips.push(r);
	}

	@Inject(method = "method_44380", at = @At("HEAD"))
	private void visuals$pop(CallbackInfo ci)
	{
		// A pop on an empty stack is ignored instead of throwing NoSuchElementException.
		if (!this.visuals$clips.isEmpty()) this.visuals$clips.pop();
	}
}
