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
		return (Presentation[])ret.toArray(new Presentation[]{});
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

}
