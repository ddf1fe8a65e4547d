// Stand-in for the game's living entity: an entity with health, alive while health is above 0.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class LivingEntity extends Entity {
    private float health;

    public LivingEntity(AABB box, float health) {
        super(box);
        this.health = health;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public boolean isAlive() {
        return health > 0.0F;
    }
}
