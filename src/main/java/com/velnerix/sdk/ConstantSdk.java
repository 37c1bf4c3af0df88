/*
 * Shared constants for the network layer: server addresses for the API, configuration and image
 * transfer, plus a static activity list that the base activities fill on create, empty on destroy
 * and use to finish everything on exit.
 */
package com.velnerix.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ConstantSdk {
    public static final String BASEURL = "http://backend.example";
    public static final String CONFIGPATH = "config";
    public static final String SERVICEURL = "http://backend.example/php/app/api";
    public static final String SERVICEURL_DEFAULT = "http://backend.example/php/app/api";
    public static final String SERVICEURL_IMAGE = "http://backend.example/resource/download";
    public static final String SERVICEURL_UPLOAD_IMAGE = "http://backend.example/resource/upload/image/icon";
    /**
     * A plain ArrayList shared by every activity built on the base classes; entries are added in
     * onCreate and removed in onDestroy.
     */
    public static List<Activity> activityList = new ArrayList();
}
