// Stand-in for the Thresh engine's owner-decorator contract: a decorator that applies to a module wraps its page owner.
package io.manbang.frontend.thresh.definitions;

import android.content.Context;

public interface ThreshOwnerDecorator {
    boolean needDecorate(Context context, String moduleName);

    ThreshOwner decorate(String moduleName, ThreshOwner owner);
}
