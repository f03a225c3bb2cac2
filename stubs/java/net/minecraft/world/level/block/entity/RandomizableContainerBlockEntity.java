// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity: a container that fills itself from its loot table when first looked into.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    public static final String LOOT_TABLE_TAG = "LootTable";
    public static final String LOOT_TABLE_SEED_TAG = "LootTableSeed";
    @Nullable
    protected ResourceLocation lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract NonNullList<ItemStack> getItems();

    /** setLootTable: the table (and seed) the container fills itself from when first opened. */
    public void m_59626_(ResourceLocation lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }

    protected boolean tryLoadLootTable(CompoundTag tag) {
        if (tag.m_128425_(LOOT_TABLE_TAG, 8)) {
            this.lootTable = new ResourceLocation(tag.m_128461_(LOOT_TABLE_TAG));
            this.lootTableSeed = tag.m_128454_(LOOT_TABLE_SEED_TAG);
            return true;
        }
        return false;
    }

    protected boolean trySaveLootTable(CompoundTag tag) {
        if (lootTable == null) return false;
        tag.m_128359_(LOOT_TABLE_TAG, lootTable.toString());
        if (lootTableSeed != 0L) tag.m_128356_(LOOT_TABLE_SEED_TAG, lootTableSeed);
        return true;
    }

    /** Fills the container from its loot table through the server's loot data, once (server side only). */
    public void unpackLootTable(@Nullable Player player) {
        if (lootTable == null || f_58857_ == null || f_58857_.m_7654_() == null) return;
        LootTable table = f_58857_.m_7654_().m_278653_().m_278676_(lootTable);
        lootTable = null;
        LootParams.Builder builder = new LootParams.Builder((ServerLevel) f_58857_)
                .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(f_58858_));
        // Unlike Minecraft, the player's luck is not added to the params, and no loot-generation
        // advancement trigger fires for a server player.
        if (player != null) builder.m_287286_(LootContextParams.f_81455_, player);
        table.m_287188_(this, builder.m_287235_(LootContextParamSets.f_81411_), lootTableSeed);
    }

    @Override
    public boolean m_7983_() {
        unpackLootTable(null);
        for (ItemStack stack : getItems()) {
            if (!stack.m_41619_()) return false;
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        unpackLootTable(null);
        return getItems().get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        unpackLootTable(null);
        ItemStack taken = ContainerHelper.m_18969_(getItems(), slot, amount);
        if (!taken.m_41619_()) m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        unpackLootTable(null);
        return ContainerHelper.m_18966_(getItems(), slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        unpackLootTable(null);
        getItems().set(slot, stack);
        if (stack.m_41613_() > getMaxStackSize()) stack.m_41764_(getMaxStackSize());
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void m_6211_() {
        getItems().clear();
    }
}
