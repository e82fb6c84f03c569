// Stand-in for Minecraft 1.21.1's Entity: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A reduced entity base holding position, motion, fire, riding and save data, with block-only
 * collision; several methods do less than Minecraft's, as noted below.
 */
public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected final SynchedEntityData entityData;
    protected final RandomSource random;
    protected UUID uuid;
    public int tickCount;
    public boolean noPhysics;
    public boolean hurtMarked;
    public float fallDistance;
    public int invulnerableTime;
    public float yRotO;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private AABB bb;
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    private boolean onGround;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private RemovalReason removalReason;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private CompoundTag persistentData;
    private Component customName;
    private int remainingFireTicks;

    public Entity(EntityType<?> entityType, Level level) {
        this.type = entityType;
        this.level = level;
        // seeded from the level so that a run is repeatable
        this.random = level == null ? RandomSource.create() : RandomSource.create(level.getRandom().nextLong());
        // Comes from UUID.randomUUID, while Minecraft builds it from the entity's own random
        // source.
        this.uuid = UUID.randomUUID();
        this.dimensions = entityType.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public Level level() { return level; }
    public RandomSource getRandom() { return random; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public DamageSources damageSources() { return level.damageSources(); }

    public void onAddedToLevel() {
    }

    // ---- ticking
    public void tick() {
        this.baseTick();
    }

    public void baseTick() {
        if (vehicle != null) {
            if (vehicle.isRemoved()) stopRiding();
            else vehicle.positionRider(this);
        }
        if (invulnerableTime > 0) invulnerableTime--;
        if (remainingFireTicks > 0) {
            // A fire-immune entity loses all its fire at once here; Minecraft takes 4 ticks off
            // each tick.
            if (fireImmune() || level.getFluidState(blockPosition()).is(Fluids.WATER)) {
                remainingFireTicks = 0;
            } else {
                // Unlike in Minecraft, this burn damage is also dealt while standing in lava.
                if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
        tickCount++;
    }

    // ---- position
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }
    /**
     * Looks 0.2 below the feet, as Minecraft's getOnPosLegacy does; Minecraft's getOnPos looks
     * just below and prefers the supporting block.
     */
    public BlockPos getOnPos() { return BlockPos.containing(position.x, position.y - 0.2, position.z); }
    /**
     * Ignores partialTicks; Minecraft interpolates between the previous and current tick's
     * position.
     */
    public Vec3 getPosition(float partialTicks) { return position; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public Vec3 getEyePosition(float partialTicks) { return getEyePosition(); }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = this.makeBoundingBox();
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot); setXRot(xRot);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
    }

    public void push(Entity entity) {
        // Two overlapping entities each take a small sideways step away from the other.
        Vec3 away = new Vec3(entity.getX() - getX(), 0.0, entity.getZ() - getZ()).normalize().scale(0.05);
        // The step is always 0.05 long; Minecraft skips entities riding together and pairs less
        // than 0.01 apart on both axes.
        if (isPushable()) push(-away.x, 0.0, -away.z);
        if (entity.isPushable()) entity.push(away.x, 0.0, away.z);
    }

    public boolean isPushable() { return false; }
    public boolean isPushedByFluid() { return true; }

    // Moves by the given motion, stopping at full blocks that block motion (no step-up, no shapes).
    public void move(MoverType type, Vec3 motion) {
        if (noPhysics) {
            setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
            return;
        }
        AABB box = getBoundingBox();
        double dy = clip(box, 1, motion.y);
        box = box.move(0, dy, 0);
        double dx = clip(box, 0, motion.x);
        box = box.move(dx, 0, 0);
        double dz = clip(box, 2, motion.z);
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        boolean vertical = dy != motion.y;
        this.onGround = vertical && motion.y < 0.0;
        if (dx != motion.x || dz != motion.z || vertical) {
            setDeltaMovement(dx != motion.x ? 0 : deltaMovement.x, vertical ? 0 : deltaMovement.y, dz != motion.z ? 0 : deltaMovement.z);
        }
        BlockPos on = getOnPos();
        checkFallDamage(dy, onGround, level.getBlockState(on), on);
    }

    private double clip(AABB b, int axis, double d) {
        if (d == 0.0) return 0.0;
        AABB t = b.expandTowards(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
        for (int x = (int) Math.floor(t.minX); x <= (int) Math.floor(t.maxX - 1.0E-7); x++)
            for (int y = (int) Math.floor(t.minY); y <= (int) Math.floor(t.maxY - 1.0E-7); y++)
                for (int z = (int) Math.floor(t.minZ); z <= (int) Math.floor(t.maxZ - 1.0E-7); z++) {
                    if (!level.getBlockState(new BlockPos(x, y, z)).blocksMotion()) continue;
                    double lo = axis == 0 ? x : axis == 1 ? y : z;
                    double min = axis == 0 ? b.minX : axis == 1 ? b.minY : b.minZ;
                    double max = axis == 0 ? b.maxX : axis == 1 ? b.maxY : b.maxZ;
                    if (d > 0 && lo >= max - 1.0E-7) d = Math.min(d, lo - max);
                    else if (d < 0 && lo + 1 <= min + 1.0E-7) d = Math.max(d, lo + 1 - min);
                }
        return d;
    }

    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // Calls causeFallDamage directly, so the landed-on block cannot change the damage as
            // Minecraft's Block.fallOn does.
            if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
        } else if (y < 0.0) {
            fallDistance -= (float) y;
        }
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // Returns false without passing the fall on to passengers, as Minecraft's Entity does.
        return false;
    }

    public void resetFallDistance() { fallDistance = 0.0F; }

    public boolean onGround() { return onGround; }

    public boolean isInWater() {
        // Tests only the fluid at blockPosition; Minecraft uses a flag updated each tick from the
        // whole bounding box.
        return level.getFluidState(blockPosition()).is(Fluids.WATER);
    }

    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    // ---- rotation and view
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public float getYHeadRot() { return 0.0F; }
    public void setYHeadRot(float yHeadRot) { }
    public void setYBodyRot(float yBodyRot) { }

    public Vec3 getLookAngle() { return getViewVector(1.0F); }

    public Vec3 getViewVector(float partialTicks) {
        double x = Math.toRadians(getXRot()), y = Math.toRadians(-getYRot());
        return new Vec3(Math.sin(y) * Math.cos(x), -Math.sin(x), Math.cos(y) * Math.cos(x));
    }

    public HitResult pick(double hitDistance, float partialTicks, boolean hitFluids) {
        Vec3 eye = getEyePosition(partialTicks);
        Vec3 end = eye.add(getViewVector(partialTicks).scale(hitDistance));
        return level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
                hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    // ---- dimensions
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; refreshDimensions(); }
    public boolean hasPose(Pose pose) { return this.pose == pose; }

    public void refreshDimensions() {
        this.dimensions = getDimensions(pose);
        this.bb = makeBoundingBox();
    }

    protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(position); }
    public AABB getBoundingBox() { return bb; }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }

    public float distanceTo(Entity entity) { return (float) Math.sqrt(distanceToSqr(entity)); }
    public double distanceToSqr(Entity entity) { return distanceToSqr(entity.position()); }
    public double distanceToSqr(Vec3 vec) { return distanceToSqr(vec.x, vec.y, vec.z); }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- state
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }

    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        ejectPassengers();
        // Dismounts for every reason, while Minecraft stops riding only for KILLED and DISCARDED,
        // whose removal destroys the entity.
        stopRiding();
    }

    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill() { remove(RemovalReason.KILLED); }

    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        markHurt();
        return false;
    }

    protected void markHurt() { hurtMarked = true; }

    public boolean isInvulnerableTo(DamageSource source) {
        // Here invulnerable entities also block generic_kill, and only the three listed types
        // count as fire; Minecraft uses the bypasses_invulnerability and is_fire tags and also
        // checks fall immunity.
        return isRemoved() || invulnerable && !source.isCreativePlayer() || fireImmune() && isFire(source);
    }

    protected static boolean isFire(DamageSource source) {
        return source.is(DamageTypes.IN_FIRE) || source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.LAVA);
    }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean fireImmune() { return type.fireImmune(); }
    public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }
    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) remainingFireTicks = ticks; }
    public boolean isSpectator() { return false; }
    public boolean isPickable() { return false; }
    public boolean canBeHitByProjectile() { return isAlive() && isPickable(); }
    public boolean canBeCollidedWith() { return false; }
    public boolean canCollideWith(Entity entity) { return entity.canBeCollidedWith() && !isPassengerOfSameVehicle(entity); }

    public boolean isAlliedTo(Entity entity) { return false; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean keyDown) { this.shiftKeyDown = keyDown; }
    public boolean isCrouching() { return hasPose(Pose.CROUCHING); }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Nullable public Component getCustomName() { return customName; }
    public void setCustomName(@Nullable Component name) { this.customName = name; }

    /**
     * Plays nothing; Minecraft plays the sound at the entity unless it is silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) { }
    public void playSound(SoundEvent sound) { playSound(sound, 1.0F, 1.0F); }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    protected void playStepSound(BlockPos pos, BlockState state) { }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- riding
    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }

    public boolean startRiding(Entity vehicle, boolean force) {
        // force is ignored, and canRide and canAddPassenger are never asked, unlike in Minecraft.
        if (vehicle == this || vehicle == this.vehicle) return false;
        for (Entity e = vehicle; e != null; e = e.vehicle) if (e == this) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void ejectPassengers() {
        for (Entity p : new ArrayList<>(passengers)) p.stopRiding();
    }

    public void positionRider(Entity passenger) {
        passenger.setPos(getPassengerRidingPosition(passenger));
    }

    public Vec3 getPassengerRidingPosition(Entity entity) {
        Vec3 p = getPassengerAttachmentPoint(entity, dimensions, 1.0F);
        double r = Math.toRadians(-getYRot());
        double cos = Math.cos(r), sin = Math.sin(r);
        return new Vec3(p.x * cos + p.z * sin, p.y, p.z * cos - p.x * sin).add(position);
    }

    protected Vec3 getPassengerAttachmentPoint(Entity entity, EntityDimensions dimensions, float partialTick) {
        return new Vec3(0.0, dimensions.height(), 0.0);
    }

    @Nullable public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isPassenger() { return vehicle != null; }

    public Entity getRootVehicle() {
        Entity root = this;
        while (root.vehicle != null) root = root.vehicle;
        return root;
    }

    public boolean isPassengerOfSameVehicle(Entity entity) {
        return getRootVehicle() == entity.getRootVehicle();
    }

    // ---- save / load
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Saves less than Minecraft: custom name, air, silence, glowing and tags are not written,
        // so a custom name does not survive a save and load.
        tag.put("Pos", doubles(getX(), getY(), getZ()));
        tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        ListTag rot = new ListTag();
        rot.add(FloatTag.valueOf(yRot));
        rot.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putBoolean("NoGravity", noGravity);
        tag.putUUID("UUID", uuid);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rot = tag.getList("Rotation", Tag.TAG_FLOAT);
        // Takes motion as stored; Minecraft zeroes any component above 10 in size and rejects a
        // non-finite position.
        setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        moveTo(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2), rot.getFloat(0), rot.getFloat(1));
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        noGravity = tag.getBoolean("NoGravity");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData");
        readAdditionalSaveData(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.valueOf(v));
        return list;
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}
