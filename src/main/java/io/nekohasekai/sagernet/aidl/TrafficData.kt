package io.nekohasekai.sagernet.aidl

/** Bytes a profile has sent and received since the service started. */
data class TrafficData(val id: Long, val tx: Long, val rx: Long)
