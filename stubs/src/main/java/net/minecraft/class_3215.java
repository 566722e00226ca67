// Stand-in for Minecraft 1.21.1's class_3215 (Yarn: ServerChunkManager): keeps every chunk it made; a missing chunk
// is made on demand and filled by the generator. Tickets do nothing: no chunk is ever unloaded.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;

public class class_3215 extends class_2802 {
    public final class_3898 field_17254;
    private final class_3218 world;
    private final class_2794 generator;
    private final class_3227 lightingProvider = new class_3227();
    final Map<Long, class_2818> chunks = new HashMap<>();

    public class_3215(class_3218 world, class_2794 generator) {
        this.world = world;
        this.generator = generator;
        field_17254 = new class_3898(world);
    }

    public class_2794 method_12129() { return generator; }
    public class_3227 method_17293() { return lightingProvider; }

    @Override
    public class_2791 method_12121(int x, int z, class_2806 status, boolean create) {
        long key = class_1923.method_8331(x, z);
        class_2818 chunk = chunks.get(key);
        if (chunk == null && create) {
            chunk = new class_2818(world, new class_1923(x, z));
            generator.fillChunk(chunk, world.method_8412());
            chunks.put(key, chunk);
            ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(world, chunk);
        }
        return chunk;
    }

    public CompletableFuture<class_9259<class_2791>> method_17299(int x, int z, class_2806 status, boolean create) {
        return CompletableFuture.completedFuture(class_9259.method_57124(method_12121(x, z, status, create)));
    }

    public <T> void method_17297(class_3230<T> type, class_1923 pos, int radius, T argument) { }

    public <T> void method_17300(class_3230<T> type, class_1923 pos, int radius, T argument) { }
}
