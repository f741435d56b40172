package prefs

import store.DataStoreCore

/** The app's preferences, read through its data store. */
class PreferencesStore(@JvmField val dataStore: DataStoreCore)
