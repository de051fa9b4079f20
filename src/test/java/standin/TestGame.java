/*
 * Wraps the static Game with helpers a test calls in sequence: boot, run typed lines, then read
 * what they printed. Game's log is one shared, growing list and a mark is just its size, so take
 * the mark before run. Afterwards, read the output with since or printed.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.user.rlcraftmod.PlayerStatsUtils;
import com.user.rlcraftmod.capability.IPlayerAchievementData;

import net.minecraft.client.Minecraft;

/** Test helper: drives the stand-in game by typed lines, as a person would. */
public final class TestGame {
    private TestGame() {}

    /** Loads the mod and starts the server on a fresh folder; the first call in a JVM sets the config folder. */
    public static File boot() throws IOException {
        File dir = Files.createTempDirectory("slayer").toFile();
        Game.boot(dir);
        return dir;
    }

    /** Stops the running server and starts a fresh one on the same folder. */
    public static void restart(File dir) {
        // Stop is skipped when no server is running, so this also works after a test has stopped
        // the game itself.
        if (Game.server() != null) Game.stop();
        Game.boot(dir);
    }

    public static void run(String... lines) throws IOException {
        for (String line : lines) Game.run(line);
    }

    /** The lines printed since mark (a previous log size). */
    public static List<String> since(int mark) {
        synchronized (Game.log()) {
            // The copy is made under the log's own lock, since a subList view of a list that is
            // still being appended would break on later use.
            return new java.util.ArrayList<>(Game.log().subList(mark, Game.log().size()));
        }
    }

    public static int mark() { return Game.log().size(); }

    public static boolean printed(int mark, String text) {
        return since(mark).stream().anyMatch(l -> l.contains(text));
    }

    /** Spawns a mob (the `spawn` line's arguments) beside the local player; returns its entity id. */
    public static String spawn(String args) throws IOException {
        int mark = mark();
        run("spawn " + args);
        // Takes the last line starting with spawned and returns the text after its last space, so
        // a line ending in 42 gives 42; get throws when no such line was printed.
        String line = since(mark).stream().filter(l -> l.startsWith("spawned ")).reduce((a, b) -> b).get();
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    /** Sets key=value in one of the mod's .cfg files in config/slayer_ascendance/ (read again on login). */
    public static void setConfig(File dir, String file, String key, String value) throws IOException {
        Path path = new File(dir, "config/slayer_ascendance/" + file).toPath();
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        // Matches a whole line such as I:killMilestone=500, keeps its indent and type letter, and
        // swaps in the value; quoteReplacement keeps $ or \ in the value literal.
        String updated = text.replaceAll("(?m)^(\\s*[IBSD]:" + key + "=).*$", "$1" + java.util.regex.Matcher.quoteReplacement(value));
        // Unchanged text is an error only when key=value is absent too, so setting a key to its
        // current value passes.
        if (updated.equals(text) && !text.contains(key + "=" + value)) throw new IllegalArgumentException("no key " + key);
        Files.write(path, updated.getBytes(StandardCharsets.UTF_8));
    }

    /** The server-side achievement data of a player. */
    public static IPlayerAchievementData server(String name) { return PlayerStatsUtils.getAchievementData(Game.player(name)); }

    /** The local client's own copy of its player's achievement data, fed only by packets. */
    public static IPlayerAchievementData client() { return PlayerStatsUtils.getAchievementData(Minecraft.func_71410_x().field_71439_g); }
}
