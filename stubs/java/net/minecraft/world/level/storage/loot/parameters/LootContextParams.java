// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.parameters.LootContextParams: only what the mod calls.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LootContextParams {
    public static final LootContextParam<Entity> f_81455_ = null;
    public static final LootContextParam<Player> f_81456_ = null;
    public static final LootContextParam<Vec3> f_81460_ = null;
    public static final LootContextParam<BlockState> f_81461_ = null;
    public static final LootContextParam<ItemStack> f_81463_ = null;
}
