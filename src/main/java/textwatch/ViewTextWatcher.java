package textwatch;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Watches the text of the EditTexts it is attached to; text holds the latest text seen. */
public class ViewTextWatcher implements TextWatcher {

    public volatile String text;

    public void attach(EditText view) {
        view.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        text = s.toString();
    }
}
