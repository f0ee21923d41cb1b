/*
 * Record holding a module's identity, display text, enabled flag and settings.
 */
package dev.daldebex.visuals.modules;

import java.util.List;

public record ModuleSpec(String id, String name, String category, String description, String glyph, boolean enabled, List<Setting> settings) {}
