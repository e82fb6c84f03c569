/*
 * Defines a weapon item: right-clicking it runs a tuning-fork effect and starts a cooldown, and
 * each hit triggers a shockwave. TuningForkEvents computes every effect, and the tooltip shows its
 * adjusted area damage, resonance level and duration. The item's attribute modifiers are main-hand
 * attack damage and attack speed. When Iron's Spellbooks or Ars Nouveau is loaded and its
 * compatibility setting is on, a hand-slot boost for that mod is added. An enchantment tag widens
 * which enchantments the item accepts.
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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import net.taldarel.artificers_armory.util.ModTags;
import net.taldarel.artificers_armory.util.event.TuningForkEvents;

/**
 * A weapon item that holds its own resonance stats and cooldown source, and passes use and hit
 * events on to TuningForkEvents.
 */
public class TuningForkItem extends AbstractWeaponItem {
    /**
     * The public stat fields are only stored here. In this class, only the cooldown supplier and
     * enchantmentValue are read.
     */
    public final int areaDamage;
    public final int resonanceLevel;
    public final int resonanceDurationSeconds;
    /**
     * Kept as a Supplier so the value is read on every use. A source that changes takes effect on
     * the next right-click without rebuilding the item.
     */
    private final Supplier<Integer> cooldownSupplier;
    protected final int enchantmentValue;


    public TuningForkItem(Item.Properties properties,
                          double attackDamage, float attackSpeed, int areaDamage, int resonanceLevel,
                          int resonanceDurationSeconds, Supplier<Integer> cooldown, int enchantmentValue) {
        super(attackDamage, attackSpeed, properties);
        this.areaDamage = areaDamage;
        this.resonanceLevel = resonanceLevel;
        this.resonanceDurationSeconds = resonanceDurationSeconds;
        this.cooldownSupplier = cooldown;
        this.enchantmentValue = enchantmentValue;
    }

    /**
     * The result goes straight to addCooldown in use, so it is a length in ticks.
     */
    public int getCooldown() {
        return cooldownSupplier.get();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        Level level = context.level();
        // With no level the method returns before adding anything. That skips even the lines from
        // super.appendHoverText.
        if (level == null) {
            return;
        }

        // The three stat lines show values from TuningForkEvents worked out from the stack and
        // level, not the raw fields. The duration comes back in ticks and is formatted as a time.
        tooltipComponents.add(Component.translatable("tooltip.artificers_armory.area_damage",
                TuningForkEvents.getAdjustedAreaDamage(stack, level))
                .withStyle(ChatFormatting.DARK_GREEN));
        tooltipComponents.add(Component.translatable("tooltip.artificers_armory.tuning_fork_resonance_level",
                UtilMethods.toRoman(TuningForkEvents.getAdjustedEffectLevel(stack, level)))
                .withStyle(ChatFormatting.DARK_GREEN));
        tooltipComponents.add(Component.translatable("tooltip.artificers_armory.tuning_fork_duration",
                UtilMethods.formatTimeFromTicks(TuningForkEvents.getAdjustedEffectDuration(stack, level)))
                .withStyle(ChatFormatting.DARK_GREEN));



        // Nothing about enchantments shows unless the stack has one of the four enchantments and
        // enchant tooltips are on in the config. Only then does the Shift hint or the descriptions
        // appear.
        if (hasDescriptionRelevantEnchants(stack, level) && Config.ENCHANT_TOOLTIPS.get()) {
            if (!Screen.hasShiftDown()) {
                tooltipComponents.add(Component.translatable("tooltip.artificers_armory.hold_shift_enchant").withStyle(ChatFormatting.DARK_GRAY));
            } else {
                // Each check stands alone, so a stack with several of them lists every
                // description, in the fixed order harmonize, distortion, amplitude, frequency.
                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.HARMONIZE))
                    tooltipComponents.add(Component.translatable("enchantment.artificers_armory.harmonize.desc").withStyle(ChatFormatting.BLUE));
                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.DISTORTION))
                    tooltipComponents.add(Component.translatable("enchantment.artificers_armory.distortion.desc").withStyle(ChatFormatting.BLUE));
                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.AMPLITUDE))
                    tooltipComponents.add(Component.translatable("enchantment.artificers_armory.amplitude.desc").withStyle(ChatFormatting.BLUE));
                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.FREQUENCY))
                    tooltipComponents.add(Component.translatable("enchantment.artificers_armory.frequency.desc").withStyle(ChatFormatting.BLUE));
            }
        }

        // The base class lines are added last, so they come after this item's lines.
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        // Only a ServerPlayer can be granted the advancement. It is granted on every use that
        // reaches this method, before the side check.
        if (pPlayer instanceof ServerPlayer serverPlayer) UtilMethods.grantAdvancement(serverPlayer, "tuning_fork_use");

        // The effect and the cooldown run only on the logical server. The client just reports
        // success, so both sides agree on the outcome.
        if (!pLevel.isClientSide) {

            TuningForkEvents.tuningForkUseItem(pLevel, pPlayer, pPlayer.getItemInHand(pUsedHand));
            // The cooldown is keyed on this Item, so every stack of this item in the player's
            // inventory is blocked together.
            pPlayer.getCooldowns().addCooldown(this, getCooldown());
        }

        // sidedSuccess gives SUCCESS on the client, which plays the hand swing, and CONSUME on the
        // server.
        return InteractionResultHolder.sidedSuccess(pPlayer.getItemInHand(pUsedHand), pLevel.isClientSide());
    }

    @Override
    public boolean hurtEnemy(ItemStack pStack, LivingEntity pTarget, LivingEntity pAttacker) {
        // The shockwave fires before the base class hook runs, whatever that hook returns.
        TuningForkEvents.causePostAttackShockwave(pTarget, pAttacker, pStack);
        return super.hurtEnemy(pStack, pTarget, pAttacker);
    }


    @Override
    public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        // An enchantment is accepted if the base class allows it or if it is in the
        // TUNING_FORK_ALLOWED tag.
        return super.supportsEnchantment(stack, enchantment) || isEnchantmentInTags(enchantment);
    }

    /**
     * Returns true for every stack, whatever its damage or current enchantments.
     */
    public boolean isEnchantable(ItemStack pStack) {
        return true;
    }

    /**
     * Gives the fixed enchantability passed to the constructor. Higher values get better
     * enchanting-table offers.
     */
    public int getEnchantmentValue(ItemStack stack) {
        return this.enchantmentValue;
    }

    public static boolean isEnchantmentInTags(Holder<Enchantment> holder) {
        return holder.is(ModTags.Enchantments.TUNING_FORK_ALLOWED);
    }

    /**
     * True if the stack has any one of the four enchantments. This is the same set that the Shift
     * section in the tooltip describes.
     */
    public static boolean hasDescriptionRelevantEnchants(ItemStack stack, Level level) {
        return (UtilMethods.hasEnchantment(level, stack, ModEnchantments.DISTORTION) ||
                UtilMethods.hasEnchantment(level, stack, ModEnchantments.AMPLITUDE) ||
                UtilMethods.hasEnchantment(level, stack, ModEnchantments.FREQUENCY)) ||
                UtilMethods.hasEnchantment(level, stack, ModEnchantments.HARMONIZE);
    }



    /**
     * Entries are joined in order, first then second, with no dedup. Two entries for the same
     * attribute and id are both kept.
     */
    public static ItemAttributeModifiers merge(ItemAttributeModifiers first, ItemAttributeModifiers second) {
        // Create a builder to combine the entries from both ItemAttributeModifiers
        ImmutableList.Builder<ItemAttributeModifiers.Entry> builder = ImmutableList.builder();

        // Add entries from the first ItemAttributeModifiers
        builder.addAll(first.modifiers());

        // Add entries from the second ItemAttributeModifiers
        builder.addAll(second.modifiers());

        // Show the tooltip if either of the two shows it
        boolean showTooltip = first.showInTooltip() || second.showInTooltip();

        // Return a new ItemAttributeModifiers instance with the combined entries and showTooltip flag
        return new ItemAttributeModifiers(builder.build(), showTooltip);
    }

    /**
     * Rebuilt on every call, so mod presence and config values are read fresh each time. Attack
     * damage and speed are flat additions that apply only in the main hand.
     */
    @Override
    public ItemAttributeModifiers getDefaultAttributeModifiers(ItemStack stack) {
        // Create initial attribute modifiers using the builder
        ItemAttributeModifiers baseModifiers = ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(BASE_ATTACK_DAMAGE_ID, this.attackDamage, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED,
                        new AttributeModifier(BASE_ATTACK_SPEED_ID, this.attackSpeed, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .build();

        // Get additional modifiers from the helper method
        ItemAttributeModifiers extraModifiers = createISSModifiers();

        // Merge the base modifiers and the extra modifiers
        return merge(baseModifiers, extraModifiers);
    }

    /**
     * Used both as the registry key to look up the attribute and as the id of the modifier added
     * to it.
     */
    private static final ResourceLocation ELDRITCH_SPELL_POWER = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "eldritch_spell_power");

    private ItemAttributeModifiers createISSModifiers() {

        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();

        // Add Eldritch Spell Power if available
        if (ModList.get().isLoaded("irons_spellbooks") && Config.ISS_COMPAT.get()) {
            // If the mod is loaded but this attribute is not registered, the boost is skipped
            // without error.
            var attribute = BuiltInRegistries.ATTRIBUTE.getHolder(ELDRITCH_SPELL_POWER).orElse(null);
            if (attribute != null) {
                // ADD_MULTIPLIED_TOTAL multiplies the final value by one plus the amount. For
                // example, an amount of 0.1 turns a total of 100 into 110. The HAND group applies
                // it in either hand.
                AttributeModifier modifier = new AttributeModifier(ELDRITCH_SPELL_POWER, Config.ISS_BOOST_AMOUNT.get(), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
                builder.add(attribute, modifier, EquipmentSlotGroup.HAND);
            }
        }

        // Add Ars Nouveau mana regen if available
        if (ModList.get().isLoaded("ars_nouveau") && Config.AN_COMPAT.get()) {
            // Built on every call, unlike the shared Iron's Spellbooks key. It also serves as both
            // the attribute key and the modifier id.
            ResourceLocation ARS_NOUVEAU_MANA_REGEN = ResourceLocation.fromNamespaceAndPath("ars_nouveau", "ars_nouveau.perk.mana_regen");

            var attribute = BuiltInRegistries.ATTRIBUTE.getHolder(ARS_NOUVEAU_MANA_REGEN).orElse(null);
            if (attribute != null) {
                AttributeModifier modifier = new AttributeModifier(ARS_NOUVEAU_MANA_REGEN, Config.AN_BOOST_AMOUNT.get(), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
                builder.add(attribute, modifier, EquipmentSlotGroup.HAND);
            }
        }

        // With neither mod loaded, or both options off, this is empty, and merge then adds nothing
        // to the base modifiers.
        return builder.build();
    }
}
