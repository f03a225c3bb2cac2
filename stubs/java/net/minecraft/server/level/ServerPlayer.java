// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer: game mode and abilities, teleporting between levels, using items and blocks, left-clicking and breaking blocks, menus and clicks in them, chat printed as one line.
package net.minecraft.server.level;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.InteractionEvent;

import net.minecraft.client.Minecraft;
import dev.architectury.event.events.common.BlockEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private GameType gameMode = GameType.SURVIVAL;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        updatePlayerAbilities(gameMode, m_150110_());
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) m_9236_();
    }

    // --- game mode

    public GameType gameMode() { return gameMode; }

    /** setGameMode: false when it is already the mode; otherwise the abilities follow the new mode. */
    public boolean m_143403_(GameType type) {
        if (type == gameMode) return false;
        gameMode = type;
        updatePlayerAbilities(type, m_150110_());
        m_6885_();
        return true;
    }

    /** Vanilla's GameType.updatePlayerAbilities. */
    private static void updatePlayerAbilities(GameType type, Abilities abilities) {
        // Abilities' mayBuild is left as it was, whereas vanilla also sets it false in adventure
        // and spectator mode.
        if (type == GameType.CREATIVE) {
            abilities.f_35936_ = true;
            abilities.f_35937_ = true;
            abilities.f_35934_ = true;
        } else if (type == GameType.SPECTATOR) {
            abilities.f_35936_ = true;
            abilities.f_35937_ = false;
            abilities.f_35934_ = true;
            abilities.f_35935_ = true;
        } else {
            abilities.f_35936_ = false;
            abilities.f_35937_ = false;
            abilities.f_35934_ = false;
            abilities.f_35935_ = false;
        }
    }

    /** isCreative */
    @Override
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    /** isSpectator */
    @Override
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    // --- moving between levels

    /** teleportTo(level, x, y, z, yRot, xRot): within the level a move; to another level, out of one and into the other. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level == m_9236_()) {
            m_7678_(x, y, z, yRot, xRot);
            return;
        }
        Level old = m_9236_();
        old.removeEntity(this);
        unsetRemoved();
        m_7678_(x, y, z, yRot, xRot);
        setLevel(level);
        level.addDuringTeleport(this);
    }

    /** After a respawn: the game mode always, and everything else when returning alive (from the End). */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        // Without keepEverything the inventory never carries over here, whereas Minecraft keeps it
        // when the keepInventory rule is on or the old player was a spectator.
        if (keepEverything) {
            m_150109_().replaceWith(old.m_150109_());
            m_21153_(old.m_21223_());
        }
        gameMode = old.gameMode;
        updatePlayerAbilities(gameMode, m_150110_());
    }

    // --- using items

    /** The server's use of the item in a hand: cooldown, RIGHT_CLICK_ITEM, then Item.use, whose result takes the hand. */
    public InteractionResult useItem(InteractionHand hand) {
        if (m_5833_()) return InteractionResult.PASS;
        ItemStack stack = m_21120_(hand);
        if (m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        CompoundEventResult<ItemStack> event = InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(this, hand);
        if (event.interruptsFurtherEvaluation()) {
            return event.isTrue() ? InteractionResult.SUCCESS : event.isFalse() ? InteractionResult.FAIL : InteractionResult.PASS;
        }
        int count = stack.m_41613_();
        int damage = stack.getDamageValue();
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(m_9236_(), this, hand);
        ItemStack after = result.getObject();
        if (after == stack && after.m_41613_() == count && after.getDamageValue() == damage) return result.getResult();
        if (after != stack) setItemInHand(hand, after);
        if (m_7500_() && after != ItemStack.f_41583_) {
            after.m_41764_(count);
            if (after.m_41763_() && after.getDamageValue() != damage) after.setDamageValue(damage);
        }
        if (after.m_41619_()) setItemInHand(hand, ItemStack.f_41583_);
        return result.getResult();
    }

    /**
     * The server's right click on a block (ServerPlayerGameMode.useItemOn): RIGHT_CLICK_BLOCK, whose interruption
     * answers; then the block's use, unless sneaking with something in hand.
     */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        EventResult event = InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(this, hand, hit.getBlockPos(), hit.getDirection());
        if (event.interruptsFurtherEvaluation()) {
            return event.isTrue() ? InteractionResult.SUCCESS : event.isFalse() ? InteractionResult.FAIL : InteractionResult.PASS;
        }
        if (m_5833_() || m_6144_() && (!m_21205_().m_41619_() || !m_21206_().m_41619_())) return InteractionResult.PASS;
        InteractionResult result = m_9236_().m_8055_(hit.getBlockPos()).use(m_9236_(), this, hand, hit);
        // When the block does not consume the click, Minecraft goes on to the held item's useOn
        // unless it is on cooldown; here the answer is PASS.
        return result.consumesAction() ? result : InteractionResult.PASS;
    }

    // --- breaking blocks

    /** ServerPlayerGameMode.destroyBlock: BlockEvent.BREAK (false: not broken), the block removed, then (not in creative, and when the player can harvest it) its drops from the loot with ORIGIN, TOOL and THIS_ENTITY. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = serverLevel();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || BlockEvent.BREAK.invoker().breakBlock(level, pos, state, this, null).isFalse()) return false;
        // Unlike vanilla, the held tool takes no wear, and neither canAttackBlock nor
        // playerWillDestroy is run.
        if (!level.removeBlock(pos, false)) return false;
        if (m_7500_() || !m_36298_(state)) return true;
        LootParams.Builder loot = new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                .m_287286_(LootContextParams.f_81463_, m_21205_()).m_287286_(LootContextParams.f_81455_, this);
        for (ItemStack drop : state.m_287290_(loot)) Block.m_49840_(level, pos, drop);
        return true;
    }

    /** A left click starts breaking a block (ServerPlayerGameMode.handleBlockBreakAction, START_DESTROY_BLOCK): LEFT_CLICK_BLOCK first; false when it stops the breaking. */
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        return !InteractionEvent.LEFT_CLICK_BLOCK.invoker().click(this, InteractionHand.MAIN_HAND, pos, face).isFalse();
    }

    // --- menus and chat

    /**
     * The server's handling of a click in the open menu (ServerGamePacketListenerImpl.handleContainerClick): the
     * click, then the changes sent. An error in it is logged and suppressed, as the server does with a packet.
     */
    public void handleContainerClick(int containerId, int slotId, int button, ClickType type) {
        // A spectator's click is dropped here, whereas Minecraft's handler resends the whole menu
        // to that client.
        if (f_36096_.containerId != containerId || m_5833_() || !f_36096_.m_6875_(this)) return;
        try {
            f_36096_.clicked(slotId, button, type, this);
            f_36096_.m_38946_();
        } catch (RuntimeException e) {
            System.err.println("Failed to handle packet ServerboundContainerClickPacket, suppressing error: " + e);
        }
    }

    /** closeContainer: the menu closes here, and the connected client closes its own and its screen (the close packet). */
    @Override
    public void m_6915_() {
        super.m_6915_();
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ != null && client.f_91074_.serverPlayer() == this) {
            client.f_91074_.m_6915_();
            client.m_91152_(null);
        }
    }

    /** The id for the next menu opened (1 to 100, cycling). */
    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    // --- death

    /** die: LIVING_DEATH, then the inventory falls (a player's object stays until it respawns). */
    @Override
    public void m_6667_(DamageSource source) {
        if (EntityEvent.LIVING_DEATH.invoker().die(this, source).isFalse()) return;
        if (dead) return;
        dead = true;
        if (!m_5833_()) dropAllDeathLoot(source);
    }

    // --- NBT

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("playerGameType", gameMode.getId());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128425_("playerGameType", 99)) {
            gameMode = byId(tag.m_128451_("playerGameType"));
            updatePlayerAbilities(gameMode, m_150110_());
            m_150110_().loadSaveData(tag);
        }
    }

    private static GameType byId(int id) {
        for (GameType type : GameType.values()) if (type.getId() == id) return type;
        return GameType.SURVIVAL;
    }
}
