/*
 * Builds BedrockModel instances from catalogue cosmetics and checks their bones, bounding boxes,
 * animations, cube sizes, texture frames and part visibility. The helper drawn wraps one render
 * between Frame.begin and Frame.end, then keeps only the recorded "image" lines, split into
 * fields. The tests index those fields: x at 0, width at 2, and the uv region at 5. The game is
 * started once for the whole class.
 */
package gg.brivodor.model

import gg.brivodor.Essential
import gg.brivodor.TestGame
import gg.brivodor.cosmetics.model.CosmeticGeometry
import net.minecraft.client.main.Frame
import net.minecraft.entity.player.EntityPlayer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.io.File
import java.util.UUID

/** The example seed's cosmetics: WINGS (back slot, Steve geometry only, 32 x 64 texture) and ARM_BANDS (arms slot, Steve and Alex). */
class BedrockModelTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() = TestGame.start()

        /**
         * first throws if no catalogue cosmetic has the id; skin defaults to "default".
         */
        fun model(id: String, skin: String = "default") = BedrockModel(
            Essential.getInstance().connectionManager.cosmeticsManager.getCosmetics().first { it.id == id }, skin)

        /** The images (x y w h uv) one render records, a cube each. */
        fun drawn(model: BedrockModel, lifeTime: Float): List<List<String>> {
            Frame.begin()
            model.render(null, 1f, null, lifeTime, false, model.rootBone, emptySet())
            Frame.end()
            // drop(1) removes the "image" word, leaving x, y, w, h and uv.
            return Frame.last().filter { it.startsWith("image") }.map { it.split(" ").drop(1) }
        }
    }

    /**
     * A player with no world and a random UUID, used for renders that take an entity.
     */
    private val player = EntityPlayer(null, UUID.randomUUID())

    @Test
    fun seedCosmeticModel() {
        val model = model("WINGS")
        assertEquals(listOf("body", "wing_left", "wing_right", "strap"), model.boneList.map { it.boxName })
        assertSame(model.getBoneByName("body"), model.getBoneByName("wing_left").parent)
        // The file's 22.5 degree rotation is stored in radians.
        assertEquals(Math.toRadians(22.5).toFloat(), model.getBoneByName("wing_left").rotateAngleY, 1e-6f)
        assertTrue(model.getBoneByName("wing_right").mirror)
        assertEquals(1, model.boundingBoxes.size)
        assertEquals(listOf("animation.wings.flap", "animation.wings.spread"), model.animations.map { it.name })
        assertEquals(listOf("IDLE", "EMOTE"), model.animationEvents.map { it.type })
        assertEquals(setOf(EnumPart.BODY), model.parts)
        model.render()
        // Four bones but three drawn images.
        assertEquals(3, drawn(model, 0f).size)
        model.render(null, 0.0625f, player, 0f, false, model.rootBone, emptySet())
        // After a render with no part filter and no hidden bones, every bone is shown.
        assertTrue(model.boneList.all { it.showModel })
    }

    @Test
    fun slimGeometryAndBoundingBoxes() {
        val width = { id: String, skin: String -> model(id, skin).boundingBoxes[0].let { it.max.x - it.min.x } }
        // bbox cubes grow by their inflate plus 0.025 a side; ARM_BANDS' Alex bands are 3 wide, Steve's 4.
        assertEquals(3.05f, width("ARM_BANDS", "slim"), 1e-4f)
        assertEquals(4.05f, width("ARM_BANDS", "default"), 1e-4f)
        // The wings have Steve geometry only, so "slim" still yields 22 + 2 × (0.5 + 0.025) =
        // 23.05.
        assertEquals(23.05f, width("WINGS", "slim"), 1e-4f)
        // origin [-11, 12, 2], size [22, 12, 1], inflate 0.5; Y negated.
        val box = model("WINGS").boundingBoxes[0]
        // x: -11 − 0.525 = -11.525. y spans 12 to 24, grows to 11.475 to 24.525, and negated gives
        // a min of -24.525. z: 2 − 0.525 = 1.475.
        assertEquals(listOf(-11.525f, -24.525f, 1.475f), listOf(box.min.x, box.min.y, box.min.z))
        assertEquals(listOf(11.525f, -11.475f, 3.525f), listOf(box.max.x, box.max.y, box.max.z))
    }

    @Test
    fun cubeInflateBySlot() {
        // Arms cosmetics add 0.04 a side to the file's inflate, back ones 0.02.
        val arms = drawn(model("ARM_BANDS"), 0f)[0]
        assertEquals(-8.14f, arms[0].toFloat(), 1e-4f)
        // The 4-wide band grown by 0.14 a side is 4 + 2 × 0.14 = 4.28.
        assertEquals(4.28f, arms[2].toFloat(), 1e-4f)
        val back = drawn(model("WINGS"), 0f)[0]
        assertEquals(0.98f, back[0].toFloat(), 1e-4f)
        // A 10-wide cube at x 1 grown by 0.02 a side gives x 0.98 and width 10.04.
        assertEquals(10.04f, back[2].toFloat(), 1e-4f)
    }

    @Test
    fun textureFrameOffset() {
        // Two square frames at 7 a second: the second starts half way down (uv in 256ths).
        val model = model("WINGS")
        // The uv field reads "u,v-w,h", so splitting on "," and "-" puts v at index 1.
        val v = { lifeTime: Float -> drawn(model, lifeTime)[0][5].split(",", "-")[1].toInt() }
        assertEquals(0, v(0f))
        // At 7 frames a second, 0.2 s is 1.4 frames, so frame 1 starts at v 128; 0.3 s is 2.1
        // frames, which wraps back to frame 0 with only two frames.
        assertEquals(128, v(0.2f))
        assertEquals(0, v(0.3f))
    }

    @Test
    fun missingGeometryLeavesNoBonesAndAnUnreadableTextureABlankOne() {
        val wings = Essential.getInstance().connectionManager.cosmeticsManager.getCosmetics().first { it.id == "WINGS" }
        // A URI to a file that does not exist.
        val missing = EssentialAsset(File("missing.json").toURI().toString())
        val noGeometry = BedrockModel(wings.copy(assets = wings.assets.copy(geometry = CosmeticGeometry(missing, null))), "default")
        assertTrue(noGeometry.boneList.isEmpty())
        // With no bones, a render draws nothing.
        assertTrue(drawn(noGeometry, 0f).isEmpty())
        val text = File.createTempFile("texture", ".png").apply { writeText("not an image"); deleteOnExit() }
        val blank = BedrockModel(wings.copy(assets = wings.assets.copy(texture = EssentialAsset(text.toURI().toString()))), "default")
        // An unreadable texture still lets all three cubes draw.
        assertEquals(3, drawn(blank, 0f).size)
    }

    @Test
    fun partVisibilityAndHiddenBones() {
        val model = model("WINGS")
        val shown = { name: String -> model.getBoneByName(name).showModel }
        model.render(setOf(EnumPart.HEAD), 0.0625f, player, 0f, false, model.rootBone, emptySet())
        // With only HEAD requested, the body-slot bones are hidden.
        assertFalse(shown("body") || shown("wing_left") || shown("strap"))
        model.render(setOf(EnumPart.BODY), 0.0625f, player, 0f, false, model.rootBone, setOf("strap"))
        assertTrue(shown("body") && shown("wing_left"))
        // A bone named in the hidden set stays hidden even when its part is shown.
        assertFalse(shown("strap"))
        model.render(null, 0.0625f, player, 0f, false, model.rootBone, setOf("body"))
        // Hiding body also hides wing_left, its child.
        assertFalse(shown("wing_left"))
    }
}
