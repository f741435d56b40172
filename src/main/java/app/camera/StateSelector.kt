/*
 * A null status stays null for both indices; only a nonzero index turns it into text.
 */
package app.camera

/** Selects the service's state from the app status: itself for the watcher (0), its text for the observer (1). */
class StateSelector(private val index: Int) {
    fun select(status: Any?): Any? = if (index == 0) status else status?.toString()
}
