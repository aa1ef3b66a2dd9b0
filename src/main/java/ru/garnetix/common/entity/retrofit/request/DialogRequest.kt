/*
 * Builds the parameters for fetching one dialog, with each Boolean flag sent as "1" or "0".
 */
package ru.garnetix.common.entity.retrofit.request

class DialogRequest(
    dialogId:Int=0,
    users:Boolean,
    messages:Boolean,
    msg:Boolean,
    userId:Int=0,
    company:Int=0

) : HashMap<String, String>() {

    init {
        put("dialog", "$dialogId")
        put("role", "user")
        put("v", "3")
        put("messages", if(messages) "1" else "0")
        put("users", if(users) "1" else "0")
        put("msg", if (msg)"1" else "0")
        // A userId or company of 0 counts as unset, so its key is left out.
        if (userId !=0 ) put("user", "$userId")
        if (company !=0 ) put("company", "$company")
        put("concept", "support")
    }
}
