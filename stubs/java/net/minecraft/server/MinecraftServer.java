// Stand-in for Minecraft 1.20.1's net.minecraft.server.MinecraftServer: in memory, with the overworld and one level
// for each data/<ns>/dimension/<name>.json on the classpath; ticks on demand.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.loot.LootDataManager;

/**
 * Builds its own levels on construction: the overworld, plus one level for each
 * data/<ns>/dimension/<name>.json that sits directly under a file-system data root. Vanilla's
 * MinecraftServer is abstract and takes its levels from the world's registries.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final LootDataManager lootData = new LootDataManager();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, DimensionType.OVERWORLD));
        try {
            Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Only directory roots are walked, so dimension files packed inside a jar are
                // skipped here.
                if (!"file".equals(root.getProtocol())) continue;
                try (Stream<Path> files = Files.walk(Path.of(root.toURI()), 3)) {
                    for (Path p : files.toList()) {
                        Path rel = Path.of(root.toURI()).relativize(p);
                        if (rel.getNameCount() == 3 && rel.getName(1).toString().equals("dimension") && p.toString().endsWith(".json")) {
                            addDimension(rel.getName(0).toString(), rel.getName(2).toString().replace(".json", ""), p);
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the dimensions", e);
        }
    }

    private void addDimension(String namespace, String name, Path file) throws IOException {
        JsonObject dim = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        ResourceLocation typeId = new ResourceLocation(dim.get("type").getAsString());
        // If the dimension_type file is not found, the level falls back to overworld bounds. Only
        // min_y, height and has_skylight are read, while vanilla's DimensionType has many more
        // fields.
        DimensionType type = DimensionType.OVERWORLD;
        String typePath = "data/" + typeId.m_135827_() + "/dimension_type/" + typeId.m_135815_() + ".json";
        try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(typePath)) {
            if (in != null) {
                JsonObject t = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                type = new DimensionType(t.get("min_y").getAsInt(), t.get("height").getAsInt(), t.get("has_skylight").getAsBoolean());
            }
        }
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(namespace, name));
        levels.put(key, new ServerLevel(this, key, type));
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel overworld() { return levels.get(Level.f_46428_); }

    public Collection<ServerLevel> getAllLevels() { return levels.values(); }

    public PlayerList m_6846_() { return playerList; }

    public LootDataManager m_278653_() { return lootData; }

    public StructureTemplateManager getStructureManager() { return structureManager; }

    /** Runs the task on the server thread: at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void tickServer() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        for (ServerLevel level : levels.values()) level.tick();
        // then each connection ticks its player (ServerGamePacketListenerImpl.tick -> doTick -> Player.tick)
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) if (!player.isRemoved()) player.m_8119_();
    }

    /** The connected client follows the player object that respawning put in the old one's place. */
    public void playerReplaced(ServerPlayer old, ServerPlayer now) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ != null && client.serverPlayer() == old) client.connect(now);
    }
}
