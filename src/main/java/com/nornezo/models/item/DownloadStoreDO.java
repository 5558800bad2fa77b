package com.nornezo.models.item;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A download; process holds its state, such as "等待下载", "正在下载", "暂停中" or "下载已完成".
 */
@Table(name = "tb_download_store")
public class DownloadStoreDO {
    public int id;
    public String cid;
    public String url;
    public String path;
    public String pid;
    public String pName;
    public String process;
    public String name;
    public String pic;
    public String episode;
}
