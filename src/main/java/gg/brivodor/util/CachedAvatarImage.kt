/*
 * Caches one future 8x8 avatar image per UUID. The first request starts a profile lookup and
 * builds the image from the skin texture. A failed lookup still yields a blank image, so the
 * cached future never fails.
 */
package gg.brivodor.util

import gg.brivodor.Essential
import gg.brivodor.elementa.components.UIImage
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

object CachedAvatarImage {
    /**
     * Entries are never removed, so a UUID is looked up at most once per run.
     */
    private val faces = ConcurrentHashMap<UUID, CompletableFuture<BufferedImage>>()

    // the face with the hat layer over it; blank without a skin
    @JvmStatic
    fun ofUUID(uuid: UUID): UIImage = UIImage(faces.computeIfAbsent(uuid) {
        // exceptionally turns any lookup failure into the blank face.
        Essential.getInstance().connectionManager.profileManager.lookup(uuid, null)
            .thenApply { face(it.skinTexture()) }
            .exceptionally { face(null) }
    })

    private fun face(texture: String?): BufferedImage {
        val face = BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB)
        // A null texture returns the fully transparent 8x8 image; otherwise the Base64 text is
        // decoded and read with ImageIO.
        val skin = texture?.let { ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(it))) } ?: return face
        with(face.createGraphics()) {
            // The 8x8 region at (8,8) is drawn first and the one at (40,8) over it, so transparent
            // pixels of the second leave the first visible.
            drawImage(skin.getSubimage(8, 8, 8, 8), 0, 0, null)
            drawImage(skin.getSubimage(40, 8, 8, 8), 0, 0, null)
            dispose()
        }
        return face
    }
}
