/*
 * Holds one VMess server entry as mutable fields that default to empty text, zero or an empty tag
 * list.
 */
package com.calnotra.v2x.model

/**
 * Port is stored as text rather than a number, and only TransmissionSecurity starts non-empty, as
 * "none".
 */
data class VMessModel(
    var remark: String = "", //备注
    var address: String = "",
    var port: String = "",
    var uuid: String = "",
    var alterID: Int = 0,
    var security: String = "",
    var protocol: String = "",
    var maskType: String = "",
    var maskHost: String = "",
    var maskPath: String = "",
    var countryCode: String = "",
    var tags: ArrayList<String> = ArrayList(),
    var TransmissionSecurity: String = "none"
) : BaseReq() {
}
