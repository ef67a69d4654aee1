/*
 * Base class for each specification document source. A subclass names its document, template,
 * output files and post-processing script, and builds the variable map in getParammap0.
 * getParammap wraps that map: it may run a JavaScript file from the output directory's js folder
 * against the map before returning it. The protected helpers copy project, model and model-item
 * values out of the shared repository into new maps, so an aggregator can add or override keys
 * without changing the repository.
 */
package jp.dravovio.jfc.tools.spec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.spec.util.ParamMap;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;

public abstract class SpecAggregator {

    /**
     * Shared by every subclass for its spec name, template name and file names, all read from the
     * "spec" resource set.
     */
    protected static ResourceManager rman = ResourceManagerFactory
            .getInstance("spec");

    private ScriptEngineManager manager = new ScriptEngineManager();

    /**
     * Created lazily on the first getParammap call that finds a script. It is then reused for
     * later calls on this same instance, so globals a script defines persist between them.
     */
    private ScriptEngine engine;

    /** スキップするモデルID */
    private static final String[] skipModelIds = { "jfcmodel4dm", };

    /** スキップするモデルIDのセット */
    private static Set<String> skipModelIdSet = new HashSet<String>(Arrays
            .asList(skipModelIds));

    /**
     * モデルIDが指定された場合、スキップすべきかを検証する。
     *
     * @param mname
     *            モデル名
     * @return スキップすべきモデルである場合は<code>true</code>
     */
    public boolean isSkipModel(final String mname) {
        // Exact, case-sensitive match against the fixed set, which currently holds one model id.
        return skipModelIdSet.contains(mname);
    }

    /**
     * 仕様書の名前を返します
     *
     * @return 仕様書名
     */
    public abstract String getSpecName();

    /**
     * テンプレートファイル名を返します
     *
     * @return テンプレートファイル名
     */
    public abstract String getTemplateFilename();

    /**
     * 生成ファイル名を返します。
     *
     * @return 生成ファイル名
     */
    public abstract String[] getSpecFilename();

    /**
     * 後処理スクリプトのファイル名
     *
     */
    public abstract String getJavaScriptFilename();

    /**
     * 変数一覧を返します
     *
     * @param filename
     *            ファイル名
     * @return 変数一覧
     */
    public ParamMap getParammap(String filename) {

        // 変数一覧の取得
        ParamMap map = getParammap0(filename);

        // javascriptファイル名の取得
        String jsfilename = SpecFileBuilder.outputDir + "js" + File.separator
                + getJavaScriptFilename();

        // The path is outputDir + "js/" + the script name, so scripts live beside the generated
        // documents. If the file is absent, the map from getParammap0 is returned untouched.
        File jsfile = new File(jsfilename);
        // あったら処理
        if (jsfile.exists()) {
            if (engine == null) {
                engine = manager.getEngineByName("JavaScript");
            }

            String code = readSourceCode(jsfile);
            // An empty result covers both an empty file and a read failure in readSourceCode, and
            // in either case no script runs.
            if (StringUtils.isNotEmpty(code)) {
                // The script sees the map as the global "map" and edits it in place. When
                // getParammap0 returned null, the script gets a throwaway empty ParamMap, but null
                // is still returned, so the builder skips the file.
                engine.put("map", ((map != null) ? map : new ParamMap()));
                try {
                    engine.eval(code);

                    Invocable inv = (Invocable) engine;
                    // The script must define a top-level function named process. Evaluation errors
                    // and a missing process are printed, and the map is still returned with
                    // whatever changes were made before the failure.
                    inv.invokeFunction("process");
                } catch (ScriptException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }

        return map;

    }

    /**
     * Builds the document's variables for one output file name. Returning null tells
     * SpecFileBuilder to write nothing for that file.
     */
    public abstract ParamMap getParammap0(String filename);

    /**
     * リポジトリから情報を取得し、Mapにつめこんで返す
     *
     * @return プロジェクト情報を保持するMap
     */
    protected Map<String, String> getProjectRepositories() {
        Map<String, String> properties = new HashMap<String, String>();
        RepositoryManager repman = RepositoryManagerFactory.getInstance();
        // Copied into a new map so callers can add keys without touching the repository's own
        // project map.
        properties.putAll(repman.getProjectMap());
        return properties;
    }

    /**
     * リポジトリから情報を取得し、Mapにつめこんで返す
     *
     * @return モデル情報を保持するMap
     */
    protected Map<String, String> getModelRepositories(String modelId) {
        Map<String, String> repositories = new HashMap<String, String>();
        RepositoryManager repman = RepositoryManagerFactory.getInstance();
        // modelId must be a key of the repository's model map. Otherwise modelInfo is null and the
        // next line fails.
        ModelInfo modelInfo = repman.getModelMap().get(modelId);
        repositories.putAll(modelInfo.getModelInfoMap());
        // ACL mapping entries are added after the model info, so on a shared key the ACL value
        // wins.
        repositories.putAll(modelInfo.getAclMappingInfoMap());
        return repositories;
    }

    /**
     * リポジトリから情報を取得し、Mapにつめこんで返す
     *
     * @return モデル項目情報を保持するMap
     */
    protected Map<String, String> getModelitemRepositories(String modelId,
            String itemname) {
        Map<String, String> repositories = new HashMap<String, String>();
        RepositoryManager repman = RepositoryManagerFactory.getInstance();
        ModelInfo modelInfo = repman.getModelMap().get(modelId);
        Map<ModelitemInfo, String> modelitemInfoMap = modelInfo
                .getModelitemInfoMap();
        // Scans every item entry and keeps only those whose item name equals itemname. For each
        // match, the ModelitemInfo key string maps to the entry's value. An unknown item name
        // yields an empty map.
        for (Map.Entry<ModelitemInfo, String> e : modelitemInfoMap.entrySet()) {
            ModelitemInfo minfo = e.getKey();
            if (minfo.getModelitemName().equals(itemname)) {
                repositories.put(minfo.getKey(), e.getValue());
            }
        }
        return repositories;
    }

    /**
     * Reads the file as UTF-8, one line at a time. Each line gets a '\n' appended, so a two-line
     * file "a", "b" becomes "a\nb\n". Read errors are swallowed, and the text gathered so far is
     * returned.
     */
    private String readSourceCode(File file) {
        StringBuilder sb = new StringBuilder();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(
                    file), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line).append('\n');
            }

        } catch (UnsupportedEncodingException e) {
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
