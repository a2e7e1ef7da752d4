/* Stand-in for the YSDK library (sign-in and billing service), which is not rebuilt here. */
package com.tencent.ysdk.module.pay;

/** ret 0 with payState 0 paid, 1 cancelled, 2 failed, -1 unknown; a non-zero ret carries a flag. */
public class PayRet {
    public int ret;
    public int flag;
    public int payState;
}
