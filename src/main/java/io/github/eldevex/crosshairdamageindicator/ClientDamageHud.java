/*
 * Shows floating "-N" damage numbers under the crosshair when a nearby living entity loses health
 * shortly after the local player acts on it. Key presses, melee attacks and the release of a bow,
 * crossbow or trident arm a single pending target and start a countdown. Each client tick then
 * ages the popups, runs that countdown, records the health of every scanned entity and turns
 * confirmed drops into popups. An armed entity that disappears after dying yields its last known
 * health instead. All state is static and is cleared whenever no world or player is loaded, and
 * the render hook only reads the popup list.
 */
package io.github.eldevex.crosshairdamageindicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import org.lwjgl.glfw.GLFW;

public final class ClientDamageHud {
    /**
     * Keeps at most one decimal and drops a trailing zero: 4.0 prints as 4 and 2.5 as 2.5.
     */
    private static final DecimalFormat DAMAGE_FORMAT = new DecimalFormat("0.#");
    /**
     * Popup lifetime in client ticks; it also scales the fade and the downward drift in
     * onRenderGui.
     */
    private static final int DISPLAY_TICKS = 34;
    /**
     * Popups whose alpha is at or below this are not drawn: at age 33 alpha is 7 and the popup is
     * hidden, while at age 32 it is about 15 and still shows.
     */
    private static final int FADE_SKIP_ALPHA = 12;
    private static final int POPUP_LANES = 5;
    private static final int POPUP_LANE_SPACING = 10;
    /**
     * Arming windows in ticks: a melee swing gets 30, other uses or key presses 60, and a ranged
     * weapon 80.
     */
    private static final int ATTACK_CONFIRM_TICKS = 30;
    private static final int USE_CONFIRM_TICKS = 60;
    private static final int RANGED_CONFIRM_TICKS = 80;
    private static final double MAX_DISTANCE = 64.0D;
    private static final double MAX_DISTANCE_SQR = MAX_DISTANCE * MAX_DISTANCE;
    /**
     * Cosine of the 8-degree cone half-angle; a target lies inside the cone when the dot product
     * of the unit look vector and the unit direction to it is at least this.
     */
    private static final double MAX_ANGLE_COS = Math.cos(Math.toRadians(8.0D));

    private static final Random RANDOM = new Random();
    /**
     * Last seen health per entity id; the first sighting only records a baseline, so an entity
     * already hurt when it enters range gives no popup.
     */
    private static final Map<Integer, Float> LAST_HEALTH = new HashMap<>();
    private static final List<DamagePopup> POPUPS = new ArrayList<>();

    /**
     * Single armed slot: armEntity overwrites the id, entity, countdown and crosshair flag
     * together, so a newer arming replaces the older target.
     */
    private static int pendingAttackEntityId = -1;
    private static LivingEntity pendingAttackEntity;
    private static int pendingAttackTicks;
    /**
     * True only for attack-key arming; damage then counts only on the armed entity and only while
     * it stays near the crosshair.
     */
    private static boolean pendingAttackRequiresCrosshair;
    /**
     * Ranged-use state from the previous tick, used to find the tick on which drawing or charging
     * stops.
     */
    private static boolean wasUsingRangedWeapon;

    private ClientDamageHud() {
    }

    @SubscribeEvent
    public static void onInteractionKeyMapping(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (event.isAttack()) {
            armLookedAtEntity(minecraft, ATTACK_CONFIRM_TICKS, true);
        } else if (event.isUseItem() && minecraft.player != null) {
            int confirmTicks = isRangedWeapon(minecraft.player.getItemInHand(event.getHand()))
                    ? RANGED_CONFIRM_TICKS
                    : USE_CONFIRM_TICKS;
            armLookedAtEntity(minecraft, confirmTicks, false);
        }
    }

    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Only the initial press counts; GLFW repeat and release actions, and presses while a
        // screen is open, are ignored.
        if (minecraft.screen != null || minecraft.player == null || event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }
        if (isIgnoredGameplayKey(minecraft, event)) {
            return;
        }
        // Any key not listed in isIgnoredGameplayKey opens a 60-tick window on the looked-at
        // entity.
        armLookedAtEntity(minecraft, USE_CONFIRM_TICKS, false);
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        // The identity check keeps only attacks by the local player; the slot takes the event's
        // actual target without the crosshair rule, so the hit counts even if the view moved off
        // it.
        if (event.getEntity() == minecraft.player && event.getTarget() instanceof LivingEntity livingEntity) {
            armEntity(livingEntity, ATTACK_CONFIRM_TICKS, false);
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Leaving a world clears all state so ids and healths from it cannot match entities in the
        // next one.
        if (minecraft.level == null || minecraft.player == null) {
            LAST_HEALTH.clear();
            POPUPS.clear();
            pendingAttackEntityId = -1;
            pendingAttackEntity = null;
            pendingAttackTicks = 0;
            pendingAttackRequiresCrosshair = false;
            wasUsingRangedWeapon = false;
            return;
        }

        tickPopups();
        // The countdown runs before the health scan: when armed with 30, the window covers the
        // next 29 ticks, because the tick that reaches zero already rejects damage.
        tickPendingAttack();

        Vec3 eyePosition = minecraft.player.getEyePosition();
        Vec3 lookVector = minecraft.player.getViewVector(1.0F).normalize();
        AABB scanBox = minecraft.player.getBoundingBox().inflate(MAX_DISTANCE);
        Set<Integer> seenEntities = new HashSet<>();

        // Runs before the scan, so a release seen on this tick can already confirm damage in the
        // same scan.
        detectRangedWeaponRelease(minecraft, eyePosition, lookVector);

        // Unlike findLookedAtEntity this does not require isAlive, so a dying entity's final drop
        // to zero is still compared.
        List<LivingEntity> entities = minecraft.level.getEntitiesOfClass(LivingEntity.class, scanBox, entity ->
                entity != minecraft.player && !entity.isSpectator());
        for (LivingEntity entity : entities) {
            int entityId = entity.getId();
            seenEntities.add(entityId);

            float currentHealth = entity.getHealth();
            Float previousHealth = LAST_HEALTH.put(entityId, currentHealth);
            if (previousHealth == null) {
                continue;
            }

            float damage = previousHealth - currentHealth;
            // The threshold ignores healing, which gives a negative difference, and tiny float
            // noise; for example, 20.0 falling to 14.5 gives a popup of 5.5.
            if (damage > 0.01F && isConfirmedPlayerDamage(entity, eyePosition, lookVector)) {
                addDamagePopup(damage);
            }
        }

        removeMissingEntities(seenEntities);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Nothing is drawn while the HUD is hidden, yet popups keep aging in onClientTick.
        if (minecraft.options.hideGui || POPUPS.isEmpty()) {
            return;
        }

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int centerX = guiGraphics.guiWidth() / 2;
        int centerY = guiGraphics.guiHeight() / 2;

        for (DamagePopup popup : POPUPS) {
            if (popup.age >= DISPLAY_TICKS) {
                continue;
            }

            // Example: at age 17 progress is 0.5, alpha is 127 and the text sits 9 pixels lower
            // than at birth.
            float progress = Math.min(1.0F, popup.age / (float) DISPLAY_TICKS);
            int alpha = Math.max(0, Math.min(255, (int) (255.0F * (1.0F - progress))));
            if (alpha <= FADE_SKIP_ALPHA) {
                continue;
            }

            // Alpha goes in the top byte over white, forming the ARGB colour that drawString
            // takes.
            int color = (alpha << 24) | 0xFFFFFF;
            String text = "-" + DAMAGE_FORMAT.format(popup.damage);
            // Subtracting half the text width centres it on the lane's offset; the 14 pixels place
            // it below the crosshair, since GUI y grows downward.
            int x = centerX + popup.xOffset - minecraft.font.width(text) / 2;
            int y = centerY + 14 + popup.yOffset + Math.round(progress * 18.0F);
            guiGraphics.drawString(minecraft.font, text, x, y, color, true);
        }
    }

    /**
     * Ages each popup by one and drops it on reaching 34, so rendering sees ages 0 to 33 only.
     */
    private static void tickPopups() {
        Iterator<DamagePopup> iterator = POPUPS.iterator();
        while (iterator.hasNext()) {
            DamagePopup popup = iterator.next();
            popup.age++;
            if (popup.age >= DISPLAY_TICKS) {
                iterator.remove();
            }
        }
    }

    /**
     * While ticks remain it only counts down; at zero it clears the id and crosshair flag so the
     * expired slot matches no entity.
     */
    private static void tickPendingAttack() {
        if (pendingAttackTicks <= 0) {
            pendingAttackEntityId = -1;
            pendingAttackRequiresCrosshair = false;
            return;
        }

        pendingAttackTicks--;
    }

    /**
     * Drops entries for entities absent from this tick's scan. The lastKnownHealth check prevents
     * a second popup when the killing drop was already seen in the scan, because the entry then
     * holds 0.
     */
    private static void removeMissingEntities(Set<Integer> seenEntities) {
        Iterator<Map.Entry<Integer, Float>> iterator = LAST_HEALTH.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Float> entry = iterator.next();
            int entityId = entry.getKey();
            float lastKnownHealth = entry.getValue();
            if (!seenEntities.contains(entityId)) {
                // The armed target vanished after it was killed outright: show its remaining health as
                // damage. One that despawned, unloaded or left the scan box unharmed shows nothing.
                if (pendingAttackTicks > 0 && entityId == pendingAttackEntityId && lastKnownHealth > 0.01F
                        && pendingAttackEntity.getHealth() <= 0.0F) {
                    addDamagePopup(lastKnownHealth);
                }
                iterator.remove();
            }
        }
    }

    /**
     * Edge detection across ticks: arming happens only on the tick when use of a bow, crossbow or
     * trident stops, and it targets whatever is near the crosshair then.
     */
    private static void detectRangedWeaponRelease(Minecraft minecraft, Vec3 eyePosition, Vec3 lookVector) {
        boolean usingRangedWeapon = minecraft.player.isUsingItem() && isRangedWeapon(minecraft.player.getUseItem());
        if (wasUsingRangedWeapon && !usingRangedWeapon) {
            LivingEntity target = findLookedAtEntity(minecraft, eyePosition, lookVector);
            if (target != null) {
                armEntity(target, RANGED_CONFIRM_TICKS, false);
            }
        }
        wasUsingRangedWeapon = usingRangedWeapon;
    }

    /**
     * Prefers the game's own crosshair hit when it is a living entity other than the player;
     * otherwise it uses the nearest entity in the 8-degree cone and arms nothing if there is none.
     */
    private static void armLookedAtEntity(Minecraft minecraft, int ticks, boolean requireCrosshair) {
        if (minecraft.player == null) {
            return;
        }

        if (minecraft.hitResult instanceof EntityHitResult entityHitResult
                && entityHitResult.getEntity() instanceof LivingEntity livingEntity
                && livingEntity != minecraft.player) {
            armEntity(livingEntity, ticks, requireCrosshair);
            return;
        }

        Vec3 eyePosition = minecraft.player.getEyePosition();
        Vec3 lookVector = minecraft.player.getViewVector(1.0F).normalize();
        LivingEntity target = findLookedAtEntity(minecraft, eyePosition, lookVector);
        if (target != null) {
            armEntity(target, ticks, requireCrosshair);
        }
    }

    private static void armEntity(LivingEntity entity, int ticks, boolean requireCrosshair) {
        pendingAttackEntityId = entity.getId();
        pendingAttackEntity = entity;
        pendingAttackTicks = ticks;
        pendingAttackRequiresCrosshair = requireCrosshair;
    }

    /**
     * Among living, non-spectator entities near the crosshair, returns the one nearest the player
     * by squared distance, or null; on a tie the first one found is kept.
     */
    private static LivingEntity findLookedAtEntity(Minecraft minecraft, Vec3 eyePosition, Vec3 lookVector) {
        LivingEntity bestEntity = null;
        double bestDistanceSqr = Double.MAX_VALUE;

        AABB scanBox = minecraft.player.getBoundingBox().inflate(MAX_DISTANCE);
        List<LivingEntity> entities = minecraft.level.getEntitiesOfClass(LivingEntity.class, scanBox, entity ->
                entity != minecraft.player && entity.isAlive() && !entity.isSpectator());
        for (LivingEntity entity : entities) {
            if (!isNearCrosshair(entity, eyePosition, lookVector)) {
                continue;
            }

            double distanceSqr = entity.distanceToSqr(minecraft.player);
            if (distanceSqr < bestDistanceSqr) {
                bestDistanceSqr = distanceSqr;
                bestEntity = entity;
            }
        }

        return bestEntity;
    }

    private static boolean isRangedWeapon(ItemStack stack) {
        return stack.is(Items.BOW) || stack.is(Items.CROSSBOW) || stack.is(Items.TRIDENT);
    }

    /**
     * Movement, menu, chat and view keys do not arm, so walking or opening a screen never credits
     * nearby damage to the player.
     */
    private static boolean isIgnoredGameplayKey(Minecraft minecraft, InputEvent.Key event) {
        int key = event.getKey();
        int scanCode = event.getScanCode();
        return minecraft.options.keyUp.matches(key, scanCode)
                || minecraft.options.keyDown.matches(key, scanCode)
                || minecraft.options.keyLeft.matches(key, scanCode)
                || minecraft.options.keyRight.matches(key, scanCode)
                || minecraft.options.keyJump.matches(key, scanCode)
                || minecraft.options.keyShift.matches(key, scanCode)
                || minecraft.options.keySprint.matches(key, scanCode)
                || minecraft.options.keyInventory.matches(key, scanCode)
                || minecraft.options.keyChat.matches(key, scanCode)
                || minecraft.options.keyCommand.matches(key, scanCode)
                || minecraft.options.keyPlayerList.matches(key, scanCode)
                || minecraft.options.keyScreenshot.matches(key, scanCode)
                || minecraft.options.keyTogglePerspective.matches(key, scanCode)
                || minecraft.options.keySmoothCamera.matches(key, scanCode)
                || minecraft.options.keyFullscreen.matches(key, scanCode);
    }

    /**
     * The armed entity counts unless the crosshair rule applies and it has left the crosshair; any
     * other entity counts only under a non-attack window and while near the crosshair.
     */
    private static boolean isConfirmedPlayerDamage(LivingEntity entity, Vec3 eyePosition, Vec3 lookVector) {
        if (pendingAttackTicks <= 0) {
            return false;
        }

        if (entity.getId() == pendingAttackEntityId) {
            return !pendingAttackRequiresCrosshair || isNearCrosshair(entity, eyePosition, lookVector);
        }

        return !pendingAttackRequiresCrosshair && isNearCrosshair(entity, eyePosition, lookVector);
    }

    /**
     * The lane sets a horizontal offset and a 10-pixel vertical step, and the x offset gets a
     * random jitter of -2 to 2; for example, lane 3 gives x from -11 to -7 and y of 30.
     */
    private static void addDamagePopup(float damage) {
        int lane = choosePopupLane();
        int xOffset = switch (lane) {
            case 1 -> -18;
            case 2 -> 18;
            case 3 -> -9;
            case 4 -> 9;
            default -> 0;
        };
        POPUPS.add(new DamagePopup(damage, xOffset + RANDOM.nextInt(5) - 2, lane * POPUP_LANE_SPACING, lane));
    }

    private static int choosePopupLane() {
        // A lane counts as occupied while a popup in it is still young.
        boolean[] usedLanes = new boolean[POPUP_LANES];
        for (DamagePopup popup : POPUPS) {
            // Young here means younger than 14 ticks.
            if (popup.age < POPUP_LANE_SPACING + 4) {
                usedLanes[popup.lane] = true;
            }
        }

        for (int lane = 0; lane < usedLanes.length; lane++) {
            if (!usedLanes[lane]) {
                return lane;
            }
        }

        // With all five lanes busy, the list size spreads the popups; for example, 7 popups give
        // lane 2.
        return POPUPS.size() % POPUP_LANES;
    }

    /**
     * Passes if the 64-block look ray hits the entity's box grown by 0.35 on each side, or if the
     * box centre lies within 8 degrees of the view and within 64 blocks.
     */
    private static boolean isNearCrosshair(LivingEntity entity, Vec3 eyePosition, Vec3 lookVector) {
        Vec3 rayEnd = eyePosition.add(lookVector.scale(MAX_DISTANCE));
        if (entity.getBoundingBox().inflate(0.35D).clip(eyePosition, rayEnd).isPresent()) {
            return true;
        }

        Vec3 target = entity.getBoundingBox().getCenter().subtract(eyePosition);
        double distanceSqr = target.lengthSqr();
        // Guards the normalize below against a centre closer than 0.01 blocks, and drops centres
        // that are out of range.
        if (distanceSqr <= 0.0001D || distanceSqr > MAX_DISTANCE_SQR) {
            return false;
        }

        return lookVector.dot(target.normalize()) >= MAX_ANGLE_COS;
    }

    /**
     * One popup; its offsets and lane are fixed at creation, while its age is advanced by
     * tickPopups and read by rendering and lane choice.
     */
    private static final class DamagePopup {
        private final float damage;
        private final int xOffset;
        private final int yOffset;
        private final int lane;
        private int age;

        private DamagePopup(float damage, int xOffset, int yOffset, int lane) {
            this.damage = damage;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            this.lane = lane;
        }
    }
}
