/*
 * Builds the welcome slide. It names the loaded partner mods, explains what installing them gives
 * access to, and offers a Next button that advances the slideshow. Text blocks are stacked down
 * the `centre` column: each one is placed a fixed gap below its previous sibling, so the order of
 * the calls sets the vertical order. The singular or plural wording depends on how many partner
 * names were found. The button is added to the base class's bottom button row rather than to
 * `centre`.
 */
package gg.brivodor.gui.onboarding.slideshow.slides.impl.bundled

import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.components.UIWrappedText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.percentOfWindow
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.plus
import gg.brivodor.elementa.dsl.provideDelegate
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.gui.common.StyledButton
import gg.brivodor.gui.onboarding.slideshow.OnboardingSlideshow
import gg.brivodor.gui.onboarding.slideshow.slides.OnboardingSlide
import gg.brivodor.util.ModLoaderUtil
import gg.brivodor.vigilance.gui.VigilancePalette
import java.awt.Color

class HelloOnboardingSlide(onboardingSlideshow: OnboardingSlideshow) : OnboardingSlide(onboardingSlideshow, "Welcome") {

    /**
     * The green colour is shared by the two Essential paragraphs and the diamond mark.
     */
    private val green = Color(43, 197, 83)

    /**
     * The column is window-wide rather than column-wide, and its height follows the stacked
     * children.
     */
    private val centre: UIContainer by UIContainer().constrain {
        x = CenterConstraint()
        y = 16.percent()
        height = ChildBasedSizeConstraint(10f)
        width = 100.percentOfWindow()
    } childOf container

    init {
        UIText("Hello. Thank you for installing...", shadow = false).constrain {
            x = CenterConstraint()
            color = VigilancePalette.getDarkText().toConstraint()
            textScale = 2.pixels()
        } childOf centre

        // Join the partner mod names into a readable list, e.g. "A, B, and C"
        val loadedPartnerModsNames = ModLoaderUtil.getLoadedPartnerModsNames()
        var modText = ""
        // Commas are used only for three or more names, so two names give "A and B" and one name
        // gives just "A".
        for (index in loadedPartnerModsNames.indices) {
            if (index != 0) {
                modText += (if (loadedPartnerModsNames.size > 2) ", " else " ")
                if (index == loadedPartnerModsNames.size - 1) {
                    modText += "and "
                }
            }
            modText += loadedPartnerModsNames[index]
        }
        // With no partner names the sentence falls back to "Essential"; `theseMods` is then "this
        // mod", because the size is 0.
        if (modText.isEmpty()) {
            modText = "Essential"
        }
        val theseMods = if (loadedPartnerModsNames.size > 1) "these mods" else "this mod"
        // The fixed 78 px height and trimText limit how much of a long name list is shown; the
        // trimmedTextSuffix " and more..." marks where the list is cut.
        UIWrappedText("$modText.", shadow = false, centered = true, trimText = true, lineSpacing = 13f, trimmedTextSuffix = " and more...").constrain {
            x = CenterConstraint()
            y = SiblingConstraint(30f)
            width = 55.percent()
            height = 78.pixels()
            textScale = 2.pixels()
        } childOf centre
        // This element is kept in a variable so the diamond below can be attached to it.
        val text = UIWrappedText("""
                By installing $theseMods you also
                got access to   ESSENTIAL.
                """.trimIndent(), shadow = false, centered = true, lineSpacing = 13f).constrain {
            x = CenterConstraint()
            y = SiblingConstraint(26f)
            width = 100.percent()
            textScale = 2.pixels()
            color = green.toConstraint()
        } childOf centre
        // The diamond is a child of the text block, so its 16 px drop and its 18 px offset right
        // of centre are measured from that block and move with it.
        UIText("◆", shadow = false).constrain {
            y = 16.pixels()
            x = CenterConstraint() + 18.pixels()
            textScale = 4f.pixels()
            color = green.toConstraint()
        } childOf text
        UIWrappedText("""
                Essential supports the makers behind
                $theseMods by giving them a share
                of cosmetic sales.
            """.trimIndent(), shadow = false, centered = true, lineSpacing = 13f).constrain {
            x = CenterConstraint()
            y = SiblingConstraint(23f)
            width = 100.percent()
            textScale = 2.pixels()
            color = green.toConstraint()
        } childOf centre
        // Clicking advances the slideshow. The button's width scales with the window, not with the
        // slide.
        StyledButton(4, "Next", onClick = { onboardingSlideshow.nextSlide() }).constrain {
            x = CenterConstraint()
            width = 16.5f.percentOfWindow()
            height = 27.pixels()
        } childOf buttonContainer

    }
}
