// Stand-in for the host location service's request options (none are read here).
package com.lorvonix.lib.location.service;

public class LocationOptions {
}
