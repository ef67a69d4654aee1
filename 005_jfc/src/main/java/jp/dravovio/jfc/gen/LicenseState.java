/*
 * Keeps, in one lazily created shared instance, whether the license key allows only HSQLDB (also
 * true when no key is given). Only the first newInstance call sets the flag; later calls return
 * that instance and ignore their argument. getInstance returns null until newInstance has run.
 */
package jp.dravovio.jfc.gen;

/**
 * ライセンス付与状況を保持するクラス.
 * <p>
 * シングルトンパターン
 * 
 */
public class LicenseState {
    
    /** 単一のインスタンス */
    private static LicenseState _instance = null;

    /** オブジェクトを生成する（ライセンスキーの状態を保持） */
    public static LicenseState newInstance(boolean is_only_hsqldb) {
        if(_instance == null) {
            _instance = new LicenseState(is_only_hsqldb);
        }
        return _instance;
    }

    /** 単一インスタンスを取得する */
    public static LicenseState getInstance() {
        return _instance;
    }

    private LicenseState() {
        this(false);
    }
    
    private LicenseState(boolean b) {
        is_only_hsqldb = b;
    }
    
    /////////////////////////////////////////////////////////////
    
    private boolean is_only_hsqldb;
    
    /**
     * ライセンスキーにHSQLDBの設定のみが含まれているか否か.
     * <p>
     * ライセンスキーが付与されていない場合もtrue
     * </p>
     * @return boolean
     */
    public boolean isOnlyHsqldb(){
        return this.is_only_hsqldb;
    }
}
