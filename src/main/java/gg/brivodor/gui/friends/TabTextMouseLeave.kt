/*
 * Fades a tab's label back to the dark text color when the mouse leaves it, reversing the enter
 * handler's brightening, for any tab other than the selected one.
 */
package gg.brivodor.gui.friends

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.vigilance.gui.VigilancePalette

internal class TabTextMouseLeave(private val tabs: Tabs, private val tab: Tabs.Tab, private val text: UIText) : (UIComponent) -> Unit {


    override fun invoke(it: UIComponent) {
        // This uses the same check as the enter handler, so the selected tab's color is left as it
        // is.
        if (tabs.selectedTab != tab) {
            val anim = text.makeAnimation()
            anim.setColorAnimation(Animations.OUT_EXP, 0.25f, VigilancePalette.getDarkText().toConstraint())
            text.animateTo(anim)
        }
    }
}
