package jp.dravovio.jfc.tools.xls2appschema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.CompatibilityManager;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.repgen.JfcreporttemplateUtil;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Utils {

	private static final Logger log = LogManager.getLogger(Utils.class);

	private static CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();

	private static ResourceManager ropt = ResourceManager.getInstance("options");

	public final static boolean isCopyInsertShow(String modelId, ElementContainer con) {
		// Both the show page action and a non-blank copyinsertshow value are required.
		if( isSelectedValue(con.getModelValue(modelId, "action/@showPage"))
				&& StringUtils.isNotBlank(con.getModelValue(modelId, "model/@copyinsertshow")) ) {
			return true;
		} else {
			return false;
		}
	}
	
	public final static String[] getCopyInsertShowLabels(String modelId, ElementContainer con) {
		String showLabel = con.getModelValue(modelId, "model/@copyinsertshow");
		if( StringUtils.isBlank(showLabel) ) {
			return new String[0];
		}
		if( showLabel.contains(",") ) {
			// No trimming is done, and String.split drops trailing empty fields. A blank value
			// gives an empty array.
			return showLabel.split(",");
		} else {
			return new String[]{showLabel};
		}
	}

	/**
	 * Splits a comma-separated list into a map keyed from 1. Double quotes group a field so commas
	 * inside it are kept. The quotes are stripped, and each value passes through
	 * convertProperShowconditionForShow. Example: a,"b,c",d gives {1=a, 2=b,c, 3=d}.
	 */
	public final static Map<Integer, String> getCopyConditionMap(String modelId, String element, ElementContainer con) {
		String condition = con.getModelValue(modelId, element);
		if( StringUtils.isEmpty(condition) ) {
			return new HashMap<Integer, String>();
		}
		Map<Integer, String> map = new HashMap<Integer, String>();
		StringBuilder buf = new StringBuilder();
		boolean isQuote = false;
		final int length = condition.length();
		int _index = 1;
		for( int i = 0; i < length; i++ ) {
			char c = condition.charAt(i);
			buf.append(c);
			if( ! isQuote ) {
				if( c == '"' ) {
					isQuote = true;
				} else if( c == ',' ) {
					// The buffer still ends with the comma just read, so that comma is cut before
					// the value is stored. Fields before the last one are not trimmed.
					String value = buf.substring(0, buf.length() - 1);
					if( value.startsWith("\"") ) {
						value = value.substring(1);
					}
					if( value.endsWith("\"") ) {
						value = value.substring(0, value.length() - 1);
					}
					map.put(_index, convertProperShowconditionForShow(value));
					buf = new StringBuilder();
					_index++;
				}
			} else {
				if( c == '"' && i > 0 ) {
					char cb = condition.charAt(i - 1);
					if( cb == '\\' ) {
						// A quote right after a backslash does not close the quoted part. The
						// backslash and quote in the buffer become one literal quote, so "x\"y"
						// yields x"y.
						String tmp = buf.substring(0, buf.length() - 2);
						buf = new StringBuilder(tmp);
						buf.append("\"");
					} else {
						isQuote = false;
					}
				}
			}
		}
		// The last field has no comma after it. An input ending in a comma leaves the buffer
		// empty, so no extra entry is added. A last field of only blanks is stored, as an empty
		// value, only when the model has the copyForShow key.
		if( buf.length() > 0 ) {
			String value = buf.toString().trim();
			if( StringUtils.isEmpty(value) ) {
				if( con.existsKeyInModel(modelId, "model/@copyForShow") ) {
					map.put(_index, convertProperShowconditionForShow(value));
				}
			} else {
				// A trailing comma can remain here only when a quote was never closed, because
				// that comma was read inside the quoted part.
				if( value.endsWith(",") ) {
					value = value.substring(0, value.length() - 1);
				}
				if( value.startsWith("\"") ) {
					value = value.substring(1);
				}
				if( value.endsWith("\"") ) {
					value = value.substring(0, value.length() - 1);
				}
				map.put(_index, convertProperShowconditionForShow(value));
			}
		}
		return map;
	}

	public final static String[] getCopyInsertShowListLabels(String modelId, ElementContainer con) {
		String showListLabel = con.getModelValue(modelId, "model/@copyinsertshowlist");
		if( StringUtils.isNotBlank(showListLabel) ) {
			return showListLabel.split(",");
		} else {
			return new String[0];
		}
	}

	public final static boolean isCopyInsertShowList(String modelId, ElementContainer con) {
		if( isSelectedValue(con.getModelValue(modelId, "action/@showListPage"))
				&& StringUtils.isNotBlank(con.getModelValue(modelId, "model/@copyinsertshowlist")) ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Mobile models never print all. Otherwise the PrintAll link must be selected, or its show
	 * condition must be non-blank and not "false".
	 */
	public final static boolean isPrintAll(String modelId, ElementContainer con) {
		if( isMobile(modelId, con) ) {
			return false;
		}
		if( isSelectedValue(con.getModelValue(modelId, "presentation/layout/panel/link/@action=PrintAll")) ) {
			return true;
		} else {
			String showcondition = convertProperShowconditionForShow(modelId, con, "presentation/layout/panel/link/@action=PrintAll");
			if( ! StringUtils.isBlank(showcondition) && ! "false".equals(showcondition) ) {
				return true;
			}	
		}
		return false;
	}
	
	/**
	 * A layout of the right type counts only if it also has a non-blank file name.
	 */
	public final static boolean isPrintlayoutType(String modelId, ElementContainer con, String type) {
		for( String key : con.getKeysByModelAndKeyPrefix(modelId, "printlayout/filename") ) {
			if( isPrintlayoutType(modelId, key, con, type) ) {
				if( StringUtils.isNotBlank(getPrintlayoutFileName(modelId, key, con)) ) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The layout definition is stored under the key with "_2" appended; getPrintlayoutLabel reads
	 * "_3". A missing definition matches no type.
	 */
	public final static boolean isPrintlayoutType(String modelId, String key, ElementContainer con, String type) {
		// find printlayout-definition by key
		String value = con.getModelValue(modelId, key + "_2");
		if( value == null ) {
			return false;
		}
		if( "showlist".equals(type) ) {
			if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_2_value_prefix")) ) {
				return true;
			}
		} else if( "reportlist".equals(type) ) {
			if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_3_value")) ) {
				return true;
			}
		} else if( "show".equals(type) ) {
			// The showlist prefix is tested before the show value, so a value matching both is
			// never taken as show.
			if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_2_value_prefix")) ) {
				return false;
			} else if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_1_value")) ) {
				return true;
			}
		} else if( "insert".equals(type) ) {
			if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_4_value")) ) {
				return true;
			}
		} else if( "copy".equals(type) ) {
			if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_5_value")) ) {
				return true;
			}
		} else if( "update".equals(type) ) {
			if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_6_value")) ) {
				return true;
			}
		}
		return false;
	}

	public final static String getPrintlayoutType(String modelId, String key, ElementContainer con) {
		// find printlayout-definition by key
		String value = con.getModelValue(modelId, key + "_2");
		if( value == null ) {
			return "";
		}
		// The order of these checks matters: showlist is tested first. A null definition gives "",
		// and any other unmatched value falls back to "show".
		if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_2_value_prefix")) ) {
			return "showlist";
		} else if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_3_value")) ) {
			return "reportlist";
		} else if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_1_value")) ) {
			return "show";
		} else if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_4_value")) ) {
			return "insert";
		} else if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_5_value")) ) {
			return "copy";
		} else if( value.startsWith(ropt.getValue("OPTION_printlayout_screentype_6_value")) ) {
			return "update";
		}
		return "show";
	}
	
	public final static String getPrintlayoutFileType(String modelId, String key, ElementContainer con) {
		// find printlayout-definition by key
		String value = con.getModelValue(modelId, key + "_2");
		// When both markers appear, PDF wins. A null or unmatched definition is treated as excel.
		if( value != null && value.contains("PDF[JasperReports") ) {
			return "pdf";
		}
		if( value != null && value.contains("RTF[JasperReports") ) {
			return "rtf";
		}
		return "excel";
	}

	public final static String getPrintlayoutLibraryType(String modelId, String key, ElementContainer con) {
		// find printlayout-definition by key
		String value = con.getModelValue(modelId, key + "_2");
		if( value == null ) {
			return "poi";
		}
		// A null or unmatched definition defaults to "poi".
		if( value.contains("PDF[JasperReports") || value.contains("RTF[JasperReports") ) {
			return "jasperreports";
		} else if( value.contains("Excel[POI]") ) {
			return "poi";
		} else if( value.contains("Excel[JExcelAPI]") ) {
			return "jexcelapi";
		}
		return "poi";
	}
	
	public final static boolean isPrintlayoutFileType(String modelId, String key, ElementContainer con, String type) {
		if( getPrintlayoutFileType(modelId, key, con).equals(type) ) {
			return true;
		}
		return false;
	}
	
	public final static String getPrintlayoutFileName(String modelId, String key, ElementContainer con) {
		String filename = con.getModelValue(modelId, key);
		if( StringUtils.isNotEmpty(filename) ) {
			// Every asterisk becomes the token __AsTeRiSk__. A null or empty name is returned
			// unchanged.
			filename = StringUtil.replace(filename, "*", "__AsTeRiSk__");
		}
		return filename;
	}
	
	public final static String getPrintlayoutTemplateFileName(String filename) {
		return JfcreporttemplateUtil.getPrintlayoutTemplateFileName(filename);
	}
	
	public final static String getPrintlayoutDisplayname(String modelId, String key, ElementContainer con) {
		return con.getModelValue(modelId, key + "_2");
	}
	
	public final static String getPrintlayoutLabel(String modelId, String key, ElementContainer con) {
		return con.getModelValue(modelId, key + "_3");
	}

	public static String getPrintLayoutId(String modelId, String filename, String type, String filetype) {
		String printtype;
		if( "show".equals(type) ) {
			printtype = "printShow";
		} else if( "showlist".equals(type) ) {
			printtype = "printshowList";
		} else if( "reportlist".equals(type) ) {
			printtype = "printreportList";
		} else if( "insert".equals(type) ) {
			printtype = "printInsert";
		} else if( "copy".equals(type) ) {
			printtype = "printCopy";
		} else if( "update".equals(type) ) {
			printtype = "printUpdate";
		} else {
			// An unknown type is logged but still produces an id, with the prefix "printUnknown".
			log.error("Unknown type " + type);
			printtype = "printUnknown";
		}
		// An excel layout gets no file type segment. For type "show", filetype "pdf" and filename
		// "inv", the id is "printShow" + capFirst(modelId) + "_pdf_inv". For excel it is
		// "printShow" + capFirst(modelId) + "_inv".
		String id = printtype + JavaSourceGenerator.capFirst(modelId) + "_" + ("excel".equals(filetype) ? "" : filetype + "_") + filename;
		return id;
	}

	public final static boolean useJasperReports(ElementContainer con) {
		for( String modelId : con.getAllStoreModelId() ) {
			for( String key : con.getKeysByModelAndKeyPrefix(modelId, "printlayout/filename") ) {
				if( "jasperreports".equals(getPrintlayoutLibraryType(modelId, key, con)) ) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * return true if the modelitem has a list model
	 * 
	 * @param modelId : modelId
	 * @param name : modelitem name
	 * @param con : ElementContainer
	 * @return true if the modelitem has a list model
	 */
	public final static boolean hasListModel(String modelId, String name, ElementContainer con) {
		return hasListModel(modelId, name, con, "model/modelitem/@hasListModel");
	}

	public final static boolean hasListModel(String modelId, String name, ElementContainer con, String key) {
		return isSelectedOrIntegerValue(con.getModelitemValue(modelId, name, key));
	}

	public static final boolean hasRepeatContainer(String modelId, ElementContainer con) {
		for( String name : con.getModelitemNames(modelId) ) {
			if( isModelitemType(modelId, name, con, "special-container") ) {
				return true;
			}
		}
		return false;
	}

	public final static boolean isDisplaycontrol(String modelId, String name, ElementContainer con) {
		// An item with a list model is never a display control.
		if( hasListModel(modelId, name, con) ) {
			return false;
		}
		return isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@displaycontrol"));
	}

	public static final String getDescription(String modelId, ElementContainer con) {
		String desc = con.getModelValue(modelId, "model/@description");
		// A blank description falls back to the model id.
		if( StringUtils.isBlank(desc) ) {
			desc = con.getModelValue(modelId, "model/@id");
		}
		return desc;
	}
	
	/**
	 * return true unless the modelitem is dual input, multiple, a container,
	 * a container id or a nested item
	 * 
	 * @param modelId : modelId
	 * @param name : modelitem name
	 * @param con : ElementContainer
	 * @return true if the modelitem may get an update-list
	 */
	public final static boolean isRejectReadonlyUpdateList(String modelId, String name, ElementContainer con) {
		// A name containing '/' is a nested item and is excluded.
		if( ! isDualInput(modelId, name, con) 
				&& ! isMultiple(modelId, name, con) 
				&& ! isDetailType(modelId, name, con, "special-container") 
				&& ! isDetailType(modelId, name, con, "special-containerid") 
				&& ! name.contains("/")  ) {
			return true;
		}
		return false;
	}

	/**
	 * return true if the modelitem has a list model
	 * and it is a ReadonlyUpdate list
	 * 
	 * @param modelId : modelId
	 * @param name : modelitem name
	 * @param con : ElementContainer
	 * @return true if the modelitem has an update list model
	 */
	public final static boolean hasUpdateListModel(String modelId, String name, ElementContainer con) {
		if( hasListModel(modelId, name, con) && isRejectReadonlyUpdateList(modelId, name, con) ) {
			return true;
		}
		return false;
	}
	
	public static String getDeployname(Project project) {
		String ret = null;
		String webappname = project.getWebappname();
		// A blank web app name deploys as ROOT.
		if( StringUtils.isBlank(webappname) ) {
			ret = "ROOT";
		} else {
			ret = webappname;
		}
		return ret;
	}

	public static String getMainmodelidref(String modelId, ElementContainer con) {
		return con.getModelValue(modelId, "model/@mainmodelidref");
	}
	
	public static boolean isMainModel(String modelId, ElementContainer con) {
		// A model is main when any stored model names it in mainmodelidref. This scans every
		// model.
		if( StringUtils.isBlank(modelId) ) {
			return false;
		}
		for( String _modelId : con.getAllStoreModelId() ) {
			String mainmodelidref = getMainmodelidref(_modelId, con);
			if( modelId.equals(mainmodelidref) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the models that share a main/sub relation with modelId: its main model, its sub
	 * models, and the other subs of its main. The result never includes modelId itself or blank
	 * ids. For main M with subs A and B, A gives M and B, and M gives A and B, in store order.
	 */
	public static String[] getModelIdsRelatedMainSubModel(String modelId, ElementContainer con) {
		List<String> list = new ArrayList<>();
		if( StringUtils.isBlank(modelId) ) {
			return list.toArray(new String[0]);
		}
		String mainmodelidref = getMainmodelidref(modelId, con);
		for( String t_modelId : con.getAllStoreModelId() ) {
			if( ! modelId.equals(t_modelId) && ! StringUtils.isBlank(t_modelId)) {
				String t_mainmodelidref = getMainmodelidref(t_modelId, con);
				if( StringUtils.isNotBlank(t_mainmodelidref) && ( t_mainmodelidref.equals(modelId) || t_mainmodelidref.equals(mainmodelidref) ) ) {
					// t_modelId is a sub model of modelId or of its main model
					list.add(t_modelId);
				} else if( t_modelId.equals(mainmodelidref) ) {
					// modelId is sub
					list.add(t_modelId);
				}
			}
		}
		return list.toArray(new String[0]);
	}

	/**
	 * True as soon as any of the models needs it. An empty array gives false.
	 */
	public static boolean needsUseridjshparam(String[] modelIds, ElementContainer con) {
		for( String modelId : modelIds ) {
			if( needsUseridjshparam(modelId, con) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The parameter is not needed for the fully open pattern RW-RW-RW-RW, or when the model has a
	 * groupdateitemtype item.
	 */
	public static boolean needsUseridjshparam(String modelId, ElementContainer con) {
		if( ! "RW-RW-RW-RW".equals(getAcl_dataaclpattern(modelId, con))
				&& ! existsGroupdataItemType(modelId, con) ) {
			return true;
		}
		return false;
	}
	
	public static boolean needsJgroupidjshparam(String[] modelIds, ElementContainer con) {
		for( String modelId : modelIds ) {
			if( needsJgroupidjshparam(modelId, con) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the three listed ACL patterns do without the group id parameter.
	 */
	public static boolean needsJgroupidjshparam(String modelId, ElementContainer con) {
		if( ! "RW-N-N-N".equals(getAcl_dataaclpattern(modelId, con))
				&& ! "RW-R-R-R".equals(getAcl_dataaclpattern(modelId, con))
				&& ! "RW-RW-RW-RW".equals(getAcl_dataaclpattern(modelId, con)) ) {
			return true;
		}
		return false;
	}

	public static boolean needsGroupManager(String[] modelIds, ElementContainer con) {
		for( String modelId : modelIds ) {
			if( needsGroupManager(modelId, con) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any pattern outside these six, including a missing one, needs the group manager.
	 */
	public static boolean needsGroupManager(String modelId, ElementContainer con) {
		if( ! "RW-N-N-N".equals(getAcl_dataaclpattern(modelId, con))
				&& ! "RW-R-N-R".equals(getAcl_dataaclpattern(modelId, con))
				&& ! "RW-R-R-R".equals(getAcl_dataaclpattern(modelId, con))
				&& ! "RW-RW-N-RW".equals(getAcl_dataaclpattern(modelId, con))
				&& ! "RW-RW-R-RW".equals(getAcl_dataaclpattern(modelId, con))
				&& ! "RW-RW-RW-RW".equals(getAcl_dataaclpattern(modelId, con)) ) {
			return true;
		}
		return false;
	}

	public static boolean existsGroupdataItemType(String modelId, ElementContainer con) {
		String[] names = con.getModelitemNamesByKey(modelId, "action/condition/groupdateitemtype");
		for( String name : names ) {
			if( StringUtils.isNotBlank(con.getModelitemValue(modelId, name, "action/condition/groupdateitemtype")) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The item jgroupid of juser always counts. Otherwise only other models are searched. A match
	 * needs an item with the second groupdateitemtype option that relates to modelId, has detail
	 * type special-storeref-ref, and names this item in rolecontent.
	 */
	public static boolean isReferencedGroupdataItemTypeJgroupid(String modelId, String name, ElementContainer con) {
		if( "juser".equals(modelId) && "jgroupid".equals(name) ) {
			return true;
		}
		for( String t_modelid : con.getAllStoreModelId() ) {
			if( ! modelId.equals(t_modelid) ) {
				for( String t_name : con.getModelitemNames(t_modelid) ) {
					if( ropt.getValue("OPTION_action_condition_groupdateitemtype_2_value").equals(con.getModelitemValue(t_modelid, t_name, "action/condition/groupdateitemtype"))
							&& modelId.equals(con.getModelitemValue(t_modelid, t_name, "model/modelitem/relation/@idref")) ) {
						String type = con.getModelitemValue(t_modelid, t_name, "model/modelitem/@type");
						// A blank type gives a null detail type, which never matches below.
						String detailType = StringUtils.isNotBlank(type) ? IType.getIType(type) : null;
						if( "special-storeref-ref".equals(detailType) 
								&& name.equals(con.getModelitemValue(t_modelid, t_name, "model/modelitem/relation_storeref/@rolecontent")) ) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * An absent key means the user id parameter is not nullable.
	 */
	public static boolean isUseridjshparamNullable(String modelId, ElementContainer con) {
		String key = "acl/dataaclUseridNullable";
		if( ! con.existsKeyInModel(modelId, key) ) {
			return false;
		}
		return isSelectedValue(con.getModelValue(modelId, key));
	}

	/**
	 * When the attribute is absent, the table is created by default.
	 */
	public static boolean isCreatetableAttribute(String modelId, ElementContainer con_) {
		if( ! con_.existsKeyInModel(modelId, "model/@createtable") ) {
			return true;
		}	
		return isSelectedValue(con_.getModelValue(modelId, "model/@createtable"));
	}

	/**
	 * The result is inverted: a selected lazyinit value returns false. An absent or unselected
	 * value returns true.
	 */
	public static boolean isLazyinitAttribute(ElementContainer con_) {
		String value = con_.getProjectValue("project/customize/@lazyinit");
		if( isSelectedValue(value) ) {
			return false;
		}
		return true;
	}
	
	public static boolean isForeignKeyIsPrimaryKey(String modelId, String itemName, String refname, ElementContainer con_) {
		String f_model = getForeignKey(modelId, itemName, con_);
		if( StringUtils.isNotBlank(f_model) && isPrimaryKey(f_model, refname, con_) ) {
			return true;
		}
		return false;
	}

	/**
	 * This initializer reads ropt, so ropt must stay declared above it; static fields initialize
	 * in text order. Several option values map to the same database type.
	 */
	private static final String[][] dbtypes = {
		{ropt.getValue("OPTION_project_environment_database_database_1"), "hsqldb"},
		{ropt.getValue("OPTION_project_environment_database_database_2"), "postgresql"},
		{ropt.getValue("OPTION_project_environment_database_database_3"), "oracle"},
		{ropt.getValue("OPTION_project_environment_database_database_4"), "oracle"},
		{ropt.getValue("OPTION_project_environment_database_database_5"), "oracle"},
		{ropt.getValue("OPTION_project_environment_database_database_6"), "sqlserver2005"},
		{ropt.getValue("OPTION_project_environment_database_database_7"), "db2"},
		{ropt.getValue("OPTION_project_environment_database_database_8"), "db2400"},
		{ropt.getValue("OPTION_project_environment_database_database_9"), "mysql"},
		{ropt.getValue("OPTION_project_environment_database_database_10"), "mysql"},
		{ropt.getValue("OPTION_project_environment_database_database_11"), "dbmaster"}
	};

	private static final Map<String, String> dbtypesMap = new HashMap<>();
	private static String DEFAULT_NUMBERFORMAT;
	private static HashMap<String, HashMap<String, String>> constraintTargets;
	private static Map<String, Boolean> cachedVersionCheckMap;
	private static Map<String, Integer> customizedSearchListWindowProperties;
	private static Set<String> reservedActionCommandSet;
	private static Map<String, String[]> cachedSortByDetailDisplayOrder;

	static {
		for( String[] dbtype : dbtypes ) {
			// If two option values are equal, the later row overwrites the earlier one.
			dbtypesMap.put(dbtype[0], dbtype[1]);
		}
		// default number format, overridable through the compatibility settings
		DEFAULT_NUMBERFORMAT = "##0.0#####";
		String s = compatibilityManager.getStringValue("jp.dravovio.jfc.tools.xls2appschema.Utils.DEFAULT_NUMBERFORMAT");
		if( StringUtils.isNotBlank(s) ) {
			DEFAULT_NUMBERFORMAT = s;
		}
		constraintTargets = null;
		cachedVersionCheckMap = new HashMap<>();
		customizedSearchListWindowProperties = null;
		reservedActionCommandSet = new HashSet<>();
		String[] cmd = {"Show", "New", "Update", "Search", "Search_Condition", "Sort", "Next", "Prev", "First", "Last",
				"Jump", "WizNext", "WizPrev", "WizChange", "JFCPrintScreen", "Print", "Restore", "DeleteAll",
				"SendMailAll", "PrintAll", "UpdateAll", "ProcessAll", "Zipcode", "GetXml", "GetJson",
				"ChangePreference"};
		reservedActionCommandSet.addAll(Arrays.asList(cmd));
		cachedSortByDetailDisplayOrder = new HashMap<>();
	}
	
	/**
	 * return database type configured for the project.
	 * 
	 * @param con_
	 * @return [ hsqldb / postgresql / oracle / sqlserver2005 / db2 / db2400 / mysql / dbmaster ] / "unknown"
	 */
	public static String getDatabaseType( ElementContainer con_ ) {
		// A missing or unlisted database setting yields "unknown" rather than null.
		String value = con_.getProjectValue("environment/database/@database");
		String dbtype = dbtypesMap.get(value);
		if( dbtype == null ) {
			return "unknown";
		}
		return dbtype;
	}

	public final static boolean isModelitemSpecialFixed(String modelId, String name, ElementContainer con) {
		String detailType = getDetailType(modelId, name, con);
		// This is a prefix match, so every detail type beginning with special-fixed counts.
		if( detailType.startsWith("special-fixed") ) {
			return true;
		}
		return false;
	}
	
	public static boolean existsModelitem(String modelId, String itemname, ElementContainer con) {
		// An item exists only if its name attribute has a value.
		if( con.getModelitemValue(modelId, itemname, "model/modelitem/@name") == null ) {
			return false;
		}
		return true;
	}

	public static String getModelitemLabel(String modelId, String name, ElementContainer con) {
		String label = getModelitemLabelIncludingLayout(modelId, name, con);
		if( StringUtils.isNotBlank(label) ) {
			// Only the text after the last '>' is kept, so "Order>Customer>Name" gives "Name". A
			// blank label falls back to the item name.
			if( label.indexOf(">") > -1 ) {
				label = label.substring(label.lastIndexOf(">") + 1);
			}
			return label;
		} else {
			return name;
		}
	}

	public static String getModelitemLabelIncludingLayout(String modelId, String name, ElementContainer con) {
		return adjustLabel(con.getModelitemValue(modelId, name, "model/modelitem/@label"));
	}
}
