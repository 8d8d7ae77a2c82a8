/*
 * Plain bean for the game API response, with a string code, an int status, a message and a typed
 * data payload, and no logic of its own.
 */
package com.eldatix.yblib.network;

/**
 * Envelope of the game API: {"code":"200","status":200,"message":"...","data":{...}}.
 * ResultCallback treats code "200" or "0", or status 200, as success.
 */
public class YBResult<T> {

    /**
     * A String, while status is an int, so the two carry a result code in different forms.
     */
    private String code;
    private int status;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
