// Stand-in for the game's item registry: the items that the mod names.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item();
    public static final Item BOW = new Item();
    public static final Item CROSSBOW = new Item();
    public static final Item TRIDENT = new Item();
}
