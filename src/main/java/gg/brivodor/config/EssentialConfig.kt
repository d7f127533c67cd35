package gg.brivodor.config

import java.io.File
import java.util.Properties

/**
 * The mod's settings, kept in a file under the game directory so that a choice survives a restart.
 * Both are on unless the file says otherwise.
 */
object EssentialConfig {
    private val file = File(System.getProperty("brivodor.gameDir", "run"), "brivodor/config.properties")
    private val properties = Properties().apply { if (file.isFile) file.inputStream().use { load(it) } }

    /** Whether the pause menu offers Invite Friends. */
    val openToFriends: Boolean
        get() = properties.getProperty("openToFriends", "true").toBoolean()

    /** The full experience (as chosen on the onboarding's choice slide) rather than the minimal one. */
    var essentialFull: Boolean
        get() = properties.getProperty("essentialFull", "true").toBoolean()
        set(value) {
            properties.setProperty("essentialFull", value.toString())
            file.parentFile.mkdirs()
            file.outputStream().use { properties.store(it, null) }
        }
}
