package content

import android.net.Uri
import android.os.Bundle

/** Builds a content payload (clip, source, link and extras) for [ContentReceivers.performReceive]. */
interface ContentBuilder {
    fun setLinkUri(uri: Uri?)

    fun setExtras(extras: Bundle?)

    /** The payload: an [android.view.ContentInfo] on API 31+, an [EventPayload] below. */
    fun build(): Any?
}
