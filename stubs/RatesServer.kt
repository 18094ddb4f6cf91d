// Stand-in for the egg rates server, which can't be had here: an HTTP server on 127.0.0.1 at the
// address R.string.get_egg_rates holds. Each GET reads the rates file anew (a line a city: id,
// today's price, previous price, whole numbers) and answers the JSON array that
// MainActivity.ParseJSonResponse reads, eg_dif being today's price less the previous one.
package stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class RatesServer(rates_file: File) {
    /** The query string of the last request, such as "keyword=null&key=…". */
    var last_query: String? = null
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 8089), 0)

    init {
        server.createContext("/egg_rates") { exchange ->
            last_query = exchange.requestURI.rawQuery
            val rows = rates_file.readLines().filter { it.isNotBlank() }.map { line ->
                val (id, pri, pre_pri) = line.trim().split(Regex("[,\\s]+")).map { it.toInt() }
                "{\"eg_cit_id\":\"$id\",\"eg_pri\":\"$pri\",\"eg_pre_pri\":\"$pre_pri\",\"eg_dif\":\"${pri - pre_pri}\"}"
            }
            val body = rows.joinToString(",", "[", "]").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    fun stop() {
        server.stop(0)
    }
}
