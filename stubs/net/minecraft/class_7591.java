// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The mark beside a chat line (for instance a modified or unsigned message). */
public class class_7591 {
}
