package com.nornezo.models.item;

import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

/**
 * A play record: the episode, when it was played, and how far.
 */
@Table(name = "tb_play_history")
public class PlayHistoryDO {
    public int id;
    public String name;
    public String pic;
    public String cid;
    public String episode;
    public Date date_time;
    public long duration;
    public long current_time;
}
