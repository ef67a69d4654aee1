package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Same;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspBodyGenerator_show extends JspBodyGenerator {

	protected Logger logger = LogManager
			.getLogger(JspBodyGenerator_show.class.getName());

	// prefs
	protected boolean isJspGenCondition = false;

	// methods
	/**
	 * テキスト要素を処理する
	 *
	 * @param dtext
	 * @param ditem
	 * @param sb
	 */
	protected void gBody_Displaytext(Displaytext dtext, Displayitem ditem,
			StringBuilder sb, Map<String, Object> attrMap, boolean containerFlag) {
		String cnt = dtext.getContent();
		String rkey = createResourceKey(cnt);
		if (!dtext.getRawContent()) {
			JFCAppResourceGenerator.put(rkey, cnt);
		}
		boolean layoutLeft = false;
		// Only in condition mode for a text outside a displayitem. The first group holding this
		// text decides: a group whose separate is "100%" sets layoutLeft, which suppresses the div
		// wrapper below.
		if (isJspGenCondition && ditem == null) {
			Displaycondition dcond = AppSchemaUtil
					.findDisplaycondition(presentation);
			if (dcond != null) {
				IDisplayconditionChoice[] idcs = dcond.getContent();
				Displayitemgroup digroup = null;
				if (idcs != null) {
					l1: for (IDisplayconditionChoice idc : idcs) {
						if (idc instanceof Displayitemgroup) {
							digroup = (Displayitemgroup) idc;
							for (IDisplayitemgroupChoice idgc : digroup
									.getContent()) {
								if (idgc instanceof Displaytext) {
									Displaytext o_dtext = (Displaytext) idgc;
									if (dtext.equals(o_dtext)) {
										if (digroup != null
												&& "100%".equals(digroup
														.getSeparate())) {
											layoutLeft = true;
										}
										break l1;
									}
								}
							}
						}
					}
				}
			}
		}

		// Raw content is written verbatim only without a template manager. It returns before any
		// ignore-indent markers, and it was never registered as a resource.
		if (dtext.getRawContent()) {
			if (tplman == null) {
				sb.append(cnt);
			}
			return;
		}
		boolean outputTd = false;
		boolean outputDiv = false;
		if (tplman == null) {
			String _width = null;
			if (attrMap != null) {
				_width = (String) attrMap.get("width");
				if ("field".equals(dtext.getPosition()) && !containerFlag) {
					attrMap.put("colspan", "2");
				}
				if (!attrMap.keySet().contains("valueClass")) {
					// In multiple models, field cells alternate classes by row parity through a
					// JSP variable. Index 0, 2, … get display_field_noalign and odd rows get
					// display_field2_noalign. Labels get an empty class.
					if (this.displaymodel != null
							&& this.displaymodel.getMultiple()) {
						if ("label".equals(dtext.getPosition())) {
							attrMap.put("valueClass", "");
						} else {
							sb.append("<c:choose>");
							sb.append("<c:when test=\"${__position.index % 2 == 0}\">");
							sb.append("<c:set var=\"valueClass\" value=\"display_field_noalign\"/>");
							sb.append("</c:when>");
							sb.append("<c:otherwise>");
							sb.append("<c:set var=\"valueClass\" value=\"display_field2_noalign\"/>");
							sb.append("</c:otherwise>");
							sb.append("</c:choose>");
							attrMap.put("valueClass", "${valueClass}");
						}
					} else {
						if ("field".equals(dtext.getPosition())
								&& !containerFlag) {
							attrMap.put("valueClass", "display_field_noalign");
						}
					}
				}
				if (!attrMap.keySet().contains("align")) {
					// 文字は左詰
					attrMap.put("align", "left");
				}
			}
			sb.append("<!--BEGIN_IGNORE_INDENT-->");
			if ("field".equals(dtext.getPosition()) && !containerFlag
					&& !isJspGenCondition) {
				sb.append("<td");
				outputTd = true;
			} else if (!(isJspGenCondition) || isJspGenCondition && !layoutLeft) {
				sb.append("<div");
				outputDiv = true;
			}
			if (("label".equals(dtext.getPosition()) || "field"
					.equals(dtext.getPosition()))
					&& outputDiv) {
				String valueClass = (String) attrMap.get("valueClass");
				if (StringUtils.isBlank(valueClass)) {
					valueClass = "helpMessage";
				} else {
					valueClass = valueClass + " helpMessage";
				}
				attrMap.put("valueClass", valueClass);
			}

			String _style = createStyle(pmodel, dtext, ditem);
			if (StringUtils.isNotBlank(_style) && (outputTd || outputDiv)) {
				sb.append(gAttrTag("style", _style));
			}

			String[] attrs = new String[] { "valueClass", "nowrap", "align",
					"valign", "colspan" };
			// The range separators "～" and "..." in condition fields get an inline float style
			// instead of the normal attributes, so valueClass, align and colspan are not expanded
			// as attributes.
			if (isJspGenCondition && "field".equals(dtext.getPosition())
					&& ("～".equals(dtext.getContent()) || "...".equals(dtext.getContent()))
					&& outputDiv) {
				sb.append(" style=\"float:left; width: ")
						.append(attrMap.get("width")).append(";");

				String align = (String) attrMap.get("align");
				if (StringUtils.isNotBlank(align)) {
					sb.append(" text-align: ").append(align).append(";");
				}
				sb.append("\"");
			} else if (outputTd || outputDiv) {
				if (_width != null && _width.length() > 0 && !containerFlag) {
					sb.append(gAttrTag("width", _width));
				}
				gExpandAttrMap(attrMap, attrs, sb);
			}
			if (outputTd || outputDiv) {
				sb.append(">");
			}
		}
		StringBuilder sb1 = new StringBuilder();
		sb1.append("<fmt:message key=\"").append(rkey).append("\"/>");

		// With a template manager the message goes into the template under rkey + ".label" and not
		// into sb.
		if (tplman == null) {
			insertWagbyBlockTag(rkey + ".label", sb1, true);
			sb.append(sb1.toString());
		} else {
			insertWagbyCommentInTemplate(sb1);
			tplman.addContent(rkey + ".label", sb1.toString());
		}
		// The closing tag must match the opening choice above, so this test repeats the td
		// condition exactly.
		if (tplman == null && (outputTd || outputDiv)) {
			if ("field".equals(dtext.getPosition()) && !containerFlag
					&& !isJspGenCondition) {
				sb.append("</td>");
			} else {
				sb.append("</div>");
			}
		}
		sb.append("<!--END_IGNORE_INDENT-->");
	}

	protected void gBody_Displayimage(Displayimage dimage, StringBuilder sb,
			Map<String, Object> attrMap) {
		gBody_Displayimage(dimage, sb, attrMap, false);
	}

	protected void gBody_Displayimage(Displayimage dimage, StringBuilder sb,
			Map<String, Object> attrMap, boolean containerFlag) {
		// Images produce no output in template mode.
		if (tplman != null) {
			return;
		}
		if ("field".equals(dimage.getPosition()) && containerFlag) {
			sb.append("<td");
		}
		// Inside a container a field image spans both label and value columns.
		if ("field".equals(dimage.getPosition()) && containerFlag) {
			attrMap.put("colspan", "2");
		}
		sb.append(">");
		sb.append("<img");
		String[] attrs = new String[] { "src", "alt", "width", "height",
				"vspace", "hspace" };
		gExpandAttrMap(attrMap, attrs, sb, false);
		sb.append("/>");
		if ("field".equals(dimage.getPosition()) && containerFlag) {
			sb.append("</td>");
		}
	}

	/**
	 * Modelitemを処理する
	 *
	 * @param sb
	 * @param ditem
	 * @param pmodel
	 */
	protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel) {
		gModelitem(sb, ditem, pmodel, null, null, false);
	}

	protected void gModelitem(StringBuilder sb, Displayitem ditem,
			Model pmodel, Map<String, Object> attrMap) {
		gModelitem(sb, ditem, pmodel, attrMap, null, false);
	}

	protected void gModelitem(StringBuilder sb, Displayitem ditem,
			Model pmodel, Map<String, Object> attrMap, String id) {
		gModelitem(sb, ditem, pmodel, attrMap, id, false);
	}

	protected void gModelitem(StringBuilder sb, Displayitem ditem,
			Model pmodel, Map<String, Object> attrMap, boolean isChildFlag) {
		gModelitem(sb, ditem, pmodel, attrMap, null, isChildFlag);
	}

	protected void gModelitem(StringBuilder sb, Displayitem ditem,
			Model pmodel, Map<String, Object> attrMap, String id,
			boolean isChildFlag) {
		// find modelitem reffed by displayitem
		String name = ditem.getName();
		// The first modelitem with the displayitem's name is used. If none matches, ptarget stays
		// null and the next overload logs an error and emits nothing.
		IModelChoice[] pimc = pmodel.getContent();
		Modelitem ptarget = null; // Modelitem reffed by displayitem in pmodel
		for (int i = 0; i < pimc.length; i++) {
			if (pimc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem) pimc[i];
				if (mitem.getName().equals(name)) {
					ptarget = mitem;
					break;
				}
			}
		}

		gModelitem(sb, ditem, ptarget, pmodel, attrMap, id, isChildFlag);
	}

	protected void gModelitem(StringBuilder sb, Displayitem ditem,
			Modelitem ptarget, Model pmodel, Map<String, Object> attrMap,
			String id, boolean isChildFlag) {
		gModelitem(sb, ditem, ptarget, null, pmodel, attrMap, id, isChildFlag);
	}

	protected void gModelitem(StringBuilder sb, Displayitem ditem,
			Modelitem ptarget, Modelitem starget, Model pmodel,
			Map<String, Object> attrMap, String id, boolean isChildFlag) {
		// initialize
		boolean isFinishElement = false; // end tr flag
		String name = ditem.getName();
		if (ptarget == null) {
			Object[] o = { action.getId(), name, pmodel.getId() };
			logger.error(rman.getValue("value.null.displayitem.pmodel", o));
			return;
		}

		// display text in each
		Displaytext[] dtexts = null;
		// Only texts positioned at field or multifield are collected; they are output after the
		// value.
		List<Displaytext> _l = new ArrayList<Displaytext>();
		IDisplayitemChoice[] idic = ditem.getContent();
		if (idic != null) {
			for (int i = 0; i < idic.length; i++) {
				if (idic[i] instanceof Displaytext) {
					Displaytext dtext = (Displaytext) idic[i];
					if ("field".equals(dtext.getPosition())
							|| "multifield".equals(dtext.getPosition())) {
						_l.add(dtext);
					}
				}
			}
		}
		dtexts = _l.toArray(new Displaytext[0]);
		Displayimage[] dimages = null;
		List<Displayimage> _l2 = new ArrayList<Displayimage>();
		idic = ditem.getContent();
		if (idic != null) {
			for (int i = 0; i < idic.length; i++) {
				if (idic[i] instanceof Displayimage) {
					Displayimage dimage = (Displayimage) idic[i];
					if ("field".equals(dimage.getPosition())) {
						_l2.add(dimage);
					}
				}
			}
		}
		dimages = _l2.toArray(new Displayimage[0]);
		int _labelwidth = 0;
		int _width = 0;
		String __labelwidth = ditem.getLabelwidth();
		// labelwidth counts only when it ends with "%"; a plain number such as "120" leaves
		// _labelwidth at 0, so no width is derived from it.
		if (__labelwidth != null && __labelwidth.length() > 0) {
			if (__labelwidth.endsWith("%")) {
				__labelwidth = __labelwidth.substring(0,
						__labelwidth.length() - 1);
				_labelwidth = StringUtil.intValue(__labelwidth);
			}
		}
		String __width = ditem.getWidth();
		boolean useWidthAsRatio = false;
		// A width without "%" is copied as a bare number, so "200" becomes width "200" and "40%"
		// becomes "40%".
		if (__width != null && __width.length() > 0) {
			if (__width.endsWith("%")) {
				__width = __width.substring(0, __width.length() - 1);
				useWidthAsRatio = true;
			}
			_width = StringUtil.intValue(__width);
		}
		// Example: labelwidth "30%" with no width and two field texts gives (100 - 30) / 2 = 35,
		// so "35%". Integer division drops remainders: three texts give 23 each. With no texts
		// outside a multi generator the value gets 70%; a multi generator gets no width at all.
		// attrMap must be non-null whenever a width is set here.
		boolean isWidthAutoset = false; // width属性がlabelwidthから自動設定された場合のみtrueとする。
		// その他の場合は直接指定されたということである。
		if (_labelwidth > 0 && _width == 0) {
			// 横一列になってる状態
			if (dtexts != null && dtexts.length > 0) {
				// テキスト表示項目がある場合、等分する。
				_width = (100 - _labelwidth) / dtexts.length;
				isWidthAutoset = true;
			} else if (!(this instanceof JspBodyGenerator_multi_base)) {
				// テキスト表示項目がなく、マルチスキーマではない場合、1つしかないということ。
				_width = 100 - _labelwidth;
				isWidthAutoset = true;
			}
			if (isWidthAutoset) {
				attrMap.put("width", Integer.toString(_width) + "%");
			}
		} else if (_width > 0) {
			// 個別指定あり
			if (useWidthAsRatio) {
				attrMap.put("width", Integer.toString(_width) + "%");
			} else {
				attrMap.put("width", Integer.toString(_width));
			}
		}

		// modelitem reffed by ptarget
		Model smodel = null;
		// starget is resolved by name in the model referenced by pmodel only when the caller did
		// not pass one. smodel is set only on this path.
		if (starget == null) {
			IRNode node = pmodel.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				smodel = (Model) node;
				starget = AppSchemaUtil.getModelitem(name, smodel);
			}
		}
		// The result decides whether the element is closed at the end of this method.
		isFinishElement = gStartElement(sb, ditem, ptarget, starget, id,
				attrMap);

		// get actual modelitem type
		boolean warningFlag = false;
		// A missing starget is an error unless a same-named pmodel item is standalone or some
		// pmodel item has a Same naming ptarget. Once cleared, the flag stays false for the rest
		// of the loop.
		if (starget == null) {
			warningFlag = true;
			IModelChoice[] _imc = pmodel.getContent();
			if (_imc != null) {
				for (int j = 0; j < _imc.length; j++) {
					if (_imc[j] instanceof Modelitem) {
						Modelitem __mitem = (Modelitem) _imc[j];
						if (ptarget.getName().equals(__mitem.getName())) {
							if (__mitem.getStandalone()) {
								warningFlag = false;
								break;
							}
						}
						IModelitemChoice[] _imic = __mitem.getContent();
						if (_imic != null) {
							for (int k = 0; k < _imic.length; k++) {
								if (_imic[k] instanceof Same) {
									Same _same = (Same) _imic[k];
									if (_same.getContent().equals(
											ptarget.getName())) {
										warningFlag = false;
										break;
									}
								}
							}
						}
					}
				}
			}
		}

		String type = null;
		if (starget != null) {
			type = starget.getType();
		}
		Relation relation = null;
		// For storeref, type is replaced by the referenced item's type. The masterref/storeref
		// branch below then sees that type, not "storeref". The relation comes from starget only
		// for jgroupidjshparam and from the referenced item otherwise.
		if ("storeref".equals(type)) {
			Modelitem _mitem = AppSchemaUtil
					.getRelatedModelitemInCaseofTypeRef(project,
							smodel.getId(), starget);
			type = _mitem.getType();
			if ("jgroupidjshparam".equals(starget.getName())) {
				relation = AppSchemaUtil.getRelationTypeIsRef(starget);
			} else {
				relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
			}
		} else if ("masterref".equals(type)) {
			relation = AppSchemaUtil.getRelationTypeExceptRef(starget);
		}

		// generate element tag
		if (StringUtils.isNotBlank(ditem.getLayoutid())) {
			gValueOf_layoutid(sb, ditem, starget, ptarget, id);
		} else if (warningFlag) {
			// error
			Object[] o = { action.getId(), pmodel.getId(),
					pmodel.getIdref(), name };
			logger.error(rman.getValue("value.null.show.starget", o));
			if (tplman == null) {
				sb.append("<%-- No proper element is found. --%>");
			}
		} else if (starget != null
				&& "combo".equals(starget.getDualinputmethod())) {
			if ("store".equals(smodel.getType())) {
				gValueOf_dualinput(sb, ditem, starget, ptarget, id,
						isChildFlag);
			} else {
				gValueOf(sb, ditem, starget, ptarget, id);
			}
		} else if (starget != null
				&& ("masterref".equals(type) || "storeref".equals(type))) {
			String rel_type = getRelationType(ditem, relation);
			if ("combo".equals(rel_type)) {
				Model storeModel = AppSchemaUtil.getStoreModel(pmodel);
				Modelitem storeModelitem = AppSchemaUtil.getModelitem(
						ditem.getName(), storeModel);
				storeModelitem = AppSchemaUtil
						.getRelatedModelitemInCaseofTypeRef(project,
								storeModel.getId(), storeModelitem);
				if ("string".equals(storeModelitem.getType())
						&& "combo".equals(storeModelitem.getDualinputmethod())) {
					gValueOf_dualinput(sb, ditem, starget, ptarget, id,
							isChildFlag);
				} else {
					gValueOf_combo(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("check".equals(rel_type)
					|| "checkbox".equals(rel_type)
					|| "ref".equals(rel_type)) {
				if ("search".equals(relation.getUi())) {
					gValueOf_check_search(sb, ditem, starget, ptarget, id,
							isChildFlag);
				} else {
					gValueOf_check(sb, ditem, starget, ptarget, id,
							isChildFlag);
				}
			} else if ("radio".equals(rel_type)) {
				// A radio that must also show unchecked items on a show action is drawn as yes/no
				// images through the check renderer.
				if (relation.getDisplaynotcheckeditem()
						&& "show".equals(getActionType())) {
					gValueOf_check(sb, ditem, starget, ptarget, id,
							isChildFlag, new ImageContainer() {
								@Override
								String getYesImage() {
									return "img/radio_Y.gif";
								}

								@Override
								String getNoImage() {
									return "img/radio_N.gif";
								}
							});
				} else {
					gValueOf_radio(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("search".equals(rel_type)) {
				// On a show action a search relation is rendered like a combo.
				if (action != null && "show".equals(action.getType())) {
					gValueOf_combo(sb, ditem, starget, ptarget, id, isChildFlag);
				} else {
					gValueOf_search(sb, ditem, starget, ptarget, id,
							isChildFlag);
				}
			} else {
				gValueOf(sb, ditem, starget, ptarget, id);
			}
		} else {
			gValueOf(sb, ditem, starget, ptarget, id);
		}

		// The no-selection checkbox follows the value and precedes the trailing field texts and
		// images.
		sb.append(gNoselectionCheckbox(ditem, pmodel));

		// Trailing texts are rendered with containerFlag true, so they never open their own td or
		// add colspan.
		if (dtexts != null && dtexts.length > 0) {
			for (int i = 0; i < dtexts.length; i++) {
				gBody_Displaytext(dtexts[i], ditem, sb,
						createAttrMap(dtexts[i]), true);
			}
		}

		if (dimages != null && dimages.length > 0) {
			for (int i = 0; i < dimages.length; i++) {
				gBody_Displayimage(dimages[i], sb, createAttrMap(dimages[i]),
						true);
			}
		}

		// Condition-mode jshparam items other than textsearchjshparam are closed with a div. A td
		// is added only when the #needsToWrapTd4Cond marker was set.
		if (isFinishElement) {
			if (isJspGenCondition && !"textsearchjshparam".equals(ditem.getName())
						&& ditem.getName().contains("jshparam")) {
				sb.append("</div>");
				if (attrMap.containsKey("#needsToWrapTd4Cond")) {
					sb.append("</td>");
				}
			}else {
				gFinishElement(sb, attrMap);
			}
		}
	}
	
	/**
	 * Supplies the image paths used to draw checked and unchecked states.
	 */
	abstract class ImageContainer{
		abstract String getYesImage();
		abstract String getNoImage();
	}

	/**
	 * リンクアイテムを処理する
	 * 
	 * @param sb
	 * @param link
	 */
	protected void gForward(StringBuilder sb, Link link) {
		gForward(sb, link, null, null, true, true, null);
	}

	protected void gForward(StringBuilder sb, Link link,
			Map<String, Object> attrMap) {
		gForward(sb, link, null, attrMap, true, true, null);
	}

	protected void gForward(StringBuilder sb, Link link, Model pmodel,
			Map<String, Object> attrMap) {
		gForward(sb, link, pmodel, attrMap, true, true, null);
	}

	protected void gForward(StringBuilder sb, Link link, Model pmodel,
			Map<String, Object> attrMap, boolean isContainTdFlag) {
		gForward(sb, link, pmodel, attrMap, isContainTdFlag, true, null);
	}

	protected void gForward(StringBuilder sb, Link link, Model pmodel,
			Map<String, Object> attrMap, boolean isContainTdFlag,
			boolean useFormTag) {
		gForward(sb, link, pmodel, attrMap, isContainTdFlag, useFormTag, null);
	}

	protected void gForward(StringBuilder sb, Link link, Model pmodel,
			Map<String, Object> attrMap, boolean isContainTdFlag,
			boolean useFormTag, String id) {
		// The marker comment is written even when the link turns out to be null or has no action.
		if (tplman == null) {
			sb.append(comment("gForward"));
		}
		if (link == null) {
			return;
		}

		// idref
		String _action = link.getAction();
		if (_action == null || _action.length() == 0) {
			return;
		}

		// get primary key(s) of master model
		PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
		// Without primary keys no link can carry its target, so the link is logged and skipped.
		if (pkeys == null || pkeys.length == 0) {
			Object[] o = { action.getId(), link.getAction(),
					pmodel.getIdref() };
			logger.error(rman.getValue("value.null.link.pkey", o));
			return;
		}
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);
		// linkの属性
		if ("button".equals(link.getType()) && !(link.getOnlyOne())) {
			// ボタンリンク
			gForward_button(sb, link, attrMap, pkeys, pkey_name, mitemList,
					pmodel, isContainTdFlag, useFormTag, id);
		} else if ("anchor".equals(link.getType()) && !(link.getOnlyOne())) {
			// クエリ文字列で通常遷移
			gForward_anchor(sb, link, attrMap, pkeys, pkey_name, mitemList,
					pmodel, isContainTdFlag, id);
		} else if ("click".equals(link.getType()) && !(link.getOnlyOne())) {
			gForward_click(sb, link, attrMap, pkeys, pkey_name, mitemList,
					pmodel, useFormTag, id);
		}
	}

}
