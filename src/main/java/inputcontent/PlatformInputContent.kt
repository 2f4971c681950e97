/*
 * Adapts the platform InputContentInfo to InputContentSource, with each member forwarding to the
 * wrapped info; unwrap returns that same object.
 */
package inputcontent

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/** An [InputContentSource] over the platform's [InputContentInfo] (API 25+). */
class PlatformInputContent(private val info: InputContentInfo) : InputContentSource {
    override fun requestPermission() = info.requestPermission()

    override fun unwrap(): Any? = info

    override fun getDescription(): ClipDescription = info.description

    override fun getContentUri(): Uri = info.contentUri

    override fun getLinkUri(): Uri? = info.linkUri
}
