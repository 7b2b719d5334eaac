/*
 * Collects the fields of a shipping address and renders them as a consignee XML fragment, passing
 * each value through ParseOrderXmlString.xml. Every field starts as an empty string, so an unset
 * field is never null when rendered. ModifyAddressXml builds on this output.
 */
package com.calnodor.www.webservice;

/**
 * 新建收货地址提交结构，解析出XMLString（元素名同 ParseOrderXmlString 的 consignee）
 */
public class AddAddressXml {
	private String name = "";
	private String province = "";
	private String city = "";
	private String county = "";
	private String address = "";
	private String phone = "";
	private String tel = "";

	public void setName(String name) {
		this.name = name;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddAddressXml() {
		// Element order is fixed: name, province, city, county, address, phone, tel.
		String ret = "<consignee>";
		ret += "<name>" + ParseOrderXmlString.xml(name) + "</name>";
		ret += "<province>" + ParseOrderXmlString.xml(province) + "</province>";
		ret += "<city>" + ParseOrderXmlString.xml(city) + "</city>";
		ret += "<county>" + ParseOrderXmlString.xml(county) + "</county>";
		ret += "<address>" + ParseOrderXmlString.xml(address) + "</address>";
		ret += "<phone>" + ParseOrderXmlString.xml(phone) + "</phone>";
		ret += "<tel>" + ParseOrderXmlString.xml(tel) + "</tel>";
		return ret + "</consignee>";
	}

	@Override
	public String toString() {
		// toString returns the same XML, so logging the object shows exactly what is submitted.
		return getAddAddressXml();
	}
}
