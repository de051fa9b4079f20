// The stand-in game's start: `Main <game dir>` loads the mod, starts the integrated server on the game
// folder, then reads one action a line from standard input (see the README) until `stop` or the end.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        Game.boot(new File(args.length > 0 ? args[0] : "game"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                Game.run(line);
            } catch (RuntimeException e) {
                Game.out("error: " + e);
            }
            if (Game.server() == null) break;
        }
        if (Game.server() != null) Game.stop();
        System.exit(0);
    }
}
