/*
 * Loads an XML subject policy once into a lazily created singleton and turns it into a Permissions
 * set for a given JAAS Subject. getInstance runs init, which reads the file path from a property
 * and unmarshals the file with JaxbUtil, taking it from the class path when the path starts with
 * "resource:" and from the file system otherwise. getPermissions walks each grant and matches its
 * principal entries against the subject's principals by class and name. For each matched grant it
 * builds the listed permissions reflectively, optionally keeping only those whose name equals a
 * base permission's name. When UserInfoFactory enables it, permissions that UserInfo returns for
 * each JFCBasePrincipal are appended after the XML ones.
 */
package jp.dravovio.jfc;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Principal;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;

import jp.dravovio.jfc.model.subjectpolicy.Grant;
import jp.dravovio.jfc.model.subjectpolicy.Permissioninfo;
import jp.dravovio.jfc.model.subjectpolicy.Principalinfo;
import jp.dravovio.jfc.model.subjectpolicy.Subjectpolicy;
import jp.dravovio.util.JaxbUtil;

import org.apache.log4j.Logger;

public class JFCAppPolicyFile {

	private static final Logger logger = Logger.getLogger(JFCAppPolicyFile.class.getName());
	
	//本クラスのプロパティファイル上のキー文字列
	private static String PolicyFilenamePropertyName = "jp.dravovio.security.auth.policy";
	
	//本クラスのインスタンス
	private static JFCAppPolicyFile _instance = null;

	//policy XML object
	private Subjectpolicy policy;
	
	//本クラスのインスタンスを取得する
	public synchronized static JFCAppPolicyFile getInstance() {
		// The method is synchronized, so two threads cannot both initialize; if an earlier init
		// failed, _instance is still null and this call tries loading again.
		if (null != _instance) {
			return _instance;
		}
		//初回のみ初期化処理を実行する
		JFCAppPolicyFile policyfile = new JFCAppPolicyFile();
		if(!policyfile.init()) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00068),
					LogCodeManager.getMessage(LogCode.JFC00068, "subjectpolicy"));
			// Callers get null instead of a partly loaded object, and nothing is cached, so the
			// next call retries.
			return null;
		}
		// The instance is published only after init has succeeded.
		_instance = policyfile;
		return _instance;
	}
	
	/**
	 * コンストラクタ
	 */
	private JFCAppPolicyFile() {
		super();
	}
	
	/**
	 * 指定されたXMLファイルを読み込む.
	 * 
	 * @return true=読み込み成功 false=読み込み失敗
	 */
	private boolean init() {
		String filename = null;
		try{
			filename = PropertyManager.getProperty(PolicyFilenamePropertyName);
			if(null == filename) {
				logger.error("policy filename property " +PolicyFilenamePropertyName + " is empty.");
				return false;
			}
			// With a "resource:" prefix the rest of the value is a class path name; for example
			// "resource:conf/policy.xml" is loaded as "conf/policy.xml" through this class's
			// loader.
			if(filename.startsWith("resource:") ) {
				String name = filename.substring("resource:".length());
				ClassLoader loader = getClass().getClassLoader();
				logger.debug("loader = " + loader.getClass() + " " + loader);
				
				InputStream istream = loader.getResourceAsStream(name);
				if(null == istream) {
					logger.error("No resource \"" + name +"\" is found.");
					return false;
				}
				// The stream is closed in finally even when unmarshalling throws; that exception
				// then reaches the outer catch and init returns false.
				try {
					policy = JaxbUtil.unmarshal(istream, Subjectpolicy.class);
				}
				finally {
					istream.close();
				}
			}
			else {
				policy = JaxbUtil.unmarshal(new File(filename), Subjectpolicy.class);
			}
			if(logger.isDebugEnabled()) {
				logger.debug("Reading policy file " + filename + " is done successfully.");
			}
		}
		catch(Exception e) {
			// Any failure, such as a missing file or malformed XML, ends here with false, which
			// makes getInstance return null.
			logger.error("Failed to read policy file " + (null != filename ? filename : ""), e);
			if(logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			return false;
		}
		logger.debug("policy is " + policy);
		
		return true;
	}
	
	/**
	 * Subjectオブジェクトに対してAUTH_POLICY_FILEに定義された許可権限オブジェクトを返す.
	 * 
	 * @param subject ログインしている認証済みユーザ情報を保持するオブジェクト
	 * @return 許可権限オブジェクト
	 */
	public PermissionCollection getPermissions(Subject subject) {
		// A null base permission turns off name filtering, so every permission granted to the
		// subject is returned.
		return getPermissions(subject,null);
	}
	/**
	 * Subjectオブジェクトに対してAUTH_POLICY_FILEで指定されたファイルに定義された許可権限オブジェクトを返す.
	 * ベースとなるパーミッションが与えられている場合は、その名称と一致するもののみ
	 * 抜き出して返す。
	 * 
	 * @param subject ログインしている認証済みユーザ情報を保持するオブジェクト
	 * @param basep ベースとなるパーミッション
	 * @return 許可権限オブジェクト
	 */
	public PermissionCollection getPermissions(Subject subject, Permission basep) {
		if(logger.isDebugEnabled()) {
			logger.debug("begin getPermissions : subject=" + subject.toString());
		}
		Permissions perms = new Permissions();

		if(this.policy != null) {
			Grant[] grants = this.policy.getGrant();
			logger.debug("policy file grants is " + grants.length);
			addPermission(perms, grants, subject, basep);
		}
		else {
			logger.debug("policy is null.");
		}
		if(logger.isDebugEnabled()) {
			logger.debug("perms = " + perms.toString());
		}
		
		// When this flag is off, the result holds only permissions that come from the XML policy.
		if(!UserInfoFactory.isUseGetPermissionsInUserInfo()) {
			//UserInfoのgetPermissionsメソッドを使用するかフラグがfalseの場合、処理終了
			logger.debug("end getPermissions");
			return perms;
		}

		//UserInfoクラスのgetPermissionsメソッドを使う.
		UserInfo userinfo = UserInfoFactory.getUserInfo();
		if(null == userinfo) {
			logger.debug("Failed to get userinfo object. database configuration may be wrong.");
			return perms;
		}

		// Exceptions from the user-defined lookup are swallowed, so the caller still gets the XML
		// permissions plus any added before the failure; finally closes userinfo in every case.
		try {
			addUserDefinedPermission(perms, userinfo, subject, basep);
		}
		catch(Exception e) {
			if(logger.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
		finally {
			userinfo.close();
		}
		if(logger.isDebugEnabled()) {
			logger.debug("perms = " + perms.toString());
		}
		logger.debug("end getPermissions");
		return perms;
	}
	
	/**
	 * XMLファイルから読み込んだ下記のような情報を元にパーミッションを追加する<br>
	 * <grant>
	 * <principalinfo classname="jp.jfc.JFCUserPrincipal" name="USER1"/>
	 * <permissioninfo classname="jp.jfc.JFCModelPermission" name="appmodel.description.juser.read" actions="show"/>
	 * <permissioninfo classname="jp.jfc.JFCModelPermission" name="appmodel.description.juser.create" actions="show"/>
	 * <permissioninfo classname="jp.jfc.JFCModelPermission" name="appmodel.description.juser.write" actions="show"/>
	 * </grant>
	 *  
	 * @param perms パーミッションオブジェクト
	 * @param grants 
	 * @param subject
	 * @param basep
	 */
	private void addPermission(Permissions perms, Grant[] grants, Subject subject, Permission basep) {
		// Each grant contributes its permission list at most once, and a grant with no principal
		// entry matching the subject contributes nothing.
		for(int i = 0; i < grants.length; i++) {
			Grant grant = grants[i];
			if(logger.isDebugEnabled()) {
				logger.debug("grant " + grant.toString());
			}
			Principalinfo[] prininfos = grant.getPrincipalinfo();
			for(int j = 0; j < prininfos.length; j++) {
				Principalinfo prininfo = prininfos[j];
				if(logger.isDebugEnabled()) {
					logger.debug("Principalinfo " + prininfo.toString());
				}
				// A non-matching principal entry only moves on to the next one; the first match
				// adds the grant's permissions and the break after the inner loop stops the
				// search, so several matching entries in one grant do not add duplicates.
				if(!isAccept(subject, prininfo)) {
					continue;
				}
				Permissioninfo[] perminfos = grant.getPermissioninfo();
				// Filtering uses exact string equality with no wildcard handling; for example, a
				// base name "appmodel.description.juser.read" keeps only permission entries with
				// exactly that name.
				String bname = basep != null ? basep.getName() : null;
				for(int k = 0; k < perminfos.length; k++) {
					Permissioninfo perminfo = perminfos[k];
					if(logger.isDebugEnabled()) {
						logger.debug("Permissioninfo " + perminfo.toString());
					}
					if(bname != null && !perminfo.getName().equals(bname)) {
						//ベースとなるパーミッションが設定されている場合は、パーミッション名が一致しているかチェックする
						continue;
					}
					// createPermission returns null on any failure, so a bad class name in one
					// entry skips only that entry.
					Permission perm = createPermission(perminfo);
					if(null != perm) {
						// Permissions.add groups permissions by class through
						// newPermissionCollection, so JFCBasePermission objects land in a
						// JFCBasePermissionCollection, which merges entries with the same name.
						perms.add(perm);
					}
				}
				//１つのprincipalinfoに該当したらそこで終わる.
				break;
			}
		}
	}
	
	/**
	 * Subjectオブジェクトが保持してるPrincipalの中からPrincipalinfoオブジェクトに与えられたクラス、
	 * 及びPrincipal名と一致するものがあるか調べる.
	 * 一致するオブジェクトがあればtrueを返す.
	 * @param subject
	 * @param prininfo
	 * @return
	 */
	private boolean isAccept(Subject subject, Principalinfo prininfo) {
		return isAccept(subject, prininfo.getClassname(), prininfo.getName());
	}
	
	/**
	 * Subjectオブジェクトが保持してるPrincipalの中からPrincipalinfoオブジェクトに与えられたクラス、
	 * 及びPrincipal名と一致するものがあるか調べる.
	 * 一致するオブジェクトがあればtrueを返す.
	 * @param subject
	 * @param classname
	 * @param prinname
	 * @return
	 */
	private boolean isAccept(Subject subject, String classname, String prinname) {
		if(logger.isDebugEnabled()) {
			logger.debug("subject is " + subject.toString());
			logger.debug("classname is " + classname);
			logger.debug("prinname is " + prinname);
		}
		Set principalSet = null;
		try {
			// Class.forName uses this class's loader; an unknown class name is caught, logged and
			// treated as no match. getPrincipals(Class) also returns instances of subclasses, so
			// an entry naming JFCBasePrincipal matches a JFCAppPrincipal too.
			Class pClass = Class.forName(classname);
			principalSet = subject.getPrincipals(pClass);
		}
		catch(Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00066),
					LogCodeManager.getMessage(LogCode.JFC00066));
			logger.debug("Failed to find principal object.", e);
		}
		if(null == principalSet) {
			logger.debug("principal set is null.");
			return false;
		}
		for(Iterator it = principalSet.iterator(); it.hasNext();) {
			Principal principal  = (Principal)it.next();
			if(logger.isDebugEnabled()) {
				logger.debug("Principal " + principal.toString());
			}
			// The name comparison is exact and case-sensitive.
			if(prinname.equals(principal.getName())) {
				if(logger.isDebugEnabled()) {
					logger.debug("find principal " + prinname);
				}
				return true;
			}
		}
		logger.debug("Failed to find principal " + prinname);
		return false;
	}
	
	/**
	 * 与えられたPermissioninfoオブジェクトに定義されたクラスの引数２個つき
	 * コンストラクタの引数に、Permission名及びアクションリストを使って、オブジェクトを生成する.
	 *  
	 * @param perminfo
	 * @return
	 */
	private Permission createPermission(Permissioninfo perminfo) {
		// getConstructor finds only a public (String, String) constructor such as
		// JFCBasePermission(name, actions); a missing class, a missing constructor or a class that
		// is not a Permission all end in the catch and yield null.
		Class[] PARAMS = {String.class, String.class};
		Permission perm = null;
		
		try {
			Class pClass = Class.forName(perminfo.getClassname());
			Constructor constructor = pClass.getConstructor(PARAMS);
			Object[] params = {perminfo.getName(), perminfo.getActions()};
			perm = (Permission)constructor.newInstance(params);
		}
		catch(Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00067),
					LogCodeManager.getMessage(LogCode.JFC00067));
			logger.debug("Failed to create permission object.", e);
			if(logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			return null;
		}
		return perm;
	}
	
	/**
	 * UserInfoクラスのgetPermissionsメソッドを使って許可権限情報を読み込む.<br>
	 * 読み込んだ許可権限情報はXMLファイルから読み込んだものに追加される.
	 * XMLファイルに１つも許可権限情報を定義する必要が無い場合、このメソッドのみを使っても良い.
	 * 
	 * @param perms
	 * @param userinfo
	 * @param subject
	 * @param basep
	 */
	private void addUserDefinedPermission(Permissions perms, UserInfo userinfo, Subject subject, Permission basep) {
		Set principalSet = null;
		try {
			// Only JFCBasePrincipal instances, subclasses included, are passed to UserInfo; a
			// lookup error leaves principalSet null and the method adds nothing.
			principalSet = subject.getPrincipals(JFCBasePrincipal.class);
		}
		catch(Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00066),
					LogCodeManager.getMessage(LogCode.JFC00066));
			logger.debug("Failed to find principal objects.", e);
			if(logger.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
		if(null == principalSet) {
			return;
		}
		for(Iterator it = principalSet.iterator(); it.hasNext(); ) {
			Principal principal = (Principal)it.next();
			if(logger.isDebugEnabled()) {		
				logger.debug("Principal " + principal.toString());
			}
			// A null result from UserInfo for one principal skips only that principal; the
			// exact-name filter below matches the one used for XML entries.
			Permission[] permissions = userinfo.getPermissions(principal);
			if(permissions == null) {
				continue;
			}
			String bname = basep != null ? basep.getName() : null;
			for(int i = 0; i < permissions.length; i++) {
				if(bname != null && !permissions[i].getName().equals(bname)) {
					//ベースとなるパーミッションが設定されている場合は、パーミッション名が一致しているかチェックする
					continue;
				}
				perms.add(permissions[i]);
			}
		}
		
	}
}
