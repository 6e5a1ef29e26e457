package io.nekohasekai.sagernet.database

import io.nekohasekai.sagernet.GroupType
import io.nekohasekai.sagernet.fmt.AbstractBean

/** Where a subscription group's profiles come from; null flags take their defaults. */
class SubscriptionBean(
    var link: String? = null,
    var autoUpdate: Boolean? = null,
    var updateWhenConnectedOnly: Boolean? = null,
)

class ProxyGroup(
    var id: Long = 0L,
    var name: String = "",
    var type: Int = GroupType.BASIC,
    var subscription: SubscriptionBean? = null,
)

class ProxyEntity(
    var id: Long = 0L,
    var groupId: Long = 0L,
    var type: String = "",
    var name: String = "",
    var serverAddress: String = "",
    var serverPort: Int = 0,
) {
    fun displayName() = name.ifBlank { "$serverAddress:$serverPort" }

    companion object {
        fun of(groupId: Long, bean: AbstractBean) =
            ProxyEntity(0L, groupId, bean.type, bean.name, bean.serverAddress, bean.serverPort)
    }
}
