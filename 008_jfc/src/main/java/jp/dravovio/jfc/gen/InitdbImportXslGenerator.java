/*
 * Builds one XSLT 1.0 stylesheet per qualifying model of the project, written as `<model id>.xsl`
 * under `conf/importxsl`, by appending markup to a StringBuilder and passing it to createSource.
 * process() chooses the models and routes "store" models to processStoreModel and "master" models
 * to processMasterModel. The store path emits a root template through createTemplateHasChild and
 * then one template per model item. Where an item is required and missing from the input, the
 * stylesheet falls back to a literal default built by createDefaultElement and createDefaultValue.
 * Those defaults read the static defaultValueMap, which the first constructor fills, and the
 * instance field parentcnt, which carries the current repetition index down to auto-key items.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnulldefault;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.SchemaMigration;
import jp.dravovio.util.RandomString;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Relies on SourceGenerator for the project field, the CR line separator and createSource.
 */
public class InitdbImportXslGenerator extends SourceGenerator
{
	private static Logger logger = LogManager.getLogger(InitdbImportXslGenerator.class);

	//default valueを取得する基準は、
	//1) request, attribute, session, pagemap, appmap指定でないこと
	//という現状のdefault値取得のロジックに従う。
	private static Map<String, String> defaultValueMap = null;

	/**
	 * Fills the shared static defaultValueMap from the schema-migration not-null defaults, then
	 * lets compatibility settings override each entry. Only the first instance does this; later
	 * instances return early and reuse the existing map. The static createDefaultValue overload
	 * reads the same map.
	 */
	public InitdbImportXslGenerator(Project project)
	{
		super(project);

		// A non-null map means an earlier instance already filled it, so nothing is read again for
		// this project.
		if (defaultValueMap != null)
		{
			return;
		}
		defaultValueMap = new HashMap<String, String>();
		//SchemaMigrationのデフォルト値を登録
		Database database = AppSchemaUtil.getDatabase(project.getEnvironment());
		// When the database has no schema migration, the map ends up holding only the
		// compatibility values and the Zipcode entry.
		SchemaMigration schemaMigration = database.getSchemaMigration();
		if (schemaMigration != null)
		{
			//notnull default
			Notnulldefault[] notnulldefaults = schemaMigration.getNotnulldefault();
			if (ArrayUtils.isNotEmpty(notnulldefaults))
			{
				for (Notnulldefault notnulldefault : notnulldefaults)
				{
					String type = notnulldefault.getType();
					String content = notnulldefault.getContent();

					// Schema type names are lower-case, but the map keys are capitalised ("int"
					// becomes "Int", "datetime" becomes "DateTime"). A later entry of the same
					// type overwrites an earlier one, and unlisted types are ignored.
					if ("string".equals(type))
					{
						defaultValueMap.put("String", content);
					}
					else if ("byte".equals(type))
					{
						defaultValueMap.put("Byte", content);
					}
					else if ("short".equals(type))
					{
						defaultValueMap.put("Short", content);
					}
					else if ("int".equals(type))
					{
						defaultValueMap.put("Int", content);
					}
					else if ("long".equals(type))
					{
						defaultValueMap.put("Long", content);
					}
					else if ("float".equals(type))
					{
						defaultValueMap.put("Float", content);
					}
					else if ("double".equals(type))
					{
						defaultValueMap.put("Double", content);
					}
					else if ("date".equals(type))
					{
						defaultValueMap.put("Date", content);
					}
					else if ("time".equals(type))
					{
						defaultValueMap.put("Time", content);
					}
					else if ("datetime".equals(type))
					{
						defaultValueMap.put("DateTime", content);
					}
				}
			}
		}

		//互換用defaultvalueを登録(設定がある場合はそちらを優先)
		CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();
		// Same pattern for every key below: a non-blank compatibility value wins, otherwise the
		// schema value is kept. If both are absent, the key is stored with a null value, and
		// createDefaultValue then uses its own hard-coded fallback.
		defaultValueMap.put(
			"Byte",
			StringUtils.defaultIfBlank(
				compatibilityManager.getStringValue(
					"jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Byte"),
				defaultValueMap.get("Byte")));
		defaultValueMap.put(
			"Short",
			StringUtils.defaultIfBlank(
				compatibilityManager.getStringValue(
					"jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Short"),
				defaultValueMap.get("Short")));
		defaultValueMap.put(
			"Int",
			StringUtils.defaultIfBlank(
				compatibilityManager.getStringValue(
					"jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Int"),
				defaultValueMap.get("Int")));
		defaultValueMap.put(
			"Long",
			StringUtils.defaultIfBlank(
				compatibilityManager.getStringValue(
					"jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Long"),
				defaultValueMap.get("Long")));
		defaultValueMap.put(
			"Float",
			StringUtils.defaultIfBlank(
				compatibilityManager.getStringValue(
					"jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Float"),
				defaultValueMap.get("Float")));
		defaultValueMap.put(
			"Double",
			StringUtils.defaultIfBlank(
				compatibilityManager.getStringValue(
					"jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Double"),
				defaultValueMap.get("Double")));
		defaultValueMap.put(
			"String",
			StringUtils.defaultIfBlank(
				compatibilityManager.getStringValue(
					"jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.String"),
				defaultValueMap.get("String")));
		defaultValueMap.put(
			"Date",
			StringUtils.defaultIfBlank(
				compatibilityManager.getStringValue(
					"jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Date"),
				defaultValueMap.get("Date")));
		defaultValueMap.put(
			"Time",
			StringUtils.defaultIfBlank(
				compatibilityManager.getStringValue(
					"jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Time"),
				defaultValueMap.get("Time")));
		defaultValueMap.put(
			"DateTime",
			StringUtils.defaultIfBlank(
				compatibilityManager.getStringValue(
					"jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.DateTime"),
				defaultValueMap.get("DateTime")));
		// Unlike the other keys, Zipcode never falls back to a schema value, so after construction
		// it always holds a non-blank string.
		defaultValueMap.put(
			"Zipcode",//設定がない場合は「100-0000」
			StringUtils.defaultIfBlank(
				compatibilityManager.getStringValue(
					"jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Zipcode"),
				"100-0000"));
	}

	@Override
	public String getFileSuffix()
	{
		return ".xsl";
	}

	public String getFilename()
	{
		return "initdb";
	}

	public String getSubpackageName()
	{
		// Resolves to conf/importxsl with the platform separator; it is used as the output
		// sub-path.
		return "conf" + File.separator + "importxsl";
	}

	protected String getTemplateMatch(Modelitem modelitem)
	{
		// The full model item name, slashes included, serves directly as the XSL match pattern.
		// For example "order/line" matches a line element that is a child of order.
		return modelitem.getName();
	}

	/**
	 * type="store", "master"型のモデルを出力する。
	 */
	@Override
	public void process()
	{
		// Only Model entries of the project content are handled. A model is skipped when
		// init-loader generation is off, its storage type is 3, its id or type is null, or its
		// type is neither "store" nor "master".
		String subpackagename = getSubpackageName();
		IProjectChoice[] ipc = project.getContent();
		if (ipc == null)
		{
			return;
		}
		for (int i = 0; i < ipc.length; i++)
		{
			if (ipc[i] instanceof Model)
			{
				Model model = (Model)ipc[i];

				if (!AppSchemaUtil.isGenerateInitLoader(model))
				{
					continue;
				}
				String storage = model.getStorage();
				int storagetype = AppSchemaUtil.getStorageType(storage);
				// Storage type 3 models get no import stylesheet.
				if (storagetype == 3)
				{
					continue;
				}
				// The model id becomes the output file name.
				String filename = model.getId();
				if (filename == null)
				{//unexpected
					continue;
				}
				String type = model.getType();
				if (type == null)
				{//unexpected
					continue;
				}

				String content = null;
				if ("store".equals(type))
				{
					content = processStoreModel(model);
				}
				else if ("master".equals(type))
				{
					content = processMasterModel(model);
				}
				else
				{
					continue;
				}
				// Both builders always return a string, so this guard only matters if a builder is
				// changed to return null to suppress output.
				if (content != null)
				{
					// When the jfc.output.genclassname system property is set, a trailer comment
					// naming this class is added after the closing stylesheet tag.
					content += getGeneratorClassName();
					createSource(content, filename, subpackagename, false);
				}
			}
		}
	}

	/**
	 * type='store'型のモデルを出力する。
	 * 
	 * @param model
	 * @return
	 */
	public String processStoreModel(Model model)
	{
		StringBuilder buf = new StringBuilder();

		String enc = JavaSourceGenerator.getEncoding(project);
		buf.append("<?xml version=\"1.0\" encoding=\"" + enc + "\"?>");
		buf.append(CR);
		buf.append("<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" version=\"1.0\">");
		buf.append(CR);
		buf.append("<xsl:output method=\"xml\"/>");
		buf.append(CR);
		buf.append(CR);
		// Only for the model with id "juser": declares the versionXmlFilePath parameter and loads
		// jprincipal.xml. enableJprincipalDoc is true only when that document has both a source
		// and an initdata element; the jprincipalId templates branch on it.
		if (isJuserModel(model))
		{
			//juser.xml変換用のパラメータ
			buf.append("<xsl:param name=\"versionXmlFilePath\"/>" + CR);
			buf.append("<xsl:variable name=\"jprincipalDoc\" select=\"document('jprincipal.xml')\"/>" + CR);
			buf.append("<xsl:variable name=\"enableJprincipalDoc\"" + CR);
			buf.append("    select=\"count($jprincipalDoc//source) &gt; 0 and" + CR);
			buf.append("            count($jprincipalDoc//initdata) &gt; 0\"/>" + CR);
			buf.append(CR);
		}

		String rootelemname = model.getId();
		String elemname = rootelemname;
		// A null parentelemname makes createTemplateHasChild treat only top-level items (names
		// without '/') as children.
		createTemplateHasChild(buf, model, elemname, "/*", null);

		IModelChoice[] imc = model.getContent();
		if (imc == null || imc.length <= 0)
		{
			;
		}
		else
		{
			for (int i = 0; i < imc.length; i++)
			{
				if (imc[i] instanceof Modelitem)
				{
					Modelitem modelitem = (Modelitem)imc[i];

					// Items with srcgen="model" get no template here.
					if ("model".equals(modelitem.getSrcgen()))
					{
						continue;
					}

					elemname = AppSchemaUtil.getChildPart(modelitem.getName());
					// Container items get their own template that rebuilds their direct children;
					// leaf items go through the relation checks below.
					boolean isHasChildFlag = modelitem.getHasChild();
					if (isHasChildFlag)
					{
						String template_match = getTemplateMatch(modelitem);
						createTemplateHasChild(buf, model, elemname, template_match, template_match);
					}
					else
					{
						// The relation decides how many templates a leaf needs. Non-relation
						// items, and relations to a single-key model, get one template. A
						// composite-key target usually gets one per key column.
						Relation rel = AppSchemaUtil.getRelation(modelitem);
						if (rel != null)
						{
							boolean isRelRef_moreRelation = false;
							// For a "ref" relation, a related relation found through the project
							// replaces the original one, and the flag records that it was
							// replaced. The replaced relation then decides the target model and
							// the refstoretype check.
							if (rel.getType().equals("ref"))
							{
								Relation rel0 = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(project, model, modelitem);
								if (rel0 != null)
								{
									rel = rel0;
									isRelRef_moreRelation = true;
								}
							}
							// The relation target is cast to Model, so it must resolve to a Model
							// node.
							Model rmodel = (Model)rel.getIdrefAsIRNode();
							PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
							if (r_pkeys != null && r_pkeys.length > 1)
							{
								if (rel.getType().equals("ref") &&
										rel.getRefstoretype().equals("thismodel"))
								{
									if (!isRelRef_moreRelation)
									{
										//複合キーかつrefstoretype=thismodelの場合しかここにはこない
										processStoreModel_single(model, modelitem, elemname, null, buf);
									}
									else
									{
										// One template per key column, named and matched as
										// `<item>_<key>`. For example, an item "shop" referencing
										// a model with keys "a" and "b" produces templates
										// matching shop_a and shop_b.
										for (PrimaryKey r_pkey : r_pkeys)
										{
											String r_pkey_name = r_pkey.getName();
											String elemname0 = elemname + "_" + r_pkey_name;
											processStoreModel_single(model, modelitem, elemname0, elemname0, buf);
										}
									}
								}
								else if ("check".equals(rel.getType()))
								{
									// Composite-key check relations are copied verbatim instead of
									// being rewritten element by element.
									processStoreModel_checkbox(model, modelitem, elemname, buf);
								}
								else
								{
									for (PrimaryKey r_pkey : r_pkeys)
									{
										String r_pkey_name = r_pkey.getName();
										String elemname0 = elemname + "_" + r_pkey_name;
										processStoreModel_single(model, modelitem, elemname0, elemname0, buf);
									}
								}
							}
							else
							{
								processStoreModel_single(model, modelitem, elemname, null, buf);
							}
						}
						else
						{
							processStoreModel_single(model, modelitem, elemname, null, buf);
						}
					}
				}
			}
		}
		// Closes the stylesheet opened at the top; every template above was appended inside it.
		buf.append("</xsl:stylesheet>");
		buf.append(CR);

		return buf.toString();
	}

	private boolean isJuserModel(Model model)
	{
		// The model id is compared exactly and case-sensitively with "juser"; getId must not be
		// null here.
		return model.getId().equals("juser");
	}

	/**
	 * 単純スキーマ(リレーションがない、または単一キー)、または 複合キーかつ関連先がthismodelの場合に使用。 但し、複合キーかつcheck更新の場合は専用メソッド(@see
	 * processStoreModel_checkbox) を使用。
	 * 
	 * @param model 対象モデル
	 * @param modelitem 対象モデルアイテム
	 * @param elemname 変換対象要素名
	 * @param templatename 複合キー対応時のテンプレート名
	 * @param buf 出力先
	 */
	private void processStoreModel_single(
		Model model,
		Modelitem modelitem,
		String elemname,
		String templatename,
		StringBuilder buf)
	{
		// All leaf templates go through this switch so that the juser model can replace or
		// suppress individual templates.
		if (isJuserModel(model))
		{
			//juser.xmlは専用の変換が必要なのでこのように分岐する
			processStoreModel_single4juser(model, modelitem, elemname, templatename, buf);
		}
		else
		{
			processStoreModel_single_normal(model, modelitem, elemname, templatename, buf);
		}
	}

	private void processStoreModel_single_normal(
		Model model,
		Modelitem modelitem,
		String elemname,
		String templatename,
		StringBuilder buf)
	{
		// Emits a template matching templatename that outputs elemname with the text value. If the
		// model defines a footer and a sibling item named item+footer exists, it also fills that
		// sibling when the input lacks it.
		String fullelemname = modelitem.getName();
		String mitemFooter = model.getRealFilenameRefModelitemFooter();
		// A null templatename means the single-template case, where the full item name is the
		// match pattern; composite keys pass `<item>_<key>` instead.
		templatename = templatename == null ? getTemplateMatch(modelitem) : templatename;

		buf.append("<xsl:template match=\"");
		buf.append(templatename);
		buf.append("\">");
		buf.append(CR);
		buf.append("  <" + elemname + ">");
		buf.append(CR);

		// When the item itself ends with the footer, upload_dir path handling is added in front of
		// the copied value. For example, "../upload_dir/a.png" is output as
		// "../../upload_dir/a.png" because the choose writes "../" before the value.
		if (mitemFooter != null && mitemFooter.length() > 0 && fullelemname.endsWith(mitemFooter))
		{
			buf.append(appendConvertCodeForUploadDir(""));
		}
		buf.append("    <xsl:value-of select=\".\"/>");
		buf.append(CR);
		buf.append("  </" + elemname + ">");
		buf.append(CR);

		// Only an item that actually exists under the name item+footer gets the extra block.
		if (mitemFooter != null && mitemFooter.length() > 0)
		{//フッター付きのモデルアイテムが存在し、入力に無い場合はそれにも値を設定する。
			String reffullelemname = fullelemname + mitemFooter;
			Modelitem refmitem = AppSchemaUtil.getModelitem(reffullelemname, model);
			if (refmitem != null)
			{
				String refelemname;
				// The output element takes only the last path segment, so "doc/img_file" becomes
				// img_file.
				int ri = reffullelemname.lastIndexOf('/');
				if (ri >= 0)
				{
					refelemname = reffullelemname.substring(ri + 1);
				}
				else
				{
					refelemname = reffullelemname;
				}

				// Checked on the parent, so the sibling is written from this element's value only
				// when the input has no sibling of that name.
				buf.append("  <xsl:if test=\"count(../" + refelemname + ") = 0\">");
				buf.append(CR);
				buf.append("    <" + refelemname + ">");
				buf.append(CR);
				buf.append(appendConvertCodeForUploadDir("    "));
				buf.append("      <xsl:value-of select=\".\"/>");
				buf.append(CR);
				buf.append("    </" + refelemname + ">");
				buf.append(CR);
				buf.append("  </xsl:if>");
				buf.append(CR);
			}
		}

		buf.append("</xsl:template>");
		buf.append(CR);
		buf.append(CR);
	}

	/*
	 * juserモデル用
	 */
	private void processStoreModel_single4juser(
		Model model,
		Modelitem modelitem,
		String elemname,
		String templatename,
		StringBuilder buf)
	{
		// Items skipped for juser (compulsoryChange and srcgen="model") get no template at all.
		if (isSkipModelitem(modelitem, model))
		{
			return;
		}
		// Every juser item except jprincipalId uses the ordinary template.
		if (!elemname.equals("jprincipalId"))
		{
			processStoreModel_single_normal(model, modelitem, elemname, templatename, buf);
			return;
		}

		//jprincipalId
		buf.append("<xsl:template match=\"jprincipalId[not($enableJprincipalDoc)]\">" + CR);
		buf.append("  <jprincipalId>" + CR);
		buf.append("    <xsl:value-of select=\"text()\"/>" + CR);
		buf.append("  </jprincipalId>" + CR);
		buf.append("</xsl:template>" + CR);
		buf.append(CR);

		// Otherwise the id is remapped: the source entry with that id gives a name or principalId,
		// and the initdata jprincipal whose principalId equals it supplies the new @id.
		buf.append("<xsl:template match=\"jprincipalId[$enableJprincipalDoc]\">" + CR);
		buf.append("  <xsl:variable name=\"source_id\" select=\"text()\"/>" + CR);
		// local-name() accepts either a name or a principalId child, whatever its namespace.
		buf.append("  <xsl:variable name=\"source_name\" select=\"$jprincipalDoc//source/jprincipal[@id=$source_id]/*[local-name()='name' or local-name()='principalId']/text()\"/>"
			+ CR);
		buf.append("  <xsl:variable name=\"initdata_jprincipal\" select=\"$jprincipalDoc//initdata/jprincipal[principalId/text()=$source_name]\"/>"
			+ CR);
		buf.append(CR);
		// If no initdata entry matches, the element is dropped from the output.
		buf.append("  <xsl:if test=\"count($initdata_jprincipal) &gt; 0\">" + CR);
		buf.append("    <jprincipalId>" + CR);
		buf.append("      <xsl:value-of select=\"$initdata_jprincipal/@id\"/>" + CR);
		buf.append("    </jprincipalId>" + CR);
		//initdataにjprincipalが見つからない場合は出力しない
		buf.append("  </xsl:if>" + CR);
		buf.append("</xsl:template>" + CR);
		buf.append(CR);

		//preferenceItem
		buf.append("<xsl:template match=\"preferenceItem\">" + CR);
		buf.append("  <preferenceItem>" + CR);
		buf.append("    <xsl:attribute name=\"key\">" + CR);
		buf.append("      <xsl:value-of select=\"@key\"/>" + CR);
		buf.append("    </xsl:attribute>" + CR);
		buf.append("    <xsl:value-of select=\".\"/>" + CR);
		buf.append("  </preferenceItem>" + CR);
		buf.append("</xsl:template>" + CR);
		buf.append(CR);
	}

	/**
	 * 複合キーかつ関連先がcheckの場合のみ使用。
	 * 要素をそのままコピーするテンプレートを出力する。
	 * 
	 * @param model 対象モデル
	 * @param modelitem 対象モデルアイテム
	 * @param elemname 変換対象要素名
	 * @param buf 出力先
	 */
	private void processStoreModel_checkbox(Model model, Modelitem modelitem, String elemname, StringBuilder buf)
	{
		// The template name is always the full item name, even though callers pass elemname.
		String templatename = getTemplateMatch(modelitem);
		buf.append("<xsl:template match=\"");
		buf.append(templatename);
		buf.append("\">");
		buf.append(CR);
		buf.append("  <xsl:copy-of select=\".\"/>");
		buf.append(CR);
		buf.append("</xsl:template>");
		buf.append(CR);
		buf.append(CR);
	}

	/**
	 * 子要素を持つ要素のテンプレートを出力する。
	 * 
	 * @param buf
	 * @param model
	 * @param parentoutputelemname
	 * @param template_match
	 * @param parentelemname
	 */
	private void createTemplateHasChild(
		StringBuilder buf,
		Model model,
		String parentoutputelemname,
		String template_match,
		String parentelemname)
	{
		buf.append("<xsl:template match=\"" + template_match + "\">");
		buf.append(CR);
		// The juser root template reads jfc_root/jfc_version from the file named by
		// versionXmlFilePath. The variable stays empty when the parameter is empty, and the
		// jprincipalId fallback tests that.
		if (isJuserModel(model))
		{
			//juser.xmlの場合はバージョン情報を取得する
			buf.append("  <xsl:variable name=\"version\">" + CR);
			buf.append("    <xsl:if test=\"string-length($versionXmlFilePath) &gt; 0\">" + CR);
			buf.append("      <xsl:value-of select=\"document($versionXmlFilePath)/jfc_root/jfc_version\"/>" + CR);
			buf.append("    </xsl:if>" + CR);
			buf.append("  </xsl:variable>" + CR);
		}
		buf.append("  <" + parentoutputelemname + ">");
		buf.append(CR);
		IModelChoice[] imc = model.getContent();
		if (imc != null && imc.length > 0)
		{
			String storage = model.getStorage();
			int storagetype = AppSchemaUtil.getStorageType(storage);
			// Key and jshid elements are added only for storage type 5 and only inside a named
			// container, never for the root template.
			if (storagetype == 5 &&
				parentelemname != null && !parentelemname.equals(""))
			{
				createContainerPrimaryKey(buf, model, parentoutputelemname);
			}

			for (int i = 0; i < imc.length; i++)
			{
				if (imc[i] instanceof Modelitem)
				{
					Modelitem modelitem = (Modelitem)imc[i];

					if (isSkipModelitem(modelitem, model))
					{
						continue;
					}

					// Children are selected by path. With parent "order", "order/line" is kept as
					// "line", while "order/line/qty" and "customer" are skipped. With no parent,
					// only slash-free names are kept.
					String fullelemname = getTemplateMatch(modelitem);
					String elemname;
					if (parentelemname != null && !parentelemname.equals(""))
					{//直下の子要素のみを対象とする
						String head = parentelemname + "/";
						if (fullelemname.startsWith(head))
						{
							elemname = fullelemname.substring(head.length());
							if (elemname.indexOf('/') >= 0)
							{
								continue;
							}
						}
						else
						{
							continue;
						}
					}
					else
					{
						if (fullelemname.indexOf('/') >= 0)
						{
							continue;
						}
						elemname = fullelemname;
					}

					// Mirrors the relation logic of processStoreModel, so the element names
					// applied here match the templates generated there. The one difference is that
					// composite-key check relations are left out.
					Relation rel = AppSchemaUtil.getRelation(modelitem);
					if (rel != null)
					{
						boolean isRelRef_moreRelation = false;
						if (rel.getType().equals("ref"))
						{
							Relation rel0 = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(project, model, modelitem);
							if (rel0 != null)
							{
								rel = rel0;
								isRelRef_moreRelation = true;
							}
						}
						Model rmodel = (Model)rel.getIdrefAsIRNode();
						PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
						if (r_pkeys != null && r_pkeys.length > 1)
						{
							if (rel.getType().equals("ref")
							&& rel.getRefstoretype().equals("thismodel"))
							{
								if (!isRelRef_moreRelation)
								{
									//複合キーかつrefstoretype=thismodelの場合しかここにはこない
									createTemplateHasChild_single(model, modelitem, elemname, buf);
								}
								else
								{
									for (PrimaryKey r_pkey : r_pkeys)
									{
										String r_pkey_name = r_pkey.getName();
										String elemname0 = elemname + "_" + r_pkey_name;
										createTemplateHasChild_single(model, modelitem, elemname0, buf);
									}
								}
							}
							else if ("check".equals(rel.getType()))
							{
								//複合キーのcheckは出力しない
							}
							else
							{
								for (PrimaryKey r_pkey : r_pkeys)
								{
									String r_pkey_name = r_pkey.getName();
									String elemname0 = elemname + "_" + r_pkey_name;
									createTemplateHasChild_single(model, modelitem, elemname0, buf);
								}
							}
						}
						else
						{
							createTemplateHasChild_single(model, modelitem, elemname, buf);
						}
					}
					else
					{
						createTemplateHasChild_single(model, modelitem, elemname, buf);
					}
				}
			}
		}
		else
		{
			// A model without items copies all attributes and child elements unchanged. The
			// literal "\n" followed by CR leaves a blank line after each copy.
			buf.append("    ");
			buf.append("<xsl:copy-of select=\"@*\"/>\n");
			buf.append(CR);
			buf.append("    ");
			buf.append("<xsl:copy-of select=\"*\"/>\n");
			buf.append(CR);
		}
		// Appended after all items so that preferenceItem elements of juser go through their own
		// template.
		if (isJuserModel(model))
		{
			//juserの場合
			buf.append("    ");
			buf.append("<xsl:apply-templates select=\"preferenceItem\"/>" + CR);
		}
		buf.append("  </" + parentoutputelemname + ">");
		buf.append(CR);
		buf.append("</xsl:template>");
		buf.append(CR);
		buf.append(CR);
	}

	/**
	 * juserモデルのcompulsoryChange、およびsrcgen="model"のモデルアイテムはスキップする。
	 * 
	 * @param modelitem
	 * @param model
	 * 
	 * @return
	 */
	private boolean isSkipModelitem(Modelitem modelitem, Model model)
	{
		if (!isJuserModel(model))
		{
			return false;
		}
		// Besides srcgen="model", the juser item compulsoryChange is dropped from the stylesheet.
		if ("compulsoryChange".equals(modelitem.getName()))
		{
			return true;
		}
		if ("model".equals(modelitem.getSrcgen()))
		{
			return true;
		}

		return false;
	}

	/**
	 * 単純スキーマ(リレーションがない、又は単一キーの場合) 又は、複合キーの場合に使用。
	 * 
	 * @param model
	 * @param modelitem
	 * @param elemname
	 * @param buf
	 */
	private void createTemplateHasChild_single(Model model, Modelitem modelitem, String elemname, StringBuilder buf)
	{
		// The juser path can change the must flag or emit special markup before delegating to the
		// normal builder.
		if (isJuserModel(model))
		{
			//juserの場合は専用の処理を行う
			createTemplateHasChild_single4juser(model, modelitem, elemname, buf);
		}
		else
		{
			createTemplateHasChild_single_normal(model, modelitem, elemname, buf);
		}
	}

	/**
	 * 
	 * @param model
	 * @param modelitem
	 * @param elemname
	 * @param buf
	 */
	private void createTemplateHasChild_single_normal(
		Model model,
		Modelitem modelitem,
		String elemname,
		StringBuilder buf)
	{
		// An item counts as required when the schema marks it must or when it is a primary-key
		// column.
		boolean isPrimaryKey = getPrimaryKey(model, modelitem) != null;
		boolean isMustFlag = HibernateMappingGenerator.isMust(model, modelitem) || isPrimaryKey;
		boolean isMultipleFlag = isMultipleFlag(modelitem);
		boolean isHasChildFlag = modelitem.getHasChild();

		boolean isMasterModelFromR6 = false;
		String initialDataSaveDir = model.getInitialDataSaveDir();
		// Only a save directory ending in ".initialdata" turns on the extra master branch below.
		if (initialDataSaveDir != null && initialDataSaveDir.endsWith(".initialdata"))
		{
			isMasterModelFromR6 = true;
		}

		// Required leaves get a choose: use the input element when present, otherwise write the
		// generated default. Optional items and containers are applied without a fallback, so
		// absent input yields no output.
		if (!isHasChildFlag && isMustFlag)
		{
			buf.append("    ");
			buf.append("<xsl:choose>");
			buf.append(CR);

			// This when comes first, so an element named master is always converted to id,
			// content, priority and valid children, even when the item element is also present.
			if (isMasterModelFromR6)
			{
				buf.append("    ").append("<xsl:when test=\"name() = 'master'\">").append(CR);
				buf.append("      ").append("<id><xsl:value-of select=\"@id\"/></id>").append(CR);
				buf.append("      ").append("<content><xsl:value-of select=\".\"/></content>").append(CR);
				buf.append("      ").append("<priority><xsl:value-of select=\"@priority\"/></priority>").append(CR);
				buf.append("      ").append("<valid><xsl:value-of select=\"@valid\"/></valid>").append(CR);
				buf.append("    ").append("</xsl:when>").append(CR);
			}

			buf.append("    ");
			buf.append("<xsl:when test=\"" + elemname + "\">");
			buf.append(CR);
			buf.append("      ");
			buf.append("<xsl:apply-templates select=\"");
			buf.append(elemname);
			// Without multiple or check, only the first occurrence is applied, so duplicate input
			// elements are dropped.
			if (!isMultipleFlag)
			{
				buf.append("[1]");
			}
			buf.append("\"/>");
			buf.append(CR);
			buf.append("    ");
			buf.append("</xsl:when>");
			buf.append(CR);
			buf.append("    ");
			buf.append("<xsl:otherwise>");
			buf.append(CR);
			createDefaultElement(buf, model, modelitem, elemname, "      ");
			buf.append("    ");
			buf.append("</xsl:otherwise>");
			buf.append(CR);
			buf.append("    ");
			buf.append("</xsl:choose>");
			buf.append(CR);
			buf.append(CR);
		}
		else
		{
			// Optional or container items without input produce nothing.
			buf.append("    ");
			buf.append("<xsl:apply-templates select=\"");
			buf.append(elemname);
			if (!isMultipleFlag)
			{
				buf.append("[1]");
			}
			buf.append("\"/>");
			buf.append(CR);
			buf.append(CR);
		}
	}

	/**
	 * juserモデル用
	 * 
	 * @param model
	 * @param modelitem
	 * @param elemname
	 * @param buf
	 */
	private void createTemplateHasChild_single4juser(
		Model model,
		Modelitem modelitem,
		String elemname,
		StringBuilder buf)
	{
		// userid and passwd get a Modelitem whose must flag is false, so their absence yields no
		// default value.
		if ("userid".equals(elemname) || "passwd".equals(elemname))
		{
			//必須扱いにしないコピーを使用する
			Modelitem n_modelitem = new Modelitem(modelitem);
			n_modelitem.setMust(false);

			createTemplateHasChild_single_normal(model, n_modelitem, elemname, buf);
		}
		else if ("level".equals(elemname))
		{
			//必須扱いにするコピーを使用する
			Modelitem n_modelitem = new Modelitem(modelitem);
			// level is treated as required, so a default is written when the input has none.
			n_modelitem.setMust(true);

			createTemplateHasChild_single_normal(model, n_modelitem, elemname, buf);
		}
		else if ("jprincipalId".equals(elemname))
		{
			//バージョン情報がなく、jprincipalIdが0または2でない場合は0を補う
			buf.append("    ");
			// When there is no version information and no jprincipalId of '0' or '2', a literal 0
			// is written before the input values are applied.
			buf.append("<xsl:if test=\"string-length($version) = 0 and not(jprincipalId[text() = '0' or text() = '2'])\">"
				+ CR);
			buf.append("      ");
			buf.append("<jprincipalId>0</jprincipalId>" + CR);
			buf.append("    ");
			buf.append("</xsl:if>" + CR);
			buf.append("    ");
			buf.append("<xsl:apply-templates select=\"jprincipalId\"/>" + CR);
			buf.append(CR);
		}
		else
		{
			createTemplateHasChild_single_normal(model, modelitem, elemname, buf);
		}
	}

	/**
	 * 主キー要素とjshid要素を出力する。
	 * 
	 * @param buf
	 * @param model
	 * @param parentoutputelemname
	 */
	private void createContainerPrimaryKey(StringBuilder buf, Model model, String parentoutputelemname)
	{
		// The jshid content is an XSL expression, position()-1, so the first container sibling
		// gets 0, the second 1, and so on.
		StringBuilder buf1 = new StringBuilder();
		buf1.append(CR);
		buf1.append("      ");
		buf1.append("<xsl:value-of select=\"position()-1\"/>");
		buf1.append(CR);
		buf1.append("    ");
		createContainerPrimaryKey(buf, model, parentoutputelemname, "    ", buf1.toString());
	}

	/**
	 * 
	 * @param buf
	 * @param model
	 * @param parentoutputelemname
	 * @param basetab
	 * @param jshidvalue
	 */
	private void createContainerPrimaryKey(
		StringBuilder buf,
		Model model,
		String parentoutputelemname,
		String basetab,
		String jshidvalue)
	{
		// Walks the model content without a null check, so callers must pass a model whose content
		// is non-null. Each key column gets a choose that copies the first matching child of the
		// input root element or writes a default. The method then writes the jshid element.
		IModelChoice[] imc = model.getContent();
		for (int i = 0; i < imc.length; i++)
		{
			if (imc[i] instanceof Modelitem)
			{
				Modelitem modelitem = (Modelitem)imc[i];

				// Key items with srcgen="model" get no element.
				if ("model".equals(modelitem.getSrcgen()))
				{
					continue;
				}

				boolean isPrimaryKey = getPrimaryKey(model, modelitem) != null;
				if (isPrimaryKey)
				{
					String elemname = modelitem.getName();
					buf.append(basetab);
					buf.append("<xsl:choose>");
					buf.append(CR);
					buf.append(basetab);
					buf.append("<xsl:when test=\"/*/" + elemname + "\">");
					buf.append(CR);
					buf.append(basetab + "  ");
					buf.append("<xsl:apply-templates select=\"/*/");
					buf.append(elemname);
					buf.append("[1]");
					buf.append("\"/>");
					buf.append(CR);
					buf.append(basetab);
					buf.append("</xsl:when>");
					buf.append(CR);
					buf.append(basetab);
					buf.append("<xsl:otherwise>");
					buf.append(CR);
					// A null element name leaves createDefaultValue without composite-key
					// handling.
					createDefaultElement(buf, model, modelitem, null, basetab + "  ");
					buf.append(basetab);
					buf.append("</xsl:otherwise>");
					buf.append(CR);
					buf.append(basetab);
					buf.append("</xsl:choose>");
					buf.append(CR);
					buf.append(CR);
				}
			}
		}

		// The name is the container name plus "jshid", so container "line" gives linejshid.
		String elemname = parentoutputelemname + "jshid";
		buf.append(basetab);
		buf.append("<");
		buf.append(elemname);
		buf.append(">");

		buf.append(jshidvalue);

		buf.append("</");
		buf.append(elemname);
		buf.append(">");
		buf.append(CR);
		buf.append(CR);
	}

	/**
	 * Repetition index of the container whose default children are being generated; -1 means none.
	 * createDefaultElement sets it and createDefaultValue returns it for auto-key items.
	 */
	int parentcnt = -1;

	/**
	 * modelitemをもとにdefault要素を作成。但し、型に沿ったデフォルト値を用意する。
	 * 
	 * @param buf
	 * @param model
	 * @param modelitem
	 * @param realelemname
	 * @param basetab
	 */
	private void createDefaultElement(StringBuilder buf, Model model, Modelitem modelitem, String realelemname, String basetab)
	{
		// The output tag is the last path segment, so "order/line" is written as line.
		String fullelemname = modelitem.getName();

		String elemname;
		int li = fullelemname.lastIndexOf('/');
		if (li >= 0)
		{
			elemname = fullelemname.substring(li + 1);
		}
		else
		{
			elemname = fullelemname;
		}
		PrimaryKey primaryKey = getPrimaryKey(model, modelitem);

		boolean isMultipleFlag = isMultipleFlag(modelitem);
		boolean isHasChildFlag = modelitem.getHasChild();

		// Only multiple items with a digits-only defaultSize repeat. A blank size, or a value with
		// a sign or decimal point, leaves one element.
		int num = 1;
		if (isMultipleFlag)
		{
			String sizeStr = modelitem.getDefaultSize();
			if (StringUtils.isNumeric(sizeStr))
			{
				num = StringUtil.intValue(sizeStr);
			}
		}

		for (int i = 0; i < num; i++)
		{
			// For containers, each repetition writes its key and jshid elements with the literal
			// index i. It then writes defaults for the items under this container while parentcnt
			// holds i, so with defaultSize "3" auto-key children get 0, 1 and 2.
			if (isHasChildFlag)
			{
				buf.append(basetab);
				buf.append("<" + elemname + ">");
				buf.append(CR);
				createContainerPrimaryKey(buf, model, elemname, basetab + "  ", Integer.toString(i));
				parentcnt = i;
				createDefaultChildElement(buf, model, fullelemname, basetab + "  ");
				buf.append(basetab);
				buf.append("</" + elemname + ">");
				buf.append(CR);
			}
			else
			{
				// Leaf defaults use realelemname, which createTemplateHasChild_single_normal sets
				// to `<item>_<key>` for composite keys so the right key column type can be chosen.
				String ret = createDefaultValue(model, modelitem, realelemname, primaryKey);
				buf.append(basetab);
				buf.append("<" + elemname + ">");
				buf.append(ret);
				buf.append("</" + elemname + ">");
				buf.append(CR);
			}
		}

		// Resets the index after a container so that later leaves outside it are not treated as
		// indexed.
		if (isHasChildFlag)
		{
			parentcnt = -1;
		}
	}

	private String createDefaultValue(Model model, Modelitem modelitem, String elemname, PrimaryKey primaryKey)
	{
		// Passes the current parentcnt so that auto-key items inside a default container get the
		// repetition index.
		return createDefaultValue(model, modelitem, elemname, primaryKey, parentcnt, project);
	}

	/**
	 * 要素名を指定せずにデフォルト値を作成する。
	 * 
	 * @param model 対象モデル
	 * @param modelitem 対象モデルアイテム
	 * @param primaryKey
	 * @param parentcnt
	 * @param project
	 * @return
	 * @see InitdbImportXslGenerator#createDefaultValue
	 */
	public static String createDefaultValue(Model model, Modelitem modelitem, PrimaryKey primaryKey, int parentcnt, Project project)
	{
		// Entry point for callers without an element name, so the composite-key type lookup is
		// never done.
		return createDefaultValue(model, modelitem, null, primaryKey, parentcnt, project);
	}

	/**
	 * 
	 * @param model
	 * @param modelitem
	 * @param elemname
	 * @param primaryKey
	 * @param parentcnt
	 * @param project
	 * 
	 * @return
	 */
	public static String createDefaultValue(Model model, Modelitem modelitem, String elemname, PrimaryKey primaryKey, int parentcnt, Project project)
	{
		// Resolves the default in priority order. An int auto-id key with a sequence gives "-1".
		// An auto-key item inside a container gives its index. Then come explicit insert and init
		// DefaultValue entries, and finally a type-based default.
		if (primaryKey != null)
		{//Primary key
			String type =
				AppSchemaUtil.getPkeyType(model, primaryKey.getName(), primaryKey.getType(), project);
			boolean autoid = primaryKey.getAutoid();
			if (type != null
				&& "int".equals(type)
				&& autoid
				&& primaryKey.getUseseq() != null)
			{
				//sequenceを使用する場合は-1を返す
				return "-1";
			}
		}
		// A negative parentcnt, as used outside containers, disables the index value.
		boolean autokey = modelitem.getAutokey();
		if (autokey && parentcnt >= 0)
		{
			//id値を振る。
			return Integer.toString(parentcnt);
		}

		DefaultValue insert_dv = null;
		DefaultValue init_dv = null;

		// Scans the model's DefaultValue entries for this item, ignoring operation and javacode
		// types. A null or "insert" action fills insert_dv and "init" fills init_dv; a later match
		// replaces an earlier one.
		IModelChoice[] imc = model.getContent();
		if ( imc != null && imc.length > 0 )
		{
			for ( int i = 0; i < imc.length; i++ )
			{
				if ( imc[i] instanceof DefaultValue )
				{
					DefaultValue dv = (DefaultValue)imc[i];
					if (dv.getType().equals("operation")
							|| dv.getType().equals("javacode"))
					{
						continue;
					}
					if (modelitem.getName().equals(dv.getName()))
					{
						if (dv.getAction() == null || "insert".equals(dv.getAction()))
						{
							insert_dv = dv;
						}
						else if ("init".equals(dv.getAction()))
						{
							init_dv = dv;
						}
					}
				}
			}
		}

		String type;
		String v;

		// A DefaultValue whose content cannot be used here (getDefaultValue returns null) falls
		// through to the next source rather than ending the search.
		if (insert_dv != null)
		{
			v = getDefaultValue(insert_dv);
			if (v != null)
			{
				return v;
			}
		}
		if (init_dv != null)
		{
			v = getDefaultValue(init_dv);
			if (v != null)
			{
				return v;
			}
		}

		type = AppSchemaUtil.getModelitemType(project, model.getId(), modelitem, "roleid");

		String mitemname = AppSchemaUtil.getChildPart(modelitem.getName());
		if ("storeref".equals(modelitem.getType()) && 
			elemname != null && elemname.startsWith(mitemname) && elemname.length() > mitemname.length())
		{//複合キーの要素名(<モデルアイテム名>_<キー名>)の場合
			// For element "shop_a" and item name "shop", the substring after the name and its
			// one-character separator is "a".
			String postfix = elemname.substring(mitemname.length() + 1);

			Relation _relation = AppSchemaUtil.getRelation(modelitem);
			Model _rmodel = (Model)_relation.getIdrefAsIRNode();
			PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(_rmodel);

			int count = 0;
			// For a "ref" relation, the type comes from the referenced model's key item. With
			// composite keys that is the key named by the suffix; with a single key it is the
			// first key item.
			if (_relation.getType().equals("ref"))
			{
				if (r_pkeys != null && r_pkeys.length > 1)
				{
					for (PrimaryKey r_pkey : r_pkeys)
					{
						if (r_pkey.getName().equals(postfix))
						{
							Modelitem mitem_r_pkey = AppSchemaUtil.getModelitem(r_pkey.getName(), _rmodel);
							if (mitem_r_pkey != null)
							{
								type =
									AppSchemaUtil.getModelitemType(
										project,
										_rmodel.getId(),
										mitem_r_pkey,
										"roleid");
							}
							break;
						}
					}
				}
				else
				{
					// Assumes the referenced model has at least one primary key.
					Modelitem mitem_r_pkey =
						AppSchemaUtil.getModelitem(r_pkeys[0].getName(), _rmodel);
					type =
						AppSchemaUtil.getModelitemType(
							project,
							_rmodel.getId(),
							mitem_r_pkey,
							"roleid");
				}
			}
			else
			{
				//複合キーの型は区切り文字で連結されているので、該当するキーの型を取り出す
				if (r_pkeys != null && r_pkeys.length > 1)
				{
					// For other relation types, the item type is one string holding all key types
					// joined by the separator. The position of the matching key picks the token:
					// with keys a,b and suffix "b", count is 1 and tokens[1] is used.
					for (PrimaryKey r_pkey : r_pkeys)
					{
						if (r_pkey.getName().equals(postfix))
						{
							break;
						}
						count++;
					}
					String[] tokens =
						StringUtil.split(type, PrimaryKeyUtils.PKEY_SEPARATOR());
					if (count < tokens.length)
					{
						type = tokens[count];
					}
					else
					{
						// A suffix that matches no key leaves count equal to the key count; the
						// joined type is kept and the mismatch is logged.
						logger.warn(
							"Complex key mismatch. model="
								+ model.getId()
								+ ",type="
								+ type
								+ ",modelitem="
								+ modelitem
								+ ",r_pkeys="
								+ Arrays.asList(r_pkeys));
					}
				}
			}
		}

		// modelitemとmodelからzipcodeかを判断
		if (AppSchemaUtil.isZipCode(project, modelitem, model))
		{
			// A zipcode decision overrides any type found above.
			type = "zipcode";
		}

		// Each type uses its configured default when present and non-empty. Otherwise it falls
		// back to "Undefined" for strings, "0" for numbers, or the current date, time or
		// timestamp. The fallbacks also apply when the static method runs before any instance has
		// filled the map.
		if ("string".equals(type))
		{
			return StringUtils.defaultIfEmpty(
				defaultValueMap != null ? defaultValueMap.get("String") : null,
				"Undefined");
		}
		else if ("int".equals(type))
		{
			return StringUtils.defaultIfEmpty(
				defaultValueMap != null ? defaultValueMap.get("Int") : null,
				"0");
		}
		else if ("date".equals(type))
		{
			return StringUtils.defaultIfEmpty(
				defaultValueMap != null ? defaultValueMap.get("Date") : null,
				getNowDate(0));
		}
		else if ("time".equals(type))
		{
			return StringUtils.defaultIfEmpty(
				defaultValueMap != null ? defaultValueMap.get("Time") : null,
				getNowTime(0));
		}
		else if ("dateTime".equals(type))
		{
			return StringUtils.defaultIfEmpty(
				defaultValueMap != null ? defaultValueMap.get("DateTime") : null,
				getNowTimestamp(0));
		}
		else if ("long".equals(type))
		{
			return StringUtils.defaultIfEmpty(
				defaultValueMap != null ? defaultValueMap.get("Long") : null,
				"0");
		}
		else if ("float".equals(type))
		{
			return StringUtils.defaultIfEmpty(
				defaultValueMap != null ? defaultValueMap.get("Float") : null,
				"0");
		}
		else if ("double".equals(type))
		{
			return StringUtils.defaultIfEmpty(
				defaultValueMap != null ? defaultValueMap.get("Double") : null,
				"0");
		}
		else if ("zipcode".equals(type))
		{
			// The constructor always stores a non-blank Zipcode value, so no empty check is needed
			// when the map exists.
			return defaultValueMap != null ? defaultValueMap.get("Zipcode") : "100-0000";
		}
		else if ("byte".equals(type))
		{
			return StringUtils.defaultIfEmpty(
				defaultValueMap != null ? defaultValueMap.get("Byte") : null,
				"0");
		}
		else if ("short".equals(type))
		{
			return StringUtils.defaultIfEmpty(
				defaultValueMap != null ? defaultValueMap.get("Short") : null,
				"0");
		}
		// Types not listed, including any other spelling of dateTime, default to "0".
		return "0";
	}

	private static String getDefaultValue(DefaultValue dv)
	{
		// A trailing ",targetdate" is stripped first, so "now,targetdate" behaves like "now".
		String type = dv.getType();
		String content = dv.getContent();
		content = StringUtils.removeEnd(content, ",targetdate");

		// The literal "null" means no usable value, and the caller moves on to the next default
		// source.
		if ("null".equals(content))
		{
			return null;
		}

		if ("date".equals(type))
		{
			// "now" gives today. "now+3" and "now3" both leave rest "3" and shift by three days;
			// "now-2" passes "-2" to StringUtil.intValue. Any other content is returned unchanged
			// at the end.
			if ("now".equals(content))
			{
				return getNowDate(0);
			}
			else if (content != null && content.startsWith("now"))
			{
				String rest = content.substring("now".length());
				if (rest.startsWith("+"))
				{
					rest = rest.substring(1);
				}
				int amount = StringUtil.intValue(rest);
				return getNowDate(amount);
			}
		}
		else if ("time".equals(type))
		{
			// For time values the offset is counted in seconds, not days.
			if ("now".equals(content))
			{
				return getNowTime(0);
			}
			else if (content != null && content.startsWith("now"))
			{
				String rest = content.substring("now".length());
				if (rest.startsWith("+"))
				{
					rest = rest.substring(1);
				}
				int amount = StringUtil.intValue(rest);
				return getNowTime(amount);
			}
		}
		else if ("dateTime".equals(type))
		{
			// For dateTime values the offset is counted in days, as for date, but the result keeps
			// the current time of day.
			if ("now".equals(content))
			{
				return getNowTimestamp(0);
			}
			else if (content != null && content.startsWith("now"))
			{
				String rest = content.substring("now".length());
				if (rest.startsWith("+"))
				{
					rest = rest.substring(1);
				}
				int amount = StringUtil.intValue(rest);
				return getNowTimestamp(amount);
			}
		}
		else if ("userid".equals(type))
		{
			// A userid default with empty content gets a fixed placeholder; non-empty content is
			// returned as given.
			if (content == null || content.equals(""))
			{
				return "Unknown userid";
			}
		}
		else if ("sum".equals(type))
		{
			// Sum defaults never yield a value, so the type-based default is used.
			return null;
		}
		else if ("random:string".equals(type))
		{
			// The content is read as the length of the random string; a result of 0 means 8
			// characters.
			int len = StringUtil.intValue(content);
			if (len == 0)
			{
				len = 8;
			}
			return RandomString.createRandomString(len);
		}
		else if ("zipcode".equals(type))
		{//zipcodeは指定値をそのまま返す

		}
		else if ("string".equals(type))
		{
			// Empty or request/attribute/session/pagemap/appmap expressions are resolved only at
			// run time, so returning null here lets the caller use the type default.
			if (content == null || isSpecialExpression(content))
			{
				return null;
			}
		}

		//数値型
		else if ("byte".equals(type)
					|| "short".equals(type)
					|| "int".equals(type)
					|| "float".equals(type)
					|| "double".equals(type)
					|| "long".equals(type))
		{
			if (content == null || isSpecialExpression(content))
			{
				return null;
			}
		}

		return content;
	}

	private static boolean isSpecialExpression(String content)
	{
		// Matching ignores case and surrounding spaces, so " request(id) " counts as special.
		content = content.trim().toUpperCase();
		if ((content.startsWith("REQUEST(") && content.endsWith(")"))
			|| (content.startsWith("ATTRIBUTE(") && content.endsWith(")"))
			|| (content.startsWith("SESSION(") && content.endsWith(")"))
			|| (content.startsWith("PAGEMAP(") && content.endsWith(")"))
			|| (content.startsWith("APPMAP(") && content.endsWith(")")))
		{
			return true;
		}
		return false;
	}

	/**
	 * java.sql.Date型のtoString()と同じ形式（yyyy-MM-dd）
	 * 
	 * @param amount
	 * 
	 * @return
	 */
	private static String getNowDate(int amount)
	{
		// Truncates to local midnight before adding days, so the result is the date only, for
		// example "2030-01-31" plus 1 giving "2030-02-01".
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DAY_OF_YEAR, amount);
		return new java.sql.Date(cal.getTimeInMillis()).toString();
	}

	/**
	 * java.sql.Time型のtoString()と同じ形式(HH:mm:ss)
	 * 
	 * @param amount
	 * 
	 * @return
	 */
	private static String getNowTime(int amount)
	{
		// Copies the current hour, minute, second and millisecond onto 1 January 1970. The offset
		// is added to the seconds field, and a lenient Calendar carries overflow into minutes and
		// hours, so 10:00:58 with 5 gives 10:01:03.
		Calendar cal = Calendar.getInstance();
		Calendar calgmt = Calendar.getInstance();

		calgmt.set(Calendar.YEAR, 1970);
		calgmt.set(Calendar.DAY_OF_YEAR, 1);
		calgmt.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
		calgmt.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
		calgmt.set(Calendar.SECOND, cal.get(Calendar.SECOND) + amount);
		calgmt.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));

		return new java.sql.Time(calgmt.getTimeInMillis()).toString();
	}

	/**
	 * java.sql.Timestamp型のtoString()と同じ形式
	 * 
	 * @param amount
	 * @return
	 */
	private static String getNowTimestamp(int amount)
	{
		// Keeps the current time of day and adds whole days; Timestamp.toString adds fractional
		// seconds after the seconds field.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, amount);
		return new java.sql.Timestamp(cal.getTimeInMillis()).toString();
	}

	/**
	 * 親要素配下のmodelitemをもとにdefault要素を作成。但し、型に沿ったデフォルト値を用意する。
	 * 
	 * @param buf
	 * @param model
	 * @param parentelemname
	 * @param basetab
	 */
	private void createDefaultChildElement(
		StringBuilder buf,
		Model model,
		String parentelemname,
		String basetab)
	{
		// Unlike createTemplateHasChild, this keeps every item whose name starts with parent +
		// "/", at any depth. With parent "a", both "a/b" and "a/b/c" get default elements, and
		// each is written with its last segment as tag name.
		IModelChoice[] imc = model.getContent();
		if (imc == null)
		{
			return;
		}
		for (int i = 0; i < imc.length; i++)
		{
			if (imc[i] instanceof Modelitem)
			{
				Modelitem modelitem = (Modelitem)imc[i];
				String elemname = modelitem.getName();

				// With no parent, only top-level items (names without '/') are written.
				if (parentelemname != null && !parentelemname.equals(""))
				{
					String head = parentelemname + "/";
					if (elemname.startsWith(head))
					{
						;
					}
					else
					{
						continue;
					}
				}
				else
				{
					if (elemname.indexOf('/') < 0)
					{
						;
					}
					else
					{
						continue;
					}
				}

				createDefaultElement(buf, model, modelitem, null, basetab);
			}
		}
	}

	/**
	 * multiple指定、またはcheckリレーションの場合にtrueを返す。
	 * 
	 * @return
	 */
	private boolean isMultipleFlag(Modelitem modelitem)
	{
		// Check relations are treated like multiple items, so all their occurrences are applied
		// and default repetition uses defaultSize.
		return modelitem.getMultiple() || AppSchemaUtil.isCheckRelation(modelitem);
	}

	/**
	 * modelitemからprimarykeyオブジェクトを獲得
	 * 
	 * @param model
	 * 
	 * @param modelitem
	 * modelitemの名前がprimarykey群と比較される。
	 * 
	 * @return
	 */
	private PrimaryKey getPrimaryKey(Model model, Modelitem modelitem)
	{
		// Looks the item name up among the model's primary keys, composite keys included; a
		// non-null result is what marks an item as a key column.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		return getPrimaryKey(modelitem.getName(), pkeys);
	}

	private PrimaryKey getPrimaryKey(String postname, PrimaryKey[] pkeys)
	{
		// Returns null for an empty name or an empty key list; otherwise the first key with
		// exactly the same name wins.
		if (postname == null || postname.length() == 0 || pkeys == null || pkeys.length == 0)
		{
			return null;
		}
		for (int i = 0; i < pkeys.length; i++)
		{
			if (postname.equals(pkeys[i].getName()))
			{
				return pkeys[i];
			}
		}
		return null;
	}

	/**
	 * type='master'型のモデルを出力する。
	 * 
	 * @param model
	 * @return
	 */
	public String processMasterModel(Model model)
	{
		// Master stylesheets do not depend on the model items. They rename the root to master,
		// copy id always and priority and valid only when present, and keep the text content.
		// Unlike the store path, lines end with "\n" rather than CR.
		StringBuilder buf = new StringBuilder();

		String enc = JavaSourceGenerator.getEncoding(project);
		String rootelemname = "master";
		buf.append("<?xml version=\"1.0\" encoding=\"" + enc + "\"?> \n");
		buf.append(
			"<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" version=\"1.0\">\n");
		buf.append("<xsl:output method=\"xml\"/>\n");
		buf.append("\n");

		buf.append("<xsl:template match=\"/*\">\n");
		buf.append("  <" + rootelemname + ">\n");
		buf.append("    <xsl:attribute name=\"id\">\n");
		buf.append("      <xsl:value-of select=\"@id\"/>\n");
		buf.append("    </xsl:attribute>\n");
		buf.append("\n");
		buf.append("    <xsl:if test=\"@priority\">\n");
		buf.append("      <xsl:attribute name=\"priority\">\n");
		buf.append("        <xsl:value-of select=\"@priority\"/>\n");
		buf.append("      </xsl:attribute>\n");
		buf.append("    </xsl:if>\n");
		buf.append("\n");
		buf.append("    <xsl:if test=\"@valid\">\n");
		buf.append("      <xsl:attribute name=\"valid\">\n");
		buf.append("        <xsl:value-of select=\"@valid\"/>\n");
		buf.append("      </xsl:attribute>\n");
		buf.append("    </xsl:if>\n");
		buf.append("\n");
		buf.append("    <xsl:value-of select=\".\"/>\n");
		buf.append("  </" + rootelemname + ">\n");
		buf.append("</xsl:template>\n");
		buf.append("\n");
		buf.append("</xsl:stylesheet>\n");

		return buf.toString();
	}

	protected String appendConvertCodeForUploadDir(String basetab)
	{
		// basetab is put before every emitted line so the block lines up inside the caller's
		// template. The choose writes only the prefix; the caller adds the value itself.
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append("    <xsl:choose>");
		sb.append(CR);

		sb.append(basetab);
		sb.append("      <xsl:when test=\"starts-with(., '..\\upload_dir')\">");
		sb.append(CR);
		sb.append(basetab);
		sb.append("        <xsl:text>..\\</xsl:text>");
		sb.append(CR);
		sb.append(basetab);
		sb.append("      </xsl:when>");
		sb.append(CR);
		sb.append(basetab);
		sb.append("      <xsl:when test=\"starts-with(., '../upload_dir')\">");
		sb.append(CR);
		sb.append(basetab);
		sb.append("        <xsl:text>../</xsl:text>");
		sb.append(CR);
		sb.append(basetab);
		sb.append("      </xsl:when>");
		sb.append(CR);

		sb.append(basetab);
		sb.append("    </xsl:choose>");
		sb.append(CR);

		return sb.toString();
	}

	@Override
	protected String getGeneratorClassName()
	{
		// Only the presence of the system property is checked, not its value; without it the
		// trailer is empty.
		if (System.getProperty("jfc.output.genclassname") != null)
		{
			return "<!-- genclassname:" + this.getClass().getName() + " -->" + CR;
		}
		return "";
	}
}
