/*
 * Client side of the reward system: it registers one key binding per reward action, turns key
 * clicks into trigger payloads for the server, keeps the latest state payload from the server, and
 * draws the HUD from it. The state is stored on the client thread and cleared on disconnect;
 * without it the accessors report zero or false. Rendering draws the distance counter, caption and
 * wins bar inside a 9:16 strip, then the labels, donation HUD and goal countdown. A preview flag
 * lets the same drawing run outside any world.
 */
package dev.velnetro;

import java.util.Locale;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public final class StreamRewardsClient {
  /**
   * Indexed by RewardAction ordinal and filled by init; entries stay null until then.
   */
  static final class_304[] KEYS = new class_304[RewardAction.values().length];

  /**
   * GOLEM has no default key, GHAST and WARDEN get F7 and F8, and any other action gets F9 plus
   * its ordinal, so ordinal 2 gets F11.
   */
  static int defaultKey(RewardAction action) {
    return action == RewardAction.GOLEM ? GLFW.GLFW_KEY_UNKNOWN
        : action == RewardAction.GHAST ? GLFW.GLFW_KEY_F7
        : action == RewardAction.WARDEN ? GLFW.GLFW_KEY_F8
        : GLFW.GLFW_KEY_F9 + action.ordinal();
  }
  /**
   * Latest server state, or null before the first payload and after a disconnect.
   */
  private static StreamStatePayload state;
  /**
   * True only during preview, so render skips its world checks.
   */
  private static boolean preview;

  public static void init() {
    for(var action : RewardAction.values())
      KEYS[action.ordinal()] = KeyBindingHelper.registerKeyBinding(new class_304(
          "key.velnetro_challenge." + action.name().toLowerCase(Locale.ROOT),
          class_3675.class_307.field_1668, defaultKey(action), "category.velnetro_challenge.rewards"));
    ClientPlayNetworking.registerGlobalReceiver(StreamStatePayload.ID, (payload, context) ->
        context.client().execute(() -> state = payload));
    ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> state = null);
    // Each reward key click sends a trigger while the runner is alive in a runner world.
    ClientTickEvents.END_CLIENT_TICK.register(client -> {
      // The while loop drains every queued click; clicks made with a screen open, a dead player or
      // outside a runner world are consumed and dropped.
      for(var action : RewardAction.values())
        while(KEYS[action.ordinal()].method_1436())
          if(client.field_1755 == null && client.field_1724 != null && client.field_1724.method_5805()
              && client.field_1687 != null && VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983())
              && ClientPlayNetworking.canSend(RewardTriggerPayload.ID))
            ClientPlayNetworking.send(new RewardTriggerPayload(action.ordinal()));
    });
    HudRenderCallback.EVENT.register((context, delta) -> render(context, class_310.method_1551()));
  }

  public static boolean boosting() {
    return state != null && state.boosting();
  }

  /**
   * Handles a reward key that is also bound to the fullscreen toggle, so the key triggers the
   * reward instead. Returns true when the event is consumed.
   */
  public static boolean captureFullscreenReward(long window, int key, int scancode, int action) {
    var client = class_310.method_1551();
    // Declines unless in a runner world with no field_1755, the event is for the main window and
    // the key matches the field_1836 binding.
    if(client.field_1687 == null || client.field_1724 == null || client.field_1755 != null
        || window != client.method_22683().method_4490()
        || !VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983())
        || !client.field_1690.field_1836.method_1417(key, scancode))
      return false;
    for(var reward : RewardAction.values())
      if(KEYS[reward.ordinal()].method_1417(key, scancode)) {
        // GLFW action 1 is a press, so a reward fires once per press; repeats (2) are consumed
        // without sending, and a release (0) returns false.
        if(action == 1 && ClientPlayNetworking.canSend(RewardTriggerPayload.ID))
          ClientPlayNetworking.send(new RewardTriggerPayload(reward.ordinal()));
        return action != 0; // The key release is passed on.
      }
    return false;
  }

  static int currentWins() { return state == null ? 0 : state.wins(); }

  static int countdownTicks() { return state == null ? 0 : state.countdownTicks(); }

  public static boolean winGoalReached() {
    // Without state the goal counts as not reached.
    return state != null && state.wins() >= state.winGoal();
  }

  public static boolean holdingGoal() { return state != null && state.countdownTicks() > 0; }

  static class_2960 icon(RewardAction action) {
    return class_2960.method_60655("velnetro_challenge",
        "textures/gui/reward_" + action.name().toLowerCase(Locale.ROOT) + ".png");
  }

  static void render(class_332 context, class_310 client) {
    // Outside preview, nothing is drawn without a world and player, while field_1842 is set, or in
    // a world that is neither a runner world nor the lobby.
    if(preview) {
      // Previews draw regardless of the current world.
    } else if(client.field_1687 == null || client.field_1724 == null || client.field_1690.field_1842
        || !VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983())
        && client.field_1687.method_27983() != RunnerLobby.WORLD) return;
    int width = context.method_51421(), height = context.method_51443();
    // The usable width is the screen width clipped to a 9:16 strip; a 1920 by 1080 screen gives
    // 607.
    int designWidth = Math.min(width, (int) (height * 9f / 16f));
    // Distance is lap times course length plus Z, floored after a tiny epsilon so values a hair
    // under a whole number keep it: lap 2, length 1,000 and Z 349.9999995 give 2,350. The lobby
    // shows 0, and the goal shows ∞ when goalDistance is zero or below.
    String distance = (preview ? 420L : VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983()) ? (long) Math.floor((double) TerrainVisibilityClient.lap() * TerrainVisibilityClient.courseLength() + client.field_1724.method_23321() + 0.000001) : 0L)
        + " / " + (preview ? 10_000 : TerrainVisibilityClient.goalDistance() > 0 ? TerrainVisibilityClient.goalDistance() : "∞");
    // Keeps the counter inside the 9:16 area.
    float scale = Math.min(3f, (designWidth - 20f) / (client.field_1772.method_1727(distance) + 20));
    // Despite its name, half is the whole scaled box width (text plus 20 padding, scale capped at
    // 3), centred by the two x coordinates below.
    int half = (int) ((client.field_1772.method_1727(distance) + 20) * scale);
    context.method_25294((width - half) / 2, 5, (width + half) / 2, 7 + (int) (13 * scale), 0xb0202533);
    centered(context, client, distance, width / 2, 9, scale, 0xffffff);
    // Caption priority: the win goal first, then the lobby preparation count with prepared clamped
    // to required, then the plain goal label.
    String caption = winGoalReached() ? "WIN GOAL REACHED"
        : !preview && client.field_1687.method_27983() == RunnerLobby.WORLD && state != null
        ? "Preparing · " + Math.min(state.prepared(), state.required()) + " / " + state.required()
        : "DISTANCE GOAL";
    centered(context, client, caption, width / 2, 12 + (int) (13 * scale),
        Math.min(1f, (designWidth - 12f) / client.field_1772.method_1727(caption)), 0xb9e8ff);
    // Without state the wins bar reads 0 / 10.
    int wins = state == null ? 0 : state.wins(), goal = state == null ? 10 : state.winGoal();
    String text = "WINS  " + wins + " / " + goal;
    float winsScale = Math.min(1.4f, (designWidth - 20f) / (client.field_1772.method_1727(text) + 12));
    int winsHalf = (int) ((client.field_1772.method_1727(text) + 12) * winsScale);
    context.method_25294((width - winsHalf) / 2, height - 78, (width + winsHalf) / 2, height - 58, 0xbe1b202b);
    centered(context, client, text, width / 2, height - 75, winsScale, winGoalReached() ? 0xffe17d : 0xffffff);
    BoostLabelsClient.render(context, client);
    DonationHudClient.render(context, client);
    // The goal countdown is drawn last, over the rest of the overlay.
    renderCountdown(context, client, width, height);
  }

  private static void renderCountdown(class_332 context, class_310 client, int width, int height) {
    if(!holdingGoal()) return;
    // Ticks become whole seconds rounded up, so 41 ticks show 3.
    String number = Integer.toString((int) Math.ceil(state.countdownTicks() / 20.0));
    // Fit the countdown into the 9:16 area.
    int designWidth = Math.min(width, (int) (height * 9f / 16f));
    // The number's scale is the smaller of the width fit and a height share (0.43 of height over 9
    // in the last three seconds, else 0.37), then multiplied by 0.84 plus 0.16 times pulse.
    int seconds = (int) Math.ceil(state.countdownTicks() / 20.0);
    float pulse = CountdownFlairClient.pulse();
    // The number grows with the countdown pulse.
    float scale = Math.min((designWidth - 20f) / client.field_1772.method_1727(number), height * (seconds <= 3 ? 0.43f : 0.37f) / 9f)
        * (0.84f + 0.16f * pulse);
    var matrices = context.method_51448();
    matrices.method_22903();
    // Draw above the other HUD layers.
    matrices.method_46416(0f, 0f, 1_000f);
    context.method_25294(0, 0, width, height, 0x66000000);
    // Border thickness is 10 plus 8 times pulse and alpha 35 plus 80 times pulse, placed in the
    // top byte and combined with red.
    int border = 10 + (int) (pulse * 8);
    int strength = (int) (35 + pulse * 80) << 24;
    context.method_25294(0, 0, width, border, strength | 0xb00000);
    context.method_25294(0, height - border, width, height, strength | 0xb00000);
    context.method_25294(0, 0, border, height, strength | 0xb00000);
    context.method_25294(width - border, 0, width, height, strength | 0xb00000);
    // Raising it by 4.5 times scale, half the 9 units used in the height fit, centres the number
    // near 48 percent of the height.
    centered(context, client, number, width / 2, (int) (height * 0.48f - 4.5f * scale), scale,
        seconds <= 3 ? 0xffffe5 : 0xff3030);
    // Both captions are scaled by the width of "HOLD THE GOAL", capped at 1.5.
    centered(context, client, seconds <= 3 ? "ALMOST THERE!" : "HOLD THE GOAL", width / 2,
        (int) (height * 0.77f), Math.min(1.5f, (designWidth - 20f) / client.field_1772.method_1727("HOLD THE GOAL")), 0xffffff);
    // Popping here keeps the z offset from reaching later drawing.
    matrices.method_22909();
  }

  /**
   * Translates to (x, y), scales, then draws at minus half the unscaled text width so the text is
   * centred on x; push and pop keep the transform local.
   */
  private static void centered(class_332 context, class_310 client, String text, int x, int y, float scale, int color) {
    var matrices = context.method_51448();
    matrices.method_22903();
    matrices.method_46416(x, y, 0f);
    matrices.method_22905(scale, scale, 1f);
    context.method_25303(client.field_1772, text, -client.field_1772.method_1727(text) / 2, 0, color);
    matrices.method_22909();
  }

  static void preview(class_332 context, class_310 client) {
    preview = true;
    // The finally block clears the flag even if render throws.
    try { render(context, client); } finally { preview = false; }
  }

  /**
   * Replaces the state directly, without a network payload.
   */
  static void testState(StreamStatePayload value) { state = value; }

  private StreamRewardsClient() {}
}
