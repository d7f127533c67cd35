/*
 * Presents one clickable card per Experience value, stacked under the heading, and a Next button.
 * Clicking a card records it, writes its flag to the config at once and recolours the cards so
 * only the chosen one uses the accent colour. Next advances the slideshow only after a card has
 * been chosen, unless Shift is held.
 */
package gg.brivodor.gui.onboarding.slideshow.slides.impl.bundled

import gg.brivodor.config.EssentialConfig
import gg.brivodor.elementa.components.*
import gg.brivodor.elementa.constraints.*
import gg.brivodor.elementa.dsl.*
import gg.brivodor.gui.common.StyledButton
import gg.brivodor.gui.onboarding.slideshow.OnboardingSlideshow
import gg.brivodor.gui.onboarding.slideshow.slides.OnboardingSlide
import gg.brivodor.universal.UKeyboard
import gg.brivodor.universal.USound
import gg.brivodor.vigilance.gui.VigilancePalette

/**
 * Lets the user choose the full or the minimal experience; the choice sets
 * EssentialConfig.essentialFull. Next (and the slideshow's last dot) moves on only once a choice is
 * made; Shift with Next still goes back.
 */
class YourChoiceOnboardingSlide(onboardingSlideshow: OnboardingSlideshow) : OnboardingSlide(onboardingSlideshow, "Your Choice") {

    enum class Experience(val title: String, val description: String, val full: Boolean) {
        FULL("Full Experience", "Friends, chat, cosmetics and inviting friends to your worlds.", true),
        MINIMAL("Minimal", "Only what your mods need; the pause menu stays as it is.", false),
    }

    /**
     * Stays null until the first card click; only select sets it, and the Next button checks it.
     */
    var selectedExperience: Experience? = null
        private set

    /**
     * Each experience mapped to its card block, kept so select can recolour every card.
     */
    private val options: Map<Experience, UIBlock>

    init {
        UIText("Choose your experience", shadow = false).constrain {
            x = CenterConstraint()
            y = 16.percent()
            textScale = 2.pixels()
        } childOf container

        // Cards are made in enum order, FULL above MINIMAL, each placed 12 pixels below the
        // previous sibling.
        options = Experience.values().associateWith { experience ->
            val block = UIBlock(VigilancePalette.getDarkHighlight()).constrain {
                x = CenterConstraint()
                y = SiblingConstraint(12f)
                width = 70.percent()
                height = 44.pixels()
            } childOf container
            block.onMouseClick { if (it.mouseButton == 0) select(experience) }
            UIText(experience.title, shadow = false).constrain {
                x = 8.pixels()
                y = 8.pixels()
            } childOf block
            UIWrappedText(experience.description, shadow = false).constrain {
                x = 8.pixels()
                y = SiblingConstraint(6f)
                width = 100.percent() - 16.pixels()
                color = VigilancePalette.getDarkText().toConstraint()
            } childOf block
            block
        }

        // With nothing chosen and Shift not held, a click does nothing.
        StyledButton(4, "Next", onClick = {
            if (selectedExperience != null || UKeyboard.isShiftKeyDown()) onboardingSlideshow.nextSlide()
        }).constrain {
            x = CenterConstraint()
            width = 16.5f.percentOfWindow()
            height = 27.pixels()
        } childOf buttonContainer
    }

    private fun select(experience: Experience) {
        USound.playButtonPress()
        selectedExperience = experience
        // The config is written on every click, so switching cards overwrites the earlier choice
        // at once rather than when Next is pressed.
        EssentialConfig.essentialFull = experience.full
        for ((option, block) in options) {
            block.setColor((if (option == experience) VigilancePalette.getAccent() else VigilancePalette.getDarkHighlight()).toConstraint())
        }
    }
}
