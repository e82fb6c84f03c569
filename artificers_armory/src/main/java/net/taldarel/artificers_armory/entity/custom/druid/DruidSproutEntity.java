/*
 * Defines a stationary druid plant whose collision box is 2 blocks wide and as tall as a synced
 * integer HEIGHT (default 4) minus half a block. Nothing in this class sets HEIGHT on its own, so
 * callers use setHeight to change it. Ground checks, area effects, despawn and ownership all come
 * from DruidPlantEntity.
 */
package net.taldarel.artificers_armory.entity.custom.druid;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Plant whose collision height follows the synced HEIGHT value.
 */
public class DruidSproutEntity extends DruidPlantEntity {

    public DruidSproutEntity(EntityType<? extends Entity> entityType, Level level) {
        // "druid_sprout" is the base of getSkin, so textures resolve to druid_sprout plus any
        // dimension or berry suffix.
        super(entityType, level, "druid_sprout");
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D);
    }

    private static final EntityDataAccessor<Integer> HEIGHT =
            SynchedEntityData.defineId(DruidSproutEntity.class, EntityDataSerializers.INT);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // The super call defines FRUITING first, as the base class requires.
        super.defineSynchedData(builder);
        builder.define(HEIGHT, 4);
    }

    /**
     * Both makeBoundingBox and getDimensions read this synced value, so client and server build
     * the same box.
     */
    public void setHeight(int value) {
        this.entityData.set(HEIGHT, value);
    }

    public int getHeight() {
        return this.entityData.get(HEIGHT);
    }

    @Override
    public AABB makeBoundingBox() {
        // Half-width, so the box is 2 blocks across.
        double halfWidth = 1.0D;

        // The int is widened to a double, so HEIGHT 6 gives a top at getY() + 5.5.
        double height = this.getHeight(); // dynamic height

        // Built from the current position, with its height at HEIGHT - 0.5. The default of 4 gives
        // a 3.5-block-tall box.
        return new AABB(
                this.getX() - halfWidth,
                this.getY(),
                this.getZ() - halfWidth,
                this.getX() + halfWidth,
                this.getY() + height - 0.5,
                this.getZ() + halfWidth
        );
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        // Kept in step with makeBoundingBox: width 2, height HEIGHT - 0.5.
        return EntityDimensions.scalable(2.0F, this.getHeight() - 0.5F);
    }

}
