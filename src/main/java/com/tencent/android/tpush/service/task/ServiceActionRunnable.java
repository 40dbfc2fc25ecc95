/*
 * Defers a call: run hands the stored state's owner and two values to
 * ServiceActionHandler.handleAction.
 */
package com.tencent.android.tpush.service.task;

class ServiceActionRunnable implements Runnable {
    final ServiceActionState state;

    ServiceActionRunnable(ServiceActionState serviceActionState) {
        this.state = serviceActionState;
    }

    @Override
    public void run() {
        // Fields are read when run executes, not at construction.
        ServiceActionHandler.handleAction(this.state.owner, this.state.firstValue, this.state.secondValue);
    }
}
