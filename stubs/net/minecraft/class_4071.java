// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An overlay drawn over the screen (the loading overlay is one). */
public abstract class class_4071 implements net.minecraft.class_4068 {
    /** Stand-in loop step (not the game's name): the client ticks the overlay shown each tick. */
    public void tick() {}
}
