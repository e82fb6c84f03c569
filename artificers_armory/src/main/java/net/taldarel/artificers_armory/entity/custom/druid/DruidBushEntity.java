/*
 * A druid plant whose area effect feeds its owner and entangles everyone else. The parent
 * DruidPlantEntity calls handleAreaEffects each server tick while the bush is active. That method
 * scans a box slightly larger than the bush. The owner eats the berries if the synced fruiting
 * flag is set, and allies and crouching players pass freely. Any other living entity is nearly
 * stopped and, on every fifth tick, may take magic damage. A static per-UUID cooldown map is
 * shared by all bushes, so one victim is hurt by the bush path at most once per 20 game ticks.
 */
package net.taldarel.artificers_armory.entity.custom.druid;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodConstants;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.util.event.FirebrandEvents;

public class DruidBushEntity extends DruidPlantEntity {

    public DruidBushEntity(EntityType<? extends Entity> entityType, Level level) {
        // The name is the texture base that getSkin extends with dimension and berry suffixes.
        super(entityType, level, "druid_bush");
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D);
    }

    // COOLDOWN TRACKING
    private static final Map<UUID, Integer> LAST_HIT_TIME = new HashMap<>();

    /**
     * Cooldown is per victim UUID and shared by every bush, because the map is static. It uses the
     * level's game time. An entity with no entry starts at -999, so its first check always
     * passes.
     */
    private static boolean canBeDamagedByBush(LivingEntity entity) {
        int now = (int) entity.level().getGameTime();
        UUID uuid = entity.getUUID();

        int last = LAST_HIT_TIME.getOrDefault(uuid, -999);

        // Example: after a hit at game time 1000, checks from 1001 to 1019 fail and 1020 passes.
        if (now - last < 20) { // 20 ticks cooldown
            return false;
        }

        // The time is recorded before the damage is dealt, so a passing check starts the next
        // cooldown.
        LAST_HIT_TIME.put(uuid, now);

        // Cleanup of old entries
        if (LAST_HIT_TIME.size() > 100) {
            // Keeps the map bounded: once it holds more than 100 entries, victims last hit over
            // 200 ticks ago are dropped. At time 5000, entries older than 4800 go, and those
            // victims start again from the default.
            LAST_HIT_TIME.entrySet().removeIf(e -> e.getValue() < now - 200);
        }

        return true;
    }

    @Override
    protected void handleAreaEffects() {
        AABB area = this.getBoundingBox().inflate(0.5);

        List<LivingEntity> entities = level().getEntitiesOfClass(LivingEntity.class, area);

        for (LivingEntity entity : entities) {
            // If it's the owner
            if (getOwnerUUID() != null && getOwnerUUID().equals(entity.getUUID())) {
                if (isFruiting()) {
                    // The heal equals the damage this bush deals to others. Clearing fruiting
                    // gives one heal per fruiting, and the synced flag lets the client drop the
                    // berry texture.
                    entity.heal(this.damage);
                    this.setFruiting(false);

                    if (entity instanceof Player player) {
                        // Adds two hunger points, capped at FoodConstants.MAX_FOOD, so a player at
                        // 19 ends at 20, not 21.
                        int newFood = Math.min(FoodConstants.MAX_FOOD, player.getFoodData().getFoodLevel() + 2);
                        player.getFoodData().setFoodLevel(newFood);

                        player.level().playSound(
                                null,
                                player.getX(), player.getY(), player.getZ(),
                                SoundEvents.GENERIC_EAT,
                                SoundSource.PLAYERS,
                                0.3F,
                                1.0F
                        );

                        ParticleMethods.ParticlesAroundServerSide(
                                this.level(),
                                ParticleTypes.HAPPY_VILLAGER,
                                player.getX(),
                                player.getY() + 1.0,
                                player.getZ(),
                                4,
                                1.2
                        );
                    }
                }

                // The owner is never slowed or damaged, fruiting or not.
                continue;
            }

            if (this.getOwner() instanceof Player owner &&
                    FirebrandEvents.isAlly(owner, entity)) {
                continue;
            }

            // If it's a crouching player
            if (entity instanceof Player player && player.isCrouching()) {
                continue;
            }

            // Slow them
            Vec3 motion = entity.getDeltaMovement();
            // Keeps a tenth of horizontal speed and zeroes vertical speed on every tick inside the
            // box. Resetting fallDistance avoids fall damage from the stop, and hurtMarked has the
            // new velocity sent to the client.
            entity.setDeltaMovement(motion.x * 0.1, 0, motion.z * 0.1);
            entity.fallDistance = 0;
            entity.hurtMarked = true;

            // The tick test comes first, so the short circuit means the cooldown map is read and
            // updated only on every fifth tick of this bush.
            if (tickCount % 5 == 0 && canBeDamagedByBush(entity)) {
                entity.hurt(this.level().damageSources().magic(), this.damage);
            }
        }
    }

    private static final EntityDataAccessor<Boolean> NATURES_GIFT =
            SynchedEntityData.defineId(DruidBushEntity.class, EntityDataSerializers.BOOLEAN);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Calling super first keeps the parent's FRUITING entry defined; NATURES_GIFT starts
        // false.
        builder.define(NATURES_GIFT, false);
    }

    public void setNaturesGift(boolean value) {
        this.entityData.set(NATURES_GIFT, value);
    }

    public boolean isNaturesGift() {
        return this.entityData.get(NATURES_GIFT);
    }

}
