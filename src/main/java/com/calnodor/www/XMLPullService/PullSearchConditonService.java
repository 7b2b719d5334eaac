/*
 * Parses a search-condition XML response into one SearchConditonListBean that holds a state, a
 * code and six lists: sex, cate, brand, color, size and price. A group start tag such as <brand>
 * creates an empty entity of that type. The id, name and type-specific child tags then fill
 * whichever entity variable is non-null. Each </item> appends the filled entity to its list and
 * replaces it with a fresh one, and the group end tag sets the variable back to null. The loop
 * runs until END_DOCUMENT and then returns the bean.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.SearchConditonListBean;
import com.calnodor.www.databasebean.Brand;
import com.calnodor.www.databasebean.Cate;
import com.calnodor.www.databasebean.Color;
import com.calnodor.www.databasebean.Price;
import com.calnodor.www.databasebean.Sex;
import com.calnodor.www.databasebean.Size;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullSearchConditonService extends BasePullService {
		@SuppressWarnings("resource")
		public SearchConditonListBean getSearchConditon(InputStream inputStream) throws XmlPullParserException, IOException {
			SearchConditonListBean searchConditonListBean = null;
			// Setting new input resets the inherited parser, so each call parses its stream from
			// the start.
			parser.setInput(inputStream, "UTF-8");
			Sex sex = null;
			Cate cate = null;
			Brand brand = null;
			Color color = null;
			Size size = null;
			Price price = null;
			int event = parser.getEventType();// 取得解析器当前事件
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// The bean is created only on START_DOCUMENT, and the state and code branches
					// below dereference it without a null check, so they rely on this event coming
					// first.
					searchConditonListBean = new SearchConditonListBean();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();// 取得当前节点元素名
					if ("state".equalsIgnoreCase(name)) {
						searchConditonListBean.state = parser.nextText();
					}
					if ("code".equalsIgnoreCase(name)) {
						searchConditonListBean.code = parser.nextText();
					}
					if (searchConditonListBean != null) {
						if ("sex".equalsIgnoreCase(name)) {
							sex = new Sex();
						}
						if ("cate".equalsIgnoreCase(name)) {
							cate = new Cate();
						}
						if ("brand".equalsIgnoreCase(name)) {
							brand = new Brand();
						}
						if ("color".equalsIgnoreCase(name)) {
							color = new Color();
						}
						if ("size".equalsIgnoreCase(name)) {
							size = new Size();
						}
						if ("price".equalsIgnoreCase(name)) {
							price = new Price();
						}
						// Trace for <sex><item><id>1</id><name>M</name></item></sex>: the <sex>
						// tag creates sex, and the id and name tags set sex.id="1" and
						// sex.name="M". Then </item> appends it to sexList and creates a new Sex,
						// and </sex> sets sex to null, so that empty object is dropped.
						if (sex != null) {
							if ("id".equalsIgnoreCase(name)) {
								// nextText() returns the element's text and leaves the parser on
								// that element's end tag, so the next() at the bottom of the loop
								// moves past it.
								sex.id = parser.nextText();
							}
							if ("name".equalsIgnoreCase(name)) {
								sex.name = parser.nextText();
							}
						}
						if (cate != null) {
							if ("id".equalsIgnoreCase(name)) {
								cate.id = parser.nextText();
							}
							if ("name".equalsIgnoreCase(name)) {
								cate.name = parser.nextText();
							}
						}
						if (brand != null) {
							if ("id".equalsIgnoreCase(name)) {
								brand.id = parser.nextText();
							}
							if ("name".equalsIgnoreCase(name)) {
								brand.name = parser.nextText();
							}
							if ("ename".equalsIgnoreCase(name)) {
								brand.ename = parser.nextText();
							}
							// Brand is the only entity here that reads ename, update and picurl.
							if ("update".equalsIgnoreCase(name)) {
								brand.update = parser.nextText();
							}
							if ("picurl".equalsIgnoreCase(name)) {
								brand.picurl = parser.nextText();
							}
						}
						if (color != null) {
							if ("id".equalsIgnoreCase(name)) {
								color.id = parser.nextText();
							}
							if ("name".equalsIgnoreCase(name)) {
								color.name = parser.nextText();
							}
						}
						if (size != null) {
							if ("id".equalsIgnoreCase(name)) {
								size.id = parser.nextText();
							}
							if ("name".equalsIgnoreCase(name)) {
								size.name = parser.nextText();
							}
						}
						if (price != null) {
							if ("id".equalsIgnoreCase(name)) {
								price.id = parser.nextText();
							}
							if ("name".equalsIgnoreCase(name)) {
								price.name = parser.nextText();
							}
							// startprice and endprice are stored as the raw strings, with no
							// numeric conversion.
							if ("startprice".equalsIgnoreCase(name)) {
								price.startprice = parser.nextText();
							}
							if ("endprice".equalsIgnoreCase(name)) {
								price.endprice = parser.nextText();
							}
						}
					}
					break;
				// Clearing the variable at the group end means only entities closed by an </item>
				// inside the group reach the lists.
				case XmlPullParser.END_TAG:
					if ("sex".equalsIgnoreCase(parser.getName())) {
						sex = null;
					}
					if ("cate".equalsIgnoreCase(parser.getName())) {
						cate = null;
					}
					if ("brand".equalsIgnoreCase(parser.getName())) {
						brand = null;
					}
					if ("color".equalsIgnoreCase(parser.getName())) {
						color = null;
					}
					if ("size".equalsIgnoreCase(parser.getName())) {
						size = null;
					}
					if ("price".equalsIgnoreCase(parser.getName())) {
						price = null;
					}
					// Inside one group only that group's variable is non-null, because the
					// previous group's end tag cleared its own, so each item lands in one list.
					if ("item".equalsIgnoreCase(parser.getName())) {
						if (sex != null) {
							searchConditonListBean.sexList.add(sex);
							// The fresh object receives the next item's fields; if no item
							// follows, the group end tag discards it.
							sex = new Sex();
						}
						if (cate != null) {
							searchConditonListBean.cateList.add(cate);
							cate = new Cate();
						}
						if (brand != null) {
							searchConditonListBean.brandList.add(brand);
							brand = new Brand();
						}
						if (color != null) {
							searchConditonListBean.colorList.add(color);
							color = new Color();
						}
						if (size != null) {
							searchConditonListBean.sizeList.add(size);
							size = new Size();
						}
						if (price != null) {
							searchConditonListBean.priceList.add(price);
							price = new Price();
						}
					}
					break;
				}
				event = parser.next();// 获得下一个节点事件
			}
			return searchConditonListBean;
		}
}
