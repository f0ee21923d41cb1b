/*
 * Menu button drawn as plain text rather than a box, with a hover value that slides primary
 * entries right and shows a trailing arrow or an underline. A mouse click and Enter, keypad Enter
 * or Space while focused all run the same Runnable, and narration is delegated to method_37021.
 */
package dev.daldebex.visuals.menu;

import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.components.Spring;
import dev.daldebex.visuals.gui.components.StudioChrome;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;
import org.lwjgl.glfw.GLFW;

public final class MenuAction extends class_339 {
	private final Runnable action;

	private final Spring hover = new Spring(0);
	private final boolean primary;

	public MenuAction(int x, int y, int width, int height, String text, boolean primary, Runnable action) {
		super(x, y, width, height, Glass.label(text));
		this.primary = primary;
		this.action = action;
	}

	@Override
	protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partial) {
		// t is whatever hover.to returns for a target of 1 while field_22763 holds and the widget
		// is hovered or focused, else 0; it drives the slide, the color blend and the decoration
		// opacity.
		float t = hover.to(field_22763 && (method_49606() || method_25370()) ? 1 : 0);
		float x = method_46426() + (primary ? 4 * t : 0);
		// The base grey is blended toward white by t, and field_22765 is scaled by 0.4 when
		// field_22763 is false.
		int color = Colors.alpha(Colors.mix(primary ? 0xFFCAD2D8 : 0xFF9EAAB4, -1, t), this.field_22765 * (field_22763 ? 1.0 : 0.4));
		StudioChrome.text(graphics, method_25369().getString(), Math.round(x), Math.round(method_46427() + (field_22759 - 9) / 2f), color);
		// Below 0.01 the decoration would be invisible, so it is skipped; primary entries get a
		// '>' 12 px in from the right edge, others a 1 px underline no wider than the label or the
		// widget.
		if (t > 0.01) {
			if (primary) {
				Glass.text(graphics, ">", method_46426() + field_22758 - 12, method_46427() + (field_22759 - 9) / 2f, Colors.alpha(0xE5EEF4, field_22765 * t));
			} else {
				Glass.rounded(graphics, method_46426(), method_46427() + field_22759 - 2, Math.min(field_22758, Glass.textWidth(method_25369().getString())), 1, 0, Colors.alpha(0xE5EEF4, field_22765 * t * 0.8));
			}
		}
	}

	@Override
	public void method_25348(class_11909 event, boolean doubleClick) {
		action.run();
	}

	@Override
	public boolean method_25404(class_11908 input) {
		// Enter, keypad Enter or Space activates the focused action
		if (field_22763 && method_25370() && (input.comp_4795() == GLFW.GLFW_KEY_ENTER || input.comp_4795() == GLFW.GLFW_KEY_KP_ENTER || input.comp_4795() == GLFW.GLFW_KEY_SPACE)) {
			method_25354(class_310.method_1551().method_1483());
			action.run();
			return true;
		}
		// Keys other than the three activation keys, or any key while unfocused or with
		// field_22763 false, fall through to the base handling.
		return super.method_25404(input);
	}

	@Override
	protected void method_47399(class_6382 narration) {
		this.method_37021(narration);
	}
}
