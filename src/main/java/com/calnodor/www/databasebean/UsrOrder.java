/*
 * Holds one locally stored order line for the order list and order details. Every field is a
 * string except isgrade, which starts at 1.
 */
package com.calnodor.www.databasebean;

/**
 *
 * 本地用户订单实体类，用于显示到订单列表和订单详情
 */
public class UsrOrder extends DateBaseBean{
	@SuppressWarnings("all")
	public String snapshotid,name,price,size,count,colour,picurl,onsale,commodityid;
	public int isgrade = 1;
	/**
	 * Omits onsale, commodityid and isgrade.
	 */
	@Override
	public String toString() {
		String str = "";
		str+=" snapshotid:"+snapshotid;
		str+=" name:"+name;
		str+=" price:"+price;
		str+=" size:"+size;
		str+=" count:"+count;
		str+=" colour:"+colour;
		str+=" picurl:"+picurl;
		return str;
	}
}
