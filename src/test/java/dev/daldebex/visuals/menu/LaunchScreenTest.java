/*
 * Starts Host in a separate JVM so the game goes through its start and loading overlay from the
 * beginning. The test feeds Host a tick and a quit, and stamps the first time each of its output
 * lines is read. It checks that the overlay stayed up for at least six seconds and that the stop
 * came after the overlay closed.
 */
package dev.daldebex.visuals.menu;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.host.Host;

/** At start the game loads its resources under the loading overlay; the mod's launch screen holds it for its six seconds, then it goes. */
class LaunchScreenTest {
    @Test
    void theLaunchScreenShowsAtStartThenGoesBeforeTheInput(@TempDir Path config) throws Exception {
        // The same java binary runs Host as its main class, with the agent jar, a temporary config
        // folder and this test's class path; stderr is discarded, so only stdout lines are read.
        Process host = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(),
                "-javaagent:target/standin-agent.jar", "--add-opens", "java.base/java.lang=ALL-UNNAMED",
                "-Dfabric.configDir=" + config, "-cp", System.getProperty("java.class.path"), Host.class.getName())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // A start that never leaves the loading overlay is ended, so the checks below fail instead of waiting.
        CompletableFuture.delayedExecutor(60, TimeUnit.SECONDS).execute(host::destroy);
        // Both commands are written at once and the stream is closed, so Host has nothing more to
        // read after quit.
        host.getOutputStream().write("tick\nquit\n".getBytes(StandardCharsets.UTF_8));
        host.getOutputStream().close();
        Map<String, Long> at = new HashMap<>();
        try (BufferedReader out = host.inputReader()) {
            // putIfAbsent keeps the first time each line is read here, so a repeated line does not
            // move its stamp.
            for (String line; (line = out.readLine()) != null; ) at.putIfAbsent(line, System.nanoTime());
        }
        // waitFor returns false if the process is still running after 60 seconds.
        assertTrue(host.waitFor(60, TimeUnit.SECONDS));
        assertTrue(at.containsKey("overlay: class_425") && at.containsKey("overlay closed"), at.keySet().toString());
        long shown = at.get("overlay closed") - at.get("overlay: class_425");
        assertTrue(shown >= TimeUnit.SECONDS.toNanos(6), shown + " ns");
        // "stopped" read after "overlay closed" shows that the quit only took effect once the
        // overlay had gone.
        assertTrue(at.get("stopped") > at.get("overlay closed"));
    }
}
