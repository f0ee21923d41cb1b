/*
 * Cleans an alias and puts it in place of a username inside styled text. replace finds whole-word,
 * case-insensitive matches in the flattened string and records each styled run with its offsets in
 * that string. It then rebuilds the text from clipped runs, with the alias inserted at each match.
 */
package dev.daldebex.visuals.modules.cosmetics;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

// Scans the complete rendered text for the username. Rich-text components keep their original runs.
public final class LocalNameText {
    public static String clean(String value) {
        String name = value.replaceAll("[\\p{Cntrl}§]", "").strip();
        // Cuts the name to 32 code points rather than chars, so a surrogate pair at the limit is
        // never split.
        return name.substring(0, name.offsetByCodePoints(0, Math.min(32, name.codePointCount(0, name.length()))));
    }

    public static class_2561 replace(class_2561 original, String username, String alias) {
        if (original == null || username.isEmpty() || alias.isEmpty() || username.equals(alias)) return original;
        String plain = original.getString();
        // A match needs a character outside letters, digits and underscore, or a text edge, on
        // both sides; Steve matches in <steve> but not in Steve2.
        Matcher matches = Pattern.compile(
                "(?<![A-Za-z0-9_])" + Pattern.quote(username) + "(?![A-Za-z0-9_])",
                Pattern.CASE_INSENSITIVE).matcher(plain);
        if (!matches.find()) return original;
        List<Run> runs = new ArrayList<>();
        int[] offset = {0};
        original.method_27658((run, text) -> {
            // Each run gets start and end offsets in the flattened string, and returning an empty
            // Optional keeps the visit going.
            int start = offset[0]; offset[0] += text.length();
            runs.add(new Run(start, offset[0], text, run)); return Optional.empty();
        }, class_2583.field_24360);
        class_5250 result = class_2561.method_43473().method_10862(original.method_10866());
        int position = 0;
        // A do-while is used because the first match was already found above.
        do {
            append(result, runs, position, matches.start());
            // The alias takes the style of the run that holds the match's first character, or the
            // root style if no run does.
            class_2583 style = runs.stream().filter(r -> r.start <= matches.start() && r.end > matches.start())
                    .findFirst().map(Run::style).orElse(original.method_10866());
            // Keep the style of the replaced name segment.
            result.method_10852(class_2561.method_43470(alias).method_10862(style)); position = matches.end();
        } while (matches.find());
        append(result, runs, position, plain.length());
        return result;
    }

    /**
     * Copies the part of each run that lies inside [start, end); for example, a run at 5..10 with
     * a range of 0..7 contributes its first two characters.
     */
    private static void append(class_5250 target, List<Run> runs, int start, int end) {
        for (Run run : runs) {
            int lo = Math.max(start, run.start), hi = Math.min(end, run.end);
            if (lo < hi) target.method_10852(class_2561.method_43470(run.text.substring(lo - run.start, hi - run.start))
                    .method_10862(run.style));
        }
    }

    private record Run(int start, int end, String text, class_2583 style) {}
    private LocalNameText() {}
}
