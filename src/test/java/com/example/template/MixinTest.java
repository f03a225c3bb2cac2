/*
 * Checks that talent data unlocked on one player reaches a second, newly built player through a
 * CompoundTag: the tag that m_20240_ returns for the host player is handed to m_20258_ of the new
 * player, and then both the persistent-data key and the unlocked "root" node are asserted.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.extension.PlayerExtension;
import com.example.template.talent.TalentData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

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
}
