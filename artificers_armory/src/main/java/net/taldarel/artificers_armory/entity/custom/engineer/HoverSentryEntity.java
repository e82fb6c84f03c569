/*
 * Flying sentry that ignores gravity and keeps beside its owning player's shoulder, firing only
 * when that player swings with no item in use. If a living entity lies along the player's aim
 * within 32 blocks, it is attacked through the inherited attack method; otherwise an arrow flies
 * along the player's look. Automatic attacks are disabled. When two or more of the owner's hover
 * sentries are within 3 blocks of the player, the newest takes the left shoulder. Damage from the
 * owner is ignored.
 */
package net.taldarel.artificers_armory.entity.custom.engineer;

import java.util.Comparator;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.util.event.WrenchEvents;

public class HoverSentryEntity extends SentryEntity{
    public HoverSentryEntity(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @Override
    public WrenchEvents.SentryType getSentryType() {
        return WrenchEvents.SentryType.HOVER;
    }

    @Override
    public boolean isNoGravity() {
        return true;
    }

    @Override
    public boolean canAutoAttack() {
        return false;
    }

    /**
     * Moving along the look direction and turning it a quarter turn flat gives the side axis:
     * looking toward +z gives (-1,0,0). This axis is not renormalized, so the side offset shrinks
     * as the player looks up or down. The position is raised 1.5 blocks and pulled 0.2 back along
     * the look.
     */
    private Vec3 getShoulderPos(Player player, boolean left) {
        Vec3 look = player.getLookAngle().normalize();
        Vec3 right = new Vec3(-look.z, 0, look.x);

        double sideOffset = left ? -0.5 : 0.5;

        return player.position()
                .add(0, 1.5, 0)
                .add(right.scale(sideOffset))
                .add(look.scale(-0.2));
    }

    /**
     * The newest sentry has the lowest tickCount. With one sentry or none, the right shoulder is
     * used. With three, only the newest goes left and the other two share the right.
     */
    private boolean shouldUseLeftShoulder(Player player) {
        List<HoverSentryEntity> nearby = level().getEntitiesOfClass(
                HoverSentryEntity.class,
                player.getBoundingBox().inflate(3),
                e -> e.isOwnedBy(player)
        );

        if (nearby.size() <= 1) return false;

        HoverSentryEntity newest = nearby.stream()
                .min(Comparator.comparingInt(e -> e.tickCount))
                .orElse(this);

        return newest == this;
    }

    //you can't kill your own sentries
    @Override
    public boolean hurt(DamageSource pSource, float pAmount) {
        // With no resolved owner, any damage source that has no entity also matches and is
        // ignored.
        if (pSource.getEntity() == getOwner()) {
            return false;
        }

        return super.hurt(pSource, pAmount);
    }

    @Override
    public void tick() {
        super.tick();

        if (level().isClientSide) return;

        LivingEntity owner = this.getOwner();
        // Owners that are not players get neither firing nor following.
        if (!(owner instanceof Player player)) return;

        //only fire if the player swings
        if (canAttack()
                && player.swinging
                && player.getUseItem().isEmpty()) {

            // Casts the player's view up to 32 blocks, then searches for an entity along that
            // segment inside a box grown around the player's sweep. This sentry is excluded so it
            // cannot shoot itself.
            Vec3 eye = player.getEyePosition(), end = player.pick(32, 0, false).getLocation();
            HitResult hit = ProjectileUtil.getEntityHitResult(level(), player, eye, end,
                    player.getBoundingBox().expandTowards(end.subtract(eye)).inflate(1), entity -> entity != this);

            if (hit instanceof EntityHitResult entityHit
                    && entityHit.getEntity() instanceof LivingEntity target) {

                attack(target);
            } else {
                fireForward(player); // forward shoot
            }
        }


        //follow logic
        boolean left = shouldUseLeftShoulder(player);
        Vec3 target = getShoulderPos(player, left);

        // Each tick the sentry covers a quarter of the remaining gap; 4 blocks away, it moves 1
        // block this tick.
        Vec3 motion = target.subtract(this.position()).scale(0.25);
        setDeltaMovement(motion);
        move(MoverType.SELF, getDeltaMovement());

        setYRot(player.getYRot());

        setYRot(player.getYRot());
        setXRot(player.getXRot());
    }

    protected void fireForward(LivingEntity shooter) {
        if(!isOverclock() && !isSuperOverclock()) {
            triggerAnim("shoot","SHOOT");
        }else{
            triggerAnim("shoot","SHOOT_OVERCLOCK");
        }
        this.level().playSound(
                null,
                this.getX(),
                this.getY(),
                this.getZ(),
                SoundEvents.CROSSBOW_SHOOT,
                SoundSource.PLAYERS,
                0.1F,
                1.1f
        );

        // The sentry, not the player, is set as the arrow's owner. The arrow starts at eye height,
        // 0.4 blocks ahead along the player's horizontal look, with speed 1.5 and spread 0.6, and
        // cannot be picked up.
        Arrow arrow = new Arrow(EntityType.ARROW, level());
        arrow.setOwner(this);

        arrow.setBaseDamage(getDamage());

        Vec3 look = shooter.getLookAngle();
        arrow.setPos(this.getX() + look.x * 0.4,
                this.getEyeY(),
                this.getZ() + look.z * 0.4);
        arrow.shoot(look.x, look.y, look.z, 1.5F, 0.6F);

        arrow.pickup = AbstractArrow.Pickup.DISALLOWED;

        level().addFreshEntity(arrow);
        // A base of 30 becomes 15 when overclocked and 10 when super overclocked.
        setAttackCooldown(30);
    }

    /**
     * Left empty, together with doPush, so entity collisions neither push nor are pushed by this
     * sentry.
     */
    public void push(Entity pEntity) {
        // do nothing intentionally
    }

    protected void doPush(Entity pEntity) {
        // again intentionally do nothing
    }
}
