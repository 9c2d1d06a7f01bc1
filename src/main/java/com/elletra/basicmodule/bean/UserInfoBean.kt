/*
 * Plain user account record with login state, author and user-type flags, mobile binding and VIP
 * expiry.
 */
package com.elletra.basicmodule.bean

data class UserInfoBean(
    var user_id: Int,
    var token: String,
    val is_login: Boolean,
    var is_author: Int,
    var user_type: Int,
    var isBindMobile: Boolean,
    var vip_expires_time: Long,
    val account: String
) {
    /**
     * No-argument form that fills every field with zero, false or empty text.
     */
    constructor() : this(0, "", false, 0, 0, false, 0, "")
}
