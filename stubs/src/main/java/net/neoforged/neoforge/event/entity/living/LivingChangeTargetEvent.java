// Stand-in for NeoForge 21.1's LivingChangeTargetEvent: only what this mod calls, with plain behaviour.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingChangeTargetEvent extends LivingEvent implements ICancellableEvent {
    private final LivingEntity originalTarget;
    private LivingEntity newTarget;

    /**
     * The target type argument is dropped in this stub and cannot be read back, unlike NeoForge,
     * which keeps it for getTargetType.
     */
    public LivingChangeTargetEvent(LivingEntity livingEntity, LivingEntity originalTarget, ILivingTargetType targetType) {
        super(livingEntity);
        this.originalTarget = originalTarget;
        this.newTarget = originalTarget;
    }

    public LivingEntity getNewAboutToBeSetTarget() {
        return newTarget;
    }

    public void setNewAboutToBeSetTarget(LivingEntity newTarget) {
        this.newTarget = newTarget;
    }

    public LivingEntity getOriginalAboutToBeSetTarget() {
        return originalTarget;
    }

    public interface ILivingTargetType {
    }

    public enum LivingTargetType implements ILivingTargetType {
        MOB_TARGET, BEHAVIOR_TARGET
    }
}
