/*
 * Gathers pages of a user's order list from GetUsrOrderList. equals treats two results as the same
 * list when total and pagesize match. addValues relies on this to append another page's orders and
 * move pageindex forward.
 */
package com.calnodor.www.bean;

import java.util.ArrayList;
import java.util.List;

public class UsrOrderListBean extends BaseBean {
	    public static String method_name="GetUsrOrderList";
	    public static String soap_action="http://api.shopapp.example/GetUsrOrderList";
	    
	    public int total;
	    public int pageindex;
	    public int pagesize;
	    public List<UsrOrderOneListBean> usrOrderOneListBeanList=new ArrayList<UsrOrderOneListBean>();
		@Override
		public boolean equals(Object o) {
			// Ignores pageindex and the orders themselves. For example, pages 1 and 2 of a
			// 25-order list with pagesize 10 count as equal.
			if(o instanceof UsrOrderListBean){
				UsrOrderListBean orderListBean=(UsrOrderListBean)o;
				if(this.total==orderListBean.total&&this.pagesize==orderListBean.pagesize){
					return true;
				}else{
					return false;
				}
				
			}else{
				return false;
			}
		}
		public void addValues(UsrOrderListBean orderlist){
			if(this.equals(orderlist)){
				for(int i=0;i<orderlist.usrOrderOneListBeanList.size();i++){
					this.usrOrderOneListBeanList.add(orderlist.usrOrderOneListBeanList.get(i));
				}
				// Adds one for each merged page, whatever pageindex the incoming page carries.
				this.pageindex++;
			}
		}
		@Override
		    public String toString(){
			   String result="";
				   result+="state"+state;
				   result += "code" + code;
				   result+="total"+total;
				   result+="pageindex"+pageindex;
				   result+="pagesize"+pagesize;
			    for (int i=0;i<usrOrderOneListBeanList.size();i++){
			    	result+=usrOrderOneListBeanList.get(i).toString();
			    }
			   return result;
		   }
			


}
