// Stand-in for the Thresh engine's native-ability contract: a page calls an ability (or the bridge) by name with params and gets its answer.
package io.manbang.frontend.thresh.definitions;

import android.content.Context;

import java.util.Map;

public interface NativeAbility {
    String name();

    void call(Context context, ThreshOwner owner, Map<String, Object> params, Result result);

    interface Result {
        void success(Object data);
    }
}
