/*
 * Holds one topic post both as a parsed server record and as a row for the xUtils database layer,
 * which reads the annotations. id is a primary key the code must supply, type is a required
 * column, and the two image lists are not stored. getTopic fills a new instance from JSON and
 * turns the image path arrays into comma-joined strings of full URLs; getBigImages and getsImages
 * split those strings back into lists on demand. deapCopy overwrites an existing instance from
 * another and rebuilds its likes list. Equality and hashing rest only on topic_id and type.
 */
package com.solbedor.xgs.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topic implements Serializable {

	private static final String TAG = Topic.class.getSimpleName();
	private static final long serialVersionUID = 1L;

	/**
	 * With NoAutoIncrement the database does not generate this key, and getTopic never sets it, so
	 * it has to be assigned before saving.
	 */
	@Id
	@NoAutoIncrement
	private Long id;
	private String user_id;
	private String nickname;
	private String user_head;
	private String user_occu;
	private String content;
	/**
	 * images and images_s hold comma-separated full image URLs built by getTopic; these strings
	 * are what gets stored, while the list forms are derived from them.
	 */
	private String images;
	private String images_s;
	private String act_like;
	private String act_favor;
	private int like_num;
	private int favor_num;
	private int reply_num;
	private int view_num;
	private String time;
	private String realtime;
	private String user_gender;
	private String delete_url;
	private String topic_id;// 话题ID
	/**
	 * type takes part in equals and hashCode and is not filled by getTopic, so the caller has to
	 * set it; the NotNull annotation makes it a required column.
	 */
	@NotNull
	private String type; // 话题类型

	private String cityname; // 城市的名称
	private String citycode; // 城市的编码
	private String district; // 城区
	private String address; // 城市的路段或街道
	private String latitude; // 纬度
	private String longitude; // 经度
	private String location_distance;// 位置距离

	/**
	 * Stays null when the JSON had no "like_data" key; see getTopic.
	 */
	private ArrayList<LikeInfo> likes;
	// 大图片列表
	@Transient
	private List<String> bigImages;
	// 小图片列表
	@Transient
	private List<String> sImages;

	/**
	 * Splits images on commas into a fresh list on every call, so "u1,u2" gives two entries. It
	 * returns null, not an empty list, when images is null or empty. The result is not stored in
	 * bigImages.
	 */
	public ArrayList<String> getBigImages() {
		if (images != null && images.length() > 0) {
			ArrayList<String> list = new ArrayList<String>();
			String[] s = (getImages()).split(",");
			for (String string : s) {
				list.add(string);
			}
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Uses the same split as getBigImages, on images_s, but also caches the list in sImages before
	 * returning; on empty input it returns null and leaves sImages as it was.
	 */
	public List<String> getsImages() {
		if (images_s!=null&&images_s.length()>0) {
			List<String> list = new ArrayList<String>();
			String[] s = (getImages_s()).split(",");
			for (String string : s) {
				list.add(string);
			}
			sImages = list;
			return list;
		} else {
			return null;
		}
		
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getCityCode() {
		return citycode;
	}

	public void setCityCode(String cityCode) {
		this.citycode = cityCode;
	}

	public String getCityName() {
		return cityname;
	}

	public void setCityName(String cityName) {
		this.cityname = cityName;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLocationDistance() {
		return location_distance;
	}

	public void setLocationDistance(String locationDistance) {
		this.location_distance = locationDistance;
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

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public int getLike_num() {
		return like_num;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setLike_num(int like_num) {
		this.like_num = like_num;
	}

	public int getFavor_num() {
		return favor_num;
	}

	public void setFavor_num(int favor_num) {
		this.favor_num = favor_num;
	}

	public int getReply_num() {
		return reply_num;
	}

	public void setReply_num(int reply_num) {
		this.reply_num = reply_num;
	}

	public int getView_num() {
		return view_num;
	}

	public void setView_num(int view_num) {
		this.view_num = view_num;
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

	public String getAct_like() {
		return act_like;
	}

	public void setAct_like(String act_like) {
		this.act_like = act_like;
	}

	public String getAct_favor() {
		return act_favor;
	}

	public void setAct_favor(String act_favor) {
		this.act_favor = act_favor;
	}
	
	public String getDelete_url() {
		return delete_url;
	}

	public void setDelete_url(String delete_url) {
		this.delete_url = delete_url;
	}

	public String getUser_gender() {
		return user_gender;
	}

	public void setUser_gender(String user_gender) {
		this.user_gender = user_gender;
	}

	public ArrayList<LikeInfo> getLikes() {
		return likes;
	}

	public void setLikes(ArrayList<LikeInfo> likes) {
		this.likes = likes;
	}

	public String getImages_s() {
		return images_s;
	}

	public void setImages_s(String images_s) {
		this.images_s = images_s;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * A null json yields a Topic with every field at its default. citycode, type and id are never
	 * read from JSON here.
	 */
	public static Topic getTopic(JSONObject json) throws JSONException {
		Topic mTopic = new Topic();
		if (json != null) {
			mTopic.user_id = json.optString("user_id");
			mTopic.nickname = json.optString("nickname");
			mTopic.user_head = json.optString("user_head");
			mTopic.user_occu = json.optString("user_occu");
			mTopic.content = json.optString("content");
			mTopic.topic_id = json.optString("tid");
			mTopic.like_num = json.optInt("like_num");
			mTopic.favor_num = json.optInt("favor_num");
			mTopic.reply_num = json.optInt("reply_num");
			mTopic.view_num = json.optInt("view_num");
			mTopic.time = json.optString("time");
			mTopic.realtime = json.optString("realtime");
			mTopic.act_like = json.optString("act_like");
			mTopic.act_favor = json.optString("act_favor");
			mTopic.cityname = json.optString("cityname");
			mTopic.district = json.optString("district");
			mTopic.address = json.optString("address");
			mTopic.location_distance = json.optString("location_distance");
			mTopic.longitude = json.optString("longitude");
			mTopic.latitude = json.optString("latitude");

			// Each path gets the fixed host prefix and a leading comma, and substring(1) then
			// drops the first comma, so ["/a","/b"] becomes "prefix/a,prefix/b". An absent or
			// empty array yields an empty string, which the image getters treat as no images.
			JSONArray imageArray = json.optJSONArray("images");
			if (imageArray != null) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < imageArray.length(); i++) {
					sb.append("," + "http://app.sample.example"
							+ imageArray.getString(i));
				}
				mTopic.images = sb.length() > 0 ? sb.substring(1) : "";
			} else {
				mTopic.images = "";
			}

			JSONArray imageSmallArray = json.optJSONArray("images_s");
			if (imageSmallArray != null) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < imageSmallArray.length(); i++) {
					sb.append("," + "http://app.sample.example"
							+ imageSmallArray.getString(i));
				}
				mTopic.images_s = sb.length() > 0 ? sb.substring(1) : "";
			} else {
				mTopic.images_s = "";
			}

			mTopic.user_gender = json.optString("user_gender");
			mTopic.delete_url = json.optString("delete_url");

			// Whether likes exists depends on the key being present: if "like_data" is present but
			// not an array, likes is an empty list rather than null.
			if (json.has("like_data")) {
				mTopic.likes = new ArrayList<LikeInfo>();
				JSONArray likeArray = json.optJSONArray("like_data");
				if (likeArray != null) {
					for (int i = 0; i < likeArray.length(); i++) {
						mTopic.likes.add(LikeInfo.getLikeInfo(likeArray
								.getJSONObject(i)));
					}
				}
			}
		}

		return mTopic;
	}

	/**
	 * Copies every persisted field from one Topic onto an existing one, so objects already held
	 * elsewhere see the new values. Strings and the boxed id are shared references. Each likes
	 * entry is recreated with only city, name, user_head, user_id and user_occu copied. bigImages
	 * and sImages are not copied.
	 */
	public static void deapCopy(Topic from, Topic to) {
		to.user_id = from.user_id;
		to.nickname = from.nickname;
		to.user_head = from.user_head;
		to.user_occu = from.user_occu;
		to.content = from.content;
		to.topic_id = from.topic_id;
		to.like_num = from.like_num;
		to.favor_num = from.favor_num;
		to.reply_num = from.reply_num;
		to.view_num = from.view_num;
		to.time = from.time;
		to.realtime = from.realtime;
		to.act_like = from.act_like;
		to.act_favor = from.act_favor;
		to.user_gender = from.user_gender;
		to.delete_url = from.delete_url;

		to.cityname = from.cityname;
		to.citycode = from.citycode;
		to.latitude = from.latitude;
		to.longitude = from.longitude;
		to.district = from.district;
		to.address = from.address;
		to.location_distance = from.location_distance;

		to.type = from.type;
		to.id = from.id;

		to.images = from.images;
		to.images_s = from.images_s;

		// The target's existing list is emptied and reused rather than replaced, so any other
		// holder of that list sees the change. When the source has no likes, the target ends with
		// an empty list or keeps null.
		if (to.likes != null) {
			to.likes.clear();
		}
		
		if (from.likes != null && from.likes.size() > 0) {
			if (to.likes == null) {
				to.likes = new ArrayList<LikeInfo>();
			}
			for (LikeInfo likeInfo : from.likes) {
				LikeInfo newLikeInfo = new LikeInfo();
				newLikeInfo.setCity(likeInfo.getCity());
				newLikeInfo.setName(likeInfo.getName());
				newLikeInfo.setUser_head(likeInfo.getUser_head());
				newLikeInfo.setUser_id(likeInfo.getUser_id());
				newLikeInfo.setUser_occu(likeInfo.getUser_occu());
				to.likes.add(newLikeInfo);
			}
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Uses the same two fields as equals (topic_id, type), which keeps hashing consistent with
	 * equality in hash-based collections; no other field affects it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((topic_id == null) ? 0 : topic_id.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	/**
	 * Two topics are equal when topic_id and type both match, with null matching only null;
	 * differences in counts, content or id are ignored. The exact class comparison means a
	 * subclass instance never equals a plain Topic.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Topic other = (Topic) obj;
		if (topic_id == null) {
			if (other.topic_id != null)
				return false;
		} else if (!topic_id.equals(other.topic_id))
			return false;
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		return true;
	}
	
}
