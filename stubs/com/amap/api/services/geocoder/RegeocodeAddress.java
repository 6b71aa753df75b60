// Stand-in for AMap's address of a reverse lookup.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    /**
     * Unlike AMap's class this has no setters, so every getter returns null.
     */
    private String country, province, city, cityCode, adCode, district, formatAddress;

    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getAdCode() { return adCode; }
    public String getDistrict() { return district; }
    public String getFormatAddress() { return formatAddress; }
}
