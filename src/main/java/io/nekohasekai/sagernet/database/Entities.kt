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

/** A saved profile: a bean in a group. */
class ProxyEntity(
    var id: Long = 0L,
    var groupId: Long = 0L,
    type: String = "",
    name: String = "",
    serverAddress: String = "",
    serverPort: Int = 0,
) : AbstractBean(type, name, serverAddress, serverPort) {

    companion object {
        fun of(groupId: Long, bean: AbstractBean) =
            ProxyEntity(0L, groupId, bean.type, bean.name, bean.serverAddress, bean.serverPort)
    }
}
