/*
 * Pairs a load state with optional data and a message, so screens can keep showing cached data
 * while loading or after an error; only error sets the message.
 */
package com.fenvitor.player.channels24.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Wraps data with the state of its loading: success, error with a message, or still loading.
 */
public class Resource<T> {

    @NonNull
    public final Status status;

    @Nullable
    public final T data;

    @Nullable
    public final String message;

    public Resource(@NonNull Status status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    /**
     * Passing data along with the error lets callers such as NewsFragment still show what was
     * cached.
     */
    public static <T> Resource<T> error(@NonNull String msg, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, msg);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    public enum Status { SUCCESS, ERROR, LOADING }
}
