// Stands in for the Flutter engine's binary messenger, channel codecs and channel callbacks.
package messaging

import app.capture.Camera2Backend
import channels.ResultCallback
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.nio.ByteBuffer
import queues.TaskQueue

/** A method name with its arguments. */
open class MethodCall(@JvmField val method: String?, @JvmField val arguments: Any?)

/** Handles a message on a channel; [reply] takes the answer, null for none. */
fun interface MessageHandler {
    fun onMessage(message: ByteBuffer, reply: (ByteBuffer?) -> Unit)
}

/** Answers a method call through [result]. */
fun interface MessageListener {
    fun onMethodCall(method: String, arguments: Any?, result: ResultCallback)
}

/** Hears a stream's listen and cancel calls. */
interface StreamListener {
    fun onListen(arguments: Any?)
    fun onCancel(arguments: Any?)
}

/** Takes a decoded reply. */
fun interface ReplyCallback {
    fun reply(message: Any?)
}

interface PayloadCodec {
    fun encode(message: Serializable?): ByteBuffer
    fun decode(message: ByteBuffer?): Any?
}

/** An envelope is [value] for success or [code, message, details] for an error. */
interface CallCodec {
    fun encodeCall(call: MethodCall): ByteBuffer
    fun decodeCall(message: ByteBuffer): MethodCall
    fun encodeEnvelope(answer: List<*>): ByteBuffer
    fun decodeEnvelope(envelope: ByteBuffer): List<*>
}

/** Encodes values, calls and envelopes with Java serialization. */
class StandardCallCodec : CallCodec, PayloadCodec {
    override fun encode(message: Serializable?): ByteBuffer = write(message)

    override fun decode(message: ByteBuffer?): Any? = message?.let {
        val bytes = ByteArray(it.remaining())
        it.duplicate().get(bytes)
        ObjectInputStream(ByteArrayInputStream(bytes)).use { s -> s.readObject() }
    }

    override fun encodeCall(call: MethodCall) = write(listOf(call.method, call.arguments))

    override fun decodeCall(message: ByteBuffer) = (decode(message) as List<*>).let { MethodCall(it[0] as String, it[1]) }

    override fun encodeEnvelope(answer: List<*>) = write(answer)

    /**
     * An error envelope comes back as its list of code, message and details, whereas Flutter's
     * StandardMethodCodec throws a FlutterException for one.
     */
    override fun decodeEnvelope(envelope: ByteBuffer) = decode(envelope) as List<*>

    /**
     * This writes Java object serialization, whereas Flutter's StandardMessageCodec and
     * StandardMethodCodec write their own typed binary format, so the bytes are not
     * interchangeable.
     */
    private fun write(value: Any?): ByteBuffer {
        val out = ByteArrayOutputStream()
        ObjectOutputStream(out).use { it.writeObject(value) }
        return ByteBuffer.wrap(out.toByteArray())
    }

    companion object {
        @JvmField
        val INSTANCE = StandardCallCodec()
    }
}

/** Hands a message sent on a channel to the handler set there, on its queue if given, and its answer to the reply. */
class Messenger {
    private val handlers = HashMap<String, Pair<MessageHandler, TaskQueue?>>()

    fun setHandler(channel: String, handler: MessageHandler?) = setHandlerOnQueue(channel, handler, null)

    fun setHandlerOnQueue(channel: String, handler: MessageHandler?, queue: TaskQueue?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler to queue
    }

    /** With no handler on the channel, the reply gets null. */
    fun send(channel: String, message: ByteBuffer, reply: ReplyAdapter?) {
        val (handler, queue) = handlers[channel] ?: return reply?.reply(null) ?: Unit
        val task = Runnable { handler.onMessage(message) { reply?.reply(it) } }
        if (queue != null) queue.execute(task) else task.run()
    }
}

/** A sent message's reply: kind 1 reports a call envelope to a [ResultCallback], kind 0 a decoded message to a [ReplyCallback]. */
class ReplyAdapter(private val holder: Camera2Backend, private val callback: Any, private val kind: Int) {
    fun reply(reply: ByteBuffer?) {
        if (kind == 0) return (callback as ReplyCallback).reply((holder.tertiary as PayloadCodec).decode(reply))
        val result = callback as ResultCallback
        if (reply == null) return result.notImplemented()
        val answer = (holder.tertiary as CallCodec).decodeEnvelope(reply)
        if (answer.size == 1) result.success(answer[0]) else result.error(answer[0] as String, answer[1] as String?, answer[2])
    }
}
