/*
 * Only Connecting and Connected may be stopped; only Connected counts as started.
 */
package io.nekohasekai.sagernet.bg

enum class ServiceState(val canStop: Boolean = false) {
    Idle, Connecting(true), Connected(true), Stopping, Stopped;

    val started get() = this == Connected
}
