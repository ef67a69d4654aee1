package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;
import org.apache.commons.lang3.StringUtils;

/**
 * Emits JSP fragments for the show view into the caller's StringBuilder. Tab-condition source
 * names are collected per instance.
 */
public class JspBodyGenerator_show extends JspBodyGenerator {
	/**
	 * Stays null until a group declares tabvisible or selectTabCondition. Holds the text before
	 * ':' in each comma-separated condition.
	 */
	protected Set<String> srcCtrlNamesForTabManager = null;
	protected boolean isConditionDitemgLayoutLeft = false;
	
	protected void gClearTipsMessage(String name, String clearMessage, StringBuilder sb) {
		String id = "btnClear_" + AppSchemaUtil.createNameAttribute_header(name, pmodel);
		String tooltipContainerId = id + "_TooltipContainer";
		String tooltipId = id + "_Tooltip";
		String clearTipsId = id + "_clear";
		
		{
			sb.append("<span id=\"").append(tooltipContainerId).append("\" data-dojo-type=\"dijit/Tooltip\"").append(" connectId=\"").append(clearTipsId).append("\" style=\"display: none;\">");
			String rkey_tipsmsg4clear = null;
			{
				String tipscontent4clear = WebStringEncodeUtilities.replaceCR2BRTag(clearMessage);
				
				// The inner message span and resource entry are written only when both the
				// converted text and the key are non-empty. Otherwise the tooltip container stays
				// empty.
				if(tipscontent4clear != null && tipscontent4clear.length() > 0) {
					rkey_tipsmsg4clear = createResourceKey(createTipsID4ResourceKey(name), tipscontent4clear);

					if(rkey_tipsmsg4clear != null && rkey_tipsmsg4clear.length() > 0) {
						sb.append("<!--BEGIN_IGNORE_INDENT-->");
						sb.append("<span id=\"").append(tooltipId).append("\" class=\"helpMessage\">").append("<fmt:message key=\"").append(rkey_tipsmsg4clear).append("\"/></span>");
						sb.append("<!--END_IGNORE_INDENT-->");
						
						// Registers the key with its text so the fmt:message key above can be
						// resolved.
						JFCAppResourceGenerator.put(rkey_tipsmsg4clear, tipscontent4clear);
					}
				}
			}
			
			sb.append("</span>");
			// Left open on purpose: the tooltip's connectId points at this span, so the caller
			// must append the closing tag.
			sb.append("<span").append(gAttrTag("id", clearTipsId)).append(">");
		}
	}

	protected void gIdValueForTabVisibility(Displayitem ditem, String labelid, String relax_name, StringBuilder sb) {
		if(srcCtrlNamesForTabManager != null && srcCtrlNamesForTabManager.contains(ditem.getName())) {
			// Hidden span with id and name both set to labelid, holding the related object's id.
			// Written only for items named as a tab-condition source.
			sb.append("<span id=\"").append(labelid).append("\"").append(" name=\"").append(labelid).append("\"").append(" style=\"display: none;\">");
			sb.append("<c:out value=\"${").append(relax_name).append(".id}\"/>");
			sb.append("</span>");
		}
	}
	
	protected void gIdValueForTabVisibilitySrcTypeCheck(Displayitem ditem, String labelid, String relax_name, StringBuilder sb) {
		if(srcCtrlNamesForTabManager != null && srcCtrlNamesForTabManager.contains(ditem.getName())) {
			// The id span is written only for rows where c.choose equals 'true'.
			sb.append("<c:if test=\"${c.choose == 'true'}\">");
			gIdValueForTabVisibility(ditem, labelid, relax_name, sb);
			sb.append("</c:if>");
		}
	}

	protected void addSrcCtrlNameForTabManager(Displayitemgroup displayitemgroup) {
		// Returns before creating the set, so a group without conditions never turns the set from
		// null to empty.
		if(StringUtils.isBlank(displayitemgroup.getTabvisible()) && StringUtils.isBlank(displayitemgroup.getSelectTabCondition())) {
			return;
		}
		
		if(srcCtrlNamesForTabManager == null) {
			srcCtrlNamesForTabManager = new HashSet<String>();
		}
		
		if(StringUtils.isNotBlank(displayitemgroup.getTabvisible())) {
			String[] conditions = displayitemgroup.getTabvisible().split(",");
			
			for(String condition: conditions) {
				// For "status:1,type:2" this adds "status" and "type". A condition without ':'
				// adds its whole text.
				String[] conditionValues = condition.split(":");
				
				if(conditionValues != null && conditionValues.length != 0) {
					srcCtrlNamesForTabManager.add(conditionValues[0]);
				}
			}
		}
		
		if(StringUtils.isNotBlank(displayitemgroup.getSelectTabCondition())) {
			String[] conditions = displayitemgroup.getSelectTabCondition().split(",");
			
			for(String condition: conditions) {
				String[] conditionValues = condition.split(":");
				
				if(conditionValues != null && conditionValues.length != 0) {
					srcCtrlNamesForTabManager.add(conditionValues[0]);
				}
			}
		}
	}
	
	/**
	 * Only Displaymodel, whose content is walked recursively, and Displayitemgroup are handled.
	 * Other entries are ignored.
	 */
	protected void addSrcCtrlNameForTabManager(Object[] idmc) {
		for(Object o: idmc) {
			if(o instanceof Displaymodel) {
				addSrcCtrlNameForTabManager(((Displaymodel)o).getContent());
			} else if(o instanceof Displayitemgroup) {
				addSrcCtrlNameForTabManager((Displayitemgroup)o);
			}
		}
	}

	
	protected void gAppendCompositeKeyParameter4Label(Modelitem sitem, StringBuilder sb) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if(_relation != null) {
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			
			if(_r_pkeys != null
				&& _r_pkeys.length > 1
			) {
				// Starts at 1, so the first key is skipped and only the extra parts of a composite
				// key are appended. A single-column key appends nothing.
				for(int i=1; i<_r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					
					String name = _r_pkey.getName();
					// Type 1 uses the key name alone. Type 2 prefixes the refname: name "code"
					// with refname "dept" gives convertELProperty("dept_code") + "Jshpkey".
					if(StringUtils.isBlank(_r_pkey.getRefname())) {// タイプ１
						name = convertELProperty(name) + "Jshpkey";
					} else {// タイプ２
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}
					
					sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb.append(convertJavaVariableString("["));
					sb.append("${fn:escapeXml(c.");
					sb.append(name);
					sb.append(")}");

					sb.append(convertJavaVariableString("]/@"));
					sb.append(convertELProperty(name));
				}
			}
		}
	}

	protected void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb) {
		gAppendCompositeKeyParameter(sitem, sb, project);
	}
	protected static void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb, Project project) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		
		if(_relation != null) {
			// When role id equals role content, no key parameters are appended.
			if(_relation.getRoleid() != null && _relation.getRolecontent() != null && _relation.getRoleid().equals(_relation.getRolecontent())) {//関係名と対象項目名同じの場合
					return;
			}
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			
			if(_r_pkeys != null
				&& _r_pkeys.length > 1
			) {
				for(int i=1; i<_r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					String name = _r_pkey.getName();
					if(StringUtils.isBlank(_r_pkey.getRefname())) {// タイプ１
						name = convertELProperty( name ) + "Jshpkey";
					} else {// タイプ２
						name = convertELProperty( _r_pkey.getRefname() + "_" + name ) + "Jshpkey";
					}
					
					sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb.append("<c:out value=\"${c.");
					sb.append(name);
					sb.append("}\"/>");
				}
			}
		} else {
			// A reference relation is followed to the same-named item in the referenced model, and
			// that item's own relation supplies the keys.
			_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			
			Modelitem _rmitem = AppSchemaUtil.getModelitem(_relation.getName(), _rmodel);
			Relation _rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);
			if(_rel_rmitem != null) {
				Model __rmodel = (Model) _rel_rmitem.getIdrefAsIRNode();
				
				PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
				
				if(_r_pkeys != null
					&& _r_pkeys.length > 1
				) {
					for(int i=1; i<_r_pkeys.length; i++) {
						PrimaryKey _r_pkey = _r_pkeys[i];
						String name = _r_pkey.getName();
						if(StringUtils.isBlank(_r_pkey.getRefname())) {// タイプ１
							name = convertELProperty(name) + "Jshpkey";
						} else {// タイプ２
							name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
						}
						
						sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
						sb.append("<c:out value=\"${c.");
						sb.append(name);
						sb.append("}\"/>");
					}
				}
			}
		}
	}

	protected void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb) {
		// Uses "c" as the EL variable that holds the key values.
		gAppendCompositeKeyParameterInOnePart(sitem, sb, project, "c");
	}
	
	protected static void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb, Project project) {
		gAppendCompositeKeyParameterInOnePart(sitem, sb, project, "c");
	}
	protected static void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb, Project project, String varname) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		
		if(_relation != null) {
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			
			if(_r_pkeys != null
				&& _r_pkeys.length > 1
			) {
				for(int i=1; i<_r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					String name = _r_pkey.getName();
					if(StringUtils.isBlank(_r_pkey.getRefname())) {// タイプ１
						name = convertELProperty(name) + "Jshpkey";
					} else {// タイプ２
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}
					
					// "\\" writes a single backslash before each separator.
					sb.append("\\").append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb.append("${").append(varname).append(".");
					sb.append(name);
					sb.append("}");
				}
			}
		} else {
			_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			
			Modelitem _rmitem = AppSchemaUtil.getModelitem(_relation.getName(), _rmodel);
			Relation _rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);
			if(_rel_rmitem != null) {
				Model __rmodel = (Model) _rel_rmitem.getIdrefAsIRNode();
				
				PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
				
				if(_r_pkeys != null
					&& _r_pkeys.length > 1
				) {
					for(int i=1; i<_r_pkeys.length; i++) {
						PrimaryKey _r_pkey = _r_pkeys[i];
						String name = _r_pkey.getName();
						if(StringUtils.isBlank(_r_pkey.getRefname())) {// タイプ１
							name = convertELProperty(name) + "Jshpkey";
						} else {// タイプ２
							name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
						}
						
						sb.append("\\").append(PrimaryKeyUtils.PKEY_SEPARATOR());
						sb.append("${c.");
						sb.append(name);
						sb.append("}");
					}
				}
			}
		}
	}

	/**
	 * Returns id unchanged. Being protected, it can be overridden.
	 */
	protected String addSpecialIdentifier(String id) {
		return id;
	}
	
	public static void reset() {
	}

	protected void setConditionDitemgLayoutLeft(boolean conditionDitemgLayoutLeft) {
		this.isConditionDitemgLayoutLeft = conditionDitemgLayoutLeft;
	}
	
	protected boolean getConditionDitemgLayoutLeft() {
		return this.isConditionDitemgLayoutLeft;
	}
	
	// レイアウトを読み込む	
	protected void gValueOf_layoutid(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
		boolean useContainerImportTag = false;
		boolean useFKeyImportTag = false;

		// The store model's id becomes the directory in the import url.
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		String sid = smodel.getId();

		String layoutid = ditem.getLayoutid();
		Displaymodel[] dmodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(presentation));
		for(Displaymodel dmodel: dmodels) {
			String outputfilename = dmodel.getOutputfilename();
			
			// レイアウトパターンファイルの読み込み
			int ptr = StringUtils.isNotBlank(outputfilename) && outputfilename.indexOf("LpIn") < 0? outputfilename.indexOf("_"): -1; 
			if(ptr > 0) {
				String oid = outputfilename.substring(ptr + 1);
				if(layoutid.equals(oid)) {
					useContainerImportTag = true;
				}
			}
			
			// 外部参照レイアウトの読み込み
			else {
				if(outputfilename != null) {
					String oid = null;
					if(outputfilename.startsWith("showList")) {
						oid = outputfilename.substring("showList".length());
						// The file name used in the url is rewritten only when oid has '_' after
						// its first character.
						if(oid.indexOf("_") > 0) outputfilename = "showList" + StringUtil.convClassname4Relax(oid);
						// "showListFooLpInBar" gives oid "Foo".
						int ptr2 = oid.indexOf("LpIn");
						if(ptr2 > 0) {
							oid = oid.substring(0, ptr2);
						}
					} else if(outputfilename.startsWith("updateList")) {
						oid = outputfilename.substring(("updateList").length());
						if(oid.indexOf("_") > 0) outputfilename = "updateList" + StringUtil.convClassname4Relax(oid);
						int ptr2 = oid.indexOf("LpIn");
						if(ptr2 > 0) {
							oid = oid.substring(0, ptr2);
						}
					}

					// Both sides go through convClassname4Relax and are compared ignoring case.
					if(StringUtil.convClassname4Relax(layoutid).equalsIgnoreCase(StringUtil.convClassname4Relax(oid))) {
						useFKeyImportTag = true;
					}
				}
			}
			
			// The first matching display model wins. The loop breaks, so at most one import is
			// written.
			if(useContainerImportTag || useFKeyImportTag) {
				StringBuilder ssb = new StringBuilder();
				ssb.append("<c:import url=\"");
				ssb.append(sid);
				ssb.append("/");
				// A container import converts the file name. A foreign-key import uses the name as
				// possibly rewritten above.
				if (useContainerImportTag) {
					ssb.append(StringUtil.convClassname4Relax(outputfilename));
				} else {
					ssb.append(outputfilename);
				}
				ssb.append(".jsp");
				ssb.append("\"/>").append(CR);
				sb.append(ssb);
				break;
			}
		}
	}
	
	protected String gValueOf_embeddedPdf(String labelid, String key
			, String url, Displayitem ditem) {
		Map<String, String> imageSizeMap = getImageSizeMap(ditem);
		String imageWidth = imageSizeMap.get("width");
		String imageHeight = imageSizeMap.get("height");
		
		String imageSizeUnit = AppSchemaUtil.getImagesizeunit(project, getAction(), ditem);
		
		StringBuilder sb = new StringBuilder();
		sb.append("<object")
			.append(gAttrTag("id", labelid));
		// Width and height are written only when non-blank, with the unit appended. Width "300"
		// with unit "px" gives width="300px".
		if(StringUtils.isNotBlank(imageWidth)) {
			sb.append(gAttrTag("width", imageWidth + imageSizeUnit));
		}
		if(StringUtils.isNotBlank(imageHeight)) {
			sb.append(gAttrTag("height", imageHeight + imageSizeUnit));
		}
		sb.append(gAttrTag("data", url))
			.append(gAttrTag("type", "application/pdf"))
			.append(">")
			.append("</object>");
		
		return sb.toString();
	}
}
