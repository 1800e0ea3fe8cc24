/*
 * Checked exception carrying a Response.Message, whose code and text ErrorConsumer reads to choose
 * the user feedback.
 */
package com.lanneria.zgplatform.net;

import com.lanneria.zgplatform.common.Response;

public class ApiException extends Exception {
    public final Response.Message responseMessage;

    public ApiException(Response.Message responseMessage){
        this.responseMessage = responseMessage;
    }
}
