/*
 * Wraps ServerLevel.sendParticles for four shapes: a cloud around a point, a burst flung outward
 * from one point, and straight trails from an entity or a block to an entity. Both trail helpers
 * aim at the entity's mid-height through middle and draw through trail.
 */
package net.taldarel.artificers_armory.junkyard_lib.visual.particle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Particles are sent from the server; on a client level these do nothing.
public class ParticleMethods {
    public static void ParticlesAroundServerSide(Level level, ParticleOptions particle, double x, double y, double z, int count, double spread) {
        if (level instanceof ServerLevel serverLevel) {
            // spread is used as the offset on all three axes, and the speed is 0.
            serverLevel.sendParticles(particle, x, y, z, count, spread, spread, spread, 0.0);
        }
    }

    public static void ParticlesBurst(Level level, ParticleOptions particle, double x, double y, double z, int count, double speed) {
        if (level instanceof ServerLevel serverLevel) {
            // Zero offset starts every particle at the exact point; speed scales how fast they
            // scatter.
            serverLevel.sendParticles(particle, x, y, z, count, 0.0, 0.0, 0.0, speed);
        }
    }

    public static void ParticleTrailEntityToEntity(Level level, ParticleOptions particle, Entity source, Entity destination, int count) {
        trail(level, particle, middle(source), middle(destination), count);
    }

    public static void ParticleTrailBlockToEntity(Level level, ParticleOptions particle, BlockPos source, Entity destination, int count) {
        trail(level, particle, source.getCenter(), middle(destination), count);
    }

    private static Vec3 middle(Entity entity) {
        // Feet position raised by half the bounding-box height.
        return entity.position().add(0.0, entity.getBbHeight() / 2, 0.0);
    }

    // count + 1 evenly spaced particles, both ends included.
    private static void trail(Level level, ParticleOptions particle, Vec3 start, Vec3 end, int count) {
        if (level instanceof ServerLevel serverLevel) {
            // Example: count 4 from x 0 to x 4 gives a step of 1 and particles at 0, 1, 2, 3 and
            // 4.
            Vec3 step = end.subtract(start).scale(1.0 / count);
            for (int i = 0; i <= count; i++) {
                Vec3 point = start.add(step.scale(i));
                // Count 1 with zero offset and speed puts exactly one still particle at the point.
                serverLevel.sendParticles(particle, point.x, point.y, point.z, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }
}
