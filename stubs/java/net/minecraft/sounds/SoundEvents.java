// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents: the vanilla sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/**
 * Ids here are flat names in the minecraft namespace, unlike vanilla's dotted ids such as
 * block.anvil.destroy, so they will not match real sound locations.
 */
public class SoundEvents {
    public static final SoundEvent f_11665_ = new SoundEvent(new ResourceLocation("anvil_destroy"));
    public static final SoundEvent f_11671_ = new SoundEvent(new ResourceLocation("anvil_use"));
    public static final SoundEvent f_11713_ = new SoundEvent(new ResourceLocation("book_page_turn"));
    public static final SoundEvent f_11736_ = new SoundEvent(new ResourceLocation("beacon_activate"));
    public static final SoundEvent f_11757_ = new SoundEvent(new ResourceLocation("chorus_fruit_teleport"));
    public static final SoundEvent f_11772_ = new SoundEvent(new ResourceLocation("brewing_stand_brew"));
    public static final SoundEvent f_11852_ = new SoundEvent(new ResourceLocation("enderman_teleport"));
    public static final SoundEvent f_11869_ = new SoundEvent(new ResourceLocation("evoker_prepare_wololo"));
    public static final SoundEvent f_11871_ = new SoundEvent(new ResourceLocation("experience_orb_pickup"));
    public static final SoundEvent f_11887_ = new SoundEvent(new ResourceLocation("enchantment_table_use"));
    public static final SoundEvent f_11888_ = new SoundEvent(new ResourceLocation("ender_chest_close"));
    public static final SoundEvent f_11913_ = new SoundEvent(new ResourceLocation("generic_explode"));
    public static final SoundEvent f_11923_ = new SoundEvent(new ResourceLocation("ghast_shoot"));
    public static final SoundEvent f_12018_ = new SoundEvent(new ResourceLocation("item_break"));
    public static final SoundEvent f_12057_ = new SoundEvent(new ResourceLocation("iron_golem_attack"));
    public static final SoundEvent f_12275_ = new SoundEvent(new ResourceLocation("player_levelup"));
    public static final SoundEvent f_12313_ = new SoundEvent(new ResourceLocation("player_attack_crit"));
    public static final SoundEvent f_12404_ = new SoundEvent(new ResourceLocation("soul_escape"));
    /**
     * Built with a null key, whereas vanilla's reference is bound to its registry key.
     */
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(null, new SoundEvent(new ResourceLocation("ui_button_click")));
    public static final SoundEvent f_12496_ = new SoundEvent(new ResourceLocation("ui_toast_challenge_complete"));
    public static final SoundEvent f_12507_ = new SoundEvent(new ResourceLocation("villager_no"));
    public static final SoundEvent f_12513_ = new SoundEvent(new ResourceLocation("totem_use"));
    public static final SoundEvent f_12556_ = new SoundEvent(new ResourceLocation("wither_death"));
}
