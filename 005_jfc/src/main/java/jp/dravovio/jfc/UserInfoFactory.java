/*
 * Chooses and hands out the UserInfo store. The type is fixed on first resolution: a value from
 * setUserInfoType, else the "userinfotype" property, else "Hibernate". "FILE" yields one
 * FileUserInfo shared by all callers, "Hibernate" a new HibernateUserInfo per call, and any other
 * value null. The class also hands out JDBC connections from a DataSource read once at class load,
 * and keeps a static listener list that UserInfoBase notifies on user and last-access updates.
 */
package jp.dravovio.jfc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * ユーザー情報を作成するファクトリクラスです。
 */
public class UserInfoFactory {

    private static final Logger logger = Logger.getLogger(UserInfoFactory.class);

    private static final String UserInfoTypeSystemPropertyName = "userinfotype";

    private static final String UserInfoType_File    = "FILE";

    private static final String UserInfoType_Hibernate = "Hibernate";

    private static final String DefaultUserInfoType  = UserInfoType_Hibernate;

    /** FileUserInfoを使う */
    public static final int File                = 0;

    /** HibernateUser使う */
    public static final int Hibernate           = 4;

    private static final String UserInfoFilename = "userinfo.ser";

    private static       UserInfo _userinfo  = null;

    private static       String  _type       = null;

    private static DataSource _dataSource = null;

    static {
	_dataSource = JFCUtils.getDataSource();
    }

    public static void setUserInfoType(String type0) {
        // Only the first value takes effect, and only if getUserInfoTypeCode has not resolved the
        // type yet.
        if(_type == null) _type = type0;
    }

    public static String getUserInfoType() {
        return _type;
    }


    static boolean isUseGetPermissionsInUserInfo() {
        //PermissionCollection にgetPermissionsを使うかどうか。
        return false;
    }

    /**
     * 使用されるユーザ情報の形態コードを返します。
     */
    public static synchronized int getUserInfoTypeCode() {
        if(_type == null) {
            _type = PropertyManager.getProperty(UserInfoTypeSystemPropertyName);
        }
        if(_type == null) {
            _type = DefaultUserInfoType;
        }
        
        // Names are compared case-sensitively, so "file" is unknown and gives -1.
        if(_type.equals(UserInfoType_File)) {
            return File;
        }
	else if(_type.equals(UserInfoType_Hibernate)) {
            return Hibernate;
        }
        logger.log(LogCodeManager.getPriority(LogCode.JFC00109),LogCodeManager.getMessage(LogCode.JFC00109, _type));
        return -1;
    }

    public static UserInfo getUserInfo() {
        return getUserInfo(null);
    }
    
    /**
     * データソースから接続を作成します。取得できない場合はnullを返します。
     */
    public static Connection createConnection() {
	Connection _con = null;
	// Returns null both when no DataSource was found and when getting a connection throws; the
	// caller owns any returned connection and must close it.
	if(_dataSource == null) {
	    return null;
	}
	
	try {
	    _con = _dataSource.getConnection();
	}
	catch(SQLException e) {
	}
	return _con;
    }

    /**
     * Synchronized so concurrent first calls create a single shared FileUserInfo; callers must
     * close the returned store, as User.logoff does.
     */
    public static synchronized UserInfo getUserInfo(Connection con) {

	UserInfo userinfo = null;
        int type = getUserInfoTypeCode();

    	if(type == File) {
    	    if(_userinfo != null) {
    		return _userinfo;
    	    }
    	    userinfo = FileUserInfo.create(UserInfoFactory.UserInfoFilename);
    	    _userinfo = userinfo;
    	}
        else if(type == Hibernate) {
            userinfo = new HibernateUserInfo();
        }
        return userinfo;
    }
    /**
     * Copy-on-write so listeners can be added or removed while an event is being delivered; an
     * exception from one listener stops delivery to the rest.
     */
    private  static List<UserInfoUpdateListener> listeners = new CopyOnWriteArrayList<UserInfoUpdateListener>();
    
    public static void addUserInfoUpdateListener(UserInfoUpdateListener listener) {
        listeners.add(listener);
    }

    public static void removeUserInfoUpdateListener(UserInfoUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * ユーザ情報が更新されたときに呼ぶ登録済みリスナすべてにイベントが発生します。
     */
    static void occurUpdateJuserEvent(UserInfoUpdateEvent event) {
        for(UserInfoUpdateListener listener : listeners) {
            listener.updateJuser(event);
        }
    }

    /**
     * ユーザ最終ログオン日付更新.
     * UserInfo#updateLastAccessTimeが呼ばれたときに呼ぶ登録済みリスナすべてにイベントが発生します。
     */
    static void occurUpdateLastAccessTimeEvent(UserInfoUpdateEvent event) {
        for(UserInfoUpdateListener listener : listeners) {
            listener.updateLastAccessTime(event);
        }
    }
}
