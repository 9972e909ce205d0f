// Stand-in for Minecraft's ClientLevel (host not served here): the level the client shows.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
}
