// Stand-in for Minecraft 1.21.1's FoodData: only what this mod calls, with plain behaviour.
package net.minecraft.world.food;

// Food level and saturation only; no exhaustion, regeneration or starving.
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    private void add(int foodLevel, float saturation) {
        this.foodLevel = Math.max(0, Math.min(20, foodLevel + this.foodLevel));
        this.saturationLevel = Math.max(0.0F, Math.min(saturation + saturationLevel, this.foodLevel));
    }

    public void eat(int foodLevelModifier, float saturationLevelModifier) {
        add(foodLevelModifier, foodLevelModifier * saturationLevelModifier * 2.0F);
    }

    public void eat(FoodProperties foodProperties) {
        add(foodProperties.nutrition(), foodProperties.saturation());
    }

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public boolean needsFood() { return foodLevel < 20; }
}
