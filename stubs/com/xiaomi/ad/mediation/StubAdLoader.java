/*
 * Stand-in, not Xiaomi's code: what the stand-in ad loaders share. A load answers later on the
 * main thread, as a load over the network would, and an empty ad code is a load error.
 */
package com.xiaomi.ad.mediation;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.common.util.MLog;

public abstract class StubAdLoader {
    public static final int ERROR_NO_CODE = -1;

    protected final Handler main = new Handler(Looper.getMainLooper());
    protected final String code;

    protected StubAdLoader(String code) {
        this.code = code;
    }

    public void onCreate() {
        MLog.d(getClass().getSimpleName(), "onCreate " + code);
    }

    /** The load error for an empty ad code, or null when the code is set. */
    protected MMAdError codeError() {
        return code == null || code.isEmpty() ? new MMAdError(ERROR_NO_CODE, "empty ad code") : null;
    }
}
