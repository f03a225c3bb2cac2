// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;


public class StructurePlaceSettings {
    public StructurePlaceSettings m_74392_(boolean p0) { return null; }
}
