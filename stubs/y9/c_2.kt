// Stands in for the Kotlin runtime's renamed Continuation.
package y9

typealias c_2 = kotlin.coroutines.Continuation<Any?>
