// Stand-in for the host (Minecraft with Fabric Loader): starts the mod's entrypoints, a server with the
// overworld and the data pack's dimensions, one player with a client, ticks 20 times a second and reads
// typed lines from standard input. What the player receives is printed.
package stubs;

import baritone.api.BaritoneAPI;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.impl.networking.PlayLink;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.joml.Matrix4f;

public final class Launcher {
    public final MinecraftServer server = new MinecraftServer();
    public class_310 client;
    public class_3222 player;
    private static final Map<String, class_2350> FACES = Map.of("down", class_2350.field_11033, "up", class_2350.field_11036,
            "north", class_2350.field_11043, "south", class_2350.field_11035, "west", class_2350.field_11039, "east", class_2350.field_11034);
    private final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
    private int waiting;

    public static void main(String[] args) throws Exception {
        Launcher launcher = new Launcher();
        launcher.start(Long.getLong("velnetro.seed", 20_241_121L));
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) launcher.lines.add(line);
            } catch (Exception ignored) {
            }
            launcher.lines.add("\0");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (launcher.server.method_3806()) {
            if (launcher.waiting > 0) launcher.waiting--;
            else {
                String line = launcher.lines.poll();
                if ("\0".equals(line)) break;
                if (line != null) launcher.run(line.strip());
            }
            launcher.tick();
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
            else next = System.nanoTime();
        }
        launcher.stop();
        System.exit(0);
    }

    /** Loads the mod, creates the worlds, starts the server and client, and joins one player. */
    public void start(long seed) throws Exception {
        Class.forName("net.minecraft.class_1802");
        JsonObject mod = JsonParser.parseString(resource("fabric.mod.json")).getAsJsonObject();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Each entry must be a plain class name of a class with a public no-argument constructor;
        // Fabric Loader also accepts object entries with an adapter and value, and field or method
        // references.
        for (JsonElement main : entrypoints.getAsJsonArray("main"))
            ((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitialize();
        for (JsonElement entry : entrypoints.getAsJsonArray("client"))
            ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitializeClient();
        client = new class_310();

        class_5455 registries = server.method_30611();
        class_4766 biomes = class_4766.method_49503(registries.method_30530(class_7924.field_43089)
                .method_40264(class_8198.field_42992).orElseThrow());
        class_6880<class_5284> overworldSettings = registries.method_30530(class_7924.field_41243).method_40290(class_5284.field_26355);
        // -Dvelnetro.voidOverworld=true: a void Overworld (a flat world without layers), as a "void" superflat preset makes.
        class_2794 overworldChunks = Boolean.getBoolean("velnetro.voidOverworld") ? new class_2897(new class_3232(List.of()), biomes)
                : new class_3754(biomes, overworldSettings);
        server.addWorld(new class_3218(server, class_1937.field_25179, seed, -64, 384, overworldChunks));
        for (Map.Entry<String, JsonObject> dimension : dimensions().entrySet()) {
            JsonObject json = dimension.getValue();
            String typeId = json.get("type").getAsString();
            // Dimension types come only from class-path resources, so a built-in type such as
            // minecraft:overworld fails here with Missing resource, while the game provides those
            // types itself.
            JsonObject type = JsonParser.parseString(resource("data/" + typeId.replace(":", "/dimension_type/") + ".json")).getAsJsonObject();
            JsonObject generator = json.getAsJsonObject("generator");
            class_2794 chunks;
            // Any generator other than minecraft:flat gets the overworld noise settings here; the
            // game builds it from the type and settings given in the JSON.
            if (generator.get("type").getAsString().equals("minecraft:flat")) {
                List<class_3229> layers = new ArrayList<>();
                for (JsonElement layer : generator.getAsJsonObject("settings").getAsJsonArray("layers")) {
                    layers.add(new class_3229(layer.getAsJsonObject().get("height").getAsInt(),
                            class_7923.field_41175.method_10223(class_2960.method_60654(layer.getAsJsonObject().get("block").getAsString()))));
                }
                chunks = new class_2897(new class_3232(layers), biomes);
            } else {
                chunks = new class_3754(biomes, overworldSettings);
            }
            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(dimension.getKey()));
            server.addWorld(new class_3218(server, key, seed, type.get("min_y").getAsInt(), type.get("height").getAsInt(), chunks));
        }
        // The registry access and environment arguments are null here, while Fabric passes real
        // values that callbacks may use.
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), null, null);
        CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, null);
        ClientCommandManager.setActiveDispatcher(clientCommands);
        // Only SERVER_STARTED fires; Fabric also fires SERVER_STARTING before the worlds load.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);

        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Runner".getBytes(StandardCharsets.UTF_8)), "Runner");
        class_3218 overworld = server.method_30002();
        player = new class_3222(server, overworld, profile, class_8791.method_53821());
        class_2535 connection = new class_2535(class_2598.field_11941) {
            @Override
            public void method_10743(class_2596<?> packet) {
                client.receive(packet);
            }
        };
        player.field_13987 = new class_3244(server, connection, player, class_8792.method_53824(profile, false));
        overworld.method_14178().method_12121(0, 0, class_2806.field_12803, true);
        player.method_14251(overworld, 0.5, overworld.method_8624(class_2902.class_2903.field_13197, 0, 0), 0.5, 0f, 0f);
        server.method_3760().join(player);
        client.join(player);
        client.method_1562().commandHook = this::command;
        PlayLink.connect(player);
        System.out.println("[host] Runner joined the overworld at " + player.method_24515().method_10263() + " "
                + player.method_24515().method_10264() + " " + player.method_24515().method_10260() + ". Type /run start.");
    }

    /**
     * One server tick, then one client tick: the client takes the server's view of its player (so a teleport by the server
     * wins), Baritone walks it, and where the client moved its player it sends the move to the server, as the game does.
     */
    public void tick() {
        server.tick();
        // START_SERVER_TICK and the world tick events never fire here, and on the client only
        // END_CLIENT_TICK does.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        client.follow(player);
        class_243 given = client.field_1724.method_19538();
        BaritoneAPI.tick(client);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        class_746 own = client.field_1724;
        // The threshold is 2.0E-4 squared, as in the game's client, but only position and ground
        // flag are sent here: no rotation, and no resend after 20 ticks without one.
        if (own.method_19538().method_1025(given) > 4.0E-8)
            new class_2828.class_2829(own.method_23317(), own.method_23318(), own.method_23321(), own.method_24828()).method_11054(player.field_13987);
    }

    /** Runs one typed line as the player would. */
    public void run(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "move" -> player.method_5784(class_1313.field_6308, new class_243(Double.parseDouble(words[1]),
                        Double.parseDouble(words[2]), Double.parseDouble(words[3])));
                case "break" -> breakBlock(new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                case "use" -> useBlock(new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])),
                        FACES.get(words[4].toLowerCase(java.util.Locale.ROOT)));
                case "key" -> client.pressKey(words[1]);
                case "hud" -> hud(Path.of(words[1]));
                case "wait" -> waiting = Integer.parseInt(words[1]);
                default -> {
                    if (!line.startsWith("/")) System.out.println("[host] Unknown line: " + line);
                    else command(line.substring(1));
                }
            }
        } catch (RuntimeException error) {
            System.out.println("[host] " + line + ": " + error);
        }
    }

    /** Client commands first, then the server's, as the game does. */
    public void command(String command) {
        try {
            if (ClientCommandManager.executeCommand(command)) return;
            server.method_3734().method_9235().execute(command, player.method_5671());
        } catch (CommandSyntaxException error) {
            System.out.println("[chat] " + error.getMessage());
        }
    }

    private void breakBlock(class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        // Only BEFORE fires; Fabric also fires AFTER on success and CANCELED on refusal, and the
        // game's break can also drop items.
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, world.method_8321(pos))) {
            System.out.println("[host] Breaking " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + " was refused.");
            return;
        }
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        System.out.println("[host] Broke " + class_7923.field_41175.method_10221(state.method_26204()) + ".");
    }

    private void useBlock(class_2338 pos, class_2350 side) {
        class_3218 world = player.method_51469();
        class_3965 hit = new class_3965(class_243.method_24953(pos), side, pos, false);
        class_1269 result = player.field_13974.method_14262(player, world, player.method_5998(class_1268.field_5808), class_1268.field_5808, hit);
        System.out.println("[host] Use " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + " " + side
                + ": " + (result.method_23665() ? "placed" : "refused"));
    }

    /** One frame: the world's render events (from the game renderer's camera), then the HUD, saved as a PNG. */
    public class_332 hud(Path file) throws RuntimeException {
        class_332 context = new class_332(client.method_22683().method_4486(), client.method_22683().method_4502());
        if (client.field_1687 != null) {
            Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70.0), context.method_51421() / (float) context.method_51443(), 0.05F, 1024.0F);
            WorldRenderContext frame = new WorldRenderContext() {
                private final class_4597 consumers = new class_4597() { };
                private final class_4587 matrices = new class_4587();
                public class_4184 camera() { return client.field_1773.method_19418(); }
                public class_4597 consumers() { return consumers; }
                public class_4587 matrixStack() { return matrices; }
                public Matrix4f projectionMatrix() { return projection; }
                public class_9779 tickCounter() { return client.tickCounter(); }
            };
            // Only these two of Fabric's world render events fire; the others, such as START and
            // END, do not.
            WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(frame);
            WorldRenderEvents.LAST.invoker().onLast(frame);
        }
        HudRenderCallback.EVENT.invoker().onHudRender(context, client.tickCounter());
        context.save(file);
        System.out.println("[host] Saved the HUD to " + file + ".");
        return context;
    }

    /** Fires the stopping events, saves the worlds and stops the server and the client. */
    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        for (class_3218 world : server.method_3738()) world.method_14176(null, true, false);
        // SERVER_STOPPED never fires here, unlike in Fabric.
        server.method_3747(false);
        System.out.println("[host] Stopped.");
    }

    private static String resource(String name) throws Exception {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("Missing resource " + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The data pack's dimensions, by id, read from the folder or jar that holds fabric.mod.json. */
    private static Map<String, JsonObject> dimensions() throws Exception {
        URI mod = Launcher.class.getClassLoader().getResource("fabric.mod.json").toURI();
        Path root = mod.getScheme().equals("jar") ? FileSystems.newFileSystem(mod, Map.of()).getPath("/") : Path.of(mod).getParent();
        Map<String, JsonObject> found = new java.util.TreeMap<>();
        try (Stream<Path> files = Files.walk(root.resolve("data"))) {
            // Only files directly in a dimension folder are read; the game also reads subfolders
            // and puts the subpath into the id.
            for (Path file : files.filter(f -> f.getParent().getFileName().toString().equals("dimension")).toList()) {
                String namespace = file.getParent().getParent().getFileName().toString();
                String name = file.getFileName().toString().replace(".json", "");
                found.put(namespace + ":" + name, JsonParser.parseString(Files.readString(file)).getAsJsonObject());
            }
        }
        return found;
    }
}
