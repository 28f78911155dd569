// Stand-in for the User Messaging Platform SDK's FormError: holds the message of a local failure.
package com.google.android.ump;

public final class FormError {
    private final String message;

    FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
