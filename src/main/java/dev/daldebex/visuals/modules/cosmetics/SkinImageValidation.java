/*
 * Rejects a skin file by throwing an IOException unless it is a regular file of at most MAX_BYTES
 * whose first 24 bytes hold a PNG signature and an IHDR chunk declaring 64 by 64. validate returns
 * normally on success and has no other result, so callers decode the file only after it returns.
 */
package dev.daldebex.visuals.modules.cosmetics;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Cheap checks on a skin file before anything decodes it: a regular file of at most 1 MB that
 * starts like a 64 x 64 PNG. Only the first 24 bytes are read, so an oversized image is refused
 * without allocating it.
 */
public final class SkinImageValidation {
    private static final long MAX_BYTES = 1_048_576L;
    private static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    public static void validate(Path file) throws IOException {
        if (!Files.isRegularFile(file)) throw new IOException("Skin file not found.");
        // The size is checked before the file is opened, so a 2 MB file fails here without a
        // single byte being read.
        if (Files.size(file) > MAX_BYTES) throw new IOException("Skin file is larger than 1 MB.");
        byte[] head;
        try (InputStream in = Files.newInputStream(file)) { head = in.readNBytes(24); }
        // The PNG signature, then the IHDR chunk: 4 length bytes, "IHDR", width and height.
        if (head.length < 24 || !Arrays.equals(head, 0, 8, SIGNATURE, 0, 8)
                || !new String(head, 12, 4, StandardCharsets.US_ASCII).equals("IHDR")) throw new IOException("Not a PNG image.");
        ByteBuffer header = ByteBuffer.wrap(head);
        // ByteBuffer reads big-endian by default, which matches the byte order PNG uses. A 64 x 32
        // image, with height 32 at offset 20, is refused here.
        if (header.getInt(16) != 64 || header.getInt(20) != 64) throw new IOException("Use a 64 x 64 PNG skin");
    }

    private SkinImageValidation() {}
}
