/*
 * Builds, for each qualifying model of the project, the text of an XSLT 1.0 stylesheet that
 * rewrites a model's input XML into the element layout the model expects, filling in defaults for
 * required elements that are absent. process walks the project's models, picks processStoreModel
 * or processMasterModel by the model's type, and passes the text to createSource under
 * conf/importxsl. A store stylesheet is built by appending templates to one StringBuilder: a root
 * template from createTemplateHasChild, then one template per modelitem, with extra branches for
 * the model whose id is "juser". Default values come from createDefaultValue, which reads the
 * model's DefaultValue entries and then a per-type table loaded once from CompatibilityManager.
 * The instance field parentcnt carries the current container index from createDefaultElement into
 * createDefaultValue, so those calls must run in that order on one thread.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.RandomString;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * the generator of Import-XSL of initdb .
 */
public class InitdbImportXslGenerator extends SourceGenerator {

	/** logger. */
	private static Logger logger = Logger.getLogger(InitdbImportXslGenerator.class);

	/**
	 * Constructor.
	 */
	public InitdbImportXslGenerator(Project project){
		// The project is handed to SourceGenerator, which exposes it as the inherited field
		// project that process and the default-value lookups read.
		super(project);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getFileSuffix(){
		return ".xsl";
	}

	/**
	 * {@inheritDoc}
	 */
	public String getFilename(){
		return "initdb";
	}

	/**
	 * {@inheritDoc}
	 */
	public String getSubpackageName(){
		// Uses the platform separator, so the folder is conf/importxsl on Unix-like systems and
		// conf\importxsl on Windows.
		return "conf" + File.separator + "importxsl";
	}

	/**
	 * {@inheritDoc}
	 */
	protected String getTemplateMatch(Modelitem modelitem){
		// The match pattern is the modelitem's full slash-separated name, e.g. an item named
		// addr/city gives match="addr/city". Every template match and child-selection path in this
		// class goes through this method, so an override changes all of them together.
		return modelitem.getName();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void process(){
		// create initdb xsl file
		String subpackagename = getSubpackageName();
		// A project with no content produces no stylesheets at all.
		IProjectChoice[] ipc = project.getContent();
		if( ipc == null ) return;
		for( int i = 0 ; i < ipc.length ; i++ ){
			if( ipc[i] instanceof Model ){
				Model model = (Model)ipc[i];
				// Only models that AppSchemaUtil marks for an init loader are considered.
				if( ! AppSchemaUtil.isGenerateInitLoader(model) ) continue;
				String storage = model.getStorage();
				int storagetype = AppSchemaUtil.getStorageType(storage);
				// Models whose storage resolves to storage type 3 get no import stylesheet.
				if( storagetype == 3 ) continue;
				// The model id becomes the output file name, so a model without an id is skipped
				// rather than written under a null name.
				String filename = model.getId();
				if( filename == null ) continue;
				String type = model.getType();
				if( type==null ) continue;
				String content;
				// Only "store" and "master" models have a builder; a model with any other type, or
				// none, produces no file.
				if( "store".equals(type) ){
					content = processStoreModel(model);
				}else if( "master".equals(type) ){
					content = processMasterModel(model);
				}else{
					continue;
				}
				if( content != null ){
					// The generator marker is appended after the closing stylesheet tag, so it
					// lands as a trailing XML comment; it is empty unless the
					// jfc.output.genclassname system property is set.
					content += getGeneratorClassName();
					// One file is written per qualifying model, named by the model id, in the
					// subpackage computed above.
					createSource(content, filename, subpackagename, false);
				}
			}
		}
	}

	/**
	 * create xsl of a store model.
	 * @param model Model.
	 * @return contents of XSL file.
	 */
	public String processStoreModel(Model model){

		StringBuilder buf = new StringBuilder();

		// write declaration
		String enc = JavaSourceGenerator.getEncoding(project);
		// The declared encoding comes from the project settings through
		// JavaSourceGenerator.getEncoding.
		buf.append("<?xml version=\"1.0\" encoding=\"" + enc + "\"?>");
		buf.append(CR);
		buf.append("<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" version=\"1.0\">");
		buf.append(CR);
		buf.append("<xsl:output method=\"xml\"/>");
		buf.append(CR);
		buf.append(CR);

		// For the juser model, the stylesheet declares a versionXmlFilePath parameter and loads
		// jprincipal.xml through document(), which resolves relative to the stylesheet.
		// enableJprincipalDoc is true only when that document holds at least one source element
		// and one initdata element. The jprincipalId templates and the version variable emitted
		// later depend on these declarations.
		if(isJuserModel(model)){
			buf.append("<xsl:param name=\"versionXmlFilePath\"/>" + CR);
			buf.append("<xsl:variable name=\"jprincipalDoc\" select=\"document('jprincipal.xml')\"/>" + CR);
			buf.append("<xsl:variable name=\"enableJprincipalDoc\"" + CR);
			buf.append("    select=\"count($jprincipalDoc//source) &gt; 0 and" + CR);
			buf.append("            count($jprincipalDoc//initdata) &gt; 0\"/>" + CR);
			buf.append(CR);
		}

		// create document node
		String rootelemname = model.getId();
		createTemplateHasChild(buf, model, rootelemname, "/*", null);

		// create element node
		IModelChoice[] imc = model.getContent();
		if( imc != null && imc.length>0 ){
			for( int i = 0 ; i < imc.length ; i++ ){
				if( imc[i] instanceof Modelitem ){
					Modelitem modelitem = (Modelitem)imc[i];
					// Items whose srcgen is "model" get no template of their own.
					if( ! "model".equals(modelitem.getSrcgen()) ){
						// primitive part
						String elemname = AppSchemaUtil.getChildPart(modelitem.getName());
						boolean isHasChildFlag = modelitem.getHasChild();
						// An item with children gets a container template; its full name serves
						// both as the match pattern and as the prefix that filters its child
						// items.
						if( isHasChildFlag ){
							String template_match = getTemplateMatch(modelitem);
							createTemplateHasChild(buf, model, elemname, template_match, template_match);
						}else{
							// check relation
							Relation rel = AppSchemaUtil.getRelation(modelitem);
							if( rel != null ){
								// case of buildType==ref
								if(rel.getType().equals("ref")){
									// For a ref relation, a related relation found from the
									// referenced side replaces the item's own relation; when none
									// is found, the original is kept.
									Relation rel0 = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(project, model, modelitem);
									if( rel0 != null ) rel = rel0;
								}
								// primary key of remote model
								Model rmodel = (Model)rel.getIdrefAsIRNode();
								// A remote model with more than one key column is a composite key.
								// It is split into one element per column, named elemname_keyname;
								// e.g. item dept with remote keys code and branch yields dept_code
								// and dept_branch. Each gets a template that matches the input
								// element of that same name.
								PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
								if( r_pkeys != null && r_pkeys.length > 1 ){
									// case of complex key
									if( rel.getType().equals("ref") &&
										rel.getRefstoretype().equals("thismodel") ){
										// one to one relationship
										for( PrimaryKey r_pkey : r_pkeys ){
											String r_pkey_name = r_pkey.getName();
											String elemname0 = elemname + "_" + r_pkey_name;
											processStoreModel_single(model, modelitem, elemname0, elemname0, buf);
										}
									}else if( ! "check".equals(rel.getType()) ){
										// one to many / many to many
										for( PrimaryKey r_pkey : r_pkeys ){
											String r_pkey_name = r_pkey.getName();
											String elemname0 = elemname + "_" + r_pkey_name;
											processStoreModel_single(model, modelitem, elemname0, elemname0, buf);
										}
									}else{
										// many to many(checkbox)
										processStoreModel_checkbox(model, modelitem, elemname, buf);
									}
								}else{
									// case of simple key
									processStoreModel_single(model, modelitem, elemname, null, buf);
								}
							}else{
								processStoreModel_single(model, modelitem, elemname, null, buf);
							}
						}
					}
				}
			}
		}
		buf.append("</xsl:stylesheet>");
		buf.append(CR);

		return buf.toString();

	}

	/**
	 * whether 'juser' Model.
	 * @param model Model.
	 * @return true if the model id is 'juser'.
	 */
	private boolean isJuserModel(Model model){

		// Compares the model id with "juser". process only reaches this with a non-null id,
		// because it skips models without one.
		return model.getId().equals("juser");

	}

	/**
	 * create xsl template of a single modelitem.
	 * @param model
	 * @param modelitem
	 * @param elemname
	 * @param templatename
	 * @param buf
	 */
	private void processStoreModel_single(Model model, Modelitem modelitem, String elemname, String templatename, StringBuilder buf){

		// The juser model takes a separate path that can skip items or add jprincipalId mapping;
		// all other models go straight to the normal builder.
		if( isJuserModel(model) ){
			processStoreModel_single4juser(model, modelitem, elemname, templatename, buf);
		}else{
			processStoreModel_single_normal(model, modelitem, elemname, templatename, buf);
		}

	}

	/**
	 * normal case of {@link #processStoreModel_single}.
	 * @param model
	 * @param modelitem
	 * @param elemname
	 * @param templatename
	 * @param buf
	 */
	private void processStoreModel_single_normal(Model model, Modelitem modelitem, String elemname, String templatename, StringBuilder buf){
		// Emits one template that re-creates the item as elemname, holding the matched node's
		// string value. The full name is kept separately, for the footer checks below.
		String fullelemname = modelitem.getName();
		// The footer string drives both upload-directory blocks below; a null or empty footer
		// turns both off.
		String mitemFooter = model.getRealFilenameRefModelitemFooter();
		// The caller passes null for a plain item, which then matches on its full name; split
		// composite-key parts pass their own name.
		templatename = ( templatename==null ? getTemplateMatch(modelitem) : templatename );
		buf.append("<xsl:template match=\"");
		buf.append(templatename);
		buf.append("\">");
		buf.append(CR);
		buf.append("  <" + elemname + ">");
		buf.append(CR);
		// case of temporary saving files
		if( mitemFooter != null && mitemFooter.length() > 0 ){
			// When the item's own name ends with the footer, the value is prefixed through
			// appendConvertCodeForUploadDir. For example, input "../upload_dir/a.png" is written
			// as "../../upload_dir/a.png".
			if( fullelemname.endsWith(mitemFooter) ){
				buf.append(appendConvertCodeForUploadDir(""));
			}
		}
		buf.append("    <xsl:value-of select=\".\"/>");
		buf.append(CR);
		buf.append("  </" + elemname + ">");
		buf.append(CR);

		// case of temporary saving files
		if( mitemFooter != null && mitemFooter.length() > 0 ){
			String reffullelemname = fullelemname + mitemFooter;
			// If the model also has an item named this item's name plus the footer, that companion
			// element is derived from this value. For example, item photo with footer F and an
			// item photoF present.
			Modelitem refmitem = AppSchemaUtil.getModelitem(reffullelemname, model);
			if( refmitem != null ){
				// Only the last path segment is used, because the companion is written as a
				// sibling of the current output element.
				int ri = reffullelemname.lastIndexOf('/');
				String refelemname;
				if( ri >= 0 ){
					refelemname = reffullelemname.substring(ri + 1);
				}else{
					refelemname = reffullelemname;
				}
				// The companion is written only when the input record lacks a sibling of that
				// name, so a value already present is not duplicated.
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

	/**
	 * 'juser' case of {@link #processStoreModel_single}.
	 * @param model
	 * @param modelitem
	 * @param elemname
	 * @param templatename
	 * @param buf
	 */
	private void processStoreModel_single4juser(Model model, Modelitem modelitem, String elemname, String templatename, StringBuilder buf){

		// skip
		if(isSkipModelitem(modelitem, model)){
			return;
		}

		// normal
		if(! elemname.equals("jprincipalId") ){
			processStoreModel_single_normal(model, modelitem, elemname, templatename, buf);
			return;
		}

		// 1. in case of no jprincipal document - Compatibility
		buf.append("<xsl:template match=\"jprincipalId[not($enableJprincipalDoc)]\">" + CR);
		buf.append("  <jprincipalId>" + CR);
		buf.append("    <xsl:value-of select=\"text()\"/>" + CR);
		buf.append("  </jprincipalId>" + CR);
		buf.append("</xsl:template>" + CR);
		buf.append(CR);

		// 2. in case of jprincipal document is available
		buf.append("<xsl:template match=\"jprincipalId[$enableJprincipalDoc]\">" + CR);
		// Maps ids through the principal document. The input id selects a source jprincipal by
		// @id, whose name or principalId text selects the initdata jprincipal with that
		// principalId, whose @id is written. For example, input 7 with source jprincipal id=7
		// named admin, and initdata admin having id 3, yields 3.
		buf.append("  <xsl:variable name=\"source_id\" select=\"text()\"/>" + CR);
		buf.append("  <xsl:variable name=\"source_name\" select=\"$jprincipalDoc//source/jprincipal[@id=$source_id]/*[local-name()='name' or local-name()='principalId']/text()\"/>" + CR);
		buf.append("  <xsl:variable name=\"initdata_jprincipal\" select=\"$jprincipalDoc//initdata/jprincipal[principalId/text()=$source_name]\"/>" + CR);
		buf.append(CR);
		// When no initdata principal matches, nothing is written, so that jprincipalId is dropped
		// from the output.
		buf.append("  <xsl:if test=\"count($initdata_jprincipal) &gt; 0\">" + CR);
		buf.append("    <jprincipalId>" + CR);
		buf.append("      <xsl:value-of select=\"$initdata_jprincipal/@id\"/>" + CR);
		buf.append("    </jprincipalId>" + CR);
		buf.append("  </xsl:if>" + CR);
		buf.append("</xsl:template>" + CR);
		buf.append(CR);

		// 3. preferenceItem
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
	 * @param model Model.
	 * @param modelitem Modelitem.
	 * @param elemname String.
	 * @param buf StringBuilder.
	 */
	private void processStoreModel_checkbox(Model model, Modelitem modelitem, String elemname, StringBuilder buf){

		// A check-relation item with a composite key keeps its whole input subtree, attributes and
		// children included, unchanged.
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
	 * create xsl template of an element that has children.
	 * @param buf StringBuilder.
	 * @param model Model.
	 * @param parentoutputelemname String.
	 * @param template_match String.
	 * @param parentelemname String.
	 */
	private void createTemplateHasChild(StringBuilder buf, Model model, String parentoutputelemname, String template_match, String parentelemname){

		// Builds a container template: an output element whose children are chosen item by item
		// from the model, so element order follows the model's item order rather than the input's
		// order.
		buf.append("<xsl:template match=\"" + template_match + "\">");
		buf.append(CR);

		// For juser, $version holds the jfc_root/jfc_version text of the file at
		// versionXmlFilePath, or is empty when the parameter is empty. The jprincipalId default
		// added in createTemplateHasChild_single4juser tests this variable.
		if(isJuserModel(model)){
			buf.append("  <xsl:variable name=\"version\">" + CR);
			buf.append("    <xsl:if test=\"string-length($versionXmlFilePath) &gt; 0\">" + CR);
			buf.append("      <xsl:value-of select=\"document($versionXmlFilePath)/jfc_root/jfc_version\"/>" + CR);
			buf.append("    </xsl:if>" + CR);
			buf.append("  </xsl:variable>" + CR);
		}

		buf.append("  <" + parentoutputelemname + ">");
		buf.append(CR);

		// value of child element
		IModelChoice[] imc = model.getContent();
		if( imc != null && imc.length > 0 ){

			// A non-root container of a model with storage type 5 first gets the root record's key
			// columns and a jshid index element, built by createContainerPrimaryKey.
			String storage = model.getStorage();
			int storagetype = AppSchemaUtil.getStorageType(storage);
			if( storagetype == 5 &&
				parentelemname != null && ! parentelemname.equals("") ){
				// create primary key columns of container data
				createContainerPrimaryKey(buf, model, parentoutputelemname);
			}

			// elements of model
			for( int i = 0 ; i < imc.length ; i++ ){
				if( imc[i] instanceof Modelitem ){
					Modelitem modelitem = (Modelitem)imc[i];
					// Items that isSkipModelitem rejects for juser are left out of the container.
					if( isSkipModelitem(modelitem, model) ) continue;
					// target in only immediate child
					String fullelemname = getTemplateMatch(modelitem);
					String elemname;
					// Only immediate children are taken. For example, with parent addr, the item
					// addr/city becomes city, while addr/city/code is skipped. At the root, only
					// names without '/' qualify.
					if( parentelemname != null && ! parentelemname.equals("") ){
						String head = parentelemname + "/";
						if( ! fullelemname.startsWith(head) ) continue;
						elemname = fullelemname.substring(head.length());
						if( elemname.indexOf('/') >= 0 ) continue;
					}else{
						// in case of root
						if( fullelemname.indexOf('/') >= 0 ) continue;
						elemname = fullelemname;
					}

					Relation rel = AppSchemaUtil.getRelation(modelitem);
					if( rel != null ){
						// case of buildType=ref
						if(rel.getType().equals("ref")){
							Relation rel0 = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(project, model, modelitem);
							if( rel0 != null ) rel = rel0;
						}
						// primary key of remote model
						Model rmodel = (Model)rel.getIdrefAsIRNode();
						PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
						// A composite remote key applies one template per key-column element,
						// mirroring the split templates written by processStoreModel. A check
						// relation emits nothing here.
						if( r_pkeys != null && r_pkeys.length > 1 ){
							// case of complex key
							if( rel.getType().equals("ref") &&
								rel.getRefstoretype().equals("thismodel") ){
								// one to one relationship
								for( PrimaryKey r_pkey : r_pkeys ){
									String r_pkey_name = r_pkey.getName();
									String elemname0 = elemname + "_" + r_pkey_name;
									createTemplateHasChild_single(model, modelitem, elemname0, buf);
								}
							}else if( ! "check".equals(rel.getType()) ){
								// one to many / many to many
								for( PrimaryKey r_pkey : r_pkeys ){
									String r_pkey_name = r_pkey.getName();
									String elemname0 = elemname + "_" + r_pkey_name;
									createTemplateHasChild_single(model, modelitem, elemname0, buf);
								}
							}
							// nothing to do for many to many(checkbox)
						}else{
							// case of single key
							createTemplateHasChild_single(model, modelitem, elemname, buf);
						}
					}else{
						// case of no-relation
						createTemplateHasChild_single(model, modelitem, elemname, buf);
					}
				}
			}
		}else{
			// value of template match
			buf.append("    ");
			buf.append("<xsl:copy-of select=\"@*\"/>\n");
			buf.append(CR);
			buf.append("    ");
			buf.append("<xsl:copy-of select=\"*\"/>\n");
			buf.append(CR);
		}

		// for 'juser'
		if(isJuserModel(model)){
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
	 * whether a skipped modelitem.
	 * @param modelitem
	 * @param model
	 * @return true if the modelitem is skipped.
	 */
	private boolean isSkipModelitem(Modelitem modelitem, Model model){

		// Skipping applies only to the juser model; every other model keeps all its items.
		if(! isJuserModel(model)) return false;

		if( "compulsoryChange".equals(modelitem.getName()) ) return true;
		if( "model".equals(modelitem.getSrcgen()) ) return true;

		return false;
	}

	/**
	 * process one child element.
	 * @param model Model.
	 * @param modelitem modelitem.
	 * @param elemname String.
	 * @param buf StringBuilder.
	 */
	private void createTemplateHasChild_single(Model model, Modelitem modelitem, String elemname, StringBuilder buf){

		// juser changes the must flag for some items and handles jprincipalId itself; every other
		// model uses the normal child builder unchanged.
		if( isJuserModel(model) ){
			createTemplateHasChild_single4juser(model, modelitem, elemname, buf);
		}else{
			createTemplateHasChild_single_normal(model, modelitem, elemname, buf);
		}

	}

	/**
	 * normal case of {@link #createTemplateHasChild_single}.
	 */
	private void createTemplateHasChild_single_normal(Model model, Modelitem modelitem, String elemname, StringBuilder buf){

		// isMust + primarykey
		boolean isPrimaryKey;{
			// The key lookup counts composite key parts, so any key column counts as required.
			PrimaryKey _pkey = getPrimaryKey(model, modelitem);
			isPrimaryKey = ( _pkey != null );
		}
		// Key columns are treated as required even when the item is not marked must, so a default
		// is always written for them when the input lacks them.
		boolean isMustFlag = HibernateMappingGenerator.isMust(model, modelitem) || isPrimaryKey;

		// A multiple item, or one with a check relation, applies templates to every matching
		// element; any other item is limited to the first by [1].
		boolean isMultipleFlag = isMultipleFlag(modelitem);

		// whether element has children
		boolean isHasChildFlag = modelitem.getHasChild();

		// default value in case of master model from R6
		boolean isMasterModelFromR6 = false;{
			// The flag is true only when the model's initial-data save directory ends with
			// ".initialdata".
			String initialDataSaveDir = model.getInitialDataSaveDir();
			if( initialDataSaveDir != null && initialDataSaveDir.endsWith(".initialdata") ){
				isMasterModelFromR6 = true;
			}
		}

		// A required leaf becomes a choose: the input element when present, otherwise a generated
		// default. For example, an absent required int item count yields <count>0</count> under
		// the built-in table.
		if( ! isHasChildFlag && isMustFlag ){

			buf.append("    ");
			buf.append("<xsl:choose>");
			buf.append(CR);

			// This when comes first, so when the context node is named master, it wins. Its id,
			// priority and valid attributes and its text are written as separate elements.
			if( isMasterModelFromR6 ){
				buf.append("    ").append("<xsl:when test=\"name() = 'master'\">").append(CR);
				buf.append("      ").append("<id><xsl:value-of select=\"@id\"/></id>").append(CR);
				buf.append("      ").append("<content><xsl:value-of select=\".\"/></content>").append(CR);
				buf.append("      ").append("<priority><xsl:value-of select=\"@priority\"/></priority>").append(CR);
				buf.append("      ").append("<valid><xsl:value-of select=\"@valid\"/></valid>").append(CR);
				buf.append("    ").append("</xsl:when>").append(CR);
			}

			// case of element exists
			buf.append("    ");
			buf.append("<xsl:when test=\"" + elemname + "\">");
			buf.append(CR);
			buf.append("      ");
			buf.append("<xsl:apply-templates select=\"");
			buf.append(elemname);
			if( ! isMultipleFlag ){
				// first one only
				buf.append("[1]");
			}
			buf.append("\"/>");
			buf.append(CR);
			buf.append("    ");
			buf.append("</xsl:when>");
			buf.append(CR);

			// otherwise default element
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

		}else{

			// Optional items and containers are simply applied, so an element absent from the
			// input produces nothing.
			buf.append("    ");
			buf.append("<xsl:apply-templates select=\"");
			buf.append(elemname);
			if( ! isMultipleFlag ){
				// first one only
				buf.append("[1]");
			}
			buf.append("\"/>");
			buf.append(CR);
			buf.append(CR);

		}
	}

	/**
	 * 'juser' case of {@link #createTemplateHasChild_single}.
	 */
	private void createTemplateHasChild_single4juser(Model model, Modelitem modelitem, String elemname, StringBuilder buf){

		if( "userid".equals(elemname) || "passwd".equals(elemname) ){

			// The must flag is cleared on a new Modelitem built from the original, not on the
			// original, so userid and passwd are never defaulted.
			Modelitem n_modelitem = new Modelitem(modelitem);
			n_modelitem.setMust(false);
			createTemplateHasChild_single_normal(model, n_modelitem, elemname, buf);

		}else if( "level".equals(elemname) ){

			// level is forced to required, so a default level element is written when the input
			// has none.
			Modelitem n_modelitem = new Modelitem(modelitem);
			n_modelitem.setMust(true);
			createTemplateHasChild_single_normal(model, n_modelitem, elemname, buf);

		}else if( "jprincipalId".equals(elemname) ){

			// 1. add default jprincipalId when no version is given - Compatibility
			buf.append("    ");
			// When $version is empty and the input has no jprincipalId of 0 or 2, a jprincipalId
			// of 0 is added first. For example, an input holding only jprincipalId 5 outputs 0 and
			// then the templated 5.
			buf.append("<xsl:if test=\"string-length($version) = 0 and not(jprincipalId[text() = '0' or text() = '2'])\">" + CR);
			buf.append("      ");
			buf.append("<jprincipalId>0</jprincipalId>" + CR);
			buf.append("    ");
			buf.append("</xsl:if>" + CR);

			// 2. apply jprincipalId templates
			buf.append("    ");
			buf.append("<xsl:apply-templates select=\"jprincipalId\"/>" + CR);
			buf.append(CR);

		}else{

			createTemplateHasChild_single_normal(model, modelitem, elemname, buf);

		}
	}

	/**
	 * process container-PK.
	 * @param buf StringBuilder.
	 * @param model Model.
	 * @param parentoutputelemname String.
	 */
	private void createContainerPrimaryKey(StringBuilder buf, Model model, String parentoutputelemname){

		// jshid value is position()-1
		StringBuilder buf1 = new StringBuilder();
		buf1.append(CR);
		buf1.append("      ");
		// The jshid value is the XSLT expression position()-1, so the first container element
		// applied gets 0, the second 1, and so on.
		buf1.append("<xsl:value-of select=\"position()-1\"/>");
		buf1.append(CR);
		buf1.append("    ");

		// The base indent and the value text, with its line breaks, are passed through to the
		// five-argument overload, which writes the element.
		createContainerPrimaryKey(buf, model, parentoutputelemname, "    ", buf1.toString());

	}

	/**
	 * process container-PK.
	 * @param buf StringBuilder.
	 * @param model Model.
	 * @param parentoutputelemname String.
	 * @param basetab String.
	 * @param jshidvalue String.
	 */
	private void createContainerPrimaryKey(StringBuilder buf, Model model, String parentoutputelemname, String basetab, String jshidvalue){

		// out primary key of container data
		IModelChoice[] imc = model.getContent();
		// Every caller reaches this while iterating the same model's non-null content array.
		for( int i = 0 ; i < imc.length ; i++ ){
			if( imc[i] instanceof Modelitem ){
				Modelitem modelitem = (Modelitem)imc[i];
				// skip
				if( "model".equals(modelitem.getSrcgen()) ) continue;
				// primary key
				boolean isPrimaryKey = ( getPrimaryKey(model, modelitem) != null );
				if( isPrimaryKey ){
					String elemname = modelitem.getName();
					buf.append(basetab);
					buf.append("<xsl:choose>");
					buf.append(CR);
					buf.append(basetab);
					buf.append("<xsl:when test=\"/*/" + elemname +"\">");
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

		// out container-PK
		String elemname = parentoutputelemname + "jshid";
		buf.append(basetab);
		buf.append("<" + elemname + ">");
		buf.append(jshidvalue);
		buf.append("</" + elemname + ">");
		buf.append(CR);
		buf.append(CR);

	}

	/** index of the parent element while creating default child elements, -1 otherwise. */
	int parentcnt  = -1;

	/** Default value map of each type value. */
	private static Map<String, String> defaultValueMap;
	static{
		// The table is filled once, when the class loads. A blank or missing setting falls back to
		// the built-in value. Date, Time and DateTime fall back to null, so the current date or
		// time is computed on each call instead.
		CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();
		defaultValueMap = new HashMap<String, String>();
		defaultValueMap.put("Byte"    , StringUtils.defaultIfBlank(compatibilityManager.getStringValue("jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Byte") , "0"         ));
		defaultValueMap.put("Short"   , StringUtils.defaultIfBlank(compatibilityManager.getStringValue("jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Short") , "0"         ));
		defaultValueMap.put("Int"     , StringUtils.defaultIfBlank(compatibilityManager.getStringValue("jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Int") , "0"         ));
		defaultValueMap.put("Long"    , StringUtils.defaultIfBlank(compatibilityManager.getStringValue("jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Long") , "0"         ));
		defaultValueMap.put("Float"   , StringUtils.defaultIfBlank(compatibilityManager.getStringValue("jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Float") , "0"         ));
		defaultValueMap.put("Double"  , StringUtils.defaultIfBlank(compatibilityManager.getStringValue("jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Double") , "0"         ));
		defaultValueMap.put("String"  , StringUtils.defaultIfBlank(compatibilityManager.getStringValue("jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.String") , "Undefined" ));
		defaultValueMap.put("Date"    , StringUtils.defaultIfBlank(compatibilityManager.getStringValue("jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Date") , null        ));
		defaultValueMap.put("Time"    , StringUtils.defaultIfBlank(compatibilityManager.getStringValue("jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Time") , null        ));
		defaultValueMap.put("DateTime", StringUtils.defaultIfBlank(compatibilityManager.getStringValue("jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.DateTime") , null        ));
		defaultValueMap.put("Zipcode" , StringUtils.defaultIfBlank(compatibilityManager.getStringValue("jp.dravovio.jfc.gen.InitdbImportXslGenerator.defaultvalue.Zipcode") , "100-0000"  ));
	}

	/**
	 * output default value.
	 * @param buf StringBuilder.
	 * @param model Model.
	 * @param modelitem Modelitem.
	 * @param realelemname String.
	 * @param basetab String.
	 */
	private void createDefaultElement(StringBuilder buf, Model model, Modelitem modelitem, String realelemname, String basetab){

		String fullelemname = modelitem.getName();
		// The output element name is the last path segment, e.g. addr/city gives city.
		int li = fullelemname.lastIndexOf('/');
		String elemname;
		if( li >= 0 ){
			elemname = fullelemname.substring(li + 1);
		}else{
			elemname = fullelemname;
		}

		PrimaryKey primaryKey = getPrimaryKey(model, modelitem);
		boolean isMultipleFlag = isMultipleFlag(modelitem);
		boolean isHasChildFlag = modelitem.getHasChild();

		// A multiple item writes as many defaults as its numeric default size, e.g. 3 gives three
		// elements. A null or non-digit size keeps one.
		int num = 1;
		if( isMultipleFlag ){
			String sizeStr = modelitem.getDefaultSize();
			if( StringUtils.isNumeric(sizeStr) ){
				num = StringUtil.intValue(sizeStr);
			}
		}

		for( int i = 0 ; i < num ; i++ ){

			if( isHasChildFlag ){
				buf.append(basetab);
				buf.append("<" + elemname + ">");
				buf.append(CR);
				// A container default writes the root key columns and a literal index: 0 for the
				// first copy, 1 for the second.
				createContainerPrimaryKey(buf, model, elemname, basetab + "  ", Integer.toString(i));
				// Setting parentcnt before descending lets autokey children of copy i default to
				// i.
				parentcnt = i;
				createDefaultChildElement(buf, model, fullelemname, basetab + "  ");
				buf.append(basetab);
				buf.append("</" + elemname + ">");
				buf.append(CR);
			}else{
				// A leaf default uses realelemname, which carries the composite-key suffix when
				// there is one, to pick the key column's type.
				String ret = createDefaultValue(model, modelitem, realelemname, primaryKey);
				buf.append(basetab);
				buf.append("<" + elemname + ">");
				buf.append(ret);
				buf.append("</" + elemname + ">");
				buf.append(CR);
			}
		}

		// conclusion
		if( isHasChildFlag ){
			// The reset keeps autokey items outside containers from picking up a stale index.
			parentcnt = -1;
		}

	}

	/**
	 * creating default value of each type.
	 * @param model Model.
	 * @param modelitem Modelitem.
	 * @param elemname String.
	 * @param primaryKey PrimaryKey.
	 * @return String.
	 */
	private String createDefaultValue(Model model, Modelitem modelitem, String elemname, PrimaryKey primaryKey){

		// Forwards the instance's current parentcnt and project to the static overload.
		return createDefaultValue(model, modelitem, elemname, primaryKey, parentcnt, project);

	}

	/**
	 * creating default value of each type.
	 * @param model Model.
	 * @param modelitem Modelitem.
	 * @param primaryKey PrimaryKey.
	 * @param parentcnt int.
	 * @return String.
	 */
	public static String createDefaultValue(Model model, Modelitem modelitem, PrimaryKey primaryKey, int parentcnt, Project project){

		// Without an element name, the composite-key type split below is not applied.
		return createDefaultValue(model, modelitem, null, primaryKey, parentcnt, project);
	}

	/**
	 * creating default value of each type.
	 * @param model Model.
	 * @param modelitem Modelitem.
	 * @param elemname
	 * @param primaryKey PrimaryKey.
	 * @param parentcnt int.
	 * @return String.
	 */
	public static String createDefaultValue(Model model, Modelitem modelitem, String elemname, PrimaryKey primaryKey, int parentcnt, Project project){

		// PK="-1" in case of int autoid with sequence
		if( primaryKey != null ){
			// An int key with autoid and a sequence setting defaults to "-1", ahead of any
			// declared default.
			String type = AppSchemaUtil.getPkeyType(model, primaryKey.getName(), primaryKey.getType(), project);
			boolean autoid = primaryKey.getAutoid();
			if( type != null && "int".equals(type) &&
				autoid && primaryKey.getUseseq() != null ){
				return "-1";
			}
		}

		// master data of container
		boolean autokey = modelitem.getAutokey();
		// An autokey item inside a container default takes the container index, e.g. 2 for the
		// third copy.
		if( autokey && parentcnt >= 0 ){
			return Integer.toString(parentcnt);
		}

		// find default value definitions
		DefaultValue insert_dv = null;
		DefaultValue init_dv   = null;
		IModelChoice[] imc = model.getContent();
		if( imc != null && imc.length > 0 ){
			for( int i = 0 ; i < imc.length ; i++ ){
				if( imc[i] instanceof DefaultValue ){
					DefaultValue dv = (DefaultValue)imc[i];
					// DefaultValue entries of type operation or javacode are ignored. A null or
					// insert action counts as an insert default, and init as an init default. When
					// one item has several entries of the same kind, the last one wins.
					if( dv.getType().equals("operation") ||
						dv.getType().equals("javacode") ) continue;
					if( modelitem.getName().equals(dv.getName()) ){
						if( dv.getAction() == null || "insert".equals(dv.getAction()) ){
							insert_dv = dv;
						}else if( "init".equals(dv.getAction()) ){
							init_dv = dv;
						}
					}
				}
			}
		}

		// An insert default takes priority over an init default. A null from getDefaultValue falls
		// through to the next source.
		if( insert_dv != null ){
			String v = getDefaultValue(insert_dv);
			if( v != null ) return v;
		}
		if( init_dv != null ){
			String v = getDefaultValue(init_dv);
			if( v != null ) return v;
		}

		// The base type of the item comes from AppSchemaUtil. The branches below can replace it
		// for split storeref elements and for zip codes.
		String type = AppSchemaUtil.getModelitemType(project, model.getId(), modelitem, "roleid");
		String mitemname = AppSchemaUtil.getChildPart(modelitem.getName());
		if( "storeref".equals(modelitem.getType()) &&
			elemname != null && elemname.startsWith(mitemname) &&
			elemname.length() > mitemname.length() ){

			// The suffix starts one character past the item name, skipping the underscore. For
			// example, item dept and element dept_code give code.
			String postfix = elemname.substring(mitemname.length() + 1);

			// get type from related model.
			Relation relation = AppSchemaUtil.getRelation(modelitem);
			Model rmodel = (Model)relation.getIdrefAsIRNode();
			PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
			int count = 0;

			// A ref relation takes the type from the remote model's matching key item, or from its
			// only key when the remote model has a single key.
			if( relation.getType().equals("ref") ){
				// case of type=ref
				if( r_pkeys != null && r_pkeys.length > 1 ){
					// case of complex key
					for( PrimaryKey r_pkey : r_pkeys ){
						if( r_pkey.getName().equals(postfix) ){
							Modelitem mitem_r_pkey = AppSchemaUtil.getModelitem(r_pkey.getName(), rmodel);
							if( mitem_r_pkey != null ){
								type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), mitem_r_pkey, "roleid");
							}
							break;
						}
					}
				}else{
					// case of single key
					Modelitem mitem_r_pkey = AppSchemaUtil.getModelitem(r_pkeys[0].getName(), rmodel);
					type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), mitem_r_pkey, "roleid");
				}
			}else{
				// case of no-type=ref
				if( r_pkeys != null && r_pkeys.length > 1 ){
					// case of complex key
					for( PrimaryKey r_pkey : r_pkeys ){
						if( r_pkey.getName().equals(postfix) ){
							break;
						}
						count++;
					}
					// Otherwise the combined type string is split by
					// PrimaryKeyUtils.PKEY_SEPARATOR and the token at the key's position is taken.
					// For example, the second key takes the second token. When there are too few
					// tokens, a warning is logged and the combined type is kept.
					String[] tokens = StringUtil.split(type, PrimaryKeyUtils.PKEY_SEPARATOR());
					if( count < tokens.length ){
						type = tokens[count];
					}else{
						logger.warn("Complex key mismatch. model=" + model.getId() + ",type=" + type +
									",modelitem=" + modelitem + ",r_pkeys=" + Arrays.asList(r_pkeys));
					}
				}
			}

		}

		// A zip-code item overrides whatever type was found above.
		if (AppSchemaUtil.isZipCode(project, modelitem, model)) {
			type = "zipcode";
		}

		// Each known type reads its table entry, falling back to a built-in value when the entry
		// is empty. Date, time and dateTime fall back to the current date or time. Zipcode returns
		// its entry without a fallback. Any other type yields "0".
		if( "string".equals(type) ){
			return StringUtils.defaultIfEmpty(defaultValueMap != null ? defaultValueMap.get("String") : null, "Undefined");
		}else if( "int".equals(type) ){
			return StringUtils.defaultIfEmpty(defaultValueMap != null ? defaultValueMap.get("Int") : null, "0");
		}else if( "date".equals(type) ){
			return StringUtils.defaultIfEmpty(defaultValueMap != null ? defaultValueMap.get("Date") : null, getNowDate(0));
		}else if( "time".equals(type) ){
			return StringUtils.defaultIfEmpty(defaultValueMap != null ? defaultValueMap.get("Time") : null, getNowTime(0));
		}else if( "dateTime".equals(type) ){
			return StringUtils.defaultIfEmpty(defaultValueMap != null ? defaultValueMap.get("DateTime") : null, getNowTimestamp(0));
		}else if( "long".equals(type) ){
			return StringUtils.defaultIfEmpty(defaultValueMap != null ? defaultValueMap.get("Long") : null, "0");
		}else if( "float".equals(type) ){
			return StringUtils.defaultIfEmpty(defaultValueMap != null ? defaultValueMap.get("Float") : null, "0");
		}else if( "double".equals(type) ){
			return StringUtils.defaultIfEmpty(defaultValueMap != null ? defaultValueMap.get("Double") : null, "0");
		}else if( "zipcode".equals(type) ){
			return defaultValueMap != null ? defaultValueMap.get("Zipcode") : "100-0000";
		}else if( "byte".equals(type) ){
			return StringUtils.defaultIfEmpty(defaultValueMap != null ? defaultValueMap.get("Byte") : null, "0");
		}else if( "short".equals(type) ){
			return StringUtils.defaultIfEmpty(defaultValueMap != null ? defaultValueMap.get("Short") : null, "0");
		}

		return "0";

	}

	/**
	 * get Default-Value.
	 * @param dv DefaultValue.
	 * @return String.
	 */
	private static String getDefaultValue(DefaultValue dv){

		String type    = dv.getType();
		String content = dv.getContent();

		// A trailing ",targetdate" is stripped first, so "now+1,targetdate" is read as "now+1".
		content = StringUtils.removeEnd(content, ",targetdate");	// eliminate ",targetdate" from the end

		// in case of null
		if( "null".equals(content) ) return null;

		if( "date".equals(type) ){

			// "now" is today. "now" followed by an offset, with any leading + removed, passes the
			// rest to StringUtil.intValue as a day count; "now+3" passes 3.
			if( "now".equals(content) ){
				return getNowDate(0);
			}else if( content != null && content.startsWith("now") ){
				String rest = content.substring("now".length());
				if( rest.startsWith("+") ) rest = rest.substring(1);
				int amount = StringUtil.intValue(rest);
				return getNowDate(amount);
			}

		}else if( "time".equals(type) ){

			// For time, the offset is in seconds; "now+30" passes 30 to getNowTime.
			if( "now".equals(content) ){
				return getNowTime(0);
			}else if( content != null && content.startsWith("now") ){
				String rest = content.substring("now".length());
				if( rest.startsWith("+") ) rest = rest.substring(1);
				int amount = StringUtil.intValue(rest);
				return getNowTime(amount);
			}

		}else if( "dateTime".equals(type) ){

			// For dateTime, the offset is in days, as for date, and it is added to the current
			// moment, not to midnight.
			if( "now".equals(content) ){
				return getNowTimestamp(0);
			}else if( content != null && content.startsWith("now") ){
				String rest = content.substring("now".length());
				if( rest.startsWith("+") ) rest = rest.substring(1);
				int amount = StringUtil.intValue(rest);
				return getNowTimestamp(amount);
			}

		}else if( "userid".equals(type) ){

			// A userid default with empty content becomes the fixed text "Unknown userid".
			if( content == null || content.equals("") ){
				return "Unknown userid";
			}

		}else if( "sum".equals(type) ){

			// A sum default gives no static value, so the type default is used instead.
			return null;

		}else if( "random:string".equals(type) ){
			// The content is read as the length of a random string; a value of 0 gives 8
			// characters.
			int len = StringUtil.intValue(content);
			if( len == 0 ) len = 8;
			return RandomString.createRandomString(len);

		}else if( "zipcode".equals(type) ){
			// as it is.
		}else if( "string".equals(type) ){

			// String and numeric defaults given as request, session or similar expressions have no
			// value at import time, so null is returned and the type default applies.
			if( content == null || isSpecialExpression(content) ){
				return null;
			}
		}else if( "byte".equals(type) || "short".equals(type) || "int".equals(type) || "float".equals(type) || "double".equals(type) || "long".equals(type) ){
			if( content == null || isSpecialExpression(content) ){
				return null;
			}
		}

		// Any other type, and any content not handled above, is returned as written.
		return content;

	}

	/**
	 * Check of special description.
	 * @param content String.
	 * @return boolean.
	 */
	private static boolean isSpecialExpression(String content){

		// The check ignores case and surrounding spaces, so " session(user) " matches.
		content = content.trim().toUpperCase();
		if( ( content.startsWith("REQUEST(")     && content.endsWith(")") ) ||
			( content.startsWith("ATTRIBUTE(")   && content.endsWith(")") ) ||
			( content.startsWith("SESSION(")     && content.endsWith(")") ) ||
			( content.startsWith("PAGEMAP(")     && content.endsWith(")") ) ||
			( content.startsWith("APPMAP(")      && content.endsWith(")") ) ){
			return true;
		}else{
			return false;
		}

	}

	/**
	 * acquiring of date that is added amount to today.
	 * @param amount days.
	 * @return String ( format: yyyy-mm-dd )
	 */
	private static String getNowDate(int amount){

		Calendar cal = Calendar.getInstance();
		// Clearing the time fields sets midnight, local time, before the day offset is added;
		// java.sql.Date prints yyyy-mm-dd.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE , 0);
		cal.set(Calendar.SECOND , 0);
		cal.set(Calendar.MILLISECOND , 0);
		cal.add(Calendar.DAY_OF_YEAR, amount);
		return new Date(cal.getTimeInMillis()).toString();

	}

	/**
	 * acquiring of now time that is added amount to  today time.
	 * @param amount seconds.
	 * @return String ( format: hh:mm:ss )
	 */
	private static String getNowTime(int amount){
		Calendar cal    = Calendar.getInstance();
		Calendar calgmt = Calendar.getInstance();
		// The time of day is moved onto the first day of 1970. The offset is added to the seconds
		// field; since Calendar is lenient by default, overflow carries into minutes. For example,
		// 12:00:50 plus 20 gives 12:01:10.
		calgmt.set(Calendar.YEAR, 1970);
		calgmt.set(Calendar.DAY_OF_YEAR, 1);
		calgmt.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
		calgmt.set(Calendar.MINUTE , cal.get(Calendar.MINUTE));
		calgmt.set(Calendar.SECOND , cal.get(Calendar.SECOND) + amount);
		calgmt.set(Calendar.MILLISECOND , cal.get(Calendar.MILLISECOND));

		return new Time(calgmt.getTimeInMillis()).toString();
	}

	/**
	 * acquiring of time that is added amount to today.
	 * @param amount days.
	 * @return String ( format: yyyy-mm-dd hh:mm:ss.fffffffff )
	 */
	private static String getNowTimestamp(int amount){

		Calendar cal = Calendar.getInstance();
		// The day offset is added to the current moment; java.sql.Timestamp prints fractional
		// seconds after the time.
		cal.add(Calendar.DAY_OF_YEAR, amount);
		return new Timestamp(cal.getTimeInMillis()).toString();

	}

	/**
	 * output a default child element.
	 * @param buf StringBuilder.
	 * @param model Model.
	 * @param parentelemname String.
	 * @param basetab String.
	 */
	private void createDefaultChildElement(StringBuilder buf, Model model, String parentelemname, String basetab){

		IModelChoice[] imc = model.getContent();
		if( imc == null ) return;
		for( int i = 0 ; i < imc.length ; i++ ){
			if( imc[i] instanceof Modelitem ){
				Modelitem modelitem = (Modelitem)imc[i];

				// target of only elements under the parent
				String elemname = modelitem.getName();
				// Every item whose name begins with the parent path followed by '/' is selected.
				// At the root, only names without '/' are selected.
				if( parentelemname != null && ! parentelemname.equals("") ){
					String head = parentelemname + "/";
					if( ! elemname.startsWith(head) ) continue;
				}else{
					// in case of root
					if( elemname.indexOf('/') >= 0 ) continue;
				}

				// null is passed as the real element name, so composite-key type splitting never
				// applies to default children.
				createDefaultElement(buf, model, modelitem, null, basetab);

			}
		}

	}

	/**
	 * whether a multiple.
	 * @param modelitem Modelitem.
	 * @return boolean.
	 */
	private boolean isMultipleFlag(Modelitem modelitem){

		// multiple item only multiple item or check_relation.
		return modelitem.getMultiple() ||
			   AppSchemaUtil.isCheckRelation(modelitem);

	}

	/**
	 * get primary key of the modelitem.
	 * @param model Model.
	 * @param modelitem Modelitem.
	 * @return PrimaryKey obj.
	 */
	private PrimaryKey getPrimaryKey(Model model, Modelitem modelitem){

		// primary key consider complex key
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

		return getPrimaryKey(modelitem.getName(), pkeys);

	}

	/**
	 * get primary key of the given name.
	 * @param postname String.
	 * @param pkeys PrimaryKey[].
	 * @return PrimaryKey obj.
	 */
	private PrimaryKey getPrimaryKey(String postname, PrimaryKey[] pkeys){

		// An empty name or an empty key list matches nothing. Otherwise the first key whose name
		// equals the item name exactly is returned.
		if( postname == null || postname.length() == 0 ||
			pkeys == null || pkeys.length == 0 ){
			return null;
		}else{
			for( int i = 0 ; i < pkeys.length ; i++ ){
				if( postname.equals(pkeys[i].getName()) ) return pkeys[i];
			}
			return null;
		}

	}

	/**
	 * creating XSL of master model.
	 * @param model Model.
	 * @return contents of XSL file.
	 */
	public String processMasterModel(Model model){

		StringBuilder buf = new StringBuilder();

		// write declaration
		String rootelemname;
		{
			String enc = JavaSourceGenerator.getEncoding(project);
			// A master stylesheet ignores the model's items. It always writes a master element
			// holding the input's id attribute, its priority and valid attributes when present,
			// and its text.
			rootelemname = "master";
			// These lines end with "\n" rather than CR, so the master output's line breaks do not
			// follow the CR setting used elsewhere.
			buf.append("<?xml version=\"1.0\" encoding=\"" + enc + "\"?> \n");
			buf.append("<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" version=\"1.0\">\n");
			buf.append("<xsl:output method=\"xml\"/>\n");
			buf.append("\n");
		}

		// create document node
		{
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
		}

		// footer
		buf.append("</xsl:stylesheet>\n");

		return buf.toString();

	}

	/**
	 * append code of convert Upload-Dir .
	 * @param basetab String.
	 * @return String.
	 */
	protected String appendConvertCodeForUploadDir(String basetab){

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
	protected String getGeneratorClassName() {

		// The marker is written only when the jfc.output.genclassname system property is set,
		// whatever its value; it names the runtime class, so a subclass reports its own name.
		if( System.getProperty("jfc.output.genclassname") != null ){
			return "<!-- genclassname:" + this.getClass().getName() + " -->" + CR;
		}else{
			return "";
		}
	}
}
