/*
 * Unchecked exception for HTTP errors that carries an optional body object. When the body is
 * itself a Throwable it also becomes the cause, and a null message is stored as the text "null",
 * so getMessage and toString return that text instead of null.
 */
package com.tencent.klevin.b.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class HttpException extends RuntimeException {

    @Nullable
    public final transient Object body;

    @NonNull
    public String message;

    public HttpException(String message, @Nullable Object body) {
        super(message);
        if (body instanceof Throwable) {
            this.initCause((Throwable) body);
        }
        this.message = (message == null ? "null" : message);
        this.body = body;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "HttpError {" + "msg=" + message + ", body=" + body + '}';
    }

}
