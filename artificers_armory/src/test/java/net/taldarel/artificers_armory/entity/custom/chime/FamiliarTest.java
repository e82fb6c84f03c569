/*
 * Tests the lost familiar, the wisp and the familiar HUD inside one TestWorld per test. Each test
 * spawns entities into w.level, acts through w.player, advances time with w.tick and then checks
 * the entities, drops and experience orbs it finds. The helpers collect entities in a fixed box,
 * sum orb experience, query the natural spawn rule and perform one accepted trade click. Renderer
 * and HUD checks build client objects directly and read back what those objects recorded in their
 * drawn lists. The HUD test changes the shared Minecraft instance and Config, and puts them back
 * in a finally block.
 */
package net.taldarel.artificers_armory.entity.custom.chime;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.TestWorld;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.ai.familiar.WispSkin;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.util.ModTags;
import org.junit.jupiter.api.Test;

class FamiliarTest {
    /**
     * JUnit Jupiter creates a new instance of the test class for each test method by default, so
     * every test starts with a fresh world and no entities are left over from another test.
     */
    private final TestWorld w = new TestWorld();

    private <T extends Entity> List<T> all(Class<T> c) {
        // The box spans x and z from -100 to 100 and y from -64 to 320, which covers every spawn
        // position used here. Entities outside it, such as beyond x 100, are not counted.
        return w.level.getEntitiesOfClass(c, new AABB(-100, -64, -100, 100, 320, 100));
    }

    private int xp() {
        // Adds up the value of every orb in the box, so a reward split over several orbs is still
        // counted in full. The result is 0 when there are no orbs.
        return all(ExperienceOrb.class).stream().mapToInt(ExperienceOrb::getValue).sum();
    }

    private boolean spawns(int x, int y, int z) {
        // Runs the spawn placement registered for the lost familiar, as a natural spawn at the
        // given position, using the level's own random source.
        return SpawnPlacements.checkSpawnRules(ModEntities.LOST_FAMILIAR.get(), w.level, MobSpawnType.NATURAL, new BlockPos(x, y, z), w.level.random);
    }

    // Clicks a fresh lost familiar with the item and returns it.
    private LostFamiliarEntity trade(ItemStack held) {
        LostFamiliarEntity lost = w.spawn(ModEntities.LOST_FAMILIAR.get(), 1.5, 65, 1.5);
        w.player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // Because the SUCCESS check sits inside the helper, any test that trades fails at the
        // click if the item is refused, not later at a confusing drop check.
        assertEquals(InteractionResult.SUCCESS, lost.interact(w.player, InteractionHand.MAIN_HAND));
        return lost;
    }

    @Test
    void spawnRuleRegisteredOnModBusPassesAtOrAboveSurface() {
        // These cases fix the boundary: heights 64 and 80 pass while 63 fails.
        assertTrue(spawns(0, 64, 0));
        assertTrue(spawns(0, 80, 0));
        assertFalse(spawns(0, 63, 0));
        w.level.setBlock(new BlockPos(2, 70, 2), Blocks.STONE.defaultBlockState(), 3); // a ledge over the column
        // A block overhead makes 65 fail even though height alone lets 64 pass, and the top face
        // of that block at 71 passes again.
        assertFalse(spawns(2, 65, 2));
        assertTrue(spawns(2, 71, 2));
    }

    @Test
    void lostFamiliarTradesCookieForRewardAndVanishes() {
        LostFamiliarEntity lost = trade(new ItemStack(Items.COOKIE));
        assertTrue(lost.isInvulnerable());
        // The reward drops on the fifth tick after the click: there is nothing after 4 ticks and
        // exactly one item after 5.
        w.tick(4);
        assertTrue(all(ItemEntity.class).isEmpty());
        w.tick(1);
        List<ItemEntity> drops = all(ItemEntity.class);
        assertEquals(1, drops.size());
        ItemStack reward = drops.getFirst().getItem();
        assertTrue(reward.is(ModTags.Items.LOST_FAMILIAR_REWARDS) || reward.is(Items.ENCHANTED_BOOK), reward.toString());
        // A cookie trade gives between 10 and 15 experience in total, both ends included.
        assertTrue(xp() >= 10 && xp() <= 15, "xp " + xp());
        // Removal comes exactly 55 ticks after the click (5 + 49 + 1): the familiar is still
        // present after 54 ticks.
        w.tick(49);
        assertFalse(lost.isRemoved());
        w.tick(1);
        assertTrue(lost.isRemoved());
    }

    @Test
    void lostFamiliarFliesAndFollowsCookie() {
        LostFamiliarEntity floater = w.spawn(ModEntities.LOST_FAMILIAR.get(), 60.5, 70, 0.5); // no floor under it
        LostFamiliarEntity lost = w.spawn(ModEntities.LOST_FAMILIAR.get(), 8.5, 66, 0.5);
        w.hold(Items.COOKIE);
        w.tick(80);
        // This familiar starts at x 8.5 and must come within 5 blocks of the player holding a
        // cookie within 80 ticks.
        assertTrue(lost.distanceTo(w.player) < 5, "tempted: " + lost.distanceTo(w.player));
        // The floater spawned at y 70 must stay above y 45, a margin of 25 blocks, after 80 ticks.
        assertTrue(floater.getY() > 45, "floats without gravity: " + floater.getY());
    }

    @Test
    void candyDrawsSpecialRewardsSometimesEnchantedAndMoreExperience() {
        int books = 0, enchanted = 0;
        for (int i = 0; i < 40; i++) {
            // Every entity except the player is discarded, including the previous familiar, its
            // drop and its orbs. This way getFirst and xp() only see the results of this round,
            // and the tick lets the removals take effect.
            all(Entity.class).stream().filter(e -> e != w.player).forEach(Entity::discard);
            w.tick(1);
            trade(new ItemStack(ModItems.AMETHYST_CANDY.get()));
            w.tick(5);
            ItemStack reward = all(ItemEntity.class).getFirst().getItem();
            if (reward.is(Items.ENCHANTED_BOOK)) {
                books++;
                assertFalse(reward.get(DataComponents.STORED_ENCHANTMENTS).isEmpty());
            } else {
                assertTrue(reward.is(ModTags.Items.LOST_FAMILIAR_SPECIAL_REWARDS), reward.toString());
                if (!reward.get(DataComponents.ENCHANTMENTS).isEmpty()) enchanted++;
            }
            // Candy gives 20 to 30 experience, a higher range than the cookie's 10 to 15.
            assertTrue(xp() >= 20 && xp() <= 30, "xp " + xp());
        }
        // A 35% chance over 40 rounds expects about 14 books. The wide range of 3 to 28 keeps
        // random runs from failing.
        assertTrue(books >= 3 && books <= 28, "about 35% books: " + books);
        // Over the 40 rounds, at least one reward that is not a book must carry enchantments.
        assertTrue(enchanted > 0, "an enchantable reward comes enchanted");
    }

    @Test
    void refusesOtherItemsAndKeepsOneCountdownThroughClicksAndReload() {
        LostFamiliarEntity lost = w.spawn(ModEntities.LOST_FAMILIAR.get(), 1.5, 65, 1.5);
        w.hold(Items.DIAMOND);
        // A diamond is refused with PASS, and the checks below show that a refused item starts no
        // countdown and gives no invulnerability.
        assertEquals(InteractionResult.PASS, lost.interact(w.player, InteractionHand.MAIN_HAND));
        w.tick(60);
        assertFalse(lost.isRemoved());
        assertFalse(lost.isInvulnerable());

        lost = trade(new ItemStack(Items.AMETHYST_SHARD));
        w.tick(30);
        lost.interact(w.player, InteractionHand.MAIN_HAND); // a second click does not restart the countdown
        w.tick(25);
        // Removal at 30 + 25 = 55 ticks shows the countdown runs from the first click.
        assertTrue(lost.isRemoved());
        // A single drop shows the second click gave no second reward.
        assertEquals(1, all(ItemEntity.class).size());

        // Only ShouldDespawn is saved: a reloaded familiar starts the 55-tick countdown again.
        LostFamiliarEntity traded = trade(new ItemStack(Items.COOKIE));
        w.tick(10);
        // The familiar is written to a tag, the original is discarded, and a new entity is created
        // from the tag and added, as a chunk reload would do.
        CompoundTag tag = traded.saveWithoutId(new CompoundTag());
        traded.discard();
        LostFamiliarEntity loaded = ModEntities.LOST_FAMILIAR.get().create(w.level);
        loaded.load(tag);
        w.level.addFreshEntity(loaded);
        w.tick(5);
        // Three drops: the shard trade, the cookie trade before the save, and a new drop five
        // ticks after loading. So the reloaded familiar rewards again.
        assertEquals(3, all(ItemEntity.class).size());
        w.tick(49);
        // The familiar is removed 55 ticks after loading (5 + 49 + 1), not after the 45 ticks that
        // were left before the save.
        assertFalse(loaded.isRemoved());
        w.tick(1);
        assertTrue(loaded.isRemoved());
    }

    @Test
    void wispFollowsAndDefendsOwner() {
        WispEntity wisp = w.spawn(ModEntities.WISP.get(), 0.5, 66, 0.5);
        wisp.tame(w.player);
        // The owner is moved 15 blocks away from the wisp, and the check below allows it 60 ticks
        // to come within 10 blocks.
        w.player.moveTo(15.5, 64, 0.5, 0, 0);
        w.tick(60);
        assertTrue(wisp.distanceTo(w.player) < 10, "followed: " + wisp.distanceTo(w.player));

        // Both zombies are placed close to the owner at x 15.5: one 2 blocks short of the owner,
        // the other 2 blocks past.
        Zombie hit = w.spawn(EntityType.ZOMBIE, 13.5, 64, 0.5), attacker = w.spawn(EntityType.ZOMBIE, 17.5, 64, 0.5);
        w.player.attack(hit);
        w.tick(1);
        assertSame(hit, wisp.getTarget()); // attacks its owner's target
        w.player.hurt(w.level.damageSources().mobAttack(attacker), 1);
        w.tick(1);
        assertSame(attacker, wisp.getTarget()); // defends its owner
        float health = attacker.getHealth();
        // Waits at most 60 ticks and stops at the first tick on which the attacker's health falls.
        for (int t = 0; t < 60 && attacker.getHealth() == health; t++) w.tick(1);
        assertTrue(attacker.getHealth() < health, "wisp hit the owner's attacker");
    }

    @Test
    void wispSkinPicksTexture() {
        WispEntity wisp = w.spawn(ModEntities.WISP.get(), 0.5, 66, 0.5);
        wisp.setSkin(WispSkin.PIPIS);
        WispEntity loaded = ModEntities.WISP.get().create(w.level);
        // Saves the wisp and loads the tag into a new wisp, so the skin check goes through the
        // stored data.
        loaded.load(wisp.saveWithoutId(new CompoundTag()));
        assertEquals(WispSkin.PIPIS, loaded.getSkin()); // kept through a save and load
        @SuppressWarnings("unchecked")
        EntityRenderer<WispEntity> renderer = (EntityRenderer<WispEntity>)
                EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context()).get(ModEntities.WISP.get());
        assertEquals("artificers_armory:textures/entity/wisp_pipis.png", renderer.getTextureLocation(wisp).toString());
        wisp.setSkin(WispSkin.SPAMTON);
        assertEquals("artificers_armory:textures/entity/wisp_spamton.png", renderer.getTextureLocation(wisp).toString());
        wisp.setSkin(WispSkin.MS_PIPIS);
        assertEquals("artificers_armory:textures/entity/wisp_ms_pipis.png", renderer.getTextureLocation(wisp).toString());
        wisp.setSkin(WispSkin.DEFAULT);
        assertEquals("artificers_armory:textures/entity/wisp.png", renderer.getTextureLocation(wisp).toString());
        renderer.render(wisp, 0, 0, new PoseStack(), rt -> null, 0);
        // After a render, the x-axis scale entry of the last recorded pose is 0.5, so the wisp is
        // drawn at half size.
        assertEquals(0.5F, renderer.drawn.getLast().pose().m00(), 1e-5);
    }

    // Draws one GUI layer as the client does and returns the textures drawn.
    private List<String> hud() {
        // Posts a Pre layer event whose other arguments are null. The mod's handler draws into
        // gfx, and each recorded draw is formatted as texture path@x,y. Every record is cast to a
        // Blit, so a draw of any other kind throws here.
        GuiGraphics gfx = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(gfx, null, null, null));
        return gfx.drawn.stream().map(r -> ((GuiGraphics.Blit) r).texture().getPath() + "@" + ((GuiGraphics.Blit) r).x() + "," + ((GuiGraphics.Blit) r).y()).toList();
    }

    @Test
    void hudShowsOwnFamiliarsAbilityAndHealth() {
        Minecraft mc = Minecraft.getInstance();
        // The HUD is drawn for the client player, so a LocalPlayer is added to the level and set
        // as mc.player before any check.
        LocalPlayer local = new LocalPlayer(w.level, new BlockPos(0, 64, 0), 0, new GameProfile(UUID.randomUUID(), "local"));
        w.level.addFreshEntity(local);
        mc.player = local;
        try {
            assertEquals(List.of(), hud()); // no familiar
            FamiliarEntity familiar = w.spawn(ModEntities.FAMILIAR.get(), 3.5, 64, 0.5);
            familiar.tame(w.player);
            // A familiar tamed by the server-side test player is not shown for the local player.
            assertEquals(List.of(), hud()); // someone else's
            familiar.tame(local);
            // The ability icon at x 519 comes first and the health icon at x 536 second, both at y
            // 461. The health icon shows full at spawn health.
            assertEquals(List.of("textures/gui/familiar_ui_ability_ready.png@519,461", "textures/gui/familiar_health_ui_full.png@536,461"), hud());
            // These pairs fix the thresholds: 15 and 10.5 show three, 10 and 5.5 show half, 5 and
            // 0.5 show one. So the steps fall between 10 and 10.5 and between 5 and 5.5.
            float[] health = {15, 10.5F, 10, 5.5F, 5, 0.5F};
            String[] heart = {"three", "three", "half", "half", "one", "one"};
            for (int i = 0; i < health.length; i++) {
                familiar.setHealth(health[i]);
                assertEquals("textures/gui/familiar_health_ui_" + heart[i] + ".png@536,461", hud().get(1), "health " + health[i]);
            }
            familiar.moveTo(64.5, 64, 0.5, 0, 0);
            assertEquals(2, hud().size());
            familiar.moveTo(66.5, 64, 0.5, 0, 0);
            assertEquals(List.of(), hud()); // beyond 64 blocks
            // The familiar is brought back close, so the checks below each test one condition
            // alone.
            familiar.moveTo(3.5, 64, 0.5, 0, 0);

            // Each condition is switched back on before the next one is set, so each empty result
            // comes from one cause only.
            mc.options.hideGui = true;
            assertEquals(List.of(), hud());
            mc.options.hideGui = false;
            Config.FAMILIAR_GUI.set(false);
            assertEquals(List.of(), hud());
            Config.FAMILIAR_GUI.set(true);
            mc.gameMode.setLocalMode(GameType.SPECTATOR);
            assertEquals(List.of(), hud());
        } finally {
            // The Minecraft instance and Config are shared across tests, so they are put back to
            // their defaults even when an assertion fails.
            mc.player = null;
            mc.options.hideGui = false;
            Config.FAMILIAR_GUI.set(true);
            mc.gameMode.setLocalMode(GameType.SURVIVAL);
        }
    }
}
