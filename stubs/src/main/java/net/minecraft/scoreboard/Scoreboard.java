// Stand-in for Minecraft 1.12.2's Scoreboard: every world has one.
package net.minecraft.scoreboard;

public class Scoreboard {
}
