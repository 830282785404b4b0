/*
 * Reads and writes data kept on the device through the DAOs of the DbManager session: cached topic
 * lists, the single recommendation row, blocked users, friend invites, friends, chat users and
 * groups, unread counts, recent mentions, photos and generic cache rows. Most writes use
 * insertOrReplace on the entity key, so saving an existing key overwrites that row. Methods
 * without a Context use the AppContext instance. A few writes go through an async session and
 * return before the data is stored, so a read right after them may still see old rows.
 */
package com.solbedor.xgs.domain.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.data.bean.NewTopic;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.data.db.DbManager;
import com.solbedor.xgs.data.db.dao.AtUserDao;
import com.solbedor.xgs.data.db.dao.CacheEntityDao;
import com.solbedor.xgs.data.db.dao.DaoMaster;
import com.solbedor.xgs.data.db.dao.FriendDao;
import com.solbedor.xgs.data.db.dao.FriendInviteEntityDao;
import com.solbedor.xgs.data.db.dao.MyPhotoDao;
import com.solbedor.xgs.data.db.dao.RecommendEntityDao;
import com.solbedor.xgs.data.db.dao.TopicEntityDao;
import com.solbedor.xgs.data.db.entity.AtUser;
import com.solbedor.xgs.data.db.entity.BlackUserEntity;
import com.solbedor.xgs.data.db.entity.CacheEntity;
import com.solbedor.xgs.data.db.entity.ChatGroup;
import com.solbedor.xgs.data.db.entity.ChatUser;
import com.solbedor.xgs.data.db.entity.Friend;
import com.solbedor.xgs.data.db.entity.FriendInviteEntity;
import com.solbedor.xgs.data.db.entity.HXInvite;
import com.solbedor.xgs.data.db.entity.MyChatGroup;
import com.solbedor.xgs.data.db.entity.MyPhoto;
import com.solbedor.xgs.data.db.entity.PiPeiData;
import com.solbedor.xgs.data.db.entity.RecommendEntity;
import com.solbedor.xgs.data.db.entity.SendTopicEntity;
import com.solbedor.xgs.data.db.entity.TopicEntity;
import com.solbedor.xgs.data.db.entity.UnReadMessage;
import com.solbedor.xgs.presentation.base.AppContext;

import de.greenrobot.dao.async.AsyncSession;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * App里的一些数据量不大,全部保存在用户本地的相关操作
 */
public class LocalDataStore {
    /**
     * Loads the row keyed by type and parses its JSON into NewTopic objects; returns null when no
     * row exists for that type.
     */
    public static List<NewTopic> getTopics(Context context, Long type) {
        List<NewTopic> topics;
        TopicEntity topicEntity = DbManager.getSession(context).getTopicEntityDao().load(type);
        topics = topicEntity != null ? JSON.parseArray(topicEntity.getData(), NewTopic.class) : null;
        return topics;
    }

    /**
     * Replaces the row for type with the raw JSON and stamps the current time as refresh time;
     * getTopics reads it back.
     */
    public static void saveTopic(Context context, Long type, String json) {
        TopicEntityDao topicEntityDao = DbManager.getSession(context).getTopicEntityDao();
        TopicEntity entity = new TopicEntity();
        entity.setData(json);
        entity.setType(type);
        entity.setRefreshTime(System.currentTimeMillis());
        topicEntityDao.insertOrReplace(entity);
    }

    /**
     * Same pattern as saveTopic for the generic cache table; getCache reads it back with the same
     * key.
     */
    public static void saveCache(Long key, String data) {
        CacheEntityDao dao = DbManager.getSession(AppContext.getInstance()).getCacheEntityDao();
        CacheEntity entity = new CacheEntity();
        entity.setData(data);
        entity.setType(key);
        entity.setRefreshTime(System.currentTimeMillis());
        dao.insertOrReplace(entity);
    }

    /**
     * Only the row with id RecommendEntity.ID_V2 is used; returns null if it was never saved.
     */
    public static RecommendEntity getRecommend(Context context) {
        RecommendEntity entity = DbManager.getSession(context).getRecommendEntityDao().load(RecommendEntity.ID_V2);
        new DaoMaster(DbManager.getWritableDatabase(context));
        return entity;
    }

    public static void saveRecommend(Context context, String data, String info) {
        // The async session queues the write, so this returns before it is stored and an immediate
        // getRecommend may still return the old row.
        AsyncSession session = DbManager.getSession(context).startAsyncSession();
        RecommendEntity entity = new RecommendEntity();
        entity.setTime(System.currentTimeMillis());
        entity.setId(RecommendEntity.ID_V2);
        entity.setData(data);
        // Each save resets the index to 0, overwriting any value set through setRecommendIndex.
        entity.setIndex(0);
        entity.setInfo(info);
        session.insertOrReplace(entity);
    }

    /**
     * Does nothing while no recommendation row exists, so saveRecommend must have stored one
     * first.
     */
    public static void setRecommendIndex(Context context, int index) {
        RecommendEntityDao dao = DbManager.getSession(context).getRecommendEntityDao();
        RecommendEntity entity = dao.load(RecommendEntity.ID_V2);
        if (null != entity) {
            entity.setIndex(index);
            dao.update(entity);
        }
    }

    /**
     * Like setRecommendIndex, ignored until the row exists.
     */
    public static void setRecommendInfo(Context context, String info) {
        RecommendEntityDao dao = DbManager.getSession(context).getRecommendEntityDao();
        RecommendEntity entity = dao.load(RecommendEntity.ID_V2);
        if (null != entity) {
            entity.setInfo(info);
            dao.update(entity);
        }
    }

    public static List<BlackUserEntity> getBlackUsers(Context context) {
        return DbManager.getSession(context).getBlackUserEntityDao().loadAll();
    }

    /**
     * Returns null when the user is not in the blocked table.
     */
    public static BlackUserEntity getBlackUser(Context context, String friendId) {
        return DbManager.getSession(context).getBlackUserEntityDao().load(friendId);
    }

    public static void clearBlackUsers(Context context) {
        DbManager.getSession(context).getBlackUserEntityDao().deleteAll();
    }

    /**
     * A null or empty list leaves the table untouched; otherwise all rows are written in one
     * transaction.
     */
    public static void saveBlackUsers(Context context, List<BlackUserEntity> blackUsers) {
        if (blackUsers != null && !blackUsers.isEmpty()) {
            DbManager.getSession(context).getBlackUserEntityDao().insertOrReplaceInTx(blackUsers);
        }
    }

    public static void saveBlackUser(Context context, BlackUserEntity blackUser) {
        DbManager.getSession(context).getBlackUserEntityDao().insertOrReplace(blackUser);
    }

    public static void deleteBlackUser(Context context, String userId) {
        DbManager.getSession(context).getBlackUserEntityDao().deleteByKey(userId);
    }

    /**
     * Deletes both the invite and the HXInvite marker stored under the same user id.
     */
    public static void removeFriendInvite(Context context, String user_id) {
        DbManager.getSession(context).getFriendInviteEntityDao().deleteByKey(user_id);
        removeHxInvite(context, user_id);
    }

    public static void removeHxInvite(Context context, String user_id) {
        DbManager.getSession(context).getHXInviteDao().deleteByKey(user_id);
    }

    /**
     * Deletes only invite rows; HXInvite markers stay, so hasHxInvite can still return true for
     * those users.
     */
    public static void clearFriendInvites(Context context) {
        DbManager.getSession(context).getFriendInviteEntityDao().deleteAll();
    }

    public static boolean hasHxInvite(Context context, String user_id) {
        return DbManager.getSession(context).getHXInviteDao().load(user_id) != null;
    }

    public static void saveHxInvite(Context context, HXInvite invite) {
        DbManager.getSession(context).getHXInviteDao().insertOrReplace(invite);
    }

    /**
     * Each saved invite also gets an HXInvite marker keyed by user_id, which hasHxInvite checks.
     * The markers are written one by one, outside the invite transaction.
     */
    public static void saveFriendInvites(Context context, List<FriendInviteEntity> invites) {
        if (invites != null && !invites.isEmpty()) {
            FriendInviteEntityDao dao = DbManager.getSession(context).getFriendInviteEntityDao();
            dao.insertOrReplaceInTx(invites);
            for (FriendInviteEntity invite : invites) {
                saveHxInvite(context, new HXInvite(invite.getUser_id()));
            }
        }
    }

    /**
     * Ordered newest first by the Time column.
     */
    public static List<FriendInviteEntity> getFriendInvites(Context context) {
        QueryBuilder<FriendInviteEntity> builder = DbManager.getSession(context).getFriendInviteEntityDao().queryBuilder();
        builder.orderDesc(FriendInviteEntityDao.Properties.Time);
        return builder.list();
    }

    public static SendTopicEntity getSendTopic(Context context, String id) {
        return DbManager.getSession(context).getSendTopicEntityDao().load(id);
    }

    public static void deleteSendTopic(Context context, String id) {
        DbManager.getSession(context).getSendTopicEntityDao().deleteByKey(id);
    }

    public static void saveSendTopic(Context context, SendTopicEntity sendTopic) {
        DbManager.getSession(context).getSendTopicEntityDao().insertOrReplace(sendTopic);
    }

    /**
     * Runs two queries: friends whose sort letter is not "#", sorted ascending, and then the "#"
     * group, appended unsorted. For example, letters B, #, A come back as A, B, #.
     */
    public static List<Friend> getFriends(Context context) {
        List<Friend> friends;
        FriendDao dao = DbManager.getSession(context).getFriendDao();
        QueryBuilder<Friend> builder = dao.queryBuilder();
        friends = builder.where(FriendDao.Properties.SortLetter.notEq("#")).orderAsc(FriendDao.Properties.SortLetter).list();
        QueryBuilder<Friend> builder2 = dao.queryBuilder();
        List<Friend> l = builder2.where(FriendDao.Properties.SortLetter.eq("#")).list();

        // friends under "#" go after the sorted ones
        if (friends != null) {
            if (l != null) {
                friends.addAll(l);
            }
        } else {
            // If the first query gives null, the "#" list is returned as is, even if it is null
            // too.
            friends = l;
        }
        return friends;
    }

    /**
     * A null or empty list does nothing, and a null context falls back to AppContext. The rows are
     * written in one transaction on the async session, and this returns before they are stored.
     */
    public static void saveFriends(Context context, List<Friend> friends) {
        if (friends != null && !friends.isEmpty()) {
            if (context == null) {
                context = AppContext.getInstance();
            }
            DbManager.getSession(context)
                    .startAsyncSession()
                    .insertOrReplaceInTx(Friend.class, friends);
        }
    }

    public static void clearFriends(Context context) {
        DbManager.getSession(context).getFriendDao().deleteAll();
    }

    /**
     * A null friend is ignored; a null context falls back to AppContext.
     */
    public static void saveFriend(Context context, Friend friend) {
        if (friend != null) {
            if (context == null) {
                context = AppContext.getInstance();
            }
            DbManager.getSession(context).getFriendDao().insertOrReplace(friend);
        }
    }

    public static void deleteFriend(Context context, String id) {
        DbManager.getSession(context).getFriendDao().deleteByKey(id);
    }

    public static Friend getFriend(Context context, String id) {
        return DbManager.getSession(context).getFriendDao().load(id);
    }

    /**
     * Same lookup as getFriend, always through the AppContext instance.
     */
    public static Friend findFriend(String userId) {
        return DbManager.getSession(AppContext.getInstance()).getFriendDao().load(userId);
    }

    /**
     * Unlike the other list savers, this has no null or empty check before the transaction.
     */
    public static void saveChatUsers(List<ChatUser> users) {
        DbManager.getSession(AppContext.getInstance()).getChatUserDao().insertOrReplaceInTx(users);
    }

    public static ChatUser getChatUser(String userId) {
        return DbManager.getSession(AppContext.getInstance()).getChatUserDao().load(userId);
    }

    public static void saveChatUser(ChatUser user) {
        DbManager.getSession(AppContext.getInstance()).getChatUserDao().insertOrReplace(user);
    }

    public static void saveUnReadMessage(UnReadMessage message) {
        DbManager.getSession(AppContext.getInstance()).getUnReadMessageDao().insertOrReplace(message);
    }

    public static UnReadMessage getUnReadMessage(Long roomId) {
        return DbManager.getSession(AppContext.getInstance()).getUnReadMessageDao().load(roomId);
    }

    /**
     * Stores the room's unread record back with a count of 0; a room with no record is left
     * unchanged.
     */
    public static void clearUnReadCount(Long roomId) {
        UnReadMessage message = DbManager.getSession(AppContext.getInstance()).getUnReadMessageDao().load(roomId);
        if (null != message) {
            message.setNoReadNum(0);
            saveUnReadMessage(message);
        }
    }

    public static void saveAtUser(AtUser atUser) {
        DbManager.getSession(AppContext.getInstance()).getAtUserDao().insertOrReplace(atUser);
    }

    /**
     * At most five mentioned users, newest first by Time.
     */
    public static List<AtUser> getRecentAtUsers() {
        return DbManager.getSession(AppContext.getInstance()).getAtUserDao().queryBuilder().orderDesc(AtUserDao.Properties.Time).limit(5).list();
    }

    public static void savePiPeiData(PiPeiData data) {
        DbManager.getSession(AppContext.getInstance()).getPiPeiDataDao().insertOrReplace(data);
    }

    public static PiPeiData getPiPeiData(String topic) {
        return DbManager.getSession(AppContext.getInstance()).getPiPeiDataDao().load(topic);
    }

    public static CacheEntity getCache(Long type) {
        return DbManager.getSession(AppContext.getInstance()).getCacheEntityDao().load(type);
    }

    /**
     * Maps stored MyPhoto rows to Photo objects, turning the id into a string and copying both
     * image paths. Returns null, not an empty list, when there are no rows.
     */
    public static List<Photo> getMyPhotos() {
        List<MyPhoto> photos = DbManager.getSession(AppContext.getInstance()).getMyPhotoDao().loadAll();
        List<Photo> list = null;
        if (photos != null && !photos.isEmpty()) {
            list = new ArrayList<>();
            for (MyPhoto mp : photos) {
                Photo photo = new Photo();
                photo.id = String.valueOf(mp.getId());
                photo.thumbPath = mp.getSmall_image_path();
                photo.serverPath = mp.getImage_path();
                list.add(photo);
            }
        }
        return list;
    }

    public static void saveMyPhotos(String json) {
        // Parsing runs before deleteAll, so JSON that fails to parse throws before any row is
        // removed.
        List<MyPhoto> photos = JSON.parseArray(json, MyPhoto.class);
        MyPhotoDao dao = DbManager.getSession(AppContext.getInstance()).getMyPhotoDao();
        dao.deleteAll();
        // JSON that parses to null or an empty list leaves the table empty after the deleteAll
        // above.
        if (photos != null && !photos.isEmpty()) {
            dao.insertInTx(photos);
        }
    }

    public static void deleteMyPhoto(String id) {
        DbManager.getSession(AppContext.getInstance()).getMyPhotoDao().deleteByKey(id);
    }

    /**
     * Reverse of the mapping in getMyPhotos; a photo with the same id is overwritten.
     */
    public static void saveMyPhoto(Photo photo) {
        MyPhotoDao dao = DbManager.getSession(AppContext.getInstance()).getMyPhotoDao();
        MyPhoto mp = new MyPhoto();
        mp.setId(photo.id);
        mp.setSmall_image_path(photo.thumbPath);
        mp.setImage_path(photo.serverPath);
        dao.insertOrReplace(mp);
    }

    public static ChatGroup getChatGroup(String id) {
        return DbManager.getSession(AppContext.getInstance()).getChatGroupDao().load(id);
    }

    public static MyChatGroup getMyChatGroup(String id) {
        return DbManager.getSession(AppContext.getInstance()).getMyChatGroupDao().load(id);
    }

    public static void deleteMyChatGroup(String id) {
        DbManager.getSession(AppContext.getInstance()).getMyChatGroupDao().deleteByKey(id);
    }

    public static void saveMyChatGroup(MyChatGroup myChatGroup) {
        DbManager.getSession(AppContext.getInstance()).getMyChatGroupDao().insertOrReplace(myChatGroup);
    }

    /**
     * A null or empty list does nothing; otherwise all groups are written in one transaction.
     */
    public static void saveChatGroups(List<ChatGroup> list) {
        if (list != null && list.size() > 0) {
            DbManager.getSession(AppContext.getInstance()).getChatGroupDao().insertOrReplaceInTx(list);
        }
    }
}
