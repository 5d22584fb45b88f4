// Stand-in for HMS's task factory: every task that the stand-ins make is already complete, and a
// listener added to it is called at once.
package com.huawei.hmf.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> fromResult(TResult result) {
        return new CompleteTask<>(result, null);
    }

    public static <TResult> Task<TResult> fromException(Exception exception) {
        return new CompleteTask<>(null, exception);
    }

    private static final class CompleteTask<TResult> extends Task<TResult> {

        private final TResult result;
        private final Exception exception;

        CompleteTask(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
            // Listeners run on the caller's thread before this returns, whereas HMS delivers task
            // listeners through its main-thread executor.
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
            return this;
        }

        @Override
        public Task<TResult> addOnFailureListener(OnFailureListener listener) {
            if (!isSuccessful()) {
                listener.onFailure(exception);
            }
            return this;
        }
    }
}
