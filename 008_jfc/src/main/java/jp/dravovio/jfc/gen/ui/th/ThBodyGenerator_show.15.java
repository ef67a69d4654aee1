package jp.dravovio.jfc.gen.ui.th;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.TipsManager;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang3.StringUtils;

public class ThBodyGenerator_show extends ThBodyGenerator {
	
	protected TipsManager tipsman;

	/**
	 * Emits one help-tip div per tip id preset for the match target. When there are none, only
	 * showList and download actions fall back to the tips of the condition model. Otherwise
	 * nothing is written, not even the HELP TIPS marker.
	 */
	protected void gTips(StringBuilder sb) {
		//予め特定されているTipsを利用する
		String target = getMatchTarget();
		String[] ids = tipsman.getTipsID(target);
		
		if (ids == null || ids.length == 0) {
			String actiontype = null;
			Action action = getAction();
			if (action != null) {
				actiontype = action.getType();
			}
			//actiontypeがshowListもしくはdownloadの場合、条件モデルに設定されている
			//tipsも出力する
			if ("showList".equals(actiontype) ||
					"download".equals(actiontype)) {
				Model cpmodel = AppSchemaUtil.getConditionPModel(project, getAction());
				if (cpmodel != null) {
					// target is replaced here, so the mark() calls below record the ids under the
					// condition model id rather than the original match target.
					target = cpmodel.getId();
					ids = tipsman.getTipsID(target);
				} else {
					return;
				}
				if (ids == null || ids.length == 0) {
					return;
				}				
			} else {
				return;
			}
		}
		sb.append("<%-- HELP TIPS --%>"); //HELP TIPS
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i];
			sb.append("<div");
			sb.append(gAttrTag("id", id)); //$NON-NLS-1$
			sb.append(gAttrTag("class", "wrd"));
			sb.append(gAttrTag("align", "left"));
			sb.append(">");
			sb.append("<font");
			sb.append(gAttrTag("color", "#FFFFFF"));
			sb.append(">");
			sb.append("<script");
			sb.append(gAttrTag("type", "text/javascript"));
			sb.append(">");
			sb.append("document.write(getTipsMessage('");
			sb.append(id);
			sb.append("'));");
			sb.append("</script>");
			sb.append("</font>");
			sb.append("</div>");
			//tipsid listを作成 既出か？
			tipsman.mark(target, id);
		}
	}
	
	protected void gOutputComma(StringBuilder sb,Displayitem ditem) {
		gOutputComma("cIterStat", null, sb, ditem);
	}
	
	protected void gOutputComma(String posname,StringBuilder sb,Displayitem ditem) {
		gOutputComma(posname, null, sb, ditem);
	}
	
	//区切り文字として、displayitem.multipleseperator
	//それがなければ","
	protected void gOutputComma(String posname1, String posname2, StringBuilder sb,Displayitem ditem) {
		
		String sep = null;
		if (ditem != null) {
			if (StringUtils.isNotBlank(ditem.getMultipleSeparator())) {
				sep = ditem.getMultipleSeparator();
			}
		}
		if (sep == null) {
			sep = ",";
		}
		if (AppSchemaUtil.isBReakSeparator(sep)) {
			sb.append(sep);
		} else {
			sb.append("<th:block th:unless=\"${").append(posname1).append(".last");
			
			if (StringUtils.isNotBlank(posname2)) {
				sb.append(" or ").append(posname2).append(".last");
			}
			sb.append("}\">").append(sep).append("</th:block>");
		}
	}

	protected boolean getUseMultipleitem() {
		return true;
	}
	
	protected boolean getUseClearitem() {
		return true;
	}
	
	protected boolean isListModelProcess() {
		return false;
	}
	
	protected boolean isUpdateList() {
		return false;
	}
	
	protected void gOnClick_setValueToOpener(StringBuilder sb0, Model pmodel, Modelitem sitem, String relax_name) {
		gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, false, "item", "[0].id", "[0].content");
	}

	protected void gOnClick_setValueToOpener(StringBuilder sb0, Model pmodel, Modelitem sitem, String relax_name, boolean isStoreref) {
		gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, isStoreref, "item", "[0].id", "[0].content");
	}

	/**
	 * Builds an onClick that passes the encoded primary key and the display text to the opener's
	 * search function, then closes this window. If the opener is already closed, it alerts
	 * instead. Nothing is appended when the model has no primary keys.
	 */
	protected void gOnClick_setValueToOpener(StringBuilder sb0, Model pmodel, Modelitem sitem, String relax_name, boolean isStoreref,
			String prefix, String suffix_id, String suffix_content) {

		//primarykeyの値をonClick内から取り出す: functionのnameに紐づくvalueオブジェクトを利用する
		//TODO key,valueどちらも複合キーに対応する
		PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
		if (pkeys == null) {
			return;
		}
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		String relax_pkey_name = convertELProperty(pkey_name);

		StringBuilder valueOfPrimarykey = new StringBuilder();

		if (pkeys.length == 1) {
			boolean pkeyIsMasterref = false;
			boolean pkeyIsStoreref = false;
			List<Modelitem> pkey_mitems = getPrimaryKeyModelitem(pmodel, pkeys);
			if (pkey_mitems.size() == 1) {
				Modelitem pkey_mitem = pkey_mitems.get(0);
				String type = pkey_mitem.getType();
				if ("storeref".equals(type)) {
					pkeyIsStoreref = true;
				} else if ("masterref".equals(type)) {
					pkeyIsMasterref = true;
				}
			}

			valueOfPrimarykey.append("${#jfc.encodePrimaryKey(").append(prefix).append(".");
			// With prefix "c" the key is read from c.id, except for storeref and masterref keys.
			// For other prefixes it is read from prefix.relax_pkey_name. Ref keys also get
			// suffix_id appended, e.g. prefix "item" and key name "book" give item.book[0].id.
			if ("c".equals(prefix)) {
				//special処理
				//relax_pkey_nameではなく、idを利用する
				//storeref,masterref: c.destroybook[0].id
				if (pkeyIsStoreref || pkeyIsMasterref) {
					//relax_pkey_name ＋ suffix_id
				} else {
					valueOfPrimarykey.append("id");
				}
			} else {
				valueOfPrimarykey.append(relax_pkey_name);
			}
			if (pkeyIsStoreref || pkeyIsMasterref) {
				valueOfPrimarykey.append(suffix_id);
			}
			valueOfPrimarykey.append(")}");
		} else {
			List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);
			valueOfPrimarykey.append(gValueOfMultiPrimaryKey(pkeys, mitemList, prefix, AppSchemaUtil.getStoreModel(pmodel)));
		}
		//TODO 要検討
		if ("juser_lp".equals(pmodel.getId())) {
			valueOfPrimarykey = new StringBuilder();
			valueOfPrimarykey.append("${#jfc.encodePrimaryKey(" + prefix + ".userid)}");
		} else if ("jfcworkflow_setting_lp".equals(pmodel.getId())) {
			valueOfPrimarykey = new StringBuilder();
			valueOfPrimarykey.append("${#jfc.encodePrimaryKey(" + prefix + ".participants[0].id)}");
		}
		
		boolean isTextarea = false;
		String content_relax_name = "";
		// The display value comes from prefix.suffix_content for prefix "c", or from relax_name
		// plus suffix_content for a storeref, with no prefix. Otherwise it comes from
		// prefix.relax_name. Only this last case checks the store model's show action for a
		// textarea item.
		if ("c".equals(prefix)) {
			content_relax_name = prefix + "." + suffix_content;
		} else if (isStoreref) {
			content_relax_name = relax_name + suffix_content;
		} else {
			content_relax_name = prefix + "." + relax_name;
			Model __smodel = AppSchemaUtil.getStoreModel(pmodel);
			// The store model is dereferenced without a null check, so pmodel must have one in
			// this branch.
			Action __action = AppSchemaUtil.getActionByModelIdAndType(project, __smodel.getId(), "show");
			if (__action != null) {
				Presentation[] __presentations = AppSchemaUtil.getPresentation(project, __action);
				if (__presentations != null && __presentations.length > 0) {
					// Only the first presentation of the show action is checked for the textarea
					// display item.
					Displayitem __ditem = AppSchemaUtil.getDisplayitem(relax_name, __presentations[0]);
					if (__ditem != null && __ditem.getType().equals("textarea")) {
						isTextarea = true;
					}
				}
			}
		}
		String functionName = createJsFunctionName_search(sitem.getName());
		StringBuilder sb1 = new StringBuilder();
		sb1.append("if (win_closed(window.opener)){").append("window.showAlertDialog('#{__jfc_common.errormsg.setvaluetoopener}');").append("} else {");
		sb1.append("window.opener.").append(functionName).append("(").append(StringUtils.wrap(valueOfPrimarykey.toString(), "'")).append(", ");
		StringBuilder displayString = new StringBuilder();
		displayString.append("${#jfc.escapeEcmaScript(");
		if (isTextarea) {
			// Textarea content passes through #jfc.REMOVECR before it is ECMAScript-escaped.
			displayString.append("#jfc.REMOVECR(").append(content_relax_name).append(")");
		} else {
			displayString.append(content_relax_name);
		}
		displayString.append(")}");
		// Non-number items are quoted as a JavaScript string literal. Number items are passed
		// bare.
		if (AppSchemaUtil.isModelitemTypeNumber(project, pmodel.getId(), sitem) == false) {
			displayString.insert(0, "'").append("'");
		}
		sb1.append(displayString.toString()).append(");self.close();").append("};return false;");
		
		String script = sb1.toString();
		// The script goes inside Thymeleaf literal substitution (|...|), so the ${...} expressions
		// built above are evaluated when the page is rendered.
		sb0.append(gAttrTag("th:attr", "onClick=|"+script+"|"));
	}

	/**
	 * contentボディへのaccessorが必要なら、trueを返す
	 * @param id
	 * @param name
	 * @return
	 */
	protected boolean needsContentAccessor(String id, String name) {
		// Always false for showList. A child part named "content" gives true. The name "content"
		// gives true only when the id is also "content". Every other combination gives true.
		boolean ret = false;
		
		//actiontypeがshowList以外
		if ("showList".equals(getActionType())) {
			return ret; //false
		}
		
		//modelのstringattachmentかどうかの判定
		if (AppSchemaUtil.hasChildPart(id) &&
				AppSchemaUtil.getChildPart(id).equals("content")) {
			ret = true;//volumePDFContent.content
		} else if ("content".equals(name)) {
			if ("content".equals(id)) {
				ret = true; //___content.content
			} else { //selectAttachment.content
				ret = false;
			}
		} else {
			ret = true;
		}
		return ret;
	}
	
	protected String gThAlignProperty(String thalign, String thvalign) {
		return "";
	}
	
	/**
	 * Writes a hidden dijit Tooltip tied to the clear tip id. It leaves an opening span with that
	 * id unclosed, so the caller must write the closing tag. The inner help span and its resource
	 * entry are produced only for a non-empty message.
	 */
	protected void gClearTipsMessage(String name, String clearMessage, StringBuilder sb0) {
		//div or button id
		String id = "btnClear_" + AppSchemaUtil.createNameAttribute_th_header(name, pmodel);
		String tooltipContainerId = id + "_TooltipContainer";
		String tooltipId = id + "_Tooltip";
		String clearTipsId = id + "_clear";

		//TooltipContainer
		sb0.append("<").append("span")
				.append(" ").append("th:id=\"" + getThLiteralReplacement(tooltipContainerId) + "\"")
				.append(" ").append("data-dojo-type=\"dijit/Tooltip\"")
				.append(" ").append("th:connectId=\"" +  getThLiteralReplacement(clearTipsId) + "\"")
				.append(" ").append("style=\"display: none;\"")
				.append(">");
		String rkey_tipsmsg4clear = null;
		// Line breaks become br tags before the resource key is created. The resource therefore
		// stores the converted text.
		String tipscontent4clear = WebStringEncodeUtilities.replaceCR2BRTag(clearMessage);
		if (tipscontent4clear != null && tipscontent4clear.length() > 0) {
			rkey_tipsmsg4clear = createResourceKey(createTipsID4ResourceKey(name), tipscontent4clear);
			if (StringUtils.isNotBlank(rkey_tipsmsg4clear)) {
				sb0.append("<!--BEGIN_IGNORE_INDENT-->");
				sb0.append("<").append("span")
						.append(" ").append("th:id=\"" + getThLiteralReplacement(tooltipId) + "\"")
						.append(" ").append("class=\"helpMessage\"")
						.append(gThUText(wrapMessageEl(rkey_tipsmsg4clear)))
						.append(">").append("</span>"); //<span>
				sb0.append("<!--END_IGNORE_INDENT-->");
				//resourceに出力
				JFCAppResourceGenerator.put(rkey_tipsmsg4clear, tipscontent4clear);
			}
		}
		sb0.append("</span>"); //<span>
		sb0.append("<span");
		sb0.append(gAttrTag("th:id", getThLiteralReplacement(clearTipsId)));
		sb0.append(">"); //<span>
	}

	/**
	 * Writes nothing unless the item is a source control named in some tab condition. The hidden
	 * span exposes the item's id value under labelid.
	 */
	protected void gIdValueForTabVisibility(Displayitem ditem, String labelid, String relax_name, StringBuilder sb) {
		if (srcCtrlNamesForTabManager != null && srcCtrlNamesForTabManager.contains(ditem.getName())) {
			sb.append("<span ").append("th:id=\"").append(getThLiteralReplacement(labelid)).append("\"");
			sb.append(" th:name=\"").append(getThLiteralReplacement(labelid)).append("\"");
			sb.append(" style=\"display: none;\"");
			sb.append(" th:text=\"").append("${").append(relax_name).append(".id}\">");
			sb.append("</span>");
			return;
		}
	}

	/**
	 * Same as above, but the span is rendered only while c.choose is true.
	 */
	protected void gIdValueForTabVisibilitySrcTypeCheck(Displayitem ditem, String labelid, String relax_name, StringBuilder sb) {
		if (srcCtrlNamesForTabManager != null && srcCtrlNamesForTabManager.contains(ditem.getName())) {
			sb.append("<th:block th:if=\"${c.choose}\"").append(">");
			gIdValueForTabVisibility(ditem, labelid, relax_name, sb);
			sb.append("</th:block>");
			return;
		}
	}


	/**
	 * Created lazily, and stays null when no group has a tab-visible or select-tab condition.
	 */
	protected Set<String> srcCtrlNamesForTabManager = null;
	protected void addSrcCtrlNameForTabManager(Displayitemgroup displayitemgroup) {
		if (StringUtils.isBlank(displayitemgroup.getTabvisible()) &&
				StringUtils.isBlank(displayitemgroup.getSelectTabCondition())) {
			return;
		}
		if (srcCtrlNamesForTabManager == null) {
			srcCtrlNamesForTabManager = new HashSet<String>();
		}
		//タブ表示制御
		if (StringUtils.isNotBlank(displayitemgroup.getTabvisible())) {
			// Conditions are comma-separated name:value pairs, and only the part before the first
			// colon is kept. For example, "status:1,kind:2" adds status and kind.
			String[] conditions = displayitemgroup.getTabvisible().split(",");
			for (String condition : conditions) {
				String[] conditionValues = condition.split(":");
				if (conditionValues == null || conditionValues.length == 0) {
					continue;
				}
				srcCtrlNamesForTabManager.add(conditionValues[0]);
			}
		}
		//タブ選択
		if (StringUtils.isNotBlank(displayitemgroup.getSelectTabCondition())) {
			String[] conditions = displayitemgroup.getSelectTabCondition().split(",");
			for (String condition : conditions) {
				String[] conditionValues = condition.split(":");
				if (conditionValues == null || conditionValues.length == 0) {
					continue;
				}
				srcCtrlNamesForTabManager.add(conditionValues[0]);
			}
		}
	}

	/**
	 * Displaymodels are walked through their content, so nested groups are collected too.
	 */
	protected void addSrcCtrlNameForTabManager(Object[] idmc) {
		//タブ表示制御
		for (Object o : idmc) {
			if (o instanceof Displaymodel) {
				addSrcCtrlNameForTabManager(((Displaymodel) o).getContent());
			} else if (o instanceof Displayitemgroup) {
				//タブ表示制御
				addSrcCtrlNameForTabManager((Displayitemgroup) o);
			}
		}
	}


	/**
	 * 複合キーになっている場合に、Jshpkeyを修飾子として提供する
	 * @param sitem
	 * @param sb0
	 */
	protected void gAppendCompositeKeyParameter4Label(Modelitem sitem, StringBuilder sb0) {
		// Only the second and later keys of the related model's composite key are appended; the
		// first key is skipped. Each key is read as c.<name>Jshpkey, where the name is prefixed
		// with refname_ when a refname is set. For example, refname "shop" with key "code" uses
		// the EL form of shop_code plus Jshpkey.
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_relation == null) {
			return;
		}
		Model _rmodel = (Model) _relation.getIdrefAsIRNode();
		PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
		if (_r_pkeys != null && _r_pkeys.length > 1) {
			for (int i = 1; i < _r_pkeys.length; i++) {
				PrimaryKey _r_pkey = _r_pkeys[i];
				String name = _r_pkey.getName();
				if (StringUtils.isBlank(_r_pkey.getRefname())) {
					name = convertELProperty(name) + "Jshpkey";
				} else {
					name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
				}
				sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
				sb0.append(convertJavaVariableString("["));
				// The value is XML-escaped, and each key is written as a bracketed value followed
				// by /@ and the key name.
				sb0.append("${#strings.escapeXml(c.").append(name).append(")}");
				sb0.append(convertJavaVariableString("]/@")).append(convertELProperty(name));
			}
		}
	}
	
	protected void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb0) {
		gAppendCompositeKeyParameter(sitem, sb0, project);
	}
	
	/**
	 * Turns the ${...} fragments into one concatenated expression. For example,
	 * "$SEP$${c.aJshpkey}" becomes " + '$SEP$' + c.aJshpkey". The separator must be quoted before
	 * the ${ and } delimiters are dropped. Every closing brace in the text is removed.
	 */
	protected void gAppendCompositeKeyParameterString(Modelitem sitem, StringBuilder sb0) {
		StringBuilder sb = new StringBuilder();
		gAppendCompositeKeyParameter(sitem, sb, project);
		String pkeyParam = sb.toString();
		if (StringUtils.isBlank(pkeyParam)) {
			return;
		}
		pkeyParam = StringUtil.replaceAll(pkeyParam, "$SEP$", " + '$SEP$' + ");
		pkeyParam = StringUtil.replaceAll(pkeyParam, "${", "");
		pkeyParam = StringUtil.replaceAll(pkeyParam, "}", "");
		sb0.append(pkeyParam);
		return;
	}
	
	protected String gAppendCompositeKeyParameter(Modelitem sitem) {
		StringBuilder sb0 = new StringBuilder();
		gAppendCompositeKeyParameter(sitem, sb0, project);
		return sb0.toString();
	}
	
	protected static void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb0, Project project) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_relation != null) {
			// Nothing is appended when the relation's role id and role content are the same.
			if (_relation.getRoleid() != null && _relation.getRolecontent() != null &&
				_relation.getRoleid().equals(_relation.getRolecontent())) {
				return;
			}
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				for (int i = 1; i < _r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					String name = _r_pkey.getName();
					if (StringUtils.isBlank(_r_pkey.getRefname())) {
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}
					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb0.append("${").append("c.").append(name).append("}");
				}
			}
		} else {
			//reftypeかどうか
			_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			Modelitem _rmitem = AppSchemaUtil.getModelitem(_relation.getName(), _rmodel);
			Relation _rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);
			if (_rel_rmitem != null) {
				Model __rmodel = (Model) _rel_rmitem.getIdrefAsIRNode();
				PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
				if (_r_pkeys != null && _r_pkeys.length > 1) {
					for (int i = 1; i < _r_pkeys.length; i++) {
						PrimaryKey _r_pkey = _r_pkeys[i];
						String name = _r_pkey.getName();
						if (StringUtils.isBlank(_r_pkey.getRefname())) {
							name = convertELProperty(name) + "Jshpkey";
						} else {
							name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
						}
						sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
						sb0.append("${").append("c.").append(name).append("}");
					}
				}
			}
		}
		return;
	}
	
	protected void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb0) {
		gAppendCompositeKeyParameterInOnePart(sitem, sb0, project);
	}
	
	protected static void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb0, Project project) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_relation != null) {
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				for (int i = 1; i < _r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					String name = _r_pkey.getName();
					if (StringUtils.isBlank(_r_pkey.getRefname())) {
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}
					// Same keys as gAppendCompositeKeyParameter, but every separator is preceded
					// by a backslash.
					sb0.append("\\").append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb0.append("${").append("c.").append(name).append("}");
				}
			}
		} else {
			//reftypeかどうか
			_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			Modelitem _rmitem = AppSchemaUtil.getModelitem(_relation.getName(), _rmodel);
			Relation _rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);
			if (_rel_rmitem != null) {
				Model __rmodel = (Model) _rel_rmitem.getIdrefAsIRNode();
				PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
				if (_r_pkeys != null && _r_pkeys.length > 1) {
					for (int i = 1; i < _r_pkeys.length; i++) {
						PrimaryKey _r_pkey = _r_pkeys[i];
						String name = _r_pkey.getName();
						if (StringUtils.isBlank(_r_pkey.getRefname())) {
							name = convertELProperty(name) + "Jshpkey";
						} else {
							name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
						}
						sb0.append("\\").append(PrimaryKeyUtils.PKEY_SEPARATOR());
						sb0.append("${").append("c.").append(name).append("}");
					}
				}
			}
		}
		return;
	}
	
	/**
	 * Hook that returns the id unchanged here.
	 */
	protected String addSpecialIdentifier(String id) { 
		return id;
	}
	
	protected void setConditionDitemgLayoutLeft(boolean conditionDitemgLayoutLeft) {
		isConditionDitemgLayoutLeft = conditionDitemgLayoutLeft;
	}
	
	protected boolean getConditionDitemgLayoutLeft() {
		return isConditionDitemgLayoutLeft;
	}
	
	protected boolean isConditionDitemgLayoutLeft = false;
}
