/*
 * Single shared instance that returns the taglib directives for a presentation's layout type. It
 * picks a template file by type, keeps only lines starting with <%@ taglib, and caches the joined
 * text per type in a map. Tiles types use template/base_NAME.jsp and all others use
 * template/taglib.jsp, both relative to the working directory.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.log4j.Logger;

/**
 * JSPのヘッダ部分(taglibのインポートのための処理を)行う為のクラス.
 * パブリックインスタンスを提供する
 * <p> パフォーマンス向上のために、インポート文のテキストは{@link #tmap}で保持している
 */
public class JspTaglibManager implements ISourceVariable
{
  /** {@link JspTaglibManager}クラスのインスタンス. */
  private static JspTaglibManager _instance = new JspTaglibManager();

  /** リソースマネージャー. */
  private ResourceManager rman;

  /** タグライブラリを保持しておくマップ. */
  private Map tmap;

  /** ロガー. */
  protected Logger logger = Logger.getLogger(JspTaglibManager.class.getName());

  /** コンストラクター. */
  private JspTaglibManager()
  {
    this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    this.tmap = new HashMap();
  }

  /***** メソッド ************************************************************************************************/

  /**
   * {@link JspTaglibManager}クラスのインスタンスを取得します.
   * @return {@link JspTaglibManager}クラスのインスタンス
   */
  public static JspTaglibManager getInstance()
  {
    return JspTaglibManager._instance;
  }

  /**
   * 引数のPresentationからlayoutのタイプの文字列を取得してタグライブラリが設定された文字列を取得します.
   * @param presentation プレゼンテーションクラス
   * @return タグライブラリが設定された文字列
   */
  public String getTaglibDefinition(Presentation presentation) {
    // A null presentation or layout gives empty text and caches nothing.
    if (presentation == null) {
      return "";
    }
    Layout layout = presentation.getLayout();
    if (layout == null) {
      return "";
    }
    String type = layout.getType();
    // An empty cached entry counts as a miss, so a type whose template had no taglib lines, or
    // could not be read, is read again on every call.
    String cnt = (String)this.tmap.get(type);
    if (cnt != null && cnt.length() > 0) {
      return cnt;
    }
    StringBuilder sb = new StringBuilder();
    String basefile = getTemplateBasefile(type);
    if (basefile != null) {
      BufferedReader in = null;
      try {
        in = 
            new BufferedReader(new InputStreamReader(new FileInputStream(basefile), "UTF-8"));
        String line = null;
        while((line = in.readLine()) != null) {
          // Only lines beginning exactly with <%@ taglib are kept, each ended with CR.
          if (line.startsWith("<%@ taglib")) {
            sb.append(line + CR);
          }
        }
      } catch (IOException e) {
        // 該当ファイルが存在しない場合はエラーだけ出力し、空文字列を返す
        this.logger.warn(this.rman.getValue("file.read.error", basefile));
      } finally {
        try {
          if (in != null) {
            in.close();
          }
        } catch (IOException e) {
          ;
        }
      }
    }
    cnt = sb.toString();
    // Empty text is cached too, although the lookup above ignores it.
    this.tmap.put(type, cnt);
    return cnt;
  }

  /**
   * レイアウトタイプに対応するテンプレートファイルのパスを返します.
   * @param type レイアウトタイプ
   * @return テンプレートファイルのパス
   */
  public String getTemplateBasefile(String type) {
    String filename = null;
    // レイアウトがTilesの場合はbase_レイアウト名.jspのテンプレートを使用する
    if (type != null && type.startsWith("tiles:")) {
      // e.g. type tiles:main gives template/base_main.jsp; a null or non-Tiles type gives
      // template/taglib.jsp.
      String layoutname = type.substring("tiles:".length());
      filename = "template" + File.separator + "base_" + layoutname + ".jsp";
    } else {
      filename = "template" + File.separator + "taglib.jsp";
    }
    return filename;
  }
}
