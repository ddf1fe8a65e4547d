// Stand-in for the game's entity: an id and a bounding box.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class Entity {
    private static int nextId;

    private final int id = nextId++;
    private final AABB box;

    public Entity(AABB box) {
        this.box = box;
    }

    public int getId() {
        return id;
    }

    public boolean isSpectator() {
        return false;
    }

    public AABB getBoundingBox() {
        return box;
    }

    /**
     * The game measures between feet positions, not box centres.
     */
    public double distanceToSqr(Entity other) {
        return box.getCenter().subtract(other.box.getCenter()).lengthSqr();
    }
}
