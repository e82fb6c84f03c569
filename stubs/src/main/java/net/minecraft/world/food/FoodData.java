// Stand-in for Minecraft 1.21.1's FoodData: only what this mod calls, with plain behaviour.
package net.minecraft.world.food;

// The food level (up to 20) only; nothing reads saturation, and there is no hunger over time.
public class FoodData {
    private int foodLevel = 20;

    public void eat(int foodLevelModifier, float saturationLevelModifier) {
        foodLevel = Math.min(20, foodLevel + foodLevelModifier);
    }

    public void eat(FoodProperties foodProperties) {
        eat(foodProperties.nutrition(), foodProperties.saturation());
    }

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public boolean needsFood() { return foodLevel < 20; }
}
