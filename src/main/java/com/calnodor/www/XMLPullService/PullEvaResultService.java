/*
 * Reads the server's answer to a product review submission into a CommitProductEvaBean via the
 * inherited pull parser. A single loop over parser events creates the bean at START_DOCUMENT and
 * fills state, code and detail from the text of elements with those names until END_DOCUMENT, then
 * returns it.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.CommitProductEvaBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/***
 * 评论结果的XML解析
 */
public class PullEvaResultService extends BasePullService {
    public CommitProductEvaBean getEvaResult(InputStream is)
            throws XmlPullParserException, IOException {
        CommitProductEvaBean commitProductEvaBean = null;
        parser.setInput(is, "UTF-8");
        int eventCode = parser.getEventType();
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    commitProductEvaBean = new CommitProductEvaBean();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Matches ignore case and nesting depth, so an element repeated later in the
                    // reply overwrites the earlier value; other tags and text events are passed
                    // over.
                    if ("state".equalsIgnoreCase(name)) {
                        commitProductEvaBean.state = parser.nextText();
                        break;
                    }
                    if ("code".equalsIgnoreCase(name)) {
                        commitProductEvaBean.code = parser.nextText();
                        break;
                    }
                    if ("detail".equalsIgnoreCase(name)) {
                        commitProductEvaBean.detail = parser.nextText();
                        break;
                    }
            }
            eventCode = parser.next();
        }
        return commitProductEvaBean;
    }

}
