// Stand-in for Minecraft 1.21.1's class_332 (Yarn: DrawContext): draws fills and text with java.awt onto a BufferedImage, through its MatrixStack.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public class class_332 {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final class_4587 matrices = new class_4587();
    /** Stand-in: the texts drawn, in order, for reading back what a frame showed. */
    public final java.util.List<String> texts = new java.util.ArrayList<>();

    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
    }

    public int method_51421() { return image.getWidth(); }

    public int method_51443() { return image.getHeight(); }

    public class_4587 method_51448() { return matrices; }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setTransform(matrices.peek());
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        graphics.setTransform(matrices.peek());
        graphics.setPaint(new GradientPaint(0, y1, new Color(colorStart, true), 0, y2, new Color(colorEnd, true)));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * Unlike the game, which draws from its own glyph textures, this draws with a 10-point
     * monospaced AWT font, with the baseline 7 pixels below y and the shadow 1 pixel right and
     * down, so drawn pixels only approximate the game's, while the returned x uses the 6-pixel
     * widths of the text renderer.
     */
    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        texts.add(text);
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        graphics.setTransform(matrices.peek());
        graphics.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
        graphics.drawString(text, x + 1, y + 8);
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + 7);
        return x + renderer.method_1727(text) + 1;
    }

    /** Stand-in: writes what was drawn as a PNG. */
    public void save(Path png) {
        try {
            ImageIO.write(image, "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
