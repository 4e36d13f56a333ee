/*
 * Stand-in for Xiaomi's game-centre SDK, not Xiaomi's code: no service is reached. It records the
 * app info and the agreement, a login answers 0 with an account unless a test has set the next
 * answer, and the exit prompt is a plain dialog.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;

public class MiCommplatform {
    public static final int EXIT_CONFIRM = 10001;
    public static final int EXIT_CANCEL = 10002;
    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform instance = new MiCommplatform();

    public static MiAppInfo appInfo;
    public boolean userAgreed;
    private int nextLoginResult = 0;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static void Init(Context context, MiAppInfo miAppInfo, OnInitProcessListener listener) {
        appInfo = miAppInfo;
        MLog.d(TAG, "Init " + miAppInfo.getAppId());
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
        MLog.d(TAG, "onUserAgreed");
    }

    /** Only a test calls this: the next login answers code. */
    public void setNextLoginResult(int code) {
        nextLoginResult = code;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = nextLoginResult;
        nextLoginResult = 0;
        listener.finishLoginProcess(code, code == 0 ? new MiAccountInfo() : null);
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CONFIRM);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CANCEL);
                    }
                })
                .show();
    }
}
