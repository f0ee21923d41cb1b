// Stand-in for Fabric Loader (not shipped): the parts of a mod's metadata that are read.
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

public interface ModMetadata {
	String getName();

	Version getVersion();
}
