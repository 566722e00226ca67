/*
 * Decides whether a chat message earns a hammer animation. chat() counts the message, checks that
 * it matches, that the player is in the runner world and can receive BonkPayload, and that the
 * normalized viewer name is well-formed. It then claims that viewer once in the ChatBonkLedger
 * before sending the payload. The ledger's stream id and claimed viewers are saved to a JSON
 * config file after each claim or stream change and restored by the constructor. received,
 * triggered and last feed the status() summary.
 */
package dev.velnetro;

import com.google.gson.Gson;

import dev.velnetro.core.ChatBonkLedger;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;

/** Server side of the once-per-viewer chat hammer, with allowances persisted per stream. */
public final class BonkService {
	private record Saved(String stream, Set<String> viewers) {
	}

	private final Path file = FabricLoader.getInstance().getConfigDir().resolve("velnetro_bonks.json");
	private final Gson json = new Gson();
	private ChatBonkLedger ledger;
	private long received;
	private long triggered;
	private String last = "No Bad message received yet.";

	public BonkService() {
		try {
			// A missing file, or a file holding JSON null, leaves saved null and starts a random
			// manual stream; a null viewers field becomes an empty set.
			Saved saved = Files.exists(file) ? json.fromJson(Files.readString(file), Saved.class) : null;
			ledger = saved == null ? new ChatBonkLedger("manual:" + UUID.randomUUID(), Set.of()) :
					new ChatBonkLedger(saved.stream, saved.viewers == null ? Set.of() : saved.viewers);
		} catch (Exception exception) {
			ledger = new ChatBonkLedger("manual:" + UUID.randomUUID(), Set.of());
			VelneTroChallenge.LOG.warn("Could not restore bonk allowances", exception);
		}
	}

	private void save() {
		try {
			Files.createDirectories(file.getParent());
			Path temp = file.resolveSibling(file.getFileName() + ".tmp");
			Files.writeString(temp, json.toJson(new Saved(ledger.stream(), ledger.viewers())));
			// Writes a sibling .tmp file and moves it over the target, so a failed write leaves
			// the previous file in place.
			Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException exception) {
			VelneTroChallenge.LOG.warn("Could not save bonk allowances", exception);
		}
	}

	public void begin(String stream) {
		// Saves only when ledger.begin reports true.
		if (ledger.begin(stream)) save();
	}

	public void reset() {
		// A random UUID-based id makes each call begin a new stream.
		begin("manual:" + UUID.randomUUID());
	}

	/** Processes one chat message and triggers the hammer when it matches and the viewer has not used it yet. */
	public int chat(class_3222 player, String identity, String display,
			String message) {
		received++;
		// Non-matching messages return 0 without touching last, so status() keeps the previous
		// reason.
		if (!ChatBonkLedger.matches(message)) return 0;
		if (player == null || !VelneTroChallenge.isRunnerWorld(player.method_51469().method_27983()))
			return rejected("Join the running course first.");
		if (!ServerPlayNetworking.canSend(player, BonkPayload.ID))
			return rejected("The player client cannot receive hammer animations.");
		String viewer = ChatBonkLedger.normalize(identity);
		// Checks the normalized name; "viewer_1" passes, while an empty name or one of 65
		// characters fails. claim itself receives the raw identity.
		if (!viewer.matches("[\\p{L}\\p{N}_.-]{1,64}"))
			return rejected("TikFinity did not supply a valid viewer username.");
		// Saves right after the claim and before animate, so the viewer stays claimed even if
		// animate returns 0.
		if (!ledger.claim(identity, message)) return rejected("This viewer already used the hammer in this stream.");
		save();
		int result = animate(player, display);
		if (result > 0) {
			triggered++;
			last = "Hammer triggered for " + viewer + ".";
			VelneTroChallenge.LOG.info("Chat hammer: {}", last);
		}
		return result;
	}

	/** Command activation using the given identity as both identity and display name. */
	public int command(class_3222 player, String identity, String message) {
		int result = chat(player, identity, identity, message);
		// Returns 0 only when the message matches and the normalized identity is not among the
		// ledger's viewers. Anything else gives 1, so a non-matching message makes chat return 0
		// but command return 1.
		if (result <= 0 && ChatBonkLedger.matches(message) && !ledger.viewers().contains(ChatBonkLedger.normalize(identity)))
			return 0;
		return 1;
	}

	private int rejected(String reason) {
		last = reason;
		VelneTroChallenge.LOG.info("Chat hammer: {}", reason);
		return 0;
	}

	public String status() {
		return "Chat messages received: " + received + ". Hammers triggered: " + triggered + ". " + last;
	}

	public int animate(class_3222 player, String viewer) {
		if (!VelneTroChallenge.isRunnerWorld(player.method_51469().method_27983())) return 0;
		if (!ServerPlayNetworking.canSend(player, BonkPayload.ID)) return 0;
		ServerPlayNetworking.send(player,
				new BonkPayload(StreamBridge.cleanName(viewer, "VIEWER_NAME")));
		return 1;
	}
}
