/*
 * Generates the JSP body for a show screen whose display model is laid out as a table with one row
 * per element of a bound collection: a header block, then a JSTL c:forEach that writes the cells
 * of each row, then hidden items written in a second loop outside the table. gBody drives the pass
 * through the inherited createHeader and createContent, and this class overrides the pieces they
 * use: container and header rows, header visibility checks, per-row cells, cell openers and the
 * table close. Every emitter has two modes. With no template manager (tplman) it writes markup
 * straight into the StringBuilder and wraps editable fragments in named block tags. With a
 * template manager it registers the same fragments under keys of the form matchTarget.item.part
 * and skips structural tags. The field hasHiddenControlFlag is set only by gJudgeOutputHeader and
 * is read by gDisplayRowNameMain to decide whether header cells get visibility guards.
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
 * JSPファイルを生成します。(showアクションのmultiモデルバリエーション)<br>
 * 表形式で表構造のあるデータを入力フォームや参照フォームに展開します。<br>
 *
 */
public class JspBodyGenerator_show_multi_table extends JspBodyGenerator_show_multi {
	/** ロギング  */
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_show_multi_table.class.getName());

	/** 非表示のコントロールを含むフラグ */
	private boolean hasHiddenControlFlag;

	/**
	 * コンストラクタ <br>
	 * インスタンスの生成を行います。<br>
	 *
	 * @param project プロジェクト
	 * @param action アクション
	 * @param presentation プレゼンテーション
	 * @param pmodel アプリケーションモデル(プレゼンテーションモデル)
	 * @param idref プレゼンテーションモデルID
	 * @param displaymodel 表示モデル
	 * @param isOutputJSTL JSTL出力フラグ
	 */
	public JspBodyGenerator_show_multi_table(
		Project project,
		Action action,
		Presentation presentation,
		Model pmodel,
		String idref,
		Displaymodel displaymodel,
		boolean isOutputJSTL)
	{
		// Passes every argument to the parent unchanged; this class keeps no constructor state of
		// its own, and hasHiddenControlFlag starts false.
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
	}

	/**
	 * Bodyを開始します。<br>
	 *
	 * @param sb 出力先
	 */
	@Override
	protected void gBody(StringBuilder sb) {
		// The marker comment is written only in direct-write mode; in template mode sb receives no
		// such markers.
		if (tplman == null) sb.append(comment("gBody"));
		IModelChoice[] pimc = pmodel.getContent();
		// A presentation model with no content produces no body; apart from the marker, sb is left
		// as it was.
		if (pimc == null) return;

		// insertPoint records the current end of sb, and fsb collects the template and action-link
		// markup separately; both are handed to createHeader, which decides where fsb ends up
		// relative to that offset.
		int insertPoint = sb.length();
		StringBuilder fsb = new StringBuilder();
		gBeforeTemplate(fsb);
		gTemplate(fsb);
		// gAfterTemplate is overridden below to write nothing, so fsb holds only the
		// before-template, template and action-link output.
		gAfterTemplate(fsb);

		gBeforeActionLink(fsb);
		gActionLink(fsb, tplman);
		gAfterActionLink(fsb);

		List<List<IDisplaymodelChoice>> multiColumnList = new ArrayList<List<IDisplaymodelChoice>>();
		// createMultiColumnList fills multiColumnList with groups of display elements and returns
		// maxColumn; a result of zero sends control to the single-group branch below.
		int maxColumn = createMultiColumnList(displaymodel, multiColumnList);
		String[] layoutArray = createLayoutArray(multiColumnList, maxColumn, hiddenlist);
		Map<String, Object> attrMap = createAttrMap(displaymodel);

		String parentname = null;
		// The multi-group path makes two passes over the same groups. Headers come first, and
		// their results decide whether gTemplate2 must still open the row loop. Row content is
		// built afterwards into a separate buffer so that the loop opener can be placed in front
		// of it.
		if (maxColumn > 0) {
			boolean isAllHiddenFlag = true;
			int loopCount = 0;
			int size = multiColumnList.size();

			// ヘッダーが生成されたかどうかのフラグ
			boolean isOutputBeginForEachElement = false;

			Iterator<List<IDisplaymodelChoice>> it = multiColumnList.iterator();
			while (it.hasNext()) {
				List<IDisplaymodelChoice> _list = it.next();
				IDisplaymodelChoice[] idmc = _list.toArray(new IDisplaymodelChoice[0]);
				// The |= keeps the flag true once any createHeader call reports that it produced
				// the header. loopCount and size tell createHeader which group it is handling out
				// of how many.
				isOutputBeginForEachElement |=
					createHeader(idmc, sb, insertPoint, fsb, pimc, loopCount, size, layoutArray);
				loopCount++;

				// Counts hidden Displayitems in the group. A group holding any visible item, or
				// any element that is not a Displayitem, clears isAllHiddenFlag. Example: groups
				// [hidden, hidden] and [hidden, hidden] keep it true, while [hidden, visible]
				// clears it.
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
					isAllHiddenFlag = false;
				}
			}

			// Row content goes to tsb rather than sb, so the loop opener written by gTemplate2 can
			// still come before it.
			StringBuilder tsb = new StringBuilder();

			loopCount = 0;
			it = multiColumnList.iterator();
			while (it.hasNext()) {
				List<IDisplaymodelChoice> _list = it.next();
				IDisplaymodelChoice[] idmc = _list.toArray(new IDisplaymodelChoice[0]);

				// The first non-null parent name returned by any group is kept. Names returned by
				// later groups are ignored.
				String ret = createContent(idmc, tsb, pimc, attrMap, loopCount, size, layoutArray);
				if (ret != null && parentname == null) {
					parentname = ret;
				}
				loopCount++;
			}

			/* ヘッダーが生成されなかった場合、個数のJSTLを付け加える */
			if (!isOutputBeginForEachElement && !isAllHiddenFlag) {
				// Written only when no header produced the loop opener and at least one item is
				// visible. When every item is hidden, no tbody or row loop is opened here.
				// parentname may still be null at this point if no group returned one.
				gTemplate2(sb, parentname);
			}

			// The row content joins sb only after the optional loop opener, which keeps the tags
			// in the right order.
			sb.append(tsb);

			// 隠しコントロールのリスト作成
			// loop内にhidden項目を記述できるが、loop外に出力するための処理を行う。
			for (IDisplaymodelChoice idmc : displaymodel.getContent()) {
				// Only top-level Displayitems of the display model are examined here; elements
				// inside groups are not. Hidden ones join hiddenlist so that gHiddenlist below can
				// write them outside the table.
				if (idmc instanceof Displayitem) {
					Displayitem _ditem = (Displayitem)idmc;
					if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
						hiddenlist.add(_ditem);
					}
				}
			}

		} else {
			// Single-group path: the whole display model is one group with index 0 of size 1.
			// Content is written directly into sb, and the header overload that takes no layout
			// array is used.
			IDisplaymodelChoice[] idmc = displaymodel.getContent();
			createHeader(idmc, sb, insertPoint, fsb, pimc, 0, 1);
			parentname = createContent(idmc, sb, pimc, attrMap, 0, 1);
		}

		// A null parentname means no content routine reported a parent element, so neither the
		// closing forEach nor gEndTable is written.
		if (parentname != null) {
			if (tplman == null) {
				// These closing tags pair with the c:forEach opened either by gTemplate2 or by the
				// header. The BEGIN/END comments mark the region as generated code.
				sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
				sb.append("<!--END_IGNORE_INDENT-->");
				sb.append("</c:forEach>");
				sb.append("<!--END_IGNORE_INDENT-->");
				sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
				sb.append("<!--END_IGNORE_INDENT-->");
			}
			gEndTable(sb);
		}

		// Hidden items are rendered into a scratch buffer first, so the surrounding loop is
		// written only when there is something to put inside it.
		StringBuilder sb_hiddenlist = new StringBuilder();
		gHiddenlist(sb_hiddenlist);
		if (sb_hiddenlist.length() > 0) {
			if (tplman == null) {
				// A second forEach over the same collection, with the same var name and __position
				// status, makes the hidden fields repeat once per row while keeping them outside
				// the visible table.
				String elementname = getParentName();
				sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
				sb.append("<c:forEach var=\"" + elementname + "\" ");
				sb.append("varStatus=\"__position\" " + "items=\"${");
				sb.append(convertELId(getMatchTarget()) + "." + convertELProperty(elementname));
				sb.append("}\">");
				sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
			}
			sb.append(sb_hiddenlist);
			if (tplman == null) {
				sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
				sb.append("</c:forEach>");
				sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
			}
		}

		// In template mode the manager's accumulated result is appended last, after anything
		// already written to sb.
		if (tplman != null) sb.append(tplman.getResult());
	}

	/**
	 * コンテンツの作成メインルーチン（最深部）<br>
	 *
	 * @param idmc モデル可能要素
	 * @param sb 出力先
	 * @param pimc プレゼンテーション可能要素
	 * @param attrMap JSPタグ属性Map
	 * @param processedDisplayitemList 処理済みのリスト
	 * @param tb0 前トークン
	 */
	@Override
	protected void createContent0(
		IDisplaymodelChoice[] idmc,
		StringBuilder sb,
		IModelChoice[] pimc,
		Map<String,Object> attrMap,
		List<Displayitem> processedDisplayitemList,
		StringBuilder tb0)
	{
		// Walks the elements of one row. The loop variable i can jump forward inside the body when
		// a colspan covers following blank items, so it is not a plain counter.
		for (int i = 0; i < idmc.length; i++) {
			// リンク要素
			if (idmc[i] instanceof Link) {
				// A Link is rendered through gForward into its own buffer and then placed as one
				// fragment, either inline or as a template entry.
				Link link = (Link)idmc[i];
				StringBuilder _sb = new StringBuilder();
				gForward(_sb, link, pmodel, createAttrMap(link, attrMap));
				String _str = _sb.toString();
				// Forward markup that is empty or whitespace-only is dropped entirely, including
				// its template key. A link without a name is keyed by its forward value. Example:
				// name null and forward "next" give the key matchTarget.next.link.
				if ((_str.length() > 0) && !StringUtil.isWhitespace(_str)) {
					String _name = link.getName();
					if ((_name == null) || (_name.length() == 0)) _name = link.getForward();
					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
						// ブロックマーク内の出力をtb0に出力
						tb0.append(_str);
					} else {
						insertWagbyCommentInTemplate(_sb);
						tplman.addContent(getMatchTarget() + "." + _name + ".link", _sb.toString());
					}
				}

			// 表示項目要素で相対属性の場合の、プレゼンテーションモデルを見ながらの処理
			} else if (idmc[i] instanceof Displayitem) {
				// Display items produce either nothing (hidden), an empty cell (blank name), or a
				// full cell wrapped in optional permission and hidden-control wrappers.
				Displayitem ditem = (Displayitem)idmc[i];
				// 表示項目に非表示属性が存在する場合は、hidden項目として処理を行っておく　※引数listはこの場合使用しない。
				if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
					// A hidden item produces no cell in the row; it is collected so that gBody can
					// write it in the separate loop after the table.
					hiddenlist.add(ditem);

				} else {
					String name = ditem.getName();
					if (StringUtils.isBlank(name)) {
						// A blank name stands for an explicit empty cell. It is written only in
						// direct mode and has no template key.
						if (tplman == null) tb0.append("<td>&nbsp;</td>");

					} else {
						Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
						// An item whose name does not resolve in the presentation model is logged
						// and skipped. It produces no cell, so that row is one cell shorter than
						// the header.
						if (pitem == null) {
							// ここに入った場合は論理的な何らかの破綻が起こっているはずなので、エラーメッセージを出力している。
							logger.error("[Internal Error] Illegal displayitem, model " +
											pmodel.getId() + ", modelitem " + name + " does not found.");

						} else {
							// _name is the key segment shared by every fragment of this cell, so
							// the pre and post wrappers and the cell body all use one prefix.
							String _name = createSelectName(ditem, pitem);


							// 条件付き動的解析用Beforeタグ
							JspComponent_ifLogon jcl = new JspComponent_ifLogon(
									ditem.getPrincipals(),
									ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(),
									ditem.getLabel(),
									idref, this);

							// Both halves of the condition are computed up front. The before part
							// is written first and the after part last, so all cell output sits
							// between them. An empty half writes nothing.
							String jcl_src0 = jcl.getBeforePart("");
							String jcl_src1 = jcl.getAfterPart("");
							if (jcl_src0 != null && jcl_src0.length() > 0) {
								StringBuilder _sb0 = new StringBuilder();
								_sb0.append(jcl_src0);
								if (tplman == null) {
									insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_iflogon1", _sb0);
									tb0.append(_sb0.toString());
								} else {
									insertWagbyCommentInTemplate(_sb0);
									tplman.addContent(getMatchTarget() + "." + _name + ".pre_iflogon1", _sb0.toString());
								}
							}


							// コントロールが非表示の場合の出力
				            StringBuilder _sb0 = null;
							boolean isOutputControlHidden = false;
							// When the model item has a hidden-type control, the cell is wrapped
							// in a c:if on the expression from getHiddenJspExpression.
							// gJudgeOutputHeader0_displayitem uses the same test, so the column
							// header appears when the test passes for at least one row.
							Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
							if (control_hidden != null) {
								_sb0 = new StringBuilder();
								_sb0.append("<c:if test=\"${");
								_sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, name)).append("}\">");
			                    if (tplman == null) {
			                    	insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_control1", _sb0);
			        				tb0.append(_sb0.toString());
			                    } else {
									insertWagbyCommentInTemplate(_sb0);
									tplman.addContent(getMatchTarget() + "." + _name + ".pre_control1", _sb0.toString());
			                    }
			                    isOutputControlHidden = true;
							}

							// id is the parent part of the item's name and is passed to
							// gModelitem. The item is recorded as processed before its markup is
							// generated.
							String id = AppSchemaUtil.getParentPart(pitem.getName());
							processedDisplayitemList.add(ditem);

							// 後続の空項目はcolspanで結合されるため読み飛ばす
						    int colspan = ditem.getColspan();
						    // Items i+1 through i+colspan-1 are skipped only if each one in range
						    // is a Displayitem with a blank name; indices past the end of the
						    // array do not block the skip. Example: colspan 3 at i=2 with items 3
						    // and 4 blank sets i to 4, so the loop resumes at 5. If item 3 had a
						    // name, nothing would be skipped. A colspan of 0 or 1 skips nothing.
						    if (colspan > 0) {
						        boolean useSkip = true;
						        int skip = colspan - 1;
						        int limit = i + colspan;
						        for (int k = i + 1; k < limit; k++) {
						            if (k < idmc.length) {
						                if (!(idmc[k] instanceof Displayitem)) {
						                    useSkip = false;
						                    break;
						                }
						                Displayitem n_ditem = (Displayitem)idmc[k];
						                if (StringUtils.isNotBlank(n_ditem.getName())) {
						                    useSkip = false;
						                    break;
						                }
						            }
						        }
						        if (useSkip) {
						            i += skip;
						        }
						    }

							// The cell markup itself goes to tb0, between the opening and closing
							// wrappers.
							gModelitem(tb0, ditem, pmodel, createAttrMap(ditem, attrMap), id);

							// The closing c:if is written only when the opening one was, which
							// keeps the tags balanced.
							if (isOutputControlHidden) {
								_sb0 = new StringBuilder();
								_sb0.append("</c:if>");
			                    if (tplman == null) {
			                    	insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_control1", _sb0);
			        				tb0.append(_sb0.toString());
			                    } else {
									insertWagbyCommentInTemplate(_sb0);
									tplman.addContent(getMatchTarget() + "." + _name + ".post_control1", _sb0.toString());
			                    }
							}


							// The after part of the permission condition closes what the before
							// part opened, and it comes after the hidden-control c:if has been
							// closed.
							if (jcl_src1 != null && jcl_src1.length() > 0) {
								_sb0 = new StringBuilder();
								_sb0.append(jcl_src1);
								if (tplman == null) {
									insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_iflogon1", _sb0);
									tb0.append(_sb0.toString());
								} else {
									insertWagbyCommentInTemplate(_sb0);
									tplman.addContent(getMatchTarget() + "." + _name + ".post_iflogon1", _sb0.toString());
								}
							}

						}
					}
				}
			}
		}
	}

	/**
	 * テンプレートの後には何も出力しません。<br>
	 *
	 * @param sb 出力先
	 */
	@Override
	protected void gAfterTemplate(StringBuilder sb) {
		// Left empty so that nothing is written between the template and the action links in fsb.
		;
	}

	/**
	 * ヘッダー下部の作成<br>
	 *
	 * @param sb 出力先
	 * @param elementname 主となる（列名ではない）Modelitemの名前
	 */
	@Override
	protected void gTemplate2(StringBuilder sb, String elementname) {
		// Template mode writes nothing in this method, so in that mode the header end and the loop
		// opener exist only in the manager's template.
		if (tplman == null) sb.append(comment("gTemplate2"));

		if (tplman == null) {
			// Closes the thead left open by gDisplayRowNameContainer and opens tbody and the
			// per-row loop. The loop var is elementname itself, so expressions inside the cells
			// refer to the current row by that name. gBody's forEach close and gEndTable's
			// </tbody> end these tags.
			sb.append("</thead>");
			sb.append("<tbody>");
			sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
			sb.append("<c:forEach var=\"").append(elementname).append("\" ");
			sb.append("varStatus=\"__position\" ").append("items=\"${");
			sb.append(convertELId(getMatchTarget())).append(".").append(convertELProperty(elementname));
			sb.append("}\">");
			// Written inside the loop opener, so whatever it emits runs once per row, before any
			// cell of that row.
			setContainer2Request4getControlTypeMethod(elementname, sb);
			sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
		}
	}

	/**
	 * 行名表示のコンテナー<br>
	 *
	 * @param sb 出力先
	 * @param imc プレゼンテーション可能要素
	 * @param ditems 表示項目の属性情報の配列
	 * @param displaymodel 表示モデル
	 * @param elementname わたってきたModelitemの名前
	 */
	@Override
	protected void gDisplayRowNameContainer(
		StringBuilder sb,
		IModelChoice[] imc,
		Displayitem[] ditems,
		Displaymodel displaymodel,
		String elementname)
	{
		if (tplman == null) sb.append(comment("gDisplayRowName"));

		// The display model's own label is used when set. Only when it is blank is the label of
		// the Modelitem named elementname used instead. If nothing matches, plabel stays blank.
		Modelitem pitem = null;
		String plabel = displaymodel.getLabel();
		if ((plabel == null || plabel.length() == 0) && elementname != null && imc != null) {
			for (int i = 0; i < imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					pitem = (Modelitem)imc[i];
					if (elementname.equals(pitem.getName())) {
						plabel = pitem.getLabel();
						break;
					}
				}
			}
		}

        // sid is an empty string when there is no store model. It is embedded as the first
        // argument of the getControlType2 call written below.
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        String sid = (smodel != null ? smodel.getId() : "");

		// ヘッダー部の作成
		String labelclass = "display_label";
		Map<String, Object> attrMap = new LinkedHashMap<String, Object>();

		// Called before any header markup in this method. It is the only place that sets
		// hasHiddenControlFlag, which gDisplayRowNameMain checks when it wraps header cells.
		gJudgeOutputHeader(sb);

		// lineheaderとの対応
		Displayitem ditem = getFirstDisplayitem();
		// The anchor name is the parent part of the first display item's name. It is omitted when
		// there is no first item.
		if (tplman == null) {
			if (ditem != null) {
				sb.append("<a name=\"").append(AppSchemaUtil.getParentPart(ditem.getName())).append("\"></a>");
			}
		}

		// Fieldset layout gives a labelled box per display model unless the model uses tabs, in
		// which case no box is written here. The other layout places the label in a th of a
		// two-cell outer table whose td holds the container.
		if (useFieldSetFlagInModel) {
			if (!displaymodel.getUseTab()) {
				String rkey = createResourceKey(plabel);
				JFCAppResourceGenerator.put(rkey, plabel);		// 登録
				if (tplman == null) {
				    // A plain field_box div with an h4 is used unless the group layout is
				    // titlePane or the model is foldable. In that case a TitlePane div is opened,
				    // and its title property is left open for the label. Its id joins jfc, the
				    // capitalized action type, the idref passed through capFirst, the capitalized
				    // parent name and TitlePane.
				    if (!"titlePane".equals(displaymodel.getGroupLayout()) && !displaymodel.getFoldable()) {
				        sb.append("<div class=\"field_box\">");
	                    sb.append("<h4 class=\"field_box_label\">");
				    } else {
				        StringBuilder id = new StringBuilder();
				        id.append("jfc").append(StringUtils.capitalize(action.getType()))
				          .append(SourceGenerator.capFirst(action.getIdref()))
				          .append(StringUtils.capitalize(getParentName())).append("TitlePane");
				        sb.append("<div id=\"").append(id.toString()).append("\" data-dojo-type=\"wagby/TitlePane\"")
				          .append(" data-dojo-props=\"title: '");
				    }
				}

				// The label message goes either inside the h4 or inside the quoted title value of
				// the TitlePane, depending on the branch above.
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

				// Closes the h4, or finishes the title string and sets open to the inverse of the
				// folded flag with persist true. Example: folded true writes open: false.
				if (tplman == null) {
                    if (!"titlePane".equals(displaymodel.getGroupLayout()) && !displaymodel.getFoldable()) {
                        sb.append("</h4>");
                    } else {
                        sb.append("', open: ").append(!displaymodel.getFolded())
                          .append(", persist: true\" style=\"margin-top: 3px;\">");
                    }
				}
			}

		} else {
    		// The non-fieldset layout wraps everything in a display_table whose single row holds
    		// the label th and the container td.
    		if (tplman == null) {
    			attrMap.put("class", "display_table");
    			attrMap.put("width", "100%");
    			attrMap.put("cellspacing",  "1");
    			gBeginTable(sb, createAttrMap(displaymodel, attrMap));

    			sb.append("<tr>");

    			// label用のtdクラス作成
    			sb.append("<c:choose>");
                // At runtime thclass becomes display_label_readonly when getControlType2 reports
                // Readonly for elementname, and display_label otherwise. Later th tags reference
                // ${thclass}, so this value carries forward.
                sb.append("<c:when test=\"${jfc:getControlType2(pageContext.request,'");
                sb.append(sid);sb.append("','");sb.append(pmodel.getId());sb.append("','");sb.append(elementname);sb.append("'");
                sb.append(") == 'Readonly'}\">");
                sb.append("<c:set var=\"thclass\" value=\"").append(labelclass).append("_readonly\"/>");
                sb.append("</c:when>");
                sb.append("<c:otherwise>");
                sb.append("<c:set var=\"thclass\" value=\"").append(labelclass).append("\"/>");
                sb.append("</c:otherwise>");
                sb.append("</c:choose>");

    			sb.append("<th").append(gAttrTag("class", "${thclass}")).append(">");
    		}

            // Unlike the fieldset branch, the key here is built from both elementname and the
            // label, and the label is registered even in template mode.
            String rkey = createResourceKey(elementname, plabel);
            JFCAppResourceGenerator.put(rkey, plabel);		// 登録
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
				sb.append("<td").append(gAttrTag("class", "display_field_inner")).append(">");
			}
		}

        // The inner container is written in both layouts. Its div class has the overflow value
        // appended (overflow auto gives display_container_div_auto), an optional style comes from
        // the model size, and the inner table's thead is left open for the header rows until
        // gTemplate2 closes it.
        if (tplman == null) {
        	String display_container = ("display_container_div_" + displaymodel.getOverflow());
        	sb.append("<div class=\"").append(display_container).append("\"");

            String size = getDisplaymodelSize(displaymodel);
        	if (StringUtils.isNotBlank(size)) {
                sb.append(" style=\"").append(size).append("\"");
        	}
        	sb.append(">").append(CR);
        	sb.append("<table").append(gAttrTag("cellspacing", "1"))
        	   .append(gAttrTag("width", "100%"));
        	   sb.append(gAttrTag("class", "display_container_table"));
        	sb.append(">");

        	// コンテナーはTHEADが必要
        	sb.append("<thead>");
        }
	}


	/**
	 * コンテンツ0のヘッダー判定文字列の作成<br>
	 *
	 * @param sb 出力先
	 */
	protected void gJudgeOutputHeader(StringBuilder sb) {
		// Does nothing unless the model has a hidden control. In that case hasHiddenControlFlag
		// stays false and header cells are not wrapped in display guards.
		if (!AppSchemaUtil.hasHiddenControl(pmodel)) return;

		// The flag is only ever set to true in this class, never reset, so once set it applies to
		// every later header built by this instance.
		hasHiddenControlFlag = true;

		String parentname = getParentName();

		if (tplman == null) {
			sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
			sb.append("<c:choose>");
			// When the collection has rows, each row is visited and its conditions decide which
			// ___display_ variables are set. An empty collection goes to the otherwise branch.
			sb.append("<c:when test=\"${fn:length(").append(convertELId(getMatchTarget())).append(".").append(convertELProperty(parentname)).append(") > 0}\">");
			sb.append("<c:forEach var=\"" + parentname + "\" ");
			sb.append("varStatus=\"__position\" ");
			sb.append("items=\"${");
			sb.append(convertELId(getMatchTarget())).append(".").append(convertELProperty(parentname));
			sb.append("}\">");
			setContainer2Request4getControlTypeMethod(parentname, sb);
		}

		// In template mode tb0 is still built because gJudgeOutputHeader0 registers its wrapper
		// fragments with the manager, but its text is not appended to sb.
		StringBuilder tb0 = new StringBuilder();
		gJudgeOutputHeader0(displaymodel.getContent(), parentname, tb0, true);
		if (tplman == null && tb0.length() > 0) sb.append(tb0);

		if (tplman == null) {
			sb.append("</c:forEach>");
			sb.append("</c:when>");
			sb.append("<c:otherwise>");
			// With no rows, the request-scoped __parentname is set to the literal string null, and
			// the conditions are evaluated once more outside any loop, so the display variables
			// can still be set for an empty table.
			sb.append("<c:set var=\"__" + parentname + "\" value=\"null\" scope=\"request\"/>");

			StringBuilder tb1 = new StringBuilder();
			// This second pass runs only in direct mode, so in template mode the judge fragments
			// are registered just once.
			gJudgeOutputHeader0(displaymodel.getContent(), parentname, tb1, false);
			if (tb1.length() > 0) sb.append(tb1);

			sb.append("</c:otherwise>");
			sb.append("</c:choose>");
			sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
		}
	}

	/**
	 * ヘッダー生成
	 *
	 * @param isUseContainerItem4Judge containerItem4Judgeを使うときtrue
	 */
	protected void gJudgeOutputHeader0(
	    IDisplaymodelChoice[] idmc,
	    String parentname,
	    StringBuilder tb0,
	    boolean isUseContainerItem4Judge)
	{
        // Looks inside display item groups one level deep as well as at top-level items, and sends
        // both through the same per-item routine with the flag passed on unchanged.
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup)idmc[i];
                for (IDisplayitemgroupChoice ditemgc : ditemg.getContent()) {
                    if (ditemgc instanceof Displayitem) {
                        Displayitem ditem  = (Displayitem)ditemgc;
                        gJudgeOutputHeader0_displayitem(ditem, parentname, tb0, isUseContainerItem4Judge);
                    }
                }
            }
            if (idmc[i] instanceof Displayitem) {
                Displayitem ditem = (Displayitem)idmc[i];
                gJudgeOutputHeader0_displayitem(ditem, parentname, tb0, isUseContainerItem4Judge);
            }
        }
	}

    /**
     * Writes, for one visible display item, a c:set that marks its header column as shown. The
     * c:set uses the same permission and hidden-control wrappers as the cell, under the keys
     * pre_iflogon2, pre_control2, post_control2 and post_iflogon2.
     */
    private void gJudgeOutputHeader0_displayitem(
        Displayitem ditem, String parentname, StringBuilder tb0, boolean isUseContainerItem4Judge)
    {
        // Hidden items, blank names and names that do not resolve in the presentation model return
        // early, so no ___display_ variable is ever set for them.
        if (AppSchemaUtil.isHiddenDisplayitem(ditem)) return;
        String name = ditem.getName();
        if (StringUtils.isBlank(name)) {
            return;
        } else {
            Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
            if (pitem == null) return;

            // ヘッダーを出力するTDの文字列を事前に用意
            String _name = createSelectName(ditem, pitem);

            // 条件付き動的解析用Beforeタグ
            JspComponent_ifLogon jcl = new JspComponent_ifLogon(
                ditem.getPrincipals(),
                ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(),
                ditem.getLabel(),
                idref, this);

            String jcl_src0 = jcl.getBeforePart("");
            String jcl_src1 = jcl.getAfterPart("");
            if (jcl_src0 != null && jcl_src0.length() > 0) {
                StringBuilder _sb0 = new StringBuilder();
                _sb0.append(jcl_src0);
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_iflogon2", _sb0);
                    tb0.append(_sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(getMatchTarget() + "." + _name + ".pre_iflogon2", _sb0.toString());
                }
            }

            // コントロールが非表示の場合の出力
            StringBuilder _sb0 = null;
            boolean isOutputControlHidden = false;
            // This is the same hidden-control test that createContent0 places around the cell, so
            // the variable is set exactly when some row would show the cell.
            Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
            if (control_hidden != null) {
                _sb0 = new StringBuilder();
                _sb0.append("<c:if test=\"${");
                _sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, name)).append("}\">");
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + _name + ".pre_control2", _sb0);
        			tb0.append(_sb0.toString());
            	} else {
					insertWagbyCommentInTemplate(_sb0);
					tplman.addContent(getMatchTarget() + "." + _name + ".pre_control2", _sb0.toString());
            	}
                isOutputControlHidden = true;
            }

            // Inside the row loop this runs for every row whose tests pass, and once set to true
            // it stays true. Example: item name addr/city sets ___display_addr$city to true.
            tb0.append("<c:set var=\"");
            tb0.append(createDisplayControlVarName(ditem));
            tb0.append("\" value=\"true\"/>");

            if (isOutputControlHidden) {
                _sb0 = new StringBuilder();
                _sb0.append("</c:if>");
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_control2", _sb0);
                    tb0.append(_sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(getMatchTarget() + "." + _name + ".post_control2", _sb0.toString());
                }
            }

            if (jcl_src1 != null && jcl_src1.length() > 0) {
                _sb0 = new StringBuilder();
                _sb0.append(jcl_src1);
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + _name + ".post_iflogon2", _sb0);
                    tb0.append(_sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(getMatchTarget() + "." + _name + ".post_iflogon2", _sb0.toString());
                }
            }
        }
    }

    /**
     * Builds the variable name shared by the judge and the header guard. A slash becomes $ so the
     * name stays one EL identifier. Example: a/b gives ___display_a$b. It is returned as an Object
     * and only ever appended to strings.
     */
    private Object createDisplayControlVarName(Displayitem ditem) {
        StringBuilder sb = new StringBuilder("___display_");
        sb.append(ditem.getName());
        return sb.toString().replace("/", "$");
    }

    /**
	 * 行名表示メイン<br>
	 *
	 * @param sb 出力先
	 * @param imc プレゼンテーション可能要素
	 * @param ditems 表示項目の属性情報の配列
	 * @param displaymodel 表示モデル
	 * @param elementname わたってきたModelitemの名前
	 */
	@Override
	protected void gDisplayRowNameMain(
		StringBuilder sb,
		IModelChoice[] imc,
		Displayitem[] ditems,
		Displaymodel displaymodel,
		String elementname)
	{
		// pitem ends as the Modelitem named elementname. If none matches, it holds the last
		// Modelitem seen, or null if there is none. It feeds the first getControlType2 call below.
		Modelitem pitem = null;
		if (elementname != null && imc != null) {
			for (int i = 0; i < imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					pitem = (Modelitem)imc[i];
					if (elementname.equals(pitem.getName())) break;
				}
			}
		}

	    Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        String sid = (smodel != null ? smodel.getId() : "");

		// Bracketed label names define multi-row headers. For labels [Addr/City], [Addr/Zip],
		// Name, the key is the text before the first slash and the value is the length of the run
		// of consecutive bracketed labels sharing that key, counted from its first occurrence:
		// Addr maps to 2, and counting stops at Name. A bracketed label with no slash, or with a
		// slash first, uses its whole content as the key.
		Map<String,Integer> headerMap = null;
		int depth = 0;
		for (int i = 0; i < ditems.length; i++) {
		    Displayitem ditem = ditems[i];
		    String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
		    // Only labels that start with [ and end with ] take part. If none do, headerMap stays
		    // null and every later step takes the single-row header path.
		    if (labelname != null &&
		        labelname.charAt(0) == '[' &&
		        labelname.charAt(labelname.length() - 1) == ']')
		    {
		        String content = labelname.substring(1, labelname.length() - 1);
		        if (headerMap == null) headerMap = new LinkedHashMap<String,Integer>();
		        String s = null;
		        int ptr = content.indexOf("/");
		        if (ptr > 0) {
		            s = content.substring(0, ptr);
		        } else {
		            s = content;
		        }
		        // Each key is counted only once, at its first run. A later, separate run with the
		        // same key reuses the first run's count.
		        if (!headerMap.containsKey(s)) {
		            int count = 1;
		            for (int j = i + 1; j < ditems.length; j++) {
		                Displayitem n_ditem = ditems[j];
		                String n_labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(n_ditem.getLabelname());
		                if ((n_labelname != null) &&
		                    n_labelname.charAt(0) == '[' &&
		                    n_labelname.charAt(n_labelname.length() - 1) == ']')
		                {
		                    String n_content = n_labelname.substring(1, n_labelname.length() - 1);
		                    String n_s = null;
		                    int n_ptr = n_content.indexOf("/");
		                    if (n_ptr > 0) {
		                        n_s = n_content.substring(0, n_ptr);
		                    } else {
		                        n_s = n_content;
		                    }
                            if (!s.equals(n_s)) break;
		                    count++;
		                } else {
		                    break;
		                }
		            }
		            headerMap.put(s, count);
		        }
		        // depth keeps the largest level count over all bracketed labels.
		        depth = Math.max(depth, (ptr > 0) ? (ExcelFunction.PATTERN(content, "/") + 1) : 0);
		    }
		}

		// The first header row holds one th per column or per top-level group. Deeper rows are
		// added after it by gDisplayRowNameMain2nd.
		if (tplman == null) sb.append("<tr>");

		String th_label = null;
		String th_width = null;
		String th_class = null;

		for (int i = 0; i < ditems.length; i++) {
		    Displayitem ditem = ditems[i];
			// 明示的に空を出力する場合
			if (StringUtils.isBlank(ditem.getName())) {
				// A blank name gives an empty th that reuses whatever ${thclass} value was set
				// most recently.
				if (tplman == null) {
                    sb.append("<th").append(gAttrTag("class", "${thclass}")).append(">");
                    sb.append("&nbsp;");
                    sb.append("</th>");
				}

			} else {
				// Only the first Modelitem with the same name is used, because of the break at the
				// end. If no Modelitem matches, the item writes nothing in this row.
				for (int j = 0; j < imc.length; j++) {
			        if (imc[j] instanceof Modelitem) {
			            Modelitem _pitem = (Modelitem)imc[j];
						if (_pitem.getName().equals(ditem.getName())) {

							// 条件付き動的解析用Beforeタグ
							JspComponent_ifLogon jcl = new JspComponent_ifLogon(
									ditem.getPrincipals(),
									ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(),
									ditem.getLabel(),
									idref, this);

							String jcl_src0 = jcl.getBeforePart("");
							String jcl_src1 = jcl.getAfterPart("");
							if (jcl_src0 != null && jcl_src0.length() > 0) {
								StringBuilder _sb0 = new StringBuilder();
								_sb0.append(jcl_src0);
								if (tplman == null) {
									insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".pre_iflogon3", _sb0);
		                            sb.append(_sb0.toString());
								} else {
									insertWagbyCommentInTemplate(_sb0);
									tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".pre_iflogon3", _sb0.toString());
								}
							}

							// コントロールが非表示の場合の出力
				            StringBuilder sb0 = null;
							// Guards the header cell with the ___display_ variable set by
							// gJudgeOutputHeader0_displayitem. This happens only when
							// gJudgeOutputHeader found a hidden control on this instance.
							if (hasHiddenControlFlag) {
								sb0 = new StringBuilder();
								sb0.append("<c:if test=\"${");
								sb0.append(createDisplayControlVarName(ditem)).append("}\">");
			                    if (tplman == null) {
			                    	insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".pre_control3", sb0);
			                    	sb.append(sb0.toString());
			                    } else {
									insertWagbyCommentInTemplate(sb0);
									tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".pre_control3", sb0.toString());
			                    }
							}

							// ModelitemとDisplayitemから属性を持ってくる
            				th_label = ditem.getLabelname();
            				// index 0 selects the top-level part. The last-row flag is true only
            				// when there is no headerMap. The label falls back in order to the
            				// Modelitem label and then its name.
            				if (th_label != null) th_label = getNthValue(th_label, 0, (headerMap == null));
            				if (StringUtils.isBlank(th_label)) th_label = _pitem.getLabel();
							if (th_label == null || th_label.length() == 0) th_label = _pitem.getName();
							th_width = ditem.getLabelwidth();
							if (th_width == null || th_width.length() == 0) {
								th_width = getNthValue(ditem.getWidth(), 0, (headerMap == null));
							}
							if (ditem.getLabelnowrap()) {
								th_class = "display_label_nowrap";
							} else {
								th_class = "display_label";
							}

							// AppSchemaからNotNullは取得する
							IModelitemChoice[] imic = _pitem.getContent();
							// Each Notnull child appends _notnull, and the store schema check
							// below adds it only if it is not already there. Example:
							// display_label becomes display_label_notnull, and with readonly it
							// becomes display_label_notnull_readonly.
							if (imic != null) {
								for (int k = 0; k < imic.length; k++) {
									if (imic[k] instanceof Notnull) th_class = (th_class + "_notnull");
								}
							}

			                // StoreSchemaからもNotNullは取得する
			                Modelitem sitem = AppSchemaUtil.getModelitem(_pitem.getName(), smodel);
                            if (AppSchemaUtil.hasNotnull(_pitem, sitem) && !th_class.endsWith("_notnull")) {
                                th_class = (th_class + "_notnull");
                            }

							if (tplman == null) {
							    // ReadOnly処理
			                    if (ditem != null && ("readonly".equals(ditem.getType()) || ditem.getReadonly())) {
			                        sb.append("<c:set var=\"thclass\" value=\"" + th_class + "_readonly\"/>");
			                    } else {
			                        sb.append("<c:choose>");
	                                sb.append("<c:when test=\"${jfc:getControlType2(pageContext.request,'");
	                                sb.append(sid);sb.append("','");sb.append(pmodel.getId());sb.append("','");sb.append(pitem.getName());
	                                sb.append("') == 'Readonly' or jfc:getControlType2(pageContext.request,'");
	                                sb.append(sid);sb.append("','");sb.append(pmodel.getId());sb.append("','");sb.append(_pitem.getName());sb.append("'");
	                                sb.append(") == 'Readonly'}\">");
	                                sb.append("<c:set var=\"thclass\" value=\"" + th_class + "_readonly\"/>");
	                                sb.append("</c:when>");
	                                sb.append("<c:otherwise>");
	                                sb.append("<c:set var=\"thclass\" value=\"" + th_class + "\"/>");
	                                sb.append("</c:otherwise>");
	                                sb.append("</c:choose>");
			                    }

			                    sb.append("<th").append(gAttrTag("class", "${thclass}"));
        	    				if (th_width != null && th_width.length() > 0) {
        	    					sb.append(gAttrTag("width", th_width));
        	    				}

        	    				// For a grouped label containing a slash, the group's run length
        	    				// from headerMap replaces a smaller colspan. Example: Addr with
        	    				// run 2 and item colspan 0 gives colspan 2. Otherwise
        	    				// headerMapColspan stays -1.
        	    				int colspan = ditem.getColspan();
        	    				int headerMapColspan = -1;
        	    				if (headerMap != null) {
                		            String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
                		            if (labelname != null &&
                		                labelname.charAt(0) == '[' &&
                		                labelname.charAt(labelname.length() - 1) == ']')
                		            {
                		                String content = labelname.substring(1, labelname.length() - 1);
                		                int ptr = content.indexOf("/");
                		                if (ptr > 0) {
                		                    String s = content.substring(0, ptr);
                		                    headerMapColspan = headerMap.get(s);
                		                    if (headerMapColspan > colspan) colspan = headerMapColspan;
                		                }
                		            }
                                }

								if (colspan > 0) {
									sb.append(gAttrTag("colspan", Integer.toString(colspan)));

								    // When the colspan came from the group (headerMapColspan
								    // equals colspan), the covered items are skipped without
								    // checks, since they belong under this top cell. When it came
								    // from the item's own larger colspan, skipping happens only if
								    // every covered item has a blank name. Example: a group at i=0
								    // with colspan 2 sets i to 1, and the loop continues at 2.
								    boolean useSkip = true;
								    if (headerMapColspan == -1 || headerMapColspan < colspan) {
								        int limit = i + colspan;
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
								        i += (colspan - 1);
								    }
								}
			                    // With multi-row headers, cells that are not group tops get
			                    // rowspan equal to depth, so they span every header row. Group
			                    // tops keep the item's own rowspan. The attribute is written only
			                    // above 1.
			                    int rowspan = ditem.getRowspan();
                                if (headerMap != null && (headerMapColspan == -1 || headerMapColspan < colspan)) {
                                    rowspan = depth;
                                }
                                if (rowspan > 1) {
                                    sb.append(gAttrTag("rowspan", Integer.toString(rowspan)));
                                }

                                // 不正な値を排除
        	    				String labelheight_ = getNthValue(ditem.getLabelheight(), 0, (headerMap == null));
            					// NumberUtils.toInt returns 0 for text that is not an integer, so
            					// such text is kept. Only negative numbers are dropped. Example:
            					// -5 is removed and 30 is kept.
            					if (StringUtils.isNotEmpty(labelheight_)) {
            					    int n = NumberUtils.toInt(labelheight_);
            					    if (n < 0) labelheight_ = null;
            					}
        	    				if (labelheight_ != null) sb.append(gAttrTag("height" , labelheight_));

        	    				String labelAlign = getNthValue(ditem.getThalign(), 0, (headerMap == null));
                                if (StringUtils.isNotBlank(labelAlign)) sb.append(gAttrTag("align", labelAlign));

                                String labelVAlign = getNthValue(ditem.getThvalign(), 0, (headerMap == null));
                                if (StringUtils.isNotBlank(labelVAlign)) sb.append(gAttrTag("valign", labelVAlign));

                                String labelstyle = ditem.getLabelstyle();
                                if (StringUtils.isNotBlank(labelstyle)) sb.append(gAttrTag("style", labelstyle));

	    					sb.append(">");
	                    }

			            // The resource key comes from the Modelitem name and the resolved label.
			            // Extra text and tips are added only for a single-row header; with
			            // multiple rows they go on the last row written by gDisplayRowNameMain2nd.
			            String rkey = createResourceKey(_pitem.getName(), th_label);
			            JFCAppResourceGenerator.put(rkey, th_label);		// 登録
	                    sb0 = new StringBuilder();
	                    sb0.append("<fmt:message key=\"");
	                    sb0.append(rkey);
	                    sb0.append("\"/>");
	                    if (headerMap == null) {
	                        gStartElement_addText(sb0, ditem, _pitem);
	                    }

	                    if (tplman == null) {
	                        insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".label", sb0);
	                        sb.append(sb0.toString());
    				    } else {
							insertWagbyCommentInTemplate(sb0);
							tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".label", sb0.toString());
						}

						if (headerMap == null) {
						    // Tips are appended to sb directly after the label fragment, and only
						    // when there is no headerMap.
						    gStartElement_addTips(sb, ditem, _pitem);
						}

                        if (tplman == null) {
							sb.append("</th>");
						}

                        if (hasHiddenControlFlag) {
							sb0 = new StringBuilder();
                            sb0.append("</c:if>");
                            if (tplman == null) {
                                insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".post_control3", sb0);
		                        sb.append(sb0.toString());
                            } else {
								insertWagbyCommentInTemplate(sb0);
								tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".post_control3", sb0.toString());
                            }
					    }

						if (jcl_src1 != null && jcl_src1.length() > 0) {
							StringBuilder _sb0 = new StringBuilder();
							_sb0.append(jcl_src1);
							if (tplman == null) {
								insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".post_iflogon3", _sb0);
                                sb.append(_sb0.toString());
                            } else {
								insertWagbyCommentInTemplate(_sb0);
								tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".post_iflogon3", _sb0.toString());
                            }
						}


                        // Stops at the first matching Modelitem, so duplicate names in the
                        // presentation model produce only one header cell.
                        break;
					}
                }
    		}
		}
		}

		if (tplman == null) sb.append("</tr>");

		// Writes header rows 1 through depth-1, and only the final one gets isLast. Example: depth
		// 3 calls d=1 with false and d=2 with true, giving three header rows in all.
		if (headerMap != null) {
		    for (int d = 1; d < depth; d++) {
                gDisplayRowNameMain2nd(sb, imc, ditems, displaymodel, elementname, d, (d == (depth - 1)));
		    }
		}
	}

	/**
	 * Writes one deeper header row for multi-level bracket labels. Each item whose slash-split
	 * label has a token at index depth gets a th showing that token. Consecutive items with the
	 * same token share one th through colspan. Width, height and alignment come from getNthValue
	 * at this depth. Text and tips are added only on the last row.
	 */
	protected void gDisplayRowNameMain2nd(
        StringBuilder sb,
        IModelChoice[] imc,
        Displayitem[] ditems,
        Displaymodel displaymodel,
        String elementname,
        int depth,
        boolean isLast)
	{
	    Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		Modelitem pitem = null;
		if (elementname != null && imc != null) {
			for (int i = 0; i < imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					pitem = (Modelitem)imc[i];
					if (elementname.equals(pitem.getName())) break;
				}
			}
		}

        if (tplman == null) sb.append("<tr>");

		for (int i = 0; i < ditems.length; i++) {
		    Displayitem ditem = ditems[i];
		    // Only bracketed labels with a slash after the first character produce cells in deeper
		    // rows. Other items are covered by the rowspan set on the first row.
		    String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
            if (labelname != null &&
                labelname.charAt(0) == '[' &&
                labelname.charAt(labelname.length() - 1) == ']')
            {
                String content = labelname.substring(1, labelname.length() - 1);
                int ptr = content.indexOf("/");
                if (ptr > 0) {
                    String[] tokens = content.split("/");
                    // Example: [Addr/Home/City] splits into Addr, Home and City, so row 1 shows
                    // Home and row 2 shows City. A label with no more than depth tokens gets no
                    // cell in that row.
                    if (tokens.length > depth) {
                        labelname = tokens[depth];
                        // <th and </th> are written whenever the token exists, even when no
                        // Modelitem matches; in that case the cell has no attributes or content.
                        if (tplman == null) sb.append("<th");
                        for (int j = 0; j < imc.length; j++) {
                            if (imc[j] instanceof Modelitem) {
                                Modelitem _pitem = (Modelitem)imc[j];
                                if (_pitem.getName().equals(ditem.getName())) {
                                    // Values are picked at this row's depth, and isLast is passed
                                    // through as well.
                                    String th_width = getNthValue(ditem.getLabelwidth(), depth, isLast);
                                    if (th_width == null || th_width.length() == 0) {
                                        th_width = getNthValue(ditem.getWidth(), depth, isLast);
                                    }
                                    String th_class = null;
                                    if (ditem.getLabelnowrap()) {
                                        th_class = "display_label_nowrap";
                                    } else {
                                        th_class = "display_label";
                                    }

                                    // AppSchemaからNotNullは取得する
                                    IModelitemChoice[] imic = _pitem.getContent();
                                    if (imic != null) {
                                        for (int k = 0; k < imic.length; k++) {
                                            if (imic[k] instanceof Notnull) th_class = (th_class + "_notnull");
                                        }
                                    }

                                    // StoreSchemaからもNotNullは取得する
                                    Modelitem sitem = AppSchemaUtil.getModelitem(_pitem.getName(), smodel);
                                    if (AppSchemaUtil.hasNotnull(_pitem, sitem) && !th_class.endsWith("_notnull")) {
                                        th_class = (th_class + "_notnull");
                                    }

                                    if (tplman == null) sb.append(gAttrTag("class", th_class));
                                    if (tplman == null && th_width != null && th_width.length() > 0) {
                                        sb.append(gAttrTag("width", th_width));
                                    }

                                    // colspan counts consecutive items from i whose token at this
                                    // depth equals labelname. A bracketed label with a different
                                    // token, too few tokens or no slash ends the run. Example at
                                    // depth 1: tokens Home, Home, Work give 2 for the first cell
                                    // and advance i by 1.
                                    int colspan = 0;
                                    for (int k = i; k < ditems.length; k++) {
                                        Displayitem n_ditem = ditems[k];
                                        String n_labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(n_ditem.getLabelname());
                                        if ((n_labelname != null) &&
                                            n_labelname.charAt(0) == '[' &&
                                            n_labelname.charAt(n_labelname.length() - 1) == ']')
                                        {
                                            String n_content = n_labelname.substring(1, n_labelname.length() - 1);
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
                                        if (tplman == null) sb.append(gAttrTag("colspan", Integer.toString(colspan)));
                                        i += (colspan - 1);
                                    }

                                    // 不正な値を排除
                                    String labelheight_ = getNthValue(ditem.getLabelheight(), depth, isLast);
                                    if (StringUtils.isNotEmpty(labelheight_)) {
                                        int n = NumberUtils.toInt(labelheight_);
                                        if (n < 0) labelheight_ = null;
                                    }
                                    if (tplman == null && labelheight_ != null) sb.append(gAttrTag("height" , labelheight_));

                                    String labelAlign = getNthValue(ditem.getThalign(), depth, isLast);
                                    if (tplman == null && StringUtils.isNotBlank(labelAlign)) sb.append(gAttrTag("align", labelAlign));

                                    String labelVAlign = getNthValue(ditem.getThvalign(), depth, isLast);
                                    if (tplman == null && StringUtils.isNotBlank(labelVAlign)) sb.append(gAttrTag("valign", labelVAlign));

                                    if (tplman == null) sb.append(">");
                                    String rkey = createResourceKey(_pitem.getName(), labelname);
                                    JFCAppResourceGenerator.put(rkey, labelname);       // 登録
                                    StringBuilder sb0 = new StringBuilder();
                                    sb0.append("<fmt:message key=\"");
                                    sb0.append(rkey);
                                    sb0.append("\"/>");

                                    // The extra text and tips belong only to the last header row,
                                    // matching the first row, which adds them only when there is a
                                    // single row.
                                    if (isLast) {
                                        gStartElement_addText(sb0, ditem, _pitem);
                                    }
                                    if (tplman == null) {
                                        insertWagbyBlockTag(getMatchTarget() + "." + _pitem.getName() + ".label", sb0);
                                        sb.append(sb0.toString());
                                    } else {
                                        insertWagbyCommentInTemplate(sb0);
                                        tplman.addContent(getMatchTarget() + "." + _pitem.getName() + ".label", sb0.toString());
                                    }
                                    if (isLast) {
                                        gStartElement_addTips(sb, ditem, _pitem);
                                    }
                                }
                            }
                        }
                        if (tplman == null) sb.append("</th>");
                    }
                }
            }
		}

        if (tplman == null) sb.append("</tr>");
	}

	/**
	 * table要素の終了<br>
	 *
	 * @param sb 出力先
	 */
	@Override
	protected void gEndTable(StringBuilder sb) {
		// Closes in reverse order of what gDisplayRowNameContainer and gTemplate2 opened: tbody,
		// the container table, the container div, then either the field_box or TitlePane div, or
		// the outer td, tr and table.
		if (tplman == null) {
			sb.append("</tbody>");
			sb.append("</table>");
			sb.append("</div>");
	        sb.append(comment("gEndTable"));

			// Mirrors the opening condition, so with tabs in use no box div is closed, just as
			// none was opened.
			if (useFieldSetFlagInModel) {
				if (!displaymodel.getUseTab()) {
				    sb.append("</div>");
				}

			} else {
    			sb.append("</td>");
    			sb.append("</tr>");
    			sb.append("</table>");
			}
		}

		// gHiddenIfEnd runs in both modes, outside the direct-mode block.
		gHiddenIfEnd(sb);
	}

	/**
	 * 1stエレメントの生成<br>
	 *
	 * @param sb 出力先
	 * @param ditem 表示項目
	 * @param mitem アプリケーションモデル(プレゼンテーションモデル)
	 * @param sitem アプリケーションストア(ストアモデル)
	 * @param id ドメインクラスのphysicalPrefixを使ってないフィールド名
	 * @param attrMap タグ属性Map
	 */
	@Override
	protected boolean gStartElement(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem mitem,
		Modelitem sitem,
		String id,
		Map<String,Object> attrMap)
	{
		// 該当のコンテンツが入っているかどうかの判定
		boolean ret = true;

		// テンプレートマネージャがある場合はfalseを返す
		if (tplman != null) ret = false;

		// ツールチップリソースキーの作成
		String rkey4tooltip = null;
		// A tooltip gets a resource key built from the store model id, the item name plus
		// .tooltip. plus the action type, and the tooltip text. It is registered in both modes.
		String tooltip = ditem.getTooltip();
		if (StringUtils.isNotBlank(tooltip)) {
			Model smodel = AppSchemaUtil.getStoreModel(pmodel);
			rkey4tooltip = JFCAppResourceGenerator.createValueResourceKey(smodel.getId(), ditem.getName() + ".tooltip." + getActionType(),  tooltip);
			JFCAppResourceGenerator.put(rkey4tooltip, tooltip);
		}

		if (tplman == null) {
			// The copy keeps the caller's map unchanged. Align defaults to center only when it is
			// absent, while width is always replaced by the display item's width.
			Map<String, Object> attrMap2 = new LinkedHashMap<String, Object>(attrMap);
	        sb.append(comment("gStartElement"));
			sb.append("<td");

			if (!attrMap2.keySet().contains("align")) {
				attrMap2.put("align", "center");
			}
			attrMap2.put("width", ditem.getWidth());

			// td内 属性
			String[] attrs = {"width", "height", "valign", "align", "nowrap", "colspan", "rowspan"};
			// Only the listed keys are expanded onto the td, so any other entries in the map are
			// not written here.
			gExpandAttrMap(attrMap2, attrs, sb);

			String style = createStyle(pmodel, ditem, getActionType());
			if (style != null && style.length() > 0) {
				sb.append(gAttrTag("style", style));
			}

	        // The fmt:message key is single-quoted so that the tag can sit inside the
	        // double-quoted title attribute.
	        if (rkey4tooltip != null) {
	            sb.append(" title=\"<fmt:message key='");
	            sb.append(rkey4tooltip);
	            sb.append("'/>\"");
	        }
			sb.append(">");
		}

		// Returns false in template mode and true otherwise. The td written in direct mode is left
		// open for the caller to fill and close.
		return ret;
	}

}
