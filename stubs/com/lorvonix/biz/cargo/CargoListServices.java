// Stand-in for the cargo plug-in's list services (registered as that plug-in would on load): the cared-cargo
// list component and the list view of given cargo ids, each a plain list of rows (one per cargo id); the latter
// measures itself on the main thread's next turn and reports its size to its layout listener.
package com.lorvonix.biz.cargo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.biz.cargo.api.ext.ISubscribeRNViewExtension;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.MethodNotFoundException;

import java.util.Collections;
import java.util.List;

public class CargoListServices {
    public static final String PLUGIN = "com.solnorix.phantom.plugin.ymm.cargo";
    private static final int ROW_DP = 48;

    public static void register() {
        CommunicationServiceManager.registerService(PLUGIN + "/DriverFindCargoService", (method, args) -> {
            if (!"getCargoListComponent".equals(method)) throw new MethodNotFoundException(method);
            // (activity, componentName, params)
            LinearLayout list = list((Activity) args[0], Collections.singletonList(String.valueOf(args[1])));
            list.setTag(args[1]);
            return list;
        });
        CommunicationServiceManager.registerService(PLUGIN + "/CommonListViewService", (method, args) -> {
            if (!"createListViewWithPageName".equals(method)) throw new MethodNotFoundException(method);
            // (activity, pageName, params, listType, cargoIds, extras, layoutListener)
            @SuppressWarnings("unchecked")
            LinearLayout list = list((Activity) args[0], (List<String>) args[4]);
            list.setTag(args[1]);
            ISubscribeRNViewExtension.OnRNViewLayoutListener listener = (ISubscribeRNViewExtension.OnRNViewLayoutListener) args[6];
            new Handler(Looper.getMainLooper()).post(() -> {
                int width = list.getResources().getDisplayMetrics().widthPixels;
                list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                listener.onSizeChanged(new int[]{0, list.getMeasuredWidth(), list.getMeasuredHeight()});
            });
            return list;
        });
    }

    private static LinearLayout list(Activity activity, List<String> rows) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int rowPx = (int) (ROW_DP * activity.getResources().getDisplayMetrics().density);
        for (String row : rows) {
            TextView text = new TextView(activity);
            text.setText(row);
            text.setHeight(rowPx);
            list.addView(text);
        }
        return list;
    }
}
