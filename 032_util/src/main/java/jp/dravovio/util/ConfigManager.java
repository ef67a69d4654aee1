/*
 * Lazily loads one XML configuration document through a single shared instance. When the class
 * loads, it reads the file name once from the "config" resource under ConfigurationFilename and
 * falls back to config.xml. getDocument reads the file on its first call and caches the result. On
 * an IOException it prints a message to standard error and returns null, and the read is tried
 * again on the next call.
 */
package jp.dravovio.util;

import java.io.IOException;
import java.text.MessageFormat;

import org.w3c.dom.Document;

/**
 * 設定ファイルの管理クラス。
 * <p>
 * 設定ファイルの名前を変更したい場合は、リソースに
 * key: ConfigurationFilename
 * 値: 任意のファイル名（例：myconfig.xml）
 * を指定すると以降その値が使用されます。
 * リソースで指定しない場合は、設定ファイルのデフォルトは"config.xml"となります。
 */
@Deprecated public class ConfigManager {

    /**
     * Created on the first getInstance call and kept for the life of the class.
     */
    private static ConfigManager _instance = null;

    protected static final String[] ConfigFilenameResourceKey = new String[] { "ConfigurationFilename" };
    protected static String configfilename;
    protected static String LoadConfigfileErrorMessage = "  {0}";

    static {
        ResourceManager resman = ResourceManagerFactory.getInstance("config");
        if (resman != null) {
            configfilename = resman.getValue(ConfigFilenameResourceKey);
        }

        if (configfilename == null) {
            configfilename = "config.xml";
        }
    }

    private Document doc = null;

    /**
     * コンストラクタです。
     * ユーザが直接このコンストラクタを呼ぶことは想定されていません。
     * {@link #getInstance}で、インスタンスを取得してください。
     */
    private ConfigManager() { }

    /**
     * インスタンスを取得します。
     *
     * @return 構成ファイルの管理クラスのインスタンス
     */
    public static ConfigManager getInstance() {
        if (_instance == null) {
            _instance = new ConfigManager();
        }

        return _instance;
    }

    public Document getDocument() {
        if (doc == null) {
            try {
                doc = XMLManager.readXML(configfilename);
            } catch (IOException e) {
                Object[] oa = new Object[] {
                    e.getLocalizedMessage(),
                    configfilename
                };
                // The default pattern prints only {0}, the exception message; the file name is
                // passed as {1} for a pattern that includes it.
                String msg = new MessageFormat(LoadConfigfileErrorMessage).format(oa);

                System.err.println(msg);
            }
        }

        return doc;
    }

    public void setConfigFilename(String filename) {
        // Changes the static name for every caller, and has effect only until a document is
        // cached, since getDocument reads only while doc is null.
        configfilename = filename;
    }

    public String getConfigFilename() {
        return configfilename;
    }
}
