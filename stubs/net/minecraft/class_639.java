// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A server address: host and port, parsed from "host[:port]" (port 25565 when none is given). */
public class class_639 {
    private final String host;
    private final int port;

    private class_639(String host, int port) { this.host = host; this.port = port; }
    public static net.minecraft.class_639 method_2950(java.lang.String a0) {
        String text = a0.trim();
        int colon = text.lastIndexOf(':');
        if (colon > 0 && text.indexOf(':') == colon) {
            try { return new class_639(text.substring(0, colon), Integer.parseInt(text.substring(colon + 1))); }
            catch (NumberFormatException ignored) {}
        }
        // In this stub a port that is not a number makes the whole text the host; Minecraft's
        // parser treats such an address as invalid.
        return new class_639(text, 25565);
    }
    public java.lang.String method_2952() { return host; }
    public int method_2954() { return port; }
}
