// Stand-in for the game's main class and Fabric Loader's start: loads the mods from fabric.mod.json, then plays the stand-in world by typed commands.
package net.minecraft.client.main;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import gg.essential.api.EssentialAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class Main {
    private static final Map<String, RemotePlayer> OTHER_PLAYERS = new HashMap<>();
    private static Minecraft minecraft;
    private static double walkSpeed;
    private static String hudFrame;

    private Main() {
    }

    /**
     * Unlike the game's main, which opens a window and runs the render loop, this drives the world
     * from typed commands on standard input until quit or end of input, then leaves the world.
     */
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        start(args);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
            try {
                command(line);
            } catch (RuntimeException exception) {
                System.out.println("cannot \"" + line.trim() + "\": " + exception);
            }
        }
        quit();
    }

    public static void start(String... args) throws IOException, ReflectiveOperationException {
        Map<String, String> options = new HashMap<>(Map.of("--gameDir", "run", "--world", "singleplayer",
                "--username", "Player", "--mods", "", "--friends", ""));
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }

        // As Fabric Loader: each fabric.mod.json on the classpath is a loaded mod, and so is each id of --mods
        Set<String> mods = new HashSet<>(names(options.get("--mods")));
        List<JsonObject> entrypoints = new ArrayList<>();
        Enumeration<URL> files = Main.class.getClassLoader().getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                mods.add(mod.get("id").getAsString());
                entrypoints.add(mod.getAsJsonObject("entrypoints"));
            }
        }
        new FabricLoader(Path.of(options.get("--gameDir")), mods);
        EssentialAPI.friendNames = names(options.get("--friends"));
        // Listener lists are emptied at each start, so only listeners registered by the freshly
        // loaded mods run; the game starts once and never clears them.
        ClientTickEvents.END_CLIENT_TICK.listeners().clear();
        ScreenEvents.AFTER_INIT.listeners().clear();
        HudElementRegistry.ELEMENTS.clear();

        String world = options.get("--world");
        Map<BlockPos, BlockState> blocks = new HashMap<>();
        IntegratedServer server = world.equals("server") ? null : new IntegratedServer(new ServerLevel(blocks), world.equals("lan"));
        minecraft = new Minecraft(server, new ClientPacketListener());
        ClassLoader loader = modClassLoader(entrypoints);
        for (String kind : List.of("main", "client")) {
            for (JsonObject mod : entrypoints) {
                JsonArray classes = mod.has(kind) ? mod.getAsJsonArray(kind) : new JsonArray();
                for (JsonElement name : classes) {
                    Object entrypoint = loader.loadClass(name.getAsString()).getDeclaredConstructor().newInstance();
                    if (kind.equals("main")) {
                        ((ModInitializer) entrypoint).onInitialize();
                    } else {
                        ((ClientModInitializer) entrypoint).onInitializeClient();
                    }
                }
            }
        }

        // As the game: the local player joins the world
        minecraft.level = new ClientLevel(blocks);
        minecraft.player = new LocalPlayer(minecraft.level, profile(options.get("--username")));
        // Always the same spot, where the game places the player at the world spawn or a saved
        // position.
        minecraft.player.setPos(0.5, 64.0, 0.5);
        minecraft.level.addEntity(minecraft.player);
        minecraft.getConnection().getOnlinePlayers().add(new PlayerInfo(minecraft.player.getGameProfile()));
        if (server != null) {
            server.getPlayerList().getPlayers().add(new ServerPlayer(server.getLevel(Level.OVERWORLD), minecraft.player));
        }
        OTHER_PLAYERS.clear();
        walkSpeed = 0.0;
        hudFrame = "";
        System.out.println("[world] joined a " + world + " world");
    }

    // Each start loads the mods' own packages afresh, as a new game would; the game's classes are shared
    private static ClassLoader modClassLoader(List<JsonObject> entrypoints) {
        Set<String> packages = new HashSet<>();
        for (JsonObject mod : entrypoints) {
            for (Map.Entry<String, JsonElement> kind : mod.entrySet()) {
                for (JsonElement name : kind.getValue().getAsJsonArray()) {
                    packages.add(name.getAsString().substring(0, name.getAsString().lastIndexOf('.') + 1));
                }
            }
        }
        ClassLoader parent = Main.class.getClassLoader();
        return new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (packages.stream().noneMatch(name::startsWith)) {
                    return super.loadClass(name, resolve);
                }
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) {
                        return loaded;
                    }
                    try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in == null) {
                            throw new ClassNotFoundException(name);
                        }
                        byte[] bytes = in.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException exception) {
                        throw new ClassNotFoundException(name, exception);
                    }
                }
            }
        };
    }

    public static void command(String line) {
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        LocalPlayer player = minecraft.player;
        switch (words[0]) {
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "look" -> {
                player.setYRot(Float.parseFloat(words[1]));
                player.setXRot(Float.parseFloat(words[2]));
                System.out.println("[player] yaw " + player.getYRot() + ", pitch " + player.getXRot());
            }
            case "walk" -> {
                walkSpeed = Double.parseDouble(words[1]);
                System.out.println("[player] walking " + walkSpeed + " blocks a tick");
            }
            case "tp" -> {
                player.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                System.out.println("[player] at " + player.position());
            }
            case "light" -> {
                minecraft.level.light = Math.max(0, Math.min(15, Integer.parseInt(words[1])));
                System.out.println("[world] light level " + minecraft.level.light);
            }
            case "block" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                minecraft.level.setBlock(pos, BuiltInRegistries.BLOCK.getValue(Identifier.tryParse(words[4])).defaultBlockState(), 3);
                System.out.println("[world] " + minecraft.level.getBlockState(pos) + " at " + pos);
            }
            case "join" -> join(words);
            case "leave" -> {
                RemotePlayer other = OTHER_PLAYERS.remove(words[1]);
                minecraft.getConnection().getOnlinePlayers().removeIf(info -> info.getProfile() == other.getGameProfile());
                other.discard();
            }
            case "pause" -> minecraft.setScreenAndShow(new PauseScreen());
            case "click" -> {
                Screen screen = minecraft.screen;
                AbstractWidget widget = widget(rest);
                widget.onPress();
                if (minecraft.screen == screen) {
                    System.out.println("[screen]   " + widget);
                }
            }
            case "type" -> {
                int equals = rest.indexOf('=');
                EditBox box = (EditBox) widget(rest.substring(0, equals).trim());
                box.setValue(rest.substring(equals + 1).trim());
                System.out.println("[screen]   " + box);
            }
            case "esc" -> minecraft.screen.onClose();
            case "status" -> status();
            case "" -> {
            }
            default -> System.out.println("unknown command: " + words[0]);
        }
    }

    // Leaving the world: the client's level is gone and one more tick runs
    public static void quit() {
        minecraft.level = null;
        minecraft.player = null;
        System.out.println("[world] left the world");
        tick(1);
    }

    private static void tick(int count) {
        for (int i = 0; i < count; i++) {
            LocalPlayer player = minecraft.player;
            if (player != null && walkSpeed != 0.0 && !minecraft.isPaused()) {
                double yaw = Math.toRadians(player.getYRot());
                player.move(MoverType.SELF, new Vec3(-Math.sin(yaw) * walkSpeed, 0.0, Math.cos(yaw) * walkSpeed));
            }
            ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(minecraft));
            // Server tasks run inline, after the client tick listeners; the game's integrated
            // server runs on its own thread.
            if (minecraft.getSingleplayerServer() != null) {
                minecraft.getSingleplayerServer().runAllTasks();
            }
            GuiGraphicsExtractor gui = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
            // The HUD is drawn once per tick and printed only when it changes; the game draws it
            // every frame.
            HudElementRegistry.ELEMENTS.values().forEach(element -> element.extractRenderState(gui, DeltaTracker.ONE));
            String frame = String.join("; ", gui.drawn);
            if (!frame.equals(hudFrame)) {
                System.out.println("[hud] " + (frame.isEmpty() ? "clear" : frame));
                hudFrame = frame;
            }
        }
    }

    private static void join(String[] words) {
        RemotePlayer other = new RemotePlayer(minecraft.level, profile(words[1]));
        other.setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        for (int i = 5; i < words.length; i++) {
            String[] slot = words[i].split("=");
            other.setItemSlot(EquipmentSlot.valueOf(slot[0].toUpperCase(Locale.ROOT)),
                    new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.tryParse(slot[1]))));
        }
        OTHER_PLAYERS.put(words[1], other);
        minecraft.getConnection().getOnlinePlayers().add(new PlayerInfo(other.getGameProfile()));
        minecraft.level.addEntity(other);
    }

    private static void status() {
        LocalPlayer player = minecraft.player;
        if (player != null) {
            System.out.println("[status] " + player + ", yaw " + player.getYRot() + ", pitch " + player.getXRot()
                    + ", health " + player.getHealth() + ", light " + minecraft.level.light);
            minecraft.level.entities.forEach(entity -> System.out.println("[status]   world: " + entity));
        }
        if (minecraft.getSingleplayerServer() != null) {
            minecraft.getSingleplayerServer().getLevel(Level.OVERWORLD).entities
                    .forEach(entity -> System.out.println("[status]   server: " + entity));
        }
        System.out.println("[status] screen: " + (minecraft.screen == null ? "none" : minecraft.screen.getTitle().getString()));
    }

    private static AbstractWidget widget(String label) {
        for (AbstractWidget widget : minecraft.screen.renderables) {
            if (widget.getMessage().getString().startsWith(label)) {
                return widget;
            }
        }
        throw new IllegalArgumentException("no widget \"" + label + "\" on the screen");
    }

    // Offline players' ids, as the game makes them
    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    private static List<String> names(String list) {
        return list.isBlank() ? List.of() : List.of(list.split(","));
    }
}
