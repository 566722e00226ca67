// Stand-in for Minecraft 1.21.1's class_2828 (Yarn: PlayerMoveC2SPacket): the client player's position, handed to the server's handler.
package net.minecraft;

public abstract class class_2828 implements class_2596<class_2792> {
    protected final double field_12889;
    protected final double field_12886;
    protected final double field_12884;
    protected final boolean field_29179;

    protected class_2828(double x, double y, double z, boolean onGround) {
        field_12889 = x;
        field_12886 = y;
        field_12884 = z;
        field_29179 = onGround;
    }

    @Override
    public void method_11054(class_2792 listener) { listener.method_12063(this); }

    /** Stand-in for PositionAndOnGround: a move without a turn. */
    public static class class_2829 extends class_2828 {
        public class_2829(double x, double y, double z, boolean onGround) {
            super(x, y, z, onGround);
        }
    }
}
