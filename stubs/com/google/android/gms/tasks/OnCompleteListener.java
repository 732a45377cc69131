// Stand-in for Google Play services Tasks (not the real library): the listener a Task calls on the
// main looper once it has completed.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
