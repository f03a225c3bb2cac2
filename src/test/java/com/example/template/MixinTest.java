package com.example.template;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.extension.PlayerExtension;
import com.example.template.talent.TalentData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class MixinTest {
    @Test
    void aPlayersPersistentTalentDataSurvivesSavingAndLoading() {
        TestHost host = new TestHost();
        TalentData.unlockNode(host.player, "root");
        CompoundTag saved = host.player.m_20240_(new CompoundTag());

        ServerPlayer loaded = new ServerPlayer(host.server, host.server.overworld(), "Tester");
        loaded.m_20258_(saved);

        assertTrue(((PlayerExtension) loaded).getPersistentData().m_128441_(TalentData.TALENT_TAG));
        assertTrue(TalentData.isNodeUnlocked(loaded, "root"));
    }

    @Test
    void aMonsterNamedByTheModShowsRarityLevelTypeAndHealth() {
        TestHost host = new TestHost();
        Zombie zombie = EntityType.f_20501_.m_20615_(host.server.overworld());
        zombie.m_6034_(5, 64, 5);
        host.server.overworld().m_7967_(zombie);

        String name = zombie.m_5446_().getString();
        assertTrue(name.matches("\\[\\S+ Lv\\.\\d+] Zombie \\d+\\.\\d❤"), name);
    }
}
