/*
 * Keeps one initialization flag in a static field shared by all instances.
 */
package com.renmevex.casttotv.cast;

public class InitializeStatus {
    static boolean isInit;

    public void setInit(boolean init) {
        isInit = init;
    }

    public boolean getInit() {
        return isInit;
    }
}
