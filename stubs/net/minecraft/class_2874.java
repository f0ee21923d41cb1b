// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A dimension type: how many overworld blocks one of its blocks stands for. */
public class class_2874 {
    private final double coordinateScale;

    public class_2874(double coordinateScale) { this.coordinateScale = coordinateScale; }
    public double comp_646() { return coordinateScale; }
}
