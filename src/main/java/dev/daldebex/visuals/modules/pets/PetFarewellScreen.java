/*
 * Empty placeholder shown during the farewell scene: its render overrides draw nothing, and
 * closing it calls PetDeathScene.finish, which reopens the held death screen.
 */
package dev.daldebex.visuals.modules.pets;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

final class PetFarewellScreen extends class_437 {
    PetFarewellScreen() {
        super(class_2561.method_43470("Pet farewell"));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 c, int x, int y, float d) {
    }

    @Override
    public void method_25394(class_332 c, int x, int y, float d) {
    }

    @Override
    public void method_25419() {
        PetDeathScene.finish();
    }
}
