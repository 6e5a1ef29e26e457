/*
 * Each delegated property reads and writes the running app's SharedPreferences file "settings",
 * keyed by its own name, and returns its typed default while that key is unset; serviceState alone
 * lives only in memory.
 */
package io.nekohasekai.sagernet.database

import android.content.Context
import io.nekohasekai.sagernet.bg.ServiceState
import io.nekohasekai.sagernet.ktx.app
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The app's settings, one SharedPreferences key per property, named as the property. */
object DataStore {

    /**
     * Fetched again on every access, so it follows whichever Application app currently points to.
     */
    private val prefs get() = app.getSharedPreferences("settings", Context.MODE_PRIVATE)

    private class Pref<T>(
        private val default: T,
        private val read: (String, T) -> T,
        private val write: (String, T) -> Unit,
    ) : ReadWriteProperty<Any, T> {
        // The key is the Kotlin property name, so renaming a property leaves values saved under
        // the old name unread.
        override fun getValue(thisRef: Any, property: KProperty<*>) = read(property.name, default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) = write(property.name, value)
    }

    /**
     * Writes use apply(), which updates the in-memory value at once and saves to disk later.
     */
    private fun string(default: String = "") = Pref(default, { k, d -> prefs.getString(k, d)!! }) { k, v -> prefs.edit().putString(k, v).apply() }
    private fun long(default: Long = 0L) = Pref(default, { k, d -> prefs.getLong(k, d) }) { k, v -> prefs.edit().putLong(k, v).apply() }
    private fun int(default: Int) = Pref(default, { k, d -> prefs.getInt(k, d) }) { k, v -> prefs.edit().putInt(k, v).apply() }
    private fun boolean(default: Boolean = false) = Pref(default, { k, d -> prefs.getBoolean(k, d) }) { k, v -> prefs.edit().putBoolean(k, v).apply() }

    // Panel
    var authApiBaseUrl by string()
    var authDnsTxtDomains by string()
    var authDnsTxtPassword by string()
    /** DoH resolvers for the TXT lookup; unset means the list built into AuthConfigResolver. */
    var authDohEndpoints: Set<String>?
        get() = prefs.getStringSet("authDohEndpoints", null)
        set(value) = prefs.edit().putStringSet("authDohEndpoints", value).apply()
    var authResolvedApiUrl by string()
    var authResolvedApiAt by long()
    var authBackend by string()
    var authClientSecret by string()
    var authSubscribeTemplate by string()
    var authSubscribeFormat by string()
    var authDeviceId by string()
    var authLoginToken by string()
    var authEmail by string()
    var authPassword by string()
    var authSelectedServiceId by string()

    // Announcements
    var announcementUrl by string()
    var announcementLastSeenCode by long()
    var popupLastSeenCode by long()

    // Requests and service
    var mixedPort by int(2080)
    var appTLSVersion by string("1.2")
    var allowInsecureOnRequest by boolean()
    var selectedProxy by long()
    var serviceMode by int(0)
    var bypassCn by boolean(true)

    /**
     * Never saved, so each process starts at Idle; Volatile makes a write on one thread visible to
     * readers on others.
     */
    @Volatile
    var serviceState = ServiceState.Idle
}
