// Stand-in for the client's own player: eyes, view direction, held items and the item in use.
package net.minecraft.client.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private Vec3 view = new Vec3(0.0D, 0.0D, 1.0D);
    private InteractionHand usingHand;

    public LocalPlayer(AABB box) {
        super(box);
    }

    // The eyes sit 0.18 below the top of the box, in its middle.
    public Vec3 getEyePosition() {
        Vec3 center = getBoundingBox().getCenter();
        return new Vec3(center.x, getBoundingBox().maxY - 0.18D, center.z);
    }

    public void lookAt(Vec3 target) {
        view = target.subtract(getEyePosition()).normalize();
    }

    /**
     * partialTicks is ignored here and the stored lookAt direction comes back; the game's version
     * blends the previous and current rotation by it.
     */
    public Vec3 getViewVector(float partialTicks) {
        return view;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    public void startUsingItem(InteractionHand hand) {
        usingHand = hand;
    }

    public void stopUsingItem() {
        usingHand = null;
    }

    public boolean isUsingItem() {
        return usingHand != null;
    }

    public ItemStack getUseItem() {
        return usingHand == null ? ItemStack.EMPTY : getItemInHand(usingHand);
    }
}
