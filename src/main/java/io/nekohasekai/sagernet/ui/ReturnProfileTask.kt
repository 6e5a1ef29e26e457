/*
 * Posts updates for the old profile id first, then the new one, through ProfileManager.
 */
package io.nekohasekai.sagernet.ui

import io.nekohasekai.sagernet.database.ProfileManager

class ReturnProfileTask(
    private val old: Long,
    private val profileId: Long,
) {
    suspend operator fun invoke() {
        ProfileManager.postUpdate(old, true)
        ProfileManager.postUpdate(profileId, true)
    }
}
