/*
 * Static helpers for common UI tasks: disabling a view for a short time, showing toasts and simple
 * alert dialogs, hiding or showing the soft keyboard, and building or starting dial and camera
 * intents. The delayed re-enable uses a private Handler that holds the view weakly and turns it
 * back on when its delayed message arrives. Toasts go through the plugin controller's host context
 * when one is registered. sendToCall checks the number against a digits-only pattern and reports
 * problems as toasts instead of throwing.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class UiTools {

    /**
     * Because isMatchs uses matches(), the whole string must be 3 to 12 digits: "10086" passes,
     * while "12", "+8610086" or "138-0000" fail.
     */
    private static final String REG_NUM_PHONE = "[0-9]{3,12}";

    /**
     * 延时启用 某个view
     * 默认300毫秒
     *
     * @param view
     */
    public static void delayEnable(View view) {
        delayEnable(view, 300);
    }

    /**
     * 延时启用 某个view
     *
     * @param view
     * @param enableInterval 多少毫秒后重新使能
     */
    public static void delayEnable(View view, int enableInterval) {
        // The view is disabled at once and re-enabled only when the delayed message is handled;
        // the Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one.
        view.setEnabled(false);
        Handler delayEnableHandler = new DelayEnableHandler(view);
        delayEnableHandler.sendEmptyMessageDelayed(0, enableInterval);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, CharSequence msg) {
        // With a registered plugin controller the toast uses the host context derived from the
        // application context; with none, the caller's context is used directly.
        IPluginController pluginController = ApiManager.getImpl(IPluginController.class);
        if (pluginController != null) {
            ToastUtil.showToast(pluginController.getHostContext(context.getApplicationContext()), msg);
        } else {
            ToastUtil.showToast(context, msg);
        }
    }

    public static void showSimpleAlert(String msg, Context context) {
        // Returns without showing anything when LifecycleUtils reports the context as not active.
        if (!LifecycleUtils.isActive(context)) {
            return;
        }

        XWAlertDialog.simpleAlert(context, msg, "simpleAlertDialog1").show();
    }

    public static void showSimpleAlert(int resId, Context context) {
        if (!LifecycleUtils.isActive(context)) {
            return;
        }

        XWAlertDialog.simpleAlert(context, context.getString(resId), "simpleAlertDialog").show();
    }

    /**
     * 隐藏软键盘
     *
     * @param context
     */
    public static void hideSoftInputWindow(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides nothing when the input method is not active; with a null view, a null token is
        // passed to hideSoftInputFromInputMethod.
        if (imm.isActive()) {
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else {
                imm.hideSoftInputFromInputMethod(null, 0);
            }
        }
    }

    /**
     * 弹出软键盘
     *
     * @param context
     */
    public static void showSoftInputWindow(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both branches make the same call; with a null view, null is passed straight to
        // showSoftInput.
        if (view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm.showSoftInput(null, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 正则表达式 匹配器
     *
     * @param regex       script or regex
     * @param searchField the text be Search
     * @return
     */
    private static boolean isMatchs(String regex, String searchField) {
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(searchField).matches();
    }

    /**
     * 打电话给卡车
     *
     * @param context
     * @param phoneNum
     * @return 号码是否有效
     */
    public static boolean sendToCall(Context context, String phoneNum) {
        // A null or empty number and a number that fails REG_NUM_PHONE each show a toast and
        // return false before any intent is built.
        if (TextUtils.isEmpty(phoneNum)) {
            showToast(context.getApplicationContext(), "手机号码为空");
            return false;
        }

        if (!isMatchs(REG_NUM_PHONE, phoneNum)) {
            showToast(context.getApplicationContext(), "手机号码格式不正确");
            return false;
        }

        // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            showToast(context.getApplicationContext(), "未能找到拨号软件");
        }
        return true;
    }

    /**
     * 可被startActivityForResult使用的照相intent
     *
     * @return
     */
    public static Intent getCameraIntent(String curPhotoFilePath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定拍照存储的路径: a content URI of the FileProvider, which the camera app is allowed to write
        Context context = ContextUtil.get();
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for the provider with this authority.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider", new File(curPhotoFilePath)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * 打电话
     *
     * @param context
     * @param phoneNum
     */
    public static void call(Context context, String phoneNum) {
        // Unlike sendToCall, the number is not checked, and an exception from startActivity
        // reaches the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("tel:" + phoneNum));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static class DelayEnableHandler extends Handler {

        /**
         * A weak reference keeps the pending delayed message from holding the view in memory.
         */
        private WeakReference<View> mViewRef;

        public DelayEnableHandler(View view) {
            mViewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has been garbage-collected before the delay ends, the message is
            // dropped.
            if (mViewRef == null || mViewRef.get() == null) {
                return;
            }
            // 重新启用 view
            mViewRef.get().setEnabled(true);
        }
    }
}
