/*
 * Checks the stats HUD from its built lines, which hud() reads by reflection from the overlay
 * cache in ClientEventHandler after a screenshot. It also reads the client's cached PlayerInfo and
 * the server's tick counter to test the group and line toggles, when the heavy stats refresh, the
 * measured TPS, RAM and entity counts, and floating damage numbers. Alice holds a diamond sword so
 * that the held-item line has content. The HudConfig flags are static and shared by every test, so
 * the toggle test restores them in a finally block.
 */
package com.user.rlcraftmod.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import com.user.rlcraftmod.PlayerStatsUtils;
import com.user.rlcraftmod.network.handler.ServerHandlePacket;

import net.minecraft.entity.player.EntityPlayerMP;
import standin.Game;
import standin.TestGame;

/** Issue 7: the stats HUD fed by the server tick, its toggles, heavy stats, server figures, damage numbers. */
public class HudTest {
    private static File dir;

    @BeforeClass
    public static void start() throws Exception {
        dir = TestGame.boot();
        TestGame.run("login Alice", "give Alice minecraft:diamond_sword");
    }

    @Test
    public void serverTickReachesHudLines() throws Exception {
        // Mining, a 4-damage zombie hit and 200 ticks give the HUD non-default figures. Each line
        // is then matched against the live server values: whole health out of 20, kills and blocks
        // mined.
        TestGame.run("mine Alice 5");
        TestGame.run("attack " + spawnZombie() + " Alice 4", "tick 200");
        // The mark is taken before hud() so that the "player list hidden" line printed while the
        // shot is drawn is found.
        int mark = TestGame.mark();
        List<String> lines = hud();
        EntityPlayerMP alice = Game.player("Alice");
        assertTrue(lines.toString(), has(lines, "\u2764 PLAYER") && has(lines, "\u26a1 SERVER"));
        assertTrue(lines.toString(), has(lines, "\u2665 " + (int) alice.func_110143_aJ() + "/20"));
        assertTrue(has(lines, "\u2620 " + PlayerStatsUtils.getMobKills(alice) + " kills"));
        assertTrue(has(lines, "\u26cf " + PlayerStatsUtils.getTotalBlocksMined(alice) + " mined"));
        assertTrue(has(lines, "\u270b [Diamond Sword]") && has(lines, "\u25cf TPS "));
        assertTrue("single player hides the player list", TestGame.printed(mark, "player list hidden"));
    }

    @Test
    public void lineChoiceFollowsGroupAndSubLineToggles() throws Exception {
        TestGame.run("mine Alice 1", "tick 100");
        hud();
        try {
            // The TPS/CPU/RAM group flag removes all three figures but not Ping, which belongs to
            // another group. The CPU sub-line flag drops only CPU.
            HudConfig.showServerTpsCpuRam = false;
            List<String> lines = hud();
            assertFalse(lines.toString(), has(lines, "TPS") || has(lines, "CPU") || has(lines, "RAM"));
            assertTrue(has(lines, "Ping"));
            HudConfig.showServerTpsCpuRam = true;
            HudConfig.showCpuLine = false;
            lines = hud();
            assertTrue(has(lines, "TPS") && has(lines, "RAM") && !has(lines, "CPU"));
            HudConfig.showHpArmorDr = false;
            HudConfig.showMinedItem = false;
            HudConfig.showServerEntPingUptime = false;
            lines = hud();
            assertFalse(lines.toString(), has(lines, "\u2665") || has(lines, "Armor") || has(lines, "mined")
                    || has(lines, "\u270b") || has(lines, "Ping") || has(lines, "Ent "));
            // With their sub-lines off, the player header and the kills line remain until their
            // own group flag is cleared.
            assertTrue(has(lines, "\u2764 PLAYER") && has(lines, " kills"));
            HudConfig.showDmgKillsDeaths = false;
            HudConfig.showServerTpsCpuRam = false;
            HudConfig.showSkillStatus = false;
            assertTrue("every section off draws nothing", hud().isEmpty());
        } finally {
            // Every flag is set back to true, the value the other tests rely on.
            HudConfig.showServerTpsCpuRam = HudConfig.showCpuLine = HudConfig.showHpArmorDr = HudConfig.showMinedItem = true;
            HudConfig.showServerEntPingUptime = HudConfig.showDmgKillsDeaths = HudConfig.showSkillStatus = true;
        }
    }

    @Test
    public void heavyStatsRefreshOnThePlayersSlot() throws Exception {
        TestGame.run("tick 100");
        int base = clientInfo().getBlocksMined();
        // The heavy-stat slot is the low bits of Alice's UUID, masked to be non-negative and taken
        // modulo 100, giving 0..99.
        long slot = (Game.player("Alice").func_110124_au().getLeastSignificantBits() & 0x7FFFFFFFL) % 100;
        // Advances the server to her slot: with slot 37 and counter 250, floorMod(-213, 100) is
        // 87, and 250 + 87 = 337, which is 37 modulo 100.
        TestGame.run("tick " + Math.floorMod(slot - tickCounter(), 100L));
        // After 99 ticks the next slot is still one tick away. The health has been updated, but
        // the mined count is still the cached one; one more tick refreshes it to base + 5, and a
        // full cycle later it is base + 10.
        TestGame.run("mine Alice 5", "attack " + spawnZombie() + " Alice 1", "tick 99");
        assertEquals(Game.player("Alice").func_110143_aJ(), clientInfo().getHealth(), 0.0F);
        assertEquals("a health update carries the cached count", base, clientInfo().getBlocksMined());
        TestGame.run("tick 1");
        assertEquals(base + 5, clientInfo().getBlocksMined());
        TestGame.run("mine Alice 5", "tick 100");
        assertEquals(base + 10, clientInfo().getBlocksMined());
    }

    @Test
    public void serverFiguresAreMeasured() throws Exception {
        // The displayed TPS comes from wall-clock time and drops below 20 after the pause. The
        // value from PlayerStatsUtils must still be exactly 20.0.
        Thread.sleep(10500);  // a whole 5 s TPS window passes without a tick
        TestGame.run("tick 60");
        List<String> lines = hud();
        Matcher tps = find(lines, "TPS (\\d+\\.\\d)");
        assertTrue(lines.toString(), Double.parseDouble(tps.group(1)) < 20.0);
        assertEquals("tick times are nanoseconds", 20.0, PlayerStatsUtils.getTPS(Game.player("Alice")), 0.0);
        Matcher ram = find(lines, "RAM (\\d+) / (\\d+) MB");
        // The maximum RAM shown equals the JVM's maxMemory in whole MB, that is, bytes divided by
        // 1048576.
        assertEquals(Runtime.getRuntime().maxMemory() / 1048576L, Long.parseLong(ram.group(2)));
        assertTrue(Long.parseLong(ram.group(1)) > 0);
        // The 600-tick waits give the entity figure time to update before and after the two
        // spawns. Both the living count and the total must rise by exactly 2.
        TestGame.run("tick 600");
        Matcher ent = find(hud(), "Ent (\\d+)/(\\d+)");
        int living = Integer.parseInt(ent.group(1)), total = Integer.parseInt(ent.group(2));
        spawnZombie();
        spawnZombie();
        TestGame.run("tick 600");
        ent = find(hud(), "Ent (\\d+)/(\\d+)");
        assertEquals(living + 2, Integer.parseInt(ent.group(1)));
        assertEquals(total + 2, Integer.parseInt(ent.group(2)));
    }

    @Test
    public void hittingAMobRecordsItsDamageNumber() throws Exception {
        // The damage text is stored under the zombie's entity id with the damage shown as "-6.0".
        // When Alice is hit in return, no entry appears under her id.
        int zombie = spawnZombie();
        TestGame.run("attack Alice " + zombie + " 6");
        Map<Integer, ?> texts = (Map<Integer, ?>) get(ClientEventHandler.class, null, "recentDamageTexts");
        Object text = texts.get(zombie);
        assertNotNull("the hit is recorded", text);
        assertEquals("-6.0", get(text.getClass(), text, "text"));
        TestGame.run("attack " + zombie + " Alice 2");
        assertFalse("only the attacker is told", texts.containsKey(Game.player("Alice").func_145782_y()));
    }

    /** The HUD's built lines, read after a shot has waited for a fresh build. */
    @SuppressWarnings("unchecked")
    private static List<String> hud() throws Exception {
        TestGame.run("shot " + new File(dir, "hud.png"));
        // Takes the overlay instance from ClientEventHandler's static field, then its cache, then
        // that cache's lines.
        Object cache = get(HudOverlayRenderer.class, get(ClientEventHandler.class, null, "hudOverlay"), "cache");
        return (List<String>) get(cache.getClass(), cache, "lines");
    }

    private static PlayerInfo clientInfo() throws Exception {
        return (PlayerInfo) get(ClientEventHandler.class, null, "playerInfo");
    }

    private static long tickCounter() throws Exception {
        return (Long) get(ServerHandlePacket.class, null, "tickCounter");
    }

    private static int spawnZombie() throws Exception {
        int mark = TestGame.mark();
        TestGame.run("spawn minecraft:zombie");
        // The first line printed after the spawn ends with the new entity's id, which is parsed
        // from the last space onward.
        String line = TestGame.since(mark).get(0);
        return Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
    }

    private static Object get(Class<?> type, Object owner, String field) throws Exception {
        // The owner is null for the static fields these tests read.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static boolean has(List<String> lines, String text) {
        return lines.stream().anyMatch(l -> l.contains(text));
    }

    private static Matcher find(List<String> lines, String regex) {
        // A new pattern is compiled for each line. The returned matcher is still positioned on its
        // match, so callers can read group(1) at once; if no line matches, the lines are included
        // in the AssertionError.
        for (String line : lines) {
            Matcher m = Pattern.compile(regex).matcher(line);
            if (m.find()) return m;
        }
        throw new AssertionError("no line matches " + regex + " in " + lines);
    }
}
