/*
 * Converts "longitude,latitude" strings, and JSON arrays of them, into AMap LatLonPoint and LatLng
 * objects. It also maps LatLonPoint lists to LatLng and computes the spherical distance between
 * two coordinates. The string converters put the second field first because the constructors take
 * latitude first. Bad single values become null instead of throwing. The list converters return
 * null for empty input but a non-null list once parsing has started.
 */
package com.mb.roamdriver.olddriver.core.navigation;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.mb.roamdriver.olddriver.core.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 工具类
 */
public class AMapUtil
{
    /**
     * 字符串转LatLonPoint
     *
     * @return LatLonPoint
     */
    @Nullable
    public static LatLonPoint convertToLatLonPoint(String string)
    {
        if (TextUtils.isEmpty(string))
        {
            return null;
        }
        try
        {
            // For "120.1,30.2" this gives latitude 30.2 and longitude 120.1. Fields after the
            // second are ignored, and a string with no comma throws IndexOutOfBounds and returns
            // null.
            return new LatLonPoint(Double.parseDouble(string.split(",")[1]), Double.parseDouble(string.split(",")[0]));
        }
        catch (NumberFormatException | IndexOutOfBoundsException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 字符串转 LatLng
     *
     * @return LatLng
     */
    public static LatLng convertToLatLng(String string)
    {
        if (TextUtils.isEmpty(string))
        {
            return null;
        }
        try
        {
            // Same field order and failure handling as convertToLatLonPoint.
            return new LatLng(Double.parseDouble(string.split(",")[1]), Double.parseDouble(string.split(",")[0]));
        }
        catch (NumberFormatException | IndexOutOfBoundsException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 字符串转LatLonPoint列表
     *
     * @return ArrayList<LatLonPoint>
     */
    public static ArrayList<LatLonPoint> convertToLatLonPointList(String param)
    {
        if (TextUtils.isEmpty(param))
        {
            return null;
        }
        ArrayList<LatLonPoint> list = null;
        try
        {
            list = new ArrayList<>();

            // Expects a JSON array of strings; the raw ArrayList class gives no element type
            // check.
            ArrayList<String> array = JsonUtil.fromJson(param, ArrayList.class);
            for (String item : array)
            {
                // An item that fails to parse is added as null, so the output size matches the
                // input.
                list.add(convertToLatLonPoint(item));
            }
        }
        catch (Exception e)
        {
            // On failure, such as malformed JSON or a non-string element, the list built so far is
            // returned, possibly empty, not null.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 字符串转LatLng列表
     *
     * @return ArrayList<LatLng>
     */
    public static ArrayList<LatLng> convertToLatLngList(String param)
    {
        if (TextUtils.isEmpty(param))
        {
            return null;
        }
        ArrayList<LatLng> list = null;
        try
        {
            list = new ArrayList<>();

            ArrayList<String> array = JsonUtil.fromJson(param, ArrayList.class);
            // Same rules as the LatLonPoint list: unparsable items become null entries.
            for (String item : array)
            {
                list.add(convertToLatLng(item));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * LatLonPoint转LatLng
     *
     * @return ArrayList<LatLng>
     */
    public static ArrayList<LatLng> convertToLatLngList(List<LatLonPoint> param)
    {
        // Null or empty input gives null, not an empty list.
        if (param == null || param.isEmpty())
        {
            return null;
        }
        ArrayList<LatLng> list = null;
        try
        {
            list = new ArrayList<>();
            for (LatLonPoint item : param)
            {
                // A null element throws inside convertToLatLng; the catch then returns the points
                // converted before it.
                list.add(convertToLatLng(item));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * LatLonPoint转LatLng
     *
     * @return LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint point)
    {
        // point must be non-null.
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * 计算两个经纬度之间的球面距离（千米）
     */
    public static double getDistanceFrom2LngLat(double lng1, double lat1, double lng2,
                                                double lat2) {
        // Haversine formula with an Earth radius of 6378.137 km; note that longitude comes first
        // in each pair. For example, two points one degree of latitude apart on the same meridian
        // give about 111.32 km.
        double radLat1 = radians(lat1);
        double radLat2 = radians(lat2);
        double a = radLat1 - radLat2;
        double b = radians(lng1) - radians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) *
                Math.pow(Math.sin(b / 2), 2)));
        return s * 6378.137;
    }

    /**
     * 角度转弧度
     */
    public static double radians(double d)
    {
        // For example, 180 degrees gives π.
        return d * Math.PI / 180.0;
    }
}
