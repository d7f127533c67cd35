// Stand-in for the backend's protocol library: the base of every packet sent to or from the backend.
package gg.brivodor.connectionmanager.common.packet;

public interface Packet {
}
