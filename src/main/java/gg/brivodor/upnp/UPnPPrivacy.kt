/*
 * Privacy choice of a UPnPSession, sent by constant name.
 */
package gg.brivodor.upnp

enum class UPnPPrivacy {
    FRIENDS,
    INVITE_ONLY
}
