package com.nornezo.models.datas;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A favourite. episode is "zhj" plus the id when isFrom is "0", else the bare id.
 */
@Table(name = "tb_collects")
public class CollectDO {
    public int id;
    public int charge;
    public String name;
    public String episode;
    public String type;
    public String pic;
    public String cid;
    public String isFrom;
}
