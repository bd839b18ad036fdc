package app.collect

/**
 * Videos collected on this device while logged out. The detail screen sends a logged-out user to
 * login instead of collecting and retries nothing afterwards, so no such collection is ever kept and
 * there is nothing to send to the server.
 */
object CollectDataHolder {
    /**
     * Does nothing: as noted above, there is never a logged-out collection to send.
     */
    @Suppress("RedundantSuspendModifier")
    suspend fun syncOfflineCollect() {
    }
}
