/*
 * Builds the text of one Hibernate XML mapping file for a single model of the application schema.
 * process0 writes the header, one class element for the model itself, and one class element for
 * each non-key item that has children. It then writes any extra class elements that gArrayMultiple
 * queued in addClassDefinitionList while the classes were built, the juser named query, and the
 * footer. Table names are made unique against two static collections that every instance shares,
 * so reset() must be called before a new generation run. Column, key and list elements are
 * rendered through the nested HMColumn helper.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.appgen.model.store.CompositeKeyGenerator;
import jp.dravovio.jfc.gen.appschema.Checkitem;
import jp.dravovio.jfc.gen.appschema.Checklist;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.HibernateParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Validation;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HibernateMappingGenerator extends ConfigGenerator {

	/**
	 * Receives the error and warning messages for unresolved relation models, missing Hibernate
	 * parameters and dropped composite-key column types.
	 */
	private static Logger logger = LogManager.getLogger(HibernateMappingGenerator.class);

	/**
	 * Separator that the schema uses inside generated table names and inside the cache keys of
	 * getModelitemTablename. convertTablename swaps it for the configured separator only in the
	 * emitted names.
	 */
	public static final String DefaultTablenameSeparator = "$";

	/**
	 * Identifier quote that is wrapped around table and column names. The constructor replaces it
	 * with the database's Hibernate quote, or with the empty string when the model turns quoting
	 * off.
	 */
	private String quoteid = "\"";
	private String tablenameSeparator;

	private Model model;

	private PrimaryKey[] primarykey;
	/**
	 * Names of the model items that the primary keys map to, taken from refname when set and
	 * otherwise from name. process0 and gModelitem skip these items so that key columns are not
	 * mapped a second time as plain properties.
	 */
	private HashSet<String> primarykey_name_set;

	/**
	 * Validation check items of the model, or null when there is no validation or checklist.
	 * isMust reads them to decide not-null columns.
	 */
	private Checkitem[] checkitems = null;

	/**
	 * Extra class elements produced by gArrayMultiple for composite-key checkbox relations. They
	 * cannot sit inside the class being written, so process0 appends them after all class
	 * elements.
	 */
	private List<String> addClassDefinitionList;

	private String encoding;
	/**
	 * Maximum table name length for the environment. It is passed together with encoding and
	 * isquote to the VariableValidator_database name functions.
	 */
	private int length;
	private boolean isquote;

	/**
	 * Static, so a table name reserved by one generator instance is seen by every later instance
	 * until reset() clears it.
	 */
	private static HashSet<String> tableNameSet = new HashSet<String>();
	/**
	 * Static cache from a model or model-item key to its final quoted table name. Repeated lookups
	 * therefore return the same name instead of reserving a new unique one.
	 */
	private static Map<String, String> orgAndConvertedTableNameMap = new HashMap<String, String>();

	private CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();

	public static final String FORMULA_IN_RDBCOLUMNNAME_PREFIX = "__jfc_formula=";

	/**
	 * Clears both static name collections; call it between generation runs so names from an
	 * earlier run are not treated as taken.
	 */
	public static void reset() {
		tableNameSet.clear();
		orgAndConvertedTableNameMap.clear();
	}

	/**
	 * Reads the database settings once and caches quoting, separator, key names, check items and
	 * naming limits. All of these are read later by the g* methods, so they must be ready before
	 * process0 runs.
	 */
	public HibernateMappingGenerator(Project project, Model model) {
		super(project);

		this.model = model;

		Environment env = project.getEnvironment();
		Database dbcfg = null;
		if (env != null) {
			dbcfg = AppSchemaUtil.getDatabase(env);
		}

		String quoteid = null;
		// When the model uses quoting but no database config or no Hibernate quote is found, the
		// default double quote stays in place.
		if (model.getUseQuoteid()) {
			if (dbcfg != null) {
				quoteid = dbcfg.getQuoteidForHibernate();
			}
			if (quoteid != null) {
				this.quoteid = quoteid;
			}
		} else {
			this.quoteid = "";
		}

		// A null separator from the config, or a missing config, falls back to "$". In that case
		// convertTablename leaves names unchanged.
		tablenameSeparator = StringUtils.defaultString(
				(dbcfg != null) ? dbcfg.getTablenameSeparatorForHibernate() : null, DefaultTablenameSeparator);

		this.primarykey = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		this.primarykey_name_set = new HashSet<String>();
		for (int i = 0; i < primarykey.length; i++) {
			String name = primarykey[i].getName();
			String refname = primarykey[i].getRefname();
			// A key with a refname maps onto another item's column, so the referenced item's name
			// is the one to skip.
			if (StringUtils.isNotBlank(refname)) {
				primarykey_name_set.add(refname);
			} else {
				primarykey_name_set.add(name);
			}
		}

		this.checkitems = getCheckitem(model);

		this.addClassDefinitionList = new ArrayList<String>();

		this.encoding = DbTypeManager.getDatabaseCharEncoding(env);
		this.length = DbTypeManager.getMaxTableNameLength(env);
		this.isquote = VariableValidator_database.isQuote(model, AppSchemaUtil.getDatabase(env));
	}

	/**
	 * Follows model, then validation, then checklist. It returns null as soon as either link is
	 * missing, so callers must accept a null array.
	 */
	public static Checkitem[] getCheckitem(Model model) {
		Checkitem[] checkitems = null;
		Validation validation = AppSchemaUtil.getValidation(model);
		if (validation != null) {
			Checklist checklist = validation.getChecklist();
			if (checklist != null) {
				checkitems = checklist.getCheckitem();
			}
		}
		return checkitems;
	}

	@Override
	public String getFileSuffix() {
		return ".hbm.xml";
	}

	@Override
	public String getFilename() {
		return model.getId();
	}

	@Override
	public String getSubpackageName() {
		// Puts the mapping under webpage/WEB-INF/classes using the platform separator, where it is
		// found on the web application's classpath.
		return "webpage" + File.separator + "WEB-INF" + File.separator + "classes";
	}

	@Override
	public String process0() {

		StringBuilder sb = new StringBuilder();

		sb.append(gHeader());

		// A null container selects the model's own table and class; the tab sets the indent of
		// nested elements.
		sb.append(gClass("    ", null));
		sb.append(CR);

		IModelChoice[] imc = model.getContent();
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc[i];
				// Key items are skipped before the child check, so a key item never gets its own
				// class element.
				if (!primarykey_name_set.contains(mitem.getName())) {
					boolean isHasChild = mitem.getHasChild();

					if (isHasChild) {
						sb.append(gClass("    ", mitem));
						sb.append(CR);
					}
				}
			}
		}

		// Must run after every gClass call, because gArrayMultiple adds to this list while the
		// classes are being generated.
		for (String s : addClassDefinitionList) {
			sb.append(s);
			sb.append(CR);
		}

		sb.append(generateNamedQuery());

		sb.append(gFooter());

		return sb.toString();
	}

	/**
	 * Only the juser model gets this preference list, and its table name joins the run-wide
	 * uniqueness set. Its elements are the framework's juser PreferenceItem.
	 */
	private void addSpecialDefinition(Model model, StringBuilder sb) {
		// The juser model is matched by its id; every other model returns without writing
		// anything.
		if (!model.getId().equals("juser")) {
			return;
		}

		// The base name is reserved in the shared tableNameSet before its "$" is converted to the
		// configured separator.
		String tablename = VariableValidator_database.createUniqueName("juser$preference_item", "", length, encoding,
				isquote, tableNameSet, rman, logger);
		tablename = convertTablename(tablename);
		// The quote is entity-escaped only for the table attribute written by hand here. Column
		// names go through HMColumn.tag, which escapes them itself, so they use the raw quote.
		String _quoteid = WebStringEncodeUtilities.replaceCharEntity(quoteid);

		sb.append("        <list name=\"preferenceItem_\" table=\"").append(_quoteid).append(tablename)
				.append(_quoteid).append("\" cascade=\"all\" lazy=\"true\">" + CR);
		sb.append("            <key>" + CR);
		HMColumn hmcolumn = new HMColumn();
		hmcolumn.setName(quoteid + "userid" + quoteid);
		// The key column copies the SQL type of the model's userid item when one is defined, so
		// the foreign key column matches the user table's column.
		Modelitem mitem = AppSchemaUtil.getModelitem("userid", model);
		String rdbdatatype = (mitem != null) ? mitem.getRdbdatatype() : null;
		if (rdbdatatype != null && !rdbdatatype.equals("")) {
			hmcolumn.setSqlType(rdbdatatype);
		}
		sb.append("                " + hmcolumn.tag() + CR);
		sb.append("            </key>" + CR);
		sb.append("            <index type=\"integer\">" + CR);
		hmcolumn = new HMColumn();
		hmcolumn.setName(quoteid + "cid" + quoteid);
		sb.append("                " + hmcolumn.tag() + CR);
		sb.append("            </index>" + CR);
		sb.append("            <composite-element class=\"jp.dravovio.jfc.model.juser.PreferenceItem\">" + CR);
		sb.append("                <property name=\"key_\">" + CR);
		hmcolumn = new HMColumn();
		hmcolumn.setName(quoteid + "key2" + quoteid);
		sb.append("                    " + hmcolumn.tag() + CR);
		sb.append("                </property>" + CR);
		sb.append("                <property name=\"content_\">" + CR);
		hmcolumn = new HMColumn();
		hmcolumn.setName(quoteid + "content" + quoteid);
		sb.append("                    " + hmcolumn.tag() + CR);
		sb.append("                </property>" + CR);
		sb.append("            </composite-element>" + CR);
		sb.append("        </list>" + CR);
	}

	/**
	 * Writes a native SQL query that returns the jgroupid values for a :userid parameter. The
	 * table name comes from the same uniqueness helper and separator conversion as the other
	 * tables; models other than juser get an empty string.
	 */
	protected String generateNamedQuery() {
		// juserのみに出力
		if (!"juser".equals(model.getId())) {
			return "";
		}

		{
			String tablename = VariableValidator_database.createUniqueName("juser$jgroupid", "", length, encoding,
					isquote, tableNameSet, rman, logger, false);

			StringBuilder sb = new StringBuilder();
			sb.append("    <sql-query name=\"getGroupidByUserid\">" + CR);
			sb.append("      <return-scalar column=\"jgroupid\" type=\"int\"/>" + CR);
			sb.append("      <![CDATA[" + CR);
			sb.append("        SELECT " + quote("jgroupid") + CR);
			sb.append("        FROM " + quote(convertTablename(tablename)) + CR);
			sb.append("        WHERE " + quote("userid") + " = :userid" + CR);
			sb.append("      ]]>" + CR);
			sb.append("    </sql-query>" + CR);
			return sb.toString();
		}
	}

	/**
	 * A null or blank name is returned unchanged, so an empty identifier never becomes a pair of
	 * bare quotes.
	 */
	protected String quote(String name) {
		if (StringUtils.isBlank(name)) {
			return name;
		}
		return quoteid + name + quoteid;
	}

	private String getPackagename() {
		String packagename = AppSchemaUtil.getPackagename(model, project);
		// Removes one trailing dot only. For example, "com.example." becomes "com.example", which
		// the package attribute needs.
		if (packagename.endsWith(".")) {
			packagename = packagename.substring(0, packagename.length() - 1);
		}

		return packagename;
	}

	/**
	 * The XML declaration uses the project's source encoding. The root element sets auto-import to
	 * false and field access, and the import element then registers the model's class name
	 * explicitly.
	 */
	private String gHeader() {

		String enc = JavaSourceGenerator.getEncoding(project);
		String packagename = getPackagename();
		String classname = AppSchemaUtil.getClassname(model);

		StringBuilder sb = new StringBuilder();

		sb.append("<?xml version=\"1.0\" encoding=\"");
		sb.append(enc);
		sb.append("\"?>");
		sb.append(CR);
		sb.append("<!DOCTYPE hibernate-mapping SYSTEM");
		sb.append(CR);
		sb.append("    \"http://www.hibernate.org/dtd/hibernate-mapping-3.0.dtd\">");
		sb.append(CR);
		sb.append(CR);

		sb.append("<hibernate-mapping auto-import=\"false\" default-lazy=\"false\" default-access=\"field\"");
		sb.append(CR);
		sb.append("      package=\"");
		sb.append(WebStringEncodeUtilities.replaceCharEntity(packagename));
		sb.append("\">");
		sb.append(CR);

		sb.append(CR);
		sb.append("    <import class=\"");
		sb.append(WebStringEncodeUtilities.replaceCharEntity(classname));
		sb.append("\"/>");
		sb.append(CR);

		sb.append(CR);

		return sb.toString();
	}

	private String gFooter() {

		StringBuilder sb = new StringBuilder();

		sb.append("</hibernate-mapping>");

		sb.append(CR);

		return sb.toString();
	}

	/**
	 * A blank table name, for example when a child item has no Hibernate parameters, yields no
	 * class element at all. Child classes also get an entity-name of package plus "." plus class
	 * name, escaped as HTML4.
	 */
	private String gClass(String tab, Modelitem container_mitem) {

		String classname;
		String tablename;
		if (container_mitem == null) {
			classname = AppSchemaUtil.getClassname(model);
			tablename = getModelTablename();
		} else {
			tablename = getModelitemTablename(container_mitem);
			classname = AppSchemaUtil.getModelitemClassname(container_mitem);
		}
		if (StringUtils.isBlank(tablename)) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		sb.append(tab);
		sb.append("<class name=\"");
		sb.append(WebStringEncodeUtilities.replaceCharEntity(classname));
		sb.append("\" table=\"");
		sb.append(WebStringEncodeUtilities.replaceCharEntity(tablename));
		if (container_mitem != null) {
			sb.append("\" entity-name=\"");
			sb.append(StringEscapeUtils.escapeHtml4(getPackagename()));
			sb.append(".");
			sb.append(StringEscapeUtils.escapeHtml4(classname));
		}
		sb.append("\">");
		sb.append(CR);

		// The order inside the class is cache, identifier, version, then properties and
		// collections. The identifier has to come first so the version and property elements
		// follow it.
		sb.append(gCacheElement(tab + "    "));

		sb.append(gPrimaryKey(tab + "    ", container_mitem));

		sb.append(gVersion(tab + "    ", container_mitem));

		sb.append(gModelitem(tab + "    ", container_mitem));

		// The juser preference list belongs only on the top-level class, never on a child class.
		if (container_mitem == null) {
			addSpecialDefinition(model, sb);
		}

		sb.append(tab);
		sb.append("</class>");
		sb.append(CR);

		return sb.toString();
	}

	private String gPrimaryKey(String tab, Modelitem container_mitem) {
		return gPrimaryKey(tab, container_mitem, false);
	}

	/**
	 * A model with exactly one key, written for the main class, gets a plain id element. Every
	 * other case gets a composite-id: a multi-key model, any child class, or the checkbox class
	 * built by gArrayMultiple. A child composite-id repeats the parent key columns and then adds
	 * the container's list-index column, so each row is identified by parent key plus position.
	 */
	private String gPrimaryKey(String tab, Modelitem container_mitem, boolean isSpecial_CheckBoxModel) {

		StringBuilder sb = new StringBuilder();

		if (primarykey.length == 1) {
			// id
			if (container_mitem == null && isSpecial_CheckBoxModel == false) {
				String name = primarykey[0].getRefname();
				if (StringUtils.isBlank(name)) {
					name = primarykey[0].getName();
				}
				Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
				String hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, mitem);

				sb.append(tab);
				sb.append("<id name=\"");
				sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
				sb.append("\">");
				sb.append(CR);

				sb.append(gColumn_PrimaryKey(tab + "    ", primarykey[0], mitem, 0));

				sb.append(tab);
				sb.append("</id>");
				sb.append(CR);
				sb.append(CR);

				return sb.toString();
			}
		}

		// composite-id
		sb.append(tab);
		sb.append("<composite-id");
		if (container_mitem == null) {
			// Only the main class names an external key class through CompositeKeyGenerator and
			// sets mapped to true. Child composite-ids carry neither attribute.
			CompositeKeyGenerator ckgen = new CompositeKeyGenerator(project, model);

			sb.append(" mapped=\"true\"");
			sb.append(" class=\"");
			sb.append(ckgen.getClassFileName());
			sb.append("\"");
		}
		sb.append(">");
		sb.append(CR);

		// 同じ項目を参照する主キーごとの列インデックス
		Map<Modelitem, Integer> usedModelitemMap = new HashMap<Modelitem, Integer>();

		// Keys whose item cannot be found are skipped silently, so the composite-id can end up
		// with fewer columns than keys.
		for (PrimaryKey pkey : primarykey) {
			String name = pkey.getName();
			String refname = pkey.getRefname();
			Modelitem mitem = null;
			if (StringUtils.isNotBlank(refname)) {
				mitem = AppSchemaUtil.getModelitem(refname, model);
			} else {
				mitem = AppSchemaUtil.getModelitem(name, model);
			}
			if (mitem != null) {
				String hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, pkey);

				sb.append(tab);
				sb.append("    <key-property name=\"");
				sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
				sb.append("\">");
				sb.append(CR);

				// When several keys reference the same item, they get increasing column indexes.
				// Example: keys a and b both with refname x give index 0 for a and 1 for b, so
				// getProperColumnName returns a different column of x for each.
				int index = 0;
				if (usedModelitemMap.containsKey(mitem)) {
					index = usedModelitemMap.get(mitem);

					usedModelitemMap.put(mitem, ++index);
				} else {
					usedModelitemMap.put(mitem, 0);
				}

				// For child tables the item is copied and its unique key cleared, so a unique-key
				// group defined on the parent column is not copied onto the child table's key
				// column. If parsing fails the copy comes from clone(), and if no copy exists the
				// original is used with its unique key unchanged.
				Modelitem c_mitem = null;
				if (container_mitem == null) {
					c_mitem = mitem;
				} else {
					try {
						c_mitem = new Modelitem(mitem.makeDocument());
					} catch (ParserConfigurationException e) {
						c_mitem = (Modelitem) mitem.clone();
					} finally {
						if (c_mitem != null) {
							c_mitem.setUniqueKey(null);
						} else {
							c_mitem = mitem;
						}
					}
				}

				sb.append(gColumn_PrimaryKey(tab + "        ", pkey, c_mitem, index));

				sb.append(tab);
				sb.append("    </key-property>");
				sb.append(CR);
			}
		}

		if (container_mitem != null) {
			String hibernate_propertyname = null;
			// The checkbox class names this property from the raw item name plus "jshid". The
			// normal child class asks AppSchemaUtil for the model-aware property name instead.
			if (isSpecial_CheckBoxModel) {
				hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(container_mitem.getName() + "jshid");
			} else {
				hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, container_mitem, "jshid");
			}

			sb.append(tab);
			sb.append("    <key-property name=\"");
			sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
			sb.append("\">");
			sb.append(CR);

			sb.append(gColumn_ContainerPrimaryKey(tab + "        ", container_mitem));

			sb.append(tab);
			sb.append("    </key-property>");
			sb.append(CR);
		}

		sb.append(tab);
		sb.append("</composite-id>");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * For the main class it accepts only names without a "/" after the first character. For
	 * example "addr/zip" is rejected and "name" accepted. For a container such as "addr" it
	 * accepts every name starting with "addr/", including deeper ones like "addr/a/b".
	 */
	private boolean isContainerModelitem(Modelitem mitem, Modelitem container_mitem) {
		if (container_mitem == null) {
			int _idx = mitem.getName().indexOf("/");

			boolean isChildFlag = (_idx > 0) ? true : false;
			if (isChildFlag) {
				return false;
			}
		} else {
			String container_name = container_mitem.getName() + "/";
			if (!mitem.getName().startsWith(container_name)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns an empty string unless the model names an optimistic-lock item, and always for child
	 * classes. The version is a long, and unsaved-value negative marks negative numbers as
	 * unsaved.
	 */
	protected String gVersion(String tab, Modelitem containerMitem) {
		StringBuilder sb = new StringBuilder();
		if (StringUtils.isBlank(model.getOptimisticLock())) {
			return sb.toString();
		}
		if (containerMitem != null) {
			return sb.toString();
		}

		Modelitem mitem = AppSchemaUtil.getModelitem(model.getOptimisticLock(), model);
		String hibernatePropertyname = AppSchemaUtil.getHibernatePropertyName(model, mitem);

		sb.append(tab);
		sb.append("<version name=\"");
		sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernatePropertyname));
		sb.append("\"");
		sb.append(" type=\"long\"");
		sb.append(" unsaved-value=\"negative\"");
		sb.append(">");
		sb.append(CR);

		sb.append(gColumn_Normal(tab + "    ", mitem));

		sb.append(tab);
		sb.append("</version>");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	private String gModelitem(String tab, Modelitem container_mitem) {

		StringBuilder sb = new StringBuilder();

		IModelChoice[] imc = model.getContent();
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc[i];
				// Transient items with a formula are mapped directly as read-only formula
				// properties and skip every stored-item filter below.
				if (mitem.getTransient() && mitem.getFormula() != null) {
					if (isContainerModelitem(mitem, container_mitem)) {
						sb.append(gProperty(tab, mitem));

						sb.append(CR);
					}
				} else {
					// Stored items then pass through filters in order: relax use, generated
					// fields, primary keys and the optimistic-lock item, which the version element
					// already covers. After that comes the container check and the choice among
					// child list, multiple list, autokey and plain property.
					if (isStoreThismodel(mitem)) {
						if (!mitem.getUseRelax()) {
							continue;
						}

						// 自動更新フィールドは無視
						if (mitem.getGeneration()) {
							continue;
						}
						// pkey は無視
						if (primarykey_name_set.contains(mitem.getName())) {
							continue;
						}

						// optimisticlock は version として出力済み
						if (mitem.getName().equals(model.getOptimisticLock())) {
							continue;
						}

						if (isContainerModelitem(mitem, container_mitem)) {

							boolean isHasChild = mitem.getHasChild();

							if (isHasChild) {

								sb.append(gArrayChild(tab, mitem, container_mitem));

								sb.append(CR);
							} else {

								boolean isMultipleFlag = mitem.getMultiple();
								if (isMultipleFlag) {

									sb.append(gArrayMultiple(tab, mitem, container_mitem));

									sb.append(CR);
								} else {

									// check-relationは、elementだが、１対多のリレーションがあるので
									// child扱いとする。
									boolean isCheckRelation = AppSchemaUtil.isCheckRelation(mitem);
									if (isCheckRelation) {

										sb.append(gArrayMultiple(tab, mitem, container_mitem));

										sb.append(CR);
									} else {

										boolean isAutokey = mitem.getAutokey();
										if (isAutokey) {

											sb.append(gPropertyAutokey(tab, mitem, container_mitem));

											sb.append(CR);
										} else {

											// A blank result means gProperty chose to omit the
											// item, so no line break is written for it.
											String code = gProperty(tab, mitem);

											if (StringUtils.isNotBlank(code)) {

												sb.append(code);

												sb.append(CR);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return sb.toString();
	}

	/**
	 * A transient item that names a realfield counts as stored, so gModelitem maps it through
	 * gProperty. Any other item is left to AppSchemaUtil, and null is never stored.
	 */
	private boolean isStoreThismodel(Modelitem mitem) {
		if (mitem == null) {
			return false;
		}
		if (mitem.getTransient() && StringUtils.isNotBlank(mitem.getRealfield())) {
			return true;
		}
		return AppSchemaUtil.isStoreThismodel(mitem);
	}

	/**
	 * Maps one item as one property, or as one property per key when its relation points to a
	 * model with a composite key. Example: item dept referring to a model keyed by cd and no
	 * yields properties for dept_cd and dept_no. The columns come from the item's own columns or,
	 * when realfield lists comma-separated fields, from the i-th field's formula or column.
	 */
	private String gProperty(String tab, Modelitem mitem) {

		boolean isRefCompositeKey = false;
		boolean isRefRelation = false;
		PrimaryKey[] pkeys = null;

		// A direct relation is tried first; the ref-type lookup runs only when there is none, and
		// isRefRelation records that fallback.
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);

		if (relation == null) {
			relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(model, mitem);
			isRefRelation = true;
		}

		if (relation != null) {
			Model relationModel = AppSchemaUtil.getIdrefAsIRNode(project, relation);
			if (relationModel == null) {
				logger.error("No relation/@iderf model is found." + mitem);
				return "";
			}
			pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(relationModel, project);
			if ((pkeys != null) && (pkeys.length > 1)) {
				isRefCompositeKey = true;
			}
		}

		StringBuilder sb = new StringBuilder();

		if (!isRefCompositeKey) {
			Modelitem rFieldItem = AppSchemaUtil.getModelitem(mitem.getRealfield(), model);
			// A transient item whose realfield item has no formula would map no real column, so
			// the property is omitted.
			if (rFieldItem != null && mitem.getTransient() && StringUtils.isBlank(rFieldItem.getFormula())) {
				return "";
			}

			String hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, mitem);

			sb.append(tab);
			sb.append("<property name=\"");
			sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
			sb.append("\">");
			sb.append(CR);

			sb.append(gColumn_Normal(tab + "    ", mitem));

			sb.append(tab);
			sb.append("</property>");
			sb.append(CR);
		} else {
			for (int i = 0; i < pkeys.length; i++) {
				Modelitem c_mitem = null;
				try {
					// The item is copied before being renamed, so the schema's own Modelitem keeps
					// its name.
					c_mitem = new Modelitem(mitem.makeDocument());
				} catch (ParserConfigurationException e) {
					c_mitem = (Modelitem) mitem.clone();
				}
				final String orig = c_mitem.getName();
				c_mitem.setName(orig + "_" + pkeys[i].getName());
				String hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, c_mitem);

				sb.append(tab);
				sb.append("<property name=\"");
				sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
				sb.append("\">");
				sb.append(CR);
				if (StringUtils.isBlank(mitem.getRealfield())) {
					if (!isRefRelation) {
						sb.append(gColumn_Normal(tab + "    ", c_mitem, orig, i));
					} else {
						// For a ref-type relation the original item and index i are passed, so the
						// column is chosen by index instead of by the renamed copy.
						sb.append(gColumn_Normal(tab + "    ", mitem, i));
					}
				} else {

					// The i-th comma-separated realfield entry pairs with the i-th key, so
					// realfield must list at least as many fields as the referenced model has
					// keys.
					Modelitem rFieldItem = AppSchemaUtil.getModelitem(mitem.getRealfield().split(",")[i], model);
					// Returning here drops the whole item, including properties already written
					// for earlier keys.
					if (rFieldItem.getTransient() && StringUtils.isBlank(rFieldItem.getFormula())) {
						return "";
					}

					String formula = rFieldItem.getFormula();

					if (StringUtils.isBlank(formula)) {
						formula = getColumnname(rFieldItem, i);
					}

					sb.append(tab + "    ");
					sb.append("<formula>");
					sb.append(WebStringEncodeUtilities.replaceCharEntity(formula));
					sb.append("</formula>");
					sb.append(CR);
				}
				sb.append(tab);
				sb.append("</property>");
				sb.append(CR);
			}
		}

		return sb.toString();
	}

	/**
	 * Maps the item as a read-only formula equal to the container's list-index column plus one, so
	 * index 0 reads as 1. Without a container index column the item is left out.
	 */
	private String gPropertyAutokey(String tab, Modelitem mitem, Modelitem container_mitem) {
		StringBuilder sb = new StringBuilder();

		String hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, mitem);

		String container_columnname = getColumnnameWithJshid(container_mitem);
		if (StringUtils.isBlank(container_columnname)) {
			return "";
		}

		sb.append(tab);
		sb.append("<property name=\"");
		sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
		sb.append("\" formula=\"");
		sb.append(WebStringEncodeUtilities.replaceCharEntity(container_columnname));
		sb.append("+1\"/>");
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Maps a child item as an inverse list with orphan deletion. The key columns are the owner's
	 * keys, plus the enclosing container's index column when nested. The list index is the child's
	 * own index column, and the element class is the child class built by process0.
	 */
	public String gArrayChild(String tab, Modelitem mitem, Modelitem container_mitem) {

		String hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, mitem);

		String tablename = getModelitemTablename(mitem);
		String classname = AppSchemaUtil.getModelitemClassname(mitem);
		if (StringUtils.isBlank(tablename)) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		sb.append(tab);
		sb.append("<list name=\"");
		sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
		sb.append("\" table=\"");
		sb.append(WebStringEncodeUtilities.replaceCharEntity(tablename));
		sb.append("\" cascade=\"all-delete-orphan\" lazy=\"true\" inverse=\"true\">");
		sb.append(CR);

		sb.append(gPrimaryKeyColumn(tab + "    ", container_mitem));

		sb.append(tab);
		sb.append("    <index type=\"integer\">");
		sb.append(CR);
		sb.append(gColumn_ContainerPrimaryKey(tab + "        ", mitem));
		sb.append(tab);
		sb.append("    </index>");
		sb.append(CR);

		sb.append(tab);
		sb.append("    <one-to-many class=\"");
		sb.append(WebStringEncodeUtilities.replaceCharEntity(classname));
		sb.append("\"/>");
		sb.append(CR);

		sb.append(tab);
		sb.append("</list>");
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Maps a multi-valued item as a list of simple values stored in a separate table. A check
	 * relation to a model with a composite key instead becomes an inverse one-to-many list, and a
	 * full class element is queued for that table.
	 */
	public String gArrayMultiple(String tab, Modelitem mitem, Modelitem container_mitem) {

		// check-relation を checkbox で実現する場合、その relation が複合キーであるか
		boolean isCompositeKeyInCheckbox = false;
		// relation の model の primary key
		PrimaryKey[] r_pkeys = null;

		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
		if (relation == null) {
			relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(model, mitem);
		}
		if (relation != null) {
			Model rmodel = AppSchemaUtil.getIdrefAsIRNode(project, relation);
			if (rmodel == null) {
				logger.error("No relation/@iderf model is found." + mitem);
				return "";
			}
			r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
			if ((r_pkeys != null) && (r_pkeys.length > 1)) {
				if ("check".equals(relation.getType())) {
					isCompositeKeyInCheckbox = true;
				}
			}
		}

		// Array types lose their trailing "[]" because the list element holds single values. For
		// example "string[]" becomes "string", and dateTime is mapped to Hibernate's timestamp
		// type.
		String type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");
		if (type.endsWith("[]")) {
			type = type.substring(0, type.length() - 2);
		}

		if (type.equals("dateTime")) {
			type = "timestamp";
		}

		String hibernate_propertyname = null;
		if (isCompositeKeyInCheckbox) {
			hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(mitem.getName());
		} else {
			hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, mitem);
		}

		// A blank table name means the item has no Hibernate parameters, so nothing is written for
		// it.
		String tablename = getModelitemTablename(mitem);
		String classname = AppSchemaUtil.getModelitemClassname(mitem);
		if (StringUtils.isBlank(tablename)) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		sb.append(tab);
		sb.append("<list name=\"");
		sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
		sb.append("\" table=\"");
		sb.append(WebStringEncodeUtilities.replaceCharEntity(tablename));
		sb.append("\" cascade=\"all\" lazy=\"true\"");
		// checkboxの場合は、外部定義クラスとなるので、inverseが必要
		if (isCompositeKeyInCheckbox) {
			sb.append(" inverse=\"true\"");
		}
		sb.append(">");
		sb.append(CR);

		sb.append(gPrimaryKeyColumn(tab + "    ", container_mitem));

		if (isCompositeKeyInCheckbox == false) {
			sb.append(tab);
			sb.append("    <index type=\"integer\">");
			sb.append(CR);
			sb.append(gColumn_ContainerPrimaryKey(tab + "        ", mitem));
			sb.append(tab);
			sb.append("    </index>");
			sb.append(CR);

			sb.append(tab);
			sb.append("    <element type=\"");
			sb.append(type);
			sb.append("\">");
			sb.append(CR);
			sb.append(gColumn_Normal(tab + "        ", mitem));
			sb.append(tab);
			sb.append("    </element>");
			sb.append(CR);
		} else {
			// Setting the index column on the shared parameter object makes every later
			// getColumnnameWithJshid call for this item, including the index element just below,
			// return item name plus "jshid".
			HibernateParameterModelitem hp = AppSchemaUtil.getHibernateParameterModelitem(mitem);
			String _columnname = mitem.getName() + "jshid";
			hp.setListIndexColumnname(_columnname);

			sb.append(tab);
			sb.append("    <index type=\"integer\">");
			sb.append(CR);
			sb.append(gColumn_ContainerPrimaryKey(tab + "        ", mitem));
			sb.append(tab);
			sb.append("    </index>");
			sb.append(CR);

			sb.append(tab);
			sb.append("    <one-to-many class=\"");
			sb.append(WebStringEncodeUtilities.replaceCharEntity(classname));
			sb.append("\"/>");
			sb.append(CR);

			// concrete hbm.xml
			StringBuilder sb2 = new StringBuilder();
			// The queued class is a top-level element of the mapping file, so it uses a fixed
			// one-level indent instead of the current tab.
			String tab2 = "    ";
			sb2.append(tab2);
			sb2.append("<class name=\"");
			sb2.append(WebStringEncodeUtilities.replaceCharEntity(classname));
			sb2.append("\" table=\"");
			sb2.append(WebStringEncodeUtilities.replaceCharEntity(tablename));
			sb2.append("\" entity-name=\"");
			sb2.append(StringEscapeUtils.escapeHtml4(getPackagename()));
			sb2.append(".");
			sb2.append(StringEscapeUtils.escapeHtml4(classname));
			sb2.append("\">");
			sb2.append(CR);

			// primary key
			Modelitem c_mitem = null;
			try {
				c_mitem = new Modelitem(mitem.makeDocument());
			} catch (ParserConfigurationException e) {
				c_mitem = (Modelitem) mitem.clone();
			} finally {
				if (c_mitem != null) {
					c_mitem.setUniqueKey(null);
				} else {
					c_mitem = mitem;
				}
			}
			// The true flag forces a composite-id built from the owner's keys plus this item's
			// index column, without an external key class.
			sb2.append(gPrimaryKey(tab2 + "    ", c_mitem, true));

			// property
			// 複合キーの場合は unique の項目が２つ出てくるので注意
			for (int i = 0; i < r_pkeys.length; i++) {
				PrimaryKey r_pkey = r_pkeys[i];
				try {
					c_mitem = new Modelitem(mitem.makeDocument());
				} catch (ParserConfigurationException e) {
					c_mitem = (Modelitem) mitem.clone();
				}
				c_mitem.setName(r_pkey.getName());

				String hibernate_propertyname2 = AppSchemaUtil.getHibernatePropertyName(model, c_mitem);

				sb2.append(tab2 + "    ");
				sb2.append("<property name=\"");
				sb2.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname2));
				sb2.append("\">");
				sb2.append(CR);

				sb2.append(gColumn_Normal(tab2 + "        ", c_mitem, i));

				sb2.append(tab2 + "    ");
				sb2.append("</property>");
				sb2.append(CR);
			}

			sb2.append(tab2);
			sb2.append("</class>");
			sb2.append(CR);

			// add for last
			addClassDefinitionList.add(sb2.toString());
		}

		sb.append(tab);
		sb.append("</list>");
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Builds the key element of a collection from the owner's primary key columns. It uses the
	 * same per-item column indexes and cleared unique keys as the composite-id. A non-null
	 * container adds that container's index column, so nested lists join on parent key plus
	 * position.
	 */
	private String gPrimaryKeyColumn(String tab, Modelitem container_mitem) {
		StringBuilder sb = new StringBuilder();
		sb.append(tab);
		sb.append("<key>");
		sb.append(CR);

		// 同じ項目を参照する主キーごとの列インデックス
		Map<Modelitem, Integer> usedModelitemMap = new HashMap<Modelitem, Integer>();

		for (PrimaryKey pkey : primarykey) {
			String name = pkey.getName();
			String refname = pkey.getRefname();
			Modelitem mitem = null;
			if (StringUtils.isNotBlank(refname)) {
				mitem = AppSchemaUtil.getModelitem(refname, model);
			} else {
				mitem = AppSchemaUtil.getModelitem(name, model);
			}
			if (mitem != null) {
				int index = 0;
				if (usedModelitemMap.containsKey(mitem)) {
					index = usedModelitemMap.get(mitem);

					usedModelitemMap.put(mitem, ++index);
				} else {
					usedModelitemMap.put(mitem, 0);
				}

				Modelitem c_mitem = null;
				try {
					c_mitem = new Modelitem(mitem.makeDocument());
				} catch (ParserConfigurationException e) {
					c_mitem = (Modelitem) mitem.clone();
				} finally {
					if (c_mitem != null) {
						c_mitem.setUniqueKey(null);
					} else {
						c_mitem = mitem;
					}
				}

				sb.append(gColumn_PrimaryKey(tab + "    ", pkey, c_mitem, index));
			}
		}
		if (container_mitem != null) {
			sb.append(gColumn_ContainerPrimaryKey(tab + "    ", container_mitem));
		}

		sb.append(tab);
		sb.append("</key>");
		sb.append(CR);

		return sb.toString();
	}

	private String gColumn_Normal(String tab, Modelitem mitem) {
		return gColumn_Normal(tab, mitem, 0);
	}

	private String gColumn_Normal(String tab, Modelitem mitem, int index) {
		return gColumn_Normal(tab, mitem, null, index);
	}

	/**
	 * Renders a column element, or a formula element when the item is a transient formula. A
	 * column name that carries the formula prefix turns the item into a transient formula on the
	 * spot. That change is written into the Modelitem itself, so later calls see it too.
	 */
	private String gColumn_Normal(String tab, Modelitem mitem, String orig_name, int index) {
		StringBuilder sb = new StringBuilder();

		// <formula>
		String columnname = AppSchemaUtil.getProperColumnName(project, model, mitem, index);
		if (StringUtils.isNotBlank(columnname) && columnname.startsWith("__jfc_formula=")) {
			mitem.setFormula(StringUtils.removeStart(columnname, "__jfc_formula="));
			mitem.setTransient(true);
		}
		if (mitem.getTransient() && mitem.getFormula() != null) {

			String value = mitem.getFormula();
			// XML用にエスケープ
			value = StringUtil.replaceAll(value, "&", "&amp;");
			value = StringUtil.replaceAll(value, "<", "&lt;");
			value = StringUtil.replaceAll(value, ">", "&gt;");

			sb.append(tab);
			sb.append("<formula>");
			sb.append(value);
			sb.append("</formula>");
			sb.append(CR);

			return sb.toString();
		}

		String columnname1 = getColumnname(mitem, index);

		HMColumn column = new HMColumn();
		column.setName(columnname1);

		gColumnSqltype(column, columnname1, mitem, orig_name);

		// Only not-null columns get a default value, because HMColumn.tag writes the default only
		// together with not-null.
		if (isMustFlag(model, mitem)) {
			column.setNotNull(true);
			column.setDefaultValue(defaultValue(mitem, column.getSqlType()));
		}
		if (mitem.getUnique()) {
			column.setUnique(true);
		}
		if (mitem.getUniqueKey() != null) {
			column.setUniqueKey(mitem.getUniqueKey());
		}

		sb.append(tab);
		sb.append(column.tag());
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Characters removed from a default value before it is wrapped for a MySQL 8 text column:
	 * comma, semicolon, carriage return, line feed and single quote.
	 */
	private static final Pattern DefaultValueIgnoreChars = Pattern.compile("[,;\\r\\n']");

	/**
	 * Uses the model's sub-database if there is one, otherwise the environment database, and
	 * returns null when column defaults are off. Values containing "(" are returned as null. For a
	 * mysql8 text column, "a,b" becomes "('ab')". For a non-basic type, "x'y" becomes "'xy'".
	 */
	private String defaultValue(Modelitem mitem, String sqlType) {
		Database database = ModelUtils.getSubDatabase(model);
		if (database == null) {
			database = AppSchemaUtil.getDatabase(project.getEnvironment());
		}
		if (!database.getColumnDefault()) {
			return null;
		}
		String value = InitdbImportXslGenerator.createDefaultValue(model, mitem, null, -1, project);
		String type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");

		if (value.indexOf("(") >= 0) {
			return null;
		}
		if (database.getType().startsWith("mysql8") && sqlType != null
				&& sqlType.equalsIgnoreCase("text")) {
			value = DefaultValueIgnoreChars.matcher(value).replaceAll("");
			value = "('" + value + "')";
		} else if (!JavaSourceGenerator.isBasicType(type)) {
			// 基本型以外は' (クォート)で囲う
			value = value.replace("'", "");
			value = "'" + value + "'";
		}

		return value;
	}

	private boolean isMustFlag(Model model, Modelitem mitem) {
		// check-relation は必須としない
		if (AppSchemaUtil.isCheckRelation(mitem)) {
			return false;
		}

		return isMust(model, mitem, checkitems);
	}

	/**
	 * Reads the check items again on every call, unlike the instance path, which uses the array
	 * cached by the constructor.
	 */
	public static boolean isMust(Model model, Modelitem mitem) {
		return isMust(model, mitem, getCheckitem(model));
	}

	/**
	 * An unstored item is never required. Otherwise a check item whose name equals the item's
	 * getChildPart name, with cond "EQ" and value "null", forces not-null. Failing that, the
	 * item's must flag decides.
	 */
	private static boolean isMust(Model model, Modelitem mitem, Checkitem[] checkitems) {

		if (!AppSchemaUtil.isStoreThismodel(mitem)) {
			return false;
		}

		String modelitemname = mitem.getName();
		String elemname = AppSchemaUtil.getChildPart(modelitemname);

		// 検証項目: EQ null の条件があれば必須
		if (checkitems != null) {
			for (int j = 0; j < checkitems.length; j++) {
				Checkitem checkitem = checkitems[j];
				if (elemname.equals(checkitem.getName()) && "EQ".equals(checkitem.getCond())
						&& "null".equals(checkitem.getValue())) {
					return true;
				}
			}
		}

		// 項目ごとの必須設定
		return mitem.getMust();
	}

	/**
	 * A key with a refname takes its column name from the key itself when the referenced item's
	 * rdbcolumnname is a single name. Otherwise the name is chosen from the item by index.
	 * Example: rdbcolumnname "a,b" with index 1 uses the item's second column.
	 */
	private String gColumn_PrimaryKey(String tab, PrimaryKey pkey, Modelitem mitem, int index) {

		StringBuilder sb = new StringBuilder();

		// refname付きの主キーで、rdbcolumnnameが単一列の場合は主キー名から列名を作る
		String columnname = null;
		if (pkey != null && StringUtils.isNotBlank(pkey.getRefname())) {
			String rdbColumnname = mitem.getRdbcolumnname();
			if ((rdbColumnname != null) && (rdbColumnname.indexOf(",") < 0)) {
				columnname = getColumnname(pkey);
			} else {
				columnname = getColumnname(mitem, index);
			}
		} else {
			columnname = getColumnname(mitem, index);
		}

		HMColumn column = new HMColumn();
		column.setName(columnname);

		if (mitem.getUniqueKey() != null) {
			column.setUniqueKey(mitem.getUniqueKey());
		}

		gColumnSqltype(column, columnname, mitem);

		sb.append(tab);
		sb.append(column.tag());
		sb.append(CR);

		return sb.toString();
	}

	private String gColumn_ContainerPrimaryKey(String tab, Modelitem container_mitem) {

		StringBuilder sb = new StringBuilder();

		String columnname = getColumnnameWithJshid(container_mitem);
		if (StringUtils.isBlank(columnname)) {
			return "";
		}

		HMColumn column = new HMColumn();
		column.setName(columnname);

		sb.append(tab);
		sb.append(column.tag());
		sb.append(CR);

		return sb.toString();
	}

	private void gColumnSqltype(HMColumn column, String columnname, Modelitem mitem) {
		gColumnSqltype(column, columnname, mitem, null);
	}

	/**
	 * Chooses the column's sql-type or length. An inherited storeref item takes its type from the
	 * referenced model: it follows ref chains to the last relation, uses the single key's item for
	 * a single key, and for a composite key picks the key whose column matches. Other items use
	 * their own rdbdatatype, or fall back to the Hibernate column length. The recursive calls pass
	 * a null column name.
	 */
	private void gColumnSqltype(HMColumn column, String columnname, Modelitem mitem, String orig_name) {

		// userdefined rdbcolumnname
		String mitem_rdbcolumnname = mitem.getRdbcolumnname();

		// relation storeref
		if (mitem.getInherit() && "storeref".equals(mitem.getType())) {
			Relation relation = AppSchemaUtil.getRelation(mitem);
			Model rmodel = AppSchemaUtil.getIdrefAsIRNode(project, relation);

			if (rmodel == null) {
				logger.error("No relation/@iderf model is found." + mitem);
				return;
			}

			// For a ref relation the type comes from the item at the end of the chain. That item
			// is either the relation's named item or the single key of the last model, and a
			// composite key there only logs a warning.
			if ("ref".equals(relation.getType())) {
				Relation last_r = AppSchemaUtil.getRelatedLastRelation(relation);
				if (last_r != null) {
					Model last_mo = (Model) last_r.getIdrefAsIRNode();
					Modelitem last_mi = null;

					if ("ref".equals(last_r.getType())) {
						last_mi = AppSchemaUtil.getModelitemConsideringCompositeKey(last_r.getName(), last_mo);
					} else {
						PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(last_mo, project);
						if (pkeys != null && pkeys.length == 1) {
							last_mi = AppSchemaUtil.getModelitem(pkeys[0].getName(), last_mo);
						} else if (pkeys != null && pkeys.length > 1) {
							logger.warn(
									"[BR 13696] last_r has complex key, please check this pattern: " + last_r + " -> "
											+ last_mo.getId());
						}
					}

					if (last_mi != null) {
						final String rdbdatatype = last_mi.getRdbdatatype();
						if (StringUtils.isNotBlank(rdbdatatype)) {
							gColumnSqltype(column, null, last_mi);
						}
					}
					return;
				}

				// check related rel
				Relation rel0 = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(project, rmodel, mitem);
				if (rel0 == null) {
					// non related rel
					Modelitem r_mitem = AppSchemaUtil.getModelitemConsideringCompositeKey(relation.getName(), rmodel);
					if (r_mitem != null) {
						final String rdbdatatype = r_mitem.getRdbdatatype();
						if (StringUtils.isNotBlank(rdbdatatype)) {
							gColumnSqltype(column, null, r_mitem);
						}
					}
					return;
				}
			}

			PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
			if ((r_pkeys != null) && (r_pkeys.length == 1)) {
				Modelitem r_mitem = AppSchemaUtil.getModelitemConsideringCompositeKey(r_pkeys[0], rmodel);
				gColumnSqltype(column, null, r_mitem);
				return;
			}

			//多重キーの場合
			if (r_pkeys != null) {
				int index = -1;
				String rdbcolumnname = mitem.getRdbcolumnname();//userdefinedで設定した物理名
				// For a composite key, the position of the current column in a comma-separated
				// rdbcolumnname picks the matching key. Example: rdbcolumnname "p,q" with column
				// name equal to quoted "q" gives index 1.
				if (StringUtils.isNotBlank(rdbcolumnname) && rdbcolumnname.indexOf(",") > 0) {
					//"ホントの部分"を抽出
					String[] tokens = rdbcolumnname.split(",");
					for (int i = 0; i < tokens.length; i++) {
						String token = tokens[i].trim();//trimは意味ないきがするけど安全を見て、念のため

						// 前後にクォートを付ける
						if (quoteid != null) {
							token = quoteid + token + quoteid;
						}

						if (columnname.equals(token)) {
							index = i;
							break;
						}
					}
				}

				for (int i = 0; i < r_pkeys.length; i++) {
					PrimaryKey r_pkey = r_pkeys[i];
					Modelitem r_mitem = AppSchemaUtil.getModelitemConsideringCompositeKey(r_pkey, rmodel);

					String n_columnname = null;
					// Without orig_name the candidate is the item's rdbcolumnname or child name
					// plus "_" plus the key name, converted and quoted. With orig_name the
					// original name is used and not converted. The first key matched by name or by
					// index supplies the type.
					if (orig_name == null) {
						{
							n_columnname = (StringUtils.isNotBlank(mitem_rdbcolumnname)) ? mitem_rdbcolumnname
									: AppSchemaUtil.getChildPart(mitem.getName());
							n_columnname += "_" + r_pkey.getName();
							n_columnname = SourceGenerator.convertRdbColumnname(n_columnname);

							if (quoteid != null) {
								n_columnname = quoteid + n_columnname + quoteid;
							}

							if (n_columnname.equals(columnname) || i == index) {
								// finish!
								gColumnSqltype(column, n_columnname, r_mitem);
								return;
							}
						}
					} else {
						// search the column
						{
							n_columnname = (StringUtils.isNotBlank(mitem_rdbcolumnname)) ? mitem_rdbcolumnname
									: AppSchemaUtil.getChildPart(orig_name);
							n_columnname += "_" + r_pkey.getName();

							if (quoteid != null) {
								n_columnname = quoteid + n_columnname + quoteid;
							}

							if (n_columnname.equals(columnname) || i == index) {
								// finish!
								gColumnSqltype(column, n_columnname, r_mitem);
								return;
							}
						}
					}
				}
			}
		}
		// otherwise
		else {
			String rdbdatatype = mitem.getRdbdatatype();

			if ((rdbdatatype != null) && (!rdbdatatype.equals(""))) {
				if ("storeref".equals(mitem.getType())) {
					Relation relation = AppSchemaUtil.getRelation(mitem);
					Model rmodel = AppSchemaUtil.getIdrefAsIRNode(project, relation);
					PrimaryKey[] r_pkeys = (rmodel != null) ? AppSchemaUtil.getPrimaryKey(rmodel) : null;
					// When the item refers to a composite key, the declared type is kept only if
					// this column is one of the listed non-formula columns. Otherwise a warning is
					// logged and the type dropped, since one type cannot fit every key column.
					if ((r_pkeys != null) && (r_pkeys.length > 1)) {
						boolean isMatch = false;
						String rdbcolumnname = mitem.getRdbcolumnname();
						if (StringUtils.isNotBlank(rdbcolumnname) && rdbcolumnname.indexOf(",") > 0) {
							// "ホントの部分"を抽出
							String[] tokens = rdbcolumnname.split(",");
							for (int i = 0; i < tokens.length; i++) {
								String token = tokens[i];
								if (!token.startsWith("__jfc_formula=")) {
									if ((quoteid + token + quoteid).equals(column.getName())) {
										isMatch = true;
										break;
									}
								}
							}
						}
						if (!isMatch) {
							Object[] o = {model.getId(), mitem.getName(), rdbdatatype};
							logger.warn(rman.getValue("HibernateMappingGenerator.rdbdatatype.ignore.complexkey", o));
							rdbdatatype = null;
						}
					}
				}
				if (rdbdatatype != null) {
					column.setSqlType(rdbdatatype);
				}
			}

			// hibernate_length_
			else {
				// hibernate_length は、RDBスキーマに反映させる
				HibernateParameterModelitem hp = AppSchemaUtil.getHibernateParameterModelitem(mitem);

				Integer column_length = null;
				if (hp != null) {
					// A length of zero, a negative length or a missing length leaves the column
					// without a length attribute.
					column_length = hp.getColumnLengthAsInteger();
				}
				if ((column_length != null) && (column_length.intValue() > 0)) {
					column.setLength(column_length);
				}
			}
		}
	}

	/**
	 * Computes the main table name once per key and caches it in the static map. The steps are
	 * creating the name, converting the separator, making it unique against tableNameSet, then
	 * quoting it. Later instances for the same model or its submodels get the identical name.
	 */
	private String getModelTablename() {
		String key = getProperKey(model);

		String tablename = orgAndConvertedTableNameMap.get(key);
		if (StringUtils.isNotBlank(tablename)) {
			return tablename;
		}

		tablename = TablenameGenerator.createTableName(model);
		tablename = convertTablename(tablename);

		tablename = VariableValidator_database.createUniqueName(tablename, "", length, encoding, isquote, tableNameSet,
				rman, logger);

		// 前後にクォートを付ける
		if (quoteid != null) {
			tablename = quoteid + tablename + quoteid;
		}

		orgAndConvertedTableNameMap.put(key, tablename);

		return tablename;
	}

	private String getModelitemTablename(Modelitem mitem) {
		HibernateParameterModelitem hp = AppSchemaUtil.getHibernateParameterModelitem(mitem);
		if (hp == null) {
			if (!mitem.getTransient()) {
				logger.error("HibernateParameterModelitem is null in model " + model.getId() + " modelitem "
						+ mitem.getName());
			}

			return null;
		}

		// The cache key is the main model key, "$", and the item's rdbcolumnname or name after the
		// length check. For example, model order with item lines gives "order$lines". The
		// configured separator does not change the key.
		String key = getProperKey(model);
		key += DefaultTablenameSeparator;
		if (StringUtils.isNotBlank(mitem.getRdbcolumnname())) {
			key += VariableValidator_database.checkNameLength(mitem.getRdbcolumnname(), "", length, encoding, rman,
					logger);
		} else {
			key += VariableValidator_database.checkNameLength(mitem.getName(), "", length, encoding, rman, logger);
		}

		String tablename = orgAndConvertedTableNameMap.get(key);
		if (StringUtils.isNotBlank(tablename)) {
			return tablename;
		}

		tablename = hp.getListTablename();

		tablename = convertTablename(tablename);

		tablename = VariableValidator_database.createUniqueName(tablename, "", length, encoding, isquote, tableNameSet,
				rman, logger);

		// 前後にクォートを付ける
		if (quoteid != null) {
			tablename = quoteid + tablename + quoteid;
		}

		orgAndConvertedTableNameMap.put(key, tablename);

		return tablename;
	}

	/**
	 * A submodel with mainmodelidref is replaced by its main model, so both resolve to the same
	 * table key. The key is the model's tablename, or its id when the tablename is blank.
	 */
	private String getProperKey(Model model) {
		String key = null;

		// サブモデルはメインモデルのテーブルを使う
		if (StringUtils.isNotBlank(model.getMainmodelidref())) {
			model = AppSchemaUtil.getModel(project, model.getMainmodelidref());
		}

		key = model.getTablename();
		if (StringUtils.isBlank(key)) {
			key = model.getId();
		}

		return key;
	}

	/**
	 * Replaces every "$" with the configured separator. For example, "order$lines" with "_"
	 * becomes "order_lines"; with the default separator the name is unchanged.
	 */
	private String convertTablename(String tablename) {
		if (!DefaultTablenameSeparator.equals(tablenameSeparator)) {
			tablename = tablename.replace(DefaultTablenameSeparator, tablenameSeparator);
		}
		return tablename;
	}

	private String getColumnname(PrimaryKey pkey) {
		String columnname = AppSchemaUtil.createFullPrimaryKeyName(pkey);

		// 互換性マネージャ
		final String key = "jp.dravovio.jfc.gen.HibernateMappingGenerator.primaryKey.columnName.snakeCase"
				+ "." + model.getId();
		// The per-model compatibility flag keeps the full key name as it is when true. When false
		// or unset, the name goes through SourceGenerator.convertRdbColumnname.
		if (!compatibilityManager.getBooleanValue(key)) {
			columnname = SourceGenerator.convertRdbColumnname(columnname);
		}

		// 前後にクォートを付ける
		if (quoteid != null) {
			columnname = quoteid + columnname + quoteid;
		}

		return columnname;
	}

	private String getColumnname(Modelitem mitem, int index) {
		String columnname = AppSchemaUtil.getProperColumnName(project, model, mitem, index);

		// 前後にクォートを付ける
		if (quoteid != null) {
			columnname = quoteid + columnname + quoteid;
		}

		return columnname;
	}

	/**
	 * Returns the quoted list-index column held by the item's Hibernate parameters. It returns
	 * null when there are none, and logs an error for non-transient items.
	 */
	private String getColumnnameWithJshid(Modelitem container_mitem) {
		HibernateParameterModelitem hp = AppSchemaUtil.getHibernateParameterModelitem(container_mitem);
		if (hp == null) {
			if (!container_mitem.getTransient()) {
				logger.error("HibernateParameterModelitem is null in model " + model.getId() + " modelitem "
						+ container_mitem.getName());
			}

			return null;
		}

		String columnname = hp.getListIndexColumnname();

		// 前後にクォートを付ける
		if (quoteid != null) {
			columnname = quoteid + columnname + quoteid;
		}

		return columnname;
	}

	/**
	 * Returns nothing here. Being protected, a subclass may override it to add content right after
	 * each opening class tag.
	 */
	protected String gCacheElement(String basetab) {
		return "";
	}

	/**
	 * Collects the attributes of one column element and renders them in a fixed order. Optional
	 * attributes are written only when set, and string values are entity-escaped.
	 */
	public static class HMColumn {

		private String name;
		private boolean notNull;
		private String defaultValue;
		private boolean unique;
		private String uniqueKey;
		private String sqlType;
		private Integer length;

		/**
		 * The default attribute appears only when not-null is set. length is an Integer and is
		 * written without escaping.
		 */
		public String tag() {
			final StringBuilder sb = new StringBuilder();
			sb.append("<column");
			sb.append(" name=\"");
			sb.append(WebStringEncodeUtilities.replaceCharEntity(name));
			sb.append("\"");
			if (notNull) {
				sb.append(" not-null=\"true\"");
				if (defaultValue != null) {
					sb.append(" default=\"");
					sb.append(WebStringEncodeUtilities.replaceCharEntity(defaultValue));
					sb.append("\"");
				}
			}
			if (unique) {
				sb.append(" unique=\"true\"");
			}
			if (uniqueKey != null) {
				sb.append(" unique-key=\"");
				sb.append(WebStringEncodeUtilities.replaceCharEntity(uniqueKey));
				sb.append("\"");
			}
			if (sqlType != null) {
				sb.append(" sql-type=\"");
				sb.append(WebStringEncodeUtilities.replaceCharEntity(sqlType));
				sb.append("\"");
			}
			if (length != null) {
				sb.append(" length=\"");
				sb.append(length);
				sb.append("\"");
			}
			sb.append("/>");
			return sb.toString();
		}

		/**
		 * Getter of name.
		 * @return Returns the name.
		 */
		public String getName() {
			return name;
		}

		/**
		 * Setter of name.
		 * @param name The name to set.
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Strips one character from each end of the name, so a quoted "\"id\"" gives id. The name
		 * must be at least two characters long and wrapped in one-character quotes.
		 */
		public String getRealName() {
			String s = name.substring(1);
			return s.substring(0, s.length() - 1);
		}

		/**
		 * Getter of notNull.
		 * @return Returns the notNull.
		 */
		public boolean isNotNull() {
			return notNull;
		}

		/**
		 * Setter of notNull.
		 * @param notNull The notNull to set.
		 */
		public void setNotNull(boolean notNull) {
			this.notNull = notNull;
		}

		/**
		 * Getter of defaultValue.
		 * @return Returns the defaultValue.
		 */
		public String getDefaultValue() {
			return defaultValue;
		}

		/**
		 * Setter of defaultValue.
		 * @param defaultValue The defaultValue to set.
		 */
		public void setDefaultValue(String defaultValue) {
			this.defaultValue = defaultValue;
		}

		/**
		 * Getter of unique.
		 * @return Returns the unique.
		 */
		public boolean isUnique() {
			return unique;
		}

		/**
		 * Setter of unique.
		 * @param unique The unique to set.
		 */
		public void setUnique(boolean unique) {
			this.unique = unique;
		}

		/**
		 * Getter of uniqueKey.
		 * @return Returns the uniqueKey.
		 */
		public String getUniqueKey() {
			return uniqueKey;
		}

		/**
		 * Setter of uniqueKey.
		 * @param uniqueKey The uniqueKey to set.
		 */
		public void setUniqueKey(String uniqueKey) {
			this.uniqueKey = uniqueKey;
		}

		/**
		 * Getter of sqlType.
		 * @return Returns the sqlType.
		 */
		public String getSqlType() {
			return sqlType;
		}

		/**
		 * Setter of sqlType.
		 * @param sqlType The sqlType to set.
		 */
		public void setSqlType(String sqlType) {
			this.sqlType = sqlType;
		}

		/**
		 * Getter of length.
		 * @return Returns the length.
		 */
		public Integer getLength() {
			return length;
		}

		/**
		 * Setter of length.
		 * @param length The length to set.
		 */
		public void setLength(Integer length) {
			this.length = length;
		}
	}
}
