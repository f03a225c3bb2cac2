// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityType: the vanilla types named here, each with factory, size, fire immunity and default attributes.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
    public static final EntityType<Arrow> ARROW = register("arrow", Builder.<Arrow>of(Arrow::new).sized(0.5F, 0.5F));
    public static final EntityType<Creeper> CREEPER = register("creeper", Builder.<Creeper>of(Creeper::new).sized(0.6F, 1.7F)
            .attributes(Creeper.createAttributes()));
    public static final EntityType<EnderDragon> ENDER_DRAGON = register("ender_dragon", Builder.<EnderDragon>of(EnderDragon::new)
            .fireImmune().sized(16.0F, 8.0F).attributes(EnderDragon.createAttributes()));
    public static final EntityType<EnderMan> ENDERMAN = register("enderman", Builder.<EnderMan>of(EnderMan::new).sized(0.6F, 2.9F)
            .attributes(EnderMan.createAttributes()));
    public static final EntityType<ThrownEnderpearl> ENDER_PEARL = register("ender_pearl", Builder.<ThrownEnderpearl>of(ThrownEnderpearl::new)
            .sized(0.25F, 0.25F));
    public static final EntityType<LargeFireball> FIREBALL = register("fireball", Builder.<LargeFireball>of(LargeFireball::new)
            .sized(1.0F, 1.0F));
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new).sized(0.25F, 0.25F));
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", Builder.<LightningBolt>of(LightningBolt::new)
            .sized(0.0F, 0.0F));
    public static final EntityType<Phantom> f_20509_ = register("phantom", Builder.<Phantom>of(Phantom::new).sized(0.9F, 0.5F)
            .attributes(Phantom.createAttributes()));
    public static final EntityType<Pillager> f_20513_ = register("pillager", Builder.<Pillager>of(Pillager::new).sized(0.6F, 1.95F)
            .attributes(Pillager.createAttributes()));
    public static final EntityType<Ravager> RAVAGER = register("ravager", Builder.<Ravager>of(Ravager::new).sized(1.95F, 2.2F)
            .attributes(Ravager.createAttributes()));
    public static final EntityType<Skeleton> f_20524_ = register("skeleton", Builder.<Skeleton>of(Skeleton::new).sized(0.6F, 1.99F)
            .attributes(AbstractSkeleton.createAttributes()));
    public static final EntityType<Spider> SPIDER = register("spider", Builder.<Spider>of(Spider::new).sized(1.4F, 0.9F)
            .attributes(Spider.createAttributes()));
    public static final EntityType<ThrownTrident> TRIDENT = register("trident", Builder.<ThrownTrident>of(ThrownTrident::new)
            .sized(0.5F, 0.5F));
    public static final EntityType<Vindicator> f_20493_ = register("vindicator", Builder.<Vindicator>of(Vindicator::new)
            .sized(0.6F, 1.95F).attributes(Vindicator.createAttributes()));
    public static final EntityType<Warden> f_217015_ = register("warden", Builder.<Warden>of(Warden::new).sized(0.9F, 2.9F)
            .fireImmune().attributes(Warden.createAttributes()));
    public static final EntityType<WitherBoss> WITHER = register("wither", Builder.<WitherBoss>of(WitherBoss::new)
            .fireImmune().sized(0.9F, 3.5F).attributes(WitherBoss.createAttributes()));
    public static final EntityType<WitherSkeleton> f_20497_ = register("wither_skeleton", Builder.<WitherSkeleton>of(WitherSkeleton::new)
            .fireImmune().sized(0.7F, 2.4F).attributes(WitherSkeleton.createAttributes()));
    public static final EntityType<Zombie> f_20501_ = register("zombie", Builder.<Zombie>of(Zombie::new).sized(0.6F, 1.95F)
            .attributes(Zombie.createAttributes()));
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>createNothing().sized(0.6F, 1.8F)
            .attributes(Player.createAttributes()));

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final boolean fireImmune;
    private final AttributeSupplier defaultAttributes;
    private String descriptionId;
    private ResourceLocation lootTable;

    public EntityType(EntityFactory<T> factory, float width, float height, boolean fireImmune, AttributeSupplier defaultAttributes) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
        this.defaultAttributes = defaultAttributes;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation(id), builder.build());
    }

    /** create: a new entity of this type in the level (null for types nothing can create, like the player). */
    public T m_20615_(Level level) {
        // Minecraft's create also returns null when the type's feature flags are not enabled in
        // the level; this stub has no such check.
        return factory == null ? null : factory.create(this, level);
    }

    /** getDescriptionId */
    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.m_7981_(this);
            descriptionId = "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    /** getDescription */
    public Component m_20676_() {
        return Component.m_237115_(m_20675_());
    }

    public ResourceLocation getDefaultLootTable() {
        if (lootTable == null) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.m_7981_(this);
            lootTable = new ResourceLocation(id.m_135827_(), "entities/" + id.m_135815_());
        }
        return lootTable;
    }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public boolean fireImmune() { return fireImmune; }

    /** The default attributes of entities of this type (empty for non-living types). */
    public AttributeSupplier getDefaultAttributes() { return defaultAttributes; }

    @Override
    @SuppressWarnings("unchecked")
    public T tryCast(Entity entity) {
        return entity.m_6095_() == this ? (T) entity : null;
    }

    @Override
    public String toString() {
        return "EntityType[" + BuiltInRegistries.ENTITY_TYPE.m_7981_(this) + "]";
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;
        /**
         * An empty supplier is the default, so a type built without attributes, such as the item
         * or arrow, still gives a supplier rather than null.
         */
        private AttributeSupplier attributes = AttributeSupplier.builder().build();

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * Minecraft's Builder.of also takes a MobCategory, and its types carry a tracking range,
         * an update interval and spawn rules; none of these exist in this stub.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory) {
            return new Builder<>(factory);
        }

        public static <T extends Entity> Builder<T> createNothing() {
            return new Builder<>(null);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> fireImmune() {
            this.fireImmune = true;
            return this;
        }

        /**
         * Minecraft's builder has no attributes step; Minecraft keeps default attributes in a
         * separate table, not on the type.
         */
        public Builder<T> attributes(AttributeSupplier.Builder attributes) {
            this.attributes = attributes.build();
            return this;
        }

        public EntityType<T> build() {
            return new EntityType<>(factory, width, height, fireImmune, attributes);
        }
    }
}
