/*
 * Checks LyricLayout.of on six timed words. Words are measured at 6 pixels a character and wrapped
 * into lines of at most 60 pixels, two lines a page. The test checks page sizes, word placement,
 * the widest line and which page a time falls on, and adds one empty case.
 */
package dev.daldebex.visuals.hud.lyrics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LyricLayoutTest {
    @Test
    void wrapsCentresAndPagesByTime() {
        List<LyricTimeline.Word> words = new ArrayList<>();
        // Each word starts one second after the last and lasts 900 ms; the last word is 15
        // characters, 90 px, wider than a whole line.
        String[] texts = {"one", "two", "three", "four", "five", "sixsixsixsixsix"};
        for (int i = 0; i < texts.length; i++)
            words.add(new LyricTimeline.Word(i * 1_000L, i * 1_000L + 900, texts[i], true));
        // 6 px a character, lines up to 60 px, two lines a page.
        LyricLayout layout = LyricLayout.of(words, " ", text -> text.length() * 6, 60, 2);
        // Wrapping gives "one two" (18 + 6 + 18 = 42), "three four" (30 + 6 + 24 = 60), then
        // "five" alone, because adding it would make 90, and finally the long word. That is four
        // lines, so two pages.
        assertEquals(2, layout.pages().size());
        LyricLayout.Page first = layout.pages().getFirst();
        // The page is as wide as its widest line, 60, and its two lines give a height of 20.
        assertEquals(List.of(60, 20), List.of(first.width(), first.height()));
        // "one two" is 42 px wide, so it is indented 9 px; "four" follows "three" on the second line.
        assertEquals(new LyricLayout.Placed(words.get(0), 9, 0, 18), first.words().get(0));
        // Placed holds the word, its x, its y and its width. "four" sits at x 36 (30 for three,
        // plus a 6 px space) on the second line, at y 11.
        assertEquals(new LyricLayout.Placed(words.get(3), 36, 11, 24), first.words().get(3));
        // A word wider than the line gets a line of its own.
        assertEquals(90, layout.maxWidth());
        // The second page opens with "five" at 4000 ms, so 3999 still falls on page 0.
        assertEquals(0, layout.indexAt(3_999));
        assertEquals(1, layout.indexAt(4_000));
        // With no words at all, at(0) still returns a page, one with no words.
        assertTrue(LyricLayout.of(List.of(), " ", String::length, 60, 2).at(0).words().isEmpty());
    }
}
