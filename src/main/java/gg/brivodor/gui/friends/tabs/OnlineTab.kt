package gg.brivodor.gui.friends.tabs

import com.sparkuniverse.toolbox.chat.model.Channel
import gg.brivodor.connectionmanager.common.enums.ProfileStatus
import gg.brivodor.gui.friends.FriendsGui
import gg.brivodor.gui.friends.Tabs
import gg.brivodor.util.otherUser

/** Online: the direct messages of the friends who are online now. */
class OnlineTab(gui: FriendsGui) : AllTab(gui, Tabs.Tab.ONLINE, "No friends online") {
    override fun shows(channel: Channel): Boolean {
        val user = channel.otherUser ?: return false // direct messages only
        return super.shows(channel) && connectionManager.profileManager.getStatus(user) == ProfileStatus.ONLINE
    }
}
