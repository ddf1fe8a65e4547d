/*
 * Tests the mod's client HUD by posting events straight to the static game event bus and reading
 * back the strings that a recording GuiGraphics keeps. All state lives in the one shared Minecraft
 * instance and in three static mobs, so every test rebuilds it through scene() before acting. A
 * typical run arms the mod with a key, use or attack event, lowers a mob's health, posts a client
 * tick so the mod can see the drop, and then renders. The assertions pin how long each arm lasts,
 * which mob a trigger picks, which keys count, and how popups are placed, faded and hidden.
 */
package io.github.eldevex.crosshairdamageindicator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientDamageHudTest {
    /**
     * Every test, and DedicatedServerTest through shows(), writes to this same instance, which is
     * why scene() resets each field the mod reads.
     */
    static final Minecraft MC = Minecraft.getInstance();
    static final AABB PLAYER_BOX = new AABB(-0.3D, 0.0D, -0.3D, 0.3D, 1.8D, 0.3D);
    // A zombie 5 blocks ahead of the player, a mob behind it on the same line and one off to the side.
    static final LivingEntity ZOMBIE = mob(0.0D, 5.0D);
    static final LivingEntity BEHIND = mob(0.0D, 12.0D);
    static final LivingEntity SIDE = mob(4.0D, 5.0D);

    @BeforeAll
    static void start() {
        // Built once for the class: the game bus in NeoForge is a static field, so what the mod
        // registers there serves every test, while the mod bus passed in is a new one that nothing
        // here posts to.
        new CrosshairDamageIndicator(BusBuilder.builder().build(), new ModContainer());
    }

    @BeforeEach
    void reset() {
        scene();
    }

    /**
     * A 0.6-wide, 1.95-tall box centred on (x, z) at ground level, with 20 health; mob(4, 5) spans
     * x 3.7 to 4.3 and z 4.7 to 5.3.
     */
    static LivingEntity mob(double x, double z) {
        return new LivingEntity(new AABB(x - 0.3D, 0.0D, z - 0.3D, x + 0.3D, 1.95D, z + 0.3D), 20.0F);
    }

    // The mod's own reset (a tick with no level), then a player looking at the zombie, and a baseline tick.
    static void scene() {
        MC.level = null;
        tick();
        MC.options.hideGui = false;
        MC.screen = null;
        MC.hitResult = null;
        // A new player drops any held item or item in use left by the previous test.
        MC.player = new LocalPlayer(PLAYER_BOX);
        MC.level = new ClientLevel();
        MC.level.addEntity(MC.player);
        for (LivingEntity mob : List.of(ZOMBIE, BEHIND, SIDE)) {
            // The mobs are static and shared, so health goes back to 20 here; a mob removed in a
            // test returns because each scene builds a new level.
            mob.setHealth(20.0F);
            MC.level.addEntity(mob);
        }
        look(ZOMBIE);
        // This tick lets the mod see every mob at 20 before a test changes it, so the first drop
        // is measured from 20.
        tick();
    }

    static void look(LivingEntity mob) {
        // Aims from the eye at (0, 1.62, 0) to the box centre; for ZOMBIE at (0, 0.975, 5) the
        // line falls 0.645 over 5 blocks, so at z 12 it is at y 0.072, inside BEHIND's box, while
        // SIDE at x 4 is well off it.
        MC.player.lookAt(mob.getBoundingBox().getCenter());
    }

    static void post(Event event) {
        // Handlers run during post, so each helper's effect is in place when it returns.
        NeoForge.EVENT_BUS.post(event);
    }

    static void tick() {
        post(new ClientTickEvent.Post());
    }

    static void attackKey() {
        post(new InputEvent.InteractionKeyMappingTriggered(MC.options.keyAttack, InteractionHand.MAIN_HAND));
    }

    static void useKey(InteractionHand hand) {
        post(new InputEvent.InteractionKeyMappingTriggered(MC.options.keyUse, hand));
    }

    static void press(int key, int action) {
        // Scan code 0 is passed; the key bindings used here compare only the key code.
        post(new InputEvent.Key(key, 0, action));
    }

    static List<GuiGraphics.Drawn> render() {
        // A 200 by 100 GUI puts the centre at (100, 50), which the position checks are measured
        // from.
        GuiGraphics guiGraphics = new GuiGraphics(200, 100);
        post(new RenderGuiEvent.Post(guiGraphics));
        return guiGraphics.drawn;
    }

    // From a fresh scene: arms, lets ticks - 1 ticks pass, then lowers the mob's health on the next
    // tick, and tells whether a popup is drawn.
    static boolean shows(Runnable arm, int ticks, LivingEntity mob) {
        // Starting from scene() makes each call independent, so one test can check several cases
        // in a row.
        scene();
        arm.run();
        // With ticks = 1 the loop is skipped and the drop lands on the first tick after arming;
        // with 30 there are 29 idle ticks and the drop is seen on the 30th.
        for (int tick = 1; tick < ticks; tick++) {
            tick();
        }
        // A 1-point drop: a popup afterwards means the arm on this mob was still live on that
        // tick.
        mob.setHealth(mob.getHealth() - 1.0F);
        tick();
        return !render().isEmpty();
    }

    @Test
    void attackKeyDrawsTheTargetsDropUnderTheCentre() {
        // A crosshair hit on the zombie, unlike in shows(), where hitResult stays null and the
        // view ray alone picks the mob.
        MC.hitResult = new EntityHitResult(ZOMBIE);
        attackKey();
        ZOMBIE.setHealth(14.5F);
        tick();
        List<GuiGraphics.Drawn> drawn = render();
        assertEquals(1, drawn.size());
        // 20 - 14.5 = 5.5 is drawn with its fraction, while whole drops show none, as -20 and -15
        // below.
        assertEquals("-5.5", drawn.get(0).text());
        // "-5.5" is 4 characters at 6 px each, 24 px wide, so a centred start is 100 - 12 = 88.
        assertTrue(Math.abs(drawn.get(0).x() - (100 - 12)) <= 2, "centred, with 2 px of jitter");
        // 14 px below the screen centre at 50.
        assertEquals(64, drawn.get(0).y());
        assertEquals(0xFFFFFFFF, drawn.get(0).color());
    }

    @Test
    void armWindowsRunOutAfterThirtySixtyAndEightyTicks() {
        // Attack arms last 30 ticks: a drop seen on tick 29 shows and one on tick 30 does not;
        // plain use arms last 60 and a crossbow use 80.
        assertTrue(shows(ClientDamageHudTest::attackKey, 29, ZOMBIE));
        assertFalse(shows(ClientDamageHudTest::attackKey, 30, ZOMBIE));
        assertTrue(shows(() -> useKey(InteractionHand.MAIN_HAND), 59, ZOMBIE));
        assertFalse(shows(() -> useKey(InteractionHand.MAIN_HAND), 60, ZOMBIE));
        // The main hand stays empty, so the 80-tick window comes from the crossbow in the off hand
        // that the use key is sent for.
        Runnable crossbow = () -> {
            MC.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.CROSSBOW));
            useKey(InteractionHand.OFF_HAND);
        };
        assertTrue(shows(crossbow, 79, ZOMBIE));
        assertFalse(shows(crossbow, 80, ZOMBIE));
    }

    @Test
    void attackKeyNeedsItsTargetNearTheCrosshairWhileOtherArmsAcceptAnyMobThere() {
        // Turning to SIDE after the attack key leaves the zombie off the crosshair when it is
        // hurt, and no popup appears.
        assertFalse(shows(() -> {
            attackKey();
            look(SIDE);
        }, 1, ZOMBIE));
        // BEHIND lies on the same line beyond the zombie, yet the attack key does not arm it.
        assertFalse(shows(ClientDamageHudTest::attackKey, 1, BEHIND));
        // The use key does arm BEHIND, but not SIDE, which is off the line.
        assertTrue(shows(() -> useKey(InteractionHand.MAIN_HAND), 1, BEHIND));
        assertFalse(shows(() -> useKey(InteractionHand.MAIN_HAND), 1, SIDE));
    }

    @Test
    void anOtherKeyPressArmsButMovementAndInterfaceKeysReleasesAndScreensDoNot() {
        // R has no binding in the options here, so its press arms; W and E are the forward and
        // inventory bindings.
        assertTrue(shows(() -> press(GLFW.GLFW_KEY_R, GLFW.GLFW_PRESS), 1, ZOMBIE));
        assertFalse(shows(() -> press(GLFW.GLFW_KEY_W, GLFW.GLFW_PRESS), 1, ZOMBIE));
        assertFalse(shows(() -> press(GLFW.GLFW_KEY_E, GLFW.GLFW_PRESS), 1, ZOMBIE));
        assertFalse(shows(() -> press(GLFW.GLFW_KEY_R, GLFW.GLFW_RELEASE), 1, ZOMBIE));
        assertFalse(shows(() -> {
            MC.screen = new Screen();
            press(GLFW.GLFW_KEY_R, GLFW.GLFW_PRESS);
        }, 1, ZOMBIE));
    }

    @Test
    void theLocalPlayersAttackArmsItsTargetAnywhereAndAnotherPlayersArmsNothing() {
        assertTrue(shows(() -> {
            // The event's player is MC.player itself, so this attack arms ZOMBIE even after the
            // view turns to SIDE.
            post(new AttackEntityEvent(MC.player, ZOMBIE));
            look(SIDE);
        }, 1, ZOMBIE));
        // A separate Player object on the same box counts as another player.
        assertFalse(shows(() -> post(new AttackEntityEvent(new Player(PLAYER_BOX), ZOMBIE)), 1, ZOMBIE));
    }

    @Test
    void releasingABowArmsTheLookedAtMobAndDrawingItDoesNot() {
        Runnable draw = () -> {
            MC.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
            MC.player.startUsingItem(InteractionHand.MAIN_HAND);
            // This tick lets the mod see the bow being drawn, which on its own arms nothing.
            tick();
        };
        assertFalse(shows(draw, 1, ZOMBIE));
        assertTrue(shows(() -> {
            draw.run();
            // The release comes before the tick in shows(), which then sees the item out of use
            // together with the drop.
            MC.player.stopUsingItem();
        }, 1, ZOMBIE));
    }

    @Test
    void aVanishedArmedTargetShowsItsLastHealthOnlyIfItDied() {
        attackKey();
        MC.level.removeEntity(ZOMBIE);
        tick();
        assertTrue(render().isEmpty(), "despawned or unloaded unharmed");
        scene();
        attackKey();
        // Health 0 before removal marks a death, and the popup shows the whole last health, 20.
        ZOMBIE.setHealth(0.0F);
        MC.level.removeEntity(ZOMBIE);
        tick();
        assertEquals("-20", render().get(0).text());
    }

    @Test
    void firstSightingsRisesAndLeavingTheWorldShowNothing() {
        useKey(InteractionHand.MAIN_HAND);
        ClientLevel level = MC.level;
        // A new 4-health mob at z 8 on the crosshair line, seen for the first time on the next
        // tick.
        level.addEntity(new LivingEntity(new AABB(-0.3D, 0.0D, 7.7D, 0.3D, 1.95D, 8.3D), 4.0F));
        // A rise from 20 to 25 draws nothing.
        ZOMBIE.setHealth(25.0F);
        tick();
        assertTrue(render().isEmpty());
        // 25 to 10 is measured from the risen value, giving -15.
        ZOMBIE.setHealth(10.0F);
        tick();
        assertEquals("-15", render().get(0).text());
        MC.level = null;
        // With no level the popup goes and, as the last check shows, so does the use arm.
        tick();
        assertTrue(render().isEmpty());
        MC.level = level;
        tick();
        ZOMBIE.setHealth(5.0F);
        // Back in the same level, this drop from 10 to 5 draws nothing though the 60-tick use
        // window has not run out.
        tick();
        assertTrue(render().isEmpty());
    }

    @Test
    void popupsFadeOverThirtyFourTicksAndStayHiddenWithTheGui() {
        attackKey();
        ZOMBIE.setHealth(16.0F);
        // Ticks 0 to 17 are 18 ticks, the first of which sees the 4-point drop.
        for (int tick = 0; tick <= 17; tick++) {
            tick();
        }
        GuiGraphics.Drawn half = render().get(0);
        // At that point the popup has risen 9 px to 73 and its alpha is 0x7F, half of 0xFF.
        assertEquals(new GuiGraphics.Drawn("-4", half.x(), 64 + 9, 0x7FFFFFFF), half);
        // 15 more ticks, 33 in all, and the popup still draws.
        for (int tick = 17; tick < 32; tick++) {
            tick();
        }
        assertEquals(1, render().size());
        MC.options.hideGui = true;
        assertTrue(render().isEmpty());
        MC.options.hideGui = false;
        // The 34th tick.
        tick();
        assertTrue(render().isEmpty(), "alpha 7 is not drawn");
    }

    @Test
    void popupsInOneTickTakeSeparateLanes() {
        useKey(InteractionHand.MAIN_HAND);
        ZOMBIE.setHealth(19.0F);
        BEHIND.setHealth(19.0F);
        tick();
        // Both mobs drop in one tick; the y values are sorted because drawing order is not
        // checked, and the second lane sits 10 px below the first.
        assertEquals(List.of(64, 74), render().stream().map(GuiGraphics.Drawn::y).sorted().toList());
    }
}
