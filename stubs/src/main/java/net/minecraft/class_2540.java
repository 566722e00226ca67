// Stand-in for Minecraft 1.21.1's class_2540 (Yarn: PacketByteBuf): Minecraft's encodings over a netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public class_2540 method_10804(int value) {
        while ((value & -128) != 0) {
            buf.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int i = 0; ; i++) {
            if (i == 5) throw new IllegalArgumentException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 127) << i * 7;
            if ((b & 128) == 0) return value;
        }
    }

    public class_2540 method_10791(long value) {
        while ((value & -128L) != 0L) {
            buf.writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        buf.writeByte((int) value);
        return this;
    }

    public long method_10792() {
        long value = 0L;
        for (int i = 0; ; i++) {
            if (i == 10) throw new IllegalArgumentException("VarLong too big");
            byte b = buf.readByte();
            value |= (long) (b & 127) << i * 7;
            if ((b & 128) == 0) return value;
        }
    }

    public class_2540 method_10788(String string, int maxLength) {
        if (string.length() > maxLength)
            throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    public String method_10800(int maxLength) {
        int bytes = method_10816();
        if (bytes < 0 || bytes > maxLength * 3)
            throw new IllegalArgumentException("The received encoded string buffer length is not allowed (" + bytes + " > " + maxLength * 3 + ")");
        String string = buf.readCharSequence(bytes, StandardCharsets.UTF_8).toString();
        if (string.length() > maxLength)
            throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + string.length() + " > " + maxLength + ")");
        return string;
    }

    public class_2540 method_10789(long[] array) {
        method_10804(array.length);
        for (long value : array) buf.writeLong(value);
        return this;
    }

    public long[] method_10809(long[] into, int maxSize) {
        int size = method_10816();
        if (into == null || into.length != size) {
            if (size > maxSize) throw new IllegalArgumentException("LongArray with size " + size + " is bigger than allowed " + maxSize);
            into = new long[size];
        }
        for (int i = 0; i < into.length; i++) into[i] = buf.readLong();
        return into;
    }

    public class_2540 method_52964(boolean value) { buf.writeBoolean(value); return this; }
    public boolean readBoolean() { return buf.readBoolean(); }
    public class_2540 method_52941(float value) { buf.writeFloat(value); return this; }
    public float readFloat() { return buf.readFloat(); }
    public class_2540 method_52940(double value) { buf.writeDouble(value); return this; }
    public double readDouble() { return buf.readDouble(); }
    public short readUnsignedByte() { return buf.readUnsignedByte(); }
    public boolean isReadable() { return buf.isReadable(); }
    public boolean release() { return buf.release(); }
    public class_2540 method_52931() { buf.clear(); return this; }
}
