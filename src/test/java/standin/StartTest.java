package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.user.rlcraftmod.EventConfig;
import com.user.rlcraftmod.ServerPerformanceMonitor;
import com.user.rlcraftmod.capability.PartySavedData;
import com.user.rlcraftmod.capability.PlayerAchievementProvider;
import com.user.rlcraftmod.client.AchievementConfigClient;
import com.user.rlcraftmod.client.ClientEventHandler;
import com.user.rlcraftmod.client.EventConfigClient;
import com.user.rlcraftmod.client.GuiMobProgressScreen;
import com.user.rlcraftmod.client.PlayerInfo;
import com.user.rlcraftmod.client.ServerInfo;
import com.user.rlcraftmod.network.handler.NetworkHandler;
import com.user.rlcraftmod.network.packet.AchievementUnlockNotificationPacket;
import com.user.rlcraftmod.network.packet.BlightShieldSyncPacket;
import com.user.rlcraftmod.network.packet.DamageDealtPacket;
import com.user.rlcraftmod.network.packet.DownedSyncPacket;
import com.user.rlcraftmod.network.packet.GiveUpPacket;
import com.user.rlcraftmod.network.packet.MilestoneConfigSyncPacket;
import com.user.rlcraftmod.network.packet.MobProgressSyncPacket;
import com.user.rlcraftmod.network.packet.PartyInfoPacket;
import com.user.rlcraftmod.network.packet.PlayerInfoPacket;
import com.user.rlcraftmod.network.packet.ProgressionMilestoneSyncPacket;
import com.user.rlcraftmod.network.packet.ServerInfoPacket;
import com.user.rlcraftmod.network.packet.TitleSyncPacket;
import com.user.rlcraftmod.network.packet.ToggleSkillPacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.client.registry.ClientRegistry;

/** Issue 2: the mod loads through the stand-in loader, a player logs in, and the game restarts on its folder. */
public class StartTest {
    /**
     * The index in this array is the discriminator each packet class must have, so this order must
     * match the order in which the network handler registers them.
     */
    private static final Class<?>[] PACKETS = {MilestoneConfigSyncPacket.class, ProgressionMilestoneSyncPacket.class,
            PlayerInfoPacket.class, ServerInfoPacket.class, DamageDealtPacket.class, MobProgressSyncPacket.class,
            BlightShieldSyncPacket.class, ToggleSkillPacket.class, PartyInfoPacket.class, TitleSyncPacket.class,
            AchievementUnlockNotificationPacket.class, GiveUpPacket.class, DownedSyncPacket.class};

    @Test
    public void bootLoginTickAndRestart() throws Exception {
        File dir = TestGame.boot();
        for (String name : new String[] {"slayer_ascendance-hud.cfg", "slayer_ascendance-rewards.cfg", "enventConfig.json"}) {
            assertTrue(name, new File(dir, "config/slayer_ascendance/" + name).isFile());
        }
        // The class's simple name is the failure message; for example MilestoneConfigSyncPacket
        // must map to 0 and DownedSyncPacket to 12.
        for (int id = 0; id < PACKETS.length; id++) assertEquals(PACKETS[id].getSimpleName(), (Integer) id, NetworkHandler.NETWORK.discriminatorOf(PACKETS[id]));
        assertNotNull(PlayerAchievementProvider.ACHIEVEMENT_DATA_CAPABILITY);
        // Some registered binding must give 37, LWJGL's key code for K, which the later key K line
        // relies on to open the progress screen.
        assertTrue(ClientRegistry.standinBindings().stream().anyMatch(k -> k.func_151463_i() == 37));
        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("Server-Performance-Cache-Thread")));
        // PartyEventHandler loaded the party data on the overworld's WorldEvent.Load
        assertNotNull(Game.server().func_71218_a(0).func_175693_T().func_75742_a(PartySavedData.class, "RLCraft_Parties"));
        int m = TestGame.mark();
        TestGame.run("console /party list");
        assertTrue(TestGame.printed(m, "console: Only players can use /party."));

        // Login sends the settings (MilestoneConfigSyncPacket) and the ranks (ProgressionMilestoneSyncPacket)
        TestGame.setConfig(dir, "slayer_ascendance-rewards.cfg", "killMilestone", "1234");
        // Checked empty before login, so the size match after login shows that the login packet
        // filled it.
        assertTrue(EventConfigClient.progressionMilestones.isEmpty());
        TestGame.run("login Alice");
        assertNotNull(TestGame.server("Alice"));
        // 1234 reaches the client only if the cfg is read again at login, after the setConfig edit
        // above.
        assertEquals(1234, AchievementConfigClient.killMilestone);
        assertEquals(EventConfig.progressionMilestones.size(), EventConfigClient.progressionMilestones.size());
        assertEquals("rank_rookie", EventConfigClient.progressionMilestones.get(0).id);
        TestGame.run("key K");
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiMobProgressScreen);
        TestGame.run("close");

        m = TestGame.mark();
        TestGame.run("spawn minecraft:zombie health=1");
        // All lines printed since the mark are joined, and group 1 holds the digits of the
        // zombie's entity id, used in the attack lines.
        Matcher zombie = Pattern.compile("as entity (\\d+)").matcher(String.join("\n", TestGame.since(m)));
        assertTrue(zombie.find());
        // Alice's 5 damage kills the zombie of health 1, giving the single kill counted after the
        // restart; the 100 ticks give the server time to send the info read below.
        TestGame.run("attack " + zombie.group(1) + " Alice 5", "attack Alice " + zombie.group(1) + " 5", "tick 100");
        PlayerInfo player = (PlayerInfo) clientStatic("playerInfo");
        ServerInfo server = (ServerInfo) clientStatic("serverInfo");
        assertEquals("Alice", player.getPlayerName());
        assertEquals(Game.player("Alice").func_110143_aJ(), player.getHealth(), 0.001);
        // The client's TPS must be within 0.5 of the server's cached value, and above zero, so an
        // unset zero on both sides cannot pass.
        assertEquals(ServerPerformanceMonitor.getCachedTPS(), server.getTps(), 0.5);
        assertTrue(server.getTps() > 0);

        // Quit to title and reopen: the fresh client player gets the saved kill from MobProgressSyncPacket
        Game.stop();
        // Same folder, so only saved data carries over; the fresh client player has to get its
        // kill count back through the login packets.
        Game.boot(dir);
        TestGame.run("login Alice");
        assertEquals(1, TestGame.client().getTotalKills());
        m = TestGame.mark();
        TestGame.run("console /party list");
        assertTrue(TestGame.printed(m, "Only players can use /party."));
    }

    /**
     * Reads a private static of ClientEventHandler by name; the null target works only because the
     * field is static, and a renamed field throws NoSuchFieldException.
     */
    private static Object clientStatic(String name) throws ReflectiveOperationException {
        Field f = ClientEventHandler.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}
