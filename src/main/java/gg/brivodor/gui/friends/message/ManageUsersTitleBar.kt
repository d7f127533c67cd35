/*
 * Lays out the members modal's header strip, with the title at the left and a search field pinned
 * to the right edge, and passes each edit of the field to the modal's search.
 */
package gg.brivodor.gui.friends.message

import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.components.input.UITextInput
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.dsl.*
import gg.brivodor.vigilance.gui.VigilancePalette

/** The manage-users modal's header: its title and a search box that filters the members as you type. */
class ManageUsersTitleBar(modal: ManageUsersModal) : UIContainer() {
    private val title by UIText("Group Members").constrain {
        y = CenterConstraint()
        color = VigilancePalette.brightText.toConstraint()
    } childOf this

    private val input by UITextInput("Search...").constrain {
        x = 0.pixels(alignOpposite = true)
        y = CenterConstraint()
        width = 40.percent
        height = 10.pixels
    }.onUpdate { modal.search(it) } childOf this

    init {
        // Clicking anywhere on the strip, not only on the small field, focuses the search input;
        // buttons other than the left one are ignored.
        onMouseClick { if (it.mouseButton == 0) input.grabWindowFocus() }
    }
}
