// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * A particle in a world: position, velocity, age and lifetime (20 ticks unless set). Each tick it
 * ages, dies at its lifetime, falls by its gravity, moves by its velocity and slows by its friction.
 */
public class class_703 {
    protected class_638 world;
    protected double x, y, z, velocityX, velocityY, velocityZ;
    private float scale = 1;
    private boolean dead;
    public net.minecraft.class_5819 field_3840 = class_5819.method_43047();
    /** Age and lifetime in ticks. */
    public int field_3866;
    /**
     * Fixed at 20 in this stub; Minecraft picks a random lifetime of 4 to 40 ticks.
     */
    public int field_3847 = 20;
    /** Gravity (blocks a tick² over 0.04) and the friction kept of the velocity each tick. */
    public float field_3844;
    public float field_28786 = 0.98F;

    public class_703() {}
    protected class_703(class_638 world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }
    public void method_34753(double a0, double a1, double a2) { velocityX = a0; velocityY = a1; velocityZ = a2; }
    /** Scales the particle's size; the velocity is kept. */
    public void method_3087(float a0) { scale *= a0; }
    public void method_3070() {
        if (field_3866++ >= field_3847) { method_3085(); return; }
        velocityY -= 0.04 * field_3844;
        // Moves without collision in this stub; Minecraft stops a particle at blocks.
        x += velocityX;
        y += velocityY;
        z += velocityZ;
        velocityX *= field_28786;
        velocityY *= field_28786;
        velocityZ *= field_28786;
    }
    public void method_3085() { dead = true; }
    /** Stand-in helpers (not the game's names) for the particle manager and tests. */
    public boolean alive() { return !dead; }
    public class_243 position() { return new class_243(x, y, z); }
    public float scale() { return scale; }
}
