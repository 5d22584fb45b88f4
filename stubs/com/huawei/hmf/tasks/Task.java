// Stand-in for HMS's task: a result or an exception, handed to the listeners.
package com.huawei.hmf.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
