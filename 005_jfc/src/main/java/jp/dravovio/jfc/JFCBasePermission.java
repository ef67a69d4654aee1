/*
 * A named BasicPermission that also keeps its comma-separated actions as a set. implies first
 * checks the name, where a requested name of "all" always passes, and then requires at least one
 * shared action unless the request has no actions or only "all". Collections of it are
 * JFCBasePermissionCollection instances.
 */
package jp.dravovio.jfc;

import java.security.BasicPermission;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * 許可権限クラス.<br>
 * Modelクラスに対する操作、及びJFCのプログラムに対する実行、アクセス、等の許可を与える. 
 */
public class JFCBasePermission extends BasicPermission {

	private static final Logger logger = Logger.getLogger(JFCBasePermission.class);
	
	/**
	 * 全ての権限があることを意味する.
	 */
	public static final String JOKER = "all";
	
	/**
	 * 許可権限が与えている操作リスト.<br> 
	 */
	private Set actionSet;
	
	/**
	 * コンストラクタ
	 * @param name
	 */
	public JFCBasePermission(String name) {
		super(name);
		// Null actions give an empty set, and implies treats an empty action list in a request as
		// needing no action.
		setActionSet(null);
	}
	
	/**
	 * コンストラクタ
	 * @param name
	 * @param actions
	 */
	public JFCBasePermission(String name, String actions) {
		// BasicPermission does not keep the actions string, so actionSet is the only record of it.
		super(name, actions);
		setActionSet(actions);
	}
	
	/**
	 * actions文字列をセパレータ「,」で分割し、リスト部分を作成する.
	 * 
	 * @param actions
	 */
	private void setActionSet(String actions) {
		actionSet = new HashSet();
		
		if(null == actions) {
			return;
		}

		// StringTokenizer skips empty tokens but keeps spaces: "read, write" yields "read" and "
		// write", and " write" will not match "write".
		StringTokenizer st = new StringTokenizer(actions, ",");
		while(st.hasMoreTokens()) {
			String s = st.nextToken();
			if(s.length() == 0) {
				continue;
			}
			actionSet.add(s);
		}
	}
	
	/**
	 * 操作リストを得る.
	 * 
	 * @return
	 */
	public String[] getActionsList() {
		// The array comes from a HashSet, so its order is unspecified.
		return (String[])actionSet.toArray(new String[0]);
	}
	
	/**
	 * 自分が保持する許可権限情報と引数の許可権限情報が一致するかどうかを調べる.
	 * このオブジェクトと、引数に与えられたオブジェクトのクラスが同じかチェックし、<br>
	 * クラスが一致すれば、自分の設定と引数のオブジェクトの権限情報からじっさいの許可
	 * 権限があるかどうかを調べる.
	 *  
	 * @param p 許可権限情報
	 * @return true=引数の許可権限を満たす. false=その他
	 */
	@Override
	public boolean implies(Permission p) {
		if(null == p || !(p instanceof JFCBasePermission)) {
			//クラスが違うなら不許可
			return false;
		}
		
		JFCBasePermission ap = (JFCBasePermission)p;
		boolean nameFlag = false;
		// The "all" check looks at the requested name, not this object's name; otherwise
		// BasicPermission.implies requires the exact same class and a matching name, where a
		// trailing ".*" acts as a wildcard.
		if(ap.getName().equals(JOKER)) {
			//引数の許可権限情報がallのときは関係なく許可が与えられる
			nameFlag = true;
		}
		//pの許可権限情報がJOKERではない
		else if(super.implies(p)) {
			nameFlag = true;
		}
		if(!nameFlag) {
			return false;
		}
		boolean actionFlag = false;
		String[] _actions = ap.getActionsList();
		// Example: when this object holds {show, edit}, a request for "edit,delete" passes, a
		// request for "all" passes and a request for "delete" fails; holding "all" yourself grants
		// only a request that names "all".
		if(_actions.length == 0) {
			//引数の許可権限オブジェクトのactionリストが空なら操作も不要とみなして許可する
			actionFlag = true;
		}
		else if(_actions.length == 1 && _actions[0].equals(JOKER)) {
			//引数の許可権限オブジェクトのactionリストがJOKERなら許可する
			actionFlag = true;
		}
		else {
			//引数の許可権限オブジェクトのactionリストと自分のactionリストが１つでも一致したら許可する
			for(int i = 0; i < _actions.length; i++) {
				if(actionSet.contains(_actions[i])) {
					actionFlag = true;
					break;
				}
			}
		}
		return actionFlag;
	}
	
	/**
	 * 許可権限を格納するコレクションクラスを取得する.
	 */
	@Override
	public PermissionCollection newPermissionCollection() {
		return new JFCBasePermissionCollection();
	}
	
	/**
	 * 文字列化して返す.
	 * @return
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append("[JFCBasePermission ");
		sb.append("Name:");
		sb.append(getName());
		
		String[] alist = getActionsList();
		if(null != alist && alist.length > 0) {
			sb.append(" Actionlist:");
			for(int i = 0; i < alist.length; i++) {
				sb.append(alist[i]).append(" ");
			}
		}
		sb.append("]");
		
		return sb.toString();
	}
}
