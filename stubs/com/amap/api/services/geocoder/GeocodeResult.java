// Stand-in for AMap's forward-geocode result (this stand-in makes none).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
