package io.nekohasekai.sagernet.ui.auth

/** The panel refused a request with a message of its own. */
class AuthBusinessException(message: String, val httpStatus: Int) : Exception(message)

/** The stored sign-in is not (or no longer) accepted. */
class AuthUnauthorizedException(message: String) : Exception(message)

/** No panel address could be resolved; a network-kind failure. */
class AuthResolveException(message: String) : AuthNetworkException(message)
