/*
 * Mutable holder that a collector writes and the observer's repeat filter reads.
 */
package app.camera

import android.app.Service

/** Observes a service's state changes (task 2) and keeps the last one. */
class ServiceObserver(@JvmField val service: Service) {
    @JvmField var state: Any? = null
}
