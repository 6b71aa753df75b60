// Stand-in for the Thresh engine's JS module contract: how a page's script is loaded.
package io.manbang.frontend.thresh.impls.threshowners.commonthreshowner.definition;

public interface JSModule {
    interface LoadScriptInterface {
        /** Where the script is read from. */
        String getPath();

        /** Whether the script is QuickJS bytecode rather than JS source. */
        boolean isByteCode();

        byte[] load() throws java.io.IOException;
    }
}
