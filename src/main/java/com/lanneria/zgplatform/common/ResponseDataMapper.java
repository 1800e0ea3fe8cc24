package com.lanneria.zgplatform.common;

import com.lanneria.zgplatform.net.ApiException;

import io.reactivex.functions.Function;

/**
 * Unwraps a Response: its data when the code is "200", else an ApiException carrying the message.
 */
public class ResponseDataMapper<T> implements Function<Response<T>, T> {
    @Override
    public T apply(Response<T> response) throws Exception {
        if ("200".equals(response.getMessage().getMessagE_CODE())) {
            return response.getData();
        }
        throw new ApiException(response.getMessage());
    }
}
