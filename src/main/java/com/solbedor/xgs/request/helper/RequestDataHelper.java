/*
 * Holds the endpoint addresses of two backends and static helpers that build request parameters
 * for them and turn their JSON replies into typed result objects. The api.php service is addressed
 * through baseUrl and mostly expects a method=app flag. The port-8081 service is addressed through
 * baseJavaUrl and uses keys such as userId, with no such flag. Each parameter builder returns a
 * new xUtils RequestParams, and most result parsers first turn the response text into an org.json
 * object with JsonUtils, then hand it to a static factory on the target package class. The class
 * keeps no instance state; beyond its static fields, the only shared state it reads is the
 * location fix and city held by the AppContext singleton, which two builders consult when they
 * run.
 */
package com.solbedor.xgs.request.helper;

import com.baidu.location.BDLocation;
import com.lidroid.xutils.http.RequestParams;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.bean.AdvertisePackage;
import com.solbedor.xgs.bean.AreaInfoPackage;
import com.solbedor.xgs.bean.AvtatarReturnPackage;
import com.solbedor.xgs.data.bean.BasicReturnPackage;
import com.solbedor.xgs.bean.ChannelPackage;
import com.solbedor.xgs.bean.CheckInviteCodePackage;
import com.solbedor.xgs.bean.ClickFavorPackage;
import com.solbedor.xgs.bean.ClickLikePackage;
import com.solbedor.xgs.bean.DeleteTopicPackage;
import com.solbedor.xgs.bean.DynamicTalkInfoPackage;
import com.solbedor.xgs.bean.DynamicTopicInfoPackage;
import com.solbedor.xgs.bean.FindIndexPagePackage;
import com.solbedor.xgs.bean.FindNewFriendPackage;
import com.solbedor.xgs.bean.HotTopicPackage;
import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.data.bean.LoginResult;
import com.solbedor.xgs.bean.MessagePackage;
import com.solbedor.xgs.bean.MyUserIDAndNewsPackage;
import com.solbedor.xgs.bean.OccuInfoPackage;
import com.solbedor.xgs.bean.PersonalInfoPackage;
import com.solbedor.xgs.bean.PostTopicPackage;
import com.solbedor.xgs.bean.RegisterNewUserPackage;
import com.solbedor.xgs.bean.SavePersonalInfoPackage;
import com.solbedor.xgs.bean.SortCityModelPackage;
import com.solbedor.xgs.bean.TalkDyPackage;
import com.solbedor.xgs.bean.TalkPackage;
import com.solbedor.xgs.bean.TopicPackage;
import com.solbedor.xgs.bean.TopicReplyPackage;
import com.solbedor.xgs.bean.UserInfoPackage;
import com.solbedor.xgs.bean.letter.BriefcasePackage;
import com.solbedor.xgs.bean.letter.LetterTalkPackage;
import com.solbedor.xgs.bean.message.BaseMessagePackage;
import com.solbedor.xgs.util.JsonUtils;
import com.solbedor.xgs.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * All members are static, so the class is used without an instance; every URL constant is composed
 * once when the class loads, by joining a base address and a path.
 */
public class RequestDataHelper {
	/**
	 * Base for most endpoint constants below, so changing it moves all the api.php addresses at
	 * once.
	 */
	public static final String baseUrl = "http://app.community-site.example";
	/**
	 * The letters, notice-message, GIS, tip-off and event endpoints are built on this address;
	 * their builders use camelCase keys such as userId and send no method=app.
	 */
	public static final String baseJavaUrl = "http://app.community-site.example:8081"; // 聊天主服务器地址
	/**
	 * Within this class, only getSendPreRegUrl builds on this host, and it appends its own port
	 * and path instead of using wwwbaseJavaUrl.
	 */
	public static final String wwwBaseUrl = "http://www.community-site.example";
	public static final String wwwbaseJavaUrl = "http://www.community-site.example:8081";
	/**
	 * Login requests are built by getLoginParams and their replies parsed by getLoginResult, which
	 * uses fastjson rather than a package factory.
	 */
	public static final String loginUrl = baseUrl + "/api.php/Service/wap_login";
	public static final String userInfoUrl = baseUrl+ "/api.php/Profile/index";// 获取用户信息,我的接口
	/**
	 * getUserGidParams sends the id for this lookup under the single key id, and getUserGidResult
	 * returns the reply as a raw JSONObject.
	 */
	public static final String getUserGidUrl = baseJavaUrl+ "/letters/letters/getUserByDbId.do"; // 获取私信用户的GUID
	public static final String hotTopicUrl = baseUrl+ "/api.php/Topic/get_hot_talk";// 热门话题列表
	public static final String channelListUrl = baseUrl+ "/api.php/Topic/channel";// 获取频道列表
	public static final String msgCatListUrl = baseUrl+ "/api.php/Message/get_msg";// 获取消息接口
	public static final String adsUrl = baseUrl+ "/api.php/Topic/get_top_ad";// 获取广告图
	public static final String occuInfoUrl = baseUrl+ "/api.php/Index/get_occu";// 获取职业分类信息
	public static final String areaInfoUrl = baseUrl+ "/api.php/Index/get_city";// 获取一级城市分类信息
	public static final String getOccuTopicUrl = baseUrl+ "/api.php/Topic/get_topic_for_occu";// 按照职业获取话题
	public static final String getCityTopicUrl = baseUrl+ "/api.php/Topic/get_topic_for_city";// 按照城市获取话题
	public static final String getHotTopicUrl = baseUrl+ "/api.php/Topic/get_topic_for_hot";// 获取热门话题
	public static final String getFriendsTopicUrl = baseUrl+ "/api.php/Friend/friend_dynamic";// 获取好友话题
	/**
	 * Upload path sits under baseUrl but uses upload.php instead of api.php, so it is the only
	 * endpoint here outside the api.php script.
	 */
	public static final String uploadPhotoUrl = baseUrl+ "/upload.php/Index/upload_from_app";// 上传图片接口
	public static final String clickFavorUrl = baseUrl + "/api.php/Topic/dofavor";// 对话题点击喜欢
	public static final String clickLikeUrl = baseUrl + "/api.php/Topic/do_like";// 话题点赞
	public static final String clickLikeUserUrl = baseUrl + "/api.php/Profile/do_user_like";// 点赞用户
	public static final String deleteTopicUrl = baseUrl + "/api.php/Topic/del_topic";// 删除话题
	public static final String sendPrivateMsgUrl = baseUrl + "/api.php/Message/send_private_msg";// 发送私信
	public static final String sendClearPrivateMsgUrl = baseUrl + "/api.php/Message/del_private_msg";// 清空私信
	public static final String sendProhibitPrivateMsgUrl = baseUrl + "/api.php/Message/do_black";// 禁止别人给我私信
	public static final String checkVersionUpdateUrl = baseUrl + "/api.php/Index/get_app_version_info";// 检测升级
	public static final String privateMsgListUrl = baseUrl + "/api.php/Message/get_private_msg";// 获取私信
	public static final String registerUrl = baseUrl + "/api.php/Service/app_register";// 注册
	public static final String topicDetailInfoUrl = baseUrl + "/api.php/Topic/get_topic_detail_v2";// 获取话题详细
	public static final String replyTopicUrl = baseUrl + "/api.php/Topic/reply_topic";// 回复话题
	public static final String addNewPostUrl = baseUrl + "/api.php/Topic/add_topic_simple";// 发布新话题
	public static final String replyToReplyUrl = baseUrl + "/api.php/Topic/reply_to_reply_v2";// 回复评论
	public static final String findIndexPageUrl = baseUrl + "/api.php/Index/get_find_info";// 发现
	public static final String getVisitorTopicListUrl = baseUrl + "/api.php/Visitor/get_topic_for_hot";// 获取游客话题列表
	public static final String getVisitorTopicDetailUrl = baseUrl + "/api.php/Visitor/get_topic_detail";// 获取游客话题详情
	public static final String findDynamicTalkUrl = baseUrl + "/api.php/Topic/get_talk_dynamic_v2";// 获取动态微话题
	public static final String findNewFriendUrl = baseUrl + "/api.php/Profile/recommend_friend";// 获取附近好友
	public static final String savePersonalInfoUrl = baseUrl + "/api.php/Profile/do_my_edit";// 保存我的个人信息
	public static final String personalInfoUrl = baseUrl + "/api.php/Profile/my_edit";// 编辑我的个人信息
	public static final String resetPasswordUrl = baseUrl + "/api.php/Service/modify_pass";// 重置密码
	public static final String checkInviteCodeUrl = baseUrl + "/api.php/Service/send_check_code";// 发送邀请码
	public static final String getCityListUrl = baseUrl + "/api.php/Index/get_city_list";// 获取所有城市列表
	public static final String getHotCityListUrl = baseUrl + "/api.php/Index/get_city_hot";// 全部城市中获取热门城市
	public static final String myTalkUrl = baseUrl + "/api.php/Topic/get_talk";// 获取聊天内容
	public static final String myFavorUrl = baseUrl + "/api.php/Topic/favor";// 获取收藏
	public static final String userIDAndNewsUrl = baseUrl + "/api.php/Index/get_user";// 根据用户的uid获取用户ID、新贴数等相关信息
	/**
	 * Written out in full instead of being derived from baseUrl, so a change to baseUrl does not
	 * reach this address.
	 */
	public static final String userProtocolUrl = "http://app.community-site.example/Wap/user_protocol.html";
	public static final String followTalkUrl = baseUrl + "/api.php/Topic/follow_talk";// 关注或取消微话题
	public static final String talkDynamicUrl = baseUrl+ "/api.php/Message/get_latest_talk_dynamic";// 获取微话题动态
	/**
	 * This endpoint and the next two are on the chat server, so their builders follow its key
	 * names rather than the api.php conventions.
	 */
	public static final String dynamicTopicInfoUrl = baseJavaUrl + "/letters/userNoticeMsg/getMsgs.do";// 话题动态接口
	public static final String getNoReadMsgNumUrl = baseJavaUrl + "/letters/userNoticeMsg/getMsgCount.do";// 获取各类别未读信息数量
	public static final String getNearbyUserUrl = baseJavaUrl + "/letters/userGIS/getNearUserList.do";// 附近用户
	public static final String getAdviceUrl = baseUrl + "/api.php/Index/do_feedback";
	public static final String getModifyPassUrl = baseUrl + "/api.php/Index/modify_password";
	public static final String getBlackListUrl = baseUrl + "/api.php/Friend/get_black_list";// 黑名单
	public static final String getRemoveBlackUserUrl = baseUrl + "/api.php/Friend/remove_blacklist";// 移除黑名单
	/**
	 * Built from wwwBaseUrl plus an explicit port and an admin register path, so it targets a
	 * different host and service from every other constant here.
	 */
	public static final String getSendPreRegUrl = wwwBaseUrl + ":8081/admin/register/register.do";
	public static final String getPullBlackUserUrl = baseUrl + "/api.php/Friend/add_blacklist";// 拉黑
	public static final String getUserTopicUrl = baseUrl+ "/api.php/Topic/get_topic_for_user";// 获取个人页面的贴子
	public static final String userLikeListUrl = baseUrl + "/api.php/Profile/get_user_like";// 获取点赞用户列表
	public static final String getLikeListUrl = baseUrl + "/api.php/Topic/get_topic_like_data";// 获取点赞话题列表
	public static final String toReplayDel = baseUrl + "/api.php/Topic/to_reply_del";// 删除评论
	public static final String setContextCity = baseUrl+ "/api.php/Index/set_context_citycode";// 设置上下文地址
	public static final String getChannelTopicUrl = baseUrl+ "/api.php/Topic/get_topic_for_channel";// 按照频道获取话题
	/**
	 * Tip-off endpoint on the chat server; getTipOffParams fills its body with six fields and no
	 * method flag.
	 */
	public static final String TipOffUrl = baseJavaUrl+ "/letters/tipoffService/tipoff.do";// 私信投诉接口
	/**
	 * Event endpoint on the chat server whose path has no letters prefix, unlike the other
	 * baseJavaUrl addresses.
	 */
	public static final String setAgentUrl = baseJavaUrl+ "/event/agent.do";
	public static final String FriendList = baseUrl + "/api.php/Friend/get_friend_list";// 好友列表
	public static final String friendDynamicUrl = baseUrl + "/api.php/Friend/get_unread_friend_dynamic";//好友动态
	public static final String agreeFriendList = baseUrl + "/api.php/Friend/get_wait_comfirm_friend";// 好友申请列表
	public static final String addFriend = baseUrl + "/api.php/Friend/add_friend";// 添加好友
	public static final String agreeFriend = baseUrl + "/api.php/Friend/agree_friend";// 同意添加好友
    public static final String FriendRelation = baseUrl + "/api.php/Friend/get_friend_relationship";//获取好友关系
    public static final String deleteFriend = baseUrl + "/api.php/Friend/delete_friend";//删除好友
    public static final String doFriendsChatSwitchUrl = baseUrl + "/api.php/Profile/is_friend_chat_switch"; //私聊开关

    /**
     * Directory prefix under baseUrl with no file name, so a complete image address needs more
     * appended to it.
     */
    public static final String userFacePre = baseUrl + "/data/userface";
    /**
     * This and the next five letter endpoints are static but not final, so any code can reassign
     * them at runtime and every later read sees the new value; all six are built on the chat
     * server.
     */
    public static String getReplyLetterUrl = baseJavaUrl+ "/letters/letters/reply.do";// 高级回复
	public static String getReceiveLetterUrl = baseJavaUrl+ "/letters/letters/getRe.do";// 获取信封箱
	public static String getBriefcaseUrl = baseJavaUrl + "/letters/letters/listSession.do";// 信封箱
	public static String getLetterTalkUrl = baseJavaUrl + "/letters/letters/getReply.do";// 获取私信内容
	public static String getSendLetterUrl = baseJavaUrl + "/letters/letters/send.do";// 发送私信
	public static String getRejectLetterUrl = baseJavaUrl + "/letters/letters/reject.do";// 拆除

	/**
	 * 向服务器请求字符串的基类
	 * @return
	 */
    public static RequestParams getBasiceParams() {
    	// Only the method=app query flag, which many api.php builders below also add first; an
    	// endpoint that needs nothing else can use this alone.
    	RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		return params;
	}
    public static RequestParams getNoReadMsgParams(String guid){
    	// Chat-server style: the GUID goes as userId and no method=app flag is added.
    	RequestParams params = new RequestParams();
		params.addQueryStringParameter("userId", guid);
		return params;
    }
    /**
     * Everything goes in the form body: method, the user id as actor, the fixed code uploadLBS and
     * the caller's location JSON as content, so this report differs from getSetPhoneParams only in
     * its code and content.
     */
    public static RequestParams getSetLbsParams(String uid,String lbsJson){
    	RequestParams params = new RequestParams();
    	System.out.println(lbsJson);
    	params.addBodyParameter("method","app");
    	params.addBodyParameter("actor", uid);
    	params.addBodyParameter("code", "uploadLBS");
    	params.addBodyParameter("content", lbsJson);
    	return params;
    }

	public static RequestParams getBlackListParams(String is_new){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		// is_new is sent only when it equals "1"; any other value, including null, omits the key
		// rather than sending something else, and calling equals on the literal keeps a null
		// argument from throwing.
		if("1".equals(is_new))
			params.addQueryStringParameter("is_new", is_new);
		return params;
	}

	/**
	 * The topic id goes in the query as topic_id; the user-based list uses getUserLikeListParams
	 * with the key user_id instead.
	 */
	public static RequestParams getTopicLikeListParams(String topicId) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addQueryStringParameter("topic_id", topicId);
		return params;
	}

	public static RequestParams getUserLikeListParams(String userId) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addQueryStringParameter("user_id", userId);
		return params;
	}
	
	public static RequestParams getReplyDelParams(String replayId,String mainTid) {
		// No method=app is added here; the reply id goes as cid and the id of its main topic as
		// main_tid, both in the query string.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("cid", replayId);
		params.addQueryStringParameter("main_tid", mainTid);
		return params;
	}
	
	public static RequestParams getSetPhoneParams(String GUID,String phoneJson) {
		// Same body layout as getSetLbsParams, but with the code collectClient and the caller's
		// client JSON as content, and a GUID as actor.
		RequestParams params = new RequestParams();
    	params.addBodyParameter("method","app");
		params.addBodyParameter("actor", GUID);
		params.addBodyParameter("code",  "collectClient");
		params.addBodyParameter("content",phoneJson);
		return params;
	}
	
	public static RequestParams getTipOffParams(String userId,String toUserId,String objectId,String objectTitle,String tipoffContent,String tipoffType) {
		// All six report fields go in the body exactly as given, with no method flag and no
		// checks; a null argument is handed to RequestParams unchanged.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",         userId);
		params.addBodyParameter("toUserId",       toUserId);
		params.addBodyParameter("objectId",       objectId);
		params.addBodyParameter("objectTitle",    objectTitle);
		params.addBodyParameter("tipoffContent",  tipoffContent);
		params.addBodyParameter("tipoffType",     tipoffType);
		return params;
	}
	public static RequestParams getPullBlackParams(String userId){
		// The target user goes as user_id next to method=app; the matching removal endpoint
		// constant is getRemoveBlackUserUrl.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method", "app");
		params.addQueryStringParameter("user_id", userId);
		return params;
	}
	
	/**
	 * 私信聊天内容结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static LetterTalkPackage getLetterTalkPackageResult(String responseString) throws Exception {
		// JsonUtils turns the text into an org.json object, and the package class reads its fields
		// from that; the method declares Exception, so a failure in either step reaches the caller
		// unhandled here.
		JSONObject json = JsonUtils.getJSONObject(responseString);
		LetterTalkPackage ltpackage = LetterTalkPackage.getLetterTalkPackage(json);
		return ltpackage;
	}
	
	/**
	 * 设置上下文城市Parms参数列表
	 * @return
	 */
    public static RequestParams getSetContextCityParams(String citycode) {
    	// The city code goes as context_citycode; unlike getTopicParams, nothing is read from
    	// AppContext here.
    	RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addQueryStringParameter("context_citycode", citycode);
		return params;
	}
	
	/**
	 * Generic reply parser; the send, clear, prohibit and upload-image parsers below go through
	 * the same BasicReturnPackage.getReturnMessagePackage call.
	 */
	public static BasicReturnPackage getBasicReturnPackageResult(String responseString) throws Exception {
		JSONObject json = JsonUtils.getJSONObject(responseString);
		BasicReturnPackage mPackage = BasicReturnPackage.getReturnMessagePackage(json);
		return mPackage;
	}
	
	/**
	 * 登录Parms参数列表
	 * @return
	 */
    public static RequestParams getLoginParams(String account,String password,String isRememberMe) {
    	// account goes in the query string as loginId and isRememberMe as rememberMe, while the
    	// password is added as a body parameter, so the request carries both a query string and a
    	// form body.
    	RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addQueryStringParameter("loginId", account);
		params.addBodyParameter("password", password);
		params.addQueryStringParameter("rememberMe", isRememberMe);
		return params;
	}
	
	/**
	 * 解析登录返回结果的基类
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static LoginResult getLoginResult(String responseString) throws Exception {
		// The text is parsed by org.json first, which means a reply JsonUtils cannot handle never
		// reaches fastjson.
		JSONObject json = JsonUtils.getJSONObject(responseString);
		// The parsed object is written back to a string so fastjson can map it onto LoginResult by
		// key name; LoginResult's properties must therefore match the reply's JSON keys.
		LoginResult mPackage = JSON.parseObject(json.toString(), LoginResult.class);
		return mPackage;
	}
	
	/**
	 * 获取私信用户GUID的Parms参数列表
	 * @return
	 */
    public static RequestParams getUserGidParams(String userId) {
    	RequestParams params = new RequestParams();
		// Only the key id is sent, with no method flag, as the chat-server endpoints here expect.
		params.addQueryStringParameter("id",userId);
		return params;
	}
	
	/**
	 * 解析获取私信用户GUID的返回结果
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static JSONObject getUserGidResult(String responseString) throws Exception {
		// Returns the parsed object as is, leaving every field lookup to the caller, unlike the
		// other parsers that wrap it in a package class.
		JSONObject json = JsonUtils.getJSONObject(responseString);
		return json;
	}
	
	/**
	 * 热点微话题Parms参数列表
	 * @return
	 */
	public static RequestParams getHotTopicParams() {
		// Needs only method=app, so it builds the same request as getBasiceParams,
		// getChannelParams, getAdvertiseParams and getCityListParams.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		return params;
	}
	
	/**
	 * 热点微话题列表获取的结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static HotTopicPackage getHotTopicPackageResult(String responseString) throws Exception {
		// Parsing is the two-step pattern: JsonUtils for the text, then the HotTopicPackage
		// factory for the fields.
		JSONObject json = JsonUtils.getJSONObject(responseString);
		HotTopicPackage hotTopicPackage = HotTopicPackage.getHotTopicPackage(json);
		return hotTopicPackage;
	}
	
	/**
	 * 获取频道Parms参数列表
	 * @return
	 */
	public static RequestParams getChannelParams() {
		// Only method=app is sent; the reply is read by getChannelPackageResult below.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		return params;
	}
	
	/**
	 * 频道列表获取的结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static ChannelPackage getChannelPackageResult(String responseString) throws Exception {
		JSONObject json = JsonUtils.getJSONObject(responseString);
		ChannelPackage channelPackage = ChannelPackage.getChannelPackage(json);
		return channelPackage;
	}
	
	/**
	 * 获取消息类别Parms参数列表
	 * @return
	 */
	public static RequestParams getMessageCategoryParams(int page,int count) {
		// page and count become decimal text through String.valueOf, so page 2 and count 20 give
		// page=2 and count=20; no range check is made, so zero or negative values go out as given.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addQueryStringParameter("page", String.valueOf(page));
		params.addQueryStringParameter("count", String.valueOf(count));
		return params;
	}
	
	/**
	 * 获取消息Parms参数列表
	 * @return
	 */
	public static RequestParams getMessageParams(String uid) {
		// The user id is sent under the key uid next to method=app.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addQueryStringParameter("uid", uid);
		return params;
	}
	
	/**
	 * 消息列表获取的结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static MessagePackage getMessagePackageResult(String responseString) throws Exception {
		JSONObject json = JsonUtils.getJSONObject(responseString);
		MessagePackage msgPackage = MessagePackage.getMessagePackage(json);
		return msgPackage;
	}
	
	/**
	 * 获取广告Parms参数列表
	 * @return
	 */
	public static RequestParams getAdvertiseParams() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		return params;
	}
	
	/**
	 * 广告列表获取的结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static AdvertisePackage getAdvertisePackageResult(String responseString) throws Exception {
		// The local is named jsonArray but holds a JSONObject, which is the type
		// AdvertisePackage.getAdvertisePackage receives.
		JSONObject jsonArray = JsonUtils.getJSONObject(responseString);
		AdvertisePackage mPackage = AdvertisePackage.getAdvertisePackage(jsonArray);
		return mPackage;
	}
	
	public static RequestParams getSendPrivateMsgParams(String content,String toUserID) {
		// The message text is carried in the query string as con rather than in a body, and the
		// recipient goes as uid.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addQueryStringParameter("con",content);
		params.addQueryStringParameter("uid",toUserID);
		return params;
	}
	
	/**
	 * 发送私信的结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static BasicReturnPackage getSendPrivateMessagePackageResult(String responseString) throws Exception {
		JSONObject json = JsonUtils.getJSONObject(responseString);
		BasicReturnPackage mPackage = BasicReturnPackage.getReturnMessagePackage(json);
		return mPackage;
	}
	
	public static RequestParams getSendClearPrivateMsgParams(String toUserID) {
		// Only the other user's id is needed, sent as uid beside method=app.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addQueryStringParameter("uid",toUserID);
		return params;
	}
	
	/**
	 * 清除私信的结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static BasicReturnPackage getSendClearPrivateMessagePackageResult(String responseString) throws Exception {
		JSONObject json = JsonUtils.getJSONObject(responseString);
		BasicReturnPackage mPackage = BasicReturnPackage.getReturnMessagePackage(json);
		return mPackage;
	}
	
	public static RequestParams getSendProhibitPrivateMsgParams(String type,String userID) {
		// type and uid are passed through unchanged as query values.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addQueryStringParameter("type",type);
		params.addQueryStringParameter("uid",userID);
		return params;
	}
	
	/**
	 * 禁止朋友给自己发送私信的结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static BasicReturnPackage getSendProhibitPrivateMessagePackageResult(String responseString) throws Exception {
		JSONObject json = JsonUtils.getJSONObject(responseString);
		BasicReturnPackage mPackage = BasicReturnPackage.getReturnMessagePackage(json);
		return mPackage;
	}
	
	public static RequestParams getDynamicTopicInfoParams(int page,int count) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		return params;
	}
	
	/**
	 * 话题动态列表获取的结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static DynamicTopicInfoPackage getDynamicTopicInfoPackageResult(String responseString) throws Exception {
		JSONObject json = JsonUtils.getJSONObject(responseString);
		DynamicTopicInfoPackage mPackage = DynamicTopicInfoPackage.getDynamicTopicInfoPackage(json);
		return mPackage;
	}
	
	public static RequestParams getTopicReplayDetailParams(String topic_id) {
		// The topic id is the only key besides method=app; its reply is read by
		// getTopicReplyDetailPackageResult.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addQueryStringParameter("topic_id", topic_id);
		return params;
	}
	
	/**
	 * Uses TopicReplyPackage's factory on the parsed object; any exception it throws propagates to
	 * the caller.
	 */
	public static TopicReplyPackage getTopicReplyDetailPackageResult(String responseString) throws Exception {
		JSONObject json = JsonUtils.getJSONObject(responseString);
		TopicReplyPackage topicReplyPackage = TopicReplyPackage.getTopicReplyPackage(json);
		return topicReplyPackage;
	}
	
	/**
	 * 点赞Parms参数列表
	 * @return
	 */
	public static RequestParams getClickLikeParams(String topic_id,String action) {
		// act is passed through as given beside topic_id; this builder does not check which action
		// value it carries.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addQueryStringParameter("topic_id",topic_id);
		params.addQueryStringParameter("act",action);
		return params;
	}
	
	/**
	 * 点赞Parms参数列表
	 * @return
	 */
	public static RequestParams getClickUserLikeParams(String user_id) {
		// Likes a user rather than a topic, so the key is user_id and there is no act value.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addQueryStringParameter("user_id",user_id);
		return params;
	}
	
	/**
	 * 点赞结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static ClickLikePackage getClickLikePackageResult(String responseString) throws Exception {
		JSONObject json = JsonUtils.getJSONObject(responseString);
		// Calls getClikeLikePackage, spelled as it is on ClickLikePackage; the user variant below
		// reads the same class through getClikeUserLikePackage, so both parsers return
		// ClickLikePackage but fill it through different factories.
		ClickLikePackage mPackage = ClickLikePackage.getClikeLikePackage(json);
		return mPackage;
	}
	
	/**
	 * 点赞结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static ClickLikePackage getClickUserLikePackageResult(String responseString) throws Exception {
		JSONObject json = JsonUtils.getJSONObject(responseString);
		ClickLikePackage mPackage = ClickLikePackage.getClikeUserLikePackage(json);
		return mPackage;
	}
	
	
	/**
	 * 喜欢Parms参数列表
	 * @return
	 */
	public static RequestParams getClickFavorParams(String topic_id,String action) {
		// The topic id is sent under the key cid here, whereas getClickLikeParams sends it as
		// topic_id, so the two endpoints name the same value differently.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addQueryStringParameter("cid",topic_id);
		params.addQueryStringParameter("act",action);
		return params;
	}
	
	/**
	 * 喜欢结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static ClickFavorPackage getClickFavorPackageResult(String responseString) throws Exception {
		JSONObject json = JsonUtils.getJSONObject(responseString);
		ClickFavorPackage mPackage = ClickFavorPackage.getClickFavorPackage(json);
		return mPackage;
	}
	
	/**
	 * 用户ID和新帖结果的解析
	 * @return
	 */
	public static MyUserIDAndNewsPackage getMyUserIDAndNewsPackageeResult(String responseString) throws Exception {
		// The method name carries a doubled e; it wraps
		// MyUserIDAndNewsPackage.getUserIDAndNewsPackage in the usual two-step parse.
		JSONObject json = JsonUtils.getJSONObject(responseString);
		MyUserIDAndNewsPackage mPackage = MyUserIDAndNewsPackage.getUserIDAndNewsPackage(json);
		return mPackage;
	}
	
	/**
	 * 删除Parms参数列表
	 * @return
	 */
	public static RequestParams getDeleteParams(String topic_id) {
		// The topic to delete goes as tid, a third key name for a topic id alongside topic_id and
		// cid.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addQueryStringParameter("tid",topic_id);
		return params;
	}
	
	/**
	 * 删除结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static DeleteTopicPackage getDeleteTopicPackageResult(String responseString) throws Exception {
		JSONObject json = JsonUtils.getJSONObject(responseString);
		// Calls getDelelteTopicPackage, spelled as it is on DeleteTopicPackage.
		DeleteTopicPackage mPackage = DeleteTopicPackage.getDelelteTopicPackage(json);
		return mPackage;
	}
	
	/**
	 * 上传图片Parms参数列表
	 * @return
	 */
	public static RequestParams getUploadPhotoParams(String imgencode) {
		// The image is a string body parameter img, so the caller must supply it already in its
		// encoded form; this overload sends no head, reg or phone values.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addBodyParameter("img", imgencode);
		return params;
	}
	
	/**
	 * Overload that adds head, reg and phone to the body beside img; all four go in the body while
	 * only method=app stays in the query string.
	 */
	public static RequestParams getUploadPhotoParams(String imgencode,String head, String reg, String phone) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addBodyParameter("head", head);
		params.addBodyParameter("img", imgencode);
		params.addBodyParameter("reg", reg);
		params.addBodyParameter("phone", phone);
		return params;
	}
	
	/**
	 * 上传图片结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static BasicReturnPackage getUploadImagePackageResult(String responseString) throws Exception {
		JSONObject json = JsonUtils.getJSONObject(responseString);
		BasicReturnPackage mPackage = BasicReturnPackage.getReturnMessagePackage(json);
		return mPackage;
	}
	
	/**
	 * 上传头像结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static AvtatarReturnPackage getUploadAvtatarPackageResult(String responseString) throws Exception {
		// Same parse shape as the image parser, but built by AvtatarReturnPackage's own
		// getReturnMessagePackage, so the result type differs.
		JSONObject json = JsonUtils.getJSONObject(responseString);
		AvtatarReturnPackage mPackage = AvtatarReturnPackage.getReturnMessagePackage(json);
		return mPackage;
	}
	
	/**
	 * 发贴Parms参数列表
	 * @return
	 */
	public static RequestParams getNewPostsParams(String content, ArrayList<String> fileList,String channelID,int useLocation) {
		// Content, channel and the use_location flag are always sent; useLocation is an int, so 1
		// goes out as "1".
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addBodyParameter("con",content);
		params.addBodyParameter("channel_id",channelID);
		params.addBodyParameter("use_location",String.valueOf(useLocation));
		// The location comes from the AppContext singleton when this builder runs, not from the
		// caller, so the post carries whatever fix AppContext holds at that moment.
		BDLocation dbloc = AppContext.getInstance().getLocData();
		// Location fields are added only when a fix exists and useLocation is exactly 1; with 0 or
		// no fix the server still gets use_location but no address or coordinates.
		if ((dbloc != null)&&(useLocation==1)) {
			params.addBodyParameter("cityname", dbloc.getCity());
			params.addBodyParameter("district", dbloc.getDistrict());
			params.addBodyParameter("address", dbloc.getAddrStr());
			params.addBodyParameter("city_id", "0");
			params.addBodyParameter("province", dbloc.getProvince());
			// Latitude and longitude are doubles turned into decimal text by String.valueOf, so
			// 31.5 becomes "31.5".
			params.addBodyParameter("lat", String.valueOf(dbloc.getLatitude()));
			params.addBodyParameter("lng", String.valueOf(dbloc.getLongitude()));
		}
		// The null check comes first, so a null list adds nothing instead of throwing; otherwise
		// one body entry is added per string, all under the same key muti_pic[].
		if (fileList!=null && fileList.size()>0) {
			for (String filePath : fileList) {
				params.addBodyParameter("muti_pic[]",filePath);
			}
		}
		return params;
	}
	
	/**
	 * 回复Parms参数列表
	 * @return
	 */
	public static RequestParams getReplyPostParams(String topic_id, String to_topic_id,String to_user_id,String content, ArrayList<String> fileList) {
		// Mirrors getNewPostsParams without location fields: topic, target topic, target user and
		// text go in the body, and images use the same repeated muti_pic[] key.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addBodyParameter("topic_id",topic_id);
		params.addBodyParameter("to_topic_id",to_topic_id);
		params.addBodyParameter("to_user_id",to_user_id);
		params.addBodyParameter("con",content);
		if (fileList!=null && fileList.size()>0) {
			for (String filePath : fileList) {
				params.addBodyParameter("muti_pic[]",filePath);
			}
		}
		return params;
	}
	
	/**
	 * 发布新话题结果的解析
	 * @return
	 */
	public static PostTopicPackage getAddNewPostPackageResult(String responseString) throws Exception {
		// Wraps PostTopicPackage.getPostTopicPackage in the usual two-step parse.
		JSONObject json = JsonUtils.getJSONObject(responseString);
		PostTopicPackage mPackage = PostTopicPackage.getPostTopicPackage(json);
		return mPackage;
	}
	
	/**
	 * 回复回复Parms参数列表
	 * @return
	 */
	public static RequestParams getReplyToReplyParams(String topic_id, String to_reply_id,String to_user_id,String content,String picture) {
		// Takes one picture string sent as pic instead of a list, so a reply to a comment carries
		// at most one image value.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method","app");
		params.addBodyParameter("topic_id",topic_id);
		params.addBodyParameter("to_reply_id",to_reply_id);
		params.addBodyParameter("to_user_id",to_user_id);
		params.addBodyParameter("pic",picture);
		params.addBodyParameter("con",content);
		return params;
	}
	
	/**
	 * 发现结果的解析
	 * 
	 * @param responseString
	 * @return
	 * @throws Exception
	 */
	public static FindIndexPagePackage getFindIndexPagePackageResult(String responseString) throws Exception {
		JSONObject json = JsonUtils.getJSONObject(responseString);
		FindIndexPagePackage mPackage = FindIndexPagePackage.getFindIndexPagePackage(json);
		return mPackage;
	}
	
		/**
		 * The two parsers here follow the same two-step pattern with their own package factories.
		 */
		public static DynamicTalkInfoPackage getDynamicTalkInfoPackageResult(String responseString) throws Exception {
			JSONObject json = JsonUtils.getJSONObject(responseString);
			DynamicTalkInfoPackage mPackage = DynamicTalkInfoPackage.getDynamicTalkInfoPackage(json);
			return mPackage;
		}
		
		public static FindNewFriendPackage getFindNewFriendPackageResult(String responseString) throws Exception {
			JSONObject json = JsonUtils.getJSONObject(responseString);
			FindNewFriendPackage mPackage = FindNewFriendPackage.getFindNewFriendPackage(json);
			return mPackage;
		}
		
		/**
		 * 获取用户信息接口
		 * @return
		 */
		public static RequestParams getUserInfoParams(String uid) {
			// The user id is sent as uid beside method=app; getUserInfoPackageResult reads the
			// reply.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			params.addQueryStringParameter("uid", uid);
			return params;
		}
		public static UserInfoPackage getUserInfoPackageResult(String responseString) throws Exception {
			JSONObject json = JsonUtils.getJSONObject(responseString);
			UserInfoPackage mPackage = UserInfoPackage.getUserInfoPackage(json);
			return mPackage;
		}
		
		public static PersonalInfoPackage getPersonalInfoPackageResult(String responseString) throws Exception {
			JSONObject json = JsonUtils.getJSONObject(responseString);
			PersonalInfoPackage mPackage = PersonalInfoPackage.getPersonalInfoPackage(json);
			return mPackage;
		}
		
		/**
		 * 保存个人信息接口
		 * @return
		 */
		public static RequestParams getSavePersonalInfoParams(String nickname , String gender, String mobile, String mailaddres, String birthday, String marriage,String native_province, String native_city, String native_area, String occu,String slogan,String work_city_id) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			// Each field is added only when it is non-null, so a caller sends a subset by passing
			// null for the rest; an empty string is not null and is still sent.
			if (nickname!=null) {
				params.addQueryStringParameter("nickname", nickname);
			}
			if (gender!=null) {
				params.addQueryStringParameter("gender", gender);
			}
			if (mobile!=null) {
				params.addQueryStringParameter("mobile", mobile);
			}
			// The key sent is mailadres, not the parameter's spelling; renaming the parameter must
			// keep this key.
			if (mailaddres!=null) {
				params.addQueryStringParameter("mailadres", mailaddres);
			}
			if (birthday!=null) {
				params.addQueryStringParameter("birthday", birthday);
			}
			if (marriage!=null) {
				params.addQueryStringParameter("marriage", marriage);
			}
			if (native_province!=null) {
				params.addQueryStringParameter("native_province", native_province);
			}
			if (native_city!=null) {
				params.addQueryStringParameter("native_city", native_city);
			}
			if (native_area!=null) {
				params.addQueryStringParameter("native_area", native_area);
			}
			if (occu!=null) {
				params.addQueryStringParameter("occu", occu);
			}
			if (slogan!=null) {
				// slogan is sent under the key info.
				params.addQueryStringParameter("info", slogan);
			}
			if (work_city_id!=null) {
				params.addQueryStringParameter("work_city_id", work_city_id);
			}
			return params;
		}
		public static SavePersonalInfoPackage getSavePersonalInfoPackageResult(String responseString) throws Exception {
			JSONObject json = JsonUtils.getJSONObject(responseString);
			SavePersonalInfoPackage mPackage = SavePersonalInfoPackage.getSavePersonalInfoPackage(json);
			return mPackage;
		}
		
		/**
		 * 重置密码接口
		 * @return
		 */
		public static RequestParams getResetPasswordParams(String phone , String verify_code, String newpass) {
			// phone goes in the query string, while the verification code and the new password go
			// in the body as code and pass.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			params.addQueryStringParameter("phone", phone);
			params.addBodyParameter("code", verify_code);
			params.addBodyParameter("pass", newpass);
			return params;
		}
		
		/**
		 * 注册新用户接口
		 * @return
		 */
		public static RequestParams getRegisterNewUserParams(String phone , String code, String pwd, String nickname,String user_occu,String user_gender,String uhead, String marriage,String proId,String cityId,String RegionId) {
			// Only the code, as ivcode, and the password, as pass, go in the body; phone and all
			// profile fields, including the native province, city and area ids, go in the query
			// string without null checks.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			params.addQueryStringParameter("phone", phone);
			params.addBodyParameter("ivcode", code);
			params.addBodyParameter("pass", pwd);
			params.addQueryStringParameter("nickname", nickname);
			params.addQueryStringParameter("user_occu", user_occu);
			params.addQueryStringParameter("user_gender", user_gender);
			params.addQueryStringParameter("uhead", uhead);
			params.addQueryStringParameter("marriage", marriage);
			params.addQueryStringParameter("native_pro_id", proId);
			params.addQueryStringParameter("native_city_id", cityId);
			params.addQueryStringParameter("native_area_id", RegionId);
			return params;
		}
		
		/**
		 * 注册新用户接口
		 * @return
		 */
		public static RequestParams getRegisterSaveNewUserInfoParams(String nickname ,String user_occu,String user_gender) {
			// Sends only nickname, occupation and gender, a subset of the keys
			// getRegisterNewUserParams uses, with no null checks.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			params.addQueryStringParameter("nickname", nickname);
			params.addQueryStringParameter("user_occu", user_occu);
			params.addQueryStringParameter("user_gender", user_gender);
			return params;
		}
		public static RegisterNewUserPackage getRegisterNewUserPackageResult(String responseString) throws Exception {
			JSONObject json = JsonUtils.getJSONObject(responseString);
			RegisterNewUserPackage mPackage = RegisterNewUserPackage.getRegisterNewUserPackage(json);
			return mPackage;
		}
		
		/**
		 * 校验手机号码是否存在
		 * @return
		 */
		public static RequestParams getCheckPhoneExistParams(String phone) {
			// The phone number goes as phone beside method=app; no code key is sent.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			params.addQueryStringParameter("phone", phone);
			return params;
		}
		
		/**
		 * 校验邀请码是否有效
		 * @return
		 */
		public static RequestParams getCheckInviteCodeParams(String phone,String incode) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			params.addQueryStringParameter("phone", phone);
			// ivcode is added only when StringUtils.isEmpty reports incode as not empty, so one
			// builder serves a phone-only request and a phone-plus-code request.
			if (!StringUtils.isEmpty(incode)) {
				params.addQueryStringParameter("ivcode", incode);
			}
			return params;
		}
		public static CheckInviteCodePackage getCheckInviteCodePackageResult(String responseString) throws Exception {
			JSONObject json = JsonUtils.getJSONObject(responseString);
			CheckInviteCodePackage mPackage = CheckInviteCodePackage.getCheckInviteCodePackage(json);
			return mPackage;
		}
		
		/**
		 * 根据手机修改用户密码
		 * @return
		 */
		public static RequestParams getModifyPersonalPwdParams(String phone, String incode, String newpwd) {
			// Same split as getResetPasswordParams, but the code and password use the keys ivcode
			// and pass.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			params.addQueryStringParameter("phone", phone);
			params.addBodyParameter("ivcode", incode);
			params.addBodyParameter("pass", newpwd);
			return params;
		}
		
		/**
		 * 话题Parms参数列表
		 * @return
		 */
		public static RequestParams getTalkInfoParams(String key, String user_id) {
			// key and user_id are passed through as given beside method=app.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			params.addQueryStringParameter("key",key);
			params.addQueryStringParameter("user_id",user_id);
			return params;
		}
		/**
		 * 话题列表获取的结果的解析
		 * 
		 * @param responseString
		 * @return
		 * @throws Exception
		 */
		public static TalkPackage getTalkPackageResult(String responseString) throws Exception {
			JSONObject json = JsonUtils.getJSONObject(responseString);
			// Calls TalkPackage.getTopicPackage, a factory named like TopicPackage's, so the two
			// parsers differ only in the class they call.
			TalkPackage mPackage = TalkPackage.getTopicPackage(json);
			return mPackage;
		}
		
		/**
		 * 好友话题Parms参数列表
		 * @return
		 */
		public static RequestParams getFriendTopicParams(String is_new) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			// Same rule as getBlackListParams: is_new is sent only for "1", and null is tolerated.
			if("1".equals(is_new)){
				params.addQueryStringParameter("is_new", is_new);
			}
			return params;
		}
		

		/**
		 * 话题列表Parms参数列表
		 * @return
		 */
		public static RequestParams getTopicParams(String userId,String channelId,String ocId,String isShowHot,String byLocation) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			
			// Missing ids become the literal text "null" rather than being left out, so user_id,
			// channel_id and oc_id are always sent; an empty channelId, for example, goes out as
			// channel_id=null.
			if (userId==null || userId.isEmpty()) {
				userId = "null";
			}
			if (channelId==null || channelId.isEmpty()) {
				channelId = "null";
			}
			if (ocId==null || ocId.isEmpty()) {
				ocId = "null";
			}
			// byLocation falls back to "0" when null, empty or the text "null", so by_location is
			// always sent; isShowHot gets no such default and is passed as given.
			if (byLocation==null || byLocation.isEmpty() || byLocation.equals("null")) {
				byLocation = "0";
			}
			
			params.addQueryStringParameter("user_id",userId);
			params.addQueryStringParameter("channel_id",channelId);
			params.addQueryStringParameter("oc_id",ocId);
			params.addQueryStringParameter("show_hot",isShowHot);
			params.addQueryStringParameter("by_location",byLocation);
			// City name and location fix are both read from AppContext when the builder runs, and
			// each can be null independently.
			String cityName = AppContext.getInstance().getLocationCity();
			BDLocation bdloc = AppContext.getInstance().getLocData();
			// With by_location equal to "1" and a known city, the city is sent by name, with
			// city_id fixed at "0".
			if ("1".equals(byLocation) && cityName != null) {
				params.addQueryStringParameter("city_id", "0");
				params.addQueryStringParameter("cityname", cityName);
			}
			// Coordinates are added only when the fix's city string exactly equals the city name
			// from AppContext; for example a city name "A" with a fix in "B" sends cityname but
			// neither lat nor lng.
			if ("1".equals(byLocation) && bdloc!=null && cityName != null && cityName.equals(bdloc.getCity())) {
				params.addQueryStringParameter("lat", String.valueOf(bdloc.getLatitude()));
				params.addQueryStringParameter("lng", String.valueOf(bdloc.getLongitude()));
			}
			return params;
		}
		
		/**
		 * 热门热帖列表获取的结果的解析
		 * 
		 * @param responseString
		 * @return
		 * @throws Exception
		 */
		public static TopicPackage getTopicPackageResult(String responseString) throws Exception {
			// Wraps TopicPackage.getTopicPackage in the usual two-step parse.
			JSONObject json = JsonUtils.getJSONObject(responseString);
			TopicPackage topicPackage = TopicPackage.getTopicPackage(json);
			return topicPackage;
		}
		

		
		/**
		 * 私信文件夹结果的解析
		 * @return
		 */
		public static BriefcasePackage getBriefcasePackageResult(String responseString) throws Exception {
			// BriefcasePackage reads the letter sessions from the parsed object.
			JSONObject json = JsonUtils.getJSONObject(responseString);
			BriefcasePackage bf = BriefcasePackage.getBriefcasePackage(json);
			return bf;
		}
		


		/**
		 * 获取省份Parms参数列表
		 * @return
		 */
		public static RequestParams getAreaInfoParams(String p_id) {
			// The parent id goes as p_id beside method=app, so each call fetches one level of
			// areas under that parent.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			params.addQueryStringParameter("p_id",p_id);
			return params;
		}
		/**
		 * 获取省份数据结果的解析
		 * 
		 * @param responseString
		 * @return
		 * @throws Exception
		 */
		public static AreaInfoPackage getAreaInfoPackageResult(String responseString) throws Exception {
			JSONObject json = JsonUtils.getJSONObject(responseString);
			AreaInfoPackage mPackage = AreaInfoPackage.getAreaInfoPackage(json);
			return mPackage;
		}
		
		/**
		 * 获取城市列表Parms参数列表
		 * @return
		 */
		public static RequestParams getCityListParams() {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			return params;
		}
		
		/**
		 * 获取热门城市列表Parms参数列表
		 * @return
		 */
		public static RequestParams getHotCityListParams(String p_id) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			return params;
		}
		/**
		 * 城市列表数据结果的解析
		 * 
		 * @param responseString
		 * @return
		 * @throws Exception
		 */
		public static SortCityModelPackage getSortCityModelPackageResult(String responseString) throws Exception {
			// SortCityModelPackage's factory reads the city list from the parsed object.
			JSONObject json = JsonUtils.getJSONObject(responseString);
			SortCityModelPackage mPackage = SortCityModelPackage.getSortCityModelPackage(json);
			return mPackage;
		}
		
		/**
		 * 职业信息结果的解析
		 * @return
		 */
		public static OccuInfoPackage getOccuInfoPackageResult(String responseString) throws Exception {
			// OccuInfoPackage's factory reads the occupation list from the parsed object.
			JSONObject json = JsonUtils.getJSONObject(responseString);
			OccuInfoPackage mPackage = OccuInfoPackage.getOccuInfoPackage(json);
			return mPackage;
		}
		
		/**
		 * 关注话题Parms参数列表
		 * @return
		 */
		public static RequestParams getFollowTalkParams(String talk_id, String act) {
			// The topic id goes as tid and act carries the caller's action unchanged.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			params.addQueryStringParameter("tid",talk_id);
			params.addQueryStringParameter("act",act);
			return params;
		}
		
		/**
		 * 检测升级的Parms参数列表
		 * @return
		 */
		public static RequestParams getCheckVersionUpdate(String sysOS, String localVersionCode) {
			// The platform name goes as system and the local version as version, both as the
			// caller's strings.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			params.addQueryStringParameter("system",sysOS);
			params.addQueryStringParameter("version",localVersionCode);
			return params;
		}
		

		 /**
		 * 获取私信的Parms参数列表
		 * @return
		 *
		 */
		public static RequestParams getReceiveLetterParams(String userGUID) {
			// Adds method=app together with the GUID under the chat-server key userId.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("method","app");
			params.addQueryStringParameter("userId",userGUID);
			return params;
		}
		
		 /**
		 * 发送私信的Parms参数列表
		 * @return
		 *
		 */
		public static RequestParams getSendLetterParams(String userGUID,String gender, String content) {
			// Built with the "utf-8" charset, as getRejectLetterParams also is, while the other
			// builders use the default constructor; method, GUID, the receiver's gender and the
			// text all go in the body.
			RequestParams params = new RequestParams("utf-8");
			params.addBodyParameter("method","app");
			params.addBodyParameter("userId",userGUID);
			params.addBodyParameter("gender",gender);//接收方的性別
			params.addBodyParameter("content",content);
			return params;
		}
		
		 /**
		 * 拆除私信的Parms参数列表
		 * @return
		 *
		 */
		public static RequestParams getRejectLetterParams(String receptionId, String isSender) {
			// No method flag is sent; receptionId and the isSender flag go in the body as given
			// strings.
			RequestParams params = new RequestParams("utf-8");
			params.addBodyParameter("receptionId",receptionId);
			params.addBodyParameter("isSender",isSender);			
			return params;
		}
		
		
		
		 /**
		 * 获取信封箱的Parms参数列表
		 * @return
		 *
		 */
		public static RequestParams getBriefcaseParams(String userGUID, String lastTime, String isNew) {
			// lastTime is sent as time and isNew as isNew, both as the caller's strings, with no
			// method flag.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userId",userGUID);
			params.addQueryStringParameter("time",lastTime);
			params.addQueryStringParameter("isNew",isNew);
			return params;
		}
		/**
		 * 获取聊天内容的Parms参数列表
		 * @return
		 *
		 */
		public static RequestParams getLetterTalkParams(String BriefcaseId, String lastTime, String isNew) {
			// Same shape as getBriefcaseParams but keyed by receptionId, which carries the
			// briefcase id.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("receptionId",BriefcaseId);
			params.addQueryStringParameter("time",lastTime);
			params.addQueryStringParameter("isNew",isNew);
			return params;
		}

		/**
		 * 回复私信的Parms参数列表
		 * @return
		 *
		 */
		public static RequestParams getReplyLetterParams(String con, String receptionId, String senderId, String receiverId) {
			// The text goes as msg, not content as in getSendLetterParams; the sender is userId
			// and the receiver is receiverId.
			RequestParams params = new RequestParams();
			params.addBodyParameter("msg",con);
			params.addBodyParameter("userId",senderId);
			params.addBodyParameter("receiverId",receiverId);
			params.addBodyParameter("receptionId",receptionId);
			return params;
		}
		
		
		/**
		 * 系统建议
		 */
		public static RequestParams getAdviceParams(String userId,String Content,String systemType,String systemVersion,String appVersion){
			// All five feedback fields go in the body, with no method flag and no null checks.
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id",userId);
			params.addBodyParameter("con",Content);
			params.addBodyParameter("system_type",systemType);
			params.addBodyParameter("system_version",systemVersion);
			params.addBodyParameter("app_version",appVersion);
			return params;
		}
		
		
		public static RequestParams getSendPreRegParams(String realNameCon,String mobileCon,String positioCon,String nuitNameCon,String occupationCon){
			// The fixed value register is sent under the key methods, not method, and no
			// method=app is added.
			RequestParams params = new RequestParams();
			params.addBodyParameter("real_name",realNameCon);
			params.addBodyParameter("mobile",mobileCon);
			params.addBodyParameter("occupation",occupationCon);
			params.addBodyParameter("methods","register");
			params.addBodyParameter("nuit_name",nuitNameCon);
			params.addBodyParameter("position",positioCon);
			return params;
		}
		
		public static RequestParams getSendModifyPassParams(String oldPassCon,String newPassCon,String preNewPassCon){
			// The old password and the new one twice go in the body; this builder does not compare
			// the two new values.
			RequestParams params = new RequestParams();
			params.addBodyParameter("old_pass",oldPassCon);
			params.addBodyParameter("new_pass",newPassCon);
			params.addBodyParameter("new_pass2",preNewPassCon);
			return params;
		}
		public static RequestParams getNearbyUserParams(String guid,double lat,double lng,String distance,int pageIndex,
				                                        int pageSize,String gender,String occName){
			// Coordinates are doubles and the paging values ints, all converted with
			// String.valueOf, so pageIndex 1 and pageSize 20 become "1" and "20"; the occName
			// argument is sent under the key occupationIds.
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId",guid);
			params.addBodyParameter("lat",String.valueOf(lat));
			params.addBodyParameter("lng",String.valueOf(lng));
			params.addBodyParameter("distance", distance);
			params.addBodyParameter("pageIndex",String.valueOf(pageIndex));
			params.addBodyParameter("pageSize",String.valueOf(pageSize));
			params.addBodyParameter("gender", gender);
			params.addBodyParameter("occupationIds",occName);
			return params;
		}
		
		public static RequestParams getTalkDyParams(long time){
			// The long time is sent as decimal text with no unit conversion, so the caller's value
			// goes out unchanged.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("time", String.valueOf(time));
			return params;
		}
		
		public static RequestParams getFriendDyParams(long time){
			// Builds the same request as getTalkDyParams, with time as the only key.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("time", String.valueOf(time));
			return params;
		}
		public static RequestParams getAddFriendParams(String userId,String requestCon){
			RequestParams params = new RequestParams();
			// The target user goes as user_id and the request text as con, both in the query
			// string.
			params.addQueryStringParameter("user_id", userId);
			params.addQueryStringParameter("con", requestCon);
			return params;
		}
		public static RequestParams getAgreeFriendParams(String userId){
			// This and the next two builders send only user_id, with no method flag.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("user_id", userId);
			return params;
		}
		public static RequestParams getFriendRelationParams(String userId){
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("user_id", userId);
			return params;
		}
		public static RequestParams getDelFriendParams(String userId){
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("user_id", userId);
			return params;
		}
		
		public static RequestParams getBaseMessageParams(String gUid, int size,long time,String isNew,String type){
			// size and time become decimal text while isNew and type go as given; size 20 and time
			// 0, for example, give size=20 and time=0.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userId", gUid);
			params.addQueryStringParameter("size", String.valueOf(size));
			params.addQueryStringParameter("time", String.valueOf(time));
			params.addQueryStringParameter("isNew", isNew);
			params.addQueryStringParameter("type",type);
			return params;
		}
		/**
		 * 基本信息获取的结果的解析
		 * 
		 * @param responseString
		 * @return
		 * @throws Exception
		 */
		public static BaseMessagePackage getBaseMessagePackageResult(String responseString) throws Exception {
			// BaseMessagePackage's factory reads the message list from the parsed object.
			JSONObject json = JsonUtils.getJSONObject(responseString);
			BaseMessagePackage mPackage = BaseMessagePackage.getBaseMessagePackage(json);
			return mPackage;
		}
		
		public static TalkDyPackage getTalkDyPackageResult(String responseString) throws Exception {
			// TalkDyPackage's factory reads the dynamics list, completing the same two-step
			// pattern as the other parsers.
			JSONObject json = JsonUtils.getJSONObject(responseString);
			TalkDyPackage mPackage = TalkDyPackage.getTalkDyPackage(json);
			return mPackage;
		}
}
