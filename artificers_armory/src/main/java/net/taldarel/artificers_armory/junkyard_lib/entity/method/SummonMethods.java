package net.taldarel.artificers_armory.junkyard_lib.entity.method;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.taldarel.artificers_armory.junkyard_lib.entity.MinionEntity;

public class SummonMethods {
    // Places the minion on top of groundPos, tamed by the owner; unless permanent it lives the given ticks.
    public static void summonMinion(Level level, BlockPos groundPos, MinionEntity minion, int ticks, boolean permanent, Player owner) {
        if (level.isClientSide) return;
        minion.moveTo(groundPos.getX() + 0.5, groundPos.getY() + 1, groundPos.getZ() + 0.5, level.random.nextFloat() * 360F, 0F);
        minion.tame(owner);
        if (!permanent) minion.setLifespan(ticks);
        level.addFreshEntity(minion);
    }
}
