/*
 * Implements a wrench weapon that builds, repairs and boosts sentries and repairs golems. A plain
 * hold charges with a bow pose for the adjusted build time; when it finishes on the server,
 * WrenchEvents constructs a sentry, the wrench takes 1 durability and a cooldown starts.
 * Crouch-using instead cycles sentries through WrenchEvents. Using it on a dispenser, lightning
 * rod or redstone block that sits on iron bars turns the pair into a persistent sentry, with stats
 * taken from the item in the other hand. Right-clicking heals and overclocks sentries and heals
 * golems or tagged entities. The tooltip shows stack-adjusted stats, and the attribute modifiers
 * merge base attack values with optional modifiers for other mods.
 */
package net.taldarel.artificers_armory.item.custom.tools;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.custom.engineer.AbstractSentryEntity;
import net.taldarel.artificers_armory.entity.custom.engineer.ElectroCoilEntity;
import net.taldarel.artificers_armory.entity.custom.engineer.RedstoneLaserEntity;
import net.taldarel.artificers_armory.entity.custom.engineer.SentryEntity;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import net.taldarel.artificers_armory.util.ModTags;
import net.taldarel.artificers_armory.util.event.WrenchEvents;

/**
 * Stores fixed per-tier numbers and reads everything else from the stack, the level and the config
 * at call time, so one instance serves every stack of this item.
 */
public class WrenchItem extends AbstractWeaponItem {

    /**
     * Public per-item values fixed at construction. The tooltip and the use duration come from
     * WrenchEvents' adjusted getters, which take the stack and level, so they can differ from
     * these raw numbers.
     */
    public final int sentryDamage;
    public final int sentryDuration;
    public final int buildTime;

    /**
     * Evaluated anew on each getCooldown call, so a config-backed supplier picks up changed values
     * without recreating the item.
     */
    private final Supplier<Integer> cooldownSupplier;

    /**
     * Returned unchanged by getEnchantmentValue for every stack, so all wrenches of one
     * registration share one enchantability.
     */
    public final int enchantmentValue;

    // Constructor
    public WrenchItem(Item.Properties properties,
                          double attackDamage,
                          float attackSpeed,
                          int sentryDamage,
                          int sentryDuration,
                          int buildTime,
                          Supplier<Integer> cooldown,
                          int enchantmentValue) {
        // The superclass keeps damage and speed; getDefaultAttributeModifiers later reads them
        // back as this.attackDamage and this.attackSpeed for the main-hand modifiers.
        super(attackDamage, attackSpeed, properties);

        this.sentryDamage = sentryDamage;
        this.sentryDuration = sentryDuration;
        this.buildTime = buildTime;
        this.cooldownSupplier = cooldown;
        this.enchantmentValue = enchantmentValue;
    }

    /**
     * Passed straight to addCooldown in finishUsingItem, so the value is in ticks.
     */
    public int getCooldown() {
        return cooldownSupplier.get();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // The adjusted stats and the enchantment checks all need a level. Without one the method
        // returns before adding anything, including the superclass's lines.
        Level level = context.level();
        if (level == null) {
            return; // Exit early if no level is available.
        }

        // 1) Always show the damage line (regardless of shift)
        int damage = WrenchEvents.getAdjustedSentryDamage(stack, level);
        // Damage is computed from the stack and level, so enchantments on this particular stack
        // are reflected, not just the sentryDamage field.
        tooltipComponents.add(
                Component.translatable("tooltip.artificers_armory.wrench_damage", damage)
                        .withStyle(ChatFormatting.DARK_GREEN)
        );

        // 2) Always show the duration line (regardless of shift)
        int duration = WrenchEvents.getAdjustedSentryDuration(stack, level);
        // Duration is in ticks, and integer division by 20 gives whole seconds. For example, 200
        // ticks shows "10s", while 150 ticks shows "7s" because the half second is dropped.
        tooltipComponents.add(
                Component.translatable("tooltip.artificers_armory.wrench_duration", duration / 20 + "s")
                        .withStyle(ChatFormatting.DARK_GREEN)
        );

        // 3) Now handle all the “enchantment‐specific” descriptions. They only appear when Shift is held.
        if (hasDescriptionRelevantEnchants(stack, level) && Config.ENCHANT_TOOLTIPS.get()) {
            // Reached only when the stack has at least one of the four described enchantments and
            // the config toggle is on. Otherwise neither the prompt nor any description appears.
            if (!Screen.hasShiftDown()) {
                // If the player is not holding Shift, prompt them to do so.
                tooltipComponents.add(
                        Component.translatable("tooltip.artificers_armory.hold_shift_enchant")
                                .withStyle(ChatFormatting.DARK_GRAY)
                );
            } else {
                // Now that Shift is held, show every “enchantment.*.desc” line for relevant enchants.

                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.ELECTRO_COIL)) {
                    // Each check is independent, so a stack with several of these enchantments
                    // gets one line per enchantment, always in this fixed order.
                    tooltipComponents.add(
                            Component.translatable("enchantment.artificers_armory.electro_coil.desc")
                                    .withStyle(ChatFormatting.BLUE)
                    );
                }
                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.REDSTONE_LASER)) {
                    tooltipComponents.add(
                            Component.translatable("enchantment.artificers_armory.redstone_laser.desc")
                                    .withStyle(ChatFormatting.BLUE)
                    );
                }
                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.MOBILE_GEAR)) {
                    tooltipComponents.add(
                            Component.translatable("enchantment.artificers_armory.mobile_gear.desc")
                                    .withStyle(ChatFormatting.BLUE)
                    );
                }
                if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.SUPER_OVERCLOCK)) {
                    tooltipComponents.add(
                            Component.translatable("enchantment.artificers_armory.super_overclock.desc")
                                    .withStyle(ChatFormatting.BLUE)
                    );
                }
            }
        }

        // 4) Let the superclass add anything else
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    // Use Action
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Recomputed from the stack whenever the engine asks. Once the player has held use for
        // this many ticks, finishUsingItem runs and builds the sentry.
        return WrenchEvents.getAdjustedBuildTime(stack, entity.level());
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        // The bow pose gives the player a visible charge-up while the build time counts down.
        return UseAnim.BOW;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        // Crouching cycles sentries and then returns whatever the base item's use returns.
        // Otherwise holding begins, and the consume result keeps the stack in hand without running
        // the base use.
        if(player.isCrouching()) {
            WrenchEvents.cycleSentries(level, player, player.getItemInHand(usedHand));
        } else {
            player.startUsingItem(usedHand);
            return InteractionResultHolder.consume(player.getItemInHand(usedHand));
        }
        return super.use(level, player, usedHand);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
        // Construction, sound, durability and cooldown happen only on the server and only for
        // players. The sentry is built before hurtAndBreak because the stack is passed in, and a
        // breaking wrench would leave an empty stack.
        if (!level.isClientSide && livingEntity instanceof Player player) {
            WrenchEvents.wrenchConstructSentry(level, player, stack);
            // A null player argument makes the sound play for everyone nearby, including the
            // builder.
            player.level().playSound(null, player.blockPosition(), SoundEvents.VILLAGER_WORK_TOOLSMITH, SoundSource.PLAYERS, 0.6F, 1.2F);
            // Damage the tool upon creation
            stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
            player.getCooldowns().addCooldown(stack.getItem(), getCooldown());
        }
        return super.finishUsingItem(stack, level, livingEntity);
    }


    // Click Entity (healing golems, sentry repair and overclock)
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // The client reports success so the hand swings. All healing, overclocking and durability
        // changes run on the server path below.
        if (player.level().isClientSide) {
            return InteractionResult.SUCCESS;
        }

        // A sentry loses durability on the wrench only when it was actually healed by 10. The
        // overclock below applies on every click, whatever its health. This block does not return,
        // so control continues to the golem check afterwards.
        if (target instanceof AbstractSentryEntity sentry) {
            float sentryHealth = sentry.getHealth();
            boolean needsHealing = (sentryHealth < sentry.getMaxHealth());

            // If health is below max, we do the heal + durability cost + particle logic
            if (needsHealing) {
                sentry.heal(10.0f);
                ParticleMethods.ParticlesAroundServerSide(player.level(), ParticleTypes.HAPPY_VILLAGER, sentry.getX(), sentry.getEyeY(), sentry.getZ(), 5, 1.0);
                stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
            }

            // If the sentry is NOT persistent, we do the overclock logic
            if (!sentry.isPersistent()) {
                if (UtilMethods.hasEnchantment(player.level(), stack, ModEnchantments.SUPER_OVERCLOCK)) {
                    sentry.setSuperOverclock(true);
                } else {
                    sentry.setOverclock(true);
                }
                target.level().playSound(null, target.blockPosition(), SoundEvents.VILLAGER_WORK_TOOLSMITH, SoundSource.PLAYERS, 0.6F, 1.2F);
            }
        }

        // Now handle the golem-like healing logic (e.g. for normal golems or if tagged WRENCH_HEALS).
        boolean canHeal = (target instanceof AbstractGolem) || (target.getType().is(ModTags.EntityTags.WRENCH_HEALS));
        // Entities that are neither golems nor in the WRENCH_HEALS tag get PASS, so other
        // interactions can still handle the click.
        if(!canHeal) return InteractionResult.PASS;

        // A flat 10 per click; LivingEntity.heal caps at max health, so a target at 95 of 100 ends
        // at 100.
        float healAmount = 10.0F;
        float currentHealth = target.getHealth();
        float maxHealth = target.getMaxHealth();

        // If at max health, consume the click without healing
        if (currentHealth >= maxHealth) {
            // At full health the click counts as handled but costs no durability and plays no
            // sound.
            return InteractionResult.CONSUME;
        }

        // Heal the target
        target.heal(healAmount);

        // Durability cost and feedback sound
        stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        target.level().playSound(null, target.blockPosition(), SoundEvents.IRON_GOLEM_REPAIR, SoundSource.PLAYERS, 0.6F, 1.2F);

        // Reached only after a real heal, which cost 1 durability.
        return InteractionResult.SUCCESS;
    }



    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        // Listed blocks break at speed 20; everything else breaks at speed 1, as if by hand.
        if (isWrenchMineable(state)) {
            return 20F;
        } else {
            return 1F;
        }
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        // Without a player there is no other hand to take an ingredient from, so the use fails.
        if (player == null) return InteractionResult.FAIL;
        InteractionHand hand = context.getHand();
        // The ingredient always comes from the hand not holding the wrench, whichever hand that
        // is.
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;

        ItemStack ingredient = player.getItemInHand(otherHand);

        BlockState state = level.getBlockState(pos);

        // The client only reports success; the structure check, spawning and block removal run on
        // the server.
        if(level.isClientSide) {
            return InteractionResult.SUCCESS;
        }

        BlockState block = level.getBlockState(pos.below());
        // The clicked block must rest on iron bars. The clicked block then picks the sentry type,
        // and any other block falls through to the default behavior.
        if(block.is(Blocks.IRON_BARS)) {
            WrenchEvents.SentryType type = null;

            // Determine which type of sentry we’re dealing with:
            if (state.is(Blocks.DISPENSER)) {
                type = WrenchEvents.SentryType.SENTRY;
            } else if (state.is(Blocks.LIGHTNING_ROD)) {
                type = WrenchEvents.SentryType.ELECTRO;
            } else if (state.is(Blocks.REDSTONE_BLOCK)) {
                type = WrenchEvents.SentryType.LASER;
            }

            // If we found a valid sentry type:
            if (type != null) {
                // Create the correct sentry entity:
                AbstractSentryEntity sentry;
                // Each type maps to its own entity class and registered entity type. The default
                // branch cannot be reached, because type is non-null and has only these three
                // values here.
                switch (type) {
                    case SENTRY -> sentry = new SentryEntity(ModEntities.SENTRY.get(), level);
                    case ELECTRO -> sentry = new ElectroCoilEntity(ModEntities.ELECTRO_COIL.get(), level);
                    case LASER -> sentry = new RedstoneLaserEntity(ModEntities.REDSTONE_LASER.get(), level);
                    default -> throw new IllegalStateException("Unexpected value: " + type);
                }

                sentry.setOwner(player);
                // Damage and health follow the ingredient ladder. For example, an iron ingot gives
                // 4 damage and 20 health, while an empty other hand gives 1 and 5.
                sentry.setDamage(getSentryDamage(ingredient));
                // Base max health is set before setHealth because setHealth clamps to the current
                // maximum. In the reverse order, a netherite sentry asking for 35 would be capped
                // at the old maximum.
                sentry.getAttribute(Attributes.MAX_HEALTH).setBaseValue(getSentryHealth(ingredient));
                sentry.setHealth(getSentryHealth(ingredient));
                sentry.setPersistent(true);
                sentry.setLifespan(100);

                // Position the sentry at the center of the block below the clicked block
                Vec3 spawnPos = pos.below().getCenter();
                // Centered on the iron bars' position, where the base block was, facing the
                // player's yaw with level pitch.
                sentry.moveTo(spawnPos.x, spawnPos.y, spawnPos.z, player.getYRot(), 0.0F);

                // Add the sentry to the level
                level.addFreshEntity(sentry);

                // Feedback sounds/effects
                level.playSound(null, pos, SoundEvents.VILLAGER_WORK_TOOLSMITH, SoundSource.PLAYERS, 0.6F, 1.2F);

                // Damage the wrench
                player.getItemInHand(hand).hurtAndBreak(5, player, LivingEntity.getSlotForHand(hand));

                // Remove the original blocks
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                // Both blocks are cleared with UPDATE_ALL so neighbors react and clients see the
                // change.
                level.setBlock(pos.below(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                // Uses the state read before removal, so the break particles match the clicked
                // block rather than air.
                level.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, pos, Block.getId(state));

                // Consume the ingredient
                if(!player.getAbilities().instabuild && getSentryDamage(ingredient) > 1) {
                    // Only recognized materials give damage above 1, so an unlisted item or an
                    // empty hand is never shrunk. Creative players keep their ingredient.
                    ingredient.shrink(1);
                }

                // Return a single success result
                return InteractionResult.CONSUME;
            }
        }

        // If something else was clicked, do the normal behavior
        return super.useOn(context);
    }



    /**
     * The first match wins and stack size is ignored: cobblestone 2 up to netherite 7, and 1 for
     * anything else, including an empty stack.
     */
    public static int getSentryDamage(ItemStack stack) {
        if (stack.is(Items.COBBLESTONE)) {
            return 2;
        } else if (stack.is(Items.COPPER_INGOT)) {
            return 3;
        } else if (stack.is(Items.IRON_INGOT)) {
            return 4;
        } else if (stack.is(Items.GOLD_INGOT)) {
            return 5;
        } else if (stack.is(Items.DIAMOND)) {
            return 6;
        } else if (stack.is(Items.NETHERITE_INGOT)) {
            return 7;
        } else {
            return 1;
        }
    }

    /**
     * Mirrors the damage ladder with health from 10 to 35 in steps of 5, and 5 for anything
     * unlisted.
     */
    public static int getSentryHealth(ItemStack stack) {
        if (stack.is(Items.COBBLESTONE)) {
            return 10;
        } else if (stack.is(Items.COPPER_INGOT)) {
            return 15;
        } else if (stack.is(Items.IRON_INGOT)) {
            return 20;
        } else if (stack.is(Items.GOLD_INGOT)) {
            return 25;
        } else if (stack.is(Items.DIAMOND)) {
            return 30;
        } else if (stack.is(Items.NETHERITE_INGOT)) {
            return 35;
        } else {
            return 5;
        }
    }

    // Enchantments
    @Override
    public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        // Accepts the union of what the base item supports and the WRENCH_ALLOWED tag, so the tag
        // can only add enchantments, never remove them.
        return super.supportsEnchantment(stack, enchantment) || isEnchantmentInTags(enchantment);
    }

    @Override
    public boolean isEnchantable(ItemStack stack) {
        // Unconditionally true, independent of the stack's current state.
        return true;
    }

    @Override
    public int getEnchantmentValue(ItemStack stack) {
        return this.enchantmentValue;
    }

    public static boolean isEnchantmentInTags(Holder<Enchantment> holder) {
        return holder.is(ModTags.Enchantments.WRENCH_ALLOWED);
    }

    /**
     * Checks whether the stack has at least one “special” enchantment
     * that we want to describe in the tooltip. If none of these four are present,
     * we can skip all extra tooltip lines.
     */
    public static boolean hasDescriptionRelevantEnchants(ItemStack stack, Level level) {
        // Short-circuits on the first enchantment found. It checks the same four enchantments as
        // appendHoverText, so every stack that passes gets at least one description line.
        return UtilMethods.hasEnchantment(level, stack, ModEnchantments.ELECTRO_COIL)
                || UtilMethods.hasEnchantment(level, stack, ModEnchantments.REDSTONE_LASER)
                || UtilMethods.hasEnchantment(level, stack, ModEnchantments.MOBILE_GEAR)
                || UtilMethods.hasEnchantment(level, stack, ModEnchantments.SUPER_OVERCLOCK);
    }


    // Modifiers
    /**
     * Merges two ItemAttributeModifiers into one, preserving all modifiers from both.
     */
    public static ItemAttributeModifiers merge(ItemAttributeModifiers first, ItemAttributeModifiers second) {
        // Entries are concatenated without deduplication, so an entry present in both inputs
        // appears twice, first's entries ahead of second's.
        ImmutableList.Builder<ItemAttributeModifiers.Entry> builder = ImmutableList.builder();
        builder.addAll(first.modifiers());
        builder.addAll(second.modifiers());

        // If either `first` or `second` wants to show the lines in the tooltip,
        // we’ll pass `true` here; otherwise pass false.
        boolean showTooltip = first.showInTooltip() || second.showInTooltip();

        return new ItemAttributeModifiers(builder.build(), showTooltip);
    }

    /**
     * Rebuilt on each call, so the mod-loaded checks and config toggles in createISSModifiers take
     * effect without a restart of the item.
     */
    @Override
    public ItemAttributeModifiers getDefaultAttributeModifiers(ItemStack stack) {
        // Base attack damage and speed modifiers
        ItemAttributeModifiers baseModifiers = ItemAttributeModifiers.builder()
                .add(
                        Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(BASE_ATTACK_DAMAGE_ID, this.attackDamage, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND
                )
                .add(
                        Attributes.ATTACK_SPEED,
                        new AttributeModifier(BASE_ATTACK_SPEED_ID, this.attackSpeed, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND
                )
                .build();

        // Create modifiers for Iron's Spellbooks and Ars Nouveau
        ItemAttributeModifiers extraModifiers = createISSModifiers();

        // Merge the two
        return merge(baseModifiers, extraModifiers);
    }

    // Iron's Spellbooks lightning spell power attribute, also used as the modifier ID
    private static final ResourceLocation LIGHTNING_SPELL_POWER = ResourceLocation.fromNamespaceAndPath(
            "irons_spellbooks", "lightning_spell_power"
    );

    /**
     * Builds extra AttributeModifiers for other mods (Iron’s Spellbooks, Ars Nouveau)
     * when they are loaded and their compatibility is enabled in the config.
     */
    private ItemAttributeModifiers createISSModifiers() {
        // If neither mod is loaded or enabled, the builder stays empty and merge adds no entries
        // to the base modifiers.
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();

        // Iron’s Spellbooks
        if(ModList.get().isLoaded("irons_spellbooks") && Config.ISS_COMPAT.get()) {
            // Attempt to get the "lightning_spell_power" attribute from the registry
            Holder<Attribute> lightningSpellAttr = BuiltInRegistries.ATTRIBUTE
                    .getHolder(LIGHTNING_SPELL_POWER)
                    .orElse(null);

            // The mod can be loaded while the attribute is missing from the registry. In that case
            // no modifier is added and nothing fails.
            if (lightningSpellAttr != null) {
                // ADD_MULTIPLIED_TOTAL multiplies the final attribute value by one plus the
                // amount, so a configured 0.1 raises it by 10%. The modifier reuses the
                // attribute's id as its own.
                AttributeModifier lightningSpellModifier = new AttributeModifier(
                        LIGHTNING_SPELL_POWER,
                        Config.ISS_BOOST_AMOUNT.get(),
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                );
                builder.add(lightningSpellAttr, lightningSpellModifier, EquipmentSlotGroup.HAND);
            }
        }

        // Ars Nouveau
        if(ModList.get().isLoaded("ars_nouveau") && Config.AN_COMPAT.get()) {
            // Built as a local on each call, unlike the static id above. It serves as both the
            // registry key and the modifier id.
            ResourceLocation ARS_NOUVEAU_MAX_MANA = ResourceLocation.fromNamespaceAndPath("ars_nouveau", "ars_nouveau.perk.max_mana");

            Holder<Attribute> maxMana = BuiltInRegistries.ATTRIBUTE
                    .getHolder(ARS_NOUVEAU_MAX_MANA)
                    .orElse(null);

            if (maxMana != null) {
                AttributeModifier maxManaModifier = new AttributeModifier(
                        ARS_NOUVEAU_MAX_MANA,
                        Config.AN_BOOST_AMOUNT.get(),
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                );
                builder.add(maxMana, maxManaModifier, EquipmentSlotGroup.HAND);
            }

        }

        return builder.build();
    }

    private String formatPercent(double value) {
        // Scales a fraction to a rounded whole percent; for example, 0.125 gives 12.5, which
        // rounds to "13".
        return String.valueOf((int)Math.round(value * 100));
    }

    private static boolean isWrenchMineable(BlockState blockState) {
        // Mixes single blocks with whole tags (buttons, pressure plates, doors, trapdoors), so any
        // block added to those tags also breaks at the fast speed.
        return blockState.is(Blocks.PISTON) || blockState.is(Blocks.PISTON_HEAD) || blockState.is(Blocks.STICKY_PISTON)

                // Metal
                || blockState.is(Blocks.IRON_BARS) || blockState.is(Blocks.IRON_TRAPDOOR)

                // Redstone
                || blockState.is(Blocks.OBSERVER) || blockState.is(Blocks.DISPENSER) || blockState.is(Blocks.HOPPER)
                || blockState.is(Blocks.DROPPER) || blockState.is(Blocks.NOTE_BLOCK) || blockState.is(Blocks.JUKEBOX)
                || blockState.is(Blocks.LECTERN) || blockState.is(Blocks.REDSTONE_BLOCK)
                || blockState.is(Blocks.REDSTONE_LAMP) || blockState.is(BlockTags.BUTTONS) || blockState.is(BlockTags.PRESSURE_PLATES)
                || blockState.is(BlockTags.DOORS) || blockState.is(BlockTags.TRAPDOORS)

                // Storage
                || blockState.is(Blocks.CHEST) || blockState.is(Blocks.TRAPPED_CHEST)

                || blockState.is(Blocks.STICKY_PISTON);
    }

}
