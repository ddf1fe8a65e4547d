// Stand-in for the game's player entity.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public class Player extends LivingEntity {
    public Player(AABB box) {
        super(box, 20.0F);
    }
}
