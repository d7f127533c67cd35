package gg.brivodor

import gg.brivodor.data.OnboardingData
import net.minecraft.client.main.Main
import org.junit.jupiter.api.Assertions.fail
import java.nio.file.Files

/**
 * Starts the game stand-in with the mod once per test JVM (each test class gets its own JVM), in a new
 * game directory, with the example seed, and the TOS accepted unless a test asks otherwise.
 */
object TestGame {
    private var started = false

    @JvmStatic
    @JvmOverloads
    fun start(acceptTos: Boolean = true) {
        if (started) return
        System.setProperty("brivodor.gameDir", Files.createTempDirectory("game").toString())
        System.setProperty("brivodor.seed", "example/seed/seed.json")
        if (acceptTos) OnboardingData.setAcceptedTos()
        Main.start()
        started = true
    }

    /** Runs one typed command, as typed on the game's standard input, and returns what it printed. */
    @JvmStatic
    fun run(command: String): String = Main.run(command)

    /** Lets game time pass in 20 ms steps until [condition] holds, for at most 2 s. */
    @JvmStatic
    fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            if (condition()) return
            run("wait 20")
        }
        fail<Unit>("condition not met in time")
    }

    /** The `screen` lines that contain [text]. */
    @JvmStatic
    fun lines(text: String): List<String> = run("screen").lines().filter { text in it }

    /** One record of the last frame: its kind, position and size, then its quoted text and colour, or its image. */
    class Rec(val kind: String, val x: Float, val y: Float, val w: Float, val h: Float, val rest: String) {
        /** The quoted text, formatting codes left out. */
        val text get() = rest.substringAfter('"').substringBeforeLast('"').replace(Regex("§."), "")
        val color get() = rest.substringAfterLast(' ')
        val middle get() = "${(x + w / 2).toInt()} ${(y + h / 2).toInt()}"
    }

    fun frame(): List<Rec> = run("screen").lines().mapNotNull { line ->
        line.split(' ', limit = 6).takeIf { it.size == 6 }?.let { Rec(it[0], it[1].toFloat(), it[2].toFloat(), it[3].toFloat(), it[4].toFloat(), it[5]) }
    }

    /** Every text and button label of the last frame. */
    fun texts() = frame().filter { '"' in it.rest }.map { it.text }

    fun find(text: String) = frame().first { '"' in it.rest && it.text == text }

    fun click(text: String) = run("click ${find(text).middle}")
}
