package io.nekohasekai.sagernet.ui

import io.nekohasekai.sagernet.GroupType
import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.database.SagerDatabase
import io.nekohasekai.sagernet.group.GroupUpdater
import io.nekohasekai.sagernet.ktx.onMainDispatcher
import io.nekohasekai.sagernet.ui.auth.AuthSyncManager

suspend fun MainActivity.refreshSubscriptions(email: String, password: String) {
    try {
        // Success returns early, so local groups are updated only when this call throws.
        val result = AuthSyncManager.refreshSelected(email, password)
        onMainDispatcher {
            // Zero active services still counts as a completed refresh, shown with a different
            // message.
            snackbar(
                if (result.active > 0) R.string.refresh_packages_success else R.string.auth_no_active_service
            ).show()
        }
        return
    } catch (e: Exception) {
        // Auth refresh failed: fall back to updating the local subscription groups.
    }

    // Only subscription groups are updated; if there are none, the failure snackbar is shown.
    val updatingGroups = SagerDatabase.groupDao.allGroups()
        .filter { it.type == GroupType.SUBSCRIPTION }
    if (updatingGroups.isNotEmpty()) {
        updatingGroups.forEach { group ->
            GroupUpdater.startUpdate(group, true)
        }
        onMainDispatcher {
            snackbar(R.string.refresh_packages_offline).show()
        }
    } else {
        onMainDispatcher {
            snackbar(R.string.refresh_packages_failed_simple).show()
        }
    }
}
