/*
 * A held casting item. Using it starts a bow-style draw. On each server tick of the draw, the item
 * hands off to OculusEvents.oculusUseTick. On release, the item stops the player's own homing orbs
 * and singularities within 16 blocks from orbiting; if the draw lasted at least 20 ticks, it also
 * starts a cooldown. The tooltip shows adjusted damage and, while shift is held, descriptions for
 * three enchantments. The item's attribute modifiers add spell-power boosts for two other mods,
 * but only when those mods are loaded and their compat option is on.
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
import net.taldarel.artificers_armory.entity.custom.oculus.HomingOrbEntity;
import net.taldarel.artificers_armory.entity.custom.oculus.SingularityEntity;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import net.taldarel.artificers_armory.util.ModTags;
import net.taldarel.artificers_armory.util.event.OculusEvents;

public class OculusItem extends Item {
    public final int projectileDamage;
    /**
     * The supplier is queried on every getCooldown call rather than once at construction, so the
     * cooldown always reflects whatever the supplier returns at release time.
     */
    private final Supplier<Integer> cooldownSupplier;
    /**
     * Returned as-is by getEnchantmentValue as this item's enchantability.
     */
    protected final int enchantmentValue;

    public OculusItem(Properties pProperties, int projectileDamage, Supplier<Integer> cooldown, int enchantmentValue) {
        super(pProperties);
        this.projectileDamage = projectileDamage;
        this.cooldownSupplier = cooldown;
        this.enchantmentValue = enchantmentValue;
    }

    /**
     * releaseUsing passes this value to addCooldown, which counts in ticks.
     */
    public int getCooldown() {
        return cooldownSupplier.get();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        Level level = context.level();
        // Without a level, no enchantment lookup or damage calculation is possible, so the method
        // returns before super.appendHoverText and the tooltip gets no lines from here.
        if (level == null) {
            return;
        }
        // The damage line is added whatever the shift state and whether or not the stack is
        // enchanted.
        tooltipComponents.add(Component.translatable("tooltip.artificers_armory.oculus_damage",
            OculusEvents.getAdjustedDamage(level, stack)).withStyle(ChatFormatting.DARK_GREEN));

        // The shift prompt or the descriptions appear only when the config toggle is on and the
        // stack has at least one of Singularity, Telekinesis or Ring of Protection.
        if (OculusItem.hasDescriptionRelevantEnchants(stack, level) && Config.ENCHANT_TOOLTIPS.get()) {
            if (!Screen.hasShiftDown()) {
                tooltipComponents.add(Component.translatable("tooltip.artificers_armory.hold_shift_enchant").withStyle(ChatFormatting.DARK_GRAY));
            }
            else {
                // Ring of Protection picks the variant text for Singularity and Telekinesis and
                // also adds its own line below. For example, Telekinesis plus Ring gives
                // telekinesis_ring.desc followed by ring_of_protection.desc.
                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.SINGULARITY)) {
                    if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.RING_OF_PROTECTION)) {
                        tooltipComponents.add(Component.translatable("enchantment.artificers_armory.singularity_ring.desc").withStyle(ChatFormatting.BLUE));
                    }
                    else {
                        tooltipComponents.add(Component.translatable("enchantment.artificers_armory.singularity.desc").withStyle(ChatFormatting.BLUE));
                    }
                }
                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.TELEKINESIS)) {
                    if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.RING_OF_PROTECTION)) {
                        tooltipComponents.add(Component.translatable("enchantment.artificers_armory.telekinesis_ring.desc").withStyle(ChatFormatting.BLUE));
                    }
                    else {
                        tooltipComponents.add(Component.translatable("enchantment.artificers_armory.telekinesis.desc").withStyle(ChatFormatting.BLUE));
                    }
                }
                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.RING_OF_PROTECTION)) {
                    tooltipComponents.add(Component.translatable("enchantment.artificers_armory.ring_of_protection.desc").withStyle(ChatFormatting.BLUE));
                }
            }}
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack pStack) {
        return UseAnim.BOW;
    }

    @Override
    public int getUseDuration(ItemStack pStack, LivingEntity entity) {
        // That is 720000 ticks, so in practice the draw lasts until the player releases it rather
        // than timing out.
        return 72000*10;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        // Starting use here is what later drives onUseTick and releaseUsing. The advancement call
        // runs on every server-side use, not just the first.
        pPlayer.startUsingItem(pUsedHand);
        if (pPlayer instanceof ServerPlayer serverPlayer) {
            UtilMethods.grantAdvancement(serverPlayer, "oculus_use");
        }
        // Consume marks the interaction as handled while the stack stays in hand.
        return InteractionResultHolder.consume(pPlayer.getItemInHand(pUsedHand));
    }

    @Override
    public void onUseTick(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {
        // All orb and cooldown logic runs on the server only. Client ticks do nothing here.
        if (level.isClientSide) return;
        if (livingEntity instanceof Player player) {
            OculusEvents.oculusUseTick(level, player, stack);
            super.onUseTick(level, livingEntity, stack, remainingUseDuration);
        }
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (level.isClientSide) return;
        if (entity instanceof Player player) {
            // Release Orbs
            double radius = 16.0;
            // The search box is the player's bounding box grown by 16 on every side. Only living
            // orbs whose owner is this exact player instance are matched.
            List<HomingOrbEntity> orbs = level.getEntitiesOfClass(
                HomingOrbEntity.class,
                player.getBoundingBox().inflate(radius),
                orb -> orb.getOwner() == player && orb.isAlive()
            );
            for (HomingOrbEntity orb : orbs) {
                orb.setOrbiting(false);
            }
            // Singularities are found with the same box and ownership filter, then released the
            // same way.
            List<SingularityEntity> singularities = level.getEntitiesOfClass(
                SingularityEntity.class,
                player.getBoundingBox().inflate(radius),
                orb -> orb.getOwner() == player && orb.isAlive()
            );
            for (SingularityEntity singularity : singularities) {
                singularity.setOrbiting(false);
            }
            // Add Cooldown
            int elapsed = stack.getUseDuration(entity) - timeLeft;
            if (elapsed < 20) return;
            player.getCooldowns().addCooldown(this, getCooldown());
            super.releaseUsing(stack, level, entity, timeLeft);
        }
    }

    @Override
    public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        // Anything the base Item accepts stays allowed, and enchantments in the OCULUS_ALLOWED tag
        // are added on top.
        return super.supportsEnchantment(stack, enchantment) || isEnchantmentInTags(enchantment);
    }

    @Override
    public boolean isEnchantable(ItemStack pStack) {
        // Every stack reports itself as enchantable, whatever its current state.
        return true;
    }

    @Override
    public int getEnchantmentValue(ItemStack stack) {
        return enchantmentValue;
    }

    public static boolean isEnchantmentInTags(Holder<Enchantment> holder) {
        return holder.is(ModTags.Enchantments.OCULUS_ALLOWED);
    }

    /**
     * The same three-enchantment check decides whether appendHoverText shows anything beyond the
     * damage line.
     */
    public static boolean hasDescriptionRelevantEnchants(ItemStack stack, Level level){
        return UtilMethods.hasEnchantment(level, stack, ModEnchantments.SINGULARITY)
            || UtilMethods.hasEnchantment(level, stack, ModEnchantments.TELEKINESIS)
            || UtilMethods.hasEnchantment(level, stack, ModEnchantments.RING_OF_PROTECTION);
    }

    /** Merge modifiers **/
    public static ItemAttributeModifiers merge(ItemAttributeModifiers first, ItemAttributeModifiers second) {
        ImmutableList.Builder<ItemAttributeModifiers.Entry> builder = ImmutableList.builder();

        // Add all modifiers from the first item attribute modifiers
        builder.addAll(first.modifiers());
        // Add all modifiers from the second item attribute modifiers
        builder.addAll(second.modifiers());

        // Show the tooltip if either shows it
        boolean showTooltip = first.showInTooltip() || second.showInTooltip();

        return new ItemAttributeModifiers(builder.build(), showTooltip);
    }

    @Override
    public ItemAttributeModifiers getDefaultAttributeModifiers(ItemStack stack) {
        // Because the base is empty, the merged list holds exactly the compat modifiers. The
        // merged tooltip flag is the OR of both flags.
        ItemAttributeModifiers baseModifiers = ItemAttributeModifiers.builder().build(); // No base attributes
        // The compat modifiers are rebuilt from config and the mod list on every call, not cached.
        ItemAttributeModifiers extraModifiers = createISSModifiers();

        // Merge the base modifiers with the extra modifiers
        return merge(baseModifiers, extraModifiers);
    }

    private String formatPercent(double value) {
        return String.valueOf((int) Math.round(value * 100));
    }

    /**
     * This serves both as the registry key for the attribute lookup and as the id of the modifier
     * added to it.
     */
    private static final ResourceLocation ENDER_SPELL_POWER = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "ender_spell_power");

    private ItemAttributeModifiers createISSModifiers(){
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
        // Both the mod check and the config toggle must pass. Even then, the attribute may be
        // missing from the registry, and in that case nothing is added.
        if (ModList.get().isLoaded("irons_spellbooks")
            && Config.ISS_COMPAT.get()) {

            Holder<Attribute> attribute = BuiltInRegistries.ATTRIBUTE.getHolder(ENDER_SPELL_POWER).orElse(null);
            if (attribute != null) {
                // ADD_MULTIPLIED_TOTAL multiplies the final attribute value by one plus the
                // amount. For example, an amount of 0.1 turns a total of 1.0 into 1.1.
                AttributeModifier modifier = new AttributeModifier(ENDER_SPELL_POWER, Config.ISS_BOOST_AMOUNT.get(), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
                // The HAND group applies the boost whether the item is in the main hand or the off
                // hand.
                builder.add(attribute, modifier, EquipmentSlotGroup.HAND);
            }
        }
        if (ModList.get().isLoaded("ars_nouveau")
            && Config.AN_COMPAT.get()){
            // As with the other mod, this id is both the attribute key and the modifier id.
            ResourceLocation ARS_NOUVEAU_SPELL_POWER = ResourceLocation.fromNamespaceAndPath("ars_nouveau", "ars_nouveau.perk.spell_power");

            Holder<Attribute> attribute = BuiltInRegistries.ATTRIBUTE.getHolder(ARS_NOUVEAU_SPELL_POWER).orElse(null);
            if (attribute != null) {
                AttributeModifier modifier = new AttributeModifier(ARS_NOUVEAU_SPELL_POWER, Config.AN_BOOST_AMOUNT.get(), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
                builder.add(attribute, modifier, EquipmentSlotGroup.HAND);
            }
        }
        // If neither mod applies, the result is an empty modifier set.
        return builder.build();
    }
}
