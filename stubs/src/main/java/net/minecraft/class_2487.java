// Stand-in for Minecraft 1.21.1's class_2487 (Yarn: NbtCompound): a typed map; getters give 0, "" or empty when absent.
// In a file it is readable lines "key type value" in place of the game's binary NBT.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;

public class class_2487 {
    private final Map<String, Object> entries = new HashMap<>();

    public void method_10569(String key, int value) { entries.put(key, value); }
    public void method_10544(String key, long value) { entries.put(key, value); }
    public void method_10548(String key, float value) { entries.put(key, value); }
    public void method_10549(String key, double value) { entries.put(key, value); }
    public void method_10556(String key, boolean value) { entries.put(key, (byte) (value ? 1 : 0)); }
    public void method_10582(String key, String value) { entries.put(key, value); }
    public void method_10564(String key, long[] value) { entries.put(key, value); }
    /**
     * The UUID is kept as a UUID object, whereas Minecraft stores an array of four ints, so only
     * values put this way satisfy method_25928 and method_25926.
     */
    public void method_25927(String key, UUID value) { entries.put(key, value); }

    public int method_10550(String key) { return entries.get(key) instanceof Number n ? n.intValue() : 0; }
    public long method_10537(String key) { return entries.get(key) instanceof Number n ? n.longValue() : 0L; }
    public float method_10583(String key) { return entries.get(key) instanceof Number n ? n.floatValue() : 0f; }
    public double method_10574(String key) { return entries.get(key) instanceof Number n ? n.doubleValue() : 0.0; }
    public boolean method_10577(String key) { return entries.get(key) instanceof Number n && n.byteValue() != 0; }
    public String method_10558(String key) { return entries.get(key) instanceof String s ? s : ""; }
    public long[] method_10565(String key) { return entries.get(key) instanceof long[] a ? a : new long[0]; }

    public UUID method_25926(String key) {
        if (entries.get(key) instanceof UUID uuid) return uuid;
        throw new IllegalArgumentException("No UUID under " + key);
    }

    public boolean method_25928(String key) { return entries.get(key) instanceof UUID; }
    public boolean method_10545(String key) { return entries.containsKey(key); }
    public void method_10551(String key) { entries.remove(key); }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key,
                value instanceof long[] a ? a.clone() : value instanceof class_2487 c ? c.method_10553() : value));
        return copy;
    }

    /** Stand-in hook: writes the compound as lines "key type value" (strings and arrays in JSON). */
    public void write(Path file) {
        StringBuilder text = new StringBuilder();
        new TreeMap<>(entries).forEach((key, value) -> text.append(key).append(' ').append(switch (value) {
            case String s -> "String " + new JsonPrimitive(s);
            case long[] a -> "long[] " + Arrays.toString(a);
            default -> value.getClass().getSimpleName() + " " + value;
        }).append('\n'));
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    /** Stand-in hook: reads a compound that {@link #write} wrote. */
    public static class_2487 read(Path file) {
        class_2487 nbt = new class_2487();
        try {
            for (String line : Files.readAllLines(file)) {
                String[] part = line.split(" ", 3);
                nbt.entries.put(part[0], switch (part[1]) {
                    case "Integer" -> Integer.valueOf(part[2]);
                    case "Long" -> Long.valueOf(part[2]);
                    case "Float" -> Float.valueOf(part[2]);
                    case "Double" -> Double.valueOf(part[2]);
                    case "Byte" -> Byte.valueOf(part[2]);
                    case "UUID" -> UUID.fromString(part[2]);
                    case "String" -> JsonParser.parseString(part[2]).getAsString();
                    case "long[]" -> new Gson().fromJson(part[2], long[].class);
                    default -> throw new IOException("Unknown NBT type in " + file + ": " + line);
                });
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        return nbt;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof class_2487 nbt) || !entries.keySet().equals(nbt.entries.keySet())) return false;
        for (String key : entries.keySet()) if (!Objects.deepEquals(entries.get(key), nbt.entries.get(key))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (Map.Entry<String, Object> e : entries.entrySet())
            hash += e.getKey().hashCode() ^ java.util.Arrays.deepHashCode(new Object[] {e.getValue()});
        return hash;
    }
}
