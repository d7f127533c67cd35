/*
 * Shows one given slide on a full-screen background that clips to the screen, with no navigation
 * bar and no slide transitions.
 */
package gg.brivodor.gui.onboarding.slideshow

import gg.brivodor.elementa.WindowScreen
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.effect
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.provideDelegate
import gg.brivodor.elementa.effects.ScissorEffect
import gg.brivodor.gui.onboarding.slideshow.slides.OnboardingSlide
import gg.brivodor.vigilance.gui.VigilancePalette

class SingleSlideSlideshow(slide: OnboardingSlide) : WindowScreen() {

    private val bg by UIBlock(VigilancePalette.getBackground()).constrain {
        x = 0.pixels
        y = 0.pixels
        height = 100.percent
        width = 100.percent
    } effect ScissorEffect() childOf window

    init {
        // The slide keeps its own constraints. Only its parent is set here.
        slide childOf bg
    }

}
