/*
 * Holds one order's detail returned by GetUsrOrderByID. It carries the order number, time, payment
 * and delivery types, consignee, address, text amounts and a numeric status. It also holds
 * logistics fields and the ordered items as UsrOrder entries. toString covers the header fields
 * and the items but not the three logistics fields.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.UsrOrder;

import java.util.ArrayList;
import java.util.List;

public class UsrOrderByIDListBean extends BaseBean {
	public static String method_name="GetUsrOrderByID";
    public static String soap_action="http://api.shopapp.example/GetUsrOrderByID";
	
	public String id;
	public String orderno;
    public String address;
    public String realpay;
    public String freight;
    public String coupons;
    public int status;
	 public String paytype;
	 public String delivertype;
	 public String consignee;
	 public String time;
	 /**
	  * The logistics fields start as empty strings; the other text fields stay null until
	  * assigned.
	  */
	 public String logisticsName="";
	 public String logisticsNo="";
	 public String logisticsTrace="";
	 public List<UsrOrder> usrOrderList=new ArrayList<UsrOrder>();

	   @Override
	    public String toString(){
		   String result="";
			   result+="state"+state;
			   result += "code" + code;
			   result += "id" + id;
			   result += "orderno" + orderno;
			   result += "time" + time;
			   result += "paytype" + paytype;
			   result += "delivertype" + delivertype;
			   result += "consignee" + consignee;
			   result += "address" + address;
			   result += "realpay" + realpay;
			   result += "freight" + freight;
			   result += "coupons" + coupons;
			   result += "status" + status;
		    for (int i=0;i<usrOrderList.size();i++){
		    	result+=usrOrderList.get(i).toString();
		    }
		   return result;
	   }


	
}
