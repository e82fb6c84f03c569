/*
 * Base class for stationary sentries that belong to an owner. On the server, each tick ages the
 * sentry, discards it once its lifespan runs out (unless it is persistent), counts down the attack
 * cooldown and refreshes the nearest valid target. Persistence, owner, damage, lifespan, the two
 * overclock flags and the shooting flag live in synced entity data. All of them except shooting
 * are written to and read from NBT, together with lifeTicks and attackCooldown. Subclasses attack
 * when canAttack() allows it, then call setAttackCooldown, which shortens the wait for overclocked
 * sentries. Overrides of travel, knockback and pushing keep the sentry in place unless it is
 * carrying a rider.
 */
package net.taldarel.artificers_armory.entity.custom.engineer;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.entity.custom.OwnableMinion;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.util.event.FirebrandEvents;
import net.taldarel.artificers_armory.util.event.WrenchEvents;

public abstract class AbstractSentryEntity extends PathfinderMob implements OwnableMinion {
    //anything that applies to all sentries goes here
    protected int lifeTicks;
    /**
     * Starts at 20, so a fresh sentry waits before its first attack. tick lowers it by one per
     * server tick after the 20-tick grace period, and canAttack() is true once it reaches 0.
     */
    protected int attackCooldown = 20;
    /**
     * Cached target, refreshed by tick for non-sticky sentries. It is not saved, so it is
     * recomputed after a reload.
     */
    protected LivingEntity currentTarget;

    public abstract WrenchEvents.SentryType getSentryType();

    //base attributes for sentry entities
    public static AttributeSupplier.Builder createAttributes(){
        // Zero movement speed and full knockback resistance back up the movement overrides further
        // down. Health is 20.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH,20)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1);
    }

    public AbstractSentryEntity(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @Override
    public void tick() {
        super.tick();

        // Aging, cooldown and targeting run only on the server. Clients see state through the
        // synced data.
        if (level().isClientSide) return;

        // During the first 20 ticks nothing below runs: no aging, no cooldown countdown, no
        // retargeting. This matches the interaction guard in mobInteract.
        if(tickCount<20){
            return;
        }

        // Both flags can be set at once, in which case both smoke bursts appear on their own
        // intervals.
        if (isSuperOverclock() && tickCount % 10 == 0) {
            ParticleMethods.ParticlesAroundServerSide(
                    level(),
                    ParticleTypes.SMOKE,
                    getX(), getEyeY(), getZ(),
                    10,
                    1.0
            );
        }
        if (isOverclock() && tickCount % 20 == 0) {
            ParticleMethods.ParticlesAroundServerSide(
                    level(),
                    ParticleTypes.SMOKE,
                    getX(), getEyeY(), getZ(),
                    6,
                    0.5
            );
        }

        // Super overclock wins when both flags are set. With the default lifespan of 300, a sentry
        // lasts about 300 ticks normally, 150 when overclocked and 100 when super overclocked.
        int increment = 1;
        if (isSuperOverclock()) increment = 3;
        else if (isOverclock()) increment = 2;

        lifeTicks += increment;
        // A persistent sentry is never discarded here, although lifeTicks keeps growing.
        if (lifeTicks >= getLifespan()&&!isPersistent()) {
            discard();
            return;
        }

        //count down toward the next allowed attack
        if (attackCooldown > 0) {
            attackCooldown--;
        }
        // Handle auto-targeting if subclass uses it
        if (!usesStickyTargeting() && (tickCount % 10 == 0 || currentTarget == null || !currentTarget.isAlive())) {
            currentTarget = findTarget();
        }
    }

    /**
     * Integer division with a floor of 1. For example, a base of 40 becomes 20 when overclocked
     * and 13 when super overclocked, and a base of 2 becomes 1 under either.
     */
    protected int modifyCooldown(int baseCooldown) {
        if (isSuperOverclock()) return Math.max(1, baseCooldown / 3);
        if (isOverclock()) return Math.max(1, baseCooldown / 2);
        return baseCooldown;
    }

    /**
     * Subclasses return true to stop tick from replacing currentTarget.
     */
    protected boolean usesStickyTargeting() {
        return false;
    }

    @Override
    protected InteractionResult mobInteract(Player pPlayer, InteractionHand pHand) {
        // Swallows player interactions during the same 20-tick grace period that tick uses.
        if (tickCount < 20) {
            return InteractionResult.CONSUME;
        }
        return super.mobInteract(pPlayer, pHand);
    }


    /**
     * Subclasses call this right after attacking, so the wait reflects the overclock state at that
     * moment.
     */
    protected void setAttackCooldown(int baseCooldown) {
        attackCooldown = modifyCooldown(baseCooldown);
    }

    //all entities can use these datum pieces
    private static final EntityDataAccessor<Boolean> PERSISTENT =
            SynchedEntityData.defineId(AbstractSentryEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * These accessors are registered on this class, so every sentry subclass shares them. Their
     * values reach clients automatically.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.defineId(AbstractSentryEntity.class, EntityDataSerializers.OPTIONAL_UUID);

    private static final EntityDataAccessor<Integer> DAMAGE =
            SynchedEntityData.defineId(AbstractSentryEntity.class, EntityDataSerializers.INT);

    private static final EntityDataAccessor<Integer> LIFESPAN =
            SynchedEntityData.defineId(AbstractSentryEntity.class, EntityDataSerializers.INT);

    private static final EntityDataAccessor<Boolean> OVERCLOCK =
            SynchedEntityData.defineId(AbstractSentryEntity.class, EntityDataSerializers.BOOLEAN);

    private static final EntityDataAccessor<Boolean> SUPER_OVERCLOCK =
            SynchedEntityData.defineId(AbstractSentryEntity.class, EntityDataSerializers.BOOLEAN);

    private static final EntityDataAccessor<Boolean> SHOOTING =
            SynchedEntityData.defineId(AbstractSentryEntity.class, EntityDataSerializers.BOOLEAN);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);

        //create the new data accessors with default values
        builder.define(PERSISTENT, false);
        builder.define(OWNER_UUID, Optional.empty());
        // Default damage is 3 and default lifespan is 300 ticks; save data overwrites both on
        // load.
        builder.define(DAMAGE, 3);
        builder.define(LIFESPAN, 300);
        builder.define(OVERCLOCK, false);
        builder.define(SUPER_OVERCLOCK, false);
        builder.define(SHOOTING, false);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);

        //store the values of each into NBT on save
        tag.putBoolean("Persistent", isPersistent());
        // The owner is written only when one is set. On load, a missing tag leaves the owner as it
        // is.
        if (getOwnerUUID() != null) tag.putUUID("Owner", getOwnerUUID());
        tag.putInt("Damage", getDamage());
        tag.putInt("Lifespan", getLifespan());
        tag.putBoolean("Overclock", isOverclock());
        tag.putBoolean("SuperOverclock", isSuperOverclock());

        tag.putInt("LifeTicks", lifeTicks);
        tag.putInt("AttackCooldown", attackCooldown);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);

        //set the relevant datum pieces to the values in NBT on load
        setPersistent(tag.getBoolean("Persistent"));
        if (tag.hasUUID("Owner")) setOwnerUUID(tag.getUUID("Owner"));
        // getInt and getBoolean return 0 or false for missing keys, so a tag without these entries
        // sets damage and lifespan to 0.
        setDamage(tag.getInt("Damage"));
        setLifespan(tag.getInt("Lifespan"));
        setOverclock(tag.getBoolean("Overclock"));
        setSuperOverclock(tag.getBoolean("SuperOverclock"));

        // Restoring these lets a reloaded sentry continue its lifespan and cooldown rather than
        // starting over. The shooting flag is not saved.
        lifeTicks = tag.getInt("LifeTicks");
        attackCooldown = tag.getInt("AttackCooldown");
    }

    public boolean isShooting() { return entityData.get(SHOOTING); }
    public void setShooting(boolean value) { entityData.set(SHOOTING, value); }

    public void setOverclock(boolean value) { entityData.set(OVERCLOCK, value); }
    public boolean isOverclock() { return entityData.get(OVERCLOCK); }

    public void setSuperOverclock(boolean value) { entityData.set(SUPER_OVERCLOCK, value); }
    public boolean isSuperOverclock() { return entityData.get(SUPER_OVERCLOCK); }

    public void setPersistent(boolean value) { entityData.set(PERSISTENT, value); }
    public boolean isPersistent() { return entityData.get(PERSISTENT); }

    @Nullable
    @Override
    public UUID getOwnerUUID() {
        // The empty Optional is turned into null, which is why the method is marked @Nullable.
        return entityData.get(OWNER_UUID).orElse(null);
    }

    public void setOwnerUUID(@Nullable UUID uuid) {
        entityData.set(OWNER_UUID, Optional.ofNullable(uuid));
    }

    public void setDamage(int value) { entityData.set(DAMAGE, value); }
    public int getDamage() { return entityData.get(DAMAGE); }

    public void setLifespan(int value) { entityData.set(LIFESPAN, value); }
    public int getLifespan() { return entityData.get(LIFESPAN); }


    protected boolean canAttack() {
        return  attackCooldown <= 0;
    }
    /**
     * Searches an axis-aligned box grown by getAttackRange() on every side, so mobs near the
     * corners can be farther than 16 blocks away. Returns the nearest mob that passes
     * isValidTarget, or null if none does.
     */
    protected LivingEntity findTarget() {
        List<Mob> nearby = level().getEntitiesOfClass(Mob.class, this.getBoundingBox().inflate(getAttackRange()));
        return nearby.stream()
                .filter(this::isValidTarget)
                .min(Comparator.comparingDouble(this::distanceToSqr))
                .orElse(null);
    }

    /**
     * Checks run in order. A sentry without a resolved owner never targets anything, and line of
     * sight is required before any other rule is applied.
     */
    protected boolean isValidTarget(Mob mob) {
        LivingEntity owner = getOwner();
        if (owner == null) return false;
        if (!hasLineOfSight(mob)) return false;

        // Allies are rejected before the owner-related checks, so an ally attacking the owner is
        // still skipped.
        if (owner instanceof Player player && FirebrandEvents.isAlly(player, mob)) return false;

        //prioritize what the player is attacking
        if (mob.getTarget() == owner) return true;
        // A mob targeting the owner, or last hurt by the owner, is accepted even if it is not an
        // Enemy. findTarget still picks purely by distance.
        if (owner.getLastHurtMob() == mob) return true;

        // Any other mob counts only if it implements Enemy.
        return mob instanceof Enemy;
    }

    public double getAttackRange() {
        return 16;
    }

    @Override
    public void knockback(double strength, double x, double z) {
        // sentries ignore knockback
    }

    /**
     * Together with isPushedByFluid, knockback and travel, this keeps the sentry where it was
     * placed.
     */
    public boolean isPushable() {
        return false;
    }

    public boolean isPushedByFluid() {
        return false;
    }


    @Override
    public void travel(Vec3 travelVector) {
        // Riding keeps normal travel; otherwise a zero vector is passed, so the sentry only falls
        // or settles under the default physics.
        if (this.isVehicle()) {
            // use default stuff if riding
            super.travel(travelVector);
        } else {
            // block all movement inputs
            super.travel(Vec3.ZERO);
        }
    }

    @Override
    public boolean removeWhenFarAway(double pDistanceToClosestPlayer) {
        // Persistent sentries never despawn by distance; others follow the default rule.
        return !isPersistent() && super.removeWhenFarAway(pDistanceToClosestPlayer);
    }

}
