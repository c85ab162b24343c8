// Stand-in for the Minecraft server: a chat text, read from its JSON by bungeecord-chat.
package net.minecraft.server.v1_16_R3;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

public interface IChatBaseComponent {
    String getString();

    class ChatSerializer {
        public static IChatBaseComponent a(String json) {
            String text = BaseComponent.toPlainText(ComponentSerializer.parse(json));
            return () -> text;
        }
    }
}
