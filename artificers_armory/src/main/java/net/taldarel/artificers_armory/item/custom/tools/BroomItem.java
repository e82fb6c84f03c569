/*
 * A broom that is both a melee weapon and a flight tool. Its tooltip shows area damage and flight
 * time as adjusted by BroomEvents, with enchantment descriptions shown only while shift is held.
 * Right-clicking while grounded, riding or in water starts a held use, and releasing it hands off
 * to BroomEvents.broomFinishUsingItem. Right-clicking in the air calls BroomEvents.broomUseItem at
 * once. Attribute modifiers start empty and gain spell-power boosts only for the spell mods that
 * are loaded and enabled in Config.
 */
package net.taldarel.artificers_armory.item.custom.tools;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import net.taldarel.artificers_armory.util.ModTags;
import net.taldarel.artificers_armory.util.event.BroomEvents;

public class BroomItem extends AbstractWeaponItem {

    /**
     * Base area damage given at construction; the tooltip shows the value after BroomEvents has
     * adjusted it for the stack.
     */
    public final int areaDamage;
    public final int flightSeconds;
    /**
     * Read on every getCooldown call rather than cached, so a value that changes behind the
     * supplier (such as a config entry) takes effect without rebuilding the item.
     */
    private final Supplier<Integer> cooldownSupplier;
    /**
     * Enchantability returned by getEnchantmentValue; a higher value gives better enchanting-table
     * results.
     */
    protected final int enchantmentValue;

    public BroomItem(Properties properties, double attackDamage, float attackSpeed, int areaDamage, int flightTime, Supplier<Integer> cooldown, int enchantmentValue) {
        super(attackDamage, attackSpeed, properties);
        this.areaDamage = areaDamage;
        this.flightSeconds = flightTime;
        this.cooldownSupplier = cooldown;
        this.enchantmentValue = enchantmentValue;
    }

    public int getCooldown() {
        return cooldownSupplier.get();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        Level level = context.level();
        // Without a level nothing is added, not even the lines from super, because this return
        // comes before the super call.
        if (level == null){
            return;
        }
        // Base damage
        tooltipComponents.add(Component.translatable("tooltip.artificers_armory.area_damage",
                        BroomEvents.getAdjustedBroomBaseDamage(stack, level))
                .withStyle(ChatFormatting.DARK_GREEN));

        // Flight time
        tooltipComponents.add(Component.translatable("tooltip.artificers_armory.broom_flight_time", UtilMethods.formatTimeFromTicks(BroomEvents.getAdjustedBroomFlightTime(stack, level)))
                .withStyle(ChatFormatting.DARK_GREEN));

        // Notable enchantments
        if (hasDescriptionRelevantEnchants(stack, level) && Config.ENCHANT_TOOLTIPS.get()) {
            // The hint and the descriptions are exclusive: the hint shows without shift, and the
            // matching descriptions show with it.
            if (!Screen.hasShiftDown()) {
                // Hold shift for enchantments
                tooltipComponents.add(Component.translatable("tooltip.artificers_armory.hold_shift_enchant")
                        .withStyle(ChatFormatting.DARK_GRAY));
            } else {
                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.BOOMSTICK)) {
                    tooltipComponents.add(Component.translatable("enchantment.artificers_armory.boomstick.desc")
                            .withStyle(ChatFormatting.BLUE));
                }
                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.GALE_FORCE)) {
                    tooltipComponents.add(Component.translatable("enchantment.artificers_armory.gale_force.desc")
                            .withStyle(ChatFormatting.BLUE));
                }
            }
        }
        // Called last, so the inherited tooltip lines follow the broom's own lines.
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack pStack) {
        return UseAnim.SPEAR;
    }
    @Override
    public int getUseDuration(ItemStack pStack, LivingEntity pEntity) {
        // Use duration is in ticks; 720000 ticks is ten hours at 20 ticks per second. In practice
        // the use ends when the player lets go, which runs onStopUsing.
        return 720000;
    }
    @Override
    public InteractionResultHolder<ItemStack> use(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        // A grounded, riding or swimming player starts a held use whose end is handled in
        // onStopUsing. An airborne player triggers the broom action immediately instead. Both
        // paths return consume for the held stack.
        if (pPlayer.onGround() || pPlayer.isPassenger() || pPlayer.isInWater()) {
            pPlayer.startUsingItem(pUsedHand);
        } else BroomEvents.broomUseItem(pPlayer.getItemInHand(pUsedHand), pPlayer, pUsedHand);
        return InteractionResultHolder.consume(pPlayer.getItemInHand(pUsedHand));
    }
    @Override
    public void onStopUsing(ItemStack stack, LivingEntity entity, int count) {
        // Only players reach the broom finish logic; any other entity goes straight to the
        // superclass handling.
        if (entity instanceof Player) {
            BroomEvents.broomFinishUsingItem(stack, ((Player) entity));
        }
        super.onStopUsing(stack, entity, count);
    }

    @Override
    public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        // An enchantment is allowed if the base item accepts it or if it is listed in the
        // BROOM_ALLOWED enchantment tag.
        return super.supportsEnchantment(stack, enchantment) || isEnchantmentInTags(enchantment);
    }
    @Override
    public boolean isEnchantable(ItemStack pStack) {
        // Returns true for every stack, whatever enchantments the stack already has.
        return true;
    }

    @Override
    public int getEnchantmentValue(ItemStack stack) {
        return this.enchantmentValue;
    }

    public static boolean isEnchantmentInTags(Holder<Enchantment> holder) {
        return holder.is(ModTags.Enchantments.BROOM_ALLOWED);
    }
    public static boolean hasDescriptionRelevantEnchants(ItemStack stack, Level level) {
        return UtilMethods.hasEnchantment(level, stack, ModEnchantments.BOOMSTICK)
                || UtilMethods.hasEnchantment(level, stack, ModEnchantments.GALE_FORCE);
    }

    /**
     * Entries from both inputs are concatenated in order with no de-duplication. The result's
     * tooltip flag is true if either input's flag is true, so a hidden set merged with a shown set
     * is shown.
     */
    public static ItemAttributeModifiers merge(ItemAttributeModifiers one, ItemAttributeModifiers two) {
        ImmutableList.Builder<ItemAttributeModifiers.Entry> builder = ImmutableList.builder();
        builder.addAll(one.modifiers());
        builder.addAll(two.modifiers());
        boolean showTooltip = one.showInTooltip() || two.showInTooltip();
        return new ItemAttributeModifiers(builder.build(), showTooltip);
    }

    @Override
    public ItemAttributeModifiers getDefaultAttributeModifiers(ItemStack stack) {
        // The base is an empty set, so the merged result holds only the spell-power entries from
        // createISSModifiers.
        ItemAttributeModifiers baseModifiers = ItemAttributeModifiers.builder().build();
        // Iron's Spells n Spellbooks and Ars Nouveau spell power
        ItemAttributeModifiers extraModifiers = createISSModifiers();
        return merge(baseModifiers, extraModifiers);
    }

    /**
     * The same id serves as the registry key for the attribute lookup and as the modifier's own
     * id.
     */
    private static final ResourceLocation EVOCATION_SPELL_POWER = ResourceLocation.fromNamespaceAndPath
            ("irons_spellbooks", "evocation_spell_power");

    private ItemAttributeModifiers createISSModifiers() {
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
        // Iron's Spells-n-Spellbooks spell power - only if both the mod and config are enabled
        if (ModList.get().isLoaded("irons_spellbooks") && Config.ISS_COMPAT.get()) {
            // An unregistered attribute yields null here, and that boost is skipped without error.
            Holder<Attribute> attribute = BuiltInRegistries.ATTRIBUTE.getHolder(EVOCATION_SPELL_POWER).orElse(null);
            if (attribute != null) {
                // With ADD_MULTIPLIED_TOTAL, a config amount of 0.1 multiplies the attribute's
                // final value by 1.1.
                AttributeModifier attributemodifier = new AttributeModifier(EVOCATION_SPELL_POWER, Config.ISS_BOOST_AMOUNT.get(),
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
                // HAND applies the modifier while the broom is held in either the main hand or the
                // off hand.
                builder.add(attribute, attributemodifier, EquipmentSlotGroup.HAND);
            }
        }
        // Ars Nouveau spell power
        if (ModList.get().isLoaded("ars_nouveau") && Config.AN_COMPAT.get()) {
            ResourceLocation ARS_NOUVEAU_SPELL_POWER = ResourceLocation.fromNamespaceAndPath
                    ("ars_nouveau", "ars_nouveau.perk.spell_power");
            Holder<Attribute> attribute = BuiltInRegistries.ATTRIBUTE.getHolder(ARS_NOUVEAU_SPELL_POWER).orElse(null);
            if (attribute != null) {
                AttributeModifier attributemodifier = new AttributeModifier(ARS_NOUVEAU_SPELL_POWER, Config.AN_BOOST_AMOUNT.get(),
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
                builder.add(attribute, attributemodifier, EquipmentSlotGroup.HAND);
            }
        }
        // Returns an empty set when neither mod applies or neither attribute is registered.
        return builder.build();
    }
}
