// Stand-in for Fabric Loader (not shipped): a mod version.
package net.fabricmc.loader.api;

public interface Version {
	String getFriendlyString();
}
