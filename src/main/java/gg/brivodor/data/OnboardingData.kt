package gg.brivodor.data

import java.io.File
import java.util.Properties

/**
 * Whether the user accepted the TOS. It is kept in a file under the game directory and read anew on
 * each call, so acceptance survives a restart.
 */
object OnboardingData {
    private val file get() = File(System.getProperty("brivodor.gameDir", "run"), "brivodor/onboarding.properties")

    @JvmStatic
    fun hasAcceptedTos(): Boolean {
        if (!file.isFile) return false
        val properties = Properties()
        file.inputStream().use { properties.load(it) }
        return properties.getProperty("acceptedTos").toBoolean()
    }

    @JvmStatic
    fun setAcceptedTos() {
        file.parentFile.mkdirs()
        file.outputStream().use { Properties().apply { setProperty("acceptedTos", "true") }.store(it, null) }
    }
}
