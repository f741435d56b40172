// Stands in for javax.inject's Provider.
package providers

fun interface ValueProvider {
    fun get(): Any?
}
