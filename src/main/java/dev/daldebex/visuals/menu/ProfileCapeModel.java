/*
 * Builds a cape model from the default layout, then sets the cape part's field_3654 to -6 degrees
 * in radians and its field_3655 to 2.35.
 */
package dev.daldebex.visuals.menu;

import net.minecraft.class_630;
import net.minecraft.class_9950;

public final class ProfileCapeModel extends class_9950 {
	
	public ProfileCapeModel() {
		super(class_9950.method_62108().method_32109());
		class_630 cape = field_3391.method_32086("cape");
		cape.field_3654 = (float) Math.toRadians(-6);
		cape.field_3655 = 2.35F;
	}
	
}
