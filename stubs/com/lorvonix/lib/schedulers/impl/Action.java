// Stand-in for the host scheduler library's Action: a unit of work.
package com.lorvonix.lib.schedulers.impl;

public interface Action {
    void action();
}
