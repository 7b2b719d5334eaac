/*
 * Result holder for the GetIndexSaleProducts2 call: a list of TopSales entries, which toString
 * appends after state and code without separators.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.TopSales;

import java.util.ArrayList;
import java.util.List;

public class TopSalesListBean extends BaseBean{
	public static String method_name="GetIndexSaleProducts2";
    public static String soap_action="http://api.shopapp.example/GetIndexSaleProducts2";
    public List<TopSales> topSalesList=new ArrayList<TopSales>();
    @Override
    public String toString(){
	   String result="";
		   result+="state"+state;
		   result+="code"+code;
	   for (int i=0;i<topSalesList.size();i++){
		   result+=topSalesList.get(i).toString();
	   }
	   return result;
   }

}
