package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JspGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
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
import jp.dravovio.jfc.gen.ui.dojo.Button;
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.Widget;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Table variant of the multi-row update body; it overrides the header, body-cell and table-closing
 * steps of its parent.
 */
public class ThBodyGenerator_update_multi_table  extends ThBodyGenerator_update_multi {

	/**
	 * Used to report display items whose name has no matching model item; generation then
	 * continues with the next item.
	 */
	protected Logger logger = LogManager.getLogger(ThBodyGenerator_update_multi_table.class.getName());

	public ThBodyGenerator_update_multi_table(Project project, Action action, Presentation presentation, Model pmodel, 
			String idref, Displaymodel displaymodel, boolean isOutputJSTL, CSSLayout cssLayout) {
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
	}

	@Override
	protected void gBody(StringBuilder sb) {
		
		// Marker comment is only written when markup goes straight into sb.
		if (tplman == null) {
			sb.append(comment("gBody"));
		}

		IModelChoice[] pimc = pmodel.getContent();

		// Without model content nothing at all is emitted, not even the table closing tags or
		// hidden fields.
		if (pimc == null) {
			return;
		}

		// Length of sb before any header output; passed to createHeader together with fsb.
		int insertPoint = sb.length();
		
		// Template and action-link fragments are collected in their own buffer rather than in sb
		// and are handed to createHeader with each column group.
		StringBuilder fsb = new StringBuilder();
		gBeforeTemplate(fsb);
		gTemplate(fsb);
		gAfterTemplate(fsb);

		gBeforeActionLink(fsb);
		gActionLink(fsb, tplman);
		// gAfterActionLink is overridden below to emit nothing.
		gAfterActionLink(fsb);

		List<List<IDisplaymodelChoice>> multiColumnList = new ArrayList<List<IDisplaymodelChoice>>();
		// createMultiColumnList fills multiColumnList with one list per column group and returns
		// the column count; a result of 0 or less selects the single-group branch further down.
		int maxColumn = createMultiColumnList(displaymodel, multiColumnList);
		String[] layoutArray = createLayoutArray(multiColumnList, maxColumn, hiddenlist);

		Map<String, Object> attrMap = createAttrMap(displaymodel);

		String parentname = null;
		if(maxColumn > 0){
			boolean isAllHiddenFlag = true;
			int loopCount = 0;
			int size = multiColumnList.size();
			Iterator<List<IDisplaymodelChoice>> it = multiColumnList.iterator();

			// Becomes true if any createHeader call reports true; it decides below whether
			// gTemplate2 runs.
			boolean isOutputBeginForEachElement = false;
			while(it.hasNext()){
				List<IDisplaymodelChoice> _list = it.next();
				IDisplaymodelChoice idmc[] = _list.toArray(new IDisplaymodelChoice[0]);
				// The non-short-circuit |= makes createHeader run for every group, even after an
				// earlier group has already returned true.
				isOutputBeginForEachElement |= createHeader(idmc, sb, insertPoint, fsb, pimc, loopCount, size, layoutArray);
				loopCount++;

				//테이블 작성 가부 판정용
				int numOfHiddenDisplayitem = 0;
				// Only Displayitem entries can count as hidden, so a group holding a Link is never
				// all-hidden; for example a group of three with two hidden items and one Link
				// gives 3 != 2.
				for (int i = 0; i < idmc.length; i++){
					if (idmc[i] instanceof Displayitem) {
						Displayitem ditem = (Displayitem)idmc[i];
						if(AppSchemaUtil.isHiddenDisplayitem(ditem)) {
							numOfHiddenDisplayitem++;
						}
					}
				}
				// isAllHiddenFlag stays true only if every group consists solely of hidden display
				// items; an empty group (length 0) leaves it unchanged.
				if(idmc.length != numOfHiddenDisplayitem){
					isAllHiddenFlag = false;
				}
			}

			// Body cells are buffered because gTemplate2 has to be written to sb before them, yet
			// it needs the parent name that only createContent returns.
			StringBuilder tsb = new StringBuilder(); // テーブル構築用バッファ
			loopCount = 0;
			it = multiColumnList.iterator();
			while(it.hasNext()){
				List<IDisplaymodelChoice> _list = it.next();
				IDisplaymodelChoice idmc[] = _list.toArray(new IDisplaymodelChoice[0]);
				String ret = createContent(idmc, tsb, pimc, attrMap, loopCount, size, layoutArray);
				// The first non-null name returned by any group is kept for the loop header and
				// for deciding whether the table is closed.
				if(ret != null && parentname == null) parentname = ret;
				loopCount++;
			}
			//メインテーブルが子要素を持たず
			//鍵のみもしくは隠しフィールドの場合は下記処理は不要となる
			if(!isOutputBeginForEachElement && !isAllHiddenFlag){
				// When skipped, the cells in tsb follow the header without the thead close and
				// tbody loop opening.
				gTemplate2(sb, parentname);
			}
			sb.append(tsb);
			// Adds every hidden display item at the top level of the display model to hiddenlist,
			// so gHiddenlist below can emit them after the table.
			for(IDisplaymodelChoice idmc : displaymodel.getContent()){
				if (idmc instanceof Displayitem) {
					Displayitem _ditem = (Displayitem) idmc;
					if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
						hiddenlist.add(_ditem);
					}
				}
			}
		}
		else{
			// With no column groups the whole display model is treated as one group: index 0 of a
			// count of 1, without a layout array.
			IDisplaymodelChoice idmc[] = displaymodel.getContent();
			createHeader(idmc, sb, insertPoint, fsb, pimc, 0, 1);
			parentname = createContent(idmc, sb, pimc, attrMap, 0, 1);
		}

		// The table is closed only when some content call returned a parent name; gEndTable closes
		// the loop block, tbody, table and the wrappers opened for the header.
		if(parentname != null) gEndTable(sb);

		// Hidden fields are rendered into their own buffer so that an empty result adds no
		// wrapping element.
		StringBuilder sb_hiddenlist = new StringBuilder();
		gHiddenlist(sb_hiddenlist);
		if(sb_hiddenlist.length() > 0) {
			if( tplman == null ) {
				String elementname = getParentName();
				// The wrapper loops over the same collection as the tbody loop, so hidden fields
				// are repeated once per row; for an element name e the output is <div th:each="e,
				// iterStat : ${target.e}"> after both parts pass through the EL converters.
				sb.append("<div th:each=\"").append(elementname).append(", iterStat : ").append("${").append(convertELId(getMatchTarget())).append(".").append(convertELProperty(elementname)).append("}\">");
			}
			sb.append(sb_hiddenlist).append("</div>");
		}
		if( tplman != null ) {
			// Template fragments registered through tplman.addContent are emitted after all
			// directly written markup.
			sb.append( tplman.getResult() );
		}
	}

	/**
	 * Nothing follows the action links in the table layout.
	 */
	@Override
	protected void gAfterActionLink(StringBuilder sb) {
	}

	/**
	 * Ends the header section and opens the per-row loop; gEndTable closes the th:block, tbody and
	 * table that this and the header wrapper open.
	 */
	@Override
	protected void gTemplate2(StringBuilder sb, String elementname) {
		if (tplman == null) {
			sb.append(comment("gTemplate2"));
		}

		if (tplman == null) {
			sb.append("</thead>")
			  .append("<tbody>");
			// The loop variable carries the element name itself, so row markup referring to it
			// must use that same name; iterStat exposes the row index.
			sb.append("<th:block th:each=\"").append(elementname).append(", iterStat : ").append("${").append(convertELId(getMatchTarget())).append(".").append(convertELProperty(elementname)).append("}\">");
			
			setContainer2Request4getControlTypeMethod(elementname, sb);
		}
	}
	
	/**
	 * Writes one row's cells for a column group into tb0: links, hidden items, blank spacer cells
	 * and model-backed items, each surrounded by named pre/post extension fragments. Rendered
	 * items are recorded in processedDisplayitemList.
	 */
	@Override
	protected void createContent0(IDisplaymodelChoice idmc[], StringBuilder sb, IModelChoice pimc[], Map<String, Object> attrMap, 
			List<Displayitem> processedDisplayitemList, StringBuilder tb0) {
		for (int i=0; i < idmc.length; i++) {
			
			//リンク処理
			if(idmc[i] instanceof Link) {
				Link link = (Link)idmc[i];

				StringBuilder _sb = new StringBuilder();
				// The link is rendered into a scratch buffer first so that empty output can be
				// dropped before any extension fragment is created.
				gForward(_sb, link, pmodel, createAttrMap(link, attrMap));
				String _str = _sb.toString();
				// A link that renders to nothing or only whitespace produces no cell and no
				// template entry.
				if(_str.length() <=0 || StringUtil.isWhitespace(_str)) continue;
					
				String _name = link.getName();
				// An unnamed link is keyed by its forward target, giving keys such as
				// target.forwardName.link.
				if ( _name == null || _name.length() == 0 ) {
					_name = link.getForward();
				}
				if( tplman == null ) {
					insertWagbyBlockTag(getMatchTarget()+"."+_name+".link", _sb);
					tb0.append(_str);
				} else {
					insertWagbyCommentInTemplate(_sb);
					tplman.addContent(getMatchTarget()+"."+_name+".link", _sb.toString());
				}
			} else if(idmc[i] instanceof Displayitem) {

				Displayitem ditem = (Displayitem)idmc[i];
				// 隠しフィールドは、body内からこっちで隠しフィールドリストに移動する
				if (AppSchemaUtil.isHiddenDisplayitem(ditem)){
					hiddenlist.add(ditem);
				} else {
					// 隠しフィールド以外
					String name = ditem.getName();
					//name を持たない Displayitem は改行に使用する
					if (StringUtils.isBlank(name)) {
						//空のTDを出力する
						if( tplman == null ) {
							// The spacer cell exists only in direct output; with tplman set, a
							// blank-named item adds nothing.
							tb0.append("<td>&nbsp;</td>");
						}
					} else {
						Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);

						// An item whose name is not in the model produces no cell, so the
						// following cells of the row move one column left.
						if (pitem == null) {
							logger.error("Illegal displayitem, model " + pmodel.getId() + " has no modelitem " + name + ".");
							continue;
						}
						
						// This name forms the fragment keys pre_iflogon, pre_control, post_control
						// and post_iflogon for this item.
						String _name = createSelectName(ditem, pitem);
						
						// The permission wrapper has a before part and an after part; each is
						// emitted only when not blank, before pre_control and after post_control,
						// so both enclose the whole cell.
						ThComponent_ifLogon jcl = new ThComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(), 
									ditem.getPermclass(), ditem.getPermactions(), ditem.getLabel(), idref, this);
						String jcl_src0 = jcl.getBeforePart("");
						String jcl_src1 = jcl.getAfterPart("");
						if (StringUtils.isNotBlank(jcl_src0)) {
							StringBuilder _sb0 = new StringBuilder();
							_sb0.append(jcl_src0);
							if( tplman == null ) {
								insertWagbyBlockTag(getMatchTarget()+"."+_name+".pre_iflogon", _sb0);
								tb0.append(_sb0.toString());
							} else {
								insertWagbyCommentInTemplate(_sb0);
								tplman.addContent(getMatchTarget()+"."+_name+".pre_iflogon", _sb0.toString());
							}
						}

						boolean needsLengthCheck = false;
						Modelitem mitem = AppSchemaUtil.getModelitem(pitem.getName(), AppSchemaUtil.getStoreModel(pmodel));
						if (mitem != null) {
							if ( mitem.getMultiple() || "masterref".equals( mitem.getType() ) || "storeref".equals( mitem.getType() ) ) {
								needsLengthCheck = true;
								Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
								Control control_readonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
								if ( control_hidden != null || control_readonly != null ) {
									Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
									if (relation != null && "search".equals(relation.getType())) {
										if (control_readonly != null && control_hidden == null) {
											needsLengthCheck = false;
										}
									} else {
										relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
										if (relation != null) {
											needsLengthCheck = false;
										}
									}
								} else {
									needsLengthCheck = false;
								}
							}
						}
						
						StringBuilder _sb0;
						StringBuilder _sb1;
						_sb0 = new StringBuilder();
						_sb1 = new StringBuilder();
						// An empty buffer is passed so that only the extension marker for
						// pre_control is emitted ahead of the cell.
						if( tplman == null ) {
							insertWagbyBlockTag(getMatchTarget()+"."+_name+".pre_control", _sb0);
							tb0.append( _sb0.toString() );
						} else {
							insertWagbyCommentInTemplate(_sb0);
							tplman.addContent(getMatchTarget()+"."+_name+".pre_control", _sb0.toString());
						}

						// Parent part of the item's path name, passed to gModelitem as the cell's
						// id.
						String id = AppSchemaUtil.getParentPart(pitem.getName());
						
						// The item is recorded as processed before any following spacer items are
						// skipped.
						processedDisplayitemList.add(ditem);
						//colspan 分の後続する空の項目を読み飛ばす
						int colspan = ditem.getColspan();
						// A colspan swallows the following colspan-1 items only if all of them are
						// blank-named Displayitems; for colspan 3 at i=2, items 3 and 4 are
						// checked and, if both are blank, i becomes 4 and the loop resumes at 5.
						if (colspan > 0) {
							boolean useSkip = true;
							int skip = colspan - 1;
							int limit = i + colspan;
							for (int k = i + 1; k < limit; k++) {
								// Positions past the end of the group are ignored, so a colspan
								// reaching beyond the last item still skips the blank items that
								// do exist.
								if (k < idmc.length) {
									if (! (idmc[k] instanceof Displayitem)) {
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
						
						// Renders the item's own cell into tb0 between the pre_control and
						// post_control fragments.
						gModelitem(tb0, ditem, pmodel, createAttrMap(ditem, attrMap), id);
						
						if( tplman == null ) {
							insertWagbyBlockTag(getMatchTarget()+"."+_name+".post_control", _sb1);
							tb0.append( _sb1.toString() );
						} else {
							insertWagbyCommentInTemplate(_sb1);
							tplman.addContent(getMatchTarget()+"."+_name+".post_control", _sb1.toString());
						}
						if (StringUtils.isNotBlank(jcl_src1)) {
							_sb0 = new StringBuilder();
							_sb0.append(jcl_src1);
							if( tplman == null ) {
								insertWagbyBlockTag(getMatchTarget()+"."+_name+".post_iflogon", _sb0);
								tb0.append(_sb0.toString());
							} else {
								insertWagbyCommentInTemplate(_sb0);
								tplman.addContent(getMatchTarget()+"."+_name+".post_iflogon", _sb0.toString());
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Opens everything that surrounds the header table: a named anchor, then either a field box or
	 * title pane, or an outer display table with a label cell, and finally a container div holding
	 * the inner table with its thead open.
	 */
	@Override
	protected void gDisplayRowNameContainer(StringBuilder sb, IModelChoice imc[], Displayitem ditems[], Displaymodel displaymodel, String elementname) {

		if( tplman == null ) {
			// The converted id is not used here.
			convertELId(getMatchTarget());
			sb.append(comment("gDisplayRowName"));
		}

		Model smodel = null;
		// The store model is taken from the parent model's idref; when that node is not a Model
		// the store id sid stays empty.
		IRNode node = pmodel.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			smodel = (Model)node;
		}

		String sid = (smodel != null ? smodel.getId() : "");

		Modelitem pitem = null;
		String plabel = displaymodel.getLabel();
		// Without a display model label, the label of the model item named like the element is
		// used, taking the first match.
		if ((plabel == null || plabel.length() == 0)
				&& elementname != null && imc != null) {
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

		String labelclass = "display_label";

		Map<String, Object> attrMap = new LinkedHashMap<String,Object>();

		//a name anchor 追加。表示モデル毎につけたい。
		Displayitem ditem = getFirstDisplayitem();
		// The anchor is named after the parent part of the first display item's name so the
		// section can be jumped to.
		if( tplman == null ) {
			if( ditem != null  ) {
				sb.append("<a name=\"").append(AppSchemaUtil.getParentPart(ditem.getName())).append("\"></a>");
			}
		}
		// A field set used as a tab writes no wrapper here, which matches gEndTable adding no
		// closing div in that case.
		if (displaymodel.getUseFieldSet()) {
			if( !displaymodel.getUseTab() ) {
				String rkey = createResourceKey(plabel);
				// The label is registered under a resource key and rendered through a message
				// expression rather than inline text.
				JFCAppResourceGenerator.put(rkey, plabel);
				String rkeyEl = wrapMessageEl(rkey);
				if( tplman == null ) {
					//標準アコーディオンの場合とTitlePaneの場合を分ける
					if((!"titlePane".equals(displaymodel.getGroupLayout())) && (!displaymodel.getFoldable())){
						//標準アコーディオン
						sb.append("<div class=\"field_box\">");
						sb.append("<h4 class=\"field_box_label\"").append(gThUText(rkeyEl)).append("></h4>");
					}
					else{
						//TitlePane
						StringBuilder id = new StringBuilder();
						// The pane id joins a fixed prefix, the capitalized action type, action
						// idref and parent name, and a TitlePane suffix, giving each pane a
						// distinct persisted state.
						id.append("jfc").append(StringUtils.capitalize(action.getType())).append(SourceGenerator.capFirst(action.getIdref())).append(StringUtils.capitalize(getParentName())).append("TitlePane");
						// The pane opens expanded unless the display model is marked folded, and
						// persist keeps the user's open or closed state.
						sb.append("<div id=\"").append(id.toString()).append("\" data-dojo-type=\"wagby/TitlePane\"")
							.append(" th:data-dojo-props=\"|title: '").append(rkeyEl).append("'")
							.append(", open: ").append(displaymodel.getFolded() ? false : true)
							.append(", persist: true|\" style=\"margin-top: 3px;\">");
					}
				}
			}
		} else {
			// Without a field set, the header sits inside a full-width outer table whose
			// attributes merge with the display model's own through createAttrMap.
			attrMap.put("class", "display_table");
			attrMap.put("width", "100%");
			attrMap.put("cellspacing", "1");
			gBeginTable(sb, createAttrMap(displaymodel, attrMap));

			String rkey = createResourceKey(elementname, plabel);
			JFCAppResourceGenerator.put(rkey, plabel);
			// One outer row: a label cell with the readonly-aware class and a field cell that
			// stays open until gEndTable closes it.
			sb.append("<tr>")
			  .append("<th")
			  .append( gAttrTag("class", getThReadonlyCSSClass(sid, pmodel.getId(), elementname, labelclass)) )
			  .append(gThUText(wrapMessageEl(rkey)))
			  .append(">")
			  .append("</th>")
			  .append("<td")
			  .append( gAttrTag("class", "display_field_inner"))
			  .append(">");
		}

		String display_container;
		// The overflow setting becomes a class suffix, for example display_container_div_ followed
		// by the overflow value.
		display_container = "display_container_div_"+displaymodel.getOverflow();

		sb.append("<div class=\"")
		  .append(display_container)
		  .append("\"");

		// A size style is added only when the display model defines one.
		String size = getDisplaymodelSize(displaymodel);
		if(StringUtils.isNotBlank(size)){
			sb.append(" style=\"").append(size).append("\"");
		}

		sb.append(">")
		  .append(CR);

		// The inner table receives the header rows next; the thead opened after it is closed by
		// gTemplate2.
		sb.append("<table")
		  .append(gAttrTag("cellspacing", "1"))
		  .append(gAttrTag("width", "100%"))
		  .append(gAttrTag("class", "display_container_table"))
		  .append(">");
		
		//テーブルヘッダの開始
		sb.append("<thead>");
	}
	
	/**
	 * Builds the header rows in two passes: the first scans bracketed labels to fill headerMap
	 * (first segment to run length) and depth, the second writes the top row, and
	 * gDisplayRowNameMain2nd then adds rows 1 to depth-1.
	 */
	@Override
	protected void gDisplayRowNameMain(StringBuilder sb, IModelChoice imc[], Displayitem ditems[], Displaymodel displaymodel, String elementname) {

		gDisplayRowName_item_status status = new gDisplayRowName_item_status();

		Map<String, Integer> headerMap = null;

		//ヘッダのレイアウト判断情報用
		int depth = 0;
		for (int i = 0; i < ditems.length; i++) {
			Displayitem ditem = ditems[i];
			// Labels are trimmed at both ends; items without a label name take no part in the
			// layered header.
			String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
			if(labelname == null) continue;
			if (labelname.charAt(0) == '[' && labelname.charAt(labelname.length() - 1) == ']') {
				String content = labelname.substring(1, labelname.length() - 1);

				if (headerMap == null) headerMap = new LinkedHashMap<String, Integer>();
				String s = null;
				// The first segment before a slash groups items: "[Price/Net]" gives Price,
				// "[Price]" gives Price too; a leading slash (ptr 0) keeps the whole content.
				int ptr = content.indexOf("/");
				s = ( ptr > 0 ? content.substring(0, ptr) : content );
				// Only the first item of a segment sets its count, so a later repeat of the same
				// segment does not overwrite it.
				if (!headerMap.containsKey(s)) {
					int count = 1;
					//連続する同じ内容のラベル数を数える
					for (int j = i + 1; j < ditems.length; j++) {
						Displayitem n_ditem = ditems[j];
						
						String n_labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(n_ditem.getLabelname());
						if (n_labelname == null || n_labelname.charAt(0) != '[' || n_labelname.charAt(n_labelname.length() - 1) != ']') {
							break;
						}

						String n_content = n_labelname.substring(1, n_labelname.length() - 1);
						String n_s = null;
						int n_ptr = n_content.indexOf("/");
						n_s = ( n_ptr > 0 ? n_content.substring(0, n_ptr) : n_content );
						if (!s.equals(n_s)) {
							break;
						} else {
							count++;
						}
					}
					//同じ文字列を合わせなければならない数を保持
					headerMap.put(s, count);
				}
				// depth keeps the largest level count over all bracketed labels.
				depth = Math.max(depth, ptr > 0 ? ExcelFunction.PATTERN(content, "/") + 1 : 0 );
			}
		}

		if (tplman == null) {
			// Row tags are only written in direct output.
			sb.append("<tr>");
		}
		for (int i = 0; i < ditems.length; i++) {
			Displayitem ditem = ditems[i];
			//改行ダミーになっている場合は空白で埋める
			if (StringUtils.isBlank(ditem.getName())) {
				if( tplman == null ) {
					sb.append("<th")
					  .append( gAttrTag("class", "display_label_nowrap"))
					  .append(">")
					  .append("&nbsp;")
					  .append("</th>");
				}
			} else {
				// Every model item whose name equals the display item's name gets a header cell.
				for (int j = 0; j < imc.length; j++) {
					if (imc[j] instanceof Modelitem) {
						Modelitem _pitem = (Modelitem)imc[j];
						if (_pitem.getName().equals(ditem.getName())) {
							int skip = gDisplayRowName_item(sb, smodel, _pitem, ditem, elementname, status, headerMap, depth);
							
							// Without layered headers the covered items are skipped only when all
							// of them are blank-named; with headerMap present the skip is applied
							// unconditionally.
							if (skip > 0) {
								boolean useSkip = true;
								if (headerMap == null) {
									// For skip 2 at i=1, items 2 and 3 are checked; one named item
									// there cancels the skip.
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

		//headerMapをもとに２段目以降を作成する
		if(headerMap != null){
			//NOTE:depth-1回分だけ呼び出す
			for(int d = 1; d < depth; d++){
				gDisplayRowNameMain2nd(sb, smodel, imc, ditems, displaymodel, elementname, d, (d == depth - 1));
			}
		}
	}

	/**
	 * A new status is made per gDisplayRowNameMain call, so the add button appears at most once in
	 * one header.
	 */
	private class gDisplayRowName_item_status {
		boolean addButtonOutputFlag = false;
	}
	/**
	 * Writes one header cell for a model item, with permission wrappers, hidden-control guard,
	 * label text, sort and add buttons, and returns how many following display items its colspan
	 * covers.
	 */
	protected int gDisplayRowName_item(StringBuilder sb, Model smodel, Modelitem mitem, Displayitem ditem, String elementname, gDisplayRowName_item_status status, Map<String, Integer> headerMap, int depth) {
		
		int skip = 0;
		
		String sid = (smodel != null ? smodel.getId() : "");
		IModelChoice simc[] = smodel.getContent();

		String id = getMatchTarget();

		Modelitem _pitem = AppSchemaUtil.getModelitem(mitem.getName(), pmodel);
		
		Modelitem smitem = null;
		for (int k = 0; k < simc.length; k++) {
			if (simc[k] instanceof Modelitem) {
				smitem = (Modelitem)simc[k];
				if (smitem.getName().equals(ditem.getName())) {
					break;
				}
			}
		}
		
		// The child part names the resource, sort and button keys; the parent part forms the EL
		// path of the collection being sorted.
		String _pname = AppSchemaUtil.getParentPart(mitem.getName());
		String _cname = AppSchemaUtil.getChildPart(mitem.getName());

		ThComponent_ifLogon jcl = new ThComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(), 
					ditem.getPermclass(), ditem.getPermactions(), ditem.getLabel(), idref, this);
		String jcl_src0 = jcl.getBeforePart("");
		String jcl_src1 = jcl.getAfterPart("");
		
		if (StringUtils.isNotBlank(jcl_src0)) {
			StringBuilder _sb0 = new StringBuilder();
			_sb0.append(jcl_src0);
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget()+"."+mitem.getName()+".pre_iflogon", _sb0);
				sb.append(_sb0.toString());
			} else {
				insertWagbyCommentInTemplate(_sb0);
				tplman.addContent(getMatchTarget()+"."+mitem.getName()+".pre_iflogon", _sb0.toString());
			}
		}
		StringBuilder sb0 = null;

		boolean isOutputControlHidden = false;
		
		// A hidden control wraps the cell in a th:if with the hidden expression; the block is
		// closed after the th below.
		Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(_pitem);
		if (control_hidden != null ) {
			sb.append("<th:block th:if=\"${");
			sb.append(AppSchemaUtil.getThHiddenJspExpression(pmodel, mitem));
			sb.append("}\">");
			isOutputControlHidden = true;
		}

		// Label falls back from the first level of the label name, to the model item's label, to
		// its name.
		String th_label = ditem.getLabelname();
		if (th_label != null) {
			th_label = getNthValue(th_label, 0, headerMap == null);
		}

		if(StringUtils.isBlank(th_label)) {
			th_label = mitem.getLabel();
		}
		
		
		if (th_label == null || th_label.length() == 0) {
			th_label = mitem.getName();
		}

		// Width falls back to the display item's width when no label width is given.
		String th_width = getNthValue(ditem.getLabelwidth(), 0, headerMap == null);
		if (th_width == null || th_width.length() == 0) {
			th_width = ditem.getWidth();
		}

		//no_wrapの値参照
		String th_class = null;
		//_____THの処理
		if (ditem.getLabelnowrap()) {
			th_class = "display_label_nowrap";
		} else {
			th_class = "display_label";
		}

		//必須マーク(*)
		IModelitemChoice imic[] = mitem.getContent();
		if (imic != null) {
			for (int k = 0; k < imic.length; k++) {
				if (imic[k] instanceof Notnull) {
					th_class = th_class + "_notnull";
				}
			}
		}

		//readonly処理追加
		sb.append("<th");
		// A statically readonly item gets the _readonly suffix outright; otherwise the class is
		// chosen at request time when either the container or the item itself has control type
		// Readonly.
		if (ditem != null && ("readonly".equals(ditem.getType()) || ditem.getReadonly())) {
			th_class = th_class + "_readonly";
			sb.append( gAttrTag("class", th_class) );
		} else {
			StringBuilder thClass = new StringBuilder();
			thClass.append("${#jfc.getControlType2(#request, '").append(sid).append("'")
				.append(", '").append(pmodel.getId()).append("'")
				.append(", '").append(elementname).append("'")
				.append(") eq 'Readonly' or #jfc.getControlType2(#request, '").append(sid).append("'")
				.append(", '").append(pmodel.getId()).append("'")
				.append(", '").append(mitem.getName()).append("'")
				.append(") eq 'Readonly' ? '").append(th_class).append("_readonly'")
				.append(" : '").append(th_class).append("'}");
			sb.append( gAttrTag("th:class", thClass.toString()) );
		}
		if( th_width != null && th_width.length() > 0 ) {
			sb.append(gAttrTag("width", th_width));
		}
		
		//Labelをヘッダ二段にするための処理
		int colspan = ditem.getColspan();
		int headerMapColspan = -1;
		if (headerMap != null) {
			
			String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
			
			if (labelname != null && labelname.charAt(0) == '[' && labelname.charAt(labelname.length() - 1) == ']') {
				String content = labelname.substring(1, labelname.length() - 1);
				
				int ptr = content.indexOf("/");
				if (ptr > 0) {
					String s = content.substring(0, ptr);
					// The key is always present because the first pass in gDisplayRowNameMain
					// added every bracketed first segment.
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
		
		int rowspan = ditem.getRowspan();
		// In a layered header, cells without a slash segment (headerMapColspan -1) or with a
		// larger own colspan span all depth rows; with depth 2, "[Qty]" gets rowspan 2.
		if(headerMap != null && (headerMapColspan == -1 || headerMapColspan < colspan)){
			rowspan = depth;
		}
		if (rowspan > 1) {
			sb.append(gAttrTag("rowspan", Integer.toString(rowspan)));
		}
		
		// ---------------------
		// th の高さ調整
		String labelheight_ = getNthValue(ditem.getLabelheight(), 0, headerMap == null);
		if(StringUtils.isNotEmpty(labelheight_)){
			// Negative heights are dropped; non-numeric text converts to 0 and is kept.
			int n = NumberUtils.toInt(labelheight_);
			if(n < 0) labelheight_ = null;
		}
		if (labelheight_ != null) sb.append(gAttrTag("height", labelheight_));

		//水平寄せ/垂直寄せ
		String labelAlign = getNthValue(ditem.getThalign(), 0, headerMap == null);
		if(StringUtils.isNotBlank(labelAlign)) sb.append(gAttrTag("align", labelAlign));
		String labelVAlign = getNthValue(ditem.getThvalign(), 0, headerMap == null);
		if(StringUtils.isNotBlank(labelVAlign)) sb.append(gAttrTag("valign", labelVAlign));
		// ---------------------
		
		String labelstyle = ditem.getLabelstyle();
		if (StringUtils.isNotBlank(labelstyle)) sb.append(gAttrTag("style", labelstyle));

		sb.append(">");
		// ---------------------

		sb0 = new StringBuilder();

		// Autokey items get no label text or sort buttons; their cell may hold the add button
		// instead.
		if (! smitem.getAutokey() ) {
			
			String rkey = createResourceKey(_cname, th_label);
			JFCAppResourceGenerator.put(rkey, th_label);
			StringBuilder sb1 = new StringBuilder();
			sb1.append("<span").append(gThUText(wrapMessageEl(rkey))).append("></span>");
			
			// A bracketed label or one containing ">" is laid out across rows, so only tips are
			// added here and text and sorting are left to the lower rows.
			boolean isLayouted = false;
			
			//[~/~]もしくは、label要素で>を使用した場合レイアウトするようにする。
			String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
			if (StringUtils.startsWith(labelname, "[") && StringUtils.endsWith(labelname, "]")) {
				isLayouted = true;
			} else if (StringUtils.contains(ditem.getLabel(), ">")) {
				isLayouted = true;
			}
			
			gStartElement_addTips(sb1, ditem, mitem);

			if(! isLayouted) gStartElement_addText(sb1, ditem, mitem);
			
			// The label span only reaches the output when markup is written directly.
			if (tplman == null) {
				sb.append(sb1.toString());
			}
			if(! isLayouted) {
				// Autocalculated items pass "none", for which gOutputSortableAnchor returns an
				// empty string; other items get sort buttons unless every part of their container
				// is transient.
				if (! AppSchemaUtil.hasAutocalc(smitem, true)) {
					
					boolean isAllTransient = AppSchemaUtil.isAllTransientInContainer(smitem, smodel);
					
					if (!isAllTransient) {
						sb0.append(gOutputSortableAnchor(_cname, convertELId(getMatchTarget())+"."+convertELProperty(_pname)+"[0]", ditem.getSortbutton()));
					}
				} else {
					sb0.append( gOutputSortableAnchor(_cname, convertELId(getMatchTarget())+"."+convertELProperty(_pname)+"[0]", "none") );
				}
			}
		}
		sb.append(sb0.toString());
		
		//追加ボタンの処理
		if( smitem != null && smitem.getAutokey() && !status.addButtonOutputFlag && displaymodel.getMultipleAddButton()) {
			//追加条件があるものを先に処理
			String showcondition = ditem.getAddbuttonshowcondition();
			// A show condition of "false" in any letter case suppresses the button entirely.
			if( !"false".equalsIgnoreCase(showcondition) ) {
				//付加ボタンのラベル
				String rkey = null;
				String addbuttonlabel = ditem.getAddbuttonlabel();
				// Label key choice: blank uses the common add-button key, plain text gets its own
				// resource key, and an EL expression becomes a runtime label method call when a
				// method name exists, otherwise rkey stays null.
				if (StringUtils.isBlank(addbuttonlabel)) {
					rkey = "__jfc_common.link.button.add";			
				}
				else if (!isIncludeELExpr(addbuttonlabel)) {
					rkey = createResourceKey(_cname + ".addbutton", addbuttonlabel);
					JFCAppResourceGenerator.put(rkey, addbuttonlabel);
				} else {
					StringBuilder sb1 = new StringBuilder();
					String methodname = JspGenerator.getMethodName4ButtonControlAddButtonLabel(ditem, pmodel, presentation);
					if (StringUtils.isNotBlank(methodname)) {
						//JavaDesigner側でメソッド生成します。
						sb1.append("${#jfc.buttonControl_label");
						sb1.append("(#request,'");
						sb1.append(sid);
						sb1.append("','");
						sb1.append(pmodel.getId());
						sb1.append("','");
						sb1.append(methodname);
						sb1.append("')");
						sb1.append("}");
						rkey = sb1.toString();
					}
				}
					
				sb0 = new StringBuilder();
				sb0.append( gOutputAddButton(smodel, smitem, mitem, ditem, elementname, id, rkey, addbuttonlabel ) );

				status.addButtonOutputFlag = true;
				sb.append(sb0.toString());
			}
		}

		// The th is closed before the hidden-control block so the guard encloses the whole cell.
		sb.append("</th>");
		
		if (isOutputControlHidden) {
			sb.append("</th:block>");
		}
		
		if (StringUtils.isNotBlank(jcl_src1)) {
			StringBuilder _sb0 = new StringBuilder();
			_sb0.append(jcl_src1);
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget()+"."+mitem.getName()+".post_iflogon", _sb0);
				sb.append(_sb0.toString());
			} else {
				insertWagbyCommentInTemplate(_sb0);
				tplman.addContent(getMatchTarget()+"."+mitem.getName()+".post_iflogon", _sb0.toString());
			}
		}
		
		return skip;
	}
	
	//ヘッダの２段目以降を作成する
	protected void gDisplayRowNameMain2nd(StringBuilder sb, Model smodel, IModelChoice imc[], Displayitem ditems[], Displaymodel displaymodel, String elementname, int depth, boolean isLast) {
		
		IModelChoice simc[] = smodel.getContent();

		Modelitem pitem = null;
		if (elementname != null && imc != null) {
			for (int i = 0; i < imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					pitem = (Modelitem)imc[i];
					if (elementname.equals(pitem.getName())) {
						break;
					}
				}
			}
		}

		if( tplman == null ) {
			sb.append("<tr>");
		}
			
		for (int i = 0; i < ditems.length; i++) {
			Displayitem ditem = ditems[i];

			String labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(ditem.getLabelname());
			if(labelname == null) continue;
			
			if (labelname.charAt(0) == '[' && labelname.charAt(labelname.length() - 1) == ']') {
				String content = labelname.substring(1, labelname.length() - 1);

				int ptr = content.indexOf("/");
				if (ptr > 0) {
					// The token at this level is the label: "[A/x/p]" at depth 1 gives x.
					String[] tokens = content.split("/");
					if (tokens.length > depth) {
						labelname = tokens[depth];

						if( tplman == null ) {
							sb.append("<th");
						}

						// Only the first model item whose name equals the display item's is used,
						// ending at the break below.
						for (int j = 0; j < imc.length; j++) {
							if (imc[j] instanceof Modelitem) {
								Modelitem _pitem = (Modelitem)imc[j];
								if (_pitem.getName().equals(ditem.getName())) {

									String _pname = AppSchemaUtil.getParentPart(_pitem.getName());
									String _cname = AppSchemaUtil.getChildPart(_pitem.getName());

									Modelitem smitem = null;
									for (int k = 0; k < simc.length; k++) {
										if (simc[k] instanceof Modelitem) {
											smitem = (Modelitem)simc[k];
											if (smitem.getName().equals(_pitem.getName())) {
												break;
											}
										}
									}
									
									// Width falls back to the level's value from the item's width
									// when the label width has none for this level.
									String th_width = getNthValue(ditem.getLabelwidth(), depth, isLast);
									if (th_width == null || th_width.length() == 0) {
										th_width = getNthValue(ditem.getWidth(), depth, isLast);
									}

									//no_wrapの値参照
									String th_class = null;

									if (ditem.getLabelnowrap()) {
										th_class = "display_label_nowrap";
									} else {
										th_class = "display_label";
									}

									//必須マーク(*)
									IModelitemChoice imic[] = _pitem.getContent();
									if (imic != null) {
										for (int k = 0; k < imic.length; k++) {
											if (imic[k] instanceof Notnull) {
												th_class = th_class + "_notnull";
											}
										}
									}

									// Lower header rows get a static class without the readonly
									// variant.
									sb.append( gAttrTag("class", th_class) );

									if( th_width != null && th_width.length() > 0 ) {
										sb.append(gAttrTag("width", th_width));
									}

									//同じ段で同じラベルが続く数をcolspanとする
									int colspan = 0;
									for (int k = i; k < ditems.length; k++) {
										Displayitem n_ditem = ditems[k];
										
										String n_labelname = StringUtil.removePreAndPostWhitespaceWithoutInside(n_ditem.getLabelname());
										if (n_labelname != null && n_labelname.charAt(0) == '[' && n_labelname.charAt(n_labelname.length() - 1) == ']') {
											String n_content = n_labelname.substring(1, n_labelname.length() - 1);
											int n_ptr = n_content.indexOf("/");
											if (n_ptr <= 0) {
												break;
											}
											
											String[] n_tokens = n_content.split("/");
											if (n_tokens.length <= depth || !labelname.equals(n_tokens[depth])) {
												break;
											}
											colspan++;
										}
									}
									
									// The loop index jumps over the items the cell spans; colspan
									// 1 writes no attribute.
									if (colspan > 1) {
										sb.append(gAttrTag("colspan", Integer.toString(colspan)));
										i += (colspan - 1);
									}
									
									// ---------------------
									// th の高さ調整
									String labelheight_ = getNthValue(ditem.getLabelheight(), depth, isLast);
									if(StringUtils.isNotEmpty(labelheight_)){
										int n = NumberUtils.toInt(labelheight_);
										if(n < 0) labelheight_ = null;
									}
									if (labelheight_ != null) sb.append(gAttrTag("height", labelheight_));

									//水平寄せ/垂直寄せ
									String labelAlign = getNthValue(ditem.getThalign(), depth, isLast);
									if(StringUtils.isNotBlank(labelAlign)) sb.append(gAttrTag("align", labelAlign));
									String labelVAlign = getNthValue(ditem.getThvalign(), depth, isLast);
									if(StringUtils.isNotBlank(labelVAlign)) sb.append(gAttrTag("valign", labelVAlign));
									// ---------------------
									
									
									sb.append(">");
									
									String rkey = createResourceKey(_pitem.getName(), labelname);
									JFCAppResourceGenerator.put(rkey, labelname);
									StringBuilder sb0 = new StringBuilder();
									// The label is an inlined message expression built from the
									// registered resource key.
									sb0.append("[[#{").append(rkey).append("}]]");
									
									//一番下の階層だけTipsと並び替えボタンを付ける
									if (isLast) {
										gStartElement_addTips(sb0, ditem, _pitem);

										gStartElement_addText(sb0, ditem, _pitem);
										
										if(!AppSchemaUtil.hasAutocalc(smitem, true)){
											sb0.append(gOutputSortableAnchor(_cname, convertELId(getMatchTarget())+"."+convertELProperty(_pname)+"[0]", ditem.getSortbutton()));
										}
										else{
											sb0.append(gOutputSortableAnchor(_cname, convertELId(getMatchTarget())+"."+convertELProperty(_pname)+"[0]", "none"));
										}
									}

									if( tplman == null ) {
										insertWagbyBlockTag(getMatchTarget()+"."+_pitem.getName()+".label", sb0);
										sb.append(sb0.toString());
									} else {
										insertWagbyCommentInTemplate(sb0);
										tplman.addContent(getMatchTarget()+"."+_pitem.getName()+".label", sb0.toString());
									}
					
									break;
								}
							}
						}
						if( tplman == null ) {
							sb.append("</th>");
						}
					}
				}
			}
		}
		
		if( tplman == null ) {
			sb.append("</tr>");
		}
	}
	
	/**
	 * Builds the add-row button for a header cell, guarded by a th:if that shows it only when
	 * neither the container nor the item is Readonly at request time, optionally and-ed with the
	 * display item's show condition.
	 */
	protected String gOutputAddButton(Model smodel, Modelitem smitem, Modelitem mitem, Displayitem ditem, String elementname, String id, String rkey, String addbuttonlabel ) {
		StringBuilder sb = new StringBuilder();
		String sid = (smodel != null ? smodel.getId() : "" );

		//取得モデル名
		String parentname = getParentName();
		//追加先のモデル項目
		Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname, smodel);
		
		// The store item's name must contain "/"; nodename is the part before the first slash.
		String nodename = smitem.getName().substring(0, smitem.getName().indexOf("/"));
		sb.append("<th:block th:if=\"");
		// A generated condition method is called for row 0; otherwise the raw condition text opens
		// the expression, and both are joined with " and " to the Readonly checks.
		if(StringUtils.isNotBlank(ditem.getAddbuttonshowcondition())){
			//javaDesigner対応用
			String methodname = JspGenerator.getMethodName4ButtonControlAddCondition(ditem, pmodel, presentation);
			if (StringUtils.isNotBlank(methodname)) {
				sb.append("${#jfc.buttonControl_conditionMulti").append("(#request, '").append(sid).append("'")
					.append(", '").append(pmodel.getId()).append("'")
					.append(", '").append(methodname).append("'")
					.append(", 0").append(")");
			} else {
				sb.append("${").append( ditem.getAddbuttonshowcondition() );
			}
			sb.append(" and ");
		} else {
			sb.append("${");
		}
		sb.append("#jfc.getControlType2(#request, '").append(sid).append("'");
		sb.append(", '").append(pmodel.getId()).append("'");
		sb.append(", '").append(elementname);
		sb.append("') ne 'Readonly' and #jfc.getControlType2(#request, '").append(sid).append("'");
		sb.append(", '").append(pmodel.getId()).append("'");
		sb.append(", '").append(mitem.getName()).append("'");
		sb.append(") ne 'Readonly'}\">");

		//NOTE:table形式の時のidの指定
		StringBuilder elementId = new StringBuilder();
		// The id addresses row 0, giving btnAdd_id/nodename[0] after conversion of every part but
		// the index.
		elementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
		elementId.append(convertJavaVariableString("["));
		elementId.append("0");
		elementId.append(convertJavaVariableString("]"));
		
		StringBuilder nextElementId = new StringBuilder();
		nextElementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
		nextElementId.append(convertJavaVariableString("["));
		nextElementId.append("${#arrays.length(");
		nextElementId.append(convertELId(getMatchTarget()));
		nextElementId.append(".");
		nextElementId.append(convertELProperty(parentname));
		nextElementId.append(") + 1}");
		nextElementId.append(convertJavaVariableString("]"));
		
		// The click submits action_Add_ with index "a:" plus the current row count + 1, then
		// restores the scroll position to the button's id.
		StringBuilder onclickCode = new StringBuilder();
		onclickCode.append( "doSubmitForm(this.valueNode.form, 'action_Add_" )
					.append( convertJavaVariableString( id + "/" + nodename + "[") )
					.append( convertJavaVariableString( "a:") )
					.append( "${#arrays.length(" ).append(convertELId(getMatchTarget())).append("." )
					.append( convertELProperty( parentname) ).append( ") + 1}" )
					.append( convertJavaVariableString("]") ).append( "', true);" );
		onclickCode.append( "setScrollPosition('").append( elementId.toString() ).append( "');" );
		
		String enterKeyAction = (ditem != null ? ditem.getEnterKeyAction() : null);
		
		WidgetProps<CommonProps> widgetProps = new CommonProps().setId(elementId.toString())
				.setLabel(wrapMessageEl(rkey))
				.setOnClick(onclickCode.toString());
		// The shared _ButtonTabIndex setting of -1 removes all such buttons from tab order;
		// otherwise the item's own tab index is used.
		if (ThBodyGenerator_show._ButtonTabIndex.intValue()== -1) {
			widgetProps.setTabIndex(-1);
		} else {
			widgetProps.setTabIndex(ditem.getTabindex());		
		}
		
		if (StringUtils.isNotBlank(enterKeyAction)) {
			widgetProps.setEnterKeyAction(enterKeyAction);
		}
		
		//追加先のModelitemのMaxOccursが指定されている場合は、追加ボタンを非活性とする
		if(parentsmitem.getMaxOccurs() > 0){
			StringBuilder disabled = new StringBuilder();
			disabled.append("${#arrays.length(")
					.append(convertELId(getMatchTarget())).append(".")
					.append(convertELProperty(parentname)).append(")")
					.append(" ge ")
					.append(parentsmitem.getMaxOccurs()).append("}");
			widgetProps.setDisabled(disabled.toString());
		}
		
		Widget button = new Button(widgetProps);
		sb.append(button);
		sb.append("</th:block>");
		return sb.toString();
	}

	/**
	 * Returns the pair of sort buttons for one column, or an empty string unless sortbutton is
	 * null or "both".
	 */
	protected String gOutputSortableAnchor(String name, String id, String sortbutton) {

		if (sortbutton != null && ! "both".equals(sortbutton)) {
			return "";
		}

		StringBuilder url = new StringBuilder();
		// The form target is the presentation's file name, or its idref when none, followed by
		// ".do".
		if (StringUtils.isNotBlank(presentation.getFilename())) {
			url.append(presentation.getFilename());
		} else {
			url.append(presentation.getIdref());
		}
		url.append(".do");

		StringBuilder sb = new StringBuilder();
		String sortNormalId = "sortNormal_"+name;
		String sortReverseId = "sortReverse_"+name;
		// The outer th:if strips "[0]" from id so it tests the collection itself, e.g. t.rows[0]
		// becomes t.rows; th:with sets order to the current order only when the sort property
		// contains this column's name.
		sb.append("<th:block th:if=\"${!#arrays.isEmpty(").append(StringUtils.substringBefore(id, "[0]")).append(")}\"")
		  .append(" th:with=\"order=").append("${!#strings.isEmpty(").append(id).append(".sort) and #strings.contains(").append(id).append(".sort, '").append(name).append("') ? ").append(id).append(".order : ''}").append("\">")
		  .append("<th:block th:switch=\"true\">")
		  .append("<th:block th:case=\"${!#strings.isEmpty(order)}\">")
		  .append("<button id=\"").append(sortNormalId).append("\" name=\"").append(sortNormalId).append("\" type=\"submit\" class=\"faIconButton\" tabindex=\"-1\"")
		  .append(" th:disabled=\"${#strings.equals(order, 'normal')}\"")
		  .append(" th:onclick=\"|SENDACTION.name='action_Sort_").append(name).append("';")
				  .append("this.form.action='").append(url).append("';setScrollPosition(this.id);|\">")
				  .append("<i class=\"fas fa-chevron-circle-up fa-lg\"></i></button>")
		  .append("<button id=\"").append(sortReverseId).append("\" name=\"").append(sortReverseId).append("\" type=\"submit\" class=\"faIconButton\" tabindex=\"-1\"")
		  .append(" th:disabled=\"${!#strings.equals(order, 'normal')}\"")
		  .append(" th:onclick=\"|SENDACTION.name='action_Sort_").append(name).append(":DESC';")
				  .append("this.form.action='").append(url).append("';setScrollPosition(this.id);|\">")
				  .append("<i class=\"fas fa-chevron-circle-down fa-lg\"></i></button>")
		  .append("</th:block>")
		  .append("<th:block th:case=\"*\">")
		  .append("<button id=\"").append(sortNormalId).append("\" name=\"").append(sortNormalId).append("\" type=\"submit\" class=\"faIconButton\" tabindex=\"-1\"")
		  .append(" th:onclick=\"|SENDACTION.name='action_Sort_").append(name).append("';")
				  .append("this.form.action='").append(url).append("';setScrollPosition(this.id);|\">")
				  .append("<i class=\"fas fa-chevron-circle-up fa-lg\"></i></button>")
		  .append("<button id=\"").append(sortReverseId).append("\" name=\"").append(sortReverseId).append("\" type=\"submit\" class=\"faIconButton\" tabindex=\"-1\"")
		  .append(" th:onclick=\"|SENDACTION.name='action_Sort_").append(name).append(":DESC';")
				  .append("this.form.action='").append(url).append("';setScrollPosition(this.id);|\">")
				  .append("<i class=\"fas fa-chevron-circle-down fa-lg\"></i></button>")
		  .append("</th:block>")
		  .append("</th:block>");
		return sb.toString();
	}

	/**
	 * Closes, in reverse order, what gTemplate2 and gDisplayRowNameContainer opened: loop block,
	 * tbody, inner table, container div, then the field box div or the outer cell, row and table.
	 */
	@Override
	protected void gEndTable(StringBuilder sb) {

		if( tplman == null ) {
			//周りのdivは閉じる
			sb.append("</th:block>")
			  .append("</tbody>")
			  .append("</table>")
			  .append("</div>");
			
			if( displaymodel.getUseFieldSet() ) {
				if( !displaymodel.getUseTab() ) {
					sb.append("</div>");
				}
			} else {
				sb.append("</td>")
				  .append("</tr>")
				  .append("</table>");
			}
		}
		// The hidden-if end is written in every case, including when tplman is set.
		gHiddenIfEnd(sb);
	}

	/**
	 * Opens the body cell for an item. When the item has a readonly control on an insert, update
	 * or copy screen and the show screen aligns it differently, two td openings are emitted in a
	 * runtime switch so a Readonly row uses the show screen's alignment.
	 */
	@Override
	protected boolean gStartElement(StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap) {

		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		
		boolean needsChangeAlign = false;
		
		String n_align  = ditem.getAlign();
		String n_valign = ditem.getValign();
		
		String s_align  = null;
		String s_valign = null;
		
		String actionType = getActionType();

		if (control != null &&
				("insert".equals(actionType) || "update".equals(actionType) || "copy".equals(actionType))) {
			// The first show presentation that has a display item of the same name supplies the
			// comparison alignment; the null-safe equals treats two missing values as equal.
			Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, pmodel.getIdref(), "show");
			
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
						s_align  = s_ditem.getAlign();
						s_valign = s_ditem.getValign();
						if (! StringUtils.equals(n_align, s_align) || ! StringUtils.equals(n_valign, s_valign)) {
							needsChangeAlign = true;
						}
					}
				}
			}
		}
		
		// A copy is taken so the caller's attribute map is left unchanged.
		Map<String, Object> attrMap2 = new LinkedHashMap<String, Object>(attrMap);
		
		if( tplman == null ) {
			sb.append(comment("gStartElement"));
			if ( needsChangeAlign ) {
				Model smodel = AppSchemaUtil.getStoreModel(pmodel);
				String sid = (smodel != null ? smodel.getId() : "" );
				// The Readonly case gets the show screen's align and valign; the default case
				// below restores this screen's values.
				sb.append("<th:block th:switch=\"true\">");
				sb.append("<th:block th:case=\"${#jfc.getControlType2(#request, '").append(sid).append("'");
				sb.append(", '").append(pmodel.getId()).append("'");
				sb.append(", '").append(pitem.getName()).append("'");
				sb.append(") eq 'Readonly'}\">");
				attrMap2.put("align", s_align);
				attrMap2.put("valign", s_valign);
			}
			// The td carries a th:if so the cell is only rendered when the row value exists.
			sb.append("<td")
			  .append(getDisplayClause(ditem, pitem));
		}
		//align の指定がなければ中央寄せ
		if (!attrMap2.keySet().contains("align")) {
	          attrMap2.put("align", "center");
		}

		// Width always comes from the display item, replacing any width in the passed map.
		attrMap2.put("width", ditem.getWidth());

		String attrs[] = new String[] {
			"width", "height", "valign", "align", "nowrap", "colspan", "rowspan", "th:style"
		};

		// Style is applied to the cell only when the style place is empty, around or all.
		String stylePlace = ditem.getStylePlace();
		if(StringUtils.isEmpty(stylePlace) || "around".equals(stylePlace) || "all".equals(stylePlace)){
			String style = createStyle(pmodel, ditem, getActionType());
			if(StringUtils.isNotBlank(style)){
				attrMap2.put("th:style", getThLiteralReplacement(style));
			}
		}
		
		StringBuilder sb_attrs = new StringBuilder();
		
		// Attributes are expanded straight into sb; sb_attrs only carries the title attribute
		// appended after them.
		gExpandAttrMap(attrMap2, attrs, sb);

		Model smodel = AppSchemaUtil.getStoreModel(pmodel);

		//mouse over/outのtitle属性を出力
		sb_attrs.append( gThTitle(smodel.getId(), ditem, getActionType()) );

		sb.append(sb_attrs);
		sb.append(">");
		// Only the td start tags are switched; the cell content written afterwards and its closing
		// tag are shared by both cases.
		if ( needsChangeAlign ) {
			attrMap2.put("align", n_align);
			attrMap2.put("valign", n_valign);
			sb.append("</th:block>");
			sb.append("<th:block th:case=\"*\">");
			sb.append("<td");
			gExpandAttrMap(attrMap2, attrs, sb);
			sb.append(sb_attrs);
			sb.append(">");
			sb.append("</th:block>");
			sb.append("</th:block>");
		}

		gStartElement_additional(sb, ditem, pitem, sitem, id, attrMap2);

		return true;
	}
	
	/**
	 * Builds the th:if for a body cell: the value must be non-null, and items that need a length
	 * check must also be non-empty, e.g. th:if="${p.v ne null and !#strings.isEmpty(p.v)}".
	 */
	protected String getDisplayClause(Displayitem ditem, Modelitem pitem) {
		StringBuilder sb = new StringBuilder();
		String name = createSelectName(ditem, pitem);
        sb.append(" th:if=\"${").append(getParentName()).append(".").append(convertELProperty(name)).append(" ne null");
        if (isNeedsLengthCheck(pitem)) {
            sb.append(" and !#strings.isEmpty(").append(getParentName()).append(".").append(convertELProperty(name)).append(")");
		}
		sb.append("}\"");
		return sb.toString();
	}

	/**
	 * True only for multiple, masterref or storeref items with a hidden or readonly control. A
	 * search relation then needs the check unless the control is readonly without hidden; without
	 * a search relation, any ref relation removes the need.
	 */
	protected boolean isNeedsLengthCheck(Modelitem pitem) {
		Modelitem mitem = AppSchemaUtil.getModelitem(pitem.getName(), AppSchemaUtil.getStoreModel(pmodel));
		
		if (mitem == null) {
			return false;
		}
		
		if (! (mitem.getMultiple() || "masterref".equals( mitem.getType() ) || "storeref".equals( mitem.getType() ))) {
			return false;
		}
			
		Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
		Control control_readonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if ( control_hidden == null && control_readonly == null ) {
			return false;
		}
		
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
		if (relation != null && "search".equals(relation.getType())) {
			if (control_readonly != null && control_hidden == null) {
				return false;
			}
		} else {
			relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
			if (relation != null) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Autokey items are used only when the add button is set to everyline; a null setting gives
	 * false.
	 */
	@Override
	protected boolean getUseAutokeyitem(Displayitem ditem){
		String addbutton = ditem.getAddbutton();
		if (addbutton != null && "everyline".equals(addbutton)) {
			return true;
		}
		return false;		
	}
	
}
