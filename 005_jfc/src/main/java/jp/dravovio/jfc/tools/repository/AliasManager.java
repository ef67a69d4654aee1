/*
 * Keeps command aliases in a sorted in-memory map that is loaded once from a properties file under
 * the .redit folder of the working directory and written back on request. getInstance triggers the
 * load on its first call. After that, get, set, remove and getAll act on the shared static map.
 * set and remove mark the map as changed, and save only rewrites the file after such a change. All
 * state is static, so every caller sees the same aliases.
 */
package jp.dravovio.jfc.tools.repository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * コマンドのエイリアスを管理するクラスです。
 */
public class AliasManager {

    /**
     * エイリアスを保存するファイルの相対パス
     */
    private static final String aliasfile = ".redit" + File.separator + "alias.properties";

    /**
     * AliasManager のインスタンス
     */
    private static AliasManager _instance = new AliasManager();

    /**
     * Static and sorted by alias name; it stays null until the first getInstance call, and init
     * keys off that null.
     */
    private static Map<String, String> aliasMap;

    /**
     * Set by set and remove; save returns without touching the file while this is false.
     */
    private static boolean isModified;

    /**
     * A missing or unreadable file is not an error: the map stays empty, or holds whatever entries
     * load managed to read before failing.
     */
    private static void init() {

        aliasMap = new TreeMap<String, String>();

        Properties props = new Properties();
        File file = new File(aliasfile);

        // ユーザー用エイリアス定義ファイルがある場合は読み込む
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                props.load(in);
            } catch (FileNotFoundException e) {
                // do nothing
            } catch (IOException e) {
                // do nothing
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            }
        }
        // Entries are copied into the TreeMap so that getAll and save see aliases in name order;
        // every key of a properties file is a String, so the cast holds.
        Enumeration<?> e = props.propertyNames();
        while (e.hasMoreElements()) {
            String alias = (String) e.nextElement();
            String command = props.getProperty(alias);
            aliasMap.put(alias, command);
        }
    }

    /**
     * AliasManager のインスタンスを取得します。
     *
     * @return AliasManager のインスタンス
     */
    public static AliasManager getInstance() {
        // The load is lazy: the instance exists from class load, but the file is only read the
        // first time this runs.
        if (aliasMap == null) {
            init();
        }
        return _instance;
    }

    /**
     * 指定されたエイリアスの2次コマンドを取得します。指定したエイリアスが定義されていない場合は
     * null を返します。
     *
     * @param alias エイリアス
     * @return 2次コマンド
     */
    public String get(String alias) {
        return aliasMap.get(alias);
    }

    /**
     * 指定したエイリアスに対して2次コマンドを設定します。もし、指定したエイリアスが存在する場合は上書きされます。
     *
     * @param alias エイリアス
     * @param command 2次コマンド
     */
    public void set(String alias, String command) {
        aliasMap.put(alias, command);
        isModified = true;
    }

    /**
     * 指定したエイリアスに対する2次コマンドを削除します。
     *
     * @param alias エイリアス
     */
    public void remove(String alias) {
        aliasMap.remove(alias);
        isModified = true;
    }

    /**
     * 定義されているエイリアス全てを取得します。
     *
     * @return エイリアスと2次コマンドのマップ
     */
    public Map<String, String> getAll() {
        // Read-only view backed by the live map, so later set or remove calls show through it.
        return Collections.unmodifiableMap(aliasMap);
    }

    /**
     * Writes every current alias to the file, replacing its contents; an I/O failure is printed to
     * standard output rather than thrown.
     */
    public void save() {
        if(!isModified){
            return;
        }
        
        Properties props = new Properties();
        
        Set<Entry<String, String>> entrySet = aliasMap.entrySet();
        for (Entry<String, String> e : entrySet) {
            props.setProperty(e.getKey(), e.getValue());
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(aliasfile);
            props.store(out, "");
        } catch (IOException e) {
            System.out.println(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
    }
}
