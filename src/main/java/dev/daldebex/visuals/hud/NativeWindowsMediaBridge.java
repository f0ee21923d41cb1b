/*
 * Wraps a native Windows media library through JNA. The library is copied out of the jar into a
 * temp file and loaded once per process, then shared by every bridge. Each bridge opens its own
 * native context, polls it for UTF-8 text or sends integer commands, and releases it on close. The
 * shared Api is created lazily under a class lock, so the first construction pays for the
 * extraction.
 */
package dev.daldebex.visuals.hud;

import com.sun.jna.NativeLibrary;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class NativeWindowsMediaBridge implements AutoCloseable {
	private static Api api;
	/**
	 * Runs before the constructor body, so a load failure surfaces as an IOException from the
	 * constructor, and a null context is rejected there.
	 */
	private final Pointer context = load().media_open();
	private boolean closed;

	private static final class Api {
		private final NativeLibrary library;

		Api(String path) {
			library = NativeLibrary.getInstance(path);
		}

		Pointer media_open() {
			return library.getFunction("media_open").invokePointer(new Object[0]);
		}

		Pointer media_poll(Pointer context) {
			return library.getFunction("media_poll").invokePointer(new Object[] { context });
		}

		void media_close(Pointer context) {
			library.getFunction("media_close").invokeVoid(new Object[] { context });
		}
	}

	private static synchronized Api load() throws IOException {
		if (api != null) return api;
		var arch = System.getProperty("os.arch", "");
		// Only an x64 runtime is accepted, matching the single bundled windows-x64 library.
		if (!arch.equals("amd64") && !arch.equals("x86_64")) throw new IOException("Windows media requires an x64 Java runtime");
		try (var source = NativeWindowsMediaBridge.class.getResourceAsStream("/assets/visualbyquillfox/media/windows-x64/visuals-media.dll")) {
			if (source == null) throw new IOException("Bundled Windows media library is missing");
			var library = Files.createTempFile("visuals-media-", ".dll");
			// The temp copy is deleted when the JVM exits, so the library file lasts as long as
			// the process.
			library.toFile().deleteOnExit();
			Files.copy(source, library, StandardCopyOption.REPLACE_EXISTING);
			try {
				api = new Api(library.toAbsolutePath().toString());
			} catch (LinkageError e) {
				throw new IOException("Cannot load Windows media library", e);
			}
		}
		return api;
	}

	public NativeWindowsMediaBridge() throws IOException {
		if (context == null) throw new IOException("Cannot initialize Windows media connection");
	}

	public String poll() throws IOException {
		if (closed) throw new IOException("Windows media connection is closed");
		var result = api.media_poll(context);
		if (result == null) throw new IOException("Windows media returned an empty response");
		// Reads the native buffer from offset 0 up to its terminating zero byte.
		return result.getString(0, "UTF-8");
	}

	public boolean command(int action) {
		// Once closed this returns false without calling native code; otherwise it is true only
		// when the native side returns 1.
		return !closed && api.library.getFunction("media_command").invokeInt(new Object[] { context, action }) == 1;
	}

	@Override
	public void close() {
		if (!closed) {
			// Set before the native call so that a second close does nothing.
			closed = true;
			api.media_close(context);
		}
	}
}
