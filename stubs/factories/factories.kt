// Stands in for Dagger's Provider and Factory.
package factories

fun interface ObjectProvider {
    fun get(): Any?
}

interface ObjectFactory : ObjectProvider
