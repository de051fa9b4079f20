/*
 * Types /party commands as players would, through TestGame.run lines of the form "<player>
 * <command>", and checks the chat and console lines that come back. assertSays marks the log, runs
 * one line and requires the expected text among the lines printed after it. Each test restarts the
 * server, so no player starts in a party. A party saved before a restart in the same directory
 * still reloads.
 */
package com.user.rlcraftmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.user.rlcraftmod.client.PartyClientCache;

import standin.Game;
import standin.TestGame;

/** Issue 3: /party as players type it, party protection, the party HUD cache and saving. */
public class PartyTest {
    private static File dir;

    @BeforeClass
    public static void boot() throws Exception { dir = TestGame.boot(); }

    /** Each test starts on a freshly started server, so its first login is the local client's player. */
    @Before
    public void restart() { TestGame.restart(dir); }

    @Test
    public void commandFlow() throws Exception {
        TestGame.run("login Alice", "login Bob", "login Carol", "Alice /party create", "Alice /party invite Bob", "Bob /party join");
        assertSays("Alice /party list", "Alice chat: [Party] Members (2): Bob, Alice [Leader] (you)");
        assertSays("Carol /party join", "Carol chat: [Party] No pending invite.");
        // The console is refused, since /party acts on the sender's own player.
        assertSays("console /party list", "console: Only players can use /party.");
        assertSays("Alice /party invite Nobody", "Alice chat: [Party] Player not found: Nobody");
        // tab lines print completions. An empty last word lists every online player, and a prefix
        // filters them.
        assertSays("tab Alice /party in", "tab: invite");
        assertSays("tab Alice /party invite ", "tab: Alice, Bob, Carol");
        assertSays("tab Alice /party invite C", "tab: Carol");

        // Alice walks 7 blocks so the teleport has ground to cover; the position check below
        // proves Bob landed on her.
        TestGame.run("walk Alice 7");
        // The teleport replies are in Vietnamese, so the expected strings must match them
        // character for character.
        assertSays("Bob /party tpa Alice", "Alice chat: [Party] Bob muốn dịch chuyển tới chỗ bạn.");
        assertSays("Alice /party tpaccept", "Bob chat: [Party] Đã dịch chuyển tới Alice");
        assertEquals(Game.player("Alice").field_70165_t, Game.player("Bob").field_70165_t, 0.0);
        // Bob is sent to dimension -1 first; accepting the request brings him back to Alice's
        // dimension 0.
        TestGame.run("dimension Bob -1", "Bob /party tpa Alice", "Alice /party tpaccept");
        assertEquals("the requester travels to the target's dimension", 0, Game.player("Bob").field_70170_p.field_73011_w.getDimension());
        TestGame.run("Bob /party tpa Alice");
        assertSays("Alice /party tpdeny", "Bob chat: [Party] Alice đã từ chối yêu cầu dịch chuyển.");

        // A hit from a party mate is cancelled and health stays 20; Carol is outside the party, so
        // her 5 lands.
        assertSays("attack Alice Bob 5", "health 20.0/20.0");
        assertSays("attack Carol Bob 5", "health 15.0/20.0");
        TestGame.run("walk Bob 3", "tick 20");
        // Alice is the client's player, so the HUD cache holds only Bob, with his reduced health
        // and his 3-block distance.
        List<PartyClientCache.Member> hud = PartyClientCache.getMembers();
        assertEquals(1, hud.size());
        assertEquals("Bob", hud.get(0).name);
        assertEquals(15.0F, hud.get(0).health, 0.001F);
        assertEquals(3.0F, hud.get(0).distance, 0.001F);

        // Restarting in the same directory reloads the saved party, so the earlier membership is
        // listed again.
        restart();
        TestGame.run("login Alice", "login Bob");
        assertSays("Alice /party list", "Alice chat: [Party] Members (2): Bob, Alice [Leader] (you)");
        assertSays("Bob /party leave", "Alice chat: [Party] Bob left the party.");
        TestGame.run("Alice /party invite Bob", "Bob /party join");
        assertSays("Alice /party disband", "Bob chat: [Party] Party disbanded by leader.");
    }

    @Test
    public void onlyTheLeaderInvitesAPlayerWithNoParty() throws Exception {
        TestGame.run("login Dan", "login Eve", "login Gus", "Dan /party create", "Dan /party invite Eve", "Eve /party join");
        // Eve is a member, not the leader. Gus then has no pending invite, showing the refused
        // invite created none.
        assertSays("Eve /party invite Gus", "Eve chat: [Party] Cannot invite.");
        assertSays("Gus /party join", "Gus chat: [Party] No pending invite.");
        // Eve already belongs to a party, so she can't be invited again.
        assertSays("Dan /party invite Eve", "Dan chat: [Party] Cannot invite.");
        assertSays("Dan /party invite Dan", "Dan chat: [Party] You cannot invite yourself.");
    }

    @Test
    public void joinConsumesTheInvite() throws Exception {
        TestGame.run("login Hal", "login Ivy", "Hal /party create", "Hal /party invite Ivy", "Ivy /party create");
        // A join refused for being in a party keeps the invite
        assertSays("Ivy /party join", "Ivy chat: [Party] You are already in a party.");
        TestGame.run("Ivy /party leave");
        assertSays("Ivy /party join", "Ivy chat: [Party] You joined the party!");
        TestGame.run("Ivy /party leave");
        // The successful join used the invite up.
        assertSays("Ivy /party join", "Ivy chat: [Party] No pending invite.");
        // An invite from a party disbanded since is used up by the failed join
        TestGame.run("Hal /party invite Ivy", "Hal /party disband");
        assertSays("Ivy /party join", "Ivy chat: [Party] No pending invite.");
        TestGame.run("Hal /party create");
        // A new party by the same leader doesn't bring the old invite back.
        assertSays("Ivy /party join", "Ivy chat: [Party] No pending invite.");
    }

    @Test
    public void leaderLeavingDisbands() throws Exception {
        TestGame.run("login Jon", "login Kim", "login Lea", "Jon /party create", "Jon /party invite Kim", "Kim /party join",
                "Jon /party invite Lea", "Lea /party join");
        assertSays("Lea /party leave", "Jon chat: [Party] Lea left the party.");
        // assertSays matches a substring, so this only checks that two members remain after Lea
        // left.
        assertSays("Jon /party list", "Members (2)");
        int m = TestGame.mark();
        TestGame.run("Jon /party leave");
        assertTrue(TestGame.printed(m, "Kim chat: [Party] The leader left. Party disbanded."));
        assertSays("Kim /party list", "Kim chat: [Party] You are not in a party.");
        assertSays("Kim /party create", "Kim chat: [Party] Party created!");
    }

    @Test
    public void savedPartyReloadsWithItsLeader() throws Exception {
        TestGame.run("login Max", "login Ned", "Max /party create", "Max /party invite Ned", "Ned /party join");
        // Another world has no parties; back on this one the saved party returns with Max as its leader
        Game.stop();
        TestGame.boot();
        TestGame.run("login Max");
        assertSays("Max /party list", "Max chat: [Party] You are not in a party.");
        // restart uses the first world's directory again, where the party was saved.
        restart();
        TestGame.run("login Max", "login Ned");
        assertSays("Max /party list", "Max chat: [Party] Members (2): Ned, Max [Leader] (you)");
        assertSays("Ned /party disband", "Ned chat: [Party] Only the party leader can disband.");
        assertSays("Max /party disband", "Ned chat: [Party] Party disbanded by leader.");
    }

    @Test
    public void friendlyFireIsCancelledInsideAPartyOnly() throws Exception {
        TestGame.run("login Oda", "login Pia", "login Quinn", "login Rue", "login Sam", "Oda /party create", "Oda /party invite Pia",
                "Pia /party join", "Quinn /party create");
        // Only party mates are spared, in both directions. Quinn leads a different party, and Rue
        // and Sam are in none, so their hits land.
        assertSays("attack Pia Oda 2", "health 20.0/20.0");
        assertSays("attack Oda Pia 2", "health 20.0/20.0");
        assertSays("attack Quinn Pia 2", "health 18.0/20.0");
        assertSays("attack Rue Quinn 2", "health 18.0/20.0");
        assertSays("attack Sam Rue 2", "health 18.0/20.0");
    }

    private static void assertSays(String line, String expected) throws Exception {
        // The mark is taken before running the line, so only its own output can match; the failure
        // message lists everything printed since.
        int m = TestGame.mark();
        TestGame.run(line);
        assertTrue(line + " -> " + TestGame.since(m), TestGame.printed(m, expected));
    }
}
