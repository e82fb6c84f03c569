/*
 * Stationary coil sentry that, whenever its cooldown allows, hits every valid mob within 5 blocks
 * at once. Each hit deals base damage plus 0.5 for every same-owner coil within 3 blocks, and may
 * conduct half that damage to one random other valid mob within 4 blocks of the struck mob. The
 * chance of conduction is 25%, 50% or 75% depending on overclock state. Damage is credited to the
 * coil when it is persistent and to its owner otherwise. A volley sets a base cooldown of 40.
 * Geckolib loops an idle animation chosen by overclock state and triggers a one-time spawn
 * animation when the coil enters the level.
 */
package net.taldarel.artificers_armory.entity.custom.engineer;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.util.event.WrenchEvents;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

public class ElectroCoilEntity extends AbstractSentryEntity implements GeoEntity {
    /**
     * Inflation of the bounding box used for the volley, so the reach is a box rather than a
     * sphere.
     */
    private static final double RANGE = 5.0;

    @Override
    public WrenchEvents.SentryType getSentryType() {
        return WrenchEvents.SentryType.ELECTRO;
    }

    public ElectroCoilEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * Both coils must share the same non-null owner UUID, so a coil without an owner links to
     * nothing. The coil itself is excluded.
     */
    private List<ElectroCoilEntity> getLinkedCoils() {
        return level().getEntitiesOfClass(
                ElectroCoilEntity.class,
                this.getBoundingBox().inflate(3.0)
        ).stream()
                .filter(e -> e != this)
                .filter(e -> e.getOwnerUUID() != null)
                .filter(e -> e.getOwnerUUID().equals(this.getOwnerUUID()))
                .toList();
    }
    
    private float getChainBonusDamage() {
        // For example, two linked coils add 1.0, turning the default damage of 3 into 4.0 per
        // target.
        return getLinkedCoils().size() * 0.5f;
    }

    private float getConductionChance() {
        if (isSuperOverclock()) return 0.75f;
        if (isOverclock()) return 0.5f;
        return 0.25f;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;

        // Ambient sparks every 60 ticks, independent of attacking.
        if (tickCount % 60 == 0) {
            ParticleMethods.ParticlesAroundServerSide(
                    level(),
                    ParticleTypes.ELECTRIC_SPARK,
                    getX(), getEyeY(), getZ(),
                    3, 0.5
            );
        }

        // The cooldown is counted down and scaled in the base class, so this gate alone sets the
        // attack rate.
        if (!canAttack()) return;

        // Computed once and shared by every target in this volley, including the damage they
        // conduct.
        float damage = getDamage() + getChainBonusDamage();

        List<Mob> nearby = level().getEntitiesOfClass(
                Mob.class,
                this.getBoundingBox().inflate(RANGE)
        );

        List<Mob> targets = nearby.stream()
                .filter(this::isValidTarget)
                .toList();

        if (!targets.isEmpty()) {
            // The base tick's early return does not stop this method, so this check keeps the coil
            // from firing in its first 20 ticks.
            if (tickCount >= 20) {
                for (Mob target : targets) {
                    // A persistent coil is credited as the source of the damage; otherwise the
                    // owner is, which may be null if the owner is not loaded.
                    Entity source = isPersistent() ? this : getOwner();
                    target.hurt(damageSources().indirectMagic(this, source), damage);

                    ParticleMethods.ParticleTrailEntityToEntity(
                            level(),
                            ParticleTypes.ELECTRIC_SPARK,
                            this,
                            target,
                            10
                    );

                    // Conduction is rolled separately for each hit target, and can land on a mob
                    // that the main volley already hit.
                    tryConduct(target, damage);
                }

                // link visuals to other coils
                for (ElectroCoilEntity linked : getLinkedCoils()) {
                    ParticleMethods.ParticleTrailEntityToEntity(
                            level(),
                            ParticleTypes.ELECTRIC_SPARK,
                            this,
                            linked,
                            5
                    );
                }

                level().playSound(
                        null,
                        getX(),
                        getY(),
                        getZ(),
                        SoundEvents.GENERIC_EXPLODE,
                        SoundSource.PLAYERS,
                        0.1F,
                        4f
                );

                // After a volley the base cooldown of 40 becomes 20 when overclocked and 13 when
                // super overclocked.
                setAttackCooldown(40);
            }
        }
    }

    private void tryConduct(Mob source, float damage) {
        // nextFloat is in [0,1), so with a chance of 0.25 the conduction goes ahead about one roll
        // in four.
        if (random.nextFloat() > getConductionChance()) return;


        List<Mob> nearby = level().getEntitiesOfClass(
                Mob.class,
                source.getBoundingBox().inflate(4.0)
        );

        List<Mob> valid = nearby.stream()
                .filter(this::isValidTarget)
                .filter(mob -> mob != source)
                .toList();

        if (valid.isEmpty()) return;

        Mob newTarget = valid.get(random.nextInt(valid.size()));
        // Conducted damage is half the volley damage, for example 2.0 from 4.0. It is not
        // conducted any further.
        float conductDamage = damage * 0.5f;

        Entity sourceEntity = isPersistent() ? this : getOwner();

        newTarget.hurt(
                damageSources().indirectMagic(this, sourceEntity),
                conductDamage
        );
        ParticleMethods.ParticleTrailEntityToEntity(
                level(),
                ParticleTypes.ELECTRIC_SPARK,
                source,
                newTarget,
                8
        );
    }


    @Override
    public void setOwner(@Nullable LivingEntity owner) {
        // Only the UUID is stored. getOwner works from that UUID through OwnableMinion.
        super.setOwnerUUID(owner != null ? owner.getUUID() : null);
    }

    @Override
    public boolean isOwnedBy(LivingEntity entity) {
        // Compares against the stored UUID, so an unowned coil is owned by nobody. The argument
        // must not be null.
        return entity.getUUID().equals(getOwnerUUID());
    }


    //animation stuff
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        //idle controller - looping wanted
        controllers.add(new AnimationController<>(this, "controller", 4, this::predicate));
        // Its predicate always returns STOP, so this controller plays only when onAddedToLevel
        // triggers SPAWN.
        controllers.add(new AnimationController<>(this, "spawn", 0, state -> PlayState.STOP)
                .triggerableAnim("SPAWN", RawAnimation.begin().then("SPAWN", Animation.LoopType.PLAY_ONCE)));
    }
    /**
     * Super overclock takes precedence over overclock, and the normal IDLE loop is the fallback.
     */
    private PlayState predicate(AnimationState<GeoAnimatable> state){
        if(isSuperOverclock()){
            state.getController().setAnimation(RawAnimation.begin().then("IDLE_SUPER_OVERCLOCK", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }
        if(isOverclock()){
            state.getController().setAnimation(RawAnimation.begin().then("IDLE_OVERCLOCK", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }

        state.getController().setAnimation(RawAnimation.begin().then("IDLE", Animation.LoopType.LOOP));

        return PlayState.CONTINUE;
    }
    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void onAddedToLevel() {
        // The spawn animation is triggered before the base class finishes adding the entity.
        triggerAnim("spawn", "SPAWN");

        super.onAddedToLevel();
    }
}
