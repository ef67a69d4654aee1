package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;

public class JspBodyGenerator_show extends JspBodyGenerator {
	private boolean debug = false;
	private boolean useNBSPFlag;

	/**
	 * No group level F buttons are generated here.
	 */
	protected String gGroupFButtons(Displayitemgroup ditemg) {
		return "";
	}
	
	/**
	 * グループ内に存在するすべてのdisplayitemの個数を返す
	 */
	private int countDisplayitemInDisplayitemgroup(IDisplayitemgroupChoice[] idgc) {
		int countDisplayitem = 0;
		for (IDisplayitemgroupChoice _idigc:idgc) {
			if (_idigc instanceof Displayitem) {
				countDisplayitem++;
			} else if (_idigc instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) _idigc;
				// Counts display items at every depth, not just direct children.
				countDisplayitem += countDisplayitemInDisplayitemgroup(ditemg.getContent());				
			}
		}
		return countDisplayitem;	
	}
	
	/**
	 * displayitemのみの場合にtrueを返す
	 */
	private boolean isAllDisplayitemElement(IDisplayitemgroupChoice[] idgcs) {
		int count = 0;
		for (IDisplayitemgroupChoice idgc:idgcs) {
			if (idgc instanceof Displayitem) {
				count++;
			}
		}
		// An empty array gives true here and in isAllDisplayitemgroupElement.
		return count == idgcs.length ? true : false;
	}
	
	/**
	 * displayitemgroupのみの場合にtrueを返す
	 */
	private boolean isAllDisplayitemgroupElement(IDisplayitemgroupChoice[] idgcs) {
		int count = 0;
		for (IDisplayitemgroupChoice idgc:idgcs) {
			if (idgc instanceof Displayitemgroup) {
				count++;
			}
		}
		return count == idgcs.length ? true : false;
	}
	
	/**
	 * 縦並びコンテナかどうか判定する。
	 * 現状multi系テンプレートだけ対応
	 * ditemgの子供について、ひとつでも縦並び設定があればtrueを返す
	 */
	protected boolean isContainerTatenarabi(Displayitemgroup ditemg) {
		// Only the multi-row generators support vertical containers. The result is true as soon as
		// any descendant item name has a child part.
		if (!(this instanceof JspBodyGenerator_show_multi) && 
			!(this instanceof JspBodyGenerator_copy_multi) &&
			!(this instanceof JspBodyGenerator_insert_multi) &&
			!(this instanceof JspBodyGenerator_update_multi)) return false;

		boolean ret = false;
		for (IDisplayitemgroupChoice item:ditemg.getContent()) {
			if (item instanceof Displayitemgroup) {
				Displayitemgroup c_ditemg = (Displayitemgroup)item;
				ret = isContainerTatenarabi(c_ditemg);
				if (ret) {
					return ret;
				}
			} else if (item instanceof Displayitem) {
				Displayitem c_ditem = (Displayitem)item;
				if (AppSchemaUtil.hasChildPart(c_ditem.getName())) {
					ret = true;
					return ret;
				}
				
			}
		}

		return ret;
	}

	/**
	 * 子供だけで列レイアウトを形成しているかどうかを判定する
	 */
	private boolean isColumnLayoutInChildElement(Displayitemgroup ditemg) {
		// separate = 0のときは、列取りレイアウトはしない
		if ("0".equals(ditemg.getSeparate())) return false;

		// 子供配下すべてがraleted_itemgroupかつ列取りレイアウトの場合に縦列と判定する
		boolean useColumnLayout = true;
		for (IDisplayitemgroupChoice idgc:ditemg.getContent()) {
			if (!(idgc instanceof Displayitemgroup)) {
				useColumnLayout = false;
				break;
			}
			Displayitemgroup childGroup = (Displayitemgroup)idgc;
			// Every child must be a group that has labelwidth "0", has separate "0" and holds no
			// nested group. A group with no children gives true.
			useColumnLayout &= isColumnLayout(childGroup); 
		}

		return useColumnLayout;
	}

	/**
	 * 列取りレイアウトで並んでいるかどうかを判定する
	 */
	private boolean isColumnLayout(Displayitemgroup ditemg) {
		boolean useColumnLayout = false;

		// Only the numeric part of labelwidth is compared, so "0" written with a unit still counts
		// as zero.
		String c_labelwidth = extractNumber(ditemg.getLabelwidth());
		String separate = ditemg.getSeparate();

		// labelwidth = 0 かつ separate = 0 のときは、列取りレイアウトと判定する
		if ("0".equals(c_labelwidth) && "0".equals(separate)) {

			// 内部にネストしたfieldが存在しない場合にtrue
			boolean isNestStructure = false;
			for (IDisplayitemgroupChoice childChoice:ditemg.getContent()) {
				if (childChoice instanceof Displayitemgroup) {
					isNestStructure = true;
					break;
				}
			}

			if (!isNestStructure) {
				useColumnLayout = true;
			}

		}

		return useColumnLayout;
	}

	/**
	 * HTMLのcontentに不正テキストが含まれているかを判定する
	 */
	private boolean isValidContent(String content){
		
		// True when the content contains one of these markers. A marker at index 0 is not counted
		// because the test is > 0.
		if (content.indexOf("$block{") > 0 || 
			content.indexOf("<span ") > 0  ||
			content.indexOf("<fmt:") > 0  ||
			content.indexOf("<c:") > 0) {
			
			return true;
		} else {
			return false;
		}
	}
	
	private enum ElementType {
		None,
		Table,
		Tr,
		Td
	}

	/**
	 * tableやtrなどの要素を除去する
	 */
	private String deleteInvalidContent(String content) {
		// Copies characters while in state None. After an opening "<table ", "<tr " or "<td " it
		// drops everything until the matching closing tag. Only one level is tracked, so the first
		// matching closing tag ends the removal even if the same element is nested.
		ElementType elementType = ElementType.None;
		
		StringBuilder sb = new StringBuilder();

		// "<" tableは不正要素なので取り除く
		int length = content.length();
		
		for (int i=0;i<length;i++) {
			char c = content.charAt(i);
			
			if (c == '<' && elementType == ElementType.None) {
				
				// An opening tag is recognised only when followed by a space, so "<table>" is
				// copied unchanged.
				if (i+7 < length && content.substring(i+1,i+7).equals("table ")) {
					elementType = ElementType.Table;
					i+=7;
				} else if (i+4 < length && content.substring(i+1,i+4).equals("tr ")) {
					elementType = ElementType.Tr;
					i+=4;
				} else if (i+4 < length && content.substring(i+1,i+4).equals("td ")) {
					elementType = ElementType.Td;
					i+=4;
				} else {
					sb.append(c);
				}
			} else if (c == '<' && elementType != ElementType.None) {
				
				boolean isFinish = false;
				
				if (i+7 < length && elementType == ElementType.Table && content.substring(i+1,i+7).equals("/table")) {
					isFinish = true;
					i+=7;
				} else if (i+4 < length && elementType == ElementType.Tr && content.substring(i+1,i+4).equals("/tr")) {
					isFinish = true;
					i+=4;
				} else if (i+4 < length && elementType == ElementType.Td && content.substring(i+1,i+4).equals("/td")) {
					isFinish = true;
					i+=4;
				}
				if (isFinish) {
					// Skips forward to the '>' that ends the closing tag.
					while ((c = content.charAt(i)) != '>') {
						i++;
					}
					i++;
					elementType = ElementType.None;
				}
				
			} else {
				if (elementType == ElementType.None) {
					sb.append(c);
				}
			}
			
		} 

		return sb.toString();
	}
	
	/**
	 * 子要素に対して composite-table 対応の rowspan するべきかどうか判定する。
	 * @param ditemg
	 * @return 設定の場合はtrue, それ以外はnull
	 */
	private Boolean getUseCompositeInnerTable(Displayitemgroup ditemg) {
		Boolean ret = null;

		Set<String> labelWidthPatternSet4ditemg = null;
		Set<String> labelWidthPatternSet4ditem = null;
		int groupCount = 0;

		for (IDisplayitemgroupChoice childChoice: ditemg.getContent()) {
			if (childChoice instanceof Displayitemgroup) {
				Displayitemgroup c_ditemg = (Displayitemgroup) childChoice;
				groupCount++;
				// A child group with separate "0" ends the scan. It is counted in groupCount but
				// its label width is not recorded.
				if ("0".equals(c_ditemg.getSeparate())) {
					break;
				}

				String labelWidth = c_ditemg.getLabelwidth();
				if (labelWidthPatternSet4ditemg == null) labelWidthPatternSet4ditemg = new HashSet<String>();
				labelWidthPatternSet4ditemg.add(labelWidth);

			} else if (childChoice instanceof Displayitem) {
				Displayitem c_ditem = (Displayitem) childChoice;
				String labelWidth = c_ditem.getLabelwidth();
				if (labelWidthPatternSet4ditem == null) labelWidthPatternSet4ditem = new HashSet<String>();
				labelWidthPatternSet4ditem.add(labelWidth);
			}
		}

		// ラベル幅が統一されているときにtrue
		if (groupCount > 1 && labelWidthPatternSet4ditemg != null && labelWidthPatternSet4ditemg.size() == 1 ||
			groupCount == 0 && labelWidthPatternSet4ditem != null && labelWidthPatternSet4ditem.size() >= 1) {
			ret = true;
		}

		return ret;
	}
	
	/**
	 * このテンプレートでは行を追加しない
	 */
	protected void addTableRowInTrFlag2(StringBuilder sb, Map<String,Object>attrMap) {
	}

	/**
	 * ボタンをつなげるテンプレートの場合にtrueを返す
	 * 行ヘッダにボタンをつなげる仕様に関連する
	 * @param nestlevel
	 * @return
	 */
	protected boolean needsSpacePattern(int nestlevel) {
		return needsSpacePattern(nestlevel, null);
	}

	/**
	 * ボタンをつなげるテンプレートの場合にtrueを返す
	 * 行ヘッダにボタンをつなげる仕様に関連する
	 * @param nestlevel
	 * @return
	 */
	protected boolean needsSpacePattern(int nestlevel, Displayitemgroup ditemg) {
		if (useHeaderAppendButton()) {
			return true;
		}
		return false;
	}
	

	protected List<String> gBody_Displayitem(Displayitem ditem, StringBuilder sb, Model pmodel, Map<String,Object> attrMap) {
		return gBody_Displayitem(ditem, sb, pmodel, attrMap, false);
	}

	/**
	 * 1つのdisplayitemに対応したjspのソースを構成する。
	 * @param ditem Displayitem
	 * @param sb 出力先
	 * @param pmodel parent Model
	 * @return 描画抑制対象アイテムリスト
	 */
	protected List<String> gBody_Displayitem(Displayitem ditem, StringBuilder sb, Model pmodel, Map<String,Object> attrMap, boolean isChildFlag) {
		List<String> hiddenList = new ArrayList<String>();
		boolean tdOpened = false;
		boolean trOpened = false;

		// A hidden display item produces no markup; only its name is returned so the caller can
		// suppress it.
		if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
			hiddenList.add(ditem.getName());
			return hiddenList;
		}
		
		if (debug) {
			sb.append("<!-- begin displayitem "+ditem.getName() + " " + attrMap + " -->");
		}

		String name = ditem.getName();
		IModelChoice[] pimc = pmodel.getContent();
		Modelitem ptarget = null;
		// If no model item matches the name, ptarget stays null and the hidden-control check below
		// is skipped. gModelitem is still called with null.
		for (int i=0;i<pimc.length;i++) {
			if (pimc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)pimc[i];
				if (mitem.getName().equals(name)) {
					ptarget = mitem;
					break;
				}
			}
		}

		// principal-permの処理	
		// 	当該表示項目(displayitem)について、jspにその処理を実装する
		JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(), ditem.getLabel(), idref, this);
		// The fragments must nest in this order: pre_iflogon, pre_control, the cell and inner
		// table, the item, their closing tags, post_control, then post_iflogon.
		String jclBeforeSrc = jcl.getBeforePart("");
		String jclAfterSrc = jcl.getAfterPart("");

		// 固定部の後に追加
		if (jclBeforeSrc != null && jclBeforeSrc.length() > 0) {
			StringBuilder jclBeforeSb = new StringBuilder();
			jclBeforeSb.append(jclBeforeSrc);

			// With no template manager, each generated fragment is wrapped by insertWagbyBlockTag
			// and appended to sb. Otherwise it goes to tplman under the key
			// "<matchTarget>.<name>.<suffix>" and sb is left untouched.
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + name + ".pre_iflogon", jclBeforeSb);
				sb.append(jclBeforeSb.toString());
			} else {
				insertWagbyCommentInTemplate(jclBeforeSb);
				tplman.addContent(getMatchTarget() + "." + name + ".pre_iflogon", jclBeforeSb.toString());
			}


		}

		boolean isControlHiddenFlag = false;

		if (ptarget != null) {
			Control control = AppSchemaUtil.getControlTypeIsHidden(ptarget);

			// ここにcontrolTypeがhiddenのときの処理をかく
			if (control != null) {

				// The item is resolved again through the model referenced by pmodel's idref, and
				// relations and dual input are read from that one.
				Model smodel = (Model)pmodel.getIdrefAsIRNode();
				Modelitem sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
							project, 
							smodel.getId(), 
							AppSchemaUtil.getModelitem(name, smodel));
				boolean isMultiple = sitem.getMultiple();
				Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
				boolean isRelation = (relation != null);
				
				boolean isDualinput = false;
				if ("combo".equals(sitem.getDualinputmethod())) {
					// multiple AND dualinputの場合、
					// multipleの判定は not null ではなくlengthを使う
					isDualinput = true;
				}
				

				StringBuilder sb0 = new StringBuilder();
				if (AppSchemaUtil.hasChildPart(name)) {
					// parentの.●●が存在しなければならない
					sb0.append(convertELId(getParentName(ditem)))
						.append(".");
					sb0.append(convertELProperty(createSelectName(ditem, null)));
				} else {
					// 直下に存在する値が存在しなければならない
					sb0.append(convertELId(getMatchTarget()) + ".");
					sb0.append(convertELProperty(name));
				} 

				// For a multiple, related or combo dual-input item the test is "fn:length(t.name)
				// > 0", otherwise "t.name != null". The bare expression, without the <c:if>
				// wrapper, goes into hiddenList.
				if (isMultiple || isRelation || isDualinput){
					sb0.insert(0,"fn:length(");
					sb0.append(") > 0");
				} else {
					sb0.append(" != null");
				}

				if (sb0.length() > 0) {
					//hiddenListにValueストリングを付け加える
					hiddenList.add(sb0.toString());

					sb0.insert(0,"<c:if test=\"${");
					sb0.append("}\">");
				}

				if (tplman == null) {
					insertWagbyBlockTag(getMatchTarget() + "." + name + ".pre_control", sb0);
					sb.append(sb0.toString());
				} else {
					insertWagbyCommentInTemplate(sb0);
					tplman.addContent(getMatchTarget() + "." + name + ".pre_control", sb0.toString());
				}
				isControlHiddenFlag = true;


			}
		}

		// hide-if-readonly属性が設定されている場合は、readonlyコントロールの場合に出力しない
		if (ditem.getHideIfReadonly()) {
			StringBuilder sb0 = new StringBuilder();
			sb0.append("<c:if test=\"${");
			
			if (AppSchemaUtil.hasChildPart(name)) {
				// parentの.●●が存在しなければならない
				sb0.append(convertELId(getParentName(ditem)))
					.append(".");
				sb0.append(convertELProperty(createSelectName(ditem, null)));
			} else {
				// 直下に存在する値が存在しなければならない
				sb0.append(convertELId(getMatchTarget()) + ".");
				sb0.append(convertELProperty(name));
			} 
			// Reads controlType from the first element of the item's value, so the value is
			// expected to be indexable.
			sb0.append("[0].controlType != 'readonly'}\">");

			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + name + ".pre_control", sb0);
				sb.append(sb0.toString());
			} else {
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + name + ".pre_control", sb0.toString());
			}
		}

		boolean hasInnerTableFlag = true;

		// #innerTableがないときは、内部tableを出力する
		Boolean innerTableAttr = (Boolean)attrMap.get("#innerTable");
		if (innerTableAttr != null) hasInnerTableFlag = innerTableAttr.booleanValue();

		// separator分のwidth数を加える
		int sepWidthSize = 0;
		Integer sepWidthAttr = (Integer)attrMap.get("#sepWidth");
		if (sepWidthAttr != null) sepWidthSize = sepWidthAttr.intValue();

		// #outputTdが存在していて、そのときは、出力しない
		boolean alreadyOutputTdFlag = false;
		Boolean outputTdAttr = (Boolean)attrMap.get("#outputTd");
		if (outputTdAttr != null) alreadyOutputTdFlag = outputTdAttr.booleanValue();

		// #useTable
		boolean useTableFlag = false;
		Boolean useTableAttr = (Boolean)attrMap.get("#useTable");
		if (useTableAttr != null) useTableFlag = useTableAttr.booleanValue();

		int nestlevel = 0;
		Integer nestLevelAttr = (Integer)attrMap.get("#nestlevel");
		if (nestLevelAttr != null) nestlevel = nestLevelAttr.intValue();

		boolean useCompositeInnerTable = false;
		Boolean compositeAttr = (Boolean)attrMap.get("#useCompositeInnerTable");
		if (compositeAttr != null) useCompositeInnerTable = compositeAttr;

		String addCss = null;
		addCss = (String)attrMap.get("#addCss");

		// #outputTdがないときも、td-trをつける
		if (hasInnerTableFlag && 
			!alreadyOutputTdFlag && 
			useTableFlag && 
			(nestlevel == 0 || useCompositeInnerTable || (!alreadyOutputTdFlag))) {

			// 直前に</td>が出力されているときは、tdを出力しない
			boolean isPrevCloseTd = false;
			// Looks at what follows the last "</td" written so far. If no later '<' appears, or
			// the last '<' starts an HTML comment, a cell was just closed and no new cell is
			// opened.
			int ptr = sb.lastIndexOf("</td");
			if (ptr >= 0) {
				String tmp = sb.substring(ptr + "</td".length());
				int ptr2 = tmp.lastIndexOf("<");
				if (ptr2 < 0 || ptr2 == tmp.lastIndexOf("<!--")) {
					isPrevCloseTd = true;
				}
			}

			// tdOpened is set only when this method wrote "<td" itself, so the closing "</td>"
			// below is written only for a cell it opened.
			if (!isPrevCloseTd && tplman == null) {
				sb.append("<td");
				sb.append(gAttrTag("class", "display_field_inner"));
				sb.append(" style=\"vertical-align:top;");
				if (addCss != null) sb.append(addCss);
				sb.append("\"");

				if (sepWidthSize > 0) {
					sb.append(gAttrTag("colspan", Integer.toString(sepWidthSize)));
				}
				if (debug) sb.append(" 6");
				sb.append(">");

				tdOpened = true; // marker
			}	
		}
			// hasInnerTable == false のときは何も出力されない。

		if (hasInnerTableFlag && useTableFlag) {
			if (tplman == null) {
				sb.append("<table");
				sb.append(gAttrTag("class", "display_inner_table"));
				// When the caller has already written the cell for a composite layout, the inner
				// table is given height 0.
				if (alreadyOutputTdFlag && useCompositeInnerTable) { 
					// alreadyOutputTdFlag = true のときは inner_table の高さを0にする
					sb.append(gAttrTag("style", "height:0"));
				}
				if (debug) sb.append(" 6");
				sb.append(">");
	
				sb.append("<tr");
				if (debug) sb.append(" 6");
				sb.append(">");
			}
			trOpened = true;
		}

		// useNBSPFlag is true only while gModelitem renders this item and is reset right after.
		useNBSPFlag = true;
		gModelitem(sb, ditem, ptarget, pmodel, attrMap, null, isChildFlag);
		useNBSPFlag = false;

		if (trOpened && useTableFlag) {
			if (tplman == null) {
				sb.append("</tr");
				if (debug) sb.append(" 6");
				sb.append(">");

				sb.append(comment("end ditem", false));

				sb.append("</table");
				if (debug) sb.append(" 6");
				sb.append(">");
			}
		} 

		if (tdOpened && useTableFlag) {
			if (tplman == null) {
				// where #innerTable = true
				sb.append("</td");
				if (debug) sb.append(" 6");
				sb.append(">");
			}
		}

		if (debug) {
			sb.append("<!-- end displayitem "+ditem.getName() + " -->");
		}


		if (isControlHiddenFlag || ditem.getHideIfReadonly()) {
			StringBuilder sb0 = new StringBuilder();
			sb0.append("</c:if>");

			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + name + ".post_control", sb0);

				sb.append(sb0.toString());
			} else {
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + name + ".post_control", sb0.toString());
			}
		}


		// 固定部の後に追加
		if (jclAfterSrc != null && jclAfterSrc.length() > 0) {
			StringBuilder jclAfterSb = new StringBuilder();
			jclAfterSb.append(jclAfterSrc);
			
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + name + ".post_iflogon", jclAfterSb);
				sb.append(jclAfterSb.toString());
			} else {
				insertWagbyCommentInTemplate(jclAfterSb);
				tplman.addContent(getMatchTarget() + "." + name + ".post_iflogon", jclAfterSb.toString());

			}

		}

		return hiddenList;
	}

	/**
	 * containerFlag = false として displaytext を出力する。
	 * @param dtext
	 * @param ditem
	 * @param sb
	 * @param attrMap
	 */
	protected void gBody_Displaytext(Displaytext dtext, Displayitem ditem, 
			StringBuilder sb, Map<String,Object> attrMap) {
		gBody_Displaytext(dtext, ditem, sb, attrMap, false);
	}
}
