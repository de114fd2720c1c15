// Stand-in for the host (Minecraft): only what the mod calls, no game behind it.
package net.minecraft;

public enum ChatFormatting {
    GREEN, RED, BOLD, YELLOW, GOLD, GRAY
}
