// Stand-in for the backend's protocol library: chat messages: a channel's history or a new message.
package gg.brivodor.connectionmanager.common.packet.chat;

import com.sparkuniverse.toolbox.chat.model.Message;
import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.List;

public record ServerChatChannelMessagePacket(List<Message> messages) implements Packet {
}
