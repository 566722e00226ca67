// Stand-in for Minecraft 1.21.1's class_4587 (Yarn: MatrixStack): a stack of 2D affine transforms (z is dropped).
package net.minecraft;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;

public class class_4587 {
    private final ArrayDeque<AffineTransform> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new AffineTransform());
    }

    AffineTransform peek() { return stack.peek(); }

    public void method_22903() { stack.push(new AffineTransform(stack.peek())); }

    public void method_22909() { stack.pop(); }

    public void method_22904(double x, double y, double z) { stack.peek().translate(x, y); }

    public void method_46416(float x, float y, float z) { stack.peek().translate(x, y); }

    public void method_22905(float x, float y, float z) { stack.peek().scale(x, y); }
}
