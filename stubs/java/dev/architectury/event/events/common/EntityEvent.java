// Stand-in for Architectury API's dev.architectury.event.events.common.EntityEvent.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public interface EntityEvent {
    Event<LivingDeath> LIVING_DEATH = EventFactory.createEventResult(LivingDeath.class);
    Event<LivingHurt> LIVING_HURT = EventFactory.createEventResult(LivingHurt.class);
    Event<Add> ADD = EventFactory.createEventResult(Add.class);

    interface LivingDeath {
        EventResult die(LivingEntity entity, DamageSource source);
    }

    interface LivingHurt {
        EventResult hurt(LivingEntity entity, DamageSource source, float amount);
    }

    interface Add {
        EventResult add(Entity entity, Level world);
    }
}
