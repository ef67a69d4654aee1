package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Generaterule;
import jp.dravovio.jfc.gen.appschema.Gmethod;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Import;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Usermethod;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.Extension;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Op;
import jp.dravovio.jfc.gen.appschema.Externalcommand;
import jp.dravovio.jfc.gen.appschema.Externalcommandparam;
import jp.dravovio.jfc.gen.appschema.IUsermethodChoice;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.jfc.gen.appschema.Submenu;
import jp.dravovio.jfc.gen.appschema.UsermethodDataitem;
import java.util.HashMap;
import java.util.StringTokenizer;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Checkitem;
import jp.dravovio.jfc.gen.appschema.Checklist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Validation;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import org.apache.commons.lang3.ArrayUtils;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Retrievekey;
import jp.dravovio.jfc.gen.appschema.Useparam;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Pbeanparam;
import jp.dravovio.jfc.gen.appschema.Jobrule;
import jp.dravovio.jfc.gen.appschema.Cache;
import jp.dravovio.jfc.gen.appschema.Environment;
import java.util.Arrays;
import java.util.TreeSet;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Hookcode;
import jp.dravovio.jfc.gen.appschema.Hookitem;
import jp.dravovio.jfc.gen.appschema.Hookparam;
import jp.dravovio.jfc.gen.appschema.Hookret;
import jp.dravovio.jfc.gen.appschema.IHookitemChoice;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Jobschedule;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.util.ResourceManager;

public abstract class ControllerGenerator2 extends JavaSourceGenerator
		implements IGeneratorFactory, IActionParameter, IGenerateControllerBean, HookProcessor {
	protected static Logger logger = LogManager.getLogger(ControllerGenerator2.class.getName());
	
	public static final String SUB_PACKAGE_NAME = "controller";
	
	protected String templateDir = "template/javasrc/controller/";
	
	protected static final int NORMAL_MODE = 0;

	protected static final int UPDATE_MODE = 1;

	protected static final int WIZERR_NORMAL = 0;

	protected static final int WIZERR_NO_MAPPING_INFO = 1;

	protected static final int WIZERR_INVALID_PAGENUM = 2;

	protected static final int WIZERR_ONE_PATTERN = 3;

	protected static final int WIZERR_NOTSEQUENCIAL = 4;

	protected Action action;
	
	protected ProcessBeanGenerator pgen;
	
	protected String[] defaultImportStatement = new String[0];
	
	protected int numOfPresentation;
	
	protected StringBuilder hsb;

	protected Set<String> hookMethodSet;
	
	protected Set<String> screenMessageListenerSet;

	protected Set<Usermethod> originalMethodSet;

    ServiceLayerGeneratorManager slgman;

    private ControllerGenerator congen;

	protected String modelId;

	public ControllerGenerator2(Project project, Action action) {
		super(project);
		this.action = action;
		this.slgman = ServiceLayerGeneratorManager.getInstance();
		this.hsb = new StringBuilder();
		// Insertion-ordered sets keep the generated hook and listener members in the order they
		// were registered.
		this.hookMethodSet = new LinkedHashSet<String>();
		this.screenMessageListenerSet = new LinkedHashSet<String>();
		this.originalMethodSet = new LinkedHashSet<Usermethod>();
		// Falls back to "__empty" when there is no action or the action has no referenced node, so
		// modelId is never null.
		this.modelId = (action != null && action.getIdrefAsIRNode() != null)
				? AppSchemaUtil.getStoreModel((Model)action.getIdrefAsIRNode()).getId() : "__empty";
	}
	
	public void setProcessBeanGenerator(ProcessBeanGenerator pgen) {
		this.pgen = pgen;
	}
	public void setControllerGenerator(ControllerGenerator congen) {
		this.congen = congen;
	}
	public ControllerGenerator getControllerGenerator() {
		return this.congen;
	}
	
	protected String getTemplateFilePath() {
		return this.templateDir + getTemplateFile();
	}
	
	protected abstract String getTemplateFile();
	
	@Override
	public String process0() {
		// A wizard action is checked before any output; a nonzero code (WIZERR_NORMAL is 0) logs
		// the matching message and yields an empty result, so no controller source is produced.
		if (action.getWizard()) {
			int errorcode = checkWizardError(action);
			if (errorcode > 0) {
				logger.error(rman.getValue("struts.invalid.wizard.error" + errorcode, action.getId()));
				return "";
			}
		}

		// Members are emitted into the generated class in this exact order, so reordering these
		// steps reorders the generated source.
		StringBuilder sb = new StringBuilder();
		// 変数の定義
		sb.append(gVariable(action));

		if (canOutputMethod("setServiceLayer")) {
			sb.append(gSetServiceLayer(action));
		}
		if (canOutputMethod("getServiceLayer")) {
			sb.append(gGetServiceLayer(action));
		}

		if (canOutputMethod("getDescriptionResourceKey")) {
			sb.append(gDescriptionResourceKey(action));
		}

		if (canOutputMethod("getPermission")) {
			sb.append(gGetPermissionMethod(action));
		}
		if (canOutputMethod("isClearPageMap")) {
			sb.append(gIsClearPageMapMethod(action));
		}
		
		if (canOutputMethod("getModelId")) {
			sb.append(gGetModelIdMethod());
			sb.append(gGetMainModelIdMethod());
		}
		
		if (canOutputMethod("isSubmenu")) {
			sb.append(gIsSubmenu(action));
		}
		if (canOutputMethod("getPankuzuNode")) {
			sb.append(gGetPankuzuNodeMethod(action));
		}
		if (canOutputMethod("preProcess")) {
			sb.append(gPreProcess());
		}
		
		if (canOutputMethod("getForwardName")) {
			sb.append(gForwardName(action));
		}
		if (canOutputMethod("getForwardUrl")) {
			sb.append(gForwardUrl(action));
		}

		if (canOutputMethod("setFilePathToSession")) {
			sb.append(gSetFilePathToSession(action));
		}
		
		sb.append(gDefinedMethod());
		// MODEL
		Model model = (Model) action.getIdrefAsIRNode();
		gOutputDataWithPlace(sb, model, OutputDataPlace.Definition, "    ");
		if (canOutputMethod("getFkeyFinderContext")) {
			sb.append(gForeignKeyFinderContextMethod(action));
		}
		if (canOutputMethod("setPrintOutputTypeSaveFolder")) {
			sb.append(gSetPrintOutputTypeSaveFolder(action));
		}

		// 画面処理のリスナー
		if (screenMessageListenerSet.size() > 0) {
			sb.append(gScreenMessageListener());
		}

		if (originalMethodSet.size() > 0) {
			sb.append(gOriginalMethod());
		}

		// HOOK
		sb.append(gHookMethod());
		
		// The controller generator must be set through setControllerGenerator before process0
		// runs, since the template parameters come from it.
		Map<String, Object> map = getControllerGenerator().createParameterMap();
		map.put("code", sb.toString());
		return VelocityUtils.mergeContent(getTemplateFilePath(), map);
	}
	
	protected boolean canOutputSpringBeanXml() {
		return false;
	}
	protected void addLookupMethodToApplicationContextBean(ApplicationContextBean bean, Action action) {}
	
	/**
	 * Defaults to true: a method is output unless the generate rule has a Gmethod with this name.
	 * The first matching Gmethod decides, and later duplicates are ignored.
	 */
	protected boolean canOutputMethod(String methodname) {
		boolean ret = true;
		
		if (methodname == null || methodname.length() == 0) return ret;
		
		Generaterule grule = AppSchemaUtil.getGeneraterule(action);
		if (grule == null) return ret;
		
		Gmethod[] gmethods = grule.getGmethod();
		if (gmethods == null || gmethods.length == 0) return ret;
		
		for (int i=0; i<gmethods.length; i++) {
			Gmethod gmethod = gmethods[i];
			if (methodname.equals(gmethod.getName())) {
				ret = gmethod.getOutput();
				break;
			}
		}
		return ret;
	}

	public String gClassDeclaration() {
		StringBuilder sb = new StringBuilder();
		sb.append("public class ");
		sb.append(getClassname());
		sb.append(getClassDeclarationSuffix());
		sb.append(CR);
		return sb.toString();
	}
	
	public String getClassExplanation() {
		return getClassname();
	}

	@Override
	public String getClassname() {
		return getClassname(action);
	}

	public static final String getClassname(Action action) {
		StringBuilder sb = new StringBuilder();
		// The first letter of the action id is capitalized and "Controller" is appended. For
		// example, the id "order" gives OrderController.
		sb.append(capFirst(action.getId()));
		sb.append("Controller");
		return sb.toString();
	}
	
	@Override
	public String getSubpackageName() {
		return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, getStoreModel());
	}
	
	@Override
	public String getSubpackageNameAsJavaRule() {
		return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, getStoreModel());
	}
	
	public abstract String getClassDeclarationSuffix();
	
	@Override
	public abstract String[] getDefaultImport();
	
	public void addImportList(List<String> importList) {}
	
	protected String gHeader() {
		StringBuilder sb = new StringBuilder();
    	boolean useCVSFlag = project.getUseCVS();
    	// The CVS keyword placeholders are written only when the project uses CVS, both here and
    	// in the @version tag.
    	if (useCVSFlag) {
			// CVS
			sb.append("/*");
			sb.append(CR);
			sb.append(" * $Id:$");
			sb.append(CR);
			sb.append(" */");
			sb.append(CR);
			sb.append("");
			sb.append(CR);
		}
		
		String _package = getPackage();
		if (_package != null) {
			sb.append("package ");
			sb.append(_package);
			sb.append(";");
			sb.append(CR);
			sb.append("");
			sb.append(CR);
		}
		// Imports keep first-seen order and skip exact duplicates. Default imports come first,
		// then the model package, then the model's own Import entries.
		List<String> importList = new ArrayList<String>();
		String[] ary = getDefaultImport();
		if (ary != null) {
			for (int i=0; i<ary.length; i++) {
				if (!importList.contains(ary[i])) importList.add(ary[i]);
			}
		}
		Model model = getStoreModel();
		if (model != null) {
			// model package
			String s = AppSchemaUtil.getPackagename(model, project);
			if (s != null && s.length() > 0) {
				// The model package name gets "*" appended so that it becomes a wildcard import.
				s = s + "*";
				if (!importList.contains(s)) importList.add(s);
			}
			IModelChoice[] imc = model.getContent();
			if (imc != null) {
				for (int i=0; i<imc.length; i++) {
					if (imc[i] instanceof Import) {
						Import _import = (Import) imc[i];
						s = _import.getContent();
						if (!importList.contains(s)) importList.add(s);
					}
				}
			}
		}
		// These two imports are appended without the duplicate check.
		importList.add("org.apache.commons.lang3.*");
    	importList.add("org.apache.commons.lang3.math.NumberUtils");
    	for (int i=0; i<importList.size(); i++) {
    		String stmt = importList.get(i);
			sb.append("import ");
			sb.append(stmt);
			sb.append(";");
			sb.append(CR);
			
    	}
		sb.append(AppSchemaUtil.getMyExcelFunctionStaticImportStatement(project));
		sb.append("import ");
		if (project.getPackage() != null) {
			sb.append(project.getPackage());
			sb.append(".");
		}
		sb.append("app");
		sb.append(".*");
		sb.append(";");
		sb.append(CR);
		sb.append("");
		sb.append(CR);
		sb.append("/**");
		sb.append(CR);
		sb.append(" * " + AppSchemaUtil.getTitle(project));
		sb.append(CR);
		// The class explanation is wrapped at 72 characters, with one javadoc line per piece.
		String[] comment_str = StringUtil.separateLine(getClassExplanation(), 72);
		if (comment_str != null) {
			for (int i=0; i<comment_str.length; i++) {
				sb.append(" * ");
				sb.append(comment_str[i]);
				sb.append(CR);
			}
		}
		sb.append(" *");
		sb.append(CR);
		// CVS
		if (useCVSFlag) {
			sb.append(" * @version $Revision:$ ");
			sb.append("$Date:$");
			sb.append(CR);
		}
		sb.append(" * @author " + project.getAuthor());
		sb.append(CR);
		sb.append(" */");
		sb.append(CR);
		sb.append("");
		sb.append(CR);
		return sb.toString();

	}

	/** ///////////////////////////////// メソッド生成 */

	protected String gSetServiceLayer(Action action) {
		return "";
	}

	protected String gGetServiceLayer(Action action) {
		return "";
	}

	protected void gGetServiceLayerObject(StringBuilder sb, String basetab) {
		String serviceName = getServiceLayerName();
		sb.append(basetab);
		sb.append(serviceName);
		sb.append(" service = get");
		sb.append(serviceName);
		sb.append("();");
		sb.append(CR);
	}

	protected String gDescriptionResourceKey(Action action) {
		if (action == null) return "";
		StringBuilder sb = new StringBuilder();
		// description
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.description"), null,
					rman.getValue("struts.comment.description.ret"), null));
		putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String getDescriptionResourceKey(ActionParameter p) {");
		sb.append(CR);
		// resource key
		String description = action.getDescription();
		// A missing description becomes the literal text "null", which is used both for the key
		// and as the stored resource value.
		if (description == null) {
			description = "null";
		} else {
			description = StringUtil.convertJavaString(description);
		}
		String rkey = JFCAppResourceGenerator.createPankuzuResourceKey(action.getId(), description);
		JFCAppResourceGenerator.put(rkey, description);
		
		// Confirm actions get a second resource key built from the action id plus ".confirm". The
		// generated method returns it when the command is Confirm.
		if (action.getConfirm()) {
			String description_confirm
			= description + rman.getValue("pankuzu.confirm.suffix");
			
			String rkey_confirm = JFCAppResourceGenerator.createPankuzuResourceKey(
					action.getId() + ".confirm", description_confirm);
			JFCAppResourceGenerator.put(rkey_confirm, description_confirm);

			sb.append("        ");
			sb.append("if (p.cmd == CommandType.Confirm) {");
			sb.append(CR);
			sb.append("            ");
			sb.append("return \"" + rkey_confirm + "\";");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}
		sb.append("        ");
		sb.append("return \"" + rkey + "\";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}
	
	protected boolean isDeclareTargetitemObject() {
		return true;
	}

	protected String gVariable(Action action) {
		StringBuilder sb = new StringBuilder();

		if (!isDeclareTargetitemObject()) {
			gVariable0(sb);
			return sb.toString();
		}

		// コメント生成用
		StringBuilder sb0 = new StringBuilder();
		sb0.append("    ");
		sb0.append("/** ");
		sb0.append(CR);
		sb0.append("    ");
		sb0.append(" * " + rman.getValue("struts.comment.targetitems"));
		sb0.append(CR);
		sb0.append("    ");
		sb0.append(" */");
		sb0.append(CR);
		Presentation[] presentation = getPresentation4Wizard();
		// With no presentation list, a null targetitems field is declared without the doc comment.
		// A wizard action also logs an error because it has no presentations.
		if (presentation == null || presentation.length < 0) {
			// targetitems
			sb.append("    ");
			sb.append("protected String[] targetitems = null;");
			sb.append(CR);
			sb.append(CR);

			if (action.getWizard()) {
				Object[] o = { action.getIdref(), action.getDescription() };
				logger.error(rman.getValue("struts.invalid.wizard.nopresentation", o));
			}
		} else {
			numOfPresentation = presentation.length;
			String suffix = "";
			// targetitems
			if (presentation.length == 0) {
				sb.append(sb0.toString());
				sb.append("    ");
				sb.append("protected String[] targetitems = null;");
				sb.append(CR);
				sb.append(CR);
				return sb.toString();
			}
			boolean isOutput = false;
			for (int i = 0; i < presentation.length; i++) {
				// Numeric suffixes start at 1 and are used only when there are several
				// presentations. For example, three presentations give targetitems1, targetitems2
				// and targetitems3, but a single one gives plain targetitems.
				if (presentation.length > 1) {
					suffix = Integer.toString(i + 1);
				}
				StringBuilder nsb = new StringBuilder();

				String[] targetitems = createTargetitems(presentation[i]);
				if (targetitems != null && targetitems.length > 0) {
					// All items except the last are written with a trailing comma, so the array
					// initializer has no dangling comma.
					for (int j = 0; j < targetitems.length - 1; j++) {
						nsb.append("        ");
						nsb.append("\"");
						nsb.append(StringUtil.convertJavaString(targetitems[j]));
						nsb.append("\",");
						nsb.append(CR);
					}
					nsb.append("        ");
					nsb.append("\"");
					nsb.append(StringUtil.convertJavaString(
							targetitems[targetitems.length - 1]));
					nsb.append("\"");
					nsb.append(CR);
				}

				// A wizard gets one array per presentation, and it is emitted even when the
				// presentation has no items.
				if (action.getWizard()) {
					// wizardの時は連番で
					sb.append("    ");
					sb.append("protected String[] targetitems");
					sb.append(suffix);
					sb.append(" = {");
					sb.append(CR);
					sb.append(nsb.toString());
					sb.append("    ");
					sb.append("};");
					sb.append(CR);
					sb.append(CR);
					isOutput = true;
				} else {
					if (targetitems != null && targetitems.length > 0) {
						String _idref = presentation[i].getIdref();
						String _filename = presentation[i].getFilename();
						// Outside a wizard, only the first presentation whose filename is absent
						// or equals its idref supplies the single targetitems field. Later matches
						// are skipped by isOutput.
						if (_idref != null && (_filename == null
								|| _filename != null && _idref.equals(_filename))) {
							if (!isOutput) {
								sb.append("    ");
								sb.append("protected String[] targetitems");
								sb.append(" = {");
								sb.append(CR);
								sb.append(nsb.toString());
								sb.append("    ");
								sb.append("};");
								sb.append(CR);
								sb.append(CR);
								isOutput = true;
							}
						}
					} else if (!isOutput) {
						// Presentationの出力項目がないとき、ダミーを生成
						sb.append("    ");
						sb.append("protected String[] targetitems = null;");
						sb.append(CR);
						sb.append(CR);
						isOutput = true;
					}
				}
			}
			gVariable0(sb);
			// The doc comment is prepended only when something was generated, including anything
			// added by gVariable0.
			if (sb.length() > 0) {
				sb.insert(0, sb0.toString());
			}
		}
		return sb.toString();
	}
	
	/**
	 * Presentations whose filename starts with confirmInsert or confirmUpdate are dropped. Blank
	 * filenames are kept.
	 */
	private Presentation[] getPresentation4Wizard() {
		Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
		if (presentations == null) return null;
		List<Presentation> ret = new ArrayList<Presentation>();
		for (Presentation presentation : presentations) {
			String filename = presentation.getFilename();
			if (StringUtils.isNotBlank(filename)) {
				if (filename.startsWith("confirmInsert")
						|| filename.startsWith("confirmUpdate")) continue;
			}
			ret.add(presentation);
		}
		// Returns an empty array, not null, when every presentation was filtered out.
		return ret.toArray(new Presentation[]{});
	}
	
	protected void gVariable0(StringBuilder sb) {}
	
	protected String getServiceLayerName() {
		// A service layer generator must be registered for the action's idref.
		ServiceLayerGenerator slg = slgman.get(action.getIdref());
		return slg.getServiceInterfaceName();
	}

	protected String gIsClearPageMapMethod(Action action) {
		if (action == null) return "";
		// The method is generated only when checkIsClearPageMap reports true. Otherwise the
		// subclass keeps the inherited behaviour.
		if (!action.checkIsClearPageMap()) return "";
		boolean isClearPageMap = action.getIsClearPageMap();
		
		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.isClearPageMap"), null,
				rman.getValue("struts.comment.isClearPageMap.ret"), null));
		putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public boolean isClearPageMap() {");
		sb.append(CR);
		sb.append("        ");
		sb.append("return ");
		sb.append(isClearPageMap);
		sb.append(";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	private String gGetModelIdMethod() {
		if (action == null) return "";
		// The model is looked up by the action's idref. If it is not found, no getModelId method
		// is generated.
		Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
		if (smodel == null) return "";
		
		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.modelid"), null,
				rman.getValue("struts.comment.modelid.ret"), null));
		putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String getModelId() {");
		sb.append(CR);
		sb.append("        ");
		sb.append("return \"" + StringUtil.convertJavaString(smodel.getId()) + "\";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	public String gGetMainModelIdMethod() {
		return "";
	}
	protected String gGetPankuzuNodeMethod(Action action) {
		if (action == null) return "";
		StringBuilder sb = new StringBuilder();
		// PankuzuNode
		String[] msg_param = { "p ActionParameter" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.pankuzu"), msg_param,
					rman.getValue("struts.comment.pankuzu.ret")));
		putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public PankuzuNode getPankuzuNode(ActionParameter p) {");
		sb.append(CR);
		// When breadcrumbs are disabled the node is null. Otherwise subclasses supply the body
		// through gGetPankuzuNodeMethod0.
		if (!action.getPankuzu()) {
			sb.append("        ");
			sb.append("return null;");
			sb.append(CR);
		} else {
			sb.append(gGetPankuzuNodeMethod0(action));
		}
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}
	protected String gGetPankuzuNodeMethod0(Action action) {
		StringBuilder sb = new StringBuilder();
		sb.append("        ");
		sb.append("return null;");
		sb.append(CR);
		return sb.toString();
	}
	protected String gPreProcess() {
		StringBuilder sb = new StringBuilder();
		boolean isLogonCheck = action.getCheckLogon();
		// preProcess is generated only for actions that skip the logon check. It marks the
		// application map with ignore_logoncheck.
		if (isLogonCheck) {
			return sb.toString();
		}
		
		String[] msg_param = {
				"appMap Application Map", "pageMap Page Map"};
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.preprocess"), msg_param, null));
		putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public void preProcess(Map appMap, Map pageMap) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.prerprocess.ignorelogon"));
		sb.append(CR);
		sb.append("        ");
		sb.append("appMap.put(\"ignore_logoncheck\", \"\");");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

    protected String gRetrieveData(Model rmodel) {

        StringBuilder sb = new StringBuilder();
        String[] msg_param = { "p " + getActionParameterClassname() };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.retrievedata"),
                msg_param, rman.getValue("struts.comment.retrievedata.retvalue")));
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public Object retrieveData(");
        sb.append(getActionParameterClassname() + " p) {");
        sb.append(CR);
        String rid = (rmodel != null) ? rmodel.getId() : null;
        String rclassname = (rmodel != null) ? AppSchemaUtil
                .getClassname(rmodel) : null;
        // The "first" hook is emitted before the null check, so it runs even when the generated
        // method ends up returning null.
        sb.append(gHook("retrieveData", "first", "        ", hsb));
        // With no retrieve model the body is just "return null;", and the "finish" hook is not
        // emitted on this path.
        if (rid == null) {
            sb.append("        ");
            sb.append("return null;");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            return sb.toString();
        }
        sb.append("        ");
        sb.append(rclassname);
        sb.append(" ");
        sb.append(rid);
        sb.append(" = null;");
        sb.append(CR);
        // Subclass extension point, emitted right after the variable declaration and before any
        // multipart or creation code.
        sb.append(gRetrieveDataHook(rmodel, "        "));
        if (action.getMultipart() && rid != null) {
            sb.append("        ");
            sb.append("MultiPartForm multi = (MultiPartForm)p.pageMap");
            sb.append(".get(BaseController.MultiPagemapName);");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (multi != null && multi.isMultipartContent(p.request)) {");
            sb.append(CR);
            Model smodel = AppSchemaUtil.getStoreModel(rmodel);
            sb.append("            ");
            sb.append("// " + rman.getValue("struts.comment.addSendFilenameList"));
            sb.append(CR);
            sb.append("            ");
            // The filename list is created once and then kept in pageMap, so later multipart
            // requests on the same page add to the same list.
            sb.append("FilenameList filenamelist = (FilenameList)p.pageMap.get(\"__jfc_filenamelist\");");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (filenamelist == null) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("filenamelist = FilenameList.create(\"");
            sb.append(StringUtil.convertJavaString(smodel.getId()));
            sb.append("\");");
            sb.append(CR);
            sb.append("            ");
            sb.append("    p.pageMap.put(\"__jfc_filenamelist\", filenamelist);");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (multi != null) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("filenamelist.addSendFilenameList(multi.getFileList());");
            sb.append(CR);
            sb.append("            ");
            sb.append("} else {");
            sb.append(CR);
            sb.append("                ");
            sb.append("logger.error(\"multipartform is null. skip adding filelist.\");");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        // The instanceof checks are order-sensitive. An update_base generator takes this branch
        // even if it also matches the showList test below.
        if (this instanceof ControllerGenerator2_update_base) {
            Model model = getStoreModel();
            String sclassname = AppSchemaUtil.getClassname(model);
            String spackagename = AppSchemaUtil
                    .getPackagename(model, project);
            
            // Lookup order is a prepared presentation object first, then a stored entity converted
            // with s2p, and only then a newly created object.
            sb.append("        ").append(rid).append(" = (").append(rclassname).append(") p.request.getAttribute(\"__jfc_retrieveData_entityp\");").append(CR);
            sb.append("        ").append("if (").append(rid).append(" == null) {").append(CR);
            sb.append("            ").append(spackagename).append(sclassname).append(" entity =").append(CR);
            sb.append("                ").append("(").append(spackagename).append(sclassname).append(") p.request.getAttribute(\"__jfc_retrieveData_entity\");").append(CR);
            sb.append("            ").append("if (entity == null) {").append(CR);
            String[] codes = {
                    "jp.dravovio.jfc.app.CreateObjectHelper<"+rclassname+"> createObjectHelper = "+AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper")+";",
                    "Boolean b = (Boolean) p.request.getAttribute(RelationUseAttrName);",                    
                    "if (b != null && b.booleanValue()) {",
                    "    "+rid+" = createObjectHelper.createObject_JSEscaped(p);",
                    "} else {",
                    "    "+rid+" = createObjectHelper.createObject(p);",
                    "}",                    
            };
            for (String code:codes) {
                sb.append("                ").append(code).append(CR);    
            }
            
            sb.append("            ").append("} else {").append(CR);
            sb.append("                ").append(rid).append(" = getPHelper().s2p(entity, p, IPresentationHelper.SHOW);").append(CR);            
            sb.append("            ").append("}").append(CR);
            sb.append("        ").append("}").append(CR);
        } else if ((this instanceof ControllerGenerator2_showList) && !(this instanceof ControllerGenerator2_download) && !(this instanceof ControllerGenerator2_updateList)) {
            sb.append("        ");
            sb.append(rid);
            sb.append(" = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper"));
            sb.append(".createObject(p);");
            sb.append(CR);
            sb.append("        ").append("if (").append(rid).append(" == null && ").append("JFCUtils.isRestAPI(p)").append(") {").append(CR);
            sb.append("            ").append(rid).append(" = (").append(rclassname).append(") p.request.getAttribute(getConditionPRequestName());").append(CR);
            sb.append("        ").append("}").append(CR);
            
        } else {
            sb.append("        ");
            sb.append(rid);
            sb.append(" = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper"));
            sb.append(".createObject(p);");
            sb.append(CR);
        }
        sb.append(gHook("retrieveData", "finish", "        ", hsb));
        sb.append("        ");
        sb.append("return (Object)");
        sb.append(rid);
        sb.append(";");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Returns an empty string by default, so nothing is inserted unless a subclass overrides it.
     */
    protected String gRetrieveDataHook(Model model, String basetab) {
        return "";
    }

    /**
     * Builds getForwardUrl from the forward mappings of type "cmd" only. It returns an empty
     * string when there is no forward or no such mapping, and then the method is not overridden.
     */
    protected String gForwardUrl(Action action) {

        StringBuilder sb = new StringBuilder();
        // A TreeMap makes the generated startsWith checks run in sorted pattern order. A pattern
        // that is a prefix of another sorts first and wins, so with "Show" and "ShowList" an
        // action "ShowList1" gets the URL for "Show".
        Map<String, String> urlMap = new TreeMap<String, String>();
        Forward forward = AppSchemaUtil.getForward(action);
        if (forward == null) {
            return sb.toString();
        }
        if (forward != null) {
            Mapping[] mappings = forward.getMapping();
            for (int i = 0; i < mappings.length; i++) {
                Mapping mapping = mappings[i];
                String _type = mapping.getType();
                if ("cmd".equals(_type)) {
                    String pattern = mapping.getPattern();
                    String actionType = null;
                    if (pattern.startsWith("Copy")) {
                        actionType = "copy";
                    } else if (pattern.startsWith("Update")) {
                        actionType = "update";
                    } else if (!pattern.startsWith("Show")) {
                        urlMap.put(pattern, "null");
                        continue;
                    } else {
                        actionType = "show";
                    }
                    // For example, the pattern "UpdateFoo" yields the code getForwardHeader() +
                    // ".update".
                    urlMap.put(pattern, "getForwardHeader() + \"." + actionType + "\"");
                }
            }
        }
        if (urlMap.size() == 0) {
            return sb.toString();
        }

        String[] msg_param = { "action" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.forwardurl"), msg_param, "url name" ));
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String getForwardUrl(String action) {");
        sb.append(CR);
        String pattern = null;
        String url = null;
        Iterator<String> it = urlMap.keySet().iterator();
        while (it.hasNext()) {
            pattern = it.next();
            url = urlMap.get(pattern);
            sb.append("        ");
            sb.append("if (action.startsWith(\"" + StringUtil.convertJavaString(pattern) + "\")) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("return " + url + ";");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("return null;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Builds getForwardName from every non-"cmd" mapping with a non-blank type. It returns an
     * empty string when none qualify.
     */
    protected String gForwardName(Action action) {

        StringBuilder sb = new StringBuilder();
        // Insertion order keeps the generated if/else chain in schema order. A repeated type keeps
        // its first position, but the name from its last occurrence is used.
        Map<String, String> nameMap = new LinkedHashMap<String, String>();
        Forward forward = AppSchemaUtil.getForward(action);
        if (forward == null) {
            return sb.toString();
        }
        if (forward != null) {
            Mapping[] mappings = forward.getMapping();
            for (int i = 0; i < mappings.length; i++) {
                Mapping mapping = mappings[i];
                String _type = mapping.getType();
                if (!"cmd".equals(_type)) {
                    String name = mapping.getName();
                    if (name == null || name.length() == 0) {
                        // An empty or missing name falls back to the mapping content.
                        name = mapping.getContent();
                    }
                    String type = mapping.getType();
                    if (StringUtils.isBlank(type)) {
                        // nop
                    } else {
                        if ("wizard".equals(type)) {
                            // Wizard pages get distinct keys. With pagenum 2, type "wizard"
                            // becomes "wizard2" and the name gets the same suffix.
                            type += mapping.getPagenum();
                            name += mapping.getPagenum();
                        }
                        nameMap.put(type, name);
                    }
                }
            }
        }
        if (nameMap.size() == 0) {
            return sb.toString();
        }

        boolean isInsUpAction = false;
        if (action.getType().equals("copy") || action.getType().equals("insert")
                || action.getType().equals("update")) {
            isInsUpAction = true;
        }

        String[] msg_param = { "type mapping type" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.forwardname"), msg_param, "name"));
        sb.append("    ").append("public String getForwardName(String type) {").append(CR);
        String pattern = null;
        String name = null;
        Iterator<String> it = nameMap.keySet().iterator();
        int count = 0;
        while (it.hasNext()) {
            pattern = it.next();
            name = nameMap.get(pattern);
            // For example, "list.page" becomes "list".
            if (name.endsWith(".page")) {
                name = name.substring(0, name.length() - ".page".length());
            }
            sb.append("        ");
            if (count > 0) {
                sb.append("} else ");
            }
            sb.append("if (\"").append(pattern).append("\".equals(type)) {").append(CR).append("            ");
            // The order of these branches matters. For copy, insert and update actions the
            // redirect rules are checked before the reserved-name rule, so a reserved name under
            // "normal" still becomes "redirect:<name>.do".
            if (pattern.equals("normal") && isInsUpAction) {
                sb.append("return \"redirect:").append(name).append(".do\";").append(CR);
            } else if (pattern.equals("lock_error") && isInsUpAction && ViewsXmlGenerator.isReservedForwardName(name)) {
                sb.append("return \"redirect:").append(name).append(".do\";").append(CR);
            } else if (pattern.equals("updatenext") && isInsUpAction) {
                sb.append("return \"redirect:").append(name).append(".do\";").append(CR);
            } else if (ViewsXmlGenerator.isReservedForwardName(name)) {
                sb.append("return \"").append(name).append("\";").append(CR);
            } else if ("confirm".equals(pattern) && AppSchemaUtil.isUseThymeleaf(this.project, action)) {
                // Under Thymeleaf a copy confirmation reuses the insert template. For example,
                // "confirmCopyFoo" becomes "confirmInsertFoo".
                if ("copy".equals(action.getType()) && name.startsWith("confirmCopy")) {
                    name = "confirmInsert" + name.substring("confirmCopy".length());
                }
                sb.append("return getModelId() + \"/").append(name).append("\";").append(CR);
            } else if (pattern.equals("wizardFirstpageInput") && AppSchemaUtil.isUseThymeleaf(this.project, action)) {
                sb.append("return getModelId() + \"/\" + getForwardHeader() + 1;").append(CR);
            } else if ((
                    "printScreen".equals(pattern) ||
                    "printListScreen".equals(pattern) ||
                    "subWindowShow".equals(pattern)
                    ) && AppSchemaUtil.isUseThymeleaf(this.project, action)) {
                sb.append("return getModelId() + \"/").append(pattern).append("\" + StringUtil.capFirst(getModelId());").append(CR);
            } else {
                sb.append("return getForwardHeader() + \".").append(pattern).append("\";").append(CR);
            }
            count++;
        }
        if (count > 0) {
            sb.append("        ").append("}").append(CR);
        }
        sb.append("        ").append("return null;").append(CR).append("    ").append("}").append(CR).append(CR);
        return sb.toString();
    }

    /**
     * Builds getCommand. If no branch was counted, the whole method is dropped, hooks included,
     * but do_original is still appended when a UserDefined op was seen.
     */
    protected String gCommand() {

        StringBuilder sb = new StringBuilder();
        Command command = AppSchemaUtil.getCommand(action);
        boolean isUserDefined = false;
        String[] msg_param = { "p " + getActionParameterClassname() };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.command"), msg_param, "Command"));
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public CommandType getCommand(ActionParameter p) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("CommandType cmd = super.getCommand(p);");
        sb.append(CR);
        sb.append(gHook("getCommand", "first", "        ", hsb));
        sb.append("        ");
        // The closing brace below is emitted without a line break, so each op with an action or
        // referrer becomes an "else if" chained to this REST check. REST requests therefore skip
        // all of them.
        sb.append("if (isRest(p.request)) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("// do nothing");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        String _default = null;
        int count = 0;
        if (command != null) {
            Op[] operations = command.getOp();
            _default = command.getDefault();
            if (_default != null && _default.startsWith("CMD_")) {
                // For example, "CMD_Show" becomes "CommandType.Show".
                _default = "CommandType." + _default.substring("CMD_".length());
            }
            String _action = null;
            String _referrer = null;
            String _id = null;
            String _type = null;
            String _forward = null;
            ArrayList<Op> nulloplist = new ArrayList<Op>();
            for (int i = 0; i < operations.length; i++) {
                _action = operations[i].getAction();
                _referrer = operations[i].getReferrer();
                _id = operations[i].getContent();
                _forward = operations[i].getForward();
                // A UserDefined op whose forward names a different action is skipped entirely. It
                // adds no branch and does not trigger do_original generation.
                if (_forward != null && "CommandType.UserDefined".equals(_id) && !action.getId().equals(_forward)) {
                    continue;
                }
                if (_id != null && _id.startsWith("CMD_")) {
                    _id = "CommandType." + _id.substring("CMD_".length());
                }
                _type = operations[i].getType();
                if ("CommandType.UserDefined".equals(_id)) {
                    isUserDefined = true;
                }
                // Ops with neither an action nor a referrer are held back and emitted after the
                // chain as plain assignments. They override any chained result, and the last one
                // wins.
                if (_action == null && _referrer == null) {
                    if (_action == null && _referrer == null) {
                        nulloplist.add(operations[i]);
                    }
                } else {
                    sb.append("else if (");
                    if (_action != null) {
                        // The string "null" means the request action is missing or empty. Any
                        // other value is a prefix match.
                        if ("null".equals(_action)) {
                            sb.append("(p.action == null || p.action.length() == 0)");
                        } else {
                            sb.append("p.action != null && ");
                            sb.append("p.action.startsWith(\"" + StringUtil.convertJavaString(_action) + "\")");
                        }
                        if (_referrer != null) {
                            // "and" and "or" become && and ||. Any other type is inserted as
                            // written, and it is used only when both action and referrer are
                            // present.
                            if ("and".equals(_type)) {
                                _type = "&&";
                            } else if ("or".equals(_type)) {
                                _type = "||";
                            }
                            sb.append(" " + _type + " ");
                        }
                    }
                    if (_referrer != null) {
                        if ("null".equals(_referrer)) {
                            sb.append("(p.referrer == null || p.referrer.length() == 0)");
                        } else {
                            sb.append("\"" + StringUtil.convertJavaString(_referrer) + "\".equals(p.referrer)");
                        }
                    }
                    sb.append(") {");
                    sb.append(CR);
                    sb.append("            ");
                    sb.append("cmd = " + _id + ";");
                    sb.append(CR);
                    sb.append("        ");
                    sb.append("}");
                    count++;
                }
            }
            // This ends the line left open after the last chained brace.
            sb.append(CR);

            for (Op op : nulloplist) {
                _id = op.getContent();
                sb.append("        ");
                sb.append("cmd = " + _id + ";");
                sb.append(CR);
                count++;
            }
        }

        // Insert, update and copy actions switch to the begin event only when nothing matched and
        // the referrer is empty or differs from getStatus(). The schema default is never applied
        // to these types.
        if (action.getType().startsWith("insert") || action.getType().startsWith("update")
                || action.getType().startsWith("copy")) {
            String beginEvent = null;
            if (action.getType().startsWith("insert") || action.getType().startsWith("copy")) {
                beginEvent = "CommandType.BeginInsert";
            } else {
                beginEvent = "CommandType.BeginUpdate";
            }
            sb.append(CR);
            // In a wizard, a referrer equal to the current status means the user is moving between
            // pages, so Wizard_Next is chosen instead of the begin event.
            if (action.getWizard()) {
                sb.append("        ");
                sb.append("if (cmd == CommandType.None) {");
                sb.append(CR);
                sb.append("            ");
                sb.append("if ((p.referrer == null || p.referrer.length() == 0) ||");
                sb.append(CR);
                sb.append("                ");
                sb.append("!p.referrer.equals(getStatus())) {");
                sb.append(CR);
                sb.append("                ");
                sb.append("cmd = ");
                sb.append(beginEvent);
                sb.append(";");
                sb.append(CR);
                sb.append("            ");
                sb.append("} else {");
                sb.append(CR);
                sb.append("                ");
                sb.append("cmd = CommandType.Wizard_Next;");
                sb.append(CR);
                sb.append("            ");
                sb.append("}");
                sb.append(CR);
                count++;
            } else {
                sb.append("        ");
                sb.append("if (cmd == CommandType.None && ");
                sb.append("((p.referrer == null || p.referrer.length() == 0) ||");
                sb.append(CR);
                sb.append("            ");
                sb.append("!p.referrer.equals(getStatus()))) {");
                sb.append(CR);
                sb.append("            ");
                sb.append("cmd = ");
                sb.append(beginEvent);
                sb.append(";");
                sb.append(CR);
                count++;
            }
            // This closes the outer if block of whichever variant was emitted above.
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        } else {
            // A default of CommandType.None is skipped, since cmd would already hold that value.
            if (_default != null && _default.length() > 0
                    && !"CommandType.None".equals(_default)) {
                sb.append(CR);
                sb.append("        ");
                sb.append("if (cmd == CommandType.None)");
                sb.append(CR);
                sb.append("            ");
                sb.append("cmd = " + _default + ";");
                sb.append(CR);
                count++;
            }
        }

        sb.append(gHook("getCommand", "finish", "        ", hsb));
        sb.append("        ");
        sb.append("return cmd;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        if (count == 0) {
            sb = new StringBuilder();
        }

        if (isUserDefined) {
            sb.append(gDoOriginal());
        }
        return sb.toString();
    }

    /**
     * Builds do_original, which dispatches to the per-usermethod methods. Requests that match none
     * of them fall through to do_default and the input forward.
     */
    protected String gDoOriginal() {

        Extension extension = AppSchemaUtil.getExtension(action);
        if (extension == null) {
            return "";
        }
        Usermethod[] usermethods = extension.getUsermethod();
        if (usermethods == null || usermethods.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        String[] msg_param = { "p " + getActionParameterClassname(), "o Object" };
        String[] msg_exception = { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_original"),
                msg_param, "String", msg_exception));
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_original(" + getActionParameterClassname());
        sb.append(" p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // This joins the exceptions with ", ", giving "throws IOException, ServletException".
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);

        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append(gHook("do_original", "first", "        ", hsb));
        gDoOriginalByUsermethod(usermethods, "        ", sb, true);
        sb.append("        ");
        sb.append("do_default(p);");
        sb.append(CR);
        sb.append(CR);
        sb.append(gHook("do_original", "finish", "        ", hsb));
        sb.append("        ");
        sb.append("return (getInputForward(p));");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits one if block per usermethod that returns do_original_<name>(p). The actionheader is a
     * prefix match on p.action, the action is an exact match, and when both are given either one
     * is enough.
     */
    protected void gDoOriginalByUsermethod(Usermethod[] usermethods, String basetab, StringBuilder sb,
            boolean saveMethodNameFlag) {
        if (usermethods == null || usermethods.length == 0) {
            return;
        }
        for (int i = 0; i < usermethods.length; i++) {
            Usermethod usermethod = usermethods[i];
            String _action = usermethod.getAction();
            String _actionheader = usermethod.getActionheader();
            String _name = "do_original_" + usermethod.getName();
            sb.append(basetab);
            sb.append("if (");
            if (_actionheader != null) {
                sb.append("p.action.startsWith(\"");
                sb.append(StringUtil.convertJavaString(_actionheader));
                sb.append("\")");
            }
            if (_actionheader != null && _action != null) {
                sb.append(" || ");
            }
            if (_action != null) {
                sb.append("\"");
                sb.append(StringUtil.convertJavaString(_action));
                sb.append("\".equals(p.action)");
            }
            sb.append(") {");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("return ");
            sb.append(_name);
            sb.append("(p);");
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
            // The recorded usermethods are kept in originalMethodSet for later use by the
            // generator.
            if (saveMethodNameFlag) {
                originalMethodSet.add(usermethod);
            }
        }
        sb.append(CR);
    }

    /**
     * getScreenMessageListener メソッドを生成する。
     */
    protected String gScreenMessageListener() {
        // An empty set emits nothing, because the loop below would otherwise leave a bare "return
        // ;" in the generated method.
        if (screenMessageListenerSet.size() == 0) {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        String[] msg_param = { "p ActionParameter" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.getScreenMessageListener"),
            msg_param, "ScreenMessageListener[]"));
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ").append("public ScreenMessageListener[] ");
        sb.append("getScreenMessageListener(").append(CR);
        sb.append("        ").append("ActionParameter p)").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append("ScreenMessageListener[] listeners = ");
        sb.append("super.getScreenMessageListener(p);").append(CR);
        sb.append(CR);
        sb.append("        ").append("return ");
        
        // Each class wraps the call built so far, so the last class in set iteration order becomes
        // the outermost call. With classes A and B:
        // addScreenMessageListener(addScreenMessageListener(listeners, new A(), p), new B(), p).
        String[] classnames = screenMessageListenerSet.toArray(new String[0]);
        int length = classnames.length;
        StringBuilder sb0 = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb0.insert(0, "addScreenMessageListener(");
            // Only the innermost call receives the listeners from the superclass, as its first
            // argument.
            if (i == 0) {
                sb0.append("listeners");
            }
            sb0.append(", ").append("new ").append(classnames[i]).append("(), p)");
        }
        sb.append(sb0.toString());
        sb.append(";").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * 元画面処理固有のメソッド。
     */
    protected String gOriginalMethod() {
        // With no original methods, nothing is generated and the result is an empty string.
        if (originalMethodSet.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        Iterator<Usermethod> it = originalMethodSet.iterator();
        while (it.hasNext()) {
            Usermethod usermethod = it.next();
            gOriginalMethod(sb, usermethod);
        }

        return sb.toString();
    }

    /**
     * usermethod に従う元画面処理固有のメソッド do_original_&lt;<i>usermethod の name</i>&gt; を生成する。
     * usermethod の content ごとにフックと処理（処理Bean呼び出し、メール送信、
     * データ項目操作、外部コマンド呼び出し）を出力し、forward の指定があれば
     * その遷移先へ、なければ forward（show の場合は do_show(p)）を返すコードを生成する。
     */
    private void gOriginalMethod(StringBuilder sb, Usermethod usermethod) {
        // Generates one do_original_<name> method per usermethod. The show generator starts
        // forward from do_show(p), and every other generator starts it as null.
        String[] msg_param = { "p " + getActionParameterClassname() };
        String[] msg_exception = { "IOException", "ServletException" };
        String _name = "do_original_" + usermethod.getName();

        sb.append(CommentGenerator.gComment("", msg_param, "String"));
        sb.append("    ").append("public String ").append(_name);
        sb.append("(" + getActionParameterClassname() + " p) ").append(CR);
        sb.append("        ").append("throws ");
        int i;
        // Joins the exceptions with ", " and writes the last one without a separator, so
        // msg_exception must hold at least one entry.
        for (i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]).append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ");
        if (this instanceof ControllerGenerator2_show) {
            sb.append("String forward = do_show(p);");
        } else {
            sb.append("String forward = null;");
        }
        sb.append(CR);
        sb.append(CR);

        // empty before_process hook module
        sb.append(gHook(_name, "before_process", "        ", hsb));

        // process usermethod content.
        IUsermethodChoice[] iuc = usermethod.getContent();
        // Hook names come from the content index (before0/after0, before1/after1, ...), so
        // reordering the content changes which hook wraps which step.
        if (iuc != null) {
            for (int j = 0; j < iuc.length; j++) {
                // empty before%d hook module
                sb.append(gHook(_name, "before" + j, "        ", hsb));

                // genetate code for usermethod content
                gOriginalMethodUsermethod(sb, _name, iuc[j]);
                
                // empty after%d hook module
                sb.append(gHook(_name, "after" + j, "        ", hsb));
            }
        }
        
        // empty after_process hook module
        sb.append(gHook(_name, "after_process", "        ", hsb));

        // for forward
        String forwardStr = getForward(usermethod);
        // A matching cmd mapping decides the return. Without one, forward is returned unchanged:
        // the show generator's is the page that do_show(p) made before the method's steps, whose
        // results (a moved list of the records that refer to the shown one) a second do_show
        // would search anew.
        if (forwardStr != null) {
            gOriginalMethodAfterProcess(sb, forwardStr);
        } else {
            sb.append("        ");
            sb.append("return forward;");
            sb.append(CR);
        }

        sb.append("    ").append("}");
        sb.append(CR);
        sb.append(CR);
    }

    private void gOriginalMethodUsermethod(StringBuilder sb, String _name, IUsermethodChoice iucj) {
        // Content types other than these four generate nothing but a blank line.
        if (iucj instanceof ProcessBean) {
            sb.append(callAnotherProcessBean((ProcessBean)iucj, "        "));

        } else if (iucj instanceof Sendmail) {
            Sendmail sendmail = (Sendmail)iucj;
            // The braces give the mail code its own block scope, so declarations in it stay local
            // to this content item.
            sb.append("        ").append("{").append(CR);
            sb.append(gSendMail_ready(sendmail, "    "));
            sb.append(gSendMail(sendmail, "    "));
            sb.append("        ").append("}").append(CR);

        } else if (iucj instanceof UsermethodDataitem) {
            Model model = this.getStoreModel();
            // Only the first presentation data-item model is used, so at least one must exist or
            // indexing throws.
            Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action, "presentation");
            boolean isWizardFlag = action.getWizard();
            boolean isOverrideFlag = action.getOverride();
            sb.append(gDoOriginalForDataitem(_name, model, rmodels[0], isWizardFlag, isOverrideFlag));

        } else if (iucj instanceof Externalcommand) {
            Externalcommand command = (Externalcommand)iucj;
            gOriginalMethodUsermethodExternalcommand(sb, command);
        }
        sb.append(CR);
    }

    private void gOriginalMethodUsermethodExternalcommand(StringBuilder sb, Externalcommand command) {
        String path = command.getPath();
        Externalcommandparam[] params = command.getExternalcommandparam();

        //　オブジェクトをパラメータにもつか否か
        boolean useObject = false;
        // A single parameter of type "object" switches the whole command to CSV mode. Every
        // parameter checked before it must have a non-null type.
        if (params != null && params.length > 0) {
            for (Externalcommandparam param : params) {
                if (param.getType().equals("object")) {
                    useObject = true;
                    break;
                }
            }
        }

        if (useObject) {
            //　格納機能用の変数をカレントスコープに定義

            Model model = this.getStoreModel();
            Model pmodel = AppSchemaUtil.getPresentationModel(project, model);
            // The generated locals take the model ids with a leading underscore, e.g. model "emp"
            // becomes _emp.
            String sid = "_" + model.getId();
            String pid = "_" + pmodel.getId();
            String sclassname = AppSchemaUtil.getClassname(model);
            String pclassname = AppSchemaUtil.getClassname(pmodel);
            String spackagename = AppSchemaUtil.getPackagename(model, project);
            String ppackagename = AppSchemaUtil.getPackagename(pmodel, project);
            String packagename_app = AppSchemaUtil.getPackagename_app(model, project);

            sb.append("        ").append(spackagename).append(sclassname).append(" ").append(sid).append(" =").append(CR);
            sb.append("            ").append("(").append(spackagename).append(sclassname).append(")");
            // The stored model and its presentation model are read back from request attributes
            // named by their plain ids.
            sb.append("p.request.getAttribute(\"").append(model.getId()).append("\");").append(CR);
            sb.append("        ").append(ppackagename).append(pclassname).append(" ").append(pid).append(" =").append(CR);
            sb.append("            ").append("(").append(ppackagename).append(pclassname).append(")");
            sb.append("p.request.getAttribute(\"").append(pmodel.getId()).append("\");").append(CR);
            sb.append("        ").append("List<Serializable> _storedata = new ArrayList<Serializable>();").append(CR);
            sb.append("        ").append("String[] _data = ");
            sb.append("((").append(packagename_app).append(pclassname).append("CSVHelper)");
            sb.append("p.appctx.getBean(\"");
            sb.append(pclassname).append("CSVHelper\"))");
            sb.append(".toCsvDataMain(");
            //　引数：格納する方のインスタンス、表示画面のインスタンス、
            //　　　　ActionParameterの変数名、ヘッダ0/無し1、csvに追加する為の情報格納用リスト(P->S)
            sb.append(sid).append(",").append(pid).append(",p, true, _storedata);").append(CR);
            // In object mode the content of the first parameter, whatever its type, is put before
            // the CSV fields. The contents of the other parameters are not passed.
            sb.append("        ").append("String[] __data = (String[])org.apache.commons.lang3.ArrayUtils.add(_data, 0, \"");
            sb.append(params[0].getContent());
            sb.append("\");").append(CR);

        }

        // No EXEC call is generated when the command has no parameters.
        if (params != null && params.length > 0) {
            sb.append("        ").append("String _ret = EXEC(\"").append(path).append("\"");
            if (useObject) {
                sb.append(", __data");
            } else {
                // In plain mode every parameter content is passed as a string literal, in
                // declaration order.
                for (int i = 0; i < params.length; i++) {
                    sb.append(", \"").append(params[i].getContent()).append("\"");
                }
            }
            sb.append(");").append(CR);
        }

        if (command.getOutputMessage()) {
            sb.append("        ").append("if (_ret != null && _ret.length() > 0) {").append(CR);
            sb.append("            ").append("_ret = StringUtil.replaceAll(_ret, System.getProperty(\"line.separator\"), \"<br/>\");").append(CR);
            // Output starting with "ERROR:" is reported as an error with the prefix removed. Any
            // other non-empty output is reported as info. Line separators are turned into <br/>
            // first.
            sb.append("            ").append("if (!_ret.startsWith(\"ERROR:\")) {").append(CR);
            sb.append("                ").append("p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo(\"");
            sb.append(modelId).append(".success.externalcommand\", new Object[] { _ret }, p.locale));").append(CR);
            sb.append("            ").append("} else {").append(CR);
            sb.append("                ").append("_ret = _ret.substring(\"ERROR:\".length());").append(CR);
            sb.append("                ").append("p.errors.addJfcerror(getJFCErrorManager().getJfcerror(\"");
            sb.append(modelId).append(".error.externalcommand\", new Object[] { _ret }, p.locale));").append(CR);
            sb.append("            ").append("}").append(CR);
            sb.append("        ").append("}").append(CR);
        }
    }

    /**
     * Returns the content of the first "cmd" mapping whose pattern equals the usermethod's action.
     * Returns null when there is no forward, no mappings, or no match.
     */
    private String getForward(Usermethod usermethod) {
        Forward forward = AppSchemaUtil.getForward(action);
        if (forward == null) {
            return null;
        }

        Mapping[] mappings = forward.getMapping();
        if (mappings == null) {
            return null;
        }

        for (Mapping mapping : mappings) {
            if ("cmd".equals(mapping.getType())) {
                String pattern = mapping.getPattern();
                if (pattern != null && pattern.equals(usermethod.getAction())) {
                    String forwardStr = mapping.getContent();
                    return forwardStr;
                }
            }
        }
        return null;
    }

    private void gOriginalMethodAfterProcess(StringBuilder sb, String forwardStr) {
        // The forward points back to this same action. The action request attribute is cleared so
        // the request is not dispatched to the same command again.
        if (equalsActionId(forwardStr, action.getId())) {
            sb.append("        ").append("// " + rman.getValue("struts.comment.clearaction")).append(CR); // アクションクリア
            sb.append("        ").append("p.request.setAttribute(ActionRequestName, \"\");").append(CR);
            sb.append(CR);
            // For update, the lock is kept because the screen is redisplayed through do_default.
            if ("update".equals(action.getType())) {
                sb.append("        ").append("// " + rman.getValue("struts.comment.isreleaselock.false")).append(CR); // ロック解除しない
                sb.append("        ").append("p.request.setAttribute(isReleaseLockRequestName, ");
                sb.append("Boolean.FALSE);").append(CR);
                sb.append(CR);
                sb.append("        ").append("return do_default(p);").append(CR);
                return;
            }
            
            if ("insert".equals(action.getType()) || "copy".equals(action.getType())) {
                sb.append("        ").append("return do_default(p);").append(CR);
                return;
            }
            
            // Show redirects with the primary key in the query. Other action types fall through to
            // the generic forward URL below.
            if ("show".equals(action.getType())) {
                gRedirectWithPkey("        ", sb);
                return;
            }
        }

        sb.append("        ").append("String url = getForwardUrl(p.action);").append(CR);
        if (action.getWizard()) {
            sb.append("        ").append("int wpage = getWizardStatus(p);").append(CR);
            // Any wizard page outside 1..numOfPresentation is reset to 1. With 3 presentations
            // this gives: if (wpage != 1 && wpage != 2 && wpage != 3) { wpage = 1; }.
            // numOfPresentation must be at least 1 here, or the condition is empty.
            sb.append("        ").append("if (");
            for (int i = 1; i <= numOfPresentation; i++) {
                if (i > 1) {
                    sb.append(" && ");
                }
                sb.append("wpage != ").append(i);
            }
            sb.append(") {").append(CR);
            sb.append("            ").append("wpage = 1;").append(CR);
            sb.append("        ").append("}").append(CR);
            // The page number is appended to the URL: url "x" with page 2 gives "x2".
            sb.append("        ").append("url = url + Integer.toString(wpage);").append(CR);
        }
        sb.append("        ").append("forward = url;").append(CR);
        // inputforward
        sb.append("        ").append("if (forward == null) {").append(CR);
        sb.append("            ").append("forward = getInputForward(p);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("        ").append("return forward;").append(CR);
    }
    
    private void gRedirectWithPkey(String tab, StringBuilder sb) {
        sb.append(tab).append("{").append(CR);

        // The action's idref must resolve to a Model, because the cast fails for any other node.
        Model model = (Model)action.getIdrefAsIRNode();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        
        sb.append(tab + "    ").append(classname + " " + id + 
            " = (" + classname + ") p.request.getAttribute(\"" + id + "\");").append(CR);
        sb.append(gSetTargetModelAttribute(model.getId(), model, tab + "    ", "redirectmap"));

        // 遷移先アクション
        sb.append(tab + "    ").append("String _redirect = \"redirect:" + action.getId() + ".do\";").append(CR);

        // データキー取得
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        // The query is built separately and then appended. The redirect target looks like
        // "redirect:<action id>.do?<key>=<value>&...".
        StringBuilder ctx = new StringBuilder();
        gRedirectPkeyParameter(id, model, tab, pkeys, ctx);
        sb.append(ctx.toString());
        sb.append(tab + "    ").append("return _redirect;").append(CR);

        sb.append(tab).append("}").append(CR).append(CR);
    }
    
    protected void gRedirectPkeyParameter(String id, Model model, String tab, PrimaryKey[] pkeys, StringBuilder ctx) {
        // The first key is joined with "?". Callers whose URL already has a query pass their own
        // separator through the overload below.
        String FIRST_PARAM_SEP = "\"?\" + ";
        gRedirectPkeyParameter(id, model, tab, pkeys, ctx, FIRST_PARAM_SEP);
    }

    protected void gRedirectPkeyParameter(String id, Model model, String tab, PrimaryKey[] pkeys, StringBuilder ctx, String firstparamsep) {
        // Each key adds one generated statement. The key name is always URL-encoded; the value is
        // encoded only for string, date and time types.
        for (int i = 0; i < pkeys.length; i++) {
            String name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
            String type = "";
            
            // Without refname, the key's type comes from this model's own item.
            if (StringUtils.isBlank(pkeys[i].getRefname())) {
                Modelitem mitem = AppSchemaUtil.getModelitem(pkeys[i].getName(), model);
                type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");
            } else {
                // ＜refnameあり場合＞
                Modelitem mitem = AppSchemaUtil.getModelitem(pkeys[i].getRefname(), model);
                Relation rel = null;
                if (mitem != null) {
                    rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                }
                Model refmodel = null;
                if (rel != null) {
                    refmodel = (Model) rel.getIdrefAsIRNode();
                }
                Modelitem refmitem = null;
                if (refmodel != null) {
                    refmitem = AppSchemaUtil.getModelitem(pkeys[i].getName(), refmodel);
                }
                if (refmitem != null) {
                    type = AppSchemaUtil.getModelitemType(project, refmodel.getId(), refmitem, "roleid");
                }
            }
            ctx.append(tab + "    ");
            ctx.append("_redirect = _redirect + ");
            if (i == 0) {
                ctx.append(firstparamsep);
            } else {
                ctx.append("\"&\" + ");
            }
            ctx.append("jp.dravovio.util.WebStringEncodeUtilities.encodeString(\"");
            ctx.append(name);
            ctx.append("\", getJfcConfig().getJspEncoding())");
            ctx.append(" + \"=\" + ");
            StringBuilder vsb = new StringBuilder();
            if (isStringType(type) || isDateOrTimeType(type)) {
                vsb.append("jp.dravovio.util.WebStringEncodeUtilities.encodeString(");
            }
            if (isDateOrTimeType(type)) {
                // Date and time values are formatted through a generated variable fmt_<key name>,
                // which must be in scope in the generated method.
                vsb.append("fmt_").append(name).append(".format(");
            }
            vsb.append(id);
            vsb.append(JavaSourceGenerator.getterFullMethod(name));
            if (isDateOrTimeType(type)) {
                vsb.append(")"); // fotmat
            }
            if (isStringType(type) || isDateOrTimeType(type)) {
                vsb.append(", ");
                vsb.append("getJfcConfig().getJspEncoding())");
            }
            ctx.append(vsb);
            ctx.append(";").append(CR);
        }
    }

    protected String gIsSubmenu(Action action) {
        Submenu menu = AppSchemaUtil.getSubmenu(action);
        // isSubmenu() returning false is generated only when the action has no submenu, so actions
        // with a submenu keep the inherited behaviour.
        if (menu != null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        String[] msg_param = { "p " + getActionParameterClassname() };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.isSubmenu"), msg_param, null, null));
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ").append("public boolean isSubmenu(");
        sb.append(getActionParameterClassname() + " p) {").append(CR);
        sb.append("        ").append("return false;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }
    
    /**
     * do_preprocess() メソッドを生成する必要があるか否か。
     * @return 必要ならtrue
     */
    protected boolean isGenerateDoPreprocess() {
        return isMoveResultCheck() ? true : false;
    }
    
    /**
     * moveresult 属性がある場合、prev/next アクションが作られているか否かを
     * 判断して結果を返す。
     * @return 属性 moveresult なら true
     */
    protected boolean isMoveResultCheck() {
        boolean isMoveResult = false;
        // Moveresult counts only when both the prev and the next action names exist; one alone is
        // not enough.
        if (action.getIsMoveResult()
            && getMoveResultPrevActionName() != null
            && getMoveResultNextActionName() != null)
        {
            isMoveResult = true;
        }

        return isMoveResult;
    }

    /**
     * do_preprocess() メソッドを生成する。デフォルトは空文字列を返す。
     * @param model モデル
     */
    protected String gDoPreprocess(Model model) {
        return "";
    }
    
    /**
     * do_preprocess() の呼び出しを生成する。
     */
    protected String gCallDoPreprocessMethod(String basetab) {

        if (!isGenerateDoPreprocess()) {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append("// " + rman.getValue("struts.comment.call_do_preprocess")).append(CR);
        sb.append(basetab).append("do_preprocess(p);").append(CR);
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * createProcessBean を生成する。
     */
    protected String gCreateProcessBean() {
        String pbean = gCreateProcessBeanName();
        if (StringUtils.isBlank(pbean)) {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        String[] msg_param = { "p " + getActionParameterClassname() };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.createpbean"),
            msg_param, "ProcessBean", null));
        sb.append("    ").append("public ProcessBean createProcessBean(");
        sb.append(getActionParameterClassname() + " p) ").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append("ProcessBean _pbean = ");
        sb.append(createNewProcessBeanInstanceCode(pbean));
        sb.append(";").append(CR);
        sb.append("        ").append("_pbean.setActionParameter(p);");
        sb.append(CR);
        sb.append("        ").append("return _pbean;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * processBeanName を獲得
     * @return 処理Beanのクラス名。ない場合は空文字列
     */
    protected String gCreateProcessBeanName() {
        if (action == null) {
            return "";
        }

        String pbean = action.getProcessBean();
        // An explicit processBean on the action wins over pgen. pgen is consulted only when the
        // attribute is null, so an explicitly empty name yields "" and no createProcessBean.
        if (pbean == null && pgen != null) {
            pbean = pgen.getClassname();
        }

        if (pbean == null || pbean.length() == 0) {
            return "";
        }

        return pbean;
    }

    /**
     * ActionParameter クラス名を返す。デフォルトは'ActionParameter'を返す。
     */
    protected  String getActionParameterClassname() {
        return "ActionParameter";
    }

    /**
     * 制御固有のメソッド。デフォルトはなしを返す。
     */
    protected String gDefinedMethod() {
        return "";
    }

    /**
     * フックメソッドを生成する。
     */
    protected String gHookMethod() {
        return hsb.toString();
    }

    /**
     * getErrorForward メソッドを生成する。
     */
    public String gErrorForward() {
        
        // 属性が設定されているかどうか
        String _forward = action.getErrorforward();
        // Empty, missing or "globalerror" error forwards generate no override, so the inherited
        // getErrorForward stays in effect.
        if (_forward == null
            || _forward.length() == 0
            || "globalerror".equals(_forward))
        {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.errorforward"),
            null, rman.getValue("struts.comment.errorforward.retvalue"), null));
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ").append("public String getErrorForward() {");
        sb.append(CR);
        sb.append("        ").append("return \"");
        sb.append(StringUtil.convertJavaString(_forward)).append("\";");
        sb.append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * 指定した'[クリック]'手段の処理が存在するかどうかをコマンドから判別して返す。<br>
     * コマンドが存在しない場合は false を返す。
     * @param target [クリック]手段
     * @return 見つかれば true
     */
    protected boolean hasCommand(String target) {
        boolean ret = false;

        // Returns false for a null or empty target and for an action without a command. Otherwise
        // returns true on the first op whose action equals the target.
        if (target == null || target.length() == 0) {
            return ret;
        }

        Command command = AppSchemaUtil.getCommand(action);
        if (command == null) {
            return ret;
        }

        Op[] operations = command.getOp();
        for (int i = 0; i < operations.length; i++) {
            String _action = operations[i].getAction();
            if (target.equals(_action)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

	/**
	 * gNoData
	 * @param model Target model
	 * @return generated source code
	 */
	public String gNoData (Model model) {
		// /////////////////////////////////////////////////////////////////////////
		//        public String getNodataForward() {
		//                return "noData";
		//        }
		// /////////////////////////////////////////////////////////////////////////
		String name = null;
		// Only the first no_data mapping is used.
		Forward forward = AppSchemaUtil.getForward(action);
		if (forward != null) {
			Mapping[] mappings = forward.getMapping();
			for (int i=0; i<mappings.length; i++) {
				Mapping mapping = mappings[i];
				String _type = mapping.getType();
				if (_type != null && _type.equals("no_data")) {
					name = mapping.getContent();
					break; // 最初のno_dataを利用する
				}
			}
		}

		// 「noData」の場合、更に言うとforwardがnullでない場合はJFCデフォルトなので加えない
		if ("noData".equals (name) || name == null) {
			return ("");
		}
		else {
			StringBuilder sb = new StringBuilder();
			sb.append (CommentGenerator.gComment(rman.getValue("struts.comment.nodata.forward"), null, "forward name", null));
			JavaSourceGenerator.putAnnotation (sb, "@Override", "    ");
			sb.append ("    ");							sb.append ("public String getNodataForward() {"); sb.append (JavaSourceGenerator.CR);
			sb.append ("        ");						sb.append ("return \"");
			sb.append (name);							sb.append ("\";");   sb.append (JavaSourceGenerator.CR);
			sb.append ("    ");							sb.append ("}");				sb.append (JavaSourceGenerator.CR);
			sb.append (JavaSourceGenerator.CR);
			return (sb.toString());
		}
	}
	//
	// Utility method
	//
	/** forwardのgeneric取得 */
	protected String gForward (String type, Model model, boolean defaultFlag, String tabinfo)
	{
		// The defaults for this overload are: set attributes, no primary key name, mode 0.
		return ((gForward(type, model, defaultFlag, tabinfo, true, null, 0)));
	}
	/** forwardのgeneric取得 */
	protected String gForward (String type, Model model, boolean defaultFlag, String tabinfo, boolean setAttributeFlag)
	{
		return ((gForward(type, model, defaultFlag, tabinfo, setAttributeFlag, null, 0)));
	}
	/** forwardのgeneric取得 */
	protected String gForward (String type, Model model, boolean defaultFlag, String tabinfo, String pkey_name)
	{
		return ((gForward(type, model, defaultFlag, tabinfo, true, pkey_name, 0)));
	}

	/** forwardのgeneric取得 */
	protected String gForward (String type, Model model, boolean defaultFlag, String tabinfo, boolean setAttributeFlag, String pkey_name, int mode)
	{
		StringBuilder sb = new StringBuilder();
		boolean forwardFlag = false;

		boolean isWizardFirstFlag = true;

		Forward forward = AppSchemaUtil.getForward(action);
		if (forward != null)
		{
			Mapping[] mappings = forward.getMapping();
			for (int i=0; i<mappings.length; i++)
			{
				Mapping mapping = mappings[i];
				String _type = mapping.getType();
				// A mapping without a type counts as "normal".
				if (_type == null || _type.length() == 0)
					_type = "normal"; // 指定されない場合は"normal"を使う

				if (type == null || !type.equals(_type)) {
					continue; // type一致のみを出力
				}

				// Attribute setters are emitted only for the first matching mapping. Once a wizard
				// switch is opened the flag turns false, so later wizard pages add only their case
				// lines.
				if (setAttributeFlag && isWizardFirstFlag)
				{
					String param = mapping.getParam();
					// With no param, the primary key name is used if given, else all key columns
					// of the model.
					if (param == null || param.length() == 0) { // mapping ignore, direct
						if (pkey_name != null)
							sb.append (gSetAttributeStatement_direct(pkey_name, tabinfo));
						else if (model != null)
							sb.append (gSetTargetModelAttribute (model.getId(), model, tabinfo));
					}
					else
					{
						// /////////////////////////////////////////////////////////
						// attributeへのセット
						// /////////////////////////////////////////////////////////
						if (param != null)
						{
							// Params are split on commas and spaces. Names that are not items of
							// the model are skipped.
							StringTokenizer st = new StringTokenizer (param, ", ");
							while (st.hasMoreTokens())
							{
								String item = st.nextToken();
								Modelitem mitem = AppSchemaUtil.getModelitem(item, model);
								if (mitem != null)
								{
									if (pkey_name != null)
										sb.append (gSetAttributeStatement_direct(pkey_name, tabinfo));
									else
										sb.append (gSetAttributeStatement(model, mitem, tabinfo));
								}
							}
						}
					} // mapping ignore check
				}

				String _action = mapping.getAction();
				if (_action != null && _action.length() > 0) {
					sb.append (tabinfo);
					sb.append ("p.request.setAttribute(ActionRequestName,");
					sb.append (" \"");
					sb.append (StringUtil.convertJavaString(_action));
					sb.append ("\");");
					sb.append (CR);
				}
				// Mode 1 additionally asks the generated action to release the lock when the
				// mapping requests it. The other overloads always pass mode 0.
				if (mode==1
					&& mapping.getReleaselock()) {
					sb.append (tabinfo);
					sb.append ("p.request.setAttribute(isReleaseLockRequestName,");
					sb.append (" Boolean.TRUE);");
					sb.append (CR);
				}
				String name = mapping.getName();
				if (name == null || name.length() == 0) {
					name = mapping.getContent();
				}

				// A non-wizard type stops at its first matching mapping, because the emitted
				// return ends the generated method. Wizard mappings keep looping to collect one
				// case per page.
				if (!"wizard".equals(type)) {
					gGetForwardName(tabinfo, sb, mapping);
					
					forwardFlag = true;
					break;
				} else {
					int wpage = mapping.getPagenum();
					// Wizard mappings with a page number of zero or less add no case. For example,
					// page 2 emits case 2 with forward name "wizard2".
					if (wpage > 0) {
						if (isWizardFirstFlag) {
							sb.append (tabinfo); sb.append ("String forward = null;");		sb.append (CR);
							sb.append (tabinfo); sb.append ("switch (wpage) {");			sb.append (CR);
							isWizardFirstFlag = false;
							forwardFlag = true;
						}

						sb.append (tabinfo); sb.append ("case "); sb.append (wpage);
						sb.append (": ");
						sb.append ("forward = ");
						sb.append ("getForwardName(\"");
						sb.append ("wizard" + mapping.getPagenum());
						sb.append ("\")");
						sb.append (";");
						sb.append (" break;");
						sb.append (CR);
					}
				}
			}
		}

		// A switch was opened only when a wizard mapping had a page number above zero. Close it
		// here; otherwise, when defaultFlag is set and nothing matched, fall back to returning the
		// input forward.
		if (!isWizardFirstFlag) {
			if (defaultFlag & !forwardFlag) {
				sb.append (tabinfo); sb.append ("default: forward = ");
				sb.append("new getInputForward(p);");
				sb.append (CR);
			}
			sb.append (tabinfo); sb.append ("}"); sb.append (CR);
		} else if(defaultFlag & !forwardFlag)
		{
			sb.append (tabinfo); sb.append ("return (getInputForward(p));"); sb.append (CR);
		}
		return ((sb.toString()));
	}

	/**
	 * Mapping types that need an HTTP error status, paired with the HttpStatus constant name. For
	 * example, "no_data" makes the generated code set jfcErrorHttpStatus to HttpStatus.NOT_FOUND
	 * before returning.
	 */
	private static final String MappingTypeHttpStatusLists[][] = {
		{"lock_error", "CONFLICT"},
		{"no_data", "NOT_FOUND"},
	};

	private static final Map<String, String> MappingTypeHttpStatusMap;

	static {
		MappingTypeHttpStatusMap = new HashMap<String, String>();
		for (String[] MappingTypeHttpStatus: MappingTypeHttpStatusLists) {
			String mappingType = MappingTypeHttpStatus[0];
			String httpStatus = MappingTypeHttpStatus[1];
			MappingTypeHttpStatusMap.put(mappingType, httpStatus);
		}
	};

	protected void gGetForwardName(String tabinfo, StringBuilder sb,
			Mapping mapping) {
		// エラーステータスが必要な場合には、HTTP Status CodeをjfcErrorHttpStatusにセットする
		
		String httpStatus = MappingTypeHttpStatusMap.get(mapping.getType());
		// Types not in the table emit only the return statement.
		if (httpStatus != null) {
			sb.append (tabinfo); sb.append ("p.request.setAttribute");
			sb.append ("(");
			sb.append ("\"jfcErrorHttpStatus\"");
			sb.append (", ");
			sb.append ("HttpStatus.");
			sb.append (httpStatus);
			sb.append (")");
			sb.append (";");
			sb.append (CR);

		}
		
		sb.append (tabinfo); sb.append ("return (");
		sb.append ("getForwardName(\"");
		sb.append (mapping.getType());
		sb.append ("\")");
		sb.append (")");
		sb.append (";");
		sb.append (CR);
	}

	/** バリデーションの生成 */
	protected String gValidation (Model model)
	{
		return ((gValidation(model, null, false)));
	}

	/** バリデーションの生成(GetXmlオプション版) */
	protected String gValidationGetXml (Model model, Model rmodel)
	{
		return ((gValidation(model, rmodel, true)));
	}

	/** バリデーションの生成 */
	private String gValidation (Model model, Model rmodel, boolean isGetXml)
	{
		// /////////////////////////////////////////////////////////////////////////
		// 生成例:
		//                if (!ValidationHelper.validate(industry)) {
		//                        p.errors.addJfcerror
		//                                (getJFCErrorManager().getJfcerror
		//                                 ("industry.error.model.invalid", p.locale));
		//                        return (getForwardName("validerror"));
		//                }
		// /////////////////////////////////////////////////////////////////////////
		StringBuilder sb = new StringBuilder();

		// Without a validerror forward no validation block is generated at all.
		String refid = getForwardRefId(action, "validerror");
		if (refid == null || refid.length() == 0)
		{
			// 無ければ作成しない
			return ((sb.toString()));
		}

		Model targetmodel = null;
		Validation validation = AppSchemaUtil.getValidation(model);
		if (validation == null)
		{
			Object[] o = {action.getId(), model.getId()};
			logger.error (rman.getValue(
					"value.null.validation", o));
			return ((sb.toString()));
		}

		// Find the action the validerror forward refers to. If its idref is a model, that model's
		// key attributes are set before the error is returned.
		IProjectChoice[] choices = project.getContent();
		for (int i=0; i<choices.length; i++)
		{
			if (choices[i] instanceof Action)
			{
				Action _action = (Action)choices[i];
				if (_action.getId().equals(refid))
				{
					IRNode _node = _action.getIdrefAsIRNode();
					if (_node instanceof Model)
					{
						targetmodel = (Model)_node;
						break;
					}
				}
			}
		}

		Checklist checklist = validation.getChecklist();
		if (checklist == null)
		{
			Object[] o = {action.getId(), model.getId()};
			logger.error (rman.getValue(
					"value.null.checklist", o));
			return ("");
		}
		Checkitem[] checkitems = checklist.getCheckitem();
		if (checkitems == null)
		{
			Object[] o = {action.getId(), model.getId()};
			logger.error (rman.getValue(
					"value.null.checkitems", o));
			return ("");
		}

		sb.append ("        ");						sb.append ("// " + rman.getValue("struts.comment.validation")); sb.append (CR);
		sb.append ("        ");						sb.append ("if (!");
		sb.append (AppSchemaUtil.getHelperClassname4Dicon(model, project));
		sb.append (".validate(");
		sb.append (model.getId());
		sb.append (")) {");
		sb.append (CR);

		// targetmodelをセット
		if (targetmodel != null) {
			sb.append (gSetTargetModelAttribute(model.getId(), targetmodel, "            "));
		}

		sb.append ("            "); sb.append ("p.errors.addJfcerror"); sb.append (CR);
		// The message key is built from the modelId field, not from the model argument, so that
		// field must be set before this runs.
		sb.append ("                "); sb.append ("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.model.invalid\", p.locale));");
		sb.append (CR);

		// The XML variant writes the response directly and returns null. The output variable
		// defaults to the model id plus "_p", e.g. "industry" becomes "industry_p", unless rmodel
		// is given.
		if (isGetXml)
		{
			String id = model.getId();
			String rid = id + "_p";
			if (rmodel != null) {rid = rmodel.getId();}
			sb.append ("            ");			sb.append ("outputXml(p, " + rid + ");"); sb.append (CR);
			sb.append ("            ");			sb.append ("return null;"); sb.append (CR);
		}
		else
		{
			sb.append ("            ");			sb.append ("return (");
			sb.append ("getForwardName(\"");
			sb.append ("validerror");
			sb.append ("\")");
			sb.append (")");
			sb.append (";");
			sb.append (CR);
		}
		sb.append ("        ");                sb.append ("}");
		sb.append (CR);
		sb.append (CR);

		return ((sb.toString()));
	}

	protected String getForwardRefId (Action action, String type)
	{
		Forward forward = AppSchemaUtil.getForward(action);
		// A missing forward is logged and yields null, which callers treat as "nothing to
		// generate".
		if (forward == null) {
			logger.error (rman.getValue(
					"value.null.forward", action.getId()));
			return null;
		}

		String refid = null;
		Mapping[] mappings = forward.getMapping();
		// There is no break, so the last mapping of the given type wins. This differs from
		// gNoData, which takes the first. The type argument must not be null.
		for (int i=0; i<mappings.length; i++)
		{
			Mapping mapping = mappings[i];
			String _type = mapping.getType();
			if (type.equals(_type))
			{
				refid = mapping.getName();
				if (refid == null || refid.length() == 0) {
					refid = mapping.getContent();
				}
			}
		}
		return refid;
	}


	//
	// gSetTargetModelAttribute/0
	//

	/**
	 * gSetTargetModelAttribute
	 */
	protected String gSetTargetModelAttribute(String id, Model model)	{ return gSetTargetModelAttribute(id, model, "        "); }
	/** gSetTargetModelAttribute */
	protected String gSetTargetModelAttribute(String id, Model model, String basetab)	{ return gSetTargetModelAttribute(id, model, basetab, "request"); }

	/** gSetTargetModelAttribute */
	protected String gSetTargetModelAttribute(String id, Model model, String basetab, String target)
	{
		StringBuilder sb = new StringBuilder();

		String[][] _params = AppSchemaUtil.getAllCompositeKeyNameAndTypeAsStringArray(project, model);

		// A model without key columns produces no setters.
		if (_params == null || _params.length == 0)
		{
			// null または空の場合は何も出力しない
		}
		else // _params != null && _params.length != 0
		{
			for (int i=0; i<_params.length; i++)
			{
				String name = _params[i][0];
				String type = _params[i][1];
				sb.append (gSetTargetModelAttribute0(id, model, name, type, basetab, target));
			}
		}
		return ((sb.toString()));
	}

	/** gSetTargetModelAttribute */
	protected String gSetTargetModelAttribute0(
			String id,
			Model model,
			String mitem_name, String mitem_type,
			String basetab, String target)
	{
		StringBuilder sb = new StringBuilder();

		boolean isBranchValueCountUp = false;
		boolean okFlag = false;
		Model _model = null;
		// The key owner is the given model only when the ids match; otherwise it is looked up in
		// the project.
		if (model.getId().equals(id)) {
			_model = model;
		}
		else
		{
			_model = AppSchemaUtil.getModel(project, id);
		}

		String branchKeyName = null;
		// okFlagチェック
		for (IModelChoice imc : _model.getContent())
		{
			// MODELITEM
			if (imc instanceof Modelitem)
			{
				Modelitem _mitem = (Modelitem)imc;
				String _mitem_name = _mitem.getName();
				if (_mitem_name.equals(mitem_name))
				{
					okFlag = true;
					if (branchKeyName != null && branchKeyName.equals(mitem_name)) {
						isBranchValueCountUp = true;
					}
					break; // 見付かったら中止
				}
			} // MODELITEM
		}

		// okFlagチェック: 前方一致
		if (!okFlag)
		{
			// xxxxx_ookey => "xxxxx" => MODELITEM検索
			for (IModelChoice imc : _model.getContent())
			{
				// MODELITEM
				if (imc instanceof Modelitem)
				{
					Modelitem _mitem = (Modelitem)imc;
					String _mitem_name = _mitem.getName();
					// Prefix match: a key such as "xxxxx_ookey" is accepted when an item named
					// "xxxxx" exists. Masterref items never count as a match.
					if (mitem_name.startsWith(_mitem_name))
					{
						if ("masterref".equals(_mitem.getType())) {
							// masterrefは対象外
						} else {
							okFlag = true;
							break; // 見付かったら中止
						}
					}
				} // MODELITEM
			}
		}

		// okFlagチェック warning出力
		if (!okFlag)
		{
			// An unmatched key is reported only when the model has no foreign key pointing at id.
			// This is because such keys are expected to come from the referenced model.
			boolean needsWarningFlag = true;
			ForeignKey _fkeys[] = AppSchemaUtil.getForeignKey(model);
			if (_fkeys != null)
			{
				for (int j=0; j<_fkeys.length; j++)
				{
					if (id.equals(_fkeys[j].getIdref())) {
						needsWarningFlag = false;
						break; // 見付かったら中止
					}
				}
			}
			if (needsWarningFlag) {
				Object[] o = {getClassname(), id, mitem_name, model.getId()};
				logger.error (rman.getValue(
						"struts.comment.settargetmodel.invalid", o));
			}
		}

		// okFlagでない場合はコメントアウトして出力
		if (!okFlag)
		{
			// COMMENT開始StartTag
			sb.append (basetab);
			sb.append ("/");
			sb.append ("*");
			sb.append (CR);
		}
		sb.append (gSetAttributeStatement_pkey (id, mitem_name, mitem_type, isBranchValueCountUp, basetab, target));
		if (!okFlag) {
			// COMMENT終了EndTag
			sb.append (basetab);
			sb.append ("*");
			sb.append ("/");
			sb.append (CR);
		}

		return ((sb.toString()));
	}

	//
	// gSetAttributeStatementX
	//

	protected String gSetAttributeStatement(Model model, Modelitem mitem, String basetab)
	{
		StringBuilder sb = new StringBuilder();

		String id = model.getId();
		String name = mitem.getName();
		String mtype = model.getType();
		String type = mitem.getType();

		sb.append (basetab);
		sb.append ("p.request.setAttribute(\"");
		sb.append (StringUtil.convertJavaString(name));
		sb.append ("\",");
		sb.append (CR);

		// +++ ここで日付系のフォーマット文字列を作る +++

		if (JavaSourceGenerator.isDateOrTimeType(type) && !"date".equals(type)) {
			// date以外はformatする
			sb.append (CR);
			sb.append (basetab);
			sb.append (JavaSourceGenerator.getSimpleDateFormatDefinition(project, type));
			sb.append (CR);
			sb.append (CR);
		}

		// Presentation models skip the wrapper conversion even for basic types.
		if (JavaSourceGenerator.isBasicType(type) && !"presentation".equals(mtype)) {
			sb.append (basetab + "    ");
			sb.append (JavaSourceGenerator.getB2wc_method(type));
			sb.append ("(");
			sb.append (id);
			sb.append (getterFullMethod(name));
			sb.append ("));");
		} else {
			if ("masterref".equals(type) || "storeref".equals(type)) {
				Relation relation = AppSchemaUtil.getRelationTypeExceptRef (mitem);
				if (relation == null) {
					logger.error(rman.getValue("value.null.relation", name));
					return (sb.toString());
				}
				if ("masterref".equals(type)) {
					sb.append(basetab + "    ");
					sb.append("Integer.toString(");
					sb.append(id);
					sb.append(getterFullMethod(name));
					// A masterref getter returns an array; its first element's id is stored as a
					// string.
					if (type.equals("masterref")) { sb.append("[0]"); }
					sb.append(".getId()));");
				} else {
					// roleid対応版
					IRNode node = relation.getIdrefAsIRNode();
					if (node == null || !(node instanceof Model)) {
						logger.error (rman.getValue(
								"value.null.relation.idref", relation.getIdref()));
						return (sb.toString());
					}
					Model rmodel = (Model)node;
					Modelitem rmitem = AppSchemaUtil.getModelitem(
							AppSchemaUtil.getRoleid(relation, project), rmodel);

					if (rmitem == null) {
						Object[] o = {model.getId(), name, relation.getIdref(),
								AppSchemaUtil.getRoleid(relation, project)};
												logger.error (rman.getValue(
																"value.null.relation.roleid", o));
						return (sb.toString());
					} else {
						String rtype = rmitem.getType();
						if (JavaSourceGenerator.isBasicType(rtype)) {
							sb.append(basetab + "    ");
							sb.append(JavaSourceGenerator.getB2wc_method(type));
							sb.append("(");
							sb.append(id);
							sb.append(getterFullMethod(name));
							sb.append("));");
						} else {
							sb.append(basetab + "    ");
							sb.append("(String)");
							sb.append(id);
							sb.append(getterFullMethod(name));
							sb.append(");");
						}
					}
				}
			} else if ("date".equals(type)) {
				sb.append("DateTimeUtil.getDate(");
				sb.append(id);
				sb.append(getterFullMethod(name));
				sb.append("));");
			} else if ("time".equals(type)
					|| "dateTime".equals(type)) {
				sb.append("(" + id + getterFullMethod(name) + " != null) ? ");
				sb.append("fmt.format(");
				sb.append(id); sb.append (getterFullMethod(name));
				sb.append (")");sb.append (" : null");
				sb.append (");");
			} else {
				sb.append (basetab + "    ");
				sb.append ("(" + id + getterFullMethod(name) + " != null) ? ");
				sb.append ("(String)");
				sb.append (id);
				sb.append (getterFullMethod(name));
				sb.append (" : null");
				sb.append (");");
			}
		}
		sb.append (CR);

		return ((sb.toString()));
	}

	protected String gSetAttributeStatement_pkey(String id, String name, String type, boolean isBranchValueCountUp, String basetab, String target)
	{
		StringBuilder sb = new StringBuilder();

		boolean isNeedsEncodePrimaryKey = false;
		// For update and delete actions, string key values are wrapped in
		// JFCUtils.encodePrimaryKey.
		if (action != null
				&& ("update".equals(action.getType())
						|| "delete".equals(action.getType())))
		{
			isNeedsEncodePrimaryKey = true;
		}
		// Each date or time key gets its own formatter variable, e.g. key "birthday" declares
		// fmt_birthday, so several keys can share one generated method.
		String fmt_varname = "fmt_" + name;

		if (JavaSourceGenerator.isDateOrTimeType(type)) {
			sb.append (basetab);
			sb.append (ControllerGenerator2.getFixedLocaleSimpleDateFormatDefinition(project, fmt_varname, type));
			sb.append (CR);
		}

		sb.append (basetab);
		// Only "request" and "redirectmap" are recognized as targets.
		if ("request".equals(target)) {
			sb.append ("p.request.setAttribute(\"");
		} else if ("redirectmap".equals(target)) {
			sb.append ("p.redirectMap.put(\"");
		}

		else {assert (false) : "unknown target";}
		sb.append (StringUtil.convertJavaString(name));
		sb.append ("\",");
		sb.append (CR);

		// Ids ending in "_p" skip the basic-type conversion and fall through to the date or cast
		// branches.
		if (JavaSourceGenerator.isBasicType(type)
				&& !id.endsWith("_p")
		) {
			sb.append (basetab + "    ");
			sb.append (JavaSourceGenerator.getB2wc_method(type));
			sb.append ("(");
			sb.append (id); sb.append (getterFullMethod(name));
			if (isBranchValueCountUp) { sb.append ("+1"); }
			sb.append ("));");
		}
		else if (JavaSourceGenerator.isDateOrTimeType(type)) {
			sb.append (basetab + "    ");
			sb.append ("(" + id + getterFullMethod(name) + " != null) ? ");
			sb.append (fmt_varname + ".format(");
			sb.append (id); sb.append (getterFullMethod(name));
			sb.append (")");sb.append (" : null");
			sb.append (");");
		}
		else
		{
			sb.append (basetab + "    ");
			sb.append ("(" + id + getterFullMethod(name) + " != null) ? ");
			if (isNeedsEncodePrimaryKey != false) {sb.append ("JFCUtils.encodePrimaryKey(");}
			sb.append ("(String)");
			sb.append (id);
			sb.append (getterFullMethod(name));

			if (isNeedsEncodePrimaryKey != false) {sb.append (")");}
			sb.append (" : null");
			sb.append (");");
		}

		sb.append (CR);

		return ((sb.toString()));
	}

	protected String gSetAttributeStatement_direct(String name, String basetab)
	{
		StringBuilder sb = new StringBuilder();

		// 複合キーでないときのみ、そのまま利用する。
		if (name.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) < 0)
		{
			sb.append (basetab);
			sb.append ("p.request.setAttribute(\"");
			sb.append (StringUtil.convertJavaString(name));
			sb.append ("\", ");
			sb.append ("JFCUtils.decodePrimaryKey(");
			sb.append (name);
			sb.append ("));");
			sb.append (CR);
		}

		// 複合キーのときは、分割した各キーごとにセットする
		else
		{
			// A composite key sets one attribute per part. Each part is taken by index from the
			// full value, e.g. two parts give separatePrimaryKey(..., 0) and
			// separatePrimaryKey(..., 1).
			String[] tokens = name.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
			for (int i = 0; i < tokens.length; i++)
			{
				String token = tokens[i];
				sb.append (basetab);
				sb.append ("p.request.setAttribute(\"");
				sb.append (StringUtil.convertJavaString(token));
				sb.append ("\",");
				sb.append (CR);
				sb.append (basetab + "    ");
				sb.append ("JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey(");
				sb.append (name);
				sb.append (", ");
				sb.append (i);
				sb.append ("))");
				sb.append (");");
				sb.append (CR);
			}
		}

		return (sb.toString());
	}

    /**
     * Builds the whole do_masterref method as source text. The emitted body runs filter, p2s,
     * reference lookups, autocalc and s2p in that order, with named hook points between the steps.
     */
    protected String gDoMasterref(Model model, Model rmodel, Referenceitem[] ritems, boolean isWizardFlag,
                                  boolean isOverrideFlag) {
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        // メソッド部
        //
        String[] msg_param = new String[] { "p " + getActionParameterClassname() };
        String[] msg_exception = new String[] { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.reference"), msg_param, "String",
                msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_masterref");
        sb.append("(" + getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins the exception names with ", " and adds the last one without a separator, so
        // msg_exception must hold at least one entry.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // 前処理
        //
        sb.append(gCallDoPreprocessMethod("        "));

        // Hook(first)
        //
        sb.append(gHook("do_masterref", "first", "        ", hsb));

        // 一時データの取得
        //
        if (isWizardFlag | isOverrideFlag) {
            // The local named id is declared here. That is why the p2s assignment below leaves out
            // the type name on the wizard/override path.
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }

        // ウィザード状態を Request から取得
        //
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }

        // ２重インスタンス生成
        //
        sb.append("        ");
        // The emitted code casts p.o to the form class and replaces null with a new empty
        // instance, so do_masterref always goes on. The item methods return do_nodata instead.
        sb.append(rclassname);
        sb.append(" ");
        sb.append(rid);
        sb.append(" = (");
        sb.append(rclassname);
        sb.append(")(p.o);");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("if (");
        sb.append(rid);
        sb.append(" == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append(rid);
        sb.append(" =  new ");
        sb.append(rclassname);
        sb.append("();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // For numOfPresentation 3 this emits cases 1 to 3. Any other wpage, including 0, falls to
        // default, which resets wpage to 1 and uses targetitems1. targetitems1 must therefore
        // exist even when the count is 0.
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("String[] targetitems = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("switch (wpage) {");
            sb.append(CR);
            for (int i = 1; i <= numOfPresentation; i++) {
                sb.append("        ");
                sb.append("case ");
                sb.append(i);
                sb.append(": ");
                sb.append("targetitems = targetitems");
                sb.append(i);
                sb.append("; break;");
                sb.append(CR);
            }
            sb.append("        ");
            sb.append("default: ");
            sb.append("wpage = 1; ");
            sb.append("targetitems = targetitems1;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        // Without the wizard flag this method does not declare targetitems, so the generated class
        // must provide it. A null targetitems gives an empty set.
        sb.append("        ");
        sb.append(
                "Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);

        // Hook(before_filtering)
        //
        sb.append(gHook("do_masterref", "before_filtering", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.filtering", id));
        sb.append(CR);
        sb.append("        ");
        // Filtering is emitted before p2s, so p2s reads the already filtered form.
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
        sb.append(".filter(");
        sb.append(rid);
        sb.append(", targetSet, p);");
        sb.append(CR);
        sb.append(CR);

        // Hook(after_filtering)
        //
        sb.append(gHook("do_masterref", "after_filtering", "        ", hsb));

        // Hook(before_p2s_Helper)
        //
        sb.append(gHook("do_masterref", "before_p2s_helper", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append("        ");

        // With the wizard or override flag, the local was declared by the preserved-object code
        // above. Writing the type again would redeclare it.
        if (isWizardFlag | isOverrideFlag) {
            // ２重インスタンス生成数の削減
            //
        } else {
            sb.append(classname + " ");
        }
        sb.append(id + " = ");

        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2s(");
        sb.append(rid);
        sb.append(", p, ");
        // On the wizard/override path the preserved object is handed to p2s to be reused.
        // Otherwise null is passed.
        if (isWizardFlag | isOverrideFlag) {
            sb.append(id);
        } else {
            sb.append("null");
        }
        sb.append(", targetSet);");
        sb.append(CR);

        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(id);
        sb.append("\", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        // Hook(after_p2s_Helper)
        //
        sb.append(gHook("do_masterref", "after_p2s_helper", "        ", hsb));

        // Hook(before_reference)
        //
        sb.append(gHook("do_masterref", "before_reference", "        ", hsb));

        // Emits one reference lookup per referenceitem. An empty array emits none.
        for (int i = 0; i < ritems.length; i++) {
            sb.append(gReferenceMaster(model, rmodel, ritems[i]));
        }

        // Hook(after_reference)
        //
        sb.append(gHook("do_masterref", "after_reference", "        ", hsb));

        // 自動計算処理
        //
        if (AppSchemaUtil.hasAutocalc(model, project)) {
            // Update mode is switched on before the autocalc call is emitted.
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);

            gCallAutocalcMethod(model, id, "do_masterref", sb, "        ");
        }

        // Backing Form に変換
        //
        sb.append(gHook("do_masterref", "before_s2p_helper", "        ", hsb));
        // s2p writes the processed model back into the form variable using the helper's UPDATE
        // mode.
        sb.append("        ");
        sb.append(rid);
        sb.append(" = ");

        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".s2p(");
        sb.append(id);
        sb.append(", p, ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
        sb.append(".UPDATE);");
        sb.append(CR);
        sb.append(CR);

        // Hook(after_s2p_Helper)
        //
        sb.append(gHook("do_masterref", "after_s2p_helper", "        ", hsb));

        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        // rid is escaped here because it is placed inside a generated string literal.
        sb.append(StringUtil.convertJavaString(rid));
        sb.append("\", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        // Keeps the form in appMap under its preserve id as well as in the request.
        sb.append("p.appMap.put(");
        sb.append(getPreserveId(rid));
        sb.append(", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        // web 用変数状態のリセット
        //
        sb.append("        ");
        // Clears the request's action name to an empty string before the method returns.
        sb.append("p.request.setAttribute(ActionRequestName, \"\");");
        sb.append(CR);
        sb.append(CR);

        // Continue 位置のデータ出力
        //
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

        // Hook(finish)
        //
        sb.append(gHook("do_masterref", "finish", "        ", hsb));

        // 戻り値
        //
        sb.append("        ");
        // do_masterref always returns to the input page.
        sb.append("return (getInputForward(p));");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");

        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Builds do_addItem, do_removeItem, do_moveUpItem or do_moveDownItem. Returns "" when the
     * model has no multiple item, and then no method is generated.
     */
    protected String gDoProcessItem(Model model, Model rmodel, CommandType mode, boolean isWizardFlag,
                                    boolean isOverrideFlag) {

        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        // メソッド部
        //
        String paction = "";
        String comment = "";

        // Only these four modes set a name and comment. Any other mode leaves both empty.
        if (mode == CommandType.AddItem) {
            paction = "add";
            comment = rman.getValue("struts.comment.additem");
        } else if (mode == CommandType.RemoveItem) {
            paction = "remove";
            comment = rman.getValue("struts.comment.removeitem");
        } else if (mode == CommandType.MoveUpItem) {
            paction = "moveUp";
            comment = rman.getValue("struts.comment.moveitem");
        } else if (mode == CommandType.MoveDownItem) {
            paction = "moveDown";
            comment = rman.getValue("struts.comment.moveitem");
        }

        String[] msg_param = new String[] { "p " + getActionParameterClassname() };
        String[] msg_exception = new String[] { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(comment, msg_param, "String", msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        // Example: AddItem gives the method name do_addItem, while its hooks are keyed
        // "do_additem" in lower case.
        sb.append("public String do_" + paction + "Item");
        sb.append("(" + getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // Hook
        //
        sb.append(gHook("do_" + paction + "item", "first", "        ", hsb));

        // 一時データの取得
        //
        if (isWizardFlag | isOverrideFlag) {
            // Unlike do_masterref, the first hook and the preserved-object fetch are emitted
            // before preprocessing here.
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }

        // 前処理
        //
        sb.append(gCallDoPreprocessMethod("        "));

        // Continue 位置のデータ出力
        //
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

        // Hook
        //
        sb.append(gHook("do_" + paction + "item", "after_preprocess", "        ", hsb));

        // ウィザード状態を Request から取得
        //
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }

        // ２重インスタンス生成
        //
        sb.append("        ");
        // A null p.o ends the generated method through do_nodata(p) before any filtering or
        // conversion.
        sb.append(rclassname);
        sb.append(" ");
        sb.append(rid);
        sb.append(" = (");
        sb.append(rclassname);
        sb.append(")(p.o);");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("if (");
        sb.append(rid);
        sb.append(" == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return do_nodata(p);");
        sb.append(CR);
        sb.append(CR);

        if (isWizardFlag) {
            sb.append("        ");
            sb.append("String[] targetitems = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("switch (wpage) {");
            sb.append(CR);
            for (int i = 1; i <= numOfPresentation; i++) {
                sb.append("        ");
                sb.append("case ");
                sb.append(i);
                sb.append(": ");
                sb.append("targetitems = targetitems");
                sb.append(i);
                sb.append("; break;");
                sb.append(CR);
            }
            sb.append("        ");
            sb.append("default: ");
            sb.append("wpage = 1; ");
            sb.append("targetitems = targetitems1;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append(
                "Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);

        // Hook(before_filtering)
        //
        sb.append(gHook("do_" + paction + "item", "before_filtering", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.filtering", id));
        sb.append(CR);
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
        sb.append(".filter(");
        sb.append(rid);
        sb.append(", targetSet, p);");
        sb.append(CR);
        sb.append(CR);

        // Hook(after_filtering)
        //
        sb.append(gHook("do_" + paction + "item", "after_filtering", "        ", hsb));

        // Hook(before_p2s_Helper)
        //
        sb.append(gHook("do_" + paction + "item", "before_p2s_helper", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append("        ");

        if (isWizardFlag | isOverrideFlag) {
            // ２重インスタンス生成数の削減
            //
        } else {
            sb.append(classname + " ");
        }
        sb.append(id + " = ");

        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2s(");
        sb.append(rid);
        sb.append(", p, ");
        if (isWizardFlag | isOverrideFlag) {
            sb.append(id);
        } else {
            sb.append("null");
        }
        sb.append(", targetSet);");
        sb.append(CR);

        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(id);
        sb.append("\", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        // Hook(after_p2s_Helper)
        //
        sb.append(gHook("do_" + paction + "item", "after_p2s_helper", "        ", hsb));

        // Hook(before_inputcheck)
        //
        sb.append(gHook("do_" + paction + "item", "before_inputcheck", "        ", hsb));

        // Hook(after_inputcheck)
        //
        sb.append(gHook("do_" + paction + "item", "after_inputcheck", "        ", hsb));

        // 配列やリストに対する処理

        // Hook(before_itemproc)
        //
        sb.append(gHook("do_" + paction + "item", "before_itemproc", "        ", hsb));

        String packagename = AppSchemaUtil.getPackagename(model, project);
        packagename = (packagename == null) ? "" : packagename;
        IModelChoice[] imc = model.getContent();
        boolean isCreateSourceFlag = false;

        // Holds the arguments for one generated add/remove/move call.
        class Parameter {
            String sid;

            String pid;

            String contName;

            String cidName;
        }
        List<Parameter> paramlist = new ArrayList<>();

        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem _item = (Modelitem) imc[i];

                    // Only items marked multiple produce a call. Other content types and single
                    // items are ignored.
                    if (_item.getMultiple() == true) {
                        String name = _item.getName();
                        String cnode_id = name;
                        String cnode_pkey = null;

                        IModelChoice[] _imc = model.getContent();

                        // 親に対応する子要素がある場合
                        //
                        if (_item.getHasChild() && (_imc != null)) {
                            // Finds the autokey item whose parent part equals this item's name.
                            // Its child part becomes the container key. Only the first match is
                            // used.
                            for (int j = 0; j < _imc.length; j++) {
                                if (_imc[j] instanceof Modelitem) {
                                    Modelitem _mitem = (Modelitem) _imc[j];
                                    if (_mitem.getAutokey() == true) {
                                        String s = AppSchemaUtil.getParentPart(_mitem.getName());
                                        if (s.equals(cnode_id)) {
                                            cnode_pkey = AppSchemaUtil.getChildPart(_mitem.getName());
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        Parameter param = new Parameter();
                        param.sid = id;
                        param.pid = rid;
                        param.contName = name;
                        // Stays null when the item has no child flag or no autokey item matches. A
                        // null value selects the *Multiple helpers instead of the *Container ones.
                        param.cidName = cnode_pkey;
                        paramlist.add(param);

                        // Set for every multiple item, even one the move modes later skip. The
                        // method body is then still generated, possibly with no calls in it.
                        isCreateSourceFlag = true;
                    }
                }
            }
        }

        // リストに対照した処理
        //
        if (isCreateSourceFlag) {
            sb.append("        ");
            sb.append("String _forward = null;").append(CR).append(CR);

            for (Parameter param : paramlist) {
                // Container helpers cover all four modes and take the extra child-key argument.
                if (param.cidName != null) {
                    sb.append("        ");
                    if (mode == CommandType.AddItem) {
                        sb.append("_forward = addContainer(");
                    } else if (mode == CommandType.MoveUpItem) {
                        sb.append("_forward = moveUpContainer(");
                    } else if (mode == CommandType.MoveDownItem) {
                        sb.append("_forward = moveDownContainer(");
                    } else if (mode == CommandType.RemoveItem) {
                        sb.append("_forward = removeContainer(");
                    }
                } else {
                    if (mode == CommandType.AddItem) {
                        sb.append("        ");
                        sb.append("_forward = addMultiple(");
                    } else if (mode == CommandType.RemoveItem) {
                        sb.append("        ");
                        sb.append("_forward = removeMultiple(");
                    } else {
                        // Multiple helpers exist only for add and remove, so the move modes emit
                        // nothing for this item.
                        continue;
                    }
                }

                // Argument order: model, form, form name, container name, optional child key, the
                // two helpers, then p.
                sb.append(param.sid).append(", ");
                sb.append(param.pid).append(", ");
                sb.append("\"").append(param.pid).append("\", ");
                sb.append("\"").append(param.contName).append("\", ");
                if (param.cidName != null) {
                    sb.append("\"").append(param.cidName).append("\", ");
                }
                sb.append("getEntityHelper(), ");
                sb.append("getPHelper(), p);");
                sb.append(CR);

                sb.append("        ");
                // A non-null result returns at once, so the calls for later items do not run.
                sb.append("if (_forward != null) return _forward;").append(CR).append(CR);
            }

            // Hook(after_itemproc)
            //
            sb.append(gHook("do_" + paction + "item", "after_itemproc", "        ", hsb));

            // 自動計算処理
            //
            if (AppSchemaUtil.hasAutocalc(model, project)) {
                JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);

                gCallAutocalcMethod(model, id, "do_" + paction + "item", sb, "        ");
            }

            // 処理結果を Backing Form に反映
            //
            sb.append(gHook("do_" + paction + "item", "before_s2p_helper", "        ", hsb));

            sb.append("        ");
            sb.append(rid);
            sb.append(" = ");
            sb.append(CR);
            sb.append("            ");

            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".s2p(");
            sb.append(id);
            sb.append(", p, ");
            sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
            sb.append(".UPDATE");
            sb.append(");");
            sb.append(CR);
            sb.append(CR);

            // Hook(after_s2p_Helper)
            //
            sb.append(gHook("do_" + paction + "item", "after_s2p_helper", "        ", hsb));

            // copy アクションでは array2list 型のデータ項目を Read 位置で出力
            if ("copy".equals(action.getType())) {
                // Only a "copy" action emits Read-place output, and only for its array2list data
                // items.
                Datalist datalist = AppSchemaUtil.getDatalist(action);
                Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
                if (ArrayUtils.isNotEmpty(dataitems)) {
                    for (int i = 0; i < dataitems.length; i++) {
                        if (dataitems[i].getType().equals("array2list")) {
                            // Each output is wrapped in its own block, so locals it declares
                            // cannot clash with those from the next item.
                            sb.append("        ").append("{").append(CR);
                            sb.append(gOutputDataWithPlace(model, dataitems[i], datalist, i, OutputDataPlace.Read,
                                    "            "));
                            sb.append("        ").append("}").append(CR);
                        }
                    }
                }
            }

            sb.append("        ");
            sb.append("p.request.setAttribute(\"");
            sb.append(StringUtil.convertJavaString(rid));
            sb.append("\", ");
            sb.append(rid);
            sb.append(");");
            sb.append(CR);
            sb.append("        ");
            sb.append("p.appMap.put(");
            sb.append(getPreserveId(rid));
            sb.append(", ");
            sb.append(rid);
            sb.append(");");
            sb.append(CR);
            sb.append(CR);

            // Hook(finish)
            //
            sb.append(gHook("do_" + paction + "item", "finish", "        ", hsb));

            // 戻り値
            //
            sb.append(gForward(null, model, true, "        "));

            sb.append("    ");
            sb.append("}");

            sb.append(CR);
            sb.append(CR);

            return sb.toString();
        } else {
            // 処理対象の複数項目がない場合は空文字列を返す
            return "";
        }
    }
	
    /**
     * ソート変更の処理部分を出力する。
     */
    protected String gDoSetItem0(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        String comment = this.rman.getValue("struts.comment.sortitem");
        String[] msg_param = {"p " + this.getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(comment, msg_param, "String", msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_sortItem0");
        sb.append("(" + this.getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins all but the last exception with ", " so the throws clause has no trailing comma.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");  // do_sortitem0 : start
        sb.append(CR);
        sb.append(this.gHook("do_sortitem0", "first", "        ", this.hsb));

        sb.append(this.gCallDoPreprocessMethod("        "));
        // Both operands are plain booleans, so the non-short-circuit | gives the same result as
        // ||.
        if (isWizardFlag | isOverrideFlag) {
            this.gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }

        this.gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");
        sb.append(this.gHook("do_sortitem0", "after_preprocess", "        ", this.hsb));

        if (isWizardFlag)  {
            sb.append("        ");
            sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append(rclassname);
        sb.append(" ");
        sb.append(rid);
        sb.append(" = (");
        sb.append(rclassname);
        sb.append(")(p.o);");
        sb.append(CR);
        sb.append(CR);

        // A null relation object makes the generated method return do_nodata(p) before any
        // filtering or helper call runs.
        sb.append("        ");
        sb.append("if (");
        sb.append(rid);
        sb.append(" == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return do_nodata(p);");
        sb.append(CR);
        sb.append(CR);

        if (isWizardFlag) {
            sb.append("        ");
            sb.append("String[] targetitems = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("switch (wpage) {");
            sb.append(CR);
            // Pages 1 to numOfPresentation each pick targetitemsN. Any other page, including any
            // page when numOfPresentation is 0, falls to the default, which resets wpage to 1.
            for (int i = 1; i <= this.numOfPresentation; i++) {
                sb.append("        ");
                sb.append("case ");
                sb.append(i);
                sb.append(": targetitems = targetitems");
                sb.append(i);
                sb.append("; break;");
                sb.append(CR);
            }
            sb.append("        ");
            sb.append("default: wpage = 1; targetitems = targetitems1;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append("        ");
        // Outside wizard mode no local targetitems is declared here, so the generated code
        // compiles only if that name resolves elsewhere in the generated class.
        sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);
        sb.append(this.gHook("do_sortitem0", "before_filtering", "        ", this.hsb));
        sb.append("        ");
        sb.append("// ");
        sb.append(this.rman.getValue("struts.comment.filtering", id));
        sb.append(CR);
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, this.project, "FilterHelper"));
        sb.append(".filter(");
        sb.append(rid);
        sb.append(", targetSet, p);");
        sb.append(CR);
        sb.append(CR);

        sb.append(this.gHook("do_sortitem0", "after_filtering", "        ", this.hsb));

        sb.append(this.gHook("do_sortitem0", "before_p2s_helper", "        ", this.hsb));
        sb.append("        ");
        sb.append("// ");
        sb.append(this.rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append("        ");
        // In wizard or override mode gGetPreserveObjectCode has already declared the id variable,
        // so only an assignment is emitted and p2s receives the preserved object instead of null.
        if (!isWizardFlag && !isOverrideFlag) {
            sb.append(classname + " ");
        }
        sb.append(id + " = ");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, this.project));
        sb.append(".p2s(");
        sb.append(rid);
        sb.append(", p, ");
        if (isWizardFlag | isOverrideFlag) {
            sb.append(id);
        } else {
            sb.append("null");
        }
        sb.append(", targetSet);");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(id);
        sb.append("\", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);
        sb.append(this.gHook("do_sortitem0", "after_p2s_helper", "        ", this.hsb));
        sb.append(this.gHook("do_sortitem0", "before_inputcheck", "        ", this.hsb));

        // 複数項目のコンテナごとにソート処理を出力する。
        IModelChoice[] imc = model.getContent();
        String packagename = AppSchemaUtil.getPackagename(model, this.project);
        packagename = (packagename == null) ? "" : packagename;
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, this.project);
        rpackagename = (rpackagename == null) ? "" : rpackagename;
        Map<String, List<Modelitem>> containerNameMap = new LinkedHashMap<String, List<Modelitem>>();
        if (imc != null) {
            String key = null;
            List<Modelitem> list = null;
            // Groups items by container. An item that is both multiple and has children starts a
            // new list headed by itself. Later items named "container/..." join the most recent
            // list. Items before the first container are skipped because key is still null.
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem _item = (Modelitem) imc[i];
                    if (_item.getMultiple() && _item.getHasChild()) {
                        list = new ArrayList<Modelitem>();
                        list.add(_item);
                        key = _item.getName();
                        containerNameMap.put(key, list);
                    }
                    if (key != null && _item.getName().startsWith(key + "/")) {
                        list.add(_item);
                    }
                }
            }

            Iterator<String> cit = containerNameMap.keySet().iterator();
            while (cit.hasNext()) {
                String containerName = cit.next();
                list = containerNameMap.get(containerName);
                StringBuilder sb0 = new StringBuilder();
                // Index 0 is the container item itself, so it is skipped. The child parts are
                // joined with single spaces, so "rows/a" and "rows/b" give "a b".
                for(int k = 0; k < list.size(); k++) {
                    Modelitem _item = list.get(k);
                    if (k == 0) {
                        continue;
                    }
                    String _name = _item.getName();
                    sb0.append(AppSchemaUtil.getChildPart(_name));
                    if (k < list.size() - 1) {
                        sb0.append(" ");
                    }
                }
                String containerIdName = null;
                // Uses the first autokey item directly under the container as its id column. If
                // there is none, null is emitted.
                for (int i = 0; i < imc.length; i++) {
                    if (imc[i] instanceof Modelitem) {
                        Modelitem _item = (Modelitem) imc[i];
                        if (AppSchemaUtil.getParentPart(_item.getName()).equals(containerName)) {
                            if (_item.getAutokey()) {
                                containerIdName = AppSchemaUtil.getChildPart(_item.getName());
                                break;
                            }
                        }
                    }
                }

                // Containers are sorted on the screen object before s2p copies it back.
                sb.append("        ").append("sortContainer(").append(model.getId()).append(", ");
                sb.append("\"").append(sb0.toString()).append("\", ");
                sb.append("\"").append(containerName).append("\", ");
                if (containerIdName != null) {
                    sb.append("\"").append(containerIdName).append("\", ");
                } else {
                    sb.append("null, ");
                }
                sb.append("p);").append(CR);
            }
        }
        sb.append(CR);
        sb.append(this.gHook("do_sortitem0", "after_itemproc", "        ", this.hsb));

        // Autocalc runs only after sorting, with update mode switched on first, so calculated
        // values follow the new order.
        if (AppSchemaUtil.hasAutocalc(model, this.project)) {
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);
            sb.append(CR);
            this.gCallAutocalcMethod(model, id, "do_sortitem0", sb, "        ");
        }

        sb.append(this.gHook("do_sortitem0", "before_s2p_helper", "        ", this.hsb));
        sb.append("        ");
        sb.append(rid);
        sb.append(" = ");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, this.project));
        sb.append(".s2p(");
        sb.append(id);
        sb.append(", p, ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, this.project));
        sb.append(".UPDATE");  // s2p のオプションは UPDATE
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        sb.append(this.gHook("do_sortitem0", "after_s2p_helper", "        ", this.hsb));

        // The sort order is written to the relation object only after s2p has rebuilt it. Running
        // this before s2p would target the old object.
        if (containerNameMap.size() > 0) {
            Iterator<String> cit = containerNameMap.keySet().iterator();
            while (cit.hasNext()) {
                String containerName = cit.next();
                List<Modelitem> list = containerNameMap.get(containerName);
                StringBuilder sb0 = new StringBuilder();
                for(int k = 0; k < list.size(); k++) {
                    Modelitem _item = list.get(k);
                    if (k == 0) {
                        continue;
                    }
                    String _name = _item.getName();
                    sb0.append(AppSchemaUtil.getChildPart(_name));
                    if (k < list.size() - 1) {
                        sb0.append(" ");
                    }
                }
                sb.append("        ").append("setSortOrder(").append(rmodel.getId()).append(", ");
                sb.append("\"").append(sb0.toString()).append("\", ");
                sb.append("\"").append(containerName).append("\", ");
                sb.append("p);").append(CR);
            }
        }
        sb.append(CR);

        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        // The relation id goes inside a Java string literal here, so it is escaped first.
        sb.append(StringUtil.convertJavaString(rid));
        sb.append("\", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.appMap.put(");
        sb.append(getPreserveId(rid));
        sb.append(", ");
        sb.append(rid);
        sb.append(");");

        sb.append(CR);
        sb.append(CR);

        // The parent relation is set before the finish hook and the forward, so both see it.
        this.gOutputCallSetRelationToParentStatement(sb, model, this.action, "        ");
        sb.append(this.gHook("do_sortitem0", "finish", "        ", this.hsb));

        sb.append(this.gForward(null, model, true, "        "));
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    // Utility methods --------------------------------------------------------

    /**
     * do_zipCodemethodのコードを生成する。
     * @param model 主となるActionのModel要素
     * @param rmodel modelitem[@@sitemap=1]を保持するModel要素
     * @param isWizardFlag ウィザードかどうかの判定フラグ
     * @param isOverrideFlag override flagの判定フラグ
     * @return do_zipCodemethodのコード
     */
    protected String gDoZipcode(Model model, Model rmodel,
                                boolean isWizardFlag,
                                boolean isOverrideFlag)
    {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        // コメント
        String[] msg_param = { "p " + getActionParameterClassname() };
        String[] msg_exception = { "IOException", "ServletException" };

        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.zipcode"), msg_param, "String", msg_exception));

        // method宣言
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ").append("public String do_zipCode");
        sb.append("(" + getActionParameterClassname() + " p) ").append(CR);
        sb.append("        ").append("throws ");
        // Join all exception names except the last with ", ", then append the last alone, giving
        // "IOException, ServletException".
        for (int i=0; i<msg_exception.length-1; i++) {
            sb.append(msg_exception[i]+", ");
        }
        sb.append(msg_exception[msg_exception.length-1]).append(CR);
        sb.append("    ").append("{").append(CR);
        // hook
        sb.append(gHook("do_zipCode", "first", "        ", hsb));

        // doPreprocessメソッド呼び出し
        sb.append(gCallDoPreprocessMethod("        "));

        // Preserve処理のためのコード
        if (isWizardFlag | isOverrideFlag) {
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }

        // OutputDataコード
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

        // ZipItem
        sb.append("        ").append("String zipitem = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper"));
        // Strip the "Zipcode" prefix plus the one character after it from the action name, leaving
        // the item name that triggered the lookup.
        sb.append(".convertEscaping(p.action.substring(\"Zipcode\".length()+1));").append(CR).append(CR);

        sb.append(gHook("do_zipCode", "after_preprocess", "        ", hsb));

        // 現在何ページ目かを取得
        if (isWizardFlag) {
            sb.append("        ").append("int wpage = getWizardStatus(p);").append(CR);
        }

        sb.append(gHook("do_zipCode", "before_gettargetobj", "        ", hsb));

        // 対象オブジェクトの取得
        sb.append("        ").append(rclassname).append(" ").append(rid).append(" = ");
        sb.append("(").append(rclassname).append(")(p.o);").append(CR).append(CR);

        // objがnullの場合
        sb.append("        ").append("if (").append(rid).append(" == null)").append(CR);
        sb.append("            ");
        // Actions of type showList return null when there is no target object; all other actions
        // forward through do_nodata.
        if ("showList".equals(action.getType())) {
            sb.append("return null;");
        }
        else {
            sb.append("return do_nodata(p);");
        }
        sb.append(CR).append(CR);

        sb.append(gHook("do_zipCode", "after_gettargetobj", "        ", hsb));

        // Wizard処理
        if (isWizardFlag) {
            sb.append("        ").append("String[] targetitems = null;").append(CR);
            sb.append("        ").append("switch (wpage) {").append(CR);
            // Each page i refers to a targetitems<i> array, so the generated class must define one
            // array per presentation up to numOfPresentation.
            for (int i = 1; i <= numOfPresentation; i++) {
                sb.append("        ").append("case ").append(i).append(": targetitems = targetitems").append(i).append("; break;").append(CR);
            }
            // A page number outside 1..numOfPresentation falls back to page 1 and its target
            // items.
            sb.append("        ").append("default: wpage = 1; targetitems = targetitems1;").append(CR);
            sb.append("        ").append("}").append(CR);
        }

        sb.append("        ").append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();").append(CR);

        sb.append(CR);

        // Filtering処理
        sb.append(gHook("do_zipCode", "before_filtering", "        ", hsb));
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.filtering", id)).append(CR);
        sb.append("        ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
        sb.append(".filter(").append(rid).append(", targetSet, p);").append(CR).append(CR);
        sb.append(gHook("do_zipCode", "after_filtering", "        ", hsb));

        // zipcode処理
        sb.append(gHook("do_zipCode", "before_p2s_helper", "        ", hsb));
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.helper", id)).append(CR);
        sb.append("        ");
        // The local is declared only when no preserve code was emitted above. When it was emitted,
        // the same name is reassigned instead, and the existing object is passed to p2s in place
        // of null.
        if ((!isWizardFlag) && (!isOverrideFlag)) {
            sb.append(classname+" ");
        }
        sb.append(id+" = ").append(CR);
        sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(".p2s(").append(rid);
        sb.append(", p, ");
        if (isWizardFlag | isOverrideFlag) {
            sb.append(id);
        }
        else {
            sb.append("null");
        }
        sb.append(", targetSet);").append(CR);
        sb.append("        ").append("p.request.setAttribute(\"").append(id).append("\", ").append(id).append(");").append(CR).append(CR);
        sb.append(gHook("do_zipCode", "after_p2s_helper", "        ", hsb));

        // zipcodeitemnameのリストを取得
        Set<String> itemnameSet = new HashSet<String>();
        Set<String> zipcodenameSet = new HashSet<String>();
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    // modelitem情報取得
                    Modelitem mitem = (Modelitem)imc[i];
                    // zipcodeinfoを持つか？
                    boolean isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, model);
                    // zipcodeの処理
                    if (isZipcodeFlag) {
                        boolean hasChildFlag = false;
                        String name = mitem.getName();
                        String name_p = null;
                        // Only a slash after the first character marks a child, so a leading slash
                        // leaves the whole name as it is. "addr/zip" yields the parent part
                        // "addr".
                        if (name.indexOf("/") > 0) {
                            hasChildFlag = true;
                            name_p = name.substring(0, name.indexOf("/"));
                        }
                        if (hasChildFlag) {
                            zipcodenameSet.add(name_p);
                        }
                        else {
                            zipcodenameSet.add(name);
                        }
                    }
                }
            }
        }
        for (IModelChoice _imc: model.getContent()) {
            if (_imc instanceof Modelitem) {
                Modelitem _mitem = (Modelitem)_imc;
                if (zipcodenameSet.contains(_mitem.getName())) {
                    for (IModelitemChoice _imic: _mitem.getContent()) {
                        if (_imic instanceof Zipcodeinfo) {
                            Zipcodeinfo zipcodeinfo = (Zipcodeinfo)_imic;
                            itemnameSet.add(zipcodeinfo.getAddressfield());
                        }
                    }
                }
            }
        }

        // Run autocalc here only when none of the address fields filled by the zipcode lookup feed
        // an autocalc item. Otherwise the recalculation is deferred until after the sync, in the
        // block guarded by the same check.
        if ((! AppSchemaUtil.hasAutocalcUsingModelitem(itemnameSet, model, project))
                && (AppSchemaUtil.hasAutocalc(model, project))) {
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);
            gCallAutocalcMethod(model, id, "do_zipCode", sb, "        ", false);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(model, "        ", sb);
        }

        sb.append(gHook("do_zipCode", "before_inputcheck", "        ", hsb));

        // zipcode在リスト取得
        List<String> zlist = new ArrayList<String>();
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    // modelitem情報取得
                    Modelitem mitem = (Modelitem)imc[i];
                    // zipcodeinfoを持つか？
                    boolean isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, model);
                    // zipcodeの処理
                    if (isZipcodeFlag) {
                        boolean hasChildFlag = false;
                        String name = mitem.getName();
                        String name_c = null;
                        if (name.indexOf("/") > 0) {
                            hasChildFlag = true;
                            name_c = name.substring(name.indexOf("/")+1);
                        }
                        if (hasChildFlag) {
                            zlist.add(name_c);
                        }
                        else {
                            zlist.add(name);
                        }
                    }
                }
            }
        }

        // zipcodeitem synchronization 実行
        sb.append(gHook("do_zipCode", "before_s2p_helper", "        ", hsb));
        sb.append("        ").append(rid).append(" = ").append(CR);
        sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(".s2p(").append(id);
        // The $$$UPDATE_OR_SHOW$$$ token is a placeholder that is replaced only at the end of the
        // method. It becomes SHOW when the recalculation block was emitted and UPDATE otherwise,
        // because that choice is not known until later.
        sb.append(", p, ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(".$$$UPDATE_OR_SHOW$$$);").append(CR).append(CR);
        sb.append(gHook("do_zipCode", "after_s2p_helper", "        ", hsb));

        // From here, jsh zipcode sync.

        // zipcodeitem synchronization 実行
        sb.append(gHook("do_zipCode", "before_zipsync", "        ", hsb));
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.zipcode.sync")).append(CR);

        Map<String, Set<Modelitem>> zipcodeitemMap = new LinkedHashMap<String, Set<Modelitem>>();
        // The "" key collects items without a slash. The LinkedHashMap keeps it first, followed by
        // one entry per parent name in the order the parents are first seen.
        zipcodeitemMap.put("", new LinkedHashSet<Modelitem>());

        if (imc != null) {
            List<Modelitem> targetItemList = null;
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    // modelitem情報取得
                    Modelitem mitem = (Modelitem)imc[i];
                    // zipcodeinfoを持つか？
                    boolean isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, model);
                    // zipcodeの処理
                    if (isZipcodeFlag) {
                        if (targetItemList == null)
                            targetItemList = new ArrayList<Modelitem>();
                        targetItemList.add(mitem);
                    }
                }
            }
            // Sort by child-part length, longest first, so the generated else-if chain tests
            // longer names before shorter ones. With items "zip" and "zipcode", a zipitem
            // beginning "zipcode" also starts with "zip", so testing "zip" first would capture it.
            Collections.sort(targetItemList, new Comparator<Modelitem>(){
                @Override
                public int compare(Modelitem m1, Modelitem m2) {
                    return (AppSchemaUtil.getChildPart(m2.getName()).length()- AppSchemaUtil.getChildPart(m1.getName()).length());
                }
            });
            int count = 0;
            for (Modelitem mitem: targetItemList) {
                sb.append("        ");
                // Every item after the first continues the chain with "} else if", so at most one
                // sync method runs per request.
                if (count > 0)
                    sb.append("} else ");
                boolean hasChildFlag = false;
                String name = mitem.getName();
                String name_p = null;
                String name_c = name;
                if (name.indexOf("/") > 0) {
                    // For condition models a slash name is not treated as an indexed child. It
                    // still gets its parent entry in zipcodeitemMap, but the generated test uses
                    // the child part alone.
                    if (! "condition".equals(model.getType()))
                        hasChildFlag = true;
                    name_p = name.substring(0, name.indexOf("/"));
                    name_c = name.substring(name.indexOf("/")+1);
                    Set<Modelitem> set = zipcodeitemMap.get(name_p);
                    if (set == null) {
                        set = new LinkedHashSet<Modelitem>();
                        zipcodeitemMap.put(name_p, set);
                    }
                    set.add(mitem);
                }
                else {
                    Set<Modelitem> set = zipcodeitemMap.get("");
                    set.add(mitem);
                }
                sb.append("if (zipitem.startsWith(\"");
                if (hasChildFlag) {
                    sb.append(StringUtil.convertJavaString(name_p)).append("\") && zipitem.endsWith(\"");
                    sb.append(StringUtil.convertJavaString(name_c)).append("\")) {");
                }
                else {
                    sb.append(StringUtil.convertJavaString(name_c)).append("\")) {");
                }
                sb.append(CR);
                sb.append("            ").append("try {").append(CR);
                if (hasChildFlag) {
                    // The generated code reads the 1-based index between "name_p[" and "]" and
                    // converts it to a 0-based position. For example, "addr[3]..." gives _idx "3"
                    // and pos 2.
                    sb.append("                ").append("String _idx = zipitem.substring(\"");
                    sb.append(StringUtil.convertJavaString(name_p)).append("[\".length());").append(CR);
                    sb.append("                ").append("_idx = _idx.substring(0, _idx.indexOf(\"]\"));").append(CR);
                    sb.append("                ").append("int pos = StringUtil.intValue(_idx) - 1;").append(CR);
                }
                sb.append("                ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(".zipCodeSync_");
                // Indexed children call zipCodeSync_<parent>_<child> with the 0-based position.
                // Other items call zipCodeSync_<child part> without a position.
                if (hasChildFlag && !"condition".equals(model.getType())) {
                    sb.append(name_p).append("_").append(name_c);
                }
                else {
                    sb.append(AppSchemaUtil.getChildPart(name));
                }
                sb.append("(").append(rid).append(", ");
                if (hasChildFlag && !"condition".equals(model.getType()))
                    sb.append("pos, ");
                sb.append("p);").append(CR);
                sb.append("            ").append("} catch (Exception e) {}").append(CR);
                count++;
            }
            // The final brace is written only when at least one branch was emitted.
            if (count > 0) {
                sb.append("        ").append("}").append(CR).append(CR);
            }
        }

        sb.append(gHook("do_zipCode", "after_zipsync", "        ", hsb));

        // UPDATE modeで自動計算を呼び出す場合
        boolean isAutocalc = false;
        if (AppSchemaUtil.hasAutocalcUsingModelitem(itemnameSet, model, project)) {
            sb.append("        ").append("// ").append(rman.getValue("struts.comment.zipcode.sync.recalc")).append(CR);
            sb.append("        ").append(id).append(" =").append(CR);
            sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".p2s(").append(rid).append(", p, ");
            if (isWizardFlag | isOverrideFlag) {
                sb.append(id);
            }
            else {
                sb.append("null");
            }
            sb.append(", targetSet);").append(CR);
            if (AppSchemaUtil.hasAutocalc(model, project)) {
                JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);
                gCallAutocalcMethod(model, id, "do_zipCode", sb, "        ", false);
                JFCControl_updateModeFlag.gOutputControl_updateMode_Off(model, "        ", sb);
            }
            // Rebuild the presentation object from the recalculated model into n_<rid> with
            // UPDATE. The _jshzipcode values set by the sync above are then copied across from the
            // old object, so they survive the rebuild.
            sb.append("        ").append(rclassname).append(" ");
            sb.append("n_"+rid).append(" = ").append(CR);
            sb.append("            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(".s2p(");
            sb.append(id).append(", p, ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(".UPDATE);").append(CR);
            sb.append(CR);

            isAutocalc = true;

            Set<Modelitem> mset = null;
            for (String name_p: zipcodeitemMap.keySet()) {
                mset = zipcodeitemMap.get(name_p);
                if (name_p.equals("")) {
                    for (Modelitem mitem: mset) {
                        String name  = mitem.getName();
                        sb.append("        ").append("n_").append(rid).append(".");
                        sb.append(setterMethod(name+"_jshzipcode")).append("(").append(rid);
                        sb.append(getterFullMethod(name+"_jshzipcode")).append(");").append(CR);
                    }
                }
                else {
                    boolean isFirstApproach = true;
                    String packagename = AppSchemaUtil.getPackagename(rmodel, project);
                    for (Modelitem mitem: mset) {
                        Modelitem cont_mitem = AppSchemaUtil.getContainerItem(mitem, rmodel);
                        String clazzname = AppSchemaUtil.getModelitemClassname(cont_mitem);
                        String cont_id = "_" + cont_mitem.getName();
                        String n_cont_id = "_n_" + cont_mitem.getName();
                        String name_c = AppSchemaUtil.getChildPart(mitem.getName());
                        if (isFirstApproach) {
                            // The container arrays and the loop over them are opened only for the
                            // first child of each parent. Every later child of the same parent
                            // adds one setter line inside the same loop.
                            sb.append("        ").append(packagename).append(clazzname).append("[]").append(" ").append(cont_id);
                            sb.append(" = ").append(rid).append(getterFullMethod(cont_mitem.getName())).append(";").append(CR);
                            sb.append("        ").append(packagename).append(clazzname).append("[]").append(" ").append(n_cont_id);
                            sb.append(" = ").append("n_"+rid).append(getterFullMethod(cont_mitem.getName())).append(";").append(CR);
                            sb.append("        ").append("if (ArrayUtils.isNotEmpty(").append(cont_id).append(")) {").append(CR);
                            sb.append("            ").append("for (int i=0; i<").append(cont_id).append(".length; i++) {").append(CR);
                            isFirstApproach = false;
                        }
                        sb.append("                ").append(n_cont_id).append("[i].");
                        sb.append(setterMethod(name_c+"_jshzipcode")).append("(").append(cont_id).append("[i]");
                        sb.append(getterFullMethod(name_c+"_jshzipcode")).append(");").append(CR);
                    }
                    // Close the loop and the isNotEmpty block only if one was opened for this
                    // parent.
                    if (! isFirstApproach) {
                        sb.append("            ").append("}").append(CR);
                        sb.append("        ").append("}").append(CR);
                    }
                }
            }
            // Replace the original object with the rebuilt one so that the attributes and appMap
            // entry below hold the recalculated version.
            sb.append("        ").append(rid).append(" = ").append("n_").append(rid).append(";").append(CR);
            sb.append(CR);
        }

        // The attributes are set again here because rid may now point to the rebuilt object.
        // appMap keeps it under the preserve id for the next request.
        sb.append("        ").append("p.request.setAttribute(\"").append(StringUtil.convertJavaString(id)).append("\", ").append(id).append(");").append(CR);
        sb.append("        ").append("p.request.setAttribute(\"").append(StringUtil.convertJavaString(rid)).append("\", ").append(rid).append(");").append(CR);
        sb.append("        ").append("p.appMap.put(").append(getPreserveId(rid)).append(", ").append(rid).append(");").append(CR).append(CR);

        sb.append(gHook("do_zipCode", "finish", "        ", hsb));

        // Forward処理
        sb.append(gForward(null, model, true, "        "));

        sb.append("    ").append("}").append(CR).append(CR);

        // This resolves the mode placeholder written into the first s2p call. If the recalc block
        // ran, the first s2p uses SHOW and the later s2p into n_ uses UPDATE.
        if (isAutocalc)
            return StringUtil.replace(sb.toString(), "$$$UPDATE_OR_SHOW$$$", "SHOW");
        else
            return StringUtil.replace(sb.toString(), "$$$UPDATE_OR_SHOW$$$", "UPDATE");
    }

    /**
     * do_wizreadメソッド内のコードを生成する。
     * @param model 現在のウィザードページのAction
     * @param rmodel modelitem[sitemap=1]を持っているModel
     * @return do_wizread内のコード
     */
    protected String gDoWizRead(Model model, Model rmodel)
    {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        String rid = null, rclassname = null;
        // With no model given, look up the presentation model for this id.
        if (rmodel == null) {
            rmodel = AppSchemaUtil.getModel(project, id, "presentation");
        }
        // If none exists either, fall back to derived names. For example, id "order" with class
        // "Order" gives "order_p" and "OrderP".
        if (rmodel == null) {
            rid = id + "_p";
            rclassname = classname + "P";
        }
        else {
            rid = rmodel.getId();
            rclassname = AppSchemaUtil.getClassname(rmodel);
        }

        // コメント
        String[] msg_param = { "p " + getActionParameterClassname() };
        String[] msg_exception = { "IOException", "ServletException" };

        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.wizread"), msg_param, "String", msg_exception));

        // method宣言
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ").append("public String do_wizread(" + getActionParameterClassname()).append(" p)").append(CR);
        sb.append("        ").append("throws ");
        for (int i=0; i<msg_exception.length-1; i++) {
            sb.append(msg_exception[i]+", ");
        }
        sb.append(msg_exception[msg_exception.length-1]).append(CR);
        sb.append("    ").append("{").append(CR);

        // Preserve処理のためのコード
        gGetPreserveObjectCode(sb, "        ", classname, id, id, true);

        // OutputDataコード
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

        // インスタンス生成
        sb.append("        ").append(rclassname).append(" ").append(rid).append(" = ").append(CR);
        // The wizard read rebuilds the presentation object from the preserved model in UPDATE mode
        // and stores it for the input page.
        sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(".s2p(").append(id);
        sb.append(", p, ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(".UPDATE);").append(CR);

        sb.append("        ").append("p.request.setAttribute(\"" + StringUtil.convertJavaString(rid) + "\", " + rid + ");").append(CR);
        sb.append("        ").append("p.appMap.put(" + getPreserveId(rid) + ", " + rid + ");").append(CR);

        // The generated method always returns to the input forward.
        sb.append("        ").append("return (getInputForward(p));").append(CR);

        sb.append("    ").append("}").append(CR).append(CR);

        return sb.toString();
    }

	/**
	 * Builds the source of do_wizmove. If no presentation model is passed or found, the names are
	 * derived instead: id "order" gives rid "order_p" and rclassname classname + "P".
	 */
	protected String gDoWizMove(Model model, Model rmodel) {
	    StringBuilder sb = new StringBuilder();

	    String id = model.getId();
	    String classname = AppSchemaUtil.getClassname(model);

	    String rid = null;
	    String rclassname = null;
	    if (rmodel == null) {
	        rmodel = AppSchemaUtil.getModel(project, id, "presentation");
	    }
	    if (rmodel == null) {
	        rid = id + "_p";
	        rclassname = classname + "P";
	    } else {
	        rid = rmodel.getId();
	        rclassname = AppSchemaUtil.getClassname(rmodel);
	    }

	    // 他のウィザードページの最小ページ番号を求める
	    int anotherStatusPattern = Integer.MAX_VALUE;
	    // Finds the lowest pagenum among wizard mappings whose content is not this action's id.
	    // Integer.MAX_VALUE is left when there is no such mapping. The forward is dereferenced
	    // here without a null check.
	    Forward forward = AppSchemaUtil.getForward(action);
	    Mapping[] mappings = forward.getMapping();
	    for (int i = 0; i < mappings.length; i++) {
	        Mapping mapping = mappings[i];
	        String _type = mapping.getType();
	        if ("wizard".equals(_type)) {
	            String _name = mapping.getContent();
	            if (!_name.equals(action.getId())) {
	                if ( anotherStatusPattern > mapping.getPagenum() ) {
	                    anotherStatusPattern = mapping.getPagenum();
	                }
	            }
	        }
	    }

	    // コメント
	    String[] msg_param = { "p "+getActionParameterClassname(), "o target", "cmd CommandType" };
	    String[] msg_exception = { "IOException", "ServletException" };
	    sb.append(CommentGenerator.gComment(
	        rman.getValue("struts.comment.wizread"),
	        msg_param, "String", msg_exception));

	    // メソッド
	    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
	    sb.append("    ");
	    sb.append("public String do_wizmove(" + getActionParameterClassname());
	    sb.append(" p)");
	    sb.append(CR);
	    sb.append("        ");
	    sb.append("throws ");
	    // Joins all but the last exception with ", " and then appends the last one. This needs at
	    // least one entry.
	    for(int i = 0; i < msg_exception.length - 1; i++) {
	        sb.append(msg_exception[i] + ", ");
	    }
	    sb.append(msg_exception[msg_exception.length - 1]);
	    sb.append(CR);

	    // メソッド本体

	    sb.append("    ");
	    sb.append("{");
	    sb.append(CR);

	    // preprocess
	    sb.append(gCallDoPreprocessMethod("        "));

	    // インスタンス取得
	    gGetPreserveObjectCode(sb, "        ", classname, id, id, true);

	    // データの出力
	    gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

	    // 現在のWizardのステータス取得
	    sb.append("        ");
	    sb.append("int wpage = getWizardStatus(p);");
	    sb.append(CR);
	    sb.append(CR);

	    // Wizardエラー画面
	    String wizarderrorpage = action.getWizarderrorpage();
	    // A null or empty wizard error page falls back to the "globalerror" forward name.
	    if (wizarderrorpage == null || wizarderrorpage.length() == 0) {
	        wizarderrorpage = "globalerror";
	    }

	    sb.append("        ");
	    sb.append("if (");
	    sb.append(id);
	    sb.append(" == null) {");
	    sb.append(CR);

	    sb.append("            ");
	    sb.append("// " + rman.getValue("value.null.model.insession", id));
	    sb.append(CR);

	    sb.append("            ");
	    sb.append("p.logger.error(\""+id+" is null, use wizard\");");
	    sb.append(CR);

	    sb.append("            ");
	    sb.append("return \"");
	    sb.append(StringUtil.convertJavaString(wizarderrorpage));
	    sb.append("\";");
	    sb.append(CR);
	    sb.append("        ");
	    sb.append("}");
	    sb.append(CR);

	    sb.append("        ");
	    sb.append(rclassname);
	    sb.append(" ");
	    sb.append(rid);
	    sb.append(" = (");
	    sb.append(rclassname);
	    sb.append(")(p.o);");
	    sb.append(CR);

	    sb.append(CR);

	    // wizardから来たときもKEYを予約しておく
	    if (model.getWorkflow() && action != null && "insert".equals(action.getType())) {
	        // Emitted only for workflow models on insert actions, so a key is reserved even when
	        // the request arrives from the wizard.
	        sb.append("        ").append("// workflow customize").append(CR);
	        sb.append("        ").append("reserveParticipantId(p);").append(CR);
	        sb.append("        ").append("// workflow customize").append(CR);
	    }

	    sb.append("        ");
	    sb.append("if (");
	    sb.append(rid);
	    sb.append(" == null)");
	    sb.append(CR);
	    sb.append("            ");
	    sb.append("return do_nodata(p);");
	    sb.append(CR);
	    sb.append(CR);

	    sb.append("        ");
	    sb.append("String[] targetitems = null;");
	    sb.append(CR);
	    sb.append("        ");
	    sb.append("switch (wpage) {");
	    sb.append(CR);
	    // One case per presentation page, mapping page i to field targetitems{i}. With
	    // numOfPresentation 3, the generated class must declare targetitems1..targetitems3.
	    for (int i = 1; i <= numOfPresentation; i++) {
	        sb.append("        ");
	        sb.append("case ");
	        sb.append(i);
	        sb.append(": targetitems = targetitems");
	        sb.append(i);
	        sb.append("; break;");
	        sb.append(CR);
	    }

	    // 最後のステータス把握 番号として飛んで飛んでいる時がある
	    if ( anotherStatusPattern != Integer.MAX_VALUE && anotherStatusPattern > numOfPresentation ) {
    	    // An extra label for another wizard page numbered beyond the presentation pages, with
    	    // targetitems null, so filtering and p2s are skipped for it. It is only emitted above
    	    // numOfPresentation, because a lower number would duplicate a case label and the
    	    // generated code would not compile. With 3 pages and another page at 5, "case 5" is
    	    // added.
    	    sb.append("        ");
    	    sb.append("case ");
    	    sb.append(anotherStatusPattern);
    	    sb.append(": targetitems = null; break;");
    	    sb.append(CR);

	    }

	    sb.append("        ");
	    // Any other status, including 0 or an unset status, is treated as page 1.
	    sb.append("default: wpage = 1; targetitems = targetitems1;");
	    sb.append(CR);
	    sb.append("        ");
	    sb.append("}");
	    sb.append(CR);
	    sb.append(CR);

	    sb.append("        ");
	    sb.append("Set targetSet = null;");
	    sb.append(CR);

	    sb.append("        ");
	    // Filtering and p2s run only when a target item list exists, so a null list leaves the
	    // session model unchanged.
	    sb.append("if (targetitems != null) {");
	    sb.append(CR);

	    sb.append("            ");
	    sb.append("targetSet = new HashSet(Arrays.asList(targetitems));");
	    sb.append(CR);
	    sb.append(CR);

	    sb.append("            ");
	    sb.append("// ");
	    sb.append(rman.getValue("struts.comment.filtering", id));
	    sb.append(CR);

	    sb.append("            ");
	    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
	    sb.append(".filter(");
	    sb.append(rid);
	    sb.append(", targetSet, p);");
	    sb.append(CR);
	    sb.append(CR);

	    sb.append(gHook("do_wizmove", "before_p2s_helper", "        ", hsb));

	    sb.append("            ");
	    sb.append("// ");
	    sb.append(rman.getValue("struts.comment.helper", id));
	    sb.append(CR);

	    sb.append("            ");
	    sb.append(id + " = ");
	    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
	    sb.append(".p2s(");
	    sb.append(rid);
	    sb.append(", p, ");
	    sb.append(id);
	    sb.append(", targetSet);");
	    sb.append(CR);

	    sb.append("        ");
	    sb.append("}");
	    sb.append(CR);

	    sb.append("        ");
	    sb.append("p.request.setAttribute(\"");
	    sb.append(id);
	    sb.append("\", ");
	    sb.append(id);
	    sb.append(");");
	    sb.append(CR);
	    sb.append(CR);

	    sb.append(gHook("do_wizmove", "after_p2s_helper", "        ", hsb));

	    // Modelを対象に Autocalcメソッドの呼び出し
        if (AppSchemaUtil.hasAutocalc(model, project)) {
            // The update-mode flag is switched on before autocalc runs on the model just filled by
            // p2s.
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(model,"        ", sb);
            sb.append(CR);
            gCallAutocalcMethod(model, id, "do_wizmove", sb, "        ");
        }

        sb.append("        ");
	    sb.append("if (p.cmd == CommandType.Wizard_Prev) {");
	    sb.append(CR);

	    // The input check comes before the page is moved. On errors the emitted block returns, so
	    // the page number does not change.
	    sb.append(gInputCheck_dowizmove(rmodel, id, rid, rclassname));

	    sb.append("            ");
	    sb.append("--wpage;");
	    sb.append(CR);

	    sb.append("        ");
	    sb.append("} else if (p.cmd == CommandType.Wizard_Next) {");
	    sb.append(CR);

	    sb.append("            ");
	    // The current page is stored before checking, so an error forward sees the page being
	    // left, not the next one.
	    sb.append("setWizardStatus(p, wpage);");
	    sb.append(CR);

	    sb.append(gInputCheck_dowizmove(rmodel, id, rid, rclassname));

	    sb.append("            ");
	    sb.append("wpage++;");
	    sb.append(CR);

	    sb.append("        ");
	    sb.append("} else if (p.cmd == CommandType.Wizard_Change) {");
	    sb.append(CR);

	    sb.append(gInputCheck_dowizmove(rmodel, id, rid, rclassname));

	    sb.append("            ");
	    sb.append("setWizardStatus(p, wpage);");
	    sb.append(CR);

	    // リクエストパラメータ指定があるようだったとき
	    sb.append("            ").append("String wizard_page = (String)p.request.getParameter(\"_wizard_page\");").append(CR);
	    sb.append("            ").append("if (StringUtils.isBlank(wizard_page)) {").append(CR);
	    sb.append("                ").append("wizard_page = (String)p.request.getAttribute(\"_wizard_page\");").append(CR);
	    sb.append("            ").append("}").append(CR);
	    // パラメータチェック
	    sb.append("            ").append("if (wizard_page != null) {").append(CR);
	    // An unparsable value keeps 1. The result is clamped to 1..numOfPresentation: with 4
	    // pages, "7" gives 4, "0" gives 1 and "abc" gives 1.
	    sb.append("                ").append("int presetpage = 1;").append(CR);
	    sb.append("                ").append("try {").append(CR);
	    sb.append("                    ").append("presetpage = Integer.parseInt(wizard_page); ").append(CR);
	    sb.append("                ").append("} catch (NumberFormatException e) {").append(CR);
	    sb.append("                    ").append("logger.warn(\"Illegal wizard_page value \"+wizard_page+\", move first page\", e);").append(CR);
	    sb.append("                ").append("}").append(CR);
	    sb.append("                ").append("if (presetpage <= 1) {").append(CR);
	    sb.append("                    ").append("wpage = 1;").append(CR);
	    sb.append("                ").append("} else if (presetpage >= "+numOfPresentation+") {").append(CR);
	    sb.append("                    ").append("wpage = "+numOfPresentation+";").append(CR);
	    sb.append("                ").append("} else {").append(CR);
	    sb.append("                    ").append("wpage = presetpage;").append(CR);
	    sb.append("                ").append("}").append(CR);
	    sb.append("            ").append("} else {").append(CR);
	    // When the action has a confirm step, the warning is not logged for actions starting with
	    // "BackInsert". In every case wpage keeps its current value when no page is given.
	    if ( action.getConfirm()) {
	        sb.append("                ").append("if (p.action != null && p.action.startsWith(\"BackInsert\")) {").append(CR);
	        sb.append("                    ").append(";").append(CR);
	        sb.append("                ").append("} else {").append(CR);
	        sb.append("                    ");
	    } else {
	        sb.append("                ");
	    }
	    sb.append("logger.warn(\"Nothing wizard_page value, move first page\");");
	    sb.append(CR);
	    if ( action.getConfirm() ) {
            sb.append("                ").append("}").append(CR);
	    }
	    sb.append("            ").append("}").append(CR);

	    sb.append("        ");
	    sb.append("}");
	    sb.append(CR);
	    sb.append(CR);

	    // wizard page の次のステータスを input_check で変更する可能性がある
	    sb.append("        ");
	    sb.append("setWizardStatus(p, wpage);");
	    sb.append(CR);

        // Only autocalc expressions mentioning WIZARDPAGE depend on the page. For those, autocalc
        // runs again after the new status is stored, and the model is put back on the request.
        boolean useWizardPageFunction = false;
        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem _mitem = (Modelitem)imc;
                Autocalc autocalc = AppSchemaUtil.getAutocalc(_mitem);
                if (autocalc != null && autocalc.getContent().indexOf("WIZARDPAGE") >= 0) {
                    useWizardPageFunction = true;
                    break;
                }
            }
        }
        if ( useWizardPageFunction ) {
            //XAutocalcの呼び出し
            gCallAutocalcMethod(model, id, "do_wizmove", sb, "        ");

            //更新データをリクエストに設定する
            sb.append("        ");
            sb.append("p.request.setAttribute(\"");
            sb.append(id);
            sb.append("\", ");
            sb.append(id);
            sb.append(");");
            sb.append(CR);
            sb.append(CR);
        }

        // wizard状態の 保存
        sb.append("        ");
        // The updated model is kept in appMap under its preserve id for the next wizard request.
        sb.append("p.appMap.put(");
        sb.append(getPreserveId(id));
        sb.append(", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        // submenu
        Submenu menu = AppSchemaUtil.getSubmenu(action);
        sb.append(gMenu(model, menu));

        // 次にwizard遷移する画面
        sb.append(CR);
        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.forward.wizard"));
        sb.append(CR);

        // If no wizard forward is chosen, the presentation object is rebuilt from the session
        // model in UPDATE mode, stored in request and appMap, and the input page is returned.
        sb.append(gForward("wizard", model, false, "        "));

        sb.append("        ");
        sb.append("if (forward == null) {");
        sb.append(CR);

	    sb.append("            ");
	    sb.append(rclassname); // 表示用オブジェクト
	    sb.append(" n_");
	    sb.append(rid);
	    sb.append(" = ");
	    sb.append(CR);
	    sb.append("                ");
	    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
	    sb.append(".s2p(" + id + ", p");
	    sb.append(", ");
	    sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
	    sb.append(".UPDATE);");
	    sb.append(CR);
        sb.append("            ");
        sb.append("p.request.setAttribute(\"" + StringUtil.convertJavaString(rid) + "\", n_" + rid + ");");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.appMap.put(" + getPreserveId(rid) + ", n_" + rid + ");");
        sb.append(CR);

	    sb.append("            ");
	    sb.append("forward = getInputForward(p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

	    sb.append("        ");
	    sb.append("return forward;");
	    sb.append(CR);

	    sb.append("    ");
	    sb.append("}");
	    sb.append(CR);
	    sb.append(CR);

	    return sb.toString();
	}

	/**
	 * Builds the input-check block shared by the Prev, Next and Change branches. It uses the
	 * enclosing generated locals p, targetSet and wpage.
	 */
	protected String gInputCheck_dowizmove(Model rmodel, String id, String rid, String rclassname) {
	    StringBuilder sb = new StringBuilder();
	    sb.append("            ");
	    sb.append("// ");
	    sb.append(rman.getValue("struts.comment.inputcheck"));
	    sb.append(CR);
	    sb.append("            ").append(rclassname).append(" ");
	    sb.append("_").append(rid).append(" = null;").append(CR);
	    sb.append("            ");
	    // The request attribute "__jfc_control.skip_input_check" skips p2p and input_check,
	    // leaving _rid null.
	    sb.append("if (p.request.getAttribute(\"__jfc_control.skip_input_check\") == null) {");
	    sb.append(CR);

	    sb.append("                ");
	    sb.append("_").append(rid).append(" = ").append(CR);
	    sb.append("                    ");
	    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
	    sb.append(".p2p(");
	    sb.append(rid);
	    sb.append(", p);").append(CR);
	    sb.append("                ");
	    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "InputCheckHelper"));
	    sb.append(".input_check(");
	    sb.append(id+", ");
	    sb.append("_").append(rid);
	    sb.append(", p, getJFCErrorManager(), ");
	    sb.append("targetSet");
	    // The model with id "juser_p" is checked without the getStatus() argument. All others pass
	    // it.
	    if(!"juser_p".equals(rmodel.getId())){
	        sb.append(", getStatus()");
	    }
	    sb.append(");");
	    sb.append(CR);

	    sb.append("            ");
	    sb.append("}");
	    sb.append(CR);

	    sb.append("            ");
	    // On any error, the presentation object is rebuilt from the session model with the checked
	    // values _rid, so the page redisplays with the input kept.
	    sb.append("if (p.errors.sizeJfcerror() > 0) {");
	    sb.append(CR);

	    sb.append("                ");
	    sb.append(rclassname); // 表示用オブジェクト
	    sb.append(" n_");
	    sb.append(rid);
	    sb.append(" = ");
	    sb.append(CR);
	    sb.append("                    ");
	    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
	    sb.append(".s2p(" + id +", p");
	    sb.append(", ");
	    sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
	    sb.append(".UPDATE, _" + rid + ");");
	    sb.append(CR);
	    sb.append("                ");
	    sb.append("p.request.setAttribute(\"" + StringUtil.convertJavaString(rid) + "\", n_" + rid + ");");
	    sb.append(CR);
	    sb.append("                ");
	    sb.append("p.appMap.put(" + getPreserveId(rid) + ", n_" + rid + ");");
	    sb.append(CR);

	    // Non-wizard actions return to the input page. Wizard actions store the page and forward
	    // to the wizard page mapped to it.
	    if (!action.getWizard()) {
	        sb.append("                ");
	        sb.append("return (getInputForward(p));");
	        sb.append(CR);
	    } else {
	        sb.append("                ");
	        sb.append("setWizardStatus(p, wpage);");
	        sb.append(CR);

	        // Opens the declaration and switch only before the first wizard mapping that has a
	        // positive page number.
	        boolean isWizardFirstFlag = true;
	        // 入力チェックエラーの時は　wizardに行く　その際に入力中のステータスを指定して行く
	        Forward forward = AppSchemaUtil.getForward(action);
	        if (forward != null) {
	            Mapping[] mappings = forward.getMapping();
	            for (int i = 0; i < mappings.length; i++) {
	                Mapping mapping = mappings[i];
	                String name = mapping.getName();
	                if (name == null || name.length() == 0) {
	                    name = mapping.getContent();
	                }
	                if ("wizard".equals(mapping.getType())) {
	                    int wpage = mapping.getPagenum();
	                    if (wpage > 0) {
	                        if (isWizardFirstFlag) {
	                            sb.append("                ");
	                            sb.append("String forward = null;");
	                            sb.append(CR);
	                            sb.append("                ");
	                            sb.append("switch (wpage) {");
	                            sb.append(CR);
	                            isWizardFirstFlag = false;
	                        }
	                        // Page N forwards to the forward name "wizard" + N. A page without a
	                        // mapping leaves forward null, which then falls back to the input
	                        // forward.
	                        sb.append("                ");
	                        sb.append("case ");
	                        sb.append(wpage);
	                        sb.append(": ");
	                        sb.append("forward = ");
	                        sb.append("getForwardName(\"");
	                        sb.append("wizard" + mapping.getPagenum());
	                        sb.append("\")");
	                        sb.append(";");
	                        sb.append(" break;");
	                        sb.append(CR);
	                    }
	                }
	            }
	        }
	        sb.append("                ").append("}").append(CR);
	        sb.append("                ").append("if (forward == null) {").append(CR);
	        sb.append("                    ").append("forward = getInputForward(p);").append(CR);
	        sb.append("                ").append("}").append(CR);
	        sb.append("                ").append("return forward;").append(CR);
	    }

	    sb.append("            ");
	    sb.append("}");
	    sb.append(CR);

	    return sb.toString();
    }
    /**
     * Builds the source of do_default around the shared body from gDoDefault(String, ...). Hooks
     * run first and last, and the forward is emitted after the parent relation calls.
     */
    protected String gDoDefault(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
        StringBuilder sb = new StringBuilder();
        // コメント
        String[] msg_param = {"p "+getActionParameterClassname(), "o target"};
        String[] msg_exception = { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(
            rman.getValue("struts.comment.default"),
            msg_param,  "String", msg_exception));
        // メソッド
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_default(");
        sb.append(getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        for(int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);

        // メソッド本体

        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append(gHook("do_dafault", "first", "        ", hsb));

        // preprocess
        sb.append(gCallDoPreprocessMethod("        "));

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        // The preserved session instance is fetched only for wizard or override actions.
        if (isWizardFlag | isOverrideFlag) {
            // インスタンスの取得
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }

        // データの出力(行ループの前)
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

        sb.append(gDoDefault("do_default", model, rmodel, isWizardFlag, isOverrideFlag));

        gOutputCallSetRelationToParentStatement(sb, model, action, "        ");

        sb.append(gHook("do_dafault", "finish", "        ", hsb));

        sb.append(gForward(null, model, true, "        "));

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * 共通処理のみ出力。<br>
     * 基本的なロジックはdefaultと変わらないため、このメソッドを参照する形で実装するためのもの。<br>
     */
    private String gDoOriginalForDataitem(String methodname, Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
        StringBuilder sb = new StringBuilder();
        // preprocess
        sb.append(gCallDoPreprocessMethod("        "));
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        if (this instanceof ControllerGenerator2_show) {
            // A show page keeps no record: its method's do_show(p) has just read it into the request.
            sb.append("        ").append(classname + " " + id + " = (" + classname + ")p.request.getAttribute(\"" + id + "\");").append(CR);
        } else if (isWizardFlag | isOverrideFlag) {
            // インスタンスの取得
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }
        // データの出力(行ループの前)
        gOutputDataWithPlace(sb, model, OutputDataPlace.UserDefined, "        ");
        // defaultの共通処理 (a show page takes nothing from its form: its method's do_show(p) made its page)
        if (!(this instanceof ControllerGenerator2_show)) {
            sb.append(gDoDefault(methodname, model, rmodel, isWizardFlag, isOverrideFlag));
        }
        
        gOutputCallSetRelationToParentStatement(sb, model, action, "        ");
        return sb.toString();
    }
    
    /**
     * Only insert and copy actions link nested data to the parent model.
     */
    protected void gOutputCallSetRelationToParentStatement(StringBuilder sb, Model model,
            Action action, String basetab) {
        if ("insert".equals(action.getType()) || "copy".equals(action.getType())) {
            Datalist datalist = AppSchemaUtil.getDatalist(action);
            if ( datalist != null ) {
                Dataitem[] dataitems = datalist.getDataitem();
                if (dataitems != null) {
                    // ネストした場合の関連付け
                    for (int cnt = 0; cnt < dataitems.length; cnt++) {
                        Dataitem dataitem = dataitems[cnt];
                        String defaultSizeStr = dataitem.getDefaultSize();
                        // updateList items get a setRelationToParent call only when a default size
                        // is given.
                        if ( dataitem.getType().equals("updateList")
                                && StringUtils.isNotBlank(defaultSizeStr)) {
                            Model ulp_model = (Model)dataitem.getIdrefAsIRNode();
                            sb.append(CR);
                            sb.append(basetab);
                            sb.append(AppSchemaUtil.getHelperClassname4Dicon(ulp_model, project));
                            sb.append(".setRelationToParent(");
                            sb.append(model.getId());
                            sb.append(", ").append("\"").append(action.getType()).append("\", p);");
                            sb.append(CR);
                            sb.append(CR);
                        } else if ( dataitem.getType().equals("array2list")
                                && "copy".equals(action.getType()) ) {
                            IRNode node = dataitem.getIdrefAsIRNode();
                            if ( node != null && (node instanceof Model) ) {
                                Model rmodel = (Model)node;
                                // A new generator is made per dataitem, and the item's index cnt
                                // is passed through.
                                StrutsGeneratorDataitem sgen = new StrutsGeneratorDataitem_array2list(
                                        project, action, this);
                                sb.append(sgen.gOutputDataRead(model, rmodel, dataitem, datalist, cnt, basetab));
                            }
                        }
                    }
                }
            }
        }
    }

	/**
	 * Emits the body of the default action method. The hook points bracket fixed steps in a fixed
	 * order: filter, p2s into the model, adjust and resolve, then s2p back into the form. Moving a
	 * step moves it across its hooks.
	 */
	protected String gDoDefault(
		String methodname,
		Model model,
		Model rmodel,
		boolean isWizardFlag,
		boolean isOverrideFlag
		)
	{
		StringBuilder sb = new StringBuilder();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        
		sb.append(gHook(methodname, "after_preprocess", "        ", hsb));
		
		if (isWizardFlag) {
			sb.append("        ").append("int wpage = getWizardStatus(p);")
				.append(CR);
		}
		
		// The generated method assumes p.o holds an rclassname instance or null; any other type
		// fails the cast at run time.
		sb.append("        ").append(rclassname).append(" ").append(rid).append(" = (")
			.append(rclassname).append(")(p.o);")
			.append(CR).append(CR);
	
		// A missing form is rebuilt empty only for the "AllClear" action; any other action returns
		// do_nodata before filtering.
		sb.append("        ").append("if (").append(rid).append(" == null) {").append(CR);
		sb.append("            ").append("if (\"AllClear\".equals(p.action)) {").append(CR);
		sb.append("                ").append(rid).append(" = new ").append(rclassname)
				.append("();").append(CR);
		sb.append("            ").append("} else {").append(CR);
		sb.append("                ").append("return do_nodata(p);").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("        ").append("}").append(CR);

		if (isWizardFlag) {
			sb.append("        ").append("String[] targetitems = null;").append(CR);
			sb.append("        ").append("switch (wpage) {").append(CR);
			// Cases 1 to numOfPresentation read fields targetitems1, targetitemsN, so the
			// generated class must declare one per page.
			for (int i = 1; i <= numOfPresentation; i++) {
				sb.append("        ").append("case ");
				sb.append(i).append(": targetitems = targetitems")
					.append(i).append("; break;").append(CR);					
			}
			// An out-of-range page falls back to page 1, and line 229 saves that corrected page.
			sb.append("        ").append("default: wpage = 1; targetitems = targetitems1;")
				.append(CR);
			sb.append("        ").append("}").append(CR);
		}

		// Without the wizard switch, the emitted targetitems must resolve to something already in
		// scope of the generated method. A null array gives an empty set.
		sb.append("        ").append("Set targetSet = (targetitems != null)")
				.append(" ? new HashSet(Arrays.asList(targetitems))")
				.append(" : new HashSet();").append(CR).append(CR);

		// ----------------------------------------------------
		// gHook -before_filtering-
		// ----------------------------------------------------
		sb.append(gHook(methodname, "before_filtering", "        ", hsb));
        
		sb.append("        ").append("// ").append(
			rman.getValue("struts.comment.filtering", id)).append(CR);
		
		sb.append("        ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"))
				.append(".filter(").append(rid)
				.append(", targetSet, p);").append(CR).append(CR);

		// ----------------------------------------------------
		// gHook -after_filtering-
		// ----------------------------------------------------
		sb.append(gHook(methodname, "after_filtering", "        ", hsb));
        
		// ----------------------------------------------------
		// gHook -before_p2s_helper-
		// ----------------------------------------------------
		sb.append(gHook(methodname, "before_p2s_helper", "        ", hsb));
		
		sb.append("        ").append("// ").append(
				rman.getValue("struts.comment.helper", id)).append(CR);
		// Declares the model variable only for the plain case. Wizard and override code assigns to
		// a variable that already exists and passes it to p2s, instead of null, as the object to
		// fill.
		sb.append("        ").append(
				(!isWizardFlag && !isOverrideFlag) ? classname + " " : "")
				.append(id + " = ").append(CR);
		sb.append("            ").append(
				AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));

		sb.append(".p2s(").append(rid).append(", p, ")
				.append((isWizardFlag | isOverrideFlag) ? id : "null").append(
						", targetSet);").append(CR);

		// Store models are cleared right after p2s, before containers are adjusted.
		if ("store".equals(model.getType())) {
			sb.append("        ").append(
				AppSchemaUtil.getHelperClassname4Dicon(model, project))
				.append(".clear(").append(id).append(", p);").append(CR);
		}

		// 種別がstoreのモデルの場合、デフォルトサイズが式で指定された
		// コンテナを調整する。
		if ("store".equals(model.getType())) {
			for (IModelChoice imc : model.getContent()) {
				if (!(imc instanceof Modelitem)) { continue; }
				Modelitem mitem = ((Modelitem)imc);
				if (!mitem.getHasChild() || !mitem.getMultiple()) { continue ;}
				String defaultSizeExpr = mitem.getDefaultSize();
				// Only an expression size is handled here; a blank or purely numeric default size
				// needs no runtime getter.
				if (StringUtils.isBlank(defaultSizeExpr) || StringUtils.isNumeric(defaultSizeExpr)) { continue; }
				String itemname = mitem.getName();

				Modelitem jshid = AppSchemaUtil.getContainerAutokeyModelitem(itemname, model);
				// Without an autokey item for the container, no adjustContainer call is emitted.
				if (jshid == null) { continue; }
				String jshidname = AppSchemaUtil.getChildPart(jshid.getName());
				// For item "rows" in model "order" this is "get" + capFirst("rows") +
				// "DefaultSize_order".
				String getterMethod = "get" + SourceGenerator.capFirst(itemname) + "DefaultSize_" + model.getId();
				sb.append("        ").append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(".adjustContainer(")
						.append(id).append(", ")
						.append("\"").append(itemname).append("\", ")
						.append("\"").append(jshidname).append("\", ")
						.append("\"").append(getterMethod).append("\", ")
						.append("p);")
						.append(CR);
			}
		}

		sb.append("        ").append("p.request.setAttribute(\"").append(id).append(
				"\", ").append(id).append(");").append(CR).append(CR);

		// ----------------------------------------------------
		// gHook -after_p2s_helper-
		// ----------------------------------------------------
		sb.append(gHook(methodname, "after_p2s_helper", "        ", hsb));
		
		// Built into a separate buffer so that the if wrapper is emitted only when the control
		// code is not empty.
		StringBuilder sb0 = new StringBuilder();
		JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "            ", sb0);
		if (sb0.length() > 0) {
			sb.append("        ").append(
					"if (JFCUtils.isInputErrorOrClearButton(p)").append(" || getCommand(p) == CommandType.AsIs) {")
					.append(CR);
			sb.append(sb0);
			sb.append("        ").append("}").append(CR);
		}
		
		// 複数子要素を持つ項目ごとに外部キー解決処理を出力する。
		IModelChoice[] imcs = model.getContent();
		for (IModelChoice imc : imcs) {
			if (!(imc instanceof Modelitem)) {
				continue;
			}

			Modelitem _mitem = (Modelitem) imc;;
			if (!_mitem.getHasChild() || !_mitem.getMultiple()) {
				continue;
			}

			// 対象発見。
			String cnode_id = _mitem.getName();
	        String cnt = HelperGenerator_addChildNode.gCallResolvRelatedForeignKey(model, id, cnode_id, "            ", project);
	        if (StringUtils.isNotBlank(cnt)) {
	            sb.append(CR).append("        ").append("// ").append(rman.getValue("helper.comment.resolvforeignkey")).append(CR);
	            // The braces give each item's block its own scope, so names declared in cnt may
	            // repeat across items.
	            sb.append("        ").append("{").append(CR);

	            sb.append(cnt);

	            sb.append("        ").append("}").append(CR);
	        }
		}
		
		// ----------------------------------------------------
		// 自動計算メソッド呼び出し
		// ----------------------------------------------------
		gCallAutocalcMethod(model, id, methodname, sb, "        ");

		// リレーション解決メソッド呼び出し部品生成
		gCallResolvRelatedMethod(model, id, methodname, sb, "        ");		
		
		// ----------------------------------------------------
		// gHook -before_s2p_helper-
		// ----------------------------------------------------
		sb.append(gHook(methodname, "before_s2p_helper", "        ", hsb));
		
		// Writes the processed model back into the form, replacing the rid reference taken from
		// p.o.
		sb.append("        ").append(rid).append(" = ").append(CR);
		sb.append("            ").append(
				AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".s2p(").append(id).append(", p, ").append(
				AppSchemaUtil.getHelperClassname(rmodel, project)).append(
				".UPDATE);").append(CR).append(CR);

		// ----------------------------------------------------
		// gHook -after_s2p_helper-
		// ----------------------------------------------------
		sb.append(gHook(methodname, "after_s2p_helper", "        ", hsb));
		
		sb.append("        ").append("p.request.setAttribute(\"")
				.append(StringUtil.convertJavaString(id)).append("\", ")
				.append(id).append(");").append(CR);

		sb.append("        ").append("p.request.setAttribute(\"").append(
				StringUtil.convertJavaString(rid)).append("\", ").append(rid)
				.append(");").append(CR);

		sb.append("        ").append("p.appMap.put(").append(getPreserveId(rid)).append(", ")
				.append(rid).append(");").append(CR);

		// Stores a second p2s result wrapped in a new classname instance, separate from the
		// request attribute.
		if (AppSchemaUtil.hasControl(model, rmodel)) {
			sb.append("        ").append("p.appMap.put(").append(getPreserveInitId(id))
					.append(", new ").append(classname).append("(").append(
							AppSchemaUtil.getHelperClassname4Dicon(rmodel,
									project)).append(".p2s(").append(rid)
					.append(", p, ").append(id).append(", targetSet)")
					.append("));").append(CR);
		}

		if (isWizardFlag) {
			sb.append("        ").append("setWizardStatus(p, wpage);").append(CR);
		}

		// action may be null. Participant reservation is emitted only for workflow models on
		// insert or copy.
		if (model.getWorkflow() && action != null) {
			if ("insert".equals(action.getType()) || "copy".equals(action.getType())) {
				sb.append("        ").append("// workflow customize").append(CR);
				sb.append("        ").append("reserveParticipantId(p);").append(CR);
				sb.append("        ").append("// workflow customize").append(CR);
			}
		}
		
		return sb.toString();
	}

	/**
	 * Uses the first Modelitem named like ritem that has a relation other than a reference. If
	 * there is none, only a warning comment is emitted and no code.
	 */
	protected String gReferenceMaster(Model model, Model rmodel,
			Referenceitem ritem) {
		StringBuilder sb = new StringBuilder();

		String rname = ritem.getName();
		String mitem_type = null;
		Modelitem targetitem = null;

		// rnameと一致するModelitemがあるかないかで分岐
		boolean isExist = false;
		IModelChoice[] imc = model.getContent();
		if (imc != null) {
			for (int i = 0; i < imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem _mitem = (Modelitem) imc[i];
					if (_mitem.getName().equals(rname)) {
						if (AppSchemaUtil.getRelationTypeExceptRef(_mitem) != null) {
							isExist = true;
							mitem_type = AppSchemaUtil.getModelitemType(project, model.getId(), _mitem, "roleid");
							targetitem = _mitem;
							break;
						}
					}
				}
			}
		}
		if (!isExist) {
			// 警告メッセージ
			sb.append("        ").append("// " +
							rman.getValue("struts.comment.item.undefined",
									rname)).append(CR).append(CR);
			return sb.toString();
		}

		// Container handling applies to child-part names, except in condition models, which always
		// take the single path.
		if (AppSchemaUtil.hasChildPart(rname) && !"condition".equals(model.getType())) {
			return gReferenceMaster_container(model, rmodel, ritem, targetitem,
					mitem_type);
		} else {
			return gReferenceMaster_single(model, rmodel, ritem, targetitem,
					mitem_type);
		}
	}

	/**
	 * Referenceitemがシングルの場合のマスタ処理
	 */
	protected String gReferenceMaster_single(Model model, Model rmodel,
			Referenceitem ritem, Modelitem targetitem, String mitem_type) {
		StringBuilder sb = new StringBuilder();

		String id = model.getId();
		String rid = rmodel.getId();
		String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

		String rname = ritem.getName();
		Modelitem ritem_mitem = AppSchemaUtil.getModelitem(rname, rmodel);
		String ritem_classname = AppSchemaUtil
				.getModelitemClassname(ritem_mitem);
		String varname = AppSchemaUtil.hasChildPart(rname) ? AppSchemaUtil
				.getChildPart(rname) : rname;

		// Emitted code takes the first element whose getChoose() is true. If there is none, or the
		// array is null, the target is left unset.
		sb
				.append("        ")
				.append(
						"// "
								+ rman.getValue("struts.comment.item.set",
										varname)).append(CR);

		sb.append("        ").append(rpackagename).append(ritem_classname).append(" ")
				.append(varname).append(" = null;").append(CR);

		sb.append("        ").append(rpackagename).append(ritem_classname).append("[] ")
				.append(varname + "s").append(" = ").append(CR);
		sb.append("            ").append(rid).append(getterFullMethod(varname)).append(
				";").append(CR);

		sb.append("        ").append("if (").append(varname + "s").append(" != null) {").append(CR);
		sb.append("            ").append("for (int i=0; i<").append(varname + "s.length").append("; i++) {").append(CR);
		sb.append("                ").append("if (").append(varname + "s[i]").append(".getChoose()) {").append(CR);
		sb.append("                    ").append(varname).append(" = ").append(varname + "s[i]").append(";").append(CR);
		sb.append("                    ").append("break;").append(CR);
		sb.append("                ").append("}").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("        ").append("}").append(CR);

		sb.append("        ").append("if (").append(varname).append(" != null) {").append(CR);

		gReferenceMaster_setValue(id, varname, mitem_type, targetitem, "            ", sb);

		sb.append("        ").append("}").append(CR).append(CR);

		return sb.toString();
	}

	/**
	 * gReferenceMaster_singleとgReferenceMaster_containerの共通処理
	 */
	private void gReferenceMaster_setValue(
		String id,
		String varname,
		String mitem_type,
		Modelitem targetitem,
		String tab,
		StringBuilder sb)
	{
		// 参照先モデルが接合主キーの場合の補完処理。
		PrimaryKey[] rel_pkeys = null;
		
		// rel_pkeys stays null when the item has no such relation, and then the single-key branch
		// is used.
		Relation rel_restrict = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
		Model rel_model = null;
		if (rel_restrict != null) {
			rel_model = (Model)rel_restrict.getIdrefAsIRNode();
			rel_pkeys = AppSchemaUtil
					.getPrimaryKeyConsideringCompositeKey(rel_model, project);
		}

        // Composite key: one setter per key part, named varname_<pk>. Part 0 is read through the
        // id getter and later parts through <pk>_jshpkey.
        if (rel_pkeys != null && rel_pkeys.length > 1) {
            for (int i=0; i<rel_pkeys.length; i++) {
            	String _type = AppSchemaUtil.getPkeyType(rel_model, rel_pkeys[i].getName(), "int", project);
            	
        		String[] _mitem_types = null;
        		// A separator at index 0 does not count. Once split, mitem_type must give at least
        		// as many tokens as there are key parts, and here it must be non-null.
        		if (mitem_type.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0) {
        			_mitem_types = AppSchemaUtil.getParameterAsToken(mitem_type);
        		}
            	String __mitem_type = (_mitem_types != null) ? _mitem_types[i] : mitem_type;
            	
                sb.append(tab).append(id).append(".")
                  .append(setterMethod(varname + "_" + rel_pkeys[i].getName())).append("(");
                
                // Basic key types are wrapped in a valueOf call on the class b2wc returns.
                if (isBasicType(_type)) {
                    sb.append(b2wc(__mitem_type)).append(".valueOf(");
                }
            	sb.append(varname);
		        if (i == 0) {
                    sb.append(getterFullMethod("id"));
		        } else {
		            sb.append(getterFullMethod(rel_pkeys[i].getName() + "_jshpkey"));
		        }
                if (isBasicType(_type)) {
                	sb.append(")");
                }
                sb.append(");").append(CR);
            }
        } else {
            sb.append(tab).append(id).append(".").append(setterMethod(varname))
                    .append("(");
            if (isBasicType(mitem_type)) {
                sb.append(b2wc(mitem_type)).append(".valueOf(");
            }
        	sb.append(varname).append(getterFullMethod("id"));
            if (isBasicType(mitem_type)) {
            	sb.append(")");
            }
            sb.append(");").append(CR);
        }
	}
	
	/**
	 * Referenceitemがコンテナの場合のマスタ処理
	 */
	protected String gReferenceMaster_container(Model model, Model rmodel,
			Referenceitem ritem, Modelitem targetitem, String mitem_type) {
		StringBuilder sb = new StringBuilder();

		String id = model.getId();
		String packagename = AppSchemaUtil.getPackagename(model, project);
		String rid = rmodel.getId();
		String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

		String rname = ritem.getName();
		Modelitem ritem_mitem = AppSchemaUtil.getModelitem(rname, rmodel);
		String ritem_classname = AppSchemaUtil
				.getModelitemClassname(ritem_mitem);

		String varname = AppSchemaUtil.getChildPart(rname);
		String parent_name = AppSchemaUtil.getParentPart(rname);
		String parent_classname = AppSchemaUtil
				.getModelitemParentClassname(rname, rmodel);
		String getter = getterFullMethod(AppSchemaUtil.getParentPart(rname));

		sb
				.append("        ")
				.append(
						"// "
								+ rman.getValue("struts.comment.item.set",
										varname)).append(CR);
		sb.append("        ").append("{").append(CR);

		sb.append("            ").append(packagename).append(
				parent_classname + "[] ").append(CR);
		sb.append("                ").append(parent_name + "_ary = ").append(CR);
		sb.append("                    ").append(id).append(getter).append(";").append(CR);

		sb.append("            ").append("if (").append(parent_name + "_ary").append(" != null &&").append(CR);
		sb.append("                ").append(parent_name + "_ary").append(".length > 0) {").append(CR);
		sb.append("                ").append("int size = ").append(parent_name + "_ary").append(".length;").append(CR);
		sb.append("                ").append("for (int i=0; i<size; i++) {").append(CR);

		sb.append("                    ").append(rpackagename).append(parent_classname).append(
				" ").append(
				parent_name + "_p").append(" =").append(CR);
		// rmodel's parent array may be null or shorter than the local one. In that case element i
		// becomes a fresh empty instance, which never has a chosen entry.
		sb.append("                        ").append("(").append(rid).append(
				getterFullMethod(parent_name)).append(" != null &&").append(CR);
		sb.append("                        ").append(rid).append(getterFullMethod(parent_name))
				.append(".length > i) ?").append(CR);
		sb.append("                            ").append(rid).append(getterFullMethod(parent_name))
				.append("[i] :").append(CR);
		sb.append("                            ").append("new ").append(rpackagename).append(
				parent_classname).append("();").append(CR);

		sb.append("                    ").append(rpackagename).append(ritem_classname).append(" ")
				.append(varname).append(" = null;").append(CR);

		sb.append("                    ").append(rpackagename).append(ritem_classname).append("[] ")
				.append(varname + "s").append(" = ").append(CR);
		sb.append("                        ").append(parent_name + "_p").append(getterFullMethod(
				varname)).append(";").append(CR);

		sb.append("                    ").append("if (").append(varname + "s").append(" != null) {").append(CR);
		// The inner loop uses j so it does not shadow the outer i that indexes both arrays.
		sb.append("                        ").append("for (int j=0; j<").append(varname + "s.length").append("; j++) {").append(CR);
		sb.append("                            ").append("if (").append(varname + "s[j]").append(".getChoose()) {").append(CR);
		sb.append("                                ").append(varname).append(" = ").append(varname + "s[j]").append(";").append(CR);
		sb.append("                                ").append("break;").append(CR);
		sb.append("                            ").append("}").append(CR);
		sb.append("                        ").append("}").append(CR);
		sb.append("                    ").append("}").append(CR);

		sb.append("                    ").append("if (").append(varname).append(" != null) {").append(CR);

		gReferenceMaster_setValue(
				parent_name + "_ary[i]", varname, mitem_type, targetitem, "                        ", sb);

		sb.append("                    ").append("}").append(CR);

		sb.append("                ").append("}").append(CR);

		sb.append("            ").append("}").append(CR);
		sb.append("        ").append("}").append(CR).append(CR);

		return sb.toString();
	}

	/**
	 * 読み込み用のデータ出力処理
	 */
	protected String gOutputData(
		Model model,
		Dataitem dataitem,
		Datalist datalist,
		int cnt,
		String tab)
	{
		// Same as gOutputDataWithPlace with the place fixed to Read.
		return gOutputDataWithPlace(model, dataitem, datalist, cnt,
				OutputDataPlace.Read, tab);
	}
    /**
        gOutputData()を出力する位置を表す列挙型
    */
    protected enum OutputDataPlace
    {
        Read
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                if (!"reverse".equals(type)) {
                    return sgen.gOutputDataRead(model,rmodel,d,dl,cnt,tab);
                } else {
                    // This cast holds because a "reverse" data item is always given a
                    // StrutsGeneratorDataitem_array2list in the private gOutputDataWithPlace.
                    // Changing that dispatch without changing this branch causes a
                    // ClassCastException.
                    return
                        ((StrutsGeneratorDataitem_array2list)sgen).gOutputDataRead(model,rmodel,d,dl,"",cnt,tab,false,true,true,false,true,true,false,false,null);
                }
            }
        },
        Execute
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataExecute(model,rmodel,d,dl,cnt,tab);
            }
        },
        Cancel
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataCancel(model,rmodel,d,dl,cnt,tab);
            }
        },
        Continue
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataContinue(model,rmodel,d,dl,cnt,tab);
            }
        },
        //ユーザ定義
        UserDefined
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataUserDefined(model,rmodel,d,dl,cnt,tab);
            }
        },
        Definition
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataDefinition(model,rmodel,d,dl,cnt,tab);
            }
        },
        UpdatePrint
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataUpdatePrint(model,rmodel,d,dl,cnt,tab);
            }
        },
        //トランザクションの前で呼ばれるタイプ
        BeforeUpdateTransaction
        {
            String gOutputData(StrutsGeneratorDataitem sgen,
                               Model model,
                               Model rmodel,
                               Dataitem d,
                               Datalist dl,
                               int cnt,
                               String tab,
                               String type)
            {
                return sgen.gOutputDataBeforeUpdateTransaction(model,rmodel,d,dl,cnt,tab);
            }
        },
        //入力チェックを継続する段階で呼ばれるタイプ
        ContinueInputCheck
        {
            String gOutputData(StrutsGeneratorDataitem sgen,
                               Model model,
                               Model rmodel,
                               Dataitem d,
                               Datalist dl,
                               int cnt,
                               String tab,
                               String type)
            {
                return sgen.gOutputDataContinueInputCheck(model,rmodel,d,dl,cnt,tab);
            }
        },
        //更新成功後
        SuccessTransaction
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataSuccessTransaction(model,rmodel,d,dl,cnt,tab);
            }
        },
        AddFilelist
        {
            String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type)
            {
                return sgen.gOutputDataSuccessAddFilelist(model,rmodel,d,dl,cnt,tab);
            }
        };
        /**
         * Each constant forwards to the StrutsGeneratorDataitem method of the same name. Only Read
         * looks at type, so the other constants ignore it.
         */
        abstract String gOutputData(StrutsGeneratorDataitem sgen,Model model,Model rmodel,Dataitem d,Datalist dl,int cnt,String tab,String type);
    }
    /**
     * Emits one line break per data item of the action's datalist. It emits nothing if the action
     * has no datalist or the datalist has no items.
     */
    protected void gOutputDataWithPlace(StringBuilder sb,Model model,OutputDataPlace place,String tab)
    {
        Datalist dl = AppSchemaUtil.getDatalist(action);
        if (dl == null) {
            return;
        }
        Dataitem[] ds = dl.getDataitem();
        if (ds == null) return;
        int i = 0;
        for (i=0; i<ds.length; i++) {
            // Item 0 contributes only its line break. Each later item contributes its generated
            // code followed by a line break.
            if (i!=0) {
                sb.append
                    (gOutputDataWithPlace(model,ds[i],dl,i,place,tab));
            }
            sb.append(CR);
        }
    }

    /**
     * Picks the generator for one data item by its type and lets the place decide which section it
     * emits. It returns "" after logging when the model is null or when the item's idref does not
     * resolve to a Model.
     */
    private String gOutputDataWithPlace(Model model,
                                        Dataitem d,
                                        Datalist dl,
                                        int cnt,
                                        OutputDataPlace place,
                                        String tab)
    {
        if (model == null) {
            Object[] o = {action.getId(),action.getIdref()};
            logger.error(rman.getValue("value.null.model",o));
            return "";
        }
        IRNode node = d.getIdrefAsIRNode();
        if ((node == null) || (!(node instanceof Model))) {
            Object[] o = {action.getId(),d.getIdref()};
            logger.error(rman.getValue("value.null.relateddata",o));
            return "";
        }
        Model rmodel = (Model)node;
        String type = d.getType();
        StrutsGeneratorDataitem sgen = null;
        if ("updateList".equals(type)) {
            sgen = new StrutsGeneratorDataitem_updateList(project,action,this);
        } else if ("list".equals(type)) {
            sgen = new StrutsGeneratorDataitem_list(project,action);
        } else if ("array2list".equals(type)) {
            sgen = new StrutsGeneratorDataitem_array2list(project,action,this);
        } else if ("reverse".equals(type)) {
            sgen = new StrutsGeneratorDataitem_array2list(project,action,this);
        } else {
            sgen =
                new StrutsGeneratorDataitem_presentation(project,action,this);
        }
        return place.gOutputData(sgen,model,rmodel,d,dl,cnt,tab,type);
    }
    /**
        メニュー
    */
    protected String gMenu(Model model,Submenu submenu)
    {
        StringBuilder sb = new StringBuilder();
        if (submenu == null) return sb.toString();
        List<String> list = new ArrayList<String>();
        if (submenu.getParam() != null) {
            // Commas and spaces are both delimiters, and empty tokens are dropped, so "a, b" and
            // "a,,b" both give [a, b].
            StringTokenizer st = new StringTokenizer(submenu.getParam(),", ");
            while (st.hasMoreTokens()) {
                list.add(st.nextToken());
            }
        }
        //メニューファイル
        String menufile = submenu.getFile();
        sb.append("        ");
        sb.append
            ("// " + rman.getValue("struts.comment.submenu"));
        sb.append(CR);
        sb.append("        ");
        sb.append("JFCAppMenu ap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("JFCAppMenu.getInstance(getAppmenu(");
        // Without a file name the generated call is getAppmenu() with no arguments.
        if (menufile != null) {
            sb.append("\"");
            sb.append(StringUtil.convertJavaString(menufile));
            sb.append("\"");
        }
        sb.append("));");
        sb.append(CR);
        //パラメータマップ
        if (list.size() > 0) {
            sb.append("        ");
            sb.append("java.util.Map paramMap = new java.util.HashMap();");
            sb.append(CR);
        }
        for (int i=0; i<list.size(); i++) {
            String name = list.get(i);
            sb.append("        ");
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(name));
            sb.append("\",");
            sb.append(CR);
            sb.append("            ");
            // Each value is read from the model instance named by the model id and converted to a
            // String.
            sb.append("String.valueOf(");
            sb.append(model.getId());
            sb.append(getterFullMethod(name));
            sb.append("));");
            sb.append(CR);
        }
        //メニューバー生成
        sb.append("        ");
        sb.append("Menubar menubar = ap.getMenubar(");
        sb.append("p.user, getJfcConfig().getJspEncoding()");
        if (list.size() > 0) {
            sb.append(", paramMap");
        }
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(");
        sb.append("BaseController.MenubarRequestName");
        sb.append(", menubar);");
        sb.append(CR);
        return sb.toString();
    }
    /**
        パラメータ
    */
    protected String gUseparam(Useparam[] useparams)
    {
        // Same as the two-argument form with a base indentation of eight spaces.
        return gUseparam(useparams,"        ");
    }
    /**
     * Emits code that copies each useparam into cond. Null or empty input gives "". Entries
     * without a name or a type are logged and skipped, and the remaining entries are still
     * processed.
     */
    protected String gUseparam(Useparam[] useparams,String basetab)
    {
        if ((useparams == null) ||
            (useparams.length == 0))
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<useparams.length; i++) {
            Useparam useparam = useparams[i];
            String name = useparam.getName();
            String type = useparam.getType();
            String container = useparam.getContainer();
            if ((name == null) ||
                (name.length() == 0))
            {
                Object[] o = {action.getId(),useparam.makeTextDocument()};
                logger.error(rman.getValue("value.null.useparam.name",o));
                continue;
            }
            if ((type == null) ||
                (type.length() == 0))
            {
                Object[] o = {action.getId(),useparam.makeTextDocument()};
                logger.error(rman.getValue("value.null.useparam.type",o));
                continue;
            }
            //変数定義
            if ("string".equals(type)) {
                type = "String";
            } else if ("date".equals(type)) {
                type = "java.util.Date";
            }
            // A username parameter always comes from the logged-in user and is set without the
            // container lookup and without the validity check below.
            if ("username".equals(type)) {
                //ユーザ名は特別扱い
                sb.append(basetab);
                sb.append("// ");
                sb.append
                    (rman.getValue("struts.comment.useparam.username"));
                sb.append(CR);
                sb.append(basetab);
                sb.append("String ");
                sb.append("_" + name);
                sb.append(" = p.user.getUsername();");
                sb.append(CR);
                sb.append(basetab);
                sb.append("cond.");
                sb.append(setterMethod(name));
                sb.append("(");
                sb.append("_" + name);
                sb.append(");");
                sb.append(CR);
                continue;
            }
            // Only these four containers declare _name. For any other container value, the closing
            // if still refers to _name, so it must already be declared in the generated method.
            if (("request".equals(container)) ||
                ("session".equals(container)) ||
                ("pageMap".equals(container)) ||
                ("appMap".equals(container)))
            {
                sb.append(basetab);
                sb.append("// ");
                sb.append(rman.getValue("struts.comment.useparam.container",name));
                sb.append(CR);
                sb.append(basetab);
                sb.append(type);
                sb.append(" ");
                sb.append("_" + name);
                sb.append(" = ");
                // For basic types the value is passed through a StringUtil conversion whose method
                // name comes from getWc2b_method. The attribute fallbacks append the same suffix
                // to a wrapper cast.
                if (isBasicType(type)) {
                    sb.append("StringUtil");
                    sb.append(getWc2b_method(type));
                    sb.append("(");
                    sb.append(CR);
                    sb.append(basetab + "    ");
                }
                if ("request".equals(container)) {
                    sb.append("(String)");
                    sb.append("p.request.getParameter(\"");
                    sb.append(StringUtil.convertJavaString(name));
                    sb.append("\")");
                    if (isBasicType(type)) {
                        sb.append(")");
                    }
                    sb.append(";");
                    sb.append(CR);
                    //コンテナがrequestで型がStringの場合はフィルタ処理を行う
                    if ("String".equals(type)) {
                        sb.append(basetab);
                        sb.append
                            ("StringFilter filter = getPrimaryKeyFilter();");
                        sb.append(CR);
                        sb.append(basetab);
                        sb.append
                            ("if (_" + name +
                             " != null && filter != null) ");
                        sb.append("_" + name);
                        sb.append(" = filter.filter(");
                        sb.append("_" + name);
                        sb.append(");");
                        sb.append(CR);
                    }
                    //コンテナ種別がrequestの場合は、requestのアトリビュートからも探す
                    sb.append(basetab);
                    sb.append("if (");
                    sb.append("_" + name);
                    sb.append(" == ");
                    sb.append(getValidValue(type));
                    sb.append(" &&");
                    sb.append(CR);
                    sb.append(basetab + "    ");
                    sb.append
                        ("p.request.getAttribute(\"" +
                         StringUtil.convertJavaString(name) +
                         "\") != null)");
                    sb.append(CR);
                    sb.append(basetab + "    ");
                    sb.append("_" + name);
                    sb.append(" = ");
                    sb.append(CR);
                    sb.append(basetab + "        ");
                    sb.append("(");
                    if (isBasicType(type)) {
                        sb.append("(");
                        sb.append(b2wc(type));
                        sb.append(")p.request.getAttribute(\"" +
                                  StringUtil.convertJavaString(name) +
                                  "\"))");
                        sb.append(getWc2b_method(type));
                        sb.append("();");
                    } else {
                        sb.append(type);
                        sb.append(")p.request.getAttribute(\"" +
                                  StringUtil.convertJavaString(name) +
                                  "\")");
                        sb.append(";");
                    }
                } else if ("session".equals(container)) {
                    if (isBasicType(type)) {
                        sb.append("(");
                        sb.append(b2wc(type));
                        sb.append(")p.request.getSession().getAttribute(\"" +
                                  StringUtil.convertJavaString(name) +
                                  "\"))");
                        sb.append(getWc2b_method(type));
                        sb.append("();");
                    } else {
                        sb.append("(");
                        sb.append(type);
                        sb.append(")p.request.getSession().getAttribute(\"" +
                                  StringUtil.convertJavaString(name) +
                                  "\")");
                        sb.append(";");
                    }
                } else if ("pageMap".equals(container) ||
                           "appMap".equals(container))
                {
                    if (isBasicType(type)) {
                        sb.append("(");
                        sb.append(b2wc(type));
                        sb.append(")p.");
                        sb.append(container);
                        sb.append(".get(\"" + StringUtil.convertJavaString(name) + "\"))");
                        sb.append(getWc2b_method(type));
                        sb.append("();");
                    } else {
                        sb.append("(");
                        sb.append(type);
                        sb.append(")p.");
                        sb.append(container);
                        sb.append(".get(\"" + StringUtil.convertJavaString(name) + "\")");
                        sb.append(";");
                    }
                }
                sb.append(CR);
            }
            //このif文は必須
            sb.append(basetab);
            sb.append("if (");
            sb.append("_" + name);
            sb.append(" != ");
            sb.append(getValidValue(type));
            sb.append(")");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("cond.");
            sb.append(setterMethod(name));
            sb.append("(");
            sb.append("_" + name);
            sb.append(");");
            sb.append(CR);
        }
        // One extra blank line follows the whole block, but only when useparams is non-empty.
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Uses the action's retrieve keys, or the default chain, including the myself step.
     */
    protected String gRetrieveKey0(Model model)
    {
        return gRetrieveKey0(model,null,true);
    }

    protected String gRetrieveKey0(Model model,Retrievekey[] rkey)
    {
        return gRetrieveKey0(model,rkey,true);
    }

    /**
     * Emits code that resolves the record key into the generated local ret. A null rkey means the
     * action's own retrieve keys are used. An explicitly passed array, even an empty one, is used
     * as given and never replaced by the defaults.
     */
    protected String gRetrieveKey0(Model model,Retrievekey[] rkey,boolean myselfFlag)
    {
        boolean isMultipleKey = false;
        //主キー(複合キーと単一キーに対応)
        PrimaryKey[] pkeys =
            AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model,project);
        String pkey_name = null;
        // A model without a primary key falls back to the key name "id".
        if (pkeys == null) {
            pkey_name = "id";
        } else if (pkeys.length == 1) {
            pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
        } else {
            //複合キー
            pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
            isMultipleKey = true;
        }
        //複数のKeyの判定順序
        //取得キーが指定されていなければ主キーをデフォルトキーとし、以下の順
        //でキーの有無を調べる
        //prior_key
        //クエリーパラメータ::parameter
        //リクエストアトリビュート::attribute
        //リダイレクトマップ::redirectmap
        //自モデル::myself
        //keep_key
        if (rkey == null) {
            rkey = AppSchemaUtil.getRetrievekey(action);
        }
        // The default chain is built only when neither the caller nor the action supplies retrieve
        // keys. The list order is the lookup order described above.
        if (rkey == null) {
            ArrayList<Retrievekey> rkeylist = new ArrayList<Retrievekey>();
            Retrievekey _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("prior_key");
            _rkey.setContent(pkey_name);
            _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("parameter");
            _rkey.setContent(pkey_name);
            _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("attribute");
            _rkey.setContent(pkey_name);
            _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("redirectmap");
            _rkey.setContent(pkey_name);
            // The myself step is the only one whose content is the model id rather than the key
            // name. It is left out when myselfFlag is false.
            if (myselfFlag) {
                _rkey = new Retrievekey();
                rkeylist.add(_rkey);
                _rkey.setType("myself");
                _rkey.setContent(model.getId());
            }
            _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("keep_key");
            _rkey.setContent(pkey_name);
            rkey = rkeylist.toArray(new Retrievekey[rkeylist.size()]);
        }
        //キー取得処理
        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        // The single-key and multi-key code, and the code after it, all read and write this ret
        // variable, so its name must not change.
        sb.append("Object ret = null;");
        sb.append(CR);
        //単一キーの場合
        if (!isMultipleKey) {
            sb.append(gRetrieveKey0_single(model,pkey_name,rkey));
        } else {
            //複合キーの場合
            sb.append(gRetrieveKey0_multi(model,pkeys,rkey));
        }
        sb.append(CR);
        // In move-check mode the decoding is done inside gRetrieveKey0_isMoveResult. Only one of
        // the two branches may run, or the key would be decoded twice.
        if (this.isMoveResultCheck()) {
            //遷移の繰り返しの管理
            sb.append(gRetrieveKey0_isMoveResult(model,pkeys,pkey_name));
        } else {
            //キーから実キーに復元する
            sb.append("        ");
            sb.append("if (ret != null) {");
            sb.append(CR);
            sb.append("            ");
            // With decoding turned off, ret is only converted to its String form.
            if (isUnprocessDecodePrimaryKey()) {
                sb.append("ret = ret.toString();");
            } else {
                sb.append("ret = JFCUtils.decodePrimaryKey(ret.toString());");
            }
            sb.append(CR);
            sb.append("        ");
            sb.append("}").append(CR);
        }

        return sb.toString();
    }
    //連続で同じ遷移が来る場合を考慮して、
    //取得したキーをリクエストに保持し、以前の結果があればそれを返す

    private String gRetrieveKey0_isMoveResult(Model model,
                                              PrimaryKey[] pkeys,
                                              String pkey_name)
    {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String mtab = "";
        // Update generators bypass the cached result while a recalc-mode address is present in the
        // request. mtab indents the cache check one level into that extra if.
        if (this instanceof ControllerGenerator2_update_base) {
            //update系の場合、再計算モードのアドレス指定がないときのみ
            //以前の結果を返す
            sb.append("        ");
            sb.append("if (p.request.getAttribute(\"__jfc_control.recalc_mode.address\") == null) {");
            sb.append(CR);
            mtab = "    ";
        }
        sb.append("        " + mtab);
        sb.append("Object _ret2 =");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("p.request.getAttribute(\"__jfc_retrieveKey_ret_\"+getStatus());");
        sb.append(CR);
        sb.append
            ("        " + mtab); sb.append("if (_ret2 != null) {");
        sb.append(CR);
        sb.append
            ("            " + mtab);
        sb.append("return _ret2;");
        sb.append(CR);
        sb.append
            ("        " + mtab); sb.append("}");
        sb.append(CR);
        if (this instanceof ControllerGenerator2_update_base) {
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(CR);
        sb.append("        ");
        sb.append("if (ret != null" +
                  (this instanceof ControllerGenerator2_update_base ?
                   " && p.request.getAttribute(\"__jfc_control.recalc_mode.address\") == null" : "") +
                  ") {");
        sb.append(CR);
        // When restoreResultStatusFromRedirectMap succeeds, the undecoded ret is cached and
        // returned without looking up the entity.
        if (this instanceof ControllerGenerator2_update_base) {
            sb.append
                ("            "); sb.append("if (restoreResultStatusFromRedirectMap(p)) {");
            sb.append(CR);
            sb.append("                "); sb.append("p.request.setAttribute(\"__jfc_retrieveKey_ret_\"+getStatus(), ret);");
            sb.append(CR);
            sb.append("                "); sb.append("return ret;");
            sb.append(CR);
            sb.append
                ("            "); sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        // This must declare postype, which the finder call below passes on.
        gVarPositionType("            ",sb);
        sb.append("            ");
        if (isUnprocessDecodePrimaryKey()) {
            sb.append("String _ret = ret.toString();");
        } else {
            sb.append("String _ret = JFCUtils.decodePrimaryKey(ret.toString());");
        }
        sb.append(CR);
        //エンティティ取得中はskipBeforeShowを立てておく
        sb.append("            "); sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow").append("_").append(id).append("\", Boolean.TRUE);").append(CR);
        sb.append("            "); sb.append(classname + " " + id + " = ");
        // Only ControllerGenerator2_update uses the update variant of the finder. Other
        // update_base generators use the plain one.
        sb.append("(").append(classname); if (this instanceof ControllerGenerator2_update) {
            sb.append(")getEntityInFinderContextAtUpdate");
        } else {
            sb.append(")getEntityInFinderContext");
        }
        sb.append("(p, _ret, postype);");
        sb.append(CR);
        sb.append("            "); sb.append("if (" + id + " != null) {");
        sb.append(CR);
        sb.append
            ("                ");
        // pkey_name becomes a local variable name in the generated code, so it has to be a valid
        // Java identifier.
        sb.append
            ("String " + pkey_name + " = ");
        sb.append("getPrimaryKeyAsString(").append(id).append(", p);").append(CR);
        // If no entity is found, ret keeps its original, undecoded value. That value is still
        // cached.
        sb.append("                "); sb.append("ret = " + pkey_name + ";");
        sb.append(CR);
        sb.append
            ("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.request.setAttribute(\"__jfc_retrieveKey_ret_\"+getStatus(), ret);");
        sb.append(CR);
        sb.append("            "); sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow").append("_").append(id).append("\", null);").append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits code that picks the paging direction from the prefix of p.action. Prev is tested
     * before Next, and anything else, including a null action, becomes Current. The action names
     * come from the two hooks below.
     */
    protected void gVarPositionType(String tab, StringBuilder sb) {
        sb.append(tab);
        sb.append("PositionType postype;");
        sb.append(CR);
        sb.append(tab);
        sb.append("if (p.action != null && p.action.startsWith(\"" + getMoveResultPrevActionName() + "\")) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("postype = PositionType.Prev;");
        sb.append(CR);
        sb.append(tab);
        sb.append("} else if (p.action != null && p.action.startsWith(\"" + getMoveResultNextActionName() + "\")) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("postype = PositionType.Next;");
        sb.append(CR);
        sb.append(tab);
        sb.append("} else {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("postype = PositionType.Current;");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    protected String getMoveResultPrevActionName() {
        return null;
    }

    protected String getMoveResultNextActionName() {
        return null;
    }

    protected String gRetrieveKey0_single(Model model, String pkey_name,
            Retrievekey[] rkey) {
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        // Every retrieve key emits an "if (ret == null)" block, so rkey order is priority order
        // and the first source that yields a value wins. A type not matched below still emits an
        // empty guarded block.
        for (int i = 0; i < rkey.length; i++) {
            String rtype = rkey[i].getType();
            String rval = rkey[i].getContent();
            // A retrieve key without content falls back to the primary key name.
            if (rval == null) {
                rval = pkey_name;
            }
            sb.append("        ");
            sb.append("if (ret == null) {");
            sb.append(CR);
            sb.append("            ");
            if ("attribute".equals(rtype)) {
                sb.append("ret = p.request.getAttribute");
                sb.append("(\"" + StringUtil.convertJavaString(rval) + "\");");
            } else if ("parameter".equals(rtype)) {
                sb.append("ret = JFCUtils.getRequestParameter(p, \"");
                sb.append(StringUtil.convertJavaString(rval)).append("\", getPrimaryKeyFilter());") //$NON-NLS-3$
                        .append(CR);
            } else if ("prior_key".equals(rtype)) {
                // prior_key reads the same request attribute name with a leading underscore.
                sb.append("ret = p.request.getAttribute");
                sb.append("(\"_" + StringUtil.convertJavaString(rval) + "\");");
            } else if ("keep_key".equals(rtype)) {
                // keep_key values live in appMap under the current status, an underscore, and then
                // the key name.
                sb.append("ret = (String)p.appMap.get(getStatus() + \"_");
                sb.append(StringUtil.convertJavaString(rval) + "\");");
            } else if ("myself".equals(rtype)) {
                // Declares a local named by the model id. It sits inside its own if block, so
                // several myself keys do not clash.
                sb.append(classname);
                sb.append(" ");
                sb.append(id);
                sb.append(" = (");
                sb.append(classname);
                sb.append(")p.request.getAttribute");
                sb.append("(\""
                        + StringUtil.convertJavaString(rval) + "\");");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (" + id+ " != null) {");
                sb.append(CR);
                sb.append("                ");
                sb.append("ret = ");
                sb.append("getPrimaryKeyAsString(").append(id).append(", p);").append(CR);
                sb.append("            ");
                sb.append("}");
            } else if ("username".equals(rtype) && "juser".equals(id)) {
                // The users' model is keyed by id: the logged-on user's own record gives the key.
                sb.append("ret = getPrimaryKeyAsString((" + classname + ")p.user.getJuser(), p);");
            } else if ("username".equals(rtype)) {
                sb.append("ret = p.user.getUsername();");
            } else if ("userid".equals(rtype)) {
                sb.append("ret = String.valueOf(p.user.getUserId());");
            } else if ("redirectmap".equals(rtype)) {
                sb.append("ret = p.redirectMap.get");
                sb.append("(\""
                        + StringUtil.convertJavaString(rval) + "\");");
            }
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        return sb.toString();
    }

    protected String gRetrieveKey0_multi(Model model, PrimaryKey[] pkeys,
            Retrievekey[] rkeys) {
        StringBuilder sb = new StringBuilder();

        String concat_pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        sb.append("        ");
        sb.append("boolean notYet = true;");
        sb.append(CR);
        // Each retrieve key emits its own "if (notYet)" block, so keys are tried in array order
        // and the first that clears notYet wins. A null ret alone cannot signal "not found" here,
        // because a composite key may be only partly present.
        for (int i = 0; i < rkeys.length; i++) {
            String rtype = rkeys[i].getType();
            sb.append("        ");
            sb.append("if (notYet) {");
            sb.append(CR);
            if ("prior_key".equals(rtype)) {
                sb.append("            ");
                sb.append("ret = p.request.getAttribute");
                sb.append("(\"_" + StringUtil.convertJavaString(concat_pkey_name) + "\");");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (ret != null)");
                sb.append(CR);
                sb.append("                ");
                sb.append("notYet = false;");
                sb.append(CR);
            } else if ("attribute".equals(rtype)) {
                gRetrieveKey0_multi(sb, pkeys, rtype);                
                sb.append("            ");
                sb.append("ret = sb.toString();");
                sb.append(CR);
            } else if ("parameter".equals(rtype)) {
                if (pkeys.length > 1) { //  複数の場合は、合成された主キーでもう一回リクエストパラメタをチェック
                    // 主キー名の取得
                    String pkeyname = AppSchemaUtil.compositePrimaryKey(pkeys);
                    // 主キーが渡されるかチェック
                    sb.append("            ");
                    sb.append("String mkey = p.request.getParameter(\"").append(pkeyname).append("\");").append(CR);
                    sb.append("            ");
                    sb.append("if (mkey != null) {").append(CR);
                    sb.append("                ");
                    sb.append("ret = mkey;").append(CR);
                    sb.append("                ");
                    sb.append("notYet = false;").append(CR);
                    sb.append("            ");
                    sb.append("}").append(CR);
                    sb.append("        ");
                    sb.append("}").append(CR);
                    sb.append("        ");
                    // With more than one key part, the composite parameter is tried first; the
                    // emitted block is closed and a new "if (notYet)" is opened, so per-part
                    // parameters are read only when the composite one was absent. The closing
                    // brace emitted after the branch closes this reopened block.
                    sb.append("if (notYet) {");
                    sb.append(CR);
                }
                gRetrieveKey0_multi(sb, pkeys, rtype);
                sb.append("            ");
                sb.append("StringFilter filter = getPrimaryKeyFilter();");
                sb.append(CR);
                sb.append("            ");
                // The filter runs only when every part was found. Otherwise ret keeps whatever an
                // earlier block left in it.
                sb.append("if (!notYet) {");
                sb.append(CR);
                sb.append("                ");
                sb.append("if (filter != null) {");
                sb.append(CR); 
                sb.append("                    ");
                sb.append("ret = filter.filter(sb.toString());");
                sb.append(CR);
                sb.append("                ");
                sb.append("} else {");
                sb.append(CR);
                sb.append("                    ");
                sb.append("ret = sb.toString();");
                sb.append(CR);
                sb.append("                ");
                sb.append("}");
                sb.append(CR);                
                sb.append("            ");
                sb.append("}");
                sb.append(CR);
            } else if ("keep_key".equals(rtype)) {
                gRetrieveKey0_multi_composite(sb, pkeys);
                sb.append("            ");
                sb.append("if (ret != null)");
                sb.append(CR);
                sb.append("                ");
                sb.append("notYet = false;");
                sb.append(CR);
            } else if ("myself".equals(rtype)) {
                sb.append("            ");
                sb.append("ret = p.request.getAttribute");
                sb.append("(\""
                        + StringUtil.convertJavaString(model.getId()) + "\");");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (ret != null)");
                sb.append(CR);
                sb.append("                ");
                sb.append("notYet = false;");
                sb.append(CR);
            } else if ("username".equals(rtype)) {
                sb.append("            ");
                sb.append("ret = p.user.getUsername();");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (ret != null)");
                sb.append(CR);
                sb.append("                ");
                sb.append("notYet = false;");
                sb.append(CR);
            } else if ("userid".equals(rtype)) {
                sb.append("            ");
                sb.append("ret = String.valueOf(p.user.getUserId());");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (ret != null)");
                sb.append(CR);
                sb.append("                ");
                sb.append("notYet = false;");
                sb.append(CR);
            } else if ("redirectmap".equals(rtype)) {
                gRetrieveKey0_multi(sb, pkeys, rtype);
                sb.append("            ");
                sb.append("ret = sb.toString();");
                sb.append(CR);
            }

            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * Emits code that joins every key part into the generated local sb. notYet starts false and is
     * set back to true when any part is missing. Only the first part declares mkey, because later
     * parts reassign it in the same emitted block.
     */
    void gRetrieveKey0_multi(StringBuilder sb, PrimaryKey[] pkeys, String rtype) {
        sb.append("            ");
        sb.append("StringBuilder sb = new StringBuilder();");
        sb.append(CR);

        sb.append("            ");
        sb.append("notYet = false;");
        sb.append(CR);
        sb.append(CR);

        for (int j = 0; j < pkeys.length; j++) {
            String rval = AppSchemaUtil.createFullPrimaryKeyName(pkeys[j]);
            sb.append("            ");
            if ("attribute".equals(rtype)) {
                if (j == 0) {
                    sb.append("Object ");
                }
                sb.append("mkey = p.request.getAttribute");
                sb.append("(\"" + StringUtil.convertJavaString(rval)
                        + "\");");
            } else if ("parameter".equals(rtype)) {
                if (j == 0) {
                    sb.append("String ");
                }
                sb.append("mkey = p.request.getParameter");
                sb.append("(\"" + StringUtil.convertJavaString(rval) + "\");");
            } else if ("redirectmap".equals(rtype)) {
                if (j == 0) {
                    sb.append("Object ");
                }
                sb.append("mkey = p.redirectMap.get");
                sb.append("(\"" + StringUtil.convertJavaString(rval) + "\");");
            }
            sb.append(CR);
            sb.append("            ");
            sb.append("if (mkey != null) {");
            sb.append(CR);
            // The separator goes before every part except the first, so parts a and b give a,
            // separator, b.
            if (j > 0) {
                sb.append("                ");
                sb.append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                sb.append(CR);
            }
            sb.append("                ");
            sb.append("sb.append(mkey);");
            sb.append(CR);
            sb.append("            ");
            sb.append("} else {");
            sb.append(CR);
            sb.append("                ");
            sb.append("notYet = true;");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
    }

    /**
     * Builds the appMap key at generation time as "_" + first name + separator + second name and
     * so on; a single key gives just "_" + name. The separator's current value is written into the
     * generated literal, so the generated code does not call PKEY_SEPARATOR at run time.
     */
    void gRetrieveKey0_multi_composite(StringBuilder sb, PrimaryKey[] pkeys) {
        StringBuilder compositeKey = new StringBuilder();
        for (int j = 0; j < pkeys.length; j++) {
            String rval = AppSchemaUtil.createFullPrimaryKeyName(pkeys[j]);
            if (j == 0) {
                compositeKey.append("_");
            }
            compositeKey.append(StringUtil.convertJavaString(rval));
            if (j < pkeys.length-1) {
                compositeKey.append(PrimaryKeyUtils.PKEY_SEPARATOR());
            }
        }
        sb.append("            ");
        sb.append("ret = (String)p.appMap.get(getStatus() + \"");
        sb.append(compositeKey);
        sb.append("\");").append(CR);
    }
    
    /*
     *  Targetitem methods.   
     */
    
    protected String[] createTargetitems(Presentation presentation) {
        // Target item filtering is delegated to this generator's overridable hook, and foreign
        // models are always left out.
        TargetitemGenerator tgen = new TargetitemGenerator() {
            @Override
            protected boolean isIncludeTargetItemSet(Displayitem ditem) {
                return ControllerGenerator2.this.isIncludeTargetItemSet(ditem);
            }
            @Override
            protected boolean isIncludeForeignModel() {
                return false;
            }
        };
        tgen.setAction(this.action);
        return tgen.createTargetitems(presentation);
    }
    
    /**
     * By default every display item is included.
     */
    protected boolean isIncludeTargetItemSet(Displayitem ditem) {
        return true;
    }
    
    /*
     *  call process bean 関連のメソッド
     */
    /** {@inheritDoc} */
    public String callAnotherProcessBean(ProcessBean pbean, String basetab) {
        StringBuilder sb = new StringBuilder();
        // With no process bean, nothing is emitted.
        if (pbean == null) {
            return sb.toString();
        }
        
        if (basetab == null) {
            basetab = "        "; //$NON-NLS-3$
        }
        // The emitted code is wrapped in its own braces, so _pbean and _op can be emitted more
        // than once in one method without a redeclaration.
        sb.append(basetab); sb.append("{"); sb.append(CR);
        sb.append(basetab + "    "); //$NON-NLS-2$
        sb.append("ProcessBean _pbean = "); //$NON-NLS-3$
        sb.append(createNewProcessBeanInstanceCode(pbean.getClassname()));
        sb.append(";"); sb.append(CR); //$NON-NLS-2$
        sb.append(basetab + "    "); //$NON-NLS-3$
        sb.append("_pbean.setActionParameter(p);"); sb.append(CR);
        
        Pbeanparam[] pbeanparams = AppSchemaUtil.getPbeanparamByPbean(pbean);
        sb.append(setAnotherPbeanParameter0(pbeanparams, "_pbean", null, basetab + "    "));
        
        sb.append(basetab + "    "); //$NON-NLS-3$
        sb.append("try {"); sb.append(CR); //$NON-NLS-2$
        
        sb.append(basetab + "        "); //$NON-NLS-3$
        sb.append("Object _op = _pbean.process();"); sb.append(CR); //$NON-NLS-2$
        sb.append(basetab + "        "); //$NON-NLS-3$
        // A null result from process() records the no-data error for this modelId and emits the
        // no_data forward.
        sb.append("if (_op == null) {"); sb.append(CR); //$NON-NLS-2$
        sb.append(basetab + "            "); //$NON-NLS-3$
        sb.append("p.errors.addJfcerror"); sb.append(CR); //$NON-NLS-2$
        sb.append(basetab + "                "); //$NON-NLS-3$
        sb.append("(getJFCErrorManager().getJfcerror(\"" + this.modelId + ".error.dbaccess.nodata\", p.locale));"); sb.append(CR); //$NON-NLS-2$
        sb.append(gForward("no_data", (Model)null, false, basetab + "                ")); //$NON-NLS-6$
        sb.append(basetab + "        "); //$NON-NLS-3$
        sb.append("}"); sb.append(CR); //$NON-NLS-2$
        sb.append(basetab + "    "); //$NON-NLS-3$
        // An exception from process() is caught here, so the generated code always goes on to
        // release _pbean.
        sb.append("} catch (Exception e) {"); sb.append(CR); //$NON-NLS-2$
        sb.append(basetab + "    "); //$NON-NLS-3$
        sb.append("}"); sb.append(CR); //$NON-NLS-2$
        
        sb.append(basetab + "    "); //$NON-NLS-3$
        sb.append("if (_pbean != null)"); sb.append(CR); //$NON-NLS-1$
        sb.append(basetab + "        "); //$NON-NLS-3$
        sb.append("_pbean.release();"); sb.append(CR); //$NON-NLS-2$
        
        sb.append(basetab); sb.append("}"); sb.append(CR); //$NON-NLS-2$
        sb.append(CR);
        
        return sb.toString();
    }

    /** {@inheritDoc} */
    public String setAnotherPbeanParameter() {
        // A null exclude set means every parameter of the action is set.
        return setAnotherPbeanParameter(null);
    }
    
    public String setAnotherPbeanParameter(Set<String> excludeKeys) {
        StringBuilder sb = new StringBuilder();
        
        Pbeanparam[] pbeanparams = AppSchemaUtil.getPbeanparam(action);
        sb.append(setAnotherPbeanParameter0(pbeanparams, "pbean", excludeKeys, "        "));
        return sb.toString();
    }
    
    private String setAnotherPbeanParameter0(Pbeanparam[] pbeanparams, 
            String pbean, Set<String> excludeKeys, String basetab) {
        // A null parameter array yields an empty string, not even the trailing blank line.
        if (pbeanparams == null) {
            return "";
        }
        
        if (basetab == null) {
            basetab = "        "; //$NON-NLS-3$
        }
        
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pbeanparams.length; i++) {
            Pbeanparam pp = pbeanparams[i];
            // Keys listed in excludeKeys are skipped. A null set excludes nothing.
            if (excludeKeys != null && excludeKeys.contains(pp.getKey())) {
                continue;
            }
            sb.append(basetab);
            sb.append(pbean); 
            sb.append(".setParameter(\""); //$NON-NLS-1$
            sb.append(StringUtil.convertJavaString(pp.getKey())); 
            sb.append("\", ");
            String pptype = pp.getType();
            // An untyped parameter is emitted as an escaped string literal. The method type
            // inserts its value verbatim, so that value must be a valid Java expression in the
            // generated class.
            if (pptype == null) {
                sb.append("\"" + StringUtil.convertJavaString(pp.getValue()) + "\"");
            } else if ("method".equals(pptype)) {
                String value = pp.getValue();
                sb.append(value);
            }
            sb.append(");"); //$NON-NLS-1$
            sb.append(CR);
        }
        // The trailing blank line is emitted even when every parameter was excluded.
        sb.append(CR);
        return sb.toString();        
    }
    
    /*
     *  sendmail 関連のメソッド
     */
    /** {@inheritDoc} */
    public String gSendMail_ready(Sendmail sendmail, String basetab) {
        return gSendMail_ready(sendmail, this.action, basetab);
    }

    /** {@inheritDoc} */
    public String gSendMail_ready(Sendmail sendmail, Action targetAction, String basetab) {
        // This class emits no preparation code for mail.
        return "";
    }

    /** {@inheritDoc} */
    public String gSendMail(Sendmail sendmail, String basetab) {
        return gSendMail(sendmail, this.action, true, basetab);
    }
  
    /** {@inheritDoc} */
    public String gSendMail(Sendmail sendmail, Action targetAction, String basetab) {
        return gSendMail(sendmail, targetAction, true, basetab);
    }
  
    /** {@inheritDoc} */
    public String gSendMail(Sendmail sendmail, boolean needsReadFromDBFlag, String basetab) {
        return gSendMail(sendmail, this.action, needsReadFromDBFlag, basetab);
    }
    
    /** {@inheritDoc} */
    public String gSendMail(Sendmail sendmail, Action targetAction, 
            boolean needsReadFromDBFlag, String basetab) {
        Model model = null;
        IRNode node = sendmail.getIdrefAsIRNode();
        // The idref must resolve to a Model. Any other node, or none, produces no mail code.
        if (node != null && node instanceof Model) {
            model = (Model)node;
        }
        if (model == null) {
            return "";
        }
        
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        // When no presentation model exists for this id, the sendmail model's own id and class
        // name stand in for it.
        Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
        String pid = pmodel != null ? pmodel.getId() : model.getId();
        String pclassname = (pmodel != null ? AppSchemaUtil.getClassname(pmodel) : AppSchemaUtil.getClassname(model));
        
        // needsReadFromDBFlag only selects which of the two generators builds the mail code; all
        // resolved names are passed to both.
        if (needsReadFromDBFlag) {
            return gSendMail_with_db(sendmail, model, targetAction, 
                    id, classname, pmodel, pid, pclassname, basetab);
        } else {
            return gSendMail_without_db(sendmail, model, targetAction, 
                    id, classname, pmodel, pid, pclassname, basetab);
        }
    }

    /**
     * Emits code that gets both the store object (id) and the presentation object (pid), then
     * sends mail when pid is non-null and the optional "fire" condition holds. If p.o is already a
     * presentation object, it is converted to store form, recalculated and converted back.
     * Otherwise the key is taken from p.o and the record is read.
     */
    protected String gSendMail_with_db(Sendmail sendmail, Model model, Action targetAction,
            String id, String classname, Model pmodel, String pid, String pclassname,
            String basetab) {
        StringBuilder sb = new StringBuilder();
        String pbean = AppSchemaUtil.createProcessBeanName(id, "show", null, project, true);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
        sb.append(basetab + "        ");
        sb.append(classname + " " + id + " = null;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append(pclassname);
        sb.append(" ");
        sb.append(pid);
        sb.append(" = null;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (p.o instanceof " + pclassname + ") {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(pid);
        sb.append(" = (");
        sb.append(pclassname);
        sb.append(")(p.o);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(id);
        sb.append(" = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
        sb.append(".p2s(");
        sb.append(pid);
        sb.append(", p);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".calc(");
        sb.append(id);
        sb.append(", p, false);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(pid);
        sb.append(" = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
        sb.append(".s2p(");
        sb.append(id);
        sb.append(", p, ");
        sb.append(pclassname + "Helper.SHOW");
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(basetab + "            ");
        // The generated key variable is declared here, before gDeclarePrimaryKey emits assignments
        // to it.
        sb.append("String " + pkey_name + " = null;");
        sb.append(CR);
        sb.append(gDeclarePrimaryKey(classname, model, pkeys, basetab + "    "));
        sb.append(basetab + "            ");
        // This check comes after the key extraction. An instanceof test on null is false, so that
        // code cannot fail on a null p.o. The generated method then returns before creating a
        // process bean.
        sb.append("if (p.o == null) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("return forward;");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("ProcessBean pbean = ");
        sb.append(createNewProcessBeanInstanceCode(pbean));
        sb.append(";");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("pbean.setActionParameter(p);");
        sb.append(CR);
        sb.append(gSetPrimaryKey4Pbean(pkey_name, pkeys, basetab + "    "));
        sb.append(gReadStoreModel(id, classname, model, basetab + "    "));
        sb.append(basetab + "            ");
        sb.append("if (");
        sb.append(id);
        sb.append(" != null) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(pid);
        sb.append(" = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
        sb.append(".s2p(" + id + ", p");
        sb.append(", ");
        sb.append(AppSchemaUtil.getHelperClassname(pmodel, project));
        sb.append(".SHOW);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        // The flag is written into the generated do_sendmail call as a literal true or false.
        boolean isStatusCheck = sendmail.getScreenmessage();
        sb.append(basetab + "        ");
        // Starts true here but false in the no-db variant. When the send branch is skipped, code
        // after this block sees success.
        sb.append("boolean __status = true;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (");
        sb.append(pid);
        sb.append(" != null");

        String condition = null;
        // Only the first "fire" rule is used as the send condition. Any later "fire" rules are
        // ignored.
        Jobrule[] jobrules = sendmail.getJobrule();
        if (jobrules != null && jobrules.length > 0) {
            for (Jobrule jobrule : jobrules) {
                if ("fire".equals(jobrule.getType())) {
                    condition = jobrule.getContent();
                    break;
                }
            }
        }
        if (condition != null) {
            try {
                condition = JavaSourceGenerator.replaceSpecialVariable(condition);
                String _expression = JavaSourceGenerator.parsePlaceHolder(condition, model);
                if (StringUtils.isNotBlank(_expression)) {
                    sb.append(" && ").append(_expression);
                }
            } catch (IllegalArgumentException e) {
                Object[] o = { model.getId(), e.getMessage(), condition };

                String itemname = e.getMessage();
                if (JavaSourceGenerator.isIncludeWagbyOperator(itemname)) {
                    logger.warn(rman.getValue("placeholder.itemname.wagbyoperator", o));
                } else {
                    logger.warn(rman.getValue("placeholder.itemname.notfound", o));
                }
            }
        }
        sb.append(") {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("p.request.setAttribute(\"" + id + "\", " + id + ");");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("__status = do_sendmail(");
        sb.append(getProperSendmailId(sendmail));
        sb.append(",");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(model, project));
        sb.append(".get(");
        sb.append(pid + ", p), ");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(isStatusCheck);
        sb.append(",");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("p);");
        sb.append(CR);

        gSendMailPostProcess(id, model, sendmail, sb, basetab + "            ");

        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits the success and fail statements from the job rules. If either set is non-empty, it
     * also emits a run of the update process bean. That update runs whatever the mail status was,
     * because the status only guards the statements themselves.
     */
    private void gSendMailPostProcess(String id, Model model, Sendmail sendmail, StringBuilder sb,
            String basetab) {
        // Rules are grouped by type. A LinkedHashSet keeps their declared order and drops rules
        // that are equal. Only "success" and "fail" are read here, so other types, a null type
        // included, have no effect.
        Map<String, Set<Jobrule>> jobTypeMap = new HashMap<String, Set<Jobrule>>();
        List<String> successList = new ArrayList<String>();
        List<String> failList = new ArrayList<String>();

        Jobrule[] jobrules = sendmail.getJobrule();
        if (jobrules != null && jobrules.length > 0) {
            for (Jobrule jobrule : jobrules) {
                String _type = jobrule.getType();

                Set<Jobrule> jobSet = jobTypeMap.get(_type);
                if (jobSet == null) {
                    jobSet = new LinkedHashSet<Jobrule>();
                    jobTypeMap.put(_type, jobSet);
                }
                jobSet.add(jobrule);
            }
        }

        Set<Jobrule> jobSet = jobTypeMap.get("success");
        createSuccessOrFailExpression(model, jobSet, successList, basetab + "    ");

        jobSet = jobTypeMap.get("fail");
        createSuccessOrFailExpression(model, jobSet, failList, basetab + "    ");

        // No "if (__status)" block is emitted when there are no success statements.
        if (successList.size() > 0) {
            sb.append(basetab);
            sb.append("if (__status) {");
            sb.append(CR);
            outputStatement(successList, sb);
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
        }
        if (failList.size() > 0) {
            sb.append(basetab);
            sb.append("if (!__status) {");
            sb.append(CR);
            outputStatement(failList, sb);
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
        }

        if (successList.size() > 0 || failList.size() > 0) {
            // The update action is looked up through the action field, not the targetAction
            // argument, so that field must be set before this runs.
            Action update_action = AppSchemaUtil.getActionByModelIdAndType(project,
                    action.getIdref(), "update");
            String updatepbean = AppSchemaUtil.createProcessBeanName(action.getIdref(), "show",
                    update_action, project);
            sb.append(basetab);
            sb.append("ProcessBean _pbean = ");
            sb.append(createNewProcessBeanInstanceCode(updatepbean));
            sb.append(";");
            sb.append(CR);
            sb.append(basetab);
            sb.append("_pbean.setActionParameter(p);");
            sb.append(CR);
            sb.append(basetab);
            sb.append("_pbean.setParameter(\"");
            sb.append(id);
            sb.append("\", ");
            sb.append(id);
            sb.append(");");
            sb.append(CR);
            sb.append(ControllerGenerator2_update.gSetPrimaryKey4Pbean_update("_pbean", update_action,
                    id, basetab, project));
            sb.append(CR);

            sb.append(basetab);
            sb.append("String _errmsg = null;").append(CR);
            sb.append(basetab);
            // A SecurityException is rethrown as it is. Any other exception becomes an error
            // message and a warning log. The finally block releases the bean either way.
            sb.append("try {");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_errmsg = (String)_pbean.process();");
            sb.append(CR);
            sb.append(basetab);
            sb.append("} catch (SecurityException e) {");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("throw e;");
            sb.append(CR);
            sb.append(basetab);
            sb.append("} catch (Exception e) {");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_errmsg = convertErrorMessage(e");
            sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(model,
                    project));
            sb.append(");");
            sb.append(CR);

            sb.append(basetab + "    ");
            sb.append("logger.warn(JFCUtils.logmsg(p, _errmsg.toString()), e);");
            sb.append(CR);
            sb.append(basetab);
            sb.append("} finally {");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_pbean.release();");
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);

            // When a presentation model exists, the updated object is stored in the request under
            // that model's id.
            Model rmodel = AppSchemaUtil.getPresentationModel(project, model);
            if (rmodel != null) {
                String rid = rmodel.getId();
                sb.append(basetab);
                sb.append("p.request.setAttribute(\"");
                sb.append(rid);
                sb.append("\", ");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
                sb.append(".s2p(" + id + ", p");
                sb.append(", ");
                sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
                sb.append(".SHOW");
                sb.append("));");
            }
        }
    }

    /**
     * Joins statements with line breaks between them and none after the last, so the caller
     * appends the final CR. For example, 3 statements give 2 separators.
     */
    private void outputStatement(List<String> expressionList, StringBuilder sb) {
        int size = expressionList.size();
        for (int i = 0; i < size; i++) {
            String s = expressionList.get(i);
            sb.append(s);
            if (size > 1 && i < size - 1) {
                sb.append(StringUtil.CR);
            }
        }
    }

    /**
     * Each rule gives one statement, indented and ending in ";". A blank expression still adds an
     * empty entry, which shows up as an empty line. A rule that fails to parse is skipped with a
     * warning, and the remaining rules are still processed.
     */
    private void createSuccessOrFailExpression(Model model, Set<Jobrule> jobSet,
            List<String> list, String mtab) {
        if (jobSet != null && jobSet.size() != 0) {
            Iterator<Jobrule> it = jobSet.iterator();
            while (it.hasNext()) {
                Jobrule jobrule = it.next();
                String _content = jobrule.getContent();
                try {
                    _content = JavaSourceGenerator.replaceSpecialVariable(_content);
                    String _expression = JavaSourceGenerator.parsePlaceHolder(_content, model);
                    if (StringUtils.isNotBlank(_expression)) {
                        _expression = mtab + _expression + ";";
                    } else {
                        _expression = "";
                    }
                    list.add(_expression);
                } catch (IllegalArgumentException e) {
                    Object[] o = { model.getId(), e.getMessage(), _content };

                    String itemname = e.getMessage();
                    if (JavaSourceGenerator.isIncludeWagbyOperator(itemname)) {
                        logger.warn(rman.getValue("placeholder.itemname.wagbyoperator", o));
                    } else {
                        logger.warn(rman.getValue("placeholder.itemname.notfound", o));
                    }
                }
            }
        }
    }

    /**
     * Returns Java source for the mail id argument. A plain id becomes an escaped string literal.
     * An id starting with "TEMPLATE" becomes idref followed by a getter call for the item named
     * inside it, so the id is resolved at run time.
     */
    protected String getProperSendmailId(Sendmail sendmail) {
        String id = sendmail.getId();
        if (!id.startsWith("TEMPLATE")) {
            return "\"" + StringUtil.convertJavaString(id) + "\"";
        }

        String cnt = JavaSourceGenerator.getContentInParentheses(id);
        String itemname = JavaSourceGenerator.getContentInPlaceHolder(cnt);
        // If no item name is found, an empty string literal is emitted and an error is logged, so
        // generation continues.
        if (itemname == null) {
            Object[] o = { sendmail.getId() };
            logger.error(rman.getValue("struts.sendmail.id.usetemplate.fail", o));
            return "\"\"";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(sendmail.getIdref());
        sb.append(JavaSourceGenerator.getterFullMethod(itemname));
        return sb.toString();
    }

    /**
     * Emits the send for the case where the store object id is already in scope. It is converted
     * to a presentation object only inside the guarded block.
     */
    protected String gSendMail_without_db(Sendmail sendmail, Model model, Action targetAction,
            String id, String classname, Model pmodel, String pid, String pclassname,
            String basetab) {
        StringBuilder sb = new StringBuilder();
        boolean isStatusCheck = sendmail.getScreenmessage();
        String variablename = pid + "_sendmail";
        sb.append(basetab + "        ");
        sb.append("boolean __status = false;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (" + id + " != null");

        String condition = null;
        Jobrule[] jobrules = sendmail.getJobrule();
        if (jobrules != null && jobrules.length > 0) {
            for (Jobrule jobrule : jobrules) {
                if ("fire".equals(jobrule.getType())) {
                    condition = jobrule.getContent();
                    break;
                }
            }
        }
        if (condition != null) {
            try {
                condition = JavaSourceGenerator.replaceSpecialVariable(condition);
                String _expression = JavaSourceGenerator.parsePlaceHolder(condition, model);
                if (StringUtils.isNotBlank(_expression)) {
                    sb.append(" && ").append(_expression);
                }
            } catch (IllegalArgumentException e) {
                Object[] o = { model.getId(), e.getMessage(), condition };

                String itemname = e.getMessage();
                if (JavaSourceGenerator.isIncludeWagbyOperator(itemname)) {
                    logger.warn(rman.getValue("placeholder.itemname.wagbyoperator", o));
                } else {
                    logger.warn(rman.getValue("placeholder.itemname.notfound", o));
                }
            }
        }
        sb.append(") {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(AppSchemaUtil.getPackagename(pmodel, project));
        sb.append(pclassname);
        sb.append(" ");
        sb.append(variablename);
        sb.append(" = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
        sb.append(".s2p(" + id + ", p");
        sb.append(", ");
        sb.append(AppSchemaUtil.getHelperClassname(pmodel, project));
        sb.append(".SHOW);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("__status = do_sendmail(");
        sb.append(getProperSendmailId(sendmail));
        sb.append(",");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(model, project));
        sb.append(".get(");
        sb.append(variablename + ", p), ");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(isStatusCheck);
        sb.append(",");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("p);");
        sb.append(CR);
        // Delete controllers send the mail but never emit the success and fail handling or the
        // follow-up update.
        if (!(this instanceof ControllerGenerator2_delete)) {
            gSendMailPostProcess(id, model, sendmail, sb, basetab + "            ");
        }
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits code that fills the key variable from p.o. It uses the store object's key fields when
     * p.o is of classname, or the string itself when p.o is a String. For any other type, the
     * variable keeps its previous value.
     */
    protected String gDeclarePrimaryKey(String classname, Model model, PrimaryKey[] pkeys,
            String basetab) {
        StringBuilder sb = new StringBuilder();
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
        sb.append(basetab + "        ");
        sb.append("if (p.o instanceof " + classname + ") {");
        sb.append(CR);
        sb.append(gDeclarePrimaryKey(classname, model, pkeys, basetab + "            ",
                "((" + classname + ")(p.o))", project));
        sb.append(basetab + "        ");
        sb.append("} else if (p.o instanceof String) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(pkey_name + " = (String)(p.o);");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Uses "sb" as the buffer name and the default key variable name.
     */
    protected static String gDeclarePrimaryKey(String classname, Model model, PrimaryKey[] pkeys,
            String basetab, String instancename, Project project) {
        return gDeclarePrimaryKey(classname, model, pkeys, basetab, instancename, "sb", null,
                project);
    }

    /**
     * Turns off key encoding for composite keys.
     */
    protected static String gDeclarePrimaryKey(String classname, Model model, PrimaryKey[] pkeys,
            String basetab, String instancename, String bufname, String varname, Project project) {
        return gDeclarePrimaryKey(classname, model, pkeys, basetab, instancename, bufname, varname,
                project, false);
    }

    /**
     * A single key is assigned directly. Composite keys are appended to a StringBuilder named
     * bufname, with PrimaryKeyUtils.PKEY_SEPARATOR() between parts and none at the end, and the
     * result is then assigned. A non-null varname replaces the generated variable name.
     */
    protected static String gDeclarePrimaryKey(String classname, Model model, PrimaryKey[] pkeys,
            String basetab, String instancename, String bufname, String varname, Project project,
            boolean encodepkey) {
        StringBuilder sb = new StringBuilder();
        String pkey_name = null;
        String pkey_type = null;
        bufname = bufname == null ? "sb" : bufname;
        if (pkeys != null && pkeys.length == 1) {
            pkey_name = varname == null ? AppSchemaUtil.createFullPrimaryKeyName(pkeys[0])
                    : varname;
            // For a single key no declared type is passed, so the type comes from the model alone.
            pkey_type = AppSchemaUtil.getPkeyType(model, pkey_name, null, project);
            gDeclarePrimaryKeySingle(basetab, instancename, project, sb, pkey_name, pkey_type);
        } else {
            pkey_name = varname == null ? AppSchemaUtil.createPrimaryKeyName(pkeys) : varname;
            sb.append(basetab);
            sb.append("StringBuilder ");
            sb.append(bufname);
            sb.append(" = new StringBuilder();");
            sb.append(CR);
            for (int i = 0; i < pkeys.length; i++) {
                String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
                String _type = AppSchemaUtil.getPkeyType(model, _name, pkeys[i].getType(), project);
                gDeclarePrimaryKeyMulti(basetab, instancename, bufname, project, sb, _name, _type,
                        encodepkey);
                // The separator goes only between parts. With 3 keys the emitted order is key1,
                // sep, key2, sep, key3.
                if (i < pkeys.length - 1) {
                    sb.append(basetab);
                    sb.append(bufname);
                    sb.append(".append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                    sb.append(CR);
                }
            }
            sb.append(basetab);
            sb.append(pkey_name + " = ");
            sb.append(bufname);
            sb.append(".toString();");
            sb.append(CR);
        }
        return sb.toString();
    }

    /**
     * Emits one branch per key item that returns the value when itemname matches. In the composite
     * case the buffer is declared once before all branches, and each branch appends only its own
     * item before returning.
     */
    protected static String gDeclarePrimaryKeyItemname(String classname, Model model,
            PrimaryKey[] pkeys, String basetab, String instancename, String bufname,
            Project project) {
        StringBuilder sb = new StringBuilder();
        // An empty key array goes to the composite branch, which then emits just the buffer
        // declaration.
        if (pkeys.length == 1) {
            String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
            String pkey_type = AppSchemaUtil.getPkeyType(model, pkey_name, null, project);
            sb.append(basetab);
            sb.append("if (\"" + pkey_name + "\".equals(itemname)) {");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("String " + pkey_name + " = null;");
            sb.append(CR);
            gDeclarePrimaryKeySingle(basetab + "    ", instancename, project, sb, pkey_name,
                    pkey_type);
            sb.append(basetab + "    ");
            sb.append("return " + pkey_name + ";");
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
        } else {
            bufname = bufname == null ? "sb" : bufname;
            sb.append(basetab);
            sb.append("StringBuilder ");
            sb.append(bufname);
            sb.append(" = new StringBuilder();");
            sb.append(CR);
            for (int i = 0; i < pkeys.length; i++) {
                String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
                String _type = AppSchemaUtil.getPkeyType(model, _name, pkeys[i].getType(), project);

                sb.append(basetab);
                sb.append("if (\"" + _name + "\".equals(itemname)) {");
                sb.append(CR);
                gDeclarePrimaryKeyMulti(basetab + "    ", instancename, bufname, project, sb, _name,
                        _type);
                sb.append(basetab + "    ");
                sb.append("return sb.toString();");
                sb.append(CR);
                sb.append(basetab);
                sb.append("}");
                sb.append(CR);
            }
        }
        return sb.toString();
    }

    /**
     * Builds the lock key name by joining item names with the key separator. For names that have a
     * child part, only that child part is used. For example, {"a", "b"} gives "a" + separator +
     * "b", and an empty array gives "".
     */
    protected static String createDatalockKeyName(String[] mitemnames) {
        StringBuilder pkeynamebuf = new StringBuilder();
        for (int i = 0; i < mitemnames.length; i++) {
            if (AppSchemaUtil.hasChildPart(mitemnames[i])) {
                pkeynamebuf.append(AppSchemaUtil.getChildPart(mitemnames[i]));
            } else {
                pkeynamebuf.append(mitemnames[i]);
            }
            if (i + 1 < mitemnames.length) {
                pkeynamebuf.append(PrimaryKeyUtils.PKEY_SEPARATOR());
            }
        }
        return pkeynamebuf.toString();
    }

    /**
     * データロックキーのロジックを生成します。
     * @param classname
     *          クラス名
     * @param model
     *          対象モデル
     * @param mitemnames
     *          モデルアイテム名
     * @param basetab
     *          インデント
     * @param instancename
     *          インスタンス名
     * @return
     */
    protected static String gDeclareDatalock(String classname, Model model,
            String[] mitemnames, String basetab, String instancename,
            String bufname, Project project) {
        // The buffer variable is declared only by the multi path. The default name must not clash
        // with another variable in the generated method.
        if (bufname == null) {
            bufname = "sb";
        }
        // A missing model item or a container item raises IllegalStateException in the helpers
        // below. It is logged here and an empty string is returned, so the generated method
        // silently lacks the lock key statement.
        try {
            final String code;
            // The single path is taken only for exactly one name that does not refer to a
            // composite-key model. Any other count, including an empty array, takes the buffer
            // path. An empty array yields a key built from an empty buffer.
            if (mitemnames != null && mitemnames.length == 1
                    && !checkMultiplePkeyRef(project, model, mitemnames)) {
                code = gDeclareDatalockSingle(model, mitemnames, basetab,
                        instancename, project);
            } else {
                code = gDeclareDatalockMulti(model, mitemnames, basetab,
                        instancename, bufname, project);
            }
            return code;
        } catch (IllegalStateException e) {
            logger.error("occur IllegalStateException", e);
            return "";
        }
    }

    /**
     * 複合キーのモデルを参照しているかどうかチェックします。
     * 
     * @param project
     * @param model
     * @param mitemnames
     * @return
     */
    private static boolean checkMultiplePkeyRef(final Project project,
            final Model model, final String[] mitemnames) {
        for (String mitemname : mitemnames) {
            Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, model);
            String mitemtype = AppSchemaUtil.getModelitemType(project,
                    model.getId(), mitem, "roleid");
            // A type string containing the key separator means the item refers to a model whose
            // key has several parts.
            if (mitemtype.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 複数のデータロックキーのロジックコードを生成します。
     * 
     * @param model
     * @param mitemnames
     * @param basetab
     * @param instancename
     * @param bufname
     * @param project
     * @return
     */
    private static String gDeclareDatalockMulti(Model model,
            String[] mitemnames, String basetab, String instancename,
            String bufname, Project project) {
        final String pkeyname = createDatalockKeyName(mitemnames);
        StringBuilder sb = new StringBuilder();
        String mitemname;
        sb.append(basetab);
        sb.append("StringBuilder ");
        sb.append(bufname);
        sb.append(" = new StringBuilder();");
        sb.append(CR);
        // The separator is appended between items only, never after the last one. For items a and
        // b the emitted statements are append(a), append(separator), append(b).
        for (int i = 0; i < mitemnames.length; i++) {
            mitemname = mitemnames[i];
            gDeclareDatalockMulti1(model, basetab, instancename, bufname,
                    project, pkeyname, sb, mitemname);
            if (i < mitemnames.length - 1) {
                sb.append(basetab);
                sb.append(bufname);
                sb.append(".append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                sb.append(CR);
            }
        }
        sb.append(basetab);
        // The declaration of the key variable itself is not emitted here. The generated method
        // must already declare it.
        sb.append(pkeyname + " = ");
        sb.append(bufname);
        sb.append(".toString();");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * 複数のデータロックキーのロジックコードを生成するためのサブ処理です。
     * 
     * @param model
     * @param basetab
     * @param instancename
     * @param bufname
     * @param project
     * @param pkeyname
     * @param sb
     * @param mitemname
     */
    private static void gDeclareDatalockMulti1(final Model model,
            String basetab, final String instancename, final String bufname,
            Project project, final String pkeyname, StringBuilder sb,
            String mitemname) {
        final Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, model);
        if (mitem == null) {
            String msg = rman.getValue(
                    "ControllerGenerator2.lock.modelitem.notfound",
                    new Object[] { pkeyname, model.getId() });
            throw new IllegalStateException(msg);
        }
        final String mitemtype = AppSchemaUtil.getModelitemType(project,
                model.getId(), mitem, "roleid");
        if (mitemtype.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) < 0) {
            // 複合キーを参照していない場合
            gDeclareLockKeyMulti1(model, basetab, instancename, bufname,
                    project, pkeyname, sb, mitemname, mitem, mitemtype);
        } else {
            // 複合キーを参照している場合
            final String varname = mitem.getName();
            final Modelitem refmitem = AppSchemaUtil
                    .getRelatedModelitemInCaseofTypeRef(project, model.getId(),
                            mitem);
            final Relation rel = AppSchemaUtil.getRelation(refmitem);
            final Model rmodel = (Model) rel.getIdrefAsIRNode();
            PrimaryKey[] pkeys = AppSchemaUtil
                    .getPrimaryKeyConsideringCompositeKey(rmodel, project);
            String[][] compositeKeyParam = AppSchemaUtil
                    .getAllCompositeKeyNameAndTypeAsStringArray(project, rmodel);
            String varname1;
            // Each part of the referenced composite key becomes its own value. Parts are named
            // item_keyname, for example dept_cd and dept_no for item dept referring to keys cd and
            // no. A key with a single part keeps the plain item name. The pkeys and
            // compositeKeyParam arrays are indexed together, so both must list the parts in the
            // same order.
            for (int i = 0; i < compositeKeyParam.length; i++) {
                if (compositeKeyParam.length == 1 && i == 0) {
                    varname1 = varname;
                } else {
                    varname1 = varname + "_" + pkeys[i].getName();
                }
                gDeclareLockKeyMulti1(model, basetab, instancename, bufname,
                        project, pkeyname, sb, varname1, mitem,
                        compositeKeyParam[i][1]);
                // Separators go between the parts of one referenced key. The caller adds the
                // separator between items, so both levels share one flat separated string.
                if (i + 1 < compositeKeyParam.length) {
                    sb.append(basetab);
                    sb.append(bufname);
                    sb.append(".append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                    sb.append(CR);
                }
            }
        }
    }

    /**
     * 複数のデータロックキーのロジック文を生成するためのサブ処理です。
     * 
     * @param model
     * @param basetab
     * @param instancename
     * @param bufname
     * @param project
     * @param pkeyname
     * @param sb
     * @param mitemname
     * @param mitem
     * @param mitemtype
     */
    private static void gDeclareLockKeyMulti1(final Model model,
            String basetab, final String instancename, String bufname,
            Project project, final String pkeyname, StringBuilder sb,
            String mitemname, Modelitem mitem, String mitemtype) {
        // A repeated item is read from a variable named after the item itself. A repeated
        // container cannot form a key and is rejected.
        if (mitem.getMultiple()) {
            if (mitem.getHasChild()) {
                String msg = rman
                        .getValue(
                                "ControllerGenerator2.lock.cannotusecontainer",
                                new Object[] { pkeyname, model.getId() });
                throw new IllegalStateException(msg);
            }
            gDeclarePrimaryKeyMulti(
                    basetab,
                    StringUtil.convertJavaVariableString(mitemname),
                    bufname, project, sb, null, mitemtype);
        } else if (AppSchemaUtil.hasChildPart(mitemname)) {
            gDeclarePrimaryKeyMulti(
                    basetab,
                    StringUtil.convertJavaVariableString(AppSchemaUtil
                            .getParentPart(mitemname)), bufname, project, sb,
                    AppSchemaUtil.getChildPart(mitemname), mitemtype);
        } else {
            // A plain item is read through its getter on the given instance.
            gDeclarePrimaryKeyMulti(basetab, instancename, bufname, project, sb,
                    mitemname, mitemtype);
        }
    }

    /**
     * データロックキーのロジックコードを生成します。
     *
     * @param model
     * @param mitemnames
     * @param basetab
     * @param instancename
     * @param project
     * @return
     */
    private static String gDeclareDatalockSingle(final Model model,
            String[] mitemnames, String basetab, final String instancename,
            final Project project) {
        final String pkeyname = createDatalockKeyName(mitemnames);
        StringBuilder sb = new StringBuilder();
        String mitemname = mitemnames[0];
        Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, model);
        if (mitem == null) {
            String msg = rman.getValue(
                    "ControllerGenerator2.lock.modelitem.notfound",
                    new Object[] { pkeyname, model.getId() });
            throw new IllegalStateException(msg);
        }
        String mitemtype = AppSchemaUtil.getModelitemType(project,
                model.getId(), mitem, "roleid");
        // Same item kinds as the multi path, but the value is assigned straight to the key
        // variable instead of appended to a buffer.
        if (mitem.getMultiple()) {
            if (mitem.getHasChild()) {
                String msg = rman
                        .getValue(
                                "ControllerGenerator2.lock.cannotusecontainer",
                                new Object[] { pkeyname, model.getId() });
                throw new IllegalStateException(msg);
            }
            gDeclarePrimaryKeySingle(
                    basetab,
                    StringUtil.convertJavaVariableString(mitemname), project,
                    sb, pkeyname, null, mitemtype);
        } else if (AppSchemaUtil.hasChildPart(mitemname)) {
            gDeclarePrimaryKeySingle(
                    basetab,
                    StringUtil.convertJavaVariableString(AppSchemaUtil
                            .getParentPart(mitemname)), project, sb,
                    AppSchemaUtil.getChildPart(mitemname), mitemtype);
        } else {
            gDeclarePrimaryKeySingle(basetab, instancename, project, sb,
                    pkeyname, mitemtype);
        }
        return sb.toString();
    }

    /**
     * PrimariKeyの生成処理(複数パターン対応)
     * 
     * @param basetab
     * @param instancename
     * @param sb
     * @param _name
     * @param _type
     */
    private static void gDeclarePrimaryKeyMulti(String basetab,
            final String instancename, final String bufname, Project project,
            StringBuilder sb, final String _name, final String _type) {
        gDeclarePrimaryKeyMulti(basetab, instancename, bufname, project, sb,
                _name, _type, false);
    }

    /**
     * PrimariKeyの生成処理(複数パターン対応)
     * 
     * @param basetab
     * @param instancename
     * @param sb
     * @param _name
     * @param _type
     * @param encodepkey
     */
    private static void gDeclarePrimaryKeyMulti(String basetab,
            final String instancename, final String bufname, Project project,
            StringBuilder sb, final String _name, final String _type,
            boolean encodepkey) {
        sb.append(basetab);
        // Basic types are wrapped in the conversion call from getB2wc_method. Strings are used as
        // they are. Date and time types are formatted with a fixed-locale formatter. Any other
        // type emits only the indent and a line break.
        if (isBasicType(_type)) {
            sb.append(bufname);
            sb.append(".append(");
            sb.append(getB2wc_method(_type));
            sb.append("(");
            sb.append(instancename);
            if (_name != null) {
                sb.append(getterFullMethod(_name));
            }
            sb.append(")");
            sb.append(");");
        } else if ("string".equals(_type)) {
            // Only the overload below calls this with encodepkey set, and it always passes false.
            // When true, the emitted code tests a variable named encodepkey, which must then exist
            // in the generated scope.
            if (encodepkey) {
                sb.append("if (encodepkey) {");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append(bufname);
                sb.append(".append(JFCUtils.encodePrimaryKey(");
                sb.append(instancename);
                if (_name != null) {
                    sb.append(getterFullMethod(_name));
                }
                sb.append("));");
                sb.append(CR);
                sb.append(basetab);
                sb.append("} else {");
                sb.append(CR);
                sb.append(basetab + "    ");
            }
            sb.append(bufname);
            sb.append(".append(");
            sb.append(instancename);
            if (_name != null) {
                sb.append(getterFullMethod(_name));
            }
            sb.append(");");
            if (encodepkey) {
                sb.append(CR);
                sb.append(basetab);
                sb.append("}");
            }
        } else if (isDateOrTimeType(_type)) {
            // Each call declares a new formatter variable. The derived name must therefore be
            // unique within one generated method, or the output will not compile.
            final String fmt_varname;
            if (_name != null) {
                fmt_varname = "fmt_" + _name;
            } else {
                fmt_varname = "fmt_" + instancename;
            }
            // The declaration takes the indent already appended above. The append statement then
            // gets its own indented line.
            sb.append(getFixedLocaleSimpleDateFormatDefinition(project,
                    fmt_varname, _type));
            sb.append(CR);
            sb.append(basetab);
            sb.append(bufname);
            sb.append(".append(");
            sb.append("(");
            sb.append(instancename);
            if (_name != null) {
                sb.append(getterFullMethod(_name));
            }
            // A null date is appended through the String overload of StringBuilder.append, so the
            // key contains the text null.
            sb.append(" != null) ? ");
            sb.append(fmt_varname + ".format(");
            sb.append(instancename);
            if (_name != null) {
                sb.append(getterFullMethod(_name));
            }
            sb.append(")");
            sb.append(" : null");
            sb.append(");");
        }
        sb.append(CR);
    }

    /**
     * PrimariKeyの生成処理(単一パターン対応)
     * 
     * @param basetab
     * @param instancename
     * @param sb
     * @param pkey_name
     * @param pkey_type
     */
    private static void gDeclarePrimaryKeySingle(String basetab,
            final String instancename, Project project, StringBuilder sb,
            final String pkey_name, final String pkey_type) {
        gDeclarePrimaryKeySingle(basetab, instancename, project, sb, pkey_name,
                pkey_name, pkey_type);
    }

    /**
     * PrimariKeyの生成処理(単一パターン対応)
     * 
     * @param basetab
     * @param instancename
     * @param sb
     * @param pkey_instancename
     * @param pkey_type
     */
    private static void gDeclarePrimaryKeySingle(String basetab,
            final String instancename, Project project, StringBuilder sb,
            final String pkey_instancename, final String pkey_mitemname,
            final String pkey_type) {
        sb.append(basetab);
        if (isBasicType(pkey_type)) {
            sb.append(pkey_instancename + " = ");
            sb.append(getB2wc_method(pkey_type));
            sb.append("(");
            sb.append(instancename);
            if (pkey_mitemname != null) {
                sb.append(getterFullMethod(pkey_mitemname));
            }
            sb.append(");");
        } else if ("string".equals(pkey_type)) {
            sb.append(pkey_instancename + " = ");
            sb.append(instancename);
            if (pkey_mitemname != null) {
                sb.append(getterFullMethod(pkey_mitemname));
            }
            sb.append(";");
        } else if (isDateOrTimeType(pkey_type)) {
            final String fmt_varname = "fmt_" + pkey_instancename;
            sb.append(getFixedLocaleSimpleDateFormatDefinition(project,
                    fmt_varname, pkey_type));
            sb.append(CR);
            sb.append(basetab);
            sb.append(pkey_instancename + " = ");
            sb.append("(");
            sb.append(instancename);
            if (pkey_mitemname != null) {
                sb.append(getterFullMethod(pkey_mitemname));
            }
            // Unlike the buffer form, a null date leaves the key variable null.
            sb.append(" != null) ? ");
            sb.append(fmt_varname + ".format(");
            sb.append(instancename);
            if (pkey_mitemname != null) {
                sb.append(getterFullMethod(pkey_mitemname));
            }
            sb.append(")");
            sb.append(" : null");
            sb.append(";");
        }
        sb.append(CR);
    }

    /**
     * プライマリーキーやデータロックキーの生成で利用する固定ロケールのフォーマットオブジェクト宣言ステートメントを生成します。
     * 
     * @param project
     *            PAS
     * @param type
     *            型
     * @return 宣言ステートメントの文字列
     */
    public static String getFixedLocaleSimpleDateFormatDefinition(
            Project project, String type) {
        return getFixedLocaleSimpleDateFormatDefinition(project, null, type);
    }

    /**
     * プライマリーキーやデータロックキーの生成で利用する固定ロケールのフォーマットオブジェクト宣言ステートメントを生成します。
     * 
     * @param project
     *            PAS
     * @param var
     *            変数名
     * @param type
     *            型
     * @return 宣言ステートメントの文字列
     */
    public static String getFixedLocaleSimpleDateFormatDefinition(
            Project project, String var, String type) {
        Environment environment = project.getEnvironment();
        // With no variable name given, a standard name derived from the type is used.
        if (StringUtils.isBlank(var)) {
            var = getSimpleDateFormatStandardVariableName(type);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("java.text.SimpleDateFormat ");
        sb.append(var);
        sb.append(" = ");
        // The pattern comes from the environment's type settings. The locale is fixed through
        // JFCUtils.primarykeyLocale so the key text does not depend on the default locale of the
        // running JVM.
        sb.append("new java.text.SimpleDateFormat(\"");
        sb.append(DbTypeManager.getSimpleDateFormatString(environment, type));
        sb.append("\"");
        sb.append(", jp.dravovio.jfc.JFCUtils.primarykeyLocale()");
        sb.append(");");
        return sb.toString();
    }

    /**
     * pbeanにプライマリキーをセットするコードを生成します。
     * 
     * @param pkey_name
     * @param pkeys
     * @param basetab
     * @return
     */
    protected String gSetPrimaryKey4Pbean(String pkey_name, PrimaryKey[] pkeys,
            final String basetab) {
        return gSetPrimaryKey4Pbean("pbean", pkey_name, pkeys, basetab);
    }

    /**
     * pbeanにプライマリキーをセットするコードを生成します。
     * 
     * @param pbean_varname
     * @param pkey_name
     * @param pkeys
     * @param basetab
     * @return
     */
    protected String gSetPrimaryKey4Pbean(final String pbean_varname,
            String pkey_name, PrimaryKey[] pkeys, final String basetab) {
        return gSetPrimaryKey4Pbean1(pbean_varname, pkey_name, pkeys, basetab);
    }

    /**
     * pbeanにプライマリキーをセットするコードを生成します。
     * 
     * @param pbean_varname
     * @param pkey_name
     * @param pkeys
     * @param basetab
     * @return
     */
    protected static String gSetPrimaryKey4Pbean1(final String pbean_varname,
            String pkey_name, PrimaryKey[] pkeys, final String basetab) {
        StringBuilder sb = new StringBuilder();
        // With a single key, the whole value is decoded and set under its own name, and nothing is
        // emitted when the name is null. An empty key array emits nothing.
        if (pkeys != null && pkeys.length == 1) {
            if (pkey_name != null) {
                sb.append(basetab + "        ");
                sb.append(pbean_varname);
                // The parameter name is escaped for use inside a Java string literal, while the
                // same name also appears unescaped as the variable expression.
                sb.append(".setParameter(\""
                        + StringUtil.convertJavaString(pkey_name)
                        + "\", JFCUtils.decodePrimaryKey(" + pkey_name + "));");
                sb.append(CR);
            }
        } else {
            String _name;
            // Composite keys are split by position before decoding each part. For two keys the
            // emitted calls use separatePrimaryKey(key, 0) and separatePrimaryKey(key, 1), so the
            // order of pkeys must match the order in which the key string was built.
            for (int i = 0; i < pkeys.length; i++) {
                _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
                sb.append(basetab + "        ");
                sb.append(pbean_varname);
                sb.append(".setParameter(\""
                        + StringUtil.convertJavaString(_name) + "\", ");
                sb.append(CR);
                sb.append(basetab + "            ");
                sb.append("JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey("
                        + pkey_name + ", " + i + ")));");
                sb.append(CR);
            }
        }
        return sb.toString();
    }

    /**
     * readのプロセスクラスを実行しモデルを取得します。
     * 
     * @param id
     * @param classname
     * @param model
     * @param basetab
     * @return
     */
    protected static String gReadStoreModel(String id, String classname,
            Model model, String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab + "        ");
        sb.append("Object op = null;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("try {");
        sb.append(CR);
        sb.append(basetab + "            ");
        // release runs in finally, so the bean is released even when process throws.
        sb.append("op = pbean.process();");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("pbean.release();");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(basetab + "        ");
        // When process returns null or an object of another class, the target variable keeps its
        // previous value.
        sb.append("if (op != null && op instanceof " + classname + ") {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(id + " = (" + classname + ")op;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * キャッシュに対する操作のコードを生成します。
     * <p>
     * 対象となる操作は今のところメニューキャッシュのクリアのみなので、それ以外は空文字列を返します。
     * </p>
     * 
     * @return
     */
    protected String gCacheOperation() {
        // Only clearing the menu cache produces code. Any other action or type, or no cache at
        // all, yields an empty string.
        Cache cache = AppSchemaUtil.getCache(action);
        if (cache == null) {
            return "";
        }
        String _action = cache.getAction();
        String _type = cache.getType();
        if ("clear".equals(_action) && "menu".equals(_type)) {
            // メニューのキャッシュをクリアする
            String targetid = gCacheOperation_createTargetId(action, cache);
            StringBuilder sb = new StringBuilder();
            sb.append("        ");
            sb.append("// "
                    + rman.getValue("struts.comment.menu.cache.clear"));
            sb.append(CR);
            sb.append("        ");
            sb.append("jp.dravovio.jfc.menu.JFCAppMenu _menu =");
            sb.append(CR);
            sb.append("            ");
            sb.append("JFCAppMenu.getInstance(getAppmenu());");
            sb.append(CR);
            sb.append("        ");
            sb.append("_menu.clearUserMenubar(");
            sb.append(targetid);
            sb.append(");");
            sb.append(CR);
            sb.append(CR);
            return sb.toString();
        }
        return "";
    }

    /**
     * キャッシュを無効にするためのターゲットIDを生成します。
     * 
     * @param action
     * @param cache
     * @return
     */
    protected String gCacheOperation_createTargetId(Action action, Cache cache) {
        String _param = cache.getParam();
        // The value p.user is emitted as an expression on its own. Any other parameter is read
        // through its getter on the variable named by the action's idref.
        if ("p.user".equals(_param)) {
            // ログインユーザーをそのまま対象とする
            return _param;
        }
        String _id = action.getIdref();
        return _id + getterFullMethod(_param);
    }

    @Override
    public String gHook(String method_name, String position, String basetab) {
        // Hooks requested through the interface are collected into this generator's own hook
        // buffer.
        return gHook(method_name, position, basetab, this.hsb);
    }

    /**
     * フックの処理を生成します。
     * 
     * @param method_name
     * @param position
     * @param basetab
     * @param hsb
     * @return
     */
    protected String gHook(String method_name, String position, String basetab,
            StringBuilder hsb) {
        // The project, action and hook method set come from this generator's state, so they must
        // be set before hooks are generated.
        return gHook(method_name, position, basetab, hsb, project, action,
                hookMethodSet);
    }

	static protected String gHook(String method_name, String position,
			String basetab, StringBuilder hsb, Project project, Action action,
			Set<String> hookMethodSet) {

		final boolean showHookPoint = action.getShowHookPoint();

		StringBuilder sb = new StringBuilder();

		if (showHookPoint) {

			sb.append(CR);
			sb.append(basetab);
			sb.append("// [HookPoint] ");
			sb.append(method_name);
			sb.append(":");
			sb.append(position);
			sb.append(CR);
		}

		final Hookitem[] hookitems = AppSchemaUtil.getHookitem(action,
				method_name);

		boolean isCR = false;

		if (hookitems == null || hookitems.length == 0) {

			if (showHookPoint) {
				sb.append(CR);
				isCR = true;
			}
		} else if (position == null || position.length() == 0) {

			if (showHookPoint && !isCR) {
				sb.append(CR);
			}
		} else {
			boolean genFlag = false;
			Hookitem hookitem = null;

			// The first hookitem whose position matches wins. After the break, hookitem still
			// refers to that match and is used below.
			for (int i = 0; i < hookitems.length; i++) {

				hookitem = hookitems[i];

				String _p = hookitem.getPosition();
				// The schema stores the position as "prefix:name" and only the part after the
				// first colon is compared. Without a colon, indexOf gives -1, so the whole string
				// is compared.
				_p = _p.substring(_p.indexOf(":") + 1);

				if (position.equals(_p)) {
					genFlag = true;
					break;
				}
			}
			if (!genFlag) {

				if (showHookPoint && !isCR) {
					sb.append(CR);
				}

				return sb.toString();
			}

			String actionParamName = null;
			if (method_name.startsWith("getCommand")) {
				actionParamName = "ActionParameter";
			} else {
				actionParamName = "ActionParameter";
			}
			StringBuilder mname = new StringBuilder();

			List<Hookparam> hplist = new ArrayList<Hookparam>();
			List<Hookcode> hclist_before = new ArrayList<Hookcode>();
			List<Hookcode> hclist_after = new ArrayList<Hookcode>();
			Hookret hookret = null;

			IHookitemChoice[] ihc = hookitem.getContent();

			if (ihc != null) {
				for (int i = 0; i < ihc.length; i++) {

					if (ihc[i] instanceof Hookparam) {
						hplist.add((Hookparam) ihc[i]);
					} else if (ihc[i] instanceof Hookcode) {
						Hookcode hookcode = (Hookcode) ihc[i];
						if ("before".equals(hookcode.getPosition())) {
							hclist_before.add((Hookcode) ihc[i]);
						} else if ("after".equals(hookcode.getPosition())) {
							hclist_after.add((Hookcode) ihc[i]);
						}
					} else if (ihc[i] instanceof Hookret && hookret == null) {
						hookret = (Hookret) ihc[i];
					}
				}
			}

			Hookparam[] hookparams
					= hplist.toArray(new Hookparam[0]);
			Hookcode[] b_hookcodes
					= hclist_before.toArray(new Hookcode[0]);
			Hookcode[] a_hookcodes
					= hclist_after.toArray(new Hookcode[0]);

			String rtype = null;
			String rval = null;

			final boolean isShowHookMethodFlag = hookitem.getOutputhookmethod();

			if (isShowHookMethodFlag) {

				sb.append(basetab);
				sb.append("// "
						+ rman.getValue("struts.comment.callhook"));
				sb.append(CR);
			}

			if (b_hookcodes != null) {

				for (int i = 0; i < b_hookcodes.length; i++) {

					if (isOutputHookcode(b_hookcodes[i])) {
						String cnt = b_hookcodes[i].getContent();

						// Both CR and LF act as delimiters, so blank lines in the hook code are
						// dropped and each remaining line is re-indented with basetab.
						StringTokenizer st =
								new StringTokenizer(cnt, "\r\n");

						while (st.hasMoreTokens()) {
							String line = st.nextToken();
							line = ControllerGenerator2.replaceHookCode(line);
							if (line.length() > 0) {
								sb.append(basetab);
								sb.append(line);
								sb.append(CR);
							}
						}
					}
				}
			}
			String _mc = hookitem.getMethod();

			if (_mc != null && _mc.length() > 0) {

				mname.append(_mc);
			} else {
				mname.append(method_name);
				mname.append("_");
				mname.append(position);
				mname.append("_hook");
			}

			if (isShowHookMethodFlag) {

				sb.append(basetab);

				if (hookret != null) {

					rtype = hookret.getType();
					rval = hookret.getContent();

					if (rval == null || rval.length() == 0) {
						// A missing return variable is only logged, and generation carries on.
						logger.error(
								rman.getValue(
								"value.illegal.hookret.null",
								action.getIdref()));
					}

					if (hookret.getTypedeclaration()
							&& (rtype != null && rtype.length() > 0)) {
						sb.append(rtype);
						sb.append(" ");
					}
					sb.append(rval);
					sb.append(" = ");
				}
				sb.append(mname.toString());
				sb.append("(");

				if (hookparams != null && hookparams.length > 0) {
					for (int i = 0; i < hookparams.length; i++) {

						if (i > 0) {
							sb.append(", ");
						}
						sb.append(
								hookparams[i].getContent());
					}
					// The generated call passes the hook params in schema order with p last. The
					// stub signature built below must keep that same order.
					sb.append(", p");
				} else {
					sb.append("p");
				}
				sb.append(");");
				sb.append(CR);
			}

			if (a_hookcodes != null) {

				for (int i = 0; i < a_hookcodes.length; i++) {

					if (isOutputHookcode(a_hookcodes[i])) {
						String cnt = a_hookcodes[i].getContent();

						StringTokenizer st =
								new StringTokenizer(cnt, "\r\n");

						while (st.hasMoreTokens()) {

							String line = st.nextToken();
							line = ControllerGenerator2.replaceHookCode(line);
							if (line.length() > 0) {
								sb.append(basetab);
								sb.append(line);
								sb.append(CR);
							}
						}
					}
				}
			}

			// With method output off, no call and no stub are generated, but the before and after
			// hook code above is still emitted.
			if (!isShowHookMethodFlag) {
				return sb.toString();
			}

			// Stubs are shared per method name, so several hook points that call the same method
			// get one stub in hsb. The first occurrence fixes the stub's parameter list and return
			// type.
			if (!hookMethodSet.contains(mname.toString())) {

				hookMethodSet.add(mname.toString());

				hsb.append(CR);

				List<String> plist = new ArrayList<>();

				if (hookparams != null && hookparams.length > 0) {

					for (int i = 0; i < hookparams.length; i++) {
						plist.add(
								hookparams[i].getContent()
										+ " " + AppSchemaUtil.
										getHookparamType(
										hookparams[i], action.getId(), project));
					}

					plist.add(
							"p " + actionParamName);

				} else {

					plist.add("p " + actionParamName);
				}

				String[] msg_param
						= plist.toArray(new String[0]);

				hsb.append(
						CommentGenerator.gComment(
						rman.getValue(
								"struts.comment.hookmethod"),
						msg_param,
						rtype != null ? rtype : null));

				hsb.append("    ");
				hsb.append("protected ");
				// The stub returns rtype only when both the variable and the type are given.
				// Otherwise it is void.
				if (rval != null && rtype != null) {
					hsb.append(rtype);
				} else {
					hsb.append("void");
				}
				hsb.append(" ");
				hsb.append(mname.toString());
				hsb.append("(");
				if (hookparams != null && hookparams.length > 0) {

					for (int i = 0; i < hookparams.length; i++) {

						if (i > 0) {
							hsb.append(", ");
						}

						hsb.append(
								AppSchemaUtil.
								getHookparamType(
										hookparams[i],
										action.getId(),
										project)
								+ " "
								+ hookparams[i].getContent());
					}
					hsb.append(", ");
					hsb.append(actionParamName);
					hsb.append(" p");
				} else {

					hsb.append(actionParamName);
					hsb.append(" p");
				}
				hsb.append(") ");
				hsb.append(" {");

				if (rtype != null) {

					hsb.append(CR);
					hsb.append("        ");
					hsb.append(
							"return ");
					// The stub body returns a placeholder, which is getValidValue for basic types
					// and null for everything else.
					if (isBasicType(rtype)) {
						hsb.append(
								JavaSourceGenerator.getValidValue(rtype));
					} else {
						hsb.append(
								"null");
					}
					hsb.append(";");
					hsb.append(CR);
					hsb.append("    ");
				}
				hsb.append("}");
				hsb.append(CR);
			}
		}
		return sb.toString();
	}

	/**
	 * Rewrites hook code for the controller. For example, "p.mapping.findForward(x)" becomes "(x)"
	 * and "errorManager" becomes "getJFCErrorManager()". Both patterns are applied with
	 * replaceAll.
	 */
	static private String replaceHookCode(String line) {

		line = line.replaceAll("p.mapping.findForward\\(", "(");
		line = line.replaceAll("errorManager", "getJFCErrorManager()");

		return line;
	}

	/**
	 * Only code marked "springmvc_controller" or "all" is emitted. getOutputsource() must not
	 * return null here.
	 */
	static protected boolean isOutputHookcode(Hookcode hookcode) {

		return hookcode.getOutputsource().equals("springmvc_controller")
				|| hookcode.getOutputsource().equals("all");
	}

	public ReportUtils createReportUtils() {
		ReportUtils bu = new ReportUtils(project, action);
		bu.setHookProcessor(this);
		return bu;
	}

	protected String gDoPrint0_pdf_fop(
			Model model,
			Printlayout printlayout,
			String id, String classname, String pid, String pclassname) {

		ReportUtils bu = this.createReportUtils();
		String s = bu.gDoPrint0_pdf_fop(model, printlayout, id, classname,
				pid, pclassname);

		return s;
	}

	/**
	 * Checks the wizard page numbering and returns 0 if it is fine. It returns 1 for no mappings,
	 * 2 for a page number <= 0, 3 for a single distinct page and 4 for a gap or a start other than
	 * 1. For example, {1,2,3} gives 0, {1,3} gives 4 and {2,3} gives 4.
	 */
	protected int checkWizardError(Action action) {

		int errorcode = 0;

		Forward forward = AppSchemaUtil.getForward(action);
		Mapping[] mappings = forward.getMapping();

		if (mappings == null) {
			return 1;
		}

		// TreeSet sorts the page numbers and drops duplicates, so {1,1,2} passes. With no wizard
		// mappings the set is empty and the result is 0.
		Set<Integer> set = new TreeSet<>();

		for (int i = 0; i < mappings.length; i++) {

			Mapping mapping = mappings[i];

			if ("wizard".equals(mapping.getType())) {

				final int pagenum = mapping.getPagenum();

				if (pagenum <= 0) {
					errorcode = 2;
					break;
				}

				set.add(pagenum);
			}
		}

		if (errorcode > 0) {
			return errorcode;
		}

		final int size = set.size();

		if (size == 1) {
			return 3;
		}

		int count = 1;

		for (Iterator<Integer> it = set.iterator(); it.hasNext();) {

			final int p = it.next();

			if (p != count) {
				errorcode = 4;
				break;
			}
			count++;
		}

		return errorcode;
	}

	protected void gCallAutocalcMethod(Model model, String id,
			String methodname, StringBuilder sb,
			String tab) {
		gCallAutocalcMethod(model, id, methodname, sb, tab, true);
	}

	protected void gCallAutocalcMethod(Model model, String id,
			String methodname, StringBuilder sb,
			String tab, boolean isOutputComment) {

		if (!AppSchemaUtil.hasAutocalc(model, project)) {
			return;
		}

		sb.append(gHook(methodname, "before_calc_helper", tab, hsb));

		if (isOutputComment) {

			sb.append(tab);
			sb.append("// ");
			sb.append(
					rman.getValue(
							"struts.comment.helper.autocalc",
							id));
			sb.append(CR);
		}

		sb.append(tab);
		sb.append(
				AppSchemaUtil.
				getHelperClassname4Dicon(model, project));
		sb.append(".calc(");
		sb.append(id);
		sb.append(", p");
		sb.append(");");
		sb.append(CR);
		sb.append(CR);

		sb.append(gHook(methodname, "after_calc_helper", tab, hsb));
	}

	protected void gCallResolvRelatedMethod(Model model, String id,
			String methodname, StringBuilder sb,
			String tab) {

		// A single-column primary key needs no resolution.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);

		if (pkeys != null && pkeys.length == 1) {
			return;
		}

		ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);

		if (ArrayUtils.isEmpty(fkeys)) {
			return;
		}

		Modelitem needsResolv = null;

		// Looks for the first item that references a model with a composite key, where the related
		// item is both a primary key and a foreign key of this model and that foreign key points
		// at the same model. Only that one item is passed to resolvRelatedItem.
		l1:
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				Relation ref = AppSchemaUtil.getRelationTypeIsRef(mitem);

				if (ref != null) {
					Model rmodel = (Model) ref.getIdrefAsIRNode();
					PrimaryKey[] r_pkeys
							= AppSchemaUtil.getPrimaryKey(rmodel);
					if (r_pkeys != null && r_pkeys.length > 1) {
						String relateditem = ref.getRelateditem();
						for (PrimaryKey pkey : pkeys) {
							if (pkey.getName().equals(relateditem)) {
								for (ForeignKey fkey : fkeys) {
									if (fkey.getName().
											equals(relateditem)) {
										if (fkey.getIdref().
												equals(ref.getIdref())) {
											needsResolv = mitem;
											break l1;
										}
									}
								}
							}
						}
					}

				}
			}
		}

		if (needsResolv != null) {

			sb.append(tab);
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			sb.append(".resolvRelatedItem(");
			sb.append(id);
			sb.append(", p, ");
			sb.append("new HashSet<>(Arrays.asList(\"")
					.append(needsResolv.getName() + "\"))");
			sb.append(");");
			sb.append(CR);
			sb.append(CR);
		}

	}

	/**
	 * Returns "" when the action has no store model, no dataitems, or no "array2list" or "reverse"
	 * dataitems.
	 */
	protected String gForeignKeyFinderContextMethod(Action action) {

		final String tab = "    ";

		StringBuilder sb = new StringBuilder();

		Model parentmodel = AppSchemaUtil.getStoreModelByAction(action);

		if (parentmodel == null) {
			return "";
		}

		StoreModel parentsmodel = new StoreModel(parentmodel);

		final String parentmodelBeanName = parentsmodel.getBeanName();

		Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);

		if (dataitems == null) {
			return "";
		}

		ArrayList<StoreModel> models = new ArrayList<>();

		for (Dataitem dataitem : dataitems) {

			if (dataitem.getType().equals("array2list")
					|| dataitem.getType().equals("reverse")) {

				Model model = (Model) dataitem.getIdrefAsIRNode();

				Model smodel = AppSchemaUtil.getStoreModel(model);

				models.add(new StoreModel(smodel));
			}
		}

		if (models.size() == 0) {
			return "";
		}

		ArrayList<String> codes = new ArrayList<>();

		String[] codes1 = new String[]{
			"@Override",
			"protected FinderContext<?> "
			+ "getFkeyFinderContext(ActionParameter p, String fkeymodelid) {"
		};
		codes.addAll(Arrays.asList(codes1));

		for (StoreModel model : models) {

			// For example, parent bean "Order" and child bean "Item" give
			// "showOrderFkeyItemFinderContext".
			final String finderContextBeanId
					= "show" + parentmodelBeanName
					+ "Fkey" + model.getBeanName() + "FinderContext";

			String[] codesa = {
				"    if (fkeymodelid.equals(\"" + model.getId() + "\")) {",
				"        return p.appctx.getBean(\""
				+ finderContextBeanId + "\", FinderContext.class);",
				"    }"
			};

			codes.addAll(Arrays.asList(codesa));
		}

		String[] codes2 = {
			"    return null;",
			"}",
			"",
			"@Override",
			"protected String[] getFkeyModelids(ActionParameter p) {",
			"    final String[] modelids = {"
		};
		codes.addAll(Arrays.asList(codes2));

		// Lists the same models in the same order as the branches above. Java allows the trailing
		// comma in an array initializer.
		for (StoreModel model : models) {

			codes.add("            \"" + model.getId() + "\",");
		}

		String[] codes3 = {"    };",
			"    return modelids;",
			"}"
		};
		codes.addAll(Arrays.asList(codes3));

		for (String code : codes) {

			// Empty entries become bare line breaks. All other lines are shifted four spaces into
			// the class body.
			if (code.equals("")) {

				sb.append(CR);
			} else {

				sb.append("    ");
				sb.append(code);
				sb.append(CR);
			}
		}

		return sb.toString();
	}

	protected String gSetNormalTerminationMessage() {

		StringBuilder sb = new StringBuilder();

		// The generated message below refers to the variable desc, so its declaration has to come
		// first.
		gOutputDescVariable(
				"        ", sb);

		sb.append("        ");
		sb.append(
				"p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("
				+ "\"");
		// The message key is modelId + "." + getNormalTerminationMessage(). With the base suffix
		// "" the key ends in ".".
		sb.append(modelId)
				.append(".");
		sb.append(getNormalTerminationMessage());
		sb.append("\", new Object[]"
				+ " { desc }, "
				+ "p.locale)");
		sb.append(");");
		sb.append(CR);

		return sb.toString();
	}

	protected void gOutputDescVariable(String basetab,
			StringBuilder sb) {

		Model model = getStoreModel();

		String variablename
				= TablenameGenerator.createTableVariableName(model);

		String desc = model.getDescription();

		// An empty description falls back to the model id when the resource key is built.
		if (desc == null || desc.length() == 0) {

			desc = model.getId();
		}

		String rkey = JFCAppResourceGenerator.createTablenameResourceKey(
				variablename, desc);

		sb.append(basetab);
		sb.append(
				"String desc = "
				+ "JFCUtils.getRValue(\"" + rkey + "\", p.locale)");
		sb.append(";");
		sb.append(CR);
	}

	protected String getNormalTerminationMessage() {

		return "";
	}

	protected void gSetControlFlag(String controlName, boolean value,
			StringBuilder sb, String basetab) {

		sb.append(basetab);
		sb.append("p.request");
		sb.append(".setAttribute");
		sb.append("(");
		// For example, name "x" and value true give p.request.setAttribute("__jfc_control.x",
		// Boolean.valueOf(true)).
		sb.append("\""
				+ "__jfc_control" + "." + controlName);
		sb.append("\", ");
		sb.append("Boolean.valueOf(");
		sb.append(value);
		sb.append("));");
		sb.append(CR);
	}

	protected Model getStoreModel() {

		return getStoreModel(action);
	}

	/**
	 * Returns null when the action is null or its idref does not resolve to a Model. The error is
	 * logged only when an idref is set.
	 */
	protected Model getStoreModel(Action action) {

		Model model = null;

		if (action != null) {

			IRNode node = action.getIdrefAsIRNode();

			if (node != null && node instanceof Model) {

				model = (Model) node;
			} else {

				if (action.getIdref() != null) {
					Object[] o = {action.getId(), action.getIdref()};
					logger.error(rman.getValue("value.null.model", o));
				}

			}
		}

		return model;
	}

	protected String getMethodName_GetObjectInResultBean(Model model) {

		String classname = AppSchemaUtil.getClassname(model);

		return "get" + classname + "InResultBean";
	}

	protected String getMethodName_SetObjectResultStatus(Model model) {

		String classname = AppSchemaUtil.getClassname(model);

		return "set" + classname + "ResultStatus";
	}

	protected String getStatusStringByAction(Action action) {

		if (!StringUtils.isEmpty(
				action.getStrutsclasstype())) {

			String status = action.getStrutsclasstype();

			// For example, "DbShowListAction" becomes "dbShowList" before Java-string conversion.
			// Without a struts class type, the action id is used instead.
			if (status.endsWith("Action")) {
				status = status.substring(
						0,
						status.length()
						- "Action".length());
			}

			status = status.substring(0, 1)
					.toLowerCase() + status.substring(1);

			return StringUtil.convertJavaString(status);
		} else {

			return StringUtil.convertJavaString(action.getId());
		}
	}

	protected String gGetObjectInResultBeanMethod(Model model) {

		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		StringBuilder sb = new StringBuilder();
		sb.append("    ");
		sb.append("public final static String[]"
				+ " statusDbShowListAction = {");
		sb.append(CR);

		Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(
				project,
				model.getId(), "showList");

		for (int i = 0; i < actions.length; i++) {

			String cnt = getStatusStringByAction(actions[i]);

			sb.append("        ");
			sb.append("\"");
			sb.append(cnt);
			sb.append("\"");
			// A comma goes only between entries, so the last element has none.
			if (i + 1 < actions.length) {
				sb.append(",");
			}
			sb.append(CR);
		}

		sb.append("    ");
		sb.append("};");
		sb.append(CR);
		sb.append(CR);

		sb.append("    ");
		sb.append("@Override").append(CR).append("    ");
		sb.append("protected String getPrimaryKeyAsString(");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(", ActionParameter p) {").append(CR);
		sb.append("        ");
		sb.append("return ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
		sb.append(".getPrimaryKeyAsString(");
		sb.append(id);

		// The second argument to the helper is either the literal true or p, depending on
		// isUnprocessDecodePrimaryKey().
		if (isUnprocessDecodePrimaryKey()) {
			sb.append(", true");
		} else {
			sb.append(", p");
		}
		sb.append(");");
		sb.append(CR);
		sb.append("    ");
		sb.append("}").append(CR)
				.append(CR);

		return sb.toString();
	}

	/**
	 * Returns "" unless the action's datalist has "updateList" dataitems. Each one gets a branch
	 * keyed by its store model id with the suffix "_fkey_" + id.
	 */
	protected String gSetPageSize0(Model model) {

		StringBuilder ssb = new StringBuilder();

		Datalist datalist = AppSchemaUtil.getDatalist(action);

		if (datalist != null) {

			Dataitem[] dataitems = datalist.getDataitem();

			for (Dataitem dataitem : dataitems) {

				if ("updateList".equals(dataitem.getType())) {

					Model ulpmodel = (Model) dataitem.getIdrefAsIRNode();

					Model smodel = AppSchemaUtil.getStoreModel(ulpmodel);

					String sid = smodel.getId();

					ssb.append("        ")
							.append("if (\"")
							.append(sid).append("\".equals(modelId)) {")
							.append(CR);
					ssb.append("            ")
							.append("p.request.setAttribute"
									+ "(DbShowListBaseController"
											+ ".ShowListSizePerPageKeyName+\"_fkey_"
											+ sid + "\", sizeStr);");
					ssb.append("            ").append("p.pageMap.put"
							+ "(DbShowListBaseController"
									+ ".ShowListSizePerPageKeyName+"
							+ "\"_fkey_" + sid + "\", sizeStr);");
					ssb.append("        ").append("}")
							.append(CR);
				}
			}
		}

		if (ssb.length() == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("    ");
		sb.append("@Override").append(CR).append("    ");
		sb.append("protected void setSizePerPage0(String sizeStr,"
				+ " String modelId, ActionParameter p) {").append(CR);

		sb.append(ssb.toString());
		sb.append("    ").append("}")
				.append(CR);
		sb.append(CR);

		return sb.toString();
	}

    // ---------------------------------------------------
    // Methods
    // ---------------------------------------------------

    @Override
    public String getPackage() {
        // With no project package there is no package at all, so null is returned instead of
        // building a name like "null.sub".
        if (project.getPackage() == null) {
            return null;
        }
        return project.getPackage() + "." + getSubpackageNameAsJavaRule();
    }

    protected String getProcessBeanPackageName() {
        String s = project.getPackage() + ".";
        // Without a process bean generator, the subpackage falls back to "app".
        s += (pgen == null) ? "app" : pgen.getSubpackageNameAsJavaRule();
        return s;
    }

    /** ControllerでProcess Beanをnewするコードを返す
     * @param pbean_name Process Beanの名前
     * @return newの文字列
     */
    protected String createNewProcessBeanInstanceCode(String pbean_name) {
        return AppSchemaUtil.createNewProcessBeanInstanceCode(pbean_name, getProcessBeanPackageName());
    }

    /** 2つのActionのIDが同じとみなせるかを返す。insert/copy同士は同じとみなす。
     */
    protected boolean equalsActionId(String id1, String id2) {
        // A null id never matches, not even another null.
        if (id1 == null || id2 == null) {
            return false;
        }
        if (id1.equals(id2)) {
            return true;
        }
        // Any "insert…" or "copy…" prefix matches either prefix, so "insert" and "copy2" count as
        // the same action.
        if ((id1.startsWith("insert") || id1.startsWith("copy")) &&
                (id2.startsWith("insert") || id2.startsWith("copy"))) {
            return true;
        }
        return false;
    }

    /**
     * Returns a quoted Java string literal ready to paste into generated source. For example, id
     * edit gives the text "edit_preserve", quotes included.
     */
    protected static String getPreserveId(String id) {
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("_preserve");
        sb.append("\"");
        return sb.toString();
    }

    /**
     * Same literal form as getPreserveId, with the suffix "_preserve_init".
     */
    protected static String getPreserveInitId(String id) {
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("_preserve_init");
        sb.append("\"");
        return sb.toString();
    }

    /**
     * Same literal form as getPreserveId, with the suffix "_orig".
     */
    protected static String getOriginalVersionId(String id) {
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("_orig");
        sb.append("\"");
        return sb.toString();
    }

    /** 編集ロック登録対象となるModelの識別文字列を返すregistLockModelメソッドを生成する。
     *  @return registLockModelメソッドの文字列
     */
    protected String gRegistLockModel(Model model) {
        StringBuilder sb = new StringBuilder();
        String[] msg_param = {"p ActionParameter"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.lock"), msg_param, rman.getValue("struts.comment.lock.retvalue"), null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String registLockModel");
        sb.append("(ActionParameter p) {"); sb.append(CR);

        // The first hook is placed ahead of the StringBuilder declaration, so its code cannot use
        // sb.
        sb.append(gHook("registLockModel", "first", "        ", hsb));

        String prefix = AppSchemaUtil.getModelLockKey(action, model);
        sb.append("        ");
        sb.append("StringBuilder sb = new StringBuilder(");
        sb.append("\"");
        sb.append(StringUtil.convertJavaString(prefix));
        sb.append("\");");
        sb.append(CR);

        // The finish hook comes after sb is declared and before the return, so hook code can
        // append to the lock key.
        sb.append(gHook("registLockModel", "finish", "        ", hsb));

        sb.append("        ");
        sb.append("return sb.toString();"); sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    protected String gDoPrintPrepare(Model model, boolean outputSetAttributeFlag, String basetab) {
        ReportUtils utils = createReportUtils();
        return utils.gDoPrintPrepare(model, outputSetAttributeFlag, basetab);
    }

    /** 帳票出力用プロセスBeanを取得するプロセスを生成する
     * @param model 帳票出力における主対象Model
     * @param prints 帳票出力打出定義群
     */
    protected String gDoPrint0(Model model, Print[] prints) {
        ReportUtils utils = createReportUtils();
        return utils.gDoPrint0(model, prints);
    }
    /**
     * @param targetAction 対象となるAction
     * @param prints 帳票出力打出定義群
     */
    protected String gDoPrint0(Model model,
                             Action targetAction,
                             Print[] prints, ReportUtils.PrintMode mode,
                             String basetab
                                ) {
        ReportUtils utils = createReportUtils();
        return utils.gDoPrint0(model, targetAction, prints, mode, basetab);
    }

    /** xml取得を行うプロセスdo_getxml。
     * @param model key情報のModel
     * @param rmodel 返却情報のModel
     * @param isWizardFlag ウィザード処理かどうか
     * @param isOverrideFlag override指定かどうか
     */
    protected String gDoGetXml(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
        return gDoGetXml(model, rmodel, isWizardFlag, isOverrideFlag, false);
    }
    protected String gDoGetXml(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag, boolean isWrappedObj) {
        return gDoGetXml_Refresh("getxml", model, rmodel, isWizardFlag, isOverrideFlag, isWrappedObj);
    }

    /** ajax用のJSON文字列を返却するdo_getjsonの以下の処理を行っているtemplateメソッド。
     */
    protected String gDoGetJson(Model cmodel) {
        StringBuilder sb = new StringBuilder();
        String classname = AppSchemaUtil.getClassname(cmodel);

        String[] msg_param = {"targetname", "key", "p "+getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.getjson.setpbean"), msg_param, "ProcessBean", null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public ProcessBean do_getjson_setpbean(String targetname, String key, ");
        sb.append(getActionParameterClassname()+" p) ");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append(gHook("do_getjson_setpbean", "first", "        ", hsb));

            // Preprocessing runs after the first hook and before cond is built. The
            // after_preprocess hook sits between them.
            sb.append(gCallDoPreprocessMethod("        ")); // 前処理メソッドの呼び出し
            sb.append(gHook("do_getjson_setpbean", "after_preprocess", "        ", hsb));

            sb.append("        ");
            sb.append(classname); sb.append(" cond = new "); sb.append(classname);sb.append("();");
            sb.append(CR);

            // This must follow the cond declaration, because the emitted setters reference cond.
            gDoGetJsonSetCondition(/* 出力先 */sb, cmodel);

            sb.append("        ");
            sb.append("ProcessBean pbean = createProcessBean(p);"); sb.append(CR);
            sb.append("        ");
            sb.append("pbean.setParameter(ProcessBean.ConditionParamName, cond);"); sb.append(CR);
            sb.append("        ");
            sb.append("return pbean;"); sb.append(CR);

        sb.append(gHook("do_getjson_setpbean", "finish", "        ", hsb));

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Appends one if-block per item into sb. A targetname that matches no item leaves cond unset.
     */
    protected void gDoGetJsonSetCondition(StringBuilder sb, Model cmodel) {
            IModelChoice[] imcs = cmodel.getContent();
            for (IModelChoice imc : imcs) {
                // Only Modelitem entries marked for suggest are used. Other content is skipped.
                if (!(imc instanceof Modelitem)) {
                    continue;
                }
                Modelitem c_mitem = (Modelitem)imc;
                if (!TextSearchUtil.isModelitemForSuggest(c_mitem)) {
                    continue;
                }
                String name = c_mitem.getName();
                String type = AppSchemaUtil.getModelitemType(project, cmodel.getId(), c_mitem, "roleid");
                logger.debug("name:" + name + " type:" + type);
                // key is a String, so only items whose type is a String type can take it through
                // their setter.
                if (!JavaSourceGenerator.isStringType(type)) {
                    // String型でない場合は対象外なのでskip
                    logger.debug("skip name:" + name + " type:" + type);
                    continue;
                }
                // String型のみ対象
                sb.append("        ");
                // The item name is written into the string literal without convertJavaString.
                sb.append("if (\"");sb.append(name);sb.append("\".equals(targetname)) {");
                sb.append(CR);

                sb.append("            ");
                sb.append("cond.");
                sb.append(JavaSourceGenerator.setterMethod(name));
                sb.append("(key);");
                sb.append(CR);

                sb.append("        ");
                sb.append("}");
                sb.append(CR);
            }
    }

    /** Refresh用の処理。do_getxmlと同じ生成処理を処理名refreshで行う
     */
    protected String gDoRefresh(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag, boolean isWrappedObj) {
        return gDoGetXml_Refresh("refresh", model, rmodel, isWizardFlag, isOverrideFlag, isWrappedObj);
    }

    /**
     * Returns the full source of do_<methodname>. Only "getxml" and "refresh" select special
     * branches. For getxml, rmodel must not be null, because its content is read below.
     */
    protected String gDoGetXml_Refresh(String methodname,
            Model model, Model rmodel,
            boolean isWizardFlag, boolean isOverrideFlag,
            boolean isWrappedObj) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String pbean = action.getProcessBean();
        // A null process bean falls back to the process bean generator's class name, while an
        // empty string means no process bean.
        if (pbean == null) pbean = pgen.getClassname();
        else if (pbean.equals("")) pbean = null;
        // Default presentation names are derived from the model. For example, id "order" with
        // class name "Order" gives "order_p" and "OrderP". A non-null rmodel replaces both.
        String rid = id + "_p";
        String rclassname = classname + "P";
        if (rmodel != null) {
            rid = rmodel.getId();
            rclassname = AppSchemaUtil.getClassname(rmodel);
        }

        String[] msg_param = new String[] {
                "p " + getActionParameterClassname(),
                "o target"};
        String[] msg_exception = new String[] {"IOException", "ServletException"};
        sb.append(
                CommentGenerator.gComment(
                        rman.getValue("struts.comment." + methodname, id),
                        msg_param, "String", msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_").append(methodname).append("(");
        sb.append(getActionParameterClassname()).append(" p) ").append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins all exceptions but the last with ", ", so the result is "throws IOException,
        // ServletException". The array must not be empty.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i]).append(", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]).append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append(gHook("do_" + methodname, "first", "        ", hsb));

        boolean useAccessTimeLimit = false;
        // Condition texts are parsed as "operation" autocalcs only to collect the item names they
        // reference. Those names are resolved against model, not rmodel. One referenced item with
        // a reference relation is enough, so the labeled break ends the whole scan.
        if ("getxml".equals(methodname)) {
            /*
             * 連続アクセスの抑制機能を組み込むかを決定する
             * コントロールの条件式が参照する項目に参照リレーションを
             * 持つものがあれば、このロジックを出力する。
             */
            LOOP_MODEL:
            for (IModelChoice imc : rmodel.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc;
                    for (IModelitemChoice imic : mitem.getContent()) {
                        if (imic instanceof Control) {
                            Control control = (Control)imic;
                            String condition = control.getCondition();
                            if (StringUtils.isNotBlank(condition)) {
                                Autocalc autocalc = new Autocalc();
                                autocalc.setContent(condition);
                                autocalc.setType("operation");
                                Set<String> targetItemSet = new HashSet<String>();
                                AppSchemaUtil.setAutocalcReferenceModelitemName(project, model, autocalc, targetItemSet);
                                if (targetItemSet.size() > 0){
                                    for (String name : targetItemSet) {
                                        Modelitem _mitem = AppSchemaUtil.getModelitem(name, model);
                                        if (AppSchemaUtil.getRelationTypeIsRef(_mitem) != null){
                                            useAccessTimeLimit = true;
                                            break LOOP_MODEL;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The emitted code throttles repeated calls. If the previous call was less than the
            // configured number of milliseconds ago (1000 when blank), it rebuilds the
            // presentation from the preserved object and returns the input forward without running
            // the rest. The timestamp it reads is written near the end of the same method.
            if(useAccessTimeLimit) {
                sb.append(CR);
                sb.append("        ").append("Long _lastaccesstime = (Long)p.pageMap.get(")
                .append("jp.dravovio.jfc.IActionParameter.AccessTimePagemapName);").append(CR);
                sb.append("        ").append("if (_lastaccesstime != null) {").append(CR);
                sb.append("            ").append("long _now = System.currentTimeMillis();").append(CR);
                sb.append("            ").append("if (_now - _lastaccesstime < ")
                    .append("NumberUtils.toInt(StringUtils.defaultIfBlank(")
                    .append("JFCUtils.getEnv(\"server.context-parameters.ignore.consective.ajax\"),\"1000\"))) {")
                    .append(CR);
                sb.append("                ").append(classname).append(" ").append(id)
                    .append(" = (").append(classname).append(")p.appMap.get(\"")
                    .append(id).append("_preserve\");").append(CR);
                sb.append("                ").append(rclassname).append(" ").append(rid)
                    .append(" =").append(CR);
                sb.append("                    ")
                    .append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
                sb.append(".s2p(").append(id).append(", p, ")
                    .append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(".UPDATE");
                sb.append(");").append(CR);
                sb.append("                ")
                    .append("p.request.setAttribute(\"").append(id).append("\", ").append(id).append(");").append(CR);
                sb.append("                ")
                    .append("p.request.setAttribute(\"").append(rid).append("\", ").append(rid).append(");").append(CR);
                sb.append("                ")
                    .append("return (getInputForward(p));").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append("        ").append("}").append(CR);
            }
        }

        // Preprocessing is emitted before the after_preprocess hook, so hook code sees its
        // results.
        sb.append(gCallDoPreprocessMethod("        "));

        sb.append(gHook("do_" + methodname, "after_preprocess", "        ", hsb));

        // The updateList generator skips presentation creation here and in setPresentationObj. It
        // only declares rid, further below.
        if (!(this instanceof ControllerGenerator2_updateList)) {
            gDoGetXml_Refresh_initPresentation(methodname, rmodel, sb, rid, rclassname);
        }
        String mtab = "";
        // For getxml, everything up to outputXml runs inside a block synchronized on the session.
        // mtab adds one indent level inside it, and the closing brace is emitted only in the
        // getxml branch near the end, so the two must stay paired.
        if("getxml".equals(methodname)) {
            sb.append(CR).append("        ").append("synchronized (p.request.getSession()) {").append(CR);
            mtab = "    ";
        }
        if (isWizardFlag || isOverrideFlag) {
            gGetPreserveObjectCode(sb, "        " + mtab, classname,
                    id, id, true);
            // A copy of the preserved object is kept in the request as "old_<id>" before anything
            // modifies it.
            if (AppSchemaUtil.hasAutoTimingRefRelation(model)) {
                sb.append("        " + mtab).append("if (" + id + " != null) {");
                String old_id = "old_" + id;
                sb.append(CR).append("        " + mtab);
                sb.append("p.request.setAttribute(\"").append(old_id).append("\", new ");
                sb.append(classname).append("(").append(id).append("));").append(CR);
                sb.append("        " + mtab).append("}").append(CR);
            }
            // A preserved object is replaced by a new instance built from it. When none exists, a
            // fresh instance is created and initialized through the helper.
            if (isWrappedObj) {
                sb.append("        " + mtab);
                sb.append("if (" + id + " != null) {");
                sb.append(CR);
                sb.append("            " + mtab);
                sb.append(id);
                sb.append(" = new ");
                sb.append(classname);
                sb.append("(");
                sb.append(id);
                sb.append(");");
                sb.append(CR);
                sb.append("        " + mtab);
                sb.append("}");
                sb.append(CR);
                sb.append("        " + mtab);
                sb.append("if (" + id + " == null) {");
                sb.append(CR);
                sb.append("            " + mtab);
                sb.append(id);
                sb.append(" = new ");
                sb.append(classname);
                sb.append("();");
                sb.append(CR);
                sb.append("            " + mtab);
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
                sb.append(".initialize(" + id + ", p);");
                sb.append(CR);
                sb.append("        " + mtab);
                sb.append("}");
                sb.append(CR);

            }
            sb.append(CR);
        }

    	String s2p_mode;
        if("getxml".equals(methodname)) {
        	s2p_mode = AppSchemaUtil.getHelperClassname(rmodel, project) + ".UPDATE";
        } else {
        	s2p_mode = AppSchemaUtil.getHelperClassname(rmodel, project) + ".UPDATE";
        }
        if (!(this instanceof ControllerGenerator2_updateList)) {
            /*
             * Autocalcを持つ場合はデータ出力処理を生成
             */
            if (AppSchemaUtil.hasAutocalc(model, project)) {
                gOutputDataWithPlace(
                        sb, model, OutputDataPlace.Continue,
                        "        " + mtab);
            }
            gDoGetXml_Refresh_setPresentationObj(methodname, rmodel,
                    isWizardFlag, isOverrideFlag, sb, id, classname,
                    rid, rclassname, mtab, s2p_mode);
        } else {
            sb.append("        " + mtab).append(rclassname).append(" ")
                .append(rid).append(";").append(CR);
        }

        /*
         * 参照関連項目を取得するかどうかを決定
         */
        boolean isNeedsBR11129 =
            !CompatibilityManager.getInstance().isExistResourceKey(
                "jp.dravovio.jfc.gen.ControllerGenerator2.getxml.refitem." + model.getId() )
            || CompatibilityManager.getInstance().getBooleanValue(
                "jp.dravovio.jfc.gen.ControllerGenerator2.getxml.refitem." + model.getId());
        /*
         *  画面入力項目にある外部参照の項目を取得
         */
        if (!"getxml".equals(methodname)
                || "getxml".equals(methodname)
                   && isNeedsBR11129
                   && ((this instanceof ControllerGenerator2_showList)
                        || (this instanceof ControllerGenerator2_download))
           ) {
            Map<String, Set<Modelitem>> copyMap =
                AppSchemaUtil.createRefTargetItemWithRelatedItemMap(model, project);

            if (copyMap.size() > 0) {
                // Linked sets keep the first-seen order, so the emitted argument list and flag
                // handling come out in the same order on every run.
                Set<String> candidateSet = new LinkedHashSet<String>();
                Set<String> relmodelIdSet = new LinkedHashSet<String>();
                for (String key : copyMap.keySet()) {
                    /*
                     * init/showで有効化する関連アイテムの場合
                     */
                    int ptr = key.indexOf("__");
                    if (ptr < 0) continue;
                    String itemname = key.substring(ptr + 2);
                    Modelitem _mitem = AppSchemaUtil.getModelitem(itemname, model);
                    DefaultValue _defaultValue = AppSchemaUtil.getDefaultValue(model, _mitem);
                    // Only items whose default value is applied on init or show take part.
                    if (_defaultValue != null
                            && (_defaultValue.getAction().equals("init")
                                    || _defaultValue.getAction().equals("show"))) {
                        for (Modelitem _titem : copyMap.get(key)) {
                            Relation _relation = AppSchemaUtil.getRelationTypeIsRef(_titem);
                            if (_relation == null) continue;
                            candidateSet.add(_titem.getName());
                            relmodelIdSet.add(_relation.getIdref());
                        }
                    }
                }
                if (candidateSet.size() > 0) {
                    sb.append("        " + mtab).append("// ")
                        .append(rman.getValue("controller.comment.resolv.refresh")).append(CR);
                    String[] candidates = candidateSet.toArray(new String[candidateSet.size()]);
                    // Each related model's skipResolvForeignKey flag is saved and removed before
                    // resolvRelatedItem. It is put back afterwards with the saved value, which may
                    // be null.
                    for (String _rid : relmodelIdSet) {
                        sb.append("        " + mtab);
                        sb.append("Boolean _b_").append(_rid).append(" = ");
                        sb.append("(Boolean)p.request.getAttribute(\"__jfc_control.skipResolvForeignKey");
                        sb.append("_").append(_rid).append("\");").append(CR);
                        sb.append("        " + mtab);
                        sb.append("p.request.removeAttribute(\"__jfc_control.skipResolvForeignKey");
                        sb.append("_").append(_rid).append("\");").append(CR);
                    }
                    sb.append("        " + mtab);
                    sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
                    sb.append(".resolvRelatedItem(");
                    sb.append(model.getId());
                    sb.append(", p, new HashSet(Arrays.asList(");
                    // Emits a comma-separated list of quoted child names, with no comma after the
                    // last.
                    for (int i = 0; i < candidates.length; i++) {
                        sb.append("\"").append(
                                AppSchemaUtil.getChildPart(candidates[i]))
                                .append("\"");
                        if (i < candidates.length - 1) sb.append(", ");
                    }
                    sb.append(")));");
                    sb.append(CR);
                    for (String _rid : relmodelIdSet) {
                        sb.append("        " + mtab);
                        sb.append("p.request.setAttribute(\"__jfc_control.skipResolvForeignKey");
                        sb.append("_").append(_rid).append("\", ");
                        sb.append("_b_").append(_rid).append(");").append(CR);
                    }
                    sb.append(CR);
                }
            }
        }
        // Update mode is switched on before the autocalc call is emitted.
        if (AppSchemaUtil.hasAutocalc(model, project)) {
            /*
             * 更新系メソッドモードへ切り替え
             */
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(
                    model, "        " + mtab, sb);
            gCallAutocalcMethod(model, id, "do_" + methodname,
                    sb, "        " + mtab);
        }
        if ("getxml".equals(methodname)) {
            // Condition models with a reference relation resolve all their related items before
            // the s2p conversion.
            if ("condition".equals(model.getType())
                    && AppSchemaUtil.hasRefRelation(model)) {
                sb.append("        " + mtab).append("// ")
                    .append(rman.getValue("controller.comment.resolv.refresh")).append(CR);

                sb.append("        " + mtab)
                    .append(AppSchemaUtil.getHelperClassname4Dicon(model, project))
                    .append(".resolvRelatedItem(" + id + ", p);").append(CR);
                sb.append(CR);
            }

            sb.append(gHook("do_" + methodname, "before_s2p_helper", "        " + mtab, hsb));
            sb.append("        " + mtab).append(rid).append(" = ");
            sb.append(CR);
            sb.append("            " + mtab)
                .append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".s2p(" + id + ", p, ");
            sb.append(s2p_mode);
            sb.append(");");
            sb.append(CR);
            sb.append(gHook("do_" + methodname, "after_s2p_helper", "        " + mtab, hsb));
        } else {
            sb.append(gHook("do_" + methodname, "before_s2p_helper",
                    "        " + mtab, hsb));
            sb.append("        " + mtab).append(rid).append(" = ");
            sb.append(CR);
            sb.append("            " + mtab).append(
                    AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".s2p(" + id + ", p");
            sb.append(", ");
            sb.append(s2p_mode);
            sb.append(");");
            sb.append(CR);
            sb.append(gHook("do_" + methodname, "after_s2p_helper",
                    "        " + mtab, hsb));
            sb.append("        " + mtab).append(
                    "p.request.setAttribute(\"" + rid + "\", "
                + rid + ");");
            sb.append(CR);
            // A condition model also preserves its own object, not only the presentation object.
            if ("condition".equals(model.getType())) {
                sb.append("        " + mtab).append(
                        "p.appMap.put(" + getPreserveId(id) + ", " + id + ");");
                sb.append(CR);
            }
            sb.append("        " + mtab).append(
                    "p.appMap.put(" + getPreserveId(rid) + ", "
                + rid + ");");
            sb.append(CR);
        }
        /*
         * 検索画面Condition処理
         */
        if ("condition".equals(model.getType())) {
            sb.append("        ").append(
                    "p.request.setAttribute(\"");
            sb.append(rid);
            sb.append(".SHOW");
            sb.append("\",");
            sb.append(CR);
            sb.append("            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".s2p(").append(id).append(", p, ");
            sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
            sb.append(".SHOW");
            sb.append("));");
            sb.append(CR);
        }
        /*
         * 検索画面Condition処理
         */
        sb.append(gSearchListConditionForMobile(model, "        "));
        sb.append(gHook("do_" + methodname, "finish", "        " + mtab, hsb));
        if ("getxml".equals(methodname)) {
            if (isWizardFlag) {
                sb.append("        " + mtab);
                sb.append("setWizardStatus(p, wpage);");
                sb.append(CR);
            }
            if (AppSchemaUtil.hasControl(model, rmodel)) {
                sb.append("        " + mtab);
                if ("condition".equals(model.getType())) {
                    sb.append("p.appMap.put(\"").append(id).append("_preserve_init\", ").append(id).append(");").append(CR);
                } else {
	                // The initial snapshot is a new instance built from p2s of the presentation.
	                // The emitted code uses targetSet, which is declared by the code from
	                // gDoGetXml_Refresh_setPresentationObj.
	                sb.append("p.appMap.put(");
	                sb.append(getPreserveInitId(id));
	                sb.append(", new ");
	                sb.append(classname);
	                sb.append("(");
	                sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
	                sb.append(".p2s(");
	                sb.append(rid);
	                sb.append(", p, ");
	                sb.append(id);
	                sb.append(", targetSet)");
	                sb.append("));");
	                sb.append(CR);
                }
            }
            if(useAccessTimeLimit) {
                // The access time is stored only after all processing, so the next call within the
                // limit reuses the preserved object.
                sb.append("        " + mtab).append("p.pageMap.put(jp.dravovio.jfc.IActionParameter.AccessTimePagemapName, System.currentTimeMillis());").append(CR);
            }
            sb.append(CR);
            // outputXml writes the response, and the brace after it closes the synchronized block.
            sb.append("        " + mtab).append("outputXml(p, " + rid + ");")
                .append(CR);
            sb.append("        ").append("}").append(CR);
        }
        // The generated method always returns null. getxml has already written its output.
        sb.append("        ").append("return null;");
        sb.append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        return sb.toString();
    }
    /**
     * Declares the presentation variable. getxml creates it through CreateObjectHelper, refresh
     * reads it with retrieveData, and a null result is replaced by a new empty instance.
     */
    protected void gDoGetXml_Refresh_initPresentation(String methodname,
            Model rmodel, StringBuilder sb, String rid, String rclassname) {
        sb.append("        ").append(rclassname).append(" ").append(rid).append(" = ");
        if ("getxml".equals(methodname)) {
        	sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper"));
            sb.append(".createObject_JSEscaped(p);");
        } else if ("refresh".equals(methodname)) {
            sb.append("(").append(rclassname).append(")");
            sb.append("retrieveData(p);");
        }
        sb.append(CR);
        sb.append(CR);
        sb.append("        ").append("if (").append(rid).append(" == null) {").append(CR);
        sb.append("            ");
        sb.append(rid).append(" = new ").append(rclassname).append("();").append(CR);
        sb.append("        ").append("}").append(CR);
    }

    /**
     * Emits the wizard page lookup, the early return for a missing presentation, the target item
     * set, filtering, and the p2s conversion back into the model object.
     */
    private void gDoGetXml_Refresh_setPresentationObj(String methodname,
            Model rmodel, boolean isWizardFlag,
            boolean isOverrideFlag, StringBuilder sb, String id,
            String classname, String rid, String rclassname, String mtab,
            String s2p_mode) {
        if (isWizardFlag) {
            sb.append("        " + mtab).append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }

        sb.append(gHook("do_" + methodname, "before_gettargetobj", "        " + mtab, hsb));

        // Without wizard or override, a missing presentation is built by s2p, stored in the
        // request and appMap, written as XML for getxml, and the method returns early.
        if (!isWizardFlag && !isOverrideFlag) {
            sb.append("        " + mtab).append("if (");
            sb.append(rid).append(" == null) {");
            sb.append(CR);
            sb.append("            " + mtab).append(rclassname).append(" n_").append(rid).append(" = ");
            sb.append(CR);
            sb.append("                " + mtab).append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(".s2p(").append(
                    id).append(", p");
            sb.append(", ");
            sb.append(s2p_mode);
            sb.append(");");
            sb.append(CR);
            sb.append("            " + mtab).append("p.request.setAttribute(\"" + rid+ "\", n_" + rid + ");");
            sb.append(CR);
            sb.append("            " + mtab).append("p.appMap.put(" + getPreserveId(rid)+ ", n_" + rid + ");");
            sb.append(CR);
            if ("getxml".equals(methodname)) {
                sb.append("            " + mtab).append("outputXml(p, n_" + rid + ");");
                sb.append(CR);
            }
            sb.append("            " + mtab).append("return null;");
            sb.append(CR);
            sb.append("        " + mtab).append("}");
            sb.append(CR);
            sb.append(CR);
        }
        sb.append(gHook("do_" + methodname, "after_gettargetobj", "        " + mtab, hsb));

        if (isWizardFlag) {
            sb.append("        " + mtab).append("String[] targetitems = null;");
            sb.append(CR);
            sb.append("        " + mtab).append("switch (wpage) {");
            sb.append(CR);
            // Maps wizard pages 1 to numOfPresentation onto the targetitems1 to targetitemsN
            // arrays. For example, 3 gives cases 1, 2 and 3. Any other page is reset to 1.
            for (int i = 1; i <= numOfPresentation; i++) {
                sb.append("        " + mtab).append("case ").append(i);
                sb.append(": targetitems = targetitems").append(i);
                sb.append("; break;");
                sb.append(CR);
            }
            sb.append("        " + mtab).append("default: wpage = 1; targetitems = targetitems1;");
            sb.append(CR);
            sb.append("        " + mtab).append("}");
            sb.append(CR);
        }
        // targetitems is declared here only for wizards, so in other cases it must already be in
        // scope of the generated class.
        sb.append("        " + mtab)
            .append(
                "Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);

        sb.append(gHook("do_" + methodname, "before_filtering", "        " + mtab, hsb));
        /*
         * フィルタリング
         */
        sb.append("        " + mtab).append("// ")
            .append(rman.getValue("struts.comment.filtering", id)).append(CR);
        sb.append("        " + mtab).append(
                AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper")).append(
                ".filter(");
        sb.append(rid).append(", targetSet, p);").append(CR);
        sb.append(CR);

        sb.append(gHook("do_" + methodname, "after_filtering", "        " + mtab, hsb));

        sb.append(gHook("do_" + methodname, "before_p2s_helper", "        " + mtab, hsb));

        sb.append("        " + mtab).append("// ")
            .append(rman.getValue("struts.comment.helper", id)).append(CR);
        sb.append("        " + mtab);
        // Wizard and override code already declared id through gGetPreserveObjectCode, so the type
        // is emitted only otherwise.
        if (!isWizardFlag && !isOverrideFlag) {
            sb.append(classname + " ");
        }
        sb.append(id + " = ");
        sb.append(CR);
        sb.append("            " + mtab).append(
                AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(".p2s(");
        sb.append(rid).append(", p, ");
        // Wizard and override pass the existing object into p2s, while other cases pass null.
        if (isWizardFlag | isOverrideFlag) {
            sb.append(id);
        } else {
            sb.append("null");
        }
        sb.append(", targetSet);");
        sb.append(CR);
        sb.append(CR);
        sb.append(gHook("do_" + methodname, "after_p2s_helper", "        " + mtab, hsb));

    }

  /**
   * インスタンスを取得するコードを生成する
   * @param sb 生成後のプログラムを連結するバッファー
   * @param tab タブ文字
   * @param classname クラス名
   * @param varname 代入される変数名
   * @param id 保存されているオブジェクトのID
   * @param is_define_localvar trueの場合ローカル変数を定義する
   */
  protected void gGetPreserveObjectCode(StringBuilder sb
      , String tab, String classname, String varname, String id
      , boolean is_define_localvar)
  {
    _gGetPreserveObjectCode(sb, tab, classname, varname, id, is_define_localvar);
  }

  /**
   * インスタンスを取得するコードを生成する
   * @param sb 生成後のプログラムを連結するバッファー
   * @param tab タブ文字
   * @param classname クラス名
   * @param varname 代入される変数名
   * @param id 保存されているオブジェクトのID
   * @param is_define_localvar trueの場合ローカル変数を定義する
   */
  protected static void _gGetPreserveObjectCode(StringBuilder sb
      , String tab, String classname, String varname, String id
      , boolean is_define_localvar)
  {
    sb.append(tab);
    if(is_define_localvar) {
      sb.append(classname).append(" ");
    }
    // Example output: classname "Foo", varname "f" and the flag off give "f =
    // (Foo)p.appMap.get(...);". The generated line relies on a variable p in scope.
    sb.append(varname).append(" = (").append(classname).append(")p.appMap.get(")
        .append(getPreserveId(id)).append(");").append(CR);
  }

  /**
   * ジョブ再開のコードを生成する。
   * actionにjobschedule情報が無い場合は何もしない。
   */
  protected void gCallJobRestartCode(Action action, StringBuilder sb)
  {
    gCallJobRestartCode(action, sb, rman, "p", "        ");
  }

  /**
   * ジョブ再開のコードを生成する。
   * actionにjobschedule情報が無い場合は何もしない。
   */
  protected static void gCallJobRestartCode(Action action, StringBuilder sb
      , ResourceManager rman
      , String dbActionParameterName
      , String basetab
      )
  {
    // When action is null, jobschedule stays null, so the comment is still written and the code
    // falls through to the generic process call. When action is non-null but has no jobschedule,
    // nothing at all is emitted.
    Jobschedule jobschedule = null;
    if(action != null) {
      if ((jobschedule = AppSchemaUtil.getJobschedule(action)) == null) {
        return;
      }
    }
    sb.append(basetab);
    sb.append("// ").append(rman.getValue("struts.comment.job.restart"));
    sb.append(CR);

    String type = (jobschedule != null)? jobschedule.getType() : null;
    // The insert and update types hand the saved record (the variable named as the model) on.
    if("insert".equals(type) || "update".equals(type)) {
      sb.append(basetab);
      sb.append("new jp.dravovio.jfc.job.JobRestart().").append(type).append("Job(");
      sb.append(dbActionParameterName).append(", ").append(action.getIdref()).append(");");
      sb.append(CR);
      sb.append(CR);
      return;
    }
    if("delete".equals(type)) {
      // The generated deleteJob call refers to a variable named id, so it only compiles where the
      // surrounding generated method declares one.
      sb.append(basetab);
      sb.append("new jp.dravovio.jfc.job.JobRestart().deleteJob(");
      sb.append(dbActionParameterName);
      sb.append(", id);");
      sb.append(CR);
      sb.append(CR);
      return;
    }

    // Every other type, including a null type, gets the generic restart through the given
    // parameter variable.
    sb.append(basetab);
    sb.append("new jp.dravovio.jfc.job.JobRestart().process(");
    sb.append(dbActionParameterName);
    sb.append(");");
    sb.append(CR);
    sb.append(CR);
  }

  @Override
  public String generateControllerBean(String tab) {
    return getControllerGenerator().generateControllerBean(tab);
  }

  protected void gDoPrintBase(String mode, Model model
      , StringBuilder sb, StringBuilder sb2
      , String id, String classname, String pid, String pclassname
      )
  {
    ReportUtils utils = createReportUtils();
    utils.gDoPrintBase(mode, model, sb, sb2, id, classname, pid, pclassname);
  }

  /**
   * for mobile
   */
  protected String gSearchListConditionForMobile(Model model, String tabinfo) {
    if(!AppSchemaUtil.isMobile(model, project)) {
      return "";
    }
    TreeSet<String> idrefs = AppSchemaUtil.getStorerefSearchIdrefs(project, action);
    if(idrefs == null || idrefs.isEmpty()) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    for(String idref : idrefs) {
      sb.append(gSearchListCondition(idref, tabinfo + "    "));
    }
    // The per-idref code is wrapped in one block so its local controller variables stay out of the
    // surrounding generated method. The inserts at index 0 run in reverse order, which yields
    // tabinfo, "{" and CR. TreeSet iteration visits each idref once, in sorted order.
    if(sb.length() > 0) {
      sb.insert(0, CR);
      sb.insert(0, "{");
      sb.insert(0, tabinfo);
      sb.append(tabinfo).append("}").append(CR);
    }
    return sb.toString();
  }

  /**
   * 対象となるActionが見つから無かった場合は空文字列を返す
   */
  protected String gSearchListCondition(String idref, String tabinfo)
  {
    String actionId = null;
    Model _cond = null;
    Model _cond_p = null;
    Conditionlist clist = null;
    Action[] idrefActions = AppSchemaUtil.getActionByModelId(project, idref);
    for(Action idrefAction : idrefActions) {
      actionId = idrefAction.getId();
      if(StringUtils.startsWith(actionId, "searchList")) {
        clist = AppSchemaUtil.getConditionlist(idrefAction);
        _cond = (Model)clist.getIdrefAsIRNode();
        if(_cond != null) {
          _cond_p = AppSchemaUtil.getPresentationModel(project, _cond);
          break;
        }
      }
    }

    // An empty string is returned only when actionId is blank.
    if(StringUtils.isBlank(actionId)) {
      return "";
    }

    StringBuilder className = new StringBuilder();
    className.append(StringUtils.capitalize(actionId))
        .append("Controller");

    StringBuilder controllerName = new StringBuilder("_");
    controllerName.append(idref).append("Controller");

    // Example: actionId "searchListItem" and idref "item" give class SearchListItemController,
    // variable _itemController, bean name "searchListItemController", flag
    // "__jfc_control_searchList_item", and package "<project package>.controller.item".
    StringBuilder flagName = new StringBuilder("__jfc_control_searchList_");
    flagName.append(idref);

    StringBuilder packagename = new StringBuilder(project.getPackage());
    packagename.append(".controller.").append(idref);

    StringBuilder sb = new StringBuilder();
    sb.append(tabinfo).append(packagename.toString()).append(".")
      .append(className.toString()).append(" ")
      .append(controllerName.toString()).append(" =").append(CR);
    sb.append(tabinfo).append("    ").append("(")
      .append(packagename.toString()).append(".")
      .append(className.toString()).append(") p.appctx.getBean(\"");
    sb.append(StringUtils.uncapitalize(className.toString())).append("\");").append(CR);
    sb.append(tabinfo).append("if (").append(controllerName.toString())
      .append(" != null && ").append(controllerName.toString()).append(".checkPermission(p)");
    // When the condition's presentation model is known, the nested search is skipped if the
    // request already holds an attribute under that model's id.
    if(_cond_p != null) {
      sb.append(" &&").append(CR);
      sb.append(tabinfo).append("    ").append("p.request.getAttribute(\"")
      .append(_cond_p.getId()).append("\") == null");
    }
    sb.append(") {").append(CR);

    // The flag attribute is present only while do_search runs and is removed right after it.
    sb.append(tabinfo).append("    ").append("p.request.setAttribute(\"")
      .append(flagName.toString()).append("\", Boolean.TRUE);").append(CR);

    sb.append(tabinfo).append("    ").append(controllerName.toString())
      .append(".do_search(p);").append(CR);

    sb.append(tabinfo).append("    ").append("p.request.removeAttribute(\"")
      .append(flagName.toString()).append("\");").append(CR);

    sb.append(tabinfo).append("}").append(CR);

    return sb.toString();
  }

  /**
   * add send job message methods
   */
  public void gMessageJobMethod(StringBuilder sb, Messagejob messagejob)
  {
    String routingKey = messagejob.getRoutingKey();
    String type = null;
    int idx;
    // Splits an optional "type:" prefix off the routing key. For example, "rabbitmq:orders" gives
    // type "rabbitmq" and key "orders", and "rabbitmq:" gives a null key. Because idx must be
    // above zero, ":orders" keeps the whole string and sets no type.
    if(routingKey != null && (idx = routingKey.indexOf(":")) > 0) {
      type       = routingKey.substring(0, idx);
      if(routingKey.length() > idx + 1) {
        routingKey = routingKey.substring(idx + 1);
      } else {
        routingKey = null;
      }
    }
    putAnnotation(sb, "@Autowired", "    ");
    if(StringUtils.isNotBlank(type)) {
      if(type.equalsIgnoreCase("rabbitmq")) {
        putAnnotation(sb, "@Qualifier(\"JfcjobstatusRegistryServiceAmqpImpl\")", "    ");
      } else if(type.equalsIgnoreCase("activemq")) {
        putAnnotation(sb, "@Qualifier(\"JfcjobstatusRegistryServiceJmsImpl\")", "    ");
      } else if(!type.equalsIgnoreCase("default")) {
        Object[] o = new Object[]{action.getIdref(), action.getDescription(), type};
        logger.error(rman.getValue("struts.invalid.messagejob.send_queue_name", o));
      }
    }
    sb.append("    ").append("private JfcjobstatusRegistryService jobstatusRegistryService;").append(CR);
    sb.append(CR);
    sb.append("    ").append("public String getMessageJobExchange() {").append(CR);
    sb.append("        ").append("return ");
    if(StringUtils.isBlank(messagejob.getExchange())) {
      sb.append("null;");
    } else {
      sb.append("\"").append(messagejob.getExchange()).append("\";");
    }
    sb.append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append(CR);
    sb.append("    ").append("public String getMessageJobRoutingKey() {").append(CR);
    sb.append("        ").append("return ");
    if(StringUtils.isBlank(routingKey)) {
      sb.append("null;");
    } else {
      sb.append("\"").append(routingKey).append("\";");
    }
    sb.append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append(CR);
    sb.append("    ").append("public String getMessageJobName() {").append(CR);
    sb.append("        ").append("return ");
    String jobname;
    if(StringUtils.isBlank(messagejob.getJobname())) {
      jobname = StringUtil.capFirst(action.getId()) + "Job";
    } else {
      jobname = messagejob.getJobname();
    }
    sb.append("\"").append(jobname).append("\";");
    sb.append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append(CR);

    // The file that the job recorded on its status (the registry's info of the key item), for the
    // user whose job it was: the registry's download of it.
    String[] jobfile = {
        "/** The file that this action's job recorded on its status under the info key item, for the job's own user. */",
        "@org.springframework.web.bind.annotation.RequestMapping(\"/" + action.getId() + "Jobfile.do\")",
        "public void " + action.getId() + "Jobfile(HttpServletRequest request, HttpServletResponse response) throws IOException {",
        "    User user = JFCUtils.getUserInSession(request);",
        "    if (user == null) {",
        "        response.sendError(HttpServletResponse.SC_NOT_FOUND);",
        "        return;",
        "    }",
        "    ActionParameterContainer pc = getApplicationContext().getBean(\"ActionParameterContainer\", ActionParameterContainer.class);",
        "    if (pc.get() == null) {",
        "        pc.set(JFCUtils.createActionParameter(request, response, user, null, getApplicationContext()));",
        "    }",
        "    jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus jobstatus = (jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus) getApplicationContext()",
        "        .getBean(\"JfcjobstatusEntityService\", jp.dravovio.jfc.service.JFCEntityService.class).findById(Integer.valueOf(request.getParameter(\"id\")));",
        "    if (jobstatus == null || !getMessageJobName().equals(jobstatus.getJobname()) || !user.getUsername().equals(jobstatus.getUsername())) {",
        "        response.sendError(HttpServletResponse.SC_NOT_FOUND);",
        "        return;",
        "    }",
        "    try {",
        "        jobstatusRegistryService.download(jobstatus, request.getParameter(\"item\"), request, response);",
        "    } catch (IllegalStateException e) {",
        "        response.sendError(HttpServletResponse.SC_NOT_FOUND);",
        "    }",
        "}",
        "/** This action's jobs of the user in session, newest first: each its status and its files' addresses (the registry's presentation of its info), which the page's job list shows. */",
        "@org.springframework.web.bind.annotation.RequestMapping(\"/" + action.getId() + "Joblist.do\")",
        "public void " + action.getId() + "Joblist(HttpServletRequest request, HttpServletResponse response) throws IOException {",
        "    User user = JFCUtils.getUserInSession(request);",
        "    if (user == null) {",
        "        response.sendError(HttpServletResponse.SC_NOT_FOUND);",
        "        return;",
        "    }",
        "    ActionParameterContainer pc = getApplicationContext().getBean(\"ActionParameterContainer\", ActionParameterContainer.class);",
        "    if (pc.get() == null) {",
        "        pc.set(JFCUtils.createActionParameter(request, response, user, null, getApplicationContext()));",
        "    }",
        "    List<Map<String, String>> jobs = new ArrayList<Map<String, String>>();",
        "    for (Object o : getApplicationContext().getBean(\"JfcjobstatusEntityService\", jp.dravovio.jfc.service.JFCEntityService.class).find()) {",
        "        jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus jobstatus = (jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus) o;",
        "        if (getMessageJobName().equals(jobstatus.getJobname()) && user.getUsername().equals(jobstatus.getUsername())) {",
        "            Map<String, String> job = new HashMap<String, String>(jobstatusRegistryService.convertPresentationInfo(\"" + action.getId() + "Jobfile.do?id=\" + jobstatus.getId() + \"&item=\",",
        "                jobstatus, Collections.<String, Object>singletonMap(\"statustype\", new Object[] { jobstatus.getStatustype() })));",
        "            job.put(\"id\", Integer.toString(jobstatus.getId()));",
        "            job.put(\"insertdatetime\", String.valueOf(jobstatus.getInsertdatetime()));",
        "            jobs.add(job);",
        "        }",
        "    }",
        "    jobs.sort(Comparator.comparing((Map<String, String> job) -> Integer.valueOf(job.get(\"id\"))).reversed());",
        "    response.setContentType(\"application/json;charset=UTF-8\");",
        "    new com.fasterxml.jackson.databind.ObjectMapper().writeValue(response.getOutputStream(), jobs);",
        "}",
    };
    for (String line : jobfile) {
      sb.append("    ").append(line).append(CR);
    }
    sb.append(CR);
    
    // The generated method stores the values as request attributes so the script run can replace
    // them, then reads them back before sending. A non-blank script status throws before anything
    // is sent.
    sb.append("    ").append("public void sendJobMessage(String exchange, String routingKey, String jobname, Map<String, Object> jobparamMap, ActionParameter p) {").append(CR);
    sb.append("        ").append("p.request.setAttribute(\"exchange\", exchange);").append(CR);
    sb.append("        ").append("p.request.setAttribute(\"routingKey\", routingKey);").append(CR);
    sb.append("        ").append("p.request.setAttribute(\"jobname\", jobname);").append(CR);
    sb.append("        ").append("p.request.setAttribute(\"jobparamMap\", jobparamMap);").append(CR);
    sb.append("        ").append("String _modelId = getModelId();").append(CR);
    sb.append("        ").append("String _status = getScriptStatus(_modelId);").append(CR);
    sb.append("        ").append("String status = new ScriptCodeRunner(_modelId).process(_status, \"sendJobMessage\", p);").append(CR);
    sb.append("        ").append("if (StringUtils.isNotBlank(status)) {").append(CR);
    sb.append("            ").append("throw new BusinessLogicException(status);").append(CR);
    sb.append("        ").append("}").append(CR);
    sb.append("        ").append("exchange = (String) p.request.getAttribute(\"exchange\");").append(CR);
    sb.append("        ").append("routingKey = (String) p.request.getAttribute(\"routingKey\");").append(CR);
    sb.append("        ").append("jobname = (String) p.request.getAttribute(\"jobname\");").append(CR);
    
    sb.append(CR);
    sb.append("        ").append("try {").append(CR);
    sb.append("            ").append("jobstatusRegistryService.sendJobMessage(exchange, routingKey, jobname, jobparamMap, p);").append(CR);
    
    sb.append(CR);
    String success_msgrkey = "info.success_send_jobmessage";
    String failed_msgrkey = "error.failed_send_jobmessage";
    // The message keys are chosen from the jobname known at generation time. A jobname changed by
    // the script at run time does not change which keys are used.
    if(jobname.startsWith("UploadUpdate")) {
      success_msgrkey = "info.success_send_jobmessage.uploadupdate";
      failed_msgrkey = "error.failed_send_jobmessage.uploadupdate";
    } else if(jobname.startsWith("Download")) {
      success_msgrkey = "info.success_send_jobmessage.download";
      failed_msgrkey = "error.failed_send_jobmessage.download";
    } else if(jobname.startsWith("ReportList")) {
      success_msgrkey = "info.success_send_jobmessage.reportlist";
      failed_msgrkey = "error.failed_send_jobmessage.reportlist";
    }
    sb.append("            ").append("p.errors.addJfcinfo").append(CR);
    sb.append("                ").append("(getJFCErrorManager().getJfcinfo(\"").append(success_msgrkey).append("\", p.locale));").append(CR);
    // Send failures in the generated code are reported as a jfcerror and are not rethrown.
    sb.append("        ").append("} catch (Exception e) {").append(CR);
    sb.append("            ").append("p.errors.addJfcerror").append(CR);
    sb.append("            ").append("(getJFCErrorManager().getJfcerror(\"").append(failed_msgrkey).append("\", p.locale));").append(CR);
    sb.append("        ").append("}").append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append(CR);
  }

  /**
   * generate code of sending job message.
   */
  protected void gSendJobMessage(StringBuilder sb, Messagejob messageJob)
  {
    // The generated code relies on jobparamMap and p already being in scope, and on the getters
    // and sendJobMessage emitted by gMessageJobMethod.
    sb.append("        ").append("String exchange = ").append("getMessageJobExchange();").append(CR);
    sb.append("        ").append("String routingKey = ").append("getMessageJobRoutingKey();").append(CR);
    sb.append("        ").append("String jobname = ").append("getMessageJobName();").append(CR);
    sb.append("        ").append("sendJobMessage(exchange, routingKey, jobname, jobparamMap, p);").append(CR);
  }

  /**
   * setFilePathToSession
   */
  protected String gSetFilePathToSession(Action action)
  {
    String code = _gSetFilePathToSession(action);
    // When no displaymodel yields any code, no override is emitted at all.
    if(StringUtils.isBlank(code)) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    sb.append("    ").append("public void setFilePathToSession(ActionParameter p) {").append(CR);
    // The generated override returns early for GetXml requests and when RelationUseAttrName is set
    // to true. It declares session before the per-model code is appended, so that code has it in
    // scope.
    String[] codes = new String[]{
        "super.setFilePathToSession(p);",
        "if (p.cmd == CommandType.GetXml) return;",
        "Boolean b = (Boolean) p.request.getAttribute(RelationUseAttrName);",
        "if (b != null && b.booleanValue()) {",
        "    return;",
        "}",
        "javax.servlet.http.HttpSession session = p.request.getSession();",
        };
    for(String code1 : codes) {
      sb.append("        ").append(code1).append(CR);
    }
    sb.append(CR);
    sb.append(code);
    sb.append("    ").append("}").append(CR);
    sb.append(CR);
    return sb.toString();
  }

  /**
   * setFilePathToSession内のコードを生成する
   */
  private String _gSetFilePathToSession(Action action)
  {
    List<Displaymodel> dms = getDisplaymodel(action);
    if(dms.size() == 0) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    ControllerGenerator_setFilePathToSession gen = new ControllerGenerator_setFilePathToSession(
        project, action.getType());

    for(Displaymodel dm : dms) {
      String idref = dm.getIdref();
      // A displaymodel without its own idref takes the idref of its nearest Displaymodelgroup
      // ancestor. If neither exists, the displaymodel is logged and skipped.
      if(StringUtils.isBlank(idref)) {
        //未設定の場合は祖先のdisplaymodelgroupのidrefを使用する
        Displaymodelgroup dmg = getAncestorDisplaymodelgroup(dm);
        if(dmg != null) {
          idref = dmg.getIdref();
        }
      }
      if(StringUtils.isBlank(idref)) {
        logger.error("Unknown idref in displaymodel. actionid:" + action.getId());
        continue;
      }

      sb.append(gen.gSetFilePathToSession("        ", idref, dm));
    }
    return sb.toString();
  }

  /**
   * The search starts at the parent, so the node itself is never returned. It returns null when
   * the root is reached without a match.
   */
  private Displaymodelgroup getAncestorDisplaymodelgroup(IRNode node)
  {
    while((node = node.rGetParentRNode()) != null) {
      if(node instanceof Displaymodelgroup) {
        return (Displaymodelgroup)node;
      }
    }
    return null;
  }

  /**
   * presentationからdisplaymodelを取得する
   */
  private List<Displaymodel> getDisplaymodel(Action action)
  {
    // Never returns null. A missing presentation array gives an empty list, and displaymodels keep
    // their presentation and panel order.
    ArrayList<Displaymodel> list = new ArrayList<Displaymodel>();
    Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
    if(presentations == null) {
      return list;
    }
    for(Presentation presentation : presentations) {
      Layout layout = presentation.getLayout();
      Panel[] panels = layout.getPanel();
      if(panels != null) {
        for(Panel panel : panels) {
          Displaymodel[] dms = AppSchemaUtil.findDisplaymodel(panel);
          if(dms != null) {
            list.addAll(Arrays.asList(dms));
          }
        }
      }
    }
    return list;
  }

  /**
   * This is a protected hook that defaults to false.
   */
  protected boolean isUnprocessDecodePrimaryKey() {
    return false;
  }
  

  /**
   * 印刷の出力先がフォルダ保存かどうかに応じて、ウィンドウを開くかどうかを設定するコードを生成する
   * @param action アクション
   * @return ソースコード
   */
  protected String gSetPrintOutputTypeSaveFolder(Action action)
  {
    Print[] prints = AppSchemaUtil.getPrint(action);
    if(prints == null || prints.length == 0) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    putAnnotation(sb, "@Override", "    ");
    sb.append("    ").append("public void setPrintOutputTypeSaveFolder(ActionParameter p) {").append(CR);
    sb.append("        ").append("super.setPrintOutputTypeSaveFolder(p);").append(CR);
    for(Print print : prints) {
      Printlayout printlayout = (Printlayout)print.getIdrefAsIRNode();
      String templatefilename = printlayout.getFilename();

      //TEMPLATE(...)の中身を取り出し、${...}はモデルのプロパティ、それ以外は固定値として扱う
      boolean useJfcreporttemplateAsFixValue = false;
      // The whole value is expected to be wrapped as TEMPLATE(...), because the cut is made by
      // length from both ends. Trimming comes after unwrapping, so spaces inside the parentheses
      // are allowed.
      if(templatefilename.indexOf("TEMPLATE(") >= 0) {
        templatefilename = templatefilename.substring("TEMPLATE(".length(), templatefilename.length() - ")".length());
      }
      templatefilename = templatefilename.trim();
      // Examples: "${tmpl}" becomes the model property tmpl, read through a getter on
      // action.getIdref(). A quoted "a.xls" or a bare a.xls is passed as a fixed string.
      if(templatefilename.startsWith("${") && templatefilename.endsWith("}")) {
        templatefilename = templatefilename.substring(2, templatefilename.length() - 1);
      } else if(templatefilename.startsWith("\"") && templatefilename.endsWith("\"")) {
        templatefilename = templatefilename.substring(1, templatefilename.length() - 1);
        useJfcreporttemplateAsFixValue = true;
      } else {
        useJfcreporttemplateAsFixValue = true;
      }

      // The attribute name is the converted print action plus "_openWindow". Its value is true
      // unless the template's output type is save-folder.
      sb.append("        ").append("p.request.setAttribute(\"").append(StringUtil.convertJavaVariableString(print.getAction())).append("_openWindow\",").append(CR);
      sb.append("            ").append("Boolean.valueOf(! JfcreporttemplateUtil.isOutputType_SaveFolder(");
      if(useJfcreporttemplateAsFixValue) {
        sb.append("\"");
        sb.append(templatefilename);
        sb.append("\", p)");
      } else {
        sb.append(action.getIdref());
        sb.append(getterFullMethod(templatefilename));
        sb.append(", p)");
      }
      sb.append("));").append(CR);
    }
    sb.append("    ").append("}").append(CR);
    return sb.toString();
  }

}
