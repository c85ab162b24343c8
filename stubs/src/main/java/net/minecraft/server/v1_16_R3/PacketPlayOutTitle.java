// Stand-in for the Minecraft server: the packet that shows a text in a player's action bar.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutTitle {
    final IChatBaseComponent component;

    /**
     * The action and fade times are dropped; the real packet keeps them.
     */
    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent component, int fadeIn, int stay, int fadeOut) {
        this.component = component;
    }

    public enum EnumTitleAction {
        ACTIONBAR
    }
}
