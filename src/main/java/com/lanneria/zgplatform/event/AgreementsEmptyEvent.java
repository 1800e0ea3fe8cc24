/*
 * Immutable event with one flag; QuickLoginActivity goes on with its WeChat login only when the
 * flag is true.
 */
package com.lanneria.zgplatform.event;

public class AgreementsEmptyEvent {
    private final boolean agree;

    public AgreementsEmptyEvent(boolean agree) {
        this.agree = agree;
    }

    public boolean isAgree() {
        return agree;
    }
}
