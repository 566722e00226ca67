// Stand-in for Minecraft 1.21.1's class_1011 (Yarn: NativeImage): an image held in a BufferedImage, read and written with javax.imageio.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    final BufferedImage image;

    class_1011(BufferedImage image) {
        this.image = image;
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage read = ImageIO.read(stream);
        if (read == null) throw new IOException("Not a readable image");
        return new class_1011(read);
    }

    public int method_4307() { return image.getWidth(); }

    public int method_4323() { return image.getHeight(); }

    public void method_4314(Path path) throws IOException {
        ImageIO.write(image, "png", path.toFile());
    }

    /**
     * Frees nothing in this stub, whereas NativeImage releases its native pixel memory on close.
     */
    @Override
    public void close() { }
}
