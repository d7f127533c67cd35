/*
 * Builds the friends gui's tab bar and the clipped list area below it, and passes chat,
 * relationship and status events to the four tab lists. Each enum entry gets a clickable label,
 * stored at its ordinal, with a quantity indicator shown only for tabs that have one. A click goes
 * through selectTab to setTab, which recolors the labels, attaches the new list and slides both
 * lists sideways. Search text and the expanded state come from the gui and are applied as they
 * change.
 */
package gg.brivodor.gui.friends

import com.sparkuniverse.toolbox.chat.model.Channel
import com.sparkuniverse.toolbox.chat.model.Message
import gg.brivodor.connectionmanager.common.enums.ProfileStatus
import gg.brivodor.connectionmanager.common.model.relationships.Relationship
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.FillConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.constraints.animation.Animations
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
import gg.brivodor.elementa.transitions.SlideToTransition
import gg.brivodor.elementa.transitions.Transition
import gg.brivodor.gui.common.QuantityIndicator
import gg.brivodor.gui.friends.previews.ChatBasedPreview
import gg.brivodor.gui.friends.tabs.AllTab
import gg.brivodor.gui.friends.tabs.BlockedTab
import gg.brivodor.gui.friends.tabs.OnlineTab
import gg.brivodor.gui.friends.tabs.PendingTab
import gg.brivodor.gui.friends.tabs.TabComponent
import gg.brivodor.universal.USound
import gg.brivodor.util.areWeSender
import gg.brivodor.util.displayChannelId
import gg.brivodor.util.isBlocked
import gg.brivodor.util.isFriends
import gg.brivodor.util.isFriendsRequest
import gg.brivodor.util.onLeftClick
import gg.brivodor.vigilance.gui.VigilancePalette
import java.util.UUID
import kotlin.jvm.internal.Ref

class Tabs(private val gui: FriendsGui) : UIComponent() {

    /**
     * Each tab list is created once and kept for the whole lifetime of this component. Only allTab
     * is attached at startup; setTab attaches the others when they are chosen.
     */
    val onlineTab by OnlineTab(gui)
    val allTab by AllTab(gui)
    val pendingTab by PendingTab(gui)
    val blockedTab by BlockedTab(gui)

    /**
     * Starts at ALL, matching ALL's bright label color and the allTab attached at the end of init.
     * Only setTab changes it.
     */
    var selectedTab = Tab.ALL
        private set

    /**
     * Filled in enum order during init, so a tab's index equals its ordinal. getTabTextComponent
     * and draw rely on this.
     */
    private val tabTexts = mutableListOf<UIText>()
    private val quantityIndicators = mutableListOf<QuantityIndicator>()

    private val tabContainer by UIContainer().constrain {
        x = 10.pixels()
        width = 100.percent() - 10.pixels()
        height = 30.pixels()
    } childOf this

    private val divider by UIBlock(VigilancePalette.getDarkDivider().darker()).constrain {
        x = 10.pixels()
        y = SiblingConstraint()
        width = 100.percent() - 20.pixels()
        height = 1.pixel()
    } childOf this

    /**
     * FillConstraint takes the height left under the divider. ScissorEffect clips lists while they
     * slide past the edges.
     */
    private val listContainer by UIContainer().constrain {
        y = SiblingConstraint()
        width = 100.percent()
        height = FillConstraint()
    }.effect(ScissorEffect()) childOf this

    /**
     * True from the start of setTab until the outgoing list's transition callback runs.
     */
    private var isAnimatingSelection = false

    init {
        constrain {
            width = 100.percent()
            height = 30.pixels()
        }

        // Filter the selected tab whenever the search text changes.
        gui.search.onSetValue {
            // Only the selected tab is filtered here. setTab applies the current search again to
            // each newly shown list.
            this.getTabComponent(selectedTab).search(it)
        }

        // Containers of the pending and blocked tabs, which are hidden while the gui is contracted.
        val hideWhenContractedTabContainers = Ref.ObjectRef<Pair<UIComponent?, UIComponent?>>()
        hideWhenContractedTabContainers.element = null to null
        for(tab in Tab.values()) {
            val text = UIText(tab.display).constrain {
                x = CenterConstraint()
                y = CenterConstraint()
                color = if(tab == Tab.ALL) VigilancePalette.getBrightText().toConstraint() else VigilancePalette.getDarkText().toConstraint()
            }
            tabTexts.add(text)

            val quantityIndicator = QuantityIndicator().constrain {
                // Sits 3 px after the label. It is attached only when the tab has hasQuantity.
                x = SiblingConstraint(3f)
                y = CenterConstraint()
            }
            quantityIndicators.add(quantityIndicator)

            val textContainer = UIContainer().constrain {
                x = SiblingConstraint(5f)
                // The container is 10 px wider than its children and is placed 5 px after the
                // previous tab.
                width = ChildBasedSizeConstraint() + 10.pixels()
                height = 100.percent()
            }.onMouseEnter(TabTextMouseEnter(this, tab, text)).onMouseLeave(TabTextMouseLeave(this, tab, text)).onLeftClick {
                selectTab(tab)
            } childOf tabContainer
            text childOf textContainer

            if(tab.hasQuantity) {
                quantityIndicator childOf textContainer
                // Shifts the label 5 px left of center to leave room for the indicator beside it.
                text.constrain {
                    x = CenterConstraint() - 5.pixels()
                }
            }

            if(tab.hideWhenContracted) {
                // PENDING comes before BLOCKED in the enum, so PENDING's slot is already filled
                // when BLOCKED keeps it and fills the second slot.
                hideWhenContractedTabContainers.element = if(tab == Tab.PENDING) {
                    Pair(textContainer, hideWhenContractedTabContainers.element.second)
                } else {
                    Pair(hideWhenContractedTabContainers.element.first, textContainer)
                }

                gui.isExpanded.onSetValue(TabExpandToggle(hideWhenContractedTabContainers, text, quantityIndicator, this, tab, textContainer))
            }
        }
        // The gui starts contracted. BLOCKED is hidden first, so each unhides at its own index and
        // the on-screen order stays the ordinal order, which the slide direction in setTab relies on.
        hideWhenContractedTabContainers.element.second?.hide()
        hideWhenContractedTabContainers.element.first?.hide()
        allTab childOf listContainer
    }

    /**
     * The when is exhaustive, so adding a Tab entry forces a branch to be added here.
     */
    fun getTabComponent(tab: Tab): TabComponent {
        return when(tab) {
             Tab.ALL -> allTab
             Tab.ONLINE -> onlineTab
             Tab.PENDING -> pendingTab
             Tab.BLOCKED -> blockedTab
        }
    }

    /**
     * Every tab is populated here, including tabs not yet attached, so their contents are ready
     * before they are first shown.
     */
    override fun afterInitialization() {
        super.afterInitialization()

        Tab.values().forEach {
            getTabComponent(it).populate()
        }
    }

    private fun selectTab(tab: Tab) {
        USound.playButtonPress()

        // The press sound plays even when the clicked tab is already selected.
        if (tab == selectedTab) return
        setTab(tab)
    }

    override fun draw() {
        super.draw()

        val onlineIndicator = quantityIndicators[Tab.ONLINE.ordinal]
        // The online count is capped for display. For example, 120 shows as "99+" and 42 shows as
        // "42". The pending count is passed through uncapped.
        onlineIndicator.setQuantity(if(onlineTab.numItems() > 99) "99+" else "${onlineTab.numItems()}")
        quantityIndicators[Tab.PENDING.ordinal].setQuantity(pendingTab.numItems())
    }

    internal fun setTab(tab: Tab) {
        if (tab == selectedTab) return
        // If a switch is still sliding, the list chosen by that switch is detached at once before
        // this switch starts.
        if (isAnimatingSelection) listContainer.removeChild(getTabComponent(selectedTab))
        isAnimatingSelection = true

        with(getTabTextComponent(selectedTab)) {
            val animation = makeAnimation()
            animation.setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.getDarkText().toConstraint())
            animateTo(animation)
        }

        with(getTabTextComponent(tab)) {
            val animation = makeAnimation()
            animation.setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.getBrightText().toConstraint())
            animateTo(animation)
        }

        val oldList = getTabComponent(selectedTab)
        val newList = getTabComponent(tab) childOf listContainer

        newList.search(gui.search.get())

        // This boolean tells us whether the old list should continue translating to the left,
        // or to the right. This works off the assumption that the ordinal positions of the tab enum
        // directly map to the position of their corresponding UIText display.
        val exitToLeft = selectedTab.ordinal < tab.ordinal

        selectedTab = tab

        // A fresh transition is built on each call, so the new list and the old list each get
        // their own instance.
        val slideToTransition: () -> Transition = if(exitToLeft) ({ SlideToTransition.Left() }) else ({ SlideToTransition.Right() })

        // We move the new list one full width off to the side it enters from, it
        // will then transition into place.
        newList.constrain {
            // For a list 300 px wide, x becomes 300 px when entering from the right, or -300 px
            // when entering from the left.
            x = (newList.getWidth() * (if (exitToLeft) 1 else -1)).pixels()
        }

        slideToTransition().transition(newList, TabSetTabLambda(newList))

        // The old list slides out of the masked area and is removed once the transition completes.
        slideToTransition().transition(oldList) {
            listContainer.removeChild(oldList)
            isAnimatingSelection = false
        }
    }

    private fun getTabTextComponent(tab: Tab) = this.tabTexts[tab.ordinal]

    /**
     * A new channel goes only into the Home and Online lists.
     */
    fun onNewChatChannel(channel: Channel) {
        allTab.add(channel)
        onlineTab.add(channel)
    }

    /**
     * Friendship decides Home and Online membership. Once a relationship stops being a friendship,
     * the uuid is removed from both lists.
     */
    fun updateRelationship(uuid: UUID, relationship: Relationship) {
        if (relationship.isFriends()) {
            allTab.add(uuid)
            onlineTab.add(uuid)
        } else {
            allTab.remove(uuid)
            onlineTab.remove(uuid)
        }

        // The blocked list changes only when we are the sender, so a relationship where the other
        // side is sender leaves it untouched.
        if (relationship.areWeSender) {
            if (relationship.isBlocked()) {
                blockedTab.add(uuid)
            } else {
                blockedTab.remove(uuid)
            }
        }

        // The request direction picks the incoming or outgoing section. Any non-request
        // relationship clears the uuid from both sections.
        if (relationship.isFriendsRequest()) {
            if (relationship.areWeSender) {
                pendingTab.addOutgoing(uuid)
            } else {
                pendingTab.addIncoming(uuid)
            }
        } else {
            pendingTab.removeIncoming(uuid)
            pendingTab.removeOutgoing(uuid)
        }
    }

    fun updatePlayerStatus(uuid: UUID, status: ProfileStatus) {
        // Update chat preview
        for (child in allTab.scrollList.allChildren) {
            val preview = child as ChatBasedPreview
            if (preview.otherUser == uuid) {
                preview.setStatus(status)
                break
            }
        }

        // Any status other than ONLINE or OFFLINE leaves the Online list unchanged.
        when (status) {
            ProfileStatus.ONLINE -> onlineTab.add(uuid)
            ProfileStatus.OFFLINE -> onlineTab.remove(uuid)
        }
    }

    fun onChatPacket(message: Message) {
        val channelId = message.displayChannelId

        // The channel is looked up by displayChannelId. Both lists are re-sorted even when neither
        // of them holds that channel.
        allTab.get(channelId)?.onMessage(message)
        onlineTab.get(channelId)?.onMessage(message)

        allTab.sort()
        onlineTab.sort()
    }

    fun onMessageDeleted(message: Message) {
        val channelId = message.displayChannelId

        allTab.get(channelId)?.onMessageDeleted(message)
        onlineTab.get(channelId)?.onMessageDeleted(message)

        allTab.sort()
        onlineTab.sort()
    }

    fun updateChannelInfo(channel: Channel) {
        // Only the Home list's entry is refreshed.
        allTab.get(channel.id)?.updateInfo(channel)
    }

    /**
     * Declaration order is the on-screen order and the index into tabTexts and quantityIndicators.
     * Reordering the entries changes both the layout and the slide direction.
     */
    enum class Tab(val hideWhenContracted: Boolean, val display: String, val hasQuantity: Boolean) {
        ALL(false, "Home", false),
        ONLINE(false, "Online", true),
        PENDING(true, "Pending", true),
        BLOCKED(true, "Blocked", false)
    }
}
