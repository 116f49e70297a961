/*
 * Sorts a finished Retrofit call into one of three subclasses, which callers tell apart with
 * instanceof.
 */
package com.fenvitor.player.channels24.service.response;

import java.io.IOException;

import retrofit2.Response;

/**
 * The outcome of one Retrofit call: a body, an empty answer, or an error message.
 */
public abstract class ApiResponse<T> {

    /**
     * A null exception message becomes "Unknown error", so this path always yields text.
     */
    public static <T> ApiResponse<T> create(Throwable error) {
        return new ApiErrorResponse<>(error.getMessage() == null ? "Unknown error" : error.getMessage());
    }

    public static <T> ApiResponse<T> create(Response<T> response) {
        if (response.isSuccessful()) {
            T body = response.body();
            // A 2xx with no body, or a 204 No Content, counts as empty rather than success.
            if (body == null || response.code() == 204) {
                return new ApiEmptyResponse<>();
            }
            return new ApiSuccessResponse<>(body);
        }
        String errorMessage = null;
        try {
            // The error body is read as text; if reading fails, the stack trace is printed and the
            // status message is used instead.
            errorMessage = response.errorBody() == null ? null : response.errorBody().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Example: a 404 with an empty error body ends with its reason phrase, such as "Not
        // Found".
        if (errorMessage == null || errorMessage.isEmpty()) {
            errorMessage = response.message();
        }
        return new ApiErrorResponse<>(errorMessage);
    }

    public static class ApiSuccessResponse<T> extends ApiResponse<T> {
        private final T body;

        ApiSuccessResponse(T body) {
            this.body = body;
        }

        public T getBody() {
            return body;
        }
    }

    public static class ApiErrorResponse<T> extends ApiResponse<T> {
        private final String errorMessage;

        ApiErrorResponse(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    public static class ApiEmptyResponse<T> extends ApiResponse<T> {
    }
}
