// Stand-in for Minecraft's entity: a position, a player-sized box, alive until discarded.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Every entity, dropped items too, gets a player's 0.6 by 1.8 box; Minecraft sizes each entity
 * type.
 */
public abstract class Entity {
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean removed;

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public Vec3 getEyePosition() {
        return new Vec3(position.x, position.y + 1.62, position.z);
    }

    public AABB getBoundingBox() {
        return new AABB(position.x - 0.3, position.y, position.z - 0.3, position.x + 0.3, position.y + 1.8, position.z + 0.3);
    }

    public double distanceToSqr(Entity entity) {
        double dx = position.x - entity.position.x;
        double dy = position.y - entity.position.y;
        double dz = position.z - entity.position.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
    }
}
