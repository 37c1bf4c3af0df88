/*
 * Assembles a service address once, at class load, from protocol, host and port; changing those
 * fields later leaves SERVICE_ADDRESS as it was.
 */
package com.velnerix.sdk;

public class Global {
    public static String PROTOCOL = "http://";
    public static String IP = "172.16.4.205";
    public static int PORT = 8999;
    public static String SERVICE_ADDRESS = PROTOCOL + IP + ":" + PORT + "/Service.asmx";
}
