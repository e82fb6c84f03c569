package net.taldarel.artificers_armory.entity.custom;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.util.ModTags;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class LostFamiliarEntity extends PathfinderMob implements GeoEntity {
    public LostFamiliarEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        this.m_20242_(true); // floats without gravity
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(1, new PanicGoal(this, 1.5D));
        this.f_21345_.m_25352_(2, new TemptGoal(this, 0.8D, Ingredient.m_43929_(new ItemLike[]{Items.f_42572_, Items.f_151049_, ModItems.AMETHYST_CANDY.get()}), false));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomFlyingGoal(this, 1.0D));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
    }

    /**
     * This must list the same items as the tempt ingredient in the goal setup. Otherwise the
     * familiar follows an item it refuses to trade for, or the reverse.
     */
    private boolean isAcceptedItem(ItemStack stack) {
        return stack.m_41720_() == Items.f_42572_
                || stack.m_41720_() == Items.f_151049_
                || stack.m_41720_() == ModItems.AMETHYST_CANDY.get();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.m_21183_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.6D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22277_, 16.0D)
                .m_22268_(Attributes.f_22280_, 0.6D);
    }

    @Override
    public void m_8119_(){
        // The DESPAWNING flag set inside doTradeAndDespawn keeps this from firing twice. It also
        // restarts the sequence for a familiar reloaded with only ShouldDespawn set.
        if(this.isDespawning() == false && this.getShouldDespawn() == true){
            doTradeAndDespawn(this);
        }

        if(this.isDespawning()){
            int despawnTimer = getDespawnTimer() - 1;
            setDespawnTimer(despawnTimer);

            // The timer starts at 55, so rewards drop on the fifth decrement and removal comes 50
            // decrements later. The exact match fires once per despawn, and a timer started below
            // 50 would never drop anything.
            if(despawnTimer == 50){
                dropRewards(getShouldDropSpecialReward());
            }

            if(despawnTimer <= 0){
                this.m_5496_(SoundEvents.f_144242_, 0.2F, 1.5F);
                ParticleMethods.ParticlesBurst(this.m_9236_(), ParticleTypes.f_123815_, this.m_20185_(), this.m_20188_(), this.m_20189_(), 5, 0.05);
                this.m_146870_();
            }
        }

        // Occasionally cry every few seconds
        if (this.f_19797_ % 80 == 0 && !this.isDespawning()) { // every ~4 seconds
            doCry();
        }

        // Idle animations are considered every 300 ticks, and never once despawning has begun.
        if (this.f_19797_ % 300 == 0 && this.m_217043_().m_188499_() && !this.isDespawning()) {
            doIdleAnimation(this);
        }
        super.m_8119_();
    }

    private void doCry() {
        // Tear particles are spawned only on the client side, matching the client check in
        // getRandomItemFromRewardsTag.
        if (!this.m_9236_().f_46443_) return;

        Vec3 look = this.m_20154_();
        double spawnForward = 0.3;
        double tearsYOffset = -0.2; // slightly below eyes
        for (int i = 0; i < 2; i++) { // a couple streams
            double horizontalOffset = (this.f_19796_.m_188500_() - 0.5) * 0.2;
            this.m_9236_().m_7106_(ParticleTypes.f_123804_,
                    this.m_20185_() + look.f_82479_ * spawnForward + horizontalOffset,
                    this.m_20188_() + tearsYOffset,
                    this.m_20189_() + look.f_82481_ * spawnForward + horizontalOffset,
                    0, 0, 0
            );
        }
    }

    private void dropRewards(boolean specialReward){
        // Try to get a random item from the rewards tag
        ItemStack reward = getRandomItemFromRewardsTag();

        // Fallback if nothing is found
        if (reward == null) {
            reward = ModItems.WOOD_CHIME.get().m_7968_();
        }

        //apply enhancements
        reward = enhanceReward(reward, specialReward);

        // On the client, and when the tag is missing or empty, the reward is an empty stack, so no
        // item and no experience are produced. This guard also keeps the ServerLevel cast below
        // from being reached on the client.
        if(!reward.m_41619_()) {
            Vec3 look = this.m_20154_();
            double spawnForward = 0.6;
            // The copy keeps the dropped entity's stack separate from the local reward reference.
            ItemStack finalReward = reward.m_41777_();
            ItemEntity itemEntity = new ItemEntity(
                    this.m_9236_(),
                    this.m_20185_() + look.f_82479_ * spawnForward,
                    this.m_20186_() + 0.2,
                    this.m_20189_() + look.f_82481_ * spawnForward,
                    finalReward
            );

            Vec3 motion = look.m_82490_(0.1);

            itemEntity.m_20256_(motion);
            this.m_9236_().m_7967_(itemEntity);
            this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);

            int xp_min = 10;
            int xp_max = 15;
            if(specialReward){
                xp_min = 20;
                xp_max = 30;
            }

            // The experience amount depends only on the special flag: 10 to 15 normally, 20 to 30
            // for candy trades.
            spawnRandomAmountOfExperience((ServerLevel) this.m_9236_(), this.m_20318_(0f), xp_min, xp_max);
        }
    }

    public static void spawnRandomAmountOfExperience(ServerLevel level, Vec3 pos, int min, int max){
        // The bound is inclusive of both ends: min 10 and max 15 give a bound of 6, so 10 to 15
        // orbs' worth. The caller must keep max >= min.
        int amount = level.f_46441_.m_188503_(max - min + 1) + min;
        ExperienceOrb.m_147082_(level, pos, amount);
    }

    private ItemStack getRandomItemFromRewardsTag() {
        if (this.m_9236_().f_46443_) {
            return ItemStack.f_41583_; // rewards are picked on the server
        }

        TagKey<Item> rewardTag = ModTags.Items.LOST_FAMILIAR_REWARDS;
        // Candy trades draw from the special tag. A missing or empty tag yields an empty stack
        // rather than an item from the other tag.
        if(this.getShouldDropSpecialReward()){
            rewardTag = ModTags.Items.LOST_FAMILIAR_SPECIAL_REWARDS;
        }
        Optional<HolderSet.Named<Item>> namedSetOpt =
                this.m_9236_()
                        .m_9598_()
                        .m_175515_(Registries.f_256913_)
                        .m_203431_(rewardTag);

        if (namedSetOpt.isEmpty()) {
            return ItemStack.f_41583_; // tag missing fallback
        }

        List<Item> items = namedSetOpt.get()
                .m_203614_()
                .map(Holder::m_203334_)
                .toList();

        if (items.isEmpty()) {
            return ItemStack.f_41583_; // tag empty fallback
        }

        // The index is drawn from the tag's current contents, so every entry has an equal chance.
        Item randomItem = items.get(this.f_19796_.m_188503_(items.size()));
        return new ItemStack(randomItem);
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);

        if (isAcceptedItem(held)) {

            // The candy flag is read later, when rewards drop at timer 50. It both switches the
            // reward tag and forces enhancement.
            if(held.m_150930_(ModItems.AMETHYST_CANDY.get())){
                setShouldDropSpecialReward(true);
            }

            // despawn entity
            doTradeAndDespawn(this);
            // SUCCESS is returned on both sides, although the trade itself only runs on the
            // server. The held item is not consumed here.
            return InteractionResult.SUCCESS;
        }

        return super.m_6071_(player, hand);
    }

    @Override
    protected PathNavigation m_6037_(Level pLevel) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, pLevel);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    @Override
    protected void m_7355_(BlockPos pPos, BlockState pState) {
        // no step sound
    }

    @Override
    protected void m_7840_(double pY, boolean pOnGround, BlockState pState, BlockPos pPos) {
        // no fall damage
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_215671_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource pDamageSource) {
        return SoundEvents.f_215675_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_215672_;
    }

    @Override
    protected float m_6121_() {
        return 1.0F;
    }


// -----------------------------------------  Animations  ----------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 4, this::predicate)); // 4-tick transition

        // The trigger-only controllers return STOP from their predicate, so they play nothing
        // until triggerAnim fires them.
        controllers.add(new AnimationController<>(this, "popOut", 0, (state) -> PlayState.STOP)
                .triggerableAnim("popOut", RawAnimation.begin()
                        .then("GROW", Animation.LoopType.PLAY_ONCE)
                        .then("WAVE", Animation.LoopType.PLAY_ONCE)
                        .then("POP_OUT", Animation.LoopType.HOLD_ON_LAST_FRAME)
                ));

        controllers.add(new AnimationController<>(this, "teleportOut", 0, (state) -> PlayState.STOP)
                .triggerableAnim("teleportOut", RawAnimation.begin()
                        .then("GROW", Animation.LoopType.PLAY_ONCE)
                        .then("WAVE", Animation.LoopType.PLAY_ONCE)
                        .then("TELEPORT_OUT", Animation.LoopType.HOLD_ON_LAST_FRAME)
                ));

        controllers.add(new AnimationController<>(this, "wave", 4, (state) -> PlayState.STOP)
                .triggerableAnim("wave", RawAnimation.begin()
                        .then("WAVE", Animation.LoopType.PLAY_ONCE)
                ));

        controllers.add(new AnimationController<>(this, "idle", 4, (state) -> PlayState.STOP)
                .triggerableAnim("think", RawAnimation.begin()
                        .then("THINK", Animation.LoopType.PLAY_ONCE)
                )
                .triggerableAnim("curious", RawAnimation.begin()
                        .then("CURIOUS", Animation.LoopType.PLAY_ONCE)
                )
                .triggerableAnim("inspect", RawAnimation.begin()
                        .then("INSPECT", Animation.LoopType.PLAY_ONCE)
                )
                .triggerableAnim("idea_fail", RawAnimation.begin()
                        .then("IDEA_FAIL", Animation.LoopType.PLAY_ONCE)
                )
                .triggerableAnim("look", RawAnimation.begin()
                        .then("LOOK_AROUND", Animation.LoopType.PLAY_ONCE)
                )
        );

        controllers.add(new AnimationController<>(this, "behavior", 4, (state) -> PlayState.STOP)
                .triggerableAnim("minorSupport", RawAnimation.begin()
                        .then("GROW", Animation.LoopType.PLAY_ONCE)
                )
        );
    }

    /**
     * The base controller always loops either MOVE or IDLE and never stops.
     */
    private PlayState predicate(AnimationState<GeoAnimatable> state) {
        if(state.isMoving()) {
            state.getController().setAnimation(RawAnimation.begin().then("MOVE", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }

        state.getController().setAnimation(RawAnimation.begin().then("IDLE", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    /**
     * A single cache serves all of this entity's animation controllers.
     */
    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }


// -----------------------------------------  Despawn State  ----------------------------------------------------------------

    public void setShouldDespawn(boolean shouldDespawn) {
        this.f_19804_.m_135381_(SHOULD_DESPAWN, shouldDespawn);
    }

    public boolean getShouldDespawn() {
        return this.f_19804_.m_135370_(SHOULD_DESPAWN);
    }

    public boolean isDespawning() {
        return this.f_19804_.m_135370_(DESPAWNING);
    }

    public void setDespawning(boolean value) {
        this.f_19804_.m_135381_(DESPAWNING, value);
    }

    public int getDespawnTimer() {
        return this.f_19804_.m_135370_(DESPAWN_TIMER);
    }

    public void setDespawnTimer(int ticks) {
        this.f_19804_.m_135381_(DESPAWN_TIMER, ticks);
    }

    public boolean getShouldDropSpecialReward() {
        return this.f_19804_.m_135370_(SPECIAL_REWARD);
    }

    public void setShouldDropSpecialReward(boolean value) {
        this.f_19804_.m_135381_(SPECIAL_REWARD, value);
    }

    public static void doIdleAnimation(LostFamiliarEntity familiar){
        // Candidate idle animations
        List<String> triggers = new ArrayList<>();
        triggers.add("look");
        triggers.add("think");
        triggers.add("curious");
        triggers.add("idea_fail");

        // Pick a random one from the list
        String chosen = triggers.get(familiar.m_217043_().m_188503_(triggers.size()));

        // The chosen name must be a trigger registered on the "idle" controller. "inspect" is
        // registered there but is never picked from this list.
        familiar.triggerAnim("idle", chosen);
    }

    public static void doTradeAndDespawn(LostFamiliarEntity familiar){
        // Trading and despawning are decided on the server only. The synced DESPAWNING flag
        // carries the state to the client.
        if(familiar.m_9236_().f_46443_) return;
        // Re-entry guard: a second trade during the countdown must not reset the timer or replay
        // the animation.
        if(familiar.isDespawning()) return;

        familiar.m_21557_(true); // disables AI during despawn
        familiar.m_20331_(true); // so it can't get hurt during despawn
        familiar.m_20256_(Vec3.f_82478_); // stops moving
        // Both flags are set, so the check in the update method does not call this again on the
        // next pass.
        familiar.setDespawning(true);
        familiar.setShouldDespawn(true);
        // The countdown of 55 lines up with the reward drop at 50 and removal at 0 in the update
        // method.
        familiar.setDespawnTimer(55);

        // choose randomly between popOut and teleportOut
        int choice = familiar.m_217043_().m_188503_(2);
        // The bound of 2 yields only 0 or 1, so one of the two cases always runs. Each pair of
        // names must match a controller and trigger registered in registerControllers.
        switch (choice) {
            case 0 -> familiar.triggerAnim("popOut", "popOut");
            case 1 -> familiar.triggerAnim("teleportOut", "teleportOut");
        }

        //emit particles
        ParticleMethods.ParticlesAroundServerSide(familiar.m_9236_(),
                ParticleTypes.f_123748_,
                familiar.m_20185_(), familiar.m_20188_(), familiar.m_20189_(), 5, 2
        );

        // Play despawn sound
        familiar.m_216990_(SoundEvents.f_215676_);
    }

    private static final EntityDataAccessor<Boolean> SHOULD_DESPAWN = SynchedEntityData.m_135353_(LostFamiliarEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DESPAWNING = SynchedEntityData.m_135353_(LostFamiliarEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DESPAWN_TIMER = SynchedEntityData.m_135353_(LostFamiliarEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> SPECIAL_REWARD = SynchedEntityData.m_135353_(LostFamiliarEntity.class, EntityDataSerializers.f_135035_);

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // All four synced values are registered here with their defaults. The accessors above must
        // stay registered in the same class, or syncing between sides breaks.
        this.f_19804_.m_135372_(SHOULD_DESPAWN, false);
        this.f_19804_.m_135372_(DESPAWNING, false);
        this.f_19804_.m_135372_(DESPAWN_TIMER, 0);
        this.f_19804_.m_135372_(SPECIAL_REWARD, false);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only ShouldDespawn is saved. DESPAWNING, the timer and the special-reward flag go back
        // to their defaults on load, so a familiar saved mid-despawn starts over through the check
        // in the update method with a fresh 55-tick timer and a normal reward.
        tag.m_128379_("ShouldDespawn", this.getShouldDespawn());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("ShouldDespawn")) {
            this.setShouldDespawn(tag.m_128471_("ShouldDespawn"));
        }
    }

    /**
     * The book roll comes first and replaces the item outright. Enchanting is only tried when no
     * book was rolled, so the normal path enchants about 0.9 * 0.25 = 22.5% of the time.
     */
    private ItemStack enhanceReward(ItemStack reward, boolean forceEnhancement) {
        if (reward.m_41619_() || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return reward;
        }

        // Chance to enchant or convert into a random enchanted book
        RandomSource random = this.m_217043_();

        // Make enchants rare
        float enchantChance = forceEnhancement ? 1.0F : 0.25F;
        float enchantedBookChance = forceEnhancement ? 0.35F : 0.1F;

        if (random.m_188501_() < enchantedBookChance) {
            // Replace the reward with a random enchanted book
            return createRandomEnchantedBook(serverLevel, forceEnhancement);
        }

        // Boosted rewards roll levels 20 to 39 (20 + 0..19). Normal rewards roll levels 5 to 14 (5
        // + 0..9).
        if (random.m_188501_() < enchantChance && reward.m_41792_()) {
            int level;

            // Boost level if forceEnhancement is true
            if (forceEnhancement) {
                int range = 20;
                int base = 20;
                level = base + random.m_188503_(range);
            } else {
                int range = 10;
                int base = 5;
                level = base + random.m_188503_(range);
            }

            reward = EnchantmentHelper.m_220292_(random, reward, level, true);
        }

        return reward;
    }

    private ItemStack createRandomEnchantedBook(ServerLevel level, boolean boostStrength) {
        RandomSource random = level.f_46441_;

        // Collect all discoverable, non-curse enchantments
        List<Enchantment> allEnchants = ForgeRegistries.ENCHANTMENTS.getValues().stream()
                .filter(e -> e.m_6592_() && !e.m_6589_())
                .toList();

        // If no enchantment passes the filter, the reward becomes a plain item instead of a book.
        if (allEnchants.isEmpty()) {
            return new ItemStack(Items.f_42517_);
        }

        Enchantment chosen = allEnchants.get(random.m_188503_(allEnchants.size()));

        // Get max level for that enchantment
        int maxLevel = chosen.m_6586_();

        // Boosted books can roll any level up to max, others stay in the lower half
        int level2;
        if (boostStrength) {
            // Any level from 1 to max
            int bonus = random.m_188503_(maxLevel) + 1;
            level2 = Math.max(1, bonus);
        } else {
            // Lower half of the level range
            int halfMax = Math.max(1, maxLevel / 2);
            level2 = 1 + random.m_188503_(halfMax);
        }

        return EnchantedBookItem.m_41161_(new EnchantmentInstance(chosen, level2));
    }
}
