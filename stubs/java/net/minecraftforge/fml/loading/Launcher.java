// Stand-in for Forge's mod loading and the game's start: finds the mod by its mods.toml and @Mod, constructs it
// with its mod event bus, registers its @Mod.EventBusSubscriber classes, posts client setup, then runs the
// in-memory server and client with one player for a number of ticks.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Launcher {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final List<Object> MODS = new ArrayList<>();

    private Launcher() {
    }

    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 200;
        loadMods();
        MinecraftServer server = new MinecraftServer();
        System.out.println("[server] levels: " + server.getAllLevels().stream().map(l -> l.m_46472_().m_135782_().toString()).toList());
        ServerPlayer player = server.m_6846_().login("Player");
        System.out.println("[server] Player joined " + player.m_9236_().m_46472_().m_135782_() + " at " + player.m_20183_());
        for (int i = 0; i < ticks; i++) {
            Minecraft.m_91087_().tick();
            server.tickServer();
        }
        for (ServerLevel level : server.getAllLevels()) {
            List<Entity> entities = level.allEntities();
            System.out.println("[server] " + level.m_46472_().m_135782_() + ": game time " + level.m_46467_() + ", " + entities.size() + " entities");
        }
        ServerPlayer now = server.m_6846_().getPlayers().get(0);
        System.out.println("[server] after " + ticks + " ticks Player has " + now.m_21223_() + "/" + now.m_21233_() + " health, "
                + now.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).getModifiers().size() + " max-health modifiers");
        System.out.println("[server] stopped");
        System.exit(0);
    }

    /** Loads the mods once per JVM, as Forge does before the game starts; answers the constructed mod objects. */
    public static synchronized List<Object> loadMods() {
        if (!MODS.isEmpty()) return MODS;
        net.minecraft.server.Bootstrap.bootStrap();
        try {
            for (URL toml : java.util.Collections.list(Launcher.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                List<String> modIds = modIds(toml);
                List<ClassInfo> classes = scan(root);
                // One mod bus is shared by every mod declared in this mods.toml, whereas Forge
                // gives each mod container its own event bus.
                EventBus modBus = new EventBus();
                for (ClassInfo info : classes) {
                    if (info.modId == null || !modIds.contains(info.modId)) continue;
                    FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
                    for (ClassInfo sub : classes) {
                        if (sub.subscriberModId != null && (sub.subscriberModId.isEmpty() || sub.subscriberModId.equals(info.modId))) {
                            Class<?> type = Class.forName(sub.name);
                            Mod.EventBusSubscriber s = type.getAnnotation(Mod.EventBusSubscriber.class);
                            if (!List.of(s.value()).contains(FMLEnvironment.dist)) continue;
                            (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                        }
                    }
                    MODS.add(Class.forName(info.name).getConstructor().newInstance());
                    System.out.println("[loader] constructed mod " + info.modId + " (" + info.name + ")");
                    FMLJavaModLoadingContext.set(null);
                }
                if (FMLEnvironment.dist == Dist.CLIENT) modBus.post(new FMLClientSetupEvent());
            }
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        System.out.println("[loader] " + BuiltInRegistries.f_257033_.keySet().stream().filter(id -> !id.m_135827_().equals("minecraft")).count()
                + " mod items registered");
        return MODS;
    }

    private static List<String> modIds(URL toml) throws IOException {
        List<String> ids = new ArrayList<>();
        try (InputStream in = toml.openStream()) {
            String text = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            // Only a modId written as the first key on the line right after [[mods]] is found,
            // unlike Forge's TOML parser, which reads modId anywhere in that table.
            Matcher m = Pattern.compile("(?m)^\\[\\[mods]]\\s*\\n\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
            while (m.find()) ids.add(m.group(1));
        }
        return ids;
    }

    /** Reads the class files' annotations with ASM, loading none of them (as Forge's scanner does). */
    private static List<ClassInfo> scan(Path root) throws IOException {
        List<ClassInfo> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassInfo info = new ClassInfo();
                new ClassReader(Files.readAllBytes(p)).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(int version, int access, String name, String sig, String sup, String[] itf) {
                        info.name = name.replace('/', '.');
                    }

                    @Override
                    public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                        if (!desc.equals(MOD) && !desc.equals(SUBSCRIBER)) return null;
                        if (desc.equals(SUBSCRIBER)) info.subscriberModId = "";
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String key, Object value) {
                                if (desc.equals(MOD) && key.equals("value")) info.modId = (String) value;
                                if (desc.equals(SUBSCRIBER) && key.equals("modid")) info.subscriberModId = (String) value;
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE);
                if (info.modId != null || info.subscriberModId != null) out.add(info);
            }
        }
        return out;
    }

    private static final class ClassInfo {
        String name;
        String modId;
        String subscriberModId;
    }
}
