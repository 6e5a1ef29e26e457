/*
 * Email and password pair that serializes to JSON through BaseReq.
 */
package com.calnotra.v2x.model

data class GetNodesReq(
    var email: String = "",
    var password: String = ""
) : BaseReq()
