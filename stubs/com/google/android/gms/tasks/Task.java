/*
 * Stand-in for the Play services tasks API's Task: it completes once, then calls each listener,
 * those added later at once, with itself. e() says whether it succeeded.
 */
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean successful;

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        if (complete) {
            listener.onComplete(this);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    /**
     * Called by the stand-in that made the task; a second call is ignored.
     */
    public void complete(boolean successful) {
        if (complete) {
            return;
        }
        complete = true;
        this.successful = successful;
        for (OnCompleteListener<TResult> listener : listeners) {
            listener.onComplete(this);
        }
        listeners.clear();
    }

    public boolean e() {
        return successful;
    }
}
