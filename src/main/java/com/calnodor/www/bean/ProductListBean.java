/*
 * Holds one paged product-list query and the products gathered for it. The query is made of the
 * sort order, the filter, the page size and the page index. getFilterMark builds a key from the
 * query settings. addItem uses that key to append only later pages of the same query. The order,
 * filter and page-size setters call onFilterChange when the value really changes, which resets the
 * results.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.Product;
import com.calnodor.www.webservice.Filter;

import java.util.ArrayList;
import java.util.List;

public class ProductListBean extends BaseBean{
    public static String method_name="GetProductList";
    public static String soap_action="http://api.shopapp.example/GetProductList";
	public static String PRICE_UP="up";
	public static String PRICE_DOWN="down";
	public static String DISCOUNT="discount";
	public static String SALESVOLUMN="salesvolumn";
	
	String order="";
	Filter filter=new Filter();
	public  List<Product> productList=new ArrayList<Product>();
	int pagesize;
    int pageindex;
	
	public ProductListBean(){
		
	}
	public ProductListBean(String order,Filter filter,int pagesize,int pageindex){
		this.order=order;
		this.filter=filter;
		this.pagesize=pagesize;
		this.pageindex=pageindex;
	}
	/**
	 * Builds the key as order, then the filter's getFilter() text, then the page size. For
	 * example, order "up", text F and pagesize 20 give "upF20". pageindex is left out, so every
	 * page of one query shares the key.
	 */
	public String getFilterMark(){
		String mark="";
		if(order!=null){
			mark+=order;
		}
		if(filter!=null){
			mark+=filter.getFilter();
		}
		mark+=pagesize;
		return mark;
	}
	/**
	 * Ignores a null bean, a bean whose key differs, and a bean whose pageindex is not above ours.
	 * If ours is 1 and the incoming one is 2, its products are appended and pageindex becomes 2.
	 */
	public void addItem(ProductListBean bean){
		if(bean==null){
			return;
		}
	    if (!bean.getFilterMark().equals(this.getFilterMark())){
	    	return;
	    }
	    if(this.pageindex<bean.pageindex){
	    }else{
	    	return;
	    }
	    for (int i=0;i<bean.productList.size();i++){
	    	this.productList.add(bean.productList.get(i));
	    }
	    this.pageindex=bean.pageindex;
		
	}
     
	
	@Override
    public String toString(){
		String result="";
	   result+="order: "+order;
	  
	   result+="filter: "+filter.getFilter();
	   result+="pageindex: "+pageindex;
	   result+="pagesize: "+pagesize;
		result+="state: "+state;
		result+="code: "+code;
		for (int i=0;i<productList.size();i++){
			result+=productList.get(i).toString();
		}
		return result;
	}

	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		// Both sides are normalized from null to empty, so equals never sees null.
		if(order==null){
			order="";
		}
		if(this.order==null){
			this.order="";
		}
		if(!(this.order.equals(order))){
			onFilterChange();
			this.order=order;
		}
	}

	public Filter getFilter() {
		return filter;
	}
	public void setFilter(Filter filter) {
		if(!(this.filter.equals(filter))){
			onFilterChange();
			this.filter=filter;
		}
	}
	public int getPageindex() {
		return pageindex;
	}
	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}
	public int getPagesize() {
		return pagesize;
	}
	public void setPagesize(int pagesize) {
		if(this.pagesize!=pagesize){
			onFilterChange();
			this.pagesize = pagesize;
		}
	}
	public List<Product> getProductList() {
		return productList;
	}
	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}
	/*筛选条件改变时的数值改变*/
	private void onFilterChange(){
		// Makes a new list instead of clearing the old one, so a list already returned keeps its
		// items. Setting pageindex to 0 lets any later page through addItem.
		this.productList=new ArrayList<Product>();
		this.pageindex=0;
	}


}
