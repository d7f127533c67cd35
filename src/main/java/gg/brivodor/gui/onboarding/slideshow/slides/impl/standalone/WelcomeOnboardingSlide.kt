/*
 * Supplies a welcome slide: a title and two paragraphs laid out by TextOnboardingSlide.
 */
package gg.brivodor.gui.onboarding.slideshow.slides.impl.standalone

import gg.brivodor.gui.onboarding.slideshow.OnboardingSlideshow

class WelcomeOnboardingSlide(onboardingSlideshow: OnboardingSlideshow) : TextOnboardingSlide(
    onboardingSlideshow, "Welcome", "Welcome!",
    listOf("Thank you for installing.", "The next slides show what you can do and ask you to accept the terms."),
)
