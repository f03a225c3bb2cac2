// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager: structures read from data/<ns>/structures/<path>.nbt on the classpath.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> structureRepository = new HashMap<>();

    public StructureTemplateManager() {
    }

    /** get: the structure with this id, or empty when there is no such resource. */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return structureRepository.computeIfAbsent(id, this::loadFromResource);
    }

    /**
     * Reads only classpath resources and applies no data fixing, unlike Minecraft, which also
     * searches generated structures and loaded data packs.
     */
    private Optional<StructureTemplate> loadFromResource(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        ClassLoader loader = StructureTemplateManager.class.getClassLoader();
        if (loader == null) loader = ClassLoader.getSystemClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            StructureTemplate template = new StructureTemplate();
            template.load(NbtIo.readCompressed(in));
            return Optional.of(template);
        } catch (IOException e) {
            System.err.println("Couldn't load structure " + id + ": " + e);
            return Optional.empty();
        }
    }
}
