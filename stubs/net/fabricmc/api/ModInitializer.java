// Stand-in for Fabric Loader (not shipped): common entrypoint interface.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
