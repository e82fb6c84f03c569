/*
 * Turns the summon damage attribute, looked up by id in the attribute registry, into a
 * whole-number flat bonus. It returns 0 when the config toggle is off, when the attribute is not
 * registered, or when the entity does not have it. The registry lookup result is kept in a static
 * field.
 */
package net.taldarel.artificers_armory.compat.ISS;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.taldarel.artificers_armory.Config;

public class ISSCompat {

    private static final ResourceLocation SUMMON_DAMAGE_ID = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "summon_damage");
    /**
     * Filled lazily on first use; a missing registration leaves it null, so the lookup is retried
     * on each call.
     */
    private static Holder<Attribute> cachedAttribute = null;

    public static int getSummonDamageFlatBonus(LivingEntity entity) {
        if (!Config.ISS_COMPAT.get()) return 0;

        Holder<Attribute> attr = getAttribute();
        if (attr == null) return 0;

        AttributeInstance inst = entity.getAttribute(attr);
        if (inst == null) return 0;

        double value = inst.getValue();
        // Each 0.05 above 1.0 adds one point, and the cast truncates toward zero. For example, 1.5
        // gives 0.5/0.05 = 10, while 0.9 gives a negative quotient that the max clamps to 0.
        int flatBonus = (int)((value - 1.0) / 0.05);
        return Math.max(0, flatBonus);
    }

    private static Holder<Attribute> getAttribute() {
        if (cachedAttribute == null) {
            Optional<Holder.Reference<Attribute>> ref = BuiltInRegistries.ATTRIBUTE.getHolder(SUMMON_DAMAGE_ID);
            cachedAttribute = ref.orElse(null);
        }
        return cachedAttribute;
    }
}
