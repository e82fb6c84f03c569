/*
 * Registers every item of the mod in a single NeoForge deferred register keyed by the mod id. Each
 * entry is a supplier, so an item is built only when the register fires, not when this class
 * loads. That delay also covers whatever the item reads, such as a block or a food property. Tool
 * constructors take positional numbers whose meaning lives in each tool class. The seven brooms
 * share one helper that varies four tier values.
 */
package net.taldarel.artificers_armory.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.block.ModBlocks;
import net.taldarel.artificers_armory.item.custom.MandrakeRootItem;
import net.taldarel.artificers_armory.item.custom.RootSaladItem;
import net.taldarel.artificers_armory.item.custom.tools.*;

public class ModItems {
    /**
     * The DeferredItem fields below are handles; their items exist only after this register has
     * run.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ArtificersArmory.MOD_ID);

    public static final DeferredItem<Item> MANDRAKE_ROOT = ITEMS.register("mandrake_root", () -> new MandrakeRootItem(new Item.Properties()));
    // ModFoods is read inside the suppliers, after the mob effects are registered.
    public static final DeferredItem<Item> ROOT_SALAD = ITEMS.register("root_salad", () -> new RootSaladItem(new Item.Properties().food(ModFoods.ROOT_SALAD).stacksTo(1)));
    public static final DeferredItem<Item> AMETHYST_CANDY = ITEMS.register("amethyst_candy", () -> new Item(new Item.Properties().food(ModFoods.AMETHYST_CANDY)));
    /**
     * Reads the registered wild mandrake block when the item is created, so that block must
     * already exist by then.
     */
    public static final DeferredItem<Item> WILD_MANDRAKE = ITEMS.register("wild_mandrake", () -> new BlockItem(ModBlocks.WILD_MANDRAKE.get(), new Item.Properties()));
    public static final DeferredItem<Item> WOOD_CHIME = ITEMS.register("wood_chime", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> FIREBRAND = ITEMS.register("firebrand", () -> new FirebrandItem(new Item.Properties()));
    public static final DeferredItem<Item> SPIRIT_CANDLE = ITEMS.register("spirit_candle", () -> new SpiritCandleItem(new Item.Properties().durability(250)));

    /**
     * The lambda arguments are suppliers handed to the tool, not plain numbers.
     */
    public static final DeferredItem<Item> WRENCH = ITEMS.register("wrench", () -> new WrenchItem(new Item.Properties().durability(250),
            4.0, -2.8f, 3, 30, 2, () -> 100, 14));
    public static final DeferredItem<Item> OCULUS = ITEMS.register("oculus", () -> new OculusItem(new Item.Properties().durability(250),
            4, () -> 40, 14));
    public static final DeferredItem<Item> SPRIG = ITEMS.register("sprig", () -> new SprigItem(new Item.Properties().durability(250),
            3.0, -2.4f, 2, () -> 30, 200, 2, 4, 14));
    public static final DeferredItem<Item> TUNING_FORK = ITEMS.register("tuning_fork", () -> new TuningForkItem(new Item.Properties().durability(250),
            3.0, -2.4f, 4, 1, 60, () -> 40, 14));

    // Tiers: durability, blast damage, flight seconds, enchantment value.
    public static final DeferredItem<Item> WOOD_BROOM = broom("wood_broom", 59, 2, 10, 15);
    public static final DeferredItem<Item> STONE_BROOM = broom("stone_broom", 131, 3, 12, 5);
    public static final DeferredItem<Item> COPPER_BROOM = broom("copper_broom", 190, 3, 14, 13);
    public static final DeferredItem<Item> IRON_BROOM = broom("iron_broom", 250, 4, 16, 14);
    /**
     * Gold is the outlier among the tiers: 32 durability, the lowest, yet 20 flight seconds and
     * enchantment value 22, the highest.
     */
    public static final DeferredItem<Item> GOLD_BROOM = broom("gold_broom", 32, 3, 20, 22);
    public static final DeferredItem<Item> DIAMOND_BROOM = broom("diamond_broom", 1561, 5, 20, 10);
    public static final DeferredItem<Item> NETHERITE_BROOM = broom("netherite_broom", 2031, 6, 24, 15);

    /**
     * Registers straight into ITEMS, so each broom registers as its field initializer runs, in
     * declaration order, and each name must be unique in the register; every broom gets 0.0
     * damage, 0.0f speed and the same () -> 40 supplier.
     */
    private static DeferredItem<Item> broom(String name, int durability, int areaDamage, int flightSeconds, int enchantmentValue) {
        return ITEMS.register(name, () -> new BroomItem(new Item.Properties().durability(durability),
                0.0, 0.0f, areaDamage, flightSeconds, () -> 40, enchantmentValue));
    }
}
