/*
 * Plays the downed flow end to end. Two players form a party, a third player deals 30 damage to
 * one of them, and the tests check the server capability, the client's synced copy and the screen
 * the client shows. A restart before every test gives an empty server. The first login after it is
 * the client's own player, which is why client and screen checks only concern the first party
 * member.
 */
package com.user.rlcraftmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.user.rlcraftmod.client.GuiDowned;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayerMP;
import standin.Game;
import standin.TestGame;

/** Issue 9: a party member who would die is downed instead, and gives up, is rescued or runs out of time. */
public class DownedTest {
    private static File dir;

    @BeforeClass
    public static void boot() throws Exception { dir = TestGame.boot(); }

    /** Each test starts on a freshly started server, so its first login is the local client's player. */
    @Before
    public void restart() { TestGame.restart(dir); }

    @Test
    public void goingDownAndGivingUp() throws Exception {
        party("Alice", "Bob");
        TestGame.run("login Carol", "attack Carol Alice 30");
        EntityPlayerMP alice = Game.player("Alice");
        assertTrue(alice.func_70089_S());
        // The lethal 30 leaves the player alive on exactly 1 health.
        assertEquals(1.0F, alice.func_110143_aJ(), 0.0F);
        assertTrue(TestGame.server("Alice").isDowned());
        // The timer is the configured seconds times 20 ticks.
        assertEquals(EventConfig.partyReviveSeconds * 20, TestGame.server("Alice").getDownedTicksLeft());
        GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
        assertTrue(screen instanceof GuiDowned);
        assertTrue(TestGame.client().isDowned());

        TestGame.run("tick 20");
        // After 20 ticks the client's copy has counted down by the same 20.
        assertEquals(EventConfig.partyReviveSeconds * 20 - 20, TestGame.client().getDownedTicksLeft());
        // The click at screen center x and 30 below center y is the give-up action. Afterwards the
        // player is dead, no longer downed, and no screen is open.
        TestGame.run("click " + screen.field_146294_l / 2 + " " + (screen.field_146295_m / 2 + 30));
        assertTrue(alice.field_70128_L);
        assertFalse(TestGame.server("Alice").isDowned());
        assertNull(Minecraft.func_71410_x().field_71462_r);
    }

    @Test
    public void aPartyMemberOnlineIsNeededToGoDown() throws Exception {
        TestGame.run("login Dan", "login Eve", "attack Eve Dan 30");
        // Dan is in no party, so the lethal hit kills him outright.
        assertTrue("no party", Game.player("Dan").field_70128_L);
        party("Fay", "Gus");
        // Gus logs out first, so Fay has a party but no member online.
        TestGame.run("logout Gus", "attack Eve Fay 30");
        assertTrue("member offline", Game.player("Fay").field_70128_L);
    }

    @Test
    public void theTimerRunsOutIntoDeath() throws Exception {
        // Only the file is changed here; the logins that follow pick up the 2 s.
        setReviveSeconds(2);
        party("Hal", "Ivy");
        // 2 s is 40 ticks, so after 39 Hal is still downed and alive, and the 40th tick below
        // kills him.
        TestGame.run("login Jay", "attack Jay Hal 30", "tick 39");
        assertTrue(TestGame.server("Hal").isDowned());
        assertFalse(Game.player("Hal").field_70128_L);
        TestGame.run("tick 1");
        assertTrue(Game.player("Hal").field_70128_L);
        assertFalse(TestGame.server("Hal").isDowned());
        assertNull(Minecraft.func_71410_x().field_71462_r);
        // Hit again while downed, a player dies at once and is no longer downed
        party("Kim", "Lea");
        // The 30 downs Kim; the 1-damage hit that follows lands while she is downed and kills her
        // at once.
        TestGame.run("attack Jay Kim 30", "attack Jay Kim 1");
        assertTrue(Game.player("Kim").field_70128_L);
        assertFalse(TestGame.server("Kim").isDowned());
    }

    @Test
    public void aRescueByAPartyMemberClearsTheState() throws Exception {
        party("Max", "Ned");
        // Oda is outside the party, so using Max doesn't rescue him.
        TestGame.run("login Oda", "attack Oda Max 30", "use Oda Max");
        assertTrue("only a party member rescues", TestGame.server("Max").isDowned());
        TestGame.run("use Ned Max");
        assertFalse(TestGame.server("Max").isDowned());
        assertFalse(TestGame.client().isDowned());
        assertNull(Minecraft.func_71410_x().field_71462_r);
        // Running one tick past the whole timer shows the rescue also cleared the countdown: Max
        // stays alive.
        TestGame.run("tick " + (EventConfig.partyReviveSeconds * 20 + 1));
        assertTrue(Game.player("Max").func_70089_S());
    }

    private static void party(String leader, String member) throws Exception {
        TestGame.run("login " + leader, "login " + member, leader + " /party create", leader + " /party invite " + member, member + " /party join");
    }

    /** Sets party_revive_seconds in enventConfig.json, read again on the next login. */
    private static void setReviveSeconds(int seconds) throws Exception {
        Path json = new File(dir, "config/slayer_ascendance/enventConfig.json").toPath();
        String text = new String(Files.readAllBytes(json), StandardCharsets.UTF_8);
        // Replaces every "party_revive_seconds": N with the new number. The key must appear with
        // exactly that spacing, or the file is written back unchanged.
        Files.write(json, text.replaceAll("\"party_revive_seconds\": \\d+", "\"party_revive_seconds\": " + seconds).getBytes(StandardCharsets.UTF_8));
    }
}
