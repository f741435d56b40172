/*
 * Checks that the quick-settings tile copies the shared status value into its label while
 * listening and stops following it after onStopListening. The status is a process-wide singleton,
 * so it is reset to null before Robolectric creates the service.
 */
package com.follow.yiwu

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import status.StatusRepository

@RunWith(RobolectricTestRunner::class)
class TileServiceTest {
    @Test
    fun tileShowsStatusWhileListening() {
        val status = StatusRepository.INSTANCE.status
        status.value = null
        val tile = Robolectric.buildService(TileService::class.java).create().get()
        // Idling the main looper delivers the status change posted there before the label is read.
        fun show(v: Any?): CharSequence? {
            status.value = v
            shadowOf(Looper.getMainLooper()).idle()
            return tile.qsTile.label
        }
        tile.onStartListening()
        assertEquals(null, show(null))
        assertEquals("1", show(1))
        assertEquals("2", show(2))
        tile.onStopListening()
        // After onStopListening the label keeps "2" even though the status is now 3.
        assertEquals("2", show(3))
    }
}
