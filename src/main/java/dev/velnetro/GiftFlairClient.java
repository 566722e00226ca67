/*
 * While a boost is active, an end-of-tick handler looks up the two ids that BoostMotionClient
 * reports. An id not seen on the previous tick counts as fresh: it gets an immediate, louder
 * voice() and a denser trail(). Other ids get these on fixed cadences. The sound depends on the
 * entity's class, and the particle types depend on whether it is a class_1472. The tick count and
 * last-seen ids are shared statics, while stretch() is evaluated separately per call.
 */
package dev.velnetro;

import java.awt.Color;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1439;
import net.minecraft.class_1472;
import net.minecraft.class_1571;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4760;
import net.minecraft.class_7260;

import org.joml.Vector3f;

/** Client-side sounds and particle trails for the boosted actors. */
public final class GiftFlairClient {
    /**
     * A value of -1 means there is no previous id, so both ids are fresh when a boost begins.
     */
    private static int primary = -1, opponent = -1, ticks;
    static int soundCalls, particleCalls;

    /** Small wobbling scale offset for boosted actors while a boost is active. */
    public static float stretch(class_1297 entity, float tickDelta) {
        // Sine of field_6012 plus tickDelta at half rate gives one cycle per about 12.6 ticks,
        // with amplitude 0.035.
        return BoostMotionClient.isActive() && BoostMotionClient.isActor(entity)
                ? (float) Math.sin((entity.field_6012 + tickDelta) * 0.5) * 0.035F : 0F;
    }

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Resetting the ids makes every actor fresh again when the next boost starts.
            if (!BoostMotionClient.isActive() || client.field_1687 == null) { primary = opponent = -1; return; }
            // When method_1493 is true, the tick ends without advancing ticks or updating the
            // stored ids.
            if (client.method_1493()) return;
            ticks++;
            for (int id : new int[]{BoostMotionClient.actorId(), BoostMotionClient.opponentId()}) {
                var entity = client.field_1687.method_8469(id);
                if (entity == null) continue;
                // Fresh checks against both stored ids, so actor and opponent swapping roles is
                // not fresh.
                boolean fresh = id != primary && id != opponent;
                if (fresh || ticks % 70 == 0) voice(client, entity, fresh);
                // Trails run every 4th counted tick. A fresh entity gets 24 particles only if its
                // first tick also falls on that cadence; otherwise it gets 8.
                if (ticks % 4 == 0) trail(client, entity, fresh ? 24 : 8);
            }
            primary = BoostMotionClient.actorId();
            opponent = BoostMotionClient.opponentId();
        });
    }

    private static void voice(class_310 client,
                              class_1297 entity, boolean fresh) {
        var random = client.field_1687.field_9229;
        // Each class maps to one or two sounds picked by a coin flip. class_7260 always gets the
        // same one, and any other class falls to the final pair.
        var sound = entity instanceof class_1472
                ? (random.method_43056() ? class_3417.field_14603
                : class_3417.field_47198)
                : entity instanceof class_4760
                ? (random.method_43056() ? class_3417.field_22257
                : class_3417.field_22258)
                : entity instanceof class_1571
                ? (random.method_43056() ? class_3417.field_15130
                : class_3417.field_15231)
                : entity instanceof class_7260
                ? class_3417.field_38075
                : entity instanceof class_1439
                ? (random.method_43056() ? class_3417.field_14649
                : class_3417.field_15233)
                : random.method_43056() ? class_3417.field_15174
                : class_3417.field_14562;
        // Fresh calls use volume 0.9 instead of 0.5, and the pitch argument is 0.8 plus up to 0.4
        // from method_43057.
        client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(), sound,
                class_3419.field_15248, fresh ? 0.9F : 0.5F, 0.8F + random.method_43057() * 0.4F, false);
        soundCalls++;
        // Only fresh entities get this second layered sound, whose constant depends on class_1472.
        if (fresh) client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                entity instanceof class_1472
                        ? class_3417.field_26980
                        : class_3417.field_49784,
                class_3419.field_15248, 0.6F, 0.9F + random.method_43057() * 0.3F, false);
    }

    private static void trail(class_310 client,
                              class_1297 entity, int count) {
        boolean positive = entity instanceof class_1472;
        // Rainbow requires method_16914 to be true and the name text to equal exactly "jeb_".
        boolean rainbow = positive && entity.method_16914()
                && entity.method_5797().getString().equals("jeb_");
        for (int i = 0; i < count; i++) {
            // Particles are evenly spaced around the ring, and the whole ring turns 0.12 radians
            // per counted tick; with 8 particles they sit 45 degrees apart.
            double angle = ticks * 0.12 + i * Math.PI * 2 / count;
            // The radius is 0.65 times method_17681, capped at 3.5: 0.9 gives 0.585 and 6 gives
            // 3.5.
            double radius = Math.min(3.5, entity.method_17681() * 0.65);
            // Every third particle uses the alternate type, so a ring of 8 has three of them, at i
            // 0, 3 and 6.
            class_2394 effect = positive
                    ? (i % 3 == 0 ? class_2398.field_50252 : class_2398.field_11204)
                    : (i % 3 == 0 ? class_2398.field_11251 : class_2398.field_11240);
            if (rainbow) {
                // The hue combines the tick drift with ring position and wraps at 1, so one full
                // spectrum spans the ring and shifts slowly over time.
                float hue = (float) ((ticks * 0.007 + (double) i / count) % 1.0);
                int rgb = Color.HSBtoRGB(hue, 0.8F, 1);
                effect = new class_2390(new Vector3f(
                        ((rgb >> 16) & 255) / 255F, ((rgb >> 8) & 255) / 255F, (rgb & 255) / 255F), 1.6F);
            }
            // Height bobs by ±0.6 at twice the angle rate around 45% of method_17682. class_1472
            // particles rise at 0.06 with z velocity -0.09, while others rise at 0.02 with z
            // velocity 0.09.
            client.field_1687.method_8406(effect,
                    entity.method_23317() + Math.cos(angle) * radius,
                    entity.method_23318() + entity.method_17682() * 0.45 + Math.sin(angle * 2) * 0.6,
                    entity.method_23321() + Math.sin(angle) * radius,
                    Math.cos(angle) * 0.025, positive ? 0.06 : 0.02, positive ? -0.09 : 0.09);
            particleCalls++;
        }
    }

    private GiftFlairClient() {}
}
