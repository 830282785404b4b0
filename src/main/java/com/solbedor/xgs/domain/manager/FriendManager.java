/*
 * Wraps the friend and blacklist server calls and keeps the local friend store in step with them.
 * Each action sends a request. On success it updates LocalDataStore (friends, pending invites,
 * blacklist), logs the change with AppStats and passes the response to the caller's
 * SimpleCallback. Deleting or blacklisting also relaunches the main screen so it shows the changed
 * list. Friend lists from the server are parsed with fastjson, tagged with a section letter taken
 * from the show name, and sorted so they can be grouped alphabetically before they are stored.
 */
package com.solbedor.xgs.domain.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.db.entity.BlackUserEntity;
import com.solbedor.xgs.data.db.entity.Friend;
import com.solbedor.xgs.data.db.entity.User;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;
import com.solbedor.xgs.util.PinyinInitial;
import com.solbedor.xgs.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendManager {

    /**
     * Hears how fetchFriendList(listener) goes: it starts, then either the friends arrive (they
     * are also stored locally) or the fetch fails.
     */
    public interface OnFetchFriendListener {
        void onFetchFriendStart();

        void onFetchFriendSuccess(ArrayList<User> friends);

        void onFetchFriendFail();
    }

	/**
	 * On success the friend record and any pending invite are removed locally and the main screen
	 * is restarted, but callback is not told; callback only ever receives onFailure.
	 */
	public static void deleteFriend(final Context activity, final String friend_id, final SimpleCallback callback) {
		ServerApi.postDeleteFriend(friend_id, new SimpleCallback() {

			@Override
			public void onSuccess(HttpEntity dp) {
                ToastUtil.showToast(activity, "删除成功");
                LocalDataStore.deleteFriend(activity, friend_id);
                LocalDataStore.removeFriendInvite(activity, friend_id);
                AppStats.onFriendDeleted(friend_id);
                restartMainActivity(activity);
			}

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
                callback.onFailure();
            }

            @Override
            public void onFinish() {

            }
        });
    }
	
	/**
	 * The stats event fires only when ret is 1, but the caller always gets onSuccess with the raw
	 * entity so it can check ret itself. A transport failure only shows a toast;
	 * callback.onFailure is not called.
	 */
	public static void requestFriend(final Context activity, final String friend_id, final String say_hi, final SimpleCallback callback) {
        ServerApi.postFriendRequest(friend_id, say_hi, new SimpleCallback() {
            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onSuccess(HttpEntity dp) {
                if (dp.ret == 1) {
                    AppStats.onFriendRequested(friend_id, say_hi);
                }
                callback.onSuccess(dp);
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }
        });
    }

    /**
     * Sends a request with no callback; the greeting is a fixed prefix plus the current nickname.
     * With nobody logged in, getNickname returns an empty string, so only the prefix is sent.
     */
    public static void sendGreeting(final String friend_id) {
        ServerApi.postFriendRequest(friend_id, "你好,我是" + LoginManager.getNickname(), new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity response) {
                if (response.ret == 1) {
                    AppStats.onFriendRequested(friend_id, "你好,我是" + LoginManager.getNickname());
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
	
    /**
     * Accepts the friend request of friend_id; same as queryFriendState.
     */
    public static void sendGreeting(final String friend_id, final SimpleCallback callback) {
        queryFriendState(friend_id, callback);
    }

	/**
	 * Withdraws a pending request. On success the local invite for friend_id is cleared before the
	 * caller hears of it. On failure a toast is shown and onFailure is forwarded.
	 */
	public static void removeFriend(final Context activity, final String friend_id, final SimpleCallback callback) {
        ServerApi.postRemoveFriendRequest(friend_id, new SimpleCallback() {
            @Override
            public void onFinish() {
                callback.onFinish();

            }

            @Override
            public void onSuccess(HttpEntity dp) {
                LocalDataStore.removeFriendInvite(activity, friend_id);
                AppStats.onFriendRequestRemoved(friend_id);
                callback.onSuccess(dp);
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
                callback.onFailure();
            }

        });
    }
	
	/**
	 * A ret of 1 only adds a stats event; the entity always reaches callback.onSuccess. A failed
	 * call shows the default toast and is not forwarded.
	 */
	public static void queryFriendState(final String friend_id, final SimpleCallback callback) {
		ServerApi.postFriendStateQuery(friend_id, new SimpleCallback() {

			@Override
			public void onFinish() {
				callback.onFinish();
			}

			@Override
			public void onSuccess(HttpEntity dp) {
                if (dp.ret == 1) {
                    AppStats.onFriendStateQueried(friend_id);
                }
				callback.onSuccess(dp);
			}

			@Override
			public void onFailure() {
                ToastUtil.showDefaultFailToast();
            }
		});
	}
	
	/**
	 * The local black-user row is deleted only after the server confirms, so a failed call leaves
	 * the local blacklist unchanged. onFinish is not forwarded to callback.
	 */
	public static void removeFromBlacklist(final Context context, final String userId, final SimpleCallback callback) {
		OkHttpUtil.enqueueWithListener(OkHttpUtil.newRequestBuilder(OkHttpUtil
				.buildUrl("http://app.social.example/api.php/Friend/remove_blacklist", "user_id", userId)).build(), new SimpleCallback() {

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(HttpEntity dp) {
				LocalDataStore.deleteBlackUser(context, userId);
				AppStats.onUserUnblacklisted(userId);
				callback.onSuccess(dp);
			}

			@Override
			public void onFailure() {
				callback.onFailure();
			}

		});

	}
	
	/**
	 * Blacklisting also ends the friendship locally. After the server accepts, the entity is saved
	 * as blacklisted and the pending invite and friend record are removed. Only then are the
	 * caller notified and the main screen restarted.
	 */
	public static void addToBlacklist(final Context context, final BlackUserEntity entity, final SimpleCallback callback) {
		String url = OkHttpUtil.buildUrl("http://app.social.example/api.php/Friend/add_blacklist", "user_id", entity.getUser_id());
		OkHttpUtil.enqueueWithListener(OkHttpUtil.newRequestBuilder(url).build(), new SimpleCallback() {

			@Override
			public void onFinish() {
				
			}

			@Override
			public void onSuccess(HttpEntity response) {
				LocalDataStore.saveBlackUser(context, entity);
				LocalDataStore.removeFriendInvite(context, entity.getUser_id());
				AppStats.onUserBlacklisted(entity.getUser_id());
				LocalDataStore.deleteFriend(context, entity.getUser_id());
				callback.onSuccess(response);
				restartMainActivity(context);
			}

			@Override
			public void onFailure() {
				callback.onFailure();
			}
		});
	}
	
	/**
	 * Brings MainFragmentActivity to the front and clears the activities above it. NEW_TASK is
	 * needed because context may not be an Activity. When it is an Activity, the transition
	 * animation is suppressed and that Activity is finished, so the switch looks instant.
	 */
	public static void restartMainActivity(Context context) {
		Intent intent = new Intent(context, MainFragmentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(0, 0);
			((Activity) context).finish();
		}
	}

    /**
     * Raw GET; the callback receives the entity with no parsing and nothing stored locally.
     */
    public static void fetchFriendList(SimpleCallback callback) {
		String url = "http://app.social.example/api_v2.php/Rest/Friend/getFriendList";
		OkHttpUtil.getAsync(url, callback);
	}

    /**
     * Fetches the friend list, stores it locally and reports it to listener.
     */
    public static void fetchFriendList(final OnFetchFriendListener listener) {
        // The response data is parsed twice: once as Friend to replace the local store through
        // loadFriendList, and once as User for the listener. A store error, which loadFriendList
        // swallows, therefore does not stop the listener from getting users.
        fetchFriendList(new SimpleCallback() {
            @Override
            public void onStart() {
                listener.onFetchFriendStart();
            }

            @Override
            public void onSuccess(HttpEntity response) {
                if (response.ret == 1) {
                    loadFriendList(AppContext.getInstance(), response);
                    ArrayList<User> friends = new ArrayList<>();
                    try {
                        List<User> users = JSON.parseArray(response.data, User.class);
                        if (users != null) {
                            friends.addAll(users);
                        }
                    } catch (RuntimeException e) {
                        listener.onFetchFriendFail();
                        return;
                    }
                    listener.onFetchFriendSuccess(friends);
                } else {
                    listener.onFetchFriendFail();
                }
            }

            @Override
            public void onFailure() {
                listener.onFetchFriendFail();
            }
        });
    }

    /**
     * Replaces the whole local friend table. The data is parsed and sorted before clearFriends
     * runs, so a parse exception leaves the old rows in place. Any exception returns null rather
     * than an empty list.
     */
    public static List<Friend> loadFriendList(Context context, HttpEntity response) {
        List<Friend> friendArrayList;
        try {
            friendArrayList = sortFriends(JSON.parseArray(response.data, Friend.class));
            LocalDataStore.clearFriends(context);
            LocalDataStore.saveFriends(context, friendArrayList);
        } catch (Exception e) {
            friendArrayList = null;
        }
        return friendArrayList;
	}
	
	/**
	 * Sets each friend's sort letter from PinyinInitial.getSectionLetter of the show name, then
	 * sorts the given list in place and returns that same list. A null or empty input returns a
	 * new empty list instead.
	 */
	public static List<Friend> sortFriends(List<Friend> list) {
		List<Friend> filledData = new ArrayList<Friend>();
		if (list != null && !list.isEmpty()) {
			filledData = list;
			for (Friend dp : filledData) {
				String pinyin = dp.getShow_name();
				String sortString = PinyinInitial.getSectionLetter(pinyin);
				dp.setSortLetter(sortString);
			}

			// 根据a-z进行排序源数据
			try {
				// Letters are compared case-insensitively, with '#' placed after every letter. For
				// example, letters "#", "b", "A" sort to A, b, #. A friend with a null letter
				// compares as greater. Any exception from the sort is swallowed and the list is
				// returned as it stands.
				Collections.sort(filledData, new Comparator() {
					public int compare(Object o1, Object o2) {
						Friend p1 = (Friend) o1;
						Friend p2 = (Friend) o2;
						if (p1.getSortLetter() == null || p2.getSortLetter() == null) {
							return 1;
						}
						String sort1 = p1.getSortLetter().toLowerCase();
						String sort2 = p2.getSortLetter().toLowerCase();

						if (sort1.equals(sort2)) {
							return 0;
						}
						if ("#".equals(sort1)) {
							return 1;
						} else if ("#".equals(sort2)) {
							return -1;
						} else {
							return sort1.compareTo(sort2);
						}
					}
				});
			} catch (Exception e) {

			}
		} else {
			filledData = new ArrayList<>();
		}
		return filledData;
	}
	
	public static void queryFriendInfo(String friend_id, SimpleCallback callback) {
		ServerApi.getFriendInfo(friend_id, callback);
	}

    /**
     * 获取用户信息并保存到本地
     */
    public static synchronized void fetchUsersInfo(List<String> userIds) {

        if (userIds != null && userIds.size() > 0) {
            List<String> ids = new ArrayList<>();
            for (String userId : userIds) {
                if (LocalDataStore.findFriend(userId) == null) {
                }
                ids.add(userId);
            }
            if (!ids.isEmpty()) {
                // ids is non-empty here, so deleteCharAt always has a trailing comma to drop. For
                // example, ["7", "9"] becomes "7,9".
                StringBuilder sb = new StringBuilder();
                for (String id : ids) {
                    sb.append(id).append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                Map<String, String> params = new HashMap<>();
                params.put("ids", sb.toString());
                OkHttpUtil.postAsync("http://app.social.example/api_v2.php/Rest/Friend/get_users_info", params, new SimpleCallback() {
                    @Override
                    public void onSuccess(HttpEntity response) {
                        if (response.ret == 1) {
                            // Returned users get sort letters the same way sortFriends assigns
                            // them. They are then added to the local store without clearing it or
                            // sorting them, with null as the context.
                            List<Friend> jsons = JSON.parseArray(response.data, Friend.class);
                            for (Friend dp : jsons) {
                                String pinyin = dp.getShow_name();
                                dp.setSortLetter(PinyinInitial.getSectionLetter(pinyin));
                            }
                            LocalDataStore.saveFriends(null, jsons);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        }
    }
}
