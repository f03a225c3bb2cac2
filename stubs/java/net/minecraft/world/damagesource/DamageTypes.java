// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageTypes: the vanilla damage types by key, and the tag contents the host's own code consults.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Stores each type's msgId and exhaustion in a static map that fills as the keys are created, so
 * get needs no registry. Vanilla's DamageTypes only declares keys, and the types, with their
 * scaling, effects and death-message fields, come from the registry bootstrap or data packs. The
 * tag contents below are plain key sets, not TagKeys in DamageTypeTags.
 */
public class DamageTypes {
    /** The key of the damage type registry (vanilla's Registries.DAMAGE_TYPE). */
    public static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(new ResourceLocation("damage_type"));
    private static final Map<ResourceKey<DamageType>, DamageType> TYPES = new HashMap<>();

    public static final ResourceKey<DamageType> f_268631_ = register("in_fire", "inFire", 0.1F);
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = register("lightning_bolt", "lightningBolt", 0.1F);
    public static final ResourceKey<DamageType> f_268468_ = register("on_fire", "onFire", 0.0F);
    public static final ResourceKey<DamageType> f_268546_ = register("lava", "lava", 0.1F);
    public static final ResourceKey<DamageType> IN_WALL = register("in_wall", "inWall", 0.0F);
    public static final ResourceKey<DamageType> DROWN = register("drown", "drown", 0.0F);
    public static final ResourceKey<DamageType> STARVE = register("starve", "starve", 0.0F);
    public static final ResourceKey<DamageType> FALL = register("fall", "fall", 0.0F);
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = register("fell_out_of_world", "outOfWorld", 0.0F);
    public static final ResourceKey<DamageType> GENERIC = register("generic", "generic", 0.0F);
    public static final ResourceKey<DamageType> MAGIC = register("magic", "magic", 0.0F);
    public static final ResourceKey<DamageType> WITHER = register("wither", "wither", 0.0F);
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack", "mob", 0.1F);
    public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", "player", 0.1F);
    public static final ResourceKey<DamageType> ARROW = register("arrow", "arrow", 0.1F);
    public static final ResourceKey<DamageType> TRIDENT = register("trident", "trident", 0.1F);
    public static final ResourceKey<DamageType> FIREBALL = register("fireball", "fireball", 0.1F);
    public static final ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = register("unattributed_fireball", "onFire", 0.1F);
    public static final ResourceKey<DamageType> THROWN = register("thrown", "thrown", 0.1F);
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = register("indirect_magic", "indirectMagic", 0.0F);
    public static final ResourceKey<DamageType> THORNS = register("thorns", "thorns", 0.1F);
    public static final ResourceKey<DamageType> EXPLOSION = register("explosion", "explosion", 0.1F);
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = register("player_explosion", "explosion.player", 0.1F);
    public static final ResourceKey<DamageType> SONIC_BOOM = register("sonic_boom", "sonic_boom", 0.0F);
    public static final ResourceKey<DamageType> OUTSIDE_BORDER = register("outside_border", "outsideBorder", 0.0F);

    /** Vanilla's #minecraft:bypasses_armor. */
    public static final Set<ResourceKey<DamageType>> BYPASSES_ARMOR = Set.of(f_268468_, IN_WALL, DROWN, GENERIC, WITHER, STARVE, FALL,
            MAGIC, INDIRECT_MAGIC, FELL_OUT_OF_WORLD, SONIC_BOOM, OUTSIDE_BORDER);
    /** Vanilla's #minecraft:is_fire. */
    public static final Set<ResourceKey<DamageType>> IS_FIRE = Set.of(f_268631_, f_268468_, f_268546_, FIREBALL, UNATTRIBUTED_FIREBALL);
    /** Vanilla's #minecraft:is_explosion. */
    public static final Set<ResourceKey<DamageType>> IS_EXPLOSION = Set.of(EXPLOSION, PLAYER_EXPLOSION);
    /** Vanilla's #minecraft:bypasses_resistance. */
    public static final Set<ResourceKey<DamageType>> BYPASSES_RESISTANCE = Set.of(FELL_OUT_OF_WORLD, OUTSIDE_BORDER);
    /** Vanilla's #minecraft:bypasses_effects. */
    public static final Set<ResourceKey<DamageType>> BYPASSES_EFFECTS = Set.of(STARVE);
    /** Vanilla's #minecraft:bypasses_invulnerability. */
    public static final Set<ResourceKey<DamageType>> BYPASSES_INVULNERABILITY = Set.of(FELL_OUT_OF_WORLD);

    private static ResourceKey<DamageType> register(String id, String msgId, float exhaustion) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(REGISTRY, new ResourceLocation(id));
        TYPES.put(key, new DamageType(msgId, exhaustion));
        return key;
    }

    /** The damage type registered under the key (vanilla reads it from the registry access). */
    public static DamageType get(ResourceKey<DamageType> key) {
        DamageType type = TYPES.get(key);
        if (type == null) throw new IllegalStateException("Missing damage type " + key);
        return type;
    }
}
