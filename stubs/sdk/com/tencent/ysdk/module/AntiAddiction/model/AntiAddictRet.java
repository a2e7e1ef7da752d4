/* Stand-in for the YSDK library (sign-in and billing service), which is not rebuilt here. */
package com.tencent.ysdk.module.AntiAddiction.model;

/** An anti-addiction notice: ret 0 is a valid one; type 1 or 2 a tip, 3 a web page; modal 1 logs out. */
public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String ruleFamily;
    public String title;
    public String content;
    public String url;
}
