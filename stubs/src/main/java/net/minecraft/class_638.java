// Stand-in for Minecraft 1.21.1's class_638 (Yarn: ClientWorld): the client's view of one server world. It reads the server world's
// blocks, holds the client's own entities (its player) and otherwise sees the server world's entities, as spawn packets would show them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    /** Stand-in: the server world this client world shows. */
    public final class_3218 serverWorld;
    private final class_631 chunkManager = new class_631(this);
    private final List<class_742> players = new ArrayList<>();

    public class_638(class_3218 serverWorld) {
        super(serverWorld.method_8503(), serverWorld.method_27983(), true, serverWorld.method_31607(), serverWorld.method_31605());
        this.serverWorld = serverWorld;
    }

    @Override
    public class_2802 method_8398() { return chunkManager; }

    public class_631 method_2935() { return chunkManager; }

    @Override
    public List<class_742> method_18456() { return players; }

    public Iterable<class_1297> method_18112() {
        List<class_1297> all = new ArrayList<>(entities.values());
        all.addAll(players);
        return all;
    }

    @Override
    public class_1297 method_8469(int id) {
        class_1297 own = super.method_8469(id);
        return own != null ? own : serverWorld.method_8469(id);
    }

    @Override
    public class_2680 method_8320(class_2338 pos) { return serverWorld.method_8320(pos); }

    @Override
    public class_3610 method_8316(class_2338 pos) { return serverWorld.method_8316(pos); }

    @Override
    public class_2586 method_8321(class_2338 pos) { return serverWorld.method_8321(pos); }

    public void method_8435(long timeOfDay) { }
}
