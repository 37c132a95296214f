package comicman.server

/** What the backend replacement recorded, read from its package-private store, and VIP set up for the tests. */
object ServerRecords {
    fun feedback(server: BackendServer): List<Map<String, Any?>> = server.store.feedback.toList()

    fun refunds(server: BackendServer): List<Map<String, Any?>> = server.store.refunds.toList()

    fun orders(server: BackendServer): List<Int> = server.store.orders.values.map { it.status }

    fun follows(server: BackendServer, userId: String): List<String> =
        server.store.users.values.first { it.id.toString() == userId }.follows.keys.toList()

    fun comments(server: BackendServer, comicId: String): List<String> =
        server.store.comments.filter { it.comicId == comicId }.map { it.content }

    /** Makes the user a VIP (of the isvip [level]) for 30 days from now (test-side only). */
    fun makeVip(server: BackendServer, userId: String, level: Int = 2) {
        val user = server.store.users.values.first { it.id.toString() == userId }
        user.vipLevel = level
        user.vipSince = server.store.now() - 3600L * 1000
        user.vipUntil = server.store.now() + 30L * 24 * 3600 * 1000
    }

    fun conversionCodes(server: BackendServer, userId: String): Collection<String> =
        server.store.users.values.first { it.id.toString() == userId }.conversionCodes.values
}

/** A user's coins and the day of the last sign-in, as the server keeps them. */
fun ServerRecords.coins(server: BackendServer, userId: String): Int = server.store.users.values.first { it.id.toString() == userId }.score

fun ServerRecords.signDay(server: BackendServer, userId: String): String? =
    server.store.users.values.first { it.id.toString() == userId }.lastSignDay

/** The ids of the vouchers each user has received. */
fun ServerRecords.coupons(server: BackendServer): List<Set<String>> = server.store.users.values.map { it.coupons.keys.toSet() }

/** Each order's pay type and status. */
fun ServerRecords.orderPayTypes(server: BackendServer): List<Pair<Int, Int>> = server.store.orders.values.map { it.payType to it.status }

/** The ids of the finished comics. */
fun ServerRecords.finishedComics(server: BackendServer): Set<String> =
    server.store.catalog.comics.values.filter { it.finished == 1 }.map { it.id }.toSet()

/** A comic's heat and the time of its last update, as the server ranks them. */
fun ServerRecords.heat(server: BackendServer, comicId: String): Long = server.store.heat(server.store.catalog.comics[comicId])

fun ServerRecords.updated(server: BackendServer, comicId: String): Long = server.store.catalog.comics[comicId]!!.updated
