/*
 * Decides which modules a screen lists and how they rank: free-text search over a module's fields
 * and setting labels, a stricter name-prefix search, and tab and filter rules. Both searches pass
 * text through normalize and keyword, so case, accents, punctuation, simple plurals and some
 * synonyms compare equal. visible first decides whether any module in Modules.ALL name-matches the
 * search, and if so matches names only.
 */
package dev.daldebex.visuals.modules;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class ModuleCatalog {
    /**
     * Ids treated as new; on the Visuals tab the New filter hides every other id, even during a
     * search.
     */
    public static final Set<String> RECENT = Set.of(
            "meteorshower", "dynamicmist", "windfx", "realisticrain", "volumetriclight", "mountainwinds", "oceanspray",
            "pollendrift", "endatmosphere", "emberstorm", "ashfall", "swampfog", "junglemist", "lavafallmist",
            "heatdistortion", "dimensionskies", "itemphysics", "shulkerpreview", "constellations", "fallingleaves",
            "eyeadaptation", "depthoffield", "realityglitch", "dynamicreflections", "waterripples", "portaldistortion",
            "landingfx", "smartwaypoints", "autoreconnect", "storm", "lightning", "realisticfog", "viewmodel",
            "angelwings", "playerafterimage", "afterimage", "killanimations", "shockwave", "glass", "pets", "larp",
            "playerfx", "footsteps", "chinahat", "armorfx", "capes", "handanimations", "cameraanimations",
            "custompickaxes", "customswords", "swing", "swingspeed", "crystals", "anchorshader", "cinematicsky",
            "fontchanger", "hitfx", "jumpcircles", "skinchanger", "namechanger", "noclouds", "totemtexture",
            "music", "explosionfx", "hud", "lowaxe", "visiblepowdersnow", "clearancientdebris", "clearwater",
            "clearlava", "fireplus");
    private static final List<String> LATEST = List.of(
            "meteorshower", "dynamicmist", "windfx", "realisticrain", "volumetriclight", "viewmodel", "totemtexture",
            "customswords", "shockwave", "pets", "angelwings", "playerafterimage", "afterimage");

    public static int recentRank(ModuleSpec module) {
        // Listed ids get their position, e.g. viewmodel gives 5; any other id gets 13, the list
        // size, and so sorts after all of them.
        int index = LATEST.indexOf(module.id()); return index < 0 ? LATEST.size() : index;
    }

    public static boolean matches(ModuleSpec module, String query) {
        StringBuilder text = new StringBuilder(module.id()).append(' ').append(module.name()).append(' ')
                .append(module.category()).append(' ').append(module.description());
        for (Setting setting : module.settings()) { text.append(' ').append(setting.label()); for (String choice : setting.choices()) text.append(' ').append(choice); }
        // Some ids get extra words that are absent from their fields, so queries like spotify or
        // keystrokes still find them.
        if (module.id().equals("music")) text.append(" spotify lyrics now playing album music");
        if (module.id().equals("capes") || module.id().equals("elytraskins")) text.append(" cosmetic themes geometric space tech hearts broken hearts love constellations cyber");
        if (module.id().equals("hud")) text.append(" editor drag resize fps ping coordinates speed direction server biome clock armor potion effects keystrokes cps memory session");
        if (module.id().equals("menu")) text.append(" startup loading title pause main menu");
        if (module.id().equals("blocks")) text.append(" block esp chest shulker ender chest spawner ore portal bed");
        String haystack = normalize(text.toString());
        Set<String> words = new HashSet<>();
        for (String token : haystack.split(" +")) words.add(keyword(token));
        // Each query word passes if it is a substring of the haystack or its stem equals a
        // haystack word's stem, e.g. skies and skybox both stem to sky; a blank query leaves only
        // an empty word, which is skipped, so it matches all.
        for (String word : normalize(query).strip().split(" +")) if (!word.isEmpty() && !haystack.contains(word) && !words.contains(keyword(word))) return false;
        return true;
    }

    public static boolean nameMatches(ModuleSpec module, String query) {
        String[] words = normalize(module.name()).strip().split(" +");
        // Each non-blank term must prefix some name word after stemming, e.g. fall matches
        // Falling; text outside the name is not searched.
        for (String term : normalize(query).strip().split(" +")) if (!term.isBlank() && Arrays.stream(words).noneMatch(w -> keyword(w).startsWith(keyword(term)))) return false;
        return true;
    }

    /**
     * 0 for an exact normalized name, 1 when every term prefix-matches the name, otherwise 2.
     */
    public static int searchRank(ModuleSpec module, String query) { if (normalize(module.name()).strip().equals(normalize(query).strip())) return 0; return nameMatches(module, query) ? 1 : 2; }
    /**
     * Scans every module, so the five-argument visible repeats this scan for each module; the
     * six-argument form takes the answer precomputed.
     */
    public static boolean preferNames(String search) { return !search.isBlank() && Modules.ALL.stream().anyMatch(module -> nameMatches(module, search)); }

    public static boolean visible(ModuleSpec module, String tab, String filter, String search, boolean favorite) {
        return visible(module, tab, filter, search, favorite, preferNames(search));
    }

    public static boolean visible(ModuleSpec module, String tab, String filter, String search, boolean favorite, boolean names) {
        if (tab.equals("Visuals") && filter.equals("New") && !RECENT.contains(module.id())) return false;
        // A non-blank search overrides the tab and the remaining filters.
        if (!search.isBlank()) return names ? nameMatches(module, search) : matches(module, search);
        if (tab.equals("Environment FX")) return module.category().equals("Environment FX");
        if (tab.equals("World")) return List.of("World", "Environment").contains(module.category());
        // Unknown filters show everything; Starred uses only the favorite flag passed in.
        return switch (filter) {case "Starred" -> favorite; case "New" -> RECENT.contains(module.id()); case "Motion" -> List.of("Player", "Particles").contains(module.category()); case "Entities" -> module.category().equals("Entities"); default -> true;};
    }

    /**
     * Accented letters lose their marks, so é becomes e, and each run of other characters becomes
     * one space: Depth-of-Field! gives depth of field plus a trailing space that callers strip.
     */
    private static String normalize(String text) { return Normalizer.normalize(text.toLowerCase(Locale.ROOT), Normalizer.Form.NFKD).replaceAll("\\p{M}", "").replaceAll("[^a-z0-9]+", " "); }
    /**
     * Turns ies into y above four letters and drops a final s, but not ss, above three, so skies
     * gives sky and capes gives cape, while glass and fps stay; listed synonyms then fold
     * together, e.g. cloak to cape.
     */
    private static String keyword(String word) { String stem = word; if (stem.endsWith("ies") && stem.length() > 4) stem = stem.substring(0, stem.length() - 3) + "y"; else if (stem.endsWith("s") && !stem.endsWith("ss") && stem.length() > 3) stem = stem.substring(0, stem.length() - 1); return switch (stem) {case "color", "colour", "tint" -> "color"; case "sky", "skies", "skybox", "skyboxe" -> "sky"; case "music", "song", "audio", "spotify" -> "music"; case "cape", "cloak" -> "cape"; case "elytra", "wing" -> "wing"; case "crit", "critical" -> "critical"; case "fps", "performance", "framerate" -> "fps"; case "setting", "configuration", "config", "option" -> "setting"; case "hud", "overlay" -> "hud"; case "particle", "particles", "mote" -> "particle"; default -> stem;};}
    private ModuleCatalog() {}
}
