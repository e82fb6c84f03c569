/*
 * Test harness giving each instance its own server, overworld and player. It adds helpers for
 * ticking, holding an item in the main hand, enchanting from the server's registry, using the held
 * item and spawning at a point. The fields are public so tests use the level and player directly.
 */
package net.taldarel.artificers_armory;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import standin.Loader;

// A fresh server through the loader: an overworld with a stone floor (top at y 64) and one player standing at 0.5 64 0.5.
public class TestWorld {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    public TestWorld() {
        Loader.start();
        server = new MinecraftServer();
        level = server.overworld();
        // x and z run from -20 to 20, a 41 by 41 floor; flag 3 notifies neighbours and sends the
        // change to clients.
        for (int x = -20; x <= 20; x++)
            for (int z = -20; z <= 20; z++)
                level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "tester"));
        player.moveTo(0.5, 64, 0.5, 0, 0);
        level.addNewPlayer(player);
    }

    public void tick(int ticks) {
        // Runs one server tick per pass, with the time-left supplier always answering true.
        for (int i = 0; i < ticks; i++) server.tickServer(() -> true);
    }

    public ItemStack hold(ItemLike item) {
        ItemStack stack = new ItemStack(item);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    public void enchant(ItemStack stack, ResourceKey<Enchantment> key, int level) {
        // The int parameter level shadows the field level and is the enchantment level. The key
        // must already be loaded, or getHolderOrThrow throws.
        stack.enchant(server.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(key), level);
    }

    // Uses the main-hand item as a right click does.
    public void use() {
        player.getMainHandItem().use(level, player, InteractionHand.MAIN_HAND);
    }

    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        // The entity is positioned before it is added, so it joins the level at x, y, z.
        T entity = type.create(level);
        entity.moveTo(x, y, z, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }
}
