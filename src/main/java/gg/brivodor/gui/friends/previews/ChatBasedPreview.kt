/*
 * Builds one row of the friends list for a single chat channel: an icon, a title, a one-line
 * preview of the newest message and hover buttons to block, mute, remove or add to a group. Nearly
 * everything shown is driven by BasicState values, so the methods below only set states and the
 * bound texts, colors and labels follow. The init blocks attach and detach buttons as the gui's
 * expanded and group-building states change. afterInitialization then fills the message states,
 * either from the chat manager's cache or by requesting history, and onMessage, onMessageDeleted
 * and updateReadState keep the newest message and the unread flag current.
 */
package gg.brivodor.gui.friends.previews

import com.sparkuniverse.toolbox.chat.enums.ChannelType
import com.sparkuniverse.toolbox.chat.model.Channel
import com.sparkuniverse.toolbox.chat.model.Message
import gg.brivodor.Essential
import gg.brivodor.connectionmanager.common.enums.ProfileStatus
import gg.brivodor.connectionmanager.common.packet.chat.ServerChatChannelMessagePacket
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIImage
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.components.Window
import gg.brivodor.elementa.constraints.AspectConstraint
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.CopyConstraintFloat
import gg.brivodor.elementa.constraints.FillConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.dsl.animate
import gg.brivodor.elementa.dsl.boundTo
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.effect
import gg.brivodor.elementa.dsl.minus
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixel
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.plus
import gg.brivodor.elementa.dsl.provideDelegate
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.elementa.effects.ScissorEffect
import gg.brivodor.elementa.state.BasicState
import gg.brivodor.elementa.utils.invisible
import gg.brivodor.elementa.utils.withAlpha
import gg.brivodor.gui.EssentialPalette
import gg.brivodor.gui.common.and
import gg.brivodor.gui.common.modal.ConfirmationModal
import gg.brivodor.gui.common.not
import gg.brivodor.gui.common.onSetValueAndNow
import gg.brivodor.gui.friends.FriendsGui
import org.commonmark.parser.Parser
import org.commonmark.renderer.text.TextContentRenderer
import gg.brivodor.universal.USound
import gg.brivodor.util.CachedAvatarImage
import gg.brivodor.util.UUIDUtil
import gg.brivodor.util.hasWindow
import gg.brivodor.util.isAnnouncement
import gg.brivodor.util.onLeftClick
import gg.brivodor.util.otherUser
import gg.brivodor.util.updateReadState
import gg.brivodor.vigilance.gui.VigilancePalette
import kotlin.random.Random

/**
 * UI Component drawn for each single person or group chat direct message
 */
class ChatBasedPreview(val gui: FriendsGui, val channel: Channel) : Preview, UIBlock(VigilancePalette.highlight.invisible()) {
    /**
     * Read once at construction from the Essential instance; its chatManager supplies the mute
     * flag, the message cache and history requests used throughout.
     */
    val connectionManager = Essential.getInstance().connectionManager
    val chatManager = connectionManager.chatManager

    /**
     * Only DIRECT_MESSAGE channels take the single-person path. Every other type, announcements
     * included, is handled as a group in init, and setStatus throws for it.
     */
    val isSinglePerson = channel.type == ChannelType.DIRECT_MESSAGE

    /**
     * The code below treats a null value as "not a one-to-one chat": onRemoveButtonClicked leaves
     * the group instead of removing a friend, and showGroupButton stays false.
     */
    val otherUser = channel.otherUser

    /**
     * Holds a placeholder until init sets the channel name or the username lookup completes. The
     * confirmation texts and getTitle read from it, so they follow every change.
     */
    val titleState = BasicState(if (isSinglePerson) "Loading username..." else "Loading group title...")

    /**
     * Only read here: while true, moving the mouse off the row keeps the hover background instead
     * of animating back.
     */
    var active = false

    private enum class LoadingState {
        LOADING,
        READY,
        FAILED
    }

    /**
     * Stays LOADING until afterInitialization either finds cached messages or receives the history
     * reply; the description shows a matching placeholder meanwhile.
     */
    private val loadingState = BasicState(LoadingState.LOADING)
    private val latestMessageState = BasicState<Message?>(null)

    /**
     * Recomputed whenever the loading state or the latest message changes. The message text, or a
     * placeholder when there is none, is parsed as Markdown and rendered to plain text with
     * newlines kept, so formatting marks disappear before the text is cut.
     */
    private val descriptionState = loadingState.zip(latestMessageState).map { (loadingState, message) ->
        ((message?.contents ?: when (loadingState) {
            LoadingState.LOADING -> "Loading messages..."
            LoadingState.FAILED -> "Failed to load " + if (channel.isAnnouncement()) "announcements" else "messages"
            LoadingState.READY -> if (channel.isAnnouncement()) "There are no announcements" else "Click to send a message!"
        }).let {
            val nodes = Parser.builder().build().parse(it)
            val renderer = TextContentRenderer.Builder().stripNewlines(false).build()
            renderer.render(nodes)
        }).split("\n")[0].let {
            if (it.length > 32) it.substring(0, 32) + "..." else it
        }
    }

    private val onlineColorState = BasicState(VigilancePalette.brightText)
    /**
     * Starts from the chat manager's stored flag. onBlockButtonClicked toggles it locally for
     * groups and updateInfo refreshes it from a channel update.
     */
    private val mutedState = BasicState(chatManager.isMuted(channel))

    /**
     * Set to true as soon as any message is unread; updateReadState is the only path below that
     * sets it back to false.
     */
    val hasUnreadState = BasicState(false)

    /**
     * Unread rows get a half-transparent highlight; read rows are fully transparent.
     */
    val backgroundColorState = hasUnreadState.map {
        if (it) VigilancePalette.highlight.withAlpha(0.5f) else VigilancePalette.highlight.invisible()
    }

    val backgroundColorHoverState = hasUnreadState.map {
        VigilancePalette.highlight
    }

    /**
     * Direct messages always show "Block", while groups show "Mute" or "Unmute", derived from
     * mutedState.
     */
    private val blockState: BasicState<String> = if (isSinglePerson) {
        BasicState("Block")
    } else {
        mutedState.map { if (it) "Unmute" else "Mute" }
    }

    val blockStateBurgerMenu: BasicState<String> = if (isSinglePerson) {
        BasicState("Block")
    } else {
        mutedState.map { if (it) "Unmute" else "Mute" }
    }

    private val confirmBlockText = titleState.map { "Block $it?" }

    private val confirmRemoveText = titleState.map {
        if (isSinglePerson) {
            "Remove $it as your friend?"
        } else {
            "Are you sure you want to leave this group?"
        }
    }

    /**
     * Leaves a 10 pixel margin on each side of the row, and the scissor effect clips the avatar
     * and texts to this area.
     */
    val contentContainer: UIBlock by UIBlock(VigilancePalette.highlight.invisible()).constrain {
        x = 10.pixels
        width = FillConstraint() - 20.pixels
        height = 100.percent
    } effect ScissorEffect() childOf this

    private val imageContainer: UIContainer by UIContainer().constrain {
        x = 7.5.pixels
        y = CenterConstraint()
        width = 24.pixels
        height = AspectConstraint()
    } childOf contentContainer

    /**
     * Not attached here: init adds it to imageContainer only for direct messages.
     */
    private val onlineStatusOutline: UIBlock by UIBlock(VigilancePalette.background).constrain {
        // constrain the status ball to the bottom right corner of the image
        x = (-1).pixels(alignOpposite = true)
        y = (-1).pixels(alignOpposite = true)
        width = 5.pixels
        height = 5.pixels
    }

    /**
     * The 3 pixel dot sits 1 pixel inside the 5 pixel outline, leaving a 1 pixel border on every
     * side, and recolors through onlineColorState.
     */
    private val onlineStatus: UIBlock by UIBlock(onlineColorState).constrain {
        x = 1.pixel
        y = 1.pixel
        width = 3.pixels
        height = 3.pixels
    } childOf onlineStatusOutline

    private val titleText: UIText by UIText().bindText(titleState).constrain {
        x = SiblingConstraint(7.5f)
        y = 7.5.pixels
    } childOf contentContainer

    /**
     * Its x is bound to imageContainer instead of the preceding titleText, so the description
     * starts beside the avatar under the title, 7.5 pixels above the bottom edge.
     */
    private val descriptionContainer = UIContainer().constrain {
        x = SiblingConstraint(padding = 7.5f) boundTo imageContainer
        y = 7.5.pixels(alignOpposite = true)
        width = 100.percent - 51.pixel
        height = ChildBasedSizeConstraint() + 2.pixels
    } childOf contentContainer

    /**
     * Copies descriptionContainer but extends 1 pixel above and 1 below, 2 pixels taller in total,
     * so text that reaches slightly past the container is not cut at its edges.
     */
    private val descriptionScissorBox = UIContainer().constrain {
        x = CopyConstraintFloat() to descriptionContainer
        y = (CopyConstraintFloat() to descriptionContainer) - 1.pixel
        width = CopyConstraintFloat() to descriptionContainer
        height = (CopyConstraintFloat() to descriptionContainer) + 2.pixels
    } childOf contentContainer

    /**
     * Must stay below the descriptionScissorBox declaration: Kotlin runs initializers in
     * declaration order, and the box would not yet be assigned if this block ran earlier.
     */
    init {
        this.descriptionContainer.effect(ScissorEffect(this.descriptionScissorBox))
    }

    private val descriptionText: UIText by UIText().bindText(descriptionState).constrain {
        this.color = VigilancePalette.darkText.toConstraint()
    } childOf descriptionContainer

    /**
     * Sits to the right of the content area with its width taken from its children, which init
     * attaches and detaches as button visibility changes.
     */
    private val buttonContainer: UIContainer by UIContainer().constrain {
        x = SiblingConstraint()
        y = CenterConstraint()
        width = ChildBasedSizeConstraint()
        height = 100.percent
    } childOf this

    /**
     * Not attached here; the showDefaultButtons listener in init adds and removes it.
     */
    private val blockButton: UIComponent by UIBlock(VigilancePalette.warning.invisible()).constrain {
        width = 44.pixels
        height = 100.percent
    }.onLeftClick {
        USound.playButtonPress()
        onBlockButtonClicked()
    }

    private val blockText: UIText by UIText().bindText(blockState).constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        this.color = VigilancePalette.darkText.toConstraint()
    } childOf blockButton

    /**
     * Width is the icon's 16 pixels plus 10, so 26 pixels wide.
     */
    private val removeButton: UIComponent by UIBlock(VigilancePalette.warning.invisible()).constrain {
        x = SiblingConstraint()
        this.width = ChildBasedSizeConstraint() + 10.pixels
        height = 100.percent
    }.onLeftClick {
        USound.playButtonPress()
        onRemoveButtonClicked()
    }

    private val removeIcon: UIImage by EssentialPalette.CANCEL_16X.create().constrain {
        this.width = 16.pixels
        this.height = 16.pixels
        this.x = CenterConstraint() - 0.5.pixel
        this.y = CenterConstraint()
        this.color = VigilancePalette.darkText.toConstraint()
    } childOf removeButton

    /**
     * Attached only while showGroupButton is true; it holds either the plus icon or the checkmark,
     * swapped by the addedUsers listeners.
     */
    private val groupButton: UIBlock by UIBlock(VigilancePalette.highlight.invisible()).constrain {
        x = SiblingConstraint()
        y = CenterConstraint()
        width = 26.pixels
        height = 100.percent
    }
    private val addToGroupButton: UIImage by EssentialPalette.PLUS_16X.create().constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        width = 16.pixels
        height = 16.pixels
        color = VigilancePalette.darkText.toConstraint()
    } childOf groupButton

    private val removeFromGroupButton: UIImage by EssentialPalette.CHECKMARK_8X6.create().constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        width = 8.pixels
        height = 6.pixels
        color = VigilancePalette.accent.toConstraint()
    }

    /**
     * The row is stacked below its previous sibling at a fixed 40 pixel height.
     */
    init {
        this.constrain {
            y = SiblingConstraint()
            width = 100.percent
            height = 40.pixels
        }

        this.onLeftClick { }

        // The block and remove buttons appear only while the friends gui is expanded and no group
        // is being built.
        val showDefaultButtons = gui.isExpanded and !gui.isAddingToGroup

        // True only while a group is being built, for a direct chat whose other user is not
        // already a member of that group.
        val showGroupButton = gui.addingToGroup.map { addingToGroup ->
            addingToGroup != null && otherUser != null && !addingToGroup.members.contains(otherUser)
        }

        // While a group is being built, clicks on the row play the sound but do not open the chat.
        this.contentContainer.onLeftClick {
            USound.playButtonPress()
            if (gui.addingToGroup.get() == null) {
                gui.openMessageScreen(this@ChatBasedPreview)
            }
        }

        // onSetValueAndNow runs once immediately with the current value, so the buttons match the
        // gui state from the start. Announcements never get the remove button.
        showDefaultButtons.onSetValueAndNow {
            if (it) {
                this.buttonContainer.addChild(this.blockButton)
                if (!channel.isAnnouncement()) {
                    this.buttonContainer.addChild(this.removeButton)
                }
            } else {
                this.buttonContainer.removeChild(this.blockButton)
                if (!channel.isAnnouncement()) {
                    this.buttonContainer.removeChild(this.removeButton)
                }
            }
        }

        showGroupButton.onSetValueAndNow {
            if (it) {
                this.buttonContainer.addChild(groupButton)
            } else {
                this.buttonContainer.removeChild(groupButton)
            }
        }

        // Also fires for users already in the list, so a row built after its user was picked shows
        // the checkmark at once.
        gui.addedUsers.onElementAddedOrPresent {
            if (it == otherUser) {
                groupButton.removeChild(addToGroupButton)
                removeFromGroupButton childOf groupButton
            }
        }.onElementRemoved {
            if (it == otherUser) {
                groupButton.removeChild(removeFromGroupButton)
                addToGroupButton childOf groupButton
            }
        }

        groupButton.onMouseEnter {
            groupButton.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.highlight.toConstraint())
            }

            addToGroupButton.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.midText.toConstraint())
            }
        }.onMouseLeave {
            groupButton.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.highlight.invisible().toConstraint())
            }

            addToGroupButton.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.darkText.toConstraint())
            }
        }.onLeftClick {
            USound.playButtonPress()
            // The non-null assertion relies on the button being shown only when otherUser is not
            // null.
            if (gui.addedUsers.contains(otherUser!!)) {
                gui.addedUsers.remove(otherUser)
            } else {
                gui.addedUsers.add(otherUser)
            }

            // Resets the plus icon to its idle color, since the icon swap can leave it in the
            // hover color.
            addToGroupButton.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.darkText.toConstraint())
            }
        }

        // Sets the background directly, without animation, picking the hover color when hovered;
        // it is skipped while the row is not in a window.
        hasUnreadState.onSetValue {
            if (contentContainer.hasWindow) {
                if (contentContainer.isHovered()) {
                    contentContainer.setColor(backgroundColorHoverState.get())
                } else {
                    contentContainer.setColor(backgroundColorState.get())
                }
            }
        }

        contentContainer.onMouseEnter {
            contentContainer.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, backgroundColorHoverState.get().toConstraint())
            }
        }.onMouseLeave {
            if (!active) {
                contentContainer.animate {
                    setColorAnimation(Animations.OUT_EXP, 0.5f, backgroundColorState.get().toConstraint())
                }
            }
        }

        blockButton.onMouseEnter {
            blockButton.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.warning.withAlpha(0.7f).toConstraint())
            }

            blockText.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.brightText.toConstraint())
            }
        }.onMouseLeave {
            blockButton.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.warning.invisible().toConstraint())
            }

            blockText.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.darkText.toConstraint())
            }
        }

        this.removeButton.onMouseEnter {
            removeButton.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.warning.withAlpha(0.7f).toConstraint())
            }

            removeIcon.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.brightText.toConstraint())
            }
        }.onMouseLeave {
            removeButton.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.warning.invisible().toConstraint())
            }

            removeIcon.animate {
                setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.darkText.toConstraint())
            }
        }

        // Direct messages show the other user's avatar and status dot, and their name replaces the
        // placeholder once the lookup completes.
        if (isSinglePerson) {
            // Render users head as their icon
            CachedAvatarImage.ofUUID(otherUser!!).constrain {
                width = 100.percent
                height = 100.percent
            } childOf imageContainer

            // Only the initial status comes from the profile manager; later changes arrive through
            // setStatus.
            val status = connectionManager.profileManager.getStatus(this.otherUser)
            this.onlineColorState.set(getColor(status))
            onlineStatusOutline childOf imageContainer
            UUIDUtil.getName(this.otherUser).thenAccept { this.titleState.set(it) }
        } else {
            if (channel.isAnnouncement()) {
                UIImage.ofResourceCached("/assets/essential/textures/announcement_icon.png").constrain {
                    width = 100.percent
                    height = 100.percent
                } childOf imageContainer
            } else {
                // Render one of the four possible profile pictures in the ui.
                val number = groupIcons.random(Random(channel.id))
                UIImage.ofResourceCached("/assets/essential/textures/friends/group_$number.png").constrain {
                    width = 100.percent
                    height = 100.percent
                } childOf imageContainer
            }

            // This will change dynamically as we receive group updates
            this.titleState.set(channel.name)
        }
    }

    /**
     * Blocking a user asks for confirmation in a modal attached to the row's window. Muting or
     * unmuting a group applies at once, with the local state set first so the label flips before
     * the chat manager is updated.
     */
    fun onBlockButtonClicked() {
        if (isSinglePerson) {
            // return@let skips the block call when there is no other user.
            val confirmBlock = ConfirmationModal(onConfirm = {
                connectionManager.relationshipManager.let { relationshipManager ->
                    relationshipManager.block(otherUser ?: return@let)
                }
            }).bindConfirmationText(this.confirmBlockText).childOf(Window.of(this))
            confirmBlock.fadeIn()
        } else {
            // Toggle muted state
            val wantMuted = !mutedState.get()
            mutedState.set(wantMuted)
            chatManager.updateMutedState(channel, wantMuted)
        }
    }

    /**
     * The modal's confirm action removes the friend for direct chats; for groups it deletes the
     * group from the gui first, then asks the chat manager to remove the client's own UUID from
     * the channel.
     */
    fun onRemoveButtonClicked() {
        val confirmRemoveModal = ConfirmationModal(cancelButtonText = "Abort", onConfirm = {
            if (otherUser != null) {
                connectionManager.relationshipManager.removeFriend(otherUser)
            } else {
                // Remove group from gui
                gui.deleteGroup(channel.id)
                // Tell the ChatManager that we are leaving the group
                chatManager.removePlayerFromChannel(channel.id, UUIDUtil.getClientUUID())
            }
        }).bindConfirmationText(this.confirmRemoveText).childOf(Window.of(this))

        confirmRemoveModal.fadeIn()
    }

    /**
     * Announcements merge the cached messages of every announcement channel into one list, or
     * return null while one of them has nothing cached. For other channels this returns null when
     * nothing is cached for the channel id.
     */
    private fun getMessages(): Collection<Message>? = if (channel.isAnnouncement()) {
        // The return null inside buildList is a non-local return from getMessages, so the
        // partially built list is discarded.
        buildList<Message> {
            chatManager.getAnnouncementChannelIds().forEach { id ->
                addAll((chatManager.getMessages(id) ?: return null).values)
            }
        }
    } else {
        chatManager.getMessages(channel.id)?.values
    }

    /**
     * Cached messages are replayed through onMessage, which leaves the newest one as the
     * description, before loading is marked READY and the unread flag is recomputed. Otherwise
     * history is requested and nothing else changes until the reply arrives.
     */
    override fun afterInitialization() {
        val messages = getMessages()

        if (messages == null) {
            // Becomes READY only if the reply is a ServerChatChannelMessagePacket. An empty reply
            // or any other packet marks loading as FAILED.
            // The answer comes on the network thread: the state is set on the render thread.
            chatManager.retrieveRecentMessageHistory(channel.id) { Window.enqueueRenderOperation {
                if (it.orElse(null) is ServerChatChannelMessagePacket) {
                    loadingState.set(LoadingState.READY)
                } else {
                    loadingState.set(LoadingState.FAILED)
                }
            } }

            // For announcements, the other announcement channels are fetched as well with empty
            // callbacks, since getMessages merges all of them; only this channel's reply changes
            // the loading state.
            if (channel.isAnnouncement()) {
                for (id in chatManager.getAnnouncementChannelIds()) {
                    if (id != channel.id) {
                        chatManager.retrieveRecentMessageHistory(id) { }
                    }
                }
            }
        } else {
            messages.forEach { this.onMessage(it) }
            loadingState.set(LoadingState.READY)
            updateReadState()
        }
    }

    /**
     * Does nothing while the cache is missing. Example: messages with read flags true, false, true
     * set the flag to true at the second message and stop; three read messages set it to false.
     */
    fun updateReadState() {
        val messages = getMessages() ?: return
        for (message in messages) {
            if (!message.isRead) {
                hasUnreadState.set(true)
                return
            }
        }

        hasUnreadState.set(false)
    }

    override fun getTitle(): String {
        return titleState.get()
    }

    /**
     * Only users should have an online status, groups should not.
     */
    fun setStatus(status: ProfileStatus) {
        if (!isSinglePerson) {
            throw IllegalStateException("Cannot set online status of a group chat preview")
        }

        // Online maps to the palette's online color and offline to the warning color, through
        // getColor.
        this.onlineColorState.set(getColor(status))
    }

    /**
     * Keeps whichever message has the higher id, so arrival order does not matter: with id 5
     * already shown, message 3 leaves 5 in place, while message 7 replaces it.
     */
    fun onMessage(message: Message) {
        latestMessageState.set { latest ->
            if (latest == null || latest.id < message.id) message else latest
        }

        // A message for the chat currently open in the gui is marked read at once. Any other
        // unread message sets the flag; this method never clears it.
        if (gui.currentMessageView?.preview?.channel?.id == message.channelId) {
            message.updateReadState(true)
        } else if (!message.isRead) {
            hasUnreadState.set(true)
        }
    }

    fun onMessageDeleted(message: Message) {
        val currentMessage = latestMessageState.get()

        // The latest message is recomputed only when the deleted one was the message shown.
        // maxByOrNull returns null for an empty collection, and a missing cache also gives null,
        // so the description falls back to its placeholder.
        if (currentMessage?.id == message.id) {
            val messages = getMessages()
            latestMessageState.set(messages?.maxByOrNull { it.id })
        }

        updateReadState()
    }

    /**
     * Update the title and muted state from the given channel
     */
    fun updateInfo(channel: Channel) {
        // The parameter shadows the channel property, which stays the channel given at
        // construction; only the name and the mute flag are taken from the update.
        titleState.set(channel.name)
        mutedState.set(chatManager.isMuted(channel))
    }

    private fun getColor(status: ProfileStatus) = when (status) {
        ProfileStatus.ONLINE -> EssentialPalette.ONLINE
        ProfileStatus.OFFLINE -> VigilancePalette.warning
    }

    companion object {
        /**
         * Each entry becomes part of a texture path of the form group_<name>.png in init.
         */
        val groupIcons = listOf("blue", "purple", "red", "yellow")
    }
}
