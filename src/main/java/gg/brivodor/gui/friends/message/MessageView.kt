/*
 * Shows one chat channel as a header, an optional send field and a scrolling message list. Each
 * frame, draw re-reads the channel's messages and rebuilds the list only when the set of ids
 * changes. It marks newly shown messages read and brings the preview row's unread state back in
 * line. A sent message is not added here; it appears once channelMessages returns it.
 */
package gg.brivodor.gui.friends.message

import com.sparkuniverse.toolbox.chat.enums.ChannelType
import gg.brivodor.elementa.components.ScrollComponent
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.components.UIWrappedText
import gg.brivodor.elementa.components.Window
import gg.brivodor.elementa.components.input.UITextInput
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.FillConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.*
import gg.brivodor.gui.common.StyledButton
import gg.brivodor.gui.friends.channelMessages
import gg.brivodor.gui.friends.previews.ChatBasedPreview
import gg.brivodor.util.UUIDUtil
import gg.brivodor.util.isAnnouncement
import gg.brivodor.util.updateReadState
import gg.brivodor.vigilance.gui.VigilancePalette

/**
 * The chat of [preview]'s channel: its title, for a group a button that manages the members, an
 * input that sends a message (not for announcements), and the messages, newest first, read as shown.
 */
class MessageView(val preview: ChatBasedPreview) : UIContainer() {
    private val channel = preview.channel
    private val chatManager = preview.chatManager
    /**
     * Ids of the messages currently built into the list, newest first; null until the first draw,
     * so that first frame always builds the list.
     */
    private var shownIds: List<Long>? = null

    private val header by UIContainer().constrain {
        width = 100.percent
        height = 30.pixels
    } childOf this

    private val input = UITextInput("Send a message").constrain {
        x = 10.pixels
        y = SiblingConstraint(5f)
        width = 100.percent - 20.pixels
        height = 10.pixels
    }.onActivate { send(it) }

    private val messageList = ScrollComponent("No messages yet").constrain {
        x = 10.pixels
        y = SiblingConstraint(10f)
        width = 100.percent - 20.pixels
        height = FillConstraint() - 10.pixels
    }

    init {
        constrain {
            width = 100.percent
            height = 100.percent
        }
        UIText().bindText(preview.titleState).constrain {
            x = 10.pixels
            y = CenterConstraint()
            color = VigilancePalette.brightText.toConstraint()
        } childOf header
        if (channel.type != ChannelType.DIRECT_MESSAGE && !channel.isAnnouncement()) {
            // Opens the modal over the whole window with the chat manager's current copy of the
            // channel, falling back to the one this view was built with when the manager has none.
            StyledButton(2, "Members", onClick = {
                ManageUsersModal(chatManager.getChannel(channel.id) ?: channel).childOf(Window.of(this)).fadeIn()
            }).constrain {
                x = 10.pixels(alignOpposite = true)
                y = CenterConstraint()
                width = 60.pixels
                height = 20.pixels
            } childOf header
        }
        // The input must join before the message list, because the list's SiblingConstraint places
        // it under the preceding sibling and FillConstraint gives it the height that is left.
        if (!channel.isAnnouncement()) input childOf this
        messageList childOf this
    }

    private fun send(text: String) {
        // Blank or whitespace-only text is dropped and left in the field; otherwise the field is
        // cleared right after the send call.
        if (text.isBlank()) return
        chatManager.sendMessage(channel.id, text)
        input.setText("")
    }

    /** Rebuilds the list whenever the channel's messages change, marking the shown ones read. */
    override fun draw() {
        val messages = channelMessages(channel).sortedByDescending { it.id }
        val ids = messages.map { it.id }
        // Messages are sorted by id first, so only added or removed messages trigger a rebuild;
        // changed read flags on the same ids do not.
        if (ids != shownIds) {
            shownIds = ids
            messageList.clearChildren()
            for (message in messages) {
                // Only unread messages get a read update, so a rebuild does not resend marks for
                // messages already read.
                if (!message.isRead) message.updateReadState(true)
                val line = UIWrappedText(message.contents, shadow = false).constrain {
                    y = SiblingConstraint(4f)
                    width = 100.percent
                    color = VigilancePalette.midText.toConstraint()
                } childOf messageList
                // The line first shows the bare contents and gets the sender's name prefixed when
                // the lookup completes, so "hi" becomes "<name>: hi".
                UUIDUtil.getName(message.sender).thenAccept { line.setText("$it: ${message.contents}") }
            }
        }
        // The read marks land when the backend answers; the row's tint follows them.
        if (messages.any { !it.isRead } != preview.hasUnreadState.get()) preview.updateReadState()
        super.draw()
    }
}
