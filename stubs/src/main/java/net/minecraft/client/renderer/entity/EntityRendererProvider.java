// Stand-in for Minecraft 1.21.1's EntityRendererProvider: only what this mod calls, with plain behaviour.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        // Stand-in ctor: there are no model layers, fonts or managers to hand over.
        public Context() {
        }
    }
}
