package net.taldarel.artificers_armory.entity.custom.druid;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.taldarel.artificers_armory.util.event.FirebrandEvents;

/** Roots that hold every living entity standing in them in place, except the owner and its allies. */
public class DruidRootEntity extends DruidPlantEntity {

    public DruidRootEntity(EntityType<? extends Entity> entityType, Level level) {
        super(entityType, level, "druid_roots");
    }

    @Override
    protected void handleAreaEffects() {
        for (LivingEntity entity : level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(0.2))) {
            if (this.isOwnedBy(entity)) continue;
            if (this.getOwner() instanceof Player owner && FirebrandEvents.isAlly(owner, entity)) continue;

            // No walking away and no jumping out; falling still works.
            entity.setDeltaMovement(0, Math.min(entity.getDeltaMovement().y, 0), 0);
            entity.hurtMarked = true;
        }
    }
}
