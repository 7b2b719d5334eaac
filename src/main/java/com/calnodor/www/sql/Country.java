/*
 * Plain data holder for one district or county row, filled by MyHelper from cursor columns: counid
 * is the row's primary key, cid is the id of the owning city row that the lookups filter on, and
 * counname is the stored name.
 */
package com.calnodor.www.sql;

public class Country {

    private int cid;// 所属的城市ID

    private int counid;// 区、县---主键

    private String counname;// ---名称

    public int getCounid() {
        return counid;
    }

    public void setCounid(int counid) {
        this.counid = counid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCounname() {
        return counname;
    }

    public void setCounname(String counname) {
        this.counname = counname;
    }

    @Override
    public String toString() {
        String str = "";
        str += "counid: " + counid;
        str += "cid: " + cid;
        str += "counname: " + counname;
        return str;
    }

}
