/*
 * Open exception for failures reaching or reading the authentication API.
 */
package io.nekohasekai.sagernet.ui.auth

open class AuthNetworkException(message: String, cause: Throwable? = null) : Exception(message, cause)
