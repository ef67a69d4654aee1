/*
 * Generates JSP page source from an application schema's project, action and presentation, and
 * serves as the base for concrete generators that supply the page body through process0, plus the
 * file name and the action type. process() calls init and then process0, and drops script tags
 * that point to files not found on disk. It then writes the page either as one JSP or, for Tiles
 * pages, split into per-region fragments with separate script, bean-definition and stylesheet
 * fragments. gJavaScriptRef gathers script references from project-level and presentation-level
 * lists and from the generated scripts, drops removed names and sorts the rest by order. The
 * constructor sets the fields that the other methods read: fid, jsman, ssman and rman.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Javascript;
import jp.dravovio.jfc.gen.appschema.Javascriptlist;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

//
//    JSPのソースを生成するクラス
//
public abstract class JspSourceGenerator extends PresentationSourceGenerator {
   // PropertiesファイルのFileID
   protected String fid;
   // フォームのアクション名
   protected String actionref;
   // JavaScriptManagerデータ構造
   protected JavaScriptManager jsman;
   // StyleSheetManagerデータ構造
   protected StyleSheetManager ssman;
   // リソース管理ファイル
   protected ResourceManager rman;
   // x2ajリソース管理ファイル
   protected static ResourceManager x2aj_rman = ResourceManager.getInstance("x2aj");
   // AjaxModel呼び出し結果のBean名
   public static final String ResultBeanName = "jfc_result";
   // リダイレクト用のJSPかどうか
   protected boolean isRedirectJspFlag;

   //
   // コンストラクタ
   //
   public JspSourceGenerator(Project project, Action action, Presentation presentation) {
      super(project, action, presentation);
      this.rman =
            ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
      // ファイルIDの決定
      fid = this.getFid(this.fid, action, presentation);
      // Starts empty, so getFormActionName returns "" unless something assigns actionref later.
      actionref = "";
      // gJavaScriptRef and gStyleSheetRef both check for a null manager and skip their
      // manager-based output in that case.
      jsman = JavaScriptManagerFactory.getInstance(project, presentation, action);
      ssman = StyleSheetManagerFactory.getInstance(project, presentation, action);
   }

   /**
    * 生成ソースのエンコード<br>
    */
   @Override
   public String getEncoding() {
      return JavaSourceGenerator.getWebEncoding(project);
   }
   //
   // ファイル名定義
   //
   public abstract String getFilename();
   //
   // ファイル接尾語定義
   //
   @Override
   public String getFileSuffix() {
      return ".jsp";
   }
   //
   // Tiles定義ファイルか？（デフォルトは false)
   //
   public boolean isTiles() {
      return false;
   }
   //
   // アクションidref定義
   //
   public String getActionIdref() {
      return action.getIdref();
   }
   //
   // プロパティ用ファイルID
   //
   public String getFid() {
      return fid;
   }
   //
   // Formのonsubmitオプションの定義
   //
   public String getJavaScriptOnFormSubmit() {
      // Default onsubmit handler, used by the two-argument gRequestFormBegin overload.
      return "return doSubmit(this);";
   }
   //
   // Formのnameオプションの定義
   //
   public String getFormActionName() {
      return actionref;
   }
   //
   // Tag接頭語定義
   //
   protected String getJspPrefix() {
      // The tag prefix is the action type itself.
      return getActionType();
   }


   //
   // リクエストformタグ開始生成
   //
   public String gRequestFormBegin(String name, String basetab) {
      // Every shorter overload ends up in the five-argument form with a null action reference and
      // a null style.
      return gRequestFormBegin(name, null, getJavaScriptOnFormSubmit(), null, basetab);
   }
   //
   // リクエストformタグ開始生成
   //
   public String gRequestFormBegin(String name, String code, String basetab) {
      return gRequestFormBegin(name, null, code, null, basetab);
   }
   //
   // リクエストformタグ開始生成
   //
   public String gRequestFormBegin(String name, String actionref, String code, String basetab) {
      return gRequestFormBegin(name, actionref, code, null, basetab);
   }
   //
   // リクエストformタグ開始生成
   //
   public String gRequestFormBegin(String name, String actionref, String code, String style, String basetab) {
      // This implementation emits nothing, so a page gets no form markup unless this five-argument
      // form is overridden.
      return "";
   }
   //
   // リクエストformタグ終端生成
   //
   protected String gRequestFormEnd(String basetab) {
      return "";
   }
   //
   // Comment文出力
   //
   protected String gComment(String comment) {
      // デバッグモードの場合だけ、出力する。
      if (!project.getDebug()) {
         // Outside debug mode, every gComment call contributes an empty string, so generated pages
         // carry no trace comments.
         return "";
      }
      StringBuilder sb = new StringBuilder();
      // Produces a server-side JSP comment such as "<%-- pkg.Cls::gJavaScript --%>", which is
      // never sent to the browser.
      sb.append("<%-- ")
         .append(this.getClass().getName()).append("::").append(comment)
         .append(" --%>")
         .append(CR);
      return sb.toString();
   }
   //
   // JavaScript出力(要override)
   //
   protected String gJavaScript0() {
      return "";
   }

   /**
    * gJavascriptで参照されているファイル名の取得<br>
    */
   protected String[] gJavaScriptRef() {
      // Entries are collected in discovery order, and that order survives inside each order group
      // below.
      List<Javascript> list = new ArrayList<Javascript>();
      Javascript js = null;
      // 画面ID別のアクション種別の指定
      String type = action != null ? action.getType() : "";
      // Application定義のJavascriptlistに所属するJavaScript
      Javascriptlist jlist = project.getJavascriptlist();
      if (jlist != null) {
         Javascript[] jsa = jlist.getJavascript();
         if (jsa != null && jsa.length > 0) {
            for (int i = 0; i < jsa.length; i++) {
               js = jsa[i];
               // アクション種別が一致
               if (type.equals(js.getType())) {
                  list.add(js);
               }
               // デフォルト（すべて）
               else if (js.getType() == null || js.getType().length() == 0) {
                  list.add(js);
               }
            }
         }
      }
      // Presentation定義のJavascriptlistに所属するJavaScript
      jlist = presentation.getJavascriptlist();
      if (jlist != null) {
         Javascript[] jsa = jlist.getJavascript();
         if (jsa != null && jsa.length > 0) {
            for (int i = 0; i < jsa.length; i++) {
               js = jsa[i];
               // Presentation-level entries are all included, whatever their type.
               list.add(js);
            }
         }
      }
      // 自動生成Javascriptの処理
      if (jsman != null) {
         String s = null;
         String my_s = null;
         String myJs = null;
         String jsfilename = jsman.getFilename();
         // アクション別生成
         if (action != null) {
            // With idref "emp", jsfilename "showList" and suffix ".js", this yields s
            // "emp/showList.js", myJs "emp/My.js" and my_s "emp/MyShowList.js". jsfilename must be
            // non-empty for substring(0, 1).
            s = action.getIdref() + "/" + jsfilename + jsman.getFileSuffix();
            myJs = action.getIdref() + "/My.js";
            my_s = action.getIdref() + "/My" + jsfilename.substring(0, 1).toUpperCase() + jsfilename.substring(1) + jsman.getFileSuffix();
         }
         // 共通で生成するもの
         else {
            // With no action, the listed names get no own script reference because s stays null.
            // Any other name is referenced at top level as "<name>" plus the suffix.
            if ("analyticsLog".equals(jsfilename)) {
            } else if ("showListLog".equals(jsfilename)) {
            } else if ("showAboutApp".equals(jsfilename)) {
            } else if ("licenseUpdatorConfig".equals(jsfilename)) {
            } else if ("showListLogonUsers".equals(jsfilename)) {
            } else if ("maintenanceApp".equals(jsfilename)) {
            } else if ("initLoader".equals(jsfilename)) {
            } else if ("webapi".equals(jsfilename)) {
            } else {
               s = jsfilename + jsman.getFileSuffix();
            }
         }
         if (StringUtils.isNotBlank(s)) {
            // 生成したJavaScriptを参照
            js = new Javascript();
            js.setContent(s);
            list.add(js);
         }
         // JavaScriptRuleの出力メソッドは myCommonにまとめられている
         js = new Javascript();
         // Added whenever a script manager exists, after the generated script and before the user
         // extension scripts.
         js.setContent("system/mycommon.js");
         list.add(js);
         // 利用者拡張用JavaScript
         if (my_s != null) {
            js = new Javascript();
            js.setContent(myJs);
            list.add(js);

            js = new Javascript();
            js.setContent(my_s);
            list.add(js);
         }
      }

      // remove属性を考慮して、参照ファイル名を保持する
      Set removeRef = new HashSet();
      int size = list.size();
      for (int i = 0; i < size; i++) {
         js = list.get(i);
         if (js.getRemove()) {
            removeRef.add(js.getContent());
         }
      }
      // order別にファイル名をまとめる
      Map map = new TreeMap();
      for (int i = 0; i < size; i++) {
         js = list.get(i);
         String filename = js.getContent();
         if (!removeRef.contains(filename)) {
            // orderの設定
            Integer order = js.getOrder();
            Set set = (Set) map.get(order);
            if (set == null) {
               set = new LinkedHashSet();
               map.put(order, set);
            }
            set.add(filename);
         }
      }
      // order順に並べる
      List<String> rlist = new ArrayList<String>();
      Iterator<Integer> it = map.keySet().iterator();
      while (it.hasNext()) {
         Integer order = it.next();
         Set set = (Set) map.get(order);
         Iterator its = set.iterator();
         while (its.hasNext()) {
            String s = (String) its.next();
            rlist.add(s);
         }
      }
      // Returns an empty array when nothing was collected.
      return rlist.toArray(new String[] {});
   }
   //
   // JavaScript出力
   //
   protected String gJavaScriptTag() {
      StringBuilder sb = new StringBuilder();
      sb.append(this.gComment("gJavaScript"));
      String[] ref = this.gJavaScriptRef();
      if (ref != null) {
         // Each reference becomes a script tag whose src carries the build timestamp as a query
         // string, with the page encoding as charset. process() later recognizes exactly this tag
         // prefix and cuts the file name at the "?".
         Arrays.asList(ref).stream()
               .forEach(
                     e -> sb.append("<script type=\"text/javascript\" src=\"").append(e)
                           .append("?<c:out value='${applicationScope.__jfc_buildTimestamp}'/>").append("\" charset=\"")
                           .append(this.getEncoding()).append("\"").append("></script>").append(CR));
      }
      String code = this.gJavaScript0();
      if (StringUtils.isNotBlank(code)) {
         // The inline code is appended right after the unclosed opening tag, so gJavaScript0
         // output must itself close the tag (start with ">").
         sb.append("<script type=\"text/javascript\"").append(code).append(CR)
               .append("</script>").append(CR);
      }
      return sb.toString();
   }
   //
   // StyleSheetの出力
   //
   protected String gStyleSheetRef() {
      if (action == null || ssman == null) {
         // A null return is treated as blank by process(), so no stylesheet fragment is written.
         return null;
      }

      String ssfilename = ssman.getFilename();
      // printScreen* はshow* のスタイルシートを参照する
      String ssfilename2 = ssfilename;
      if (ssfilename != null && ssfilename.startsWith("printScreen")) {
         // For example, "printScreenDetail" becomes "showDetail", so print pages reuse the
         // matching show page's sheet.
         ssfilename2 = "show" + ssfilename.substring("printScreen".length());
      }
      // The pages of an action of no model are written to "system" (addModelidToFilename).
      String id = action.getIdref() != null ? action.getIdref() : "system";
      StringBuilder sb = new StringBuilder();
      // Emits up to three links: the base sheet (possibly the show* substitute), the module's
      // shared My.css, and a per-page My sheet built from the original name. For example,
      // "showList" under "emp" gives "emp/MyShowList" plus the manager's suffix.
      sb.append(getStyleSheetTag(id + "/" + ssfilename2 + ssman.getFileSuffix()));
      sb.append(getStyleSheetTag(id + "/My.css"));
      if (ssfilename != null) sb.append(getStyleSheetTag(id + "/My" + ssfilename.substring(0, 1).toUpperCase() + ssfilename.substring(1)
            + ssman.getFileSuffix()));
      return sb.toString();
   }

   /**
    * styleSheet タグ生成<br>
    * 
    * @param src 参照するスタイルシート
    * @return linkタグ
    */
   protected String getStyleSheetTag(String src) {
      StringBuilder sb = new StringBuilder();
      // Stylesheets are keyed on the release timestamp, while scripts use the build timestamp.
      sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(src)
            .append("?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\" />")
            .append(CR);
      return sb.toString();
   }

   /**
    * 各Requestの種別設定を行う。 デフォルトは、PC向け・ノーマルで処理する。<br>
    * ＜備考＞<br>
    * モバイル向け・スマートフォン、モバイル向け・タフネス 用の<br>
    * JSP生成可否確認用<br>
    * 
    */
   public boolean isMobile() {
      return AppSchemaUtil.isMobile(presentation);
   }

   /**
    * フォームのアクション名を算出する<br>
    * action マッピングにおける path属性値 <br>
    * ・使用方針：本メソッドでフォームのnameを割当てる。
    * 
    * @param actionref モジュール指定
    * @return フォームのアクション名
    */
   public String calcFormActionName(String actionref) {
      // Filename属性が定義されていれば、それを使用する
      if (actionref == null || actionref.length() == 0) {
         // The fallback chain is the argument, then the presentation filename, then the
         // presentation idref, then the action type followed by capFirst of the action idref. Each
         // step runs only when the previous result is null or empty.
         actionref = presentation.getFilename();
      }
      // 従来処理
      if (actionref == null || actionref.length() == 0) {
         actionref = presentation.getIdref();
      }
      // IDREFがない場合
      if (actionref == null || actionref.length() == 0) {
         actionref = getActionType() + capFirst(getActionIdref());
      }
      return actionref;
   }

   /**
    * アクション種別<br>
    */
   protected abstract String getActionType();

   /**
    * ファイルIDの取得<br>
    * 未指定の場合はPresentationのFilename、アクションIDの順に使用する。
    */
   protected String getFid(String fid, Action action, Presentation presentation) {
      // An explicit fid wins, then the presentation filename, then the action id. If none is
      // available, an error is logged and "" is returned.
      if (StringUtils.isNotBlank(fid)) {
         return fid;
      }
      String filename = presentation.getFilename();
      if (StringUtils.isNotBlank(filename)) {
         return filename;
      }
      if (action != null) {
         return action.getId();
      }

      logger.error(rman.getValue("jsp.filename.null", presentation.getIdref()));
      return "";
   }

   /**
    * HTMLのtitleタグ<br>
    * 
    * @return エスケープ済みのタイトル
    */
   protected String getEscapedTitle() {
      String title = AppSchemaUtil.getTitle(project);

      // With a fixed title the project title is used alone. Otherwise the action description, or
      // failing that the presentation description, is XML-escaped and appended after a space. The
      // project title itself is not escaped here.
      if (!project.getFixedtitle()) {
         String pagetitle = null;
         // アクション別タイトル
         if (action != null) {
            pagetitle = action.getDescription();
         }
         // アクションに説明がない場合
         if (pagetitle == null || pagetitle.length() == 0) {
            pagetitle = presentation.getDescription();
         }
         if (pagetitle != null && pagetitle.length() > 0) {
            title += " " + StringUtil.escapeStringForXML(pagetitle);
         }
      }

      return title;
   }

   /**
    * 入出力Tipsを出力する画面を判定する
    * 
    * @return Tipsを出力する画面か
    */
   protected boolean hasTips() {
      if (action == null || presentation == null) {
         return false;
      }
      Layout layout = presentation.getLayout();
      if (layout == null) {
         return false;
      }
      String type = action.getType();
      if (type == null) {
         return false;
      }
      // Tips apply only to insert, update and copy actions, and only when both the presentation
      // and a layout exist.
      if (!type.equals("insert") && !type.equals("update") && !type.equals("copy")) {
         return false;
      }
      return true;
   }

   //
   // ソースの生成
   //
   @Override
   public void process() {
      // 事前処理
      init();
      String filename = getFilename();
      // リダイレクト用の画面
      isRedirectJspFlag = filename.startsWith("redirect");
      // モジュールidを付加
      filename = this.addModelidToFilename(action, filename);
      String content = null;
      StringBuilder sb = new StringBuilder();
      BufferedReader br = null;
      try {
         // dirbase0 is the generated source tree under the project base directory. dirbase1 is a
         // relative "webpage/" path, resolved against the working directory.
         String dirbase0 = project.getBasedir() + File.separator + this.getPackageName() + File.separator;
         String dirbase1 = "webpage" + File.separator;
         final String checkLine = "<script type=\"text/javascript\" src=";
         br = new BufferedReader(new StringReader(process0()));
         String line = null;
         while ((line = br.readLine()) != null) {
            if (line.startsWith(checkLine)) {
               // The +1 skips the quote after src=. For example, `src="emp/a.js?<c:out.../>"`
               // yields _fid "emp/a.js". Without a "?", the name is cut at the closing quote.
               String _rest = line.substring(checkLine.length() + 1);
               String terminalSymbol = null;
               if (_rest.contains("?")) {
                  terminalSymbol = "?";
               } else {
                  terminalSymbol = "\"";
               }
               final String _fid = _rest.substring(0, _rest.indexOf(terminalSymbol));
               final File _file0 = new File(dirbase0 + _fid);
               // dojo.jsとsystem/配下は処理しない
               if (!(StringUtils.endsWith(_fid, "dojo.js") || StringUtils.startsWith(_fid, "system/"))) {
                  // 生成されたソースにそのファイルが無い場合で
                  if (!_file0.exists()) {
                     // 一般JavaScriptにもない場合
                     final File _file1 = new File(dirbase1 + _fid);
                     if (!_file1.exists()) {
                        int _ptr = _fid.indexOf("/");
                        // A script missing from both directories is kept only when its first path
                        // segment is this action's idref, since that module's files are generated.
                        // It is dropped when it belongs to another module, has no leading
                        // directory, or there is no action, because continue skips the append.
                        if (action != null && _ptr > 0) {
                           String mid = _fid.substring(0, _ptr);
                           // 自モジュール以外の参照は出力しない
                           if (!mid.equals(action.getIdref())) {
                              continue;
                           }
                        } else {
                           continue;
                        }
                     }
                  }
               }
            }
            // Every line that is not skipped is copied, followed by CR.
            sb.append(line).append(CR);
         }
      } catch (IOException e) {
      } finally {
         if (br != null) {
            try {
               br.close();
            } catch (IOException e) {
            }
         }
      }
      content = sb.toString();
      // Redirect pages are never split, even when isTiles() is true.
      if (isTiles() && !isRedirectJspFlag) {
         // tiles用の場合、tidをもとに、ファイルを作成する
         String tid = null;
         String line = null;
         // JavaScript
         StringBuilder javascript_code = new StringBuilder();
         // Bean定義
         StringBuilder bean_code = new StringBuilder();
         // Each fragment starts with its own page directive and bundle header, so it is a complete
         // JSP.
         javascript_code.append(gTilesJspInit());
         bean_code.append(gTilesJspInit());
         boolean isJavaScriptCreateFlag = false;
         boolean isBeanDefCreateFlag = false;
         Map tmap = new HashMap();
         // 各定義ファイル
         StringTokenizer st = new StringTokenizer(content, CR);
         while (st.hasMoreTokens()) {
            line = st.nextToken();
            if (line.startsWith("<script") && line.endsWith("</script>")) {
               isJavaScriptCreateFlag = true;
               // The build timestamp is added only to the first `.js"`. Tags from gJavaScriptTag
               // already carry "?" there and are left unchanged. A script line inside a region is
               // also copied into that region.
               javascript_code.append(line.replaceFirst("\\.js\"", "\\.js\\?<c:out value='\\${applicationScope.__jfc_buildTimestamp}'/>\"") + CR);
            } else if (line.startsWith("<bean:define")) {
               isBeanDefCreateFlag = true;
               bean_code.append(line + CR);
            } else if (line.startsWith("<!-- begin")) {
               // For example, "<!-- begin body -->" gives tid "body". Marker lines themselves are
               // not copied into any fragment.
               String s = line.substring("<!-- begin ".length());
               tid = s.substring(0, s.length() - " -->".length());
               continue;
            } else if (line.startsWith("<!-- end")) {
               tid = null;
               continue;
            }
            // Lines between a begin marker and an end marker go to that region's buffer, which is
            // created lazily with the Tiles header. Lines outside any region are kept only if they
            // are scripts or bean definitions.
            if (tid != null) {
               StringBuilder sb0 = (StringBuilder) tmap.get(tid);
               if (sb0 == null) {
                  sb0 = new StringBuilder();
                  sb0.append(gTilesJspInit());
                  tmap.put(tid, sb0);
               }
               sb0.append(line + CR);
            }
         }
         // ファイルを作成する
         Iterator it = tmap.keySet().iterator();
         StringBuilder sb0 = null;
         while (it.hasNext()) {
            tid = (String) it.next();
            sb0 = (StringBuilder) tmap.get(tid);
            String tfilename = filename + "_" + tid;
            String tcontent = sb0.toString();
            createSource(getGeneratorClassName() + tcontent, tfilename, getPackageName(), false);
         }
         // JavaScript定義
         if (isJavaScriptCreateFlag) {
            String tfilename = filename + "_javascript";
            String tcontent = javascript_code.toString();
            // GoogleMapの場合の対応
            Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
            // Google map pages get the map manager's ready script and the presentation-specific
            // script appended to the script fragment.
            if (displaymap != null && "google".equals(displaymap.getType())) {
               StringBuilder __sb = new StringBuilder(tcontent);
               GoogleMapScriptManager gmsm = GoogleMapScriptManager.getInstance(project);
               if (gmsm != null) {
                  __sb.append(gmsm.getReadyScript());
                  __sb.append(gmsm.getScript(presentation));
                  tcontent = __sb.toString();
               }
            }
            // JGroupNodeOrgChartの場合
            if (action != null && AppSchemaUtil.isJgroupnodeOrgChartDefined(AppSchemaUtil.getModel(project, action.getIdref()), action)) {
                // Appends an inline script that sets datasource to the unescaped __jfc_groupChart
                // value when present, or to null otherwise.
                tcontent = tcontent +
                    "<script type=\"text/javascript\">\r\n" + 
                    "let datasource = <c:choose><c:when test=\"${__jfc_groupChart != null}\"><c:out value=\"${__jfc_groupChart}\" escapeXml=\"false\"/></c:when><c:otherwise>null</c:otherwise></c:choose>;\r\n" + 
                    "</script>\r\n";
            }
            createSource(getGeneratorClassName() + tcontent, tfilename, getPackageName(), false);
         }
         // BeanDef定義
         if (isBeanDefCreateFlag) {
            String tfilename = filename + "_beandef";
            String tcontent = bean_code.toString();
            createSource(getGeneratorClassName() + tcontent, tfilename, getPackageName(), false);
         }
      } else {
         // アクション別
         createSource(getGeneratorClassName() + content, filename, getPackageName(), false);
      }

      // Tiles、アクション未定義、searchList* の場合はスタイルシートを別ファイルに出力する
      if ((isTiles() && !isRedirectJspFlag) || action == null || action.getId().startsWith("searchList")) {
         String styleSheetRef = gStyleSheetRef();
         if (StringUtils.isNotBlank(styleSheetRef)) {
            StringBuilder stylesheetCode = new StringBuilder();
            stylesheetCode.append(getGeneratorClassName())
                  .append(gTilesJspInit())
                  .append(styleSheetRef);

            StringBuilder tfilename = new StringBuilder();
            tfilename.append(filename).append("_").append("stylesheet");
            createSource(stylesheetCode.toString(), tfilename.toString(), getPackageName(), false);
         }

      }
   }

   //
   // jspの初期化(Tiles用)
   //
   protected String gTilesJspInit() {
      StringBuilder sb = new StringBuilder();
      // ページエンコーディング設定
      sb.append("<%@ page pageEncoding=\"")
         .append(getEncoding())
         .append("\"");
      String[] importlist = getImportList();
      if (importlist != null && importlist.length > 0) {
         sb.append(CR);
         sb.append("    import=\"");
         for (int i = 0; i < importlist.length; i++) {
            sb.append(importlist[i]);
            if (i + 1 < importlist.length) {
               sb.append(",");
            }
         }
         sb.append("\"");
      }
      sb.append(" %>")
         .append(CR);
      sb.append("<fmt:setBundle basename=\"jfcapp\"/>")
         .append(CR);
      return sb.toString();
   }

   // 以下Override
   public void init() {
   }

   // 以下、abstract
   public abstract String process0();

   //
   // equalsのオーバライド
   //
   @Override
   public boolean equals(Object o) {
      boolean ret = false;
      if (o != null && o instanceof JspSourceGenerator) {
         JspSourceGenerator jsg = (JspSourceGenerator) o;
         // Two generators are equal when both their file names and their suffixes match,
         // regardless of class or action.
         if (this.getFilename().equals(jsg.getFilename()) &&
               this.getFileSuffix().equals(jsg.getFileSuffix())) {
            ret = true;
         }
      }
      return ret;
   }

   // import定義
   protected String[] getImportList() {
      List<String> importList = new ArrayList<String>();
      // BaseController is imported for mobile presentations, and WorkEvent when the action's model
      // has workflow enabled.
      if (AppSchemaUtil.isMobile(this.presentation)) {
         importList.add("jp.dravovio.jfc.controller.BaseController");
      }
      if (action != null) {
         Model _model = AppSchemaUtil.getModel(project, action.getIdref());
         if (_model != null && _model.getWorkflow()) {
            importList.add("jp.dravovio.workflow.WorkEvent");
         }
      }
      return importList.toArray(new String[] {});
   }

   // 先頭にコメントとして生成クラス名をセットするための処理(override)
   @Override
   protected String getGeneratorClassName() {
      // The generator-name header is emitted only when the jfc.output.genclassname system property
      // is set.
      if (System.getProperty("jfc.output.genclassname") != null) {
         String gentime = "<%-- genclassname:" + this.getClass().getName() + " --%>" + CR;
         return gentime;
      } else {
         return "";
      }
   }

   /**
    * displaychartの出力<br>
    * 
    * @param displaychart グラフ定義
    */
   protected String gDisplaychart(Displaychart displaychart) {
      StringBuilder sb = new StringBuilder();
      Action action = this.getAction();
      if (action == null) {
         return "";
      }

      // グラフタイトル
      String title = displaychart.getTitle();
      // A null title gives an empty heading. Otherwise the title is registered as a resource under
      // a model-scoped key and emitted as an fmt:message, so it can be localized.
      if (title == null) {
         title = "";
      } else {
         // 国際化対応準備
         String rkey = JFCAppResourceGenerator.createModelResourceKey(action.getIdref(),
               "chart." + displaychart.getId() + ".title", title);
         JFCAppResourceGenerator.put(rkey, title);
         title = "<fmt:message key=\"" + rkey + "\"/>";
      }

      sb.append("<div style=\"margin: 0 10px;\">").append(CR);
      // グラフタイトル
      sb.append("<h4 style=\"margin: 0; text-align: center;\">").append(title).append("</h4>").append(CR);
      // グラフ領域
      sb.append("<canvas id=\"").append(action.getId()).append("_").append(displaychart.getId()).append("_chart").append("\"")
            .append(" height=\"").append(displaychart.getHeight()).append("\"")
            .append(" width=\"").append(displaychart.getWidth()).append("\"/>").append(CR);
      sb.append("</div>").append(CR);

      return sb.toString();
   }

   /**
    * 検索結果件数の判定条件<br>
    * 
    * @return EL式の条件
    */
   protected String getResultSizeCondition() {
      StringBuilder sb = new StringBuilder();
      // Yields "jfc_result ne null and jfc_result.size", an EL fragment that stops at .size so a
      // comparison can follow it.
      sb.append(ResultBeanName).append(" ne null and ").append(ResultBeanName).append(".size");
      return sb.toString();
   }
}
