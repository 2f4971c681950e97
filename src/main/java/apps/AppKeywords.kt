package apps

/** Calling and messaging apps, matched (case-insensitively, by containment) against a notification's source. */
object AppKeywords {
    @JvmField
    val keywords: List<String> = listOf(
        "dialer",
        "phone",
        "whatsapp",
        "telegram",
        "viber",
        "skype",
        "signal",
        "messenger",
        "messaging",
        "sms",
        "mms",
    )
}
