/*
 * Plays a hammer animation for each viewer name the server sends. Packets append names to a
 * bounded queue. An end-of-tick handler starts the next name when idle, fires the impact sounds
 * and particles once, and ends the animation after six seconds. The world-render and HUD callbacks
 * draw the falling hammer and a caption, and squash() gives a vertical scale; all three read the
 * same phase() clock. Leaving the follow camera or disconnecting clears the queue and stops the
 * current animation.
 */
package dev.velnetro;

import java.util.ArrayDeque;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

/** Client-side ban-hammer visual, queued from server packets. */
public final class BonkClient {
	private static final ArrayDeque<String> queue = new ArrayDeque<>();
	/**
	 * nanoTime at which the current animation began; 0 means idle, which makes age() return -1 and
	 * active() false.
	 */
	private static long began;
	private static String viewer;
	private static boolean hit;
	/**
	 * Package-visible counters, raised by noteFlatFrame, by each hammer frame drawn and by each
	 * impact; nothing here resets them.
	 */
	static int flatFrames;
	static int hammerFrames;
	static int impacts;

	public static void noteFlatFrame() {
		flatFrames++;
	}

	public static double age() {
		return began == 0 ? -1 : (System.nanoTime() - began) / 1_000_000_000.0;
	}

	private static double phase() {
		// Phase runs at half real speed, so the six-second lifetime spans phases 0 to 3.
		return age() / 2.0;
	}

	/** A sharp client-local landing squash with a quick springy recovery. */
	public static float squash() {
		double t = phase();
		// Trace: t=0.585 gives 1-0.925*0.5=0.5375; from 0.65 to 2.3 the scale holds 0.075; at
		// t=2.65, p=0.5 gives 0.075+0.4625+0.18=0.7175; at t=3.0 it is back to 1.
		if (t < 0.52 || t >= 3.0) return 1;
		if (t < 0.65) return (float) (1 - 0.925 * Math.min(1, (t - 0.52) / 0.13));
		if (t < 2.3) return 0.075f;
		double p = (t - 2.3) / 0.7;
		return (float) (0.075 + 0.925 * p + 0.18 * Math.sin(p * Math.PI));
	}

	public static boolean active() {
		return began != 0 && FollowCameraClient.isActive();
	}

	/** Starts one deterministic visual without consuming the server ledger or packet queue. */
	static void testStart(String name, double age) {
		// Leaves the queue alone; clearing hit lets the impact fire again once phase reaches 0.55.
		viewer = name;
		began = System.nanoTime() - (long) (age * 1_000_000_000.0);
		hit = false;
	}

	public static void init() {
		ClientPlayNetworking.registerGlobalReceiver(BonkPayload.ID, (payload, context) -> context.client()
				.execute(() -> {
					// Runs on the client thread; names arriving while 64 are pending are dropped.
					if (queue.size() < 64) queue.addLast(payload.viewer());
				}));
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
			queue.clear();
			began = 0;
			viewer = null;
		});
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			if (!FollowCameraClient.isActive()) {
				// viewer is kept here, but the HUD shows it only while active() holds.
				began = 0;
				queue.clear();
				return;
			}
			// Returns before the lifetime check and dequeue; because age() uses wall-clock
			// nanoTime, a running animation still advances while this returns early.
			if (client.method_1493()) return;
			// Six seconds is phase 3.0, where squash() is back to 1.
			if (began != 0 && age() >= 6.0) {
				began = 0;
				viewer = null;
			}
			if (began == 0 && !queue.isEmpty()) {
				viewer = queue.removeFirst();
				began = System.nanoTime();
				hit = false;
			}
			// hit makes the sounds and the 28 particles fire once per animation. The 0.55
			// threshold is the phase at which the drop term in the render callback reaches 0.
			if (active() && !hit && phase() >= 0.55) {
				hit = true;
				impacts++;
				client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(),
						client.field_1724.method_23321(), class_3417.field_49924, class_3419.field_15248, 1.2f,
						0.85f + client.field_1687.field_9229.method_43057() * 0.3f, false);
				client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(),
						client.field_1724.method_23321(), class_3417.field_14833, class_3419.field_15248, 0.7f, 0.7f,
						false);
				for (int i = 0; i < 28; i++) {
					// Angles are spaced 2π/28 apart on a ring of radius 0.7 with outward speed
					// 0.18; i = 0, 3, 6 … use field_11205.
					double a = i * Math.PI * 2 / 28;
					client.field_1687.method_8406(i % 3 == 0 ? class_2398.field_11205 : class_2398.field_11204,
							client.field_1724.method_23317() + Math.cos(a) * 0.7, client.field_1724.method_23318() + 0.15,
							client.field_1724.method_23321() + Math.sin(a) * 0.7, Math.cos(a) * 0.18, 0.04,
							Math.sin(a) * 0.18);
				}
			}
		});
		WorldRenderEvents.AFTER_ENTITIES.register(context -> {
			if (!active() || context.matrixStack() == null || context.consumers() == null) return;
			class_310 client = class_310.method_1551();
			class_4587 matrices = context.matrixStack();
			class_243 camera = context.camera().method_19326();
			float delta = context.tickCounter().method_60637(false);
			// Blends the previous-tick fields with the current position by delta, so the hammer
			// follows the player smoothly between ticks.
			double x = class_3532.method_16436(delta, client.field_1724.field_6014, client.field_1724.method_23317());
			double y = class_3532.method_16436(delta, client.field_1724.field_6036, client.field_1724.method_23318());
			double z = class_3532.method_16436(delta, client.field_1724.field_5969, client.field_1724.method_23321());
			double t = phase();
			// The hammer starts 12 blocks higher and eases down quadratically; at t=0.275 the drop
			// is 12*0.25=3, and from 0.55 on it is 0.
			double drop = t < 0.55 ? 12.0 * Math.pow(1.0 - Math.max(0.0, t) / 0.55, 2.0) : 0.0;
			// Lift rises from 0 to 1.2 between phases 0.75 and 1.15, then adds 3 per phase unit
			// after 2.3; at t=2.6 it is 1.2+0.9=2.1.
			double lift = Math.min(1.0, Math.max(0.0, (t - 0.75) / 0.4)) * 1.2 + (t > 2.3 ? (t - 2.3) * 3.0 : 0.0);
			matrices.method_22903();
			matrices.method_22904(x - camera.field_1352, y - camera.field_1351 + 2.8 + drop + lift, z - camera.field_1350);
			// Three scaled block models make up the handle and the head, placed relative to an
			// origin 2.8 above the player plus drop and lift.
			cube(client, matrices, context.consumers(), class_2246.field_10010, -0.13, -2.2, -0.13, 0.26f, 2.3f, 0.26f);
			cube(client, matrices, context.consumers(), class_2246.field_10085, -1.4, -2.6, -0.5, 2.8f, 0.8f, 1.0f);
			cube(client, matrices, context.consumers(), class_2246.field_10205, -0.2, -2.64, -0.54, 0.4f, 0.88f, 1.08f);
			matrices.method_22909();
			hammerFrames++;
		});
		HudRenderCallback.EVENT.register((draw, counter) -> {
			if (!active()) return;
			class_310 client = class_310.method_1551();
			// "BONK!" shows between phases 0.55 and 1.0, which is about 1.1 to 2.0 seconds in.
			String text = phase() > 0.55 && phase() < 1.0 ? "BONK!" : viewer + " · BAN HAMMER";
			// Fits the text into a 9:16 region of the screen height, capped at scale 2.2. At
			// 480x270, safe is 151.875, so text 100 wide scales by 131.875/101 ≈ 1.31.
			float safeWidth = Math.min(draw.method_51421(), draw.method_51443() * 9f / 16f);
			float scale = Math.min(2.2f, (safeWidth - 20f) / (client.field_1772.method_1727(text) + 1f));
			class_4587 matrices = draw.method_51448();
			matrices.method_22903();
			matrices.method_46416(draw.method_51421() / 2f, draw.method_51443() * 0.29f, 500f);
			matrices.method_22905(scale, scale, 1f);
			draw.method_25303(client.field_1772, text, -client.field_1772.method_1727(text) / 2, 0, 0xFFFFDD66);
			matrices.method_22909();
		});
	}

	private static void cube(class_310 client, class_4587 matrices, class_4597 vertices, class_2248 block,
			double x, double y, double z, float sx, float sy, float sz) {
		matrices.method_22903();
		matrices.method_22904(x, y, z);
		matrices.method_22905(sx, sy, sz);
		// 0xF000F0 is the packed full-bright light value, so world lighting does not darken the
		// hammer.
		client.method_1541().method_3353(block.method_9564(), matrices, vertices, 0xF000F0,
				class_4608.field_21444);
		matrices.method_22909();
	}

	private BonkClient() {
	}
}
