/*
 * Checked exception that carries only a message, used for failed API results.
 */
package com.torlelix.oneline.model.exception;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
