// Stand-in for the host tracker's marker of a page that reports.
package com.lorvonix.lib.tracker.service.pub;

public interface ITrack {
}
