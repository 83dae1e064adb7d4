/*
 * Data for one system tile: a display name, a short system code, a drawable resource id and a
 * select flag, with Lombok accessors.
 */
package com.gg.xdsteel.main.mobile_office.jiashicang;

import lombok.Data;

@Data
public class JiashiCangBean {
    public String name;
    public String nname;
    public int imageId;
    /**
     * The initial flag is set by the caller; in the system list only the MES tile is created with
     * true.
     */
    public boolean select;


    public JiashiCangBean(String name,String nname, int imageId,boolean select) {
        this.name = name;
        this.nname = nname;
        this.imageId = imageId;
        this.select=select;
    }
}
