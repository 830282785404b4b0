/*
 * Holds one reply to a topic, built from a server JSON object by the static factory getTopicReply.
 * The factory copies the text fields by key. It turns the full-size and small image values into
 * absolute URLs by adding a fixed host prefix. A nested "quote" object is handed to
 * TopicReplyQuote. TopicReplyPackage calls the factory once for each element of a reply array.
 */
package com.solbedor.xgs.bean;

import com.solbedor.xgs.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicReply implements Serializable {

	private static final String TAG = TopicReply.class.getSimpleName();

	private static final long serialVersionUID = 1L;
	/**
	 * The factory copies these text fields with optString, so a key missing from the JSON gives an
	 * empty string, not null.
	 */
	private String user_id, nickname, user_head, user_occu, content, user_gender, time,
			realtime, reply_id, cid, delete_ur;
	
	/**
	 * Stays null unless the JSON carries a "quote" object.
	 */
	private TopicReplyQuote replyQuote;

	/**
	 * Holds absolute URLs of full-size images, one entry per image; it is null when the JSON has
	 * no usable "images" value.
	 */
	private ArrayList<String> images;
	/**
	 * Filled by the same rules as images, but from "images_s"; the two lists are parsed
	 * separately, so their lengths need not match.
	 */
	private ArrayList<String> images_s;
	/**
	 * getTopicReply never sets this, so it stays null until setSon_replys is called.
	 */
	private ArrayList<TopicSonReply> son_replys;

	public TopicReplyQuote getReplyQuote() {
		return replyQuote;
	}

	public void setReplyQuote(TopicReplyQuote replyQuote) {
		this.replyQuote = replyQuote;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUser_gender() {
		return user_gender;
	}

	public void setUser_gender(String user_gender) {
		this.user_gender = user_gender;
	}

	public String getUser_head() {
		return user_head;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}

	public String getUser_occu() {
		return user_occu;
	}

	public void setUser_occu(String user_occu) {
		this.user_occu = user_occu;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRealtime() {
		return realtime;
	}

	public void setRealtime(String realtime) {
		this.realtime = realtime;
	}

	public String getReply_id() {
		return reply_id;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getDelete_ur() {
		return delete_ur;
	}

	public void setDelete_ur(String delete_ur) {
		this.delete_ur = delete_ur;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	public ArrayList<TopicSonReply> getSon_replys() {
		return son_replys;
	}

	public void setSon_replys(ArrayList<TopicSonReply> son_replys) {
		this.son_replys = son_replys;
	}

	public ArrayList<String> getImages_s() {
		return images_s;
	}

	public void setImages_s(ArrayList<String> images_s) {
		this.images_s = images_s;
	}

	/**
	 * Only the reads of image array elements can throw; every other lookup uses opt methods, so a
	 * missing key gives an empty string or a null list instead of failing.
	 */
	public static TopicReply getTopicReply(JSONObject json) throws JSONException {
		TopicReply mTopicReply = new TopicReply();
		mTopicReply.user_id = json.optString("user_id");
		mTopicReply.nickname = json.optString("nickname");
		mTopicReply.user_head = json.optString("user_head");
		mTopicReply.user_occu = json.optString("user_occu");
		mTopicReply.content = json.optString("content");
		mTopicReply.user_gender = json.optString("user_gender");
		mTopicReply.time = json.optString("time");
		mTopicReply.realtime = json.optString("realtime");
		// The JSON keys differ from the field names here: "replyid" fills reply_id and
		// "delete_url" fills delete_ur.
		mTopicReply.reply_id = json.optString("replyid");
		mTopicReply.cid = json.optString("cid");
		mTopicReply.delete_ur = json.optString("delete_url");

		// optJSONArray returns null when "images" is missing or is not an array, so a plain string
		// value falls through to the single-image branch.
		JSONArray imageArray = json.optJSONArray("images");
		if (imageArray != null) {
			mTopicReply.images = new ArrayList<String>();
			for (int i = 0; i < imageArray.length(); i++) {
				// Each entry is a server-relative path that becomes absolute once the host is
				// prepended; an empty array gives an empty, non-null list.
				mTopicReply.images.add("http://app.sample-host.example" + imageArray.getString(i));
			}
		} else {
			String singleImage = json.optString("images");
			// An empty string or the literal "false" means no image and leaves images null; for
			// example "images": "/p/1.jpg" gives a one-element list holding the host followed by
			// /p/1.jpg.
			if (StringUtils.isEmpty(singleImage) || singleImage.equals("false")) {
			} else {
				if (mTopicReply.images == null) {
					mTopicReply.images = new ArrayList<String>();
				}
				mTopicReply.images.add("http://app.sample-host.example" + singleImage);
			}
		}

		JSONArray imageSmallArray = json.optJSONArray("images_s");
		if (imageSmallArray != null) {
			mTopicReply.images_s = new ArrayList<String>();
			for (int i = 0; i < imageSmallArray.length(); i++) {
				mTopicReply.images_s.add("http://app.sample-host.example" + imageSmallArray.getString(i));
			}
		} else {
			String singleSmallImage = json.optString("images_s");
			if (StringUtils.isEmpty(singleSmallImage) || singleSmallImage.equals("false")) {
			} else {
				if (mTopicReply.images_s == null) {
					mTopicReply.images_s = new ArrayList<String>();
				}
				mTopicReply.images_s.add("http://app.sample-host.example" + singleSmallImage);
			}
		}

		// The quote is parsed only when "quote" is a JSON object; any other value leaves
		// replyQuote null.
		JSONObject replyQuote = json.optJSONObject("quote");
		if (replyQuote != null) {
			mTopicReply.replyQuote = TopicReplyQuote.getTopicQuote(replyQuote);
		}
		return mTopicReply;
	}

}
