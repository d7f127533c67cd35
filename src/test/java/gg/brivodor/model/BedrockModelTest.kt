package gg.brivodor.model

import gg.brivodor.Essential
import gg.brivodor.TestGame
import gg.brivodor.cosmetics.model.Cosmetic
import gg.brivodor.cosmetics.model.CosmeticGeometry
import net.minecraft.client.main.Frame
import net.minecraft.entity.player.EntityPlayer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import java.util.UUID
import javax.imageio.ImageIO

class BedrockModelTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() = TestGame.start()

        private val dir = Files.createTempDirectory("cosmetic").toFile()

        private fun asset(name: String, text: String) =
            EssentialAsset(File(dir, name).apply { writeText(text) }.toURI().toString())

        /** A geometry whose bounding box is [bboxWidth] wide: a box-UV cube 2 px wide under body, a per-face one, a head. */
        private fun geometry(bboxWidth: Int) = asset("geo$bboxWidth.json", """{"minecraft:geometry":[{
            "description":{"texture_width":16,"texture_height":16},"bones":[
            {"name":"body","pivot":[0,24,0]},
            {"name":"head","pivot":[0,24,0]},
            {"name":"strap","parent":"body","rotation":[22.5,0,0],"cubes":[{"origin":[0,0,0],"size":[2,2,2],"uv":[0,0]}]},
            {"name":"badge","parent":"body","cubes":[{"origin":[0,0,0],"size":[2,2,2],"uv":{"north":{"uv":[0,0],"uv_size":[2,2]}}}]},
            {"name":"bbox_all","cubes":[{"origin":[1,2,3],"size":[$bboxWidth,5,6],"inflate":0.5}]}]}]}""")

        /** A 16 x 32 texture: two square animation frames. */
        private val texture = File(dir, "texture.png").also {
            ImageIO.write(BufferedImage(16, 32, BufferedImage.TYPE_INT_ARGB), "png", it)
        }.let { EssentialAsset(it.toURI().toString()) }

        /** Seed types: WINGS is a BACK cosmetic, ARM_BANDS an ARMS one. */
        private fun cosmetic(type: String, alex: EssentialAsset?) =
            Cosmetic("TEST_$type", type, "Test", Cosmetic.Assets(CosmeticGeometry(geometry(4), alex), null, texture))

        /** The image records (x y w h uv) of one render. */
        private fun drawn(model: BedrockModel, lifeTime: Float): List<List<String>> {
            Frame.begin()
            model.render(null, 1f, null, lifeTime, false, model.rootBone, emptySet())
            Frame.end()
            return Frame.last().filter { it.startsWith("image") }.map { it.split(" ").drop(1) }
        }
    }

    private val manager get() = Essential.getInstance().connectionManager.cosmeticsManager

    @Test
    fun seedCosmeticModel() {
        val wings = manager.getCosmetics().first { it.id == "WINGS" }
        val model = BedrockModel(wings, "default")
        assertTrue(model.boneList.any { it.parent != null && it.parent in model.boneList })
        assertFalse(model.boneList.any { it.boxName.startsWith("bbox_") })
        model.boneList.forEach { assertSame(it, model.getBoneByName(it.boxName)) }
        assertTrue(model.boundingBoxes.isNotEmpty())
        assertTrue(model.animations.isNotEmpty())
        assertTrue(model.animationEvents.isNotEmpty())
        model.animationEvents.forEach { assertNotNull(model.getAnimationByName(it.name)) }
        assertTrue(EnumPart.BODY in model.parts)
        model.render()
        model.render(null, 0.0625f, EntityPlayer(null, UUID.randomUUID()), 1f, false, model.rootBone, emptySet())
        assertTrue(model.getBones(model.rootBone).all { it.showModel })
    }

    @Test
    fun geometryChoiceAndBoundingBox() {
        val width = { type: String, alex: EssentialAsset?, skin: String ->
            BedrockModel(cosmetic(type, alex), skin).boundingBoxes.single().let { it.max.x - it.min.x }
        }
        // The bbox cube is 4 (Steve) or 3 (Alex) wide, plus its inflate 0.5 and 0.025 on each side.
        assertEquals(5.05f, width("ARM_BANDS", geometry(3), "default"), 1e-4f)
        assertEquals(4.05f, width("ARM_BANDS", geometry(3), "slim"), 1e-4f)
        assertEquals(5.05f, width("ARM_BANDS", null, "slim"), 1e-4f)

        val box = BedrockModel(cosmetic("WINGS", null), "default").boundingBoxes.single()
        // Y is negated: origin y 2 and size 5 span -2 to -7.
        assertEquals(listOf(0.475f, -7.525f, 2.475f), listOf(box.min.x, box.min.y, box.min.z))
        assertEquals(listOf(5.525f, -1.475f, 9.525f), listOf(box.max.x, box.max.y, box.max.z))
    }

    @Test
    fun cubeInflateBySlot() {
        // A 2 px cube grows by 0.04 on each side for arms, pants, shoes and face cosmetics, 0.02 otherwise.
        val arms = drawn(BedrockModel(cosmetic("ARM_BANDS", null), "default"), 0f)
        val back = drawn(BedrockModel(cosmetic("WINGS", null), "default"), 0f)
        assertEquals(2, arms.size)
        assertEquals(-0.04f, arms[0][0].toFloat(), 1e-4f)
        assertEquals(2.08f, arms[0][2].toFloat(), 1e-4f)
        assertEquals(-0.02f, back[0][0].toFloat(), 1e-4f)
        assertEquals(2.04f, back[0][2].toFloat(), 1e-4f)
        assertEquals(Math.toRadians(22.5).toFloat(), BedrockModel(cosmetic("WINGS", null), "default").getBoneByName("strap").rotateAngleX, 1e-6f)
    }

    @Test
    fun textureFrameOffset() {
        // 16 x 32 holds two frames at 7 per second: frame 0 at the top, frame 1 half way down
        // (the recorded uv is in 256ths of the texture).
        val v = { lifeTime: Float ->
            drawn(BedrockModel(cosmetic("WINGS", null), "default"), lifeTime)[0][5].split(",", "-")[1].toInt()
        }
        assertEquals(0, v(0f))
        assertEquals(128, v(0.2f))
        assertEquals(0, v(0.3f))
    }

    @Test
    fun partVisibilityAndHiddenBones() {
        val model = BedrockModel(cosmetic("WINGS", null), "default")
        val player = EntityPlayer(null, UUID.randomUUID())
        val shown = { name: String -> model.getBoneByName(name).showModel }
        model.render(setOf(EnumPart.BODY), 0.0625f, player, 0f, false, model.rootBone, setOf("badge"))
        assertTrue(shown("body"))
        assertFalse(shown("head"))
        assertTrue(shown("strap"))
        assertFalse(shown("badge"))
        model.render(setOf(EnumPart.HEAD), 0.0625f, player, 0f, false, model.rootBone, setOf("head"))
        assertFalse(shown("head"))
        assertFalse(shown("strap"))
        model.render(null, 0.0625f, player, 0f, false, model.rootBone, emptySet())
        assertTrue(listOf("body", "head", "strap", "badge").all(shown))
    }
}
