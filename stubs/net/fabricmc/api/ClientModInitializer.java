// Stand-in for Fabric Loader (not shipped): client entrypoint interface.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
