// Stands in for DataStore's renamed kotlinx Mutex.
package sync

import kotlinx.coroutines.sync.Mutex

class MutexLock : Mutex by Mutex()
