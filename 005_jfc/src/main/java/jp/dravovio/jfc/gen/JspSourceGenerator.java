/*
 * Generates JSP files for one presentation and action. process calls init and takes the raw page
 * text from the subclass's process0. It drops script tags whose JavaScript file is missing, unless
 * the file belongs to the action's model. It then either writes the page whole or, for
 * non-redirect Tiles pages, splits it into per-block, script and bean-definition fragments, each
 * opened by the page directive from gTilesJspInit. Subclasses supply the file name, the page text
 * and the taglib header. A stylesheet fragment follows when gStyleSheetRef returns non-blank text
 * and the Tiles or action conditions allow it.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;

import org.apache.commons.lang.StringUtils;

/**
 * JSPのソース生成をするためのクラス.
 *
 */
public abstract class JspSourceGenerator extends PresentationSourceGenerator
{
  /** RedirectのJSPであるかを示すフラグ. */
  protected boolean isRedirectJspFlag;

  protected static ResourceManager x2aj_rman = ResourceManager.getInstance("x2aj");

  /***** コンストラクター *********************************************************************************************/

  /**
   * 新しく{@link JspSourceGenerator}クラスのインスタンスを生成します.
   *
   * @param project プロジェクト
   * @param action actionデータ
   * @param presentation presentation データ
   */
  public JspSourceGenerator(Project project, Action action, Presentation presentation)
  {
    super(project, action, presentation);
  }

  /***** オーバーライドメソッド **************************************************************************************/

  /**
   * 文字セット等エンコーディングを取得します.
   */
  @Override
  public String getEncoding()
  {
    // The same project web encoding also goes into the pageEncoding attribute that gTilesJspInit
    // writes at the top of every fragment.
    String ret = JavaSourceGenerator.getWebEncoding(project);
    return ret;
  }

  /**
   * ファイル名を取得します.
   * @return ファイル名
   */
  public abstract String getFilename();

  /**
   * ファイルの拡張子を取得します.
   * @return ファイルの拡張子
   */
  @Override
  public String getFileSuffix()
  {
    return ".jsp";
  }

  /**
   * TilesのJSPであるかを返します.
   * @return TilesのJSPであればtrue
   */
  public boolean isTiles()
  {
    // Defaults to false, so process writes one file; a subclass returning true turns on fragment
    // splitting and lets non-redirect pages reach the stylesheet step.
    return false;
  };

  /***** オーバーライドメソッド（修飾子がfinalなもの） ***************************************************************/

  /**
   * JSPのソースの生成を行います.
   */
  @Override
  public void process()
  {
    // init runs before getFilename and process0, so a subclass can prepare state those two calls
    // depend on.
    init();

    // The redirect check uses the bare name before the model ID is appended, so only names that
    // themselves begin with "redirect" count.
    String filename = getFilename();
    // Redirect用のJSPであるかを保持する
    isRedirectJspFlag = filename.startsWith("redirect");
    // Model IDをファイル名に追加する
    filename = addModelidToFilename(action, filename);

    // 1行ずつジェネレーターから実ファイル名の取得し、jsフォルダのファイル有無チェックを行う
    StringBuilder sb = new StringBuilder();
    BufferedReader br = null;
    try {
      // ベースとなるフォルダ
      String dirbase0 = (this.project.getBasedir() + File.separator + getPackageName() + File.separator);
      // Script paths are looked up first under the project base directory plus package, then under
      // webpage relative to the working directory.
      String dirbase1 = ("webpage" + File.separator);

      // JSスクリプト読み込みタグの先頭
      String checkLine = "<script type=\"text/javascript\" src=";
      // The page is read line by line and each kept line is rejoined with CR, so every line ending
      // in the result is CR.
      br = new BufferedReader(new StringReader(process0()));
      String line = null;
      while ((line = br.readLine()) != null) {
        if (line.startsWith(checkLine)) {
          // Skips the tag prefix and the opening quote; e.g. <script type="text/javascript"
          // src="js/a.js"></script> leaves js/a.js"></script>, and the path ends at the first '?'
          // if the rest contains one, otherwise at the closing quote, giving js/a.js.
          String _rest = line.substring(checkLine.length() + 1);
          String terminalSymbol;
          if (_rest.contains("?")) {
            terminalSymbol = "?";
          } else {
            terminalSymbol = "\"";
          }
          String _fid = _rest.substring(0, _rest.indexOf(terminalSymbol));

          File _file0 = new File(dirbase0 + _fid);
          // dojo.js and anything under system/ are kept without any disk check.
          if (!StringUtils.endsWith(_fid, "dojo.js") && !StringUtils.startsWith(_fid, "system/")) {
            if (!_file0.exists()) {
              File _file1 = new File(dirbase1 + _fid);
              if (!_file1.exists()) {
                // 存在しないスクリプトは、Model ID指定のJSでなければ出力しない
                int _ptr = _fid.indexOf("/");
                // A missing script is dropped when there is no action or no first path segment;
                // otherwise it is kept only if that segment equals the action idref, e.g. with
                // idref "order", order/x.js stays but x.js and other/x.js are removed.
                if (action == null || _ptr <= 0) {
                  continue;
                }
                String mid = _fid.substring(0, _ptr);
                if (!action.getIdref().equals(mid)) {
                  continue;
                }
              }
            }
          }
        }
        // Non-script lines and script lines that survived the checks are copied unchanged.
        sb.append(line);
        sb.append(PresentationSourceGenerator.CR);
      }
    } catch (IOException e) {
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (IOException ignore) {
          ;
        }
      }
    }
    String content = sb.toString();

    // Redirect pages are never split, even when isTiles is true.
    if (isTiles() && !isRedirectJspFlag) {
      String line = null;
      StringBuilder javascript_code = new StringBuilder();
      StringBuilder bean_code = new StringBuilder();

      // Each fragment buffer starts with its own page directive, so every fragment file is a
      // standalone JSP.
      javascript_code.append(gTilesJspInit());
      bean_code.append(gTilesJspInit());
      boolean isJavaScriptCreateFlag = false;
      boolean isBeanDefCreateFlag = false;

      Map tmap = new HashMap();
      String tid = null;
      // Each character of CR acts as a delimiter and runs of delimiters give no empty token, so
      // blank lines are absent from all fragments.
      StringTokenizer st = new StringTokenizer(content, PresentationSourceGenerator.CR);
      while (st.hasMoreTokens()) {
        line = st.nextToken();
        // Only script tags that open and close on one line count; the first .js" gets a query
        // carrying the application-scoped build timestamp. The line also falls through to the
        // block check below.
        if (line.startsWith("<script") && line.endsWith("</script>")) {
          isJavaScriptCreateFlag = true;
          javascript_code.append(line.replaceFirst("\\.js\"",
              "\\.js\\?<c:out value='\\${applicationScope.__jfc_buildTimestamp}'/>\"") + PresentationSourceGenerator.CR);
        } else if (line.startsWith("<bean:define")) {
          isBeanDefCreateFlag = true;
          bean_code.append(line + PresentationSourceGenerator.CR);
        } else if (line.startsWith("<!-- begin")) {
          // Markers look like <!-- begin ID -->; the ID is what lies between "<!-- begin " and the
          // trailing " -->", e.g. <!-- begin header --> gives header. Marker lines are not copied.
          String s = line.substring("<!-- begin ".length());
          tid = s.substring(0, s.length() - " -->".length());
          continue;
        } else if (line.startsWith("<!-- end")) {
          // Lines outside a begin/end pair go to no block fragment.
          tid = null;
          continue;
        }

        // Blocks that repeat an ID append to the same buffer, which is created on first use with
        // the page directive.
        if (tid != null) {
          StringBuilder sb0 = (StringBuilder)tmap.get(tid);
          if (sb0 == null) {
            sb0 = new StringBuilder();
            sb0.append(gTilesJspInit());
            tmap.put(tid, sb0);
          }
          sb0.append(line + PresentationSourceGenerator.CR);
        }
      }
      // Model単位でjspにしたものをファイルに出力する
      Iterator it = tmap.keySet().iterator();
      // Each block is written as filename_ID, e.g. block header of page foo becomes foo_header;
      // HashMap iteration leaves the write order unspecified.
      while (it.hasNext()) {
        tid = (String)it.next();
        StringBuilder sb0 = (StringBuilder)tmap.get(tid);
        // ファイル名はtemplate名_modelID名.jsp
        String tfilename = filename + "_" + tid;
        String tcontent = sb0.toString();
        this.createSource(getGeneratorClassName() + tcontent, tfilename, getPackageName(), false);
      }
      if (isJavaScriptCreateFlag) {
        String tfilename = filename + "_javascript";
        String tcontent = javascript_code.toString();
        Displaymap displaymap = AppSchemaUtil.findDisplaymap(this.presentation);
        // For a displaymap of type google, the map manager's ready script and the presentation's
        // map script follow the collected script tags.
        if (displaymap != null && "google".equals(displaymap.getType())) {
          StringBuilder __sb = new StringBuilder(tcontent);
          GoogleMapScriptManager gmsm = GoogleMapScriptManager.getInstance(project);
          if (gmsm != null) {
            __sb.append(gmsm.getReadyScript());
            __sb.append(gmsm.getScript(this.presentation));
            tcontent = __sb.toString();
          }
        }
        //組織チャートの場合は追加で、datasourceのスクリプトを追加する
        if (action != null && AppSchemaUtil.isJgroupnodeOrgChartDefined(AppSchemaUtil.getModel(project, action.getIdref()), action)) {
          // For an org chart, this defines a JavaScript datasource from the scoped attribute
          // __jfc_groupChart, output without escaping, or null when that attribute is absent.
          tcontent += "<script type=\"text/javascript\">\r\n"
                   + "let datasource = <c:choose><c:when test=\"${__jfc_groupChart != null}\"><c:out value=\"${__jfc_groupChart}\" escapeXml=\"false\"/></c:when><c:otherwise>null</c:otherwise></c:choose>;\r\n"
                   + "</script>\r\n";
        }
        this.createSource(getGeneratorClassName() + tcontent, tfilename, getPackageName(), false);
      }
      // Bean definitions go to filename_beandef, written only if at least one <bean:define line
      // was seen.
      if (isBeanDefCreateFlag) {
        String tfilename = filename + "_beandef";
        String tcontent = bean_code.toString();
        this.createSource(getGeneratorClassName() + tcontent, tfilename, getPackageName(), false);
      }
    } else {
      // contentを出力する。（Tiles以外の場合はcontentのまま出力する）
      this.createSource(getGeneratorClassName() + content, filename, getPackageName(), false);
    }

    // Tilesの時、またはaction未指定・searchListの時にstylesheet_xxxx.jspを出力する
    if ((!isTiles() || isRedirectJspFlag) && (action != null && !action.getId().startsWith("searchList"))) {
      // Returns only for a page that is non-Tiles or redirect and has an action whose ID does not
      // start with searchList; a non-redirect Tiles page, a missing action, or a searchList action
      // goes on.
      return;
    }

    // The default gStyleSheetRef returns empty text, so no stylesheet file is written unless a
    // subclass overrides it.
    String styleSheetRef = gStyleSheetRef();
    if (StringUtils.isNotBlank(styleSheetRef)) {
      StringBuilder stylesheetCode = new StringBuilder();
      stylesheetCode.append(this.getGeneratorClassName()).append(gTilesJspInit()).append(styleSheetRef);

      StringBuilder tfilename = new StringBuilder();
      // The stylesheet fragment is named filename_stylesheet and sits in the same package as the
      // page.
      tfilename.append(filename).append("_").append("stylesheet");

      // ファイルに書き出す
      this.createSource(stylesheetCode.toString(), tfilename.toString(), getPackageName(), false);
    }
  }

  /***** オーバーライド可能なメソッド ********************************************************************************/

  /**
   * Tilesの為に、JSPの先頭に対して付加する処理を行います. ※taglibやimport設定
   * @return JSPに付加する文字列
   */
  protected String gTilesJspInit() {
    // Builds <%@ page pageEncoding="ENC" %>, or with imports a second line import="a,b" before "
    // %>", then a fmt:setBundle line for basename jfcapp. An empty import list leaves out the
    // import attribute.
    StringBuilder sb = new StringBuilder();

    sb.append("<%@ page pageEncoding=\"").append(getEncoding()).append("\"");
    String[] importlist = this.getImportList();
    if (importlist != null && importlist.length > 0) {
      sb.append(PresentationSourceGenerator.CR);
      sb.append("    ").append("import=\"");
      for (int i=0; i<importlist.length; i++) {
        sb.append(importlist[i]);
        if (i+1 < importlist.length) {
          sb.append(",");
        }
      }
      sb.append("\"");
    }
    sb.append(" %>");
    sb.append(PresentationSourceGenerator.CR);
    sb.append("<fmt:setBundle basename=\"jfcapp\"/>");

    sb.append(PresentationSourceGenerator.CR);
    return sb.toString();
  }

  /**
   * JSPのソースの初期化処理を行います.
   */
  public void init(){
    // サブクラスでオーバーライドしてください
  }

  /**
   * JSPのソースの出力文字を取得します.
   * @return JSPのソースの出力文字列
   */
  public abstract String process0();

  /**
   * 独自のタグライブラリの設定を取得します.
   * @return タグライブラリが設定された文字列
   */
  public abstract String gTaglibInit();


  @Override
  public boolean equals(Object o) {
    boolean ret = false;
    if (o != null && o instanceof JspSourceGenerator) {
      JspSourceGenerator jsg = (JspSourceGenerator)o;
      // Generators match on file name and suffix alone, whatever their class, project or action.
      if (getFilename().equals(jsg.getFilename()) && getFileSuffix().equals(jsg.getFileSuffix())) {
        ret = true;
      }
    }
    return ret;
  }

  /**
   * JSPのページ属性のimport文字列を取得します.
   * @return 追加するimport文字列
   */
  protected String[] getImportList() {
    // Adds BaseController for mobile presentations and WorkEvent when the action's model has
    // workflow. It may return an empty array.
    List<String> importList = new ArrayList<String>();
    if (AppSchemaUtil.isMobile(this.presentation)) {
      importList.add("jp.dravovio.jfc.controller.BaseController");
    }
    // ワークフロー指定の場合、WorkEventクラスをimportする
    if (action != null) {
      Model _model = AppSchemaUtil.getModel(this.project, action.getIdref());
      if (_model != null && _model.getWorkflow()) {
        importList.add("jp.dravovio.workflow.WorkEvent");
      }
    }
    return importList.toArray(new String[]{});
  }

  /**
   * Generator名を取得します.
   * <p> 「jfc.output.genclassname」がプロパティ指定されていたら、生成コメント（クラス名指定）を生成する。
   * @return コメント文　例）&lt;%-- genclassname:jp.dravovio.jfc.gen.xxxxx --%&gt;
   */
  @Override
  protected String getGeneratorClassName() {
    // Any value of the system property, even empty, turns the comment on; otherwise the empty
    // string lets callers prepend the result unconditionally.
    if (System.getProperty("jfc.output.genclassname") != null) {
      return "<%-- genclassname:" + this.getClass().getName() + " --%>" + PresentationSourceGenerator.CR;
    }
    return "";
  }

  /**
   * Subclasses return stylesheet reference markup here; blank text means process writes no
   * stylesheet fragment.
   */
  protected String gStyleSheetRef() {
    return "";
  }

}
