// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An image in memory: width × height pixels, each read and written as ARGB. */
public class class_1011 implements java.lang.AutoCloseable {
    private final int width, height;
    private int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.width = width;
        this.height = height;
        // The pixels always start at zero here, whatever the third argument; Minecraft leaves them
        // uninitialised when it is false.
        this.pixels = new int[width * height];
    }
    private int index(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        if (x < 0 || y < 0 || x >= width || y >= height)
            throw new IllegalArgumentException(String.format(java.util.Locale.ROOT, "(%s, %s) outside of image bounds (%s, %s)", x, y, width, height));
        return y * width + x;
    }
    public int method_61940(int x, int y) { return pixels[index(x, y)]; }
    public void method_61941(int x, int y, int argb) { pixels[index(x, y)] = argb; }
    public void close() { pixels = null; }
    /** Scales the rectangle (x, y, width, height) of this image onto the whole of target, nearest pixel. */
    public void method_4300(int x, int y, int width, int height, net.minecraft.class_1011 target) {
        index(x, y);
        index(x + width - 1, y + height - 1);
        for (int ty = 0; ty < target.height; ty++)
            for (int tx = 0; tx < target.width; tx++)
                target.method_61941(tx, ty, method_61940(x + tx * width / target.width, y + ty * height / target.height));
    }
    public int method_4307() { return width; }
    public int method_4323() { return height; }
    /** A copy of the pixels, row by row, as ARGB. */
    public int[] method_61942() {
        index(0, 0);
        return pixels.clone();
    }
    /** Decodes a PNG, and only a PNG; the stream is read to its end. */
    public static net.minecraft.class_1011 method_4309(java.io.InputStream in) throws java.io.IOException {
        byte[] bytes = in.readAllBytes();
        byte[] signature = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
        if (bytes.length < 8 || !java.util.Arrays.equals(bytes, 0, 8, signature, 0, 8)) throw new java.io.IOException("Bad PNG Signature");
        java.awt.image.BufferedImage read;
        try {
            read = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
        } catch (RuntimeException e) {
            throw new java.io.IOException("Could not load image: " + e.getMessage(), e);
        }
        if (read == null) throw new java.io.IOException("Could not load image: not a readable image");
        class_1011 image = new class_1011(read.getWidth(), read.getHeight(), false);
        read.getRGB(0, 0, image.width, image.height, image.pixels, 0, image.width);
        return image;
    }
}
