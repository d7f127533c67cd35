/*
 * Builds a full-width row, 30 pixels tall, stacked under its previous sibling: a 16-pixel head,
 * the name right after it, and a right-aligned container sized to the buttons placed in it. The
 * name starts as a placeholder and is replaced when the UUID lookup completes, so getTitle, and
 * any search on it, sees the placeholder until then.
 */
package gg.brivodor.gui.friends.previews

import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.*
import gg.brivodor.elementa.state.BasicState
import gg.brivodor.util.CachedAvatarImage
import gg.brivodor.util.UUIDUtil
import gg.brivodor.vigilance.gui.VigilancePalette
import java.util.UUID

/** A row for one user: head, name, and on the right the buttons a subclass adds to [buttonContainer]. */
open class BasicUserPreview(val user: UUID) : UIContainer(), Preview {
    private val nameState = BasicState("Loading username...")

    private val avatar by CachedAvatarImage.ofUUID(user).constrain {
        x = 10.pixels
        y = CenterConstraint()
        width = 16.pixels
        height = 16.pixels
    } childOf this

    private val name by UIText().bindText(nameState).constrain {
        x = SiblingConstraint(7f)
        y = CenterConstraint()
        color = VigilancePalette.brightText.toConstraint()
    } childOf this

    /**
     * Public so subclasses can add buttons; its width grows with them while it stays against the
     * right edge.
     */
    val buttonContainer by UIContainer().constrain {
        x = 0.pixels(alignOpposite = true)
        width = ChildBasedSizeConstraint()
        height = 100.percent
    } childOf this

    init {
        constrain {
            y = SiblingConstraint()
            width = 100.percent
            height = 30.pixels
        }
        UUIDUtil.getName(user).thenAccept { nameState.set(it) }
    }

    override fun getTitle(): String = nameState.get()
}
