package app.ui.activity;

import androidx.concurrent.futures.j_2;

/** A list future whose completer is attached once, by its resolver. */
public class FutureList {
    public j_2 completer;
}
