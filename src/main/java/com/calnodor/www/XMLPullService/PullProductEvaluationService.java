/*
 * Converts product-review XML into a ProductEvaluationListBean. Header tags set state, code,
 * average grade, total and paging numbers. Each item opens a ProductEvaluation that its child tags
 * fill, and the item's end tag appends it to evaluationList. All tag checks form one else-if
 * chain, so a header tag name is matched before any item field and each tag sets at most one
 * value.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.ProductEvaluationListBean;
import com.calnodor.www.databasebean.ProductEvaluation;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** 
 * @ClassName: PullProductEvaluationService 
 * @Description: 解析产品评价xml
 */
public class PullProductEvaluationService extends BasePullService {

	/**
	 * 解析产品评价的xml
	 * @param is
	 * @return ProductEvaluationListBean
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public ProductEvaluationListBean getProductEvaluation(ByteArrayInputStream is) throws XmlPullParserException, IOException {
		ProductEvaluationListBean productEvaluationListBean = null;//产品评论集
		ProductEvaluation productEvaluation = null;//产品評論

		// setInput points the inherited parser at this stream, so one instance parses one stream
		// at a time.
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				productEvaluationListBean = new ProductEvaluationListBean();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				// The bean is created at START_DOCUMENT, so this check passes for every start tag.
				if (productEvaluationListBean != null) {
					if ("state".equalsIgnoreCase(name)) {
						productEvaluationListBean.state = parser.nextText();
					} else if ("code".equalsIgnoreCase(name)) {
						productEvaluationListBean.code = parser.nextText();
					} else if ("gradeaverage".equalsIgnoreCase(name)) {
						// These parses throw NumberFormatException on empty or malformed text,
						// ending the whole parse; for example an empty total tag gives no bean at
						// all.
						productEvaluationListBean.gradeaverage = Float.parseFloat(parser.nextText());
					} else if ("total".equalsIgnoreCase(name)) {
						productEvaluationListBean.total = Integer.parseInt(parser.nextText());
					} else if ("pageindex".equalsIgnoreCase(name)) {
						productEvaluationListBean.pageindex = Integer.parseInt(parser.nextText());
					} else if ("pagesize".equalsIgnoreCase(name)) {
						productEvaluationListBean.pagesize = Integer.parseInt(parser.nextText());
					} else if ("item".equalsIgnoreCase(name)) {
						productEvaluation = new ProductEvaluation();
					} else {
						// Review fields are read only between an item's start and end tags; an id
						// outside any item is ignored.
						if (productEvaluation != null) {
							if ("id".equalsIgnoreCase(name)) {
								productEvaluation.id = parser.nextText();
							} else if ("username".equalsIgnoreCase(name)) {
								productEvaluation.username = parser.nextText();
							} else if ("addtime".equalsIgnoreCase(name)) {
								productEvaluation.addtime = parser.nextText();
							} else if ("content".equalsIgnoreCase(name)) {
								productEvaluation.content = parser.nextText();
							} else if ("grade".equalsIgnoreCase(name)) {
								// grade is parsed per review, separately from the header's
								// gradeaverage.
								productEvaluation.grade = Float.parseFloat(parser.nextText());
							}
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equalsIgnoreCase("item")) {
					if (productEvaluationListBean != null) {
						if (productEvaluation != null) {
							productEvaluationListBean.evaluationList.add(productEvaluation);
							// Clearing the review means tags after this item cannot change the
							// entry just added.
							productEvaluation = null;
						}
					}
				}
				break;
			}
			eventType = parser.next();
		}
		return productEvaluationListBean;
	}
}
