/*
 * Shows the friends screen's title bar, switching between a default bar and three text-entry bars
 * for adding a friend, searching friends and blocking a player. Icon clicks on the default bar
 * call back into TitleBar, which slides the matching bar into view through showBar. Each input bar
 * passes what the user submits or types to handlers set in the init block. Those handlers resolve
 * the username asynchronously, check it against the relationship manager and then update the gui's
 * tabs and search state or push an error notification.
 */
package gg.brivodor.gui.friends.titlebar

import gg.brivodor.Essential
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.components.input.UITextInput
import gg.brivodor.elementa.constraints.AspectConstraint
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.basicWidthConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.minus
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.provideDelegate
import gg.brivodor.elementa.effects.ScissorEffect
import gg.brivodor.elementa.transitions.SlideToTransition
import gg.brivodor.gui.EssentialPalette
import gg.brivodor.gui.friends.BurgerMenu
import gg.brivodor.gui.friends.FriendsGui
import gg.brivodor.gui.notification.Notifications
import gg.brivodor.network.connectionmanager.relationship.FriendRequestState
import gg.brivodor.util.UUIDUtil
import gg.brivodor.util.executor
import net.minecraft.client.Minecraft

class TitleBar(private val gui: FriendsGui) : UIContainer() {

    private val standardBar by StandardTitleBar()
    private val addFriendBar by InputTitleBar(EssentialPalette.PLUS_16X, 16, 16)
    private val searchFriendsBar by InputTitleBar(EssentialPalette.SEARCH_16X, 16, 16)
    private val blockPlayerBar by InputTitleBar(EssentialPalette.CANCEL_16X, 16, 16)

    /**
     * Starts as the standard bar, attached as a child here; showBar reassigns it only when a slide
     * transition finishes.
     */
    private var displayedBar: Bar by standardBar childOf this

    init {
        // Clips children to this container, so a bar sliding in or out is hidden outside the title
        // bar's area.
        enableEffect(ScissorEffect())
        // Every StandardTitleBar callback is lateinit, so all six must be set before any icon is
        // clicked, or the click throws.
        standardBar.onClickNewFriend { showAddFriendBar() }
            .onClickNewGroup { gui.createGroup() }
            .onClickBlockPlayer { showBlockPlayerBar() }
            .onClickSearch { showSearchFriendsBar() }
            .onClickExpand { gui.isExpanded.set(true) }
            .onClickContract { gui.isExpanded.set(false) }

        // The username is resolved to a UUID asynchronously; the checks below run in order and
        // only the first match fires, so a friend request is sent only when none of them match.
        addFriendBar.onActivate { username ->
            UUIDUtil.getUUID(username).thenAccept { uuid ->
                Essential.debug.debug(uuid)
                with(Essential.getInstance().connectionManager.relationshipManager) {
                    when {
                        outgoingFriendRequests.containsKey(uuid) -> {
                            Notifications.push("Error adding friend", "You have already send a request to $username")
                        }
                        blockedByMe.containsKey(uuid) -> {
                            Notifications.push("Error adding friend", "You cannot add users that you have blocked")
                        }
                        blockedMe.containsKey(uuid) -> {
                            Notifications.push("Error adding friend", "You cannot add users that have you blocked")
                        }
                        friends.containsKey(uuid) -> {
                            Notifications.push("Error adding friend", "You are already friends with $username")
                        }
                        uuid == UUIDUtil.getClientUUID() -> {
                            Notifications.push("Error adding friend", "You cannot add yourself")
                        }
                        else -> {
                            addFriend(uuid).thenAcceptAsync { state ->
                                if (state == FriendRequestState.SENT) {
                                    // The name lookup's result is handed to the Minecraft client's
                                    // executor, so the success notification is pushed on the game
                                    // thread.
                                    UUIDUtil.getName(uuid).thenAcceptAsync(
                                        { name -> Notifications.push("Friend Request", "Sent a friend request to $name.") },
                                        Minecraft.func_71410_x().executor
                                    )
                                } else if (state == FriendRequestState.ERROR_UNHANDLED) {
                                    Notifications.push("Friend Request", "An unknown error occurred.")
                                }
                            }
                            // Runs right after addFriend is called, without waiting for its result
                            // state.
                            gui.tabs.pendingTab.addOutgoing(uuid)
                        }
                    }
                }
            }.exceptionally {
                // Attached to the whole chain, so this runs if the UUID lookup fails or the
                // handler above throws; returning null completes the recovered future.
                Notifications.push("Error adding friend", "Username does not exist")
                null
            }
        }

        blockPlayerBar.onActivate { username ->
            UUIDUtil.getUUID(username).thenAccept { uuid ->
                Essential.logger.debug(uuid)
                with(Essential.getInstance().connectionManager.relationshipManager) {
                    when {
                        blockedByMe.containsKey(uuid) -> {
                            Notifications.push("Error blocking player", "You have already blocked this player")
                        }
                        blockedMe.containsKey(uuid) -> {
                            Notifications.push("Error blocking player", "This player has already blocked you")
                        }
                        uuid == UUIDUtil.getClientUUID() -> {
                            Notifications.push("Error blocking player", "You can't block yourself")
                        }
                        else -> {
                            // Only reached when the player isn't blocked either way and isn't the
                            // local client.
                            block(uuid)
                            gui.tabs.blockedTab.add(uuid)
                        }
                    }
                }
            }.exceptionally {
                Notifications.push("Error blocking player", "Username does not exist")
                null
            }
        }

        // Blank input maps to null, which clears the gui's search filter instead of searching for
        // an empty string.
        searchFriendsBar.onUpdate { username ->
            gui.search.set(username.takeIf { it.isNotBlank() })
        }.onCancel {
            gui.search.set(null)
        }
    }

    fun showStandardBar() {
        showBar(standardBar, true)
    }

    private fun showAddFriendBar() {
        showBar(addFriendBar, false)
    }

    private fun showSearchFriendsBar() {
        showBar(searchFriendsBar, false)
    }

    private fun showBlockPlayerBar() {
        showBar(blockPlayerBar, false)
    }

    /**
     * If another switch starts before a slide ends, displayedBar still names the outgoing bar, so
     * the equality check compares against that bar.
     */
    private fun showBar(bar: Bar, fromTop: Boolean) {
        if (displayedBar == bar) return
        // Places the incoming bar directly beside the current one, above it when fromTop is true
        // and below it otherwise. Its position follows the outgoing bar as that bar slides.
        bar.constraints.y = SiblingConstraint(0f, fromTop)
        bar childOf this
        // The outgoing bar is told it is hidden before the slide begins, so an input bar releases
        // focus at once.
        displayedBar.onHide()
        bar.onShow()
        // Going back to the standard bar slides the current bar downward, while opening an input
        // bar slides it upward, both over half a second.
        val transition = if (fromTop) SlideToTransition.Bottom(0.5f) else SlideToTransition.Top(0.5f)
        transition.transition(displayedBar) {
            removeChild(displayedBar)
            // Once the old bar is removed there is no sibling to follow, so the new bar is pinned
            // to the top.
            bar.constraints.y = 0.pixels
            displayedBar = bar
        }
    }

    inner class StandardTitleBar : Bar() {

        private val text = UIText("Friends").constrain {
            x = 15.pixels
            y = CenterConstraint()
        } childOf this
        /**
         * Right-aligned container whose width follows its children, so icons added or removed here
         * keep the row flush with the right edge.
         */
        val iconContainer = UIContainer().constrain {
            x = 0.pixels(true)
            width = ChildBasedSizeConstraint()
            height = 100.percent
        } childOf this
        /**
         * The menu options call the lateinit callbacks only when picked, so those callbacks need
         * not be set yet while this bar is built.
         */
        val addButton by BurgerMenu(EssentialPalette.PLUS_16X, 16, 16, true,
            BurgerMenu.Option("New Friend") { onClickNewFriend.invoke() },
            BurgerMenu.Option("New Group") { onClickNewGroup.invoke() },
            BurgerMenu.Option("Block Player") { onClickBlockPlayer.invoke() }
        ).constrain {
            width = AspectConstraint()
        } childOf iconContainer
        private val searchIcon by makeIcon(EssentialPalette.SEARCH_16X, 16, 16)
            .onMouseClick { if (it.mouseButton == 0) onClickSearch.invoke() } childOf iconContainer
        /**
         * The expand and contract arrows aren't attached at construction; the isExpanded listener
         * below adds one and removes the other.
         */
        val expandIcon by makeIcon(EssentialPalette.ARROW_RIGHT_4X7, 4, 7)
            .onMouseClick { if (it.mouseButton == 0) onClickExpand.invoke() }
        val contractIcon by makeIcon(EssentialPalette.ARROW_LEFT_4X7, 4, 7)
            .onMouseClick { if (it.mouseButton == 0) onClickContract.invoke() }

        private lateinit var onClickNewFriend: () -> Unit
        private lateinit var onClickNewGroup: () -> Unit
        private lateinit var onClickBlockPlayer: () -> Unit
        private lateinit var onClickSearch: () -> Unit
        private lateinit var onClickExpand: () -> Unit
        private lateinit var onClickContract: () -> Unit

        init {
            // Swap the expand/contract arrow depending on the expanded state
            gui.isExpanded.onSetValue { expanded ->
                if (expanded) {
                    iconContainer.removeChild(expandIcon)
                    contractIcon childOf iconContainer
                } else {
                    iconContainer.removeChild(contractIcon)
                    expandIcon childOf iconContainer
                }
            }
        }

        fun onClickNewFriend(action: () -> Unit): StandardTitleBar {
            onClickNewFriend = action
            return this
        }

        fun onClickNewGroup(action: () -> Unit): StandardTitleBar {
            onClickNewGroup = action
            return this
        }

        fun onClickBlockPlayer(action: () -> Unit): StandardTitleBar {
            onClickBlockPlayer = action
            return this
        }

        fun onClickSearch(action: () -> Unit): StandardTitleBar {
            onClickSearch = action
            return this
        }

        fun onClickExpand(action: () -> Unit): StandardTitleBar {
            onClickExpand = action
            return this
        }

        fun onClickContract(action: () -> Unit): StandardTitleBar {
            onClickContract = action
            return this
        }
    }

    inner class InputTitleBar(icon: EssentialPalette.IconFactory, iconWidth: Int, iconHeight: Int) : Bar() {

        private val actionIcon by makeIcon(icon, iconWidth, iconHeight)
            .apply { constrain { x = 5.pixels } }
            .onMouseClick {
                if (it.mouseButton == 0) {
                    // Submits the current text as if Enter were pressed, then restores focus so
                    // the user can keep typing.
                    activate(input.getText())
                    input.grabWindowFocus()
                }
            } childOf this

        private val input by UITextInput("Type a username")
            .constrain {
                x = SiblingConstraint(15f)
                y = CenterConstraint()
                // The cancel icon is declared after this field, but the lambda only reads its
                // width at layout time, when it already exists.
                this.width = 100.percent - 10.pixels() - basicWidthConstraint { cancelIcon.getWidth() }
                this.height = 10.pixels
            }
            .onActivate { activate(it) }
            .childOf(this)

        private val cancelIcon by makeIcon(EssentialPalette.CANCEL_16X, 16, 16)
            .constrain { x = 0.pixels(true) }
            .onMouseClick {
                if (it.mouseButton == 0) {
                    // Only the search bar sets a cancel action, which clears the search; the other
                    // input bars just return to the standard bar.
                    cancelAction?.invoke()
                    showStandardBar()
                }
            }
            .childOf(this)

        /**
         * Nullable and empty by default, so an input bar without a handler ignores updates,
         * submits and cancels.
         */
        private var updateAction: ((String) -> Unit)? = null
        private var activateAction: ((String) -> Unit)? = null
        private var cancelAction: (() -> Unit)? = null

        init {
            input.setLineHeight(10f)
            onMouseClick {
                if (it.mouseButton == 0) input.grabWindowFocus()
            }
            input.onUpdate {
                updateAction?.invoke(it)
            }.onKeyType { typedChar, _ ->
                // Escape returns to the standard bar
                if (typedChar == '\u001B') showStandardBar()
            }
        }

        fun onUpdate(action: (String) -> Unit): InputTitleBar {
            updateAction = action
            return this
        }

        fun onActivate(action: (String) -> Unit): InputTitleBar {
            activateAction = action
            return this
        }

        fun onCancel(action: () -> Unit): InputTitleBar {
            cancelAction = action
            return this
        }

        private fun activate(string: String) {
            // The text is cleared before the handler runs; the handler still gets the submitted
            // value through the captured parameter.
            input.setText("")
            activateAction?.invoke(string)
        }

        override fun onShow() {
            input.grabWindowFocus()
            // The input is activated after a short 2 ms delay rather than in the same call that
            // grabs focus.
            input.delay(2L) {
                input.setActive(true)
            }
        }

        override fun onHide() {
            input.releaseWindowFocus()
            input.delay(2L) {
                input.setText("")
            }
            // Runs after the 500 ms slide has finished. Passing an empty string lets the search
            // bar clear the gui's search even when it was left with Escape, which skips
            // cancelAction.
            delay(500L) {
                updateAction?.invoke("")
                input.setText("")
            }
        }
    }
}
