/*
 * Address-update payload: the new-address XML with an id element inserted right after the opening
 * consignee tag.
 */
package com.calnodor.www.webservice;

/**
 * 修改收货地址提交结构：新建地址的结构加上地址id
 */
public class ModifyAddressXml extends AddAddressXml {
	private String id = "";

	public void setId(String id) {
		this.id = id;
	}

	public String getModifyAddressXml() {
		// Strips the opening tag from the parent's output and puts it back in front of the id
		// element.
		return "<consignee><id>" + id + "</id>" + getAddAddressXml().substring("<consignee>".length());
	}

	@Override
	public String toString() {
		return getModifyAddressXml();
	}
}
