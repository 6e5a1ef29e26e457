/*
 * Hands an imported profile bean to the activity's finishImportProfile.
 */
package io.nekohasekai.sagernet.ui

import io.nekohasekai.sagernet.fmt.AbstractBean

suspend fun completeImportProfile(activity: MainActivity, profile: AbstractBean) {
    activity.finishImportProfile(profile)
}
