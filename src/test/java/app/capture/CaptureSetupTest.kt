/*
 * Builds Camera2Backend capture setups from option maps and checks the readers, surfaces and
 * formats they produce. The input format is 35 unless a test overrides it, and the unpacker pair u
 * is needed for construction to succeed. The failures cover a missing unpacker, an unsupported
 * option and building off the main thread.
 */
package app.capture

import android.os.Looper
import android.util.Size
import camera.CaptureSettings
import camera.FormatOptions.REQUESTED_FORMAT as RF
import camera.FormatOptions.SIMULTANEOUS_FORMATS as SF
import imaging.FixedSurface
import nodes.CaptureNode
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class CaptureSetupTest {
    private val u = camera.UseCaseOptions.OPTION_UNPACKER to config.OptionUnpacker()
    private fun make(vararg o: Pair<String, Any?>, wrap: Boolean = false) = Camera2Backend(
        CaptureSettings(mapOf(CaptureSettings.INPUT_FORMAT to 35, *o)), Size(64, 48), newCameraCharacteristics(), wrap)
    private val Camera2Backend.node get() = secondary as CaptureNode
    private val Camera2Backend.input get() = node.inputSpec!!
    private val imaging.SafeReader?.img get() = this!!.reader.imageReader

    @Test fun oneFormat() {
        val b = make(u)
        val r = b.node.primaryReader.img
        // With one format, the reader has format 35 and holds up to 4 images, and the input reuses
        // its surface.
        assertEquals(listOf(35, 4), listOf(r.imageFormat, r.maxImages))
        assertSame(r.surface, (b.input.surface as FixedSurface).surface)
        assertNull(b.input.secondarySurface ?: b.node.secondaryReader)
        // With input 35 the reported output format is 256.
        assertEquals(listOf(256), b.input.formats)
        for ((o, f) in listOf(CaptureSettings.BUFFER_FORMAT to 34, RF to 4101, RF to 32, RF to 35))
            // Later map keys win, so RF 4101 replaces RF 32; each case reports the format it
            // gives, except that 35 reports 256.
            assertEquals(listOf(if (f == 35) 256 else f), make(u, RF to 32, o to f).input.formats)
    }

    @Test fun twoFormats() {
        val b = make(u, SF to 1)
        // SF 1 gives two formats, 32 then 256, with the primary reader on 256 and the secondary on
        // 32.
        assertEquals(listOf(32, 256), b.input.formats)
        assertEquals(256, b.node.primaryReader.img.imageFormat)
        assertEquals(32, b.node.secondaryReader.img.imageFormat)
        assertSame(b.node.secondaryReader.img.surface, (b.input.secondarySurface as FixedSurface).surface)
        val w = make(u, SF to 1, wrap = true)
        assertTrue(w.node.primaryReader!!.reader is wrappers.ReaderWrapper)
        // Wrapping puts a ReaderWrapper on the primary and makes no second surface or reader, even
        // though SF asks for one.
        assertNull(w.input.secondarySurface ?: w.node.secondaryReader)
    }

    @Test fun failures() {
        val m = "Implementation is missing option unpacker for "
        // The message ends with the target name when one is set, and otherwise with the settings'
        // text.
        assertEquals(m + "cam", runCatching { make(options.TargetOptions.TARGET_NAME to "cam") }.exceptionOrNull()?.message)
        val s = CaptureSettings(mapOf())
        assertEquals(m + s, runCatching { Camera2Backend(s, Size(1, 1), newCameraCharacteristics(), false) }.exceptionOrNull()?.message)
        assertThrows(UnsupportedOperationException::class.java) { make(u, CaptureSettings.UNSUPPORTED_OPTION to 1) }
        var e: Throwable? = null
        // Construction on a fresh thread fails the main-thread check.
        Thread { e = runCatching { make(u) }.exceptionOrNull() }.apply { start(); join() }
        assertEquals("Not in application's main thread", e?.message)
    }

    @Test fun releaseSurfaces() {
        val b = make(u, SF to 1)
        b.releaseSurfaces()
        val rs = listOf(b.node.primaryReader!!, b.node.secondaryReader!!)
        // The surfaces' termination futures complete at once, but the readers close only when the
        // main looper runs.
        assertTrue(listOf(b.input.surface, b.input.secondarySurface).all { it.terminationFuture.isDone })
        assertFalse(rs.any { it.closed })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(rs.all { it.closed })
    }
}
