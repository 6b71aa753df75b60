/*
 * Detects a crash that happens within one second of a qualifying size change by persisting a flag
 * in SharedPreferences for that second. A size change from onSizeChange writes the flag, and a
 * main-looper timer removes it 1000 ms later. If the process dies first, the flag survives and
 * hasBomb returns true on the next run. onPause clears a pending flag at once and blocks new
 * checks until onResume.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * 用于监控RN listview的崩溃。
 * 监控原理如下：
 * - 控件大小变化时，先写入标记(记录Bomb)
 * - 过1s后，再删除标记(取消记录Bomb)
 *
 * 如果在这1s内发生Crash，标记会保留下来。
 * 下次绘制完成时检测到标记，就会上报Crash。
 */
class CargoCrashMonitor {
    private static final String KEY = "Bomb";

    private boolean isPaused;

    private boolean defuseBombing;
    private final Activity activity;
    private final SharedPreferences sp;

    public CargoCrashMonitor(Activity activity) {
        this.activity = activity;
        // The file name and key are fixed, so every instance reads and writes the same flag.
        sp = activity.getSharedPreferences("cargo_nativeview_crash_sp", Context.MODE_PRIVATE);
    }

    /**
     * Activity onPause;
     * 让其不再能够监控
     * 如果此时刚好在1s内引爆,立马取消掉
     */
    public void onPause() {
        if(defuseBombing) {
            defuseBomb();
        }
        isPaused = true;
    }

    /**
     * Activity onResume;
     * 能够监控
     */
    public void onResume() {
        isPaused = false;
    }

    /**
     * 控件大小发生变化，
     *  触发检查
     * @param height 控件高度
     */
    public void onSizeChange(int height) {
        // 大于等于100才触发检查
        if(height >= 100 && !isPaused && !activity.isFinishing()) {
            check();
        }
    }

    private void check() {
        //先在Sp存一个炸弹
        buryBomb();

        defuseBombing = true;
        //存完标记后，1s后拆掉炸弹
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> {
                    defuseBomb();
                    defuseBombing = false;
                }, 1000);
    }

    //先存一个炸弹
    private void buryBomb() {
        // commit writes before returning, so the flag is stored even if the process dies right
        // after.
        sp.edit().putBoolean(KEY, true).commit();
    }

    //再拆掉炸弹
    void defuseBomb() {
        sp.edit().remove(KEY).commit();
    }

    //检查是否有炸弹(是否RN列表崩溃)
    public boolean hasBomb() {
        return sp.getBoolean(KEY, false);
    }
}
