/*
 * Caches name-to-UUID and UUID-to-name lookups made through ProfileManager as shared futures.
 */
package gg.brivodor.util

import gg.brivodor.Essential
import net.minecraft.client.Minecraft
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

// Each looked up once; a failed lookup is tried again next time.
object UUIDUtil {
    private val names = ConcurrentHashMap<UUID, CompletableFuture<String>>()
    private val uuids = ConcurrentHashMap<String, CompletableFuture<UUID>>()

    @JvmStatic
    fun getName(uuid: UUID): CompletableFuture<String> =
        cached(names, uuid) { profiles().lookup(uuid, null).thenApply { it.name() } }

    /**
     * The name is lowercased for the key, so "Steve" and "steve" share one entry; the lookup uses
     * the first caller's spelling.
     */
    @JvmStatic
    fun getUUID(name: String): CompletableFuture<UUID> =
        cached(uuids, name.lowercase()) { profiles().lookup(null, name).thenApply { it.uuid() } }

    /**
     * UUID.fromString throws IllegalArgumentException if the string is not in UUID form.
     */
    @JvmStatic
    fun getClientUUID(): UUID = UUID.fromString(Minecraft.func_71410_x().func_110432_I().func_148255_b())

    private fun profiles() = Essential.getInstance().connectionManager.profileManager

    /**
     * The cached future is the whenComplete one, which fails with the same error, and the entry is
     * dropped on failure.
     */
    private fun <K, V> cached(cache: MutableMap<K, CompletableFuture<V>>, key: K, load: () -> CompletableFuture<V>) =
        cache.computeIfAbsent(key) { load().whenComplete { _, error -> if (error != null) cache.remove(key) } }
}
