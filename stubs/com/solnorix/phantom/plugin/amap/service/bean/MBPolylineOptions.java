// Stand-in for the map plug-in service API (bean): a line's points and style.
package com.solnorix.phantom.plugin.amap.service.bean;

import android.graphics.Bitmap;

import java.util.List;

public class MBPolylineOptions {
    public enum LineCapType { LineCapButt, LineCapRound, LineCapSquare, LineCapArrow }

    public enum LineJoinType { LineJoinMiter, LineJoinRound, LineJoinBevel }

    public List<MBLatLng> points;
    public float width;
    public int zIndex;
    public int color;
    public List<Integer> custemTextureIndexs;
    public boolean isUseTexture;
    public List<Bitmap> customTextureList;
    public LineCapType capType;
    public LineJoinType joinType;
    public MBLatLng start;
    public MBLatLng end;
    public boolean dottedLine;

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }

    public void setCustomTextureList(List<Bitmap> customTextureList) {
        this.customTextureList = customTextureList;
    }

    public void setCustemTextureIndexs(List<Integer> custemTextureIndexs) {
        this.custemTextureIndexs = custemTextureIndexs;
    }

    public static MBPolylineOptions build() {
        return new MBPolylineOptions();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPoints(List<MBLatLng> points) {
        this.points = points;
    }
}
