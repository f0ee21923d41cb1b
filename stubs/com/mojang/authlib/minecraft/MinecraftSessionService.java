// Stand-in for Mojang authlib (not shipped): the session service the mod fetches profiles from.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.yggdrasil.ProfileResult;
import java.util.UUID;

/**
 * Declares only fetchProfile; authlib's interface also has server-join and texture methods.
 */
public interface MinecraftSessionService {
	ProfileResult fetchProfile(UUID profileId, boolean requireSecure);
}
