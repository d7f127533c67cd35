/*
 * Drives the cosmetic studio screen through TestGame's text commands (fixed click coordinates,
 * "world") and checks the outcome in three places: CosmeticStudio's static cartItems and
 * previewingCosmetics, the cosmetics manager, and the drawn output matched with TestGame.lines.
 * The game is started once for the whole class, and each test calls open() first. markOwned
 * reaches into the Backend object by reflection, adding to its private owned set and invoking its
 * private push with a user packet, so the client receives ownership the way a server message would
 * arrive. waitFor is used wherever the result only shows up after that round trip.
 */
package gg.brivodor.gui.studio

import gg.brivodor.Essential
import gg.brivodor.TestGame
import gg.brivodor.api.utils.mojang.Model
import gg.brivodor.connectionmanager.common.packet.Packet
import gg.brivodor.connectionmanager.common.packet.cosmetic.ServerCosmeticsUserPacket
import gg.brivodor.cosmetics.CosmeticSlot
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import gg.brivodor.TestGame.waitFor
import net.minecraft.client.Minecraft
import stub.backend.Backend
import java.io.File

/** The wardrobe at 427 x 240: Wings is the first row (y 24 to 44), Arm Bands the second (46 to 66); Cart/Back at the bottom. */
class CosmeticStudioTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() = TestGame.start()

    }

    /** Test code alone marks a cosmetic owned, in the billing stand-in's state, and pushes it as the backend would. */
    @Suppress("UNCHECKED_CAST")
    private fun markOwned(id: String) {
        val backend = Backend.get()
        // Reads a private declared field of the Backend instance by name; the casts below assume
        // owned is a mutable set and equipped is a string-to-string map.
        fun field(name: String) = Backend::class.java.getDeclaredField(name).apply { isAccessible = true }.get(backend)
        (field("owned") as MutableSet<String>).add(id)
        // The packet carries the whole owned set, now including id, together with the current
        // equipped map.
        Backend::class.java.getDeclaredMethod("push", Packet::class.java).apply { isAccessible = true }
            .invoke(backend, ServerCosmeticsUserPacket(field("owned") as Set<String>, field("equipped") as Map<String, String>))
    }

    /**
     * A getter, so each use fetches the manager from the current Essential instance.
     */
    private val manager get() = Essential.getInstance().connectionManager.cosmeticsManager

    private fun open() {
        // cartItems lives on CosmeticStudio rather than on one screen, so it is emptied before
        // opening to keep one test's cart out of the next.
        CosmeticStudio.cartItems.clear()
        TestGame.run("open gg.brivodor.gui.studio.CosmeticStudio")
    }

    @Test
    fun cartButtons() {
        open()
        TestGame.run("click 340 34") // Wings' grid cart button
        assertEquals(setOf("WINGS"), CosmeticStudio.cartItems)
        // Only one checkmark icon is drawn, so only Wings shows the in-cart state.
        assertEquals(1, TestGame.lines("checkmark_8x6").size)
        TestGame.run("click 213 224") // the cart view: Wings alone, with its list button
        assertEquals(1, TestGame.lines("Remove from cart").size)
        assertTrue(TestGame.lines("Arm Bands").isEmpty())
        // In the cart view the same row holds the list's own button; removing Wings leaves its row
        // in place, now offering Add to cart.
        TestGame.run("click 300 34")
        assertTrue(CosmeticStudio.cartItems.isEmpty())
        assertEquals(1, TestGame.lines("Add to cart").size)
        TestGame.run("click 300 34")
        assertEquals(setOf("WINGS"), CosmeticStudio.cartItems)
        TestGame.run("click 213 224") // back to every cosmetic
        TestGame.run("click 340 34")
        assertTrue(CosmeticStudio.cartItems.isEmpty())
        // Once the cart is empty again, both rows (Wings and Arm Bands) show their plus icon.
        assertEquals(2, TestGame.lines("plus_10x").size)
    }

    @Test
    fun unownedPreviews() {
        open()
        // y 56 lies in Arm Bands' row (46 to 66); it is not owned, so a click previews it rather
        // than equipping it.
        TestGame.run("click 100 56")
        assertEquals("ARM_BANDS", CosmeticStudio.previewingCosmetics[0][CosmeticSlot.ARMS]?.id)
        assertEquals(1, TestGame.lines("\"Previewing\"").size)
        TestGame.run("click 100 56")
        // A second click on the same row ends the preview.
        assertTrue(CosmeticStudio.previewingCosmetics[0].isEmpty())
        assertTrue(TestGame.lines("\"Previewing\"").isEmpty())
        // Previewing never equips anything.
        assertTrue(manager.getEquippedCosmetics().isEmpty())
    }

    @Test
    fun ownedEquipsAndUnequips() {
        // Ownership is granted before the screen opens, so its first draw already shows "Owned".
        markOwned("WINGS")
        waitFor { manager.isOwned("WINGS") }
        open()
        assertEquals(1, TestGame.lines("\"Owned\"").size)
        TestGame.run("click 100 34")
        // Equipping goes through the manager and back to the screen, so the test polls until the
        // BACK slot holds WINGS and the label reads "Equipped".
        waitFor { manager.getEquippedCosmetics()[CosmeticSlot.BACK] == "WINGS" && TestGame.lines("\"Equipped\"").size == 1 }
        TestGame.run("click 100 34")
        waitFor { CosmeticSlot.BACK !in manager.getEquippedCosmetics() && TestGame.lines("\"Owned\"").size == 1 }
    }

    @Test
    fun drawsPreviewBySkinType() {
        TestGame.run("world") // the player's skin type comes from the client player
        open()
        // Gives the text after " uv " on every drawn line that has one, i.e. the texture region of
        // each cube.
        val faces = { TestGame.lines(" uv ").map { it.substringAfter(" uv ") } }
        TestGame.run("click 100 56")
        assertEquals(listOf("0,0-128,48", "0,0-128,48"), faces()) // Arm Bands' Steve bones, 4 wide
        TestGame.run("click 100 56")
        assertTrue(faces().isEmpty())
        // Queues example/skin.png as an Alex model skin; updateSkinNow(...).get() blocks until
        // that update completes, so the next preview picks the Alex bones.
        Essential.getInstance().skinManager.queueUpload(Minecraft.func_71410_x().func_110432_I().func_148254_d(), Model.ALEX, File("example/skin.png"))
        Essential.getInstance().skinManager.updateSkinNow(false, false).get()
        TestGame.run("click 100 56")
        assertEquals(listOf("0,0-112,48", "0,0-112,48"), faces()) // its Alex bones, 3 wide
        // Ends the preview so previewingCosmetics is left empty.
        TestGame.run("click 100 56")
    }
}
