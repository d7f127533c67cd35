// Stand-in for the cross-version helper library's sound helper (universal); the stand-in game has no audio, so nothing plays.
package gg.brivodor.universal

object USound {
    @JvmOverloads
    fun playButtonPress(volume: Float = 0.25f) {}

    fun playExpSound() {}
}
