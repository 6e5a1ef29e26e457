/*
 * Mutable settings record holding the API and notice domains and files, site and logo links, and a
 * notice version, all serializable through BaseReq.toJson.
 */
package com.calnotra.v2x.model

data class ApiConfig(
    var ApiDomain: String = "",
    var ApiFile: String = "",
    var NoticeDomain: String = "",
    var NoticeFile: String = "",
    var officialSiteUrl: String = "",
    var logoUrl: String = "",
    var noticeVersion: Int = 0
) : BaseReq() {
}
