/*
 * Lifecycle states of the local session that SPSManager tracks.
 */
package gg.brivodor.network.connectionmanager.sps

enum class SPSState {
    CLOSED,
    OPENING,
    ACTIVE
}
