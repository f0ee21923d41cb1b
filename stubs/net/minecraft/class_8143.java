// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The server's word that an entity took damage: its id and the id of the entity that caused it. */
public record class_8143(int comp_1267, int comp_1269) {}
