package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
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

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class StrutsGenerator extends ControllerGenerator2 implements
		IGeneratorFactory, IActionParameter {

	/** place in the generated source where output data is written */
	protected enum OutputDataPlace {
		Read,
		Execute,
		Cancel,
		Continue,
		UserDefined,
		Definition,
		UpdatePrint,
		ContinueInputCheck,
		SuccessTransaction
	}

	protected static Logger logger = Logger.getLogger(StrutsGenerator.class
			.getName());

	public static final String SUB_PACKAGE_NAME = "struts";
	
	/** normal mode */
	protected static final int NORMAL_MODE = 0;

	/** update mode */
	protected static final int UPDATE_MODE = 1;
	
	/** normal state */
	protected static final int WIZERR_NORMAL = 0;

	/** wizard error state */
	protected static final int WIZERR_NO_MAPPING_INFO = 1;

	/** wizard error state */
	protected static final int WIZERR_INVALID_PAGENUM = 2;
	
	/** wizard error state */
	protected static final int WIZERR_ONE_PATTERN = 3;
	
	/** wizard error state */
	protected static final int WIZERR_NOTSEQUENCIAL = 4;

	protected static final int LIBRARY_TYPE_FOP = 0;
	protected static final int LIBRARY_TYPE_EXCEL_REPORT = 1;
	protected static final int LIBRARY_TYPE_JASPERREPORTS = 2;

	protected Action action;
	 
	protected ProcessBeanGenerator pgen;

	protected String[] defaultImportStatement = {};

	protected int numOfPresentation;
	
	protected StringBuilder hsb;
	
	protected Set<String> hookMethodSet;
	
	protected Set<String> screenMessageListenerSet;
	
	protected Set<Usermethod> originalMethodSet;
	
	ServiceLayerGeneratorManager slgman = ServiceLayerGeneratorManager.getInstance();

	/**
	 * @see ControllerGenerator2#ControllerGenerator2(Project, Action)
	 */
	public StrutsGenerator(Project project, Action action) {
		super(project, action);
		this.action = action;
		hsb = new StringBuilder();
		// LinkedHashSet drops duplicates and keeps first-insertion order, so each entry is
		// generated once, in a stable order.
		hookMethodSet = new LinkedHashSet<String>();
		screenMessageListenerSet = new LinkedHashSet<String>();
		originalMethodSet = new LinkedHashSet<Usermethod>();
	}

	@Override
	public void setProcessBeanGenerator(ProcessBeanGenerator pgen) {
		this.pgen = pgen;
	}
	
	@Override
	public String process0() {

		// A wizard action with a positive error code produces an empty string instead of a class.
		// The log key is the base key plus the code, e.g. "struts.invalid.wizard.error2" for
		// WIZERR_INVALID_PAGENUM. The early return also skips registering the Spring bean.
		if (action.getWizard()) {
			int errorcode = checkWizardError(action);
			if (errorcode > 0) {
				logger.error(
						rman.getValue("struts.invalid.wizard.error"
								+ errorcode, action.getId()));
				// Error
				return "";
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append(gHeader());
		sb.append(gClassDeclaration());
		sb.append(gBegin());
		sb.append(gLoggerReady(getClassname()));
		String vstr = gVariable(action);
		sb.append(vstr);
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
		// A single "getModelId" rule controls both getModelId and the main model id method.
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
		
		sb.append(gDefinedMethod());
		Model model = (Model)action.getIdrefAsIRNode();
		// Definition-place output goes inside the class body, indented by four spaces.
		gOutputDataWithPlace(sb, model, OutputDataPlace.Definition, "    ");

		// The listener and original methods are emitted only when their sets are non-empty. The
		// hook method is always appended, just before the class end.
		if (screenMessageListenerSet.size() > 0) {
			sb.append(gScreenMessageListener());
		}
		
		if (originalMethodSet.size() > 0) {
			sb.append(gOriginalMethod());
		}
		sb.append(gHookMethod());
		sb.append(gEnd());
		
		// The bean is registered under "/" plus the proper id. The default here is false, so only
		// subclasses that override canOutputSpringBeanXml register one.
		if (canOutputSpringBeanXml()) {
			String _id = JavaSourceGenerator.createProperId(action);
			String _classname = JavaSourceGenerator.createActionClassname(_id, action, project);
			ApplicationContextBean _bean = new ApplicationContextBeanByName(
					"/" + _id, _classname, null, true);
			addLookupMethodToApplicationContextBean(_bean, action);
			SpringApplicationContextContainer.addApplicationContextBean(_bean);
		}
		
		return sb.toString();
	}

	/**
	 * Set true if this generator can output id and bean to Spring XML file.
	 * @return return[default] false 
	 */
	@Override
	protected boolean canOutputSpringBeanXml() {
		return false;
	}

	/**
	 * In the generated Spring bean XML, add the lookup-method setting to generated Action bean.
     * 
	 * This should be overridden when {@link #canOutputSpringBeanXml()} is true
	 * @param bean ApplicationContextBean
	 * @param action Action Node
	 */
	@Override
	protected void addLookupMethodToApplicationContextBean(
			ApplicationContextBean bean, Action action) {
	}

	/**
	 * return [true] canOutputMethod
	 */
	@Override
	protected boolean canOutputMethod(String methodname) {
		boolean ret = true;
		if (methodname == null || methodname.length() == 0) {
			return ret;
		}
		
		Generaterule grule = AppSchemaUtil.getGeneraterule(action);
		if (grule == null) {
			// definition isnot exists. output default 
			return ret;
		}
		Gmethod gmethods[] = grule.getGmethod();
		if (gmethods == null || gmethods.length == 0) {
			// definition isnot exists. output default 
			return ret;
		}
		// The first Gmethod whose name matches decides the result. A method that no rule names is
		// output by default, as is a null or empty name.
		for (int i = 0; i < gmethods.length; i++) {
			Gmethod gmethod = gmethods[i];
			if (methodname.equals(gmethod.getName())) {
				ret = gmethod.getOutput();
				break;
			}
		}
		return ret;
	}

	/**
	 * @return class declaration
	 */
	@Override
	public String gClassDeclaration() {
		StringBuilder sb = new StringBuilder();
		sb.append("public class ");
		sb.append(getClassname());
		sb.append(getClassDeclarationSuffix());
		sb.append(CR);
		return sb.toString();
	}

	@Override
	public String getClassExplanation() {
		return getClassname();
	}
	
	/**
	 * @return return action class name
	 */
	@Override
	public String getClassname() {
		return getClassname(action);
	}

	@Override
	public String getSubpackageName() {
		return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, getStoreModel());
	}

	@Override
	public String getSubpackageNameAsJavaRule() {
		return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, getStoreModel());
	}

	/**
	 * Create class declaration suffix<br>
	 * <li> extends class</li>
	 * <li> implements class</li>
	 * @return String
	 */
	@Override
	public abstract String getClassDeclarationSuffix();

	/**
	 * @return default imports
	 */
	@Override
	public abstract String[] getDefaultImport();

	@Override
	public void addImportList(List<String> importList) {
		// do nothing
	}

	/**
	 * @return creates header
	 */
	@Override
	protected String gHeader() {
		StringBuilder sb = new StringBuilder();
		// The CVS flag adds both the $Id:$ header block and the @version line further down.
		boolean useCVSFlag = project
				.getUseCVS();
		if (useCVSFlag) {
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

		// Imports are de-duplicated with List.contains, keeping first-seen order: default imports
		// first, then the model package, then the model's Import entries.
		List<String> importList = new ArrayList<String>();
		String ary[] = getDefaultImport();
		if (ary != null) {
			for (int i = 0; i < ary.length; i++) {
				if (importList.contains(ary[i])) {
					continue;
				} else {
					importList.add(ary[i]);
				}
			}
		}

		Model model = getStoreModel();
		if (model != null) {
			String s = AppSchemaUtil.getPackagename(model, project);
			if (s != null && s.length() > 0) {
				// "*" is appended with no dot, so the string from getPackagename is used as the
				// prefix exactly as returned.
				s += "*";
				if (!importList.contains(s)) {
					importList.add(s);
				}
			}
			IModelChoice imc[] = model.getContent();
			if (imc != null) {
				for (int i = 0; i < imc.length; i++) {
					if (imc[i] instanceof Import) {
						Import _import = (Import) imc[i];
						s = _import.getContent();
						if (!importList.contains(s)) {
							importList.add(s);
						}
					}
				}
			}
		}
		
		// These two lang3 imports are added without the duplicate check that the earlier entries
		// get.
		importList.add("org.apache.commons.lang3.*");
		importList.add("org.apache.commons.lang3.math.NumberUtils");
		
		for (int i = 0; i < importList.size(); i++) {
			String stmt = importList.get(i);
			sb.append("import ");
			sb.append(stmt);
			sb.append(";");
			sb.append(CR);
		}

		sb.append(AppSchemaUtil.getMyExcelFunctionStaticImportStatement(project));

		sb.append("import ");
		// Without a project package, the line becomes "import app.*;".
		if (project.getPackage() != null) {
			sb.append(project.getPackage());
			sb.append(".");
		}
		sb.append("app"); //$NON-NLS-1$
		sb.append(".*"); //$NON-NLS-1$
		sb.append(";");
		sb.append(CR);
		sb.append("");
		sb.append(CR);
		
		sb.append("/**");
		sb.append(CR);
		sb.append(" * " + AppSchemaUtil.getTitle(project));
		sb.append(CR);
		// action description
		
		String comment_str[] = StringUtil.separateLine(
				getClassExplanation(),72);
		if (comment_str != null) {
			for (int i = 0; i < comment_str.length; i++) {
				sb.append(" * ");
				sb.append(comment_str[i]);
				sb.append(CR);
			}
		}

		sb.append(" *");
		sb.append(CR);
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

	/**
	 * Outputs Code that sets an service layer. <br>
	 * Returns "" if you do not need.
	 * @param action Action
	 * @return String 
	 */
	@Override
	protected String gSetServiceLayer(Action action) {
		return ""; 
	}

	/**
	 * Outputs Code that gets an service layer object.<br>
	 * Returns "" if you do not need.
	 * @param action Action
	 * @return String
	 */
	@Override
	protected String gGetServiceLayer(Action action) {
		return "";
	}

	/**
	 * Outputs Code that gets an service layer object.<br>
	 * @param sb StringBuilder
	 * @param basetab indent
	 */
	@Override
	protected void gGetServiceLayerObject(StringBuilder sb, String basetab) {
		String serviceName = getServiceLayerName();
		sb.append(basetab);
		sb.append(serviceName);
		sb.append(" service = get");
		sb.append(serviceName);
		sb.append("();");
		sb.append(CR);
	}

	/**
	 * @param action action node
	 * @return getDescriptionResourceKey method source
	 */
	@Override
	protected String gDescriptionResourceKey(Action action) {
		if (action == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();

		sb.append(CommentGenerator
				.gComment(rman.getValue("struts.comment.description"), null,
						rman.getValue("struts.comment.description.ret"), null));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String getDescriptionResourceKey(ActionParameter p) {");
		sb.append(CR);
		String description = action.getDescription();
		// A missing description becomes the literal text "null". That text then feeds both the
		// resource key and its value.
		if (description == null) {
			description = "null";
		} else {
			description = StringUtil.convertJavaString(description);
		}

		String rkey = JFCAppResourceGenerator
				.createPankuzuResourceKey(action.getId(),
						description);
		JFCAppResourceGenerator.put(rkey, description);
		
		// Confirm actions get a second resource key, built from the id plus ".confirm" and the
		// description plus the confirm suffix. The generated method returns it when p.cmd is
		// Confirm and falls back to the plain key otherwise.
		if (action.getConfirm()) {
			String description_confirm = description
					+ rman.getValue("pankuzu.confirm.suffix");
			String rkey_confirm = JFCAppResourceGenerator
					.createPankuzuResourceKey(action.getId()
							+ ".confirm", description_confirm);
			JFCAppResourceGenerator.put(rkey_confirm,
					description_confirm);
			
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

	/**
	 * @return true when target item is declared
	 */
	@Override
	protected boolean isDeclareTargetitemObject() {
		return true;
	}

	/**
	 * Creates Variable instance. <br>
	 * Note: must call gVariable0()
	 * 
	 * @param action action node
	 * @return String
	 */
	@Override
	protected String gVariable(Action action) {
		StringBuilder sb = new StringBuilder();
		// When no target items are declared, only gVariable0's output is returned, with no header
		// comment.
		if (!isDeclareTargetitemObject()) {
			gVariable0(sb);
			return sb.toString();
		}

		StringBuilder sb0 = new StringBuilder();
		sb0.append("    ");
		sb0.append("/** ");
		sb0.append(CR);
		sb0.append("    ");
		sb0.append(" * "
				+ rman.getValue("struts.comment.targetitems"));
		sb0.append(CR);
		sb0.append("    ");
		sb0.append(" */");
		sb0.append(CR);

		Presentation presentation[] = getPresentation4Wizard();
		if (presentation == null || presentation.length < 0) {
			sb.append("    ");
			sb.append("protected String[] targetitems = null;");
			sb.append(CR);
			sb.append(CR);
			if (action.getWizard()) {
			    Object[] o = {action.getIdref(), action.getDescription()};
			    logger.error(rman.getValue("struts.invalid.wizard.nopresentation", o));
			}
			return sb.toString();
		}

		// This counts presentations after the confirm screens have been filtered out.
		numOfPresentation = presentation.length;
		String suffix = "";
		// An empty presentation list still gets the header comment and a null targetitems field.
		if (presentation.length == 0) {
			sb.append(sb0.toString());
			sb.append("    ");
			sb
					.append("protected String[] targetitems = null;");
			sb.append(CR);
			sb.append(CR);
			return sb.toString();
		}
		boolean isOutput = false;
		for (int i = 0; i < presentation.length; i++) {
			// Numbering only applies with more than one presentation. Three presentations give
			// targetitems1, targetitems2 and targetitems3, while a single one gives plain
			// targetitems.
			if (presentation.length > 1) {
				suffix = Integer.toString(i + 1);
			}
			
			StringBuilder nsb = new StringBuilder();
			String targetitems[] = createTargetitems(presentation[i]);

			if (targetitems != null && targetitems.length > 0) {
				// Every item except the last is written with a trailing comma, so {"a","b"}
				// becomes "a", then "b" with no comma after it.
				for (int j = 0; j < targetitems.length - 1; j++) {
					nsb.append("        ");
					nsb.append("\"");
					nsb.append(StringUtil.convertJavaString(targetitems[j]));
					nsb.append("\",");
					nsb.append(CR);
				}
				nsb.append("        ");
				nsb.append("\"");
				nsb.append(StringUtil.convertJavaString(targetitems[targetitems.length - 1]));
				nsb.append("\"");
				nsb.append(CR);
			}
			if (action.getWizard()) {
				sb.append("    ");
				sb
						.append("protected String[] targetitems");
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
					// Outside a wizard, only one field is declared, and isOutput guards this. It
					// comes from the first presentation whose filename is absent or equal to its
					// idref. If an earlier presentation has no items, it declares the null field
					// first, and any later match is then ignored.
					if (_idref != null
							&& (_filename == null || (_filename != null && _idref
									.equals(_filename)))) {

						if (!isOutput) {
							sb.append("    ");
							sb
									.append("protected String[] targetitems");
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
				} else {
					if (!isOutput) {
						sb.append("    ");
						sb.append("protected String[] targetitems = null;");
						sb.append(CR);
						sb.append(CR);
						isOutput = true;
					}
				}
			}
		}
		// The header comment is inserted at position 0 only after gVariable0 has run. That way it
		// sits above the whole block, including anything gVariable0 appended, and it is left out
		// when nothing was written.
		gVariable0(sb);
		if (sb.length() > 0) {
			sb.insert(0, sb0.toString());
		}
		return sb.toString();
	}

	private Presentation[] getPresentation4Wizard() {
		Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
		if (presentations == null) {
			return null;
		}
		
		List<Presentation> ret = new ArrayList<Presentation>();
		for (Presentation presentation : presentations) {
			String filename = presentation.getFilename();
			if (StringUtils.isNotBlank(filename)) {
				// Screens whose filename starts with confirmInsert or confirmUpdate are left out.
				// They do not count toward numOfPresentation or the targetitems numbering. A blank
				// filename is kept.
				if (filename.startsWith("confirmInsert") ||
						filename.startsWith("confirmUpdate")) {
					continue;
				}
			}
			
			ret.add(presentation);
		}
		
		return ret.toArray(new Presentation[0]);
	}
	
	/**
	 * This method is called from gVariable(Action).<br>
	 * @param sb StringBuilder
	 */
	@Override
	protected void gVariable0(StringBuilder sb) {
		// 何もしない
	}

	@Override
	protected String getServiceLayerName() {
		// A ServiceLayerGenerator must be registered for the action's idref, because the result is
		// used without a null check.
		ServiceLayerGenerator slg = slgman.get(action.getIdref());
		return slg.getServiceInterfaceName();
	}

	/**
	 * @param action action node
	 * @return isClearPageMap method source
	 */
	@Override
	protected String gIsClearPageMapMethod(Action action) {
		if (action == null) {
			return "";
		}
		// The override is generated only when checkIsClearPageMap is true. Otherwise no
		// isClearPageMap method is written into the class.
		if (! action.checkIsClearPageMap()) {
			return "";
		}

		boolean isClearPageMap = action.getIsClearPageMap();

		StringBuilder sb = new StringBuilder();

		sb.append(CommentGenerator
				.gComment(rman.getValue("struts.comment.isClearPageMap"), null,
						rman.getValue("struts.comment.isClearPageMap.ret"), null));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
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
		if (action == null) {
			return "";
		}
		// getModelId is generated only when the action's idref resolves to a model in the project.
		Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
		if (smodel == null) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.modelid"), null,
				rman.getValue("struts.comment.modelid.ret"), null));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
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
	
	@Override
	public String gGetMainModelIdMethod() {
		return "";
	}
	
	/**
	 * @param action action
	 * @return pankuzu node String
	 */
	@Override
	protected String gGetPankuzuNodeMethod(Action action) {

		if (action == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		String msg_param[] = { "p ActionParameter" };
		sb
				.append(CommentGenerator.gComment(rman
						.getValue("struts.comment.pankuzu"), msg_param, rman
						.getValue("struts.comment.pankuzu.ret")));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public PankuzuNode getPankuzuNode(ActionParameter p) {");
		sb.append(CR);
		// With pankuzu off, the method returns null. With it on, the body comes from
		// gGetPankuzuNodeMethod0, which also returns null here unless a subclass overrides it.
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

	@Override
	protected String gGetPankuzuNodeMethod0(Action action) {
			StringBuilder sb = new StringBuilder();
			sb.append("        ");
			sb.append("return null;");
			sb.append(CR);

		return sb.toString();
	}

	@Override
	protected String gPreProcess() {
		StringBuilder sb = new StringBuilder();
		boolean isLogonCheck = action.getCheckLogon(); 
		// preProcess is generated only when the logon check is disabled. It puts an
		// "ignore_logoncheck" entry with an empty value into appMap.
		if (!isLogonCheck) {
			String msg_param[] = { "appMap Application Map", "pageMap Page Map" };

			sb.append(CommentGenerator.gComment(rman
					.getValue("struts.comment.preprocess"), msg_param, null));
			JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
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
		}
		return sb.toString();
	}

}
