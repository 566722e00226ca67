// Stand-in for Fabric API's PayloadTypeRegistry (the real one is not served by Maven Central).
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import net.fabricmc.fabric.impl.networking.PlayLink;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry(PlayLink.S2C_CODECS);
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry(PlayLink.C2S_CODECS);
    private final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs;

    private PayloadTypeRegistry(Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs) {
        this.codecs = codecs;
    }

    public static PayloadTypeRegistry playS2C() {
        return S2C;
    }

    public static PayloadTypeRegistry playC2S() {
        return C2S;
    }

    /**
     * Fabric's register returns the registered payload type, but this stub returns nothing; a
     * duplicate id still throws IllegalArgumentException, as in Fabric.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
        if (codecs.putIfAbsent(id, codec) != null) throw new IllegalArgumentException("Payload type " + id + " is already registered");
    }
}
