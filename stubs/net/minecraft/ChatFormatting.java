// Stand-in for Minecraft's ChatFormatting (host not served here): styles, not shown by the host.
package net.minecraft;

public enum ChatFormatting { GOLD, BOLD, YELLOW, GRAY }
