/*
 * One mall notice: read status, id, time, title and content, all strings. read_status alone has a
 * setter, so a screen can mark a notice read locally without reloading it.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class ShangChengMessBean implements Serializable {
    private String read_status;
    private String notice_id;
    private String createtime;
    private String notice_title;
    private String notice_content;

    public String getRead_status() { return read_status; }
    public void setRead_status(String read_status) { this.read_status = read_status; }
    public String getNotice_id() { return notice_id; }
    public String getCreatetime() { return createtime; }
    public String getNotice_title() { return notice_title; }
    public String getNotice_content() { return notice_content; }
}
