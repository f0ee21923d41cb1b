// Stand-in launcher part (not shipped): when the stand-in for the mod's Windows media library is asked for
// with -Dvisuals.media.track=FILE, hands the track file to that library and lets the mod see Windows.
// JNA and LWJGL read the real os.name first, so their own native start is not touched.
package standin.launch;

import com.sun.jna.NativeLibrary;
import java.nio.file.Path;

final class MediaStandIn {
    private MediaStandIn() {}

    static void prepare() {
        String track = System.getProperty("visuals.media.track");
        if (track == null) return;
        NativeLibrary.getInstance("c").getFunction("setenv").invokeInt(new Object[] {"VISUALS_MEDIA_TRACK", Path.of(track).toAbsolutePath().toString(), 1});
        org.lwjgl.system.Platform.get();
        System.setProperty("os.name", "Windows 11");
    }
}
