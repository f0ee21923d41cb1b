// Stand-in for Mojang authlib (not shipped): the result of a profile fetch.
package com.mojang.authlib.yggdrasil;

import com.mojang.authlib.GameProfile;

/**
 * Carries only the profile; authlib's record also lists profile actions.
 */
public record ProfileResult(GameProfile profile) {
}
