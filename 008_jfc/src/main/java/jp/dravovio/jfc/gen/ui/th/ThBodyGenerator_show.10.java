package jp.dravovio.jfc.gen.ui.th;
import java.util.ArrayList;
import java.util.List;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.ReferenceLinkage;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;

import org.apache.commons.lang3.StringUtils;

public class ThBodyGenerator_show extends ThBodyGenerator
{
	private boolean useNBSPFlag = false;

	protected CSSLayout cssLayout = null;

	/**
	 * @param isPreFormat プレ整形
	 */
	protected void gValueOf_normal_noblock(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name, boolean isOutputValueOfSelectClause, boolean isOutputConstraintJSCode, boolean isPreFormat)
	{
		String type = (ditem != null) ? ditem.getType() : "";
		boolean isMultiple = AppSchemaUtil.isMultiple(project, sitem);

		// パスワード項目の場合は<div/>
		if ("password".equals(type))
		{
			out.append("<div");
			if (!isMultiple)
			{
				out.append(gAttrTag("class", getFieldClass(cssLayout, ditem, false))).append(getFieldContainerStyle(pmodel, ditem, getActionType()));
			}
			out.append("></div>");
			return;
		}

		StringBuilder sb = new StringBuilder();
		String relax_name = convertELProperty(name);
		// スキーマファイルから作成
		Model smodel = null;
		if (smodel == null)
		{
			smodel = AppSchemaUtil.getStoreModel((Model) pmodel.getIdrefAsIRNode());
		}
		String mitemFooter = smodel.getRealFilenameRefModelitemFooter();

		String _name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		String numberformat = ditem.getNumberformat();
		// Preformatted output shows the raw number and gets no links, because href stays null.
		if (isPreFormat)
		{
			// プレ整形の場合は数値の整形を行わない
			numberformat = null;
			sb.append("<pre>");
		}
		if (id == null)
		{
			id = getMatchTarget();
		}
		// 補助項目の場合は親項目を用いる
		boolean containerFlag = false;
		// In list model processing, a child item is rendered in a loop over its parent collection.
		if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess())
		{
			containerFlag = true;
		}

		boolean isCountType = "count".equals(ditem.getType());
		if (containerFlag && !isCountType)
		{
			sb.append("<th:block th:each=\"c, cIterStat : ${item.").append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName()))).append("}\">");
		}

		String key = createKey(id, name, containerFlag, isCountType, sitem.getName(), ditem);

		String alt_key = null;
		if (StringUtils.isNotBlank(ditem.getDisplayfield()))
		{
			alt_key = key.replaceAll(convertELProperty(name), convertELProperty(AppSchemaUtil.getChildPart(ditem.getDisplayfield())));
			boolean isRef = false;
			Modelitem titem = AppSchemaUtil.getModelitem(ditem.getDisplayfield(), smodel);
			if (titem != null && titem.getType().equals("storeref"))
			{
				Relation ritem = AppSchemaUtil.getRelationTypeIsRef(titem);
				if (ritem != null)
				{
					Modelitem _nitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(this.project, smodel.getId(), titem);
					if (_nitem.getType().equals("storeref"))
						isRef = true;
				}
			}
			// When the display field is a reference to a reference, the alternate key must point
			// at the first element, so "item.a.content" becomes "item.a[0].content", and "item.a"
			// becomes "item.a[0].content".
			if (isRef && !alt_key.endsWith("[0].content"))
			{
				if (alt_key.endsWith(".content"))
				{
					alt_key = alt_key.substring(0, alt_key.length() - ".content".length());
				}
				alt_key = alt_key + "[0].content";
			}
		}

		boolean isImage = false;
		boolean isImageEnlarge = false;
		String alttype = ditem.getAlttype();
		if ("image".equals(alttype))
			isImage = true;

		String altcontent = ditem.getAltcontent();
		// An empty altcontent is treated the same as an absent one.
		if (altcontent != null && altcontent.length() == 0)
			altcontent = null;

		List<Displaychart> displaycharts = new ArrayList<Displaychart>();
		IDisplayitemChoice[] idc = ditem.getContent();
		if (idc != null && idc.length > 0)
		{
			for (int i = 0; i < idc.length; i++)
			{
				if (idc[i] instanceof Displaychart)
					displaycharts.add((Displaychart) idc[i]);
			}
		}

		boolean isLinkFile = false;
		boolean isLinkUrl = false;
		boolean isLinkEmail = false;
		boolean isSetValueToOpener = false;
		String prefix = null;
		String winPrefix = null;

		if ("file".equals(type))
			isLinkFile = true;
		else if ("url".equals(type))
		{
			isLinkUrl = true;
			if (ditem.getUrlImageActive())
				isImage = true;
		}
		else if ("email".equals(type))
			isLinkEmail = true;
		else if (isTypeSetValueToOpener(type))
			isSetValueToOpener = true;

		if ((isLinkFile || isImage) && AppSchemaUtil.isUrlImageEnlarge(project, getAction(), ditem))
			isImageEnlarge = true;

		String valueId = null;
		if (!isMultiple)
		{
			valueId = (this.getThValueId(ditem, key, alt_key));
		}
		else
		{
			// showList iterates the values themselves. Other screens iterate wrappers whose value
			// is in content.
			if (this instanceof ThBodyGenerator_showList)
				valueId = "c";
			else
				valueId = "c.content";
		}

		if (StringUtils.isNotBlank(numberformat) && AppSchemaUtil.isModelitemTypeNumber(this.project, smodel.getId(), sitem))
		{
			// Single-record screens use a model property that is already formatted. showList,
			// updateList and multiple items format in the template instead, unless the key already
			// points at ".formatted".
			if (!"showList".equals(getActionType()) && !isUpdateList() && !isMultiple)
			{
				valueId = StringUtils.replace(valueId, ".content", ".formatted");
			}
			else
			{
				numberformat = convertNumberFormat(id, numberformat);
				if (!valueId.contains(".formatted"))
				{
					valueId = "#jfc.formatNumber(" + valueId + ", " + numberformat + ")";
				}
			}
		}

		StringBuilder textValue = new StringBuilder();
		if (containerFlag && !isCountType)
		{
			// Inside the container loop, every value except the last gets the separator appended.
			// The last value is shown bare, so the expression that follows completes this ternary.
			textValue.append("!cIterStat.last ? #strings.append(").append(valueId).append(", ").append(getMultipleSeparator(ditem)).append(") : ");
		}
		boolean isRitchTextarea = false;
		// Rich text is sanitized here because it is later written unescaped with [( )] instead of
		// [[ ]].
		if (("showList".equals(getActionType()) || isUpdateList() || isMultiple) && AppSchemaUtil.detectRichTextArea(sitem, smodel, this.project))
		{
			textValue.append("#jfc.sanitize(").append(valueId).append(")");
			isRitchTextarea = true;
		}
		else
		{
			textValue.append(valueId);
		}

		// The link kind comes from the displayitem of the same name in the showList presentation.
		// The first presentation that has the item wins.
		if (isSetValueToOpener)
		{
			String _idref = getAction().getIdref();
			Action _showListAction = AppSchemaUtil.getActionByModelIdAndType(this.project, _idref, "showList");
			if (_showListAction != null)
			{
				Presentation[] _presentations = AppSchemaUtil.getPresentation(this.project, _showListAction);
				if (_presentations != null)
				{
					for (Presentation _presentation : _presentations)
					{
							Displayitem _ditem = AppSchemaUtil.getDisplayitem(ditem.getName(), _presentation);
							if (_ditem != null)
							{
								String _type = _ditem.getType();
								if ("file".equals(_type))
								{
									isLinkFile = true;
								}
								else if ("url".equals(_type))
								{
									isLinkUrl = true;
									if (ditem.getUrlImageActive())
										isImage = true;
								}
								else if ("email".equals(_type))
									isLinkEmail = true;
								break;
							}
					}
				}
			}
		}

		StringBuilder href = null;

		boolean needsDiv = true;
		boolean needsClassInnerDiv = false;

		String downloadUrl = getWagbyDownloadUrl(sitem, id, name, mitemFooter);

		if (!isPreFormat)
		{
			href = new StringBuilder();
			if (isLinkFile)
			{
				prefix = ditem.getPrefixdir();
				// A non-empty prefix always ends with "/".
				if (prefix == null || prefix.length() == 0)
					prefix = "";
				else
					prefix = prefix + "/";

				winPrefix = prefix.replaceAll("/", "\\\\");
				if (winPrefix == null || winPrefix.length() == 0)
					winPrefix = "";

				href.append(getDownloadUrlWithTime(downloadUrl));
			}
			else if (isLinkUrl || isLinkEmail)
			{
				// Email links become a literal substitution such as |mailto:${...}|.
				href.append("${#jfc.encodeURL(").append(key).append(")}");
				if (isLinkEmail)
					href.insert(0, "|mailto:").append("|");
			}

			if (isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener)
			{
				if (isLinkFile)
				{
					if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring()))
					{
						needsDiv = true;
						needsClassInnerDiv = false;
					}
					else
					{
						needsDiv = false;
						needsClassInnerDiv = true;
					}
				}

				if (isImageEnlarge)
				{
					sb.append(gEnlargeImageAnchor(ditem, key, href));
				}
				else if (ditem.getOutputfilenamehref())
				{
					sb.append("<a th:if=\"${").append(key).append(" ne null}\"");
					if (isSetValueToOpener)
					{
						sb.append(gAttrTag("th:id", getThLiteralReplacement("a_" + labelid))).append(gAttrTag("href", "#"));
						gOnClick_setValueToOpener(sb, pmodel, sitem, relax_name);
					}
					else if (isLinkFile || isLinkUrl || isLinkEmail)
					{
						sb.append(gAttrTag("th:href", href.toString()));
					}

					String _target = ditem.getUrlTarget();
					if (StringUtils.isNotBlank(_target))
						sb.append(gAttrTag("target", _target));
					sb.append(">");
				}
			}
			else
			{
				if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring()))
				{
					needsClassInnerDiv = true;
				}
				else
				{
					needsClassInnerDiv = false;
				}
			}
		}

		Relation _ref_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
		if (_ref_relation != null)
		{
			Model _ref_model = (Model) _ref_relation.getIdrefAsIRNode();
			Modelitem _ref_modelitem = AppSchemaUtil.getModelitem(_ref_relation.getName(), _ref_model);
			if (_ref_modelitem != null)
			{
				// Multiplicity of the referenced model item is added here, after valueId has been
				// chosen. It therefore only affects the markup produced from this point on.
				isMultiple |= _ref_modelitem.getMultiple();
			}
		}

		if (isImage)
		{
			// th:switch="true" takes the first matching case. An embedded PDF wins over the JPEG
			// conversion case, mp4 goes to the video player, and anything else is shown as an
			// image.
			sb.append("<th:block th:if=\"${!#strings.isEmpty(").append(key).append(")}\"")
				.append(" th:with=\"fileExt=${#jfc.getFileExt(").append(key).append(")}\">")
				.append("<th:block th:switch=\"true\">");
			if (ditem.getEmbeddedPdf())
				sb.append("<th:block th:case=\"${fileExt eq 'pdf'}\">").append(gValueOf_embeddedPdf(labelid, key, downloadUrl, ditem)).append("</th:block>");
			sb.append("<th:block th:case=\"${fileExt eq 'mp4'}\">").append(gValueOf_video(labelid, key, downloadUrl, ditem)).append("</th:block>");
			if (ditem.getConvertPdfToJpeg())
				sb.append("<th:block th:case=\"${fileExt eq 'pdf'}\">").append(gValueOf_normal_image(key, downloadUrl, ditem)).append("</th:block>");
			sb.append("<th:block th:case=\"*\">").append(gValueOf_normal_image(key, downloadUrl, ditem)).append("</th:block>")
				.append("</th:block>");
			if (ditem.getOutputfilename())
			{
				// The enlarge anchor opened earlier wraps only the image. It is closed here, and a
				// separate anchor is opened around the file name.
				if (href != null && isImageEnlarge && ditem.getOutputfilenamehref() && (isLinkFile || isLinkUrl))
				{
					sb.append("</a>")
						.append("<a")
						.append(gAttrTag("th:href", href.toString()));

					String _target = ditem.getUrlTarget();
					if (StringUtils.isNotBlank(_target))
						sb.append(gAttrTag("target", _target));
					sb.append(">");
				}
				sb.append("<div").append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid))).append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
						.append(gThValue(ditem, key, alt_key)).append(gThTitle(id, ditem, getActionType())).append("></div>");
			}
			// This uses the same condition as the block above, so the second anchor is closed. The
			// final closing block skips this case so the anchor is not closed twice.
			if (href != null && isImageEnlarge && ditem.getOutputfilenamehref() && (isLinkFile || isLinkUrl))
			{
				sb.append("</a>");
			}
			sb.append("</th:block>");
		}
		else if (!displaycharts.isEmpty())
		{
			sb.append(gBody_Displaychart(displaycharts, labelid));
		}
		else
		{
			if ("url".equals(ditem.getType()) && StringUtils.isNotBlank(ditem.getDisplayfield()))
			{
				// 何もしない
			}
			else if (AppSchemaUtil.isModelitemTypeNumber(this.project, smodel.getId(), sitem) == false)
			{
				// Read-only autocalc items in updateList are written straight to out as a
				// ReferenceLinkage widget. The method returns before pre/post strings and the
				// field container are added.
				if (isUpdateList() && ditem.getReadonly() && AppSchemaUtil.hasAutocalc(sitem))
				{
					WidgetProps<CommonProps> widgetProps = ((CommonProps) new CommonProps().setId(labelid)).setValueEl(wrapValueEl(getValueEl(ditem, key, alt_key)));
					out.append(new ReferenceLinkage(widgetProps));

					if (!isPreFormat && (isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener || isImageEnlarge))
					{
						if ((ditem.getOutputfilenamehref() || isImageEnlarge) && (href == null || !(isImageEnlarge && ditem.getOutputfilenamehref() && (isLinkFile || isLinkUrl))))
							sb.append("</a>");

						if (!isSetValueToOpener)
							sb.append(getReadonlyValueTag(labelid, wrapValueEl(textValue.toString()), "${" + key + " eq null}"));
					}

					return;
				}
			}

			String mtype = (sitem != null) ? sitem.getType() : null;
			Relation rel = (sitem != null) ? AppSchemaUtil.getRelationTypeIsRef(sitem) : null;
			if (rel != null)
			{
				mtype = AppSchemaUtil.getModelitemType(this.project, id, sitem, "roleid");
			}

			if (isMultiple == false)
			{
				sb.append("<span").append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid))).append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
				if (ditem.getReadonly() && !("showList".equals(getActionType()) || "updateList".equals(getActionType())))
				{
					String style = createStyle(pmodel, ditem, getActionType());
					if (StringUtils.isNotBlank(style))
					{
						// Any style attribute already present is merged ahead of the generated
						// one, with a ";" separator. For example, "color:red" and "width:10px"
						// give "color:red;width:10px".
						String o_style = removeStyleAttribute(sb);
						if (StringUtils.isNotBlank(o_style))
						{
							if (!o_style.endsWith(";"))
								o_style = o_style + ";";
							style = o_style + style;
						}
						sb.append(gAttrTag("th:style", getThLiteralReplacement(style)));
					}
				}
				sb.append(getGenModifiedItemAttr(ditem, textValue.toString()));
				sb.append(">");
				// && binds tighter than ||, so the subformat widget is used only for date or
				// dateTime items that have a subformat.
				if ("date".equals(mtype) == false && "dateTime".equals(mtype) == false || StringUtils.isNotBlank(ditem.getSubformat()) == false)
				{
					StringBuilder valueEl = new StringBuilder(setSubstringCodeIfNecessary(ditem, textValue.toString()));
					if (isRitchTextarea)
					{
						valueEl.insert(0, "[(").append(")]");
					}
					else
					{
						valueEl.insert(0, "[[").append("]]");
					}
					if (StringUtils.isBlank(ditem.getRuby()))
					{
						sb.append(valueEl.toString());
					}
					else
					{
						String rubyitemname = AppSchemaUtil.getChildPart(ditem.getRuby());
						String rubykey = createKey(id, rubyitemname, containerFlag, isCountType, rubyitemname, ditem);
						String rubystyle = ditem.getRubystyle();
						sb.append("<ruby>").append(valueEl.toString()).append("<rt");
						if (StringUtils.isNotBlank(rubystyle))
							sb.append(" style=\"").append(rubystyle).append("\"");
						sb.append(" th:text=\"").append(wrapValueEl(rubykey)).append("\"").append(">").append("</rt></ruby>");
					}
				}
				else
				{
					// dojo/date/stamp::toISOString() の出力形式 "2017-12-31T00:00:00.000Z" のような日付を書式化する場合
					sb.append("<span data-dojo-type=\"wagby/ReferenceLinkage\"")
							.append(" th:id=\"").append(getThLiteralReplacement(labelid)).append("\"")
							.append(" th:value=\"").append(wrapValueEl(textValue.toString())).append("\"")
							.append(" data-dojo-props=\"dateSubformat: '").append(ditem.getSubformat()).append("'\"")
							.append("></span>");
				}
				// An &nbsp; placeholder is added only when none has been emitted yet, so empty
				// values keep their layout.
				if (useNBSPFlag && sb.toString().indexOf("&nbsp;") < 0)
				{
					sb.append("<div th:if=\"${#strings.isEmpty(").append(valueId).append(")}\">").append("&nbsp;").append("</div>");
				}
			}

			if (isMultiple == false)
			{
				sb.append("</span>");
			}
			else
			{
				if ("date".equals(mtype) == false && "dateTime".equals(mtype) == false || StringUtils.isNotBlank(ditem.getSubformat()) == false)
				{
					sb.append("[[").append(wrapValueEl(textValue.toString())).append("]]");
				}
				else
				{
					// dojo/date/stamp::toISOString() の出力形式 "2017-12-31T00:00:00.000Z" のような日付を書式化する場合
					String thValue = textValue.toString();
					if ("showList".equals(getActionType()) || "updateList".equals(getActionType()))
					{
						// ここでは何もしない
					}
					else
					{
						// Outside list screens, the loop variable's content holds the date value.
						thValue = "c.content";
					}
					sb.append("<span data-dojo-type=\"wagby/ReferenceLinkage\"")
							.append(" th:id=\"").append(getThLiteralReplacement(labelid + "_${cIterStat.count}")).append("\"")
							.append(" th:value=\"").append(wrapValueEl(thValue)).append("\"")
							.append(" data-dojo-props=\"dateSubformat: '").append(ditem.getSubformat()).append("'").append(", isMultiple: true\"></span>");
				}
			}
		}

		if (!isPreFormat && (isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener || isImageEnlarge))
		{
			// Closes the anchor opened by the enlarge or file-name link, except where it was
			// already closed after the image block.
			if ((ditem.getOutputfilenamehref() || isImageEnlarge) && (href == null || !(isImageEnlarge && ditem.getOutputfilenamehref() && (isLinkFile || isLinkUrl))))
				sb.append("</a>");

			if (!isSetValueToOpener)
				sb.append(getReadonlyValueTag(labelid, wrapValueEl(textValue.toString()), "${" + key +" eq null}"));
		}

		if (isMultiple)
		{
			gOutputComma("cIterStat", sb, ditem);
		}

		if (containerFlag && !isCountType)
			sb.append("</th:block>");

		if (isPreFormat)
			sb.append("</pre>");

		// 更新画面のファイル項目には前後文字列を付けない
		if (!isLinkFile || !(this instanceof ThBodyGenerator_update))
		{
			String prestring = ditem.getPrestring();
			if (StringUtils.isNotBlank(prestring) && !(this instanceof ThBodyGenerator_updateList))
			{
				StringBuilder sb1 = new StringBuilder();
				sb1.append(getPreString(ditem, labelid, this));
				sb.insert(0, sb1);
			}
			String poststring = ditem.getPoststring();
			if (StringUtils.isNotBlank(poststring) && !(this instanceof ThBodyGenerator_updateList))
			{
				sb.append(getPostString(ditem, labelid, this));
			}
		}

		// フィールド単位の<div>でラップする
		if (isSetValueToOpener || ((containerFlag == false || isContainerLineupVertically(ditem))
				&& isMultiple == false
				&& !"showList".equals(getActionType()) && !"updateList".equals(getActionType())))
		{
			StringBuilder fieldContainer = new StringBuilder();
			fieldContainer.append("<div");

			if (!isSetValueToOpener)
				fieldContainer.append(gAttrTag("th:id", ThGenerator.getThLiteralReplacement("field_" + labelid)));

			String attr = getFieldClass(cssLayout, ditem, pmodel);
			if ("file".equals(type))
				attr = attr + " middle";
			fieldContainer.append(gAttrTag("class", attr))
				.append(getFieldContainerStyle(pmodel, ditem, getActionType()))
				.append(gThTitle(id, ditem, getActionType()))
				.append(">");
			sb.insert(0, fieldContainer.toString()).append("</div>");
		}

		out.append(sb.toString());
	}

	protected String setSubstringCodeIfNecessary(Displayitem ditem, String idValue)
	{
		StringBuilder valueEl = new StringBuilder();
		int maxlength = ditem.getMaxlength();
		if (maxlength > 0)
		{
			// A positive maxlength truncates the value. For example, 10 gives #jfc.substring(v, 0,
			// 10). An empty value shows &nbsp; so the span keeps its height.
			valueEl.append("#strings.isEmpty(").append(idValue).append(")").append(" ? '&nbsp;' : #jfc.substring(").append(idValue).append(", 0, ").append(maxlength).append(")");
		}
		else
		{
			// Elvis operator: a null value is shown as &nbsp;.
			valueEl.append(idValue).append(" ?: '&nbsp;'");
		}
		return wrapValueEl(valueEl.toString());
	}

	protected String getCoutValueTag(Displayitem ditem, Modelitem sitem, Modelitem pitem, String key, String alt_key)
	{
		StringBuilder sb = new StringBuilder();
		String altcontent = ditem.getAltcontent();
		boolean containerFlag = false;
		if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess())
		{
			containerFlag = true;
		}
		boolean isCountType = "count".equals(ditem.getType());

		// A count item inside a container counts the parent collection, or the collection named by
		// the display field.
		if (containerFlag && isCountType)
		{
			if (isListModelProcess())
			{
				String _pname = null;
				if (StringUtils.isNotBlank(ditem.getDisplayfield()))
				{
					_pname = AppSchemaUtil.getParentPart(ditem.getDisplayfield());
				}
				else
				{
					_pname = AppSchemaUtil.getParentPart(sitem.getName());
				}
				key = "item." + convertELProperty(_pname);
				if (isUpdateList())
				{
					// updateList rows hold wrappers, so the collection sits under ".content".
					key += ".content";
				}
			}
			gCountObject(key, sb);
			return sb.toString();
		}

		String _key = null;
		if (alt_key != null) {
			_key = alt_key;
		} else {
			_key = key;
		}

		StringBuilder textValueEl = new StringBuilder();
		int maxlength = ditem.getMaxlength();
		if (maxlength > 0)
		{
			// Abbreviation is based on key, not on alt_key.
			textValueEl.append("#strings.abbreviate(").append(key).append(", ").append(maxlength).append(")");
			return textValueEl.toString();
		}
		return textValueEl.append(key).toString();
	}

	protected String getValueEl(Displayitem ditem, String key, String alt_key)
	{
		String altcontent = ditem.getAltcontent();
		// A non-blank altcontent replaces the value expression entirely.
		if (StringUtils.isNotBlank(altcontent))
			return altcontent;
		String _key = null;
		if (alt_key != null) {
			_key = alt_key;
		} else {
			_key = key;
		}
		return _key;
	}
}
