/*
 * Reads the music module's lyric settings on each call, measures words in the chosen font to build
 * a LyricLayout, and draws a laid-out page word by word. For each word, draw combines its timing
 * (started, active, progress) with the style, animation and exit settings. From these it derives a
 * visibility, a white-to-highlight colour, and a position and size offset, then draws the word
 * under its own pushed pose. Layout and draw both style text through text(), so measured widths
 * match drawn glyphs.
 */
package dev.daldebex.visuals.hud.lyrics;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.FontSelection;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/** Lays out and draws lyric words in the music module's lyric font, style, colours and motion. */
public final class LyricTextRenderer {
    private static VisualConfig.ModuleState settings() {
        return VisualsByDaldebex.config().module("music");
    }

    /** The chosen lyric font; layouts measured with another font are stale. */
    public static String font() {
        return settings().text("lyricFont");
    }

    /**
     * Builds the styled sequence that is used both for measuring and for drawing, so a word is
     * measured exactly as it is drawn.
     */
    private static class_5481 text(String text, String font) {
        // "Inter" is the Studio's own interface face; every other name, "Classic" included, is a
        // font choice.
        class_2561 styled = font.equals("Inter") ? Glass.label(text)
                : class_2561.method_43470(text).method_10862(class_2583.field_24360.method_27704(FontSelection.preview(font)));
        return styled.method_30937();
    }

    /** Lays out line index of the timeline, with word timing from the timeline. */
    public static LyricLayout layout(LyricTimeline timeline, int index, long duration, int maxWidth, int maxLines) {
        String font = font();
        class_327 renderer = class_310.method_1551().field_1772;
        // Unspaced lines (Han or kana, split per character) are joined without gaps.
        String gap = timeline.lines().get(index).text().matches(".*\\s.*") ? " " : "";
        return LyricLayout.of(timeline.wordsAt(index, duration), gap, text -> renderer.method_30880(text(text, font)), maxWidth, maxLines);
    }

    /**
     * Draws the page centred on x with its top at y. An upcoming page is drawn plain, without
     * highlight or motion. death is -1 while the phrase is current, else its exit progress 0..1.
     */
    public static void draw(class_332 graphics, LyricLayout.Page page, long time, float x, float y, float scale, double opacity, boolean upcoming, double death) {
        VisualConfig.ModuleState s = settings();
        String font = font(), style = s.text("lyricStyle"), animation = s.text("lyricAnimation"), exit = s.text("lyricExit");
        double motion = s.number("lyricMotion"), effects = s.number("lyricEffects");
        int highlight = s.color("lyricColor"), end = s.color("lyricColorEnd");
        class_327 renderer = class_310.method_1551().field_1772;
        // Left edge of the page in screen units. Word x positions are unscaled layout units and
        // are multiplied by scale.
        float left = x - page.width() * scale / 2;
        int count = page.words().size();
        for (int i = 0; i < count; i++) {
            LyricLayout.Placed placed = page.words().get(i);
            LyricTimeline.Word word = placed.word();
            // A word is active from its start, inclusive, to its end, exclusive; after its end it
            // is started but no longer active.
            boolean started = time >= word.start(), active = started && time < word.end();
            double progress = word.progress(time), entrance = LyricStyle.entrance(time - word.start());
            // Visibility and how far the word has turned from white to its highlight, per style.
            double visible = upcoming || style.equals("Karaoke") || style.equals("Full line") ? 1
                    : style.equals("Spotlight") ? active ? 1 : .45
                    : style.equals("Typewriter") ? entrance : .35 + .65 * entrance;
            // lit 0 keeps a word white and 1 gives the full tone. In Karaoke and the other unnamed
            // styles, lit follows the progress through the word.
            double lit = upcoming ? 0 : style.equals("Full line") ? 1 : style.equals("Spotlight") ? active ? 1 : 0 : progress;
            // The gradient runs across the page, from the highlight to the end colour.
            int tone = s.flag("lyricGradient") ? Colors.mix(highlight, end, (placed.x() + placed.width() / 2.0) / Math.max(1, page.width())) : highlight;
            int colour = Colors.mix(0xFFFFFF, tone, lit);
            // Rises from 0 to 1 and back while the word is sung.
            double pulse = upcoming ? 0 : Math.sin(Math.PI * progress);
            double dx = 0, dy = 0, size = 1;
            if (!upcoming)
                switch (animation) {
                    case "Lift" -> dy = -2.5 * motion * pulse;
                    case "Bounce" -> dy = -3 * motion * Math.abs(Math.sin(2 * Math.PI * progress));
                    case "Soft zoom" -> size = 1 + .12 * motion * pulse;
                    // Float follows wall time and uses the word index as its phase, so
                    // neighbouring words bob out of step even when they are not being sung.
                    case "Float" -> dy = -1.5 * motion * Math.sin(time / 400.0 + i);
                    // Pop starts at 1 + .25 × motion and shrinks to normal size over the entrance.
                    // Words that have not started stay at size 1.
                    case "Pop" -> size = started ? 1 + .25 * motion * (1 - entrance) : 1;
                    // Words wait to the right and slide into place as they start.
                    case "Slide" -> dx = 6 * motion * (1 - entrance);
                    default -> {
                    }
                }
            if (death >= 0) {
                // Words leave in reading order, each a little after the one before.
                double gone = Math.clamp(death * 1.5 - .5 * i / count, 0, 1);
                switch (exit) {
                    case "Disintegrate" -> {
                        dy += 8 * effects * gone;
                        visible *= 1 - gone;
                    }
                    case "Ash" -> {
                        dy -= 10 * effects * gone;
                        colour = Colors.mix(colour, 0x6B6B6B, gone);
                    }
                    // Jumps sideways in 60 ms steps.
                    case "Glitch" -> dx += 4 * effects * gone * ((i * 7 + time / 60) % 3 - 1);
                    case "Drift" -> dx += 14 * effects * gone;
                    // Fade: the caller's opacity already fades the phrase.
                    default -> {
                    }
                }
            }
            double alpha = opacity * visible;
            // Words whose alpha would round to 0 are skipped before any text is built or the pose
            // stack is touched.
            if (alpha * 255 < 1)
                continue;
            class_5481 text = text(word.text(), font);
            // Each word gets its own push and pop, so its translate and scale never leak into the
            // next word or to the caller.
            var pose = graphics.method_51448();
            pose.pushMatrix();
            // Scales about the word's centre, so zooming words stay in place.
            pose.translate(left + (float)((placed.x() + placed.width() / 2.0 + dx) * scale), y + (float)((placed.y() + 4.5 + dy) * scale));
            pose.scale((float)(scale * size));
            pose.translate(-placed.width() / 2f, -4.5f);
            // The glow draws four copies in the tone, each offset one unit, at 35% of alpha times
            // the pulse, so it shows only while the pulse is above zero.
            if (s.flag("lyricGlow") && pulse > 0)
                for (int[] o : new int[][]{{-1, 0}, {1, 0}, {0, -1}, {0, 1}})
                    graphics.method_51430(renderer, text, o[0], o[1], Colors.alpha(tone, alpha * .35 * pulse), false);
            graphics.method_51430(renderer, text, 0, 0, Colors.alpha(colour, alpha), true);
            pose.popMatrix();
        }
    }

    private LyricTextRenderer() {
    }
}
