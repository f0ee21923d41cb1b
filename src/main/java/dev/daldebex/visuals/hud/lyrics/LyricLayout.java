/*
 * Lays out one lyric line for display. of measures each word with the given function and fills
 * lines greedily up to maxWidth. When maxLines lines are full it starts a new page, and page
 * centres each line and sets each word's x and y. At display time, at and indexAt pick the page
 * from the start times of the words, and maxWidth gives the width of the widest page.
 */
package dev.daldebex.visuals.hud.lyrics;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

/**
 * One lyric line's words wrapped to a width and split into pages of a few lines each, in unscaled
 * GUI pixels. The page on show follows the words being sung.
 */
public record LyricLayout(List<Page> pages) {
    /** The font's 9 px plus 2 px between lines. */
    private static final int LINE_HEIGHT = 11;
    /**
     * Shared by at for a line that produced no pages.
     */
    private static final Page EMPTY = new Page(List.of(), 0, 0);

    /** A word on its page; x and y are from the page's top-left corner. */
    public record Placed(LyricTimeline.Word word, int x, int y, int width) {}

    /** Each line is centred within the page's width. */
    public record Page(List<Placed> words, int width, int height) {
        public Page {
            // Copied into an unmodifiable list, so a page cannot change after it is built.
            words = List.copyOf(words);
        }
    }

    public LyricLayout {
        pages = List.copyOf(pages);
    }

    /**
     * Words go on a line while they fit in maxWidth, separated by gap; a word wider than maxWidth
     * still gets a line of its own. A page holds at most maxLines lines.
     */
    static LyricLayout of(List<LyricTimeline.Word> words, String gap, ToIntFunction<String> measure, int maxWidth, int maxLines) {
        // The gap is measured once and added between neighbouring words on a line.
        int space = measure.applyAsInt(gap);
        List<Page> pages = new ArrayList<>();
        List<List<Placed>> lines = new ArrayList<>();
        List<Placed> line = new ArrayList<>();
        int x = 0;
        for (LyricTimeline.Word word : words) {
            int width = measure.applyAsInt(word.text());
            // Example: with maxWidth 100, a gap of 4 and words 40, 40 and 30 wide, the second word
            // fits (84) but the third would reach 118, so it starts the next line.
            if (!line.isEmpty() && x + space + width > maxWidth) {
                lines.add(line);
                line = new ArrayList<>();
                x = 0;
                // The page is closed as soon as the line just finished fills it, before the
                // current word is placed.
                if (lines.size() == maxLines) {
                    pages.add(page(lines));
                    lines = new ArrayList<>();
                }
            }
            if (!line.isEmpty())
                x += space;
            line.add(new Placed(word, x, 0, width));
            x += width;
        }
        // Adds the unfinished last line and page. With no words, no pages are made.
        if (!line.isEmpty())
            lines.add(line);
        if (!lines.isEmpty())
            pages.add(page(lines));
        return new LyricLayout(pages);
    }

    private static Page page(List<List<Placed>> lines) {
        // The page width is the right edge of its widest line.
        int width = lines.stream().mapToInt(line -> line.getLast().x() + line.getLast().width()).max().orElse(0);
        List<Placed> words = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            List<Placed> line = lines.get(i);
            // Integer division: in the example, the 30-wide line on an 84-wide page gets an indent
            // of 27.
            int indent = (width - line.getLast().x() - line.getLast().width()) / 2;
            for (Placed placed : line)
                words.add(new Placed(placed.word(), placed.x() + indent, i * LINE_HEIGHT, placed.width()));
        }
        // The last line needs no spacing below it: one line is 9 px high, two are 20.
        return new Page(words, width, lines.size() * LINE_HEIGHT - 2);
    }

    /** The last page whose first word has started by time; the first page before that. */
    public int indexAt(long time) {
        // Page 0 is the default, so a time before every page's first word still shows the first
        // page.
        int found = 0;
        for (int i = 1; i < pages.size(); i++)
            if (pages.get(i).words().getFirst().word().start() <= time)
                found = i;
        return found;
    }

    /** Never null: a line without words gives an empty page. */
    public Page at(long time) {
        return pages.isEmpty() ? EMPTY : pages.get(indexAt(time));
    }

    /** The widest page, so a phrase keeps one size while its pages turn. */
    public int maxWidth() {
        // Gives 0 when there are no pages.
        return pages.stream().mapToInt(Page::width).max().orElse(0);
    }
}
