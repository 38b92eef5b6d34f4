/*
 * Eagerly created singleton whose public fields other code writes and SDKMgs.GetDeviceInfo reads;
 * until written they hold false, 0 and null.
 */
package com.wellavan.tools;

/**
 * What the app knows of the device, for the page to read through SDKMgs.GetDeviceInfo.
 */
public class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();

    public boolean isCutout;
    public int cutoutSize;
    public int screenSizeH;
    public int screenSizeW;
    public String oaid;

    public static DeviceInfo getInstance() {
        return instance;
    }
}
