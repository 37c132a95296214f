/*
 * Sends form posts to the server's base URL over plain HttpURLConnection and parses the JSON body,
 * whatever the status code. smsLogin first asks for a code with type 4 and an md5 sign of the
 * mobile plus UserRoutes.SMS_SALT, then logs in with the code the server recorded for that mobile.
 * touristLogin posts an ssid. Both return the response's "data" object.
 */
package comicman.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Test-side calls to the backend replacement: form posts, and an account made by SMS login. */
object TestAccounts {
    fun post(server: BackendServer, path: String, token: String?, vararg fields: Pair<String, Any?>): JsonObject {
        val conn = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // The token header is sent only when a token is given; the login calls pass null.
        if (token != null) conn.setRequestProperty(BackendServer.TOKEN_HEADER, token)
        // Fields whose value is null are left out; values are URL-encoded as UTF-8, but keys are
        // sent as written.
        val body = fields.filter { it.second != null }
            .joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }
        conn.outputStream.use { it.write(body.toByteArray()) }
        // For statuses of 400 and above, inputStream would throw, so the error body is read and
        // parsed instead.
        val stream = if (conn.responseCode < 400) conn.inputStream else conn.errorStream
        return JsonParser.parseString(stream.bufferedReader().readText()).asJsonObject
    }

    /** Logs in (and so registers) the mobile by SMS code; returns the user with its access_token. */
    fun smsLogin(server: BackendServer, mobile: String): JsonObject {
        post(server, "sms_code", null, "mobile" to mobile, "type" to 4, "sign" to Store.md5(mobile + UserRoutes.SMS_SALT))
        // lastSmsCode reads the code the server issued, so the sms_code post on the line above
        // must come first.
        return post(server, "login_sms", null, "mobile" to mobile, "verify" to server.lastSmsCode(mobile)).getAsJsonObject("data")
    }

    fun touristLogin(server: BackendServer, ssid: String): JsonObject =
        post(server, "touris/login", null, "ssid" to ssid).getAsJsonObject("data")
}
