// Stand-in for Minecraft 1.12.2's StatisticsManagerServer: a player's statistics on the server.
package net.minecraft.stats;

public class StatisticsManagerServer extends StatisticsManager {
}
