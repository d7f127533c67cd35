// Stand-in for the protocol library: the base of every packet.
package gg.brivodor.connectionmanager.common.packet;

public interface Packet {
}
