/*
 * Model for a node lookup reply: a result, a message, the account name and email, and a list of
 * packages, each with its own uuid, usage, traffic and node lists.
 */
package com.calnotra.v2x.model

data class GetNodesResponse(
    var result: String = "",
    var message: String = "账号或密码错误",
    var name: String = "",
    var email: String = "",
    var `package`: ArrayList<Package> = ArrayList()
) : BaseReq() {
    /**
     * Gson reads fields directly, so toJson writes the raw nextDueDate value, not the "-" from its
     * getter.
     */
    data class Package(
        var `package`: String = "",
        var uuid: String = "",
        var usage: Long = 0,
        var traffic: String = "",
        var parsedNodes: ArrayList<VMessModel> = ArrayList(),
        var nodes: ArrayList<String> = ArrayList()
    ) : BaseReq() {

        // Shows "-" for an empty or zeroed ("0000") due date
        var nextDueDate: String = ""
            get() = if (field.contains("0000") || field.isEmpty()) "-" else field
    }
}
