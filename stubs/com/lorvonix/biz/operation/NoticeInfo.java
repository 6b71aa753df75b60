// Stand-in for the host operation module's NoticeInfo: the popup content of a scene.
package com.lorvonix.biz.operation;

public class NoticeInfo {
    public String title;
    public String content;
}
