// Stand-in for the plug-in framework's error for a service method that does not exist.
package com.solnorix.phantom.communication;

public class MethodNotFoundException extends Exception {
    public MethodNotFoundException(String method) {
        super(method);
    }
}
