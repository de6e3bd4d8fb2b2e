/*
 * One-method callback through which the alert hands off to registration handling.
 */
package com.jalnono.eccore.interfaces;

/**
 * Called when the user accepts the "registration required" alert.
 */
public interface IUserRegistrationBack {
    void onUserRegistrationRequest();
}
