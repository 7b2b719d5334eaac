/*
 * Holds product search criteria as strings and serializes them into a <filter> XML fragment.
 * equals compares two filters by that fragment, and clone gives an independent copy of the fields.
 */
package com.calnodor.www.webservice;

/**筛选条件类
 *
 */
public class Filter implements Cloneable{

	/**
	 * Every field starts as an empty string, so getFilter emits each tag, empty, until a value is
	 * set; only a null passed to a setter drops a tag.
	 */
	String sex = ""; //性别
	String cateid = ""; //所选导航id  
	String brandid = "" ; //品牌id  
	String sizeid = ""; //尺码id
	String pricestart = ""; //价格下限  
	String priceend = ""; //价格上限
	String keyword = ""; //搜索关键字
	String isnew = ""; //是否新品 0：否 1：是
	String isspecial = ""; //是否特价 0：否 1：是
	String ishot = ""; //是否热销 0：否 1：是 
	
	/**
	 * keyTitle is not part of getFilter, so two filters that differ only here are equal.
	 */
	String keyTitle = "";
	
	
	
	public String getKeyTitle() {
		return keyTitle;
	}
	public void setKeyTitle(String keyTitle) {
		this.keyTitle = keyTitle;
	}
	public String getSex() {
		return sex;
	}

	
	public String getIsnew() {
		return isnew;
	}
	/**
	 * The three flag setters store "1" or "0"; before any call the value stays empty.
	 */
	public void setIsnew(boolean isnew) {
		if(isnew == true)
			this.isnew = "1";
		else
			this.isnew = "0";
	}
	public String getIsspecial() {
		return isspecial;
	}
	public void setIsspecial(boolean isspecial) {
		if(isspecial == true)
			this.isspecial = "1";
		else
			this.isspecial = "0";
	}
	public String getIshot() {
		return ishot;
	}
	public void setIshot(boolean ishot) {
		if(ishot == true)
			this.ishot = "1";
		else
			this.ishot = "0";
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getCateid() {
		return cateid;
	}
	public void setCateid(String cateid) {
		this.cateid = cateid;
	}
	public String getBrandid() {
		return brandid;
	}
	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}
	public String getSizeid() {
		return sizeid;
	}
	public void setSizeid(String sizeid) {
		this.sizeid = sizeid;
	}
	public String getPricestart() {
		return pricestart;
	}
	public void setPricestart(String pricestart) {
		this.pricestart = pricestart;
	}
	public String getPriceend() {
		return priceend;
	}
	public void setPriceend(String priceend) {
		this.priceend = priceend;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public String getFilter(){
		String ret = "<filter>";
		if(sex != null){ 
			ret+="<sex>"+sex+"</sex>";
		}
		if(cateid != null){ 
			ret+="<cateid>"+cateid+"</cateid>";
		}
		if(brandid != null){ 
			ret+="<brandid>"+brandid+"</brandid>";
		}
		if(sizeid != null){ 
			ret+="<sizeid>"+sizeid+"</sizeid>";
		}
		if(sizeid != null){ 
			ret+="<sizeid>"+sizeid+"</sizeid>";
		}
		if(pricestart != null){ 
			ret+="<pricestart>"+pricestart+"</pricestart>";
		}
		if(priceend != null){ 
			ret+="<priceend>"+priceend+"</priceend>";
		}
		if(keyword != null){ 
			// Only the keyword is escaped, e.g. a&b becomes a&amp;b; the other values go in as
			// stored.
			ret+="<keyword>"+ParseOrderXmlString.xml(keyword)+"</keyword>";
		}
		if(isnew != null){ 
			ret+="<isnew>"+isnew+"</isnew>";
		}
		if(isspecial != null){ 
			ret+="<isspecial>"+isspecial+"</isspecial>";
		}
		if(ishot != null){ 
			ret+="<ishot>"+ishot+"</ishot>";
		}
		ret+="</filter>";
		return ret;
	}
	@Override
	public Filter clone(){
		Filter f = null;
		try {
			// Filter implements Cloneable, so the catch is not reached; the shallow copy is still
			// independent because every field is an immutable String.
			f = (Filter)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return f;
	}
	@Override
	public boolean equals(Object o){
		// Arguments that are null or not a Filter fail instanceof and return false.
		if(o instanceof Filter){
			Filter filter = (Filter)o;
			return	this.getFilter().equals(filter.getFilter());
		}
			return false;
	}
}
