// Stand-in for the Thresh engine's print-service contract: where the engine and its pages print their logs.
package io.manbang.frontend.thresh.definitions;

public interface PrintService {
    void print(String tag, String message);
}
