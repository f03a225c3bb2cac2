// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings: how a template is placed (no rotation or mirroring here).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    /** setIgnoreEntities: templates here place blocks and block entities only, never entities. */
    public StructurePlaceSettings m_74392_(boolean ignoreEntities) {
        return this;
    }
}
