/*
 * A ridable flying broom mob that carries a broom ItemStack and hands it back to its owning player
 * when the ride ends. Each server tick counts lifespan down; at zero, or when the stack is empty,
 * the synced SPINDOWN flag is set. That flag slows flight, blocks climbing, adds sinking, and
 * makes the broom eject its rider and return itself on landing. While moving, a nonzero Gale Force
 * level hurts and pushes nearby non-allied entities every fourth tick, and riding wears the stack.
 * Stack, lifespan and owner must be set before the first tick, or SPINDOWN and return happen at
 * once.
 */
package net.taldarel.artificers_armory.entity.custom;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.util.event.FirebrandEvents;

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

public class BroomEntity extends PathfinderMob implements GeoEntity, OwnableEntity {
    public BroomEntity(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    /**
     * Movement speed is 0 because ridden motion is computed by hand in travel rather than from
     * this attribute.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20f)
                .add(Attributes.MOVEMENT_SPEED, 0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1);
    }
    /**
     * The broom item handed back by returnToOwner, worn by damageBroom and saved under "Broom"; an
     * empty stack forces SPINDOWN on the next server tick.
     */
    private ItemStack itemStack = ItemStack.EMPTY;
    /**
     * Ticks left before SPINDOWN; decremented only while SPINDOWN is false and clamped at 0.
     */
    private int lifespan;
    /**
     * Counts riding ticks toward the next point of item wear; it is not saved, so it restarts at 0
     * after a reload.
     */
    private int durabilityTimer;

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public void setLifespan(int lifespan) {
        this.lifespan = lifespan;
    }

    @Override
    public void tick() {
        super.tick();

        // All lifespan, damage, wear and return logic is server-only; clients learn of spindown
        // through the synced flag.
        if (this.level().isClientSide) {
            return;
        }
        // Decrement happens before the test, so a lifespan of 200 sets SPINDOWN on the 200th tick;
        // nothing in this class ever clears the flag again.
        if (!this.entityData.get(SPINDOWN)) {
            if (--lifespan <= 0) {
                lifespan = 0;
                this.entityData.set(SPINDOWN, true);
            }
        }

        // Smoke and Gale Force run at a quarter of the tick rate, so at level 2 a target kept in
        // range takes 2 damage up to five times a second.
        if (this.tickCount % 4 == 0) {
            if (this.entityData.get(SPINDOWN)) {
                ParticleMethods.ParticlesAroundServerSide(this.level(), ParticleTypes.SMOKE, this.getX(), this.getY(), this.getZ(), 1, 1d);
            }

            // Gale Force: damage and push nearby non-allied entities while moving
            if (this.getDeltaMovement().lengthSqr() > 0.001 && getGaleForceLevel() > 0) {

                // The box spans 4 blocks across but only 2 blocks high (half the radius up and
                // down); the circle test below trims its corners.
                double radius = 2.0;

                AABB area = new AABB(
                        this.getX() - radius, this.getY() - radius * 0.5, this.getZ() - radius,
                        this.getX() + radius, this.getY() + radius * 0.5, this.getZ() + radius
                );

                int damage = getGaleForceLevel();
                // Example at level 2: damage 2, knockback 0.4 + 0.5 = 0.9, and the upward push
                // below becomes 0.15 + 0.045 = 0.195.
                float knockbackStrength = 0.4f + getGaleForceLevel() * 0.25f;

                List<LivingEntity> targets = this.level().getEntitiesOfClass(LivingEntity.class, area);

                Vec3 center = this.position();

                for (LivingEntity target : targets) {
                    double dx = target.getX() - center.x;
                    double dz = target.getZ() - center.z;

                    // Keeps only targets within a radius-2 circle in the horizontal plane; height
                    // is limited by the box alone.
                    if (dx * dx + dz * dz > radius * radius) {
                        continue;
                    }

                    boolean isAlly = target == this.getOwner() ||
                            (this.getOwner() instanceof Player player && FirebrandEvents.isAlly(player, target));

                    // With no resolved owner nothing is hit; the self check is needed because the
                    // broom is itself a LivingEntity inside its own box.
                    if (isAlly || this.getOwner() == null || target == this) {
                        continue;
                    }

                    target.hurt(damageSources().mobAttack(getOwner()), damage);
                    // Velocity is known to be nonzero here thanks to the lengthSqr guard, so
                    // normalize is safe from a zero vector; only its x and z parts are used.
                    Vec3 direction = this.getDeltaMovement().normalize();
                    double vertical = 0.15 + knockbackStrength * 0.05;
                    Vec3 motion = target.getDeltaMovement();


                    // Horizontal push adds to the target's motion, while vertical takes the larger
                    // of its current y and the computed lift, so it never pulls a target down.
                    target.setDeltaMovement(
                            motion.x + direction.x * knockbackStrength,
                            Math.max(motion.y, vertical),
                            motion.z + direction.z * knockbackStrength
                    );
                    // Marks the target so the server sends its new velocity to the client.
                    target.hurtMarked = true;
                }
            }
        }

        // Covers a stack used up by hurtAndBreak as well as one never set.
        if (this.itemStack.isEmpty()) {
            this.entityData.set(SPINDOWN, true);
        }

        // Wear the broom item down every 100 ticks of riding
        if (this.isVehicle() && !this.entityData.get(SPINDOWN)) {
            // One point of wear per 100 ridden ticks, only while not spinning down.
            durabilityTimer++;
            if (durabilityTimer >= 100) {
                durabilityTimer = 0;
                damageBroom();
            }
        }

        // Parsed as (SPINDOWN and onGround) or isInWater, so water ends any ride; a broom with no
        // passenger is returned on any server tick.
        if (this.entityData.get(SPINDOWN) && this.onGround() || this.isInWater()) {
            this.ejectPassengers();
            returnToOwner();
        } else if (!this.isVehicle()) {
            returnToOwner();
        }
    }

    private void damageBroom() {
        // Wear only applies when the owner resolves to a server player; otherwise the stack is
        // never damaged.
        if (this.getOwner() instanceof ServerPlayer player) {
            itemStack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        }
    }

    /**
     * Gives the stack back, places every broom tier on a shared cooldown, then removes the entity;
     * with no player owner only the removal happens.
     */
    private void returnToOwner() {
        LivingEntity owner = this.getOwner();
        if (owner instanceof Player player) {
            // Inventory add may take part of the stack; whatever is left is dropped at the player.
            if (!player.getInventory().add(itemStack)) {
                player.drop(itemStack, false);
            }

            // Config value is in seconds, converted to ticks: a setting of 5 gives a 100-tick
            // cooldown.
            player.getCooldowns().addCooldown(ModItems.WOOD_BROOM.get(), Config.BROOM_COOLDOWN.get() * 20);
            player.getCooldowns().addCooldown(ModItems.STONE_BROOM.get(), Config.BROOM_COOLDOWN.get() * 20);
            player.getCooldowns().addCooldown(ModItems.COPPER_BROOM.get(), Config.BROOM_COOLDOWN.get() * 20);
            player.getCooldowns().addCooldown(ModItems.IRON_BROOM.get(), Config.BROOM_COOLDOWN.get() * 20);
            player.getCooldowns().addCooldown(ModItems.GOLD_BROOM.get(), Config.BROOM_COOLDOWN.get() * 20);
            player.getCooldowns().addCooldown(ModItems.DIAMOND_BROOM.get(), Config.BROOM_COOLDOWN.get() * 20);
            player.getCooldowns().addCooldown(ModItems.NETHERITE_BROOM.get(), Config.BROOM_COOLDOWN.get() * 20);
        }

        this.discard();
    }

    @Override
    public void travel(Vec3 travelVector) {
        // Ridden movement is computed on the server only.
        if (this.level().isClientSide) {
            return;
        }

        if (this.isVehicle() && this.getFirstPassenger() instanceof LivingEntity rider) {
            // Gravity is off while ridden so the look-driven motion alone decides height.
            this.setNoGravity(true);
            this.setYRot(rider.getYRot());
            this.setXRot(rider.getXRot());
            this.setYHeadRot(this.getYRot());
            this.setYBodyRot(this.getYRot());
            // Normal speed is 0.5 plus 0.2 per Gale Force level (level 2 gives 0.9); during
            // spindown it is a flat 0.2 regardless of level.
            float speed = this.entityData.get(SPINDOWN) ? 0.2f : 0.5f + (0.2f * getGaleForceLevel());


            Vec3 look = rider.getLookAngle().normalize();

            // Spinning down, an upward look is flattened to horizontal so the rider cannot climb;
            // downward looks are kept.
            if (this.entityData.get(SPINDOWN)) {
                if (look.y > 0) {
                    look = new Vec3(look.x, 0, look.z).normalize();
                }
            }

            Vec3 targetMotion = Vec3.ZERO;

            if (rider.zza != 0) {
                targetMotion = targetMotion.add(look.scale(rider.zza * speed));
            }

            // look × up points to the rider's right, so negating the left-positive strafe input
            // moves the right way; looking straight up or down gives a near-zero cross product,
            // which is skipped to avoid normalizing it.
            if (rider.xxa != 0) {
                Vec3 up = new Vec3(0, 1, 0);
                Vec3 strafe = look.cross(up);
                if (strafe.lengthSqr() > 0.001) {
                    strafe = strafe.normalize();
                    targetMotion = targetMotion.add(strafe.scale(-rider.xxa * speed));
                }
            }

            Vec3 current = this.getDeltaMovement();
            // Each tick closes a quarter of the gap to the target: from rest toward 0.9 the speed
            // goes 0.225, then about 0.394.
            Vec3 motion = current.lerp(targetMotion, 0.25);

            if (this.entityData.get(SPINDOWN)) {
                // Extra sink of 0.03 per tick so a spinning-down broom drifts to the ground, where
                // tick ejects the rider.
                motion = motion.add(0, -0.03, 0);
            }

            // Stored before moving so tick's Gale Force check sees the speed for this tick.
            this.setDeltaMovement(motion);
            this.move(MoverType.SELF, motion);

        } else {
            // Unridden, gravity returns and vanilla travel applies.
            this.setNoGravity(false);
            super.travel(travelVector);
        }
    }

    @Override
    public Vec3 getPassengerRidingPosition(Entity entity) {
        return super.getPassengerRidingPosition(entity);
    }

    /**
     * Silences footsteps and, below, ignores fall damage from landings.
     */
    @Override
    protected void playStepSound(BlockPos pPos, BlockState pState) {}
    @Override
    protected void checkFallDamage(double pY, boolean pOnGround, BlockState pState, BlockPos pPos) {}

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }
    /**
     * Always loops the FLY animation, whatever the state.
     */
    private PlayState predicate(AnimationState<GeoAnimatable> state) {
        state.getController().setAnimation(RawAnimation.begin().then("FLY", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }
    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Only the identity is stored; getOwner resolves it to a player in the current level each
     * call.
     */
    private UUID ownerUUID;
    public void setOwner(@Nullable LivingEntity owner) {
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    @Override
    public @Nullable UUID getOwnerUUID() {
        // Derived from the resolved owner rather than ownerUUID, so it is null whenever that
        // player is not in this level.
        if (this.getOwner() == null) {
            return null;
        } else {
            return this.getOwner().getUUID();
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // An empty stack is not written, so a reload keeps the empty default and spins down again.
        if (!itemStack.isEmpty()) {
            tag.put("Broom", itemStack.save(level().registryAccess()));
        }
        if (ownerUUID != null) {
            tag.putUUID("Owner", ownerUUID);
        }
        tag.putInt("Lifespan", lifespan);
        tag.putInt("GaleForce", getGaleForceLevel());
        tag.putInt("HocusPocus", getHocusPocusLevel());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Absent keys leave current values; missing enchant levels read as 0.
        if (tag.contains("Broom")) {
            this.itemStack = ItemStack.parseOptional(level().registryAccess(), tag.getCompound("Broom"));
        }
        if (tag.hasUUID("Owner")) {
            ownerUUID = tag.getUUID("Owner");
        }
        if (tag.contains("Lifespan")) {
            this.lifespan = tag.getInt("Lifespan");
        }
        setGaleForceLevel(tag.getInt("GaleForce"));
        setHocusPocusLevel(tag.getInt("HocusPocus"));
    }

    @Override
    public LivingEntity getOwner() {
        if (ownerUUID == null) {
            return null;
        } else {
            // Only players can resolve; an offline owner yields null, which disables Gale Force
            // hits and the item return.
            return this.level().getPlayerByUUID(ownerUUID);
        }
    }

    /**
     * Synced so clients can observe spindown and the enchant levels; all three are defined with
     * defaults in defineSynchedData.
     */
    private static final EntityDataAccessor<Boolean> SPINDOWN =
            SynchedEntityData.defineId(BroomEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> GALE_FORCE_LEVEL =
            SynchedEntityData.defineId(BroomEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> HOCUS_POCUS_LEVEL =
            SynchedEntityData.defineId(BroomEntity.class, EntityDataSerializers.INT);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SPINDOWN, false);
        builder.define(GALE_FORCE_LEVEL, 0);
        builder.define(HOCUS_POCUS_LEVEL, 0);
    }

    public void setGaleForceLevel(int level) {
        this.entityData.set(GALE_FORCE_LEVEL, level);
    }

    public int getGaleForceLevel() {
        return this.entityData.get(GALE_FORCE_LEVEL);
    }

    public void setHocusPocusLevel(int level) {
        this.entityData.set(HOCUS_POCUS_LEVEL, level);
    }

    public int getHocusPocusLevel() {
        return this.entityData.get(HOCUS_POCUS_LEVEL);
    }
}
