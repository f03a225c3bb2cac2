// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate: a structure read from NBT, placed block by block.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = new Vec3i(0, 0, 0);

    /** getSize. */
    public Vec3i m_163801_() {
        return size;
    }

    /**
     * placeInWorld: sets every block of the template at pos + its offset (with the given flags), and loads each
     * block's saved NBT into the block entity placed there; a container gets a fresh loot seed, as in Minecraft.
     */
    public boolean m_230328_(ServerLevelAccessor accessor, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        Level level = (Level) accessor;
        for (StructureBlockInfo info : blocks) {
            BlockPos at = pos.offset(info.pos());
            // Minecraft loads the NBT only after a successful setBlock; this stub also loads it
            // when that state is already there.
            if (!level.m_7731_(at, info.state(), flags) && level.m_8055_(at) != info.state()) continue;
            if (info.nbt() != null) {
                BlockEntity blockEntity = level.m_7702_(at);
                if (blockEntity != null) {
                    CompoundTag tag = info.nbt().m_6426_();
                    if (blockEntity instanceof RandomizableContainerBlockEntity) tag.m_128356_("LootTableSeed", random.m_188505_());
                    blockEntity.m_142466_(tag);
                }
            }
        }
        return true;
    }

    /** Reads a structure as Minecraft saves it: "size", "palette" (or the first of "palettes"), "blocks". */
    public void load(CompoundTag tag) {
        blocks.clear();
        ListTag sizeTag = tag.m_128437_("size", 3);
        size = new Vec3i(sizeTag.getInt(0), sizeTag.getInt(1), sizeTag.getInt(2));
        ListTag palettes = tag.m_128437_("palettes", 9);
        // Only the first palette is used, while Minecraft picks one per placement.
        ListTag paletteTag = !palettes.isEmpty() && palettes.get(0) instanceof ListTag first ? first : tag.m_128437_("palette", 10);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) {
            Block block = BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation(paletteTag.m_128728_(i).m_128461_("Name")));
            palette.add(block.m_49966_());
        }
        ListTag blockList = tag.m_128437_("blocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag entry = blockList.m_128728_(i);
            ListTag posTag = entry.m_128437_("pos", 3);
            int state = entry.m_128451_("state");
            // A bad index skips the entry, while Minecraft's palette gives air for it.
            if (state < 0 || state >= palette.size()) continue;
            CompoundTag nbt = entry.m_128425_("nbt", 10) ? entry.m_128469_("nbt") : null;
            blocks.add(new StructureBlockInfo(new BlockPos(posTag.getInt(0), posTag.getInt(1), posTag.getInt(2)), palette.get(state), nbt));
        }
    }

    /** One block of the template: its offset, its state and its block entity's NBT (if any). */
    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
    }
}
