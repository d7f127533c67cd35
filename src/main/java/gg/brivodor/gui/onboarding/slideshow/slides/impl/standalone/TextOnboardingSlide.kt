/*
 * Lays out a text-only slide. The title sits at twice the scale, 16 percent down the container,
 * with each paragraph centred and wrapped below the previous one. A Next button in the button area
 * always advances the slideshow.
 */
package gg.brivodor.gui.onboarding.slideshow.slides.impl.standalone

import gg.brivodor.elementa.components.*
import gg.brivodor.elementa.constraints.*
import gg.brivodor.elementa.dsl.*
import gg.brivodor.gui.common.StyledButton
import gg.brivodor.gui.onboarding.slideshow.OnboardingSlideshow
import gg.brivodor.gui.onboarding.slideshow.slides.OnboardingSlide
import gg.brivodor.vigilance.gui.VigilancePalette

/** A slide of a title, paragraphs of text below it and Next, for a standalone install's slideshow. */
abstract class TextOnboardingSlide(onboardingSlideshow: OnboardingSlideshow, name: String, title: String, paragraphs: List<String>) :
    OnboardingSlide(onboardingSlideshow, name) {

    init {
        UIText(title, shadow = false).constrain {
            x = CenterConstraint()
            y = 16.percent()
            textScale = 2.pixels()
        } childOf container
        // Paragraphs stack in list order, each 20 pixels under the one before; an empty list
        // leaves just the title and Next.
        paragraphs.forEach {
            UIWrappedText(it, shadow = false, centered = true, lineSpacing = 13f).constrain {
                x = CenterConstraint()
                y = SiblingConstraint(20f)
                width = 100.percent()
                color = VigilancePalette.getDarkText().toConstraint()
            } childOf container
        }
        StyledButton(4, "Next", onClick = { onboardingSlideshow.nextSlide() }).constrain {
            x = CenterConstraint()
            width = 16.5f.percentOfWindow()
            height = 27.pixels()
        } childOf buttonContainer
    }
}
