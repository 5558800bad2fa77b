package com.nornezo.models.item;

import com.lidroid.xutils.db.annotation.Table;

/**
 * The series a download belongs to.
 */
@Table(name = "tb_download_store_sub")
public class DownloadStoreSubDO {
    public int id;
    public String pid;
    public String pName;
}
