/*
 * Serializable so it can travel in an Intent extra, which needs ad_extends to be Serializable too.
 */
package com.nornezo.models.datas;

import com.nornezo.models.item.AdExtendsItem;

import java.io.Serializable;

public class AssetItem implements Serializable {
    public String title;
    public String desc;
    public String pic;
    public String info;
    public String column_url;
    public AdExtendsItem ad_extends;
}
