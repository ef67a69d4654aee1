/*
 * Caches one CSSLayout per stylesheet name in static maps. The key is the presentation's file name
 * when it is set (filenamemap), otherwise an id derived from the action (idmap). Whenever an id is
 * known, it also registers empty "My<Name>" and "My" managers. Every created manager is appended
 * to instancelist for getAllStyleSheetManager. All of this state is static and shared until
 * reset() replaces it.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * スタイルシートファイルの出力を管理するためのファクトリ
 *
 */
public class StyleSheetManagerFactory implements IGeneratorFactory {
    /**
     * マップ idまたはファイル名からスタイルシートファイルを管理するインスタンスを確保するマップ
     * スタイルシートファイルの指定にidを使用している場合、 idmapで管理
     */
    private static Map<String, StyleSheetManager> idmap;

    /**
     * スタイルシートファイルの指定にファイル名を使用している場合、 filenamemap で管理
     */
    private static Map<String, StyleSheetManager> filenamemap;

    /**
     * Every manager created, in order of creation. Unlike the maps, it keeps the earlier entries
     * when a map key is later overwritten.
     */
    private static List<StyleSheetManager> instancelist;

    /**
     * ロガー
     */
    protected static Logger logger;

    static {
        // reset() runs first so the maps and list exist before any getInstance call.
        reset();
        logger = LogManager.getLogger(StyleSheetManagerFactory.class.getName());
    }

    /**
     * STYLESHEET 管理クラスを取得する
     *
     * @param project
     *            プロジェクト
     * @param presentation
     *            プレゼンテーション・モデル
     * @param action
     *            アクション
     * @return STYLESHEET 管理のインスタンスを取得する
     */
    public static StyleSheetManager getInstance(Project project,
            Presentation presentation, Action action) {
        if (action != null) {
            // A null action leads to a null id, which gets a manager only when the presentation
            // has its own file name.
            String id = JavaSourceGenerator.createProperId(action);
            return getInstance(project, presentation, id);
        }
        return getInstance(project, presentation, (String)null);
    }

    /**
     * STYLESHEET 管理クラスを取得する
     *
     * @param project
     *            プロジェクト
     * @param presentation
     *            プレゼンテーション・モデル
     * @param id
     *            ID
     * @return STYLESHEET 管理のインスタンスを取得する
     */
    public static StyleSheetManager getInstance(Project project,
            Presentation presentation, String id) {
        String filename;
        StyleSheetManager instance;
        if (presentation.getFilename() != null) {
            // ファイル名で管理するインスタンスを作成
            filename = presentation.getFilename();
            instance = filenamemap.get(filename);
            if (instance != null)
                return instance;
            // The instance is built before the clash check. If the name is already used as an id
            // key, it is dropped, a warning is logged and null is returned.
            instance = new CSSLayout(project, presentation,
                    id, filename);
            if (idmap.containsKey(filename)) {
                logger.warn("duplicate stylesheet filename " + filename);
                return null;
            }
            filenamemap.put(filename, instance);
        } else {
            if (id == null) {
                // With neither a file name nor an id there is no key, so nothing is created or
                // registered.
                return null;
            }
            filename = id;
            instance = idmap.get(filename);
            if (instance != null)
                return instance;
            instance = new CSSLayout(project, presentation,
                    id, filename);
            if (filenamemap.containsKey(filename)) {
                logger.warn("duplicate stylesheet filename " + filename);
                return null;
            }
            idmap.put(filename, instance);
        }
        // instance is always non-null at this point, because both branches assign a new CSSLayout
        // or return earlier.
        if (instance != null)
            instancelist.add(instance);
        // This runs only on a cache miss. For file name "list" it registers "MyList" and "My".
        // Each call puts a fresh "My" manager into idmap, replacing the previous one there while
        // the list keeps both.
        if (id != null) {
            // My<id>を作成
            String myScreenStyleFilename = "My" + filename.substring(0, 1).toUpperCase() + filename.substring(1);
            StyleSheetManager myScreenStyleManager = new EmptyStyleSheetManager(project,
                    presentation, id, myScreenStyleFilename);
            idmap.put(myScreenStyleFilename, myScreenStyleManager);
            instancelist.add(myScreenStyleManager);
            // Myを作成
            String myStyleFilename = "My";
            StyleSheetManager myStyleManager = new EmptyStyleSheetManager(project,
                    presentation, id, myStyleFilename);
            idmap.put(myStyleFilename, myStyleManager);
            instancelist.add(myStyleManager);
        }
        return instance;
    }

    /**
     * すべての STYLESHEET 管理クラスを取得する。
     *
     * @return STYLESHEET 管理クラスの変更不可コレクション
     */
    public static Collection<StyleSheetManager> getAllStyleSheetManager() {
        // Read-only view of the live list; it reflects later additions until reset() swaps in a
        // new list.
        return Collections.unmodifiableCollection(instancelist);
    }

    /**
     * マップをクリアする。
     */
    public static void reset() {
        // New collections are created rather than the old ones cleared, so views returned earlier
        // keep showing the previous managers.
        idmap = Collections
                .synchronizedMap(new HashMap<String, StyleSheetManager>());
        filenamemap = Collections
                .synchronizedMap(new HashMap<String, StyleSheetManager>());
        instancelist = Collections
                .synchronizedList(new ArrayList<StyleSheetManager>());
    }

}
