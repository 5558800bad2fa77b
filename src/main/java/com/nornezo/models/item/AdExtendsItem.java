/*
 * An ad's logo and text; Serializable because AssetItem serializes it.
 */
package com.nornezo.models.item;

import java.io.Serializable;

public class AdExtendsItem implements Serializable {
    public String ad_logo;
    public String ad_text;
}
