/*
 * A global loot modifier data generator under the mod's namespace, whose start hook declares no
 * modifiers.
 */
package net.taldarel.artificers_armory.datagen;

import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.GlobalLootModifierProvider;

public class ModGlobalLootModifiersProvider extends GlobalLootModifierProvider {
    public ModGlobalLootModifiersProvider(PackOutput output) {
        super(output, "artificers_armory");
    }

    @Override
    protected void start() {

    }
}
