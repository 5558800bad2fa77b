/*
 * Holds a video's detail fields as text: its name, pictures and related.
 */
package com.nornezo.models.datas;

public class VodDetailInfo {
    public String name;
    public String pic;
    public String intropic;
    public String related;
}
