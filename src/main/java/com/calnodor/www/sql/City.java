/*
 * Plain row object for the city table: cid is the key, pid points to the owning Province row and
 * cname is the name.
 */
package com.calnodor.www.sql;

/**
 * Row of the city table; pid links each city to its province.
 */
public class City {

    private int pid;// 所属的省份ID

    private int cid;// 市---主键

    private String cname;// ---名称

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    @Override
    public String toString() {
        // Fields are joined without separators; for example cid 5, pid 2 and cname "X" give "cid:
        // 5pid: 2cname: X".
        return "cid: " + cid + "pid: " + pid + "cname: " + cname;
    }

}
