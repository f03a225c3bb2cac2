/*
 * Grants armor XP when a player takes damage on the server: one worn armor piece is picked at
 * random and may receive a random amount of XP through ArmorLeveling.addXP. The handler returns
 * pass on every path, so it never cancels the damage.
 */
package com.example.template.armor;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ArmorLevelingHandler {
    
    private static final Random random = new Random();

    public static void init() {
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // Client-side hurt events are ignored, so XP is only granted on the server.
            if (entity.m_9236_().f_46443_) {
                return EventResult.pass();
            }

            if (entity instanceof ServerPlayer player) {
                // Find all valid armor pieces worn by the player
                List<ItemStack> validArmor = new ArrayList<>();
                for (ItemStack stack : player.m_6168_()) {
                    if (ArmorLeveling.isArmor(stack)) {
                        validArmor.add(stack);
                    }
                }
                
                if (validArmor.isEmpty()) {
                    return EventResult.pass();
                }
                
                // Pick one random armor piece
                ItemStack targetArmor = validArmor.get(random.nextInt(validArmor.size()));
                
                // A roll of 0–99 gives 100 XP 5% of the time (0–4), 50 XP 15% of the time (5–19),
                // 20 XP 30% of the time (20–49) and nothing for the other 50%.
                int roll = random.nextInt(100);
                long xpGain = 0;
                
                if (roll < 5) xpGain = 100;
                else if (roll < 20) xpGain = 50;
                else if (roll < 50) xpGain = 20;
                
                if (xpGain > 0) {
                    ArmorLeveling.addXP(targetArmor, xpGain, player);
                }
            }
            return EventResult.pass();
        });
    }
}
