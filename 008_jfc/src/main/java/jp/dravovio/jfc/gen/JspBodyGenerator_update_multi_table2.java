/*
 * Generates the JSP body of an update screen that shows a repeating container as an HTML table.
 * Header cells go in thead, possibly as several stacked rows for bracketed label paths, and one
 * row of td cells per element goes inside a c:forEach in tbody. gBody drives the sequence through
 * the header, content, gTemplate2 and gEndTable methods, then emits hidden items inside their own
 * loop. When the template manager tplman is set, raw table markup is suppressed and named
 * fragments such as ".pre_control", ".label" and ".post_iflogon" are registered with it. Otherwise
 * each fragment is wrapped by insertWagbyBlockTag and appended directly.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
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
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Table-layout variant of the multi-row update generator: the header is written as th cells in
 * thead, and each container element becomes a tr of td cells in tbody.
 */
public class JspBodyGenerator_update_multi_table2 extends JspBodyGenerator_update_multi2 {
    /**
     * Used only by createContent0, to report a display item whose name has no matching model item
     * in pmodel.
     */
    protected Logger logger = LogManager.getLogger(JspBodyGenerator_update_multi_table2.class.getName());

	/**
	 * Adds no state of its own; every argument is passed to the superclass unchanged.
	 */
	public JspBodyGenerator_update_multi_table2(Project project,
            Action action,
			Presentation presentation, Model pmodel,
			String idref,
            Displaymodel displaymodel,
			boolean isOutputJSTL,
			CSSLayout cssLayout) {
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
	}

	/**
	 * Builds the whole body in a fixed order: header, tbody loop opening, content cells, loop and
	 * table closing, then a separate loop for hidden items. The tplman result, if any, is appended
	 * last.
	 */
	@Override
	protected void gBody(StringBuilder sb) {
        // The comment marker is written only when no template manager is used, which is the same
        // condition used for all raw markup below.
        if (tplman == null) {
            sb.append(comment("gBody"));
        }
        // With no model content, nothing beyond the optional marker is generated.
        IModelChoice[] pimc = pmodel.getContent();
        if(pimc == null)
            return;

        // The current length of sb is captured before any header output and handed to createHeader
        // together with fsb. fsb (template, action link) reaches the output only through
        // createHeader, never through a direct append here.
        int insertPoint = sb.length();
        StringBuilder fsb = new StringBuilder();
        gBeforeTemplate(fsb);
        gTemplate(fsb);
        gAfterTemplate(fsb);

        gBeforeActionLink(fsb);
        gActionLink(fsb, tplman);
        gAfterActionLink(fsb);

        // カラム設定に応じたコードを生成する
        // カラムのリストを取得する
        List<List<IDisplaymodelChoice>> multiColumnList = new ArrayList<List<IDisplaymodelChoice>>();
        // maxColumn greater than 0 selects the multi-column path below; otherwise the whole
        // displaymodel is treated as one group.
        int maxColumn = createMultiColumnList(displaymodel, multiColumnList);

        // カラムの幅を保持した配列を生成する
        String[] layoutArray = createLayoutArray(
                multiColumnList,
                maxColumn,
                hiddenlist);

        // 属性用Mapを生成する
        Map<String, Object> attrMap = createAttrMap(displaymodel);

        // Holds the first non-null name returned by createContent. It later decides whether the
        // forEach and table are closed.
        String parentname = null;

        if (maxColumn > 0) {
            int loopCount = 0;
            boolean isAllHiddenFlag = true;
            /*
             * Header
             */
            int size = multiColumnList.size();
            // ORed over every group, so a single createHeader call returning true is enough to
            // skip the gTemplate2 call further down.
            boolean isOutputBeginForEachElement = false;
            for (List<IDisplaymodelChoice> _list : multiColumnList) {
                // IDisplaymodelChoice配列を生成する
                IDisplaymodelChoice[] idmc = _list.toArray(new IDisplaymodelChoice[0]);

                isOutputBeginForEachElement |= createHeader(
                        idmc,
                        sb,
                        insertPoint,
                        fsb,
                        pimc,
                        loopCount,
                        size,
                        layoutArray);
                // loopCount is the 0-based index of the current group and is passed with size to
                // each helper call; it is reset to 0 before the content pass.
                loopCount++;

                // すべての要素が隠し属性かどうか？
                int numOfHiddenDisplayitem = 0;
                for (int i = 0; i < idmc.length; i++) {
                    if (idmc[i] instanceof Displayitem) {
                        Displayitem ditem = (Displayitem)idmc[i];
                        if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
                            numOfHiddenDisplayitem++;
                        }
                    }
                }
                if (idmc.length != numOfHiddenDisplayitem) {
                    // 隠し属性以外の要素が含まれていた場合
                    isAllHiddenFlag = false;
                }
            }
            /*
             * Content
             */
            StringBuilder tsb = new StringBuilder();
            // Content for all groups is collected in tsb rather than sb, so that gTemplate2 output
            // (end of thead, start of tbody and forEach) can be placed before the cells.
            loopCount = 0;
            for (List<IDisplaymodelChoice> _list : multiColumnList) {
                // IDisplaymodelChoice配列を生成する
                IDisplaymodelChoice[] idmc = _list.toArray(new IDisplaymodelChoice[0]);

                String ret = createContent(
                        idmc,
                        tsb,
                        pimc,
                        attrMap,
                        loopCount,
                        size,
                        layoutArray);
                // The first group returning a name wins; later groups cannot replace it.
                if (ret != null && parentname == null) {
                    parentname = ret;
                }
                loopCount++;
            }
            // The tbody and forEach are opened here only if no header call already reported
            // opening them and at least one group has a visible element. If every group is
            // entirely hidden, no loop is opened.
            if (!isOutputBeginForEachElement && !isAllHiddenFlag) {
                gTemplate2(sb, parentname);
            }
            // The cells follow whatever gTemplate2 wrote, giving the order thead close, tbody,
            // forEach, cells.
            sb.append(tsb);

            // 非表示項目を格納したリストにアイテムを追加する
            for (IDisplaymodelChoice idmc : displaymodel.getContent()) {
                if (idmc instanceof Displayitem) {
                    Displayitem _ditem = (Displayitem)idmc;
                    if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
                        // hiddenlistに非表示アイテムを登録する
                        hiddenlist.add(_ditem);
                    }
                }
            }
        } else {
            /*
             * Header, Content (Not Multiple Column Layout)
             */
            IDisplaymodelChoice[] idmc = displaymodel.getContent();
            // The single-group case uses the overloads without layoutArray, with loopCount 0 and
            // size 1. createHeader's return value is ignored and gTemplate2 is not called from
            // this branch.
            int loopCount = 0;
            int size = 1;
            createHeader(
                    idmc,
                    sb,
                    insertPoint,
                    fsb,
                    pimc,
                    loopCount,
                    size);
            parentname = createContent(
                    idmc,
                    sb,
                    pimc,
                    attrMap,
                    loopCount,
                    size);
        }

        // The closing forEach tag and gEndTable are both tied to createContent having returned a
        // name; when it returns null neither is written.
        if (parentname != null) {
            // forEachタグを終了する
            if (tplman == null) {
                sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
                sb.append("</c:forEach>");
                sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
            }
            gEndTable(sb);
        }

        // Hidden items are rendered into their own builder first, so the wrapping forEach is
        // written only when there is at least one hidden field.
        StringBuilder sb_hiddenlist = new StringBuilder();
        gHiddenlist(sb_hiddenlist);

        // 非表示項目がひとつもなければ、forEachの付加処理は不要
        if (sb_hiddenlist.length() > 0) {
            if (tplman == null) {
                // The second loop iterates the same collection as the tbody loop opened by
                // gTemplate2, using the element name as var and __position as status, so hidden
                // fields can refer to each row by index.
                String elementname = getParentName();
                // 非表示項目があった場合
                sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
                sb.append("<c:forEach var=\"" + elementname + "\" ");
                sb.append("varStatus=\"__position\" items=\"${");
                sb.append(convertELId(getMatchTarget()) + "." + convertELProperty(elementname));
                sb.append("}\">");
                sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
            }
            // 非表示項目定義
            sb.append(sb_hiddenlist);

            if (tplman == null) {
                // forEachタグを終了する
                sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
                sb.append("</c:forEach>");
                sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
            }
        }
        
        // In template mode, all fragments registered during generation are emitted once at the
        // end, after any hidden-item markup.
        if (tplman != null) {
            // テンプレートマネージャーが有効の場合
            // 結果を出力する
            sb.append(tplman.getResult());
        }
	}

    /**
     * Intentionally left empty so that nothing is written after the action link in table layout.
     */
    @Override
    protected void gAfterActionLink(StringBuilder sb) {
        // Table形式の場合は何も表示しない
    }

    /**
     * Closes the header section that gDisplayRowNameContainer opened with thead, then opens tbody
     * and the row loop. Both are closed later by gBody and gEndTable.
     */
    @Override
    protected void gTemplate2(StringBuilder sb, String elementname) {
        if (tplman == null) {
            sb.append(comment("gTemplate2"));
        }
        // The EL expression becomes the match target's property named after elementname. The loop
        // variable carries that same name, so cell expressions can use elementname.prop.
        if (tplman == null) {
            sb.append("</thead>"); // end of loop (header)

            sb.append("<tbody>");

            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            sb.append("<c:forEach var=\"").append(elementname).append("\" ");
            sb.append("varStatus=\"__position\" items=\"${");
            sb.append(convertELId(getMatchTarget())).append(".").append(convertELProperty(elementname));
            sb.append("}\">");

            // Called inside the loop, before the END marker, so its output is repeated for every
            // row.
            setContainer2Request4getControlTypeMethod(elementname, sb);

            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
        }
    }

	/**
	 * Writes the td cells of one row into tb0. Links become forward fragments, hidden Displayitems
	 * are queued in hiddenlist, unnamed items become blank cells, and named items are rendered by
	 * gModelitem inside permission and null-check wrappers.
	 */
	@Override
	protected void createContent0(
            IDisplaymodelChoice[] idmc,
            StringBuilder sb,
            IModelChoice[] pimc,
            Map<String, Object> attrMap,
            List<Displayitem> processedDisplayitemList,
			StringBuilder tb0) {
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Link) {
                Link link = (Link)idmc[i];
                StringBuilder _sb = new StringBuilder();
                gForward(_sb, link, pmodel, createAttrMap(link, attrMap));
                String _str = _sb.toString();
                // Output that is empty or whitespace only is dropped, so a link that renders
                // nothing produces no fragment or cell.
                if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
                    String _name = link.getName();
                    // The fragment key falls back to the link's forward when it has no name,
                    // giving target.forward.link.
                    if (_name == null || _name.length() == 0) {
                        _name = link.getForward();
                    }
                    if (tplman == null) {
                        insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
                    	tb0.append(_str);
                    } else {
                        insertWagbyCommentInTemplate(_sb);
                        tplman.addContent(getMatchTarget() + "." + _name + ".link", _sb.toString());
                    }
                }

            } else if (idmc[i] instanceof Displayitem) {
                Displayitem ditem = (Displayitem)idmc[i];
                // 隠し属性チェック
                if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
                    // 非表示アイテムはリストに追加する
                    hiddenlist.add(ditem);

                } else {
                    String name = ditem.getName();
                    if(StringUtils.isBlank(name)) {
                        // Displayitemにnameがない場合
                        if (tplman == null) {
                        	// A placeholder cell keeps later cells aligned with their header
                        	// columns. In template mode nothing is written.
                        	tb0.append("<td>&nbsp;</td>");
                        }
                    } else {
                        // Displayitemにnameがある場合
                        Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
                        // The item is only logged, and no cell is written for it.
                        if (pitem == null) {
                            logger.error(
                                    "Illegal displayitem, model " + pmodel.getId() + " has no modelitem " + name + ".");
                        } else {
                            // The select name is used both in the fragment keys and as the EL
                            // property tested in the null check below.
                            String _name = createSelectName(ditem, pitem);
                            JspComponent_ifLogon jcl = new JspComponent_ifLogon(
                                    ditem.getPrincipals(), ditem.getPermname(),
                                    ditem.getPermclass(), ditem.getPermactions(),
                                    ditem.getLabel(),
                                    idref,
                                    this);
                            // The before and after parts wrap the cell in the permission check. An
                            // empty part means no wrapper on that side, and each side is handled
                            // independently.
                            String jcl_src0 = jcl.getBeforePart("");
                            String jcl_src1 = jcl.getAfterPart("");
                            if(jcl_src0 != null && jcl_src0.length() > 0) {
                                StringBuilder _sb0 = new StringBuilder();
                                _sb0.append(jcl_src0);
                                if (tplman == null) {
                                    insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_iflogon", _sb0);
                                    tb0.append(_sb0.toString());
                                } else {
                                    insertWagbyCommentInTemplate(_sb0);
                                    tplman.addContent(getMatchTarget() + "." + _name + ".pre_iflogon", _sb0.toString());
                                }
                            }

                            // 要素数のチェックを行うかどうか
                            boolean needsLengthCheck = false;

                            // ストアモデルのモデル要素を取得する
                            Modelitem mitem = AppSchemaUtil.getModelitem(pitem.getName(),
                                    AppSchemaUtil.getStoreModel(pmodel));
                            // The store model item is looked up by the object item's name. If it
                            // is absent, the check stays false.
                            if (mitem != null && (mitem.getMultiple() || "masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType()))) {
                                // モデル要素が
                                // 複数あり（Multiple = true）、または
                                // type=masterref、または
                                // type=storeref の場合
                                needsLengthCheck = true;

                                // 以下のいずれかの場合 → チェックは不要
                                // type="search"のリレーションで、readonlyのみが指定されている場合
                                // type="ref"を指定しているリレーションがある場合

                                // 表示項目のcontrolがhiddenかどうかをチェックする
                                Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);

                                // 表示項目のcontrolがreadonlyかどうかをチェックする
                                Control control_readonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);

                                // Without a hidden or readonly control, the length check is never
                                // added.
                                if (control_hidden == null && control_readonly == null) {
                                    // hidden、readonlyのコントロールが設定されていなければチェック不要
                                    needsLengthCheck = false;

                                } else {
                                    // A search relation only clears the check when readonly is set
                                    // and hidden is not; with hidden set, the check stays.
                                    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                                    if (relation != null && "search".equals(relation.getType())) {
                                        // type="search"のリレーションで、readonlyのみの場合はチェックしない
                                        if (control_readonly != null && control_hidden == null) {
                                            needsLengthCheck = false;
                                        }

                                    } else {
                                        // type="ref"のリレーションがある場合はチェックしない
                                        relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
                                        // For relations other than search, the presence of a ref
                                        // relation alone clears the check.
                                        if (relation != null) {
                                            needsLengthCheck = false;
                                        }
                                    }
                                }
                            }

                            // This builds ${parent.prop != null} or, with the length check,
                            // ${parent.prop != null and fn:length(parent.prop) > 0}. _sb1 holds
                            // the matching closing tag.
                            StringBuilder _sb0 = new StringBuilder();
                            StringBuilder _sb1 = new StringBuilder();
                            _sb0.append("<c:if test=\"${");
                            _sb0.append(getParentName());
                            _sb0.append(".");
                            _sb0.append(convertELProperty(_name));
                            _sb0.append(" != null");
                            _sb1.append("</c:if>");
                            if (needsLengthCheck) {
                                // 要素の数が0の場合は出力しない
                                _sb0.append(" and fn:length(");
                                _sb0.append(getParentName());
                                _sb0.append(".");
                                _sb0.append(convertELProperty(_name));
                                _sb0.append(") > 0");
                            }
                            _sb0.append("}\">");
                            if (tplman == null) {
                                insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_control", _sb0);
                                tb0.append(_sb0.toString());
                            } else {
                                insertWagbyCommentInTemplate(_sb0);
                                tplman.addContent(getMatchTarget() + "." + _name + ".pre_control", _sb0.toString());
                            }

                            // The parent part of the model item's name is passed to gModelitem as
                            // the id of the element being rendered.
                            String id = AppSchemaUtil.getParentPart(pitem.getName());
                            // 処理済みのアイテムのリストに登録
                            processedDisplayitemList.add(ditem);
                            // A colspan of n swallows the next n-1 entries only if every in-range
                            // one is a Displayitem with a blank name. For example, colspan 3 at
                            // i=2 with blank items at 3 and 4 gives i=4, and the loop continues at
                            // 5. A named item or a Link in that range cancels the skip.
                            int colspan = ditem.getColspan();
                            if (colspan > 0) {
                                boolean useSkip = true;
                                int skip = colspan - 1;
                                int limit = i+colspan;
                                for (int k = i+1; k < limit; k++) {
                                    if (k < idmc.length) {
                                        if (!(idmc[k] instanceof Displayitem)) {
                                            useSkip = false;
                                            break;
                                        } else {
                                            Displayitem n_ditem = (Displayitem)idmc[k];
                                            if (StringUtils.isNotBlank(n_ditem.getName())) {
                                                useSkip = false;
                                                break;
                                            }
                                        }

                                    }
                                }
                                if (useSkip) {
                                    i+=skip;
                                }
                            }
                            // The cell itself is rendered between the pre_control and post_control
                            // fragments, using the item's attributes merged over the shared
                            // attrMap.
                            gModelitem(
                                    tb0,
                                    ditem,
                                    pmodel,
                                    createAttrMap(ditem, attrMap),
                                    id);

                            // Closing fragments are emitted in reverse order of opening: first the
                            // null-check c:if, then the permission wrapper.
                            if (tplman == null) {
                                insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_control", _sb1);
                                tb0.append(_sb1.toString());
                            } else {
                                insertWagbyCommentInTemplate(_sb1);
                                tplman.addContent(getMatchTarget() + "." + _name + ".post_control", _sb1.toString());
                            }
                            if(jcl_src1 != null && jcl_src1.length() > 0) {
                                _sb0 = new StringBuilder();
                                _sb0.append(jcl_src1);
                                if (tplman == null) {
                                    insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_iflogon", _sb0);
                                    tb0.append(_sb0.toString());
                                } else {
                                    insertWagbyCommentInTemplate(_sb0);
                                    tplman.addContent(getMatchTarget() + "." + _name + ".post_iflogon", _sb0.toString());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

	/**
	 * Writes everything that precedes the header cells. It first copies the container from the
	 * object model and the store model into page variables, then writes the container label,
	 * either as a fieldset or as a row of an outer table, then opens the inner table and thead.
	 */
	@Override
	protected void gDisplayRowNameContainer(
			StringBuilder sb, IModelChoice[] imc, Displayitem[] ditems, Displaymodel displaymodel, String elementname) {

        if (tplman == null) {
            // コンテナの値を変数に設定する
            String target = convertELId(getMatchTarget());
            sb.append(comment("gDisplayRowName"));
            // If evaluating the container expression throws, c:catch captures the exception and
            // the following c:if resets _elementname, so the page keeps rendering.
            sb.append("<c:catch var=\"_exception\">");
            sb.append("<c:set var=\"_").append(elementname).append("\" value=\"${");
            // オブジェクトモデルから値を取得
            sb.append(target).append(".").append(convertELProperty(elementname));
            sb.append("}\"/>");
            sb.append("</c:catch>");

            sb.append("<c:if test=\"${_exception != null}\">");
            sb.append("<c:set var=\"_").append(elementname).append("\" value=\"null\"/>");
            sb.append("</c:if>");

            sb.append("<c:catch var=\"__exception\">");
            sb.append("<c:set var=\"__").append(elementname).append("\" value=\"${");
            // ストアモデルから値を取得
            sb.append(AppSchemaUtil.getStoreModelId(target) + "." + convertELProperty(elementname));
            sb.append("[0]}\" scope=\"request\"/>");
            sb.append("</c:catch>");

            sb.append("<c:if test=\"${__exception != null}\">");
            sb.append("<c:set var=\"__").append(elementname).append("\" value=\"null\" scope=\"request\"/>");
            sb.append("</c:if>");
        }

        // sid is empty when pmodel's idref does not resolve to a Model, and it is then embedded as
        // an empty string in the getControlType2 calls.
        Model smodel = null;
        // オブジェクトモデルからストアモデルへの参照を取得する
        IRNode node = pmodel.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            smodel = (Model)node;
        }

        String sid = (smodel!=null) ? smodel.getId() : "";

        Modelitem pitem = null;
        String plabel = displaymodel.getLabel();
        // When the displaymodel has no label, the label of the model item named elementname is
        // used. If none matches, plabel stays empty.
        if (
                (plabel == null || plabel.length() == 0) &&
                elementname != null && imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    pitem = (Modelitem) imc[i];
                    if (elementname.equals(pitem.getName())) {
                        plabel = pitem.getLabel();
                        break;
                    }
                }
            }
        }
        String labelclass = "display_label";
        Map<String, Object> attrMap = new LinkedHashMap<String, Object>();

        // An anchor named after the parent part of the first display item's name precedes the
        // container. It is written only when such an item exists.
        Displayitem ditem = getFirstDisplayitem();

        if (tplman == null) {
            if (ditem != null) {
                sb.append("<a name=\"").append(AppSchemaUtil.getParentPart(ditem.getName())).append("\"></a>");
            }
        }

        // FieldSet表示チェックが設定されている場合
        if (displaymodel.getUseFieldSet()) {
            // タブ表示でない場合のみ出力
            if (!displaymodel.getUseTab()) {
                String rkey = createResourceKey(plabel);
                JFCAppResourceGenerator.put(rkey, plabel);

                if (tplman == null) {
                    // The TitlePane path opens a div whose data-dojo-props title string is left
                    // open. The fmt:message label is appended next and the props are closed below,
                    // so these three appends must stay in this order.
                    if ("titlePane".equals(displaymodel.getGroupLayout()) || displaymodel.getFoldable()) {
                        // titlePaneを使用してFieldSetを生成する
                        StringBuilder id = new StringBuilder();
                        // Dojoウィジェットに一意なIDを設定する
                        id.append("jfc").
                                append(StringUtils.capitalize(action.getType())).
                                append(SourceGenerator.capFirst(action.getIdref())).
                                append(StringUtils.capitalize(getParentName())).
                                append("TitlePane");
                        sb.append("<div id=\"").append(id.toString()).
                                append("\" data-dojo-type=\"wagby/TitlePane\"").
                                append(" data-dojo-props=\"title: '");
                    } else {
                        // field_boxによるFieldSet表示
                        sb.append("<div class=\"field_box\">");
                        sb.append("<h4 class=\"field_box_label\">");
                    }
                }

                // ラベルを定義する
                StringBuilder sb0 = new StringBuilder();
                sb0.append("<fmt:message key=\"");
                sb0.append(rkey);
                sb0.append("\"/>");
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + elementname + ".label", sb0);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(getMatchTarget() + "." + elementname + ".label", sb0.toString());
                }

                if (tplman == null) {
                    if ("titlePane".equals(displaymodel.getGroupLayout()) || displaymodel.getFoldable()) {
                        sb.append("', ");
                        // The pane starts open unless the displaymodel is marked folded, and
                        // persist keeps its state.
                        sb.append("open: ").append(!displaymodel.getFolded());
                        sb.append(", persist: true\" style=\"margin-top: 3px;\">");
                    } else {
                        sb.append("</h4>");
                    }
                }
            }
        } else {
            // Without a fieldset, the container sits in the td of an outer table whose th holds
            // the label. gEndTable closes this td, tr and table.
            if (tplman == null) {
                // 項目名を作成する
                // readonlyか否かに合わせてclassを切り替える
                attrMap.put("class", "display_table");
                attrMap.put("width", "100%");
                attrMap.put("cellspacing", "1");
                gBeginTable(sb, createAttrMap(displaymodel, attrMap));

                sb.append("<tr>");
                // コントロールの種類がreadonlyであれば、readonly用のクラスを使う
                sb.append("<c:choose>");
                // コントロールの種類を取得する関数
                sb.append("<c:when test=\"${jfc:getControlType2(pageContext.request,'");
                // The th class is resolved per request: when the container's control type is
                // Readonly, "display_label_readonly" is used, otherwise "display_label".
                sb.append(sid).append("','").append(pmodel.getId()).append("','").append(elementname).append("'");
                sb.append(") == 'Readonly'}\">");
                sb.append("<c:set var=\"thclass\" value=\"").append(labelclass).append("_readonly\"/>");
                sb.append("</c:when>");
                sb.append("<c:otherwise>");
                sb.append("<c:set var=\"thclass\" value=\"").append(labelclass).append("\"/>");
                sb.append("</c:otherwise>");
                sb.append("</c:choose>");

                sb.append("<th").append(gAttrTag("class", "${thclass}")).append(">");
            }

            // The key combines elementname with the label, unlike the fieldset branch.
            String rkey = createResourceKey(elementname, plabel);
            JFCAppResourceGenerator.put(rkey, plabel);

            // ラベルを定義する
            StringBuilder sb0 = new StringBuilder();
            sb0.append("<fmt:message key=\"");
            sb0.append(rkey);
            sb0.append("\"/>");

            if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + elementname + ".label", sb0);
                sb.append(sb0.toString());
            } else {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(getMatchTarget() + "." + elementname + ".label", sb0.toString());
            }

            if (tplman == null) {
                sb.append("</th>");

                // The td opened here contains the inner container table and stays open until
                // gEndTable.
                sb.append("<td").append(gAttrTag("class", "display_field_inner")).append(">");
            }
        }

        if (tplman == null) {
            // The div class ends with the displaymodel's overflow value. A style attribute is
            // added only when getDisplaymodelSize returns non-blank text.
            String display_container = "display_container_div_" + displaymodel.getOverflow();
            sb.append("<div class=\"").append(display_container).append("\"");
            String size = getDisplaymodelSize(displaymodel);
            if (StringUtils.isNotBlank(size)) {
                sb.append(" style=\"").append(size).append("\"");
            }
            sb.append(">").append(CR);
            sb.append("<table")
                    .append(gAttrTag("cellspacing", "1"))
                    .append(gAttrTag("width", "100%"))
                    .append(gAttrTag("class", "display_container_table"))
                    .append(">");

            // ヘッダー部分を開始する
            sb.append("<thead>");
        }
	}

    /**
     * Writes the header rows. A first pass measures bracketed label groups, a second writes the
     * top row, and the remaining levels are written by gDisplayRowNameMain2nd. The status object
     * is shared across the row so that the add button appears only once.
     */
    @Override
    protected void gDisplayRowNameMain(
            StringBuilder sb, IModelChoice[] imc, Displayitem[] ditems, Displaymodel displaymodel, String elementname) {
        gDisplayRowName_item_status status = new gDisplayRowName_item_status();
        Map<String, Integer> headerMap = null;
        int depth = 0;

        // ラベル名が [見出し/見出し/...] の形式の場合、見出しごとの列数を数える
        for (int i = 0; i < ditems.length; i++) {
            Displayitem ditem = ditems[i];
            String labelname = ditem.getLabelname();
            labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(labelname);
            // A label such as [Addr/Zip] is grouped by its top segment, Addr. A label without a
            // slash, or with a slash in position 0, uses its whole content as the key.
            if (labelname != null && labelname.charAt(0)=='[' && labelname.charAt(labelname.length()-1)==']') {
                String content = labelname.substring(1, labelname.length()-1);
                if (headerMap == null) {
                    headerMap = new LinkedHashMap<String, Integer>();
                }
                String s = null;
                int ptr = content.indexOf("/");
                if (ptr > 0) {
                    s = content.substring(0, ptr);
                } else {
                    s = content;
                }
                // Only the first run for each top segment is counted. Counting stops at the first
                // following item that is not bracketed or has a different top. For example,
                // [Addr/Zip], [Addr/City], [Note] gives Addr=2 and Note=1.
                if (!headerMap.containsKey(s)) {
                    int count = 1;
                    for (int j = i + 1; j < ditems.length; j++) {
                        Displayitem n_ditem = ditems[j];
                        String n_labelname = n_ditem.getLabelname();
                        n_labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(n_labelname);
                        if (n_labelname == null || n_labelname.charAt(0) != '['
                                || n_labelname.charAt(n_labelname.length()-1) != ']') {
                            break;
                        }
                        String n_content = n_labelname.substring(1, n_labelname.length()-1);
                        String n_s = null;
                        int n_ptr = n_content.indexOf("/");
                        if (n_ptr > 0) {
                            n_s = n_content.substring(0, n_ptr);
                        } else {
                            n_s = n_content;
                        }
                        if (!s.equals(n_s)) {
                            break;
                        }
                        count++;
                    }
                    headerMap.put(s, count);
                }
                // depth keeps the largest level count over all bracketed labels, which decides how
                // many header rows are written.
                depth = Math.max(depth, (ptr > 0) ? ExcelFunction.PATTERN(content, "/") + 1 : 0);
            }
        }

        if (tplman == null) {
            sb.append("<tr>");
        }
        for (int i = 0; i < ditems.length; i++) {
            Displayitem ditem = ditems[i];
            // An item without a name still gets an empty th, so header columns stay aligned with
            // the blank td cells in the rows.
            if (StringUtils.isBlank(ditem.getName())) {
                // nameがない場合は空のセルを出力する
                if (tplman == null) {
                    sb.append("<th").append(gAttrTag("class", "${thclass}")).append(">");
                    sb.append("&nbsp;");
                    sb.append("</th>");
                }
            } else {
                // Every model item whose name matches the display item is passed to
                // gDisplayRowName_item, which writes its th and returns how many following items
                // its colspan covers.
                for (int j = 0; j < imc.length; j++) {
                    if (imc[j] instanceof Modelitem) {
                        Modelitem _pitem = (Modelitem)imc[j];
                        // displayitem, modelitemで、nameプロパティが一致したら処理する
                        if (_pitem.getName().equals(ditem.getName())) {
                            int skip = gDisplayRowName_item(sb, smodel, _pitem, ditem, elementname, status, headerMap, depth);
                            // With grouped headers the skip is always applied. Otherwise it
                            // applies only when all covered items have blank names. For example,
                            // colspan 2 at i=0 with a named ditems[1] keeps useSkip false, so item
                            // 1 still gets its own th.
                            if (skip > 0) {
                                boolean useSkip = true;
                                if (headerMap == null) {
                                    int limit = i + (skip + 1);
                                    for (int k = i + 1; k < limit; k++) {
                                        if (k < ditems.length) {
                                            Displayitem n_ditem = ditems[k];
                                            if (StringUtils.isNotBlank(n_ditem.getName())) {
                                                useSkip = false;
                                            }
                                        }
                                    }
                                }
                                if (useSkip) {
                                    i += skip;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (tplman == null) {
            sb.append("</tr>");
        }

        // 2段目以降の見出し行を出力する
        if (headerMap != null) {
            // Levels 1 to depth-1 each get their own row, and only the last is flagged isLast. For
            // example, depth 3 writes level 1 with isLast false, then level 2 with isLast true.
            for (int d = 1; d < depth; d++) {
                gDisplayRowNameMain2nd(sb, smodel, imc, ditems, displaymodel, elementname, d, d == depth - 1);
            }
        }
    }

    /**
     * 見出し行の出力状態を保持するクラス
     */
    private class gDisplayRowName_item_status {
        /**
         * 登録ボタン(addbutton)を出力した場合true
         */
        boolean addButtonOutputFlag = false;
    }

    /**
     * Writes one th for a model item. Output order is: permission wrapper, hidden-control c:if, th
     * with class and span attributes, label and sort or add button fragments, then the closing
     * tags in reverse. It returns colspan-1, or 0 when no colspan applies.
     */
    protected int gDisplayRowName_item(StringBuilder sb,
            Model smodel,
            Modelitem mitem,
            Displayitem ditem,
            String elementname,
            gDisplayRowName_item_status status,
            Map<String, Integer> headerMap,
            int depth) {
        int skip = 0;

        // sid defaults to empty when smodel is null; the getContent call on the next line still
        // needs a non-null smodel.
        String sid = (smodel!=null) ? smodel.getId() : "";
        IModelChoice[] simc = smodel.getContent();

        String id = getMatchTarget();
        // The item is looked up again in pmodel by name, and that copy drives the hidden-control
        // and not-null checks.
        Modelitem _pitem = AppSchemaUtil.getModelitem(mitem.getName(), pmodel);
        Modelitem smitem = null;
        // smitem stays null when no store item matches.
        for(int k = 0; k < simc.length; k++) {
            if (simc[k] instanceof Modelitem
                    && ((Modelitem)simc[k]).getName().equals(ditem.getName())) {
                smitem = (Modelitem)simc[k];
                break;
            }
        }
        // The parent part names the container, used in sort links and EL; the child part names the
        // column, used in resource keys and sort action names.
        String _pname = AppSchemaUtil.getParentPart(mitem.getName());
        String _cname = AppSchemaUtil.getChildPart(mitem.getName());

        JspComponent_ifLogon jcl = new JspComponent_ifLogon(
                ditem.getPrincipals(), ditem.getPermname(),
                ditem.getPermclass(), ditem.getPermactions(),
                ditem.getLabel(),
                idref,
                this);
        String jcl_src0 = jcl.getBeforePart("");
        String jcl_src1 = jcl.getAfterPart("");
        if(jcl_src0 != null && jcl_src0.length() > 0) {
            StringBuilder _sb0 = new StringBuilder();
            _sb0.append(jcl_src0);
            if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + ".pre_iflogon", _sb0);
                sb.append(_sb0.toString());
            } else {
                insertWagbyCommentInTemplate(_sb0);
                tplman.addContent(getMatchTarget() + "." + mitem.getName() + ".pre_iflogon", _sb0.toString());
            }
        }

        StringBuilder sb0 = null;
        boolean isOutputControlHidden = false;
        // コントロールがhiddenかチェックする
        Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(_pitem);
        // A hidden control wraps the whole th in a c:if using the item's hidden-expression.
        // isOutputControlHidden makes sure the matching close is emitted after the th.
        if (control_hidden != null) {
            // コントロールがhiddenの場合、非表示に対応する
            sb0 = new StringBuilder();
            sb0.append("<c:if test=\"${");
            // 非表示判定のJSP式を出力する
            sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel,mitem));
            sb0.append("}\">");

            if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + ".pre_control", sb0);
                sb.append(sb0.toString());
            } else {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(getMatchTarget() + "." + mitem.getName() + ".pre_control", sb0.toString());
            }
            isOutputControlHidden = true;
        }

        // ラベル文字を決める
        // 1.displayitemにgetLabelnameがあるかどうか
        String th_label = ditem.getLabelname();
        if(th_label != null) {
            th_label = getNthValue(th_label, 0, (headerMap==null));
        }
        // 2.modelitemにlabelがあるかどうか
        if(StringUtils.isBlank(th_label)) {
            th_label = mitem.getLabel();
        }
        // 3.modelitemにラベル文字列が設定されていないならばmodelitem.getName()を割り当てる
        if(th_label == null || th_label.length() == 0) {
            th_label = mitem.getName();
        }

        // Falls back to the display item's plain width when no label width is given for level 0.
        String th_width = getNthValue(ditem.getLabelwidth(), 0, (headerMap==null));
        if(th_width == null || th_width.length() == 0) {
            th_width = ditem.getWidth();
        }

        // 項目名を作成する
        // readonlyか否かに合わせてclassを切り替える
        String th_class;
        // The base class depends on nowrap and gets "_notnull" when the item is required. The
        // endsWith check keeps hasNotnull from adding a second suffix when a Notnull element
        // already added one.
        if(ditem.getLabelnowrap()) {
            th_class = "display_label_nowrap";
        } else {
            th_class = "display_label";
        }
        IModelitemChoice[] imic = mitem.getContent();
        if(imic != null) {
            for (int k = 0; k < imic.length; k++) {
                if(imic[k] instanceof Notnull) {
                    th_class = th_class + "_notnull";
                }
            }
        }
        Modelitem sitem = AppSchemaUtil.getModelitem(_pitem.getName(), smodel);
        if(AppSchemaUtil.hasNotnull(_pitem, sitem)) {
            if(!th_class.endsWith("_notnull")) {
                th_class = th_class + "_notnull";
            }
        }
        // The entire th opening, from class choice to the closing ">", is written only without
        // tplman.
        if (tplman == null) {
        // コントロールの種類がreadonlyであれば、readonly用のクラスを使う
        if (ditem != null && ("readonly".equals(ditem.getType()) || ditem.getReadonly())) {
            // type属性がreadonly、またはreadonly属性がtrueの場合
            sb.append("<c:set var=\"thclass\" value=\"" + th_class + "_readonly\"/>");
        } else {
            sb.append("<c:choose>");
            // コントロールの種類を取得する関数
            // 取得対象：コンテナに対するコントロールタイプ
            sb.append("<c:when test=\"${jfc:getControlType2(pageContext.request,'");
            sb.append(sid).append("','").append(pmodel.getId()).append("','").append(elementname).append("') == 'Readonly'");
            // または、
            // 取得対象：項目に対するコントロールタイプ
            sb.append(" or jfc:getControlType2(pageContext.request,'");
            sb.append(sid).append("','").append(pmodel.getId()).append("','").append(mitem.getName()).append("'");
            sb.append(")");
            // 上記のいずれかがreadonlyであれば、readonly用のクラスを使う
            sb.append(" == 'Readonly'}\">");
            sb.append("<c:set var=\"thclass\" value=\"" + th_class + "_readonly\"/>");
            sb.append("</c:when>");
            sb.append("<c:otherwise>");
            sb.append("<c:set var=\"thclass\" value=\"" + th_class + "\"/>");
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
        }

        sb.append("<th").append(gAttrTag("class", "${thclass}"));
        if(th_width != null && th_width.length() > 0) {
            sb.append(gAttrTag("width", th_width));
        }
        // For a slashed bracketed label, the group count from headerMap replaces a smaller
        // colspan. For example, [Addr/Zip] in a group of 2 with colspan 0 gives colspan 2 and a
        // return value of 1.
        int colspan = ditem.getColspan();
        int headerMapColspan = -1;
        if (headerMap != null) {
            String labelname = ditem.getLabelname();
            labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(labelname);
            if (labelname != null && labelname.charAt(0)=='[' && labelname.charAt(labelname.length()-1)==']') {
                String content = labelname.substring(1, labelname.length()-1);
                int ptr = content.indexOf("/");
                if (ptr > 0) {
                    String s = content.substring(0, ptr);
                    headerMapColspan = headerMap.get(s);
                    if (headerMapColspan > colspan) {
                        colspan = headerMapColspan;
                    }
                }
            }
        }
        if (colspan > 0) {
            sb.append(gAttrTag("colspan", Integer.toString(colspan)));
            skip = colspan - 1;
        }
        // When grouped headers exist, an item outside a slashed group, or one whose group count is
        // below its colspan, spans all header rows. For example, [Note] with depth 2 gets rowspan
        // 2.
        int rowspan = ditem.getRowspan();
        if (headerMap != null) {
            if (headerMapColspan == -1 || headerMapColspan < colspan) {
                rowspan = depth;
            }
        }
        if (rowspan > 1) {
            sb.append(gAttrTag("rowspan", Integer.toString(rowspan)));
        }

        // A negative height is dropped. A non-numeric one becomes 0 in NumberUtils.toInt, is not
        // negative, and so is kept as written.
        String labelheight_ = getNthValue(ditem.getLabelheight(), 0, (headerMap==null));
        if (StringUtils.isNotEmpty(labelheight_)) {
            int n = NumberUtils.toInt(labelheight_);
            if (n < 0) {
                labelheight_ = null;
            }
        }
        if (labelheight_ != null) {
            sb.append(gAttrTag("height", labelheight_));
        }
        
        String labelAlign = getNthValue(ditem.getThalign(), 0, (headerMap==null));
        if (StringUtils.isNotBlank(labelAlign)) {
            sb.append(gAttrTag("align", labelAlign));
        }
        String labelVAlign = getNthValue(ditem.getThvalign(), 0, (headerMap==null));
        if (StringUtils.isNotBlank(labelVAlign)) {
            sb.append(gAttrTag("valign", labelVAlign));
        }

        String labelstyle = ditem.getLabelstyle();
        if (StringUtils.isNotBlank(labelstyle)) {
            sb.append(gAttrTag("style", labelstyle));
        }
        sb.append(">");
        }
        // sb0 now collects the sort anchor that is registered under the ".label" key. The
        // fmt:message itself goes into sb1.
        sb0 = new StringBuilder();

        // 主キーフィールドはラベルを表示しない
        if(smitem == null || smitem.getAutokey() != true) {
            String rkey = createResourceKey(_cname, th_label);
            JFCAppResourceGenerator.put(rkey, th_label);

            StringBuilder sb1 = new StringBuilder();
            sb1.append("<fmt:message key=\"");
            sb1.append(rkey);
            sb1.append("\"/>");

            // ラベル名が [ ] で囲まれている場合に対応する
            boolean isLayouted = false;
            String labelname = ditem.getLabelname();
            labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(labelname);
            if (labelname != null) {
                if (labelname.charAt(0) == '['
                        && labelname.charAt(labelname.length() - 1) == ']') {
                    isLayouted = true;
                }
            }
            if(isLayouted == false) {
                // ラベルのオプション設定を有効にするスタイルを追加し、
                // ラベルにstyle属性を追加する
                gStartElement_addTips(sb1, ditem, mitem);
                gStartElement_addText(sb1, ditem, mitem);
            }

            // sb1 is written straight to sb and only without tplman, so in template mode only sb0
            // is registered.
            if (tplman == null) {
                sb.append(sb1.toString());
            }

            if(isLayouted == false) {
                // 並び替えボタンを作成する
                if (smitem != null && AppSchemaUtil.hasAutocalc(smitem, true) == false) {
                    // すべての要素が@transientの場合は並び替えボタンを作らない
                    boolean isAllTransient = AppSchemaUtil.isAllTransientInContainer(smitem, smodel);
                    if (isAllTransient == false) {
                        gOutputSortableAnchor(sb0,
                                _cname,
                                th_label,
                                _pname,
                                convertELId(getMatchTarget()) + "." + convertELProperty(_pname) + "[0]",
                                ditem.getSortbutton());
                    }
                } else {
                    // 集計項目の場合は、sortbuttonは常に「none」
                    gOutputSortableAnchor(sb0,
                            _cname,
                            th_label,
                            _pname,
                            convertELId(getMatchTarget()) + "." + convertELProperty(_pname) + "[0]",
                            "none");
                }
            }
        }

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + ".label", sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + mitem.getName() + ".label", sb0.toString());
        }

        // 登録ボタンを出力させる指定がある場合、主キーフィールドの見出しに登録ボタンを出力する
        // 登録ボタンは1つ目のみ出力される
        if(smitem != null && smitem.getAutokey() && status.addButtonOutputFlag == false
                && displaymodel.getMultipleAddButton()) {
            // 登録ボタンを作成する場合
            String showcondition = ditem.getAddbuttonshowcondition();
            // Any value other than "false", compared case-insensitively and including null, lets
            // the button through.
            if(!"false".equalsIgnoreCase(showcondition)) {
                // showcondition属性の設定がfalse以外の場合に表示する
                String rkey = null;
                // addbuttonlabel属性
                String addbuttonlabel = ditem.getAddbuttonlabel();
                // Three label sources are possible: the common add key by default, a generated
                // resource key for plain text, or an EL call to buttonControl_label when the text
                // contains EL. In the EL case rkey stays null if no method name is found.
                if (addbuttonlabel == null || addbuttonlabel.length() == 0) {
                    // 登録ボタンのラベルが指定されていない場合の処理
                    rkey = "__jfc_common.link.button.add";
                } else {
                    // 登録ボタンのラベルが指定されている場合の処理
                    if(!isIncludeELExpr(addbuttonlabel)) {
                        // ELを含まない場合、国際化対応のラベル名を生成する
                        rkey = createResourceKey(_cname + ".addbutton", addbuttonlabel);
                        JFCAppResourceGenerator.put(rkey, addbuttonlabel);
                    } else {
                        // ELを含む場合、ラベルを返すメソッドを呼び出すELをラベルとする
                        // この場合、国際化対応はされないものとする
                        StringBuilder sb1 = new StringBuilder();
                        String methodname = JspGenerator.getMethodName4ButtonControlAddButtonLabel(ditem, pmodel, presentation);
                        if (StringUtils.isNotBlank(methodname)) {
                            sb1.append("${jfc:buttonControl_label");
                            sb1.append("(pageContext.request,'");
                            sb1.append(sid).append("','").append(pmodel.getId()).append("','").append(methodname).append("')");
                            sb1.append("}");
                            rkey = sb1.toString();
                        }
                    }
                }

                sb0 = new StringBuilder();

                gOutputAddButton(sb0, smodel, smitem, mitem, ditem, elementname, id, rkey, addbuttonlabel);

                // The flag is set before the fragment is registered, so a later auto-key header in
                // the same row is skipped.
                status.addButtonOutputFlag = true;
                if (tplman == null) {
                    // The fragment key ends with rkey, which in the EL case is the full EL call
                    // text.
                    insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + "." + rkey, sb0);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(getMatchTarget() + "." + mitem.getName() + "." + rkey, sb0.toString());
                }
            }
        }
        // Closing order mirrors opening: th, then the hidden c:if, then the permission after-part.
        if (tplman == null) {
            sb.append("</th>");
        }
        if (isOutputControlHidden) {
            // 隠し属性に対応した場合
            sb0 = new StringBuilder();
            sb0.append("</c:if>");
            if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + ".post_control", sb0);
                sb.append(sb0.toString());
            } else {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(getMatchTarget() + "." + mitem.getName() + ".post_control", sb0.toString());
            }
        }
        if(jcl_src1 != null && jcl_src1.length() > 0) {
            StringBuilder _sb0 = new StringBuilder();
            _sb0.append(jcl_src1);
            if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + mitem.getName() + ".post_iflogon", _sb0);
                sb.append(_sb0.toString());
            } else {
                insertWagbyCommentInTemplate(_sb0);
                tplman.addContent(getMatchTarget() + "." + mitem.getName() + ".post_iflogon", _sb0.toString());
            }
        }
        return skip;
    }

    /**
     * Writes the header row for one level, where depth is the 0-based segment index. Only slashed
     * bracketed labels with more than depth segments produce a cell, and consecutive items sharing
     * that segment are merged with colspan.
     */
    protected void gDisplayRowNameMain2nd(StringBuilder sb,
            Model smodel,
            IModelChoice[] imc,
            Displayitem[] ditems,
            Displaymodel displaymodel,
            String elementname,
            int depth,
            boolean isLast) {
        IModelChoice[] simc = smodel.getContent();

        Modelitem pitem = null;
        if (elementname != null && imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    pitem = (Modelitem) imc[i];
                    if (elementname.equals(pitem.getName())) {
                        break;
                    }
                }
            }
        }

        if (tplman == null) {
            sb.append("<tr>");
        }
        for(int i = 0; i < ditems.length; i++) {
            Displayitem ditem = ditems[i];
            String labelname = ditem.getLabelname();
            labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(labelname);
            if (labelname != null && labelname.charAt(0)=='[' && labelname.charAt(labelname.length()-1)==']') {
                String content = labelname.substring(1, labelname.length()-1);
                int ptr = content.indexOf("/");
                if (ptr > 0) {
                    // For example, [Addr/Zip] at depth 1 gives the cell text Zip. A label with
                    // only one segment produces no cell at this level.
                    String[] tokens = content.split("/");
                    if (tokens.length > depth) {
                        labelname = tokens[depth];
                        if (tplman == null) {
                            sb.append("<th");
                        }
                        for(int j = 0; j < imc.length; j++) {
                            if (imc[j] instanceof Modelitem) {
                                Modelitem _pitem = (Modelitem)imc[j];
                                // displayitem, modelitemで、nameプロパティが一致したら処理する
                                if (_pitem.getName().equals(ditem.getName())) {
                                    String _pname = AppSchemaUtil.getParentPart(_pitem.getName());
                                    String _cname = AppSchemaUtil.getChildPart(_pitem.getName());
                                    Modelitem smitem = null;
                                    for(int k = 0; k < simc.length; k++) {
                                        if (simc[k] instanceof Modelitem
                                                && ((Modelitem)simc[k]).getName().equals(_pitem.getName())) {
                                            smitem = (Modelitem)simc[k];
                                            break;
                                        }
                                    }
                                    // Width, height and alignment settings are read for this level
                                    // through getNthValue with depth and isLast, and the width
                                    // falls back to the display item's width for the same level.
                                    String th_width = getNthValue(ditem.getLabelwidth(), depth, isLast);
                                    if(th_width == null || th_width.length() == 0) {
                                        th_width = getNthValue(ditem.getWidth(), depth, isLast);
                                    }
                                    String th_class = null;
                                    if(ditem.getLabelnowrap()) {
                                        th_class = "display_label_nowrap";
                                    } else {
                                        th_class = "display_label";
                                    }
                                    IModelitemChoice[] imic = _pitem.getContent();
                                    if(imic != null) {
                                        for (int k = 0; k < imic.length; k++) {
                                            if(imic[k] instanceof Notnull) {
                                                th_class = th_class + "_notnull";
                                            }
                                        }
                                    }
                                    Modelitem sitem = AppSchemaUtil.getModelitem(_pitem.getName(), smodel);
                                    if(AppSchemaUtil.hasNotnull(_pitem, sitem)) {
                                        if(!th_class.endsWith("_notnull")) {
                                            th_class = th_class + "_notnull";
                                        }
                                    }
                                    sb.append(gAttrTag("class", th_class));
                                    if(th_width != null && th_width.length() > 0) {
                                        sb.append(gAttrTag("width", th_width));
                                    }
                                    // Counting starts at i itself and stops at a different
                                    // segment, a shorter label or a bracketed label without a
                                    // slash. Unbracketed items are passed over without stopping.
                                    // For example, [A/X/p], [A/X/q], [A/Y/r] at depth 1 give X
                                    // colspan 2 and then Y.
                                    int colspan = 0;
                                    for (int k = i; k < ditems.length; k++) {
                                        Displayitem n_ditem = ditems[k];
                                        String n_labelname = n_ditem.getLabelname();
                                        n_labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(n_labelname);
                                        if (n_labelname != null && n_labelname.charAt(0)=='[' && n_labelname.charAt(n_labelname.length()-1)==']') {
                                            String n_content = n_labelname.substring(1, n_labelname.length()-1);
                                            int n_ptr = n_content.indexOf("/");
                                            if (n_ptr > 0) {
                                                String[] n_tokens = n_content.split("/");
                                                if (n_tokens.length > depth && labelname.equals(n_tokens[depth])) {
                                                    colspan++;
                                                } else {
                                                    break;
                                                }
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                    if (colspan > 1) {
                                        sb.append(gAttrTag("colspan", Integer.toString(colspan)));
                                        // Moving i past the merged items prevents them from
                                        // writing their own th in this row.
                                        i += (colspan-1);
                                    }

                                    String labelheight_ = getNthValue(ditem.getLabelheight(), depth, isLast);
                                    if (StringUtils.isNotEmpty(labelheight_)) {
                                        int n = NumberUtils.toInt(labelheight_);
                                        if (n < 0) {
                                            labelheight_ = null;
                                        }
                                    }
                                    if (labelheight_ != null) {
                                        sb.append(gAttrTag("height", labelheight_));
                                    }
                                    
                                    String labelAlign = getNthValue(ditem.getThalign(), depth, isLast);
                                    if (StringUtils.isNotBlank(labelAlign)) {
                                        sb.append(gAttrTag("align", labelAlign));
                                    }
                                    String labelVAlign = getNthValue(ditem.getThvalign(), depth, isLast);
                                    if (StringUtils.isNotBlank(labelVAlign)) {
                                        sb.append(gAttrTag("valign", labelVAlign));
                                    }

                                    sb.append(">");

                                    // The resource key combines the item's full name with this
                                    // level's segment text.
                                    String rkey = createResourceKey(_pitem.getName(), labelname);
                                    JFCAppResourceGenerator.put(rkey, labelname);

                                    StringBuilder sb0 = new StringBuilder();
                                    sb0.append("<fmt:message key=\"");
                                    sb0.append(rkey);
                                    sb0.append("\"/>");
                                    // Only the lowest row carries tips, text styling and the sort
                                    // anchor, matching what gDisplayRowName_item omitted for
                                    // bracketed labels.
                                    if (isLast) {
                                        // ラベルのオプション設定を有効にするスタイルを追加し、
                                        // ラベルにstyle属性を追加する
                                        gStartElement_addTips(sb0, ditem, _pitem);
                                        gStartElement_addText(sb0, ditem, _pitem);

                                        if (smitem != null && AppSchemaUtil.hasAutocalc(smitem, true) == false) {
                                            gOutputSortableAnchor(sb0,
                                                    _cname,
                                                    labelname,
                                                    _pname,
                                                    convertELId(getMatchTarget()) + "." + convertELProperty(_pname) + "[0]",
                                                    ditem.getSortbutton());
                                        } else {
                                            // 集計項目の場合は、sortbuttonは常に「none」
                                            gOutputSortableAnchor(sb0,
                                                    _cname,
                                                    labelname,
                                                    _pname,
                                                    convertELId(getMatchTarget()) + "." + convertELProperty(_pname) + "[0]",
                                                    "none");
                                        }
                                    }
                                    if (tplman == null) {
                                        insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".label", sb0);
                                        sb.append(sb0.toString());
                                    } else {
                                        insertWagbyCommentInTemplate(sb0);
                                        tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".label", sb0.toString());
                                    }
                                }
                            }
                        }
                        if (tplman == null) {
                            sb.append("</th>");
                        }
                    }
                }
            }
        }
        if (tplman == null) {
            sb.append("</tr>");
        }
    }

    /**
     * Writes the add button for the container's rows, guarded by the show condition and by both
     * control types not being Readonly. When maxOccurs is set it is disabled once the container is
     * full, and clicking submits an add action for row length+1.
     */
    protected void gOutputAddButton(StringBuilder sb0,
            Model smodel,
            Modelitem smitem,
            Modelitem mitem,
            Displayitem ditem,
            String elementname,
            String id,
            String rkey,
            String addbuttonlabel) {
        String sid = (smodel!=null) ? smodel.getId() : "";

        String parentname = getParentName();
        Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname, smodel);
        // The store item's name must contain a slash, and the node name is the part before it. For
        // example, items/code gives items.
        String nodename = smitem.getName().substring(0, smitem.getName().indexOf("/"));

        // コントロールの種類がreadonlyの場合ボタンを表示させない
        sb0.append("<c:if test=\"");
        // With a show condition the test becomes ${cond and ... != 'Readonly' and ... !=
        // 'Readonly'}, where cond is either a buttonControl_conditionMulti call or the raw
        // condition text. Without one, only the two control-type checks remain.
        if(StringUtils.isNotBlank(ditem.getAddbuttonshowcondition())) {
            // 表示条件が指定されている場合の処理
            String methodname = JspGenerator.getMethodName4ButtonControlAddCondition(ditem, pmodel, presentation);
            if (StringUtils.isNotBlank(methodname)) {
                sb0.append("${jfc:buttonControl_conditionMulti");
                sb0.append("(pageContext.request,'");
                sb0.append(sid).
                        append("','").append(pmodel.getId()).append("','").append(methodname).
                        append("',__position.index");
                sb0.append(")==true");
            } else {
                sb0.append("${").append(ditem.getAddbuttonshowcondition());
            }
            sb0.append(" and ");
        } else {
            sb0.append("${");
        }
        // コントロールの種類を取得する関数
        // 取得対象：コンテナに対するコントロールタイプ
        sb0.append("jfc:getControlType2(pageContext.request,'");
        sb0.append(sid).append("','").append(pmodel.getId()).append("','").append(elementname).append("'");
        sb0.append(") != 'Readonly'");

        // かつ、
        // 取得対象：項目に対するコントロールタイプ
        sb0.append(" and jfc:getControlType2(pageContext.request,'");
        sb0.append(sid).append("','").append(pmodel.getId()).append("','").append(mitem.getName()).append("'");
        sb0.append(") != 'Readonly'}");

        // どちらのコントロールもreadonlyでない場合のみ表示する
        sb0.append("\">");

        // maxOccursが定義されている場合は、ボタンの制御を行う
        if(parentsmitem.getMaxOccurs() > 0) {
            sb0.append("<c:set var=\"disabled\" value=\"\"/>");
            sb0.append("<c:if test=\"${fn:length(");
            sb0.append(convertELId(getMatchTarget()));
            sb0.append(".");
            sb0.append(convertELProperty(parentname));
            sb0.append(") >= " + parentsmitem.getMaxOccurs() +"}\">");
            sb0.append("<c:set var=\"disabled\" value=\"disabled=&quot;disabled&quot;\"/>");
            sb0.append("</c:if>");
        }
        // ボタンの要素ID
        StringBuilder elementId = new StringBuilder();
        // The button name is btnAdd_id/nodename[0], with each piece passed through
        // convertJavaVariableString. setScrollPosition in onclick uses the same value.
        elementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
        elementId.append(convertJavaVariableString("["));
        elementId.append("0");
        elementId.append(convertJavaVariableString("]"));

        // 新規追加される行のIndex値にする
        StringBuilder nextElementId = new StringBuilder();
        nextElementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
        nextElementId.append(convertJavaVariableString("["));
        nextElementId.append("${fn:length(");
        nextElementId.append(convertELId(getMatchTarget()));
        nextElementId.append(".");
        nextElementId.append(convertELProperty(parentname));
        nextElementId.append(")+1}");
        nextElementId.append(convertJavaVariableString("]"));

        // The submitted action name is action_Add_ followed by id/nodename[ and a:, then the EL
        // length+1, then ]. The second argument of doSubmitForm is true.
        StringBuilder onclickCode = new StringBuilder();
        onclickCode.append("doSubmitForm").append("(this.valueNode.form, ");
        onclickCode.append("'").append("action_Add_").append(convertJavaVariableString(id + "/" + nodename + "["));
        onclickCode.append(convertJavaVariableString("a:"));
        onclickCode.append("${fn:length(").append(convertELId(getMatchTarget())).append(".");
        onclickCode.append(convertELProperty(parentname)).append(")+1}");
        onclickCode.append(convertJavaVariableString("]")).append("'");
        onclickCode.append(", true);");
        onclickCode.append("setScrollPosition('").append(elementId.toString()).append("');");

        String enterKeyAction = (ditem != null) ? ditem.getEnterKeyAction() : null;

        // The tag is wrapped in a scriptlet try/catch, so an exception from it is printed and the
        // rest of the page still renders.
        sb0.append("<% try { %>");
        sb0.append("<tags:display_button");
        sb0.append(" name=\"").append(elementId.toString()).append("\"");
        // An EL label (rkey starting with ${) is passed as message text. A resource key goes in
        // messageKey.
        if(rkey.startsWith("${")) {
            sb0.append(" message=\"").append(rkey).append("\"");
        } else {
            sb0.append(" messageKey=\"").append(rkey).append("\"");
        }
        sb0.append(" type=\"button\"");
        sb0.append(" onclick=\"").append(onclickCode.toString()).append("\"");
        if(StringUtils.isNotBlank(enterKeyAction)) {
            sb0.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
        }

        if(parentsmitem.getMaxOccurs() > 0) {
            sb0.append(" disabled=\"${disabled}\"");
        }
        // Only positive tab indexes and -1 are written; 0 and other negative values leave the
        // attribute out.
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            sb0.append(" tabIndex=\"").append(ditem.getTabindex()).append("\" ");
        }
        sb0.append("/>");
        sb0.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
        sb0.append("</c:if>");
    }

    /**
     * 並び替え可能なラベルのリンクを出力する
     * @param sb
     * @param name
     * @param label
     * @param pname
     * @param id
     * @param sortbutton
     */
    protected void gOutputSortableAnchor(StringBuilder sb, String name, String label, String pname, String id, String sortbutton) {
        // The form target is the presentation filename, or its idref when no filename is set, with
        // ".do" appended.
        String url = presentation.getFilename();
        if (url == null || url.length() == 0) {
            url = presentation.getIdref();
        }
        url = url + ".do";

        // 並び替えボタンを出力しない場合の処理
        if(sortbutton != null) {
            if(!"both".equals(sortbutton)) {
                // sortbuttonの設定がboth以外の場合、並び替えボタンを表示しない
                return;
            }
        }

        // At page time, __display_sortlink becomes true when name appears in the space-separated
        // sortable list of id.
        sb.append("<c:set var=\"__display_sortlink\" value=\"false\"/>");
        // 並び替え可能な項目かどうかを判定する
        sb.append("<c:forEach var=\"__sortkey\" items=\"${fn:split(").append(id).append(".sortable, ' ')}\">");
        sb.append("<c:if test=\"${__sortkey == '").append(name).append("'}\">");
        sb.append("<c:set var=\"__display_sortlink\" value=\"true\"/>");
        sb.append("</c:if>");
        sb.append("</c:forEach>");
        // 項目に対する並び替えボタンの出力処理
        sb.append("<c:choose>");

        String sortNormalId = "sortNormal_" + name;
        String sortReverseId = "sortReverse_" + name;

        // For a listed column, the current order's arrow is a plain image and the other is a
        // clickable input. For example, with order normal, the reverse arrow submits
        // action_Sort_name:DESC.
        sb.append("<c:when test=\"${__display_sortlink == 'true'}\">");
        sb.append("<c:choose>");
        sb.append("<c:when test=\"${").append(id).append(".order == 'normal'}\">");
        sb.append("<img id=\"").append(sortNormalId).append("\"");
        sb.append(" src=\"img/sortmarkNormal.png\" border=\"0\"/>");
        sb.append("<input type=\"image\" id=\"").append(sortReverseId).append("\"");
        sb.append(" name=\"").append(sortReverseId).append("\" src=\"img/sortmarkReverse.png\"");
        sb.append(" tabindex=\"-1\"").append(" onClick=\"SENDACTION.name='action_Sort_").append(name).append(":DESC").append("';this.form.action='").append(url).append("';setScrollPosition(this.id);\"/>");
        sb.append("</c:when>");
        sb.append("<c:otherwise>");
        sb.append("<input type=\"image\" id=\"").append(sortNormalId).append("\"");
        sb.append(" name=\"").append(sortNormalId).append("\" src=\"img/sortmarkNormal.png\"");
        sb.append(" tabindex=\"-1\"").append(" onClick=\"SENDACTION.name='action_Sort_").append(name).append("';this.form.action='").append(url).append("';setScrollPosition(this.id);\"/>");
        sb.append("<img id=\"").append(sortReverseId).append("\"");
        sb.append(" src=\"img/sortmarkReverse.png\" border=\"0\"/>");
        sb.append("</c:otherwise>");
        sb.append("</c:choose>");
        sb.append("</c:when>");

        // For a column that is not listed, both arrows are clickable, for ascending and for :DESC.
        sb.append("<c:otherwise>");
        sb.append("<input type=\"image\" id=\"").append(sortNormalId).append("\"");
        sb.append(" name=\"").append(sortNormalId).append("\" src=\"img/sortmarkNormal.png\"");
        sb.append(" tabindex=\"-1\"").append(" onClick=\"SENDACTION.name='action_Sort_").append(name).append("';this.form.action='").append(url).append("';setScrollPosition(this.id);\"/>");
        sb.append("<input type=\"image\" id=\"").append(sortReverseId).append("\"");
        sb.append(" name=\"").append(sortReverseId).append("\" src=\"img/sortmarkReverse.png\"");
        sb.append(" tabindex=\"-1\"").append(" onClick=\"SENDACTION.name='action_Sort_").append(name).append(":DESC").append("';this.form.action='").append(url).append("';setScrollPosition(this.id);\"/>");
        sb.append("</c:otherwise>");
        sb.append("</c:choose>");
    }

    /**
     * Closes, in order, tbody from gTemplate2 and the container table and div from
     * gDisplayRowNameContainer, then either the fieldset div or the outer td, tr and table,
     * matching the branch taken there.
     */
    @Override
    protected void gEndTable(StringBuilder sb) {
        if (tplman == null) {
            sb.append("</tbody>"); // end loop of tbody tag
            sb.append("</table>");  //container
            sb.append("</div>"); //container

            if(displaymodel.getUseFieldSet()) {
                // タブ表示でない場合のみ、FieldSetのdivタグを閉じる
                if (!displaymodel.getUseTab()) {
                    sb.append("</div>");
                }
            } else {
                sb.append("</td>");
                sb.append("</tr>");
                sb.append("</table>");
            }
        }

        // gHiddenIfEnd runs in both modes, after all the table markup.
        gHiddenIfEnd(sb);
    }

	/**
	 * Opens the td for one data cell. On insert, update and copy screens with a readonly control,
	 * it takes the alignment from the matching item of the model's show presentation. If that
	 * differs, it writes a per-request choice between two td openings.
	 */
	@Override
    protected boolean gStartElement(
            StringBuilder sb,
            Displayitem ditem,
            Modelitem pitem,
            Modelitem sitem,
            String id,
            Map<String, Object> attrMap) {
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        boolean needsChangeAlign = false;
        String n_align = ditem.getAlign();
        String n_valign = ditem.getValign();
        String s_align = null;
        String s_valign = null;
        String actionType = getActionType();
		if (control != null &&
                ("insert".equals(actionType) ||
                 "update".equals(actionType) ||
                 "copy".equals(actionType))
                 ) {
		    // 登録、更新、複写の画面の場合、対応するshowアクションをもつプレゼンテーションを取得し、
            // その表示属性を取得し、揃え位置を設定する
		    Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, pmodel.getIdref(), "show");
            // The first show presentation containing an item with the same name supplies the
            // alignment. A difference in either align or valign is enough to switch.
            if (showAction != null) {
                Presentation[] _presentations = AppSchemaUtil.getPresentation(project, showAction);
                if (_presentations != null) {
                    Displayitem s_ditem = null;
                    for (Presentation _presentation : _presentations) {
                        s_ditem = AppSchemaUtil.getDisplayitem(ditem.getName(), _presentation);
                        if (s_ditem != null) {
                            break;
                        }
                    }
                    if (s_ditem != null) {
                        s_align = s_ditem.getAlign();
                        s_valign = s_ditem.getValign();
                        if (!StringUtils.equals(n_align, s_align) || !StringUtils.equals(n_valign, s_valign)) {
                            needsChangeAlign = true;
                        }
                    }
                }
            }
		}

        // Working on a copy leaves the caller's attrMap unchanged for the following cells.
        Map<String, Object> attrMap2 = new LinkedHashMap<String, Object>(attrMap);
        if (tplman == null) {
            sb.append(comment("gStartElement"));
            // For example, an update align of left and a show align of right give align right when
            // the item is Readonly at request time and align left otherwise.
            if (needsChangeAlign) {
                Model smodel = AppSchemaUtil.getStoreModel(pmodel);
                String sid = (smodel != null) ? smodel.getId() : "";
                sb.append("<c:choose>");
                // readonlyの場合はshowアクションの揃え位置を使う
                sb.append("<c:when test=\"${jfc:getControlType2(pageContext.request,'");
                sb.append(sid).append("','").append(pmodel.getId()).append("','").append(pitem.getName());
                sb.append("'").append(") == 'Readonly'}\">");
                attrMap2.put("align", s_align);
                attrMap2.put("valign", s_valign);
            }
            sb.append("<td");
        }

        // center applies only when no align key exists. A key put above with a null show value
        // still counts as present.
        if(!attrMap2.keySet().contains("align")) {
            // align属性がないものは常にalign="center"
            attrMap2.put("align", "center");
        }
        // The display item's width always replaces any width from the incoming map, even when it
        // is null.
        attrMap2.put("width", ditem.getWidth());
        String[] attrs = new String[] { "width", "height", "valign", "align", "nowrap", "colspan", "rowspan" };

        String rkey4tooltip = null;
        String tooltip = ditem.getTooltip();
        if (StringUtils.isNotBlank(tooltip)) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            // The tooltip key is built from the store model id and name.tooltip.actionType, and
            // the text is registered as that resource.
            rkey4tooltip = JFCAppResourceGenerator.createValueResourceKey(
                    smodel.getId(),
                    ditem.getName() + ".tooltip." + getActionType(),
                    tooltip);
            JFCAppResourceGenerator.put(rkey4tooltip, tooltip);
        }

        if (tplman == null) {
            StringBuilder sb_attrs = new StringBuilder();
            // The listed attributes are written straight to sb. sb_attrs holds only style and
            // title, so it can be reused for the second td in the otherwise branch.
            gExpandAttrMap(attrMap2, attrs, sb);

            String stylePlace = ditem.getStylePlace();
            // The inline style applies when stylePlace is empty, "around" or "all".
            if (StringUtils.isEmpty(stylePlace) || "around".equals(stylePlace) || "all".equals(stylePlace)) {
                String style = createStyle(pmodel, ditem, getActionType());
                if(style != null && style.length() > 0) {
                    sb_attrs.append(gAttrTag("style", style));
                }
            }
            if (rkey4tooltip != null) {
                sb_attrs.append(" title=\"<fmt:message key='").append(rkey4tooltip).append("'/>\"");
            }
            sb.append(sb_attrs);
            sb.append(">");

            // The otherwise branch writes a second td with the update screen's own alignment.
            if (needsChangeAlign) {
                // readonly以外の場合は本来の揃え位置を使う
                attrMap2.put("align", n_align);
                attrMap2.put("valign", n_valign);

                sb.append("</c:when>");
                sb.append("<c:otherwise>");
                sb.append("<td");

                gExpandAttrMap(attrMap2, attrs, sb);
                sb.append(sb_attrs);
                sb.append(">");

                sb.append("</c:otherwise>");
                sb.append("</c:choose>");
            }
        }

		// Called in both modes, with attrMap2 holding the original alignment when it was switched.
		this.gStartElement_additional(sb, ditem, pitem, sitem, id, attrMap2);

        return true;
	}

	/**
	 * Only the addbutton value "everyline" enables the auto-key item. Null or any other value,
	 * such as "none", returns false.
	 */
	@Override
	protected boolean getUseAutokeyitem(Displayitem ditem) {
	    String addbutton = ditem.getAddbutton();
	    if (addbutton != null && "everyline".equals(addbutton)) {
	        return true;
	    }
	    return false;
	}
}
