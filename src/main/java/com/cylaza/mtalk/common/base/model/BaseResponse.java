/*
 * Reads back the three envelope fields that every reply shares; there are no setters, and
 * subclasses add their own data fields.
 */
package com.cylaza.mtalk.common.base.model;

import java.io.Serializable;

/**
 * The envelope of every reply: a success flag, a business code and the server's message. Each
 * subclass declares its own data.
 */
public class BaseResponse implements Serializable {

    private boolean success;
    private String code;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
