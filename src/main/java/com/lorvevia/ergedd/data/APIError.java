package com.lorvevia.ergedd.data;

/**
 * The error body the app server sends with a failed request.
 */
public class APIError {

    private String message;

    public APIError() {
    }

    public APIError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
