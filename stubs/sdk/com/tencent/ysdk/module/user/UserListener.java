/* Stand-in for the YSDK library (sign-in and billing service), which is not rebuilt here. */
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnWakeupNotify(WakeupRet wakeupRet);

    void OnRelationNotify(UserRelationRet relationRet);

    void OnLoginNotify(UserLoginRet loginRet);
}
