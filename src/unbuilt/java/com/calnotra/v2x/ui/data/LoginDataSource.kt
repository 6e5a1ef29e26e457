/*
 * Returns Result.Success with a LoggedInUser built from a random UUID string and a fixed display
 * name, without reading the username or password. Any Throwable while building it becomes a
 * Result.Error wrapping an IOException.
 */
package com.calnotra.v2x.ui.data

import com.calnotra.v2x.ui.data.model.LoggedInUser

import java.io.IOException

/**
 * Class that handles authentication w/ login credentials and retrieves user information.
 */
class LoginDataSource {

    fun login(username: String, password: String): Result<LoggedInUser> {
        try {
            val fakeUser = LoggedInUser(
                java.util.UUID.randomUUID().toString(),
                "Jane Doe")
            return Result.Success(fakeUser)
        } catch (e: Throwable) {
            return Result.Error(IOException("Error logging in", e))
        }
    }
}
