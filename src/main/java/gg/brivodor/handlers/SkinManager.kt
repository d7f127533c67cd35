/*
 * Holds at most one pending skin upload and sends it on demand. queueUpload overwrites whatever
 * was queued, and updateSkinNow takes it, encodes the file as Base64 and sends it, completing its
 * future with whether the server accepted it.
 */
package gg.brivodor.handlers

import gg.brivodor.api.utils.mojang.Model
import gg.brivodor.connectionmanager.common.packet.profile.ClientSkinUploadPacket
import gg.brivodor.connectionmanager.common.packet.response.ResponseActionPacket
import gg.brivodor.gui.notification.Notifications
import gg.brivodor.network.connectionmanager.ConnectionManager
import net.minecraft.client.Minecraft
import java.io.File
import java.io.IOException
import java.util.Base64
import java.util.concurrent.CompletableFuture

class SkinManager(private val connectionManager: ConnectionManager) {
    @Volatile
    private var queued: Triple<String, Model, File>? = null

    fun queueUpload(token: String, model: Model, file: File) {
        queued = Triple(token, model, file)
    }

    fun updateSkinNow(notify: Boolean, applyToAll: Boolean): CompletableFuture<Boolean> {
        val (token, model, file) = queued ?: return CompletableFuture.completedFuture(false)
        // Cleared before the file is read, so a failed upload is dropped rather than retried, and
        // a second call returns false.
        queued = null
        val result = CompletableFuture<Boolean>()
        fun finish(taken: Boolean) {
            if (notify) {
                Minecraft.func_71410_x().func_152344_a {
                    Notifications.push("Skin", if (taken) "Your skin was updated." else "Your skin could not be uploaded.")
                }
            }
            result.complete(taken)
        }
        val texture = try {
            Base64.getEncoder().encodeToString(file.readBytes())
        } catch (e: IOException) {
            finish(false)
            return result
        }
        connectionManager.send(ClientSkinUploadPacket(token, model.variant, texture, applyToAll)) {
            // True only for a ResponseActionPacket answer that reports success; no answer or any
            // other packet counts as a failure.
            finish((it.orElse(null) as? ResponseActionPacket)?.success() == true)
        }
        return result
    }
}
