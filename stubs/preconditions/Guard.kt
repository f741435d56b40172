// Stands in for Firebase's argument preconditions.
package preconditions

import java.util.Objects

object Guard {
    /**
     * Returns nothing here, whereas Firebase's check returns the checked string.
     */
    fun notEmpty(value: String?) = require(!value.isNullOrEmpty()) { "empty string" }

    fun notNull(value: Any?) {
        Objects.requireNonNull(value)
    }
}
