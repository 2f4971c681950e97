package widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/** A text field that accepts rich content committed by an IME. */
class ContentEditText
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs)
