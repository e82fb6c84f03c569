// Stand-in for Mojang's com.mojang.math.Axis (Minecraft 1.21.1): only what this mod calls, with plain behaviour.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis XP = a -> new Quaternionf().rotationX(a);
    Axis YP = a -> new Quaternionf().rotationY(a);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
