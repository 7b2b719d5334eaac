/*
 * One order in a user's order list, together with its items. getStatusMsg and getPayType map the
 * numeric status and paytype to Android string resource ids for display. getPayType also reads the
 * static OrderListHandler.payChose, so its answer depends on that shared value as well as on this
 * order.
 */
package com.calnodor.www.bean;

import com.calnodor.www.R;
import com.calnodor.www.databasebean.DateBaseBean;
import com.calnodor.www.databasebean.UsrOrder;
import com.calnodor.www.handler.OrderListHandler;

import java.util.ArrayList;
import java.util.List;

public class UsrOrderOneListBean extends DateBaseBean {
	   public String id;
	   public String orderno;
	   public String time;
	   public String message;
	   public int paytype;
	   public String tel;
	   public String delivertype;
	   public String consignee;
	   public String address;
	   public float realpay;
	   public String freight;
	   public String coupons;
	   /**
	    * -2 matches no case in getStatusMsg, so an order whose status was never set yields -1.
	    */
	   public int status=-2;
	   public List<UsrOrder> usrOrderByIDList=new ArrayList<UsrOrder>();
	   
	   public int getStatusMsg(){
		   // Any status outside 1 to 10 falls to the default branch and returns -1, so callers
		   // must handle -1 before looking up a string.
		   int msg=-1;
		   switch (status) {
			case 1:
				msg=R.string.order_wait_pay;
				break;
			case 2:
				msg=R.string.order_wait_send;
				break;
			case 3:
				msg=R.string.order_send;
				break;
			case 4:
				msg=R.string.order_cancel;
				break;
			case 5:
				msg=R.string.order_success;
				break;
			case 6:
				msg=R.string.order_ready;
				break;
			case 7:
				msg=R.string.order_closed;
				break;
			case 8:
				msg=R.string.order_wait_refundment;
				break;
			case 9:
				msg=R.string.order_refundment_success;
				break;
			case 10:
				msg=R.string.order_auto_cancel;
				break;
			default:
				break;
			}
		   return msg;
	   }
		/*根据paytype和支付方式返回对应的字符串资源id*/
	   public int getPayType(){
		   // paytype 0 gives closingStyle1. paytype 1 gives closingStyle2 only while payChose is
		   // 1. Every other combination gives closingStyle3, for example paytype 1 with payChose
		   // 3, or paytype 2.
		   int paytypeint=0;
		   if(paytype==0){
			   paytypeint=R.string.closingStyle1;
		   }else if(paytype==1&&OrderListHandler.payChose == 1){
			   paytypeint=R.string.closingStyle2;
		   }else if(paytype==1&&OrderListHandler.payChose == 2){
			   paytypeint=R.string.closingStyle3;
		   }else{
			   paytypeint=R.string.closingStyle3;
		   }
		   return paytypeint;
	   }
	   
	   
	   /**
	    * Joins the header fields and each item's toString; tel is not included.
	    */
	   @Override
	    public String toString(){
		   String result="";
			   result+="id"+id;
			   result += "orderno" + orderno;
			   result += "time" + time;
			   result += "message" + message;
			   result += "paytype" + paytype;
			   result += "delivertype" + delivertype;
			   result += "consignee" + consignee;
			   result += "address" + address;
			   result += "realpay" + realpay;
			   result += "freight" + freight;
			   result += "coupons" + coupons;
			   result += "status" + status;
		    for (int i=0;i<usrOrderByIDList.size();i++){
		    	result+=usrOrderByIDList.get(i).toString();
		    }
		   return result;
	   }
		


}
