package io.nekohasekai.sagernet.ui.auth

/**
 * A single package/subscription the user owns. Helper model only — JSON parsing happens inline in
 * the fragments via org.json.
 */
data class AuthPackage(
    val id: String,
    val displayName: String,
    val status: String,
    val dueDate: String?,
    val renewUrl: String?,
    // Optional per-package subscription fields (may be absent/null); graceful when missing.
    val subUrl: String? = null,
    val subToken: String? = null,
    val remainTraffic: Long? = null,
    val remainDays: Int? = null,
    val transferEnable: Long = 0,
    val upload: Long = 0,
    val download: Long = 0,
) {
    /**
     * Status is trimmed and matched case-insensitively, so " active " counts; any other value,
     * including blank, is inactive.
     */
    val isActive: Boolean get() = status.trim().equals("Active", ignoreCase = true)
}
