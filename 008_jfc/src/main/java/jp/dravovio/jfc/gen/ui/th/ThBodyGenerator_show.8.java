package jp.dravovio.jfc.gen.ui.th;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.TipsManager;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates Thymeleaf and Dojo markup for display items: column wrappers, label texts and images,
 * tooltips, and value output.
 */
public class ThBodyGenerator_show extends ThBodyGenerator {

	protected TipsManager tipsman;

	private boolean outputColumnDiv(Displayitem ditem, Object parent, StringBuilder sb) {
		if (!(parent instanceof Displayitemgroup)) {
			return false;
		}
		Displayitemgroup __parent_ditemg = (Displayitemgroup) parent;
		// A column wrapper is opened only when the group has no separate setting (blank or "0")
		// and the item is column aligned. The div is left open when true is returned.
		if ((StringUtils.isBlank(__parent_ditemg.getSeparate()) || "0".equals(__parent_ditemg.getSeparate()))
				&& isColumnAlign(ditem)) {
			sb.append("<div ");
			if (csslayoutdebug) {
				sb.append("formodel7 ");
			}
			sb.append("style=\"margin-right:1px;");
			if (parent != null && parent instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) parent;
				String separate = ditemg.getSeparate();
				if (separate != null && !"0".equals(separate)) {
					List<String> sepWidthList = new ArrayList<>();
					// Both commas and spaces act as delimiters, so "30%, 70%" yields two entries.
					StringTokenizer st = new StringTokenizer(separate, ", ");
					while (st.hasMoreTokens()) {
						sepWidthList.add(st.nextToken());
					}
					// The index counts only Displayitem children, so text or image siblings do not
					// shift which width slot an item receives.
					int index = -1;
					for (IDisplayitemgroupChoice idic : ditemg.getContent()) {
						if (idic instanceof Displayitem) {
							Displayitem _ditem = (Displayitem) idic;
							index++;
							if (_ditem.getName().equals(ditem.getName())) {
								// Items past the end of the width list reuse the last width. For
								// example, with separate "30%,70%" and three items, the third item
								// gets "70%".
								int ptr = index < sepWidthList.size() ? index : sepWidthList.size() - 1;
								sb.append("width:").append(sepWidthList.get(ptr));
								break;
							}
						}
					}
				}
			}
			sb.append("\">");
			return true;
		}
		return false;
	}

	/**
	 * Derives the item width from a percentage label width when the item has no width of its own.
	 * For example, labelwidth "30%" gives width "70%". A label width without "%", or one that does
	 * not parse to a positive number, leaves attrMap unchanged.
	 */
	protected void setProperWidth4AttrMap(Displayitem ditem, String labelwidth, Map<String, Object> attrMap) {
		if (ditem != null && StringUtils.isBlank(ditem.getWidth()) && StringUtils.isNotBlank(labelwidth) && labelwidth.endsWith("%")) {
			String __labelwidth = labelwidth.substring(0, labelwidth.length() - 1);
			int _labelwidth = StringUtil.intValue(__labelwidth);
			if (_labelwidth > 0) {
				int _width = 100 - _labelwidth;
				attrMap.put("width", Integer.toString(_width) + "%");
			}
		}
	}

	protected boolean gStartElement_has_additional(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		return false;
	}

	protected void gStartElement_additional(StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem,
			String id, Map<String, Object> attrMap) {
	}

	/**
	 * Only texts positioned as "label" are output, in content order.
	 */
	protected void gStartElement_addText(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
		// とりあえず position が label だけ対応
		List<Displaytext> _l = new ArrayList<>();
		IDisplayitemChoice[] idic = ditem.getContent();
		if (idic != null) {
			for (int i = 0; i < idic.length; i++) {
				if (idic[i] instanceof Displaytext) {
					Displaytext dtext = (Displaytext) idic[i];
					if ("label".equals(dtext.getPosition())) {
						_l.add(dtext);
					}
				}
			}
		}
		int size = _l.size();
		if (size == 0) {
			return;
		}

		for (int i = 0; i < size; i++) {
			Displaytext dtext = _l.get(i);
			gBody_Displaytext(dtext, ditem, sb, createAttrMap(dtext));
		}

	}

	/**
	 * Only the label texts of the first Displayitem in the group are output, and the method
	 * returns right after it.
	 */
	protected void gStartElement_addText(StringBuilder sb, Displayitemgroup ditemg, Modelitem pitem) {
		IDisplayitemgroupChoice[] idigc = ditemg.getContent();
		if (idigc != null) {
			for (int i = 0; i < idigc.length; i++) {
				if (idigc[i] instanceof Displayitem) {
					Displayitem ditem = (Displayitem) idigc[i];
					gStartElement_addText(sb, ditem, pitem);
					return;
				}
			}
		}
	}

	protected void gStartElement_addImage(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
		// とりあえず position が label だけ対応
		List<Displayimage> _l = new ArrayList<>();
		IDisplayitemChoice[] idic = ditem.getContent();
		if (idic != null) {
			for (int i = 0; i < idic.length; i++) {
				if (idic[i] instanceof Displayimage) {
					Displayimage dimage = (Displayimage) idic[i];
					if ("label".equals(dimage.getPosition())) {
						_l.add(dimage);
					}
				}
			}
		}
		int size = _l.size();
		if (size == 0) {
			return;
		}

		for (int i = 0; i < size; i++) {
			Displayimage dimage = _l.get(i);
			gBody_Displayimage(dimage, sb, createAttrMap(dimage));
		}
	}

	protected void gStartElement_addTips(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
		String tips = ditem.getTips();
		if (StringUtils.isBlank(tips)) {
			return;
		}
		// The tip is named after pitem when one is given, otherwise after the display item.
		String name = pitem == null ? ditem.getName() : pitem.getName();
		String target = getMatchTarget();
		String tipslabel = ditem.getTipslabel();
		addTips(target, name, tips, tipslabel, sb);
	}

	protected void gDisplayitemgroupElement_addTips(StringBuilder sb, Displayitemgroup ditemg) {
		String tips = ditemg.getTips();
		if (tips == null || tips.length() <= 0) {
			return;
		}

		String target = getMatchTarget();
		String tipslabel = ditemg.getTipslabel();

		// The key becomes "group.tips." plus the first Displayitem's name with "/" replaced by
		// "_". For example, "a/b" gives "group.tips.a_b". If the group has no Displayitem, the key
		// stays "group.tips".
		StringBuilder uniqueName = new StringBuilder("group.tips");
		for (IDisplayitemgroupChoice idgc : ditemg.getContent()) {
			if (!(idgc instanceof Displayitem)) {
				continue;
			}
			Displayitem ditem = (Displayitem) idgc;
			String name = ditem.getName();
			if (name.endsWith("jshparam")) {
				name = name.substring(0, name.length() - "?jshparam".length());
			}
			name = StringUtil.replaceAll(name, "/", "_");
			uniqueName.append("." + name);
			break;
		}
		addTips(target, uniqueName.toString(), tips, tipslabel, sb);
	}

	private void addTips(String target, String name, String tips, String tipslabel, StringBuilder sb) {
		String id = createTipsID(target, name);
		// The DOM id keeps the per-row ${iterStat.count} placeholder, but tipsId drops it. Every
		// row therefore calls showTipsMessage with the same id and shares one tipsman entry.
		String tipsId = id.replace("${iterStat.count}", "");
		boolean imagetype = false;
		String rkey_tips = null;
		// Only a non-blank label gets its own resource entry; otherwise the common tips label key
		// is used.
		if (tipslabel != null && tipslabel.length() != 0) {
			rkey_tips = createResourceKey("tipslabel", tipslabel);
			JFCAppResourceGenerator.put(rkey_tips, tipslabel);
		} else {
			rkey_tips = "__jfc_common.tipslabel";
		}
		if (JavaSourceGenerator.isGraphicData(tipslabel) || "__jfc_helpicon".equals(tipslabel)) {
			imagetype = true;
		}

		StringBuilder sb1 = new StringBuilder();
		sb1.append("<span data-dojo-type=\"dijit/Tooltip\" th:connectId=\"|").append(id).append("|\" style=\"display: none;\">");
		String rkey_tipsmsg = null;
		String tipscontent = WebStringEncodeUtilities.replaceCR2BRTag(tips);
		if (StringUtils.isNotBlank(tipscontent)) {
			rkey_tipsmsg = createResourceKey(createTipsID4ResourceKey(name), tipscontent);
			if (StringUtils.isNotBlank(rkey_tipsmsg)) {
				// The ignore-indent markers keep the message span from being re-indented.
				sb1.append("<!--BEGIN_IGNORE_INDENT-->")
						.append("<span class=\"helpMessage\"")
						.append(gThUText(wrapMessageEl(rkey_tipsmsg)))
						.append("></span>");
				sb1.append("<!--END_IGNORE_INDENT-->");
				JFCAppResourceGenerator.put(rkey_tipsmsg, tipscontent);
			}
		}
		sb1.append("</span>");
		sb1.append("<span");
		sb1.append(gAttrTag("th:id", getThLiteralReplacement(id)));
		if (!imagetype) {
			sb1.append(gAttrTag("class", "plain"));
		}
		sb1.append(">");
		sb1.append("<button th:id=\"|btn").append(id).append("|\"");
		// アイコン用に data-dojo-type="wagby/Button" を付加する
		boolean useDefaultImage = false;
		if (imagetype && tipslabel.equals("__jfc_helpicon")) {
			useDefaultImage = true;
		}
		// Text labels and the default help icon get the button widget. A custom image label gets a
		// plain button that wraps an img.
		if (!imagetype || useDefaultImage) {
			sb1.append(" data-dojo-type=\"wagby/Button\"");
		}
		sb1.append(gAttrTag("type", "button"));
		sb1.append(gAttrTag("onClick", "showTipsMessage('" + tipsId + "');"));
		if (useDefaultImage) {
			sb1.append(gAttrTag("iconClass", "helpButtonIcon"));
			sb1.append(gAttrTag("showLabel", "false"));
		}
		sb1.append(" tabIndex=\"-1\"");
		// A text label is output through its resource key, never as literal text.
		if (!useDefaultImage && !imagetype) {
			sb1.append(" th:text=\"#{").append(rkey_tips).append("}\"");
		}
		sb1.append(">");
		if (!useDefaultImage && imagetype) {
			sb1.append("<img src=\"").append(tipslabel).append("\">");
		}
		sb1.append("</button>");
		sb1.append("</span>");
		sb.append(sb1.toString());
		tipsman.add(target, tipsId, tips);
	}

	/**
	 * Example: target "m1", empty postfix, name "item" and action type "x" give "m1_item_x". A
	 * child-part name in a vertical container also gets the row counter appended.
	 */
	protected String createTipsID(String target, String name) {
		StringBuilder sb = new StringBuilder();
		sb.append(target);
		sb.append(getTargetIdPostfix());
		sb.append("_");
		sb.append(name);
		if (getAction() != null) {
			sb.append("_");
			sb.append(getAction().getType());
		}
		if (AppSchemaUtil.hasChildPart(name) && isContainerVerticalDirection()) {
			sb.append("${iterStat.count}");
		}
		return sb.toString();
	}

	protected String getTargetIdPostfix() {
		return "";
	}

	/**
	 * Resource keys join with "." where tips ids join with "_".
	 */
	protected String createTipsID4ResourceKey(String name) {
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		if (getAction() != null) {
			sb.append(".");
			sb.append(getAction().getType());
		}
		return sb.toString();
	}

	protected void gFinishElement(StringBuilder sb, Displayitem ditem, Map<String, Object> attrMap) {
		gFinishElement(sb, ditem, attrMap, false);
	}

	protected void gFinishElement(StringBuilder sb, Displayitem ditem, Map<String, Object> attrMap, boolean isForceOutputFlag) {

		// While tplman is set, only a forced call writes the closing markup.
		if (!isForceOutputFlag && tplman != null) {
			return;
		}

		sb.append(comment("gFinishElement"));
		// The marker is removed after the div is closed, so a repeated call for the same map does
		// not emit a second closing tag.
		if (attrMap.get("#needsColumnClose") != null) {
			sb.append("<!-- BACK_INDENT -->");
			sb.append("</div");
			if (csslayoutdebug) {
				sb.append(" needsColumnClose");
			}
			sb.append(">");
			attrMap.remove("#needsColumnClose");
		}
	}

	protected void gValueOf(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
		// sptr marks where this value's markup starts, so the begin marker can be inserted in
		// front of it afterwards. Markers are added only if something was written, and never for
		// file items.
		int sptr = sb.length();

		boolean isMultiple = AppSchemaUtil.isMultiple(project, sitem);
		// The multiple-value path needs a non-null sitem, a multiple item and multipleitem use
		// enabled. Everything else goes to the single path.
		if (sitem != null && isMultiple && getUseMultipleitem()) {
			if ("count".equals(ditem.getType())) {
				gValueOf_multi_count(sb, ditem, sitem, pitem, id);
			} else {
				gValueOf_multi(sb, ditem, sitem, pitem, id);
			}
		} else {
			gValueOf_single(sb, ditem, sitem, pitem, id, null);
		}

		int eptr = sb.length();
		if (eptr > sptr) {
			String type = ditem != null ? ditem.getType() : "";
			if (!"file".equals(type)) {
				sb.insert(sptr, "<!--BEGIN_IGNORE_INDENT-->");
				sb.append("<!--END_IGNORE_INDENT-->");
			}
		}
	}

	protected void gValueOf_single(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String name) {
		if (name == null) {
			name = createSelectName(ditem, sitem);
		}
		gValueOf_single0(sb, ditem, sitem, pitem, id, name);
	}

	protected void gValueOf_single0(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String name) {

		String type = ditem != null ? ditem.getType() : "";
		String atype = getAction() != null ? getAction().getType() : "";

		// The textarea and rtextarea checks must stay ahead of the pre-tag check. On showList,
		// rtextarea is rendered like a plain textarea.
		if ("textarea".equals(type) && !ditem.getUsePreTag() && !isTypeSetValueToOpener(type)) {
			gValueOf_textarea(sb, ditem, sitem, pitem, id);
			return;
		}
		if ("rtextarea".equals(type) && !ditem.getUsePreTag() && !isTypeSetValueToOpener(type)) {
			if ("showList".equals(atype)) {
				gValueOf_textarea(sb, ditem, sitem, pitem, id);
			} else {
				gValueOf_rtextarea(sb, ditem, sitem, pitem, id);
			}
			return;
		}
		// On showList, the pre tag is skipped for child-part items and for multiple items.
		if (ditem != null && ditem.getUsePreTag() && !isTypeSetValueToOpener(type) && (!AppSchemaUtil.hasChildPart(ditem.getName()) || !"showList".equals(atype)) && (!sitem.getMultiple() || !"showList".equals(atype))) {
			gValueOf_pre(sb, ditem, sitem, pitem, id);
			return;
		}

		if (tplman == null) {
			sb.append(comment("gValueOf"));
		}

		gValueOf_normal(sb, ditem, sitem, pitem, id, name);
	}

	protected void gValueOf_normal(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String name) {
		gValueOf_normal(sb, ditem, sitem, pitem, id, name, true, false);
	}

	protected void gValueOf_normal(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String name, boolean isOutputValueOfSelectClause) {
		gValueOf_normal(sb, ditem, sitem, pitem, id, name, isOutputValueOfSelectClause, false);
	}

	protected void gValueOf_normal(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String name, boolean isOutputValueOfSelectClause, boolean isOutputConstraintJSCode) {
		// Only the first matching special display is produced, in this order: bar gauge,
		// handwriting, barcode reader, barcode.
		if (isShowBarGauge(ditem)) {
			sb.append(gValueOf_barGauge(ditem, sitem, pitem, id, name));

		} else if (isHandwriting(ditem)) {
			gValueOf_handwriting(sb, ditem, sitem, pitem, id, name);

		} else if (isBarcodeReader(ditem)) {
			gValueOf_barcodeReader(sb, ditem, sitem, pitem, id, name);

		} else if (isBarcode(ditem)) {
			gValueOf_barcode(sb, ditem, sitem, pitem, id, name);

		} else {
			// 通常ケース
			StringBuilder sb0 = new StringBuilder();
			gValueOf_normal_noblock(sb0, ditem, sitem, pitem, id, name, isOutputValueOfSelectClause,
					isOutputConstraintJSCode);
			if (id == null) {
				id = getMatchTarget();
			}
			sb.append(sb0.toString());
		}
	}

	protected void gValueOf_normal_noblock(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem,
			String id, String name, boolean isOutputValueOfSelectClause, boolean isOutputConstraintJSCode) {
		boolean isPreFormat = false;
		if (ditem.getPreformat()) {
			isPreFormat = true;
		}
		gValueOf_normal_noblock(sb0, ditem, sitem, pitem, id, name, isOutputValueOfSelectClause, isOutputConstraintJSCode, isPreFormat);
	}

	/**
	 * Returns null when there is no displayfield. The first argument to replaceAll is a regular
	 * expression, so characters such as "." in the EL form of name match any character.
	 */
	protected String getAltKey(Displayitem ditem, Model smodel, String key, String name) {
		if (StringUtils.isBlank(ditem.getDisplayfield())) {
			return null;
		}

		String alt_key = key.replaceAll(convertELProperty(name),
				convertELProperty(AppSchemaUtil.getChildPart(ditem.getDisplayfield())));
		boolean isRef = false;
		Modelitem titem = AppSchemaUtil.getModelitem(ditem.getDisplayfield(), smodel);
		if (titem != null && titem.getType().equals("storeref") && AppSchemaUtil.getRelationTypeIsRef(titem) != null) {
			Modelitem _nitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), titem);
			if (_nitem.getType().equals("storeref")) {
				isRef = true;
			}
		}

		// For a storeref whose related item is also a storeref, the key is forced to end in
		// "[0].content". For example, "x.content" becomes "x[0].content", and "x" also becomes
		// "x[0].content".
		if (isRef && !alt_key.endsWith("[0].content")) {
			if (alt_key.endsWith(".content")) {
				alt_key = alt_key.substring(0, alt_key.length() - ".content".length());
			}
			alt_key = alt_key + "[0].content";
		}

		return alt_key;
	}

	protected void gValueOf_image(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String name, boolean isOutputValueOfSelectClause, boolean isOutputConstraintJSCode, boolean isPreFormat) {

		String type = ditem != null ? ditem.getType() : "";
		Model smodel = null;
		if (smodel == null) {
			smodel = AppSchemaUtil.getStoreModel((Model) pmodel.getIdrefAsIRNode());
		}
		String mitemFooter = smodel.getRealFilenameRefModelitemFooter();

		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		if (id == null) {
			id = getMatchTarget();
		}

		boolean containerFlag = false;
		if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
			containerFlag = true;
		}
		boolean isCountType = "count".equals(ditem.getType());
		// On list screens, child-part items are repeated per container row, except for count
		// items.
		if (containerFlag && !isCountType) {
			sb0.append(
					"<th:block th:each=\"c, iterStat : ${item.")
					.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())))
					.append("}\">");
		}

		String key = createKey(id, name, containerFlag, isCountType, sitem.getName(), ditem);
		String alt_key = getAltKey(ditem, smodel, key, name);
		boolean isImage = false;
		boolean isImageEnlarge = false;

		String alttype = ditem.getAlttype();
		if ("image".equals(alttype)) {
			isImage = true;
		}

		String altcontent = ditem.getAltcontent();
		if (altcontent == null || altcontent.length() == 0) {
			altcontent = null;
		}

		boolean isLinkFile = false;
		boolean isLinkUrl = false;

		String prefix = null;
		String winPrefix = null;

		if ("file".equals(type)) {
			isLinkFile = true;
		} else if ("url".equals(type)) {
			isLinkUrl = true;
			if (ditem.getUrlImageActive()) {
				isImage = true;
			}
		}

		if ((isLinkFile || isImage) && AppSchemaUtil.isUrlImageEnlarge(project, getAction(), ditem)) {
			isImageEnlarge = true;
		}
		StringBuilder href = null;
		boolean needsDiv = true;
		String downloadUrl = getWagbyDownloadUrl(sitem, id, name, mitemFooter);
		href = new StringBuilder();
		if (isLinkFile) {
			prefix = ditem.getPrefixdir();
			// A non-empty prefix gets a trailing slash; for example, "docs" becomes "docs/".
			if (prefix != null && prefix.length() != 0) {
				prefix += "/";
			} else {
				prefix = "";
			}
			winPrefix = prefix.replaceAll("/", "\\\\");
			if (winPrefix == null || winPrefix.length() == 0) {
				winPrefix = "";
			}
			href.append(getDownloadUrlWithTime(downloadUrl));
		} else if (isLinkUrl) {
			href.append("${#jfc.encodeURL(").append(key).append(")}");
		}

		// Nothing inside this block is rendered when the key's value is empty. fileExt is made
		// available to the image markup.
		sb0.append("<th:block th:if=\"${!#strings.isEmpty(").append(key).append(")}\" th:with=\"fileExt=${#jfc.getFileExt(").append(key).append(")}\">");

		sb0.append(
				gValueOf_normal_image(key, downloadUrl, ditem));
		if (ditem.getOutputfilename()) {
			if (href != null && isImageEnlarge && ditem.getOutputfilenamehref() && (isLinkFile || isLinkUrl)) {
				sb0.append("</a>");
				sb0.append("<a").append(gAttrTag("th:href", href.toString()));
				String _target = ditem.getUrlTarget();
				if (StringUtils.isNotBlank(_target)) {
					sb0.append(gAttrTag("target", _target));
				}
				sb0.append(">");
			}
			sb0.append("<div");
			sb0.append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)));
			sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
			sb0.append(gThValue(ditem, key, alt_key));
			sb0.append(">");
			sb0.append("</div");
			if (csslayoutdebug) {
				sb0.append(" gValueOf_image");
			}
			sb0.append(">");
		}
		sb0.append("</th:block>");
	}

	protected String getDownloadUrlWithTime(String url) {
		StringBuilder sb = new StringBuilder();
		// The time expression is appended so each render produces a different download URL.
		sb.append(url).append("${#jfc.getTime()}");
		return getThLiteralReplacement(sb.toString());
	}

}
