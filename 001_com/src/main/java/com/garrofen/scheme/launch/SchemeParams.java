/*
 * Mutable holder of the values SchemeLauncher writes to JSON and reads back; every setter returns
 * this, so calls can chain.
 */
package com.garrofen.scheme.launch;

public class SchemeParams {
    /**
     * Always serialized, and required by fromJson.
     */
    private int type;
    /**
     * bannerId and pid are written only when nonzero, so 0 cannot be sent as a real value.
     */
    private int bannerId;
    private int pid;
    /**
     * Held as a long, unlike pid and bannerId, and read back with getLong.
     */
    private long uin;
    /**
     * Strings start empty and numbers start at 0, the same values toJson treats as unset and
     * leaves out, so fields that are never set do not appear in the JSON.
     */
    private String loginKey = "";
    private String appId = "";
    private String username = "";
    private String pageName = "";
    private String pageParams = "";

    public int getType() {
        return type;
    }

    public SchemeParams setType(int type) {
        this.type = type;
        return this;
    }

    public int getPid() {
        return pid;
    }

    public SchemeParams setPid(int pid) {
        this.pid = pid;
        return this;
    }

    public long getUin() {
        return uin;
    }

    public SchemeParams setUin(long uin) {
        this.uin = uin;
        return this;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public SchemeParams setLoginKey(String loginKey) {
        this.loginKey = loginKey;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public SchemeParams setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public int getBannerId() {
        return bannerId;
    }

    public SchemeParams setBannerId(int bannerId) {
        this.bannerId = bannerId;
        return this;
    }

    public String getPageName() {
        return pageName;
    }

    public SchemeParams setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public String getPageParams() {
        return pageParams;
    }

    public SchemeParams setPageParams(String pageParams) {
        this.pageParams = pageParams;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public SchemeParams setUsername(String myusername) {
        this.username = myusername;
        return this;
    }
}
