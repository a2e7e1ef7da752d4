/* Stand-in for the YSDK library (sign-in and billing service), which is not rebuilt here. */
package com.tencent.ysdk.module.user;

/** A login record: flag 0 is a logged-in player; platform is an ePlatform value. */
public class UserLoginRet {
    public int flag;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public String accessToken;
    public String payToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    @Override
    public String toString() {
        return "flag=" + flag + ",platform=" + platform + ",open_id=" + open_id + ",pf=" + pf;
    }
}
