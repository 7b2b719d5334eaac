/*
 * Stand-in for the WeChat SDK's WXMediaMessage (a message to share: title, description,
 * thumbnail and a media object): the real SDK can't be had here.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public interface IMediaObject {
		boolean checkArgs();
	}

	public String title;
	public String description;
	/** JPEG/PNG bytes of the thumbnail, at most 32 KB. */
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	boolean checkArgs() {
		return mediaObject != null && mediaObject.checkArgs()
				&& (thumbData == null || thumbData.length <= 32768)
				&& (title == null || title.length() <= 512)
				&& (description == null || description.length() <= 1024);
	}
}
