/*
 * Posts updates for the old profile id, then the new one.
 */
package io.nekohasekai.sagernet.ui

import io.nekohasekai.sagernet.database.ProfileManager

private suspend fun cbSelectorUpdate(old: Long, id: Long) {
    ProfileManager.postUpdate(old, true)
    ProfileManager.postUpdate(id, true)
}
