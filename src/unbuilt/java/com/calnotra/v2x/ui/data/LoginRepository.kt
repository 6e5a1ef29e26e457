package com.calnotra.v2x.ui.data

import com.calnotra.v2x.ui.data.model.LoggedInUser

/**
 * Class that requests authentication and user information from the data source.
 */

class LoginRepository(val dataSource: LoginDataSource) {

    // in-memory cache of the loggedInUser object
    var user: LoggedInUser? = null
        /**
         * Only this class can change the cached user.
         */
        private set

    /**
     * Derived from user, so it cannot disagree with the cache.
     */
    val isLoggedIn: Boolean
        get() = user != null

    fun login(username: String, password: String): Result<LoggedInUser> {
        val result = dataSource.login(username, password)
        if (result is Result.Success) user = result.data
        return result
    }
}
