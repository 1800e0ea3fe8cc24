/*
 * Immutable event carrying one agree-or-decline flag, fixed when it is constructed.
 */
package com.lanneria.zgplatform.event;

public class AgreeEvent {
    private final boolean agree;

    public AgreeEvent(boolean agree) {
        this.agree = agree;
    }

    public boolean isAgree() {
        return agree;
    }
}
