// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.warden.Warden: keeps its anger at entities (vanilla's AngerManagement, capped at 150) and its brain.
package net.minecraft.world.entity.monster.warden;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.util.Unit;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    public static final int MAX_ANGER = 150;
    /** Anger from which the warden is angry (vanilla's AngerLevel.ANGRY). */
    public static final int ANGRY = 80;
    private final Map<UUID, Integer> anger = new HashMap<>();

    public Warden(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.f_22276_, 500.0).add(Attributes.f_22279_, 0.3F)
                .add(Attributes.f_22278_, 1.0).add(Attributes.f_22282_, 1.5).add(Attributes.f_22281_, 30.0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Brain<Warden> m_6274_() {
        return (Brain<Warden>) super.m_6274_();
    }

    /** increaseAngerAt(entity, offset, playListeningSound) */
    public void m_219387_(Entity entity, int offset, boolean playListeningSound) {
        if (!canTargetEntity(entity)) return;
        m_6274_().m_21882_(MemoryModuleType.f_217770_, Unit.INSTANCE, 1200L);
        boolean targetWasNotPlayer = !(m_5448_() instanceof Player);
        // Minecraft's AngerManagement also clamps at 0, so a negative offset here can push anger
        // below 0.
        int now = Math.min(MAX_ANGER, anger.getOrDefault(entity.m_20148_(), 0) + offset);
        anger.put(entity.m_20148_(), now);
        if (entity instanceof Player && targetWasNotPlayer && now >= ANGRY) m_6274_().m_21936_(MemoryModuleType.f_26372_);
    }

    public boolean canTargetEntity(Entity entity) {
        // Unlike Minecraft's Warden, this check lets armour stands and invulnerable entities
        // through.
        return entity instanceof LivingEntity living && living != this && living.m_9236_() == m_9236_() && living.isAlive()
                && !(entity instanceof Warden) && !(entity instanceof Player player && (player.m_7500_() || player.m_5833_()));
    }
}
