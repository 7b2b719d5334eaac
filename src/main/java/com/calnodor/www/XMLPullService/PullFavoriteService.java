/*
 * Parses a favorites list reply into a FavoriteListBean holding state, code and a favoriteList of
 * Favorite entries. START_DOCUMENT creates the list bean. Start tags then set either its state and
 * code or the fields of the Favorite currently open, and the item end tag appends that Favorite
 * and clears it. The local favorite links an item's start tag, its child tags and its end tag.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.FavoriteListBean;
import com.calnodor.www.databasebean.Favorite;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullFavoriteService extends BasePullService {
    public FavoriteListBean getFavorite(InputStream is)
            throws XmlPullParserException, IOException {
        FavoriteListBean favoriteListBean = null;
        parser.setInput(is, "UTF-8");
        int eventCode = parser.getEventType();
        Favorite favorite = null;
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    favoriteListBean = new FavoriteListBean();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // state and code have no break, so after they are read the later checks still
                    // run against the same name and find no match.
                    if ("state".equalsIgnoreCase(name)) {
                        favoriteListBean.state = parser.nextText();
                    }
                    if ("code".equalsIgnoreCase(name)) {
                        favoriteListBean.code = parser.nextText();
                    }
                    if (favoriteListBean != null) {
                        if ("item".equalsIgnoreCase(name)) {
                            favorite = new Favorite();
                        }
                        // Child fields are taken only between item tags: id goes to id,
                        // commodityid to productId, and name, price and picurl to the fields of
                        // the same name, each kept as text.
                        if (favorite != null) {
                            if ("id".equalsIgnoreCase(name)) {
                                favorite.id = parser.nextText();
                                break;
                            }
                            if ("commodityid".equalsIgnoreCase(name)) {
                                favorite.productId = parser.nextText();
                                break;
                            }

                            if ("name".equalsIgnoreCase(name)) {
                                favorite.name = parser.nextText();
                                break;
                            }
                            if ("price".equalsIgnoreCase(name)) {
                                favorite.price = parser.nextText();
                                break;
                            }
                            if ("picurl".equalsIgnoreCase(name)) {
                                favorite.picurl = parser.nextText();
                                break;
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Favorites are appended in document order, one per item end tag.
                    if ("item".equalsIgnoreCase(parser.getName())) {
                        favoriteListBean.favoriteList.add(favorite);
                        favorite = null;
                    }
            }
            eventCode = parser.next();
        }
        return favoriteListBean;
    }
}
