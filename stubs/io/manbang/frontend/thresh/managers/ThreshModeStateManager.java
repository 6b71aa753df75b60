// Stand-in for the Thresh engine's mode manager: the engine modes and the QuickJS owner decoration.
package io.manbang.frontend.thresh.managers;

import io.manbang.frontend.thresh.definitions.ThreshOwner;

public class ThreshModeStateManager {
    public enum ThreshModeState {
        JSISingleModule
    }

    public enum ThreshModeStateDecorator {
        QuickJS;

        /** The stand-in engine has one JS runtime, so the owner is kept as given. */
        public ThreshOwner decorate(String moduleName, ThreshOwner owner) {
            return owner;
        }
    }
}
