package com.lanneria.zgplatform.common;

/**
 * Response body of every API call: {"message": {"messagE_CODE": "200", "messagE_TEXT": "..."}, "data": T}.
 * The mixed-case names are the server's keys.
 */
public class Response<T> {
    private Message message;
    private T data;

    public Message getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public static class Message {
        private String messagE_CODE;
        private String messagE_TEXT;

        public String getMessagE_CODE() {
            return messagE_CODE;
        }

        public String getMessagE_TEXT() {
            return messagE_TEXT;
        }
    }
}
