/*
 * Hooks block breaking so that each server-side break by a player can add a bonus ore drop and
 * tool XP. With the ULTIMATE_MINER talent, a matching ore block has a 25 percent chance to roll
 * its loot a second time and spawn it at the position. Separately, a tool in the main hand gains a
 * random amount of XP through ToolLeveling.addXP. Every path returns pass, so this handler never
 * cancels the break.
 */
package com.example.template.tool;

import com.example.template.talent.TalentData;
import com.example.template.talent.TalentType;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;

import java.util.List;
import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public class ToolLevelingHandler {
    /**
     * One generator shared by every break event, used for both the drop chance and the XP roll.
     */
    private static final Random random = new Random();

    public static void init() {
        BlockEvent.BREAK.register((level, pos, state, player, xp) -> {
            if (level.f_46443_) return EventResult.pass();

            if ((Object) player instanceof ServerPlayer serverPlayer) {
                ItemStack mainHand = serverPlayer.m_21205_();
                
                // 处理大神矿工天赋
                if (TalentData.hasTalent(serverPlayer, TalentType.ULTIMATE_MINER)) {
                    // 检查是否在具体的矿石标签中，或方块名含 "ore"
                    if (state.m_204336_(BlockTags.f_13043_) || 
                        state.m_204336_(BlockTags.f_144258_) || 
                        state.m_204336_(BlockTags.f_144259_) || 
                        state.m_204336_(BlockTags.f_144261_) || 
                        state.m_204336_(BlockTags.f_144260_) || 
                        state.m_204336_(BlockTags.f_144262_) || 
                        state.m_204336_(BlockTags.f_144263_) || 
                        state.m_204336_(BlockTags.f_144264_) ||
                        state.m_60734_().m_7705_().contains("ore")) {
                        // The bonus roll does not depend on the held item being a tool or on its
                        // level.
                        if (serverPlayer.m_36298_(state) && random.nextFloat() < 0.25f) { // 能正常掉落时，额外获得一次掉落
                            // The loot context carries the block position, the main-hand stack,
                            // the player and the block state, so loot is rolled with the item
                            // actually held.
                            LootParams.Builder builder = new LootParams.Builder((ServerLevel) level)
                                    .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                                    .m_287286_(LootContextParams.f_81463_, mainHand)
                                    .m_287286_(LootContextParams.f_81455_, serverPlayer)
                                    .m_287286_(LootContextParams.f_81461_, state);
                            
                            List<ItemStack> drops = state.m_287290_(builder);
                            for (ItemStack drop : drops) {
                                Block.m_49840_(level, pos, drop.m_41777_());
                            }
                        }
                    }
                }

                if (ToolLeveling.isTool(mainHand)) {
                    // 按随机档位增加经验：5% 得100，15% 得50，30% 得20，其余得5
                    int roll = random.nextInt(100);
                    // The expected gain per break is 0.05 × 100 + 0.15 × 50 + 0.30 × 20 + 0.50 × 5
                    // = 21 XP.
                    long xpGain = 0;
                    if (roll < 5) xpGain = 100;      // 传说
                    else if (roll < 20) xpGain = 50; // 史诗
                    else if (roll < 50) xpGain = 20;  // 稀有
                    else xpGain = 5;               // 普通
                    
                    // XP is given whether or not the block matched the ore checks, and addXP
                    // itself ignores stacks that are not tools or are already maxed.
                    ToolLeveling.addXP(mainHand, xpGain, serverPlayer);
                }
            }
            return EventResult.pass();
        });
    }
}
