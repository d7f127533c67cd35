package gg.brivodor.gui.sps

import gg.brivodor.TestGame

/** Finds what the last frame drew by its text (formatting codes left out) and points at its middle. */
object ScreenText {
    private val record = Regex("""^\w+ (-?[\d.]+) (-?[\d.]+) (-?[\d.]+) (-?[\d.]+) "(.*)"""")

    fun middle(text: String): String = TestGame.run("screen").lines().firstNotNullOf { line ->
        record.find(line)?.takeIf { it.groupValues[5].replace(Regex("§."), "") == text }?.let { m ->
            val (x, y, w, h) = m.groupValues.subList(1, 5).map { it.toFloat() }
            "${(x + w / 2).toInt()} ${(y + h / 2).toInt()}"
        }
    }

    fun click(text: String): String = TestGame.run("click ${middle(text)}")

    /** Every text of the last frame, joined by spaces (wrapped lines read as one). */
    fun texts(): String = TestGame.run("screen").lines().mapNotNull { record.find(it)?.groupValues?.get(5) }.joinToString(" ")
}
