// Stand-in for the protocol library: chat messages (history or a new one).
package gg.brivodor.connectionmanager.common.packet.chat;

import com.sparkuniverse.toolbox.chat.model.Message;
import gg.brivodor.connectionmanager.common.packet.Packet;
import java.util.List;

public record ServerChatChannelMessagePacket(List<Message> messages) implements Packet {
}
