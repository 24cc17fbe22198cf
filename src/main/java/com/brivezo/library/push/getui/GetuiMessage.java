/*
 * Parcelable holder for one Getui push message, carrying type, title, text, open target, article
 * id and the raw payload bytes. It travels as an Intent extra to GetuiPushNavigator, so
 * writeToParcel and the Parcel constructor must handle the six fields in the same order.
 */
package com.brivezo.library.push.getui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个推推送消息封装
 *
 */
public class GetuiMessage implements Parcelable {

	static final String TYPE_CODE_99 = "99";
	static final String TYPE_CODE_100 = "100";
	static final String TYPE_CODE_101 = "101";
	static final String TYPE_CODE_102 = "102";

	public String type;// 消息类型
	public String title;// 标题
	public String text;// 内容
	public String open;
	public String article_id;

	public byte[] rawBuf;

	public GetuiMessage() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public byte[] getRawBuf() {
		return rawBuf;
	}

	public void setRawBuf(byte[] rawBuf) {
		this.rawBuf = rawBuf;
	}

	/**
	 * Decodes the raw bytes with the default charset and hashes the text, so two messages with
	 * identical payloads get the same id.
	 */
	public int createNotifyId() {
		return new String(rawBuf).hashCode();
	}

	/* Parcelable methods and creators */

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(title);
		dest.writeString(text);
		dest.writeString(open);
		dest.writeString(article_id);
		// writeByteArray pairs with createByteArray in the Parcel constructor, and a null array
		// comes back as null.
		dest.writeByteArray(rawBuf);
	}

	protected GetuiMessage(Parcel in) {
		type = in.readString();
		title = in.readString();
		text = in.readString();
		open = in.readString();
		article_id = in.readString();
		rawBuf = in.createByteArray();
	}

	/**
	 * getParcelableExtra rebuilds instances through this creator.
	 */
	public static final Parcelable.Creator<GetuiMessage> CREATOR = new Parcelable.Creator<GetuiMessage>() {
		public GetuiMessage createFromParcel(Parcel in) {
			return new GetuiMessage(in);
		}

		public GetuiMessage[] newArray(int size) {
			return new GetuiMessage[size];
		}
	};

	/**
	 * Includes the raw payload decoded as text.
	 */
	@Override public String toString() {
		return "GetuiMessage{" +
				"type='" + type + '\'' +
				", title='" + title + '\'' +
				", text='" + text + '\'' +
				", open='" + open + '\'' +
				", article_id='" + article_id + '\'' +
				", rawBuf=" + new String(rawBuf) +
				'}';
	}
}
