// Stand-in for the host tracker's module info of a page.
package com.lorvonix.lib.tracker.service.tracker.model;

public class TrackerModuleInfo {
}
