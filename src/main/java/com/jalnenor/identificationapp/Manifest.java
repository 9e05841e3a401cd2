package com.jalnenor.identificationapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission name for cloud-to-device messages.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.jalnenor.identificationapp.permission.C2D_MESSAGE";
    }
}
