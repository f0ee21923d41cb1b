/*
 * Checks LyricTimeline.parse on LRC text: time tags become lines sorted by time, and word tags
 * become timed words with an explicit end. Word timing that runs backwards is dropped while the
 * text is kept, and an offset tag moves every time earlier.
 */
package dev.daldebex.visuals.hud.lyrics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;

class LyricTimelineTest {

    @Test
    void parsesLinesAndWordTags() {
        LyricTimeline timeline = LyricTimeline.parse("""
                [00:12.50]<00:12.50>Hello <00:13.00>world<00:14.00>
                [00:10][01:10]Twice
                not a lyric
                """);
        List<LyricTimeline.Line> lines = timeline.lines();
        // "[00:10][01:10]Twice" gives two lines. The lines come out sorted by time, and "not a
        // lyric", which has no tag, is dropped.
        assertEquals(List.of(10_000L, 12_500L, 70_000L), lines.stream().map(LyricTimeline.Line::millis).toList());
        LyricTimeline.Line tagged = lines.get(1);
        // Word tags are stripped from the text, and the space after "Hello" is kept.
        assertEquals("Hello world", tagged.text());
        assertEquals(List.of(new LyricTimeline.Word(12_500, 13_000, "Hello", true)), tagged.words().subList(0, 1));
        // The trailing tag, which has no word after it, becomes the line's explicit end.
        assertEquals(14_000, tagged.explicitEnd());
        // indexAt gives the last line started by then: 13000 is after 12500 and before 70000, so
        // index 1. Any time before the first line at 10000 gives -1.
        assertEquals(1, timeline.indexAt(13_000));
        assertEquals(-1, timeline.indexAt(9_999));
    }

    @Test
    void dropsWordTimingThatGoesBackwards() {
        // b's tag (5500) is earlier than a's (6000), so the line keeps its text but loses all of
        // its word timing.
        LyricTimeline.Line line = LyricTimeline.parse("[00:05.00]<00:06.00>a <00:05.50>b").lines().getFirst();
        assertEquals("a b", line.text());
        assertTrue(line.words().isEmpty());
    }

    @Test
    void positiveOffsetMakesLyricsSooner() {
        LyricTimeline.Line line = LyricTimeline.parse("[offset:+500]\n[00:10.00]<00:10.00>Hi <00:11.00>").lines().getFirst();
        // The +500 is subtracted from both the line start (10000 to 9500) and the trailing tag
        // (11000 to 10500).
        assertEquals(9_500, line.millis());
        assertEquals(10_500, line.explicitEnd());
    }
}
