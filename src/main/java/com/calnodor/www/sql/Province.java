/*
 * Plain row object for the province table: pid is the key that City.pid refers to and pname is the
 * name. toString joins both for logging.
 */
package com.calnodor.www.sql;

/**
 * Row of the province table.
 */
public class Province {

    private int pid;// 省、直辖市---主键

    private String pname;// ---名称

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    @Override
    public String toString() {
        return "pid: " + pid + "pname: " + pname;
    }

}
