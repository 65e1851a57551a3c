/*
 * Holds a Runnable that invokeCallback runs. With none set, invokeCallback does nothing.
 */
package com.lorvevia.ergedd.events;

public class CallbackBox {
    public Runnable callback;
    public CallbackBox() {
    }
    public CallbackBox(Runnable callback) {
        this.callback = callback;
    }
    public void invokeCallback() {
        if (callback != null) {
            callback.run();
        }
    }
}
