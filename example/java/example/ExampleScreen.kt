package example

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.WindowScreen
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.*
import gg.brivodor.gui.common.StyledButton
import gg.brivodor.gui.common.VanillaButton
import gg.brivodor.gui.common.modal.SkinUploadModal
import gg.brivodor.gui.onboarding.slideshow.SingleSlideSlideshow
import gg.brivodor.gui.onboarding.slideshow.slides.impl.TOSOnboardingSlide
import gg.brivodor.universal.UMinecraft
import java.io.File

/**
 * The example for the dialogs nothing in the mod opens (`open example.ExampleScreen`): "Upload Skin"
 * shows SkinUploadModal for the PNG named by system property `example.skin` (default
 * example/skin.png), a VanillaButton, and "Terms" shows the TOS slide alone.
 */
class ExampleScreen : WindowScreen() {
    private val skin = File(System.getProperty("example.skin", "example/skin.png"))

    private val actionText = UIText("")

    init {
        StyledButton(4, "Upload Skin") {
            SkinUploadModal(skin).childOf(window).fadeIn()
        }.place(30)
        VanillaButton("Vanilla Button") { actionText.setText("Vanilla action ran") }.place(60)
        StyledButton(4, "Terms") {
            UMinecraft.getMinecraft().func_147108_a(SingleSlideSlideshow(TOSOnboardingSlide(null, ExampleScreen(), ExampleScreen())))
        }.place(90)
        actionText.constrain {
            x = CenterConstraint()
            y = SiblingConstraint(8f)
        } childOf window
    }

    private fun <T : UIComponent> T.place(top: Int) = constrain {
        x = CenterConstraint()
        y = top.pixels()
        width = 150.pixels()
        height = 20.pixels()
    } childOf window
}
