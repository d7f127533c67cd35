/*
 * Runs the onboarding slideshow through TestGame commands and checks navigation, the partner-mod
 * greeting, the terms slide's gate, the deny modal, the single-slide variant, jumpToSlide and
 * persisted acceptance. Before each test the game starts without accepted terms, the stored
 * onboarding file is deleted, no mods are listed and shift is off. That way every test begins on
 * the first slide. Slide changes are followed by a 1500 ms wait so the animation finishes before
 * texts are read.
 */
package gg.brivodor.gui.onboarding

import gg.brivodor.Essential
import gg.brivodor.TestGame
import gg.brivodor.config.EssentialConfig
import gg.brivodor.data.OnboardingData
import gg.brivodor.gui.onboarding.slideshow.OnboardingSlideshow
import gg.brivodor.gui.onboarding.slideshow.SingleSlideSlideshow
import gg.brivodor.gui.onboarding.slideshow.slides.impl.TOSOnboardingSlide
import gg.brivodor.vigilance.gui.VigilancePalette
import net.minecraft.client.Minecraft
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

class OnboardingTest {
    private val mc get() = Minecraft.func_71410_x()
    private fun run(command: String) = TestGame.run(command)
    private fun texts() = TestGame.texts().joinToString(" ")

    @BeforeEach
    fun openSlideshow() {
        TestGame.start(acceptTos = false)
        File(System.getProperty("brivodor.gameDir"), "brivodor/onboarding.properties").delete()
        System.setProperty("brivodor.loadedMods", "")
        run("shift off")
        run("open " + OnboardingSlideshow::class.java.name)
    }

    private fun next() {
        TestGame.click("Next")
        run("wait 1500")
    }

    /**
     * Reaching the terms slide takes a choice on the second slide, and the test picks Full
     * Experience.
     */
    private fun toTosSlide() {
        next()
        TestGame.click("Full Experience")
        next()
    }

    @Test
    fun slideshowStepsThroughItsSlidesAndRefusesTheTosSlideUntilAChoice() {
        assertTrue("Hello. Thank you for installing..." in texts())
        next()
        assertTrue("Choose your experience" in texts())
        next()
        // The third navigation dot (31 x 2 px) refuses as well.
        val dot = TestGame.lines("block").filter { it.split(" ")[3] == "31.0" && it.split(" ")[4] == "2.0" }[2].split(" ")
        run("click ${(dot[1].toFloat() + 15).toInt()} ${dot[2].toFloat().toInt() + 1}")
        run("wait 1500")
        assertFalse("Legal Stuff" in texts())

        // Minimal clears essentialFull at once.
        TestGame.click("Minimal")
        assertFalse(EssentialConfig.essentialFull)
        // With shift on, Next leads back to the first slide, as the next assertion expects.
        run("shift on")
        next()
        run("shift off")
        assertTrue("Hello. Thank you for installing..." in texts())
        toTosSlide()
        assertTrue(EssentialConfig.essentialFull)
        assertTrue("Legal Stuff" in texts())

        // The full-screen backdrop follows a resize. At 1920 x 1080 it is drawn 960 x 540.
        assertTrue(TestGame.lines("block 0.0 0.0 854.0 480.0").isNotEmpty())
        run("resize 1920 1080")
        assertTrue(TestGame.lines("block 0.0 0.0 960.0 540.0").isNotEmpty())
        run("resize 854 480")
    }

    @Test
    fun helloSlideJoinsThePartnerModNames() {
        // The greeting drops ids it doesn't know and sorts known names. One name stands alone, two
        // are joined by "and", and three use commas with a final ", and". With no mods there is a
        // fixed ending.
        for ((mods, names) in listOf(
            "" to "Essential.",
            "othermod,lumenhud" to "LumenHUD.",
            "orbitcraft,lumenhud" to "OrbitCraft and LumenHUD.",
            "tidemap,orbitcraft,quillchat" to "OrbitCraft, QuillChat, and TideMap.",
        )) {
            System.setProperty("brivodor.loadedMods", mods)
            run("open " + OnboardingSlideshow::class.java.name)
            assertTrue(names in texts(), mods)
        }
    }

    @Test
    fun tosDoneIsGatedByTheBoxAndRecordsAcceptance() {
        toTosSlide()
        TestGame.click("Done")
        assertFalse(OnboardingData.hasAcceptedTos())
        run("move ${TestGame.find("Done").middle}")
        run("wait 1000")
        assertTrue(TestGame.lines("\"I accept the \"")[0].endsWith("#%08x".format(VigilancePalette.warning.rgb)))
        // The terms link prints a browse line to standard output, which is captured here. The
        // finally restores the real stream even if the click throws.
        val printed = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(printed, true))
        try {
            TestGame.click("Terms of Service")
        } finally {
            System.setOut(stdout)
        }
        assertTrue("browse https://nimbus.example/terms-of-use" in printed.toString())

        // With the box ticked, Done records acceptance and closes the screen.
        TestGame.click("I accept the ")
        TestGame.click("Done")
        assertTrue(OnboardingData.hasAcceptedTos())
        assertNull(mc.field_71462_r)
    }

    @Test
    fun tosDenyModalClosesOnBackdropAndEscapeAndContinueLeavesUnaccepted() {
        toTosSlide()
        openDenyModal()
        // A click at 2, 2 hits the backdrop outside the modal and closes only the modal.
        run("click 2 2")
        run("wait 800")
        assertFalse("Are you sure?" in texts())
        assertTrue("Legal Stuff" in texts())

        openDenyModal()
        // Continue closes the whole screen and leaves the terms unaccepted.
        TestGame.click("Continue")
        assertNull(mc.field_71462_r)
        assertFalse(OnboardingData.hasAcceptedTos())

        run("open " + OnboardingSlideshow::class.java.name)
        toTosSlide()
        openDenyModal()
        // The test expects key 1 to close the modal just as the backdrop click did.
        run("key 1")
        run("wait 800")
        assertFalse("Are you sure?" in texts())
        assertTrue("Legal Stuff" in texts())
    }

    private fun openDenyModal() {
        TestGame.click("Continue Without Accepting")
        run("wait 700")
        assertTrue("Are you sure?" in texts())
    }

    @Test
    fun singleSlideSlideshowShowsOneSlideAlone() {
        // The terms slide alone has no Next button, no title and no 31 x 2 dots.
        mc.func_147108_a(SingleSlideSlideshow(TOSOnboardingSlide(null)))
        run("wait 50")
        val texts = texts()
        assertTrue("I accept the" in texts && "Done" in texts)
        assertFalse("Next" in texts || "Legal Stuff" in texts || TestGame.lines(" 31.0 2.0 ").isNotEmpty())
    }

    @Test
    fun jumpToSlideRefusesSlidesOutOfRangeAndMidAnimation() {
        val slideshow = mc.field_71462_r as OnboardingSlideshow
        // With three slides the indexes run 0 to 2, so -1 and 3 are ignored and no animation
        // starts.
        slideshow.jumpToSlide(-1)
        slideshow.jumpToSlide(3)
        assertEquals(0, slideshow.currentSlide)
        assertFalse(slideshow.animating)
        slideshow.jumpToSlide(1)
        // The jump to 2 arrives while the jump to 1 is still animating, so it is refused.
        slideshow.jumpToSlide(2)
        run("wait 1500")
        assertEquals(1, slideshow.currentSlide)
    }

    @Test
    fun acceptanceSurvivesARestartOfTheMod() {
        // A fresh init with no screen open shows the slideshow while the terms are unaccepted, and
        // nothing once acceptance is stored.
        mc.func_147108_a(null)
        Essential().init()
        assertTrue(mc.field_71462_r is OnboardingSlideshow)

        OnboardingData.setAcceptedTos()
        mc.func_147108_a(null)
        Essential().init()
        assertNull(mc.field_71462_r)
    }
}
