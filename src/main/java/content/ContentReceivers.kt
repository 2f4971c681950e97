package content

import android.os.Build
import android.view.ContentInfo
import widget.ContentEditText

object ContentReceivers {
    /**
     * Hands [payload] to the view's content receiver and returns what it did not consume, or null when it
     * consumed all of it. Below API 31 the view inserts the text of every clip item at its selection.
     */
    @JvmStatic
    fun performReceive(view: ContentEditText, payload: Any?): Any? {
        if (Build.VERSION.SDK_INT >= 31 && payload is ContentInfo) {
            return view.performReceiveContent(payload)
        }
        val clip = (payload as EventPayload).clip ?: return null
        for (i in 0 until clip.itemCount) {
            val text = clip.getItemAt(i).coerceToText(view.context)
            val editable = view.text
            val start = maxOf(view.selectionStart, 0)
            val end = maxOf(view.selectionEnd, 0)
            editable.replace(minOf(start, end), maxOf(start, end), text)
        }
        return null
    }
}
