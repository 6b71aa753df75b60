// Stand-in for the plug-in framework's inter-plug-in service: a named method called with arguments.
package com.solnorix.phantom.communication;

public interface IService {
    Object call(String method, Object... args) throws MethodNotFoundException;
}
