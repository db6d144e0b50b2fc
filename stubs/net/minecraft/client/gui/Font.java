// Stand-in for Minecraft's Font: handed to widgets and text, draws nothing.
package net.minecraft.client.gui;

public class Font {
}
