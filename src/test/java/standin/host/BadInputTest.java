/*
 * Checks how Host treats input lines it can't parse: each is reported as a "bad input: " line in
 * OUTPUT and skipped, and the lines after it still run. By contrast, an exception the game throws
 * while running a well-formed line reaches the caller.
 */
package standin.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A player's typo on the host's input: the line is reported and the client runs on, as it would after a wrong key. */
class BadInputTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void aLineMissingOrMisspellingAWordIsReportedAndTheClientRunsOn() {
        class_310 client = class_310.method_1551();
        Live.run("leave", "join");
        int from = Host.OUTPUT.size();
        Live.run("look 90", "key NOPE", "tick x", "block 1 2", "look 90 0", "tick");
        List<String> said = Host.OUTPUT.subList(from, Host.OUTPUT.size());
        // Exactly the four malformed lines must be reported, in order; "look 90 0" and "tick" must
        // not be.
        assertEquals(List.of("bad input: look 90", "bad input: key NOPE", "bad input: tick x", "bad input: block 1 2"), said.stream().filter(l -> l.startsWith("bad input")).toList());
        // The value read back is 90, the one the valid look line set, so the run carried on past
        // the bad lines.
        assertEquals(90F, client.field_1724.method_36454(), 0.01F);
        Live.run("leave");
    }

    @Test
    void whatTheGameThrowsForALineStillEndsIt() {
        // An id the game can't parse is the game's fault to report, not the host's.
        Live.run("leave", "join");
        assertThrows(RuntimeException.class, () -> Host.input("hold DIAMOND:SWORD:X"));
        Live.run("leave");
    }
}
