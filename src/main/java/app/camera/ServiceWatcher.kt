/*
 * Mutable holder, null until the first tick's collector write.
 */
package app.camera

import android.app.Service

/** Watches a service's state with the one-second ticker (task 1) and keeps the last one. */
class ServiceWatcher(@JvmField val service: Service) {
    @JvmField var state: Any? = null
}
