/*
 * Base for validators that first run subclass filtering logic on an object and then a server-side
 * script named after the concrete helper class. Every filter overload funnels into the
 * four-argument form. A null FilterManager means the "filterManager" bean from the application
 * context, and a null item set means all items. The script's model id is derived from the package
 * of the filtered object's class. A non-blank script result becomes a Jfcerror on the parameter
 * object rather than an exception, so processing continues after a failed check.
 */
package jp.dravovio.jfc.app;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.FilterManager;
import jp.dravovio.jfc.IPresentationHelper;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.service.JfcConfig;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * FilterHelper<br>
 * 
 * @param <T> 検査対象のクラスのジェネリックス
 */
public abstract class FilterHelper<T> implements IPresentationHelper
{

    /**
     * JfcConfig<br>
     */
    private JfcConfig jfcConfig;

    /**
     * setJfcConfig
     * 
     * @param config
     */
    @Autowired
    public void setJfcConfig(JfcConfig config) {
        this.jfcConfig = config;
    }

    /**
     * getJfcConfig
     * 
     * @return jfcConfig
     */
    public JfcConfig getJfcConfig() {
        return this.jfcConfig;
    }

    /**
     * 指定された項目をフィルタリングする。 複雑なルール(他の項目も参照すべきものなど)を適用するときに呼び出すのがよい。一回の呼び出しでは範囲エラーとかチェックデジット等を用いた１項目だけのチェックをするのがよい。
     * 
     * @param t フィルタリングの対象
     * @param p アクションパラメータ
     */
    public void filter(T t, ActionParameter p) {
        filter(t, null, null, p);
    }

    /**
     * 指定された項目をフィルタリングする。 複雑なルール(他の項目も参照すべきものなど)を適用するときに呼び出すのがよい。一回の呼び出しでは範囲エラーとかチェックデジット等を用いた１項目だけのチェックをするのがよい。
     * 
     * @param t フィルタリングの対象
     * @param filterManager FilterManager(nullの場合、デフォルト)
     * @param p アクションパラメータ
     */
    public void filter(T t, FilterManager filterManager, ActionParameter p) {
        filter(t, filterManager, null, p);
    }

    /**
     * 指定された項目をフィルタリングする。 複雑なルール(他の項目も参照すべきものなど)を適用するときに呼び出すのがよい。一回の呼び出しでは範囲エラーとかチェックデジット等を用いた１項目だけのチェックをするのがよい。
     * 
     * @param t フィルタリングの対象
     * @param itemSet フィルタリングの対象を指定。(無指定の場合、全て)
     * @param p アクションパラメータ
     */
    public void filter(T t, Set<String> itemSet, ActionParameter p) {
        filter(t, null, itemSet, p);
    }

    /**
     * 指定された項目をフィルタリングする。 複雑なルール(他の項目も参照すべきものなど)を適用するときに呼び出すのがよい。一回の呼び出しでは範囲エラーとかチェックデジット等を用いた１項目だけのチェックをするのがよい。
     * 
     * @param t フィルタリングの対象
     * @param filterManager FilterManager(nullの場合、デフォルト)
     * @param itemSet フィルタリングの対象を指定。(無指定の場合、全て)
     * @param p アクションパラメータ
     */
    public void filter(T t, FilterManager filterManager, Set<String> itemSet, ActionParameter p) {

        // A null target skips both the subclass filtering and the script.
        if (t == null) {
            return;
        }

        // フィルタ共通前処理
        FilterManager filterman = null;
        if (filterManager != null) {
            filterman = filterManager;
        } else {
            filterman = getDefaultFilterManager(p);
        }

        // Subclass filtering runs before the script, so the script sees the object as filter0 left
        // it.
        filter0(t, filterman, itemSet);

        // スクリプトの実行
        callScript(t, p);
    }

    /**
     * デフォルトのFilterManagerを返す<br>
     * 
     * @param p ActionParameter
     * @return FilterManager
     */
    public FilterManager getDefaultFilterManager(ActionParameter p) {
        return (FilterManager)p.appctx.getBean("filterManager");
    }

    /**
     * 指定された項目をフィルタリングする（メインロジック）<br>
     * 
     * @param t （参照からいじれるので、返値は無い）
     * @param filterman FilterManager
     * @param itemset 期待されるカラム名  nullなら全カラム
     */
    protected abstract void filter0(T t, FilterManager filterman, Set<String> itemset);

    /**
     * スクリプトを実行する
     * 
     * @param t 検査対象
     * @param p ActionParameter
     */
    public void callScript(T t, ActionParameter p) {
        // ActionParameterがnullの場合は、スクリプトを実行しない
        if (p == null) {
            // Called directly with a null parameter object, this does nothing, and no error is
            // recorded.
            return;
        }

        String pid = getPresentationId(t);
        String modelId = getModelId(pid);

        String status = null;
        final String screenType = getScreenType(p);

        // For "updateList" screens, the object is passed in a parameter map under its presentation
        // id. Otherwise it is set as a request attribute under that id. In both cases the script
        // is addressed by this helper's fully qualified class name with function "filter".
        if (screenType != null && screenType.equals("updateList")) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(pid, t);
            status = new ScriptCodeRunner(modelId).process(this.getClass().getName(), "filter", params, p);
        } else {
            p.request.setAttribute(pid, t);
            status = new ScriptCodeRunner(modelId).process(this.getClass().getName(), "filter", p);
        }

        // Errors are accumulated on p.errors instead of thrown, so several failing filters can
        // each add a message.
        if (StringUtils.isNotBlank(status)) {
            Jfcerror jfcerror = new Jfcerror();
            jfcerror.setContent(status);
            p.errors.addJfcerror(jfcerror);
        }
    }

    /**
     * プレゼンテーションIdを返す
     * 
     * @param t 検査対象
     * @return プレゼンテーションId
     */
    private String getPresentationId(T t) {
        // Drops the simple class name, then takes what follows the last ".model.". Example:
        // "a.b.model.order_p.Order" gives "a.b.model.order_p", then "order_p".
        String efullclass = t.getClass().getName();
        String tmp = efullclass.substring(0, efullclass.lastIndexOf("."));
        return tmp.substring(tmp.lastIndexOf(".model.") + ".model.".length());
    }

    /**
     * モデルIdを返す
     * 
     * @param pid プレゼンテーションId
     * @return モデルId
     */
    private String getModelId(String pid) {
        // Strips the first matching suffix only. Example: "order_ulp" gives "order" and "order_cp"
        // gives "order", while a pid with none of the suffixes is returned unchanged.
        String pidfooter[] = new String[] { "_cp", "_p", "_ulp" };
        for (String f : pidfooter) {
            if (pid.endsWith(f)) {
                return pid.substring(0, pid.length() - f.length());
            }
        }
        return pid;
    }

    /**
     * requestに設定された画面種別を返す。未設定ならnullが返る
     */
    private String getScreenType(ActionParameter p) {
        // Only a String attribute counts; any other type is treated as unset, exactly like a
        // missing attribute.
        Object o = p.request.getAttribute("__jfc_screen_type");
        if (o instanceof String) {
            return (String)o;
        }
        return null;
    }

}
