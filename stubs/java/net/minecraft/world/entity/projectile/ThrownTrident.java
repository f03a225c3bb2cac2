// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.ThrownTrident: a thrown trident, carrying a copy of the
// thrown stack, that hurts the first entity it hits for 8 (trident damage), then drops away.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ThrownTrident extends AbstractArrow {
    private ItemStack f_37555_ = new ItemStack(Items.f_42713_); // tridentItem
    private boolean dealtDamage;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    public ThrownTrident(Level level, LivingEntity shooter, ItemStack stack) {
        super(EntityType.TRIDENT, shooter, level);
        this.f_37555_ = stack.m_41777_();
    }

    @Override
    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        return dealtDamage ? null : super.findHitEntity(from, to);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        Entity owner = m_19749_();
        dealtDamage = true;
        // Always 8 here; vanilla adds the stack's enchantment damage bonus, and Loyalty brings the
        // trident back.
        target.m_6469_(m_269291_().trident(this, owner == null ? this : owner), 8.0F);
        m_20256_(m_20184_().m_82542_(-0.01, -0.1, -0.01));
    }
}
