/*
 * A principal for a user name whose equality holds only against other JFCUserPrincipal instances,
 * with the name comparison itself delegated to JFCBasePrincipal.
 */
package jp.dravovio.jfc;

/**
 * ユーザーを示すPrincipalです。<br>
 * JAASの実装の中でSubjectに与える権限をこれで表現されます。<br>
 */
public class JFCUserPrincipal extends JFCBasePrincipal {

    /**
     * ユーザー名をもとにPrincipalを作成します。<br>
     * @param name ユーザー名
     */
    public JFCUserPrincipal(String name) {
        super(name);
    }

    /**
     * このインスタンスに格納されているユーザー情報を文字列化します。<br>
     * @return 文字列化されたこのインスタンス
     */
    @Override
    public String toString() {
        return "JFCUserPrincipal:  " + getName();
    }

    /**
     * 指定されたオブジェクトがこのインスタンスの格納内容に比べて等しいかどうかチェックします。<br>
     * @param obj チェック対象のオブジェクト
     * @return 同じJFCUserPrincipalでかつユーザー情報が一致するならtrue、さもなくばfalse。ただしnull値は無条件にfalse
     */
    @Override
    public boolean equals(Object obj) {
        // Checking the type first means a principal of another class with the same name never
        // counts as equal here.
        if( obj != null && obj instanceof JFCUserPrincipal ) {
            return super.equals(obj);
        }
        return false;
    }

}
