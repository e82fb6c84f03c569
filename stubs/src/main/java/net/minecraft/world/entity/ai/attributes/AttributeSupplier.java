// Stand-in for Minecraft 1.21.1's AttributeSupplier: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

import javax.annotation.Nullable;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, AttributeInstance> instances;

    AttributeSupplier(Map<Holder<Attribute>, AttributeInstance> instances) {
        this.instances = Map.copyOf(instances);
    }

    private AttributeInstance getAttributeInstance(Holder<Attribute> attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("no attribute " + attribute.getRegisteredName());
        return instance;
    }

    public double getValue(Holder<Attribute> attribute) { return getAttributeInstance(attribute).getValue(); }

    @Nullable
    public AttributeInstance createInstance(Consumer<AttributeInstance> onDirty, Holder<Attribute> attribute) {
        AttributeInstance template = instances.get(attribute);
        if (template == null) return null;
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.replaceFrom(template);
        return instance;
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Holder<Attribute>, AttributeInstance> builder = new HashMap<>();

        public Builder add(Holder<Attribute> attribute) {
            return add(attribute, attribute.value().getDefaultValue());
        }

        public Builder add(Holder<Attribute> attribute, double value) {
            // Changes to these template instances are accepted silently here; the game throws once
            // the supplier has been built.
            AttributeInstance instance = new AttributeInstance(attribute, i -> { });
            instance.setBaseValue(value);
            builder.put(attribute, instance);
            return this;
        }

        public AttributeSupplier build() { return new AttributeSupplier(builder); }
    }
}
