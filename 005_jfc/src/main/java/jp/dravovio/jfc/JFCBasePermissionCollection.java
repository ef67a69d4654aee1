/*
 * Stores JFCBasePermission objects in a synchronized map keyed by name and merges the action sets
 * of entries that share a name. implies then walks up a dotted name hierarchy toward "*", asking
 * each stored entry it finds along the way.
 */
package jp.dravovio.jfc;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * JFCBasePermissionクラスが使う許可権限コレクションクラス.<br>
 * このクラスからメンバであるJFCBasePermissionの許可権限オブジェクトを追加、取得できる.
 * 追加された許可権限はマップに格納される.<br>
 * その際のキーはJFCBasePermissionクラスが持つ許可権限名である.<br>
 * 同じ名前の許可権限が２つ以上加えられた場合、まとめて１つにする.<br>
 * 
 * @see JFCBasePermission, PermissionCollection
 */
class JFCBasePermissionCollection extends PermissionCollection {

	private static final Logger logger = Logger.getLogger(JFCBasePermissionCollection.class);
	
	/**
	 * 許可権限オブジェクトを保持するマップ.
	 * キーは許可権限名、値は許可権限オブジェクトである. 
	 */
	private Map permissions;
	
	public JFCBasePermissionCollection() {
		super();
		permissions = Collections.synchronizedMap(new HashMap());
	}
	
	/**
	 * 許可権限オブジェクトをコレクション・マップに格納する.
	 * 
	 * @param permission 許可権限オブジェクト
	 */
	@Override
	public void add(Permission permission) {
		// Any other type throws IllegalArgumentException.
		if(!(permission instanceof JFCBasePermission)) {
			logger.debug("Wrong permission type");
			throw new IllegalArgumentException("Wrong permission type");
		}

		//キーに使う許可権限オブジェクトの名前文字列
		String name = permission.getName();
		// Same-name entries merge: a stored "show" entry plus a new "edit" entry become one entry
		// holding both actions.
		JFCBasePermission inTable = (JFCBasePermission)permissions.get(name);
		if(inTable != null) {
			//既に同じ名前の許可権限オブジェクトがすでに格納されているなら、許可権限のアクションをmergeする
			permission = merge((JFCBasePermission)permission, (JFCBasePermission)inTable);
		}
		if(logger.isDebugEnabled()) {
			logger.debug("add " + permission.toString());
		}
		permissions.put(name, permission);
	}
	
	/**
	 * 格納されている許可権限オブジェクトの列挙を返す.
	 */
	@Override
	public Enumeration elements() {
		return Collections.enumeration(permissions.values());
	}
	
	/**
	 * 引数のpermissionのクラス許可権限と同じもの
	 * 又はpermissionの親にあたる許可権限を検索し、その許可権限と照合する.<br>
	 * この検索・照合を続け、存在するならtrueを、
	 * そうでないならfalseを返す.
	 * 
	 * 許可権限名がJFCModelPermissionのときはnameは"."で区切られ、例えば、
	 * "AppModel.A.B.create"というように、"."毎で継承関係にあり、"AppModel.A.B.*"
	 * 「*」ワイルドカードもある. 
	 * "AppModel.A.B.*"があれば、それの子供である"AppModel.A.B.C.*"も照合対象となる.
	 *  
	 * @param
	 * @return true=許可権限があった/false<その他>
	 */
	@Override
	public boolean implies(Permission permission) {
		if(!(permission instanceof JFCBasePermission)) {
			return false;
		}
		String name = permission.getName();
		// Trace for "AppModel.A.B.create": it looks up that name, then "AppModel.A.B.*",
		// "AppModel.A.*", "AppModel.*" and "*", and returns false after "*". Each step shortens
		// the name, so the loop always ends.
		while(true) {
			logger.debug("name=" + name);
			Permission inTable = (Permission) permissions.get(name);
			if(inTable != null) {
				if(inTable.implies(permission)) {
					return true;
				}
			}
			if(name.equals("*")) {
				return false;
			}
			int dotIndex;
			if(name.endsWith(".*")) {
				// For a name ending in ".*", the search starts before that suffix so that the next
				// dot up is found; when the dot is missing or at index 0, the next name is "*".
				dotIndex = name.lastIndexOf('.', name.length() - 3);
			}
			else {
				dotIndex = name.lastIndexOf('.');
			}
			if(dotIndex > 0) {
				name = name.substring(0, dotIndex) + ".*";
			}
			else {
				name = "*";
			}
		}
	}
	
	/**
	 * p1とp2が同じ許可権限名を持つ前提で、
	 * それぞれのアクションリストをまとめた許可権限オブジェクトを作成する.
	 * @param p1
	 * @param p2
	 * @return
	 */
	protected JFCBasePermission merge(final JFCBasePermission p1, final JFCBasePermission p2) {
		// The HashSet removes duplicate actions, and the joined order is unspecified; two empty
		// lists give "", which becomes an empty action set.
		HashSet set = new HashSet();
		set.addAll(Arrays.asList(p1.getActionsList()));
		set.addAll(Arrays.asList(p2.getActionsList()));
		StringBuffer buf = new StringBuffer();
		Iterator i = set.iterator();
		if( i.hasNext() ) {
			while( true ) {
				buf.append(i.next().toString());
				if(!i.hasNext()) {
					break;
				}
				buf.append(",");
			}
		}
		return createPermission(p1.getName(), buf.toString());
	}
	
	/**
	 * Merged entries are built here, so they are plain JFCBasePermission objects unless a subclass
	 * overrides this method.
	 */
	protected JFCBasePermission createPermission(String name, String actions) {
		return new JFCBasePermission(name, actions);
	}
}
