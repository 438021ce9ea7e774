// Part of the backend stand-in (see CotoBackend): the live notification socket. The JDK HttpServer can't upgrade a
// connection, so the socket listens on a port of its own on loopback; the app's socket address (the backend's "ws")
// redirects to it with the signed-in user in the path. A plain RFC 6455 server: the handshake, then each notification
// made for the user is pushed as one text frame holding the same JSON as a row of the notification list.
package backend

import java.io.DataInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class NotificationSocket {

    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())

    /** The open sockets of each user. */
    private val open = ConcurrentHashMap<String, CopyOnWriteArrayList<Socket>>()

    val port: Int get() = server.localPort

    init {
        thread(isDaemon = true, name = "backend-socket") {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { serve(socket) }
            }
        }
    }

    fun connected(userId: String): Int = open[userId]?.size ?: 0

    /** Sends text to every socket the user has open. */
    fun push(userId: String, text: String) {
        open[userId].orEmpty().forEach { socket ->
            runCatching { synchronized(socket) { frame(socket.getOutputStream(), 0x1, text.toByteArray()) } }
        }
    }

    fun stop() {
        server.close()
        open.values.flatten().forEach { runCatching { it.close() } }
    }

    private fun serve(socket: Socket) {
        val input = DataInputStream(socket.getInputStream())
        val lines = generateSequence { readLine(input).takeIf { it.isNotEmpty() } }.toList()
        val userId = lines.firstOrNull()?.split(' ')?.getOrNull(1)?.trim('/').orEmpty()
        val key = lines.firstNotNullOfOrNull { line ->
            line.split(':', limit = 2).takeIf { it[0].trim().equals("Sec-WebSocket-Key", true) }?.get(1)?.trim()
        }
        if (key == null || userId.isEmpty()) {
            socket.getOutputStream().write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".toByteArray())
            socket.close()
            return
        }
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray())
        )
        socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
            "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
        open.getOrPut(userId) { CopyOnWriteArrayList() }.add(socket)
        println("backend: socket open for $userId")
        try {
            // Client frames: answer pings, end on close; anything else the app sends is read and dropped.
            while (true) {
                val head = input.readUnsignedByte()
                val second = input.readUnsignedByte()
                val length = when (val short = second and 0x7f) {
                    126 -> input.readUnsignedShort().toLong()
                    127 -> input.readLong()
                    else -> short.toLong()
                }
                val mask = ByteArray(if (second and 0x80 != 0) 4 else 0).also { input.readFully(it) }
                val payload = ByteArray(length.toInt()).also { input.readFully(it) }
                payload.indices.forEach { payload[it] = (payload[it].toInt() xor mask.getOrElse(it % 4) { 0 }.toInt()).toByte() }
                when (head and 0x0f) {
                    0x8 -> { synchronized(socket) { frame(socket.getOutputStream(), 0x8, payload) }; break }
                    0x9 -> synchronized(socket) { frame(socket.getOutputStream(), 0xA, payload) }
                }
            }
        } catch (_: Exception) {
        } finally {
            open[userId]?.remove(socket)
            runCatching { socket.close() }
        }
    }

    private fun readLine(input: DataInputStream): String {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0 || c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }

    /** One unmasked frame, as a server sends them. */
    private fun frame(out: OutputStream, opcode: Int, payload: ByteArray) {
        out.write(0x80 or opcode)
        when {
            payload.size < 126 -> out.write(payload.size)
            payload.size < 65536 -> { out.write(126); out.write(payload.size shr 8); out.write(payload.size and 0xff) }
            else -> { out.write(127); (7 downTo 0).forEach { out.write((payload.size.toLong() shr (8 * it)).toInt() and 0xff) } }
        }
        out.write(payload)
        out.flush()
    }
}
