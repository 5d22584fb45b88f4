// Stand-in for HMS's listener of a task's exception.
package com.huawei.hmf.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
