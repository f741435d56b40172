/*
 * Stores or shows each value according to the index and always returns Unit.
 */
package app.camera

import com.follow.yiwu.TileService
import kotlin.coroutines.Continuation

/** Applies each state to its owner: the watcher (0) or observer (1) keeps it, the tile (2) shows it as label. */
class StateCollector(private val owner: Any?, private val index: Int) : ua.i_2 {
    override fun g(value: Any?, c: Continuation<Any?>): Any? {
        when (index) {
            0 -> (owner as ServiceWatcher).state = value
            1 -> (owner as ServiceObserver).state = value
            else -> (owner as TileService).qsTile.run {
                // A null value shows as the text null, since toString works on nullable values.
                label = value.toString()
                // Label changes take effect only once updateTile pushes them.
                updateTile()
            }
        }
        return Unit
    }
}
