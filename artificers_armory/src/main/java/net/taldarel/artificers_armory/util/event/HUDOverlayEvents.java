/*
 * Client-side HUD overlay that, on each RenderGuiLayerEvent.Pre, looks for a familiar owned by the
 * player within 64 blocks. If one is found, it draws two 16×16 icons just right of the hotbar:
 * ability readiness, then a heart chosen by the familiar's health quarter. The config toggle, the
 * hidden GUI option, a missing player or spectator mode each skip drawing.
 */
package net.taldarel.artificers_armory.util.event;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.entity.custom.chime.FamiliarEntity;

@EventBusSubscriber(modid = "artificers_armory", value = Dist.CLIENT)
public class HUDOverlayEvents {
    /**
     * Health icons, one per quarter of the familiar's health, chosen by the ratio thresholds in
     * renderFamiliarHealth.
     */
    public static ResourceLocation FULL_HEALTH = ArtificersArmory.prefix("textures/gui/familiar_health_ui_full.png");
    public static ResourceLocation THREE_QUARTERS_HEALTH = ArtificersArmory.prefix("textures/gui/familiar_health_ui_three.png");
    public static ResourceLocation HALF_HEALTH = ArtificersArmory.prefix("textures/gui/familiar_health_ui_half.png");
    public static ResourceLocation ONE_QUARTER_HEALTH = ArtificersArmory.prefix("textures/gui/familiar_health_ui_one.png");
    public static ResourceLocation ABILITY_NOT_READY = ArtificersArmory.prefix("textures/gui/familiar_ui_ability_not_ready.png");
    public static ResourceLocation ABILITY_READY = ArtificersArmory.prefix("textures/gui/familiar_ui_ability_ready.png");

    @SubscribeEvent
    public static void renderFamiliarHealth(RenderGuiLayerEvent.Pre event) {

        // Both cheap checks run before the entity search.
        if (!Config.FAMILIAR_GUI.getAsBoolean()) return;

        if (Minecraft.getInstance().options.hideGui) return;

        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        GuiGraphics guiGraphics = event.getGuiGraphics();

        // mc.player is null until a world is joined.
        if (player == null || player.isSpectator()) return;

        Level level = player.level();
        FamiliarEntity familiar = getNearbyFamiliar(level, player);

        if (familiar == null) return;

        float maxHealth = familiar.getMaxHealth();
        float currentHealth = familiar.getHealth();
        float healthRatio = currentHealth / maxHealth;
        boolean abilityReady = familiar.isTriggeredAbilityReady();
        ResourceLocation texture;

        // The thresholds are strict, so 15/20=0.75 gets the three-quarter icon, not the full one.
        if (healthRatio > 0.75f) {
            texture = FULL_HEALTH;
        } else if (healthRatio > 0.5f) {
            texture = THREE_QUARTERS_HEALTH;
        } else if (healthRatio > 0.25f) {
            texture = HALF_HEALTH;
        } else {
            texture = ONE_QUARTER_HEALTH;
        }

        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        // Vanilla hotbar constants
        int hotbarX = (screenWidth / 2) - 91; // Left X of hotbar
        // For example, a scaled width of 320 gives a hotbarX of 69 and a hotbarRight of 251.
        int hotbarRight = hotbarX + 182;      // Right of hotbar (182 px wide)
        int hotbarY = screenHeight - 22;      // Top of hotbar

        // Place heart *after* hotbar (to the right)
        int padding = 1;
        // With width 320 the ability icon sits at x 252 and the heart at 269. Both sit 3 pixels
        // below the hotbar top, so their bottom edge is 3 pixels above the screen bottom.
        int abilityX = hotbarRight + padding;
        int abilityY = hotbarY + 3;
        int heartX = abilityX + 16 + padding;
        int heartY = abilityY;

        // Blending lets the icons' transparent pixels show the game behind them.
        RenderSystem.enableBlend();
        ResourceLocation abilityTexture = abilityReady ? ABILITY_READY : ABILITY_NOT_READY;
        // Draws the full 16×16 texture at 16×16 size.
        guiGraphics.blit(abilityTexture, abilityX, abilityY, 0.0F, 0.0F, 16, 16, 16, 16);
        guiGraphics.blit(texture, heartX, heartY, 0.0F, 0.0F, 16, 16, 16, 16);
    }

    /**
     * Searches a cube reaching 64 blocks around the player's bounding box and returns the first
     * owned familiar in list order, or null if there is none.
     */
    public static FamiliarEntity getNearbyFamiliar(Level level, Player player) {
        List<FamiliarEntity> familiars = level.getEntitiesOfClass(
                FamiliarEntity.class,
                player.getBoundingBox().inflate(64.0)
        );

        for (FamiliarEntity familiar : familiars) {
            if (familiar.isOwnedBy(player)) return familiar;
        }

        return null;
    }
}
