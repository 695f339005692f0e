/* Stand-in for the Play store review API, which no registry here serves: every request fails, as with no store. */
package com.google.android.play.core.tasks;

/** A task that has already completed without success. */
public class Task<T> {
    private final Exception exception = new IllegalStateException("No store on this device");

    public boolean isSuccessful() {
        return false;
    }

    public T getResult() {
        throw new IllegalStateException(exception);
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
