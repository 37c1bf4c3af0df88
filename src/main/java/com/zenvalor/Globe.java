/*
 * Holds a preference key, two event codes, and the screen size that BaseApiActivity fills in.
 */
package com.zenvalor;

public class Globe {
    public static final String SP_USER_NAME = "userName";
    public static final Integer EVENT_DB_CHANGE = 10001;
    public static final Integer EVENT_SAVE_USER = 10002;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
}
