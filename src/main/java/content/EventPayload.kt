package content

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

/** Content payload below API 31: clip, source, flags, link and extras; build() gives a copy. */
class EventPayload(var flags: Int) : ContentBuilder {
    var clip: ClipData? = null
    var source: Int = 0
    @JvmField var linkUri: Uri? = null
    @JvmField var extras: Bundle? = null

    override fun setLinkUri(uri: Uri?) {
        linkUri = uri
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    override fun build(): Any? =
        EventPayload(flags).also {
            it.clip = clip
            it.source = source
            it.linkUri = linkUri
            it.extras = extras
        }
}
