/* Stand-in for the YSDK library (sign-in and billing service), which is not rebuilt here. */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

public interface IScreenImageCapturer {
    Bitmap caputureImage();
}
