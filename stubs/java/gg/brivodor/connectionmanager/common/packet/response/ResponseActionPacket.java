// Stand-in for the protocol library: done, or refused with a reason.
package gg.brivodor.connectionmanager.common.packet.response;

import gg.brivodor.connectionmanager.common.packet.Packet;

public record ResponseActionPacket(boolean success, String errorMessage) implements Packet {
}
