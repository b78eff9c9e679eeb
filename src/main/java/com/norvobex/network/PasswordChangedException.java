package com.norvobex.network;

/**
 * Thrown by sendOtp when the site sets a cookie named PasswordWasChanged. It carries no message.
 */
public final class PasswordChangedException extends Exception {
    public PasswordChangedException() {
        super();
    }
}
