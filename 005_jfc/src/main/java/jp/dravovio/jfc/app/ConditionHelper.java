package jp.dravovio.jfc.app;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.error.Jfcerror;

import org.apache.commons.lang3.StringUtils;

/**
 * 検索条件ヘルパーモデル。
 * 
 */
public class ConditionHelper<C> implements Serializable
{
  /**
   * 初期化。
   * 
   * @param cond 条件モデル
   * @param p パラメータ
   * @see #beforeSearch(Object, ActionParameter)
   */
  public void initialize(C cond, ActionParameter p)
  {
  }

  /**
   * 内部クリアー。AsIsコマンドの場合は何もしない。
   * 
   * @param cond 条件モデル
   * @param p パラメータ
   */
  public void clear(C cond, ActionParameter p)
  {
    // Missing arguments or a missing request skip clearing without an error.
    if(cond == null || p == null || p.request == null)
      return;
    // The AsIs command keeps the current conditions.
    if(p.cmd == CommandType.AsIs)
      return;

    clear0(cond, p);
  }

  /**
   * 内部クリアーメソッド。clearからコールされる。
   * 
   * @param cond 条件モデル
   * @param p パラメータ
   */
  public void clear0(C cond, ActionParameter p)
  {
  }

  /**
   * 検索呼び出し前の呼び出しメソッド。
   * 
   * @param cond 条件モデル
   * @param p パラメータ
   */
  public void beforeSearch(C cond, ActionParameter p)
  {
  }

  /**
   * スクリプトのクラスを呼び出す。
   * 
   * @param cond 条件モデル
   * @param id モデルId
   * @param clazzName クラス名
   * @param type 処理種類
   * @param p パラメータ
   */
  public void callScript(C cond, String id, String clazzName, String type, ActionParameter p)
  {
    callScript(cond, id, clazzName, type, "process", p);
  }

  /**
   * スクリプトのクラスを呼び出す。
   * 
   * @param cond 条件モデル
   * @param id モデルId
   * @param clazzName クラス名
   * @param type 処理種類
   * @param method メソッド名
   * @param p パラメータ
   */
  public void callScript(C cond, String id, String clazzName, String type, String method, ActionParameter p)
  {
    // 同一リクエスト内での再入を防ぐ制御フラグ
    String controlFlag = "__jfc_callscript_" + id;

    // The flag is keyed by model id. A nested call for the same id in the same request returns
    // without running the script.
    if(p.request.getAttribute(controlFlag) != null)
      return;

    p.request.setAttribute(controlFlag, Boolean.TRUE);

    Map<String,Object> params = new HashMap<String,Object>();

    // The script sees the condition model under its model id.
    params.put(id, cond);

    ScriptCodeRunner runner = new ScriptCodeRunner(id);
    String status = runner.process(clazzName, type, method, params, p);

    // The flag is cleared only when process returns. If it throws, later calls for this id in the
    // same request are skipped.
    p.request.setAttribute(controlFlag, null);

    // A non-blank status is treated as an error: it is added to p.errors and logged as a warning,
    // and no exception is thrown.
    if(StringUtils.isNotBlank(status)) {
      Jfcerror _error = new Jfcerror();

      _error.setContent(status);

      p.errors.addJfcerror(_error);

      p.logger.warn(status);
    }
  }
}
