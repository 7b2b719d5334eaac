/*
 * Makes one SOAP 1.1 call to the app.asmx service through ksoap2 and returns the reply as text.
 * getInfo derives a session identity from BaseApp.imei, the static token and, once
 * BaseApp.mLoginBean is set, the logged-in user. It turns the caller's name/value maps into body
 * properties, attaches a CalnoDorSoapHeader, and picks a proxied or direct HttpTransportSE. Every
 * failure becomes the string "false".
 */
package com.calnodor.www.webservice;

import android.net.Proxy;
import android.util.Log;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.bean.LoginAndRegisterBean;
import com.calnodor.www.util.MD5;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * 请求webservice工具类
 */
public class WebServiceApp {
	private static final String NAMESPACE = "http://api.shop.example/";
	/**
	 * Static and overwritten on every getInfo call from the shop.server system property, so all
	 * instances share the last address read.
	 */
	private static String URL = "http://api.shop.example/app.asmx";
	private static String token = "YOUR_TOKEN_HERE";

	public WebServiceApp() {
	}

	/**
	 * Each map in prams is read only for its "name" and "value" keys; a missing key yields null. A
	 * reply of "false" from the server looks the same as a failure.
	 */
	public String getInfo(String method_name, String soap_action, List<HashMap<String, String>> prams) {
		URL = System.getProperty("shop.server", "http://api.shop.example") + "/app.asmx";
		// device,sessionid,usr,usrid
		String usrValue = "";
		// Anonymous calls send MD5(imei + token), usr "" and usrid "0"; after login the username
		// is appended before hashing, so the session id differs per user.
		String sessionidValue = MD5.getMD5ofStr(BaseApp.imei + token);
		String usridValue = "0";
		if (BaseApp.mLoginBean != null) {
			LoginAndRegisterBean loginBean = BaseApp.mLoginBean;
			usrValue = loginBean.username;
			sessionidValue = MD5.getMD5ofStr(BaseApp.imei + token + usrValue);
			usridValue = loginBean.usrid;
		}
		if (Consts.DEBUG) {
			Log.i("登入头", method_name + ", " + soap_action + ", " + usrValue + " , " + usridValue);
			Log.e("getInfo", "" + usrValue + usridValue);
		}
		String result = "false";
		try {
			// 调用WebService方法
			SoapObject rpc = new SoapObject(NAMESPACE, method_name);
			// 添加WebService方法参数
			if (prams != null) {
				int size = prams.size();
				for (int i = 0; i < size; i++) {
					PropertyInfo pi = new PropertyInfo();
					HashMap<String, String> temp = prams.get(i);
					pi.setName(temp.get("name"));
					pi.setValue(temp.get("value"));
					rpc.addProperty(pi);
					if (Consts.DEBUG) {
						Log.i("WebService参数", temp.get("name") + "," + temp.get("value"));
					}
				}
			}
			// Header children are sent in the order devid, sessionid, usr, usrid, all qualified
			// with NAMESPACE.
			Element[] header = new Element[1];
			header[0] = new Element().createElement(NAMESPACE, "CalnoDorSoapHeader");
			Element devid = new Element().createElement(NAMESPACE, "devid");
			devid.addChild(org.kxml2.kdom.Node.TEXT, BaseApp.imei);
			header[0].addChild(org.kxml2.kdom.Node.ELEMENT, devid);
			Element sessionid = new Element().createElement(NAMESPACE, "sessionid");
			sessionid.addChild(org.kxml2.kdom.Node.TEXT, sessionidValue);
			header[0].addChild(org.kxml2.kdom.Node.ELEMENT, sessionid);
			Element usr = new Element().createElement(NAMESPACE, "usr");
			usr.addChild(org.kxml2.kdom.Node.TEXT, usrValue);
			header[0].addChild(org.kxml2.kdom.Node.ELEMENT, usr);
			Element usrid = new Element().createElement(NAMESPACE, "usrid");
			usrid.addChild(org.kxml2.kdom.Node.TEXT, usridValue);
			header[0].addChild(org.kxml2.kdom.Node.ELEMENT, usrid);
			// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.headerOut = header;
			envelope.bodyOut = rpc;
			// In ksoap2's .NET mode body properties are namespace-qualified, as ASMX services
			// expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			if (Consts.DEBUG) {
				if (Proxy.getDefaultHost() != null) {
					Log.i("代理地址", Proxy.getDefaultHost());
				}
			}
			HttpTransportSE ht;
			// The proxy is used only when a default proxy host exists and BaseApp.checkNet()
			// returns 1, with the system's proxy port.
			if ((Proxy.getDefaultHost() != null) && (BaseApp.checkNet() == 1)) {
				if (Consts.DEBUG) {
					Log.i("webservice进行代理请求", Proxy.getDefaultHost());
				}
				java.net.Proxy p = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
						android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
				ht = new HttpTransportSE(p, URL);
			} else {

				if (Consts.DEBUG) {
					Log.i("webservice进行无代理请求", ".....");
				}
				ht = new HttpTransportSE(URL);
			}
			ht.call(soap_action, envelope);
			// A complex SoapObject reply throws ClassCastException here, and the catch turns it
			// into "false".
			SoapPrimitive object = (SoapPrimitive) envelope.getResponse();

			if (object != null) {
				result = object.toString();

			}
		} catch (Exception e) {

			if (Consts.DEBUG) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
