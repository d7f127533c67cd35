/*
 * Brightens a tab's label when the mouse enters it, fading to the bright text color over 0.25
 * seconds with OUT_EXP easing, but only when that tab is not the selected one.
 */
package gg.brivodor.gui.friends

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.vigilance.gui.VigilancePalette

internal class TabTextMouseEnter(private val tabs: Tabs, private val tab: Tabs.Tab, private val text: UIText) : (UIComponent) -> Unit {


    override fun invoke(it: UIComponent) {
        // The selected tab's label color is never changed by hovering.
        if (tabs.selectedTab != tab) {
            val anim = text.makeAnimation()
            anim.setColorAnimation(Animations.OUT_EXP, 0.25f, VigilancePalette.getBrightText().toConstraint())
            text.animateTo(anim)
        }
    }
}
