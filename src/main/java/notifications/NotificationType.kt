package notifications

/** Kind of a notification, classified from its app and text. */
enum class NotificationType {
    ANSWERED_CALL,
    MISSED_CALL,
    PHONE_CALL,
    TEXT,
}
