// Stand-in for Minecraft's Font (renderer not rebuilt here): nothing to measure.
package net.minecraft.client.gui;

public class Font {
}
