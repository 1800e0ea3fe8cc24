package com.lanneria.zgplatform.common;

/**
 * Request body of every API call: the parameter object wrapped as {"data": param}.
 */
public class RequestParam<T> {
    private T data;

    public static <T> RequestParam<T> build(T param) {
        RequestParam<T> requestParam = new RequestParam<>();
        requestParam.data = param;
        return requestParam;
    }
}
