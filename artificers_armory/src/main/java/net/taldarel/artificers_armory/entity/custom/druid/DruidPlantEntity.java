/*
 * Abstract base for short-lived plant entities that stand on sturdy ground and apply an area
 * effect. initialize sets lifetime, damage and owner after construction. Each server tick then
 * removes the plant if the block below is not sturdy, calls the handleAreaEffects hook that
 * subclasses override, and counts down to onDespawn. onDespawn plays the wilt animation and queues
 * the removal. The synced FRUITING flag and the dimension choose the texture, and only the owner's
 * UUID is stored and saved.
 */
package net.taldarel.artificers_armory.entity.custom.druid;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.OwnableMinion;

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

public abstract class DruidPlantEntity extends Entity implements OwnableMinion, GeoEntity {

    /**
     * Ticks of active effects left. It is set by initialize and drops to -1 once wilting has
     * begun.
     */
    protected int ticksUntilDespawn = 100;
    /**
     * Handed to subclasses as their effect strength.
     */
    protected int damage = 1;
    public final String name;

    public DruidPlantEntity(EntityType<? extends Entity> entityType, Level level, String name) {
        super(entityType, level);
        this.name = name;
        this.noPhysics = true;
    }

    public void initialize(@Nullable LivingEntity owner, int ticksUntilDespawn, int damage) {
        this.ticksUntilDespawn = ticksUntilDespawn;
        this.damage = damage;
        this.setOwner(owner);
    }

    // --- Core lifecycle ---

    @Override
    public void tick() {
        super.tick();

        // All logic below runs on the server; the client only renders and animates.
        if (this.level().isClientSide) return;

        BlockPos below = this.blockPosition().below();
        BlockState stateBelow = this.level().getBlockState(below);

        // Despawn if no sturdy ground
        if (!stateBelow.isFaceSturdy(this.level(), below, Direction.UP)) {
            this.discard();
            return;
        }

        // A wilting plant has no more effects and despawns only once.
        if (ticksUntilDespawn < 0) return;

        handleAreaEffects(); // Subclasses override this

        // Expire
        if (ticksUntilDespawn-- <= 0) {
            onDespawn();
        }

    }

    // --- Subclass hook ---

    protected void handleAreaEffects() {
        // Override in subclasses
    }

    // --- Ownership (OwnableMinion) ---

    @Nullable
    private UUID ownerUUID;

    @Override
    @Nullable
    public UUID getOwnerUUID() {
        return this.ownerUUID;
    }

    // --- Visuals / Geo ---

    public String getSkin() {
        // The order is name, then dimension, then berries: a fruiting druid_bush in the Nether
        // gives druid_bush_nether_berries, and in other dimensions druid_bush_berries.
        String suffix = "";

        if (this.level().dimension() == Level.NETHER) {
            suffix = "_nether";
        } else if (this.level().dimension() == Level.END) {
            suffix = "_end";
        }

        // --- FRUITING STATE ---
        if (this.isFruiting()) {
            suffix += "_berries";
        }

        return this.name + suffix;
    }

    public ResourceLocation getTexture() {
        return ResourceLocation.fromNamespaceAndPath("artificers_armory",
                "textures/entity/" + getSkin() + ".png");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The main controller runs without setting an animation. The grow and wilt controllers
        // return STOP and play only when triggered by name: grow plays once, and wilt holds its
        // last frame until removal.
        controllers.add(new AnimationController<>(this, "controller", 4, this::predicate));

        controllers.add(new AnimationController<>(this, "grow", 0, state -> PlayState.STOP)
                .triggerableAnim("grow", RawAnimation.begin().then("GROW", Animation.LoopType.PLAY_ONCE)));

        controllers.add(new AnimationController<>(this, "wilt", 0, state -> PlayState.STOP)
                .triggerableAnim("wilt", RawAnimation.begin().then("WILT", Animation.LoopType.HOLD_ON_LAST_FRAME)));
    }

    private PlayState predicate(AnimationState<GeoAnimatable> animationState) {
        return PlayState.CONTINUE;
    }

    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void onAddedToLevel() {
        this.triggerAnim("grow", "grow");
        super.onAddedToLevel();
    }

    public void onDespawn() {
        this.triggerAnim("wilt", "wilt");
        // The discard is passed to the mod's server work queue with a delay of 10, so the wilt
        // animation has time to show.
        ArtificersArmory.queueServerWork(10, () -> {
            this.discard();
        });
    }

    private static final EntityDataAccessor<Boolean> FRUITING =
            SynchedEntityData.defineId(DruidPlantEntity.class, EntityDataSerializers.BOOLEAN);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Subclasses that add entries call this through super so FRUITING exists for them.
        builder.define(FRUITING, false);
    }

    public void setFruiting(boolean value) {
        this.entityData.set(FRUITING, value);
    }

    public boolean isFruiting() {
        return this.entityData.get(FRUITING);
    }

    // --- Ownership helpers ---

    @Nullable
    public LivingEntity getOwner(Level level) {
        // Resolves the UUID only on a ServerLevel; on the client, or when the entity is absent or
        // not living, it returns null.
        if (this.ownerUUID == null) return null;

        if (level instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.getEntity(this.ownerUUID);
            if (entity instanceof LivingEntity living) {
                return living;
            }
        }

        return null;
    }

    @Override
    public void setOwner(@javax.annotation.Nullable LivingEntity owner) {
        // Only the UUID is kept, so the owner is looked up again on each use, and a null owner
        // clears it.
        this.ownerUUID = owner != null ? owner.getUUID() : null;
    }

    @Override
    public boolean isOwnedBy(LivingEntity entity) {
        // False whenever no owner is set, since equals against null never matches.
        return entity.getUUID().equals(this.getOwnerUUID());
    }

    // --- NBT ---

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (this.ownerUUID != null) {
            // Written only when an owner is set. readAdditionalSaveData leaves the field untouched
            // if the key is absent.
            tag.putUUID("Owner", this.ownerUUID);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) {
            this.ownerUUID = tag.getUUID("Owner");
        }
    }
}
