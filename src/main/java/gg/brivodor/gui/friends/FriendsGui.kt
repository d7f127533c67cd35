package gg.brivodor.gui.friends

import com.sparkuniverse.toolbox.chat.enums.ChannelType
import com.sparkuniverse.toolbox.chat.model.Channel
import com.sparkuniverse.toolbox.chat.model.Message
import gg.brivodor.Essential
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.WindowScreen
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.components.input.UITextInput
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.FillConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.*
import gg.brivodor.elementa.effects.ScissorEffect
import gg.brivodor.elementa.state.BasicState
import gg.brivodor.elementa.state.State
import gg.brivodor.gui.common.ObservableList
import gg.brivodor.gui.common.StyledButton
import gg.brivodor.gui.friends.message.MessageView
import gg.brivodor.gui.friends.previews.ChatBasedPreview
import gg.brivodor.gui.friends.titlebar.TitleBar
import gg.brivodor.gui.notification.Notifications
import gg.brivodor.util.UUIDUtil
import gg.brivodor.util.isAnnouncement
import gg.brivodor.vigilance.gui.VigilancePalette
import java.util.UUID

/** The messages known for [channel]; for an announcement channel, those of every announcement channel. */
internal fun channelMessages(channel: Channel): List<Message> {
    val chatManager = Essential.getInstance().connectionManager.chatManager
    val ids = if (channel.isAnnouncement()) chatManager.getAnnouncementChannelIds().toList() else listOf(channel.id)
    return ids.flatMap { chatManager.getMessages(it)?.values ?: emptyList() }
}

/**
 * The friends screen: the title bar and tabs on the left; while contracted, the open chat or the
 * new-group panel on the right. Expanding gives the lists the whole width.
 */
class FriendsGui : WindowScreen() {
    private val chatManager get() = Essential.getInstance().connectionManager.chatManager

    /** The search text, null when not searching. */
    val search = BasicState<String?>(null)

    /** Whether the lists take the whole width, with the Pending and Blocked tabs and the rows' buttons. */
    val isExpanded = BasicState(false)

    /** The group being built while friends are picked for it, null otherwise. */
    val addingToGroup = BasicState<Channel?>(null)
    val isAddingToGroup: State<Boolean> = addingToGroup.map { it != null }

    /** The friends picked for the group being built. */
    val addedUsers = ObservableList<UUID>()

    var currentMessageView: MessageView? = null
        private set

    private var sideContent: UIComponent? = null

    private val background by UIBlock(VigilancePalette.getBackground()).constrain {
        width = 100.percent
        height = 100.percent
    } childOf window

    private val lists by UIContainer().constrain {
        width = 100.percent
        height = 100.percent
    } effect ScissorEffect() childOf background

    private val titleBar by TitleBar(this).constrain {
        width = 100.percent
        height = 30.pixels
    } childOf lists

    val tabs by Tabs(this).constrain {
        y = SiblingConstraint()
        height = FillConstraint()
    } childOf lists

    private val divider = UIBlock(VigilancePalette.darkDivider.darker()).constrain {
        x = SiblingConstraint()
        width = 1.pixel
        height = 100.percent
    }

    private val side = UIContainer().constrain {
        x = SiblingConstraint()
        width = FillConstraint()
        height = 100.percent
    } effect ScissorEffect()

    private val hint = UIText("Pick a chat to see its messages").constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        color = VigilancePalette.darkText.toConstraint()
    }

    init {
        isExpanded.onSetValue { expanded ->
            lists.constrain { width = if (expanded) 100.percent else 45.percent }
            if (expanded) {
                background.removeChild(divider)
                background.removeChild(side)
            } else {
                divider childOf background
                side childOf background
            }
        }
        showSide(hint)
        // Lays out everything built above for the contracted state.
        isExpanded.set(false)
    }

    private fun showSide(component: UIComponent) {
        sideContent?.let { side.removeChild(it) }
        currentMessageView?.preview?.let { it.active = false; it.contentContainer.setColor(it.backgroundColorState.get()) }
        currentMessageView = null
        sideContent = component childOf side
    }

    /** Opens the chat of [preview] beside the lists, contracting them if they were expanded. */
    fun openMessageScreen(preview: ChatBasedPreview) {
        val view = MessageView(preview)
        showSide(view)
        currentMessageView = view
        preview.active = true
        isExpanded.set(false)
    }

    /** Starts a new group: the + buttons appear on friends' rows, and the side panel names and creates it. */
    fun createGroup() {
        if (addingToGroup.get() != null) return
        addingToGroup.set(Channel(0L, ChannelType.GROUP_DIRECT_MESSAGE, "", setOf(UUIDUtil.getClientUUID())))
        isExpanded.set(false)
        showSide(NewGroupPanel())
    }

    private fun endGroup() {
        addedUsers.toList().forEach { addedUsers.remove(it) }
        addingToGroup.set(null)
        showSide(hint)
    }

    /** Removes the group's rows (and closes its chat if open). */
    fun deleteGroup(channelId: Long) {
        tabs.allTab.get(channelId)?.let { tabs.allTab.remove(it) }
        if (currentMessageView?.preview?.channel?.id == channelId) showSide(hint)
    }

    private inner class NewGroupPanel : UIContainer() {
        private val nameInput = UITextInput("Group name")

        init {
            constrain {
                width = 100.percent
                height = 100.percent
            }
            UIText("New Group").constrain {
                x = 10.pixels
                y = 10.pixels
                color = VigilancePalette.brightText.toConstraint()
            } childOf this
            UIText("Pick friends with +, then name it.").constrain {
                x = 10.pixels
                y = SiblingConstraint(8f)
                color = VigilancePalette.darkText.toConstraint()
            } childOf this
            nameInput.constrain {
                x = 10.pixels
                y = SiblingConstraint(12f)
                width = 100.percent - 20.pixels
                height = 10.pixels
            }.onActivate { create() } childOf this
            val buttons = UIContainer().constrain {
                y = SiblingConstraint(12f)
                width = 100.percent
                height = 20.pixels
            } childOf this
            StyledButton(2, "Create", onClick = { create() }).constrain {
                x = 10.pixels
                width = 60.pixels
                height = 100.percent
            } childOf buttons
            StyledButton(1, "Cancel", onClick = { endGroup() }).constrain {
                x = SiblingConstraint(10f)
                width = 60.pixels
                height = 100.percent
            } childOf buttons
        }

        private fun create() {
            val members = addedUsers.toSet()
            if (members.isEmpty()) {
                Notifications.push("Error creating group", "Pick at least one friend")
                return
            }
            chatManager.createGroup(members, nameInput.getText().ifBlank { "New Group" })
            endGroup()
        }
    }
}
