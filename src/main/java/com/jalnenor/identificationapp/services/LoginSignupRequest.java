package com.jalnenor.identificationapp.services;

/**
 * This class represents a login or signup request sent as a request body.
 */
public class LoginSignupRequest {

    final String email;
    final String password;

    /**
     * Both values are sent as given in the JSON body; nothing here checks them.
     */
    public LoginSignupRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
