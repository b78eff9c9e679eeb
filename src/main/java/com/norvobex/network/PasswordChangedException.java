package com.norvobex.network;

/**
 * Thrown by sendOtp when its result equals "PasswordWasChanged". It carries no message.
 */
public final class PasswordChangedException extends Exception {
    public PasswordChangedException() {
        super();
    }
}
