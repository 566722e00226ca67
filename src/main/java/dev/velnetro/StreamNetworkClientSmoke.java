/*
 * Runs a scripted end-to-end ride test from the client tick, one step per call, with all progress
 * held in static counters and flags. It connects to a local server and then walks a stage machine.
 * Each stage fires one reward, either by a synthetic key event or, in bridge mode, by an HTTP
 * request to a local endpoint. Each tick it follows the player's Z and checks the active reward
 * actor's kind, scale, position and the locked facing; when the reward ends it asserts the exact
 * distance moved before firing the next one. After the rewards it waits for a win that returns the
 * player to the start, sends the completion command, and once the world is gone verifies the
 * accumulated totals and logs a pass.
 */
package dev.velnetro;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.time.Duration;

import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1571;
import net.minecraft.class_1642;
import net.minecraft.class_1674;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_412;
import net.minecraft.class_419;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_7260;

import org.lwjgl.glfw.GLFW;

// Runs inside the real Minecraft client and drives the reward rides over a server connection.
final class StreamNetworkClientSmoke {
  /**
   * Current step: 0 connect, 1 wait for the course, 2 to 6 and 10 to 13 reward rides, 7 wait for
   * the win, 8 wait for the world to close, 9 finished.
   */
  private static int stage;
  private static int ticks;
  private static int steps;
  private static int visibleActors;
  private static int readyTicks;
  private static int lockedChecks;
  private static int followerChecks;
  private static int wardenChecks;
  private static int ghastChecks;
  private static int fireballChecks;
  /**
   * Z where the current reward stage began; expected end positions are measured from it, and it
   * moves to the end Z at each stage change.
   */
  private static double origin;
  /**
   * Z from the previous in-world tick, used to measure per-tick movement.
   */
  private static double lastZ;
  /**
   * Set once the current stage's screenshot is saved so only one is taken per stage; cleared on
   * each stage change.
   */
  private static boolean captured;
  /**
   * Becomes true once reward motion has been seen active, so a stage cannot complete before its
   * reward has actually started.
   */
  private static boolean started;
  private static boolean wardenTested;
  private static boolean ghastTested;
  /**
   * Written by the HTTP completion callback on another thread and read at the start of the next
   * tick, hence volatile.
   */
  private static volatile Throwable bridgeFailure;

  static void tick(class_310 client) {
    // Bridge request failures are rethrown here on the tick thread rather than inside the
    // callback.
    if(bridgeFailure != null) throw new AssertionError("TikTok bridge test failed", bridgeFailure);
    if(stage == 9) return;
    // Every tick counts, including connecting and waiting, so the whole run must finish within
    // 11,000 client ticks.
    if(++ticks > 11_000) throw new AssertionError("Network ride test timed out at stage " + stage);
    if(stage == 0) {
      // The connection starts once, on the first tick with no method_18506 result and a field_1755
      // present; stage 1 then waits for the world.
      if(client.method_18506() == null && client.field_1755 != null) {
        if(Boolean.getBoolean("velnetro.hiddenClientSmoke")) {
          client.field_1690.field_1837 = false;
          GLFW.glfwHideWindow(client.method_22683().method_4490());
        }
        class_412.method_36877(new class_442(), client,
            class_639.method_2950("127.0.0.1:25585"),
            new class_642("Runner ride test", "127.0.0.1:25585", class_642.class_8678.field_45611), false,
            null);
        stage = 1;
      }
      return;
    }
    // Stage 8 ends only when the world is gone after the completion command, and only then are the
    // run totals checked.
    if(stage == 8 && client.field_1687 == null) {
      releaseControls(client);
      // A pass needs at least 20 gifter label frames, 2 follower label frames, 5 follower checks
      // and 100 Warden checks gathered over the run.
      if(BoostLabelsClient.gifterFrames < 20 || BoostLabelsClient.followerFrames < 2
          || followerChecks < 5 || wardenChecks < 100)
        throw new AssertionError("Reward/follower/warden actors and name tags were not retained and rendered");
      // Ghast and fireball totals are required only in bridge mode, since only then is the Ghast
      // stage entered.
      if(Boolean.getBoolean("velnetro.bridgeClientSmoke") && (ghastChecks < 50 || fireballChecks < 50))
        throw new AssertionError("Ghast and harmless fireball were not retained");
      VelneTroChallenge.LOG.info("GHAST CLIENT CHECKS: {} giant actors; {} fireball frames",
          ghastChecks, fireballChecks);
      VelneTroChallenge.LOG.info("{}: all rewards; {} continuous movement steps; {} actor/passenger checks; {} locked-control checks; {} Warden checks; viewer labels drawn; survival mode; forward-facing dismounts; win and return",
          Boolean.getBoolean("velnetro.bridgeClientSmoke") ? "STREAM BRIDGE CLIENT PASS" : "STREAM NETWORK CLIENT PASS",
          steps, visibleActors, lockedChecks, wardenChecks);
      // Stage 9 makes every later tick return at once.
      client.method_1592();
      stage = 9;
      return;
    }
    // Before stage 8, a class_419 instance in field_1755 counts as an unexpected disconnect.
    if(stage != 8 && client.field_1755 instanceof class_419)
      throw new AssertionError("Ride test disconnected at stage " + stage);
    // All later checks run only while player and world exist, the world is a runner world and
    // field_1755 is null; otherwise the tick only counts toward the timeout.
    if(client.field_1724 == null || client.field_1687 == null
        || !VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983()) || client.field_1755 != null) return;
    double z = client.field_1724.method_23321();
    if(ticks % 100 == 0) VelneTroChallenge.LOG.info("STREAM NETWORK: stage {}, Z {}, riding {}, active {}, actor checks {}",
        stage, z, client.field_1724.method_5765(), StreamRewardsClient.boosting(), visibleActors);
    if(client.field_1724.method_7325() || !client.field_1761.method_2920().method_8388())
      throw new AssertionError("Ride changed survival game mode");
    if(stage == 1) {
      // Stage 1 waits for a goal distance of exactly 1,000 and then 40 qualifying ticks before the
      // first reward.
      if(TerrainVisibilityClient.goalDistance() != 1_000 || ++readyTicks < 40) return;
      client.field_1705.method_1743().method_1808(false);
      client.method_1566().method_2000();
      // Starting lastZ at the current Z keeps the first movement check from seeing a jump.
      lastZ = origin = z;
      // F11 triggers the sheep ride, whose expected end is origin plus 50.
      press(GLFW.GLFW_KEY_F11);
      stage = 2;
      return;
    }
    // Changes under 0.001 are ignored; larger ones count as steps but must stay within 15.1 per
    // tick, or 75.1 once a win exists, so a 20-unit jump before any win fails as a snap.
    if(Math.abs(z - lastZ) > 0.001) {
      if(Math.abs(z - lastZ) > (StreamRewardsClient.currentWins() > 0 ? 75.1 : 15.1))
        throw new AssertionError("Ride snapped instead of moving: " + (z - lastZ));
      steps++;
    }
    lastZ = z;
    if(BoostMotionClient.isActive()) started = true;
    // Keys are released whenever no reward actor is being controlled.
    if(!BoostMotionClient.isActive() || BoostMotionClient.actorId() < 0)
      releaseControls(client);
    // The active reward actor must be a scaled entity in the expected position, with the
    // runner's facing locked.
    if(BoostMotionClient.isActive() && BoostMotionClient.actorId() >= 0) {
      var entity = client.field_1687.method_8469(BoostMotionClient.actorId());
      if(entity instanceof class_1309 actor) {
        // The actor's kind decides the checks: follower, Warden and Ghast must stand ahead of the
        // player without being ridden, and any other kind must be the mount.
        boolean follower = actor instanceof class_1642;
        boolean warden = actor instanceof class_7260;
        boolean ghast = actor instanceof class_1571;
        if(ghast) {
          ghastChecks++;
          // The Ghast stays ahead of the runner with an open mouth; its fireball is anchored to the runner.
          if(client.field_1724.method_5765() || actor.method_23321() <= z || !((class_1571) actor).method_7050())
            throw new AssertionError("Ghast must face runner from the front with open mouth");
          var fireball = client.field_1687.method_8469(BoostMotionClient.fireballId());
          if(fireball instanceof class_1674) {
            fireballChecks++;
            // The fireball must sit 2.5 ahead of the player in Z within 0.1; a player at Z 100
            // needs it between 102.4 and 102.6.
            if(Math.abs(fireball.method_23321() - z - 2.5) > 0.1)
              throw new AssertionError("Fireball lost runner anchor");
          }
        }
        if(follower) followerChecks++;
        if(warden) wardenChecks++;
        if(warden && client.field_1724.method_6059(class_1294.field_38092))
          throw new AssertionError("Reward Warden applied Darkness");
        // Expected method_55693 value is 2.0 for the Ghast, 3.0 for follower or Warden and 4.0 for
        // a mount, with 0.01 tolerance.
        double expectedSize = ghast ? 2.0 : follower || warden ? 3.0 : 4.0;
        if(Math.abs(actor.method_55693() - expectedSize) > 0.01)
          throw new AssertionError("Wrong giant actor scale");
        if(!follower && !warden && !ghast
            && (!BoostMotionClient.riding() || client.field_1724.method_5854() != actor))
          throw new AssertionError("Player is not genuinely riding reward mount");
        if(follower && (client.field_1724.method_5765() || actor.method_23321() <= z)) // Zombie blocks; it is not a mount.
          throw new AssertionError("Follower zombie must block from the front without riding");
        if(warden && (client.field_1724.method_5765() || actor.method_23321() <= z))
          throw new AssertionError("Warden screams from the front without riding");
        // Facing must be exactly 180 while the reward runs in reverse and 0 otherwise, for both
        // method_36454 and field_6283.
        float forward = BoostMotionClient.reverse() ? 180f : 0f;
        if(client.field_1724.method_36454() != forward || client.field_1724.field_6283 != forward)
          throw new AssertionError("Rider facing is not locked: " + client.field_1724.method_36454());
        visibleActors++;
        // In bridge mode the label must carry the sender name sent in the HTTP request body.
        if(Boolean.getBoolean("velnetro.bridgeClientSmoke") && !BoostLabelsClient.gifterName().equals("Bridge Tester"))
          throw new AssertionError("TikTok viewer name did not reach reward label: " + BoostLabelsClient.gifterName());
        // Mouse movement and held movement keys must not rotate the locked rider.
        client.field_1724.method_5872(180.0, 100.0);
        if(client.field_1724.method_36454() != forward)
          throw new AssertionError("Mouse unlocked rider facing");
        // These four keys stay held while an actor is controlled, so each later tick also checks
        // that held input does not turn the rider; releaseControls lets them go when control ends.
        client.field_1690.field_1832.method_23481(true);
        client.field_1690.field_1903.method_23481(true);
        client.field_1690.field_1913.method_23481(true);
        client.field_1690.field_1894.method_23481(true);
        lockedChecks++;
      }
    }
    // One screenshot per stage, taken while boosting once the ride passes a set offset from
    // origin.
    if(!captured && StreamRewardsClient.boosting()) {
      if(stage == 2 && z > origin + 30) { capture(client, "sheep-ride-live.png"); captured = true; }
      if(stage == 3 && z < origin - 5) { capture(client, "follower-push-live.png"); captured = true; }
      if(stage == 4 && z < origin - 25) { capture(client, "hoglin-rewind-live.png"); captured = true; }
      if(stage == 5 && z > origin + 250) { capture(client, "rainbow-ride-live.png"); captured = true; }
      if(stage == 12 && z < origin - 120) { capture(client, "ghast-fireball-live.png"); captured = true; }
      if(stage == 10 && z < origin - 800) { capture(client, "warden-scream-live.png"); captured = true; }
    }
    // A reward stage ends once its motion has started and then both the boost and actor motion
    // have stopped, with field_5960 false.
    if((stage >= 2 && stage <= 6 || stage == 10 || stage == 11 || stage == 12 || stage == 13) && started && !StreamRewardsClient.boosting()
        && !BoostMotionClient.isActive() && !client.field_1724.field_5960) {
      releaseControls(client);
      if(client.field_1724.method_5765() || client.field_1724.method_36454() != 0f || client.field_1724.field_6283 != 0f)
        throw new AssertionError("Finished reward retained backward riding/facing");
      if(client.field_1724.method_31549().field_7480)
        throw new AssertionError("Ride retained ghost protection");
      // Expected end Z: sheep +50; follower −10, hoglin −50, Ghast −250 and Warden −1,000, each
      // floored at 0.5; rainbow stages +500 capped at 1,000. Stage 4 from origin 30 expects
      // max(0.5, −20) = 0.5.
      double expected = stage == 2 ? origin + 50 : stage == 3 ? Math.max(0.5, origin - 10) : stage == 4 ? Math.max(0.5, origin - 50) : stage == 10 ? Math.max(0.5, origin - 1_000) : stage == 12 ? Math.max(0.5, origin - 250) : Math.min(1_000, origin + 500);
      if(Math.abs(z - expected) > 0.1)
        throw new AssertionError("Incorrect ride distance at stage " + stage + ": " + z + " expected " + expected);
      // The end Z becomes the next origin, so distances chain from reward to reward.
      origin = z;
      captured = false;
      started = false;
      // Bridge mode runs 2, 3, 4, 5, 6, 12, 13, 10, 11, 6, 7; otherwise 2, 3, 4, 5, 6, 10, 11, 6,
      // 7. The second visit to 6 finds the tested flags set and moves to 7.
      if(stage == 2) { press(GLFW.GLFW_KEY_F10); stage = 3; }
      else if(stage == 3) { press(GLFW.GLFW_KEY_F9); stage = 4; }
      else if(stage == 4) { press(GLFW.GLFW_KEY_F12); stage = 5; }
      else if(stage == 5) { press(GLFW.GLFW_KEY_F12); stage = 6; }
      else if(stage == 6 && !ghastTested && Boolean.getBoolean("velnetro.bridgeClientSmoke")) { press(GLFW.GLFW_KEY_F7); stage = 12; }
      else if(stage == 12) { ghastTested = true; press(GLFW.GLFW_KEY_F12); stage = 13; }
      else if(stage == 13) { press(GLFW.GLFW_KEY_F8); stage = 10; }
      else if(stage == 6 && !wardenTested) { press(GLFW.GLFW_KEY_F8); stage = 10; }
      else if(stage == 10) { wardenTested = true; press(GLFW.GLFW_KEY_F12); stage = 11; }
      else if(stage == 11) { press(GLFW.GLFW_KEY_F12); stage = 6; }
      else stage = 7;
    }
    // The goal countdown is captured once while the goal is being held.
    if(stage == 7 && StreamRewardsClient.holdingGoal() && !captured) { capture(client, "goal-countdown-live.png"); captured = true; }
    // Stage 7 completes when the first win has put the player back at Z 0.5, within 0.05, with no
    // ride active.
    if(stage == 7 && StreamRewardsClient.currentWins() == 1 && !StreamRewardsClient.boosting()
        && !BoostMotionClient.isActive() && Math.abs(z - 0.5) < 0.05 && !client.field_1724.field_5960) {
      releaseControls(client);
      if(client.field_1724.method_5765() || client.field_1724.method_36454() != 0f)
        throw new AssertionError("Win return did not restore forward facing");
      if(visibleActors < 100 || lockedChecks < 100) throw new AssertionError("Insufficient mounted-control checks");
      capture(client, "stream-first-win-live.png");
      // After this command, stage 8 waits for the world to close.
      client.method_1562().method_45730("run testcomplete");
      stage = 8;
    }
  }

  /**
   * Lets go of the four keys the locked-control check holds down.
   */
  private static void releaseControls(class_310 client) {
    client.field_1690.field_1832.method_23481(false);
    client.field_1690.field_1903.method_23481(false);
    client.field_1690.field_1913.method_23481(false);
    client.field_1690.field_1894.method_23481(false);
  }

  private static void press(int key) {
    // Bridge mode sends rewards to the local HTTP endpoint instead of pressing keys: F11 sheep,
    // F10 follower, F9 back, F8 warden, F7 ghast, and any other key rainbow.
    if(Boolean.getBoolean("velnetro.bridgeClientSmoke")) {
      String action = key == GLFW.GLFW_KEY_F11 ? "sheep" : key == GLFW.GLFW_KEY_F10 ? "follower" : key == GLFW.GLFW_KEY_F9 ? "back" : key == GLFW.GLFW_KEY_F8 ? "warden" : key == GLFW.GLFW_KEY_F7 ? "ghast" : "rainbow";
      var request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:18866/api/test"))
          .header("Content-Type", "application/json")
          .POST(HttpRequest.BodyPublishers.ofString("{\"action\":\"" + action + "\",\"sender\":\"Bridge Tester\"}"))
          .timeout(Duration.ofSeconds(5)).build();
      // Sent asynchronously; a transport failure or any status other than 200 is stored and thrown
      // on the next tick.
      HttpClient.newHttpClient().sendAsync(request, HttpResponse.BodyHandlers.ofString()).whenComplete((response, failure) -> {
        if(failure != null) bridgeFailure = failure;
        else if(response.statusCode() != 200) bridgeFailure = new AssertionError(response.body());
      });
      return;
    }
    var client = class_310.method_1551();
    // Sends the key through the keyboard handler and checks that it does not toggle fullscreen.
    boolean fullscreen = client.method_22683().method_4498();
    client.field_1774.method_1466(client.method_22683().method_4490(), key, 0, GLFW.GLFW_PRESS, 0);
    client.field_1774.method_1466(client.method_22683().method_4490(), key, 0, GLFW.GLFW_RELEASE, 0);
    if(client.method_22683().method_4498() != fullscreen)
      throw new AssertionError("Reward key toggled fullscreen");
  }

  private static void capture(class_310 client, String name) {
    // Writes a screenshot of method_1522 to the given name, resolved against the working
    // directory; I/O errors fail the test.
    try(var image = class_318.method_1663(client.method_1522())) {
      image.method_4314(Path.of(name));
    } catch(IOException e) {
      throw new AssertionError(e);
    }
  }

  private StreamNetworkClientSmoke() {}
}
