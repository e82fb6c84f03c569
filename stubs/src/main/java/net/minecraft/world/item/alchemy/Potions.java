// Stand-in for Minecraft 1.21.1's Potions: only what this mod calls, with plain behaviour.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Potions {
    public static final Holder<Potion> WATER = register("water", new Potion());
    public static final Holder<Potion> AWKWARD = register("awkward", new Potion());

    private static Holder<Potion> register(String name, Potion potion) {
        return Registry.registerForHolder(BuiltInRegistries.POTION, ResourceLocation.withDefaultNamespace(name), potion);
    }
}
