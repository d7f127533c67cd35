/*
 * Exercises the example screen's skin upload dialog by clicking at fixed coordinates and checks
 * the result from the backend's side rather than from the screen. The first test uploads a slim
 * skin to every outfit, confirms each outfit skin equals the file's Base64 text, asks for the
 * profile through the connection manager to read the model, then opens the dialog again and
 * cancels it. The second points the screen at a text file with a .png name and checks that an
 * error is shown and that the outfit skins stay as they were. Each test starts the game itself.
 */
package gg.brivodor.gui.studio

import gg.brivodor.Essential
import gg.brivodor.TestGame
import gg.brivodor.connectionmanager.common.packet.profile.ClientProfileLookupPacket
import gg.brivodor.connectionmanager.common.packet.profile.ServerProfilePacket
import gg.brivodor.TestGame.waitFor
import gg.brivodor.util.UUIDUtil
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stub.backend.Backend
import java.io.File
import java.util.Base64

/** The example screen's skin dialog (`open example.ExampleScreen`, 427 x 240). */
class SkinUploadTest {
    @Test
    fun slimToEveryOutfitThenCancel() {
        TestGame.start()
        TestGame.run("open example.ExampleScreen")
        TestGame.run("click 213 40") // Upload Skin
        assertEquals(1, TestGame.lines("Skin Upload Options").size)
        TestGame.run("click 248 80") // Slim
        TestGame.run("click 312 108") // Apply to all outfits
        TestGame.run("click 187 179") // Upload
        val uuid = UUIDUtil.getClientUUID()
        // The same file the dialog uploads, Base64-encoded so it can be compared with what
        // outfitSkins returns.
        val png = Base64.getEncoder().encodeToString(File("example/skin.png").readBytes())
        // Every outfit must hold the skin, because "Apply to all outfits" was chosen, and the
        // dialog must have closed.
        waitFor { Backend.get().outfitSkins(uuid).all { it == png } && TestGame.lines("Skin Upload Options").isEmpty() }
        var model: String? = null
        // The answer arrives through a callback, so model is filled in there and polled below; it
        // stays null until the reply comes.
        Essential.getInstance().connectionManager.send(ClientProfileLookupPacket(uuid, null)) { answer ->
            model = (answer.get() as ServerProfilePacket).skinModel
        }
        waitFor { model != null }
        assertEquals("slim", model)

        TestGame.run("click 213 40")
        TestGame.run("click 239 179") // Cancel
        // Gives the dialog time to close before checking that its title is gone.
        TestGame.run("wait 500")
        assertTrue(TestGame.lines("Skin Upload Options").isEmpty())
    }

    @Test
    fun textFileNamedPngIsRefused() {
        TestGame.start()
        val uuid = UUIDUtil.getClientUUID()
        // Snapshot taken before the upload, to compare with afterwards.
        val before = Backend.get().outfitSkins(uuid)
        // The property is set only while the screen opens and is cleared right after, so no later
        // test sees it.
        System.setProperty("example.skin", File.createTempFile("skin", ".png").apply { writeText("not an image") }.path)
        TestGame.run("open example.ExampleScreen")
        System.clearProperty("example.skin")
        TestGame.run("click 213 40") // Upload Skin
        TestGame.run("click 187 179") // Upload
        waitFor { TestGame.lines("Your skin could not be uploaded.").isNotEmpty() }
        // outfitSkins gives an array, hence assertArrayEquals; a refused upload must leave every
        // outfit unchanged.
        assertArrayEquals(before, Backend.get().outfitSkins(uuid))
    }
}
