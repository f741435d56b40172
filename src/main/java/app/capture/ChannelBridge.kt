/*
 * Decodes an incoming message into a method call and routes it to a method listener or a stream
 * listener, or carries an outgoing call's method and arguments. A success reply encodes a one-item
 * list, an error a code, message and details list, and notImplemented replies null.
 */
package app.capture

import channels.ResultCallback
import java.nio.ByteBuffer
import messaging.CallCodec
import messaging.MessageHandler
import messaging.MessageListener
import messaging.MethodCall
import messaging.StreamListener

/**
 * A channel's incoming handler (kind 24 method calls, 26 stream listen and cancel) or a method
 * call to send (kind 25).
 */
class ChannelBridge : MethodCall, MessageHandler {
    @JvmField
    val kind: Int
    private val holder: Camera2Backend?
    private val handler: Any?

    constructor(holder: Camera2Backend, handler: Any, kind: Int, flag: Boolean) : super(null, null) {
        this.kind = kind
        this.holder = holder
        this.handler = handler
    }

    constructor(method: String, arguments: Any?, kind: Int) : super(method, arguments) {
        this.kind = kind
        holder = null
        handler = null
    }

    /**
     * Decodes the call with the holder's codec and encodes the handler's answer as the reply.
     */
    override fun onMessage(message: ByteBuffer, reply: (ByteBuffer?) -> Unit) {
        // Requires the first constructor's holder; on a bridge built by the second constructor,
        // holder is null and this line throws.
        val codec: CallCodec = holder!!.tertiary as CallCodec
        val call: MethodCall = codec.decodeCall(message)
        val result = object : ResultCallback {
            override fun success(value: Any?) = reply(codec.encodeEnvelope(listOf(value)))
            override fun error(code: String, message: String?, details: Any?) =
                reply(codec.encodeEnvelope(listOf(code, message, details)))
            override fun notImplemented() = reply(null)
        }
        // Kind 24 hands every method to the listener; any other kind treats the handler as a
        // stream listener.
        if (kind == 24) {
            return (handler as MessageListener).onMethodCall(call.method!!, call.arguments, result)
        }
        val listener = handler as StreamListener
        when (call.method) {
            "listen" -> listener.onListen(call.arguments)
            "cancel" -> listener.onCancel(call.arguments)
            else -> return result.notImplemented()
        }
        // listen and cancel both reply with a null success; other methods have already returned
        // through notImplemented.
        result.success(null)
    }
}
