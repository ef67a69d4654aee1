/*
 * Generates, as text, an XSLT stylesheet that turns a model's XML data into an HTML screen;
 * subclasses supply the action type through getActionType and can override the g hook methods.
 * process0 runs gHeader, gBody and gFinish in that order over one TabBuffer. gHeader opens
 * xsl:stylesheet and declares the Xalan extension components and the __jfc_locale parameter, the
 * base gBody opens the xsl:template through gTemplate, and gFinish closes both, so generated
 * content must fall between them. Attribute values flow from schema nodes through the
 * createAttrMap overloads into gExpandAttrMap, which writes either fixed attributes or an
 * xsl:choose that alternates values by row position. Titles and confirm texts are registered with
 * JFCAppResourceGenerator and read back at transform time through createRValueStatement.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * JFCから利用するXSLフィルタを生成するクラス。
 */
public abstract class XslGenerator
  extends XslSourceGenerator {

  /**
   * Screen definition whose layout getParentNode searches and whose idref or filename getInputForm
   * turns into a .do path.
   */
  protected Presentation presentation;
  /**
   * Display model being rendered; getParentName reads its items, and gActionLink logs an error and
   * stops when it is null.
   */
  protected Displaymodel displaymodel;
  /**
   * Model passed in by the caller; its idref target is the model whose items and primary keys
   * gActionLink0 and getDataType read, and AppSchemaUtil.getStoreModel derives from it the store
   * model used for resource keys and the cache flag.
   */
  protected Model pmodel;
  /**
   * Node id the template matches by default through getMatchTarget; it also goes into the file
   * name and, when no action is given, picks the JavaScriptManager.
   */
  protected String idref;
  protected Logger logger =
    LogManager.getLogger(XslGenerator.class.getName());
  /**
   * Message source for the error logs, loaded from the appschema resource bundle.
   */
  protected ResourceManager rman;
  protected JavaScriptManager jsman;
  protected XslElementNameManager xslnman;
  /**
   * Display items that gHiddenlist writes out as hidden inputs; it starts empty, and gHiddenlist
   * writes nothing while it is empty.
   */
  protected List<Displayitem> hiddenlist;
  /**
   * Maps the schema keys valueClass and labelClass to the HTML class attribute; convertAttrKey
   * reads it when writing attributes.
   */
  protected Map<String, String> attrNameMap;
  /**
   * Produces all element and attribute tag text; chosen per project by XslTagGeneratorFactory.
   */
  protected XslTagGenerator xtgen;

  /**
   * コンストラクタ。
   */
  public XslGenerator(final Project project, final Action action,
    final Presentation presentation, final Model pmodel, final String idref,
    final Displaymodel displaymodel) {

    super(project, action);
    this.presentation = presentation;
    this.displaymodel = displaymodel;
    this.pmodel = pmodel;
    this.idref = idref;

    rman = ResourceManagerFactory.getInstance(
      "jp.dravovio.jfc.gen.appschema");
    // The JavaScriptManager comes from the action when there is one, otherwise from idref; with
    // neither it is left null.
    if (action != null) {
      jsman = JavaScriptManagerFactory.getInstance(project, presentation,
        action);
    } else if (idref != null) {
      jsman = JavaScriptManagerFactory.getInstance(project, presentation,
        idref);
    }
    xslnman = XslElementNameManager.getInstance();
    hiddenlist = new ArrayList<Displayitem>();
    attrNameMap = new HashMap<String, String>();
    attrNameMap.put("valueClass", "class");
    attrNameMap.put("labelClass", "class");
    // Wrapped after the two puts, so the mapping is fixed for the generator's life and any later
    // put throws UnsupportedOperationException.
    attrNameMap = Collections.unmodifiableMap(attrNameMap);
    xtgen = XslTagGeneratorFactory.newInstance(project);
  }

  // ----------------------------------------------------------------------
  // 各種メソッド
  // ----------------------------------------------------------------------

  /**
   * gメソッドを呼び出しXSLを作成します。
   * @return XSL文字列。
   */
  @Override
  public String process0() {
    TabBuffer sb = new TabBuffer();
    sb.setIndentSize(2);
    // Order matters: gHeader opens xsl:stylesheet, gBody opens the xsl:template, and gFinish
    // closes the template and then the stylesheet, so reordering these calls gives an unbalanced
    // document.
    gHeader(sb);
    gBody(sb);
    gFinish(sb);

    return sb.toString();
  }

  /**
   * 要素タグ作成メソッド。
   * @param elemname 要素名。
   */
  public String gElemTag(final String elemname) {
    // Delegates to the project's tag generator, so element syntax is the same in every g method.
    return xtgen.gElemTag(elemname);
  }

  /**
   * 属性宣言作成メソッド。
   * @param attrname 属性名。
   */
  public String gAttrTag(final String attrname) {

    return xtgen.gAttrTag(attrname);
  }

  /**
   * 属性宣言作成メソッド。
   * @param attrname 属性名。
   * @param value 値。
   */
  public String gAttrTag(final String attrname, final int value) {

    return xtgen.gAttrTag(attrname, value);
  }

  /**
   * 属性宣言作成メソッド。
   * @param attrname 属性名。
   * @param value 値。
   */
  public final String gAttrTag(final String attrname, final String value) {
  	return xtgen.gAttrTag(attrname, value);
  }

  /**
   * コメントを生成します。
   * @param comment コメントの内容。
   * @return コメント文字列。
   */
  protected String comment(final String comment) {
    // Defaults to prefixing the generator's class name.
    return comment(comment, true);
  }

  protected String comment(final String comment,  boolean b) {
    // Outside debug mode every marker is an empty string, so the output carries no comments; with
    // b true the runtime class name is prefixed, e.g. comment("gBody") in a subclass pkg.Foo gives
    // <!-- pkg.Foo::gBody -->.
    if (!project.getDebug()) {
      return "";
    }
    StringBuilder sb = new StringBuilder();

    sb.append("<!-- ");
    if (b) {
      sb.append(this.getClass().getName() + "::");
    }
    sb.append(comment);
    sb.append(" -->");

    return sb.toString();
  }

  /**
   * 使用するエンコーディングを返します。
   * このメソッドをオーバーライドすれば、任意のエンコーディングで出力する
   * ことが可能です。
   * @return エンコーディング
   */
  @Override
  public String getEncoding() {
    return "UTF-8";
  }

  protected void gHeader(final TabBuffer sb) {
    // Encoding of the HTML the stylesheet produces, as opposed to getEncoding, which names the
    // encoding of the stylesheet file itself.
    String enc = JavaSourceGenerator.getWebEncoding(project);
    Model model = AppSchemaUtil.getStoreModel(pmodel);
    CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();
    // Builds a per-model compatibility key by appending the store model id, so gHeader needs
    // pmodel to resolve to a store model.
    String _key = "jp.dravovio.jfc.gen.XslGenerator_showTotal2.useCache";
    _key += ("." + model.getId());
    // When this flag is true, the xmlutils count and sum functions are declared below; otherwise
    // the stylesheet declares no xmlutils component.
    boolean _useCache = compatibilityManager.getBooleanValue(_key);
    sb.append("<?xml version=\"1.0\" encoding=\"");
    sb.append(getEncoding());
    sb.append("\" ?>");
    sb.cr();
    sb.append(comment("gHeader"));
    // The three extension prefixes must match the component declarations that follow, since
    // template expressions call functions such as jfcutils:getRValue through them.
    sb.append_cr(
      "<xsl:stylesheet version=\"1.0\"");
    sb.append_cr(
      "                xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"");
    sb.append_cr(
      "                xmlns:lxslt=\"http://xml.apache.org/xslt\"");
    sb.append_cr(
      "                xmlns:jfcutils=\"JFCUtils\"");
    sb.append_cr(
      "                xmlns:dtutils=\"DateTimeUtil\"");
    sb.append_cr(
      "                xmlns:xmlutils=\"XMLUtil\"");
    sb.append_cr(
      "                extension-element-prefixes=\"jfcutils dtutils xmlutils\">");
    sb.append_cr(
      "<lxslt:component prefix=\"jfcutils\"");
    sb.append_cr(
      "                 functions=\"encodePrimaryKey\">");
    sb.append_cr(
      "  <lxslt:script lang=\"javaclass\" src=\"xalan://jp.dravovio.jfc.JFCUtils\"/>");
    sb.append_cr(
      "</lxslt:component>");
    sb.append_cr(
      "<lxslt:component prefix=\"jfcutils\"");
    sb.append_cr(
      "                 functions=\"getRValue formatSubformat\">");
    sb.append_cr(
      "  <lxslt:script lang=\"javaclass\" src=\"xalan://jp.dravovio.jfc.JFCUtils\"/>");
    sb.append_cr(
      "</lxslt:component>");
    sb.append_cr(
      "<lxslt:component prefix=\"dtutils\"");
    sb.append_cr(
      "                 functions=\"parseDate\">");
    sb.append_cr(
      "  <lxslt:script lang=\"javaclass\" src=\"xalan://jp.dravovio.util.DateTimeUtil\"/>");
    sb.append_cr(
      "</lxslt:component>");
    if (_useCache) {
      sb.append_cr(
        "<lxslt:component prefix=\"xmlutils\"");
      sb.append_cr(
        "                 functions=\"count\">");
      sb.append_cr(
        "  <lxslt:script lang=\"javaclass\" src=\"xalan://jp.dravovio.util.XMLUtil\"/>");
      sb.append_cr(
        "</lxslt:component>");
      sb.append_cr(
        "<lxslt:component prefix=\"xmlutils\"");
      sb.append_cr(
        "                 functions=\"sum\">");
      sb.append_cr(
        "  <lxslt:script lang=\"javaclass\" src=\"xalan://jp.dravovio.util.XMLUtil\"/>");
      sb.append_cr(
        "</lxslt:component>");
    }
    // Hook for extra declarations before xsl:output; empty here.
    gHeader_option(sb);
    sb.append("<xsl:output indent=\"yes\" method=\"html\" ");
    sb.append("encoding=\"");sb.append(enc);sb.append("\"/>");sb.cr();
    // Locale parameter read by every expression that createRValueStatement builds.
    sb.append("<xsl:param name=\"__jfc_locale\"/>");sb.cr();
    // Second hook, placed after the locale parameter.
    gHeader_option2(sb);
  }

  protected void gHeader_option(final TabBuffer sb) {

  }

  protected void gHeader_option2(final TabBuffer sb) {

  }

  /**
   * Subclass-specific action type; by default it is also the XSLT file name prefix.
   */
  protected abstract String getActionType();

  protected String getFilenamePrefix() {
    return getActionType();
  }

  @Override
  public String getFilename() {
    // Strips a trailing .xsl, e.g. list_emp.xsl becomes list_emp; names without that suffix are
    // returned as given.
    String filename = getXsltFilename(getFilenamePrefix(), idref, displaymodel);
    if (filename.endsWith(".xsl")) {
      filename = filename.substring(0, filename.length() - ".xsl".length());
    }
    return filename;
  }

  /**
   * テンプレートを作成します。
   * テンプレートは対象IDにマッチングするノードに対して作成されます。
   * @param sb SourceBuffer。
   */
  protected void gTemplate(final TabBuffer sb) {

    // Opens the xsl:template that matches getMatchTarget; gFinish writes the matching close tag.
    sb.indent();
    sb.append(comment("gTemplate"));
    sb.append("<xsl:template match=\"");
    sb.append(getMatchTarget());
    sb.append("\">");
    sb.cr();
  }

  /**
   * テンプレート作成前に呼び出されるメソッド。
   */
  protected void gBeforeTemplate(final TabBuffer sb) {

    sb.append(comment("gBeforeTemplate"));
  }

  /**
   * テンプレート作成後に呼び出されるメソッド。
   */
  protected void gAfterTemplate(final TabBuffer sb) {

    sb.append(comment("gAfterTemplate"));
  }

  protected void gBeginTable(final TabBuffer sb, Map<String, Object> attrMap) {
  	// Only these four attributes of attrMap are written on the table element; other keys such as
  	// autoalignment are filtered out.
  	String[] attrs = {"class", "width", "cellspacing", "cellpadding" };

    // table
    sb.indent();
    sb.append(comment("gBeginTable"));
    sb.append_cr(gElemTag("table"));
    sb.forward();

    gExpandAttrMap(attrMap, attrs, sb);

    // The title row hook runs after the table attributes, inside the table element.
    gTableTitle(sb);
  }

  /**
   * テーブルの終了タグを表現。
   */
  protected void gEndTable(final TabBuffer sb) {

    sb.back();
    sb.append(comment("gEndTable"));
    // Must follow a gBeginTable call on the same buffer so the table element is closed.
    sb.append_cr(gElemTag("/table"));

    sb.back();
  }

  /**
   * テーブルタイトルを出力します。
   * サブクラス側で定義します。
   */
  protected void gTableTitle(final TabBuffer sb) {

  }

  protected void gTableTitle0(final String title, final TabBuffer sb,
    final int colnum) {
    // Uses the common list-title key as the fallback.
    gTableTitle0(title, sb, colnum, "__jfc_common.tabletitle.ichiran");
  }

  protected void gTableTitle0(String title, final TabBuffer sb,
    final int colnum, String deftitlekey) {
    // A non-empty title replaces the key with one made from the title and registers the title text
    // under it. A null title writes no row at all; an empty title keeps deftitlekey and writes a
    // row showing that key's text, unless the key is empty too, in which case nothing is written.
    if (title != null && title.length() > 0) {
      deftitlekey = createResourceKey(title);
      JFCAppResourceGenerator.put(deftitlekey, title);
    } else if (deftitlekey == null || deftitlekey.length() == 0) {
      title = null;
    }
    if (title != null) {
      sb.forward();
      sb.append_cr(gElemTag("tr"));
      sb.forward();
      sb.append_cr(gElemTag("th"));
      sb.forward();
      sb.append_cr(gAttrTag("class", "table_title"));
      sb.indent();
      // The header cell spans colnum columns, so the title stretches over the whole table.
      sb.append_cr(gAttrTag("colspan", colnum));
      sb.indent();
      // The title text is looked up at transform time by key and locale, not written literally.
      sb.append(createRValueStatement(deftitlekey));
      sb.cr();

      sb.back();
      sb.append(gElemTag("/th"));sb.cr();
      sb.back();
      sb.append(gElemTag("/tr"));sb.cr();
    }
  }

  /**
   * アクションリンク前に呼ばれるメソッド。
   */
  protected void gBeforeActionLink(final TabBuffer sb) {

    sb.append(comment("gBeforeActionLink"));
  }

  /**
   * アクションリンク後に呼ばれるメソッド。
   */
  protected void gAfterActionLink(final TabBuffer sb) {
    sb.append(comment("gAfterActionLink"));
  }

  /**
   * アクションリンクを作成します。
   * Linkを設定した場合（ボタンやリンク）に呼び出されます。
   * @param sb SourceBuffer。
   */
  protected void gActionLink(final TabBuffer sb) {

    gActionLink(sb, null);
  }

  /**
   * アクションリンクを作成します。
   */
  protected void gActionLink(final TabBuffer sb, final FileTemplateManager tplman) {
    // Without a display model there is nothing to link to; an error naming the action id and idref
    // is logged and nothing is written.
    if (displaymodel == null) {
      Object[] o = {action.getId(), idref};
      logger.error(rman.getValue("value.null.displaymodel.xsl", o));
      return;
    }

  }

  protected void gActionLink0(final TabBuffer sb, final Link link) {
    sb.indent();
    sb.append_cr(comment("gActionLink0"));
    String laction = link.getAction();
    // A missing action name becomes empty, which makes gActionLink0_inputfield leave out the
    // button name and onClick.
    if (laction == null) {
      laction = "";
    }
    String label = link.getLabel();
    // A missing or empty label falls back to the fixed text Button.
    if (label == null || label.length() == 0) {
        label = "Button";
    }

    // Resolves the model whose items the link reads: pmodel's idref target, and for a model of
    // type list, one step further to that model's own idref target.
    Model smodel = null;
    if (pmodel != null) {
      IRNode node = pmodel.getIdrefAsIRNode();
      if (node != null && node instanceof Model) {
        smodel = (Model) node;
        if ("list".equals(smodel.getType())) {
          node = smodel.getIdrefAsIRNode();
          if (node != null && node instanceof Model) {
            smodel = (Model) node;
          }
        }
      }
    }

    // Field names to send as hidden inputs: the link's hidden list, split on commas and spaces,
    // plus each primary key name, with duplicates dropped, e.g. "id, name" with key id gives {id,
    // name}. HashSet iteration order is not fixed, so the order of the inputs may vary.
    Set<String> hiddenSet = new HashSet<String>();
    if (link.getHidden() != null) {
      StringTokenizer st = new StringTokenizer(link.getHidden(), ", ");
      while (st.hasMoreTokens()) {
        hiddenSet.add(st.nextToken());
      }
    }

    // Composite keys yield one entry per key column; when no key array comes back, nothing is
    // added.
    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
    if (pkeys != null) {
      for (int i = 0; i < pkeys.length; i++) {
        PrimaryKey pkey = pkeys[i];
        hiddenSet.add(pkey.getName());
      }
    }

    String forward = link.getForward();
    String confirm = link.getConfirm();
    String rkey_confirm = null;

    // Forwards starting with "delete" and links with confirm text get a confirm resource key.
    // Without confirm text they fall back to the common key.
    if ((forward != null && forward.startsWith("delete"))
      || (confirm != null && confirm.length() > 0)) {
      if (confirm == null || confirm.length() == 0) {
        // delete用の場合、確認ダイアログ表記は自動的に行う。
        rkey_confirm = "__jfc_common.confirm";
      } else {
        rkey_confirm = createResourceKey(laction, confirm);
        JFCAppResourceGenerator.put(rkey_confirm, confirm);
      }
    }

    sb.indent();
    sb.append(gElemTag("td"));
    sb.forward();

    sb.append(gAttrTag("class", "navigation_field"));
    sb.indent();

    sb.append(gAttrTag("valign", "top"));

    sb.indent();

    // With a forward the button sits in its own POST form; without one, only the hidden inputs and
    // the button are written.
    if (forward != null && forward.length() > 0) {

      String submitcnt = null;
      // The submit asks for confirmation only when confirm text is present and not all spaces;
      // otherwise it calls buttonOff and lets the submit proceed.
      if (confirm != null && confirm.length() > 0
        && !StringUtil.isFullOf(confirm, ' ')) {
        submitcnt = "return doConfirm(this, '"
          + createRValueStatement(rkey_confirm) + "');";
      } else {
        submitcnt = "buttonOff(); return true;";
      }
      // Pages ending in .html, .htm or .jsp are used as given, and anything else is treated as an
      // action path, e.g. edit becomes edit.do and the form is named Navedit.do.
      if (!forward.endsWith(".html") && !forward.endsWith(".htm")
        && !forward.endsWith(".jsp")) {
        forward = forward + ".do";
      }

      sb.append(gElemTag("form"));
      sb.forward();

      sb.append(gAttrTag("name", "Nav" + forward));
      sb.indent();
      sb.append(gAttrTag("action", forward));
      sb.indent();
      sb.append(gAttrTag("method", "post"));

      sb.indent();
      sb.append(gAttrTag("onSubmit", submitcnt));
      sb.indent();

      // Hidden SENDACTION input, whose name the button's onClick rewrites to action_ plus the
      // action name.
      sb.append(gElemTag("input"));
      sb.forward();
      sb.append(gAttrTag("type", "hidden"));
      sb.indent();
      sb.append(gAttrTag("name", "SENDACTION"));
      sb.back();
      sb.append(gElemTag("/input"));

      // Cleared so gActionLink0_inputfield adds no second confirmation on click, since the form's
      // onSubmit already carries it.
      confirm = null;
    }

    Iterator<String> it = hiddenSet.iterator();
    String name = null;
    while (it.hasNext()) {
      name = it.next();

      // Looks up the model item with this name to learn its type.
      Modelitem mitem = null;
      if (smodel != null) {
        IModelChoice[] imc = smodel.getContent();
        if (imc != null) {
          int i = 0;
          for (i = 0; i < imc.length; ++i) {
            if (imc[i] instanceof Modelitem) {
              mitem = (Modelitem) imc[i];
              if (name.equals(mitem.getName())) {
                break;
              }
            }
          }
          // mitem still holds the last Modelitem seen even when no name matched, so it is reset to
          // null when the loop ran to the end without a break.
          if (!(i < imc.length)) {
            mitem = null;
          }
        }
      }

      // An unknown name is logged but is still written as a hidden input, with a plain select on
      // the name.
      if (mitem == null) {
        Object[] o = {action.getId(), name};
        logger.error(rman.getValue("value.null.hiddenlist", o));
      }

      sb.indent();
      sb.append(gElemTag("input"));
      sb.forward();
      sb
        .append(gAttrTag("type", "hidden"));
      sb.indent();
      sb.append(gAttrTag("name", name));
      sb.indent();

      sb.append(gAttrTag("value"));
      sb.forward();
      sb.append("<xsl:value-of select=\"");
      sb.append(name);
      // Reference items carry their value in an id attribute, so e.g. dept of type masterref
      // selects dept[1]/@id instead of dept.
      if (mitem != null
        && (mitem.getType().equals("masterref") || mitem.getType()
          .equals("storeref"))) {
        sb.append("[1]/@id");
      }
      sb.append_cr("\"/>");
      sb.back();

      sb.append(gAttrTag("/value"));

      sb.back();
      sb.append(gElemTag("/input"));
    }

    if (hiddenlist.size() == 0) {
      sb.forward();
    } else {
      sb.indent();
    }

    // Passes the raw confirm text, which is null here whenever a forward form was written.
    gActionLink0_inputfield(sb, laction, label, confirm, link);
    if (forward != null && forward.length() > 0) {
      sb.back();
      sb.append(gElemTag("/form"));
    }

    sb.back();
    sb.append(gElemTag("/td"));
  }

  protected void gActionLink0_inputfield(final TabBuffer sb, final String name,
    final String label, final String confirm, final Link link) {

    sb.indent();
    sb.append(gElemTag("input"));

    sb.forward();

    sb.append(gAttrTag("type", "submit"));
    // With a non-empty action name the button is named btn plus that name, and onClick renames
    // SENDACTION to action_ plus the name. With confirm text, the rename and a form submit run
    // only after doConfirm returns true, e.g. name save and confirm OK? give var ret =
    // doConfirm(this, 'OK?');if (ret) { SENDACTION.name='action_save';this.form.submit(); } else
    // return false;
    if (name != null && name.length() > 0) {
      StringBuilder code = new StringBuilder();
      code.append("SENDACTION.name='action_");
      code.append(name);
      code.append("';");
      if (confirm != null && confirm.length() > 0) {
        code.insert(0, "var ret = doConfirm(this, '" + confirm
          + "');if (ret) { ");
        code.append("this.form.submit(); } else return false;");
      }

      sb.indent();
      sb.append(gAttrTag("name", "btn" + name));
      sb.indent();
      sb.append(gAttrTag("onClick", code.toString()));
    }

    sb.indent();
    String linkClass = link.getLinkClass();
    // An optional CSS class for the button, written only when non-empty.
    if (linkClass != null && linkClass.length() > 0) {
      sb.append_cr(gAttrTag("class", linkClass));
      sb.indent();
    }

    sb.append(gAttrTag("value", label));

    sb.back();
    sb.append(gElemTag("/input"));

    sb.cr();
  }

  /**
   * テンプレートにマッチングするノードを返します。
   * @return テンプレートにマッチングするノード。
   */
  protected String getMatchTarget() {
    // Defaults to idref.
    return idref;
  }

  /**
   * 入力画面を返します。
   * wizardモードの場合は、filenameがpresentationよりも
   * 優先されます。
   * @return 入力画面。
   */
  public String getInputForm() {
    // Example: idref emp_edit gives emp_edit.do; with wizard on and a presentation filename
    // emp_step1, the result is emp_step1.do.
    String ret = presentation.getIdref();
    if (action.getWizard()) {

      if (presentation.getFilename() != null) {
        ret = presentation.getFilename();
      }
    }
    return ret + ".do";
  }

  protected void gFinish(final TabBuffer sb) {

    // Closes the template opened by gTemplate, then the stylesheet opened by gHeader.
    sb.back();
    sb.append_cr(comment("gFinish"));
    sb.indent();
    sb.append("</xsl:template>");sb.cr();
    sb.cr();
    sb.back();
    sb.append("</xsl:stylesheet>");sb.cr();
  }

  protected void gHiddenlist(final TabBuffer sb) {
    int size = hiddenlist.size();
    if (size > 0) {
      sb.indent();
      sb.append_cr("<!-- Hidden item process started. -->");

      // Each input's name is the match target and the item name joined by a slash and passed
      // through convertJavaVariableString, and its value selects the item's node in the current
      // template context.
      String id = getMatchTarget();

      Displayitem ditem = null;
      String name = null;
      for (int i = 0; i < size; ++i) {
        ditem = hiddenlist.get(i);
        name = ditem.getName();

        sb.indent();
        sb.append(gElemTag("input"));sb.cr();
        sb.forward();
        sb.append(gAttrTag("type", "hidden"));sb.cr();
        sb.indent();
        sb.append(gAttrTag("name",
          convertJavaVariableString(id + "/" + name)));sb.cr();
        sb.indent();
        sb.append(gAttrTag("value"));sb.cr();
        sb.forward();
        sb.append("<xsl:value-of select=\"");sb.append(name);
        sb.append("\"/>");sb.cr();
        sb.back();
        sb.append(gAttrTag("/value"));sb.cr();
        sb.back();

        sb.append(gElemTag("/input"));sb.cr();
      }

      sb.indent();
      sb.append_cr("<!-- Hidden item process finished. -->");
    }
  }

  protected Map<String, Object> createAttrMap(Link link) {
  	// Each createAttrMap overload copies the given map and adds the node's display settings,
  	// leaving the argument unchanged; a later put replaces an earlier key of the same name.
  	return createAttrMap(link, new HashMap<String, Object>());
  }

  protected Map<String, Object> createAttrMap(Link link,
  	Map<String, Object> map) {
  	Map<String, Object> cmap = new HashMap<String, Object>(map);
  	String classname = link.getValueClass();
  	// Any non-null class is stored, even an empty one; gExpandAttrMap later skips empty values.
  	if (classname != null && classname.length() >= 0) {
  		cmap.put("valueClass", classname);
  	}
  	return cmap;
  }

  protected Map<String, Object> createAttrMap(Displaycondition displaycondition) {
  	return createAttrMap(displaycondition, new HashMap<String, Object>());
  }

  protected Map<String, Object> createAttrMap(Displaycondition displaycondition,
  	Map<String, Object> map) {
  	Map<String, Object> cmap = new HashMap<String, Object>(map);
  	String s;

  	s = displaycondition.getWidth();
  	// A display condition contributes only width, and only when it is non-empty.
  	if (s != null && s.length() > 0) {
  		cmap.put("width", s);
  	}

  	return cmap;
  }


  protected Map<String, Object> createAttrMap(Displaymodel displaymodel) {
  	return createAttrMap(displaymodel, new HashMap<String, Object>());
  }

  protected Map<String, Object> createAttrMap(Displaymodel displaymodel,
  	Map<String, Object> map) {
  	Map<String, Object> cmap = new HashMap<String, Object>(map);
  	String s;
  	boolean b;

  	// The keys valueClass and labelClass are later renamed to class by convertAttrKey.
  	s = displaymodel.getWidth();
  	if (s != null && s.length() >= 0) {
  		cmap.put("width", s);
  	}

  	s = displaymodel.getValueClass();
  	if (s != null && s.length() >= 0) {
  		cmap.put("valueClass", s);
  	}
  	s = displaymodel.getLabelClass();
  	if (s != null && s.length() >= 0) {
  		cmap.put("labelClass", s);
  	}

  	// autoalignment is stored as a Boolean, unlike the String entries, so gExpandAttrMap must
  	// leave it out through attrs.
  	b = displaymodel.getAutoalignment();
  	cmap.put("autoalignment", b);

  	return cmap;
  }

  protected Map<String, Object> createAttrMap(Displayitem ditem) {
  	return createAttrMap(ditem, new HashMap<String, Object>());
  }

  protected Map<String, Object> createAttrMap(Displayitem ditem, Map<String, Object> map) {
  	Map<String, Object> cmap = new HashMap<String, Object>(map);
  	String s;
  	boolean b;

  	s = ditem.getValueClass();
  	if (s != null && s.length() >= 0) {
  		cmap.put("valueClass", s);
  	}
  	s = ditem.getLabelClass();
  	if (s != null && s.length() >= 0) {
  		cmap.put("labelClass", s);
  	}

  	s = ditem.getWidth();
  	if (s != null && s.length() >= 0) {
  		cmap.put("width", s);
  	}

  	s = ditem.getAlign();
  	if (s != null && s.length() >= 0) {
  		cmap.put("align", s);
  	}

  	s = ditem.getValign();
  	if (s != null && s.length() >= 0) {
  		cmap.put("valign", s);
  	}

  	// nowrap is added only when set, with the value nowrap.
  	b = ditem.getNowrap();
  	if (b) {
  		cmap.put("nowrap", "nowrap");
  	}

  	return cmap;
  }

  protected Map<String, Object> createAttrMap(Displaytext dtext) {
  	return createAttrMap(dtext, new HashMap<String, Object>());
  }

  protected Map<String, Object> createAttrMap(Displaytext dtext,
  	Map<String, Object> map) {

  	Map<String, Object> cmap = new HashMap<String, Object>(map);
  	String s;
  	boolean b;

  	s = dtext.getValueClass();
  	if (s != null && s.length() >= 0) {
  		cmap.put("valueClass", s);
  	}

  	s = dtext.getWidth();
  	if (s != null && s.length() >= 0) {
  		cmap.put("width", s);
  	}

  	s = dtext.getAlign();
  	if (s != null && s.length() >= 0) {
  		cmap.put("align", s);
  	}

  	s = dtext.getValign();
  	if (s != null && s.length() >= 0) {
  		cmap.put("valign", s);
  	}

  	b = dtext.getNowrap();
  	if (b) {
  		cmap.put("nowrap", "nowrap");
  	}

  	return cmap;
  }

  protected Map<String, Object> createAttrMap(Displayimage dimage) {
  	return createAttrMap(dimage, new HashMap<String, Object>());
  }

  protected Map<String, Object> createAttrMap(Displayimage dimage,
  	Map<String, Object> map) {

  	Map<String, Object> cmap = new HashMap<String, Object>(map);
  	String s;

  	// The image content becomes the src attribute.
  	s = dimage.getContent();
  	if (s != null && s.length() >= 0) {
  		cmap.put("src", s);
  	}

  	s = dimage.getWidth();
  	if (s != null && s.length() >= 0) {
  		cmap.put("width", s);
  	}

  	s = dimage.getHeight();
  	if (s != null && s.length() >= 0) {
  		cmap.put("height", s);
  	}

  	s = dimage.getHspace();
  	if (s != null && s.length() >= 0) {
  		cmap.put("hspace", s);
  	}

  	s = dimage.getVspace();
  	if (s != null && s.length() >= 0) {
  		cmap.put("vspace", s);
  	}

  	s = dimage.getAlt();
  	if (s != null && s.length() >= 0) {
  		cmap.put("alt", s);
  	}

  	return cmap;
  }

  protected Map<String, Object> createAttrMap(Displayitemgroup ditemg) {
  	return createAttrMap(ditemg, new HashMap<String, Object>());
  }

  protected Map<String, Object> createAttrMap(Displayitemgroup ditemg,
  	Map<String, Object> map) {

  	Map<String, Object> cmap = new HashMap<String, Object>(map);
  	String s;
  	boolean b;

  	s = ditemg.getWidth();
  	if (s != null && s.length() >= 0) {
  		cmap.put("width", s);
  	}

  	s = ditemg.getValueClass();
  	if (s != null && s.length() >= 0) {
  		cmap.put("valueClass", s);
  	}

  	s = ditemg.getLabelClass();
  	if (s != null && s.length() >= 0) {
  		cmap.put("labelClass", s);
  	}

  	b = ditemg.getNowrap();
  	if (b) {
  		cmap.put("nowrap", "nowrap");
  	}

  	b = ditemg.getAutoalignment();
  	cmap.put("autoalignment", b);

  	return cmap;
  }

  protected void gExpandAttrMap(final Map<String, Object> attrMap, final TabBuffer sb) {

    // A null attrs writes every key of the map.
    gExpandAttrMap(attrMap, null, sb);
  }

  protected void gExpandAttrMap(final Map<String, Object> attrMap,
		  final String[] attrs, final TabBuffer sb) {
  	// Defaults the row counter to position() and ends with an indent.
  	gExpandAttrMap(attrMap, attrs, "position()", sb, true);
  }

  protected void gExpandAttrMap(final Map<String, Object> attrMap,
    final String[] attrs, final String posname, final TabBuffer sb) {

  	gExpandAttrMap(attrMap, attrs, posname, sb, true);
  }

  protected void gExpandAttrMap(final Map<String, Object> attrMap,
    final String[] attrs, final TabBuffer sb, boolean forceIndentFlag) {

  	gExpandAttrMap(attrMap, attrs, "position()", sb, forceIndentFlag);
  }


  protected void gExpandAttrMap(final Map<String, Object> attrMap,
    final String[] attrs, final String posname, final TabBuffer sb,
    boolean forceIndentFlag) {

		String value;

  	// attrs acts as a whitelist, and keys not in it are skipped.
  	Set<String> set = new HashSet<String>();
  	if (attrs != null) {
  		for (int i = 0; i < attrs.length; ++ i) {
  			set.add(attrs[i]);
  		}
  	}

  	if (attrMap != null && attrMap.size() > 0) {
  		Iterator<String> it = attrMap.keySet().iterator();
  		while (it.hasNext()) {
  			String key = it.next();
  			if (attrs != null && !set.contains(key)) {
  				continue;
  			}
    		// Every entry that passes the filter must hold a String, since it is cast here; null
    		// or empty values write nothing.
    		value = (String) attrMap.get(key);
    		if (value != null && value.length() > 0){
      		// Renames schema keys such as valueClass to their HTML attribute name before writing.
      		key = convertAttrKey(key);

      		gExpandAttrMap0(key, value, posname, sb);
    		}
    	}
  	}

  	if (forceIndentFlag) {
  		sb.indent();
  	}
  }

  protected void gExpandAttrMap0(final String key, final String value,
    final TabBuffer sb) {

    gExpandAttrMap0(key, null, value, "position()", sb);
  }

  protected void gExpandAttrMap0(final String key, final String value,
    final String posname, final TabBuffer sb) {

    gExpandAttrMap0(key, null, value, posname, sb);
  }

  protected void gExpandAttrMap0(final String key, final String prevalue,
    final String value, final String posname, final TabBuffer sb) {

    sb.indent();
    String[] values = null;
    // Commas and spaces separate alternatives: odd gives one fixed attribute, while "odd, even"
    // gives two values that alternate by row through gExpandAttrMap_choose_when.
    StringTokenizer st = new StringTokenizer(value, ", ");
    List<String> l = new ArrayList<String>();
    while (st.hasMoreTokens()) {
      l.add(st.nextToken());
    }
    values = l.toArray(new String[0]);
    if (values.length == 1) {
      sb.append_cr(gAttrTag(key, values[0]));
    } else {
      gExpandAttrMap_choose_when(key, prevalue, values, posname, sb);
    }
  }

  protected void gExpandAttrMap_choose_when(final String key,
    final String prevalue, final String[] values, final String posname,
    final TabBuffer sb) {

    // Each value but the last gets an xsl:when that tests posname mod size = k, and the last
    // becomes xsl:otherwise. E.g. values {a, b} with position(): position() 2 gives 2 mod 2 = 0
    // and takes a, while position() 1 matches no when and takes b.
    int size = values.length;
    sb.append_cr("<xsl:choose>");
    sb.forward();
    String elemname = "when";
    for (int k = 0; k < size; ++k) {
      if (k == size - 1) {
        elemname = "otherwise";
      }
      String _value = null;
      // With a prevalue the attribute value becomes a comparison, e.g. prevalue x and value a give
      // x='a'.
      if (prevalue != null && prevalue.length() > 0) {
        _value = prevalue +"='"+ values[k] +"'";
      } else {
        _value = values[k];
      }

      sb.indent();
      sb.append("<xsl:");sb.append(elemname);
      if (k < size - 1) {
        sb.append(" test=\"");
        sb.append(posname);
        sb.append(" mod ");
        sb.append(size);
        sb.append(" = ");
        sb.append(k);
        sb.append("\"");
      }
      sb.append(">");sb.cr();
      sb.forward();
      sb.append(gAttrTag(key, _value));sb.cr();
      sb.back();
      sb.append("</xsl:");sb.append(elemname);
      sb.append(">");sb.cr();
    }
    sb.back();
    sb.append_cr("</xsl:choose>");
  }

  protected String convertAttrKey(String key) {
  	// Keys not in attrNameMap pass through unchanged, e.g. width stays width while labelClass
  	// becomes class.
  	if (attrNameMap.keySet().contains(key)) {
  		return attrNameMap.get(key);
  	}
  	return key;
  }

  /**
   * 項目の値を参照するXSL上の名称を作成します。
   * @param ditem 表示項目。
   * @param mitem モデル項目。
   */
  protected String createValueOfName(final Displayitem ditem, final Modelitem mitem) {

    // Prefers the model item's name over the display item's.
    String name0 = mitem == null ? ditem.getName() : mitem.getName();
    String name = name0;
    int ptr;
    // A name with a slash is split at the first slash and the $pos variable is inserted as an
    // index. E.g. class/classname becomes the converted class, the converted [, <xsl:value-of
    // select="$pos"/>, the converted ]/ and the converted classname, in that order; other names
    // are only converted.
    if ((ptr = name0.indexOf("/")) >= 0) {
      StringBuilder buf = new StringBuilder();
      buf.append(convertJavaVariableString(name0.substring(0, ptr)));
      buf.append(convertJavaVariableString("["));
      buf.append("<xsl:value-of select=\"$pos\"/>");
      buf.append(convertJavaVariableString("]/"));
      buf.append(convertJavaVariableString(name0.substring(ptr + 1)));
      name = buf.toString();
    } else {
      name = convertJavaVariableString(name0);
    }
    return name;
  }

  protected String createSelectName(final Displayitem ditem, final Modelitem sitem) {

    String name0 = sitem == null ? ditem.getName() : sitem.getName();
    int ptr = name0.indexOf("/");
    // Only list generators keep the full name, and only for a masterref sub item whose relation
    // type is radio; getRelation must return a relation for such items.
    if (this instanceof XslGenerator_showList) {
      // 一覧画面でラジオ形式のmasterrefの場合は、名称をそのまま使う。
      if (sitem != null && ptr > 0
        && "masterref".equals(sitem.getType())) {
        Relation rel = AppSchemaUtil.getRelation(sitem);
        if ("radio".equals(rel.getType())) {
          return name0;
        }
      }
    }
    // それ以外は、サブ項目の名称の省略形を使う。
    // ex:
    //  name= "class/classname" --> "classname"
    return ptr >= 0 ? name0.substring(ptr + 1) : name0;
  }

  protected String getParentName() {

    // Picks the first Displayitem that is not hidden. If all are hidden, ditem ends as the last
    // hidden one, and with no Displayitem at all it stays null, giving an empty parent name;
    // displaymodel and its content must be non-null.
    Displayitem ditem = null;
    IDisplaymodelChoice[] idmc = displaymodel.getContent();
    for (int i = 0; i < idmc.length; ++i) {
      if (idmc[i] instanceof Displayitem) {
        ditem = (Displayitem) idmc[i];
        if (!"hidden".equals(ditem.getType())) {
          break;
        }
      }
    }
    return getParentName(ditem);
  }

  protected String getParentName(final Displayitem ditem) {

    String parentname = "";
    if (ditem != null) {
      String _name = ditem.getName();
      int idx = _name.indexOf("/");
      // Only a slash after the first character splits the name, e.g. class/classname gives class;
      // a name without a slash, or one that starts with a slash, is returned whole.
      if (idx > 0) {
        parentname = _name.substring(0, _name.indexOf("/"));
      } else {
        parentname = _name;
      }
    }
    return parentname;
  }

  protected Object getParentNode(final Displayitem ditem) {
    // Searches the layout's panels in order and returns the first Displaycondition, Displaymodel
    // or Displayitemgroup that directly holds an item with the same name. It returns null if the
    // presentation, layout or panels are missing or nothing matches; because matching is by name,
    // two items sharing a name resolve to the first container found.
    if (presentation == null) {
      return null;
    }
    Layout layout = presentation.getLayout();
    if (layout == null) {
      return null;
    }
    Panel[] panels = layout.getPanel();
    if (panels == null || panels.length == 0) {
      return null;
    }

    Panel panel = null;
    Object ret = null;
    for (int i = 0; i < panels.length; ++i) {
      panel = panels[i];
      if (panel != null) {
        ret = getParentNode0(panel, ditem);
        if (ret != null) {
          break;
        }
      }
    }
    return ret;
  }

  protected Object getParentNode0(final Panel panel, final Displayitem ditem) {
    Object ret = null;
    // Descends depth-first through nested panels, conditions, model groups and display models, and
    // stops at the first non-null result.
    IPanelChoice[] ipc = panel.getContent();
    if (ipc == null || ipc.length == 0) {
      return ret;
    }
    for (int j = 0; j < ipc.length; ++j) {
      if (ipc[j] instanceof Panel) {
        Panel panel2 = (Panel) ipc[j];
        ret = getParentNode0(panel2, ditem);
        if (ret != null) {
          break;
        }
      } else if (ipc[j] instanceof Displaycondition) {
        Displaycondition dc = (Displaycondition) ipc[j];
        ret = getParentNode0(dc, ditem);
        if (ret != null) {
          break;
        }
      } else if (ipc[j] instanceof Displaymodelgroup) {
        Displaymodelgroup dmg = (Displaymodelgroup) ipc[j];
        IDisplaymodelgroupChoice[] idmgc = dmg.getContent();
        if (idmgc == null || idmgc.length == 0) {
          continue;
        }
        for (int k = 0; k < idmgc.length; ++k) {
          if (idmgc[k] instanceof Displaymodel) {
            Displaymodel dm = (Displaymodel) idmgc[k];
            ret = getParentNode0(dm, ditem);
            if (ret != null) {
              break;
            }
          }
        }
        // The inner break leaves only the k loop; this check then leaves the panel loop as well.
        if (ret != null) {
          break;
        }
      } else if (ipc[j] instanceof Displaymodel) {
        Displaymodel dm = (Displaymodel) ipc[j];
        ret = getParentNode0(dm, ditem);
        if (ret != null) {
          break;
        }
      }
    }
    return ret;
  }

  protected Object getParentNode0(final Displaycondition dc,
    final Displayitem ditem) {

    Object ret = null;
    // Requires a non-null content array; a direct match returns the condition itself, while a
    // match inside an item group returns that group.
    IDisplayconditionChoice[] idc = dc.getContent();
    for (int i = 0; i < idc.length; ++i) {
      if (idc[i] instanceof Displayitemgroup) {
        Displayitemgroup dig = (Displayitemgroup) idc[i];
        ret = getParentNode1(dig, ditem);
        if (ret != null) {
          break;
        }
      } else if (idc[i] instanceof Displayitem) {
        Displayitem di = (Displayitem) idc[i];
        if (di.getName().equals(ditem.getName())) {
          ret = dc;
          break;
        }
      }
    }
    return ret;
  }

  protected Object getParentNode0(final Displaymodel dm,
    final Displayitem ditem) {

    Object ret = null;
    // Same rule as the condition overload: a direct item returns dm, and a nested one returns the
    // group that directly holds it.
    IDisplaymodelChoice[] idc = dm.getContent();
    for (int i = 0; i < idc.length; ++i) {
      if (idc[i] instanceof Displayitemgroup) {
        Displayitemgroup dig = (Displayitemgroup) idc[i];
        ret = getParentNode1(dig, ditem);
        if (ret != null) {
          break;
        }
      } else if (idc[i] instanceof Displayitem) {
        Displayitem di = (Displayitem) idc[i];
        if (di.getName().equals(ditem.getName())) {
          ret = dm;
          break;
        }
      }
    }
    return ret;
  }

  protected Object getParentNode1(final Displayitemgroup dig,
    final Displayitem ditem) {

    Object ret = null;
    // Recurses into nested groups, so the result is the group that directly holds the item.
    IDisplayitemgroupChoice[] idc = dig.getContent();
    for (int i = 0; i < idc.length; ++i) {
      if (idc[i] instanceof Displayitemgroup) {
        Displayitemgroup dig2 = (Displayitemgroup) idc[i];
        ret = getParentNode1(dig2, ditem);
        if (ret != null) {
          break;
        }
      } else if (idc[i] instanceof Displayitem) {
        Displayitem di = (Displayitem) idc[i];
        if (di.getName().equals(ditem.getName())) {
          ret = dig;
          break;
        }
      }
    }
    return ret;
  }

  protected void gBody(final TabBuffer sb) {
    // The base body only opens the template, which gFinish later closes.
    sb.indent();
    sb.append(comment("gBody"));
    gTemplate(sb);
  }

  protected String getDataType(final Modelitem item) {

    // Falls back to number for a null item; types that JavaSourceGenerator does not count as basic
    // become text.
    String type = "number";
    if (item == null) {
      return type;
    }
    Model smodel = null;
    if (pmodel != null) {
      IRNode node = pmodel.getIdrefAsIRNode();
      if (node != null && node instanceof Model) {
        smodel = (Model)node;
      }
    }
    // Without a source model, the type lookup runs with an empty model name.
    String mname = smodel != null ? smodel.getId() : "";
    String _type = AppSchemaUtil.getModelitemType(project, mname, item);
    if (!JavaSourceGenerator.isBasicType(_type)) {
      type = "text";
    }
    return type;
  }

  protected static String convertJavaVariableString(String s) {
  	return StringUtil.convertHtmlIdString(s);
  }

  protected String createActionId() {
    return JspPanelContentBase.createActionId(action, idref);
  }

  protected static String createNameAttributeValue(final String id,
    final String name) {

    // Only the id and slash are converted, and name is appended as given. The variants below add
    // converted suffixes: /@anorm, [1]/@id, and for _content a leading underscore plus [1]/@id and
    // _content.
    String vname = convertJavaVariableString(id + "/") + name;
    return vname;
  }

  protected static String createNameAttributeValue_anorm(final String id,
    final String name) {

    String vname = convertJavaVariableString(id + "/") + name
      + convertJavaVariableString("/@anorm");
    return vname;
  }

  protected static String createNameAttributeValue_id(final String id,
    final String name) {
    String vname = convertJavaVariableString(id + "/") + name
      + convertJavaVariableString("[1]/@id");
    return vname;
  }

  protected static String createNameAttributeValue_content(final String id,
    final String name) {

    String vname = "_" + convertJavaVariableString(id + "/")
      + name + convertJavaVariableString("[1]/@id")
      + "_content";
    return vname;
  }

  public String createResourceKey(final String content) {
    // Uses the fixed group name _total_group.1 for the key.
    return createResourceKey("_total_group.1", content);
  }

  public String createResourceKey(final String name, final String content) {
    String id = null;
    // Keys are scoped by the store model id, which is null when pmodel has no store model.
    Model smodel = AppSchemaUtil.getStoreModel(pmodel);
    if (smodel != null) {
      id = smodel.getId();
    }
    return JFCAppResourceGenerator.createModelResourceKey(id, name, content);
  }

  public final String createRValueStatement(final String rkey) {
    StringBuilder sb = new StringBuilder();
    // Builds a lookup that runs at transform time, e.g. rkey abc gives <xsl:value-of
    // select="jfcutils:getRValue('abc', $__jfc_locale)"/>. It relies on the jfcutils component and
    // the __jfc_locale parameter that gHeader declares, and the key is inserted unescaped, so it
    // must not contain a single quote.
    sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
    sb.append(rkey);
    sb.append("', $__jfc_locale)\"/>");
    return sb.toString();
  }
}
