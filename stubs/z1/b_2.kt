// Stands in for DataStore's Preferences.
package z1

/** Stored preferences; [a] gives them as a map. */
class b_2(private val map: Map<String, *>) {
    fun a(): Map<String, *> = map
}
