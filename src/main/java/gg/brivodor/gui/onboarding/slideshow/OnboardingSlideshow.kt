/*
 * Runs a three-slide onboarding screen: a full-size background holds the shown slide plus a row of
 * navigation bars, one bar per slide index. Navigation goes through jumpToSlide, which adds the
 * target slide beside the current one, runs a slide transition on the old one, and then drops it.
 * While that transition runs, the animating flag blocks further jumps. The companion object warms
 * up the sound and transition code once per process by driving a hidden instance.
 */
package gg.brivodor.gui.onboarding.slideshow

import gg.brivodor.elementa.WindowScreen
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.effect
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.provideDelegate
import gg.brivodor.elementa.effects.ScissorEffect
import gg.brivodor.elementa.transitions.SlideToTransition
import gg.brivodor.elementa.transitions.Transition
import gg.brivodor.gui.EssentialPalette
import gg.brivodor.gui.onboarding.slideshow.slides.OnboardingSlide
import gg.brivodor.gui.onboarding.slideshow.slides.impl.TOSOnboardingSlide
import gg.brivodor.gui.onboarding.slideshow.slides.impl.bundled.HelloOnboardingSlide
import gg.brivodor.gui.onboarding.slideshow.slides.impl.bundled.YourChoiceOnboardingSlide
import gg.brivodor.gui.onboarding.slideshow.slides.impl.standalone.FeaturesOnboardingSlide
import gg.brivodor.gui.onboarding.slideshow.slides.impl.standalone.WelcomeOnboardingSlide
import gg.brivodor.universal.UKeyboard
import gg.brivodor.universal.USound
import gg.brivodor.util.EssentialContainerUtil
import gg.brivodor.util.GuiUtil
import gg.brivodor.util.animateColor
import gg.brivodor.vigilance.gui.VigilancePalette
import net.minecraft.client.Minecraft

class OnboardingSlideshow : WindowScreen(newGuiScale = GuiUtil.getGuiScale(850)) {
    /**
     * The scissor effect clips children to the background's bounds, so an incoming slide parked
     * beside the screen stays hidden until it slides in.
     */
    private val bg by UIBlock(VigilancePalette.getBackground()).constrain {
        x = 0.pixels
        y = 0.pixels
        height = 100.percent
        width = 100.percent
    } effect ScissorEffect() childOf window

    private val standalone = EssentialContainerUtil.isContainerPresent()
    /**
     * With the container present, the welcome and partner slots get the standalone slides;
     * otherwise they get the bundled ones.
     */
    private val welcomeSlide: OnboardingSlide = if (standalone) WelcomeOnboardingSlide(this) else HelloOnboardingSlide(this)
    internal val partnerSlide: OnboardingSlide = if (standalone) FeaturesOnboardingSlide(this) else YourChoiceOnboardingSlide(this)
    private val tosSlide = TOSOnboardingSlide(this)
    internal var animating = false
    internal var currentSlide = 0
    /**
     * Array order defines the slide indices that navigation buttons and jumpToSlide use: 0
     * welcome, 1 partner, 2 terms of service.
     */
    private val slides = arrayOf(welcomeSlide, partnerSlide, tosSlide)

    init {
        slides[currentSlide] childOf bg
        // preloadClasses guards itself with a flag, so the 500 ms call scheduled by every instance
        // does real work only the first time, including for the hidden instance it creates.
        window.delay(500L) { preloadClasses() }
    }

    private val navigationHolder by UIContainer().constrain { // ends up in the bottom-left
        x = 11.7f.percent
        y = 89.5f.percent
        height = 12.pixels
        width = ChildBasedSizeConstraint()
    } childOf bg

    /**
     * One button per slide, created with the same index, so navigationButtons[i] always matches
     * slides[i].
     */
    private val navigationButtons = slides.mapIndexed { index, _ ->
        NavigationButton(index) childOf navigationHolder
    }.also { it[currentSlide].activate() }

    internal fun jumpToSlide(slide: Int) {

        // Out-of-range targets are dropped here, so nextSlide can pass -1 or 3 without any bounds
        // check of its own.
        if (slide !in slides.indices || animating) return
        if (slide == currentSlide) return

        val transition: Transition
        val opp: Boolean

        // Going forward, the new slide sits on the right and everything slides left. Going back,
        // alignOpposite puts it on the left and the transition slides right.
        if (slide > currentSlide) {
            transition = SlideToTransition.Left()
            opp = false
        } else if (slide < currentSlide) {
            transition = SlideToTransition.Right()
            opp = true
        } else {
            return
        }

        animating = true
        val old = slides[currentSlide]
        val newSlide = slides[slide].constrain {
            x = SiblingConstraint(alignOpposite = opp)
        } childOf bg

        // Re-adding the holder makes it bg's last child again, so it is drawn above the slide that
        // was just appended.
        bg.removeChild(navigationHolder)
        navigationHolder childOf bg

        navigationButtons[currentSlide].deactivate()
        navigationButtons[slide].activate()

        // The callback runs only when the animation ends. Only then does currentSlide change and
        // the new slide snap to x = 0, so it ends up exactly where the old slide was.
        transition.transition(old) {
            bg.removeChild(old)
            currentSlide = slide
            newSlide.constrain { x = 0.pixels }
            animating = false
        }
    }

    fun nextSlide() {
        // Holding shift steps back instead of forward. From slide 0 that asks for -1, which
        // jumpToSlide rejects.
        jumpToSlide(if (UKeyboard.isShiftKeyDown()) currentSlide - 1 else currentSlide + 1)
    }

    override fun func_175273_b(mcIn: Minecraft, w: Int, h: Int) {
        // Recomputes the GUI scale on every resize, before the superclass lays the window out
        // again.
        setNewGuiScale(GuiUtil.getGuiScale(850))
        super.func_175273_b(field_146297_k, w, h)
    }

    inner class NavigationButton(val slide: Int) : UIContainer() {
        var active = false
        val box = UIBlock(VigilancePalette.getHighlight()).constrain {
            y = CenterConstraint()
            width = 100.percent
            height = 2.pixels
        } childOf this

        init {
            constraints.x = SiblingConstraint(5f)
            constraints.width = 31.pixels
            constraints.height = 12.pixels

            onMouseEnter {
                // The active bar keeps its highlight colour, so hover effects apply only to
                // inactive bars.
                if (!active) box.animateColor(VigilancePalette.getBrightHighlight(), 1f)
            }
            onMouseLeave {
                if (!active) box.animateColor(VigilancePalette.getHighlight(), 1f)
            }

            onMouseClick { event ->
                if (event.mouseButton != 0 || (partnerSlide is YourChoiceOnboardingSlide && partnerSlide.selectedExperience == null && slide == 2)) return@onMouseClick
                USound.playButtonPress()
                if (!animating && !active && slide != currentSlide) {
                    this@OnboardingSlideshow.jumpToSlide(slide)
                }
            }
        }

        fun activate() {
            box.animateColor(EssentialPalette.ESSENTIAL_PUKE_GREEN, 1f)
            active = true
        }

        fun deactivate() {
            // The colour depends on hover state, so a bar left under the cursor goes straight to
            // the hover shade.
            box.animateColor(if (isHovered()) VigilancePalette.getBrightHighlight() else VigilancePalette.getHighlight(), 1f)
            active = false
        }
    }

    companion object {
        /**
         * Shared by all instances, so the warm-up happens at most once per process.
         */
        private var preloaded = false

        // Runs a throwaway slide animation once so its classes are loaded ahead of time
        fun preloadClasses() {
            if (preloaded) return
            preloaded = true

            USound.playButtonPress(0.0001f) // load sound

            val fakeSlideshow = OnboardingSlideshow()
            fakeSlideshow.nextSlide() // load slide animation
        }
    }
}
