// Stand-in for Minecraft's CommandSourceStack (host not served here): who runs a command.
package net.minecraft.commands;

public class CommandSourceStack {
}
