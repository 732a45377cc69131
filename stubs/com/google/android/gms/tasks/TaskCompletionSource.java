// Stand-in for Google Play services Tasks (not the real library): the producer side of a Task,
// which completes it; no caller reads the result or the exception, so neither is kept.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> mTask = new Task<>();

    public Task<TResult> getTask() {
        return mTask;
    }

    /**
     * A second completion throws in the real class, but not here.
     */
    public void setResult(TResult result) {
        mTask.complete();
    }

    public void setException(Exception exception) {
        mTask.complete();
    }
}
