/*
 * Builds one instance of every DAO from the master's column metadata and keeps them for the
 * session's life, each with its own identity scope of the chosen type. The constructor first
 * clones each DaoConfig and sets up its scope, then creates the DAO on that copy, then registers
 * it under its entity class so AbstractDaoSession's generic methods taking an entity can find the
 * right DAO. The getters hand out these same instances, and clear() empties all the scopes at
 * once. Separate sessions share the database but not cached objects, so an entity loaded in one is
 * a different object in another.
 */
package com.solbedor.xgs.data.db.dao;

import android.database.sqlite.SQLiteDatabase;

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

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per table of the schema; see DaoMaster.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds this session's identity scope, which
     * clear() reaches through them.
     */
    private final DaoConfig atUserDaoConfig;
    private final DaoConfig blackUserEntityDaoConfig;
    private final DaoConfig cacheEntityDaoConfig;
    private final DaoConfig chatGroupDaoConfig;
    private final DaoConfig chatUserDaoConfig;
    private final DaoConfig friendDaoConfig;
    private final DaoConfig friendInviteEntityDaoConfig;
    private final DaoConfig hXInviteDaoConfig;
    private final DaoConfig myChatGroupDaoConfig;
    private final DaoConfig myPhotoDaoConfig;
    private final DaoConfig piPeiDataDaoConfig;
    private final DaoConfig recommendEntityDaoConfig;
    private final DaoConfig sendTopicEntityDaoConfig;
    private final DaoConfig topicEntityDaoConfig;
    private final DaoConfig unReadMessageDaoConfig;

    /**
     * Created once in the constructor and returned by the getters, so every caller of one session
     * shares the same DAO and its cache.
     */
    private final AtUserDao atUserDao;
    private final BlackUserEntityDao blackUserEntityDao;
    private final CacheEntityDao cacheEntityDao;
    private final ChatGroupDao chatGroupDao;
    private final ChatUserDao chatUserDao;
    private final FriendDao friendDao;
    private final FriendInviteEntityDao friendInviteEntityDao;
    private final HXInviteDao hXInviteDao;
    private final MyChatGroupDao myChatGroupDao;
    private final MyPhotoDao myPhotoDao;
    private final PiPeiDataDao piPeiDataDao;
    private final RecommendEntityDao recommendEntityDao;
    private final SendTopicEntityDao sendTopicEntityDao;
    private final TopicEntityDao topicEntityDao;
    private final UnReadMessageDao unReadMessageDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below, as DaoMaster's constructor
     * fills it; a missing one makes get return null and the clone call throw.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched, so scopes from different sessions never
        // mix; initIdentityScope then creates this copy's cache for the given type, and it runs
        // before the DAO is built because the DAO picks up the config's scope when constructed.
        atUserDaoConfig = daoConfigMap.get(AtUserDao.class).clone();
        atUserDaoConfig.initIdentityScope(type);

        blackUserEntityDaoConfig = daoConfigMap.get(BlackUserEntityDao.class).clone();
        blackUserEntityDaoConfig.initIdentityScope(type);

        cacheEntityDaoConfig = daoConfigMap.get(CacheEntityDao.class).clone();
        cacheEntityDaoConfig.initIdentityScope(type);

        chatGroupDaoConfig = daoConfigMap.get(ChatGroupDao.class).clone();
        chatGroupDaoConfig.initIdentityScope(type);

        chatUserDaoConfig = daoConfigMap.get(ChatUserDao.class).clone();
        chatUserDaoConfig.initIdentityScope(type);

        friendDaoConfig = daoConfigMap.get(FriendDao.class).clone();
        friendDaoConfig.initIdentityScope(type);

        friendInviteEntityDaoConfig = daoConfigMap.get(FriendInviteEntityDao.class).clone();
        friendInviteEntityDaoConfig.initIdentityScope(type);

        hXInviteDaoConfig = daoConfigMap.get(HXInviteDao.class).clone();
        hXInviteDaoConfig.initIdentityScope(type);

        myChatGroupDaoConfig = daoConfigMap.get(MyChatGroupDao.class).clone();
        myChatGroupDaoConfig.initIdentityScope(type);

        myPhotoDaoConfig = daoConfigMap.get(MyPhotoDao.class).clone();
        myPhotoDaoConfig.initIdentityScope(type);

        piPeiDataDaoConfig = daoConfigMap.get(PiPeiDataDao.class).clone();
        piPeiDataDaoConfig.initIdentityScope(type);

        recommendEntityDaoConfig = daoConfigMap.get(RecommendEntityDao.class).clone();
        recommendEntityDaoConfig.initIdentityScope(type);

        sendTopicEntityDaoConfig = daoConfigMap.get(SendTopicEntityDao.class).clone();
        sendTopicEntityDaoConfig.initIdentityScope(type);

        topicEntityDaoConfig = daoConfigMap.get(TopicEntityDao.class).clone();
        topicEntityDaoConfig.initIdentityScope(type);

        unReadMessageDaoConfig = daoConfigMap.get(UnReadMessageDao.class).clone();
        unReadMessageDaoConfig.initIdentityScope(type);

        // Passing this gives each DAO a reference back to the session; the config argument must be
        // the initialized clone, not the master's entry.
        atUserDao = new AtUserDao(atUserDaoConfig, this);
        blackUserEntityDao = new BlackUserEntityDao(blackUserEntityDaoConfig, this);
        cacheEntityDao = new CacheEntityDao(cacheEntityDaoConfig, this);
        chatGroupDao = new ChatGroupDao(chatGroupDaoConfig, this);
        chatUserDao = new ChatUserDao(chatUserDaoConfig, this);
        friendDao = new FriendDao(friendDaoConfig, this);
        friendInviteEntityDao = new FriendInviteEntityDao(friendInviteEntityDaoConfig, this);
        hXInviteDao = new HXInviteDao(hXInviteDaoConfig, this);
        myChatGroupDao = new MyChatGroupDao(myChatGroupDaoConfig, this);
        myPhotoDao = new MyPhotoDao(myPhotoDaoConfig, this);
        piPeiDataDao = new PiPeiDataDao(piPeiDataDaoConfig, this);
        recommendEntityDao = new RecommendEntityDao(recommendEntityDaoConfig, this);
        sendTopicEntityDao = new SendTopicEntityDao(sendTopicEntityDaoConfig, this);
        topicEntityDao = new TopicEntityDao(topicEntityDaoConfig, this);
        unReadMessageDao = new UnReadMessageDao(unReadMessageDaoConfig, this);

        // Maps each entity class to its DAO, which is how the session's insert, update, delete and
        // load by entity class route each call.
        registerDao(AtUser.class, atUserDao);
        registerDao(BlackUserEntity.class, blackUserEntityDao);
        registerDao(CacheEntity.class, cacheEntityDao);
        registerDao(ChatGroup.class, chatGroupDao);
        registerDao(ChatUser.class, chatUserDao);
        registerDao(Friend.class, friendDao);
        registerDao(FriendInviteEntity.class, friendInviteEntityDao);
        registerDao(HXInvite.class, hXInviteDao);
        registerDao(MyChatGroup.class, myChatGroupDao);
        registerDao(MyPhoto.class, myPhotoDao);
        registerDao(PiPeiData.class, piPeiDataDao);
        registerDao(RecommendEntity.class, recommendEntityDao);
        registerDao(SendTopicEntity.class, sendTopicEntityDao);
        registerDao(TopicEntity.class, topicEntityDao);
        registerDao(UnReadMessage.class, unReadMessageDao);
    }

    /**
     * Empties every table's cache so the next load reads rows from the database again, which
     * matters after writes made outside this session's DAOs. It expects a scope on each config: a
     * session opened with IdentityScopeType.None has none, and getIdentityScope() then returns
     * null.
     */
    public void clear() {
        atUserDaoConfig.getIdentityScope().clear();
        blackUserEntityDaoConfig.getIdentityScope().clear();
        cacheEntityDaoConfig.getIdentityScope().clear();
        chatGroupDaoConfig.getIdentityScope().clear();
        chatUserDaoConfig.getIdentityScope().clear();
        friendDaoConfig.getIdentityScope().clear();
        friendInviteEntityDaoConfig.getIdentityScope().clear();
        hXInviteDaoConfig.getIdentityScope().clear();
        myChatGroupDaoConfig.getIdentityScope().clear();
        myPhotoDaoConfig.getIdentityScope().clear();
        piPeiDataDaoConfig.getIdentityScope().clear();
        recommendEntityDaoConfig.getIdentityScope().clear();
        sendTopicEntityDaoConfig.getIdentityScope().clear();
        topicEntityDaoConfig.getIdentityScope().clear();
        unReadMessageDaoConfig.getIdentityScope().clear();
    }

    /**
     * The getters only return fields set in the constructor and never create DAOs, so repeated
     * calls cost nothing.
     */
    public AtUserDao getAtUserDao() {
        return atUserDao;
    }

    public BlackUserEntityDao getBlackUserEntityDao() {
        return blackUserEntityDao;
    }

    public CacheEntityDao getCacheEntityDao() {
        return cacheEntityDao;
    }

    /**
     * Same DAO as getCacheEntityDao().
     */
    public CacheEntityDao getCacheDao() {
        return cacheEntityDao;
    }

    public ChatGroupDao getChatGroupDao() {
        return chatGroupDao;
    }

    public ChatUserDao getChatUserDao() {
        return chatUserDao;
    }

    /**
     * Like the other getters, returns this session's single FriendDao; a FriendDao from another
     * session keeps its own cache.
     */
    public FriendDao getFriendDao() {
        return friendDao;
    }

    public FriendInviteEntityDao getFriendInviteEntityDao() {
        return friendInviteEntityDao;
    }

    public HXInviteDao getHXInviteDao() {
        return hXInviteDao;
    }

    public MyChatGroupDao getMyChatGroupDao() {
        return myChatGroupDao;
    }

    public MyPhotoDao getMyPhotoDao() {
        return myPhotoDao;
    }

    public PiPeiDataDao getPiPeiDataDao() {
        return piPeiDataDao;
    }

    public RecommendEntityDao getRecommendEntityDao() {
        return recommendEntityDao;
    }

    public SendTopicEntityDao getSendTopicEntityDao() {
        return sendTopicEntityDao;
    }

    public TopicEntityDao getTopicEntityDao() {
        return topicEntityDao;
    }

    /**
     * Last getter; a new table needs a config field, a DAO field, the three constructor steps, a
     * clear() line and a getter.
     */
    public UnReadMessageDao getUnReadMessageDao() {
        return unReadMessageDao;
    }
}
