/*
 * Model parser base; its static firstUrl is what BaseModelFragment fetches, and it is empty by
 * default.
 */
package com.velnerix.sdk.model.impl;

public abstract class BaseModelImpl {

    public static String firstUrl = "";

}
