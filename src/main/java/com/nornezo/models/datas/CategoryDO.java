/*
 * Holds a category's cid and its isCharge value as received.
 */
package com.nornezo.models.datas;

public class CategoryDO {
    public String cid;
    public int isCharge;
}
