package com.jalnenor.identificationapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.jalnenor.identificationapp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "uk";
    public static final int VERSION_CODE = 231;
    public static final String VERSION_NAME = "1.5.2";
    // Fields from the variant
    public static final boolean SHOW_NEWS = true;
    public static final boolean SHOW_PRODUCT_LINK = true;
    public static final boolean SHOW_ADDITIONAL_CONTACT_DETAILS = true;
    public static final boolean SHOW_EMAIL_PRODUCT_SETTING = true;
}
