// Stands in for the Kotlin runtime's renamed list copy used by DataStore.
package lists

object ListUtils {
    fun copyOf(list: List<*>): List<*> = list.toList()
}
