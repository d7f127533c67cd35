package gg.brivodor.network.connectionmanager.sps

/** The state of the world the player hosts. */
enum class SPSState {
    CLOSED,
    OPENING,
    ACTIVE
}
