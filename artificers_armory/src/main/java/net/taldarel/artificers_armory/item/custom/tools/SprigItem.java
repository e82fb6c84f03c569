/*
 * Implements a held weapon that charges like a bow, turns certain blocks mossy or bonemeals crops,
 * and heals its holder in daylight. Using it starts an open-ended use in which every server tick
 * is handed to SprigEvents.sprigUseItem. Releasing after at least 20 ticks puts the item on a
 * cooldown read from a supplier. Crouching and using it on a block either swaps the block through
 * MOSSY_CONVERSIONS or bonemeals a narrow set of crops, each costing one durability. Its attribute
 * modifiers join base attack damage and speed with optional boosts to attributes from other mods,
 * chosen by which mods are loaded and by config.
 */
package net.taldarel.artificers_armory.item.custom.tools;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import net.taldarel.artificers_armory.util.ModTags;
import net.taldarel.artificers_armory.util.event.SprigEvents;

public class SprigItem extends AbstractWeaponItem {

    /**
     * Not read inside this class; the tooltip shows the value that
     * SprigEvents.getAdjustedBeamDamage computes from the stack instead.
     */
    public final int beamDamage;
    /**
     * Queried on every getCooldown call rather than cached, so whatever the supplier returns at
     * release time is the cooldown applied.
     */
    public final Supplier<Integer> cooldownSupplier;
    public final int plantDuration;
    public final int plantDamage;
    public final int sproutHeight;
    private final int enchantmentValue;

    /**
     * attackDamage and attackSpeed go to the superclass and come back as the inherited fields read
     * in getDefaultAttributeModifiers.
     */
    public SprigItem(Properties properties, double attackDamage, float attackSpeed, int beamDamage, Supplier<Integer> cooldown, int plantDuration, int plantDamage, int sproutHeight, int enchantmentValue) {
        super(attackDamage, attackSpeed, properties);
        this.beamDamage = beamDamage;
        this.cooldownSupplier = cooldown;
        this.plantDuration = plantDuration;
        this.plantDamage = plantDamage;
        this.sproutHeight = sproutHeight;
        this.enchantmentValue = enchantmentValue;
    }

    public int getCooldown()
    {
        return cooldownSupplier.get();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // Enchantment lookups need the level, so with no level the method returns before adding
        // any lines, including the superclass's.
        Level level = context.level();
        if (level == null)
            return;

        tooltipComponents.add(Component.translatable("tooltip.artificers_armory.sprig_damage", SprigEvents.getAdjustedBeamDamage(stack, level)).withStyle(ChatFormatting.DARK_GREEN));
        tooltipComponents.add(Component.translatable("tooltip.artificers_armory.sprig_plant_damage", SprigEvents.getAdjustedPlantDamage(stack, level)).withStyle(ChatFormatting.DARK_GREEN));
        tooltipComponents.add(Component.translatable("tooltip.artificers_armory.sprig_sprout_height", SprigEvents.getAdjustedSproutHeight(stack, level)).withStyle(ChatFormatting.DARK_GREEN));

        // Descriptions appear only when at least one of the three enchantments is present and the
        // config allows it; otherwise the shift hint is skipped too.
        if (hasDescriptionRelevantEnchants(stack, level) && Config.ENCHANT_TOOLTIPS.get())
        {
            if (!Screen.hasShiftDown())
            {
                tooltipComponents.add(Component.translatable("tooltip.artificers_armory.hold_shift_enchant").withStyle(ChatFormatting.DARK_GRAY));
            }
            else
            {
                // Each enchantment adds its own line independently, so a stack with all three
                // shows three descriptions in this fixed order.
                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.NATURES_GIFT))
                    tooltipComponents.add(Component.translatable("enchantment.artificers_armory.natures_gift.desc").withStyle(ChatFormatting.BLUE));
                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.WRATH_OF_NATURE))
                    tooltipComponents.add(Component.translatable("enchantment.artificers_armory.wrath_of_nature.desc").withStyle(ChatFormatting.BLUE));
                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.PHOTOSYNTHESIS))
                    tooltipComponents.add(Component.translatable("enchantment.artificers_armory.photosynthesis.desc").withStyle(ChatFormatting.BLUE));
            }
        }

        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack pStack) {
        // The bow animation matches the charge-and-release flow driven by onUseTick and
        // releaseUsing.
        return UseAnim.BOW;
    }

    @Override
    public int getUseDuration(ItemStack pStack, LivingEntity entity) {
        // 72000 ticks makes the use last until the player lets go in practice; releaseUsing
        // measures charge as this total minus the remaining count.
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // While cooling down the use never starts, so neither onUseTick nor releaseUsing runs.
        if (player.getCooldowns().isOnCooldown(this)) {
            return InteractionResultHolder.fail(stack);
        }

        player.startUsingItem(hand);

        if (player instanceof ServerPlayer serverPlayer)
            UtilMethods.grantAdvancement(serverPlayer, "sprig_use");

        // Consume keeps the stack in hand and reports that the use has begun.
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {

        // Beam logic runs only on the server; non-player entities using the item do nothing here.
        if (level.isClientSide()) return;

        if (entity instanceof Player player)
        {
            SprigEvents.sprigUseItem(stack, player);
            return;
        }
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeCharged) {
        if (level.isClientSide()) return;

        if (entity instanceof Player player)
        {
            // timeCharged is the remaining use count. Released with 71970 ticks left, chargeTime
            // is 72000 - 71970 = 30, so the cooldown applies; with 71990 left it is 10 and the
            // method returns with no cooldown.
            int chargeTime = stack.getUseDuration(entity) - timeCharged;
            if (chargeTime < 20) {
                return;
            }

            // The cooldown is keyed on the item, so every stack of this item a player holds shares
            // it.
            player.getCooldowns().addCooldown(this, getCooldown());
            return;
        }
    }

    @Override
    public InteractionResult useOn(UseOnContext pContext) {
        Player player = pContext.getPlayer();
        Level level = pContext.getLevel();
        BlockPos pos = pContext.getClickedPos();
        BlockState state = level.getBlockState(pos);
        ItemStack stack = pContext.getItemInHand();

        Block block = state.getBlock();

        // A null result means the block has no mossy form, which lets the bonemeal branch below
        // take over.
        Block target = MOSSY_CONVERSIONS.get(state.getBlock());

        // With no player, such as a block-driven use, the superclass handles the click.
        if (player == null)
            return super.useOn(pContext);

        //Cause blocks to become mossy
        if (player.isCrouching()) {
            // Moss conversion wins over bonemeal, so a block in the map is never bonemealed here.
            if (target != null) {
                // withPropertiesOf carries over properties both blocks share, so a stair keeps its
                // facing and half, and a slab keeps its type.
                level.setBlock(pos, target.withPropertiesOf(state), Block.UPDATE_ALL);

                // Break particles use the old state's id, so they show the block being replaced.
                level.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, pos, Block.getId(state));

                ParticleMethods.ParticlesAroundServerSide(level, ParticleTypes.HAPPY_VILLAGER, pos.getCenter().x, pos.getCenter().y, pos.getCenter().z, 6, 1.5);

                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.COMPOSTER_FILL_SUCCESS, SoundSource.PLAYERS,
                        0.3F, 1.5f);

                // This branch has no side check, so both client and server run it; sidedSuccess
                // then yields success on the client and consume on the server.
                stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);

                return InteractionResult.sidedSuccess(level.isClientSide());
            }
            if (block instanceof BonemealableBlock growable)
            {
                // With sprig bonemeal turned off in config, the click passes before any crop
                // check.
                if(!Config.SPRIGS_BONEMEAL.get()) return InteractionResult.PASS;

                // Only crops, sweet berry bushes and both cave vine blocks count; other
                // bonemealable blocks such as grass or saplings fall through to PASS.
                boolean validCrop =
                        block instanceof CropBlock
                                || block == Blocks.SWEET_BERRY_BUSH
                                || block == Blocks.CAVE_VINES
                                || block == Blocks.CAVE_VINES_PLANT;

                if (!validCrop)
                    return InteractionResult.PASS;

                // A target that can't grow further, such as a fully grown crop, skips this block
                // and ends in PASS.
                if (growable.isValidBonemealTarget(level, pos, state))
                {
                    if (!level.isClientSide())
                    {
                        // The growth roll can fail, yet durability is still spent below, so a
                        // failed roll costs one point with no effect.
                        if (growable.isBonemealSuccess(level, level.random, pos, state))
                        {
                            // The cast depends on the enclosing server-side check.
                            growable.performBonemeal((ServerLevel)level, level.random, pos, state);
                            ParticleMethods.ParticlesAroundServerSide(
                                    level, ParticleTypes.HAPPY_VILLAGER,
                                    pos.getCenter().x,
                                    pos.getCenter().y,
                                    pos.getCenter().z,
                                    6, 1.5
                            );
                            player.level().playSound(
                                    null, player.getX(), player.getY(), player.getZ(),
                                    SoundEvents.COMPOSTER_FILL_SUCCESS,
                                    SoundSource.PLAYERS, 0.3F, 1.5F
                            );
                        }
                        stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
                    }
                    return InteractionResult.sidedSuccess(level.isClientSide());
                }
            }
        }

        return InteractionResult.PASS;
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int pSlotId, boolean pIsSelected) {
        //Photosynthesis
        if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.PHOTOSYNTHESIS))
        {
            // Healing happens only while the level reports daytime, so at night the enchantment
            // does nothing.
            if (level.isDay())
            {
                // Firing on multiples of 100 of the entity's own tick count gives one pulse every
                // 5 seconds at 20 ticks per second.
                if (entity.tickCount % 100 == 0)
                {
                    if (entity instanceof LivingEntity living)
                    {
                        boolean damage = false;

                        //Heal the user
                        if (living.getHealth() < living.getMaxHealth())
                        {
                            // The amount healed equals the enchantment level, so level 2 restores
                            // 2 health, one heart.
                            living.heal(UtilMethods.getEnchantmentLevel(level, stack, ModEnchantments.PHOTOSYNTHESIS));
                            damage = true;
                        }
                        //Restore their hunger bar
                        if (living instanceof Player player)
                        {
                            if (player.getFoodData().needsFood())
                            {
                                // Food rises by the enchantment level; with level 2 and a food
                                // level of 18 it is set to 20.
                                player.getFoodData().setFoodLevel(player.getFoodData().getFoodLevel() + UtilMethods.getEnchantmentLevel(level, stack, ModEnchantments.PHOTOSYNTHESIS));
                                damage = true;
                            }
                        }

                        // One durability is spent per pulse whether health, food or both were
                        // restored, and none when neither was needed.
                        if (damage)
                            stack.hurtAndBreak(1, living, EquipmentSlot.MAINHAND);
                    }
                }
            }
        }

        super.inventoryTick(stack, level, entity, pSlotId, pIsSelected);
    }

    @Override
    public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        // The tag widens the set: an enchantment is accepted if the superclass accepts it or if it
        // is tagged SPRIG_ALLOWED.
        return super.supportsEnchantment(stack, enchantment) || isEnchantmentInTags(enchantment);
    }

    @Override
    public boolean isEnchantable(ItemStack pStack) {
        // Always true, so the item can be enchanted whatever its current enchantments.
        return true;
    }

    @Override
    public int getEnchantmentValue(ItemStack stack) {
        // The per-item value from the constructor sets how well it enchants at a table.
        return enchantmentValue;
    }

    public static boolean isEnchantmentInTags(Holder<Enchantment> holder) {
        return holder.is(ModTags.Enchantments.SPRIG_ALLOWED);
    }

    /**
     * Gates the tooltip's shift hint; it must list the same three enchantments as the description
     * lines.
     */
    public static boolean hasDescriptionRelevantEnchants(ItemStack stack, Level level)
    {
        return UtilMethods.hasEnchantment(level, stack, ModEnchantments.NATURES_GIFT) ||
               UtilMethods.hasEnchantment(level, stack, ModEnchantments.WRATH_OF_NATURE) ||
               UtilMethods.hasEnchantment(level, stack, ModEnchantments.PHOTOSYNTHESIS);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Returning false keeps the hand from replaying the equip animation when the stack
        // changes, such as durability loss during a held use.
        return false;
    }

    /**
     * Entries are joined in order with no deduplication, and the result shows in the tooltip if
     * either input did.
     */
    public static ItemAttributeModifiers merge(ItemAttributeModifiers first, ItemAttributeModifiers second) {
        ImmutableList.Builder<ItemAttributeModifiers.Entry> builder = ImmutableList.builder();

        builder.addAll(first.modifiers());
        builder.addAll(second.modifiers());

        boolean showInTooltip = first.showInTooltip() || second.showInTooltip();

        return new ItemAttributeModifiers(builder.build(), showInTooltip);
    }

    @Override
    public ItemAttributeModifiers getDefaultAttributeModifiers(ItemStack stack) {
        // Base damage and speed apply only in the main hand, while the extra modifiers below use
        // the wider hand group.
        ItemAttributeModifiers baseAttributes = ItemAttributeModifiers.builder().add(
                        Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_ID, attackDamage, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(
                        Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_ID, attackSpeed, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .build();

        // This runs on every call, so config changes to the extra modifiers take effect the next
        // time modifiers are requested.
        ItemAttributeModifiers issModifiers = createISSModifiers();

        return merge(baseAttributes, issModifiers);
    }

    /**
     * The same id names both the attribute and the modifier added to it.
     */
    private static final ResourceLocation NATURE_SPELL_POWER = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "nature_spell_power");

    private ItemAttributeModifiers createISSModifiers() {
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();

        // The boost needs both the mod present and its config option on; if the attribute isn't
        // registered, it is skipped.
        if (ModList.get().isLoaded("irons_spellbooks") && Config.ISS_COMPAT.get())
        {
            Holder<Attribute> attr = BuiltInRegistries.ATTRIBUTE
                    .getHolder(NATURE_SPELL_POWER)
                    .orElse(null);

            if (attr != null) {
                // ADD_MULTIPLIED_TOTAL scales the final value by one plus the amount, so 0.1 gives
                // a 10 percent boost.
                AttributeModifier mod = new AttributeModifier(
                        NATURE_SPELL_POWER,
                        Config.ISS_BOOST_AMOUNT.get(),
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                );

                builder.add(attr, mod, EquipmentSlotGroup.HAND);
            }
        }

        if (ModList.get().isLoaded("ars_nouveau"))
        {
            // Returning early here still keeps any modifier added in the block above, so turning
            // this option off leaves the other boost in place.
            if (!Config.AN_COMPAT.get())
                return builder.build();

            ResourceLocation ARS_NOUVEAU_MANA_REGEN = ResourceLocation.fromNamespaceAndPath("ars_nouveau", "ars_nouveau.perk.mana_regen");

            // An unregistered attribute resolves to null and adds nothing, as in the block above.
            Holder<Attribute> manaRegenAttr = BuiltInRegistries.ATTRIBUTE.getHolder(ARS_NOUVEAU_MANA_REGEN).orElse(null);
            if (manaRegenAttr != null)
            {
                var manaRegenModifier = new AttributeModifier(ARS_NOUVEAU_MANA_REGEN, Config.AN_BOOST_AMOUNT.get(), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
                builder.add(manaRegenAttr, manaRegenModifier, EquipmentSlotGroup.HAND);
            }
        }

        return builder.build();
    }

    private String formatPercent(double val) {
        // Scales a fraction to a whole percent, so 0.25 gives "25" and 0.155 rounds 15.5 to "16".
        return String.valueOf((int) Math.round(val * 100));
    }

    /**
     * Each key maps to its mossy or flowering form; a block not listed here can't be converted,
     * and Map.ofEntries makes the table fixed.
     */
    private static final Map<Block, Block> MOSSY_CONVERSIONS = Map.ofEntries(
            Map.entry(Blocks.COBBLESTONE, Blocks.MOSSY_COBBLESTONE),
            Map.entry(Blocks.COBBLESTONE_SLAB, Blocks.MOSSY_COBBLESTONE_SLAB),
            Map.entry(Blocks.COBBLESTONE_STAIRS, Blocks.MOSSY_COBBLESTONE_STAIRS),
            Map.entry(Blocks.COBBLESTONE_WALL, Blocks.MOSSY_COBBLESTONE_WALL),
            Map.entry(Blocks.STONE_BRICKS, Blocks.MOSSY_STONE_BRICKS),
            Map.entry(Blocks.STONE_BRICK_SLAB, Blocks.MOSSY_STONE_BRICK_SLAB),
            Map.entry(Blocks.STONE_BRICK_STAIRS, Blocks.MOSSY_STONE_BRICK_STAIRS),
            Map.entry(Blocks.STONE_BRICK_WALL, Blocks.MOSSY_STONE_BRICK_WALL),
            Map.entry(Blocks.INFESTED_STONE_BRICKS, Blocks.INFESTED_MOSSY_STONE_BRICKS),
            Map.entry(Blocks.AZALEA, Blocks.FLOWERING_AZALEA),
            Map.entry(Blocks.AZALEA_LEAVES, Blocks.FLOWERING_AZALEA_LEAVES),
            Map.entry(Blocks.POTTED_AZALEA, Blocks.POTTED_FLOWERING_AZALEA)
    );
}
