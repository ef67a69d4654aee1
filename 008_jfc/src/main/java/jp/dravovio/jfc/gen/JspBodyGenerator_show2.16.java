package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang3.StringUtils;

/**
 * Helpers that build JSP markup for display items, tab visibility,
 * composite keys and layout imports.
 */
public class JspBodyGenerator_show2
extends JspBodyGenerator
{
	/**
	 * Returns false for showList. When the name is "content" and there is no content child part,
	 * it is true only if the id is also "content". All other cases return true.
	 */
	protected boolean needsContentAccessor(
		final String id,
		final String name
	)
	{
		boolean ret = false;
		// アクションタイプが showList の場合は出力しない
		if ( "showList".equals(getActionType()) ) { return ret; }

		if ( AppSchemaUtil.hasChildPart(id) && AppSchemaUtil.getChildPart(id).equals("content") )
		{
			// 子パートが content である場合は出力を行う。
			ret = true;
		} else if ( "content".equals(name) )
		{
			if ( "content".equals(id) )
			{
				ret = true;
			} else {
				ret = false;
			}
		} else
		{
			// name が content 以外の場合は true。
			ret = true;
		}
		return ret;
	}

	// ******************** ユーティリティ関連 ********************

	protected String gNoselectionCheckbox(
		final Displayitem ditem,
		final Model pmodel
	)
	{
		// Returns an empty string unless the referenced model is a condition model and the item
		// has a noselection label. It also returns empty when the stored item allows multiple
		// selection, when the item is masterref, and when it is a storeref that doesn't use
		// search.
		StringBuilder sb = new StringBuilder();
		Model cmodel = (Model)pmodel.getIdrefAsIRNode();
		if ( cmodel == null ) {
			return sb.toString();
		}
		if ( "condition".equals(cmodel.getType()) ) {

			String target_name = JavaSourceGenerator.normalizeModelitemName(ditem.getName());
			Modelitem cmitem = AppSchemaUtil.getModelitem(target_name, cmodel);

			Model smodel = AppSchemaUtil.getStoreModel(cmodel);

			if ( smodel != null ) {

				// 対象の項目が複数選択可能の場合は出力しない。
				Modelitem smitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
				if ( smitem != null && smitem.getMultiple() ) {

					return sb.toString();
				}
			}

			// masterref の場合は何も追加しない
			if ( cmitem == null || "masterref".equals(cmitem.getType()) ) {

				return sb.toString();
			}

			// 影響を与えるのは、storeref, search の場合のみ
			Model refmodel = null;
			// refmodel stays null unless the item is a storeref whose relation is of type search.
			// Every other storeref returns early.
			if ( "storeref".equals(cmitem.getType()) ) {

				Relation relation = AppSchemaUtil.getRelationTypeExceptRef(cmitem);
				if ( relation != null && "search".equals(relation.getType()) ) {

					refmodel = (Model)relation.getIdrefAsIRNode();
				} else {

					// search 以外の場合は対象外となる。
					return sb.toString();
				}
			}

			if ( cmitem != null && ! StringUtils.isEmpty(AppSchemaUtil.getNoselection( cmitem, cmodel, project )) )
			{
				String noselection_label = AppSchemaUtil.getNoselection( cmitem, cmodel, project );
				String rkey = createResourceKey("check.noselection", noselection_label);
				// The label is registered as a resource and shown through fmt:message under this
				// key.
				JFCAppResourceGenerator.put( rkey, noselection_label );
				String child_name = AppSchemaUtil.getChildPart(ditem.getName());
				String labelid = AppSchemaUtil.createNameAttribute( project, "noselection_jshparam", pmodel );
				labelid += convertJavaVariableString("[") + child_name + convertJavaVariableString("]");

				sb.append("<span>&nbsp;");
				sb.append("<label for=\"").append(labelid).append("\">");
				sb.append("<input data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\"");
				sb.append(" name=\"").append(labelid).append("\"");
				sb.append(" id=\"").append(labelid).append("\"");
				sb.append(" value=\"").append(child_name).append("\"");
				// The loop is written inside the still-open input tag, so checked="checked" is
				// added only when a value in noselection_jshparam matches this item. The closing
				// "/>" comes after the loop.
				sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
				sb.append(convertELId(pmodel.getId())).append(".");
				sb.append(convertELProperty("noselection_jshparam"));
				sb.append("}\">");
				sb.append("<c:if test=\"${c == '");
				// リファレンス型の場合PKEYの場所が異なるので、これを参照する
				PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(refmodel);
				// With a composite key on the referenced model, the match value is the child name
				// plus the first key's name. For child "dept" and keys [code, branch], that gives
				// "dept_code". With one key or none, the bare child name is used.
				if ( r_pkeys != null && r_pkeys.length > 1 )
				{
					sb.append(child_name).append("_").append(r_pkeys[0].getName());
				} else
				{
					sb.append(child_name);
				}
				sb.append("'}\">");
				sb.append(" checked=\"checked\"");
				sb.append("</c:if>");
				sb.append("</c:forEach>");
				sb.append("/>");
				sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
				sb.append("</label>");
				sb.append("</span>");
				return sb.toString();
			} else {

				return sb.toString();
			}

		}
		return sb.toString();
	}

	/**
	 * Always returns an empty string. Being final, subclasses cannot change this.
	 */
	protected final String gThAlignProperty( final String thalign, final String thvalign )
	{
		return "";
	}

	protected void gClearTipsMessage(String name, String clearMessage, StringBuilder sb0) {
		// The container, tooltip and clear ids all share this prefix, so the tooltip's connectId
		// finds the span opened at the end.
		String id = "btnClear_" + AppSchemaUtil.createNameAttribute_header(name, pmodel);
		String tooltipContainerId = id + "_TooltipContainer";
		String tooltipId = id + "_Tooltip";
		String clearTipsId = id + "_clear";
		sb0.append("<span id=\"").append(tooltipContainerId)
			.append("\" data-dojo-type=\"dijit/Tooltip\"").append(" connectId=\"")
			.append(clearTipsId).append("\" style=\"display: none;\">");
		String rkey_tipsmsg4clear = null;

		// CR becomes a br tag before the key is made. The message span and resource entry are
		// added only when the result is non-empty.
		String tipscontent4clear = WebStringEncodeUtilities.replaceCR2BRTag(clearMessage);
		if (tipscontent4clear != null && tipscontent4clear.length() > 0) {
			rkey_tipsmsg4clear = createResourceKey(createTipsID4ResourceKey(name), tipscontent4clear);
			if (rkey_tipsmsg4clear != null && rkey_tipsmsg4clear.length() > 0) {
				sb0.append("<!--BEGIN_IGNORE_INDENT-->");
				sb0.append("<span id=\"").append(tooltipId)
					.append("\" class=\"helpMessage\">")
					.append("<fmt:message key=\"").append(rkey_tipsmsg4clear).append("\"/></span>");
				sb0.append("<!--END_IGNORE_INDENT-->");
				JFCAppResourceGenerator.put(rkey_tipsmsg4clear, tipscontent4clear);
			}
		}
		sb0.append("</span>");
		// The span opened here is left open. The caller must append its closing tag after the
		// clear button, because the tooltip above connects to this id.
		sb0.append("<span").append(gAttrTag("id", clearTipsId)).append(">");
	}
	/**
	 * リラックス項目がタブの表示制御（コントロール）のとき、リラックス項目をspan要素でIDをセットします。
	 *
	 */
	protected void gIdValueForTabVisibility(Displayitem ditem, String labelid, String relax_name, StringBuilder sb) {
		// Output appears only for items collected by addSrcCtrlNameForTabManager, so that
		// collection must run first. The hidden span carries the related record's id.
		if (srcCtrlNamesForTabManager != null && srcCtrlNamesForTabManager.contains(ditem.getName())) {
			sb.append("<span id=\"").append(labelid).append("\"");
			sb.append(" name=\"").append(labelid).append("\"");
			sb.append(" style=\"display: none;\">");
			sb.append("<c:out value=\"${").append(relax_name).append(".id}\"/>");
			sb.append("</span>");
		} else {
			return;
		}
	}
	protected void gIdValueForTabVisibilitySrcTypeCheck(Displayitem ditem, String labelid, String relax_name, StringBuilder sb) {
		if (srcCtrlNamesForTabManager != null && srcCtrlNamesForTabManager.contains(ditem.getName())) {
			// Assumes a loop variable c with a choose property is in scope in the generated JSP.
			sb.append("<c:if test=\"${c.choose == 'true'}\">");
			gIdValueForTabVisibility(ditem, labelid, relax_name, sb);
			sb.append("</c:if>");
		} else {
			return;
		}
	}
	/**
	 * Stays null until a group with tabvisible or selectTabCondition is seen. Callers must allow
	 * for null.
	 */
	protected Set<String> srcCtrlNamesForTabManager = null;
	protected void addSrcCtrlNameForTabManager(Displayitemgroup displayitemgroup) {
		if (StringUtils.isBlank(displayitemgroup.getTabvisible())
			 && StringUtils.isBlank(displayitemgroup.getSelectTabCondition())) {
			return;
		}
		if (srcCtrlNamesForTabManager == null) {
			srcCtrlNamesForTabManager = new HashSet<String>();
		}
		if (StringUtils.isNotBlank(displayitemgroup.getTabvisible())) {
			final String tvString = displayitemgroup.getTabvisible();
			// Conditions have the form "name:value,name:value", and only the part before the first
			// colon is kept. "kind:1,status:open" adds kind and status.
			String[] conditions = tvString.split(",");
			for (String condition : conditions) {
				String[] conditionValues = condition.split(":");
				if (conditionValues == null || conditionValues.length == 0) {
					continue;
				}
				srcCtrlNamesForTabManager.add(conditionValues[0]);
			}
		}
		if (StringUtils.isNotBlank(displayitemgroup.getSelectTabCondition())) {
			final String tvString = displayitemgroup.getSelectTabCondition();
			String[] conditions = tvString.split(",");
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
	 * Only Displaymodel contents and Displayitemgroup entries are visited. A group's own child
	 * groups are not walked here.
	 */
	protected void addSrcCtrlNameForTabManager(Object[] idmc) {
		for (Object o : idmc) {
			if (o instanceof Displaymodel) {
				addSrcCtrlNameForTabManager(((Displaymodel)o).getContent());
			} else if (o instanceof Displayitemgroup) {
				addSrcCtrlNameForTabManager((Displayitemgroup)o);
			}
		}
	}

	protected void gAppendCompositeKeyParameter4Label(Modelitem sitem, StringBuilder sb0) {

		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);

		//宛先となるモデル要素定義を取得します。
		if ( _relation != null )
		{
			Model _rmodel = (Model)_relation.getIdrefAsIRNode();
			//主キーを取得
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			if ( _r_pkeys != null && _r_pkeys.length > 1 ) {

				// Index 0 is skipped. Only keys from the second one on are appended, each after
				// PKEY_SEPARATOR.
				for ( int i = 1; i < _r_pkeys.length; i++ ) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					//プレースホルダー付きの主キー一覧を出力します。
					String name = _r_pkey.getName();
					if ( StringUtils.isBlank(_r_pkey.getRefname()) ) {
						// Example: key "code" with refname "dept" becomes
						// convertELProperty("dept_code") + "Jshpkey". With a blank refname it
						// becomes convertELProperty("code") + "Jshpkey".
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}

					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb0.append(convertJavaVariableString("["));
					sb0.append("${fn:escapeXml(c.");
					sb0.append(name);
					sb0.append(")}");
					// Each extra key is written as "[value]/@name". The value is XML-escaped, and
					// the name goes through convertELProperty a second time.
					sb0.append(convertJavaVariableString("]/@"));
					sb0.append(convertELProperty(name));
				}
			}
		}
	}
	protected void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb0) {
		gAppendCompositeKeyParameter(sitem, sb0, project);
	}
	protected static void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb0, Project project) {

		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		//宛先となるモデル要素定義を取得します。
		if ( _relation != null ) {
			//既に対象が同じ場合は、処理を行いません。
			if (_relation.getRoleid() != null && _relation.getRolecontent() != null
				&& _relation.getRoleid().equals(_relation.getRolecontent())) {

				return;
			}

			Model _rmodel = (Model)_relation.getIdrefAsIRNode();
			//主キーを取得
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			if ( _r_pkeys != null && _r_pkeys.length > 1 ) {

				for ( int i = 1; i < _r_pkeys.length; i++ ) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					//プレースホルダー付きの主キー一覧を出力します。
					String name = _r_pkey.getName();
					if ( StringUtils.isBlank(_r_pkey.getRefname()) ) {
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}

					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb0.append("<c:out value=\"${c.");
					sb0.append(name);
					sb0.append("}\"/>");
				}
			}
		} else {

			// 本来の相手モデル要素を取得します。
			_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			Model _rmodel = (Model)_relation.getIdrefAsIRNode();
			Modelitem _rmitem = AppSchemaUtil.getModelitem(_relation.getName(), _rmodel);
			Relation _rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);
			if ( _rel_rmitem != null )
			{
				Model __rmodel = (Model)_rel_rmitem.getIdrefAsIRNode();
				//主キーを取得
				PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
				if ( _r_pkeys != null && _r_pkeys.length > 1 )
				{
					for ( int i = 1; i < _r_pkeys.length; i++ )
					{
						PrimaryKey _r_pkey = _r_pkeys[i];
						//プレースホルダー付きの主キー一覧を出力します。
						String name = _r_pkey.getName();
						if ( StringUtils.isBlank(_r_pkey.getRefname()) )
						{
							name = convertELProperty(name) + "Jshpkey";
						} else
						{
							name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
						}
						sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
						sb0.append("<c:out value=\"${c.");
						sb0.append(name);
						sb0.append("}\"/>");
					}
				}
			}
		}
	}

	protected void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb0) {
		gAppendCompositeKeyParameterInOnePart(sitem, sb0, project);
	}
	protected static void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb0, Project project) {

		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);

		//宛先となるモデル要素定義を取得します。
		if ( _relation != null )
		{
			Model _rmodel = (Model)_relation.getIdrefAsIRNode();
			//主キーを取得
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			if ( _r_pkeys != null && _r_pkeys.length > 1 ) {

				for ( int i = 1; i < _r_pkeys.length; i++ ) {

					PrimaryKey _r_pkey = _r_pkeys[i];
					//プレースホルダー付きの主キー一覧を出力します。
					String name = _r_pkey.getName();
					if ( StringUtils.isBlank(_r_pkey.getRefname()) ) {
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}

					// Each key is written as a backslash, the separator and a bare ${c.name}
					// expression, with no c:out. Unlike gAppendCompositeKeyParameter, there is no
					// roleid/rolecontent check.
					sb0.append("\\");
					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb0.append("${c.");
					sb0.append(name);
					sb0.append("}");
				}
			}
		} else {

			// 本来の相手モデル要素を取得します。
			_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			Model _rmodel = (Model)_relation.getIdrefAsIRNode();
			Modelitem _rmitem = AppSchemaUtil.getModelitem(_relation.getName(), _rmodel);
			Relation _rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);

			if ( _rel_rmitem != null )
			{
				Model __rmodel = (Model)_rel_rmitem.getIdrefAsIRNode();
				//主キーを取得
				PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
				if ( _r_pkeys != null && _r_pkeys.length > 1 )
				{
					for ( int i = 1; i < _r_pkeys.length; i++ )
					{
						PrimaryKey _r_pkey = _r_pkeys[i];
						//プレースホルダー付きの主キー一覧を出力します。
						String name = _r_pkey.getName();
						if ( StringUtils.isBlank(_r_pkey.getRefname()) )
						{
							name = convertELProperty(name) + "Jshpkey";
						} else
						{
							name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
						}

						sb0.append("\\");
						sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
						sb0.append("${c.");
						sb0.append(name);
						sb0.append("}");
					}
				}
			}
		}
	}

	/**
	 * 特殊識別子を付与します。このクラスでは id をそのまま返します。
	 *
	 * @param id id属性値
	 * @return id属性値
	 */
	protected String addSpecialIdentifier(final String id)
	{
		return id;
	}

	/**
	 * 条件表示項目グループのレイアウトが左寄せかどうかのフラグ。
	 */
	protected boolean isConditionDitemgLayoutLeft = false;
	protected void setConditionDitemgLayoutLeft(boolean conditionDitemgLayoutLeft) {
		this.isConditionDitemgLayoutLeft = conditionDitemgLayoutLeft;
	}
	
	/**
	 * 条件表示項目グループのレイアウトが左寄せかどうかを取得します。
	 * 
	 * @return 左寄せの場合、true
	 */
	protected boolean getConditionDitemgLayoutLeft() {
		return this.isConditionDitemgLayoutLeft;
	}
	
	protected void gValueOf_layoutid(
		final StringBuilder sb,
		final Displayitem ditem,
		final Modelitem sitem,
		final Modelitem pitem,
		final String id
	)
	{
		boolean useContainerImportTag = false;
		boolean useFKeyImportTag = false;
		String layoutid = ditem.getLayoutid();
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		String sid = smodel.getId();

		Displaymodel[] dmodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(presentation));
		for ( Displaymodel dmodel : dmodels )
		{
			int ptr;
			String outputfilename = dmodel.getOutputfilename();
			// A name holding "LpIn" never takes the underscore branch. A name whose first "_" is
			// at index 0 doesn't take it either.
			if ( StringUtils.isNotBlank(outputfilename) && outputfilename.indexOf( "LpIn" ) < 0 )
			{
				ptr = outputfilename.indexOf("_");
			} else { ptr = -1; }
			if ( ptr > 0 )
			{
				String oid = outputfilename.substring(ptr+1);
				if ( layoutid.equals(oid) )
				{
					useContainerImportTag = true;
				}
			} else
			{
				if ( outputfilename != null )
				{
					String oid = null;
					if ( outputfilename.startsWith("showList") )
					{
						oid = outputfilename.substring("showList".length());
						if ( oid.indexOf("_") > 0 )
						{
							 outputfilename = "showList" + StringUtil.convClassname4Relax(oid);
						}
						// Example: "showListOrderLpInHead" gives oid "OrderLpInHead", which is cut
						// at "LpIn" to "Order". It then matches a layoutid of "Order"
						// case-insensitively, after both sides go through convClassname4Relax.
						oid = outputfilename.substring("showList".length());
						int ptr2 = oid.indexOf( "LpIn" );
						if ( ptr2 > 0 )
						{
							oid = oid.substring( 0, ptr2 );
						}
					} else if ( outputfilename.startsWith("updateList") )
					{
						// Unlike the showList branch, oid is not re-derived here after the file
						// name is rewritten.
						oid = outputfilename.substring("updateList".length());
						if ( oid.indexOf("_") > 0 )
						{
							 outputfilename = "updateList" + StringUtil.convClassname4Relax(oid);
						}
						int ptr2 = oid.indexOf( "LpIn" );
						if ( ptr2 > 0 )
						{
							oid = oid.substring( 0, ptr2 );
						}
					}

					if ( StringUtil.convClassname4Relax(layoutid).equalsIgnoreCase(StringUtil.convClassname4Relax(oid)) )
					{
						useFKeyImportTag = true;
					}
				}
			}

			if ( useContainerImportTag || useFKeyImportTag )
			{
				StringBuilder ssb = new StringBuilder();
				ssb.append("<c:import url=\"");
				ssb.append(sid);
				ssb.append("/");
				if ( useContainerImportTag )
				{
					// A container import converts the file name with convClassname4Relax. A
					// foreign-key import uses the name as found or rewritten. Either way the url
					// is sid + "/" + name + ".jsp".
					ssb.append(StringUtil.convClassname4Relax(outputfilename));
				} else { ssb.append(outputfilename); }
				ssb.append(".jsp");
				ssb.append("\"/>").append(CR);
				sb.append( ssb );
				// Only the first matching display model is imported.
				break;
			}
		}
	}

	protected boolean hasChildDisplayitemgroup(final Displayitemgroup ditemg)
	{
		boolean hasChildElement = false;
		// Only direct children are checked. Groups nested deeper are not found.
		for ( IDisplayitemgroupChoice idc : ditemg.getContent() )
		{
			if ( idc instanceof Displayitemgroup )
			{
				hasChildElement = true;
				break;
			}
		}
		return hasChildElement;
	}

	/**
	 * Has no effect. This class keeps no static state.
	 */
	public static void reset()
	{
	}
}
