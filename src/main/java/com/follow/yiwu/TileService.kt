/*
 * Runs the status display only between onStartListening and onStopListening, on the main executor,
 * so tile updates happen on the main thread.
 */
package com.follow.yiwu

import app.camera.CameraTaskCoroutine
import ha.call
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/** The quick-settings tile: while listening it shows the app status (task 8) on the main thread. */
class TileService : android.service.quicksettings.TileService() {
    private var job: Job? = null

    override fun onStartListening() {
        // Builds a fresh scope on each start; only its job is kept, for cancelling.
        val scope = CoroutineScope(mainExecutor.asCoroutineDispatcher())
        job = scope.launch { CameraTaskCoroutine(this@TileService, null, 8).call(this) }
    }

    override fun onStopListening() {
        job?.cancel()
    }
}
