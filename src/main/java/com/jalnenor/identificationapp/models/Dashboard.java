package com.jalnenor.identificationapp.models;

import java.io.Serializable;

/**
 * The feed's "home_page" object. The app reads none of its fields.
 */
public class Dashboard implements Serializable
{
}
