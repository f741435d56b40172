/*
 * Tests a holder class through its several constructor forms. It checks bundle persistence in the
 * measurement SharedPreferences under one key, and recovery from malformed stored text. It checks
 * a guarded one-time initialisation over a DataStoreCore, objects built from providers, and SQLite
 * error reporting. Each test gets fresh store and prefs fields. The preference file and the
 * ShadowLog entries are what the assertions read back.
 */
package app.capture

import android.os.Bundle
import factories.ObjectProvider
import inject.InstanceHolder
import java.util.concurrent.Executor
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.yield
import measurement.Flags
import measurement.PreferenceStore
import measurement.ServiceHost
import modules.DataModule
import modules.LocalDataSource
import navigation.Navigator
import nodes.CaptureNode
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import plugins.AppComponent
import providers.ValueProvider
import repository.DataRepository
import storage.Backend
import store.DataStoreCore

@RunWith(RobolectricTestRunner::class)
class StoredStateTest {
    /**
     * A new ServiceHost starts with an empty Config, so the ARRAY_BUNDLE_VALUES flag is off until
     * a test turns it on.
     */
    private val store = PreferenceStore(RuntimeEnvironment.getApplication(), ServiceHost())
    /**
     * This is the same "measurement" file the holder writes, so tests can read or plant the raw
     * text stored under key "b".
     */
    private val prefs = store.getPreferences()
    /**
     * A new holder on key "b" for every call, so the result reflects what was persisted and
     * nothing cached in an earlier holder.
     */
    private fun load() = Camera2Backend(store, "b").loadBundle()
    /**
     * LogChannel writes under the "Measurement" tag, so these are the holder's warning messages.
     */
    private fun logs() = ShadowLog.getLogsForTag("Measurement").map { it.msg }

    @Test
    fun bundleRoundTrip() {
        // With the flag off, only the string, long and double are kept. The int, boolean and both
        // arrays must be dropped and logged.
        val b = Bundle().apply {
            putString("s", "x"); putLong("l", 5L); putDouble("d", 1.5); putInt("i", 1); putBoolean("z", true)
            putIntArray("ia", intArrayOf(1, 2)); putLongArray("la", longArrayOf(3))
        }
        Camera2Backend(store, "b").saveBundle(b)
        val off = load()
        assertEquals(setOf("s", "l", "d"), off.keySet())
        assertEquals(listOf("x", 5L, 1.5), listOf(off.getString("s"), off.getLong("l"), off.getDouble("d")))
        val t = "Cannot serialize bundle value to SharedPreferences. Type: class "
        // Each dropped value logs the fixed prefix plus its class name; "[I" and "[J" are the JVM
        // names of int[] and long[].
        assertTrue(logs().containsAll(listOf("java.lang.Integer", "java.lang.Boolean", "[I", "[J").map { t + it }))
        store.service.config.set(Flags.ARRAY_BUNDLE_VALUES, true)
        Camera2Backend(store, "b").saveBundle(b)
        // With the flag on, the int array is stored as the quoted text "[1, 2]" and loads back as
        // an int array.
        assertTrue(prefs.getString("b", "")!!.contains("\"[1, 2]\""))
        val h = Camera2Backend(store, "b")
        val on = h.loadBundle()
        assertArrayEquals(intArrayOf(1, 2), on.getIntArray("ia"))
        assertArrayEquals(longArrayOf(3), on.getLongArray("la"))
        // Removing a key from a loaded bundle does not touch storage: the next load on the same
        // holder still gives "x".
        on.remove("s")
        assertEquals("x", h.loadBundle().getString("s"))
        // Saving null deletes the key, and a later load gives an empty bundle.
        h.saveBundle(null)
        assertFalse(prefs.contains("b"))
        assertTrue(load().isEmpty)
        assertThrows(IllegalArgumentException::class.java) { Camera2Backend(store, "") }
    }

    @Test
    fun storedBundleErrors() {
        // Planted entries carry a name n, a type t and a value v. Only a (type l, value "7")
        // survives, as the long 7. The non-numeric value, the entry with no type and the unknown
        // type q are all dropped.
        prefs.edit().putString("b", """[{"n":"a","t":"l","v":"7"},{"n":"c","t":"l","v":"x"},{"n":"e"},{"n":"u","t":"q","v":"1"}]""").commit()
        val x = load()
        assertEquals(setOf("a"), x.keySet())
        assertEquals(7L, x.getLong("a"))
        assertTrue(logs().containsAll(listOf("Error reading value from SharedPreferences. Value dropped", "Unrecognized persisted bundle type. Type: q")))
        // Text that is not valid JSON loses the whole bundle: the load gives an empty result and
        // logs the loss message.
        prefs.edit().putString("b", "[{").commit()
        assertTrue(load().isEmpty)
        assertTrue(logs().contains("Error loading bundle from SharedPreferences. Values will be lost"))
    }

    @Test
    fun guardedInitReadsOnce() = runTest {
        val core = DataStoreCore(prefs)
        val seen = mutableListOf<Int>()
        // The second task writes k = 1 and then suspends for 100 ms of virtual time, so the other
        // runGuarded call arrives while the first run is still in progress.
        val h = Camera2Backend(core, listOf<suspend () -> Unit>({ seen += 1 }, { seen += 2; prefs.edit().putInt("k", 1).commit(); delay(100) }))
        val a = async { h.runGuarded() }
        val b = async { h.runGuarded() }
        // yield lets both async bodies start; delay(100) moves the virtual clock to when the
        // second task's delay ends.
        yield(); delay(100)
        prefs.edit().putInt("k", 2).commit()
        awaitAll(a, b)
        h.runGuarded()
        // Each task ran once even with two concurrent callers and a third call made afterwards.
        assertEquals(listOf(1, 2), seen)
        // The cache holds k = 1, the value written inside the task, and not the later 2.
        assertEquals(mapOf("k" to 1), core.cache.state!!.data!!.a())
    }

    @Test
    fun guardedInitRetries() = runTest {
        prefs.edit().putInt("k", 1).commit()
        val core = DataStoreCore(prefs)
        var fails = 1
        // fails starts at 1, so "fails-- > 0" is true on the first run only (1 > 0, then fails
        // becomes 0).
        val h = Camera2Backend(core, listOf<suspend () -> Unit>({ if (fails-- > 0) error("x") }))
        assertTrue(runCatching { h.runGuarded() }.isFailure)
        // A failed run leaves no cached state, so the next call runs the tasks again.
        assertNull(core.cache.state)
        h.runGuarded()
        assertEquals(mapOf("k" to 1), core.cache.state!!.data!!.a())
        val direct = DataStoreCore(prefs)
        // With no tasks at all, runGuarded still fills the cache from prefs.
        Camera2Backend(direct, emptyList<Any>()).runGuarded()
        assertEquals(mapOf("k" to 1), direct.cache.state!!.data!!.a())
    }

    @Test
    fun providers() {
        val e = Executor {}; val b1 = Backend(); val n = CaptureNode(16, false); val b2 = Backend()
        // Built with 12, get returns another Camera2Backend that holds the four provided values in
        // order and reports kind 11.
        val h = Camera2Backend(ValueProvider { e }, ValueProvider { b1 }, ValueProvider { n }, ValueProvider { b2 }, 12).get() as Camera2Backend
        assertEquals(listOf(11, e, b1, n, b2), listOf(h.kind, h.primary, h.secondary, h.tertiary, h.quaternary))
        val c = AppComponent(); val v = Navigator(); val r = DataRepository(); val l = LocalDataSource()
        // Built with 3, get returns a DataModule that holds the held component and the three
        // provided objects.
        val m = Camera2Backend(InstanceHolder(c), ObjectProvider { v }, ObjectProvider { r }, ObjectProvider { l }, 3).get() as DataModule
        assertEquals(listOf(c, v, r, l), listOf(m.component, m.navigator, m.repository, m.localDataSource))
    }

    @Test
    fun sqliteResult() {
        val h = Camera2Backend(0)
        // onResult takes the details first and the message second. The holder keeps them next to
        // the fixed code "sqlite_error", and onValue puts 7 in primary.
        h.onResult("det", "msg")
        h.onValue(7)
        assertEquals(listOf(7, "sqlite_error", "msg", "det"), listOf(h.primary, h.secondary, h.tertiary, h.quaternary))
    }
}
