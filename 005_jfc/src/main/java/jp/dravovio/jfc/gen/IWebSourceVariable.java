package jp.dravovio.jfc.gen;

/**
 * WEB資源ソース共通変数
 */
public interface IWebSourceVariable {

    /** Webページのパッケージ名 */
    public static final String PACKAGE_NAME = "webpage";
    
    /** システム関係のjspディレクトリ名 */
    public static final String SYSTEMJSP_DIR = "system";
    
    /** システム関係で共通の部品となるjspファイルのサブディレクトリ名 */
    public static final String PARTS_DIR = "parts";
    
}
