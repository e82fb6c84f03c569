// Stand-in for Minecraft 1.21.1's FoodConstants: only what this mod calls.
package net.minecraft.world.food;

public class FoodConstants {
    public static final int MAX_FOOD = 20;
}
