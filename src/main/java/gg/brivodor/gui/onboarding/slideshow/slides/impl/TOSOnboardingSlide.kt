/*
 * Builds the onboarding slide that asks the player to accept the terms before going on, with a
 * tickable consent row, a Done button and a way to decline. Clicking the row flips checkedTosBox,
 * which sets the checkmark, the box color and whether Done is enabled. Done acts only while the
 * flag is set: it records acceptance in OnboardingData and hands showOnAccept to func_147108_a.
 * Declining opens DenyConfirmationModal over the whole window, and its Continue hands showOnDeny
 * to func_147108_a without recording anything. Properties and init blocks run in declaration
 * order, so each init block uses only components declared above it.
 */
package gg.brivodor.gui.onboarding.slideshow.slides.impl

import gg.brivodor.data.OnboardingData
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.components.UIWrappedText
import gg.brivodor.elementa.components.Window
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.constraints.animation.Animations
import gg.brivodor.elementa.dsl.animate
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.effect
import gg.brivodor.elementa.dsl.minus
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.percentOfWindow
import gg.brivodor.elementa.dsl.pixel
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.plus
import gg.brivodor.elementa.dsl.provideDelegate
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.elementa.effects.ScissorEffect
import gg.brivodor.elementa.utils.invisible
import gg.brivodor.elementa.utils.withAlpha
import gg.brivodor.gui.EssentialPalette
import gg.brivodor.gui.common.HighlightedBlock
import gg.brivodor.gui.common.StyledButton
import gg.brivodor.gui.onboarding.slideshow.OnboardingSlideshow
import gg.brivodor.gui.onboarding.slideshow.slides.OnboardingSlide
import gg.brivodor.universal.ChatColor
import gg.brivodor.universal.UDesktop
import gg.brivodor.universal.UKeyboard
import gg.brivodor.universal.UMinecraft
import gg.brivodor.universal.USound
import gg.brivodor.util.animateColor
import gg.brivodor.util.hiddenChildOf
import gg.brivodor.vigilance.gui.VigilancePalette
import java.net.URI
import net.minecraft.client.gui.GuiScreen

/**
 * onboardingSlideshow is cast with as?, so a screen that is not an OnboardingSlideshow reaches the
 * superclass as null. The raw argument still picks the decline label further down.
 */
class TOSOnboardingSlide(onboardingSlideshow: GuiScreen?, private val showOnAccept: GuiScreen? = null, private val showOnDeny: GuiScreen? = null) : OnboardingSlide(onboardingSlideshow as? OnboardingSlideshow, "Legal Stuff") {

    /**
     * This is the only record of the tick. The checkmark, the box color and nextButton.enabled are
     * all set from it in the click handler, and the Done action checks it again before acting.
     */
    private var checkedTosBox = false

    private val content by UIContainer().constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        width = 100.percent()
        // The height is the children's total plus 20 px, which leaves room around the centered
        // heading.
        height = ChildBasedSizeConstraint() + 20.pixels()
    } childOf container

    init {
        // The heading sits 10 px above the center of content, and its text scale of 2 is why the
        // 12 px line spacing is used.
        UIWrappedText(
            text = "Using Nimbus features requires\nus to store a limited amount of data.",
            shadow = false,
            centered = true,
            lineSpacing = 12f
        ).constrain {
            x = CenterConstraint()
            y = CenterConstraint() - 10.pixels()
            width = 100.percent()

            textScale = 2.pixels()
            color = VigilancePalette.brightText.toConstraint()
        } childOf content
    }

    /**
     * This is a child of the slide itself, not of container, so its position is measured against
     * the window rather than the heading area.
     */
    private val consentContainer by UIContainer().constrain {
        x = CenterConstraint()
        // The consent block starts at 82.5% of the window height and stacks its children downward:
        // the consent row, then Done 15 px below it, then the decline link 6 px below Done.
        y = 82.5f.percentOfWindow()
        width = 100.percent()
        height = ChildBasedSizeConstraint()
    } childOf this

    private val verificationHolder by UIContainer().constrain {
        x = CenterConstraint()
        y = 0.pixels()
        // The width is the total width of the checkbox and text pieces plus 4 px, so
        // CenterConstraint centers the whole sentence together with its box.
        width = ChildBasedSizeConstraint() + 4.pixels()
        height = 12.5f.pixels()
    } childOf consentContainer

    /**
     * The outer green square is 12.5 px and the inner square is 10.5 px, which leaves a 1 px green
     * border on each side around the fill.
     */
    private val checkBoxOutline by UIBlock(EssentialPalette.ESSENTIAL_PUKE_GREEN).constrain {
        height = 12.5f.pixels()
        width = 12.5f.pixels()
        y = CenterConstraint()
    } childOf verificationHolder

    private val checkBox by UIBlock(VigilancePalette.background).constrain {
        height = 10.5f.pixels()
        width = 10.5f.pixels()
        x = CenterConstraint()
        y = CenterConstraint()
    } childOf checkBoxOutline

    /**
     * hiddenChildOf attaches the checkmark hidden, so the box starts unticked, in step with
     * checkedTosBox starting false.
     */
    private val checkmark = EssentialPalette.CHECKMARK_8X6.create().constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        width = 8.pixels()
        height = 6.pixels()
        color = VigilancePalette.brightText.toConstraint()
    }.hiddenChildOf(checkBox)

    init {
        // The pieces flow left to right after the checkbox. Only the first piece carries the 8 px
        // gap, and only the two with a url act as links.
        WalmartBrandMarkdown("I accept the ", padding = 8f) childOf verificationHolder
        WalmartBrandMarkdown("Terms of Service", "https://nimbus.example/terms-of-use") childOf verificationHolder
        WalmartBrandMarkdown(" and the ") childOf verificationHolder
        WalmartBrandMarkdown("Privacy Policy", "https://nimbus.example/privacy-policy") childOf verificationHolder
        WalmartBrandMarkdown(". I am 13+ years old.") childOf verificationHolder
    }

    private val nextButton by (StyledButton(
        4,
        "Done"
    ) {
        // Done is disabled until the box is ticked, but the flag is still checked here, so a click
        // can never record acceptance without the tick.
        if (checkedTosBox) {
            OnboardingData.setAcceptedTos()
            // Acceptance is stored before the screen changes, so whatever opens next already sees
            // the terms as accepted.
            UMinecraft.getMinecraft().func_147108_a(showOnAccept)
        }
    }.constrain {
        width = 16.5f.percentOfWindow()
        height = 27.pixels()
        x = CenterConstraint()
        // SiblingConstraint(15f) places Done 15 px below the consent row, the sibling added just
        // before it in consentContainer.
        y = SiblingConstraint(15f)
    }.onMouseEnter {
        // Point out the consent text while the button is still disabled
        if (!(this as StyledButton).enabled) {
            // While Done is disabled, hovering it turns every text piece in the row to the warning
            // color, pointing the player to what must be ticked.
            verificationHolder.childrenOfType<WalmartBrandMarkdown>().forEach {
                it.animateColor(VigilancePalette.warning)
            }
        }
    }.onMouseLeave {
        // This undoes the hover tint. Ticking the box while the pointer is on Done enables the
        // button, so the leave handler then skips the reset and the warning tint stays.
        if (!(this as StyledButton).enabled) {
            verificationHolder.childrenOfType<WalmartBrandMarkdown>().forEach {
                it.animateColor(VigilancePalette.brightText)
            }
        }
    } as StyledButton) childOf consentContainer

    init {
        // Done starts disabled to match checkedTosBox, which starts false.
        nextButton.enabled = false

        // The handler sits on the whole row, so a left click on the box or on any plain text piece
        // toggles the tick. Link pieces stop the event before it gets here.
        verificationHolder.onMouseClick {
            if (it.mouseButton == 0) {
                // Each branch sets the checkmark, the fill color and Done together, so the three
                // always agree with the flag. A tick plays the exp sound and an untick plays the
                // button press.
                checkedTosBox = !checkedTosBox
                if (checkedTosBox) {
                    USound.playExpSound()
                    checkmark.unhide()
                    checkBox.setColor(EssentialPalette.ESSENTIAL_PUKE_GREEN.toConstraint())
                    nextButton.enabled = true
                } else {
                    USound.playButtonPress()
                    checkmark.hide(true)
                    checkBox.setColor(VigilancePalette.background.toConstraint())
                    nextButton.enabled = false
                }
            }
        }
    }

    /**
     * The decline link is a plain container with centered text, 65% of the consent block wide,
     * placed 6 px below Done.
     */
    private val denyButton by UIContainer().constrain {
        x = CenterConstraint()
        y = SiblingConstraint(6f)
        width = 65.percent()
        height = 20.pixels()
    }.onMouseClick {
        if (it.mouseButton == 0) {
            USound.playButtonPress()
            // The modal is attached to the root Window, not to this slide, so it can cover the
            // full screen whatever the slide's own size.
            DenyConfirmationModal() childOf Window.of(this)
        }
    } childOf consentContainer

    /**
     * The label depends on the constructor argument before the cast: any non-null screen gives
     * "Continue Without Accepting" and null gives "No Thanks".
     */
    private val denyText by UIText(if (onboardingSlideshow != null) "Continue Without Accepting" else "No Thanks", shadow = false).constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        color = VigilancePalette.darkText.darker().darker().toConstraint()
    } childOf denyButton

    /**
     * Hovering fades the label up to darkText over 0.5 s, and leaving fades it back to the color
     * it starts with, darkText darkened twice.
     */
    init {
        denyButton
            .onMouseEnter {
                denyText.animate {
                    setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.darkText.toConstraint())
                }
            }
            .onMouseLeave {
                denyText.animate {
                    setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.darkText.darker().darker().toConstraint())
                }
            }
    }

    /**
     * Pieces line up left to right through SiblingConstraint. padding offsets only the first
     * piece, from the checkbox. Pieces with a url are underlined, brighten on hover and open the
     * browser on click. URI(url) is built at click time and throws if the string is not a valid URI.
     */
    private class WalmartBrandMarkdown(text: String, url: String? = null, padding: Float = 0f) : UIText(shadow = false) {

        init {
            // ChatColor.UNDERLINE is put in front of the text, so link pieces draw underlined and
            // plain pieces draw as given.
            setText(if (url != null) "${ChatColor.UNDERLINE}$text" else text)
            constrain {
                // SiblingConstraint(padding) puts each piece right after the one before it, and
                // all pieces default to a padding of 0.
                x = SiblingConstraint(padding)
                y = CenterConstraint()
                color = VigilancePalette.midText.toConstraint()
            }
            if (url != null) {
                onMouseEnter {
                    animateColor(VigilancePalette.brightText)
                }
                onMouseLeave {
                    animateColor(VigilancePalette.midText)
                }
                onMouseClick {
                    // The click stays with the link: it does not reach the holder, whose click ticks the box.
                    it.stopPropagation()
                    UDesktop.browse(URI(url))
                }
            }
        }
    }

    /**
     * The modal starts with a fully transparent backdrop. afterInitialization fades it in and
     * closeModal fades it out.
     */
    private inner class DenyConfirmationModal : UIBlock(VigilancePalette.modalBackground.withAlpha(0f)) {

        /**
         * contentHolder starts at 1×1 px under a ScissorEffect, so the full-size dialog inside is
         * clipped away. Growing this holder is what reveals the dialog.
         */
        private val contentHolder by UIContainer().constrain {
            x = CenterConstraint()
            y = CenterConstraint()
            width = 1.pixel()
            height = 1.pixel()
        } childOf this effect ScissorEffect()

        private val content by HighlightedBlock(
            VigilancePalette.darkBackground,
            VigilancePalette.darkHighlight,
            highlightHoverColor = VigilancePalette.darkHighlight
        ).constrain {
            x = CenterConstraint()
            y = CenterConstraint()
            height = 100.percent()
            width = 100.percent()
        } childOf contentHolder

        init {
            // The modal covers the whole window from the top-left corner, so it takes clicks and
            // key presses meant for the slide below.
            constrain {
                x = 0.pixels()
                y = 0.pixels()
                width = 100.percentOfWindow()
                height = 100.percentOfWindow()
            }

            UIText("Are you sure?", shadow = false).constrain {
                x = CenterConstraint()
                y = 50.pixels()
                textScale = 2.pixels()
            } childOf content

            UIWrappedText(
                text = "If you do not accept the TOS, some functionality will not work. Please reconsider accepting the TOS.",
                shadow = false,
                centered = true,
                lineSpacing = 10f
            ).constrain {
                x = CenterConstraint()
                y = SiblingConstraint(25f)
                width = 45.percent()

                color = VigilancePalette.darkText.toConstraint()
            } childOf content
        }

        private val featureContainer by UIContainer().constrain {
            x = CenterConstraint()
            y = CenterConstraint() + 10.pixels()
            width = 70.percent()
            // The height is the total height of the boxes plus 10 px. With three 50 px boxes that
            // gives 150 + 10 = 160 px.
            height = ChildBasedSizeConstraint() + 10.pixels()
        } childOf content

        init {
            FeatureBox("You will not be able to use the cosmetics system.") childOf featureContainer
            FeatureBox("You will not be able to use the friends system.") childOf featureContainer
            FeatureBox("You will not be able to invite friends to worlds.") childOf featureContainer
        }

        private val buttonContainer by UIContainer().constrain {
            x = CenterConstraint()
            // alignOpposite measures y from the bottom, so the button group sits 20 px above the
            // dialog's lower edge.
            y = 20.pixels(alignOpposite = true)
            width = 150.pixels()
            height = ChildBasedSizeConstraint()
        } childOf content

        init {
            StyledButton(
                4,
                "Back"
            ) {
                // Back only closes the modal, which leaves the player on the slide with the tick
                // as it was.
                closeModal()
            }.constrain {
                width = 100.percent()
                height = 30.pixels()
            } childOf buttonContainer
        }

        private val denyButton by UIContainer().constrain {
            x = CenterConstraint()
            y = SiblingConstraint(7f)
            width = 65.percent()
            height = 30.pixels()
        }.onMouseClick {
            if (it.mouseButton == 0) {
                USound.playButtonPress()
                // The modal's Continue does not touch OnboardingData. It only hands showOnDeny to
                // func_147108_a.
                UMinecraft.getMinecraft().func_147108_a(showOnDeny)
            }
        } childOf buttonContainer

        private val denyText by UIText("Continue", shadow = false).constrain {
            x = CenterConstraint()
            y = CenterConstraint()
            color = VigilancePalette.darkText.toConstraint()
        } childOf denyButton

        init {
            denyButton
                .onMouseEnter {
                    denyText.animate {
                        setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.darkText.toConstraint())
                    }
                }
                .onMouseLeave {
                    denyText.animate {
                        setColorAnimation(Animations.OUT_EXP, 0.5f, VigilancePalette.darkText.darker().darker().toConstraint())
                    }
                }

            // A left click anywhere on the modal that reaches this handler closes it.
            onMouseClick {
                if (it.mouseButton == 0) {
                    closeModal()
                }
            }

            // Escape closes the modal through the same path as Back.
            onKeyType { _, keyCode ->
                if (keyCode == UKeyboard.KEY_ESCAPE) {
                    closeModal()
                }
            }
        }

        private fun closeModal() {
            // The guard makes repeated clicks or key presses start the closing animations only
            // once.
            if (!closingModal) {
                closingModal = true

                // Shrink the content first, then remove the modal once the width has collapsed
                contentHolder.animate {
                    // The height collapses over 0.3 s. The width animation starts after a 0.3 s
                    // delay, so the dialog folds into a line first and then shrinks away, the
                    // reverse of the opening order.
                    setHeightAnimation(Animations.OUT_SIN, 0.3f, 1.pixel())
                    setWidthAnimation(Animations.OUT_SIN, 0.3f, 1.pixel(), 0.3f)
                        .onComplete {
                            // The removal runs through the render queue when the width finishes,
                            // not directly inside the animation callback.
                            Window.enqueueRenderOperation { parent.removeChild(this@DenyConfirmationModal) }
                        }
                }

                this.animate {
                    // 0.61 s lasts just past the 0.3 s + 0.3 s shrink, so the backdrop is still
                    // fading when the modal is removed.
                    setColorAnimation(Animations.OUT_SIN, 0.6f + 0.01f, VigilancePalette.modalBackground.invisible().toConstraint())
                }
            }
        }

        /**
         * The flag is never reset. Each DenyConfirmationModal closes only once, and opening the
         * modal again creates a new instance.
         */
        var closingModal: Boolean = false

        override fun afterInitialization() {
            super.afterInitialization()

            // The dialog is sized here to 50% × 90% of the window, while its clipping holder grows
            // to 51% × 91%. That leaves 1% slack, so the dialog's edges are not clipped.
            content.constrain {
                width = 50.percentOfWindow()
                height = 90.percentOfWindow()
            }

            // The backdrop fades from alpha 0 to 150 over 0.6 s, the same time as the two 0.3 s
            // opening steps together.
            this.animate {
                setColorAnimation(Animations.OUT_SIN, 0.6f, VigilancePalette.modalBackground.withAlpha(150).toConstraint())
            }

            contentHolder.animate {
                setWidthAnimation(Animations.OUT_SIN, 0.3f, 51.percentOfWindow())
                // The width opens first. The height starts after a 0.3 s delay, so the dialog
                // opens as a horizontal line that then grows taller.
                setHeightAnimation(Animations.OUT_SIN, 0.3f, 91.percentOfWindow(), 0.3f)
            }
        }

        /**
         * Each box is a warning-colored bar holding one line of centered, wrapped text in the dark
         * background color.
         */
        inner class FeatureBox(text: String) : UIBlock(VigilancePalette.warning) {
            init {
                UIWrappedText(text, shadow = false, lineSpacing = 10f).constrain {
                        x = CenterConstraint()
                        y = CenterConstraint()
                        color = VigilancePalette.darkBackground.toConstraint()
                    } childOf this

                constrain {
                    // Each box is placed 8 px below the box before it, fills the container's width
                    // and is 50 px tall.
                    y = SiblingConstraint(8f)
                    width = 100.percent()
                    height = 50.pixels()
                }
            }
        }
    }
}
