/*
 * Drives a tab's visuals from a Boolean expanded flag. On expand it unhides the two stored
 * containers first, then fades the label to the dark text color and, if the quantity indicator is
 * attached, fades its background to the dark background color and its count text to white. On
 * collapse it moves selection to ALL if this tab was selected, fades the indicator and label to
 * transparent versions of their current colors, and hides the containers only after the label's
 * fade finishes. The containers are read through a shared Ref, so they are looked up when each
 * step runs, not when the toggle is built.
 */
package gg.brivodor.gui.friends

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.elementa.utils.invisible
import gg.brivodor.gui.common.QuantityIndicator
import gg.brivodor.vigilance.gui.VigilancePalette
import java.awt.Color
import kotlin.jvm.internal.Ref

/**
 * Callback for a tab's expanded state. hideWhenContractedTabContainers holds the components shown
 * on expand and hidden only after the collapse fade ends.
 */
internal class TabExpandToggle(private val hideWhenContractedTabContainers: Ref.ObjectRef<Pair<UIComponent?, UIComponent?>>, private val text: UIText, private val quantityIndicator: QuantityIndicator, private val tabs: Tabs, private val tab: Tabs.Tab, private val textContainer: UIComponent) : (Boolean) -> Unit {


    override fun invoke(isExpanded: Boolean) {
        if (isExpanded) {
            // If either stored container is null, expanding returns here and no color animation
            // runs; the first container is unhidden before the second is checked.
            hideWhenContractedTabContainers.element.first?.unhide() ?: return
            hideWhenContractedTabContainers.element.second?.unhide() ?: return

            // All fades in this class last 0.25 seconds with OUT_EXP easing.
            val anim = text.makeAnimation()
            anim.setColorAnimation(Animations.OUT_EXP, 0.25f, VigilancePalette.getDarkText().toConstraint())
            text.animateTo(anim)

            // The indicator is only animated while it is attached to a parent.
            if (quantityIndicator.hasParent) {
                val anim = quantityIndicator.makeAnimation()
                anim.setColorAnimation(Animations.OUT_EXP, 0.25f, VigilancePalette.getDarkBackground().toConstraint())
                quantityIndicator.animateTo(anim)

                // The count text gets its own animation because its color is separate from the
                // indicator's background.
                val anim2 = quantityIndicator.containerText.makeAnimation()
                anim2.setColorAnimation(Animations.OUT_EXP, 0.25f, Color.WHITE.toConstraint())
                quantityIndicator.containerText.animateTo(anim2)
            }
        } else {
            // A collapsing tab that is currently selected gives up the selection to ALL before any
            // fading starts.
            if (tabs.selectedTab == tab) {
                tabs.setTab(Tabs.Tab.ALL)
            }

            if (quantityIndicator.hasParent) {
                val anim = quantityIndicator.makeAnimation()
                // The target is the indicator's current color made fully transparent, so only the
                // opacity changes.
                anim.setColorAnimation(Animations.OUT_EXP, 0.25f, quantityIndicator.getColor().invisible().toConstraint())
                quantityIndicator.animateTo(anim)

                val anim2 = quantityIndicator.containerText.makeAnimation()
                anim2.setColorAnimation(Animations.OUT_EXP, 0.25f, quantityIndicator.getColor().invisible().toConstraint())
                quantityIndicator.containerText.animateTo(anim2)
            }

            val anim = text.makeAnimation()
            anim.setColorAnimation(Animations.OUT_EXP, 0.25f, text.getColor().invisible().toConstraint())
            // Once faded out, hide the components; fall back to the text container if there is no second one
            anim.onComplete {
                // The Ref is read when the fade ends, so any containers set after the collapse
                // began are the ones hidden.
                hideWhenContractedTabContainers.element.second?.hide() ?: textContainer.hide()
                hideWhenContractedTabContainers.element.first?.hide()
            }
            // The completion handler is registered above, before the animation starts.
            text.animateTo(anim)
        }
    }
}
