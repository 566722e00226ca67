// Stand-in for Minecraft 1.21.1's class_3215 (Yarn: ServerChunkManager): keeps every chunk it made; a missing chunk
// is made on demand, from the chunk file when saved there, else filled by the generator. Tickets do nothing: no chunk
// is ever unloaded. Saving writes the chunks' sections (as the chunk packet encodes them) to the chunk file.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;

public class class_3215 extends class_2802 {
    public final class_3898 field_17254;
    private final class_3218 world;
    private final class_2794 generator;
    private final class_3227 lightingProvider = new class_3227();
    final Map<Long, class_2818> chunks = new HashMap<>();
    private final File file;
    private final Map<Long, byte[]> saved = new HashMap<>();

    public class_3215(class_3218 world, class_2794 generator, File file) {
        this.world = world;
        this.generator = generator;
        this.file = file;
        field_17254 = new class_3898(world);
        if (file.exists()) try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            while (true) {
                long key;
                try { key = in.readLong(); } catch (EOFException end) { break; }
                saved.put(key, in.readNBytes(in.readInt()));
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    /** Stand-in hook: writes every chunk, made or still only saved, to the chunk file. */
    void save() {
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            Map<Long, byte[]> all = new HashMap<>(saved);
            chunks.forEach((key, chunk) -> {
                ByteBuf buf = Unpooled.buffer();
                for (class_2826 section : chunk.sections) section.method_12257(new class_2540(buf));
                all.put(key, ByteBufUtil.getBytes(buf));
            });
            for (Map.Entry<Long, byte[]> entry : all.entrySet()) {
                out.writeLong(entry.getKey());
                out.writeInt(entry.getValue().length);
                out.write(entry.getValue());
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    public class_2794 method_12129() { return generator; }
    public class_3227 method_17293() { return lightingProvider; }

    /**
     * The status argument is ignored here: whatever status is asked, the chunk comes back fully
     * filled, whereas the game's chunk manager loads or generates a chunk only up to at least the
     * requested status.
     */
    @Override
    public class_2791 method_12121(int x, int z, class_2806 status, boolean create) {
        long key = class_1923.method_8331(x, z);
        class_2818 chunk = chunks.get(key);
        if (chunk == null && create) {
            chunk = new class_2818(world, new class_1923(x, z));
            if (saved.containsKey(key)) {
                class_2540 buf = new class_2540(Unpooled.wrappedBuffer(saved.get(key)));
                for (class_2826 section : chunk.sections) section.method_12258(buf);
                class_2902.method_16684(chunk, class_2806.field_12803.method_12160());
            } else generator.fillChunk(chunk, world.method_8412());
            chunks.put(key, chunk);
            ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(world, chunk);
        }
        return chunk;
    }

    /**
     * The future is already complete when returned, because the chunk is made at once on the
     * calling thread; the game's manager can return a future that completes later, after loading
     * or generation.
     */
    public CompletableFuture<class_9259<class_2791>> method_17299(int x, int z, class_2806 status, boolean create) {
        return CompletableFuture.completedFuture(class_9259.method_57124(method_12121(x, z, status, create)));
    }

    public <T> void method_17297(class_3230<T> type, class_1923 pos, int radius, T argument) { }

    public <T> void method_17300(class_3230<T> type, class_1923 pos, int radius, T argument) { }
}
