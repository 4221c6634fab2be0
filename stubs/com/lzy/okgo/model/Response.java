// Replacement: com.lzy.okgo.model.Response (OkGo), not served.
package com.lzy.okgo.model;

/** The outcome of a request: a body on success, the exception on failure. */
public class Response<T> {
    private T body;
    private Throwable exception;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> response = new Response<>();
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Throwable getException() {
        return exception;
    }

    /** "OK" on success, else what went wrong. */
    public String message() {
        return exception == null ? "OK" : String.valueOf(exception.getMessage());
    }
}
