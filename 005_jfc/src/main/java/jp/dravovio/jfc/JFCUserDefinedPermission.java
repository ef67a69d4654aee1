/*
 * A permission for custom checks that carries an optional integer target id next to the name and
 * actions handled by JFCBasePermission. Its collection factory builds JFCBasePermissionCollection
 * instances that create permissions of this class from name and actions. implies accepts only
 * instances of this class and then defers to the base comparison.
 */
package jp.dravovio.jfc;

import java.security.Permission;
import java.security.PermissionCollection;

import org.apache.log4j.Logger;

/**
 * 独自の実装による権限チェックを行う時、このクラスをSubjectへ設定します。<br>
 *    
 */
public final class JFCUserDefinedPermission
    extends JFCBasePermission {

    private static final Logger logger =
        Logger.getLogger( JFCUserDefinedPermission.class );
  
    /**
     * Stays -1 unless a constructor taking an id is used; toString shows it.
     */
    int id = -1;
        
    /**
     * 指定したターゲットに対する権限を作成します。<br>
     * @param name ターゲット名
     */
    public JFCUserDefinedPermission(String name) { 
	super(name); 
    } 
  
    /**
     * 指定したターゲットIDに対する権限を作成します。<br>
     * @param name ターゲット名
     * @param id ターゲットID
     */
    public JFCUserDefinedPermission(String name, int id) {
	super(name); 
	this.id = id;
    } 
  
    /**
     * 指定したターゲット、アクションに対する権限を作成します。<br>
     * @param name ターゲット名
     * @param actions アクション
     */
    public JFCUserDefinedPermission(String name, String actions) {
	super(name, actions); 
    } 

    /**
     * 指定したターゲット、アクションに対する権限を作成します。<br>
     * @param name ターゲット名
     * @param actions アクション
     * @param id ターゲットID
     */
    public JFCUserDefinedPermission(String name,
				    String actions,
				    int id) {
	super(name, actions); 
	this.id = id;
    } 

    /**
     * このインスタンスのターゲットIDを取得します。<br>
     * @return ターゲットID
     */
    public int getId() {
	return this.id;
    }

    /**
     * このインスタンスと同じ権限群を作成します。。<br>
     * @return 権限
     */
    @Override
    public PermissionCollection newPermissionCollection() {
	PermissionCollection pCol =
	    new JFCBasePermissionCollection() {
		@Override
		protected JFCBasePermission createPermission(String name, 
							     String actions) {
		    // Permissions built by the collection get only name and actions, so their id is always
		    // -1.
		    return new JFCUserDefinedPermission(name, actions);
		}
	    };
	return pCol;
    }

    /**
     * この権限の情報を文字列化します。<br>
     * @return 文字列化されたこの権限情報
     */
    @Override
    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("[JFCUserDefinedPermission ");
	sb.append(super.toString());
	sb.append(" id:");
	sb.append(getId());
	sb.append(" ]");
            
	return sb.toString();
    }


    /**
     * 指定された権限をもとめられているものに含んでいるかをチェックします。<br>
     * @param p チェックすべき権限
     * @return 一致したらtrue、さもなくばfalse
     */
    @Override
    public boolean implies(Permission p) { 

	logger.debug("JFCUserDefinedPermission::implies(" + p + ")");
  
	// Rejects null and every other Permission type before the base comparison runs; because this
	// class is final, the check admits only exact instances.
	if( p == null || p instanceof JFCUserDefinedPermission == false ) {
	    return false;
	}
            
	return super.implies(p);
    }

}
