/*
 * Generates the XSL for an update screen whose repeated model items are laid out as a table, with
 * one header row of labels followed by one row per repeated element. gBody collects the row cells
 * into a separate buffer while it scans the display model, because gDisplayRowName needs the
 * collected display items before the header can be written. The buffered cells are pasted in only
 * after gTemplate2 has closed the outer table and opened the per-element template. gDisplayRowName
 * opens a fieldset or table, a div and an inner table, and gEndTable closes them in reverse order,
 * so those two methods must stay in step. Display items typed hidden are gathered into the
 * inherited hiddenlist during gBody, and gEndTable writes them after the table.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 多重フィールドを一覧化したXSLテンプレートを生成するクラスです。<br>
 */
public class XslGenerator_update_multi_table extends XslGenerator_update_multi {

    /** ロガーを保持します **/
    protected Logger logger = LogManager.getLogger(XslGenerator_update_multi_table.class.getName());

    /**
     * @param project
     * @param action
     * @param presentation
     * @param pmodel
     * @param idref
     * @param displaymodel
     */
    public XslGenerator_update_multi_table(Project project, Action action, Presentation presentation, Model pmodel, String idref,
            Displaymodel displaymodel) {
        super(project, action, presentation, pmodel, idref, displaymodel);
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.XslGenerator#gBody(jp.dravovio.jfc.gen.TabBuffer)
     */
    protected void gBody(TabBuffer sb) {
        sb.indent();
        sb.append(comment("gBody"));
        // 子要素を取得
        IModelChoice[] pimc = pmodel.getContent();
        // With no model content, nothing after the opening comment is written, not even the
        // template start.
        if (pimc == null) return; // nullは許容できない

        // テーブル開始のHTMLタグを出力
        gBeforeTemplate(sb);
        // apply-templateの記述
        gTemplate(sb);
        gAfterTemplate(sb);

        // テンプレートファイルの読み込み
        String templatename = displaymodel.getHtmltemplate();
        String encoding = JavaSourceGenerator.getWebEncoding(this.project);
        // The HTML template named by the display model is read in the project's web encoding and
        // passed to gActionLink.
        FileTemplateManager tplman = new FileTemplateManager(templatename, encoding);

        // 以下、aタグなど出力
        gBeforeActionLink(sb);
        gActionLink(sb, tplman);
        gAfterActionLink(sb);

        // Row cells go into tb0 rather than sb because they must appear after the header, which
        // cannot be built until the loop below has collected the display items; tb0 shares sb's
        // indent size and starts at position 6.
        TabBuffer tb0 = new TabBuffer();
        tb0.setIndentSize(sb.getIndentSize());
        tb0.setPosition(6);

        // 内部的に使用するディスプレイアイテムリスト
        List list = new ArrayList();

        // 表示モデルの子要素
        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        // attrMap holds the display model's attributes, and each Link and Displayitem below gets
        // its own map built on top of it; its valueClass entry is read again for the row's class.
        Map attrMap = createAttrMap(displaymodel);

        for (int i = 0; i < idmc.length; i++) {
            // A Link is written into tb0 but is not added to list, so it gets a cell in each row
            // but no header label.
            if (idmc[i] instanceof Link) {
                // リンクの場合の処理
                Link link = (Link) idmc[i];
                tb0.indent();
                // リンク一覧群の出力(Link)
                gForward(tb0, link, this.pmodel, createAttrMap(link, attrMap));
            } else if (idmc[i] instanceof Displayitem) {
                // hidden属性のアイテムは除外する
                boolean isHiddenFlag = false;
                Displayitem ditem = (Displayitem) idmc[i];
                // 「type」属性が「hidden」の場合
                if ("hidden".equals(ditem.getType())) {
                    // Items typed hidden get neither a cell nor a header; they wait in hiddenlist
                    // until gEndTable writes them.
                    hiddenlist.add(ditem);
                } else {
                    String name = ditem.getName();
                    Modelitem pitem = AppSchemaUtil.getModelitem(name, this.pmodel);
                    if (pitem != null) {
                        // アプリケーションスキーマ上のhiddenがtrueの場合の処理
                        Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);
                        // A hidden control on the model item wraps the cell in an xsl:if whose
                        // test is the expression from createSelectName, and isHiddenFlag records
                        // that the tag must be closed after gModelitem.
                        if (control != null) {
                            tb0.indent();
                            tb0.append("<xsl:if test=\"");
                            tb0.append(createSelectName(ditem, pitem));
                            tb0.append_cr("\">");
                            tb0.forward();
                            isHiddenFlag = true;
                        }
                    }

                    // リストにディスプレイアイテムを追加
                    list.add(ditem);
                    // 表示項目群の出力(Displayitem/Modelitem)
                    tb0.indent();
                    gModelitem(tb0, ditem, this.pmodel, createAttrMap(ditem, attrMap), true);

                    if (isHiddenFlag) {
                        tb0.back();
                        tb0.append_cr("</xsl:if>");
                    }
                }
            }
        }

        // The first collected item supplies the parent element name for both the header and the
        // per-row template, so at least one non-hidden Displayitem must be present for ditems[0]
        // to exist.
        Displayitem[] ditems = (Displayitem[]) (list.toArray(new Displayitem[0]));
        String parentname = getParentName(ditems[0]);

        // テーブル開始のHTMLタグを出力
        // 表示項目表示headerの部品の出力
        gDisplayRowName(sb, pimc, ditems, this.displaymodel, parentname);

        // テーブルを閉じ、行ごとのテンプレートを開始する
        gTemplate2(sb, parentname);
        sb.forward();
        sb.append_cr(gElemTag("tr"));
        sb.forward();
        {
            String _valueClass = (String) attrMap.get("valueClass");
            // A missing or empty valueClass falls back to a two-entry comma list, and
            // gExpandAttrMap0 receives it together with position() to write the row's class
            // attribute.
            if (_valueClass == null || _valueClass.length() == 0) _valueClass = "display_field_center,display_field2_center";
            gExpandAttrMap0("class", _valueClass, "position()", sb);
        }
        {
            // The cells collected in tb0 are pasted here, inside the per-row tr.
            sb.append(tb0.toString());
        }
        sb.back();
        sb.append_cr(gElemTag("/tr"));

        // tipsを出力
        gTips(sb);
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.XslGenerator#gAfterActionLink(jp.dravovio.jfc.gen.TabBuffer)
     */
    protected void gAfterActionLink(TabBuffer sb) {
        // NOP
    }

    /**
     * 表示項目群のテーブルを閉じ、要素ごとのテンプレートを開始します。
     * @param sb 出力先バッファ
     * @param elementname テンプレートの対象要素名
     */
    protected void gTemplate2(TabBuffer sb, String elementname) {
        sb.indent();
        sb.append(comment("gTemplate2"));
        // apply-templates selects elementname from the current context, so each matching element
        // produces one row through the template that is opened at the end of this method.
        sb.append_cr("<xsl:apply-templates select=\"" + elementname + "\"/>");

        // テーブル終了タグの出力
        gEndTable(sb);

        // hiddenがtrueの場合は、最後に</xsl:if>タグを追加する
        String parentname = getParentName();
        Modelitem pitem = AppSchemaUtil.getModelitem(parentname, this.pmodel);
        Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);
        if (control != null) {
            sb.back();
            sb.append_cr("</xsl:if>");
        }

        // Ending the current template and opening one that matches elementname moves everything
        // written after this call into the per-element template, where the variable pos holds each
        // element's position().
        sb.back();
        sb.append("</xsl:template>");
        sb.cr();
        sb.cr();
        sb.indent();
        sb.append_cr("<xsl:template match=\"" + elementname + "\">");
        sb.forward();
        sb.append_cr("<xsl:variable name=\"pos\" select=\"position()\"/>");
    }

    /**
     * 表示モデルにラベルを表示するTDタグのブロックを出力します。
     * @param sb XMLの書式部品を構築するバッファ
     * @param imc 表示項目を表すModelItemの配列
     * @param ditems 表示項目群
     * @param displaymodel 表示モデルオブジェクト
     * @param elementname 要素名（要素名から独自に値を取得したい場合に指定）
     */
    protected void gDisplayRowName(TabBuffer sb, IModelChoice[] imc, Displayitem[] ditems, Displaymodel displaymodel, String elementname) {
        sb.indent();
        sb.append_cr(comment("gDisplayRowName"));
        // テーブル開始タグの出力
        // 表示項目群の設定
        Model smodel = null;
        // simc holds the content of the model that pmodel's idref points to, when that reference
        // resolves to a Model; otherwise simc stays null, and no add button is written below.
        IRNode node = this.pmodel.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            smodel = (Model) node;
        }
        IModelChoice[] simc = (smodel != null) ? smodel.getContent() : null;
        // displaymodelから設定するものは、ラベルとスタイルの設定だが、
        // 当面はラベル情報のみの取得にしておく。
        Modelitem pitem = null;
        String plabel = displaymodel.getLabel();
        // When the display model has no label, the label of the model item named elementname is
        // used. pitem is the model item named elementname, or null when none matches.
        if (elementname != null && imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem _item = (Modelitem) imc[i];
                    if (elementname.equals(_item.getName())) {
                        pitem = _item;
                        if (plabel == null || plabel.length() == 0) {
                            plabel = pitem.getLabel();
                        }
                        break;
                    }
                }
            }
        }
        String labelclass = "display_label"; // テーブル共通のclass属性値
        // テーブルの属性値
        Map attrMap = new HashMap(); // ここに集める
        // control is non-null when pitem has a readonly control; it chooses the readonly label
        // classes for this outer th and for every column header, and it guards the add button.
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        // With useFieldSet, the label becomes a legend keyed by createResourceKey(plabel) and no
        // outer table, th or td is written; gEndTable then closes a fieldset instead.
        if (displaymodel.getUseFieldSet()) {
            String rkey = createResourceKey(plabel);
            JFCAppResourceGenerator.put(rkey, plabel);
            sb.forward();
            sb.append_cr(gElemTag("fieldset"));
            sb.indent();
            sb.append(gElemTag("legend"));
            sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
            sb.append(rkey);
            sb.append("', $__jfc_locale)\"/>");
            sb.append_cr(gElemTag("/legend"));
        } else {
            // attrMapは継承先の属性値のマージ結果を集計した変数
            // class
            attrMap.put("class", "display_table");
            // witdh
            attrMap.put("width", "100%");
            // cellspacing="1"
            attrMap.put("cellspacing", "1");
            // The three default attributes are merged with the display model's own attributes by
            // createAttrMap before gBeginTable writes them.
            gBeginTable(sb, createAttrMap(displaymodel, attrMap));
            sb.forward();
            sb.append_cr(gElemTag("tr"));
            sb.forward();
            sb.append_cr(gElemTag("th"));
            sb.forward();

            // When the parent item can be readonly, the class is chosen at transform time from the
            // element's controlType attribute: display_label_readonly for readonly, and
            // display_label otherwise.
            if (control != null) {
                sb.append_cr("<xsl:choose>");
                sb.forward();
                sb.append("<xsl:when test=\"");
                sb.append(elementname);
                sb.append_cr("/@controlType = 'readonly'\">");
                sb.forward();
                sb.append_cr(gAttrTag("class", labelclass + "_readonly"));
                sb.back();
                sb.append_cr("</xsl:when>");
                sb.indent();
                sb.append_cr("<xsl:otherwise>");
                sb.forward();
                sb.append_cr(gAttrTag("class", labelclass));
                sb.back();
                sb.append_cr("</xsl:otherwise>");
                sb.back();
                sb.append_cr("</xsl:choose>");
            } else {
                sb.append_cr(gAttrTag("class", labelclass));
            }

            // The label is registered as a resource under a key built from elementname and plabel,
            // and it is looked up at transform time with $__jfc_locale.
            String rkey = createResourceKey(elementname, plabel);
            JFCAppResourceGenerator.put(rkey, plabel);
            sb.indent();
            sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
            sb.append(rkey);
            sb.append_cr("', $__jfc_locale)\"/>");
            sb.back();
            sb.append_cr(gElemTag("/th"));

            sb.indent();
            sb.append_cr(gElemTag("td"));
            sb.forward();
            sb.append_cr(gAttrTag("class", "display_field_inner"));
        }

        // 出力対象のHTMLをDIVタグで囲むためのブロック
        sb.append_cr(gElemTag("div"));
        sb.forward();
        sb.append_cr(gAttrTag("class", "display_field_div"));

        // テーブル開始
        sb.forward();
        sb.append_cr(gElemTag("table"));
        sb.forward();
        sb.append_cr(gAttrTag("cellspacing", "1"));
        sb.indent();
        sb.append_cr(gAttrTag("width", "100%"));
        sb.indent();
        sb.append_cr(gAttrTag("class", "display_container_table"));
        sb.indent();
        sb.append_cr(gElemTag("tr"));
        sb.forward();
        boolean addButtonOutputFlag = false;

        // タグラインの構築をインライン化
        String th_label = null; // ラベル
        String th_width = null; // ラベルの幅
        String th_class = null;

        // id is the match target and is built into the add button's name and action below.
        String id = getMatchTarget();

        // 表示項目やButton等に関してのラップをする(for)
        for (int i = 0; i < imc.length; i++) {
            // Header columns follow the order of the model items in imc, not the order of ditems;
            // entries that are not Modelitems, and model items with no display item of the same
            // name, get no column.
            if (!(imc[i] instanceof Modelitem)) continue;
            Modelitem mitem = (Modelitem) imc[i];
            for (int j = 0; j < ditems.length; j++) {
                Displayitem ditem = ditems[j];

                if (mitem.getName().equals(ditem.getName())) {
                    // hiddenの設定を考慮してきる
                    Modelitem _pitem = AppSchemaUtil.getModelitem(mitem.getName(), this.pmodel);
                    Control _control = AppSchemaUtil.getControlTypeIsHidden(_pitem);
                    // A hidden control on the column's item wraps its th in an xsl:if on the item
                    // name, like the wrap gBody puts around the cell.
                    if (_control != null) {
                        sb.indent();
                        sb.append("<xsl:if test=\"");
                        sb.append(mitem.getName());
                        sb.append_cr("\">");
                        sb.forward();
                    }

                    // THタグ1

                    // ラベルを避難
                    th_label = mitem.getLabel();
                    if (th_label == null || th_label.length() == 0) {
                        // A missing or empty label falls back to the item name.
                        th_label = mitem.getName();
                    }
                    th_width = ditem.getLabelwidth();
                    // The width comes from labelwidth, or from width when labelwidth is empty.
                    if (th_width == null || th_width.length() == 0) th_width = ditem.getWidth();

                    sb.indent();
                    if (ditem.getLabelnowrap()) { // ラベルの折り返し制御の場合
                        th_class = "display_label_nowrap";
                    } else {
                        th_class = "display_label";
                    }

                    IModelitemChoice[] imic = mitem.getContent();
                    if (imic != null) {
                        for (int k = 0; k < imic.length; k++) {
                            // Each Notnull child appends _notnull once, so for example a nowrap
                            // label with one Notnull gets the class display_label_nowrap_notnull.
                            if (imic[k] instanceof Notnull) { // 必須項目の場合
                                th_class = th_class + "_notnull";
                            }
                        }
                    }
                    sb.append_cr(gElemTag("th"));
                    sb.forward();

                    // タグ一つ目

                    if (control != null) {
                        th_class = th_class + "_readonly";
                        sb.append_cr(gAttrTag("class", th_class));
                    } else if (_control != null && "readonly".equals(_control.getType())) {
                        sb.append_cr("<xsl:choose>");
                        sb.forward();
                        sb.append("<xsl:when test=\"");
                        sb.append(mitem.getName());
                        sb.append_cr("/@controlType = 'readonly'\">");
                        sb.forward();
                        sb.append_cr(gAttrTag("class", th_class + "_readonly"));
                        sb.back();
                        sb.append_cr("</xsl:when>");
                        sb.indent();
                        sb.append_cr("<xsl:otherwise>");
                        sb.forward();
                        sb.append_cr(gAttrTag("class", th_class));
                        sb.back();
                        sb.append_cr("</xsl:otherwise>");
                        sb.back();
                        sb.append_cr("</xsl:choose>");
                    } else {
                        sb.append_cr(gAttrTag("class", th_class));
                    }
                    // The width attribute is written only when a non-empty width was found.
                    if (th_width != null && th_width.length() > 0) {
                        sb.indent();
                        sb.append_cr(gAttrTag("width", th_width));
                    }
                    // リソースキーの定義
                    // th_label ... デフォルトのラベル(ラベルが無い場合に使う)
                    // mitem ... メインとして表示する項目(対応するディスプレイアイテムはditemの方)
                    String rkey = createResourceKey(mitem.getName(), th_label);
                    JFCAppResourceGenerator.put(rkey, th_label);
                    sb.indent();
                    sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
                    sb.append(rkey);
                    sb.append_cr("', $__jfc_locale)\"/>");

                    // 自動キー項目が存在する場合は、ここで「追加」ボタンを一度だけ出力する。
                    if (simc != null && !addButtonOutputFlag) {
                        for (int k = 0; k < simc.length; k++) {
                            if (simc[k] instanceof Modelitem) {
                                Modelitem smitem = (Modelitem) simc[k];
                                if (smitem.getName().equals(ditem.getName()) && smitem.getAutokey()) {
                                    // nodename is the part of the name before the first slash, so
                                    // order/line gives order; the name must contain a slash,
                                    // because indexOf then returns -1 and substring throws.
                                    String nodename = smitem.getName().substring(0, smitem.getName().indexOf("/"));
                                    // リソースキーの定義
                                    rkey = null;
                                    String addbuttonlabel = ditem.getAddbuttonlabel();
                                    // Without a custom label the common add-button key is used; a
                                    // custom label is registered under its own key.
                                    if (addbuttonlabel == null || addbuttonlabel.length() == 0) {
                                        rkey = "__jfc_common.link.button.add";
                                    } else {
                                        rkey = createResourceKey(mitem.getName(), addbuttonlabel);
                                        JFCAppResourceGenerator.put(rkey, addbuttonlabel);
                                    }

                                    sb.indent();
                                    // With a readonly parent, the button is emitted only for
                                    // elements whose controlType is not readonly.
                                    if (control != null) {
                                        sb.append("<xsl:if test=\"");
                                        sb.append(nodename);
                                        sb.append_cr("/@controlType != 'readonly'\">");
                                        sb.forward();
                                    }

                                    sb.append_cr(gElemTag("a"));
                                    sb.forward();
                                    // The anchor named nodename is the fragment that the form
                                    // action set in onClick points to.
                                    sb.append_cr(gAttrTag("name", nodename));
                                    sb.back();
                                    sb.append_cr(gElemTag("/a"));
                                    sb.indent();
                                    sb.append_cr(gElemTag("input"));
                                    sb.forward();
                                    sb.append_cr(gAttrTag("type", "submit"));
                                    sb.indent();
                                    sb.append(gAttrTag("name"));
                                    // The button name becomes btnAdd_ followed by id, a slash,
                                    // nodename and the row's position() in brackets, with each
                                    // fixed part passed through convertJavaVariableString.
                                    sb.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
                                    sb.append(convertJavaVariableString("["));
                                    sb.append("<xsl:value-of select=\"position()\"/>");
                                    sb.append(convertJavaVariableString("]"));
                                    sb.append_cr(gAttrTag("/name"));
                                    sb.indent();
                                    sb.append(gAttrTag("onClick"));
                                    // onClick sets SENDACTION.name to action_Add_ with id,
                                    // nodename and an a: prefixed position in brackets, and then
                                    // points the form at getInputForm() plus #nodename.
                                    sb.append("SENDACTION.name='action_Add_");
                                    sb.append(convertJavaVariableString(id + "/" + nodename + "["));
                                    sb.append(convertJavaVariableString("a:"));
                                    sb.append("<xsl:value-of select=\"position()\"/>");
                                    sb.append(convertJavaVariableString("]"));
                                    sb.append("';");
                                    sb.append("this.form.action='" + getInputForm());
                                    sb.append("#");
                                    sb.append(nodename);
                                    sb.append("';");
                                    sb.append_cr(gAttrTag("/onClick"));
                                    sb.indent();
                                    // The button's caption is the resource value for rkey, read
                                    // through createRValueStatement.
                                    sb.append_cr(gAttrTag("value", createRValueStatement(rkey)));
                                    sb.back();
                                    sb.append_cr(gElemTag("/input"));
                                    addButtonOutputFlag = true;

                                    if (control != null) {
                                        sb.back();
                                        sb.append_cr("</xsl:if>");
                                    }
                                }
                            }
                        }
                    }

                    sb.back();
                    sb.append_cr(gElemTag("/th"));

                    if (_control != null) {
                        sb.back();
                        sb.append_cr("</xsl:if>");
                    }

                    // Only the first display item with the same name is used for each model item.
                    break;
                }
            }
        }
        sb.back();
        // Only the header row is closed here; the inner table, the div and the outer containers
        // stay open for gTemplate2 and gEndTable.
        sb.append_cr(gElemTag("/tr"));
    }

    /**
     * テーブルを終了するためのタグを出力します。
     * @param sb
     */
    protected void gEndTable(TabBuffer sb) {
        // テーブル終了のタグを出力
        sb.back();
        sb.append(comment("gEndTable"));
        // This closes what gDisplayRowName opened, in reverse order: the inner table, the div, and
        // then either the fieldset or the outer td, tr and table.
        sb.append_cr(gElemTag("/table"));
        // DIVタグを閉じる
        sb.forward();
        sb.append_cr(gElemTag("/div"));
        sb.back();

        if (this.displaymodel.getUseFieldSet()) {
            sb.append_cr(gElemTag("/fieldset"));
        } else {
            sb.append_cr(gElemTag("/td"));
            sb.back();
            sb.append_cr(gElemTag("/tr"));
            sb.back();
            sb.append_cr(gElemTag("/table"));
        }

        // The hidden items that gBody set aside are written after the closed table, still inside
        // the first template.
        gHiddenlist(sb); //後ろに追加
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.XslGenerator#gStartElement(jp.dravovio.jfc.gen.TabBuffer, jp.dravovio.jfc.gen.appschema.Displayitem, jp.dravovio.jfc.gen.appschema.Modelitem, jp.dravovio.jfc.gen.appschema.Modelitem, java.util.Map)
     */
    protected boolean gStartElement(TabBuffer sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, Map attrMap) {
        sb.indent();
        sb.append_cr(comment("gStartElement"));
        sb.indent();
        sb.append_cr(gElemTag("td"));
        sb.forward();

        // The map is shallow-copied so that align=center, which replaces any align from the
        // caller, leaves the caller's map unchanged; the cast requires attrMap to be a HashMap.
        Map attrMap2 = (Map) ((HashMap) attrMap).clone();
        attrMap2.put("align", "center");
        String[] attrs = { "align", "nowrap" };
        // Only align and nowrap are written on the td; attrMap2 then goes on to
        // gStartElement_additional for the input element itself.
        gExpandAttrMap(attrMap2, attrs, sb);

        // input,select等のHTML要素を出力
        gStartElement_additional(sb, ditem, pitem, sitem, attrMap2);

        // ここでzipcodeやTips等の追加アイテム類を出力する。
        gStartElement_addTips(sb, ditem, pitem);

        sb.indent();
        return true;
    }

    /**
     * 自動入力項目が存在することを判定します。
     * <br>
     * 追加ボタンの指定が「everyline」の場合に trueを返します。
     * @param ditem 表示項目
     * @return 自動入力項目を生成するべき場合は、<CODE>true</CODE>
     */
    protected boolean getUseAutokeyitem(Displayitem ditem) {
        String addbutton = ditem.getAddbutton();
        // Only the exact value everyline yields true; null or any other value yields false.
        if (addbutton != null && "everyline".equals(addbutton)) {
            return true;
        }

        return false;
    }

}
