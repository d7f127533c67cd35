package gg.brivodor.handlers

import gg.brivodor.api.utils.mojang.Model
import gg.brivodor.connectionmanager.common.packet.profile.ClientSkinUploadPacket
import gg.brivodor.connectionmanager.common.packet.response.ResponseActionPacket
import gg.brivodor.gui.notification.Notifications
import gg.brivodor.network.connectionmanager.ConnectionManager
import net.minecraft.client.Minecraft
import java.io.File
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CompletableFuture

class SkinManager(private val connectionManager: ConnectionManager) {
    @Volatile
    private var queued: Triple<UUID, Model, File>? = null

    fun queueUpload(uuid: String, model: Model, file: File) {
        queued = Triple(UUID.fromString(uuid), model, file)
    }

    fun updateSkinNow(notify: Boolean, applyToAll: Boolean): CompletableFuture<Boolean> {
        val (uuid, model, file) = queued ?: return CompletableFuture.completedFuture(false)
        queued = null
        val result = CompletableFuture<Boolean>()
        val texture = Base64.getEncoder().encodeToString(file.readBytes())
        connectionManager.send(ClientSkinUploadPacket(uuid, model.variant, texture, applyToAll)) {
            val taken = (it.orElse(null) as? ResponseActionPacket)?.success() == true
            if (notify) {
                Minecraft.func_71410_x().func_152344_a {
                    Notifications.push("Skin", if (taken) "Your skin was updated." else "Your skin could not be uploaded.")
                }
            }
            result.complete(taken)
        }
        return result
    }
}
