// Stand-in for the AMap search SDK: a forward-geocode result (never produced here; the type is only named).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
