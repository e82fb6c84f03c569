package net.taldarel.artificers_armory.compat;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

/**
 * Reads attribute values that may be registered by other mods,
 * returning 0 when the attribute or the entity's instance of it is absent.
 */
public class ModCompat {

    public static double getCompatAttributeValue(LivingEntity entity, ResourceLocation id) {
        Attribute attribute = BuiltInRegistries.ATTRIBUTE.get(id);
        // Null when no loaded mod registers this id, so its bonus counts as zero.
        if (attribute == null) return 0.0;

        AttributeInstance instance = entity.getAttribute(BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attribute));
        // An entity without its own instance of the attribute also yields zero.
        if (instance == null) return 0.0;

        return instance.getValue();
    }
}
