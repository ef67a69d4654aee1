/*
 * Generates the JSP body for a table display of a repeated model. gBody builds the header through
 * createHeader, opens a c:forEach over the parent collection, writes each row's cells, then closes
 * the loop and the table, and finally emits hidden items inside a second c:forEach. Each fragment
 * is appended directly to the StringBuilder when tplman is null; otherwise it is registered with
 * tplman.addContent under a key made of getMatchTarget(), an item name and a suffix such as
 * ".label" or ".pre_control1". gJudgeOutputHeader sets hasHiddenControlFlag, which
 * gDisplayRowNameMain reads to wrap header cells in c:if tests. Bracketed label names such as
 * "[A/B]" give multi-level headers, with the lower levels written by gDisplayRowNameMain2nd.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * テーブル型表示(jspBody) 複数対応
 *
 */
public class JspBodyGenerator_show_multi_table2 extends JspBodyGenerator_show_multi2 {
	/**
	 * Log4j
	 */
	protected Logger logger =
	    LogManager.getLogger(JspBodyGenerator_show_multi_table2.class.getName());
	/**
	 * Set to true only in gJudgeOutputHeader, when the model has a hidden control, and never reset
	 * in this class. While it is false, gDisplayRowNameMain writes header cells without the c:if
	 * on the ___display_ variables.
	 */
	private boolean hasHiddenControlFlag;

	/**
	 * コンストラクタ
	 * @param project プロジェクト
	 * @param action アクション定義
	 * @param presentation プレゼンテーション定義
	 * @param pmodel データモデル定義
	 * @param idref idref 仕様
	 * @param displaymodel 表示名モデル
	 * @param isOutputJSTL true:JSTLを使用する false:使用しない
	 * @param cssLayout CSSレイアウト
	 */
	public JspBodyGenerator_show_multi_table2(Project project, Action action,
											  Presentation presentation,
											  Model pmodel,
											  String idref,
											  Displaymodel displaymodel,
											  boolean isOutputJSTL,
											  CSSLayout cssLayout) {
		// All arguments pass to the superclass unchanged; this class adds no state of its own
		// beyond the flag above.
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
	}

	/**
	 * bodyタグ生成
	 * @param sb StringBuilder
	 */
	protected void gBody(StringBuilder sb) {
		// The debug comment marker is written only in direct mode; in template mode every output
		// goes through tplman instead.
		if(tplman == null) {
			sb.append(comment("gBody"));
		}

		// A model with no content produces no body at all, not even the closing tags or the
		// hidden-item loop.
		IModelChoice[] pimc = pmodel.getContent();
		if(pimc == null) {
			return;
		}

		// ループ前に挿入する命令を生成
		int insertPoint = sb.length();
		StringBuilder fsb = new StringBuilder();
		gBeforeTemplate(fsb);

		gTemplate(fsb);

		// Overridden below to write nothing, so only the begin-template and template output reach
		// fsb before the action links.
		gAfterTemplate(fsb); // ループ後の命令は挿入しない

		// アクション用のパラメータ出力
		gBeforeActionLink(fsb);
		gActionLink(fsb, tplman);
		gAfterActionLink(fsb);

		List<List<IDisplaymodelChoice>> multiColumnList = new ArrayList<List<IDisplaymodelChoice>>();
		// The returned column count decides the layout: above zero, the rows in multiColumnList
		// are processed one by one; zero or less sends the whole display model through the
		// single-row branch.
		int maxColumn = createMultiColumnList(displaymodel, multiColumnList);
		String[] layoutArray = createLayoutArray(multiColumnList, maxColumn, hiddenlist);
		Map<String, Object> attrMap = createAttrMap(displaymodel);

		String parentname = null;
		if(maxColumn > 0) {
			// Stays true only while every entry of every row is a hidden Displayitem. For example,
			// rows [hidden, hidden] and [hidden, text] count 1 hidden of 2 in the second row, so
			// the flag turns false.
			boolean isAllHiddenFlag = true;
			int loopCount = 0;
			int size = multiColumnList.size();
			Iterator<List<IDisplaymodelChoice>> it = multiColumnList.iterator();

			// OR-accumulated over all rows, so one createHeader call reporting true is enough to
			// suppress gTemplate2 below.
			boolean isOutputBeginForEachElement = false;
			while(it.hasNext()) {
				List<IDisplaymodelChoice> _list = it.next();
				IDisplaymodelChoice idmc[] = _list.toArray(new IDisplaymodelChoice[0]);
				// Each row is passed with its index and the total row count, so createHeader can
				// tell where the row sits among the header rows.
				isOutputBeginForEachElement |= createHeader(
					idmc,
					sb, insertPoint, fsb,
					pimc,
					loopCount, size, layoutArray);
				loopCount++;

				// すべてが隠しフィールドの場合のみ、isAllHiddenFlag は true のまま
				int numOfHiddenDisplayitem = 0;
				for(int i = 0; i < idmc.length; i++) {
					if(idmc[i] instanceof Displayitem) {
						Displayitem ditem = (Displayitem)idmc[i];
						if(AppSchemaUtil.isHiddenDisplayitem(ditem)) {
							numOfHiddenDisplayitem++;
						}
					}
				}
				// Entries that are not Displayitems, such as Links, are never counted as hidden,
				// so a row holding only a Link also clears the flag.
				if(idmc.length != numOfHiddenDisplayitem) {
					isAllHiddenFlag = false;
				}
			}

			// 各処理の中で、一番奥まで処理をおこなう。
			StringBuilder tsb = new StringBuilder(); // 処理順番を保持

			loopCount = 0;
			it = multiColumnList.iterator();
			while(it.hasNext()) {
				List<IDisplaymodelChoice> _list = it.next();
				IDisplaymodelChoice idmc[] = _list.toArray(new IDisplaymodelChoice[0]);
				String ret = createContent(idmc, tsb, pimc, attrMap, loopCount, size, layoutArray);
				// Only the first non-null element name is kept; later rows cannot replace it.
				if(ret != null && parentname == null) {
					parentname = ret;
				}
				loopCount++;
			}

			// The tbody and c:forEach opening is written only when no header already emitted it
			// and at least one row has something visible.
			if(isOutputBeginForEachElement == false && isAllHiddenFlag == false) {
				gTemplate2(sb, parentname);
			}

			sb.append(tsb);

			// 複数行で作成されたものについては、改めてhiddenlistを作成
			for(IDisplaymodelChoice idmc : displaymodel.getContent()) {
				if(idmc instanceof Displayitem) {
					Displayitem _ditem = (Displayitem)idmc;
					if(AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
						hiddenlist.add(_ditem);
					}
				}
			}
		} else {
			// Single-row case: the whole display model is treated as row 0 of 1, and content is
			// written straight into sb with the overloads that take no layout array.
			IDisplaymodelChoice idmc[] = displaymodel.getContent();
			createHeader(idmc, sb, insertPoint, fsb, pimc, 0, 1);
			parentname = createContent(idmc, sb, pimc, attrMap, 0, 1);
		}

		// forEachを使っているか否かの判断
		if(parentname != null) {
			if(tplman == null) {
				sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
				sb.append("</c:forEach>");
				sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
			}
			gEndTable(sb);
		}

		// 隠し項目の出力
		StringBuilder sb_hiddenlist = new StringBuilder();
		// Hidden items are rendered into a separate builder first, so the surrounding c:forEach is
		// emitted only when there is at least one of them.
		gHiddenlist(sb_hiddenlist);

		if(sb_hiddenlist.length() > 0) {
			if(tplman == null) {
				// The hidden-item loop iterates the same collection as the main body,
				// items="${target.parent}", with the same __position status variable.
				String elementname = getParentName();
				sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
				sb.append("<c:forEach var=\"" + elementname + "\" ");
				sb.append("varStatus=\"__position\" items=\"${");
				sb.append(convertELId(getMatchTarget()) + "." + convertELProperty(elementname));
				sb.append("}\">");
				sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
			}

			sb.append(sb_hiddenlist);
			if(tplman == null) {
				sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
				sb.append("</c:forEach>");
				sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
			}
		}

		// In template mode nothing was written to sb along the way; the combined template result
		// is appended once here.
		if(tplman != null) {
			sb.append(tplman.getResult());
		}
	}

	/**
	 * Walks one row of display entries and writes its cells to tb0, or registers them with tplman.
	 * Links become forward output under a ".link" key, hidden Displayitems are queued in
	 * hiddenlist, blank names give an empty cell, and named items are wrapped in the optional
	 * login condition and hidden-control c:if around gModelitem. Each named item found in the
	 * model is recorded in processedDisplayitemList.
	 */
	protected void createContent0(IDisplaymodelChoice[] idmc,
								  StringBuilder sb,
								  IModelChoice[] pimc,
								  Map<String, Object> attrMap,
								  List<Displayitem> processedDisplayitemList,
								  StringBuilder tb0) {

		for(int i = 0; i < idmc.length; i++) {
			if(idmc[i] instanceof Link) {
				Link link = (Link)idmc[i];

				StringBuilder _sb = new StringBuilder();
				// gForward writes into a scratch builder so that empty or whitespace-only output
				// can be dropped without touching tb0.
				gForward(_sb, link, pmodel, createAttrMap(link, attrMap));
				String _str = _sb.toString();
				if(_str.length() > 0 && StringUtil.isWhitespace(_str) == false) {
					String _name = link.getName();
					// A Link without a name is keyed by its forward value; for example, forward
					// "edit" gives the key target + ".edit.link".
					if(_name == null || _name.length() == 0) {
						_name = link.getForward();
					}

					if(tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
						tb0.append(_str);
					} else {
						insertWagbyCommentInTemplate(_sb);
						tplman.addContent(getMatchTarget() + "." + _name + ".link",  _sb.toString());
					}
				}
			} else if(idmc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem)idmc[i];
				if(AppSchemaUtil.isHiddenDisplayitem(ditem)) {
					hiddenlist.add(ditem);
				} else {
					String name = ditem.getName();
					// A blank name is a placeholder column: in direct mode it becomes an empty
					// cell, and in template mode nothing is produced.
					if(StringUtils.isBlank(name)) {
						if(tplman == null) {
							tb0.append("<td>&nbsp;</td>");
						}
					} else {
						Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
						if(pitem == null) {
							// A name with no model item is logged and produces no cell, so that
							// column is simply missing from the row.
							logger.error("[Internal Error] Illegal displayitem, model " +
										  pmodel.getId() + ", modelitem " + name + " does not found.");
						} else {
							String _name = createSelectName(ditem, pitem);
							JspComponent_ifLogon jcl =
									new JspComponent_ifLogon(ditem.getPrincipals(),
											  ditem.getPermname(), ditem.getPermclass(),
											  ditem.getPermactions(),
											  ditem.getLabel(),
											  idref, this);

							// Both parts are fetched before any output. The emitted order is then
							// pre_iflogon1, pre_control1, the cell, post_control1 and
							// post_iflogon1, so each closing piece matches the piece opened before
							// it.
							String jcl_src0 = jcl.getBeforePart("");
							String jcl_src1 = jcl.getAfterPart("");

							if(jcl_src0 != null && jcl_src0.length() > 0) {
								StringBuilder _sb0 = new StringBuilder();
								_sb0.append(jcl_src0);
								if(tplman == null) {
									insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_iflogon1", _sb0);
									tb0.append(_sb0.toString());
								} else {
									insertWagbyCommentInTemplate(_sb0);
									tplman.addContent(getMatchTarget() + "." + _name + ".pre_iflogon1",  _sb0.toString());
								}
							}

							StringBuilder _sb0 = null; 
							boolean isOutputControlHidden = false;
							// Items with a hidden-type control are wrapped in a c:if whose test
							// comes from getHiddenJspExpression; isOutputControlHidden guarantees
							// that the matching </c:if> follows the cell.
							Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
							if(control_hidden != null) {
								_sb0 = new StringBuilder();
								_sb0.append("<c:if test=\"${");
								_sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, name));
								_sb0.append("}\">");
								if(tplman == null) {
									insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_control1", _sb0);
									tb0.append(_sb0.toString());
								} else {
									insertWagbyCommentInTemplate(_sb0);
									tplman.addContent(getMatchTarget() + "." + _name + ".pre_control1",  _sb0.toString());
								}
								isOutputControlHidden = true;
							}

							// The parent part of the model item name is passed to gModelitem as
							// the id.
							String id = AppSchemaUtil.getParentPart(pitem.getName());

							processedDisplayitemList.add(ditem);

							// A colspan above zero may swallow the next colspan-1 entries, but
							// only when they are all Displayitems with blank names. For example,
							// i=2 with colspan 3 checks entries 3 and 4; if both are blank, i
							// becomes 4 and the loop moves on to 5. A Link or a named item among
							// them cancels the skip. With colspan 1 the skip is 0.
							int colspan = ditem.getColspan(); 
							if(colspan > 0) {
								// 1のときには、処理しない
								boolean useSkip = true;
								int skip = colspan - 1;
								int limit = i + colspan;
								for(int k = i + 1; k < limit; k++) {
									// Positions past the end of the row are ignored, so a colspan
									// that reaches past the last entry can still skip the blanks
									// that do exist.
									if(k < idmc.length) {
										if(! (idmc[k] instanceof Displayitem)) {
											useSkip = false; // Displayitem以外が続く場合
											break;
										} else {
											Displayitem n_ditem = (Displayitem)idmc[k];
											if(StringUtils.isNotBlank(n_ditem.getName())) {
												useSkip = false; // 後が空文字ではなかった場合
												break;
											}
										}
									}
								}
								if(useSkip) {
									i += skip;
								}
							}

							// Cell attributes come from the row attrMap merged through
							// createAttrMap with this display item.
							gModelitem(tb0, ditem, pmodel, createAttrMap(ditem, attrMap), id);

							if(isOutputControlHidden) {
								_sb0 = new StringBuilder();
								_sb0.append("</c:if>");
								if(tplman == null) {
									insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_control1", _sb0);
									tb0.append(_sb0.toString());
								} else {
									insertWagbyCommentInTemplate(_sb0);
									tplman.addContent(getMatchTarget() + "." + _name + ".post_control1",  _sb0.toString());
								}
							}

							if(jcl_src1 != null && jcl_src1.length() > 0) {
								_sb0 = new StringBuilder();
								_sb0.append(jcl_src1);
								if(tplman == null) {
									insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_iflogon1", _sb0);
									tb0.append(_sb0.toString());
								} else {
									insertWagbyCommentInTemplate(_sb0);
									tplman.addContent(getMatchTarget() + "." + _name + ".post_iflogon1",  _sb0.toString());
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * gBody calls this between gTemplate and the action links; leaving it empty means nothing
	 * follows the template output in fsb.
	 */
	protected void gAfterTemplate(StringBuilder sb) {
		// シンプルなテーブル型表示の場合には、表示は何もしない。
	}

	/**
	 * forEachはじまり
	 * @param sb StringBuilder
	 * @param elementname 要素名
	 */
	protected void gTemplate2(StringBuilder sb, String elementname) {
		if(tplman == null) {
			sb.append(comment("gTemplate2"));
		}

		if(tplman == null) {
			sb.append("</thead>");
			sb.append("<tbody>");
			sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
			sb.append("<c:forEach var=\"").append(elementname).append("\" ");
			sb.append("varStatus=\"__position\" items=\"${");
			sb.append(convertELId(getMatchTarget())).append(".").append(convertELProperty(elementname));
			sb.append("}\">");
			setContainer2Request4getControlTypeMethod(elementname, sb);
			sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
		}
	}

	/**
	 * Writes the frame around the header rows. It first runs gJudgeOutputHeader, then writes an
	 * anchor, then either a box with a title (a div or a TitlePane) or an outer display_table with
	 * a label th and an open td. It ends by opening the inner div, table and thead, which
	 * gTemplate2 and gEndTable close.
	 */
	protected void gDisplayRowNameContainer(StringBuilder sb, IModelChoice[] imc,
								   Displayitem[] ditems, Displaymodel displaymodel,
								   String elementname) {
		if(tplman == null) {
			sb.append(comment("gDisplayRowName"));
		}

		Modelitem pitem = null;
		// 全体の表示ラベルの取得
		String plabel = displaymodel.getLabel();
		if(elementname != null && imc != null) {
			for(int i = 0; i < imc.length; i++) {
				if(imc[i] instanceof Modelitem) {
					pitem = (Modelitem)imc[i];
					if(elementname.equals(pitem.getName())) {
						if(plabel == null || plabel.length() == 0) {
							plabel = pitem.getLabel();
						}
						break;
					}
				}
			}
		}

		// 格納モデルのIDを取得
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		// The store model id, or an empty string if there is none, is embedded in the
		// getControlType2 test written below.
		String sid = smodel != null ? smodel.getId() : "";

		String labelclass = "display_label";

		Map<String, Object> attrMap = new LinkedHashMap<>();

		gJudgeOutputHeader(sb);

		// アンカーを表示テーブル用に出力
		Displayitem ditem = getFirstDisplayitem();
		if(tplman == null && ditem != null) {
			sb.append("<a name=\"" + AppSchemaUtil.getParentPart(ditem.getName()) + "\"></a>");
		}

		if(useFieldSetFlagInModel) {
			// When tabs are used, no box or label is written here, and gEndTable correspondingly
			// skips the closing div.
			if(displaymodel.getUseTab() == false) {
				String rkey = createResourceKey(plabel);
				JFCAppResourceGenerator.put(rkey, plabel);
				if(tplman == null) {
					if("titlePane".equals(displaymodel.getGroupLayout()) ||
					   displaymodel.getFoldable()){
						// The element id joins "jfc", the capitalised action type, the processed
						// idref, the capitalised parent name and "TitlePane".
						StringBuilder id = new StringBuilder();
						id.append("jfc").append(StringUtils.capitalize(action.getType()))
						.append(SourceGenerator.capFirst(action.getIdref()))
						.append(StringUtils.capitalize(getParentName()))
						.append("TitlePane");

						sb.append("<div id=\"")
						.append(id.toString())
						.append("\" data-dojo-type=\"wagby/TitlePane\"")
						.append(" data-dojo-props=\"title: '");
					} else {
						sb.append("<div class=\"field_box\">");
						sb.append("<h4 class=\"field_box_label\">");
					}
				}
				StringBuilder sb0 = new StringBuilder();
				sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");
				if(tplman == null) {
					insertWagbyBlockTag(getMatchTarget() + "." + elementname + ".label", sb0);
					sb.append(sb0.toString());
				} else {
					insertWagbyCommentInTemplate(sb0);
					tplman.addContent(getMatchTarget() + "." + elementname + ".label",  sb0.toString());
				}

				if(tplman == null) {
					if("titlePane".equals(displaymodel.getGroupLayout()) ||
					   displaymodel.getFoldable()){
						// The open setting is the negation of getFolded, so a folded model gets
						// "open: false".
						sb.append("', open: ").append(!displaymodel.getFolded())
						  .append(", persist: true\" style=\"margin-top: 3px;\">");
					} else {
						sb.append("</h4>");
					}
				}

			}
		} else {

			// Table layout: the label cell's class is chosen at page time, display_label_readonly
			// when getControlType2 reports 'Readonly' for the element and display_label otherwise.
			if(tplman == null) {
				attrMap.put("class", "display_table");
				attrMap.put("width", "100%");
				attrMap.put("cellspacing", "1");
				gBeginTable(sb, createAttrMap(displaymodel, attrMap));
				sb.append("<tr>");
				sb.append("<c:choose>");
				sb.append("<c:when test=\"${jfc:getControlType2(pageContext.request,'");
				sb.append(sid);
				sb.append("','");
				sb.append(pmodel.getId());
				sb.append("','");
				sb.append(elementname);
				sb.append("'");
				sb.append(") == 'Readonly'}\">");

				sb.append("<c:set var=\"thclass\" value=\"").append(labelclass).append("_readonly\"/>");
				sb.append("</c:when>");
				sb.append("<c:otherwise>");
				sb.append("<c:set var=\"thclass\" value=\"").append(labelclass).append("\"/>");
				sb.append("</c:otherwise>");
				sb.append("</c:choose>");

				sb.append("<th").append(gAttrTag("class", "${thclass}")).append(">");
			}

			// The resource key is derived from the element name and label and registered with
			// JFCAppResourceGenerator, so the fmt:message below resolves to the label.
			String rkey = createResourceKey(elementname, plabel);
			JFCAppResourceGenerator.put(rkey, plabel);
			StringBuilder sb0 = new StringBuilder();
			sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");
			if(tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + elementname + ".label", sb0);
				sb.append(sb0.toString());
			} else {
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + elementname + ".label",  sb0.toString());
			}

			if(tplman == null) {
				sb.append("</th>");
				sb.append("<td").append(gAttrTag("class", "display_field_inner")).append(">");
			}
		}
		if(tplman == null) {
			// The container class takes the overflow setting as its suffix; for example, overflow
			// "scroll" gives display_container_div_scroll.
			String display_container = "display_container_div_" + displaymodel.getOverflow();
			sb.append("<div class=\"").append(display_container).append("\"");
			String size = getDisplaymodelSize(displaymodel);
			if(StringUtils.isNotBlank(size)) {
				sb.append(" style=\"").append(size).append("\"");
			}
			sb.append(">").append(CR); // 後に<table>があるため、<br/>は不必要
			sb.append("<table");
			sb.append(gAttrTag("cellspacing", "1"));
			sb.append(gAttrTag("width", "100%"));
			sb.append(gAttrTag("class", "display_container_table"));
			sb.append(">");
			// The thead stays open for the header rows; gTemplate2 closes it.
			sb.append("<thead>");
		}
	}

	/**
	 * Runs only for models with a hidden control. It writes a c:choose: when the parent collection
	 * is non-empty, it loops over it and writes the c:set statements from tb0 inside the loop.
	 * Otherwise it sets the request variable __parent to the string "null" and writes tb0 once
	 * more outside any loop. A ___display_ variable therefore becomes true if its condition holds
	 * for any row, since nothing here sets it back.
	 */
	protected void gJudgeOutputHeader(StringBuilder sb) {
		// 非表示制御を持たない場合には、何もせずに戻る
		if(AppSchemaUtil.hasHiddenControl(pmodel) == false) {
			return;
		}

		// The flag is set before any output and also in template mode, so header cells are wrapped
		// even when tplman collects the fragments.
		hasHiddenControlFlag = true;

		String parentname = getParentName();
		if(tplman == null) {
			sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
			sb.append("<c:choose>");
			sb.append("<c:when test=\"${fn:length(");
			sb.append(convertELId(getMatchTarget())).append(".").append(convertELProperty(parentname));
			sb.append(") > 0}\">");
			sb.append("<c:forEach var=\"" + parentname + "\" ");
			sb.append("varStatus=\"__position\" ");
			sb.append("items=\"${");
			sb.append(convertELId(getMatchTarget())).append(".").append(convertELProperty(parentname));
			sb.append("}\">");
			setContainer2Request4getControlTypeMethod(parentname, sb);
		}

		StringBuilder tb0 = new StringBuilder();

		// Fills tb0 and, in template mode, also registers the condition pieces with tplman.
		gJudgeOutputHeader0(displaymodel.getContent(), parentname, tb0);

		if(tplman == null && tb0.length() > 0) {
			sb.append(tb0);
		}

		if(tplman == null) {
			sb.append("</c:forEach>");
			sb.append("</c:when>");
			sb.append("<c:otherwise>");
			// For example, parentname "rows" gives the request-scoped variable __rows.
			sb.append("<c:set var=\"__" + parentname+ "\" value=\"null\" scope=\"request\"/>");

			if(tb0.length() > 0) {
				sb.append(tb0);
			}

			sb.append("</c:otherwise>");
			sb.append("</c:choose>");
			sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
		}
	}

	/**
	 * Scans top-level display items and the items directly inside each Displayitemgroup; groups
	 * nested inside groups are not visited.
	 */
	protected void gJudgeOutputHeader0(IDisplaymodelChoice[] idmc, String parentname, StringBuilder tb0) {
		for(int i = 0; i < idmc.length; i++) {
			if(idmc[i] instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) idmc[i];

				for(IDisplayitemgroupChoice ditemgc : ditemg.getContent()) {
					if(ditemgc instanceof Displayitem) {
						Displayitem ditem = (Displayitem) ditemgc;
						this.gJudgeOutputHeader0_displayitem(ditem, parentname, tb0);
					}
				}
			}
			if(idmc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem)idmc[i];
				this.gJudgeOutputHeader0_displayitem(ditem, parentname, tb0);
			}
		}
	}

	/**
	 * For a visible, named item found in the model, writes c:set ___display_<name> = true, wrapped
	 * in the same login condition and hidden-control c:if as its cell. The variable is thus set
	 * only when the item would be shown. Hidden, blank or unknown items write nothing, so their
	 * variable stays unset, which an EL test treats as false.
	 */
	private void gJudgeOutputHeader0_displayitem(Displayitem ditem, String parentname, StringBuilder tb0) {
		if(AppSchemaUtil.isHiddenDisplayitem(ditem)) {
			return;
		} else {
			String name = ditem.getName();
			if(StringUtils.isBlank(name)) {
				return;
			} else {
				Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
				if(pitem == null) {
					return;
				}

			    // セレクトリストの名称を取得
			    String _name = createSelectName(ditem, pitem);

			    JspComponent_ifLogon jcl =
					    new JspComponent_ifLogon(ditem.getPrincipals(),
			    					  ditem.getPermname(), ditem.getPermclass(),
			                          ditem.getPermactions(),
			    					  ditem.getLabel(),
			    					  idref, this);

				String jcl_src0 = jcl.getBeforePart("");
				String jcl_src1 = jcl.getAfterPart("");

				if(jcl_src0 != null && jcl_src0.length() > 0) {
					StringBuilder _sb0 = new StringBuilder();
					_sb0.append(jcl_src0);
					if(tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_iflogon2", _sb0);
						tb0.append(_sb0.toString());
					} else {
						insertWagbyCommentInTemplate(_sb0);
						tplman.addContent(getMatchTarget() + "." + _name + ".pre_iflogon2",  _sb0.toString());
					}
				}

				StringBuilder _sb0 = null;
				boolean isOutputControlHidden = false;
				Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
				if(control_hidden != null) {
					_sb0 = new StringBuilder();
					_sb0.append("<c:if test=\"${");
					_sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, name));
					_sb0.append("}\">");
					if(tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_control2", _sb0);
						tb0.append(_sb0.toString());
					} else {
						insertWagbyCommentInTemplate(_sb0);
						tplman.addContent(getMatchTarget() + "." + _name + ".pre_control2",  _sb0.toString());
					}
					isOutputControlHidden = true;
				}
				// The c:set always goes into tb0, even in template mode where the surrounding
				// pieces go to tplman instead.
				tb0.append("<c:set var=\"");
				tb0.append(createDisplayControlVarName(ditem));
				tb0.append("\" value=\"true\"/>");

				if(isOutputControlHidden) {
					_sb0 = new StringBuilder();
					_sb0.append("</c:if>");
					if(tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_control2", _sb0);
						tb0.append(_sb0.toString());
					} else {
						insertWagbyCommentInTemplate(_sb0);
						tplman.addContent(getMatchTarget() + "." + _name + ".post_control2",  _sb0.toString());
					}
				}

				if(jcl_src1 != null && jcl_src1.length() > 0) {
					_sb0 = new StringBuilder();
					_sb0.append(jcl_src1);
					if(tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_iflogon2", _sb0);
						tb0.append(_sb0.toString());
					} else {
						insertWagbyCommentInTemplate(_sb0);
						tplman.addContent(getMatchTarget() + "." + _name + ".post_iflogon2",  _sb0.toString());
					}
				}

				return;
			}

		}
	}

	/**
	 * For example, "detail/price" becomes "___display_detail$price"; the slash is replaced because
	 * "/" is the division operator in EL. The result is always a String.
	 */
	private Object createDisplayControlVarName(Displayitem ditem) {
		StringBuilder sb = new StringBuilder("___display_");
		sb.append(ditem.getName());
		return sb.toString().replace("/", "$");
	}

	/**
	 * Writes the first header row, one th per display item that matches a model item. When any
	 * label is bracketed, it first computes the group spans (headerMap) and the header depth, then
	 * calls gDisplayRowNameMain2nd for each further level.
	 */
	protected void gDisplayRowNameMain(StringBuilder sb,
									   IModelChoice[] imc,
									   Displayitem[] ditems,
									   Displaymodel displaymodel,
									   String elementname) {

		// pitem ends as the model item named elementname or, when no name matches, as the last
		// Modelitem scanned; its name feeds the Readonly test below.
		Modelitem pitem = null;
		if(elementname != null && imc != null) {
			for(int i = 0; i < imc.length; i++) {
				if(imc[i] instanceof Modelitem) {
					pitem = (Modelitem)imc[i];
					if(elementname.equals(pitem.getName())) {
						break;
					}
				}
			}
		}

		// 格納モデルのIDを取得
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		String sid = smodel != null ? smodel.getId() : "";

		// headerMapとして、ヘッダに出力する情報を作成
		// キーは、"/"が存在しない場合は全体。存在する場合には、最初の"/"まで
		// 値は、同じキーを持つ連続した項目の数。
		Map<String, Integer> headerMap = null;

		// Example: labels "[Sales/Q1]", "[Sales/Q2]" and "[Cost]" give headerMap {Sales=2,
		// Cost=1}. Only consecutive runs are counted, so with "[A/x]", "[B/y]", "[A/z]" the key A
		// keeps the count 1 from its first run.
		int depth = 0;
		for(int i = 0; i < ditems.length; i++) {
			Displayitem ditem = ditems[i];
			String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
			if(labelname != null && labelname.charAt(0) == '[' && labelname.charAt(labelname.length() - 1) == ']') {
				String content = labelname.substring(1, labelname.length() - 1);

				if(headerMap == null) {
					headerMap = new LinkedHashMap<>();
				}

				String s = null;
				int ptr = content.indexOf("/");
				// Only a slash after the first character splits the label; for "/x" the whole text
				// "/x" is the key.
				if(ptr > 0) {
					s = content.substring(0, ptr);
				} else {
					s = content;
				}

				// まだ、キー値が見つかっていなければ、出力
				if(headerMap.containsKey(s) == false) {
					int count = 1;
					for(int j = i + 1; j < ditems.length; j++) {
						Displayitem n_ditem = ditems[j];
						String n_labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(n_ditem.getLabelname());
						if(n_labelname != null && n_labelname.charAt(0) == '[' &&
								n_labelname.charAt(n_labelname.length() - 1) == ']') {
							String n_content = n_labelname.substring(1, n_labelname.length() - 1);
							String n_s = null;
							int n_ptr = n_content.indexOf("/");
							if(n_ptr > 0) {
								n_s = n_content.substring(0, n_ptr);
							} else {
								n_s = n_content;
							}
							if(s.equals(n_s)) {
								count++;
								continue;
							}
						}
						break;
					}
					headerMap.put(s, count);
				}

				// depth keeps the largest level count over all bracketed labels.
				depth = Math.max(depth, ptr > 0 ? (ExcelFunction.PATTERN(content, "/") + 1) : 0);
			}
		}


		if(tplman == null) {
			sb.append("<tr>");
		}

		String th_label = null;
		String th_width = null;
		String th_class = null;

		for(int i = 0; i < ditems.length; i++) {
			Displayitem ditem = ditems[i];

			// A blank name gives an empty th that reuses the thclass value last set on the page.
			if(StringUtils.isBlank(ditem.getName())) {
				if(tplman == null) {
					sb.append("<th").append(gAttrTag("class", "${thclass}")).append(">");
					sb.append("&nbsp;");
					sb.append("</th>");
				}
				continue;
			}

			// Only the first model item with the same name is used, and a display item with no
			// matching model item gets no th at all.
			for(int j = 0; j < imc.length; j++) {
				if(imc[j] instanceof Modelitem) {
					Modelitem _pitem = (Modelitem)imc[j];
	
					if(_pitem.getName().equals(ditem.getName())) {

						JspComponent_ifLogon jcl =
					    	new JspComponent_ifLogon(ditem.getPrincipals(),
			    			                      ditem.getPermname(), ditem.getPermclass(),
			                                      ditem.getPermactions(),
			    					              ditem.getLabel(), idref, this);

						String jcl_src0 = jcl.getBeforePart("");
						String jcl_src1 = jcl.getAfterPart("");

						if(jcl_src0 != null && jcl_src0.length() > 0) {
							StringBuilder _sb0 = new StringBuilder();
							_sb0.append(jcl_src0);
							if(tplman == null) {
								insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".pre_iflogon3", _sb0);
								sb.append(_sb0.toString());
							} else {
								insertWagbyCommentInTemplate(_sb0);
								tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".pre_iflogon3",  _sb0.toString());
							}
						}

						StringBuilder sb0 = null;
						// With hidden control, each header cell is shown only when
						// gJudgeOutputHeader set its ___display_ variable to true.
						if(hasHiddenControlFlag) {
							sb0 = new StringBuilder();
							sb0.append("<c:if test=\"${");
							sb0.append(createDisplayControlVarName(ditem));
							sb0.append("}\">");
							if(tplman == null) {
								insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".pre_control3", sb0);
								sb.append(sb0.toString());
							} else {
								insertWagbyCommentInTemplate(sb0);
								tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".pre_control3",  sb0.toString());
							}
						}

						// labelnameが存在する場合は、labelnameを使う
						th_label = ditem.getLabelname();

						if(th_label != null) {
							th_label = getNthValue(th_label, 0, headerMap == null);
						}

						if(StringUtils.isBlank(th_label)) {
							th_label = _pitem.getLabel();
						}
						if(th_label == null || th_label.length() == 0) {
							th_label = _pitem.getName();
						}

						// An explicit labelwidth wins; otherwise the 0th value of the item's width
						// is used.
						th_width = ditem.getLabelwidth();
						if(th_width == null || th_width.length() == 0) {
							th_width = getNthValue(ditem.getWidth(), 0, headerMap == null);
						}

						if(ditem.getLabelnowrap()) {
							th_class = "display_label_nowrap";
						} else {
							th_class = "display_label";
						}
						// "_notnull" is appended once per Notnull child; the store-model check
						// below appends it only when it is not already present.
						IModelitemChoice[] imic = _pitem.getContent();
						if(imic != null) {
							for(int k = 0; k < imic.length; k++) {
								if(imic[k] instanceof Notnull) {
									th_class += "_notnull";
								}
							}
						}

						// データモデル側で入力必須の場合も、_notnullを付加する
						Modelitem sitem = AppSchemaUtil.getModelitem(_pitem.getName(), smodel);
						if(AppSchemaUtil.hasNotnull(_pitem, sitem)) {
							if(th_class.endsWith("_notnull") == false) {
								th_class += "_notnull";
							}
						}

						if(tplman == null) {
							// readonlyは、JSTLの処理が必要なので、判断処理を作成する
							if(ditem != null && ("readonly".equals(ditem.getType()) || ditem.getReadonly())) {
								sb.append("<c:set var=\"thclass\" value=\"" + th_class + "_readonly\"/>");
							} else {
								// 入力->修正となったときには、ラベルの表示は読み込み専用形式
								sb.append("<c:choose>");
								sb.append("<c:when test=\"${jfc:getControlType2(pageContext.request,'");
								sb.append(sid);
								sb.append("','");
								sb.append(pmodel.getId());
								sb.append("','");
								sb.append(pitem.getName());
								sb.append("'");
								sb.append(") == 'Readonly'");
								sb.append(" or jfc:getControlType2(pageContext.request,'");
								sb.append(sid);
								sb.append("','");
								sb.append(pmodel.getId());
								sb.append("','");
								sb.append(_pitem.getName());
								sb.append("'");
								
								sb.append(") == 'Readonly'");				
					
								sb.append("}\">");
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

							// A first-level group cell takes the group's count as its colspan when
							// that is larger. For example, for "[Sales/Q1]", "[Sales/Q2]" with
							// colspan 0, the Sales cell gets colspan 2 and i advances past Q2, so
							// one cell heads both items.
							int colspan = ditem.getColspan();
							int headerMapColspan = -1;
							if(headerMap != null) {
								String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
								if(labelname != null && labelname.charAt(0) == '[' && labelname.charAt(labelname.length() - 1) == ']') {
									String content = labelname.substring(1, labelname.length() - 1);
									int ptr = content.indexOf("/");
									if(ptr > 0) {
										String s = content.substring(0, ptr);
										headerMapColspan = headerMap.get(s).intValue();
										if(headerMapColspan > colspan) {
											colspan = headerMapColspan;
										}
									}
								}
							}

							if(colspan > 0) {
								sb.append(gAttrTag("colspan",  Integer.toString(colspan)));
								// 1のときには、処理しない
								boolean useSkip = true;
								// For a plain colspan, the following items are skipped only if all
								// of them have blank names; a group colspan skips them without
								// checking.
								if(headerMapColspan == -1 || headerMapColspan < colspan) {
									int limit = i + colspan;
									for(int k = i + 1; k < limit; k++) {
										if(k < ditems.length) {
											Displayitem n_ditem = ditems[k];
											if(StringUtils.isNotBlank(n_ditem.getName())) {
												useSkip = false; // 後が空文字ではなかった場合
											}
										}
									}
								}
								if(useSkip) {
									i += colspan - 1;
								}
							}

							int rowspan = ditem.getRowspan();
							// When headers are multi-level, items that are not slash groups get
							// rowspan = depth so they span every header row; for example, "[Cost]"
							// with depth 2 gets rowspan 2.
							if(headerMap != null && (headerMapColspan == -1 || headerMapColspan < colspan)) {
								rowspan = depth;
							}
							if(rowspan > 1) {
								sb.append(gAttrTag("rowspan",  Integer.toString(rowspan)));
							}

							// A negative label height is dropped. A non-numeric one is kept, since
							// NumberUtils.toInt returns 0 for it.
							String labelheight_ = getNthValue(ditem.getLabelheight(), 0, headerMap == null);
				            if(StringUtils.isNotEmpty(labelheight_)) {
				                int n = NumberUtils.toInt(labelheight_);
				                if(n < 0) {
				                    labelheight_ = null;
				                }
				            }
				            if(labelheight_ != null) {
				                sb.append(gAttrTag("height",  labelheight_));
				            }

							String labelAlign = getNthValue(ditem.getThalign(), 0, headerMap == null);
							if(StringUtils.isNotBlank(labelAlign)) {
								sb.append(gAttrTag("align", labelAlign));
							}

							String labelVAlign = getNthValue(ditem.getThvalign(), 0, headerMap == null);
							if(StringUtils.isNotBlank(labelVAlign)) {
								sb.append(gAttrTag("valign", labelVAlign));
							}

					        String labelstyle = ditem.getLabelstyle();
					        if(StringUtils.isNotBlank(labelstyle)) {
					            sb.append(gAttrTag("style", labelstyle));
					        }

							sb.append(">");

						}

						String rkey = createResourceKey(_pitem.getName(), th_label);
						JFCAppResourceGenerator.put(rkey, th_label);
						sb0 = new StringBuilder();
						sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");

						// Extra text and tips go on the first row only for single-level headers;
						// multi-level headers add them on their last row instead.
						if(headerMap == null) {
							gStartElement_addText(sb0, ditem, _pitem);
						}
						if(tplman == null) {
							insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".label", sb0);
							sb.append(sb0.toString());
						} else {
							insertWagbyCommentInTemplate(sb0);
							tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".label",  sb0.toString());
						}

						if(headerMap == null) {
							gStartElement_addTips(sb, ditem, _pitem);
						}
						if(tplman == null) {
							sb.append("</th>");
						}

						if(hasHiddenControlFlag) {
							sb0 = new StringBuilder();
							sb0.append("</c:if>");
							if(tplman == null) {
								insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".post_control3", sb0);
								sb.append(sb0.toString());
							} else {
								insertWagbyCommentInTemplate(sb0);
								tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".post_control3",  sb0.toString());
							}
						}

						if(jcl_src1 != null && jcl_src1.length() > 0) {
							StringBuilder _sb0 = new StringBuilder();
							_sb0.append(jcl_src1);
							if(tplman == null) {
								insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".post_iflogon3", _sb0);
								sb.append(_sb0.toString());
							} else {
								insertWagbyCommentInTemplate(_sb0);
								tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".post_iflogon3",  _sb0.toString());
							}
						}

						break;
					}
				}
			}
		}
		if(tplman == null) {
			sb.append("</tr>");
		}

		// 2番め以降の見出し行の出力
		if(headerMap != null) {
		    // Levels 1 to depth-1 are written as extra rows, and only the deepest is flagged as
		    // last; depth 2 gives exactly one extra row, d=1.
		    for(int d = 1; d < depth; d++) {
			    gDisplayRowNameMain2nd(sb, imc, ditems, displaymodel,
			    		elementname,
                		d, (d == depth - 1));
		    }
		}
	}

	// 親からisLastを渡すことで一括処理が可能
	protected void gDisplayRowNameMain2nd(StringBuilder sb,
			IModelChoice[] imc,
			Displayitem[] ditems,
			Displaymodel displaymodel,
			String elementname,
			int depth, boolean isLast) {

		// 後続の処理で共通に使用される値を取得
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);

		Modelitem pitem = null;
		if(elementname != null && imc != null) {
			for(int i = 0; i < imc.length; i++) {
				if(imc[i] instanceof Modelitem) {
					pitem = (Modelitem)imc[i];
					if(elementname.equals(pitem.getName())) {
						break;
					}
				}
			}
		}

		if(tplman == null) {
			sb.append("<tr>");
		}
		for(int i = 0; i < ditems.length; i++) {
			Displayitem ditem = ditems[i];
			String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
			if(labelname != null && labelname.charAt(0) == '[' && labelname.charAt(labelname.length() - 1) == ']') {
				String content = labelname.substring(1, labelname.length() - 1);

				int ptr = content.indexOf("/");
				if(ptr > 0) {
					String tokens[] = content.split("/");
					if(tokens.length > depth) {
						labelname = tokens[depth];

						// The th is opened before the model lookup, and its attributes follow
						// later through attrsb.
						if(tplman == null) {
							sb.append("<th");
						}

						for(int j = 0; j < imc.length; j++) {
							if(imc[j] instanceof Modelitem) {
								Modelitem _pitem = (Modelitem)imc[j];

								if(_pitem.getName().equals(ditem.getName())) {
									String th_label = labelname;
									// Width, height and alignment take the value for this level
									// through getNthValue, with isLast passed as the flag.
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
										for(int k = 0; k < imic.length; k++) {
											if(imic[k] instanceof Notnull) {
												th_class += "_notnull";
											}
										}
									}

									// データモデルを取得
									Modelitem sitem = AppSchemaUtil.getModelitem(_pitem.getName(), smodel);
									if(AppSchemaUtil.hasNotnull(_pitem, sitem)) {
										if(th_class.endsWith("_notnull") == false) {
											th_class += "_notnull";
										}
									}

									// In template mode, attributes go to a scratch builder and are
									// discarded; in direct mode they are appended to sb.
									StringBuilder attrsb = tplman == null ? sb : new StringBuilder();
									attrsb.append(gAttrTag("class", th_class));

									if(th_width != null && th_width.length() > 0) {
										attrsb.append(gAttrTag("width", th_width));
									}

									int colspan = 0;
									// Counting starts at the current item, so it counts itself.
									// Bracketed labels with an equal token at this level extend
									// the run, and any other bracketed label ends it, while
									// unbracketed labels are passed over. For example, "[X/Y]" and
									// "[Z/Y]" at level 1 merge into one "Y" cell with colspan 2.
									for(int k = i; k < ditems.length; k++) {
										Displayitem n_ditem = ditems[k];
										String n_labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(n_ditem.getLabelname());
										if(n_labelname != null && n_labelname.charAt(0) == '[' && n_labelname.charAt(n_labelname.length() - 1) == ']') {
											String n_content = n_labelname.substring(1, n_labelname.length() - 1);

											int n_ptr = n_content.indexOf("/");
											if(n_ptr > 0) {
												String n_tokens[] = n_content.split("/");
												if(n_tokens.length > depth) {
													String n_labelname2 = n_tokens[depth];
													if(labelname.equals(n_labelname2)) {
														colspan++;
														continue;
													}
												}
											}
											break;
										}
									}
									if(colspan > 1) {
										attrsb.append(gAttrTag("colspan",  Integer.toString(colspan)));
										// Moves past the merged items so that each of them does
										// not get its own th.
										i += (colspan - 1);
									}

									String labelheight_ = getNthValue(ditem.getLabelheight(), depth, isLast);
						            if(StringUtils.isNotEmpty(labelheight_)) {
						                int n = NumberUtils.toInt(labelheight_);
						                if(n < 0) {
						                    labelheight_ = null;
						                }
						            }
						            if(labelheight_ != null) {
						                attrsb.append(gAttrTag("height",  labelheight_));
						            }

									String labelAlign = getNthValue(ditem.getThalign(), depth, isLast);
									if(StringUtils.isNotBlank(labelAlign)) {
										attrsb.append(gAttrTag("align", labelAlign));
									}

									String labelVAlign = getNthValue(ditem.getThvalign(), depth, isLast);
									if(StringUtils.isNotBlank(labelVAlign)) {
										attrsb.append(gAttrTag("valign", labelVAlign));
									}

									attrsb.append(">");

									String rkey = createResourceKey(_pitem.getName(), th_label);
									JFCAppResourceGenerator.put(rkey, th_label);
									StringBuilder sb0 = new StringBuilder();
									sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");

									// Extra text and tips are attached only on the last header
									// level, mirroring the single-level case in
									// gDisplayRowNameMain.
									if(isLast) {
										gStartElement_addText(sb0, ditem, _pitem);
									}
									if(tplman == null) {
										insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".label", sb0);
										sb.append(sb0.toString());
									} else {
										insertWagbyCommentInTemplate(sb0);
										tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".label",  sb0.toString());
									}

									if(isLast) {
										gStartElement_addTips(sb, ditem, _pitem);
									}
								}
							}
						}

						if(tplman == null) {
							sb.append("</th>");
						}
					}
				}
			}
		}
		if(tplman == null) {
			sb.append("</tr>");
		}
	}


	// endTableを改造させる
	protected void gEndTable(StringBuilder sb) {
		if(tplman == null) {
			sb.append("</tbody>");
			sb.append("</table>");
			sb.append("</div>");
			sb.append(comment("gEndTable"));
			if(useFieldSetFlagInModel) {
				if(displaymodel.getUseTab() == false) {
					sb.append("</div>");
				}
			} else {
				sb.append("</td>");
				sb.append("</tr>");
				sb.append("</table>");
			}
		}
		gHiddenIfEnd(sb);
	}
	// 開始文字の修正
	protected boolean gStartElement(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem sitem, String id, Map<String, Object> attrMap) {
		// Returns true in direct mode and false in template mode, where no td is written.
		boolean ret = true;
		if(tplman != null) {
			ret = false;
		}

		String rkey4tooltip = null;
		String tooltip = ditem.getTooltip();
		if(StringUtils.isNotBlank(tooltip)) {
			// The tooltip resource is registered in both modes, keyed by the store model id, the
			// item name, ".tooltip." and the action type.
			Model smodel = AppSchemaUtil.getStoreModel(pmodel);
			rkey4tooltip = JFCAppResourceGenerator.createValueResourceKey(smodel.getId(),
                                              ditem.getName() + ".tooltip." + getActionType(), tooltip);
			JFCAppResourceGenerator.put(rkey4tooltip, tooltip);
		}

		if(tplman == null) {
			// A copy is used so that the default align and the item width do not leak into the
			// attrMap shared by the rest of the row.
			Map<String, Object> attrMap2 = new LinkedHashMap<>(attrMap);

			sb.append(comment("gStartElement"));
			sb.append("<td");

			if(! (attrMap2.keySet().contains("align"))) {
				// The align attribute defaults to center unless the caller's attributes already
				// set it; the width is always the display item's own.
				attrMap2.put("align", "center");
			}

			attrMap2.put("width", ditem.getWidth());

			String[] attrs = { "width", "height", "valign", "align", "nowrap", "colspan", "rowspan" };
			// Only the listed keys are expanded, in this order, so other entries in the map never
			// reach the td.
			gExpandAttrMap(attrMap2, attrs, sb);

			// 表示系Displayitemに対して、スタイルを適用する
		    String style = createStyle(pmodel, ditem, getActionType());
		    if(style != null && style.length() > 0) {
		        sb.append(gAttrTag("style", style));
		    }

			if(rkey4tooltip != null) {
				// The tooltip is written as a title attribute holding an fmt:message tag, so the
				// page resolves the text at render time.
				sb.append(" title=\"<fmt:message key='").append(rkey4tooltip).append("'/>\"");
			}

			sb.append(">");
		}

		return ret;
	}

}
