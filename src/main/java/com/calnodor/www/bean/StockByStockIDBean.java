/*
 * Result holder for the CheckShoppingCartByStockID call: the quantity and price reported for one
 * stock id, plus the inherited state and code.
 */
package com.calnodor.www.bean;

public class StockByStockIDBean extends BaseBean {
	public static String method_name="CheckShoppingCartByStockID";
    public static String soap_action="http://api.shopapp.example/CheckShoppingCartByStockID";
    
    
    public int quantity;
    public float price;

	@Override
	    public String toString(){
	       String result="";
			   result+="state"+state;
			   result += "code" + code;
		   result+=" quantity:"+quantity;
		   result+=" price:"+price;
		   return result;
	   }
}
