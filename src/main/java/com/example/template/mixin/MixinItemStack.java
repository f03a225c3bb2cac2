/*
 * Changes three ItemStack answers. Attribute modifiers are collapsed so that each attribute has at
 * most one modifier per operation. Stacks whose tag holds EmeraldUpgradeLevel stop being
 * damageable once they reach a cap that depends on the item type. The same level also raises their
 * maximum durability. Each hook takes the vanilla result at RETURN and either leaves it or
 * replaces it.
 */
package com.example.template.mixin;

import com.example.template.CommonClass;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class MixinItemStack {
    
    @Inject(method = "getAttributeModifiers", at = @At("RETURN"), cancellable = true)
    private void onGetAttributeModifiers(EquipmentSlot slot, CallbackInfoReturnable<Multimap<Attribute, AttributeModifier>> cir) {
        Multimap<Attribute, AttributeModifier> original = cir.getReturnValue();
        // An empty result is returned as is, so items without modifiers skip the merge entirely.
        if (original.isEmpty()) return;

        // A fresh multimap replaces the original wholesale; nothing in the vanilla result is
        // edited.
        Multimap<Attribute, AttributeModifier> merged = ArrayListMultimap.create();

        for (Attribute attribute : original.keySet()) {
            Collection<AttributeModifier> modifiers = original.get(attribute);
            
            // Sum amounts by operation type, combining them into one single modifier per operation
            
            Map<AttributeModifier.Operation, Double> opAmounts = new HashMap<>();
            Map<AttributeModifier.Operation, String> opNames = new HashMap<>();
            Map<AttributeModifier.Operation, UUID> opIds = new HashMap<>();
            
            // Two modifiers of one operation with amounts 1.0 and 2.5 become a single entry of
            // 3.5; the name kept is that of the last modifier seen for that operation.
            for (AttributeModifier mod : modifiers) {
                opAmounts.put(mod.m_22217_(), opAmounts.getOrDefault(mod.m_22217_(), 0.0) + mod.m_22218_());
                opNames.put(mod.m_22217_(), mod.m_22214_()); // Take one name
                // Only the two base UUIDs are remembered; if both occur under one operation, the
                // later one wins.
                if (mod.m_22209_().equals(CommonClass.BASE_ATTACK_DAMAGE_UUID) || mod.m_22209_().equals(CommonClass.BASE_ATTACK_SPEED_UUID)) {
                    opIds.put(mod.m_22217_(), mod.m_22209_()); // Keep the base UUID, which the tooltip adds the player's base value to
                }
            }
            
            for (Map.Entry<AttributeModifier.Operation, Double> entry : opAmounts.entrySet()) {
                AttributeModifier.Operation op = entry.getKey();
                double amount = entry.getValue();
                String name = opNames.get(op);
                
                // The vanilla base UUID, else a deterministic UUID per attribute, operation and slot
                UUID mergedUuid = opIds.getOrDefault(op, UUID.nameUUIDFromBytes((attribute.m_22087_() + op.name() + slot.m_20751_()).getBytes()));
                
                // Other operations get UUID.nameUUIDFromBytes of the attribute's m_22087_, the
                // operation name and the slot's m_20751_, so repeated calls give the same id for
                // the same attribute, operation and slot. The name gains " (Merged)" even when
                // only one modifier fed the sum.
                merged.put(attribute, new AttributeModifier(mergedUuid, name + " (Merged)", amount, op));
            }
        }
        
        cir.setReturnValue(merged);
    }
    @Inject(method = "isDamageableItem", at = @At("RETURN"), cancellable = true)
    private void onIsDamageableItem(CallbackInfoReturnable<Boolean> cir) {
        // This hook can only turn true into false, never the reverse.
        if (!cir.getReturnValue()) return; // If not durable by default, don't make it so.
        
        ItemStack stack = (ItemStack) (Object) this;
        if (stack.m_41782_() && stack.m_41783_().m_128441_("EmeraldUpgradeLevel")) {
            int level = stack.m_41783_().m_128451_("EmeraldUpgradeLevel");
            
            int maxLevel = 0;
            // ArmorItem is tested first. The caps are 8 for armor, 36 for DiggerItem and 24 for
            // the listed weapons; any other item keeps 0, which the check below leaves damageable.
            if (stack.m_41720_() instanceof net.minecraft.world.item.ArmorItem) maxLevel = 8;
            else if (stack.m_41720_() instanceof net.minecraft.world.item.DiggerItem) maxLevel = 36;
            else if (stack.m_41720_() instanceof net.minecraft.world.item.SwordItem || 
                     stack.m_41720_() instanceof net.minecraft.world.item.BowItem ||
                     stack.m_41720_() instanceof net.minecraft.world.item.CrossbowItem ||
                     stack.m_41720_() instanceof net.minecraft.world.item.TridentItem) maxLevel = 24;
                     
            // A sword at level 24 or above becomes undamageable, while at level 23 it keeps
            // vanilla's true.
            if (maxLevel > 0 && level >= maxLevel) {
                cir.setReturnValue(false);
            }
        }
    }
    
    @Inject(method = "getMaxDamage", at = @At("RETURN"), cancellable = true)
    private void onGetMaxDamage(CallbackInfoReturnable<Integer> cir) {
        ItemStack stack = (ItemStack) (Object) this;
        if (stack.m_41782_() && stack.m_41783_().m_128441_("EmeraldUpgradeLevel")) {
            int level = stack.m_41783_().m_128451_("EmeraldUpgradeLevel");
            // A zero or negative level leaves the vanilla maximum untouched.
            if (level <= 0) return;
            
            int originalMax = cir.getReturnValue();
            double multiplier = 1.0;
            
            // With a vanilla maximum of 250 and level 4, a TieredItem gets multiplier 1.2 and
            // returns 300.
            if (stack.m_41720_() instanceof net.minecraft.world.item.TieredItem) {
                multiplier += level * 0.05; // +5% per level for Tools/Weapons
            } else if (stack.m_41720_() instanceof net.minecraft.world.item.ArmorItem ||
                       stack.m_41720_() instanceof net.minecraft.world.item.ShieldItem) {
                // Armor with a maximum of 165 at level 2 gets 1.3, and the product 214.5 is
                // truncated to 214 by the int cast below.
                multiplier += level * 0.15; // +15% per level for Armor and Shields
            } else if (stack.m_41720_() instanceof net.minecraft.world.item.DiggerItem) {
                multiplier += level * 0.05; // +5% per level for digging tools
            }
            
            // Items matching no branch keep 1.0 and therefore the vanilla maximum.
            if (multiplier > 1.0) {
                cir.setReturnValue((int) (originalMax * multiplier));
            }
        }
    }
}
