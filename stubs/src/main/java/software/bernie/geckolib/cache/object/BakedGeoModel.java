// Stand-in for GeckoLib 4.5's BakedGeoModel: only what this mod calls, with plain behaviour.
package software.bernie.geckolib.cache.object;

import net.minecraft.resources.ResourceLocation;

// Stand-in: bones are left out, since nothing is drawn; it keeps the model resource it stands for.
public record BakedGeoModel(ResourceLocation location) {
}
