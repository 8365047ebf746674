/*
 * An unchecked exception, a NullPointerException subtype that carries only a message.
 */
package com.cylaza.mtalk.common.adapter;

public class ItemProviderException extends NullPointerException {
    public ItemProviderException(String string) {
        super(string);
    }
}
