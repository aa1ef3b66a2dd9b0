package ru.garnetix.common.entity.retrofit.request

class ComplaintRequest(
    userText: String,
    deviceType: Int,
    email: String?,
    companyId: Int,
    type: String
) : HashMap<String, String>() {

    init {
        put("text", userText)
        put("device_type", "$deviceType")
        if (!email.isNullOrEmpty()) put("email", email)
        put("company", "$companyId")
        put("type", type)
        put("app", "garnetix")
    }
}
