package io.nekohasekai.sagernet.fmt

/** A plugin a profile needs, with the page it is downloaded from. */
class PluginEntry(val pluginId: String, val displayName: String, val downloadUrl: String)
