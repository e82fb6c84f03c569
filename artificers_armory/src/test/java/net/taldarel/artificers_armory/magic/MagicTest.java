/*
 * Tests mandrake-root brewing and its JEI entries, other-mod attribute compatibility, tool
 * attribute modifiers, and mob effects in a TestWorld. The static helpers read or change global
 * state: the brewing recipe list from Loader, the built-in attribute registry and ModList.
 * attribute registers any missing id into the registry, where it stays for later tests, so tests
 * check whether an id is present before asserting absence. Config compatibility flags turned off
 * in a test are set back to true in finally blocks.
 */
package net.taldarel.artificers_armory.magic;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.vanilla.IJeiBrewingRecipe;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.brewing.IBrewingRecipe;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.TestWorld;
import net.taldarel.artificers_armory.block.ModBlocks;
import net.taldarel.artificers_armory.compat.ISS.ISSCompat;
import net.taldarel.artificers_armory.compat.ModCompat;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.magic.brewing.recipe.MandrakeRootFromBeetrootRecipe;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;
import org.junit.jupiter.api.Test;
import standin.Loader;

class MagicTest {
    TestWorld w = new TestWorld();

    // What a brewing stand makes of a bottle-slot item and an ingredient: the first recipe's non-empty output.
    static ItemStack brew(Item input, Item ingredient) {
        // Recipes are asked in list order and the first non-empty output wins. If none matches,
        // the result is EMPTY, which tests use to show that a pairing brews nothing.
        for (IBrewingRecipe recipe : Loader.potionBrewing().getRecipes()) {
            ItemStack out = recipe.getOutput(new ItemStack(input), new ItemStack(ingredient));
            if (!out.isEmpty()) return out;
        }
        return ItemStack.EMPTY;
    }

    // Another mod's attribute, registered as that mod would.
    static Holder<Attribute> attribute(String namespace, String path) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, path);
        // Reuses the holder if the id is registered, else registers a RangedAttribute with default
        // 1.0 and range 0 to 1024. Repeated calls return the same attribute. The map only widens
        // the holder type.
        return BuiltInRegistries.ATTRIBUTE.getHolder(id).<Holder<Attribute>>map(h -> h)
                .orElseGet(() -> Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, id, new RangedAttribute(path, 1.0, 0.0, 1024.0)));
    }

    static Potion potion(ItemStack stack) {
        // Fails with an exception unless the stack carries potion contents naming a potion.
        return stack.get(DataComponents.POTION_CONTENTS).potion().orElseThrow().value();
    }

    // Attribute id -> amount of the modifiers the stack gives in a hand.
    static Map<String, Double> modifiers(Item item, EquipmentSlot slot) {
        Map<String, Double> found = new HashMap<>();
        // Keys are registered names such as irons_spellbooks:lightning_spell_power. A later
        // modifier on the same attribute overwrites the earlier amount.
        new ItemStack(item).getAttributeModifiers().forEach(slot, (a, m) -> found.put(a.getRegisteredName(), m.amount()));
        return found;
    }

    double value(Holder<Attribute> attribute) {
        // The player's current value, including modifiers from held items and active effects.
        return w.player.getAttributeValue(attribute);
    }

    @Test
    void beetrootWithNetherWartBrewsAMandrakeRoot() {
        // Exactly one such recipe is registered. It needs beetroot in the bottle slot and nether
        // wart as the ingredient; swapped, doubled or potion inputs give nothing.
        assertEquals(1, Loader.potionBrewing().getRecipes().stream().filter(MandrakeRootFromBeetrootRecipe.class::isInstance).count());
        assertEquals(ModItems.MANDRAKE_ROOT.get(), brew(Items.BEETROOT, Items.NETHER_WART).getItem());
        assertTrue(brew(Items.NETHER_WART, Items.BEETROOT).isEmpty());
        assertTrue(brew(Items.BEETROOT, Items.BEETROOT).isEmpty());
        assertTrue(brew(Items.POTION, Items.NETHER_WART).isEmpty());
    }

    @Test
    void jeiPluginShowsTwoBrewingEntries() {
        List<IJeiBrewingRecipe> shown = Loader.jeiRecipes(RecipeTypes.BREWING);
        // Entries come in a fixed order: water plus mandrake root gives awkward, then beetroot
        // plus nether wart gives mandrake root.
        assertEquals(2, shown.size());
        IJeiBrewingRecipe awkward = shown.get(0), root = shown.get(1);
        assertEquals(List.of(ModItems.MANDRAKE_ROOT.get()), awkward.getIngredients().stream().map(ItemStack::getItem).toList());
        assertEquals(Potions.WATER.value(), potion(awkward.getPotionInputs().get(0)));
        assertEquals(Potions.AWKWARD.value(), potion(awkward.getPotionOutput()));
        assertEquals(List.of(Items.NETHER_WART), root.getIngredients().stream().map(ItemStack::getItem).toList());
        assertEquals(Items.BEETROOT, root.getPotionInputs().get(0).getItem());
        assertEquals(ModItems.MANDRAKE_ROOT.get(), root.getPotionOutput().getItem());
    }

    @Test
    void summonDamageGivesOnePointPerFullFiveHundredthsAboveOne() {
        Zombie plain = EntityType.ZOMBIE.create(w.level);
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "summon_damage");
        // If the attribute is not registered yet, the bonus is 0.
        if (BuiltInRegistries.ATTRIBUTE.getHolder(id).isEmpty()) assertEquals(0, ISSCompat.getSummonDamageFlatBonus(plain));
        Holder<Attribute> summon = attribute("irons_spellbooks", "summon_damage");
        // After registration a plain zombie has no instance of it, so the bonus is still 0.
        assertEquals(0, ISSCompat.getSummonDamageFlatBonus(plain));
        // A kind of zombie that has the attribute, as the other mod's attribute event gives it.
        EntityType<Zombie> type = EntityType.Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).build("caster");
        DefaultAttributes.put(type, Zombie.createAttributes().add(summon).build());
        Zombie caster = type.create(w.level);
        AttributeInstance instance = caster.getAttribute(summon);
        instance.setBaseValue(2.0);
        // 2.0 is 1.0 above one, which is 20 steps of 0.05 and gives 20. At 1.07 there is one full
        // step (1.4 rounds down to 1); 0.5 is below one and gives 0.
        assertEquals(20, ISSCompat.getSummonDamageFlatBonus(caster));
        instance.setBaseValue(1.07);
        assertEquals(1, ISSCompat.getSummonDamageFlatBonus(caster));
        instance.setBaseValue(0.5);
        assertEquals(0, ISSCompat.getSummonDamageFlatBonus(caster));
        instance.setBaseValue(2.0);
        // With the compatibility option off, the bonus is 0 even at 2.0.
        Config.ISS_COMPAT.set(false);
        try {
            assertEquals(0, ISSCompat.getSummonDamageFlatBonus(caster));
        } finally {
            Config.ISS_COMPAT.set(true);
        }
    }

    @Test
    void compatAttributeValueIsZeroWhenAttributeOrInstanceIsAbsent() {
        assertEquals(20.0, ModCompat.getCompatAttributeValue(w.player, ResourceLocation.withDefaultNamespace("generic.max_health")));
        assertEquals(0.0, ModCompat.getCompatAttributeValue(w.player, ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "no_such")));
        // Players have no follow range.
        assertEquals(0.0, ModCompat.getCompatAttributeValue(w.player, ResourceLocation.withDefaultNamespace("generic.follow_range")));
    }

    @Test
    void heldToolsAddBaseAttackDamageAndSpeedInTheMainHand() {
        Map<Item, double[]> expected = Map.of(ModItems.WRENCH.get(), new double[]{5, 1.2}, ModItems.SPRIG.get(), new double[]{4, 1.6},
                ModItems.TUNING_FORK.get(), new double[]{4, 1.6}, ModItems.OCULUS.get(), new double[]{1, 4}, ModItems.WOOD_BROOM.get(), new double[]{1, 4});
        expected.forEach((tool, v) -> {
            w.hold(tool);
            // A tick lets the held item's modifiers apply. Against the player base of 1 damage and
            // 4 speed, the wrench gives 5 and 1.2.
            w.tick(1);
            assertEquals(v[0], value(Attributes.ATTACK_DAMAGE), 1e-6, tool.toString());
            assertEquals(v[1], value(Attributes.ATTACK_SPEED), 1e-6, tool.toString());
        });
        w.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        w.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.WRENCH.get()));
        w.tick(1);
        // In the off hand the wrench adds no attack modifiers, so the base values remain.
        assertEquals(1, value(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(4, value(Attributes.ATTACK_SPEED), 1e-6);
    }

    @Test
    void spellPowerNeedsTheModItsOptionAndTheAttribute() {
        Map<Item, List<String>> compat = Map.of(
                ModItems.WRENCH.get(), List.of("irons_spellbooks:lightning_spell_power", "ars_nouveau:ars_nouveau.perk.max_mana"),
                ModItems.OCULUS.get(), List.of("irons_spellbooks:ender_spell_power", "ars_nouveau:ars_nouveau.perk.spell_power"),
                ModItems.SPRIG.get(), List.of("irons_spellbooks:nature_spell_power", "ars_nouveau:ars_nouveau.perk.mana_regen"),
                ModItems.TUNING_FORK.get(), List.of("irons_spellbooks:eldritch_spell_power", "ars_nouveau:ars_nouveau.perk.mana_regen"),
                ModItems.WOOD_BROOM.get(), List.of("irons_spellbooks:evocation_spell_power", "ars_nouveau:ars_nouveau.perk.spell_power"));
        // Before either mod is in ModList, no tool gives its spell-power modifiers.
        compat.forEach((tool, ids) -> ids.forEach(id -> assertFalse(modifiers(tool, EquipmentSlot.OFFHAND).containsKey(id))));
        // These ModList additions are not undone, so later tests see both mods as loaded.
        ModList.get().add("irons_spellbooks");
        ModList.get().add("ars_nouveau");
        compat.forEach((tool, ids) -> ids.forEach(id -> {
            // Loaded, but the attribute is not registered yet.
            if (BuiltInRegistries.ATTRIBUTE.getHolder(ResourceLocation.parse(id)).isEmpty())
                assertFalse(modifiers(tool, EquipmentSlot.OFFHAND).containsKey(id));
        }));
        compat.values().forEach(ids -> ids.forEach(id -> attribute(id.split(":")[0], id.split(":")[1])));
        compat.forEach((tool, ids) -> {
            // Once registered, each tool gives exactly its two 0.1 modifiers in the off hand, and
            // the main hand has them too beside its attack modifiers.
            assertEquals(Map.of(ids.get(0), 0.1, ids.get(1), 0.1), modifiers(tool, EquipmentSlot.OFFHAND), tool.toString());
            assertTrue(modifiers(tool, EquipmentSlot.MAINHAND).keySet().containsAll(ids));
        });
        try {
            Config.ISS_COMPAT.set(false);
            // Turning off one option drops only that mod's modifier; with both off the off hand
            // gets none.
            compat.forEach((tool, ids) -> assertEquals(Map.of(ids.get(1), 0.1), modifiers(tool, EquipmentSlot.OFFHAND)));
            Config.AN_COMPAT.set(false);
            compat.forEach((tool, ids) -> assertEquals(Map.of(), modifiers(tool, EquipmentSlot.OFFHAND)));
        } finally {
            Config.ISS_COMPAT.set(true);
            Config.AN_COMPAT.set(true);
        }
    }

    @Test
    void blessingBuffsAndHealsByItsAmplifierEvery40Ticks() {
        w.player.setHealth(10);
        w.player.addEffect(new MobEffectInstance(ModMobEffects.BLESSING, 80, 1));
        // Amplifier 1 gives attack 1.3 against 1.15 at amplifier 0, or 0.15 per level on the base
        // 1, plus armor 2 and speed 0.11.
        assertEquals(1.3, value(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(2, value(Attributes.ARMOR), 1e-6);
        assertEquals(0.11, value(Attributes.MOVEMENT_SPEED), 1e-6);
        w.tick(1);
        // It heals 1 on the first tick and then again only every 40 ticks, at tick 41.
        assertEquals(11, w.player.getHealth());
        w.tick(39);
        assertEquals(11, w.player.getHealth());
        w.tick(1);
        assertEquals(12, w.player.getHealth());
        w.tick(40);
        // After the 80-tick duration the effect is gone and its modifiers are removed.
        assertFalse(w.player.hasEffect(ModMobEffects.BLESSING));
        assertEquals(1, value(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(0, value(Attributes.ARMOR), 1e-6);
        // Level I (amplifier 0) buffs but heals nothing.
        w.player.addEffect(new MobEffectInstance(ModMobEffects.BLESSING, 80, 0));
        w.tick(41);
        // At amplifier 0 there is no healing, but attack is still raised to 1.15.
        assertEquals(12, w.player.getHealth());
        assertEquals(1.15, value(Attributes.ATTACK_DAMAGE), 1e-6);
    }

    @Test
    void empoweredAndGrimHarvestStackTheirModifiers() {
        w.player.addEffect(new MobEffectInstance(ModMobEffects.EMPOWERED, 100, 0));
        assertEquals(1.1, value(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(0.103, value(Attributes.MOVEMENT_SPEED), 1e-6);
        assertEquals(1, value(Attributes.ARMOR), 1e-6);
        w.player.addEffect(new MobEffectInstance(ModMobEffects.GRIM_HARVEST, 100, 1));
        // Modifiers multiply: attack 1.1 times Grim Harvest's 1.4, speed 0.1 times 1.03 times
        // 1.12. Armor adds 1 and 4.
        assertEquals(1.1 * 1.4, value(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(0.1 * 1.03 * 1.12, value(Attributes.MOVEMENT_SPEED), 1e-6);
        assertEquals(5, value(Attributes.ARMOR), 1e-6);
    }

    @Test
    void blackDeathKeepsAHiddenPlagueOnTheEntity() {
        w.player.addEffect(new MobEffectInstance(ModMobEffects.BLACK_DEATH, 200));
        w.tick(1);
        MobEffectInstance plague = w.player.getEffect(ModMobEffects.PLAGUE);
        // A hidden 60-tick plague appears after one tick, and the same instance counts down rather
        // than being replaced.
        assertEquals(60, plague.getDuration());
        assertFalse(plague.isVisible());
        w.tick(10);
        assertSame(plague, w.player.getEffect(ModMobEffects.PLAGUE));
        assertEquals(50, plague.getDuration());
        // Once it runs out, a fresh one follows.
        w.tick(52);
        MobEffectInstance next = w.player.getEffect(ModMobEffects.PLAGUE);
        assertNotSame(plague, next);
        // After it runs out, a new instance with at least 58 ticks replaces it, and the player has
        // taken damage.
        assertTrue(next.getDuration() >= 58);
        assertTrue(w.player.getHealth() < 20);
    }

    boolean lit(BlockPos pos) {
        // True only for the firebrand light block, not for other light sources.
        return w.level.getBlockState(pos).is(ModBlocks.FIREBRAND_LIGHT.get());
    }

    @Test
    void heldFirebrandLightsTheHeadAndTheLightFollows() {
        BlockPos first = new BlockPos(0, 65, 0), second = new BlockPos(3, 65, 0);
        w.hold(ModItems.FIREBRAND.get());
        w.tick(1);
        // Holding the firebrand lights the block at the player's head height, y 65 above feet at
        // 64.
        assertTrue(lit(first));
        w.player.setItemInHand(InteractionHand.OFF_HAND, w.player.getMainHandItem());
        w.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        w.player.moveTo(3.5, 64, 0.5, 0, 0);
        // In the off hand the light still works. After moving it follows the player, and the old
        // block is cleared within 10 ticks.
        w.tick(10);
        assertFalse(lit(first));
        assertTrue(lit(second));
        w.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        w.tick(10);
        // With no firebrand in either hand the last light is removed.
        assertFalse(lit(second));
    }
}
