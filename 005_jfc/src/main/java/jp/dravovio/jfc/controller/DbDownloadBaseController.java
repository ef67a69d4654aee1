package jp.dravovio.jfc.controller;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.ProcessBean;
import jp.dravovio.jfc.job.DownloadJob;
import jp.dravovio.jfc.model.preference.Item;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 *<DL>
 *<DT>プログラム名<DD>ダウンロード方式(DBアクセス)ベースコントローラ
 *</DL>
 *
 */
public class DbDownloadBaseController<E> extends DbBaseController<E>
{
  /** <code>Logger</code> オブジェクト */
  private static final Logger logger = Logger.getLogger(DbDownloadBaseController.class.getName());

  /** ファイル拡張子のパラメータ名 */
  public static final String FileextParameterName = "__jfc_fileext";

  /** 出力モードのパラメータ名 */
  public static final String OutputModeParameterName = "__jfc_outputmode";

  /**
   * @return "download"
   */
  @Override
  public String getScreenType()
  {
    return "download";
  }
  
  /**
   * @return false
   */
  @Override
  public boolean isClearPageMap()
  {
    return false;// ダウンロードの場合、初期化しない。
  }
  /**
   * getCommand メソッド。<br>
   * CommandType を特定する。<br>
   *
   * @param p ActionParameter
   * @return CommandType
   */
  @Override
  public CommandType getCommand(ActionParameter p)
  {
    CommandType cmd = super.getCommand(p);
    if (cmd != CommandType.None) return cmd;
    if (p.action == null || p.referrer == null) return CommandType.InputCondition;

    // --------------------------------------
    // 以下、システム予約済アクションコマンド
    // --------------------------------------

    // この条件を満せば、リセットボタンが押されたとみなす。
    if (p.action != null && p.action.startsWith("Reset"))    return CommandType.InputCondition;
    // ダウンロード開始
    if (p.action != null && p.action.startsWith("Download"))      return CommandType.Download;
    // 明細行追加
    if (p.action != null && p.action.startsWith("Add"))           return CommandType.AddItem;
    // 明細行削除
    if (p.action != null && p.action.startsWith("Remove"))        return CommandType.RemoveItem;
    // 郵便番号検索
    if (p.action != null && p.action.startsWith("Zipcode"))       return CommandType.Zipcode;
    // XML取得
    if (p.action != null && p.action.startsWith("GetXml"))  return CommandType.GetXml;
    // 再表示
    if (p.action != null && p.action.startsWith("Refresh"))  return CommandType.Refresh;

    return CommandType.None;
  }

  /**
   * ダウンロードディレクトリにあるファイルを取得する。
   * @param filename ファイル名。nullやゼロ長は認めない。
   * @return ダウンロードファイル
   */
  public File getFileObject(String filename)
  {
    if(filename == null || filename.length() == 0) return null;
    File file = new File(this.getJfcConfig().getDownloadDir(), filename);
    // ダウンロード対象となるファイルのパスをチェックを行う。
    {
      try
      {
        String filepath = file.getCanonicalPath();
        File downloaddir = new File(getJfcConfig().getDownloadDir());
        String downloaddirpath =downloaddir.getCanonicalPath();
        if(!downloaddirpath.endsWith(File.separator))downloaddirpath = downloaddirpath + File.separator;
        if(!filepath.startsWith(downloaddirpath)){return null;}// Directoryが異なる
      }catch(java.io.IOException e)
      {
        logger.log(LogCodeManager.getPriority(LogCode.JFC00073), 
                   LogCodeManager.getMessage(LogCode.JFC00073, filename, e.getMessage()), e);
        return null;
      }
    }
    // 対象ファイルが存在するか否かをチェックする
    if(!file.exists() || !file.canRead())
    {
      return null;
    }
    return file;
  }

  public String getSavefilename(File file, ActionParameter p)
  {
    if(file == null) return null;
    return WebStringEncodeUtilities.encodeAttachedFileName(file.getName(), (String)(p.request.getAttribute("__jfc_browser_type")));
  }

/**
 * 指定された日本語ファイル名をブラウザ種別に応じて encode処理した文字列を取得する。 
 * @param file
 * @param btype
 * @return encode済ファイル名
 * @see WebStringEncodeUtilities
 */
  public String getSavefilename(File file, String btype)
  {
    if(file == null) return null;
    return WebStringEncodeUtilities.encodeAttachedFileName(file.getName(), btype);
  }

  /**
   * <DL>
   * <DT>メソッド名
   * <DD>perform_db
   * </DL>
   *  <DL>コマンド種別に応じて各処理を振り分ける。
   * </DL>
   *
   * @param p ActionParameter
   * @throws IOException 入出力エラー
   * @throws ServletException JSPエラー
   * @return 次のフォワード先
   */
  @Override
  public String perform_db(ActionParameter p) throws IOException, ServletException
  {
    String forward = null;

    setCommandToActionParameter(p);
    String fileext = p.request.getParameter(FileextParameterName);
    if(StringUtils.isBlank(fileext))
    {
      fileext = (String)p.appMap.get(FileextParameterName);
      if(StringUtils.isBlank(fileext))
      {
        fileext = "";
      }
    } else
    {
      p.appMap.put(FileextParameterName, fileext);
    }
    p.request.setAttribute(FileextParameterName, fileext);
    String outputmode = p.request.getParameter(OutputModeParameterName);
    if(StringUtils.isBlank(outputmode))
    {
      outputmode = (String)p.appMap.get(OutputModeParameterName);
      if(StringUtils.isBlank(outputmode))
      {
        outputmode = "";
      }
    } else
    {
      p.appMap.put(OutputModeParameterName, outputmode);
    }
    p.request.setAttribute(OutputModeParameterName, outputmode);

    if (p.cmd == CommandType.UserDefined)
    {
      logger.info(getLogHeader(p, p.action));
      p.o = retrieveData(p);// フォームリストの生成など。
      forward = do_original(p);
    }
    else if (p.cmd == CommandType.Masterref)
    {
      logger.info(getLogHeader(p));
      p.o = retrieveData(p);// フォームリストの生成など。
      forward = do_masterref(p);
    }
    else if(p.cmd == CommandType.AddItem)
    {
      logger.info(getLogHeader(p));
      p.o = retrieveData(p);// フォームリストの生成など。
      forward = do_addItem(p);
    }
    else if(p.cmd == CommandType.RemoveItem)
    {
      logger.info(getLogHeader(p));
      p.o = retrieveData(p);// フォームリストの生成など。
      forward = do_removeItem(p);
    }
    else if(p.cmd == CommandType.Zipcode)
    {
      logger.info(getLogHeader(p));
      p.o = retrieveData(p);// フォームリストの生成など。
      forward = do_zipCode(p);
    }
    else if(p.cmd == CommandType.InputCondition || p.cmd == CommandType.ChangeSidebar)
    {
      logger.info(getLogHeader(p));
      do_condition(p);
    }
    else if(p.cmd == CommandType.Download)
    {
      logger.info(getLogHeader(p));
      try
      {
        do_condition(p);
        if(p.errors.sizeJfcerror() == 0)
        {
          forward = do_downloadData(p);
        }
        // ダウンロードが行われているときは、他のところ(インプットフォワードとか)へのフォワードは禁止する
        if(p.errors.sizeJfcerror()==0 && forward == null)
        {
          p.request.setAttribute("isDeniedNullForward", Boolean.FALSE);
          return null;
        }
      }
      catch(SecurityException se)
      {
        logger.log(LogCodeManager.getPriority(LogCode.JFC00101), 
                   LogCodeManager.getMessage(LogCode.JFC00101, p.user, se.getMessage()), se);
        throw se;
      }
    }
    else if (p.cmd == CommandType.GetXml)
    {
      logger.info(getLogHeader(p));
      forward = do_getxml(p);
    }
    else if(p.cmd == CommandType.Refresh)
    {
      logger.info(getLogHeader(p));
      forward = do_refresh(p);
    }
    else
    {
      // None or CommandType.Default
      logger.info(getLogHeader(p, p.action));
      String forward2 = execExecuteMethod(p, null);
      if(forward2 != null && forward2.equals("None"))
      {
        do_default0(p);
      }
      else
      {
        forward = forward2;
      }
    }

    Boolean isDeniedNullForward = (Boolean)p.request.getAttribute("isDeniedNullForward");
    if(isDeniedNullForward == null)
    {
      isDeniedNullForward = Boolean.TRUE;
    }
    // フォワード先が無い場合、元画面へフォワーディングする。
    if(forward==null && isDeniedNullForward)
    {
      logger.debug("forward is null.");
      return getInputForward(p);
    }

    return forward;
  }

  /**
   * <DL>
   * <DT>メソッド名
   * <DD>do_condition
   * </DL>
   *
   * <DL>
   * <DT>メソッド説明
   * <DD>検索条件を処理する。デフォルトでは何もしない。
   * </DL>
   *
   * @param p ActionParameter
   * @throws IOException 入出力エラー
   * @throws ServletException JSPエラー
   */
  public void do_condition(ActionParameter p) throws IOException, ServletException
  {
  }

  /**
   * <DL>
   * <DT>メソッド名
   * <DD>do_downloadData
   * </DL>
   *
   * <DL>
   * <DT>メソッド説明
   * <DD>do_download で取得したファイルをレスポンスへ送信する。
   * </DL>
   *
   * @param p ActionParameter
   * @throws IOException 入出力エラー
   * @throws ServletException JSPエラー
   * @return null
   */
  public String do_downloadData(ActionParameter p) throws IOException, ServletException
  {
    // ダウンロード対象ファイルを取得する。
    File file = null;
    try
    {
      file = do_download(p);
    }
    catch(SecurityException se)
    {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00101), 
                 LogCodeManager.getMessage(LogCode.JFC00101, p.user, se.getMessage()), se);
      throw se;
    }
    catch(Exception e)
    {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00100), 
                 LogCodeManager.getMessage(LogCode.JFC00100, p.user, e.getMessage()), e);
        
      p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.download.nodata", p.locale));
    }
    if(file == null ||
       !file.exists() ||
       !file.canRead() ||
       !file.isFile()
       )
    {
      p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.download.nofile", p.locale));
      return null;
    }

    InputStream istream = null;
    byte[] b = new byte[1024];
    int len;
    OutputStream ostream;
    try
    {
      istream = new FileInputStream(file);
      len =  istream.read(b);
      ostream = null;
    }
    catch(IOException e)
    {

      logger.log(LogCodeManager.getPriority(LogCode.JFC00074), 
          LogCodeManager.getMessage(LogCode.JFC00074, p.user, file.getName(), e.getMessage()), e);
      if (istream != null)
      {
        try
        {
          istream.close();
        }
        catch(IOException ie)
        {
          logger.debug(getLogHeader(p) + "Failed to close file.", ie);
        }
      }
      p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.download.nofile", p.locale));
      return null;
    }
    try
    {
      p.response.reset();
      logger.debug(getLogHeader(p)+"reset.");
      p.response.setContentType("application/octet-stream");
      p.response.setHeader("Content-disposition", WebStringEncodeUtilities.getContentDisposition(file.getName(), (String)(p.request.getAttribute("__jfc_browser_type"))));
      long filesize = file.length(); // log用
      p.response.setContentLength((int)filesize);
      ostream =  p.response.getOutputStream();
      p.request.setAttribute("isDeniedNullForward", Boolean.FALSE);
      int total = 0; //logger用
      do
      {
        if (len < 0) break;
        ostream.write(b, 0, len);
        total = total + len; //logger用
        if (logger.isDebugEnabled()) logger.debug(getLogHeader(p) + "send " + len + " bytes. total is " + total + "/" + filesize + " bytes.");
      } while ((len = istream.read(b)) >= 0);
      ostream.flush();
      logger.debug(getLogHeader(p) + "flush.");
    }
    catch(java.lang.IllegalStateException e) // response.reset ( response is already committed )でerror時
    {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00075), 
                 LogCodeManager.getMessage(LogCode.JFC00075, p.user, e.getMessage()), e);
        
      return null;// errorメッセージをセットせずにnullを返す。
    }
    catch(java.io.IOException e)
    {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00076), 
                 LogCodeManager.getMessage(LogCode.JFC00076, p.user, e.getMessage()), e);
        
      return null;
    }
    finally
    {
      if (ostream != null)
      {
        try
        {
          ostream.close();
        }
        catch(IOException e)
        {
          logger.debug(getLogHeader(p) + "Failed to close file.", e);
        }
      }
      if (istream != null)
      {
        try
        {
          istream.close();
        }
        catch(IOException e)
        {
          logger.debug(getLogHeader(p) + "Failed to close file.", e);
        }
      }
      logger.debug(getLogHeader(p) + "closed");
    }

    return null;
  }

  /**
   * <DL>
   * <DT>メソッド名
   * <DD>do_download
   * </DL>
   *
   * <DL>
   * <DT>メソッド説明
   * <DD>ダウンロード対象のファイルを作成して返す。デフォルトでは null を返す。
   * </DL>
   *
   * @param p ActionParameter
   * @throws IOException 入出力エラー
   * @throws ServletException JSPエラー
   * @return File ファイルオブジェクト
   */
  public File do_download(ActionParameter p) throws IOException, ServletException
  {
    return null;
  }

  /**
   * do_default を呼び出す。
   *
   * @param p ActionParameter
   * @throws IOException 入出力エラー
   * @throws ServletException JSPエラー
   */
  protected void do_default0(ActionParameter p) throws IOException, ServletException
  {
    do_default(p);
  }
  
  /**
   * GetXml コマンドで呼ばれるメソッド。
   * @param p ActionParameter
   * @return 次のフォワード先
   */
  public String do_getxml(ActionParameter p) throws IOException, ServletException
  {
    return getInputForward(p);
  }

  /**
   * Refresh コマンドで呼ばれるメソッド。
   * @param p ActionParameter
   * @return 次のフォワード先
   * @throws IOException 
   * @throws ServletException 
   */
  public String do_refresh(ActionParameter p) throws IOException, ServletException
  {
      return getInputForward(p);
  }

  
  /**
   * 
   * @param p ActionParameter
   * @return 前回のcondition を使う場合は true。アクションが "Download" の場合は false, それ以外は true
   */
  public boolean isRecoverCondition(ActionParameter p)
  {
    if ("Download".equals(p.action))
    {
      return false;
    }
    return true;
  }

// ------------------------- Hook point method region start (Do not edit here!!) ------------------------------
/**
 * getCommand メソッドの開始時のフック点
 */
protected void getCommand_first_hook(ActionParameter p)
{
}

/**
 * getCommand メソッドの終了時のフック点
 */
protected void getCommand_finish_hook(ActionParameter p)
{
}

/**
 * retrieveData メソッドの開始時のフック点
 */
protected void retrieveData_first_hook(ActionParameter p)
{
}

/**
 * retrieveData メソッドの終了時のフック点
 */
protected void retrieveData_finish_hook(ActionParameter p)
{
}

/**
 * do_nodata メソッドの開始時のフック点
 */
protected void do_nodata_first_hook(ActionParameter p)
{
}

/**
 * do_nodata メソッドの終了時のフック点
 */
protected void do_nodata_finish_hook(ActionParameter p)
{
}

/**
 * do_preprocess メソッドの開始時のフック点
 */
protected void do_preprocess_first_hook(ActionParameter p)
{
}

/**
 * do_preprocess メソッドの終了時のフック点
 */
protected void do_preprocess_finish_hook(ActionParameter p)
{
}

/**
 * do_condition メソッドの開始時のフック点
 */
protected void do_condition_first_hook(ActionParameter p)
{
}

/**
 * do_condition メソッドの前処理直後のフック点
 */
protected void do_condition_after_preprocess_hook(ActionParameter p)
{
}

/**
 * do_condition メソッドの条件設定直前のフック点
 */
protected void do_condition_before_setcondition_hook(ActionParameter p)
{
}

/**
 * do_condition メソッドの条件設定後のフック点
 */
protected void do_condition_after_setcondition_hook(ActionParameter p)
{
}

/**
 * do_condition メソッドの終了時のフック点
 */
protected void do_condition_finish_hook(ActionParameter p)
{
}

/**
 * do_downloadData メソッドの開始時のフック点
 */
protected void do_downloadData_first_hook(ActionParameter p)
{
}

/**
 * do_downloadData メソッドのProcessBeanの単一アクセス準備 の直前のフック点
 */
protected void do_downloadData_ready_pbean_hook(ActionParameter p)
{
}

/**
 * do_downloadData メソッドのdo_condition前のフック点
 */
protected void do_downloadData_before_do_condition_hook(ActionParameter p)
{
}

/**
 * do_downloadData メソッドのdo_condition後のフック点
 */
protected void do_downloadData_after_do_condition_hook(ActionParameter p)
{
}

/**
 * do_downloadData メソッドのProcessBeanのパラメータセットアップ 直前のフック点
 */
protected void do_downloadData_before_setparameter_hook(ActionParameter p)
{
}

/**
 * do_downloadData メソッドのProcessBeanのパラメータセットアップ 直後のフック点
 */
protected void do_downloadData_after_setparameter_hook(ActionParameter p)
{
}

/**
 * do_downloadData メソッドのProcessBeanアクセスの直前のフック点
 */
protected void do_downloadData_before_pbean_hook(ProcessBean pbean, ActionParameter p)
{
}

/**
 * do_downloadData メソッドのProcessBeanアクセスの直後のフック点
 */
protected void do_downloadData_after_pbean_hook(ActionParameter p)
{
}

/**
 * do_downloadData メソッドのProcessBeanの単一アクセス終了時のフック点
 */
protected void do_downloadData_finish_pbean_hook(ActionParameter p)
{
}

/**
 * do_downloadData メソッドの終了時のフック点
 */
protected void do_downloadData_finish_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドの開始時のフック点
 */
protected void do_zipCode_first_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドの前処理直後のフック点
 */
protected void do_zipCode_after_preprocess_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドの対象オブジェクト取り出し 直前のフック点
 */
protected void do_zipCode_before_gettargetobj_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドの対象オブジェクト取り出し 直後のフック点
 */
protected void do_zipCode_after_gettargetobj_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドのフィルタ処理 直前のフック点
 */
protected void do_zipCode_before_filtering_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドのフィルタ処理 直後のフック点
 */
protected void do_zipCode_after_filtering_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドのフォーム⇒スクリーン処理 直前のフック点
 */
protected void do_zipCode_before_p2s_helper_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドのフォーム⇒スクリーン処理 直後のフック点
 */
protected void do_zipCode_after_p2s_helper_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドの計算処理 直前のフック点
 */
protected void do_zipCode_before_calc_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドの計算処理 直後のフック点
 */
protected void do_zipCode_after_calc_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドの入力チェック 直前のフック点
 */
protected void do_zipCode_before_inputcheck_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドの入力チェック 直後のフック点
 */
protected void do_zipCode_after_inputcheck_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドのスクリーン⇒フォーム処理 直前のフック点
 */
protected void do_zipCode_before_s2p_helper_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドのスクリーン⇒フォーム処理 直後のフック点
 */
protected void do_zipCode_after_s2p_helper_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドの郵便番号同期処理 の直前のフック点
 */
protected void do_zipCode_before_zipsync_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドの郵便番号同期処理 の直後のフック点
 */
protected void do_zipCode_after_zipsync_hook(ActionParameter p)
{
}

/**
 * do_zipCode メソッドの終了時のフック点
 */
protected void do_zipCode_finish_hook(ActionParameter p)
{
}




// ------------------------- Hook point method region end -------------------------

  /**
   * GridSetting機能で使用するリスト項目を取得する。
   * 本メソッドはgetDefaultGridSettingTargetitemsをラッピングしている。getDefaultGridSettingTargetitemsはオーバーライドして対象リストを返すように作成する。
   * @param p リクエストパラメタ
   * @param content the user's grid setting (getPreferenceGridSetting), or null
   * @return GridSetting対象項目名一覧
   */
  public List<String> getGridSettingTargetitems(ActionParameter p, GridSettingJsonContent content)
  {
    List<String> defaultTargetitems = getDefaultGridSettingTargetitems(p);
    List<String> targetitems = content != null ? content.getTargetitems() : null;
    if(targetitems == null) return defaultTargetitems;
    Set<String> targetSet = new HashSet<String>(targetitems);
    targetSet.removeAll(defaultTargetitems);
    if(targetSet.size() > 0) // 余計な項目名が含まれていた場合は、ログを出力して、デフォルトを返す。
    {
      logger.warn("Illegal gridsetting name. " + targetSet);
      return defaultTargetitems;
    }
   return targetitems;
  }

  /**
   * The sort keys of a download of the grid setting: the setting holds its columns alone, so none
   * (the process bean's initial sort key applies).
   */
  public String[] getGridSettingSortkeys(ActionParameter p, GridSettingJsonContent content)
  {
    return null;
  }

  /**
   * ユーザの Preferenceのテーブルの JSON Stringから、GridSetting機能で使用するリスト項目を取得する。
   * @param p RequestParameter
   * @return GridSetting対象項目一覧
   */
  public List<String> getGridSettingTargetitemsPref(ActionParameter p)
  {
    GridSettingJsonContent map = this.getPreferenceGridSetting(p);
    if(map != null) return map.getTargetitems();
    return null;
  }

  /**
   * ユーザの Preferenceのテーブルの JSON String を GridSettingJsonContent で取得する。
   *
   * @param p RequestParameter
   * @return ユーザのpreferenceのテーブルの JSON Stringから取得したGridSettingJsonContent。取得できない場合はnull。
   */
  public GridSettingJsonContent getPreferenceGridSetting(ActionParameter p)
  {
    return getPreferenceGridSetting(this.getModelId(), p);
  }

  /**
   * ユーザの Preferenceのテーブルの JSON String を GridSettingJsonContent で取得する。
   * @param modelid String
   * @param p RequestParameter
   * @return ユーザのpreferenceのテーブルの JSON Stringから取得したGridSettingJsonContent。取得できない場合はnull。
   */
  public static GridSettingJsonContent getPreferenceGridSetting(String modelid, ActionParameter p)
  {
    String key = GridSettingController.getPreferenceitemKey(modelid);
    Item item = p.user.getPreferenceItem(key);
    String content = null;
    if(item != null)
    {
      content = item.getContent();
      if(content != null && (content.equals("") || content.equals("{}"))) content = null;
    }
    if(content != null)
    {
      if(logger.isDebugEnabled())logger.debug("preference " + key + " content = " + content);
      ObjectMapper mapper = new ObjectMapper();
      try
      {
        return mapper.readValue(content, GridSettingJsonContent.class);
      }catch(IOException e)
      {
        logger.warn("Illegal gridsetting json. content=" + content);
        return null;
      }
    }else
    {
      if(logger.isDebugEnabled())logger.debug("preference " + key + " is empty.");
      return null;
    }
  }

  /**
   * GridSetting機能で使用するリスト項目を取得する。オーバーライドして独自のリストを返すこと。オーバーライドしない場合はIllegalStateExceptionが発生する。
   * @param p リクエストパラメタ
   * @return GridSetting対象項目名一覧
   */
  public List<String> getDefaultGridSettingTargetitems(ActionParameter p)
  {
    throw new java.lang.IllegalStateException();
  }

  /**
   * 出力ファイル名指定有りの場合の出力ファイルを取得する。<br>
   * @param outputfilename パラメタ指定のoutputfilename
   * @param outputdir パラメタ指定のoutputdir
   * @return 出力先ファイル
   * @throws IOException 入出力エラー
   * @see DownloadJob#getOutputfile
   */
  public File getOutputfile(String outputfilename, String outputdir) throws IOException
  {
     return DownloadJob.getOutputfile(outputfilename, outputdir);
  }
  
  /**
   * 出力ファイル名を出力ファイル種別に応じたファイル名にする。<br>
   * 
   * @param outputfilename setting.outputfilenameに指定したファイル名
   * @param outputfilenametype 出力ファイル種別
   * @return 作成された出力ファイル名
   * @see DownloadJob#getOutputfilenametype
   */
  public String getOutputfilenametype(String outputfilename, String outputfilenametype)
  {
    return DownloadJob.getOutputfilenametype(outputfilename, outputfilenametype);
  }
  
  /**
   * 変換された出力ファイルの出力ファイル名変更処理を行う。
   * @param p ActionParameter
   * @param file outputfile 等のファイルオブジェクト
   * @param outputfilenametype 出力ファイル種別
   * @return 変更されたファイル
   * @see DownloadJob#renameDownloadedLocalFile
   */
  public File renameDownloadedLocalFile(ActionParameter p, File file, String outputfilenametype)
  {
    file = DownloadJob.renameDownloadedLocalFile(p, file, outputfilenametype);
    logger.info(JFCUtils.logmsg(p, "finished. outputfilename=" + file));
    return file;
   }
}
