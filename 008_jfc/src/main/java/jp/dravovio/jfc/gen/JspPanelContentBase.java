/*
 * Abstract base for generators that turn one panel of a screen definition into JSP text.
 * Subclasses supply process(basetab) and share the generator, the optional form controller and the
 * output buffer held here. gImportJsp returns an empty string when the requested output file
 * matches a table the screen already places through a display item's layoutid. Otherwise it
 * resolves the store model whose id becomes the directory prefix. gImportJsp0 then emits either a
 * relaxer:xslt tag built by gRelaxerXslt (projects below version 5.0, menubar pages, total lists)
 * or a c:import tag built by gImportUrl, which again drops tables placed by layoutid.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaytotalratio;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public abstract class JspPanelContentBase implements JspPanelContent, IWebSourceVariable {
  /**
   * Source of the project, presentation and action that every lookup here reads; gImportJsp and
   * isTextSearch need it to be non-null.
   */
  protected JspGenerator     jspgen     = null;
  protected JspFormController jfcon = null;
  /**
   * Output buffer handed in by subclasses; it is null when the one-argument constructor is used.
   */
  protected StringBuilder    pcontent   = null;
  /**
   * Messages from the appschema resource bundle; subclasses use it for localized text in generated
   * code, as the calendar panel does for its script comments.
   */
  protected ResourceManager  rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
  
  public JspPanelContentBase(JspGenerator jspgen) {
    this(jspgen, null, null);
  }
  
  public JspPanelContentBase(JspGenerator jspgen, StringBuilder pcontent) {
    this(jspgen, null, pcontent);
  }
  
  public JspPanelContentBase(JspGenerator jspgen, JspFormController jfcon, StringBuilder pcontent) {
    this.jspgen   = jspgen;
    this.jfcon = jfcon;
    this.pcontent = pcontent;
  }
  
  @Override
  public String process() {
    // Runs the subclass's generation with no indentation prefix.
    return process("");
  }
  
  @Override
  abstract public String process(String basetab);
  
  /**
   * 全文検索が有効で、条件モデルのプレゼンテーションに textsearchjshparam 項目があるかどうか
   */
  public boolean isTextSearch() {
    // Three conditions must all hold: the global text-search switch, the textsearch flag on the
    // action's model, and the item lookup below.
    if (JFCAppGenerator.getIsTextSearch()) {
      Model _model = AppSchemaUtil.getModel(jspgen.getProject(), jspgen.getActionIdref());
      boolean b = _model != null && _model.getTextsearch();
      if (b) {
        boolean findTextSearchItem = false;
        // Walks from the action's model to its condition model, then to that model's presentation
        // model, whose Modelitem children are searched by name.
        Model _cmodel = AppSchemaUtil.getModel(jspgen.getProject(), _model.getId(), "condition");
        if (_cmodel != null) {
          Model _cpmodel = AppSchemaUtil.getModel(jspgen.getProject(), _cmodel.getId(), "presentation");
          if (_cpmodel != null) {
            for (IModelChoice imc : _cpmodel.getContent()) {
              if (imc instanceof Modelitem) {
                Modelitem cmitem = (Modelitem) imc;
                if (cmitem.getName().equals("textsearchjshparam")) {
                  findTextSearchItem = true;
                  break;
                }
              }
            }
          }
        }
        // The textsearch flag alone is not enough; the result becomes false unless the item was
        // found.
        b = findTextSearchItem;
      }
      return b;
    }
    return false;
  }
  
  protected void setUseBeanTagIntoPcontent(String idref) {
    if (idref != null && pcontent != null) {
      return;
    }
  }
  
  public String gImportJsp(String idref, String outputfilename, String basetab) {
    // Passes no Displaytotalratio, so no ratio parameters are emitted.
    return gImportJsp(idref, outputfilename, basetab, null);
  }
  
  /**
   * <pre>
   * import タグの出力
   * 例）
   * &lt;c:import url=&quot;showDetailComparison3.jsp&quot; /&gt;
   * </pre>
   * @param idref
   * @param outputfilename
   * @param basetab
   * @return
   */
  public String gImportJsp(String idref, String outputfilename, String basetab, Displaytotalratio dtr)  {
    //画面上のItem.Layoutidに対して、showList<>, updateList<> の後ろに同じ layoutid があると、そのテーブルのテンプレートは読み飛ばす
    Presentation presentation = jspgen.getPresentation();
    // Loops over every display item in the body panel. The first item whose layoutid matches the
    // output file ends the method with an empty string, so no import is emitted for a table the
    // screen lays out itself.
    for (Displaymodel dmodel : AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(presentation))) {
      List<Displayitem> ditemList = AppSchemaUtil.getDisplayitems(dmodel);
      for (Displayitem ditem : ditemList) {
        String layoutid = ditem.getLayoutid();
        //画面上のItemがあって
        if (!StringUtils.isNotBlank(layoutid)) {
          // Items without a layoutid cannot match and are skipped.
          continue;
        }
        
        boolean isImportedJsp = outputfilename.startsWith("showList") || outputfilename.startsWith("updateList");
        if (isImportedJsp) {
          String importedFilename = null;
          //大文字小文字は考慮しない
          if (outputfilename.startsWith("showList")) {
            // The prefix and the last four characters are cut, so the name is assumed to end with
            // a four-character suffix such as .jsp. For example, showListOrderLpInFoo.jsp gives
            // OrderLpInFoo, and cutting at LpIn leaves Order. A LpIn at index 0 is kept, because
            // only ptr > 0 cuts.
            importedFilename = outputfilename.substring("showList".length(), outputfilename.length() -".jsp".length());
            {
              int ptr = importedFilename.indexOf("LpIn");
              if (ptr > 0) {
                importedFilename = importedFilename.substring(0, ptr);
              }
            }
          } else if (outputfilename.startsWith("updateList")) {
            importedFilename = outputfilename.substring("updateList".length(), outputfilename.length() -".jsp".length());
            {
              int ptr = importedFilename.indexOf("LpIn");
              if (ptr > 0) {
                importedFilename = importedFilename.substring(0, ptr);
              }
            }
              
          }
          String relaxedLayoutid = StringUtil.convClassname4Relax(layoutid);
          
          //画面上のItem.Layoutidに対して、"showList<>", "updateList<>" の後ろに同じ layoutid があると、そのテーブルのテンプレートは読み飛ばす
          if (importedFilename.equalsIgnoreCase(relaxedLayoutid)) {
            // Returning here skips the whole import, not just this item; the comparison above
            // ignores case.
            return "";
          }
        }

        if (!outputfilename.startsWith("showList") && !outputfilename.startsWith("updateList")) {
          String pidref = presentation.getIdref();
          //copy で始まる idref は最後の 'C' 以降を除去
          if (pidref.startsWith("copy")) {
            for (int i = pidref.length() - 1; i >= 0; i--) {
              if (pidref.charAt(i) == 'C') {
                pidref = pidref.substring(0, i);
                break;
              }
            }
          }
          // Only the length of the idref is used; the leading characters of the file name are not
          // checked against it. With idref orderEdit and file orderEdit2Detail.jsp, s is 2Detail,
          // and the leading digits are stripped to Detail. That value is then matched
          // case-insensitively against the relaxed layoutid.
          int begin = pidref.length();
          String filename = outputfilename.endsWith(".jsp") ? outputfilename.substring(0, outputfilename.length() - ".jsp".length()) : outputfilename;

          if (filename.length() > begin) {
            String s = filename.substring(begin, filename.length());
            if (s.length() > 0) {
              //先頭の0-9字の数字をカット
              do {
                char c = s.charAt(0);
                if (c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5' || c == '6' || c == '7' || c == '8' || c == '9') {
                  s = s.substring(1);
                } else {
                  break;
                }
              } while (s.length() != 0);
              String s2 = StringUtil.convClassname4Relax(layoutid);
              if (s.equalsIgnoreCase(s2)) {
                return "";
              }
            }
          }
        }

      }
    }
    
    StringBuilder sb = new StringBuilder();
    Project project = jspgen.getProject();
    // The store model of idref decides the directory, and store model master_lp is mapped to the
    // system directory.
    Model _model = AppSchemaUtil.getModel(project, idref);
    Model _smodel = AppSchemaUtil.getStoreModel(_model);
    String id = _smodel != null ? _smodel.getId() : null;

    if (id != null && "master_lp".equals(id)) {
      id = "system";
    } else {
      //アクションから得られる可能性も
      Action action = jspgen.getAction();
      if (action == null) {
        String actionid = presentation.getIdref(); 
        action = AppSchemaUtil.getAction(project, actionid);
      }
      String modelid = action != null ? action.getIdref() : idref;
      _model = AppSchemaUtil.getModel(project, modelid);
      _smodel = AppSchemaUtil.getStoreModel(_model);
      id = _smodel != null ? _smodel.getId() : null;
    }
    
    // Files named masterMaster produce nothing, even after the lookups above.
    if (outputfilename.startsWith("masterMaster")) {
      return sb.toString();
    }
    
    // master_lp and __jfc_ idrefs are imported even when no model resolves; any other unresolved
    // idref leaves an HTML comment in the page instead.
    if (_model != null || "master_lp".equals(idref) || idref.startsWith("__jfc_")) {
      sb.append(basetab).append(gImportJsp0(id, idref, outputfilename, dtr));
      sb.append(CR);
    } else {
      sb.append(basetab).append("<!-- No proper model '" + idref + "' is found. -->");
      sb.append(CR);
    }
    
    return sb.toString();
  }
  
  private String gImportJsp0(String id, String idref, String outputfilename, Displaytotalratio dtr) {
    String ret = null;
    String type = "jsp";
    Project project = null;
    if (jspgen != null) {
      project = jspgen.getProject();
      if (project != null) {
        String version = project.getVersion();
        // Versions below 5.0, as read by StringUtil.doubleValue, always use the XSLT tag; without
        // a generator or project the type stays jsp.
        if (StringUtil.doubleValue(version) < 5.0) {
          //レイアウト指定のための互換生成レベル。
          type = "xslt";
        }
      }
    }
    if ("jsp".equals(type)) {
      // Even in jsp mode, the menubar pages and showList files for idrefs ending in _tp are still
      // rendered through XSLT.
      if ((outputfilename.startsWith("system/showMenubar") || outputfilename.startsWith("system/displayMenubar_12colors") || (outputfilename.startsWith("showList") && idref.endsWith("_tp")))) {
        ret = gRelaxerXslt(id, idref, outputfilename, dtr, project);
      } else {
        ret = gImportUrl(id, idref, outputfilename);
      }
    } else {
      //5.0 未満
      ret = gRelaxerXslt(id, idref, outputfilename, dtr, project);
    }
    
    return ret;
  }
  
  private String gRelaxerXslt(String id, String idref, String outputfilename, Displaytotalratio dtr, Project project) {
    StringBuilder sb = new StringBuilder();
    
    boolean _useCache = false;
    // a page of no action (the menu) has no model whose cache switch applies
    Model _model = jspgen.getAction() == null ? null : AppSchemaUtil.getModel(jspgen.getProject(), jspgen.getActionIdref());
    CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();
    //XslGenerator_showTotal2.useCache.<モデルID>
    String _key = "jp.dravovio.jfc.gen.XslGenerator_showTotal2.useCache";
    if (_model != null) {
      _key = _key + "." + _model.getId();
      _useCache = compatibilityManager.getBooleanValue(_key);
    }

    boolean isTotalView = false;
    // Name of a scriptlet variable in the generated JSP, so idref has to be usable inside a Java
    // identifier for the page to compile.
    String temporaryid = "_temporaryid_" + idref;
    //showListXXXXXXXXTp.jspの場合、ModelにTotalViewが定義されていたらキャッシュ処理する
    if (outputfilename.startsWith("showList")
        &&  idref.endsWith("_tp")
        && project != null) {
      Action target = null;
      
      // Finds the total-view action for this list: the file name minus Tp.jsp must equal an action
      // id minus its trailing Totalview. For example, showListFooTp.jsp pairs with action
      // showListFooTotalview.
      Action[] actions = AppSchemaUtil.getActionByModelId(project, id);
      if (actions != null) {
        int pos = outputfilename.lastIndexOf("Tp.jsp");
        if (pos > 0) {
          String outputfilename_p = outputfilename.substring(0, pos);
          for_:
            for (Action action : actions) {
              String _id = action.getId();

              pos = _id.lastIndexOf("Totalview");
              if (pos > 0) {
                _id = _id.substring(0, pos);
                if (_id.equals(outputfilename_p)) {
                  target = action;
                  break for_;
                }
              }
            }
        }
        
        //階層化合計用のアクションとして見つかれば
        View view = target != null ? AppSchemaUtil.getView(target) : null;
        if (view != null && "total".equals(view.getType())) {
          String dimension = null;
          List<String> majorList = new ArrayList<String>();
          /*
            <view id="DemoKikanRegionalTotalView" type="total">
            <item name="dimension">region_code</item>
            <item name="major">kikan_code</item>
            </view>
           */
          Item[] items = view.getItem();
          // Only the first dimension item is kept, while every major item is collected in order.
          for (Item item : items) {
            if ("dimension".equals(item.getName()) && dimension == null) {
              dimension = item.getContent();
            } else if ("major".equals(item.getName())) {
              majorList.add(item.getContent());
            }
          }
          
          // A total view needs a dimension and at least one major; otherwise the plain tag is
          // emitted.
          if (dimension != null && majorList.size() > 0) {
            //階層化合計（totalview）
            isTotalView = true;
            
            // With the cache switch on, the page builds a temporary id from the MD5 hash of the
            // session id and 16 random characters, and publishes it as request attribute
            // __jfc_temporaryid. It fills the cache from the request attribute named idref plus
            // the dimension and majors, then opens a try block that is closed after the tag.
            if (_useCache) {
              sb.append("<%").append(CR);
              sb.append("String ").append(temporaryid).append(" = jp.dravovio.util.StringUtil.getMD5Hash(session.getId()) + \"-\" + ").append(CR);
              sb.append("  jp.dravovio.util.RandomString.createRandomString(16);").append(CR);
              sb.append("request.setAttribute(\"__jfc_temporaryid\", ").append(temporaryid).append(");").append(CR);
              sb.append("jp.dravovio.util.XMLUtil.createCache(").append(temporaryid).append(", request.getAttribute(\"");
              sb.append(idref);
              sb.append("\"), \"").append(dimension).append("\"");
              for (String major : majorList) {
                sb.append(", \"").append(major).append("\"");
              }
              sb.append(");").append(CR);
              sb.append("try {").append(CR);
              sb.append("%>").append(CR);
            }
          }
        }
      }
    }
    
    //拡張子を .xsl にする
    if (outputfilename.endsWith(".jsp")) {
      // Output names are rewritten to the stylesheet name, so showMenubar.jsp becomes
      // showMenubar.xsl. A value starting with <%= is a JSP expression and gets no extension.
      outputfilename = outputfilename.substring(0, outputfilename.length() - ".jsp".length());
    }
    if (!outputfilename.endsWith(".xsl") && !outputfilename.startsWith("<%=")) {
      outputfilename = outputfilename + ".xsl";
    }
    sb.append("<relaxer:xslt name=\"");
    sb.append(idref);
    sb.append("\" ");
    sb.append("xslUri=\"");
    // The store model id, when known, is the directory of the stylesheet.
    if (id != null) {
      sb.append(id);
      sb.append("/");
    }
    sb.append(outputfilename);
    sb.append("\" ");
    // The params attribute is a JSP expression that builds a semicolon-separated key:value list,
    // starting with the session locale.
    sb.append("params='<%= \"__jfc_locale:\" + (String)session.getAttribute(\"__jfc_locale\")");
    if (dtr != null) {
      // This opens a string literal that the quote appended below closes, so the ratio keys appear
      // only when dtr is given.
      sb.append(" + \";__jfc_ratio_show:true");
      if (!StringUtils.isBlank(dtr.getNumberformat())) {
        String fmt = dtr.getNumberformat();
        //数値のときは小数桁数とみなし、括弧付きのパーセント書式にする
        try {
          // A positive integer format is taken as a count of decimal places and becomes a
          // parenthesised percent pattern. Zero, negatives and non-numeric text are used
          // unchanged.
          int num = Integer.parseInt(fmt);
          if (num > 0) {
            fmt = "'('##0." + StringUtil.concat("0", num) + "%')'";
          }
        } catch (NumberFormatException e) {
        }

        // The format is passed through convertJavaString twice before being placed inside the
        // quoted literal of the generated expression.
        sb.append(";__jfc_ratio_number_format:" + StringUtil.convertJavaString(StringUtil.convertJavaString(fmt)));
      }
      sb.append("\"");
    }
    
    //キャッシュ使用時は一時IDを渡す
    if (_useCache && isTotalView) {
      sb.append(" + \";__jfc_temporaryid:\" + (String)request.getAttribute(\"__jfc_temporaryid\")");
    }
    
    sb.append(" %>'");
    sb.append("/>");
    
    // Closes the try opened before the tag, so the cache entry is cleared even when the transform
    // throws.
    if (_useCache && isTotalView) {
      sb.append(CR);
      sb.append("<%").append(CR);
      sb.append("} finally {").append(CR);
      sb.append("jp.dravovio.util.XMLUtil.clearCache(").append(temporaryid).append(");").append(CR);
      sb.append("}").append(CR);
      sb.append("%>");
    }
    
    return sb.toString();
  }
  
  private String gImportUrl(String id, String idref, String outputfilename) {
    StringBuilder sb = new StringBuilder();
    String suffix = null;
    // The suffix is removed for the layout check and the searchList tests, then appended back
    // unchanged; names with neither suffix are used as given.
    if (outputfilename.endsWith(".xsl")) {
      outputfilename = outputfilename.substring(0, outputfilename.length() - ".xsl".length());
      suffix = ".xsl";
    } else if (outputfilename.endsWith(".jsp")) {
      outputfilename = outputfilename.substring(0, outputfilename.length() - ".jsp".length());
      suffix = ".jsp";
    }

    // A file matching a table placed on the screen by layoutid is not imported at all.
    if (isDefinedLayoutitem(id, idref, outputfilename, jspgen.presentation)) {
      return "";
    }
    
    sb.append("<c:import url=\"");
    
    // The id directory is prepended except for searchList files, which stay unprefixed unless they
    // end with Mobile. With id order, searchListFooMobile.jsp becomes
    // order/searchListFooMobile.jsp, while searchListFoo.jsp stays as is.
    if (id != null && (!outputfilename.startsWith("searchList") || (StringUtils.startsWith(outputfilename, "searchList") && StringUtils.endsWith(outputfilename, "Mobile")))) {
      sb.append(id);
      sb.append("/");
    }
    
    sb.append(outputfilename);
    if (suffix != null) {
      sb.append(suffix);
    }
    sb.append("\"/>");
    
    return sb.toString();
  }
  
  /**
   * A missing or empty action type and showList-master both give the prefix Form. So a null action
   * with idref order yields Formorder, and type showList yields showListorder.
   */
  public static String createActionId(Action action, String idref) {
    String actionid = null;
    if (action != null) {
      actionid = action.getType();  
    }
    
    if (actionid == null || actionid.length() == 0) {
      actionid = "Form";
    }
    
    if (actionid.equals("showList-master")) {
      actionid = "Form";
    }
    
    return actionid + idref;
  }
  
  public String convertHtmlIdString(String s) {
    return StringUtil.convertHtmlIdString(s);
  }
  
  /**
   * 出力ファイル名が、画面上で layoutid により配置されたテーブルに当たるときは true を返す
   */
  private boolean isDefinedLayoutitem(String id, String idref, String outputfilename, Presentation presentation) {
    // Names containing LpIn after their first character never count as placed tables.
    if (outputfilename.indexOf("LpIn") > 0) {
      return false;
    }
    Displaymodel[] dmodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(presentation));
    for (Displaymodel dmodel : dmodels) {
      // Display models that refer to a foreign key are skipped.
      if (StringUtils.isNotBlank(dmodel.getForeignKeyIdref())) {
        continue;
      }
      List<Displayitem> ditems = AppSchemaUtil.getDisplayitems(dmodel);
      for (Displayitem ditem : ditems) {
        String layoutid = ditem.getLayoutid();
        if (StringUtils.isNotBlank(layoutid)) {
          // Both parts are relaxed class names with an upper-case first letter, and they are
          // matched case-sensitively in the file name.
          String idPart = StringUtil.capFirst(StringUtil.convClassname4Relax(id));
          String containerPart = StringUtil.capFirst(StringUtil.convClassname4Relax(layoutid));

          //取得対象のLPのLP名称(id)と、画面上のテーブルが定義されているタグ名称が一致しているなら
          int idPartPtr = outputfilename.indexOf(idPart);
          // The id part must start after index 0, and the container part must end the name;
          // between them only nothing, or P followed by a number, is allowed. If the parts come
          // out as Order and Detail, showOrderP1Detail matches, while showOrderXDetail and
          // showOrderDetailList do not.
          if (idPartPtr > 0) {
            outputfilename.substring(0, idPartPtr);
            String rest = outputfilename.substring(idPartPtr);

            //画面(.jsp)にあるテーブルが対象JSPのテーブルだろうという予測
            //画面に定義されるテーブルのIDは <LP名称>(<一意な番号>) + <layoutidにもとづく文字列>から構成されているはず
            int containerPartPtr = rest.indexOf(containerPart);
            if (containerPartPtr >= 0) {
              String beforePart2 = rest.substring(0, containerPartPtr);
              String rest2 = rest.substring(containerPartPtr);

              // beforePart2 starts with idPart only when the container part is found after the
              // whole id part.
              if (beforePart2.startsWith(idPart) && rest2.equals(containerPart)) {
                //beforePart2 はLP名称の次に<一意な番号>に相当するPの次に数字が付加されているはず
                String rest3 = beforePart2.substring(idPart.length());
                if (StringUtils.isBlank(rest3)) {
                  return true;
                }
                //番号を含むかどうか確認
                if (rest3.startsWith("P")) {
                  String rest4 = rest3.substring(1);
                  // NumberUtils.isCreatable accepts any Java number literal, so forms such as P1.5
                  // also match, not only plain digits.
                  if (NumberUtils.isCreatable(rest4)) {
                    return true;
                  }
                }
              }
            }
          }
        }
      }
    }
    return false;
  }

}
