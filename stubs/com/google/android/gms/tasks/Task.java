// Stand-in for Google Play services Tasks (not the real library): the outcome of an asynchronous
// step. Completed through TaskCompletionSource; listeners are called on the main looper once it
// completes (posted at once when it already has).
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final List<OnCompleteListener<TResult>> mListeners = new ArrayList<>();
    private boolean mComplete;

    Task() {
    }

    /**
     * The activity is ignored; the real Task drops this listener once that activity stops.
     */
    public Task<TResult> addOnCompleteListener(Activity activity,
            OnCompleteListener<TResult> listener) {
        if (mComplete) {
            post(listener);
        } else {
            mListeners.add(listener);
        }
        return this;
    }

    void complete() {
        mComplete = true;
        for (OnCompleteListener<TResult> listener : mListeners) {
            post(listener);
        }
        mListeners.clear();
    }

    private void post(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }
}
