/*
 * Switches to the configuration screen and shows a snackbar reporting one added item.
 */
package io.nekohasekai.sagernet.ui

import io.nekohasekai.sagernet.R

fun showImportedProfile(activity: MainActivity) {
    activity.displayFragmentWithId(R.id.nav_configuration)
    activity.snackbar(activity.resources.getQuantityString(R.plurals.added, 1, 1)).show()
}
