/*
 * Plain holder for the order and role values that SDKMgs.setRole fills from the page's JSON and
 * the SDK adapter reads.
 */
package com.wellavan.sdk;

/**
 * The order and role the page last gave through SDKMgs. A field never given stays null.
 */
public class RoleInfo {
    /**
     * Every field must stay public and of type String: setRole finds fields with getFields, which
     * lists only public ones, and assigns each a string.
     */
    public String cpNp;
    public String callbackUrl;
    public String amount;
    public String desc;
    public String extras;
    public String totalYB;
    public String roleId;
    public String guildName;
    public String vipLevel;
    public String serverName;
    public String roleLevel;
    public String serverId;
    public String sex;
    public String job;
    public String roleName;
    public String crTime;
}
