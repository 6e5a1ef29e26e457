package io.nekohasekai.sagernet.ui

import io.nekohasekai.sagernet.R

object HomePackageAccess {
    /** Shown when a package has no subscription to apply yet. */
    val packageNotProvisionedMessage = R.string.auth_package_not_provisioned
}
