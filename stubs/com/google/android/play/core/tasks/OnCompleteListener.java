/* Stand-in for the Play store review API, which no registry here serves: every request fails, as with no store. */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
