package comicman.server

/** What the backend replacement recorded, read from its package-private store, and VIP set up for the tests. */
object ServerRecords {
    fun feedback(server: BackendServer): List<Map<String, Any?>> = server.store.feedback.toList()

    fun refunds(server: BackendServer): List<Map<String, Any?>> = server.store.refunds.toList()

    fun orders(server: BackendServer): List<Int> = server.store.orders.values.map { it.status }

    /** Makes the user a VIP for 30 days from now (test-side only). */
    fun makeVip(server: BackendServer, userId: String) {
        val user = server.store.users.values.first { it.id.toString() == userId }
        user.vipSince = server.store.now() - 3600L * 1000
        user.vipUntil = server.store.now() + 30L * 24 * 3600 * 1000
    }

    fun conversionCodes(server: BackendServer, userId: String): Collection<String> =
        server.store.users.values.first { it.id.toString() == userId }.conversionCodes.values
}
