package inputcontent

import android.content.ClipDescription
import android.net.Uri

/** Content an IME commits: its URI, description and optional link. */
interface InputContentSource {
    /** Asks for read access to the content URI. */
    fun requestPermission()

    /** The platform object this source wraps. */
    fun unwrap(): Any?

    fun getDescription(): ClipDescription

    fun getContentUri(): Uri

    fun getLinkUri(): Uri?
}
