/*
 * One start-up check that, after the mod loader runs, the registry entries, network packets and
 * client key mapping named here all exist. The ten item paths are checked one by one against the
 * item registry, and forging_table is also checked in three other registries.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.client.ClientInputHandler;
import com.example.template.network.ArcaneGodFireballPacket;
import com.example.template.network.DungeonStoneScrollPacket;
import com.example.template.network.ExitDungeonPacket;
import com.example.template.network.ForgingActionPacket;
import com.example.template.network.NetworkHandler;
import com.example.template.network.TalentResetPacket;
import com.example.template.network.TalentSyncPacket;
import com.example.template.network.TalentUnlockPacket;

import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void theModLoadsRegistersEverythingAndSetsUpTheClient() {
        // The loader must return exactly one mod before any registry is inspected.
        assertEquals(1, Launcher.loadMods().size());
        List<String> items = List.of("experience_talisman", "weapon_upgrade_stone", "lucky_stone", "refining_stone", "lock_stone",
                "smashing_stone", "breakthrough_stone", "dungeon_stone", "golden_stone", "forging_table");
        for (String item : items) assertTrue(BuiltInRegistries.f_257033_.containsKey(new ResourceLocation("puyu", item)), item);
        // Counting every item whose namespace is "puyu" and expecting 10, the length of the list
        // above, means an item that is registered but not listed also fails the test.
        assertEquals(10, BuiltInRegistries.f_257033_.keySet().stream().filter(id -> id.m_135827_().equals("puyu")).count());
        // forging_table is looked up under one id in four registries: the item checked above, plus
        // block, block entity and menu.
        ResourceLocation table = new ResourceLocation("puyu", "forging_table");
        assertTrue(BuiltInRegistries.BLOCK.containsKey(table));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(table));
        assertTrue(BuiltInRegistries.MENU.containsKey(table));
        assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(new ResourceLocation("puyu", "anti_heal")));
        // Each of the seven packet classes must be registered on NetworkHandler.CHANNEL, and the
        // class's simple name labels a failure.
        for (Class<?> packet : List.of(TalentUnlockPacket.class, TalentSyncPacket.class, TalentResetPacket.class, ExitDungeonPacket.class,
                DungeonStoneScrollPacket.class, ForgingActionPacket.class, ArcaneGodFireballPacket.class)) {
            assertTrue(NetworkHandler.CHANNEL.isRegistered(packet), packet.getSimpleName());
        }
        // client setup ran the client ClientInit: its key mappings are registered
        assertTrue(KeyMappingRegistry.MAPPINGS.contains(ClientInputHandler.TALENT_KEY));
    }
}
