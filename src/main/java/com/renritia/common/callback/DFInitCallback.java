/*
 * Ends a start-up or login step with success or a message.
 */
package com.renritia.common.callback;

public interface DFInitCallback {
    void onInitCompleted();

    void onInitFail(String msg);
}
