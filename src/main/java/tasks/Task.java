/*
 * A one-shot result holder completed once by setResult, setException or one of the try methods.
 * Completion happens under lock, and listenerQueue.notifyListeners runs afterwards outside it.
 * Each listener method queues a callback and then calls notifyIfComplete, so a listener added
 * after completion is still notified. The activity variants also hand their callback to that
 * activity's LifecycleCallbackFragment. getResult throws unless the task completed with a result.
 */
package tasks;

import android.app.Activity;

import apkmanager.stringen.v1.StringTable;

import account.client.Preconditions;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class Task extends TaskBase {

    public final Object lock;
    public final ListenerQueue listenerQueue;
    /**
     * Volatile so isCanceled and throwIfCanceled can read it without the lock. It is only written
     * inside the lock, together with isCompleteFlag.
     */
    public volatile boolean isCanceledFlag;
    /**
     * exception, isCompleteFlag and result are guarded by lock and are written only inside it.
     */
    public Exception exception;
    public boolean isCompleteFlag;
    public Object result;

    public Task() {

        lock = new Object();
        listenerQueue = new ListenerQueue();

    }

    public final void checkComplete() {

        Preconditions.checkStateWithMessage(this.isCompleteFlag, StringTable._se_v1("").intern());
    }

    @Override
    public final TaskBase addOnSuccessListener(ServiceClient l) {

        Executor exec = TaskExecutors.mainThread;
        this.listenerQueue.addListener(new SuccessListenerCallback(exec, l));

        // Called after enqueueing, so a task that finished before this listener was added drains
        // the queue now instead of waiting for a completion that already happened.
        notifyIfComplete();

        return this;
    }

    @Override
    public final TaskBase addOnSuccessListenerOnExecutor(Executor exec, ServiceClient l) {

        this.listenerQueue.addListener(new SuccessListenerCallback(exec, l));

        notifyIfComplete();

        return this;
    }

    @Override
    public final TaskBase addOnFailureListenerToActivity(Activity act, AlphaPlayer l) {

        Callback callback = new Callback(TaskExecutors.mainThread, l);
        this.listenerQueue.addListener(callback);
        LifecycleCallbackFragment.getOrCreate(act).addCallback(callback);

        notifyIfComplete();

        return this;
    }

    @Override
    public final TaskBase addOnSuccessListenerToActivity(Activity act, DnsOutput l) {

        ActivitySuccessListener callback = new ActivitySuccessListener(TaskExecutors.mainThread, l);
        this.listenerQueue.addListener(callback);
        LifecycleCallbackFragment.getOrCreate(act).addCallback(callback);

        notifyIfComplete();

        return this;
    }

    @Override
    public final TaskBase addOnCompleteListener(CompleteListener l) {

        this.listenerQueue.addListener(new CompleteListenerCallback(TaskExecutors.mainThread, l));

        notifyIfComplete();

        return this;
    }

    @Override
    public final TaskBase continueWith(Executor exec, PreviewSurface cont) {

        // The new task is passed to the queued ContinuationListener and returned once that
        // listener is queued.
        var result = new Task();
        this.listenerQueue.addListener(new ContinuationListener(exec, cont, result));
        notifyIfComplete();

        return result;
    }

    @Override
    public final Exception getException() {

        synchronized (this.lock) {

            return this.exception;
        }
    }

    @Override
    public final Object getResult() {

        synchronized (this.lock) {

            // The checks run in order: incomplete throws first, then cancellation as
            // CancellationException, then a stored failure wrapped in TaskExecutionException. Only
            // a plain result is returned, and a null result is returned as null.
            checkComplete();

            throwIfCanceled();

            if (this.exception != null) {

                throw new TaskExecutionException(this.exception);
            }

            return this.result;
        }
    }

    @Override
    public final boolean isCanceled() {

        return this.isCanceledFlag;
    }

    @Override
    public final boolean isComplete() {

        synchronized (this.lock) {

            return this.isCompleteFlag;
        }
    }

    @Override
    public final boolean isSuccessful() {

        synchronized (this.lock) {

            // A cancelled task has neither exception nor result, so the cancel flag must be
            // checked on its own.
            return this.isCompleteFlag && (this.isCanceledFlag == false) && (this.exception == null);
        }
    }

    public final void notifyIfComplete() {

        synchronized (this.lock) {

            // The flag is read under the lock, but notifyListeners runs after the lock is
            // released, so listener code never runs while holding it.
            if (!this.isCompleteFlag) return;
        }

        this.listenerQueue.notifyListeners(this);
    }

    public final void setException(Exception payload) {

        Preconditions.checkNotNullWithMessage(payload, StringTable._se_v1("").intern());

        synchronized (this.lock) {

            // Completing twice is a state error here, whereas the try methods return false instead
            // of throwing.
            throwIfComplete();

            this.isCompleteFlag = true;
            this.exception = payload;
        }

        this.listenerQueue.notifyListeners(this);
    }

    public final void setResult(Object d) {

        synchronized (this.lock) {

            throwIfComplete();

            this.isCompleteFlag = true;
            this.result = d;
        }

        this.listenerQueue.notifyListeners(this);
    }

    public final void throwIfCanceled() {

        if (this.isCanceledFlag) {

            throw new CancellationException(StringTable._se_v1("").intern());
        }
    }

    public final void throwIfComplete() {

        if (this.isCompleteFlag) {

            // fromTask reads state through the public getters, which take lock again. The monitor
            // is reentrant, so this works while setException or setResult holds it.
            throw TaskStateException.fromTask(this);
        }
    }

    public final boolean trySetCanceled() {

        synchronized (this.lock) {

            if (this.isCompleteFlag) return false;

            this.isCompleteFlag = true;
            // Cancellation counts as completion with neither result nor exception, and both flags
            // are set together so that isComplete and isCanceled agree.
            this.isCanceledFlag = true;
        }

        this.listenerQueue.notifyListeners(this);

        return true;
    }

    public final boolean trySetException(Exception payload) {

        Preconditions.checkNotNullWithMessage(payload, StringTable._se_v1("").intern());

        synchronized (this.lock) {

            if (this.isCompleteFlag) return false;

            this.isCompleteFlag = true;
            this.exception = payload;
        }

        this.listenerQueue.notifyListeners(this);

        return true;
    }

    public final boolean trySetResult(Object ob) {

        synchronized (this.lock) {

            if (this.isCompleteFlag) return false;

            this.isCompleteFlag = true;
            this.result = ob;
        }

        this.listenerQueue.notifyListeners(this);

        return true;
    }
}
