/*
 * An abstract base for onboarding slides: each slide is a full-size container that lines up after
 * its previous sibling, so the slides sit side by side in a horizontal strip. Subclasses add
 * content to the centred `container` column and buttons to `buttonContainer`, which is pinned to
 * the bottom of that column. When a slideshow is supplied, the slide's name is drawn near the
 * bottom-right corner.
 */
package gg.brivodor.gui.onboarding.slideshow.slides

import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.minus
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.provideDelegate
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.elementa.dsl.width
import gg.brivodor.gui.onboarding.slideshow.OnboardingSlideshow
import gg.brivodor.vigilance.gui.VigilancePalette

abstract class OnboardingSlide(onboardingSlideshow: OnboardingSlideshow?, name: String) : UIContainer() {
    /**
     * Content column covering the middle half of the slide's width, with a 5% margin above and
     * below.
     */
    protected val container: UIContainer by UIContainer().constrain {
        x = 25.percent()
        y = 5.percent()
        width = 50.percent()
        height = 90.percent()
    } childOf this

    protected val buttonContainer: UIContainer by UIContainer().constrain {
        x = CenterConstraint()
        // With alignOpposite the offset is measured from the bottom edge, so the row sits 12 px
        // above the bottom of `container`; its height follows its children.
        y = 12.pixels(alignOpposite = true)
        width = 35.percent()
        height = ChildBasedSizeConstraint()
    } childOf container

    init {
        constrain {
            // A zero-gap SiblingConstraint starts this slide where the previous sibling ends, and
            // the full width makes each slide exactly one parent-width apart.
            x = SiblingConstraint(0f)
            y = 0.pixels()
            height = 100.percent()
            width = 100.percent()
        }

        // Without a slideshow no name label is created.
        if (onboardingSlideshow != null) {
            UIText(name).constrain {
                // The label's right edge is placed at 88.3% of the slide width: on a 1000 px slide
                // a 60 px-wide name starts at 883 − 60 = 823 px.
                x = 88.3f.percent() - name.width().pixels()
                y = 89.3f.percent()
                color = VigilancePalette.getDarkText().toConstraint()
            } childOf this@OnboardingSlide
        }
    }
}
