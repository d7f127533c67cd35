// Stand-in for the protocol library: a user's online status.
package gg.brivodor.connectionmanager.common.enums;

public enum ProfileStatus {
    ONLINE, OFFLINE
}
