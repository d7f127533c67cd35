package gg.brivodor.gui.friends.titlebar

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.constraints.AspectConstraint
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.dsl.*
import gg.brivodor.elementa.utils.invisible
import gg.brivodor.gui.EssentialPalette
import gg.brivodor.vigilance.gui.VigilancePalette

/** One of the title bar's rows; the title bar slides between them and tells each when it comes and goes. */
abstract class Bar : UIContainer() {
    init {
        constrain {
            width = 100.percent
            height = 100.percent
        }
    }

    /** Called as this bar starts sliding into view; a bar with nothing to prepare keeps this. */
    open fun onShow() {}

    /** Called as this bar starts sliding out of view; a bar with nothing to tidy keeps this. */
    open fun onHide() {}
}

/** A square button as tall as its bar, placed after its siblings, with the icon centred and a hover highlight. */
fun makeIcon(icon: EssentialPalette.IconFactory, iconWidth: Int, iconHeight: Int): UIComponent {
    val holder = UIBlock(VigilancePalette.brightHighlight.invisible()).constrain {
        x = SiblingConstraint()
        y = CenterConstraint()
        width = AspectConstraint(1f)
        height = 100.percent
    }
    icon.create().constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        width = iconWidth.pixels
        height = iconHeight.pixels
    } childOf holder
    holder.onMouseEnter {
        holder.animate { setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.brightHighlight.toConstraint()) }
    }.onMouseLeave {
        holder.animate { setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.brightHighlight.invisible().toConstraint()) }
    }
    return holder
}
