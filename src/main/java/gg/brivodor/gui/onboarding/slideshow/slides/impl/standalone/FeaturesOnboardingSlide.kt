/*
 * Supplies a features slide: a title and three paragraphs, laid out by TextOnboardingSlide.
 */
package gg.brivodor.gui.onboarding.slideshow.slides.impl.standalone

import gg.brivodor.gui.onboarding.slideshow.OnboardingSlideshow

class FeaturesOnboardingSlide(onboardingSlideshow: OnboardingSlideshow) : TextOnboardingSlide(
    onboardingSlideshow, "Features", "Features",
    listOf(
        "Friends: add friends, see who is online and chat with them.",
        "Cosmetics: dress up your player in the wardrobe.",
        "Worlds: invite friends to the world you are playing.",
    ),
)
