package io.nekohasekai.sagernet.ktx

import io.nekohasekai.sagernet.database.SubscriptionBean

/** Fills the fields still unset with their defaults. */
fun SubscriptionBean.applyDefaultValues() = apply {
    link = link ?: ""
    autoUpdate = autoUpdate ?: false
    updateWhenConnectedOnly = updateWhenConnectedOnly ?: false
}
