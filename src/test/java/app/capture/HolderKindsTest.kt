/*
 * Checks Camera2Backend's other constructor kinds, one per test: glyph metadata, spannable text, a
 * message channel, formatted logging, the native library path, a scope-bound channel and a
 * provider flow. Each test builds the holder directly and inspects its slots.
 */
package app.capture

import android.graphics.Typeface
import android.text.style.*
import channels.ResultCallback
import com.google.flatbuffers.FlatBufferBuilder
import events.EventSource
import flatdata.MetadataList
import io.flutter.view.*
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.Locale
import jobs.*
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.runTest
import lifecycle.OwnerHandle
import logging.LogSink
import messaging.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import providers.ValueProvider
import queues.TaskQueue
import ua.flow
import work.Block

@RunWith(RobolectricTestRunner::class)
class HolderKindsTest {
    @Test
    fun glyphMetadata() {
        // Each non-null codepoint array becomes a table with id 0x41 plus its index in field 0 and
        // the codepoints in field 6; a null first array leaves the list unset.
        fun glyphs(vararg cps: IntArray?): Camera2Backend {
            val b = FlatBufferBuilder()
            // Ints are added in reverse because a flatbuffer builder fills vectors from the back,
            // which keeps the codepoints in order.
            val items = cps.filterNotNull().mapIndexed { i, c ->
                b.startVector(4, c.size, 4); c.reversed().forEach(b::addInt); val v = b.endVector()
                b.startTable(7); b.addInt(0, 0x41 + i, 0); b.addOffset(6, v, 0); b.endTable()
            }
            val v = b.createVectorOfTables(items.toIntArray())
            b.startTable(2); if (cps[0] != null) b.addOffset(1, v, 0); b.finish(b.endTable())
            return Camera2Backend(Typeface.DEFAULT, MetadataList(b.dataBuffer()))
        }
        val h = glyphs(intArrayOf(1, 2), intArrayOf(3))
        assertArrayEquals("A\u0000B\u0000".toCharArray(), h.secondary as CharArray)
        val t = h.tertiary as GlyphNode
        // Node 1 is only a prefix of [1, 2], so it holds no entry.
        assertNull(t.children[1].entry)
        assertEquals(2, t.children[1].children[2].entry!!.getMetadata().codepoint(1))
        assertEquals(3, t.children[3].entry!!.getMetadata().codepoint(0))
        val e = assertThrows(IllegalArgumentException::class.java) { glyphs(intArrayOf(1), intArrayOf()) }
        assertEquals("invalid metadata codepoint length", e.message)
        val none = glyphs(null)
        assertEquals(0, (none.secondary as CharArray).size)
        // Without a list, both the char array and the trie root are empty.
        assertEquals(0, (none.tertiary as GlyphNode).children.size())
    }

    @Test
    fun spannableText() {
        fun spans(url: String, tag: String): Set<String> {
            val spans = listOf(TextSpan(0, 2, SpanKind.VERBATIM), LocaleTextSpan(1, 3, "fr"))
            // The own spans are verbatim on 0 to 2 and locale fr on 1 to 3; url and tag may add
            // whole-text spans.
            val s = Camera2Backend("hello", spans, url, tag).buildSpannable()!!
            return s.getSpans(0, 5, Any::class.java).map {
                val v = when (it) { is TtsSpan -> it.type; is LocaleSpan -> it.locale; else -> (it as URLSpan).url }
                "${s.getSpanStart(it)}-${s.getSpanEnd(it)} $v"
            }.toSet()
        }
        val own = setOf("0-2 android.type.verbatim", "1-3 fr")
        // A non-empty url and tag add a URL span and a locale span over all five chars.
        assertEquals(own + setOf("0-5 http://x", "0-5 de"), spans("http://x", "de"))
        assertEquals(own, spans("", ""))
        // The five-argument form with null text yields no spannable.
        assertNull(Camera2Backend(null, null, "de", "http://x", 5).buildSpannable())
    }

    @Test
    fun messageChannel() {
        val m = Messenger()
        val ch = Camera2Backend(m, "chan")
        val got = mutableListOf<Any?>()
        val cb = object : ResultCallback {
            override fun success(value: Any?) { got += value }
            override fun error(code: String, message: String?, details: Any?) { got.add(listOf(code, message, details)) }
            override fun notImplemented() { got += "none" }
        }
        ch.setMessageHandler { method, args, r ->
            when (method) {
                "ok" -> r.success(listOf(args, mapOf("k" to 1.5)))
                "bad" -> r.error("E", "msg", 7)
                else -> r.notImplemented()
            }
        }
        // The arguments mix null, boolean, long and string, so each type must survive the codec.
        val args = listOf(null, true, 2L, "s")
        ch.sendMessage("ok", args, cb)
        ch.sendMessage("bad", null, cb)
        ch.sendMessage("other", null, cb)
        ch.setMessageHandler(null)
        ch.sendMessage("ok", null, cb)
        // The replies come as success, the error triple, notImplemented, then notImplemented again
        // once the handler is removed.
        assertEquals(listOf(listOf(args, mapOf("k" to 1.5)), listOf("E", "msg", 7), "none", "none"), got)
        got.clear()
        ch.setStreamHandler(object : StreamListener {
            override fun onListen(arguments: Any?) { got += "L$arguments" }
            override fun onCancel(arguments: Any?) { got += "C$arguments" }
        })
        ch.sendMessage("listen", 1, cb)
        ch.sendMessage("cancel", 2, cb)
        // An echo handler returns the message, so the decoded map must equal the one sent.
        m.setHandler("chan") { msg, reply -> reply(msg) }
        ch.sendSerializable(hashMapOf("a" to arrayListOf(1, false))) { got += it }
        // listen and cancel reach the stream listener, and each replies with a null success.
        assertEquals(listOf("L1", null, "C2", null, mapOf("a" to listOf(1, false))), got)
        val q = Camera2Backend(m, "q", StandardCallCodec.INSTANCE, TaskQueue(1), 9)
        val t = Thread.currentThread()
        val off = CompletableFuture<Boolean>()
        q.setMessageHandler { _, _, _ -> off.complete(Thread.currentThread() != t) }
        q.sendMessage("m", null, cb)
        // With a task queue the handler runs off the test thread; the future reports whether it
        // did.
        assertTrue(off.get())
    }

    @Test
    fun logFormatted() {
        val d = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            Camera2Backend(null, null, null, null, 2).logFormatted("skip %s", 1)
            // The German locale writes 1.5 as 1,5, so x=1.5 shows the formatting ignores the
            // default locale; the first call, without a LogSink, adds no line.
            Camera2Backend(null, null, null, LogSink(), 2).logFormatted("x=%.1f", 1.5)
        } finally {
            Locale.setDefault(d)
        }
        assertEquals(listOf("x=1.5"), ShadowLog.getLogsForTag("FlutterJNI").map { it.msg })
    }

    @Test
    fun nativeLibFile() {
        val c = RuntimeEnvironment.getApplication()
        // getDir creates the lib directory, and the expected file is libflutter.so inside it.
        assertEquals(File(c.getDir("lib", 0), "libflutter.so"), Camera2Backend().getNativeLibFile(c))
    }

    @Test
    fun scopeJobClosesChannel() {
        val job = Job()
        val h = Camera2Backend(Scope(CoroutineScope(job)), OwnerHandle(), Block(null, null, 7))
        val ch = h.tertiary as Channel<Any?>
        assertTrue(ch.trySend(1).isSuccess)
        assertFalse(ch.isClosedForSend)
        job.complete()
        // Completing the scope's job closes the channel.
        assertTrue(ch.isClosedForSend)
        val free = Camera2Backend(Scope(GlobalScope), OwnerHandle(), Block(null, null, 7))
        // GlobalScope has no job, so nothing completes and its channel stays open.
        assertFalse((free.tertiary as Channel<*>).isClosedForSend)
    }

    @Test
    fun providerFlow() = runTest {
        var n = 0
        val h = Camera2Backend(ValueProvider { ++n }, EventSource(), TaskJob(Job()))
        val f = (h.quaternary as ua.h_2).flow()
        // The flow is cold: each toList runs the provider again, giving 1 and then 2.
        assertEquals(listOf(1, 2), f.toList() + f.toList())
    }
}
