// Stand-in for Fabric API (not shipped): what END_EXTRACTION callbacks receive (the mod reads nothing from it).
package net.fabricmc.fabric.api.client.rendering.v1.world;

public interface WorldExtractionContext {
}
