/*
 * Runs one small callback on a stored target, selected by kind, with index as its int argument.
 * Kind 0 reports a status to an activity's task callback if one is set. Kinds 1 to 3 hand index to
 * a method on the target. Kind 4 notifies a copied list of init callbacks. The list constructor
 * always sets kind 4, and the other constructor takes the kind explicitly.
 */
package app.async.tasks;

import androidx.work.impl.foreground.SystemForegroundService;

import app.init.InitCallback;
import app.ref.ActivityRef;
import app.task.TaskCallback;

import com.google.android.gms.common.api.internal.G_2;

import java.util.ArrayList;
import java.util.List;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;

    /**
     * Copies the list, so later changes to the caller's list do not change which callbacks run.
     * index holds the init result.
     */
    public DispatchRunnable(List initCallbacks, int initResult, Throwable initException) {
        this.kind = 4;
        com.bumptech.glide.c_2.d(initCallbacks, "initCallbacks cannot be null");
        this.target = new ArrayList(initCallbacks);
        this.index = initResult;
    }

    public DispatchRunnable(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ActivityRef activityRef = (ActivityRef) this.target;
                TaskCallback taskCallback = (TaskCallback) activityRef.task;
                // If no task callback is attached, the status is dropped.
                if (taskCallback != null) {
                    taskCallback.onStatus(this.index);
                    return;
                }
                return;
            case 1:
                ((G_2) this.target).f(this.index);
                return;
            case 2:
                com.google.android.material.datepicker.l picker = (com.google.android.material.datepicker.l) this.target;
                picker.q0.k0(this.index);
                return;
            case 3:
                ((SystemForegroundService) this.target).e.cancel(this.index);
                return;
            default:
                ArrayList arrayList = (ArrayList) this.target;
                int size = arrayList.size();
                // Only an init result of 1 calls onInitialized. Any other result only touches each
                // element, which throws if an element is null.
                if (this.index != 1) {
                    for (int i = 0; i < size; i++) {
                        ((InitCallback) arrayList.get(i)).getClass();
                    }
                    break;
                } else {
                    for (int i2 = 0; i2 < size; i2++) {
                        ((InitCallback) arrayList.get(i2)).onInitialized();
                    }
                    break;
                }
        }
    }
}
