/*
 * Uses the "key K" command to open GuiMobProgressScreen and clicks at fixed coordinates to check
 * page switching and closing, skill and perk toggles that go to the server and come back, the
 * page-1 max health text and the badge option saved to the HUD cfg file. boot() lowers
 * blightShieldKillsRequired to 1 so that one blight zombie kill unlocks blight_shield. Most tests
 * start with "close" so that a screen left open by an earlier test does not swallow the K key. The
 * current page is read by reflection and is zero-based.
 */
package com.user.rlcraftmod.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.network.handler.NetworkHandler;
import com.user.rlcraftmod.network.packet.ToggleSkillPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.nbt.NBTTagCompound;
import standin.Game;
import standin.TestGame;

/**
 * Issue 8: the progress screen on K. Clicks are at the places the 427x240 screen draws its controls:
 * "Page n / 3" at (30, 52), "Badge: ON/OFF" at (385, 53), and on page 3 the first card's (Blight
 * Shield) button at (378, 91), the second card's (Blight Sense) at (378, 156) and the first perk
 * card's, below them, at (378, 220).
 */
public class ProgressScreenTest {
    private static File dir;

    @BeforeClass
    public static void start() throws Exception {
        dir = TestGame.boot();
        TestGame.setConfig(dir, "slayer_ascendance-rewards.cfg", "blightShieldKillsRequired", "1");
        TestGame.run("login Alice");
    }

    @Test
    public void keyKOpensTheScreenAndPageClicksSwitchPages() throws Exception {
        TestGame.run("close", "key K");
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiMobProgressScreen);
        assertEquals(0, page());
        // Pages run 0 to 2: one click reaches 1, and two more go to 2 and wrap back to 0.
        TestGame.run("click 30 52");
        assertEquals(1, page());
        TestGame.run("click 200 120");
        assertEquals("a click elsewhere keeps the page", 1, page());
        TestGame.run("click 30 52", "click 30 52");
        assertEquals("page 3 wraps to page 1", 0, page());
        // Typing "1" closes the screen, leaving no current screen.
        TestGame.run("type 1");
        assertEquals(null, Minecraft.func_71410_x().field_71462_r);
    }

    @Test
    public void skillToggleGoesToTheServerAndBack() throws Exception {
        int mark = TestGame.mark();
        // The spawned zombie carries the Blight_Zombie name, and its id is the last word of the
        // spawn output. The kill plus one tick unlocks and enables blight_shield on both the
        // server and the client.
        TestGame.run("spawn minecraft:zombie name=Blight_Zombie");
        String spawned = TestGame.since(mark).get(0);
        TestGame.run("attack Alice " + spawned.substring(spawned.lastIndexOf(' ') + 1) + " 100", "tick 1");
        assertTrue(TestGame.server("Alice").isAbilityEnabled("blight_shield"));
        assertTrue(TestGame.client().isAbilityEnabled("blight_shield"));

        // Two page clicks from page 1 reach page 3, where the first card is Blight Shield.
        // Switching it off keeps it unlocked.
        TestGame.run("close", "key K", "click 30 52", "click 30 52", "click 378 91");
        assertFalse(TestGame.server("Alice").isAbilityEnabled("blight_shield"));
        assertFalse(TestGame.client().isAbilityEnabled("blight_shield"));
        assertTrue(TestGame.client().getUnlockedAbilities().contains("blight_shield"));

        // The NBT snapshots capture the full state, so any change caused by the locked-skill click
        // or the direct packet would show up. Game.pump delivers the packet before the comparison.
        String server = nbt(TestGame.server("Alice")), client = nbt(TestGame.client());
        TestGame.run("click 378 156");
        NetworkHandler.NETWORK.sendToServer(new ToggleSkillPacket("blight_sense", false));
        Game.pump();
        assertEquals("a locked skill changes nothing", server, nbt(TestGame.server("Alice")));
        assertEquals(client, nbt(TestGame.client()));
        TestGame.run("close");
    }

    @Test
    public void perkCardBelowTheBlightCardsSwitchesThePerkOff() throws Exception {
        // The perk is unlocked on the server only. The kill and the tick that follows carry it to
        // the client, whose page 3 must show the card.
        TestGame.server("Alice").unlockAbility("keep_inventory_soulbound");
        TestGame.run("attack Alice " + TestGame.spawn("minecraft:zombie") + " 100", "tick 1");
        assertTrue(TestGame.client().isAbilityEnabled("keep_inventory_soulbound"));
        TestGame.run("close", "key K", "click 30 52", "click 30 52", "click 378 220", "close");
        assertFalse(TestGame.server("Alice").isAbilityEnabled("keep_inventory_soulbound"));
    }

    @Test
    public void pageOneShowsTheMaxHealthBonusOfAStageFiveDragonKill() throws Exception {
        TestGame.run("attack Alice " + TestGame.spawn("iceandfire:dragon Variant=2 AgeTicks=2400000") + " 1000", "close", "key K");
        List<String> drawn = new ArrayList<>();
        // The screen's font renderer is replaced by one that records every string passed to that
        // draw method before drawing it. The shot then captures page 1's text.
        Minecraft.func_71410_x().field_71462_r.field_146289_q = new FontRenderer() {
            @Override
            public int func_175063_a(String text, float x, float y, int color) {
                drawn.add(text);
                return super.func_175063_a(text, x, y, color);
            }
        };
        TestGame.run("shot " + new File(dir, "page1.png"), "close");
        assertTrue(drawn.toString(), drawn.stream().anyMatch(t -> t.startsWith("\u25b8 Max HP: +4/100")));
        assertTrue(drawn.toString(), drawn.contains("MaxHP +4/100"));
    }

    @Test
    public void badgeButtonWritesShowFloatingBadge() throws Exception {
        File cfg = new File(dir, "config/slayer_ascendance/slayer_ascendance-hud.cfg");
        // Each click on the badge button flips showFloatingBadge and writes the new value to the
        // HUD cfg file at once.
        TestGame.run("close", "key K", "click 385 53");
        assertFalse(HudConfig.showFloatingBadge);
        assertTrue(new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8).contains("B:showFloatingBadge=false"));
        TestGame.run("click 385 53");
        assertTrue(HudConfig.showFloatingBadge);
        assertTrue(new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8).contains("B:showFloatingBadge=true"));
        TestGame.run("close");
    }

    private static int page() throws Exception {
        Field f = GuiMobProgressScreen.class.getDeclaredField("currentPage");
        f.setAccessible(true);
        return f.getInt(Minecraft.func_71410_x().field_71462_r);
    }

    private static String nbt(IPlayerAchievementData data) {
        // The whole NBT string is compared, so a change in any stored field counts.
        return data.writeToNBT(new NBTTagCompound()).toString();
    }
}
