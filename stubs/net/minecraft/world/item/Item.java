// Stand-in for a kind of item in the game.
package net.minecraft.world.item;

public class Item {
}
