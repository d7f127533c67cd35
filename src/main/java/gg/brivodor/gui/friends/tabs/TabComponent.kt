package gg.brivodor.gui.friends.tabs

import gg.brivodor.elementa.components.ScrollComponent
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.dsl.*
import gg.brivodor.elementa.transitions.SlideFromTransition
import gg.brivodor.elementa.transitions.SlideToTransition
import gg.brivodor.elementa.transitions.Transition
import gg.brivodor.gui.friends.FriendsGui
import gg.brivodor.gui.friends.Tabs
import gg.brivodor.gui.friends.previews.Preview
import gg.brivodor.vigilance.gui.VigilancePalette

/** The list shown under one tab. */
abstract class TabComponent(val tab: Tabs.Tab, protected val gui: FriendsGui) : UIContainer() {
    /** The lists whose rows the search filters. */
    abstract val userLists: List<ScrollComponent>

    init {
        constrain {
            width = 100.percent
            height = 100.percent
        }
    }

    /** A list filling this tab, showing [emptyText] while it has no rows. */
    protected fun fullScrollList(emptyText: String) = ScrollComponent(emptyText).constrain {
        width = 100.percent
        height = 100.percent
    }.also {
        it.emptyText.setColor(VigilancePalette.darkText.toConstraint())
    } childOf this

    /** Fills the lists from the managers' current state. */
    abstract fun populate()

    /** Shows only the rows whose title contains [text], ignoring case; null shows every row. */
    fun search(text: String?) {
        for (list in userLists) {
            list.filterChildren { text == null || (it as? Preview)?.getTitle()?.contains(text, ignoreCase = true) == true }
        }
    }

    companion object {
        /** Plays on a row as it joins a shown list. */
        val enterTransition: Transition = SlideFromTransition.Top(0.5f)

        /** Plays on a row leaving a shown list; the caller removes it when this ends. */
        val exitTransition: Transition = SlideToTransition.Left(0.5f)
    }
}
