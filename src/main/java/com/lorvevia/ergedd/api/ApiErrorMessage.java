package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.APIError;

/**
 * A failed Retrofit call: the HTTP status code (0 when no response arrived) and a message.
 */
public class ApiErrorMessage extends APIError {

    private int code;

    public ApiErrorMessage(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
