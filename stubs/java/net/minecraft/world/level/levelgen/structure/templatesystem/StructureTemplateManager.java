// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.resources.ResourceLocation;
import java.util.Optional;

public class StructureTemplateManager {
    public Optional<StructureTemplate> m_230407_(ResourceLocation p0) { return null; }
}
