package net.taldarel.artificers_armory.util.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;

public class FirebrandEvents {

    /**
     * True for the player itself, its own pets and minions, and its teammates.
     */
    public static boolean isAlly(Player player, LivingEntity other) {
        if (other == player) return true;
        if (other instanceof OwnableEntity ownable && ownable.getOwner() == player) return true;
        return player.isAlliedTo(other);
    }
}
