/*
 * Keeps users, role names and user-to-role assignments in memory, and persists the whole object
 * with Java serialization: create() reads a saved instance or builds a fresh one, and save()
 * writes it back. Passwords are kept only as digest strings, built the same way in addUser and
 * verifyUser, so a login matches only when both derive the same string. Roles must be registered
 * through addPrincipal or setDefaultPrincipal before assignPrincipal accepts them, and each user's
 * roles feed getPrincipals. Preferences live outside the serialized state, one XML file per user
 * under ../conf relative to the working directory.
 */
package jp.dravovio.jfc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Permission;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jp.dravovio.jfc.model.juser.IJuser;
import jp.dravovio.jfc.model.preference.Preference;
import jp.dravovio.util.JaxbUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * スタンドアローン環境あるいはテスト環境にて使用されるUserInfo。
 * ユーザとロールの情報はローカルのファイルで持ちます。
 * Preferenceの情報は../confの下にファイルで保存されます。
 * create("filename") でオブジェクトを作成します。 引数のファイル名からsave("filename")で保存、
 * create("filename")で読み込みします。
 */

public class FileUserInfo implements Serializable, UserInfo {
	static final long serialVersionUID = 2665687634033746253L;
	private static final Logger logger = LogManager.getLogger(FileUserInfo.class.getName());
	/**
	 * Maps each user id to the digest string built in addUser; its key set is what every
	 * user-existence check consults.
	 */
	private Map<String, String> users;		/* userid -> passwd(MD5) */
	/**
	 * Registered role names in insertion order; duplicates are kept, and assignPrincipal accepts
	 * only names found here.
	 */
	private Vector<String> principals;		/* role name vector */
	/**
	 * Roles assigned to each user; a user gains an entry on the first assignment, so a known user
	 * may have none.
	 */
	private Map<String, Vector<String>> user_principal;	/* userid  -> ()vector : role name  */
	private String default_principal;


	public IJuser getJuser(String userid) {
		throw new UnsupportedOperationException(userid);
	}

	public IJuser getJuserByEMail(String email) {
		throw new UnsupportedOperationException(email);
	}

	public void updateJuser(IJuser juser) {
		throw new UnsupportedOperationException(juser.getUserid());
	}

	public IJuser getValidJuser(String userid) {
		throw new UnsupportedOperationException(userid);
	}

	/**
	 * filenameからファイルを読み込むか、ファイルがなければ新規作成します。
	 *
	 * @param filename 保存先のファイル名
	 * @return FileUserInfo
	 */
	public static FileUserInfo create(String filename) {
		// A readable regular file is deserialized; a missing file or any read or class-loading
		// failure is only logged and falls through to a new empty instance, so callers never get
		// null.
		FileUserInfo userinfo = null;
		File f = new File(filename);
		ObjectInputStream ois = null;
		try {
			if(f.isFile() && f.canRead()) {
				ois = new ObjectInputStream(new FileInputStream(f));
				userinfo = (FileUserInfo)ois.readObject();
			}
		} catch(IOException e) {
			logger.warn("File " + f + " read error. ", e);
		} catch (ClassNotFoundException e) {
			logger.warn("File " + f + " read error. ", e);
		} finally {
			try {
				if(ois != null) { ois.close(); }
			} catch (IOException e) {
			}
		}
		// A fresh instance needs init() before use and gets the role "default", which addUser then
		// assigns to every new user.
		if(userinfo == null) {
			userinfo = new FileUserInfo();
			userinfo.init();
			userinfo.setDefaultPrincipal("default");
		}
		return userinfo;
	}
	public void save(String filename) {
		ObjectOutputStream oos = null;
		try {
			// Overwrites the file; a write failure is logged, not thrown, so the caller cannot
			// tell whether the save succeeded.
			oos = new ObjectOutputStream(new FileOutputStream(filename));
			oos.writeObject(this);
			oos.flush();
		} catch (IOException e) {
			logger.error("File " + filename + " write error.", e);
		} finally {
			try {
				if(oos != null) { oos.close(); }
			} catch (IOException e) {
			}
		}
	}

	/**
	 * コンストラクタ
	 */
	protected FileUserInfo() {
	}

	/**
	 * Must run before any user or role method on an instance built by the constructor, since every
	 * collection field stays null until here; a deserialized instance already carries them.
	 */
	public void init() {
		users = new Hashtable<String , String>();
		principals = new Vector<String>();
		user_principal = new Hashtable<String , Vector<String>>();
	}

	/**
	 * default principal を設定します
	 * @param principal default principal
	 */
	public void setDefaultPrincipal(String principal) {
		default_principal = principal;
		// The default role is also registered, so calling this twice with the same name lists it
		// twice.
		addPrincipal(principal);
	}

	public String getDefaultPrincipal() {
		return default_principal;
	}

	/**
	 * ユーザを追加します。
	 *
	 * @param	name	ユーザid
	 * @param	passwd	パスワード
	 */
	public void addUser(String name, String passwd) {
		if(name == null || passwd == null) { return; }
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] input = passwd.getBytes();
			byte[] result = md.digest(input);
			StringBuffer sb=new StringBuffer();
			for(int i=0;i<result.length;i++){
				// Each signed byte is shifted into 0..255 and appended as a decimal number with no
				// separator, e.g. bytes -128, 0, 127 give "0128255"; verifyUser must build the
				// string the same way.
				sb.append(result[i]+128);
			}
			String md5pass = sb.toString();
			// Re-adding an existing id replaces its digest and assigns the default role again, so
			// that role then appears twice in the user's list.
			users.put(name, md5pass);
			if(default_principal != null) {
				assignPrincipal(name, default_principal);
			}
		} catch( NoSuchAlgorithmException e) {
		}
	}
	/**
	 * ユーザを削除します。
	 *
	 * @param	name	ユーザid
	 */
	public void removeUser(String name) {
		if(name == null) { return; }

		// Throws NoSuchUserException for an unknown id before anything is removed, so a failed
		// call leaves all three collections unchanged.
		removeAllPrincipal(name);
		users.remove(name);
		user_principal.remove(name);
	}

	/**
	 * ユーザ認証を行います。
	 *
	 * @param	name	ユーザid
	 * @param	passwd	パスワード
	 *
	 * @return	認証OKならtrue
	 */
	public boolean verifyUser(String name, char[] passwd) {
		if(name == null || passwd == null) { return false; }
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The char array becomes bytes through the same platform default encoding that addUser
			// uses, which is what lets the two digests match.
			String _pass = new String(passwd);
			byte[] input = _pass.getBytes();
			byte[] result = md.digest(input);
			StringBuffer sb=new StringBuffer();
			for(int i=0;i<result.length;i++){
			    sb.append(result[i]+128);
			}

			String md5pass = sb.toString();
			// An unknown id and a wrong password both end in false, so callers cannot tell them
			// apart.
			if(users.containsKey(name) && md5pass.equals(users.get(name))) {
				return true;
			}
		} catch( NoSuchAlgorithmException e) {
		}
		return false;
	}

	/**
	 * principal(役割)を追加します。
	 * @param	principal	追加する役割
	 */
	public void addPrincipal(String principal) {
		if(principal == null) { return; }
		principals.add(principal);
	}

	/**
	 * principal(役割)を削除します。
	 * @param	principal	削除する役割
	 */
	public void removePrincipal(String principal) {
		if(principal == null) { return;	}
		// Removes only the first matching entry from the role list; assignments already made to
		// users are left untouched.
		principals.remove(principal);
	}

	/**
	 * ユーザに対しprincipal(役割)を割り当てます。
	 *
	 * @param	name		ユーザid
	 * @param	principal	役割
	 */
	public void assignPrincipal(String name, String principal)
		throws NoSuchPrincipalException {
		// The user id is not checked against the users map, so roles can be assigned to an id that
		// was never added.
		if(name == null || principal == null) { return; }

		boolean match=false;
		String _principal = null;
		Enumeration<String> e = principals.elements();
		while( e.hasMoreElements() == true) {
			_principal = e.nextElement();
			if (_principal.equals(principal)) {
				match=true;
				break;
			}
		}
		if (!match) {
			throw new NoSuchPrincipalException(principal);
		}

		Vector<String> v = user_principal.get(name);
		if(v == null) {
			v = new Vector<String>();
			user_principal.put(name, v);
		}
		// No duplicate check: assigning the same role twice stores it twice, and
		// removePrincipal(name, principal) then removes only one copy.
		v.add(principal);
	}

	/**
	 *
	 * ユーザに対する特定のprincipal(役割)の割り当て解除を行います。
	 *
	 * @param	name		ユーザid
	 * @param	principal	役割
	 *
	 * @throws NoSuchUserException 引数nameの名前をもつユーザが存在しない場合
	 */
	public void removePrincipal(String name, String principal) throws NoSuchUserException{
		if(name == null || principal == null) { return; }
		if (!users.containsKey(name)){
			throw new NoSuchUserException(name);
		}
		Vector<String> v = user_principal.get(name);
		if(v == null) { return; }	/* Principal Nothing */
		v.removeElement(principal);
	}

	/**
	 *
	 * ユーザに対する全てのprincipal(役割)の割り当て解除を行います。
	 *
	 * @param	name		ユーザid
	 *
	 * @throws NoSuchUserException 引数nameの名前をもつユーザが存在しない場合
	 */
	public void removeAllPrincipal(String name) throws NoSuchUserException{
		if(name == null) { return; }
		if (!users.containsKey(name)){
			throw new NoSuchUserException(name);
		}
		Vector<String> v = user_principal.get(name);
		if(v == null) { return; }	/* Principal Nothing */
		v.removeAllElements();
	}

	/**
	 * 指定したユーザの役割を取得します。
	 *
	 * @param	name		ユーザid
	 * @return	役割
	 */
	public String[] getPrincipalNames(String name) {
		// A null id yields an empty array, while an unknown non-null id throws
		// NoSuchUserException.
		if(name == null) { return new String[]{}; }
		if (!users.containsKey(name)){
			throw new NoSuchUserException(name);
		}
		String[] ret;
		Vector<String> v = user_principal.get(name);
		if(v == null) { return new String[]{}; }	/* Principal Nothing */
		ret = v.toArray(new String[]{});
		return ret;
	}

	/**
   	 * 指定したユーザの役割のリスト（PRINCIPALTYPE=app）を取得します。
   	 *
   	 * @param	name		ユーザid
   	 * @return	Principalのリスト（PRINCIPALTYPE=app+ユーザID（PRINCIPALTYPE=user）を追加したもの）
   	 */
	public Principal[] getPrincipals(String name) {
		String[] ret = getPrincipalNames(name);
		// One extra slot holds the user principal after the role principals; e.g. roles
		// ["default","admin"] give [app default, app admin, user name]. A null name yields a
		// single user principal with a null name.
		Principal[] principals = new Principal[ret.length + 1];
		int i;
		for(i=0 ; i < ret.length ; i++) {
			principals[i] = new JFCAppPrincipal(ret[i]);
		}
		principals[i++] = new JFCUserPrincipal(name);
		return principals;
	}

	public String[] getAllUsername() {
		Set<String> keySet = users.keySet();
		String[] ret = keySet.toArray(new String[]{});
		return ret;
	}

   	public String toString() {
   		StringBuffer sb = new StringBuffer("FileUserInfo[");
   		sb.append("password: ");
   		sb.append(users);
   		sb.append(" principal: ");
   		sb.append(principals);
   		sb.append(" username and principal: ");
   		sb.append(user_principal);
   		sb.append("]");
   		return sb.toString();
   	}

   	public void close() {
  	}

	public Preference loadPreference(String userid) {
		Preference preference = null;
		try {
			File file = new File(createPreferenceFilename(userid));
			// Any failure, including a missing file or an id rejected by createPreferenceFilename,
			// is logged and replaced by an empty Preference; the id is set in every case.
			preference = JaxbUtil.unmarshal(file, Preference.class);
		} catch (Exception e) {
			logger.warn("Preference information load error. username is " + userid, e);
		}
		if (preference == null) {
			preference = new Preference();
		}
		preference.setId(userid);	// 自分のid
		return preference;
	}

	public Preference loadPreference(IJuser juser) {
		return loadPreference(juser.getUserid());
	}
	public void savePreference(String userid, PreferenceInfo preferenceInfo) {
		Preference preference = preferenceInfo.preference();
		// The text is written in the JVM's file.encoding; an unknown encoding surfaces as an
		// IOException and is only logged.
		String encoding = System.getProperty("file.encoding");
		FileOutputStream ostream = null;
		PrintWriter writer = null;
		try {
			String filename = createPreferenceFilename(userid);
			// Opening with append false truncates the user's previous preference file.
			ostream = new FileOutputStream(filename, false);
			writer = new PrintWriter(new OutputStreamWriter(ostream, encoding), true);
			preference.makeTextElement(writer);
		} catch (IOException | IllegalArgumentException e) {
			logger.error("Failed to output text element", e);
			logger.error(preference);
		} finally {
			try {
				// Closing the writer also closes the wrapped stream, so the stream is closed
				// directly only when the writer was never built.
				if (writer != null) {
					writer.close();
				} else if (ostream != null) {
					ostream.close();
				}
			} catch (IOException e) {
			}
		}
	}

	@Override
	public void deletePreference(String identifier) {

	}
   	private String createPreferenceFilename(String username) {

   		StringBuffer sb = new StringBuffer();
   		// The path is relative to the current working directory, e.g. user "u1" gives
   		// ../conf/u1_pref.xml.
   		sb.append(".." + File.separator+ "conf" + File.separator);
   		sb.append(username);
   		sb.append("_pref.xml");
   		String filename = sb.toString();
   		try {
   			String base = new File(".." + File.separator + "conf").getCanonicalPath() + File.separator;
   			// The canonical form must stay under the canonical conf directory plus a separator;
   			// e.g. user "../x" resolves to ../x_pref.xml beside conf and is rejected with
   			// IllegalArgumentException.
   			if (!new File(filename).getCanonicalPath().startsWith(base)) {
   				throw new IllegalArgumentException(username);
   			}
   		} catch (IOException e) {
   			throw new IllegalArgumentException(username, e);
   		}
   		return filename;
   	}

	@Override
	public Permission[] getPermissions(Principal principal) {
		// No permissions are attached to any principal.
		return new Permission[]{ };
	}

	@Override
	public boolean isSupportLastAccessTime() {
		return false;
	}

	@Override
	public long getLastAccessTime(String identifier) {
		throw new UnsupportedOperationException(identifier);
	}

	@Override
	public void setLastAccessTime(String identifier, long lastaccesstime) {
		throw new UnsupportedOperationException(identifier);
	}

	@Override
	public void updatePasswdChangeFlag(IJuser juser) {

	}
}
