package net.taldarel.artificers_armory.datagen.loot;

import java.util.stream.Stream;

import net.minecraft.data.loot.EntityLootSubProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.LootingEnchantFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.taldarel.artificers_armory.entity.ModEntities;

/**
 * Every type returned by getKnownEntityTypes is checked against the tables added in m_246942_.
 */
public class ModEntityLootTables extends EntityLootSubProvider {
    public ModEntityLootTables() {
        super(FeatureFlags.f_244280_.m_247355_());
    }

    @Override
    public void m_246942_() {
        // Create the loot table for the Censer Golem
        m_245309_(ModEntities.CENSER_GOLEM.get(), createCenserGolemLootTable());
    }

    /**
     * Each roll picks one entry. The first entry is only eligible when its 50% chance passes;
     * otherwise the second is always picked.
     */
    private LootTable.Builder createCenserGolemLootTable() {
        return LootTable.m_79147_()
                .m_79161_(LootPool.m_79043_()
                        .m_165133_(UniformGenerator.m_165780_(1.0f, 2.0f)) // Set the number of rolls (1 to 2)
                        .m_79076_(LootItem.m_79579_(Items.f_42587_)
                                .m_79078_(SetItemCountFunction.m_165412_(UniformGenerator.m_165780_(1.0f, 3.0f))) // Define the number of items to drop (1 to 3)
                                .m_79078_(LootingEnchantFunction.m_165229_(UniformGenerator.m_165780_(1.0f, 2.0f))) // Extra items per Looting level
                                .m_79080_(LootItemRandomChanceCondition.m_81927_(0.5f))) // Define the loot chance (50%)
                        .m_79076_(LootItem.m_79579_(Items.f_41939_)
                                .m_79078_(SetItemCountFunction.m_165412_(UniformGenerator.m_165780_(0.0f, 1.0f))))); // Define the number of items to drop (0 to 1)
    }

    /**
     * Every type listed here needs a table from m_246942_, or generation fails with a missing
     * table.
     */
    @Override
    protected Stream<EntityType<?>> getKnownEntityTypes() {
        // Include entities here for which you want to generate loot tables.
        return Stream.of(ModEntities.CENSER_GOLEM.get());
    }
}
