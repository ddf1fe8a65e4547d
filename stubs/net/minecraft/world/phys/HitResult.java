// Stand-in for what the game's crosshair hits.
package net.minecraft.world.phys;

public abstract class HitResult {
}
