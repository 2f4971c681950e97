package app.ui.activity;

import app.concurrent.ListenableFuture;

/** Asynchronous transform: maps an input to a future of the result. */
public interface DeletionRequest {
    ListenableFuture apply(Object captureResult);
}
