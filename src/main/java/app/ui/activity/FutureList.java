package app.ui.activity;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** A list future whose completer is attached once, by its resolver. */
public class FutureList {
    public CallbackToFutureAdapter.Completer<?> completer;
}
