package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes Displayitemgroup trees as nested div and fieldset markup. Open elements are tracked as
 * "#pattern-*_<level>" keys in the attribute map, and the same level closes them.
 */
public class JspBodyGenerator_show2 extends JspBodyGenerator {
	private boolean debug = false;

	protected Logger logger = LogManager.getLogger(JspBodyGenerator_show2.class.getName());

	// フィールドボックスをfieldsetで生成するか
	protected boolean useFieldSetFlagInModel;

	// 空っぽのパネルデザインを生成するか
	private boolean _displayHiddenLayoutAsEmptyFrame;
	// タイトルペインの数
	protected static int numOfTitlePane;
	// Layout Generatorクラス
	protected CSSLayout cssLayout;

	/**
	 * Displayitemgroup をBodyパートに追加します
	 *
	 * @param ditemg	Displayitemgroup
	 * @param parent	親要素
	 * @param sb_org	出力先
	 * @param pmodel	モデル
	 * @param attrMap	属性マップ
	 * @return 隠しタイプの条件式のリスト
	 */
	protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg, IDisplayitemgroupChoice parent, StringBuilder sb_org, Model pmodel, Map<String, Object> attrMap, int nestlevel, int callCount, boolean isPreviousTatenarabi, boolean isPreviousYokonarabi, Boolean useCompositeInnerTable) {
		// All markup is built in a local builder and appended to sb_org only at the very end.
		// Every early return leaves sb_org unchanged.
		StringBuilder sb = new StringBuilder();
		List<String> hiddenList = new ArrayList<String>();
		if(debug) sb.append("<!-- " + "ditemg (nestlevel:" + nestlevel + ",tate=" + isPreviousTatenarabi + ",yoko=" + isPreviousYokonarabi + ",inner=" + useCompositeInnerTable + ",attrMap=" +  attrMap + ") -->");

		// 何もない場合には何もしない
		if (ditemg.sizeContent() == 0)
			return hiddenList;

		// attrMapが渡されなかったときには基本設定のみセットしておく
		if (attrMap == null) {
			// A map is created so that later reads and puts work. The caller's own map is modified
			// in place otherwise.
			attrMap = new LinkedHashMap<String, Object>();
		}

		String label = ditemg.getLabel();
		// Empty labels become null, so later checks only test for null or whitespace.
		if (label == null || label.length() == 0) {
			label = null;
		}

		boolean hasInnerTableFlag = ditemg.getInnerTable();
		boolean useTableFlag = ditemg.getUseTable();
		boolean isLineFeedFlag = false;
		String separate = ditemg.getSeparate();

		List<String> sepWidthList = null;
		// "0" means a vertical layout. Any other non-empty value is a list of column widths
		// separated by commas or spaces. For example "30%, 70%" gives ["30%", "70%"].
		if (separate != null && "0".equals(separate)) {// 縦並びであれば
			isLineFeedFlag = true;
		} else if (separate != null && separate.length() > 0) {// 横並びであれば
			sepWidthList = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(separate, ", ");
			while (st.hasMoreTokens()) {
				sepWidthList.add(st.nextToken());
			}
		}

		// 隠しタイプを除く
		String separateWithoutHidden = cssLayout.adjustDisplayitemgroupSeparateValue(ditemg);
		List<String> sepWidthListWithoutHidden = null;
		if (separateWithoutHidden != null && !"0".equals(separateWithoutHidden)) {// 横並びであれば
			sepWidthListWithoutHidden = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(separateWithoutHidden, ", ");
			while (st.hasMoreTokens()) {
				sepWidthListWithoutHidden.add(st.nextToken());
			}
		}

		IDisplayitemgroupChoice[] idgc = ditemg.getContent();
		if (idgc == null || idgc.length == 0)
			return hiddenList;

		// When every item is hidden, children are still rendered, but into throwaway builders,
		// only to collect their hidden-type conditions. Nothing of this group reaches sb_org.
		boolean isAllHiddenItemFlag = AppSchemaUtil.isAllHiddenItem(ditemg);
		if (isAllHiddenItemFlag) {
			int _callCount = 0;
			for (int i = 0; i < idgc.length; i++) {
				if (idgc[i] instanceof Displayitemgroup) {
					Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
					StringBuilder dummy_sb0 = new StringBuilder();
					Map<String, Object> dummy_attrMap2 = createAttrMap(_ditemg, attrMap);
					List<String> hiddenList0 = gBody_Displayitemgroup(_ditemg, ditemg, dummy_sb0, pmodel, dummy_attrMap2, nestlevel + 1, _callCount++, false, false, useCompositeInnerTable);
					if (hiddenList0.size() > 0)
						hiddenList.addAll(hiddenList0);
				} else if (idgc[i] instanceof Displayitem) {
					Displayitem ditem = (Displayitem) idgc[i];
					Map<String, Object> dummy_attrMap2 = createAttrMap(ditem, attrMap);
					StringBuilder dummy_sb0 = new StringBuilder();
					hiddenList.addAll(gBody_Displayitem(ditem, dummy_sb0, pmodel, dummy_attrMap2, true));
				}
			}
			return hiddenList;
		}

		// A multiple display model that mixes items and groups at its top level forces a vertical
		// layout, even when a separate value is given.
		if (!isLineFeedFlag //
				&& idgc.length > 1 //
				&& displaymodel != null //
				&& displaymodel.getMultiple()) {

			boolean hasDisplayitemFlag = false;
			boolean hasDisplayitemgroupFlag = false;
			IDisplaymodelChoice[] _idmc = displaymodel.getContent();
			for (int k = 0; k < _idmc.length; k++) {
				if (_idmc[k] instanceof Displayitem) {
					hasDisplayitemFlag = true;

				} else if (_idmc[k] instanceof Displayitemgroup) {
					hasDisplayitemgroupFlag = true;
				}
			}
			if (hasDisplayitemFlag && hasDisplayitemgroupFlag) {
				isLineFeedFlag = true;
			}
		}

		// JspBodyGenerator_condition2 never uses the vertical layout, whatever the schema or
		// display model says.
		if (this instanceof JspBodyGenerator_condition2) {
			isLineFeedFlag = false;
		}

		// This is the largest number of comma-separated widths among child groups. For example
		// child separates "20%,80%" and "1,2,3" give 3. It is passed to items as #sepWidth.
		int maxSepWidth = 0;
		for (int i = 0; i < idgc.length; i++) {
			if (idgc[i] instanceof Displayitemgroup) {
				Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
				String _sep = _ditemg.getSeparate();
				int count = 0;
				if (_sep != null && !"0".equals(_sep)) {
					StringTokenizer st = new StringTokenizer(_sep, ",");
					while (st.hasMoreTokens()) {
						st.nextToken();
						count++;
					}
				}
				maxSepWidth = Math.max(maxSepWidth, count);
			}
		}

		boolean ThFlag1 = false;
		boolean TdFlag1 = false;
		boolean TrFlag2 = false;
		boolean TdFlag3 = false;
		boolean TdFlag3_1 = false;
		boolean TdFlag3a = false;
		boolean TdFlag3inYokonarabi = false;
		boolean outputCloseTd3 = false;

		boolean TrFlag3 = false;
		boolean TrFlag3plus = false;
		boolean TdFlag4 = false;
		boolean TrFlag4 = false;
		boolean TdFlag7 = false;
		boolean TrFlag4s = false;
		boolean TrFlag7 = false;
		Boolean p_TrFlag7 = null;
		boolean PreviousTrPatternFlag = false;
		boolean TdFlag9 = false;

		boolean isRestElementAllHidden = false;

		boolean useFieldSetFlagV2 = true;
		boolean isOutputFieldboxDivElement = false;
		boolean outputCloseFieldboxDivElement = false;
		boolean isOutputFieldboxTdElement = false;

		String td_cnt1 = null;

		boolean wakuTable = false;

		boolean needsTable4Tatenarabi = false;
		// Flags set by the parent call. A missing key means false. A value that is not a Boolean
		// would make the cast throw ClassCastException.
		Boolean tableAttrValue = (Boolean) attrMap.get("#outputTable");
		if (tableAttrValue != null) {
			needsTable4Tatenarabi = tableAttrValue;
		}

		boolean needsTd4Yokonarabi = false;
		Boolean td4AttrValue = (Boolean) attrMap.get("#TrFlag4");
		if (td4AttrValue != null) {
			needsTd4Yokonarabi = td4AttrValue;
		}

		boolean needsTd4Tatenarabi = false;
		Boolean td3AttrValue = (Boolean) attrMap.get("#TrFlag3");
		if (td3AttrValue != null) {
			needsTd4Tatenarabi = td3AttrValue;
		}

		boolean hasDisplayitemgroupAsGrandchild_Parent = false;
		Boolean grandchildAttrValue = (Boolean) attrMap.get("#hasDisplayitemgroupAsGrandchild");
		if (grandchildAttrValue != null) {
			hasDisplayitemgroupAsGrandchild_Parent = grandchildAttrValue;
		}
		boolean hasDisplayitemgroupAsGrandchild = false;
		// この時点で、子要素がDisplayitemgroupなのかをチェック
		if ("fieldset".equals(ditemg.getGroupLayout()) //
				&& "0".equals(ditemg.getSeparate()) //
				&& (ditemg.getContent() != null) && (ditemg.getContent(0) instanceof Displayitemgroup)) {

			Displayitemgroup ditemg_child = (Displayitemgroup) ditemg.getContent(0);
			if (ditemg_child.getContent() != null && (ditemg_child.getContent(0) instanceof Displayitemgroup)) {
				hasDisplayitemgroupAsGrandchild = true;
			}

		}

		boolean hasOutputFieldboxDivElement = false;
		Boolean fieldboxAttrValue = (Boolean) attrMap.get("#hasOutputFieldboxDivElement");
		if (fieldboxAttrValue != null) {
			hasOutputFieldboxDivElement = fieldboxAttrValue;
		}

		boolean processedTr7Begin = false;
		// && binds tighter than ||, so the second line is a complete alternative on its own. A
		// nested vertical container whose own separate is not "0" opens the tr7 div even when
		// tplman is set. The first alternative needs tplman == null, a nested level, #outputTable
		// from the parent, and either a non-vertical parent or a vertical group under a vertical
		// parent.
		if (tplman == null && nestlevel > 0 && needsTable4Tatenarabi //
				&& (!isPreviousTatenarabi || isPreviousTatenarabi && "0".equals(separate)) //
				|| (nestlevel > 0 && isContainerTatenarabi(ditemg) && !"0".equals(separate))) {
			Boolean trFlag3plusAttr = (Boolean) attrMap.get("#TrFlag3plus");
			String paddingBottom = "0px";
			if ((trFlag3plusAttr == null || !trFlag3plusAttr) && callCount > 0) {
				IDisplayitemgroupChoice[] _idgcs = ditemg.getContent();
				if (_idgcs != null && _idgcs.length > 0 && (_idgcs[0] instanceof Displayitemgroup)) {
					paddingBottom = "1px";
				}
			}
			Boolean tdFlag3aAttr = (Boolean) attrMap.get("#TdFlag3a");

			gBeginDiv(sb, createAttrMap(displaymodel, attrMap), cssLayout, " tr7");

			TrFlag7 = true;
			processedTr7Begin = true;
		}

		// Each child gets its own fieldset only if every child is a group with label width "0".
		// Counting stops at the first child that is not a group, or at a grandchild group with
		// separate "0".
		if (!isLineFeedFlag) {
			// 子要素がすべてラベル幅0のDisplayitemgroupであれば、子要素ごとにfieldsetを出力する
			int numOfDisplayitemgroup = 0;
			__loop1: for (int i = 0; i < idgc.length; i++) {
				if (!(idgc[i] instanceof Displayitemgroup))
					break;

				Displayitemgroup c_ditemg = (Displayitemgroup) idgc[i];
				IDisplayitemgroupChoice[] _idgc = c_ditemg.getContent();
				for (IDisplayitemgroupChoice _c_ditemg : _idgc) {
					if (_c_ditemg instanceof Displayitemgroup) {
						Displayitemgroup cc_ditemg = (Displayitemgroup) _c_ditemg;
						if ("0".equals(cc_ditemg.getSeparate())) {
							break __loop1;
						}
					}
				}

				String c_labelwidth = extractNumber(c_ditemg.getLabelwidth());
				if ("0".equals(c_labelwidth)) {
					numOfDisplayitemgroup++;
				}
			}
			if (numOfDisplayitemgroup == idgc.length) {
				useFieldSetFlagV2 = false;
			}
		}
		boolean useColumnLayout = isColumnLayout(ditemg);

		// A null from the caller is resolved from the schema only for vertical groups. From here
		// on useCompositeInnerTable is never null, so unboxing it below cannot throw.
		if (useCompositeInnerTable == null && "0".equals(separate)) {// たてならびの場合
			useCompositeInnerTable = this.getUseCompositeInnerTable(ditemg);
		}
		if (useCompositeInnerTable == null) {
			useCompositeInnerTable = false;
		}

		// A fieldset is needed for groups with layout "fieldset" or with a label and a non-blank
		// separate.
		boolean isNeedFieldSet = ditemg != null && (//
				"fieldset".equals(ditemg.getGroupLayout()) //
						|| ((ditemg.getLabel() != null) && StringUtils.isNotBlank(ditemg.getSeparate())));

		// 空っぽのフレームデザインを出力する
		// == 隠しタイプだけど表示されるパーツが存在しない
		if (!isNeedFieldSet && _displayHiddenLayoutAsEmptyFrame) {
			isNeedFieldSet = true;
		}

		if (!"table".equals(ditemg.getGroupLayout()) //
				&& useFieldSetFlagInModel //
				&& (nestlevel == 0 //
						|| // 入れ子の1番上のグループ
						(useColumnLayout) //
						|| ("fieldset".equals(ditemg.getGroupLayout())) //
				)) {

			if (useFieldSetFlagV2 //
					&& !useHeaderAppendButton() //
					&& (nestlevel == 0 //
							|| // 入れ子の1番上のグループ
							(nestlevel > 0 //
									&&  //
									"fieldset".equals(ditemg.getGroupLayout()))) //
					&& StringUtils.isBlank(ditemg.getId()) //
					&& !hasOutputFieldboxDivElement//
					&& isNeedFieldSet) {

				// The fieldset is recorded under "#pattern-fieldbox_<nestlevel>". It is closed by
				// the end-of-level loop, or by the parent after its last child.
				if (tplman == null && !"titlePane".equals(ditemg.getGroupLayout())) {

					String fieldId = cssLayout.createNewFieldsetId(pmodel.getIdref(), null, parent, callCount,
							"margin-bottom:4px");
					sb.append("<fieldset");
					if (csslayoutdebug) {
						sb.append(" 2");
					}
					sb.append(" class=\"");
					if (debug) {
						sb.append(" nestlevel=" + nestlevel);
					}
					sb.append(fieldId);
					sb.append("\">");

					isOutputFieldboxDivElement = true;

					attrMap.put("#pattern-fieldbox_" + nestlevel, Boolean.TRUE);
				}

				// ラベルの処理
				if (label != null && !StringUtil.isWhitespace(label)) {

					String rkey = createResourceKey(label);
					JFCAppResourceGenerator.put(rkey, label);
					if (tplman == null) {
						if ("titlePane".equals(ditemg.getGroupLayout())) {

							// numOfTitlePane is static, so ids keep counting up across all groups
							// and generator instances in the same JVM.
							numOfTitlePane++; // 新しい「タイトルペイン」のID
							StringBuilder id = new StringBuilder();
							id.append("jfc")//
									.append(StringUtils.capitalize(action.getType()))//
									.append(SourceGenerator.capFirst(action.getIdref())) //
									.append("TitlePane_") //
									.append(numOfTitlePane);
							if (action.getWizard()) { // ウィザードか？
								String _oname = displaymodel.getOutputfilename();
								if (_oname != null) {
									// Wizard pages add "w" plus the text after the last "P" in the
									// output file name. For example "abcP2" gives "w2". A "P" at
									// index 0 or as the last character adds just "w".
									int _ptr = _oname.lastIndexOf("P");
									String _rest = (_ptr > 0 && (_oname.length() > _ptr + 1)) ? _oname.substring(_ptr + 1) : "";
									id.append("w").append(_rest);
								}
							}

							// The title attribute is left open here. The message tag is inserted
							// next, and the quote and props are closed afterwards, so these three
							// appends must stay in this order.
							sb.append("<div id=\"").append(id.toString()).append("\" data-dojo-type=\"wagby/TitlePane\"").append(" data-dojo-props=\"title: '");

						} else {
							sb.append("<legend>");
						}
					}

					StringBuilder sb0 = new StringBuilder();
					sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");

					if (tplman == null) { // definitionが無いとき
						insertWagbyBlockTag(rkey + ".label", sb0, true);
						sb.append(sb0.toString());

					} else {
						insertWagbyCommentInTemplate(sb0);
						tplman.addContent(rkey + ".label", sb0.toString());
					}

					if (tplman == null) { // definitionが無いとき
						if ("titlePane".equals(ditemg.getGroupLayout())) {
							sb.append("',") //
									.append(" open: ").append(!ditemg.getFolded()) //
									.append(", persist: true\">");
						} else {
							sb.append("</legend>");
						}

						// 呼び出し箇所を用意しておく
						sb.append("$$$EXPAND_").append(label).append("_$$$");
					}
				}
			}

		} else {

			if (!hasOutputFieldboxDivElement && label != null && !StringUtil.isWhitespace(label)) {

				String newGroupFrameId = null;

				if (//
				(nestlevel == 0 && !(this instanceof JspBodyGenerator_condition2)) //
				) {

					if (tplman == null) {
						sb.append("<div");
						if (csslayoutdebug) {
							sb.append(" pattern-D1");
						}
						sb.append(" class=\"");
						sb.append(cssLayout.createNewGroupFrame(pmodel.getIdref(), ditemg));
						sb.append("\">");
						// Recorded so that the end-of-level loop over "#pattern-D_" closes this
						// frame.
						attrMap.put("#pattern-D_" + nestlevel, Boolean.TRUE);
					}
					wakuTable = true;

				} else if (//
				(nestlevel > 0 && !(this instanceof JspBodyGenerator_condition2)) //
				) {
					if (tplman == null) {
						newGroupFrameId = cssLayout.createNewGroupFrame(pmodel.getIdref(), (parent != null) //
								? (Displayitemgroup) parent //
								: ditemg, callCount);

						sb.append("<div");
						if (csslayoutdebug) {
							sb.append(" pattern-D2");
						}
						sb.append(" class=\"");
						sb.append(newGroupFrameId);
						sb.append("\">");

						attrMap.put("#pattern-D_" + nestlevel, Boolean.TRUE);
					}

					wakuTable = true;
				}

				if (tplman == null) {
					String tmpid = createContatinateId(ditemg);
					// A group without display items still needs a distinct label id, so a random
					// 10-character string stands in for the concatenated item id.
					if (StringUtils.isBlank(tmpid)) {
						logger.warn("displayitemgroup has no displayitem. " + ditemg);
						tmpid = ExcelFunction.RANDSTR(10);
					}
					String labelid = AppSchemaUtil.createNameAttribute(project, "itemgroup_" + tmpid, pmodel);
					sb.append("<div").append(gAttrTag("id", "label_" + labelid)); // label

					// The default label class is set only when the caller gave none. It becomes
					// "clabel notnull" as soon as one item's model item is notnull.
					if (!attrMap.keySet().contains("labelClass")) { // defaultの属性
						boolean isNotNullFlag = false;

						// ditemgのなかにdisplayitem notnull の設定
						List<Displayitem> __ditems = AppSchemaUtil.getDisplayitems(ditemg);
						if (__ditems != null) {
							for (Displayitem __ditem : __ditems) {
								Modelitem __pitem = AppSchemaUtil.getModelitem(__ditem.getName(), pmodel);
								isNotNullFlag = AppSchemaUtil.hasNotnull(__pitem, null);
								if (isNotNullFlag)
									break;
							}
						}

						if (isNotNullFlag) {
							attrMap.put("labelClass", "clabel notnull");
						} else {
							attrMap.put("labelClass", "clabel normal");
						}
					}

					if (tmpid != null) {
						String s = (String) attrMap.get("labelClass");
						if (s != null) {
							s = tmpid + "_label " + s;
							attrMap.put("labelClass", s);
						}
					}

					String[] attrs = { "labelClass", "nowrap" };
					gExpandAttrMap(attrMap, attrs, sb);

					// 属性のための要素文字列
					StringBuilder label_css_sb = new StringBuilder();

					// 属性：width ラベルの幅
					String labelwidth = ditemg.getLabelwidth();
					if (labelwidth != null && labelwidth.length() > 0) {
						label_css_sb.append(gAttrTag("width", labelwidth));
					} else {
						labelwidth = "25%";// デフォルトの幅は、全体の1/4とする
						label_css_sb.append(gAttrTag("width", labelwidth));
					}

					// 属性：height
					String labelheight_ = ditemg.getLabelheight();
					// Negative heights are dropped. Non-numeric text parses to 0 and is kept as it
					// is.
					if (StringUtils.isNotEmpty(labelheight_)) {
						int n = NumberUtils.toInt(labelheight_);
						if (n < 0) {
							labelheight_ = null;
						}
					}
					if (labelheight_ != null) {
						label_css_sb.append(gAttrTag("height", labelheight_));
					}

					// 属性：text-align
					String labelAlign = ditemg.getThalign();
					// center and middle are the defaults, so only other alignments are written to
					// the CSS.
					if (StringUtils.isNotBlank(labelAlign) && !"center".equals(labelAlign)) {// 標準:center
						label_css_sb.append(gAttrTag("text-align", labelAlign));
					}

					// 属性：vertical-align
					String labelVAlign = ditemg.getThvalign();
					if (StringUtils.isNotBlank(labelVAlign) && !"middle".equals(labelVAlign)) {// 標準:middle
						label_css_sb.append(gAttrTag("vertical-align", labelVAlign));
					}

					sb.append(">");

					// A placeholder item only carries the label width and id into
					// cssLayout.addLabel.
					Displayitem pseudoitem = new Displayitem(); // labelwidthを受け渡すために仮に作成
					pseudoitem.setLabelwidth(labelwidth);
					pseudoitem.setName(tmpid);

					// css記述をgenerateしておく
					cssLayout.addLabel(pmodel, pseudoitem, "label_" + labelid, label_css_sb.toString(), false);
				}

				// フレーム内ラベル
				ThFlag1 = true;
				attrMap.put("#ThFlag1", "true");
			}

			if (label != null && !StringUtil.isWhitespace(label) && //
					!hasOutputFieldboxDivElement) {

				String rkey = createResourceKey(label);
				JFCAppResourceGenerator.put(rkey, label);

				StringBuilder sb0 = new StringBuilder();
				sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");
				gStartElement_addText(sb0, ditemg, null);

				if (tplman == null) {// definitionが無いとき
					insertWagbyBlockTag(rkey + ".label", sb0, true);// label
					sb.append(sb0.toString());
				} else {
					insertWagbyCommentInTemplate(sb0);
					tplman.addContent(rkey + ".label", sb0.toString());
				}
			}
			if (ThFlag1) {

				gDisplayitemgroupElement_addTips(sb, ditemg);

				if (tplman == null) {
					sb.append("</div>");
				}
			}

			if (wakuTable && "0".equals(ditemg.getSeparate())) {

				String n_width = calcContentWidth(ditemg);

				sb.append("<div");
				if (csslayoutdebug) {
					sb.append(" innerframe");
				}
				sb.append(" class=\"");
				sb.append(cssLayout.createNewInnerFrame(pmodel.getIdref(), ditemg, n_width));
				sb.append("\">");
			}

			if (!wakuTable && !ThFlag1) {
				if (parent != null) {
					Displayitemgroup __parent_ditemg = (Displayitemgroup) parent;
					if ("fieldset".equals(__parent_ditemg.getGroupLayout()) && !"0".equals(__parent_ditemg.getSeparate())) {

						sb.append("<div");
						if (csslayoutdebug) {
							sb.append(" pattern-A-inner");
						}

						sb.append(" class=\"");
						sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), __parent_ditemg, ditemg, null));
						sb.append("\">");

						attrMap.put("#pattern-A-inner_" + nestlevel, Boolean.TRUE);
					}
				}
			}

			Map<String, Object> _attrMap = new LinkedHashMap<String, Object>(attrMap);
			// 子要素に対する処理のための設定値
			if (tplman == null) {

				if (displaymodel != null //
						&& displaymodel.getMultiple()) {
					_attrMap.put("valueClass", "${valueClass}");

				} else {
					_attrMap.put("valueClass", "inner");
				}
			}

			// The first line is one && pair, and each following line is a separate alternative.
			if (nestlevel == 0 && sepWidthList == null //
					|| !useTableFlag //
					|| nestlevel > 0 //
					|| ThFlag1 //
					|| (isContainerTatenarabi(ditemg) && TdFlag7)) {
				String labelwidth = extractNumber(ditemg.getLabelwidth());
				int n_labelwidth = StringUtil.intValue(labelwidth);
				Boolean _previousTdFlag1 = (Boolean) attrMap.get("#TdFlag1");
				Boolean __TdFlag3_1 = (Boolean) attrMap.get("#TdFlag3_1");
				Boolean __TdFlag3a = (Boolean) attrMap.get("#TdFlag3a");
				if ((isContainerTatenarabi(ditemg) && TdFlag7) //
						|| nestlevel == 0 //
						|| ((useCompositeInnerTable && ditemg.getLabelwidth() == null && !"0".equals(separate) //
								|| ("0".equals(labelwidth) || n_labelwidth > 0) && "0".equals(separate)) //
								&& (_previousTdFlag1 == null || !_previousTdFlag1 || TdFlag7) //
								&& (__TdFlag3_1 == null || !__TdFlag3_1 || __TdFlag3a == null || !__TdFlag3a) //
								&& !hasOutputFieldboxDivElement)) {
					TdFlag1 = true;
				}
			}
		}

		// 開いたdivは属性マップに "#pattern-X_階層" のキーで記録し、同じ階層の処理の終わりで閉じる
		boolean hasChildElement = hasChildDisplayitemgroup(ditemg);

		if ((nestlevel > 0 && (hasChildElement //
				|| "0".equals(ditemg.getSeparate())) //
				&& (
				(callCount == 0 //
						&& !useCompositeInnerTable ||
						(callCount > 0 && (//
								(useCompositeInnerTable
								)) //
						)))
				&& StringUtils.isBlank(ditemg.getId()) //
				&& !isContainerTatenarabi(ditemg) //
				&& !TdFlag1)) {

			if(tplman == null) {
				boolean isFoundOuterPatternB = false;
				// Only one outer "#pattern-B_0" wrapper is opened along a nesting path. Any
				// pattern-B key inherited through attrMap suppresses another one.
				for(String _key: attrMap.keySet()) {
					if(_key.startsWith("#pattern-B_")) {
						isFoundOuterPatternB = true;
						break;
					}
				}
				String _separate = null;
				Displayitemgroup d_parent = null;
				int count = 0;
				if(!isFoundOuterPatternB && !"0%".equals(ditemg.getLabelwidth()) && !("fieldset".equals(ditemg.getGroupLayout()))) {
					boolean needsFlex = false;
					if(nestlevel > 0 && parent != null && parent instanceof Displayitemgroup) {
						d_parent = (Displayitemgroup)parent;
						String prev_separate = cssLayout.adjustDisplayitemgroupSeparateValue(d_parent);
						if(StringUtils.isNotBlank(prev_separate) && !"0".equals(prev_separate)) {
							String[] tokens = prev_separate.split(",");
							// Picks this child's width from the parent's separate value, with
							// hidden items excluded. The value is split on "," only. If there are
							// fewer widths than children, the last one repeats. For example
							// "30%,70%" with callCount 2 gives "70%".
							_separate = callCount < tokens.length ? tokens[callCount] : tokens[tokens.length - 1];
						}

						// The outer wrapper is skipped only when every sibling is an unlabeled
						// vertical group. The first sibling of any other kind stops the count and
						// requests display:flex.
						for(IDisplayitemgroupChoice c_ditemg: d_parent.getContent()) {

							if(c_ditemg instanceof Displayitemgroup) {
								Displayitemgroup __ditemg = (Displayitemgroup) c_ditemg;

								if("0".equals(__ditemg.getSeparate()) //
										&& StringUtils.isBlank(__ditemg.getLabel())) {
									count++;
								} else {
									needsFlex = true;
									break;
								}

							} else {
								needsFlex = true;
								break;
							}
						}
					}

					if(d_parent == null//
							|| (d_parent.sizeContent() != count)) {

						sb.append("<div");
						if (csslayoutdebug) {
							sb.append(" #pattern-B_0");
						}
						String csscontent = "";
						if(needsFlex) {
							csscontent =  "display:flex;";
						}
						sb.append(" class=\"");
						sb.append(cssLayout.createNewInnerFrame(pmodel.getIdref(), ditemg, csscontent));
						sb.append("\">");

						// The key always uses level 0, whatever nestlevel is, which lets any
						// deeper level find and close this wrapper.
						attrMap.put("#pattern-B_" + 0, Boolean.TRUE);
					}


				}

				sb.append("<div");
				if (csslayoutdebug) {
					sb.append(" #pattern-B_" + nestlevel+":2105");
				}
				String csscontent = "";
				if(_separate != null) {
					csscontent =  "width:" + _separate;
				} else {
					if(sepWidthListWithoutHidden != null && sepWidthListWithoutHidden.size() > 0) {
						csscontent =  "width:" + sepWidthListWithoutHidden.get(0);
					}
				}

				sb.append(" class=\"");
				sb.append(cssLayout.createNewInnerFrame(pmodel.getIdref(), ditemg, csscontent));
				sb.append("\"");
				sb.append(">");

				cssLayout.resetSeparateValue();

				TrFlag2 = true;

				attrMap.put("#pattern-B_" + nestlevel, Boolean.TRUE);
			}

		} else if ((nestlevel != 0 && !useCompositeInnerTable //
				|| !StringUtils.isBlank(ditemg.getId())) && !(isContainerTatenarabi(ditemg) && TdFlag1)) {

			logger.warn("[Found pattern-A2] " + ditemg);

			if (tplman == null) {
				sb.append("<div");
				if (csslayoutdebug) {
					sb.append(" pattern-A2");
				}
				sb.append(" class=\"");
				sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, null, null));
				sb.append("\"");
				sb.append(">");

				attrMap.put("#pattern-A2_" + nestlevel, Boolean.TRUE);
			}

			TrFlag2 = true;

		} else if(tplman == null) {

			boolean isFoundFieldset = false;
			for(String _key: attrMap.keySet()) {
				if(_key.startsWith("#pattern-fieldbox_" + nestlevel)) {
					isFoundFieldset = true;
					break;
				}
			}
			if(!"0".equals(ditemg.getSeparate()) || //
					isFoundFieldset) {
				sb.append("<div");

				if (csslayoutdebug) {
					sb.append(" pattern-A");
				}
				sb.append(" class=\"");
				String n_width = calcContentWidth(ditemg);
				String _ditemg_separate = ditemg.getSeparate();
				Displayitemgroup _parent_ditemg = (parent != null && parent instanceof Displayitemgroup) ? (Displayitemgroup)parent : null;
				String _parent_ditemg_separate = (_parent_ditemg != null) ? _parent_ditemg.getSeparate() : null;
				// Vertical groups get a plain horizontal group. A multi-width group with no
				// horizontal parent gets flex. Other groups get flex plus the computed content
				// width.
				if("0".equals(_ditemg_separate)) {
					sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, null, null));
				} else if(_ditemg_separate != null && _ditemg_separate.indexOf(",") > 0 && (_parent_ditemg_separate == null //
						|| "0".equals(_parent_ditemg_separate))) {
					sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, null, "display:flex"));
				} else {
					// 横並び
					sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, null, n_width + "display:flex"));
				}
				sb.append("\">");

				attrMap.put("#pattern-A_" + nestlevel, Boolean.TRUE);
			}

			TrFlag2 = true;
		}

		// Integer share of the width for autoaligned children. For example 3 children give 33,
		// used as "33%". The guard keeps the divisor at least 1.
		int width = 100 / (idgc.length > 0 ? idgc.length : 1);

		if (isLineFeedFlag) {// 縦並びであれば

			if (TrFlag2) {

				Boolean __TdFlag3_1 = (Boolean) attrMap.get("#TdFlag3_1");
				Boolean __TdFlag3a = (Boolean) attrMap.get("#TdFlag3a");

				if (tplman == null//
						&& !hasDisplayitemgroupAsGrandchild //
						&& (__TdFlag3_1 == null //
								|| !__TdFlag3_1 //
								|| (TrFlag7 //
										&& (__TdFlag3a == null //
												|| !__TdFlag3a //
										)) //
						)) {

					TdFlag3_1 = true;
				}
				TdFlag3 = true;
			}

			if (idgc.length > 0//
					&& tplman == null//
					&& ((isPreviousYokonarabi //
							&&
							StringUtils.isNotBlank(ditemg.getLabelwidth()) //
							&& !"0".equals(extractNumber(ditemg.getLabelwidth())))
							|| //
							StringUtils.isBlank(ditemg.getLabelwidth())//
			)) {

				boolean skipFlag = false;

				if (!skipFlag) {

					if (!hasDisplayitemgroupAsGrandchild_Parent) {
						TdFlag9 = true;
						TdFlag3inYokonarabi = true;
					}
				}

			}

		} else {// 横並びであれば

			if (idgc.length == 1 && ((sepWidthList == null) || !useTableFlag) //
					&& TrFlag2 //
					&& idgc.length > 0 //
					&& nestlevel > 0 && !(idgc[0] instanceof Displayitemgroup)) {
				TdFlag3 = true;
			}
		}

		boolean yokonarabi = ((sepWidthList != null) && useTableFlag);

		boolean firstTable4 = false;
		int sepWidthCount = 0;
		int _callCount = 0;
		String tableCss = null;
		boolean isOutputDiv4CloseElement = false;
		for (int i = 0; i < idgc.length; i++) {
			boolean skipTrFlag = false;

			boolean isOutputDisplayitem = false;
			boolean isOutputDisplayitemGroup = false;
			boolean isOutputOtherElement = false;
			boolean isColumnLayoutElement = false;

			if (idgc[i] instanceof Displayitem) {
				Displayitem _ditem = (Displayitem) idgc[i];

				if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
					skipTrFlag = true;

				} else {
					isOutputDisplayitem = true;
				}

				Model smodel = AppSchemaUtil.getStoreModel(pmodel);
				Modelitem _sitem = AppSchemaUtil.getModelitem(_ditem.getName(), smodel);
				AppSchemaUtil.getRelationTypeExceptRef(_sitem);
			}

			if (!skipTrFlag && yokonarabi) {//　設定が横並びのとき

				// Starting a new item in a horizontal row first closes the previous item's div.
				// Items with labelalign "column" keep it open.
				if (firstTable4 && TdFlag4 //
						&& tplman == null //
						&& (idgc[i] instanceof Displayitem)) {

					Displayitem _ditem = (Displayitem) idgc[i];

					boolean isColumn = ("column".equals(_ditem.getLabelalign()));

					if (!isColumn) {
						sb.append("<!-- " + "BACK_INDENT" + " -->");
						sb.append("</div");
						if (csslayoutdebug) {
							sb.append(" 4");
						}
						sb.append(">");

						isOutputDiv4CloseElement = true;
					}
				}

				if (firstTable4 //
						|| (TrFlag2 && !TdFlag3) //
						|| TrFlag3 //
						|| (nestlevel > 0 && !TdFlag3)) {

					if (tplman == null //
							&& idgc[i] instanceof Displayitem) {

						Displayitem _ditem = (Displayitem) idgc[i];

						// idx ends at the first child whose toString matches _ditem, or at the
						// last index if none matches. Only groups before that position set
						// isContainedDisplayitemgroup.
						int idx = -1;
						boolean isContainedDisplayitemgroup = false;
						for (IDisplayitemgroupChoice idic : ditemg.getContent()) {
							idx++;
							if (idic instanceof Displayitemgroup) {
								isContainedDisplayitemgroup = true;
							}

							if (idic instanceof Displayitem) {
								Displayitem __ditem = (Displayitem) idic;
								if (_ditem.toString().equals(__ditem.toString())) {
									break;
								}
							}
						}

						// フレームの中にdisplayitemgroupを含むときのみ作成
						if (isContainedDisplayitemgroup && idx >= 0) {
							sb.append("<div");
							if (csslayoutdebug) {
								sb.append(" #pattern-B_" + nestlevel+":2354");
							}

							String csscontent = "margin-bottom:1px;height:100%";
							if (idx < sepWidthListWithoutHidden.size()) {
								csscontent += (csscontent.length() > 0 ? ";" : "") + "width:" + sepWidthListWithoutHidden.get(idx);
							}

							sb.append(" class=\"").append(cssLayout.createNewInnerFrame(pmodel.getIdref(), ditemg, csscontent));
							sb.append("\">");

							attrMap.put("#pattern-B_" + nestlevel, Boolean.TRUE);
						}

						// 隠しタイプ「以外」のdisplayitemに対してのみ呼び出す
						if (!AppSchemaUtil.isHiddenDisplayitem(_ditem)) {

							String csscontent = "";

							// The counter indexes the width list with hidden items removed, and
							// the last width repeats. With widths ["20%","80%"], the third visible
							// item gets "80%".
							String _width = (sepWidthCount < sepWidthListWithoutHidden.size()) ? //
									(String) sepWidthListWithoutHidden.get(sepWidthCount) //
									: (String) sepWidthListWithoutHidden.get(sepWidthListWithoutHidden.size() - 1);

							if (isContainedDisplayitemgroup && idx >= 0) {
								csscontent = "width:" + 100 + "%";

							} else {
								if (StringUtils.isNotBlank(_width)) {
									csscontent = "width:" + _width;
								}
							}

							sb.append("<div class=\"");
							String itemId = cssLayout.createNewHorizonLayout(pmodel.getIdref(), _ditem, csscontent);
							sb.append(itemId);

							//	_ditemがautokeyを持つ場合は、${valueClass}を追加する
							if (AppSchemaUtil.hasChildPart(_ditem.getName())) {
								Model smodel = AppSchemaUtil.getStoreModel(pmodel);
								Modelitem sitem = AppSchemaUtil.getModelitem(_ditem.getName(), smodel);
								if (sitem != null && sitem.getAutokey()) {
									sb.append(" ${valueClass}");
								}
							}

							sb.append("\"");
							if (csslayoutdebug) {
								sb.append(" horizonlayout");
							}
							sb.append(">");

							TdFlag4 = true;
						}
					}

					sepWidthCount++;

				}

				// When each child gets its own fieldset, the key is recorded one level deeper. It
				// is closed by the code handling that level.
				if (useFieldSetFlagV2) {
					if (nestlevel == 0 || useCompositeInnerTable //
							|| (isContainerTatenarabi(ditemg) //
									&& TdFlag4)) {

						TrFlag4 = true;
					}

				} else {

					String _label = null;
					if (idgc[i] instanceof Displayitemgroup) {
						Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
						_label = _ditemg.getLabel();
					} else {
						_label = ditemg.getLabel();
					}

					if (tplman == null) {
						String fieldId = cssLayout.createNewFieldsetId(pmodel.getIdref(), ditemg, parent, i, null);
						sb.append("<fieldset ");
						if (csslayoutdebug) {
							sb.append("1 ");
						}
						sb.append("class=\"");
						if (debug) {
							sb.append(" nestlevel=" + nestlevel);
						}
						sb.append(fieldId);
						sb.append("\">");

						attrMap.put("#pattern-fieldbox_" + (nestlevel + 1), Boolean.TRUE);

					}

					if (_label != null && !StringUtil.isWhitespace(_label)) {

						String rkey = createResourceKey(_label);
						JFCAppResourceGenerator.put(rkey, _label);

						if (tplman == null) {
							sb.append("<legend>");
						}

						StringBuilder sb0 = new StringBuilder();
						sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");

						if (tplman == null) {// definitionが無いとき
							insertWagbyBlockTag(rkey + ".label", sb0);// label
							sb.append(sb0.toString());

						} else {
							insertWagbyCommentInTemplate(sb0);
							tplman.addContent(rkey + ".label", sb0.toString());
						}

						if (tplman == null) {
							sb.append("</legend>");
						}

						// Once a legend has been written, the rest of this level and its children
						// skip their own fieldbox labels.
						attrMap.put("#hasOutputFieldboxDivElement", Boolean.TRUE);

						hasOutputFieldboxDivElement = true;
					}
				}

				firstTable4 = true;
			}

			if (!TdFlag4) {

				// Non-short-circuit & on booleans. Both operands are evaluated, and the result is
				// the same as with &&.
				boolean outputTd = isLineFeedFlag & !useCompositeInnerTable;

				String _sep = null;
				if (idgc[i] instanceof Displayitemgroup) {
					Displayitemgroup __ditemg = (Displayitemgroup) idgc[i];
					_sep = __ditemg.getSeparate();
					if (!"0".equals(_sep)) {
						outputTd = false;// 次のレイヤーに移って処理
					}
				}

				if (outputTd && (tplman != null || !TdFlag3_1 || _sep == null)) {
					TdFlag3a = true;
				}
			}

			// Linkの処理
			if (idgc[i] instanceof Link) {

				Link _link = (Link) idgc[i];
				Map<String, Object> attrMap2 = createAttrMap(_link, attrMap);

				StringBuilder _sb = new StringBuilder();
				gForward(_sb, _link, pmodel, attrMap2);
				String _str = _sb.toString();
				// Link output that is empty or whitespace only is dropped. A link without a name
				// uses its forward for the block key.
				if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
					String _name = _link.getName();
					if (_name == null || _name.length() == 0) {
						_name = _link.getForward();
					}

					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
						sb.append(_sb.toString());

					} else {
						insertWagbyCommentInTemplate(_sb);
						tplman.addContent(getMatchTarget() + "." + _name + ".link", _sb.toString());
					}
				}

				isOutputOtherElement = true;

				// Displayitemgroupの処理
			} else if (idgc[i] instanceof Displayitemgroup) {

				// 再帰的処理
				Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
				Map<String, Object> attrMap2 = createAttrMap(_ditemg, attrMap);

				if (TrFlag3) {
					boolean isAllDisplayitemElement = false;
					if (_ditemg.getContent() != null) {
						if (_ditemg.getContent().length > 1) {
							if (!"0".equals(_ditemg.getSeparate())) {
								for (IDisplayitemgroupChoice _ditemgc : _ditemg.getContent()) {
									if (!(_ditemgc instanceof Displayitem)) {
										isAllDisplayitemElement = false;
										break;
									}
								}
							} else {
								isAllDisplayitemElement = false;
							}

						} else {
							isAllDisplayitemElement = false;
						}
					}

					// The child opens its tr7 div only when #outputTable is true.
					if (isAllDisplayitemElement) {
						attrMap2.put("#outputTable", Boolean.FALSE);
					} else {
						attrMap2.put("#outputTable", Boolean.TRUE);
					}

				} else {
					attrMap2.put("#outputTable", Boolean.FALSE);
				}

				// ここで複合的に使用しているか否かのフラグをわたす
				attrMap2.put("#useCompositeInnerTable", new Boolean(useCompositeInnerTable.booleanValue()));
				attrMap2.put("#TrFlag3", new Boolean(TrFlag3));
				attrMap2.put("#TrFlag4", new Boolean(TrFlag4));
				attrMap2.put("#TdFlag3_1", new Boolean(TdFlag3_1));
				attrMap2.put("#TdFlag3a", new Boolean(TdFlag3a));
				attrMap2.put("#TdFlag1", new Boolean(TdFlag1));
				attrMap2.put("#TrFlag3plus", new Boolean(TrFlag3plus));
				if (tableCss != null) {
					attrMap2.put("#tableCss", tableCss);
				}
				attrMap2.put("#hasDisplayitemgroupAsGrandchild", new Boolean(hasDisplayitemgroupAsGrandchild));
				attrMap2.put("#hasOutputFieldboxDivElement", new Boolean(hasOutputFieldboxDivElement));

				StringBuilder sb0 = new StringBuilder();
				boolean needsHiddenCheck = false;
				boolean isTatenarabi = "0".equals(separate);
				Boolean _useCompositeInnerTable = this.getUseCompositeInnerTable(_ditemg);
				// The child is rendered into its own builder so that it can be wrapped in a <c:if>
				// afterwards, once its hidden-type conditions are known.
				List<String> hiddenList0 = gBody_Displayitemgroup(_ditemg,
						ditemg,
						sb0,
						pmodel,
						attrMap2,
						nestlevel + 1,
						_callCount++,
						isTatenarabi,
						yokonarabi,
						_useCompositeInnerTable);

				List<String> removeKeyList = null;
				// For a child that is not the last, only the pattern-B divs of this level are
				// closed, and only if the child opened the outer "#pattern-B_0". After the last
				// child, pattern-A/B divs and fieldboxes of this level are closed. The closing
				// tags go into sb0, so they follow the child's own markup.
				if (i < idgc.length - 1) {

					if(attrMap2.containsKey("#pattern-B_0")) {
						for (String _key : attrMap2.keySet()) {
							if (_key.startsWith("#pattern-B")) {
								int ptr = _key.indexOf("_");
								String tmp = _key.substring(ptr + 1);
								int _nestlevel = NumberUtils.toInt(tmp);
								if(debug) sb0.append("<!-- find: " + _key + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + " -->");
								if (_nestlevel == nestlevel) {
									gEndDiv(sb0, _key + ":2599");
									if (removeKeyList == null)
										removeKeyList = new ArrayList<String>();

									removeKeyList.add(_key);
								}
							}
						}
					}

				} else {

					for (String _key : attrMap2.keySet()) {
						if (_key.startsWith("#pattern-A") || _key.startsWith("#pattern-B")) {
							int ptr = _key.indexOf("_");
							String tmp = _key.substring(ptr + 1);
							int _nestlevel = NumberUtils.toInt(tmp);
							if(debug) sb0.append("<!-- find: " + _key + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + " -->");
							if (_nestlevel == nestlevel) {
								gEndDiv(sb0, _key + ":2614");
								if (removeKeyList == null)
									removeKeyList = new ArrayList<String>();

								removeKeyList.add(_key);
							}
						}
					}

					for (String _key : attrMap2.keySet()) {
						if (_key.startsWith("#pattern-fieldbox_")) {
							int ptr = _key.indexOf("_");
							String tmp = _key.substring(ptr + 1);
							int _nestlevel = NumberUtils.toInt(tmp);
							if(debug) sb0.append("<!-- find:field_box " + _key + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + " -->");
							if (_nestlevel == nestlevel) {
								sb0.append("</fieldset");
								if (csslayoutdebug) {
									sb0.append(" 1 ").append(_key);
								}
								sb0.append(">");
								sb0.append(CR);
								if (removeKeyList == null)
									removeKeyList = new ArrayList<String>();

								removeKeyList.add(_key);
							}
						}
					}
				}
				if (removeKeyList != null) {
					for (String _key : removeKeyList) {
						attrMap2.remove(_key);
						// The key is removed from this level's map as well, so the end-of-level
						// loop at the bottom does not close the same div a second time.
						attrMap.remove(_key);// 再帰的に呼び出された結果を自身に対しても反映させる
					}
				}

				isOutputDisplayitemGroup = true;

				if (hiddenList0.size() > 0) {
					hiddenList.addAll(hiddenList0);

					// 子要素に隠しタイプのみ含む場合、全体のグループに対して<c:if>で囲う
					if (AppSchemaUtil.isAllHiddenType(_ditemg, pmodel)) {
						sb.append("<c:if test=\"${");
						for (int v = 0; v < hiddenList0.size(); v++) {
							sb.append(hiddenList0.get(v));
							if (v < hiddenList0.size() - 1) {
								sb.append(" || ");
							}
						}
						sb.append("}\">");

						needsHiddenCheck = true;

						isOutputDisplayitemGroup = false;
					}
				}

				sb.append(sb0.toString());

				if (needsHiddenCheck) {
					sb.append("</c:if>");
				}

				isColumnLayoutElement = isColumnLayout(_ditemg);

				// Displayitemの処理
			} else if (idgc[i] instanceof Displayitem) {

				Displayitem ditem = (Displayitem) idgc[i];
				Map<String, Object> attrMap2 = createAttrMap(ditem, attrMap);

				// use width attr if possible
				Boolean b = (Boolean) attrMap2.get("autoalignment");
				// Autoaligned items get an equal share of the width. Otherwise any inherited width
				// is removed.
				if (b != null && b.booleanValue()) {
					attrMap2.put("width", width + "%");

				} else {
					attrMap2.remove("width");
				}

				// サブテーブルの出力制御
				if (hasInnerTableFlag && !"".equals(separate)) {
					attrMap2.put("#innerTable", Boolean.TRUE);
				} else {
					attrMap2.put("#innerTable", Boolean.FALSE);
				}

				// テーブルを使用する
				if (useTableFlag) {
					attrMap2.put("#useTable", Boolean.TRUE);
				} else {
					attrMap2.put("#useTable", Boolean.FALSE);
				}

				// #outputTd tells the item whether to wrap itself. TdFlag3a forces true, and an
				// open row without an item cell forces false.
				if (TdFlag3 || TdFlag3a || TrFlag3 || TdFlag4 || TrFlag4) {
					if (TdFlag3a) {

						attrMap2.put("#outputTd", Boolean.TRUE);

					} else {
						if ((TrFlag3 && !TdFlag4) //
								|| (TrFlag4 && !TdFlag3a)) {
							attrMap2.put("#outputTd", Boolean.FALSE);
						} else {
							if ((TrFlag7 && !TdFlag7) //
							) {
								attrMap2.put("#outputTd", Boolean.FALSE);
							} else {
								attrMap2.put("#outputTd", Boolean.TRUE);
							}
						}
					}

				} else {
					attrMap2.put("#outputTd", Boolean.FALSE);
				}

				if (maxSepWidth > 0) {
					attrMap2.put("#sepWidth", maxSepWidth);

				} else {
					// null is stored explicitly, so the key is present either way.
					attrMap2.put("#sepWidth", null);
				}

				attrMap2.put("#nestlevel", nestlevel);

				StringBuilder sb0 = new StringBuilder();

				// In a vertical group each item gets its own div. It is closed right after the
				// item in the same iteration, through the "#pattern-C" key.
				if (!TrFlag4 &&
						"0".equals(ditemg.getSeparate()) //
						&& TrFlag2 //
						&& tplman == null //
				) {// 縦並び

					String cssid = cssLayout.getCssId(pmodel.getIdref(), ditem);
					cssLayout.createNewItem(cssid);

					sb0.append("<div");
					if (csslayoutdebug) {
						sb0.append(" pattern-C");
					}
					sb0.append(" class=\"").append(cssid).append("\">");

					attrMap.put("#pattern-C", Boolean.TRUE);
				}

				// setValueClass changes the schema's Displayitem itself, not a copy made for this
				// call.
				if (AppSchemaUtil.hasChildPart(ditem.getName())) {
					String _valueClass = ditem.getValueClass();
					if (StringUtils.isBlank(_valueClass)) {
						ditem.setValueClass("${valueClass}");
					} else {
						ditem.setValueClass(_valueClass + " ${valueClass}");
					}
				}

				hiddenList.addAll(gBody_Displayitem(ditem, sb0, pmodel, attrMap2, true));
				sb.append(sb0.toString());

				// Displaytextの処理
			} else if (idgc[i] instanceof Displaytext) {
				Displaytext dtext = (Displaytext) idgc[i];

				// beforeLink, afterLink の位置指定はここでは出力しない
				if (!"beforeLink".equals(dtext.getPosition()) //
						&& !"afterLink".equals(dtext.getPosition())) {
					Map<String, Object> attrMap2 = createAttrMap(dtext, attrMap);
					Boolean b = (Boolean) attrMap2.get("autoalignment");
					if (b != null && b.booleanValue()) {
						attrMap2.put("width", width + "%");

					} else {
						// Texts use the raw width list indexed by child position, with hidden
						// items included. This differs from the hidden-free list used for items.
						if (sepWidthList != null && i < sepWidthList.size()) {
							attrMap2.put("width", (String) sepWidthList.get(i));
						} else {
							attrMap2.remove("width");
						}
					}

					gBody_Displaytext(dtext, null, sb, attrMap2);

				}

				isOutputOtherElement = true;

				// Displayimageの処理
			} else if (idgc[i] instanceof Displayimage) {
				Displayimage dimage = (Displayimage) idgc[i];
				Map<String, Object> attrMap2 = createAttrMap(dimage, attrMap);

				gBody_Displayimage(dimage, sb, attrMap2);
				isOutputOtherElement = true;
			}

			if (attrMap.get("#pattern-C") != null) {

				sb.append("<!-- " + "BACK_INDENT" + " -->");
				gEndDiv(sb, "previous pattern-C");

				attrMap.remove("#pattern-C");
			}

			// 残りの要素がすべて隠しタイプかを調べる
			if (i < idgc.length - 1 //
					&& TrFlag3 && (tplman == null) //
					&& !(isContainerTatenarabi(ditemg) && TrFlag4)) {

				boolean isFirstLoop = true;
				for (int j = i + 1; j < idgc.length; j++) {

					if (isFirstLoop) {
						isRestElementAllHidden = true;
						isFirstLoop = false;
					}

					if (idgc[j] instanceof Displayitem) {
						Displayitem __ditem = (Displayitem) idgc[j];

						if (!"hidden".equals(__ditem.getType())) {
							isRestElementAllHidden = false;
							break;
						}
					} else if (idgc[j] instanceof Displayitemgroup) {

						Displayitemgroup __ditemg = (Displayitemgroup) idgc[j];
						if (!AppSchemaUtil.isAllHiddenItem(__ditemg)) {
							isRestElementAllHidden = false;
							break;
						}
					}
				}
			}
		}
		if (tplman == null) {
			if (TdFlag4) {

				// Closes the last horizontal item div. If none was closed inside the loop, it is
				// closed only when the group has child groups.
				if (isOutputDiv4CloseElement) {
					sb.append("<!-- " + "BACK_INDENT" + " -->");
					sb.append("</div");
					if (csslayoutdebug) {
						sb.append(" 4 last");
					}
					sb.append(">");

				} else if (!isOutputDiv4CloseElement && hasChildElement) {
					// Tdを開始していて、閉じていないときにはかならず閉じる
					sb.append("<!-- " + "BACK_INDENT" + " -->");
					sb.append("</div");
					if (csslayoutdebug) {
						sb.append(" 4 firstclose");
					}
					sb.append(">");

					TdFlag4 = false;// フラグはオフにしておく
				}
			}

			if (TrFlag3) {
				TrFlag3 = false;
				TrFlag3plus = false;
			}

			if (TdFlag3) {
				if (!hasDisplayitemgroupAsGrandchild) {
					// Keys starting with "&" are left in attrMap for the caller. This method only
					// writes them.
					attrMap.put("&outputCloseTd3", Boolean.TRUE);
				}
			}
		}

		if (TrFlag2) {
			if (tplman == null) {
				TrFlag2 = false;
			}

			// タイトルペインを閉じる
			if (tplman == null // definitionが無いとき
					&& "titlePane".equals(ditemg.getGroupLayout()) //
					&& !isContainerTatenarabi(ditemg)) {

				sb.append("</div>");
			}
		}
		if (tplman == null) {
			boolean innerFlag = false;
			// Keys to drop are collected and removed after the loops, because removing from
			// attrMap while iterating its keySet would throw ConcurrentModificationException.
			List<String> removeList = null;
			// This is the end-of-level cleanup. Every #pattern-A* or #pattern-B* key whose suffix
			// equals this nestlevel gets a closing div. A #pattern-A-inner key also closes the
			// #main_ keys of the same level.
			for (String _key : attrMap.keySet()) {
				if (_key.startsWith("#pattern-A") || _key.startsWith("#pattern-B")) {
					if (_key.startsWith("#pattern-A-inner")) {
						innerFlag = true;
						for (String _key2 : attrMap.keySet()) {
							if (_key2.startsWith("#main_")) {
								int ptr = _key2.indexOf("_");
								String tmp = _key2.substring(ptr + 1);
								int _nestlevel = NumberUtils.toInt(tmp);
								if(debug) sb.append("<!-- findLAST(inner):main  " + _key2 + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + " -->");
								if (_nestlevel == nestlevel) {
									gEndDiv(sb, _key2);
									if (removeList == null)
										removeList = new ArrayList<String>();

									removeList.add(_key2);
								}
							}
						}
					}

					// The level is the text after the first "_". For example "#pattern-B_2" gives
					// 2 and "#pattern-A-inner_1" gives 1. NumberUtils.toInt returns 0 for text
					// that is not a number.
					int ptr = _key.indexOf("_");
					String tmp = _key.substring(ptr + 1);
					int _nestlevel = NumberUtils.toInt(tmp);
					if(debug) sb.append("<!-- findLAST:pattern " + _key + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + ",innerFlag=" + innerFlag + " -->");
					if (_nestlevel == nestlevel) {
						sb.append("<!-- " + "BACK_INDENT" + " -->");

						gEndDiv(sb, _key + ":3138");
						if (removeList == null)
							removeList = new ArrayList<String>();

						removeList.add(_key);

						// "#pattern-B_0" is shared by all levels. It is closed together with any
						// pattern-B of the current level, with no second div when the key itself
						// is "#pattern-B_0".
						if (_key.startsWith("#pattern-B")) {
							if (attrMap.get("#pattern-B_0") != null) {
								if (!_key.equals("#pattern-B_0")) {
									gEndDiv(sb, "pattern-B_0_end " + attrMap.keySet());
								}

								removeList.add("#pattern-B_0");
								removeList.add(_key);
							}
						}
					}
				}
			}

			// When a pattern-A-inner was closed, its #main_ keys are already closed.
			if (!innerFlag) {
				for (String _key : attrMap.keySet()) {
					if (_key.startsWith("#main_")) {
						int ptr = _key.indexOf("_");
						String tmp = _key.substring(ptr + 1);
						int _nestlevel = NumberUtils.toInt(tmp);
						if(debug) sb.append("<!-- findLAST:main " + _key + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + " -->");
						if (_nestlevel == nestlevel) {
							gEndDiv(sb, _key);
							if (removeList == null) {
								removeList = new ArrayList<String>();
							}
							removeList.add(_key);
						}
					}
				}

				List<String> removeKeyList = null;

				for (String _key : attrMap.keySet()) {
					if (_key.startsWith("#pattern-fieldbox_")) {
						int ptr = _key.indexOf("_");
						String tmp = _key.substring(ptr + 1);
						int _nestlevel = NumberUtils.toInt(tmp);
						if(debug) sb.append("<!-- findLAST:fieldbox " + _key + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + " -->");
						if (_nestlevel == nestlevel) {
							sb.append("</fieldset");
							if (csslayoutdebug) {
								sb.append(" 2 ").append(_key);
							}
							sb.append(">");
							sb.append(CR);
							if (removeKeyList == null)
								removeKeyList = new ArrayList<String>();

							removeKeyList.add(_key);
						}
					}
				}
				if (removeKeyList != null) {
					for (String _key : removeKeyList) {
						attrMap.remove(_key);
					}
				}
				// The inner frame opened for vertical framed groups is closed after the fieldboxes
				// and before the pattern-D frames.
				if (wakuTable && "0".equals(ditemg.getSeparate())) {
					gEndDiv(sb, "innerframe");
				}

				for (String _key : attrMap.keySet()) {
					// pattern-D keys are closed but stay in attrMap.
					if (_key.startsWith("#pattern-D_")) {
						int ptr = _key.indexOf("_");
						String tmp = _key.substring(ptr + 1);
						int _nestlevel = NumberUtils.toInt(tmp);

						if(debug) sb.append("<!-- findLAST: " + _key + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + " -->");

						if (_nestlevel == nestlevel) {
							gEndDiv(sb, _key);
						}
					}
				}
			}

			if (removeList != null) {
				for (String _key : removeList) {
					attrMap.remove(_key);
				}
			}

			if (isOutputFieldboxDivElement //
					&& useFieldSetFlagInModel //
					&& !useHeaderAppendButton() //
					&& (nestlevel == 0 //
							|| // 入れ子の1番上のグループ
							(nestlevel > 0 //
									&& (useColumnLayout //
											|| //
											("fieldset".equals(ditemg.getGroupLayout())) //
									))) //
					&& StringUtils.isBlank(ditemg.getId())) {
				// Same condition as the fieldset opening, so the caller can close the fieldbox
				// this level opened.
				attrMap.put("&outputCloseFieldboxDivElement", Boolean.TRUE);
			}

			if (TdFlag1) {
				attrMap.put("&outputCloseTd1", Boolean.TRUE);
			}
		}

		boolean processedTr7End = false;
		if (tplman == null && !TrFlag7 && nestlevel > 0 //
				&& needsTable4Tatenarabi //
				&& (!isPreviousTatenarabi || isPreviousTatenarabi && "0".equals(separate))) {

			gEndDiv(sb, "TrFlag7");
			processedTr7End = true;
		}

		if (tplman == null && !useFieldSetFlagInModel //
				&& nestlevel == 0 && !useFieldSetFlagInModel && !processedTr7End) {}

		// Closes the tr7 div opened near the top of this method.
		if (tplman == null && TrFlag7) {
			gEndDiv(sb, "TrFlag7-2nd");
		}

		// The single point where this group's markup reaches the caller's builder.
		sb_org.append(sb.toString());
		return hiddenList;
	}
}
