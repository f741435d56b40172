// Stands in for kotlinx.coroutines.flow's NopCollector under a renamed name.
package va

import kotlin.coroutines.Continuation

object u_2 {
    val X: ua.i_2 = object : ua.i_2 {
        override fun g(value: Any?, c: Continuation<Any?>): Any? = Unit
    }
}
