// Stand-in for Minecraft's client (host not served here): the level, player, crosshair target,
// game directory and open screen.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public HitResult f_91077_;
    public final File f_91069_;
    public Screen screen;
    public final Font font = new Font();

    public Minecraft(File gameDirectory) {
        f_91069_ = gameDirectory;
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    public void makeCurrent() { instance = this; }

    public void setLevel(ClientLevel level) { f_91073_ = level; }

    public void m_91152_(Screen next) {
        screen = next;
        // Opening a screen always sizes it at 400 by 240, unlike the game, which uses the scaled
        // window size.
        if (next != null) next.init(this, 400, 240);
    }
}
