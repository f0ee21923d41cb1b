/*
 * Parses LRC text, with optional per-word <mm:ss> stamps, into an immutable list of lines sorted
 * by start, then answers timing queries on it. indexAt finds the active line, endAt decides when
 * that line stops, and wordsAt yields per-word intervals, taken from parsed word stamps or spread
 * over the line by token weight. tokens and weight feed both endAt's fallback lengths and that
 * spreading, so changing them shifts both.
 */
package dev.daldebex.visuals.hud.lyrics;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Immutable lyric timeline using normalised LRC file syntax. */
public record LyricTimeline(List<Line> lines) {

    /**
     * Line stamp such as [01:02.5]: minutes take one to three digits, seconds exactly two, and the
     * optional fraction may follow a dot or a colon.
     */
    private static final Pattern TIME = Pattern.compile("\\[(\\d{1,3}):(\\d{2})(?:[.:](\\d{1,3}))?]");
    private static final Pattern WORD_TIME = Pattern.compile("<(\\d{1,3}):(\\d{2})(?:[.:](\\d{1,3}))?>");
    private static final Pattern OFFSET = Pattern.compile("\\[offset:([+-]?\\d+)]", Pattern.CASE_INSENSITIVE);

    /** Enhanced-LRC word. {@code end < 0} means exact/derived end was unavailable. */
    public record Word(long start, long end, String text, boolean exact) {
        /**
         * The divisor is at least 1, so an open-ended word (end -1) jumps straight from 0 to 1 at
         * its start.
         */
        public double progress(long time) {
            return Math.clamp((double)(time - start) / Math.max(1, end - start), 0, 1);
        }
    }

    /** {@code explicitEnd < 0} means the end must be derived from timestamps. */
    public record Line(long millis, String text, List<Word> words, long explicitEnd) {
        public Line(long millis, String text) {
            this(millis, text, List.of(), -1);
        }

        public Line {
            words = List.copyOf(words);
        }
    }

    public LyricTimeline {
        lines = List.copyOf(lines);
    }

    private static long stamp(String minutes, String seconds, String fraction) {
        // Seconds of 60 or more give -1 for callers to skip; the fraction is padded to
        // milliseconds, so [01:02.5] is 60000 + 2000 + 500 = 62500 and .12 is 120.
        if (Integer.parseInt(seconds) >= 60)
            return -1;
        return Long.parseLong(minutes) * 60_000 + Long.parseLong(seconds) * 1_000L + (fraction == null ? 0 : Integer.parseInt((fraction + "000").substring(0, 3)));
    }

    private static String clean(String s) {
        return s.replaceAll("<[^>]*>", "").replaceAll("[\\p{Cntrl}§]", "").strip();
    }

    public static LyricTimeline parse(String lrc) {
        if (lrc == null || lrc.length() > 500_000) return new LyricTimeline(List.of());
        long offset = 0;
        Matcher om = OFFSET.matcher(lrc);
        if (om.find()) try {
            // Clamped to ±60 s and subtracted from every stamp, so +500 shows lyrics half a second
            // earlier; a value too large for a long leaves 0.
            offset = Math.clamp(Long.parseLong(om.group(1)), -60_000, 60_000);
        } catch (NumberFormatException ignored) {
        }

        // Keyed by adjusted start, so output comes out sorted and a later line with the same start
        // replaces an earlier one.
        TreeMap<Long, Line> result = new TreeMap<>();
        for (String physical : lrc.split("\\R")) {
            Matcher m = TIME.matcher(physical);
            List<Long> starts = new ArrayList<>();
            int last = 0;
            // Each valid stamp is a start, so [00:10][00:50]Chorus gives two lines; the text
            // begins after the last valid stamp.
            while (m.find()) {
                long time = stamp(m.group(1), m.group(2), m.group(3));
                if (time >= 0) {
                    starts.add(time);
                    last = m.end();
                }
            }
            if (starts.isEmpty())
                continue;
            String tagged = physical.substring(last);
            String body = clean(tagged);
            // Capped at 500 code points without splitting a surrogate pair.
            if (body.length() > 500)
                body = body.substring(0, body.offsetByCodePoints(0, Math.min(500, body.codePointCount(0, body.length()))));
            for (long rawStart : starts) {
                long start = Math.max(0, rawStart - offset);
                // Word stamps shift with each line copy: in the second copy of [00:10][00:50],
                // they move by 40000 ms.
                long delta = rawStart - offset - starts.getFirst();
                List<Word> words = new ArrayList<>();
                long previous = -1;
                long explicitEnd = -1;
                int previousEnd = 0;
                boolean valid = true;
                Matcher wm = WORD_TIME.matcher(tagged);
                while (wm.find()) {
                    long wordTime = stamp(wm.group(1), wm.group(2), wm.group(3));
                    if (wordTime < 0)
                        wordTime = -1;
                    else
                        wordTime = Math.max(0, wordTime + delta);
                    String text = clean(tagged.substring(previousEnd, wm.start()));
                    // A stamp before the line start or the previous stamp, or a word with no
                    // positive length, drops all word timing for this copy.
                    if (wordTime < start || wordTime < previous || !text.isBlank() && wordTime <= Math.max(start, previous)) {
                        valid = false;
                        break;
                    }
                    if (!text.isBlank())
                        words.add(new Word(previous < 0 ? start : previous, wordTime, text, previous >= 0));
                    previous = wordTime;
                    previousEnd = wm.end();
                }
                if (valid && previous >= 0) {
                    String suffix = clean(tagged.substring(previousEnd));
                    // Trailing text gets an open end for endAt to settle; with none, the last
                    // stamp becomes the line's end.
                    if (!suffix.isBlank())
                        words.add(new Word(previous, -1, suffix, true));
                    else
                        explicitEnd = previous;
                    // True only when body was truncated; the word texts would then not match it,
                    // so the line falls back to untimed.
                    if (!clean(tagged).equals(body)) {
                        words.clear();
                        explicitEnd = -1;
                    }
                } else {
                    words.clear();
                    explicitEnd = -1;
                }
                result.put(start, new Line(start, body, words, explicitEnd));
            }
            // Checked once per physical line, so many stamps on one line can carry the count
            // slightly past 5000.
            if (result.size() > 5_000)
                break;
        }
        return new LyricTimeline(new ArrayList<>(result.values()));
    }

    /**
     * Finds the last line starting at or before time, or -1 before the first line or on an empty
     * timeline.
     */
    public int indexAt(long time) {
        int lo = 0, hi = lines.size() - 1, found = -1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (lines.get(mid).millis <= time) {
                found = mid;
                lo = mid + 1;
            } else
                hi = mid - 1;
        }
        return found;
    }

    public long endAt(int index, long trackDuration) {
        Line line = lines.get(index);
        // The last line ends at the track end if that is later, else 4 s after it starts.
        long next = index + 1 < lines.size() ? lines.get(index + 1).millis : trackDuration > line.millis ? trackDuration : line.millis + 4_000;
        if (trackDuration > 0)
            next = Math.min(next, trackDuration);
        if (line.explicitEnd >= line.millis)
            next = Math.min(next, line.explicitEnd);
        // Gaps over 12 s are cut to 650 ms per token, kept within 2.5–12 s: five tokens give 3250
        // ms.
        if (line.words.isEmpty() && next - line.millis > 12_000)
            next = line.millis + Math.min(12_000, Math.max(2_500, tokens(line.text).size() * 650L));
        else if (!line.words.isEmpty() && line.explicitEnd < 0) {
            Word last = line.words.getLast();
            if (last.end < 0 && next - last.start > 12_000)
                next = last.start + Math.min(12_000, Math.max(2_500, tokens(last.text).size() * 650L));
        }
        return Math.max(line.millis, next);
    }

    /** Exact timings where present, otherwise deterministic phrase weighting. */
    public List<Word> wordsAt(int index, long trackDuration) {
        if (index < 0 || index >= lines.size())
            return List.of();
        Line line = lines.get(index);
        long end = endAt(index, trackDuration);
        if (line.text.isBlank() || end <= line.millis)
            return List.of();
        List<Word> out = new ArrayList<>();
        if (line.words.isEmpty()) {
            distribute(out, line.text, line.millis, end, false);
            return List.copyOf(out);
        }
        for (Word word : line.words) {
            // An open end takes the line end, and words starting at or after that end are dropped.
            long wordEnd = Math.min(end, word.end < 0 ? end : word.end);
            if (word.start >= wordEnd)
                continue;
            // Exact only when the word's end came from a stamp.
            distribute(out, word.text, word.start, wordEnd, word.exact && word.end >= 0);
        }
        return List.copyOf(out);
    }

    static List<String> tokens(String text) {
        if (text.isBlank())
            return List.of();
        // Unspaced Han or kana text splits per grapheme so each character can be timed; all other
        // text splits on whitespace.
        if (!text.matches(".*\\s.*") && text.codePoints().anyMatch(codepoint -> Character.UnicodeScript.of(codepoint) == Character.UnicodeScript.HAN || Character.UnicodeScript.of(codepoint) == Character.UnicodeScript.HIRAGANA || Character.UnicodeScript.of(codepoint) == Character.UnicodeScript.KATAKANA)) {
            BreakIterator it = BreakIterator.getCharacterInstance(Locale.ROOT);
            it.setText(text);
            List<String> out = new ArrayList<>();
            int begin = it.first();
            for (int end = it.next(); end != BreakIterator.DONE; begin = end, end = it.next())
                out.add(text.substring(begin, end));
            return out;
        }
        return List.of(text.strip().split("\\s+"));
    }

    private static double weight(String token) {
        int letters = (int)token.codePoints().filter(Character::isLetterOrDigit).count();
        // Square root of letters and digits, at least 1, plus 0.35 for trailing punctuation:
        // hello, scores about 2.24 + 0.35 = 2.59.
        return Math.max(1, Math.sqrt(letters)) + (token.matches(".*[,.!?;:]$") ? 0.35 : 0);
    }

    private static void distribute(List<Word> out, String text, long start, long end, boolean exact) {
        List<String> tokens = tokens(text);
        double total = tokens.stream().mapToDouble(LyricTimeline::weight).sum(), consumed = 0;
        for (int i = 0; i < tokens.size(); i++) {
            String token = tokens.get(i);
            // Bounds are rounded cumulative weight shares: hi there over 0–1000 weighs 1.414 and
            // 2.236, giving 0–387 and 387–1000.
            long wordStart = start + Math.round((end - start) * consumed / total);
            consumed += weight(token);
            // The last token absorbs rounding, each word lasts at least 1 ms, and only a
            // single-token piece keeps the exact flag.
            long wordEnd = i + 1 == tokens.size() ? end : start + Math.round((end - start) * consumed / total);
            out.add(new Word(wordStart, Math.max(wordStart + 1, wordEnd), token, exact && tokens.size() == 1));
        }
    }
}
