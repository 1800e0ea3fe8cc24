/*
 * Immutable event carrying a url; HWebViewActivity loads that url in its web view when the event
 * arrives.
 */
package com.lanneria.zgplatform.event;

public class OpenIdResultEvent {
    private final String url;

    public OpenIdResultEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
