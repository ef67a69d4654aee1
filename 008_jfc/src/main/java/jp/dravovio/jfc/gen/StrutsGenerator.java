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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.Extension;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Op;
import java.util.StringTokenizer;
import jp.dravovio.jfc.gen.appschema.Externalcommand;
import jp.dravovio.jfc.gen.appschema.Externalcommandparam;
import jp.dravovio.jfc.gen.appschema.IUsermethodChoice;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.jfc.gen.appschema.Submenu;
import jp.dravovio.jfc.gen.appschema.UsermethodDataitem;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Checkitem;
import jp.dravovio.jfc.gen.appschema.Checklist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Validation;
import jp.dravovio.jfc.CommandType;
import java.util.HashSet;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Retrievekey;
import jp.dravovio.jfc.gen.appschema.Useparam;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Jobrule;
import jp.dravovio.jfc.gen.appschema.Pbeanparam;
import jp.dravovio.jfc.gen.appschema.Cache;
import jp.dravovio.jfc.gen.appschema.Hookcode;
import jp.dravovio.jfc.gen.appschema.Hookitem;
import jp.dravovio.jfc.gen.appschema.Hookparam;
import jp.dravovio.jfc.gen.appschema.Hookret;
import jp.dravovio.jfc.gen.appschema.IHookitemChoice;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.appschema.Print;
import java.util.Arrays;
import jp.dravovio.util.ResourceManager;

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

	/**
	 * 対象モデルのオブジェクトを生成して返すメソッドretrieveDataを作る
	 * 
	 * @param rmodel
	 * @return
	 */
	@Override
	protected String gRetrieveData(Model rmodel) {
		StringBuilder sb = new StringBuilder();
		String[] msg_param = { "p " + getActionParameterClassname() };
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.retrievedata"), msg_param, rman
						.getValue("struts.comment.retrievedata.retvalue")));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public Object retrieveData(");
		sb.append(getActionParameterClassname() + " p) {");
		sb.append(CR);
		String rid = rmodel != null ? rmodel.getId() : null;
		String rclassname = rmodel != null ? AppSchemaUtil
				.getClassname(rmodel) : null;
		// The "first" hook is emitted before the null check, so it appears even when the method
		// only returns null.
		sb.append(gHook("retrieveData", "first", "        ", hsb));
		if (rid == null) {
			// 取得対象がないときはnullを返す
			sb.append("        ");
			sb.append("return null;");
			sb.append(CR);
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
			return sb.toString();
		}

		// The variable is declared as null before the retrieve hook so that hook code can refer to
		// it before createObject assigns it.
		sb.append("        ");
		sb.append(rclassname);
		sb.append(" ");
		sb.append(rid);

		sb.append(" = null;");
		sb.append(CR);

		// リトリーブ固有処理
		sb.append(gRetrieveDataHook(rmodel, "        "));

		if (action.getMultipart() && rid != null) {
			// マルチパートの場合は、転送するファイルリストに送信ファイルを追加
			sb.append("        ");
			sb
					.append("MultiPartForm multi = (MultiPartForm)p.pageMap");
			sb.append(".get(BaseAction.MultiPagemapName);");
			sb.append(CR);
			sb.append("        ");
			sb
					.append("if (multi != null && multi.isMultipartContent(p.request)) {");
			sb.append(CR);
			Model smodel = AppSchemaUtil.getStoreModel(rmodel);
			sb.append("            ");
			sb.append("// "
					+ rman.getValue("struts.comment.addSendFilenameList"));
			sb.append(CR);
			sb.append("            ");
			// One FilenameList per page map, created on first use under the store model's id and
			// then reused to collect uploaded files across requests.
			sb
					.append("FilenameList filenamelist = (FilenameList)p.pageMap.get(\"__jfc_filenamelist\");");
			sb.append(CR);
			sb.append("            ");
			sb.append("if (filenamelist == null) {");
			sb.append(CR);
			sb.append("                ");
			sb.append("filenamelist = FilenameList.create(\""
					+ StringUtil.convertJavaString(smodel.getId()) + "\");");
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
			sb
					.append("filenamelist.addSendFilenameList(multi.getFileList());");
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
			sb.append("}"); // if multi != null
			sb.append(CR);
			sb.append(CR);
		}

		sb.append("        ");
		sb.append(rid);
		sb.append(" = ");
		// The helper class name is derived from the model and project for the CreateObjectHelper
		// suffix, and that helper builds the returned object from p.
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project,
				"CreateObjectHelper"));
		sb.append(".createObject(p);");
		sb.append(CR);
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
	 * リトリーブ固有処理のソースを返す。ここでは何も生成しない。
	 * 
	 * @param model
	 * @param basetab
	 * @return
	 */
	@Override
	protected String gRetrieveDataHook(Model model, String basetab) {
		return "";
	}

	/**
	 * このアクションが外部にフォワードするURLを返すメソッドをつくる。
	 * 
	 * @param action
	 * @return
	 */
	@Override
	protected String gForwardUrl(Action action) {
		StringBuilder sb = new StringBuilder();
		Map<String, String> urlMap = new HashMap<>();
		Forward forward = AppSchemaUtil.getForward(action);
		if (forward == null) {
			return sb.toString();
		}

		if (forward != null) {
			Mapping[] mapping = forward.getMapping();
			for (int i = 0; i < mapping.length; i++) {
				Mapping map = mapping[i];
				String _type = map.getType();
				if ("cmd".equals(_type)) {
					// コマンドに関するマッピング
					String name = map.getName();
					if (name == null || name.length() == 0) {
						name = map.getContent();
					}
					// A cmd mapping must have a pattern; a null pattern fails at startsWith.
					String pattern = map.getPattern();
					String actionType = null;
					if (pattern.startsWith("Copy")) {
						actionType = "copy";
					} else if (pattern.startsWith("Update")) {
						actionType = "update";
					} else if (pattern.startsWith("Show")) {
						actionType = "show";
					}

					// コピー・更新・参照のときは対象アクションのIDを名前にする
					if (actionType != null) {
						Action _target = AppSchemaUtil
								.getActionByModelIdAndType(project, action
										.getIdref(), actionType);
						if (_target != null) {
							name = _target.getId();
							if (_target.getWizard()) {
								name += "1";
							}
						}
					}

					// A repeated pattern replaces the earlier name. HashMap order decides the
					// order of the generated startsWith tests.
					urlMap.put(pattern, name);
				}
			}
		}

		// 対象のマッピングがなければ不要
		if (urlMap.size() == 0) {
			return sb.toString();
		}

		String[] msg_param = { "action" };
		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.forwardurl"), msg_param, "url name"));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String getForwardUrl(String action) {");
		sb.append(CR);
		// Matching is by prefix, so the generated method returns the first pattern that the action
		// string starts with.
		Iterator<String> it = urlMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = urlMap.get(key);

			sb.append("        ");
			sb.append("if (action.startsWith(\"" + StringUtil.convertJavaString(key) + "\")) {");
			sb.append(CR);
			sb.append("            ");
			sb.append("return \"" + StringUtil.convertJavaString(value) + "\";");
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
	 * mappingの設定内容からtypeに対応するnameを返すメソッドgetForwardNameを作る
	 * 
	 * @param action
	 * @return
	 */
	@Override
	protected String gForwardName(Action action) {
		StringBuilder sb = new StringBuilder();
		// LinkedHashMap keeps schema order for the generated if/else chain. A repeated type keeps
		// its first position but takes the last name.
		Map<String, String> nameMap = new LinkedHashMap<>();
		Forward forward = AppSchemaUtil.getForward(action);
		if (forward == null) {
			return sb.toString();
		}
		if (forward != null) {
			Mapping[] mapping = forward.getMapping();
			for (int i = 0; i < mapping.length; i++) {
				Mapping map = mapping[i];
				String _type = map.getType();
				if (!"cmd".equals(_type)) {
					String name = map.getName();
					if (name == null || name.length() == 0) {
						name = map.getContent();
					}
					String type = map.getType();
					if (!StringUtils.isBlank(type)) {
						if ("wizard".equals(type)) {
							// Wizard mappings are keyed per page: type "wizard" with pagenum 2
							// becomes key "wizard2", and the name gets the same suffix.
							type += map.getPagenum();
							name += map.getPagenum();
						}
						nameMap.put(type, name);
					}
				}
			}
		}

		// 対象のマッピングがなければ不要
		if (nameMap.size() == 0) {
			return sb.toString();
		}
		String[] msg_param = { "type mapping type" };
		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.forwardname"), msg_param, "name"));
		sb.append("    ");
		sb.append("public String getForwardName(String type) {");
		sb.append(CR);
		int count = 0;
		Iterator<String> it = nameMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = nameMap.get(key);

			// A trailing ".page" is stripped, e.g. "list.page" returns "list".
			if (value.endsWith(".page")) {
				value = value.substring(0, value.length()
						- ".page".length());
			}

			sb.append("        ");
			if (count > 0) {
				sb.append("} else ");
			}
			sb.append("if (\"" + key + "\".equals(type)) {");
			sb.append(CR);
			sb.append("            ");
			sb.append("return \"" + value + "\";");
			sb.append(CR);
			count++;
		}

		if (count > 0) {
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
	 * action・referrerから判定されたコマンドの種類を返すメソッドgetCommandを作る
	 * 
	 * @return
	 */
	@Override
	protected String gCommand() {
		StringBuilder sb = new StringBuilder();
		Command command = AppSchemaUtil.getCommand(action);
		boolean isUserDefined = false;
		String[] msg_param = { "p " + getActionParameterClassname() };
		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.command"), msg_param, "Command"));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public CommandType getCommand(ActionParameter p) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("CommandType cmd = super.getCommand(p);");
		sb.append(CR);
		sb.append(gHook("getCommand", "first", "        ", hsb));
		int count = 0;
		String _default = null;
		if (command != null) {
			Op[] op = command.getOp();
			_default = command.getDefault();
			// A CMD_ prefix becomes the CommandType enum, e.g. CMD_Delete becomes
			// CommandType.Delete. Other values are copied as written.
			if (_default != null && _default.startsWith("CMD_")) {
				_default = "CommandType."
						+ _default.substring("CMD_".length());
			}
			for (int i = 0; i < op.length; i++) {
				String _action = op[i].getAction();
				String _referrer = op[i].getReferrer();
				String _id = op[i].getContent();
				if (_id != null && _id.startsWith("CMD_")) {
					_id = "CommandType." + _id.substring("CMD_".length());
				}
				String _type = op[i].getType();

				if ("CommandType.UserDefined".equals(_id)) {
					isUserDefined = true;
				}

				// Only ops with an action or referrer open an if. The first op opens "if" and
				// later ones open "else if". An op with neither emits an unconditional assignment
				// at the outer indent.
				if (_action != null || _referrer != null) {
					sb.append("        ");
					if (i == 0) {
						sb.append("if (");
					} else {
						sb.append("else if (");
					}
					if (_action != null) {
						// The literal string "null" in the schema means "action absent or empty",
						// not a prefix to match.
						if ("null".equals(_action)) {
							sb.append("(p.action == null || p.action.length() == 0)");
						} else {
							sb.append("p.action != null && ");
							sb.append("p.action.startsWith(\"" + StringUtil.convertJavaString(_action) + "\")");
						}
						if (_referrer != null) {
							// and/or are turned into && and ||. Any other type value is inserted
							// into the condition verbatim.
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
							sb.append("\"" + StringUtil.convertJavaString(_referrer)
									+ "\".equals(p.referrer)");
						}
					}
					sb.append(")");
					sb.append(CR);
					count++;
				}
				if (_action == null && _referrer == null) {
					sb.append("        ");
				} else {
					sb.append("            ");
				}
				sb.append("cmd = " + _id + ";");
				sb.append(CR);
				count++;
			}
		}

		// 入力系のアクションでは、開始コマンドの判定条件をここで加える
		if (action.getType().startsWith("insert")
				|| action.getType().startsWith("update")
				|| action.getType().startsWith("copy")) {
			String beginEvent = null;
			if (action.getType().startsWith("insert")
					|| action.getType().startsWith("copy")) {
				beginEvent = "CommandType.BeginInsert";
			} else {
				// update
				beginEvent = "CommandType.BeginUpdate";
			}
			sb.append(CR);

			// The begin command is chosen when the referrer is empty or differs from getStatus().
			// For a wizard, a referrer equal to the current status means the same wizard posted
			// again, so it becomes Wizard_Next.
			if (action.getWizard()) {
				sb.append("        ");
				sb.append("if (cmd == CommandType.None) {");
				sb.append(CR);
				sb.append("            ");
				sb
						.append("if ((p.referrer == null || p.referrer.length() == 0) ||");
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
				sb
						.append("if (cmd == CommandType.None && ((p.referrer == null || p.referrer.length() == 0)" +
								" ||");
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
			// Closes the outer if of either branch, so both branches must leave exactly one block
			// open.
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		} else if (_default != null && _default.length() > 0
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
		sb.append(gHook("getCommand", "finish", "        ", hsb));
		sb.append("        ");
		sb.append("return cmd;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		// With no op, begin check or default, the whole getCommand override is dropped.
		// do_original is still appended when an op named CMD_UserDefined.
		if (count == 0) {
			// 該当するコマンドがない場合は、空にしておく
			sb = new StringBuilder();
		}
		if (isUserDefined) {
			sb.append(gDoOriginal());
		}

		return sb.toString();
	}

	/**
	 * ユーザー定義コマンドを指定されたときに処理を定義するメソッドdo_original()を作る
	 * 
	 * @return
	 */
	@Override
	protected String gDoOriginal() {
		Extension extension = AppSchemaUtil.getExtension(action);
		if (extension == null) {
			return "";
		}

		Usermethod[] methods = extension.getUsermethod();
		if (methods == null || methods.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		String[] msg_param = { "p " + getActionParameterClassname(), "o Object" };
		String[] msg_exception = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.do_original"), msg_param,
				"ActionForward", msg_exception) );
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public ActionForward do_original(" + getActionParameterClassname());
		sb.append(" p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		// Joins the exceptions with ", ", giving "throws IOException, ServletException".
		// msg_exception must not be empty.
		for (int i = 0; i < msg_exception.length - 1; i++) {
			sb.append(msg_exception[i] + ", ");
		}
		sb.append(msg_exception[msg_exception.length - 1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append(gHook("do_original", "first", "        ", hsb));

		gDoOriginalByUsermethod(methods, "        ", sb, true);
		sb.append(gHook("do_original", "finish", "        ", hsb));

		// どの条件にも当てはまらなければ入力画面に返す
		sb.append("        ");
		sb.append("return (p.mapping.getInputForward());");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	@Override
	protected void gDoOriginalByUsermethod(Usermethod[] methods,
			String basetab, StringBuilder sb, boolean saveMethodNameFlag) {
		// usermethodが存在しなければ、そもそも条件分岐はない
		if (methods == null || methods.length == 0) {
			return;
		}
		for (int i = 0; i < methods.length; i++) {
			Usermethod method = methods[i];
			String _action = method.getAction();

			String _actionheader = method.getActionheader();
			// メソッド名をつくる。
			String _name = "do" + "_original_" + method.getName();

			sb.append(basetab);
			sb.append("if (");
			// A method matches when p.action starts with actionheader or equals action exactly.
			// The tests are joined with || when both are set.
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
			// When the flag is set, originalMethodSet must be non-null. Each usermethod that was
			// branched on is recorded there.
			if (saveMethodNameFlag)
				originalMethodSet.add(method);

		}
		sb.append(CR);
		return;
	}

	/**
	 * screenMessageListenerSetに登録されたリスナーを追加するgetScreenMessageListenerメソッドを生成する。<br>
	 * 
	 * @return screenMessageListenerメソッドのソースコード
	 */
	@Override
	protected String gScreenMessageListener() {
		// screenMessageListenerSet must be non-null. An empty set produces no override, so the
		// inherited method stays in effect.
		if (screenMessageListenerSet.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		String[] msg_param = { "p ActionParameter" };
		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.getScreenMessageListener"), msg_param,
				"ScreenMessageListener[]"));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

		sb.append("    ");
		sb.append("public ScreenMessageListener[] ");
		sb.append("getScreenMessageListener(");
		sb.append(CR);
		sb.append("        ");
		sb.append("ActionParameter p)");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append("        ");
		sb.append("ScreenMessageListener[] listeners = ");
		sb.append("super.getScreenMessageListener(p);");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		sb.append("return ");
		// Set iteration order decides nesting order. The first class ends up innermost, so it is
		// added to listeners first.
		String[] classnames = screenMessageListenerSet
				.toArray(new String[] {});
		int length = classnames.length;
		StringBuilder sb0 = new StringBuilder();
		// addScreenMessageListener の呼び出しを入れ子にして全リスナーを追加する
		for (int i = 0; i < length; i++) {
			sb0.insert(0, "addScreenMessageListener(");
			if (i == 0) {
				sb0.append("listeners");
			}
			sb0.append(", ");
			sb0.append("new ");
			sb0.append(classnames[i]);
			sb0.append("(), p)");
		}
		sb.append(sb0.toString());
		sb.append(";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * そのほかの独自メソッド
	 */
	@Override
	protected String gOriginalMethod() {
		// With no user methods nothing is emitted.
		if (originalMethodSet.size() == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		// *** コメント
		final String[] msg_param = new String[] { "p " + getActionParameterClassname()};
		final String[] msg_exception = new String[] { "IOException",
				"ServletException"};

		Iterator<Usermethod> it = originalMethodSet.iterator();
		Usermethod usermethod;
		while (it.hasNext()) {
			usermethod = it.next();

			// Every user method becomes a public method named do_original_<name>.
			final String _name = "do_original_" + usermethod.getName();

			// *** コメント
			sb.append(CommentGenerator.gComment("", msg_param,
					"ActionForward"));

			sb.append("    ");
			sb.append("public ActionForward ");
			sb.append(_name);
			sb.append("(" + getActionParameterClassname() + " p) ");
			sb.append(CR);
			sb.append("        ");
			sb.append("throws ");
			// Exception
			for (int i = 0; i < (msg_exception.length - 1); i++) {
				sb.append(msg_exception[i] + ", ");
			}
			sb.append(msg_exception[msg_exception.length - 1]);
			sb.append(CR);

			sb.append("    ");
			sb.append("{");
			sb.append(CR);

			// forwardStr is the content of the first "cmd" mapping whose pattern equals this user
			// method's action. When none matches it stays null, and the method just returns the
			// current forward (do_show for show generators).
			String forwardStr = null;
			Forward forward = AppSchemaUtil.getForward(action);
			if (forward != null) {
				Mapping[] mappings = forward.getMapping();
				if (mappings != null) {
					for (int i = 0; i < mappings.length; i++) {
						Mapping mapping = mappings[i];
						if ("cmd".equals(mapping.getType())) {
							String pattern = mapping.getPattern();
							if (pattern != null
									&& pattern.equals(usermethod.getAction())) {
								forwardStr = mapping.getContent();
								break;
							}
						}
					}
				}
			}

			sb.append("        ");
			// Show generators start from do_show's result, so the method returns that forward
			// unless a later step replaces it.
			if (this instanceof StrutsGenerator_show) {
				sb.append("ActionForward forward = do_show(p);");
			} else {
				sb.append("ActionForward forward = null;");
			}
			sb.append(CR);
			sb.append(CR);

			// Hook points are named before_process, before<j>, after<j> and after_process. The
			// hook bodies collect in hsb and are emitted by gHookMethod.
			sb.append(gHook(_name, "before_process", "        ", hsb));

			final IUsermethodChoice[] iuc = usermethod.getContent();
			if (iuc != null) {
				for (int j = 0; j < iuc.length; j++) {
					sb.append(gHook(_name, "before" + j, "        ", hsb));

					if (iuc[j] instanceof ProcessBean) {
						ProcessBean pbean = (ProcessBean) iuc[j];
						sb.append(callAnotherProcessBean(pbean, "        "));

					} else if (iuc[j] instanceof Sendmail) {
						Sendmail sendmail = (Sendmail) iuc[j];

						// The mail code is wrapped in its own block so its local variables cannot
						// clash with those of later items in the same method.
						sb.append("        ");
						sb.append("{");
						sb.append(CR);

						sb.append(gSendMail_ready(sendmail, "    "));

						sb.append(gSendMail(sendmail, "    "));

						sb.append("        ");
						sb.append("}");
						sb.append(CR);

					} else if (iuc[j] instanceof UsermethodDataitem) {
						// データアイテム機能

						Model model = getStoreModel();
						// Only the first presentation data item model is used.
						Model[] rmodels = AppSchemaUtil.getDataitemAsModel(
								action, "presentation");
						boolean isWizardFlag = action.getWizard();
						boolean isOverrideFlag = action.getOverride();
						sb.append(gDoOriginalForDataitem(_name, model,
								rmodels[0], isWizardFlag, isOverrideFlag));

					} else if (iuc[j] instanceof Externalcommand) {
						// External Command
						Externalcommand command = (Externalcommand) iuc[j];
						String path = command.getPath();
						Externalcommandparam[] params = command
								.getExternalcommandparam();

						// When any parameter has type "object", the command receives CSV data
						// built from the stored model and the presentation model instead of the
						// literal parameter strings.
						boolean useObject = false;
						if (params != null && params.length > 0) {
							for (Externalcommandparam param : params) {
								if (param.getType().equals("object")) {
									useObject = true;
									break;
								}
							}
						}

						if (useObject) {
							final Model model = getStoreModel();
							Model pmodel = AppSchemaUtil.getPresentationModel(
									project, model);

							// Generated local names are the model ids with an underscore in front,
							// e.g. id "user" gives "_user".
							String sid = "_" + model.getId();
							String pid = "_" + pmodel.getId();

							String sclassname = AppSchemaUtil
									.getClassname(model);
							String pclassname = AppSchemaUtil
									.getClassname(pmodel);

							final String spackagename = AppSchemaUtil
									.getPackagename(model, project);
							final String ppackagename = AppSchemaUtil
									.getPackagename(pmodel, project);

							final String packagename_app = AppSchemaUtil
									.getPackagename_app(model, project);

							sb.append("        ");
							sb.append(spackagename).append(sclassname)
									.append(" ").append(sid).append(" =")
									.append(CR);
							sb.append("            ");
							sb.append("(").append(spackagename)
									.append(sclassname).append(")");
							sb.append("p.request.getAttribute(\"").append(
									model.getId()).append("\");").append(CR);

							sb.append("        ");
							sb.append(ppackagename).append(pclassname)
									.append(" ").append(pid).append(" =")
									.append(CR);
							sb.append("            ");
							sb.append("(").append(ppackagename)
									.append(pclassname).append(")");
							sb.append("p.request.getAttribute(\"").append(
									pmodel.getId()).append("\");").append(CR);

							sb.append("        ");
							sb.append("List<Serializable> _storedata = new ArrayList<Serializable>();").append(
									CR);
							sb.append("        ");
							sb.append("String[] _data = ");
							sb.append("((").append(packagename_app).append(
									pclassname).append(
									"CSVHelper)p.appctx.getBean(\"");
							sb.append(pclassname).append("CSVHelper\"))");
							sb.append(".toCsvDataMain(");

							sb.append(sid).append(",").append(pid);
							sb.append(",p, true, _storedata);").append(CR);

							// The first parameter's content is put at index 0 of the CSV data, so
							// it leads the argument array; the other parameters' contents are not
							// passed in this mode.
							sb
									.append("        ")
									.append(
											"String[] __data = (String[])org.apache.commons.lang.ArrayUtils.add(_data, 0, \"")
									.append(params[0].getContent()).append(
											"\");").append(CR);
						}

						// EXEC is only emitted when the command has at least one parameter.
						if (params != null && params.length > 0) {
							sb.append("        ");
							sb.append("String _ret = EXEC(\"");
							sb.append(path);
							sb.append("\"");
							if (useObject) {
								sb.append(", __data");
							} else {
								for (int i = 0; i < params.length; i++) {
									sb.append(", \"").append(
											params[i].getContent()).append("\"");
								}
							}
							sb.append(");").append(CR);
						}

						if (command.getOutputMessage()) {
							sb.append("        ");
							sb.append("if (_ret != null && _ret.length() > 0) {").append(
									CR);
							sb.append("            ");
							sb
									.append(
											"_ret = StringUtil.replaceAll(_ret, System.getProperty(\"line.separator\"), \"<br/>\");")
									.append(CR);

							sb.append("            ");
							// Output starting with "ERROR:" is reported as an error with the
							// prefix removed; any other non-empty output is reported as info. Line
							// separators are first turned into <br/> for HTML display.
							sb.append("if (!_ret.startsWith(\"ERROR:\")) {").append(
									CR);
							sb
									.append("                ")
									.append(
											"p.errors.addJfcinfo(errorManager.getJfcinfo(\"success.externalcommand\", new Object[] { _ret }, p.locale));")
									.append(CR);
							sb.append("            ");
							sb.append("} else {").append(CR);
							sb
									.append("                ")
									.append(
											"_ret = _ret.substring(\"ERROR:\".length());")
									.append(CR);
							sb
									.append("                ")
									.append(
											"p.errors.addJfcerror(errorManager.getJfcerror(\"error.externalcommand\", new Object[] { _ret }, p.locale));")
									.append(CR);
							sb.append("            ");
							sb.append("}").append(CR);
							sb.append("        ");
							sb.append("}").append(CR);
						}

					}

					sb.append(CR);

					sb.append(gHook(_name, "after" + j, "        ", hsb));
				}
			}

			sb.append(gHook(_name, "after_process", "        ", hsb));

			if (forwardStr != null) {
				// When the forward leads back to this same action, the pending action attribute is
				// cleared. An update also keeps its lock held.
				if (equalsActionId(forwardStr, action.getId())) {

					sb.append("        ");
					sb.append("// "
							+ rman.getValue("struts.comment.clearaction"));
					sb.append(CR);
					sb.append("        ");
					sb.append("p.request.setAttribute(ActionRequestName, \"\");");
					sb.append(CR);
					sb.append(CR);

					// 更新時はロックを解除しない
					if ("update".equals(action.getType())) {
						sb.append("        ");
						sb.append("// "
								+ rman
										.getValue("struts.comment.isreleaselock.false"));
						sb.append(CR);
						sb.append("        ");
						sb.append("p.request.setAttribute(isReleaseLockRequestName, ");
						sb.append("Boolean.FALSE);");
						sb.append(CR);
						sb.append(CR);
					}
				}

				// Insert, update and copy that return to themselves redisplay through
				// do_default(p) instead of a mapping lookup.
				if (equalsActionId(forwardStr, action.getId())
						&& ("insert".equals(action.getType())
								|| "update".equals(action.getType()) || "copy"
								.equals(action.getType()))) {
					sb.append("        ");
					sb.append("return do_default(p);");
					sb.append(CR);

				} else {
					sb.append("        ");
					sb.append("String url = getForwardUrl(p.action);");
					sb.append(CR);

					if (action.getWizard()) {
						// ウィザード処理用
						sb.append("        ");
						sb.append("int wpage = getWizardStatus(p);");
						sb.append(CR);
						sb.append("        ");
						sb.append("if (");

						// Any page outside 1..numOfPresentation falls back to page 1. E.g.
						// numOfPresentation 3 emits "wpage != 1 && wpage != 2 && wpage != 3".
						for (int i = 1; i <= numOfPresentation; i++) {
							if (i > 1) {
								sb.append(" && ");
							}
							sb.append("wpage != " + i);
						}
						sb.append(") {");
						sb.append(CR);
						sb.append("            ");
						sb.append("wpage = 1;");
						sb.append(CR);
						sb.append("        ");
						sb.append("}");
						sb.append(CR);
						sb.append("        ");
						// The forward name is the URL with the page number appended, e.g. page 2
						// appends "2".
						sb.append("url = url + Integer.toString(wpage);");
						sb.append(CR);
					}

					sb.append("        ");
					sb
							.append("forward = p.mapping.findForward(url);");
					sb.append(CR);

					// When no forward with that name exists, the input forward is used.
					sb.append("        ");
					sb.append("if (forward == null) {");
					sb.append(CR);
					sb.append("            ");
					sb
							.append("forward = p.mapping.getInputForward();");
					sb.append(CR);
					sb.append("        ");
					sb.append("}");
					sb.append(CR);

					sb.append("        ");
					sb.append("return forward;");
					sb.append(CR);
				}

			} else {
				sb.append("        ");
				if (this instanceof StrutsGenerator_show) {
					sb.append("return do_show(p);");
				} else {
					sb.append("return forward;");
				}
				sb.append(CR);
			}

			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		}

		return sb.toString();
	}

	@Override
	/**
	 * この画面にサブメニューが存在するかどうかの成否を返します。
	 */
	protected String gIsSubmenu(Action action) {
		// An action with a submenu gets no override; otherwise the generated isSubmenu returns
		// false.
		Submenu menu = AppSchemaUtil.getSubmenu(action);
		if (menu != null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		final String[] msg_param = new String[] { "p " + getActionParameterClassname()};

		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.isSubmenu"), msg_param, null, null));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

		sb.append("    ");
		sb.append("public boolean isSubmenu(");
		sb.append(getActionParameterClassname() + " p) {");
		sb.append(CR);

		sb.append("        ");
		sb.append("return false;");
		sb.append(CR);

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	@Override
	protected boolean isGenerateDoPreprocess() {
		// do_preprocess is only called when the move-result check applies.
		return isMoveResultCheck();
	}

	@Override
	protected boolean isMoveResultCheck() {
		boolean isMoveResult = false;
		// True only if the action asks for a move result and both the previous and next action
		// names exist.
		if (action.getIsMoveResult()
				&& getMoveResultPrevActionName() != null
				&& getMoveResultNextActionName() != null) {
			isMoveResult = true;
		}
		return isMoveResult;
	}

	@Override
	protected String gDoPreprocess(Model model) {
		return "";
	}

	@Override
	protected String gCallDoPreprocessMethod(String basetab) {
		if (!isGenerateDoPreprocess()) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append("// " + rman.getValue("struts.comment.call_do_preprocess"));
		sb.append(CR);
		sb.append(basetab);
		sb.append("do_preprocess(p);");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	@Override
	/**
	 * ProcessBean を生成します。
	 */
	protected String gCreateProcessBean() {
		// With no process bean name, no createProcessBean method is generated.
		final String pbean = gCreateProcessBeanName();
		if (StringUtils.isBlank(pbean)) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		final String[] msg_param = new String[] { "p " + getActionParameterClassname()};

		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.createpbean"), msg_param,
				"ProcessBean", null));

		sb.append("    ");
		sb.append("public ProcessBean createProcessBean(");
		sb.append(getActionParameterClassname() + " p) ");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append("        ");
		sb.append("ProcessBean _pbean = ");
		sb.append(createNewProcessBeanInstanceCode(pbean));
		sb.append(";");
		sb.append(CR);
		sb.append("        ");
		sb.append("_pbean.setActionParameter(p);");
		sb.append(CR);

		sb.append("        ");
		sb.append("return _pbean;");
		sb.append(CR);

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * 自動生成されたプロセスビーンの名称を返します。
	 */
	@Override
	protected String gCreateProcessBeanName() {
		if (action == null) {
			return "";
		}

		// A bean named on the action takes precedence over the class generated by pgen. An empty
		// name counts as none.
		String pbean = action.getProcessBean();

		if (pbean == null && pgen != null) {
			pbean = pgen.getClassname();
		}

		if (pbean == null || pbean.length() == 0) {
			return "";
		}

		return pbean;
	}

	@Override
	protected String getActionParameterClassname() {
		return "ActionParameter";
	}

	@Override
	protected String gDefinedMethod() {
		return "";
	}

	@Override
	protected String gHookMethod() {
		return hsb.toString();
	}

	/**
	 * エラー時の遷移先を返す getErrorForward メソッドを生成します。
	 */
	@Override
	public String gErrorForward() {
		String _forward = action.getErrorforward();
		// No override is written when the error forward is unset, empty or "globalerror".
		if (_forward == null || _forward.length() == 0
				|| "globalerror".equals(_forward)) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.errorforward"),
				null, rman.getValue("struts.comment.errorforward.retvalue"), null));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String getErrorForward() {");
		sb.append(CR);
		sb.append("        ");
		sb.append("return \"");
		// The forward is escaped so that it forms a valid Java string literal.
		sb.append(StringUtil.convertJavaString(_forward));
		sb.append("\";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * 目的の更新種類orXMLを持っているかを 調べて、所有していたらtrueを返します。 true:所有している false:所有していない
	 */
	@Override
	protected boolean hasCommand(String target) {
		boolean ret = false;

		// Null or empty target, or an action with no command, gives false. Otherwise true as soon
		// as one op's action equals target.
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

	@Override
	public String gNoData(Model model) {
		String name = null;
		Forward forward = AppSchemaUtil.getForward(action);

		if (forward != null) {
			Mapping[] mappings = forward.getMapping();
			for (int i = 0; i < mappings.length; i++) {
				Mapping mapping = mappings[i];
				String _type = mapping.getType();
				// Only the first "no_data" mapping counts. Its absence, or the name "noData",
				// means no override is written.
				if (_type != null && _type.equals("no_data")) {
					name = mapping.getContent();
					break;
				}
			}
		}

		if ("noData".equals(name) || name == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.nodata.forward"), null,
				"forward name", null));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

		sb.append("    ");
		sb.append("public String getNodataForward() {");
		sb.append(CR);
		sb.append("        ");
		sb.append("return \"");
		sb.append(name);
		sb.append("\";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	@Override
	protected String gForward(String type, Model model, boolean defaultFlag,
			String tabinfo) {
		// These overloads default to setting attributes, no pkey_name and mode 0.
		return gForward(type, model, defaultFlag, tabinfo, true, null, 0);
	}

	/**
	 * setAttributeFlag が true のとき、遷移先へ渡す属性の設定文も生成します。
	 */
	@Override
	protected String gForward(String type, Model model, boolean defaultFlag,
			String tabinfo, boolean setAttributeFlag) {
		return gForward(type, model, defaultFlag, tabinfo, setAttributeFlag,
				null, 0);
	}

	@Override
	protected String gForward(String type, Model model, boolean defaultFlag,
			String tabinfo, String pkey_name) {

		return gForward(type, model, defaultFlag, tabinfo, true, pkey_name, 0);
	}

	/**
	 * Main forward generator; the other overloads delegate here. Mappings whose type equals the
	 * given type are processed in order. For a non-wizard type, only the first match is emitted
	 * and the loop stops. For "wizard", every match with a page number above zero becomes one case
	 * of a single switch on wpage.
	 */
	@Override
	protected String gForward(String type, Model model, boolean defaultFlag,
			String tabinfo, boolean setAttributeFlag, String pkey_name, int mode) {
		StringBuilder sb = new StringBuilder();
		boolean forwardFlag = false;
		boolean isWizardFirstFlag = true;

		Forward forward = AppSchemaUtil.getForward(action);
		if (forward != null) {
			Mapping[] mappings = forward.getMapping();
			for (int i = 0; i < mappings.length; i++) {
				Mapping mapping = mappings[i];
				String _type = mapping.getType();

				if (_type == null || _type.length() == 0) {
					_type = "normal";
				}

				if (type != null && type.equals(_type)) {

					// isWizardFirstFlag turns false once the switch opens, so attribute statements
					// are only written for mappings met before the first wizard case.
					if (setAttributeFlag && isWizardFirstFlag) {
						String param = mapping.getParam();

						// With no param, a single attribute statement is written, keyed by
						// pkey_name if given, otherwise by the model id. Otherwise param is split
						// on commas and spaces, and item names with no matching model item are
						// skipped.
						if (param == null || param.length() == 0) {
							if (pkey_name != null) {
								sb.append(gSetAttributeStatement_direct(
										pkey_name, tabinfo));
							} else if (model != null) {
								sb.append(gSetTargetModelAttribute(model
										.getId(), model, tabinfo));
							}

						} else if (param != null) {
							StringTokenizer st = new StringTokenizer(param,
									", ");
							while (st.hasMoreTokens()) {
								String item = st.nextToken();
								Modelitem mitem = AppSchemaUtil.getModelitem(
										item, model);
								if (mitem == null) {
									continue;
								}

								if (pkey_name != null) {
									sb.append(gSetAttributeStatement_direct(
											pkey_name, tabinfo));
								} else {
									sb.append(gSetAttributeStatement(model,
											mitem, tabinfo));
								}
							}
						}
					}

					String _action = mapping.getAction();
					if (_action != null && _action.length() > 0) {
						sb.append(tabinfo);
						sb
								.append("p.request.setAttribute(ActionRequestName, \"");

						sb.append(StringUtil.convertJavaString(_action));

						sb.append("\");");
						sb.append(CR);
					}

					// A release-lock statement is only written in mode 1, which only the full
					// overload can pass.
					if (mode == 1
							&& mapping.getReleaselock()) {
						sb.append(tabinfo);
						sb
								.append("p.request.setAttribute(isReleaseLockRequestName,");
						sb.append(" Boolean.TRUE);");
						sb.append(CR);
					}

					String name = mapping.getName();
					if (name == null || name.length() == 0) {
						name = mapping.getContent();
					}

					if (!"wizard".equals(type)) {
						// 普通
						gGetForwardName(tabinfo, sb, mapping);
						forwardFlag = true;
						break;
					}

					int wpage = mapping.getPagenum();
					if (wpage > 0) {
						if (isWizardFirstFlag) {
							sb.append(tabinfo);
							sb.append("ActionForward forward = null;");
							sb.append(CR);
							sb.append(tabinfo);
							sb.append("switch (wpage) {");
							sb.append(CR);
							isWizardFirstFlag = false;
							forwardFlag = true;
						}

						sb.append(tabinfo);
						sb.append("case ");
						sb.append(wpage);
						sb.append(": ");
						sb.append("forward = p.mapping.findForward(");
						sb.append("getForwardName(\"");
						sb.append("wizard" + mapping.getPagenum());
						sb.append("\")");
						sb.append(");");
						sb.append(" break;");
						sb.append(CR);
					}
				}
			}
		}

		// A false flag means the switch was opened, so it must be closed here.
		if (!isWizardFirstFlag) {
			// wizard
			if (defaultFlag & !forwardFlag) {
				sb.append(tabinfo);
				sb.append("default: forward = ");
				sb.append("new p.mapping.getInputForward();");
				sb.append(CR);
			}
			sb.append(tabinfo);
			sb.append("}");
			sb.append(CR);

		} else {
			// Non-wizard case: when no mapping matched and a default was asked for, the generated
			// code falls back to the input forward.
			if (defaultFlag & !forwardFlag) {
				sb.append(tabinfo);
				sb.append("return (p.mapping.getInputForward());");
				sb.append(CR);
			}
		}

		return sb.toString();
	}

	@Override
	protected void gGetForwardName(String tabinfo, StringBuilder sb,
			Mapping mapping) {
		super.gGetForwardName(tabinfo, sb, mapping);
	}

	@Override
	protected String gValidation(Model model) {
		return gValidation(model, null, false);
	}

	@Override
	protected String gValidationGetXml(Model model, Model rmodel) {
		// The same validation generator, called with a result model and the XML flag set.
		return gValidation(model, rmodel, true);
	};
    
    /**
     * Builds the validation-failure block of the generated action. It yields an empty string when
     * the action has no "validerror" forward, or when the validation, checklist or checkitems is
     * missing. Those missing cases are also logged.
     */
    private String gValidation(Model model, Model rmodel, boolean isGetXml) {
        
        StringBuilder sb = new StringBuilder();

        String refid = getForwardRefId(action, "validerror");
        if (refid == null || refid.length() == 0) {
            return sb.toString();
        }
        
        Model targetmodel = null;
        
        Validation validation = AppSchemaUtil.getValidation(model);
        if (validation == null) {
            Object[] o = { action.getId(), model.getId() };
            logger.error(rman.getValue("value.null.validation", o));
            return sb.toString();
        }
        // Finds the target of the validerror forward: the first action with that id whose idref
        // resolves to a Model. If none matches, targetmodel stays null and no key attributes are
        // emitted.
        IProjectChoice[] choices = project.getContent();
        for (int i = 0; i < choices.length; i++) {
            if (choices[i] instanceof Action) {
                Action _action = (Action)choices[i];
                if (_action.getId().equals(refid)) {
                    IRNode _node = _action.getIdrefAsIRNode();
                    if (_node instanceof Model) {
                        targetmodel = (Model)_node;
                        break;
                    }
                }
            }
        }
        
        Checklist checklist = validation.getChecklist();
        if (checklist == null) {
            Object[] o = { action.getId(), model.getId() };
            logger.error(rman.getValue("value.null.checklist", o));
            return "";
        }
        Checkitem[] checkitems = checklist.getCheckitem();
        if (checkitems == null) {
            Object[] o = { action.getId(), model.getId() };
            logger.error(rman.getValue("value.null.checkitems", o));
            return "";
        }
        
        sb.append("        ");
        sb.append("// " + rman.getValue("struts.comment.validation"));
        sb.append(CR);
        sb.append("        ");
        sb.append("if (!");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".validate(");
        sb.append(model.getId());
        sb.append(")) {");
        sb.append(CR);

        // Key attributes are put on the request before returning, so the error page can identify
        // the record.
        if (targetmodel != null) {
            sb.append(gSetTargetModelAttribute(model.getId(), targetmodel, "            "));
        }
                
        sb.append("            ");
        sb.append("p.errors.addJfcerror");
        sb.append(CR);
        sb.append("                ");
        sb.append("(errorManager.getJfcerror(\"error.model.invalid\", p.locale));");
        sb.append(CR);
        
        // For XML output the generated code writes the presentation object and returns null
        // instead of forwarding. It writes rmodel when given, otherwise a variable named after the
        // model id plus "_p".
        if (isGetXml) {
            
            String id = model.getId();
            String rid = id + "_p";
            if (rmodel != null) {
                rid = rmodel.getId();
            }
            
            sb.append("            ");
            sb.append("outputXml(p, " + rid + ");");
            sb.append(CR);
            sb.append("            ");
            sb.append("return null;");
            sb.append(CR);
        } else {
            sb.append("            ");
            sb.append("return (p.mapping.findForward(");
            sb.append("getForwardName(\"");
            sb.append("validerror");
            sb.append("\")");
            sb.append("));");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }
    
    @Override
    protected String getForwardRefId(Action action, String type) {

        Forward forward = AppSchemaUtil.getForward(action);
        if (forward == null) {
            logger.error(rman.getValue("value.null.forward", action.getId()));
            return null;
        }

        String refid = null;
        Mapping[] mappings = forward.getMapping();
        for (int i = 0; i < mappings.length; i++) {
            Mapping mapping = mappings[i];
            String _type = mapping.getType();
            if (type.equals(_type)) {
                refid = mapping.getName();
                if (refid == null || refid.length() == 0) {
                    refid = mapping.getContent();
                }
            }
        }
        
        return refid;
    }
    
    @Override
    protected String gSetTargetModelAttribute(String id, Model model) {
        return gSetTargetModelAttribute(id, model, "        ");
    }
    
    @Override
    protected String gSetTargetModelAttribute(String id, Model model, String basetab) {
        return gSetTargetModelAttribute(id, model, basetab, "request");
    }

    @Override
    protected String gSetTargetModelAttribute(String id, Model model, String basetab, String target) {
        
        StringBuilder sb = new StringBuilder();

        String[][] _params = AppSchemaUtil.getAllCompositeKeyNameAndTypeAsStringArray(project, model);
        if (_params == null || _params.length == 0) {
            return sb.toString();
        }
        for (int i = 0; i < _params.length; i++) {
            String name = _params[i][0];
            String type = _params[i][1];
            sb.append(gSetTargetModelAttribute0(id, model, name, type, basetab, target));
        }
        
        return sb.toString();
    }

    @Override
    protected String gSetTargetModelAttribute0(String id, Model model, String mitem_name, String mitem_type, String basetab, String target) {
        
        StringBuilder sb = new StringBuilder();
        
        boolean isBranchValueCountUp = false;
        
        boolean okFlag = false;
        
        Model _model = null;
        // The object named by id is either this model itself or another model looked up by id in
        // the project.
        if (model.getId().equals(id)) {
            _model = model;
        } else {
            _model = AppSchemaUtil.getModel(project, id);
        }

        String branchKeyName = null;
        // Only the update generator on a generation-enabled model increments the branch key. If
        // several keys are flagged as branch, the last one is used.
        if (_model.getUseGeneration() && this instanceof StrutsGenerator_update) {
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(_model);
            for (PrimaryKey pkey: pkeys) {
                if (pkey.getBranch()) {
                    branchKeyName = pkey.getName();
                }
            }
        }

        // An exact name match is tried first. Only an exact match can mark the branch key for
        // incrementing.
        for (IModelChoice imc: _model.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem _mitem = (Modelitem)imc;
                String _mitem_name = _mitem.getName();
                if (_mitem_name.equals(mitem_name)) {
                    okFlag = true;
                    if (branchKeyName != null && branchKeyName.equals(mitem_name)) {
                        isBranchValueCountUp = true;
                    }
                    break;
                }
            }
        }
        
        if (!okFlag) {
            // Fallback: the key name starts with an item name, as with names built by extending an
            // item name. Masterref items are excluded from this prefix match.
            for (IModelChoice imc: _model.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem _mitem = (Modelitem)imc;
                    String _mitem_name = _mitem.getName();
                    if (mitem_name.startsWith(_mitem_name)) {
                        if (!"masterref".equals(_mitem.getType())) {
                            okFlag = true;
                            break;
                        }
                    }
                }
            }
        }
        
        // A missing item is expected, and not logged, when this model has a foreign key whose
        // idref is id.
        if (!okFlag) {
            boolean needsWarningFlag = true;
            ForeignKey[] __fkeys = AppSchemaUtil.getForeignKey(model);
            if (__fkeys != null) {
                for (int j = 0; j < __fkeys.length; j++) {
                    if (id.equals(__fkeys[j].getIdref())) {
                        needsWarningFlag = false;
                        break;
                    }
                }
            }
            if (needsWarningFlag) {
                Object[] o = { getClassname(), id, mitem_name, model.getId() };
                logger.error(rman.getValue("struts.comment.settargetmodel.invalid", o));
            }
        }
        
        //
        // 対応する項目が見つからない場合は、生成コード上でコメントアウトして出力する
        //
        if (!okFlag) {
            sb.append(basetab);
            sb.append("/");
            sb.append("*");
            sb.append(CR);
            sb.append(gSetAttributeStatement_pkey(id, mitem_name, mitem_type, isBranchValueCountUp, basetab, target));
            sb.append(basetab);
            sb.append("*");
            sb.append("/");
            sb.append(CR);
        } else {
            sb.append(gSetAttributeStatement_pkey(id, mitem_name, mitem_type, isBranchValueCountUp, basetab, target));
        }
        
        return sb.toString();
    }

    
    @Override
    protected String gSetAttributeStatement(Model model, Modelitem mitem, String basetab) {
        
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String name = mitem.getName();
        String mtype = model.getType();
        String type = mitem.getType();
        
        sb.append(basetab);
        sb.append("p.request.setAttribute(\"");
        sb.append(StringUtil.convertJavaString(name));
        sb.append("\",");
        sb.append(CR);
        
        // Date/time types other than "date" need a formatter variable, which is defined in the
        // generated code before the value is written. The time/dateTime branch below uses it as
        // fmt.
        if (JavaSourceGenerator.isDateOrTimeType(type) && !"date".equals(type)) {
            sb.append(CR);
            sb.append(basetab);
            sb.append(JavaSourceGenerator.getSimpleDateFormatDefinition(project, type));
            sb.append(CR);
            sb.append(CR);
        }

        // Items of a presentation model skip the basic-type conversion and fall through to the
        // later branches.
        if (JavaSourceGenerator.isBasicType(type) && !"presentation".equals(mtype)) {
            sb.append(basetab + "    ");
            sb.append(JavaSourceGenerator.getB2wc_method(type));
            sb.append("(");
            sb.append(id);
            sb.append(getterFullMethod(name));
            sb.append("));");
        } else if ("masterref".equals(type) || "storeref".equals(type)) {
            // If the relation or the referenced item cannot be resolved, the error is logged and
            // the text built so far is returned.
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            if (relation == null) {
                logger.error(rman.getValue("value.null.relation", name));
                return sb.toString();
            }
            if ("masterref".equals(type)) {
                //
                // 参照先マスタ
                //
                sb.append(basetab + "    ");
                // For a masterref, the attribute is the id of the first referenced master, element
                // 0, as a string.
                sb.append("Integer.toString(");
                sb.append(id);
                sb.append(getterFullMethod(name));
                sb.append("[0].getId()));");
            } else {
                IRNode node = relation.getIdrefAsIRNode();
                if (node == null || !(node instanceof Model)) {
                    logger.error(rman.getValue("value.null.relation.idref", relation.getIdref()));
                    return sb.toString();
                }
                Model rmodel = (Model)node;
                Modelitem rmitem = AppSchemaUtil.getModelitem(AppSchemaUtil.getRoleid(relation, project), rmodel);
                if (rmitem == null) {
                    Object[] o = { model.getId(), name, relation.getIdref(), AppSchemaUtil.getRoleid(relation, project) };
                    logger.error(rman.getValue("value.null.relation.roleid", o));
                    return sb.toString();
                }
                String rtype = rmitem.getType();
                // For a storeref, the type of the referenced role item decides between basic
                // conversion and a plain String cast.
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
        } else if ("time".equals(type) || "dateTime".equals(type)) {
            sb.append("(" + id + getterFullMethod(name) + " != null) ? ");
            sb.append("fmt.format(");
            sb.append(id);
            sb.append(getterFullMethod(name));
            sb.append(")");
            sb.append(" : null");
            sb.append(");");
        } else if ("date".equals(type)) {
            sb.append("DateTimeUtil.getDate(");
            sb.append(id);
            sb.append(getterFullMethod(name));
            sb.append("));");
        } else {
            sb.append(basetab + "    ");
            sb.append("(" + id + getterFullMethod(name) + " != null) ? ");
            sb.append("(String)");
            sb.append(id);
            sb.append(getterFullMethod(name));
            sb.append(" : null");
            sb.append(");");
        }
        sb.append(CR);
        
        return sb.toString();
    }
    
    
    @Override
    protected String gSetAttributeStatement_pkey(String id, String name, String type, boolean isBranchValueCountUp,
            String basetab, String target) {

        StringBuilder sb = new StringBuilder();
        
        boolean isNeedsEncodePrimaryKey = false;
        // Plain string keys are encoded only for update and delete actions.
        if (action != null && ("update".equals(action.getType()) || "delete".equals(action.getType()))) {
            isNeedsEncodePrimaryKey = true;
        }
        
        //
        // 日付・時刻が必要な場合、既に時刻フォーマットが定義されていても新たに定義し直す
        //
        String fmt_varname = "fmt_" + name;
        if (JavaSourceGenerator.isDateOrTimeType(type)) {
            sb.append(basetab);
            sb.append(JavaSourceGenerator.getSimpleDateFormatDefinition(project, fmt_varname, type));
            sb.append(CR);
        }

        sb.append(basetab);
        if ("request".equals(target)) {
            sb.append("p.request.setAttribute(\"");
        } else if ("redirectmap".equals(target)) {
            sb.append("p.redirectMap.put(\"");
        } else {
            assert(false): "unknown target";
        }
        sb.append(StringUtil.convertJavaString(name));
        sb.append("\",");
        sb.append(CR);

        // Ids ending in "_p" name presentation objects. Their values are cast to String rather
        // than converted from a basic type.
        if (JavaSourceGenerator.isBasicType(type) && !id.endsWith("_p")) {
            sb.append(basetab + "    ");
            sb.append(JavaSourceGenerator.getB2wc_method(type));
            sb.append("(");
            sb.append(id);
            sb.append(getterFullMethod(name));
            // For the branch key, one is added to the current value, so branch 3 is stored as 4.
            if (isBranchValueCountUp) {
                sb.append("+1");
            }
            sb.append("));");
        } else if (JavaSourceGenerator.isDateOrTimeType(type)) {
            sb.append(basetab + "    ");
            sb.append("(" + id + getterFullMethod(name) + " != null) ? ");
            sb.append(fmt_varname + ".format(");
            sb.append(id);
            sb.append(getterFullMethod(name));
            sb.append(")");
            sb.append(" : null");
            sb.append(");");
        } else {
            sb.append(basetab + "    ");
            sb.append("(" + id + getterFullMethod(name) + " != null) ? ");
            if (isNeedsEncodePrimaryKey) {
                sb.append("JFCUtils.encodePrimaryKey(");
            }
            sb.append("(String)");
            sb.append(id);
            sb.append(getterFullMethod(name));
            if (isNeedsEncodePrimaryKey) {
                sb.append(")");
            }
            sb.append(" : null");
            sb.append(");");
        }
        sb.append(CR);
        
        return sb.toString();
    }


    @Override
    protected String gSetAttributeStatement_direct(String name, String basetab) {

        StringBuilder sb = new StringBuilder();

        if (name.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) < 0) {
            sb.append(basetab);
            sb.append("p.request.setAttribute(\"");
            sb.append(StringUtil.convertJavaString(name));
            sb.append("\", ");
            sb.append("JFCUtils.decodePrimaryKey(");
            sb.append(name);
            sb.append("));");
            sb.append(CR);
        } else {
            // A composite name gives one attribute per part. Each part's text is the attribute
            // key, and its value is the i-th separated piece of the whole variable. For example, a
            // name of two parts yields keys for parts 0 and 1.
            String[] tokens = name.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i];
                sb.append(basetab);
                sb.append("p.request.setAttribute(\"");
                sb.append(StringUtil.convertJavaString(token));
                sb.append("\",");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append("JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey(");
                sb.append(name);
                sb.append(", ");
                sb.append(i);
                sb.append(")));");
                sb.append(CR);
            }
        }
        
        return sb.toString();
    }
    
    @Override
    protected String gDoMasterref(Model model, Model rmodel, Referenceitem[] ritems, boolean isWizardFlag, boolean isOverrideFlag) {

        StringBuilder sb = new StringBuilder();
        
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        String[] msg_param = { "p " + getActionParameterClassname() };
        String[] msg_exception = { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.reference"), msg_param, "ActionForward", msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public ActionForward do_masterref");
        sb.append("(" + getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins all but the last exception with ", ". This relies on the array holding at least
        // one entry.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);

        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        
        sb.append(gCallDoPreprocessMethod("        "));
        sb.append(gHook("do_masterref", "first", "        ", hsb));
        
        // In wizard or override mode the preserved model object is fetched first. The model
        // variable is then assigned below without a declaration, and p2s receives it instead of
        // null.
        if (isWizardFlag | isOverrideFlag) {
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }
        
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }
        
        // p.o carries the presentation object. It is null when nothing was posted, so a fresh
        // instance is created.
        sb.append("        ");
        sb.append(rclassname);
        sb.append(" ");
        sb.append(rid);
        sb.append(" = (");
        sb.append(rclassname);
        sb.append(")(p.o);");
        sb.append(CR);
        sb.append(CR);
        
        //
        // p.o が null の場合は新しいインスタンスを生成する
        //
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

        if (isWizardFlag) {
            sb.append("        ");
            sb.append("String[] targetitems = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("switch (wpage) {");
            sb.append(CR);
            // Wizard pages 1 to numOfPresentation select their own targetitems array. Any other
            // page number falls back to page 1.
            for (int i = 1; i <= numOfPresentation; i++) {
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
        // A null targetitems gives an empty set.
        sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);

        sb.append(gHook("do_masterref", "before_filtering", "        ", hsb));
        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.filtering", id));
        sb.append(CR);
        
        // Filtering runs on the presentation object before p2s, so only the filtered values reach
        // the model.
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
        sb.append(".filter(");
        sb.append(rid);
        sb.append(", targetSet, p);");
        sb.append(CR);
        sb.append(CR);
        
        sb.append(gHook("do_masterref", "after_filtering", "        ", hsb));
        sb.append(gHook("do_masterref", "before_p2s_helper", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append("        ");
        if (!isWizardFlag && !isOverrideFlag) {
            sb.append(classname + " ");
        }
        sb.append(id + " = ");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2s(");
        sb.append(rid);
        sb.append(", p, ");
        if (isWizardFlag | isOverrideFlag){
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

        sb.append(gHook("do_masterref", "after_p2s_helper", "        ", hsb));
        
        sb.append(gHook("do_masterref", "before_reference", "        ", hsb));
        //
        // リファレンス処理
        //
        for (int i = 0; i < ritems.length; i++) {
            sb.append(gReferenceMaster(model, rmodel, ritems[i]));
        }
        sb.append(gHook("do_masterref", "after_reference", "        ", hsb));
        
        //
        // JFC_UPDATE_MODE フラグを ON にするコードを出力する
        //
        JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);

        //
        // 自動計算メソッドの呼び出し
        //
        gCallAutocalcMethod(model, id, "do_masterref", sb, "        ");
        
        sb.append(gHook("do_masterref", "before_s2p_helper", "        ", hsb));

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
        
        sb.append(gHook("do_masterref", "after_s2p_helper", "        ", hsb));
        
        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(StringUtil.convertJavaString(rid));
        sb.append("\", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);
        
        // The presentation object is kept in appMap under its preserve id, where a later request
        // can retrieve it.
        sb.append("        ");
        sb.append("p.appMap.put(");
        sb.append(getPreserveId(rid));
        sb.append(", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);
        
        sb.append("        ");
        // Clears the requested-action marker before returning to the input page.
        sb.append("p.request.setAttribute(ActionRequestName, \"\");");
        sb.append(CR);
        sb.append(CR);
        
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");
        
        sb.append(gHook("do_masterref", "finish", "        ", hsb));
        
        sb.append("        ");
        sb.append("return (p.mapping.getInputForward());");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * Emits do_addItem, do_removeItem, do_moveUpItem or do_moveDownItem. Only these four modes set
     * a method name and a resource comment.
     */
    @Override
    protected String gDoProcessItem(Model model, Model rmodel, CommandType mode, boolean isWizardFlag, boolean isOverrideFlag) 
    {
        StringBuilder sb = new StringBuilder();
        
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        String paction = "";
        String paction_label = "";
        String comment = "";
        if (mode == CommandType.AddItem) {
            paction = "add"; 
            paction_label = "Add";
            comment = rman.getValue("struts.comment.additem");
        }
        else if (mode == CommandType.RemoveItem) {
            paction = "remove"; 
            paction_label = "Remove";
            comment = rman.getValue("struts.comment.removeitem");
        }
        else if (mode == CommandType.MoveUpItem) {
            paction = "moveUp"; 
            paction_label = "MoveUp";
            comment = rman.getValue("struts.comment.moveitem");
        }
        else if (mode == CommandType.MoveDownItem) {
            paction = "moveDown"; 
            paction_label = "MoveDown";
            comment = rman.getValue("struts.comment.moveitem");
        }

        // コメント生成
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        String msg = null;
        msg = CommentGenerator.gComment(comment, msg_param, "ActionForward", msg_exception);  
        sb.append(msg);

        // アノテーション追加
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public ActionForward do_" + paction + "Item");
        sb.append("(" + getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins the exceptions with ", " except after the last one, giving "IOException,
        // ServletException". This requires at least one exception.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length-1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        
        // Hook
        sb.append(gHook("do_" + paction + "item", "first", "        ", hsb));

        // 前画面のデータを引き継ぐための準備
        if (isWizardFlag | isOverrideFlag) {
            // The preserved object is declared under the name id here, so the p2s assignment
            // further down must not declare it again and must pass id as the existing target.
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }

        // 前処理メソッドをコールするコードの生成
        sb.append(gCallDoPreprocessMethod("        "));

        // 画面データを出力する
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

        // Hook
        sb.append(gHook("do_" + paction + "item", "after_preprocess", "        ", hsb));

        // ウィザードのステータスを取得する
        if (isWizardFlag) {
            // wpage is declared only for wizards, and only the wizard switch below reads it.
            sb.append("        ");
            sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }

        // フォームデータを取り出す
        sb.append("        ");
        sb.append(rclassname);
        sb.append(" ");
        sb.append(rid);
        sb.append(" = (");
        sb.append(rclassname);
        sb.append(")(p.o);");
        sb.append(CR);
        sb.append(CR);

        // データがnullのときの動作生成
        sb.append("        ");
        sb.append("if (");
        sb.append(rid);
        sb.append(" == null)");
        sb.append(CR);
        sb.append("            ");
        // A null form object ends the generated method through do_nodata before any filtering or
        // helper call touches it.
        sb.append("return do_nodata(p);");
        sb.append(CR);
        sb.append(CR);

        // フィルタリング
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("String[] targetitems = null;");
            sb.append(CR);

            sb.append("        ");
            sb.append("switch (wpage) {");
            sb.append(CR);
            
            // Emits one case per screen, from 1 to numOfPresentation, so the generated class needs
            // targetitems1 to targetitemsN. With numOfPresentation of 0 only the default branch is
            // written, and it always falls back to screen 1.
            for (int i = 1; i <= numOfPresentation; i++) {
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
        
        // ---------------------------------------
        // ここでフィルタリングを行う
        // ---------------------------------------
        sb.append("        ");
        // Outside wizard mode the emitted line refers to a targetitems that must already be
        // visible in the generated class, since the local declaration is only written for wizards.
        // A null targetitems yields an empty set.
        sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);
        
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
        
        sb.append(gHook("do_" + paction + "item", "after_filtering", "        ", hsb));

        // ---------------------------------------
        // p2s処理
        // ---------------------------------------
        sb.append(gHook("do_" + paction + "item", "before_p2s_helper", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append("        ");
        // A type is written only when no preserved object was declared earlier; writing it in
        // wizard or override mode would declare the same local variable twice in the generated
        // method.
        if (!isWizardFlag && !isOverrideFlag) {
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
        }
        else {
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
        
        sb.append(gHook("do_" + paction + "item", "after_p2s_helper", "        ", hsb));

        // 入力チェック
        sb.append(gHook("do_" + paction + "item", "before_inputcheck", "        ", hsb));

        sb.append(gHook("do_" + paction + "item", "after_inputcheck", "        ", hsb));

        sb.append(gHook("do_" + paction + "item", "before_itemproc", "        ", hsb));

        // doModelにおける独自処理
        String packagename = null;
        packagename = AppSchemaUtil.getPackagename(model, project);
        packagename = (packagename == null) ? "" : packagename;

        IModelChoice[] imc = model.getContent();

        StringBuilder sb2 = new StringBuilder();
        boolean isCreateSourceFlag = false;
        
        // addMultipleに渡すパラメータを保存するクラス
        class Parameter {
            String sid;
            String pid;
            String contName;
            String cidName;
            String storeHelperName;
            String presentationHelperName;
        }
        List<Parameter> paramlist = new ArrayList<Parameter>();
        
        // コンテナ要素があるときだけ生成する
        // テーブル型モデルでは１画面１コンテナ（モデル）なので、
        // まず "／"を含むコンテナを生成する
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem _item = (Modelitem) imc[i];
                    sb2 = new StringBuilder();
                    // Only items marked multiple are treated as containers.
                    if (_item.getMultiple()) {
                        // コンテナ要素
                        String name = _item.getName();
                        String cnode_pkey = null;
                        String cnode_id = name;

                        IModelChoice[] _imc = model.getContent();
                        // The key field is searched only for containers that have children. The
                        // first autokey item whose parent part equals the container name wins.
                        if (_item.getHasChild() && _imc != null) {
                            for (int j = 0; j < _imc.length; j++) {
                                if (_imc[j] instanceof Modelitem) {
                                    Modelitem _mitem = (Modelitem) _imc[j];
                                    if (_mitem.getAutokey()) {
                                        String s = AppSchemaUtil.getParentPart(_mitem.getName());
                                        if (s.equals(cnode_id)) {
                                            cnode_pkey = AppSchemaUtil.getChildPart(_mitem.getName());
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // mainフォームに要素を追加する 
                        isCreateSourceFlag = true;
                        Parameter param = new Parameter();
                        param.sid = id;
                        param.pid = rid;
                        param.contName = name;
                        param.cidName = cnode_pkey;
                        param.storeHelperName = AppSchemaUtil.getHelperClassBeanName4Dicon(model, project);
                        param.presentationHelperName = AppSchemaUtil.getHelperClassBeanName4Dicon(rmodel, project);
                        paramlist.add(param);
                        
                    }
                }
            }
        }
        
        // テーブル型モデルで、コンテナ要素がない場合はなもなしとする
        if (isCreateSourceFlag) {
            // モデルに対する独自処理を行うコード生成
            sb.append("        ");
            // _forward is declared only when at least one container exists, because every emitted
            // helper call assigns it.
            sb.append("ActionForward _forward = null;").append(CR).append(CR);
            
            for (Parameter param : paramlist) {
                // A container with a key item gets the Container variant, which takes the key name
                // as an extra argument. Without a key, only add and remove emit addMultiple or
                // removeMultiple; move modes emit nothing for that container.
                if (param.cidName != null) {
                    // コンテナがあるとき
                    sb.append("        ");
                    if (mode == CommandType.AddItem) {
                        sb.append("_forward = addContainer(");
                    }
                    else if (mode == CommandType.MoveUpItem) {
                        sb.append("_forward = moveUpContainer(");
                    }
                    else if (mode == CommandType.MoveDownItem) {
                        sb.append("_forward = moveDownContainer(");
                    }
                    else if (mode == CommandType.RemoveItem) {
                        sb.append("_forward = removeContainer(");
                    }
                }
                else {
                    // コンテナがないとき
                    if (mode == CommandType.AddItem) {
                        sb.append("        ");
                        sb.append("_forward = addMultiple(");
                    }
                    else if (mode == CommandType.RemoveItem) {
                        sb.append("        ");
                        sb.append("_forward = removeMultiple(");
                    }
                    else {
                        continue;
                    }
                }

                // Argument order is sid, pid, pid as a string, container name, optional key name,
                // store helper bean name, presentation helper bean name, p. For example:
                // addContainer(s, r, "r", "c", "k", "sh", "ph", p).
                sb.append(param.sid).append(", ");
                sb.append(param.pid).append(", ");
                sb.append("\"").append(param.pid).append("\", ");
                sb.append("\"").append(param.contName).append("\", ");
                if (param.cidName != null) {
                    sb.append("\"").append(param.cidName).append("\", ");
                }
                sb.append("\"").append(param.storeHelperName).append("\", ");
                sb.append("\"").append(param.presentationHelperName).append("\", p);");
                sb.append(CR);
                sb.append("        ");
                // The first helper call that returns a forward ends the generated method early,
                // skipping later containers, s2p and the binding to the request.
                sb.append("if (_forward != null) return _forward;").append(CR).append(CR);
            }

            sb.append(gHook("do_" + paction + "item", "after_itemproc", "        ", hsb));

            // 自動計算フィールドの計算
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);
            gCallAutocalcMethod(model, id, "do_" + paction + "item", sb, "        ");

            // s2p処理
            sb.append(gHook("do_" + paction + "item", "before_s2p_helper", "        ", hsb));

            // s2p rebuilds the form object from the store object in UPDATE mode after the item
            // operation and autocalc.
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
            
            sb.append(gHook("do_" + paction + "item", "after_s2p_helper", "        ", hsb));

            // ActionFormBeanへバインドする
            sb.append("        ");
            sb.append("p.request.setAttribute(\"");
            // The request attribute name is escaped as a Java string literal, while the p2s
            // attribute above uses id unescaped.
            sb.append(StringUtil.convertJavaString(rid));
            sb.append("\", ");
            sb.append(rid);
            sb.append(");");
            sb.append(CR);

            sb.append("        ");
            sb.append("p.appMap.put(");
            // Keeps the rebuilt form object in p.appMap under its preserve id.
            sb.append(getPreserveId(rid));
            sb.append(", ");
            sb.append(rid);
            sb.append(");");
            sb.append(CR);

            sb.append(CR);
        
            sb.append(gHook("do_" + paction + "item", "finish", "        ", hsb));
            
            // jspをforwardを取得して遷移する
            sb.append(gForward(null, model, true, "        "));
        
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        else {
            // テーブル型モデルで、コンテナ要素がない場合はなにもなしとする
            return "";
        }
    
        return sb.toString();
    }

    /**
     * Emits do_sortItem0. Unlike gDoProcessItem, this always produces a method, even when no
     * container exists.
     */
    @Override
    protected String gDoSetItem0(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) 
    {
        StringBuilder sb = new StringBuilder();
        
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        String comment = rman.getValue("struts.comment.sortitem");

        // コメント生成
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        String msg = null;
        msg = CommentGenerator.gComment(comment, msg_param, "ActionForward", msg_exception);  
        sb.append(msg);

        // アノテーション追加
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public ActionForward do_sortItem0");
        sb.append("(" + getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length-1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        
        // Hook
        sb.append(gHook("do_sortitem0", "first", "        ", hsb));        

        // 前処理メソッドをコールするコードの生成
        sb.append(gCallDoPreprocessMethod("        "));

        // 前画面のデータを引き継ぐための準備
        if (isWizardFlag | isOverrideFlag) {
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }

        // フォームデータを画面データで更新する
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

        // Hook
        sb.append(gHook("do_sortitem0", "after_preprocess", "        ", hsb));

        // ウィザードのステータスを取得する
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }

        // フォームデータを取り出す
        sb.append("        ");
        sb.append(rclassname);
        sb.append(" ");
        sb.append(rid);
        sb.append(" = (");
        sb.append(rclassname);
        sb.append(")(p.o);");
        sb.append(CR);
        sb.append(CR);

        // データがnullのときの動作生成
        sb.append("        ");
        sb.append("if (");
        sb.append(rid);
        sb.append(" == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return do_nodata(p);");
        sb.append(CR);
        sb.append(CR);

        // フィルタリング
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
        
        // ---------------------------------------
        // ここでフィルタリングを行う
        // ---------------------------------------
        sb.append("        ");
        sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);
        
        sb.append(gHook("do_sortitem0", "before_filtering", "        ", hsb));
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
        
        sb.append(gHook("do_sortitem0", "after_filtering", "        ", hsb));
        
        // ---------------------------------------
        // p2s処理
        // ---------------------------------------
        sb.append(gHook("do_sortitem0", "before_p2s_helper", "        ", hsb));
        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append("        ");
        if (!isWizardFlag && !isOverrideFlag) {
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
        }
        else {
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
        
        sb.append(gHook("do_sortitem0", "after_p2s_helper", "        ", hsb));
        
        // 入力チェック
        sb.append(gHook("do_sortitem0", "before_inputcheck", "        ", hsb));

        // doModelにおける独自処理
        IModelChoice[] imc = model.getContent();
        
        String packagename = null;
        packagename = AppSchemaUtil.getPackagename(model, project);
        packagename = (packagename == null) ? "" : packagename;

        String rpackagename = null;
        rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        rpackagename = (rpackagename == null) ? "" : rpackagename;

        // コンテナ要素があるときだけ生成する
        // テーブル型モデルでは１画面１コンテナ（モデル）なので、
        // まず "／"を含むコンテナを生成する
        Map<String, List<Modelitem>> containerNameMap = new LinkedHashMap<String, List<Modelitem>>();
        
        if (imc != null) {
            String key = null;
            List<Modelitem> list = null;
            
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem _item = (Modelitem) imc[i];
                    // A multiple item with children starts a new group, and following items whose
                    // names begin with its name plus "/" join the most recently started group. For
                    // container "c" with items "c/x" and "c/y", the list is [c, c/x, c/y]. The
                    // container's own name does not start with "c/", so it is added only once.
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
                
                // Index 0 is the container itself, so only the member child parts are joined with
                // single spaces. The example above gives "x y".
                for (int k = 0; k < list.size(); k++) {
                    Modelitem _item = list.get(k);
                    if (k == 0) {
                        // このモデルの名前（＝＝コンテナ名なので何もしない）
                        continue;
                    }
                    String _name = _item.getName();
                    sb0.append(AppSchemaUtil.getChildPart(_name));
                    if (k < list.size() - 1) {
                        sb0.append(" ");
                    }
                }

                // コンテナのIDフィールドを探す
                // コンテナのキーは顧客Iのような子要素なので、すべての要素をみる必要があるのだ
                String containerIdName = null;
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
                
                // sortをするメソッドの生成
                sb.append("        ").append("sortContainer(").append(model.getId()).append(", ");
                sb.append("\"").append(sb0.toString()).append("\", ");
                sb.append("\"").append(containerName).append("\", ");
                if (containerIdName != null) {
                    sb.append("\"").append(containerIdName).append("\", ");
                }
                else {
                    sb.append("null, ");
                }
                sb.append("p);").append(CR);
            }
            
        }

        sb.append(CR);
        sb.append(gHook("do_sortitem0", "after_itemproc", "        ", hsb));

        JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);
        sb.append(CR);
        
        // 自動計算フィールドの計算
        gCallAutocalcMethod(model, id, "do_sortitem0", sb, "        ");

        // s2p処理
        sb.append(gHook("do_sortitem0", "before_s2p_helper", "        ", hsb));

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

        sb.append(gHook("do_sortitem0", "after_s2p_helper", "        ", hsb));
        
        // コンテナのソート順度を再設定する
        if (containerNameMap.size() > 0) {
            Iterator<String> cit = containerNameMap.keySet().iterator();
            while (cit.hasNext()) {
                String containerName = cit.next();
                List<Modelitem> list = containerNameMap.get(containerName);
                
                StringBuilder sb0 = new StringBuilder();
                
                for (int k = 0; k < list.size(); k++) {
                    Modelitem _item = list.get(k);
                    if (k == 0) {
                        // このモデルの名前（＝＝コンテナ名なので何もしない）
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

        // ActionFormBeanへバインドする
        sb.append(CR);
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

        // ドリルダウン番号を関係づけるステートメントの生成
        gOutputCallSetRelationToParentStatement(sb, model, action, "        ");
        
        sb.append(gHook("do_sortitem0", "finish", "        ", hsb));
        
        // jspをforwardを取得して遷移する
        sb.append(gForward(null, model, true, "        "));
    
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    
        return sb.toString();
    }

    @Override
    protected String gDoZipcode(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        
        // javadoc
        String msg_param[] = new String[]{"p " + getActionParameterClassname()};
        String msg_exception[] = new String[]{"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.zipcode"), msg_param, "ActionForward", msg_exception));
        
        // method signature
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public ActionForward do_zipCode");
        sb.append("(");sb.append(getActionParameterClassname());sb.append(" p) "); sb.append(CR);
        sb.append("        "); sb.append("throws ");
        // This joins the exception names with ", " and leaves the last one without a trailing
        // separator. The array must not be empty.
        for (int i = 0; i < msg_exception.length-1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length-1]);
        sb.append(CR);
        sb.append("    ");sb.append("{"); sb.append(CR);
        
        sb.append(gHook("do_zipCode", "first", "        ", hsb));
        
        sb.append(gCallDoPreprocessMethod("        "));
            
        if (isWizardFlag | isOverrideFlag) {
            // wizard  :前ページのデータを取得
            // override:既存のデータを取得
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");
        sb.append("        "); sb.append("String zipitem = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper"));
        // The generated code drops the first "Zipcode".length()+1 = 8 characters of the action
        // name; the rest names the zipcode item that triggered the request.
        sb.append(".convertEscaping(p.action.substring(\"Zipcode\".length()+1));");
        sb.append(CR); sb.append(CR);
        
        sb.append(gHook("do_zipCode", "after_preprocess", "        ", hsb));
        
        if (isWizardFlag) {
            // wizard
            sb.append("        "); sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }
        
        sb.append(gHook("do_zipCode", "before_gettargetobj", "        ", hsb));
        sb.append("        ");sb.append(rclassname);
        sb.append(" ");sb.append(rid);sb.append(" = (");
        sb.append(rclassname);sb.append(")(p.o);");
        sb.append(CR);
        sb.append(CR);
        sb.append("        "); sb.append("if (");sb.append(rid);
        sb.append(" == null)"); sb.append(CR);
        // The generated method stops with do_nodata when no model object is attached to the
        // request.
        sb.append("            "); sb.append("return do_nodata(p);");
        sb.append(CR);
        sb.append(CR);
        
        sb.append(gHook("do_zipCode", "after_gettargetobj", "        ", hsb));
        
        if (isWizardFlag) {
            // wizard
            sb.append("        ");sb.append("String[] targetitems = null;");
            sb.append(CR);
            sb.append("        ");sb.append("switch (wpage) {");
            sb.append(CR);
            // One case label is emitted per wizard page, from 1 to numOfPresentation. Each page
            // reads its own targetitems field.
            for (int i = 1; i <= numOfPresentation; i++) {
                sb.append("        ");sb.append("case ");sb.append(i);
                sb.append(": targetitems = targetitems");sb.append(i);sb.append("; break;");
                sb.append(CR);
            }
            // An unknown page number falls back to page 1 and its target items.
            sb.append("        ");sb.append("default: wpage = 1; targetitems = targetitems1;");
            sb.append(CR);
            sb.append("        ");sb.append("}");
            sb.append(CR);
        }
        sb.append("        "); sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);
        
        sb.append(gHook("do_zipCode", "before_filtering", "        ", hsb));
        sb.append("        "); sb.append("// ");sb.append(rman.getValue("struts.comment.filtering", id));
        sb.append(CR);
        sb.append("        "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
        sb.append(".filter(");sb.append(rid);sb.append(", targetSet, p);");
        sb.append(CR);
        sb.append(CR);
        
        sb.append(gHook("do_zipCode", "after_filtering", "        ", hsb));
        sb.append(gHook("do_zipCode", "before_p2s_helper", "        ", hsb));
        
        // Model -> ActionForm (p2s)
        sb.append("        "); sb.append("// ");sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append("        ");
        // With wizard or override, the variable is not declared here; it must already be declared
        // by the preserve-object code emitted earlier, and the existing form is passed to p2s
        // instead of null.
        if (!isWizardFlag && !isOverrideFlag) sb.append(classname + " ");
        sb.append(id + " = ");
        sb.append(CR);
        sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2s(");sb.append(rid);sb.append(", p, ");
        if (isWizardFlag | isOverrideFlag) sb.append(id);
        else sb.append("null");
        sb.append(", targetSet);");
        sb.append(CR);
        sb.append("        ");sb.append("p.request.setAttribute(\"");sb.append(id);sb.append("\", ");sb.append(id);sb.append(");");
        sb.append(CR);
                
        sb.append(CR);
        
        sb.append(gHook("do_zipCode", "after_p2s_helper", "        ", hsb));
        
        // The first pass collects the item names that carry Zipcodeinfo. A nested item contributes
        // its parent part, so "addr/zip" adds "addr", and a name starting with "/" counts as
        // unnested.
        Set<String> itemnameSet = new HashSet<String>();
        Set<String> zipcodenameSet = new HashSet<String>();
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc[i];
                    
                    boolean isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, model);
                    if (isZipcodeFlag) {
                        boolean hasChildFlag = false;
                        String name = mitem.getName();
                        String name_p = null;
                        if (name.indexOf("/") > 0) {
                            hasChildFlag = true;
                            name_p = name.substring(0, name.indexOf("/"));
                        }
                        
                        if (hasChildFlag) {
                            zipcodenameSet.add(name_p);
                        } else {
                            zipcodenameSet.add(name);
                        }
                    }
                }
            }
            
        }
        // The address fields named by those items form the set used to decide where autocalc runs.
        for ( IModelChoice _imc : model.getContent() ) {
        	if ( _imc instanceof Modelitem ) {
        		Modelitem _mitem = (Modelitem)_imc;
        		if (zipcodenameSet.contains(_mitem.getName())) {
        			for ( IModelitemChoice _imic : _mitem.getContent() ) {
        				if ( _imic instanceof Zipcodeinfo ) {
        					Zipcodeinfo zipcodeinfo = (Zipcodeinfo)_imic;
        	                itemnameSet.add(zipcodeinfo.getAddressfield());
        				}
        			}
        		}
        	}
        }
        // Autocalc runs here only when no autocalc formula uses an address field filled by the
        // zipcode lookup. Otherwise it is postponed until after the sync, so the two autocalc
        // calls never both appear.
        if (!AppSchemaUtil.hasAutocalcUsingModelitem(itemnameSet, model, project) 
           && AppSchemaUtil.hasAutocalc(model)
           ) {
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);
            gCallAutocalcMethod(model, id, "do_zipCode", sb, "        ", false);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(model, "        ", sb);
        }
        
        sb.append(gHook("do_zipCode", "before_inputcheck", "        ", hsb));
        
        // 入力チェック
        List<String> zlist = new ArrayList<String>();
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc[i];
                    
                    boolean isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, model);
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
                        } else {
                            zlist.add(name);
                        }
                    }
                }
            }
        }
        sb.append("        ");sb.append("// ");sb.append(rman.getValue("struts.comment.inputcheck"));
        sb.append(CR);
        sb.append("        ");sb.append("Set zset = new HashSet();");
        sb.append(CR);
        for (int i = 0; i < zlist.size(); i++) {
            sb.append("        ");sb.append("zset.add(\"");sb.append(StringUtil.convertJavaString(zlist.get(i)));sb.append("\");");
            sb.append(CR);
        }
        
        sb.append("        ");sb.append(rclassname).append(" ");
        sb.append("_").append(rid).append(" = null;").append(CR);
        
        // When this request attribute is set, input checking is skipped and the previous model
        // stays null for the error-path s2p call.
        sb.append("        ");sb.append("if (p.request.getAttribute(\"__jfc_control.skip_input_check\") == null) {");sb.append(CR);
        sb.append("            ");sb.append("_").append(rid).append(" = ").append(CR);
        sb.append("                "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2p(");sb.append(rid);
        sb.append(", p);").append(CR);
        
        sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "InputCheckHelper"));
        sb.append(".input_check(");sb.append(id + ", ");
        sb.append("_").append(rid);
        sb.append(", p, errorManager, ");
        sb.append("zset");
        sb.append(");");
        sb.append(CR);
        sb.append("        ");sb.append("}");
        sb.append(CR);
        // On input errors, the form is converted back to a model, stored in both the request and
        // appMap, and control returns to the input page before any zipcode sync.
        sb.append("        ");sb.append("if (p.errors.sizeJfcerror() > 0) {");sb.append(CR);
        sb.append("            ");sb.append(rclassname);sb.append(" n_");
        sb.append(rid);sb.append(" = ");
        sb.append(CR);
        sb.append("                "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".s2p(" + id + ", p"); 
        sb.append(", ");sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
        sb.append(".UPDATE, _" + rid + ");");
        sb.append(CR);
        sb.append("            "); sb.append("p.request.setAttribute(\""+StringUtil.convertJavaString(rid)+"\", n_"+rid+");");
        sb.append(CR);
        
        sb.append("            ");sb.append("p.appMap.put(" + getPreserveId(rid) + ", n_"+rid+");");
        
        sb.append(CR);
        
        sb.append("            ");sb.append("return (p.mapping.getInputForward());");    
        sb.append(CR);
        sb.append("        ");sb.append("}");
        sb.append(CR);
        
        sb.append(gHook("do_zipCode", "after_inputcheck", "        ", hsb));
        sb.append(gHook("do_zipCode", "before_s2p_helper", "        ", hsb));
        
        // ActionForm->Model(s2p)
        sb.append("        "); sb.append(rid);sb.append(" = ");
        sb.append(CR);
        sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".s2p(");sb.append(id);sb.append(", p, ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
        // The UPDATE or SHOW choice depends on whether the recalculation block is emitted, which
        // is only known later. This placeholder is therefore written now and replaced when the
        // method text is returned.
        sb.append(".$$$UPDATE_OR_SHOW$$$");
        sb.append(");");
        sb.append(CR);
        
        sb.append(CR);
        
        sb.append(gHook("do_zipCode", "after_s2p_helper", "        ", hsb));
        sb.append(gHook("do_zipCode", "before_zipsync", "        ", hsb));
        
        // 郵便番号同期
        sb.append("        "); sb.append("// ");sb.append(rman.getValue("struts.comment.zipcode.sync"));
        sb.append(CR);
        
        // The "" key collects items without a parent part and is always present, so the copy loop
        // visits it first. Linked collections keep the emitted setters in model order.
        Map<String, Set<Modelitem>> zipcodeitemMap = new LinkedHashMap<String, Set<Modelitem>>();
        zipcodeitemMap.put("", new LinkedHashSet<Modelitem>());
        if (imc != null) {
            int count = 0;
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc[i];
                    
                    boolean isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, model);
                    if (isZipcodeFlag) {
                        sb.append("        ");
                        // Each zipcode item adds one branch to an if / else-if chain. From the
                        // second item on, the previous branch is closed here, and the final brace
                        // is written only when at least one branch exists.
                        if (count > 0) sb.append("} else ");
                        
                        boolean hasChildFlag = false;
                        String name = mitem.getName();
                        String name_p = null;
                        String name_c = null;
                        if (name.indexOf("/") > 0) {
                            hasChildFlag = true;
                            name_p = name.substring(0, name.indexOf("/"));
                            name_c = name.substring(name.indexOf("/")+1);
                        
                        Set<Modelitem> set = (Set<Modelitem>)zipcodeitemMap.get(name_p);
                        if (set == null) {
                            set = new LinkedHashSet<Modelitem>();
                            zipcodeitemMap.put(name_p, set);
                        }
                        set.add(mitem);
                        } else {
                            Set<Modelitem> set = (Set<Modelitem>)zipcodeitemMap.get("");
                            set.add(mitem);
                        }
                        
                        // Items named "parent/child" match on both the parent prefix and the child
                        // suffix. Plain items match on the prefix alone.
                        sb.append("if (zipitem.startsWith(\"");
                        if (hasChildFlag) {
                            sb.append(StringUtil.convertJavaString(name_p));sb.append("\") && ");
                            sb.append("zipitem.endsWith(\"");
                            sb.append(StringUtil.convertJavaString(name_c));sb.append("\")) {");
                        } else {
                            sb.append(StringUtil.convertJavaString(name));sb.append("\")) {");
                        }
                        sb.append(CR);
                        sb.append("            ");sb.append("try {");
                        sb.append(CR);
                        
                        if (hasChildFlag) {
                            // This takes the text between "parent[" and the next "]" as a 1-based
                            // row number and converts it to 0-based. For example, "addr[3]"
                            // followed by the child part gives pos = 2.
                            sb.append("                "); sb.append("String _idx = zipitem.substring(");
                            sb.append("\"");sb.append(StringUtil.convertJavaString(name_p));sb.append("[\".length());");
                            sb.append(CR);
                            sb.append("                "); sb.append("_idx = _idx.substring(0, _idx.indexOf(\"]\"));");
                            sb.append(CR);
                            sb.append("                "); sb.append("int pos = StringUtil.intValue(_idx) - 1;");
                            sb.append(CR);
                        }
                        
                        sb.append("                "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
                        sb.append(".zipCodeSync_");
                        // For a model of type "condition", nested items still call the child-part
                        // method, and no row index is passed.
                        if (hasChildFlag && !"condition".equals(model.getType())) {
                            sb.append(name_p);sb.append("_");sb.append(name_c);
                        } else {
                            sb.append(AppSchemaUtil.getChildPart(name));
                        }
                        sb.append("(");
                        sb.append(rid);sb.append(", ");
                        if (hasChildFlag && !"condition".equals(model.getType())) {
                            sb.append("pos, ");
                        }
                        sb.append("p);");
                        
                        sb.append(CR);
                        
                        sb.append("            "); sb.append("} catch (Exception e) {}");
                        sb.append(CR);
                
                        count++;
                    }
                }
            }
            if (count > 0) {
                sb.append("        "); sb.append("}");
                sb.append(CR);
                sb.append(CR);
            }
        }
        sb.append(gHook("do_zipCode", "after_zipsync", "        ", hsb));
        
        // 再計算処理
        boolean isAutocalc = false;
        if (AppSchemaUtil.hasAutocalcUsingModelitem(itemnameSet, model, project)) {
            sb.append("        ").append("// ").append(rman.getValue("struts.comment.zipcode.sync.recalc")).append(CR);
            
            // Before autocalc runs, the form is rebuilt from the synced model so that the formulas
            // see the looked-up address values. The result is then converted into a fresh model.
            sb.append("        ");sb.append(id);sb.append(" =");
            sb.append(CR);
            sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".p2s(");sb.append(rid);sb.append(", p, ");
            if (isWizardFlag | isOverrideFlag) sb.append(id);
            else sb.append("null");
            sb.append(", targetSet);");
            sb.append(CR);
            
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);
            gCallAutocalcMethod(model, id, "do_zipCode", sb, "        ", false);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(model, "        ", sb);
            
                sb.append("        ");sb.append(rclassname).append(" ");
                sb.append("n_" + rid);sb.append(" = ");
                sb.append(CR);
                sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
                sb.append(".s2p(");
                sb.append(id);sb.append(", p");
                sb.append(", ");sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
                sb.append(".UPDATE);");
                sb.append(CR);
                sb.append(CR);
            
            isAutocalc = true;
            
            // This copies each zipcode item's "0"-suffixed property from the synced model onto the
            // recalculated model, so the recalculation does not drop the synced values.
            for (String name_p : zipcodeitemMap.keySet()) {
                Set<Modelitem> mset = (Set<Modelitem>)zipcodeitemMap.get(name_p);
                if (name_p.equals("")) {
                    for (Modelitem mitem : mset) {
                        String name = mitem.getName();
                        sb.append("        ");
                        sb.append("n_").append(rid).append(".");sb.append(JavaSourceGenerator.setterMethod(name+"0"));
                        sb.append("(").append(rid);sb.append(JavaSourceGenerator.getterFullMethod(name+"0"));
                        sb.append(");").append(CR);
                    }
                } else {
                    // Container arrays and the row loop are emitted once per parent, on its first
                    // child. Every child then adds one setter inside that loop, and the braces are
                    // closed only if the loop was opened.
                    boolean isFirstApproach = true;
                    String packagename = AppSchemaUtil.getPackagename(rmodel, project);
                    for (Modelitem mitem : mset) {
                        Modelitem cont_mitem = AppSchemaUtil.getContainerItem(mitem, rmodel);
                        String clazzname = AppSchemaUtil.getModelitemClassname(cont_mitem);
                        String cont_id = "_" + cont_mitem.getName();
                        String n_cont_id = "_n_" + cont_mitem.getName();
                        String name_c = AppSchemaUtil.getChildPart(mitem.getName());
                        
                        if (isFirstApproach) {
                            sb.append("        ");
                            sb.append(packagename); sb.append(clazzname).append("[]");sb.append(" ");
                            sb.append(cont_id);sb.append(" = ");sb.append(rid);sb.append(JavaSourceGenerator.getterFullMethod(cont_mitem.getName()));
                            sb.append(";").append(CR);
                            sb.append("        ");
                            sb.append(packagename); sb.append(clazzname).append("[]");sb.append(" ");
                            sb.append(n_cont_id);sb.append(" = ");sb.append("n_" + rid);sb.append(JavaSourceGenerator.getterFullMethod(cont_mitem.getName()));
                            sb.append(";").append(CR);
                            sb.append("        ");sb.append("if (ArrayUtils.isNotEmpty(");sb.append(cont_id);sb.append(")) {").append(CR);
                            sb.append("            ");sb.append("for (int i=0; i<");sb.append(cont_id);sb.append(".length; i++) {");
                            sb.append(CR);
                            isFirstApproach = false;
                        }
                        sb.append("                ");sb.append(n_cont_id).append("[i].");sb.append(JavaSourceGenerator.setterMethod(name_c+"0"));
                        sb.append("(").append(cont_id).append("[i]");sb.append(JavaSourceGenerator.getterFullMethod(name_c+"0"));
                        sb.append(");").append(CR);
                    }
                    if (!isFirstApproach) {
                        sb.append("            "); sb.append("}");sb.append(CR);
                        sb.append("        ");sb.append("}");sb.append(CR);
                    }
                }
            }
            
            // The recalculated model replaces the synced one before the request and appMap are
            // refreshed.
            sb.append("        "); sb.append(rid).append(" = ").append("n_").append(rid).append(";").append(CR);
            sb.append(CR);
        }
        
        // request中のActionFormとModelを再セット
        sb.append("        "); sb.append("p.request.setAttribute(\"");sb.append(StringUtil.convertJavaString(id));sb.append("\", ");sb.append(id);sb.append(");");
        sb.append(CR);
        sb.append("        "); sb.append("p.request.setAttribute(\"");sb.append(StringUtil.convertJavaString(rid));sb.append("\", ");sb.append(rid);sb.append(");");
        sb.append(CR);
        sb.append("        "); sb.append("p.appMap.put(");
        sb.append(StrutsGenerator.getPreserveId(rid));sb.append(", ");
        sb.append(rid);sb.append(");");
        sb.append(CR);
        sb.append(CR);
        
        sb.append(gHook("do_zipCode", "finish", "        ", hsb));
        
        // 遷移
        sb.append(gForward(null, model, true, "        "));
        
        sb.append("    ");sb.append("}"); sb.append(CR);
        sb.append(CR);
        
        // SHOW is used only when the recalculation block was generated; otherwise the placeholder
        // becomes UPDATE. Every occurrence in the generated text is replaced.
        if (isAutocalc) {
            // 再計算処理を行っている場合に限り表示に設定する
            return StringUtil.replace(sb.toString(), "$$$UPDATE_OR_SHOW$$$", "SHOW");
        }
        return StringUtil.replace(sb.toString(), "$$$UPDATE_OR_SHOW$$$", "UPDATE");
    }

	@Override
	protected String gDoWizRead(Model model, Model rmodel) {
		StringBuilder sb = new StringBuilder();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String rid = null;
		String rclassname = null;
		// When no presentation model is found, names follow the convention id+"_p" and
		// classname+"P". For example, "order" with class "Order" gives "order_p" and "OrderP".
		if (rmodel == null) {
			rmodel = AppSchemaUtil.getModel(project, id, "presentation");
		}
		if (rmodel == null) {
			rid = id+"_p";
			rclassname = classname+"P";
		} else {
			rid = rmodel.getId();
			rclassname = AppSchemaUtil.getClassname(rmodel);
		}

		String[] msg_param = {
				"p " + getActionParameterClassname()
			};
		String[] msg_exception = {
				"IOException", "ServletException"
			};

		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.wizread"), msg_param, "ActionForward", msg_exception));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public ActionForward do_wizread("+getActionParameterClassname());
		sb.append(" p)");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		// Joins the exceptions with ", " and appends the last one without a separator. This needs
		// at least one entry. The two entries give "throws IOException, ServletException".
		for (int i=0; i<msg_exception.length-1; i++) {
			sb.append(msg_exception[i]+", ");
		}
		sb.append(msg_exception[msg_exception.length-1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		gGetPreserveObjectCode(sb, "        ", classname, id, id, true);

		gOutputDataWithPlace(sb, model, StrutsGenerator.OutputDataPlace.Continue, "        ");

		sb.append("        ");
		sb.append(rclassname);
		sb.append(" ");
		sb.append(rid);
		sb.append(" = ");
		sb.append(CR);
		sb.append("            ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".s2p(");
		sb.append(id);
		sb.append(", p, ");
		sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
		sb.append(".UPDATE);");
		sb.append(CR);
		sb.append("        ");
		// Exposes the presentation to the view and keeps it in appMap for the next request.
		sb.append("p.request.setAttribute(\""+StringUtil.convertJavaString(rid)+"\", "+rid+");");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.appMap.put("+getPreserveId(rid)+", "+rid+");");
		sb.append(CR);
		sb.append("        ");
		sb.append("return (p.mapping.getInputForward());");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	@Override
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
			rid = id+"_p";
			rclassname = classname+"P";
		} else {
			rid = rmodel.getId();
			rclassname = AppSchemaUtil.getClassname(rmodel);
		}

		// Finds the smallest page number among wizard mappings that point to an action other than
		// this one. Integer.MAX_VALUE means no such mapping exists. For example, other actions at
		// pages 6 and 4 give 4.
		int anotherStatusPattern = Integer.MAX_VALUE;
		Forward forward = AppSchemaUtil.getForward(action);
		Mapping[] mappings = forward.getMapping();
		for (int i=0; i < mappings.length; i++) {
			Mapping mapping = mappings[i];
			String _type = mapping.getType();
			if ("wizard".equals(_type)) {
				String _name = mapping.getContent();
				if (!_name.equals(action.getId())) {
					if (anotherStatusPattern > mapping.getPagenum()) {
						anotherStatusPattern = mapping.getPagenum();
					}
				}
			}
		}

		String[] msg_param = {
			"p " + getActionParameterClassname(), "o target", "cmd CommandType",
		};
		String[] msg_exception = {
				"IOException", "ServletException"
			};

		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.wizread"), msg_param, "ActionForward", msg_exception));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public ActionForward do_wizmove("+getActionParameterClassname());
		sb.append(" p)");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		for (int i=0; i<msg_exception.length-1; i++) {
			sb.append(msg_exception[i]+", ");
		}
		sb.append(msg_exception[msg_exception.length-1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		// Preprocessing is emitted before the session object is restored.
		sb.append(gCallDoPreprocessMethod("        "));

		gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
		gOutputDataWithPlace(sb, model, StrutsGenerator.OutputDataPlace.Continue, "        ");

		sb.append("        ");
		sb.append("int wpage = getWizardStatus(p);");
		sb.append(CR);
		sb.append(CR);

		String wizarderrorpage = action.getWizarderrorpage();
		if (wizarderrorpage == null || wizarderrorpage.length() == 0) {
			wizarderrorpage = "globalerror";
		}
		sb.append("        ");
		// A missing session model cannot be continued. The emitted code forwards to the wizard
		// error page, which is "globalerror" when none is set.
		sb.append("if ("+id+" == null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("// "+rman.getValue("value.null.model.insession", id));
		sb.append(CR);
		sb.append("            ");
		sb.append("p.logger.error(\""+id+" is null, use wizard\");");
		sb.append(CR);
		sb.append("            ");
		sb.append("return p.mapping.findForward(\"" );
		sb.append(StringUtil.convertJavaString(wizarderrorpage));
		sb.append("\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append("        ");
		sb.append(rclassname);
		sb.append(" ");
		sb.append(rid);
		sb.append(" = ("+rclassname+")(p.o);");
		sb.append(CR);
		sb.append(CR);


		//workflow insert時，workflow用の予約IDを登録する
		if(model.getWorkflow() && action != null && "insert".equals(action.getType())){
			sb.append("        ").append("// workflow customize").append(CR);
			sb.append("        ").append("reserveParticipantId(p);").append(CR);
			sb.append("        ").append("// workflow customize").append(CR);
		}


		sb.append("        ");
		sb.append("if ("+rid+" == null)");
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
		// Emits one case per presentation page. For example, numOfPresentation 3 maps pages 1..3
		// to targetitems1..targetitems3.
		for (int i=1; i<=numOfPresentation; i++) {
			sb.append("        ");
			sb.append("case ");
			sb.append(i);
			sb.append(": targetitems = targetitems"+i+"; break;");
			sb.append(CR);
		}

		// The extra case is only emitted when the other action's page number lies outside
		// 1..numOfPresentation, because an equal number would repeat a case label and the emitted
		// switch would not compile. With 3 pages and another wizard action at page 5, "case 5"
		// leaves targetitems null, so filtering and p2s are skipped.
		if ((anotherStatusPattern != Integer.MAX_VALUE) &&
			(anotherStatusPattern > numOfPresentation)) {

			sb.append("        ");
			sb.append("case ");
			sb.append(anotherStatusPattern);
			sb.append(": targetitems = null; break;");
			sb.append(CR);
		}
		sb.append("        ");
		// Any unknown page falls back to page 1 and its item list.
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
		// When targetitems is null, targetSet stays null. That null is what p2s and the input
		// check receive.
		sb.append("if (targetitems != null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("targetSet = new HashSet(Arrays.asList(targetitems));");
		sb.append(CR);
		sb.append(CR);

		sb.append("            ");
		sb.append("// "+rman.getValue("struts.comment.filtering", id));
		sb.append(CR);
		sb.append("            ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
		sb.append(".filter("+rid+", targetSet, p);");
		sb.append(CR);
		sb.append(CR);

		sb.append(gHook("do_wizmove", "before_p2s_helper", "        ", hsb));

		sb.append("            ");
		sb.append("// "+rman.getValue("struts.comment.helper", id));
		sb.append(CR);

		sb.append("            ");
		sb.append(id+" = ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".p2s(");
		sb.append(rid);
		sb.append(", p, ");
		sb.append(id);
		sb.append(", targetSet");
		sb.append(");");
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

		JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);

		sb.append(CR);


		gCallAutocalcMethod(model, id, "do_wizmove", sb, "        ");

		// In the emitted code, Prev steps back without saving the current page. Next saves the
		// current page and then advances. Change saves the current page and jumps to the requested
		// page. Each branch then runs the input check, which returns the input forward on errors
		// before the final setWizardStatus, so the stored page stays unchanged.
		sb.append("        ");
		sb.append("if (p.cmd == CommandType.Wizard_Prev) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("--wpage;");
		sb.append(CR);

		sb.append(gInputCheck_dowizmove(rmodel, id, rid, rclassname));

		sb.append("        ");
		sb.append("} else if (p.cmd == CommandType.Wizard_Next) {");
		sb.append(CR);

		sb.append("            ");
		sb.append("setWizardStatus(p, wpage);");
		sb.append(CR);
		sb.append("            ");
		sb.append("wpage++;");
		sb.append(CR);

		sb.append(gInputCheck_dowizmove(rmodel, id, rid, rclassname));

		sb.append("        ");
		sb.append("} else if (p.cmd == CommandType.Wizard_Change) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("setWizardStatus(p, wpage);");
		sb.append(CR);
		sb.append("            ");
		sb.append("String wizard_page = (String)p.request.getAttribute(\"_wizard_page\");");
		sb.append(CR);
		sb.append("            ");
		sb.append("if (wizard_page != null) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("int presetpage = 1;");
		sb.append(CR);
		sb.append("                ");
		sb.append("try {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("presetpage = Integer.parseInt(wizard_page); ");
		sb.append(CR);
		sb.append("                ");
		sb.append("} catch (NumberFormatException e) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("logger.warn(\"Illegal wizard_page value \"+wizard_page+\", move first page\", e);");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("                ");
		// The requested page is clamped to 1..numOfPresentation. With 4 pages, "7" becomes 4, and
		// "0" or "abc" (which keeps presetpage at 1) becomes 1. If the attribute is absent, wpage
		// keeps its current value.
		sb.append("if (presetpage <= 1) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("wpage = 1;");
		sb.append(CR);
		sb.append("                ");
		sb.append("} else if (presetpage >= "+numOfPresentation+") {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("wpage = "+numOfPresentation+";");
		sb.append(CR);
		sb.append("                ");
		sb.append("} else {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("wpage = presetpage;");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("} else {");
		sb.append(CR);
		sb.append("                ");
		sb.append("logger.warn(\"Nothing wizard_page value, move first page\");");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);

		sb.append(gInputCheck_dowizmove(rmodel, id, rid, rclassname));

		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		// Stores the page reached after the move.
		sb.append("setWizardStatus(p, wpage);");
		sb.append(CR);

		// A second autocalc pass is emitted only when some item's autocalc mentions WIZARDPAGE. It
		// runs after setWizardStatus, so those formulas see the page just moved to.
		boolean useWizardPageFunction = false;
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem _mitem = (Modelitem) imc;
				Autocalc autocalc = AppSchemaUtil.getAutocalc(_mitem);
				if (autocalc != null && autocalc.getContent().indexOf("WIZARDPAGE") >= 0) {
					useWizardPageFunction = true;
					break;
				}
			}
		}

		if (useWizardPageFunction) {
			//apply autocalc
			gCallAutocalcMethod(model, id, "do_wizmove", sb, "        ");

			sb.append("        ");
			sb.append("p.request.setAttribute(\"");
			sb.append(id);
			sb.append("\", ");
			sb.append(id);
			sb.append(");");
			sb.append(CR);
			sb.append(CR);
		}

		sb.append("        ");
		sb.append("p.appMap.put(");
		sb.append(getPreserveId(id));
		sb.append(", ");
		sb.append(id);
		sb.append(");");
		sb.append(CR);
		sb.append(CR);

		Submenu menu = AppSchemaUtil.getSubmenu(action);
		sb.append(gMenu(model, menu));

		sb.append(CR);
		sb.append("        ");
		sb.append("// "+rman.getValue("struts.comment.forward.wizard"));
		sb.append(CR);
		sb.append(gForward("wizard", model, false, "        "));

		// The emitted code relies on the text from gForward having declared a local named forward.
		// When it stays null, the presentation model is rebuilt from the session model and the
		// input page is shown again.
		sb.append("        ");
		sb.append("if (forward == null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append(rclassname);
		sb.append(" n_");
		sb.append(rid);
		sb.append(" = ");
		sb.append(CR);
		sb.append("                ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".s2p("+id+", p");
		sb.append(", ");
		sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
		sb.append(".UPDATE);");
		sb.append(CR);
		sb.append("            ");
		sb.append("p.request.setAttribute(\""+StringUtil.convertJavaString(rid)+"\", n_"+rid+");");
		sb.append(CR);
		sb.append("            ");
		sb.append("p.appMap.put("+getPreserveId(rid)+", n_"+rid+");");
		sb.append(CR);

		sb.append("            ");
		sb.append("forward = p.mapping.getInputForward();");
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
	 * Generates the input check block used when moving between wizard pages.
	 */
	@Override
	protected String gInputCheck_dowizmove(Model rmodel, String id, String rid, String rclassname) {
		StringBuilder sb = new StringBuilder();
		sb.append("            ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.inputcheck"));
		sb.append(CR);
		sb.append("            ");
		sb.append(rclassname).append(" ");
		// _rid stays null when the request carries "__jfc_control.skip_input_check". That null is
		// then passed to s2p if errors are already present.
		sb.append("_").append(rid).append(" = null;").append(CR);
		sb.append("            ");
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
		sb.append(", p, errorManager, ");
		sb.append("targetSet");
		// The check for the model "juser_p" is emitted without the getStatus() argument.
		if (!"juser_p".equals(rmodel.getId())) {
			sb.append(", getStatus()");
		}
		sb.append(");");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);

		sb.append("            ");
		// On any error, the presentation is rebuilt from the session model together with the
		// checked input, stored in the request and appMap, and the input page is returned.
		sb.append("if (p.errors.sizeJfcerror() > 0) {");
		sb.append(CR);
		sb.append("                ");
		sb.append(rclassname);
		sb.append(" n_");
		sb.append(rid);
		sb.append(" = ");
		sb.append(CR);
		sb.append("                    ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".s2p("+id+", p");
		sb.append(", ");
		sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
		sb.append(".UPDATE, _"+rid+");");
		sb.append(CR);
		sb.append("                ");
		sb.append("p.request.setAttribute(\""+StringUtil.convertJavaString(rid)+"\", n_"+rid+");");
		sb.append(CR);
		sb.append("                ");
		sb.append("p.appMap.put("+getPreserveId(rid)+", n_"+rid+");");
		sb.append(CR);

		sb.append("                ");
		sb.append("return (p.mapping.getInputForward());");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	@Override
	protected String gDoDefault(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
		StringBuilder sb = new StringBuilder();
		String[] msg_param = {
				"p " + getActionParameterClassname(), "o target"
			};
		String[] msg_exception = {
				"IOException", "ServletException"
			};

		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.default"), msg_param, "ActionForward", msg_exception));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public ActionForward do_default(");
		sb.append(getActionParameterClassname()+" p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		for (int i=0; i<msg_exception.length-1; i++) {
			sb.append(msg_exception[i]+", ");
		}
		sb.append(msg_exception[msg_exception.length-1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		sb.append(gHook("do_dafault", "first", "        ", hsb));

		sb.append(gCallDoPreprocessMethod("        "));

		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		// The preserved session object is loaded only for a wizard or an override. Both operands
		// are plain booleans, so the non-short-circuit & gives the same result as &&.
		if (!isWizardFlag & !isOverrideFlag) {
			//none
		} else {
			gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
		}

		gOutputDataWithPlace(sb, model, StrutsGenerator.OutputDataPlace.Continue, "        ");


		sb.append(gDoDefault("do_default", model, rmodel, isWizardFlag, isOverrideFlag));

		gOutputCallSetRelationToParentStatement(sb, model, action, "        ");

		sb.append(gHook("do_dafault", "finish", "        ", hsb));

		sb.append(gForward(null, model, true, "        ") );

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Builds the same body as do_default, without hooks, signature or forward. Data is output at
	 * the UserDefined place instead of Continue.
	 */
	private String gDoOriginalForDataitem(String methodname, Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
		StringBuilder sb = new StringBuilder();

		sb.append(gCallDoPreprocessMethod("        "));

		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		if (!isWizardFlag & !isOverrideFlag) {
			//none
		} else {
			gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
		}

		gOutputDataWithPlace(sb, model, StrutsGenerator.OutputDataPlace.UserDefined, "        ");

		sb.append(gDoDefault(
				methodname, model, rmodel, isWizardFlag, isOverrideFlag));

		gOutputCallSetRelationToParentStatement(sb, model, action, "        ");

		return sb.toString();
	}

	@Override
	protected void gOutputCallSetRelationToParentStatement(StringBuilder sb, Model model, Action action, String basetab) {
		// Only insert and copy actions emit setRelationToParent. action must not be null.
		if ("insert".equals(action.getType()) || "copy".equals(action.getType())) {
			// emit setRelationToParent for each updateList item that has a default size
			Datalist datalist = AppSchemaUtil.getDatalist(action);
			if (datalist != null) {
				Dataitem[] dataitems = datalist.getDataitem();
				if (dataitems != null) {
					for (Dataitem dataitem : dataitems) {
						String defaultSizeStr = dataitem.getDefaultSize();
						// Only updateList items with a non-blank default size qualify. Their idref
						// must resolve to a Model, or the cast fails.
						if (dataitem.getType().equals("updateList")) {
							if (StringUtils.isNotBlank(defaultSizeStr)) {
								Model ulp_model = (Model)dataitem.getIdrefAsIRNode();
								sb.append(CR);
								sb.append(basetab);
								sb.append(AppSchemaUtil.getHelperClassname4Dicon(ulp_model, project));
								sb.append(".setRelationToParent(");
								sb.append(model.getId());
								sb.append(", ").append("\"").append(action.getType()).append("\", p);");
								sb.append(CR);
								sb.append(CR);
							}
						}
					}
				}
			}
		}
	}

    /**
    doDefaultの一般的な実装です。
    */
    @Override
    protected String gDoDefault(String methodname, Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        sb.append(gHook(methodname, "after_preprocess", "        ", hsb));

        if (isWizardFlag) {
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
            // One case per wizard page, numbered from 1. With numOfPresentation = 3 this yields
            // cases 1 to 3 mapping to targetitems1 to targetitems3. Any other page value,
            // including every value when numOfPresentation is 0, falls to the default, which
            // resets to page 1.
            for (int i = 1; i <= numOfPresentation; i++) {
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

        // Outside wizard mode the generated line refers to a targetitems that this method does not
        // declare, so it must already be in scope in the generated class. A null targetitems gives
        // an empty set.
        sb.append("        ");
        sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);

        sb.append(gHook(methodname, "before_filtering", "        ", hsb));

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

        sb.append(gHook(methodname, "after_filtering", "        ", hsb));
        sb.append(gHook(methodname, "before_p2s_helper", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append("        ");
        // The local variable is declared only when neither wizard nor override mode is on.
        // Otherwise the generated code assigns to an existing variable, and that same variable is
        // passed to p2s in place of null.
        if (!isWizardFlag && !isOverrideFlag) {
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
        // clear flag if in case of storage model
        if ("store".equals(model.getType())) {
            sb.append("        ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".clear(");
            sb.append(id);
            sb.append(", p);");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(id);
        sb.append("\", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        sb.append(gHook(methodname, "after_p2s_helper", "        ", hsb));

        // The update-mode lines go into a scratch buffer first so that the surrounding if block is
        // emitted only when there is something to put in it; an empty buffer means no guard is
        // generated.
        StringBuilder sb0 = new StringBuilder();
        JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "            ", sb0);
        if (sb0.length() > 0) {
            sb.append("        ");
            sb.append("if (JFCUtils.isInputErrorOrClearButton(p)");
            sb.append(" || getCommand(p) == CommandType.AsIs) {");
            sb.append(CR);
            sb.append(sb0);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        // Auto-calculation code is emitted after p2s has filled the model and before s2p copies it
        // back, so computed values reach the persisted object.
        gCallAutocalcMethod(model, id, methodname, sb, "        ");

        sb.append(gHook(methodname, "before_s2p_helper", "        ", hsb));

        // s2p reassigns the reference object from the model in UPDATE mode. It must come after the
        // hooks and auto-calculation above so their changes are included.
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
        sb.append(".UPDATE);");
        sb.append(CR);
        sb.append(CR);

        sb.append(gHook(methodname, "after_s2p_helper", "        ", hsb));

        // The model is set as a request attribute again after s2p, this time with the id escaped
        // as a Java string literal.
        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("\", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);

        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(StringUtil.convertJavaString(rid));
        sb.append("\", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);

        // The reference object is kept in appMap under its preserve key after s2p, so the stored
        // value is the updated one.
        sb.append("        ");
        sb.append("p.appMap.put(");
        sb.append(getPreserveId(rid));
        sb.append(", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);

        // When a control exists between the two models, a new instance built from the model is
        // stored under the preserve-init key.
        if (AppSchemaUtil.hasControl(model, rmodel)) {
            sb.append("        ");
            sb.append("p.appMap.put(");
            sb.append(getPreserveInitId(id));
            sb.append(", new ");
            sb.append(classname);
            sb.append("(");
            sb.append(id);
            sb.append("));");
            sb.append(CR);
        }
        // Workflow participant reservation is emitted only for insert or copy actions. A null
        // action skips it. The marker comments bracket the inserted call.
        if (model.getWorkflow() && action != null &&
                ("insert".equals(action.getType()) || "copy".equals(action.getType()))) {
            sb.append("        ").append("// workflow customize").append(CR);
            sb.append("        ").append("reserveParticipantId(p);").append(CR);
            sb.append("        ").append("// workflow customize").append(CR);
        }
        return sb.toString();
    }

    /**
     * Looks for the first modelitem whose name equals the referenceitem name and which has a
     * non-ref relation. Its type is resolved through roleid. If none matches, only a comment is
     * generated.
     */
    @Override
    protected String gReferenceMaster(Model model, Model rmodel, Referenceitem ritem) {
        StringBuilder sb = new StringBuilder();
        String rname = ritem.getName();
        String mitem_type = null;
        Modelitem targetitem = null;

        boolean isExist = false;
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem _mitem = (Modelitem) imc[i];
                    if (_mitem.getName().equals(rname) && AppSchemaUtil.getRelationTypeExceptRef(_mitem) != null) {
                        //used for referenceitem control
                        isExist = true;

                        //get type information of the item which is specified by refattr.
                        mitem_type = AppSchemaUtil.getModelitemType(project, model.getId(), _mitem, "roleid");
                        targetitem = _mitem;
                        break;
                    }
                }
            }
        }

        //referenceitemの記述にmodelitemの対応が存在しない場合は、コメント出力のみ残して後始末
        if (!isExist) {
            sb.append("        ");
            sb.append("// " + rman.getValue("struts.comment.item.undefined", rname));
            sb.append(CR);
            sb.append(CR);
            return sb.toString();
        }

        // 親子構造を持つ項目は、condition以外のモデルでは配列の各要素にセットする
        if (AppSchemaUtil.hasChildPart(rname) && !"condition".equals(model.getType())) {
            return gReferenceMaster_container(model, rmodel, ritem, targetitem, mitem_type);
        } else {
            return gReferenceMaster_single(model, rmodel, ritem, targetitem, mitem_type);
        }
    }

    /**
    名前が一致するserviceitemの選択されているserviceitemの値を
    標的となるmodelitemにセットするコードを生成します。
    */
    @Override
    protected String gReferenceMaster_single(Model model, Model rmodel, Referenceitem ritem, Modelitem targetitem, String mitem_type) {
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String rid = rmodel.getId();
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String rname = ritem.getName();

        Modelitem ritem_mitem = AppSchemaUtil.getModelitem(rname, rmodel);
        String ritem_classname = AppSchemaUtil.getModelitemClassname(ritem_mitem);

        // Only names with a child part (reached here for condition models) are reduced to that
        // child part.
        String varname = AppSchemaUtil.hasChildPart(rname) ? AppSchemaUtil.getChildPart(rname) : rname;

        sb.append("        ");
        sb.append("// " + rman.getValue("struts.comment.item.set", varname));
        sb.append(CR);
        sb.append("        ");
        sb.append(rpackagename);
        sb.append(ritem_classname);
        sb.append(" ");
        sb.append(varname);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append(rpackagename);
        sb.append(ritem_classname);
        sb.append("[] ");
        sb.append(varname + "s");
        sb.append(" = ");
        sb.append(CR);
        sb.append("            ");
        sb.append(rid);
        sb.append(getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (");
        sb.append(varname + "s");
        sb.append(" != null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("for (int i=0; i<");
        sb.append(varname + "s.length");
        sb.append("; i++) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (");
        sb.append(varname + "s[i]");
        sb.append(".getChoose()) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append(varname);
        sb.append(" = ");
        sb.append(varname + "s[i]");
        sb.append(";");
        sb.append(CR);
        sb.append("                    ");
        sb.append("break;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (");
        sb.append(varname);
        sb.append(" != null) {");
        sb.append(CR);

        gReferenceMaster_setValue(id, varname, mitem_type, targetitem, "            ", sb);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /*
    選択された参照項目の値を、対象となるmodelitemのsetterでセットするコードを出力する。
    gReferenceMaster_singleとgReferenceMaster_containerで共通に使う。
    */
    private void gReferenceMaster_setValue(String id, String varname, String mitem_type, Modelitem targetitem, String tab, StringBuilder sb) {
        PrimaryKey[] rel_pkeys = null;
        Relation rel_restrict = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
        Model rel_model = null;
        if (rel_restrict != null) {
            rel_model = (Model) rel_restrict.getIdrefAsIRNode();

            //get primary key array of the model which is specified by refattr & roleid.
            rel_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rel_model, project);
        }

        //case: composite primary key
        //case: normal
        if (rel_pkeys != null && rel_pkeys.length > 1) {
            String _type;
            String[] _mitem_types;
            String __mitem_type;
            for (int i = 0; i < rel_pkeys.length; i++) {
                // In case of the compositekey, the item types are joined with the key separator.
                _type = AppSchemaUtil.getPkeyType(rel_model, rel_pkeys[i].getName(), "int", project);
                _mitem_types = null;
                // The item type is split only when the separator appears after position 0. When it
                // is split, it must yield at least as many tokens as there are keys, because token
                // i is read for key i.
                if (mitem_type.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0) {
                    _mitem_types = AppSchemaUtil.getParameterAsToken(mitem_type);
                }

                // use the type of the i-th key if the types are given per key
                __mitem_type = _mitem_types != null ? _mitem_types[i] : mitem_type;
                sb.append(tab);
                sb.append(id);
                sb.append(".");
                sb.append(setterMethod(varname + "_" + rel_pkeys[i].getName()));
                sb.append("(");
                // Whether to wrap the value is decided by the key's type, but the wrapper class
                // comes from the item type.
                if (JavaSourceGenerator.isBasicType(_type)) {
                    sb.append(JavaSourceGenerator.b2wc(__mitem_type));
                    sb.append(".valueOf(");
                }
                sb.append(varname);
                // The first key part is read through getId. Later parts are read through the key
                // name plus _jshpkey. For keys a and b this gives setters for varname_a and
                // varname_b.
                if (i == 0) {
                    //is primary key
                    sb.append(JavaSourceGenerator.getterFullMethod("id"));
                } else {
                    sb.append(JavaSourceGenerator.getterFullMethod(rel_pkeys[i].getName() + "_jshpkey"));
                }
                if (JavaSourceGenerator.isBasicType(_type)) {
                    sb.append(")");
                }
                sb.append(");");
                sb.append(CR);
            }
        } else {
            sb.append(tab);
            sb.append(id);
            sb.append(".");
            sb.append(setterMethod(varname));
            sb.append("(");
            if (JavaSourceGenerator.isBasicType(mitem_type)) {
                sb.append(JavaSourceGenerator.b2wc(mitem_type));
                sb.append(".valueOf(");
            }
            sb.append(varname + JavaSourceGenerator.getterFullMethod("id"));
            if (JavaSourceGenerator.isBasicType(mitem_type)) {
                sb.append(")");
            }
            sb.append(");");
            sb.append(CR);
        }
    }

    /**
     * 親項目の配列の各要素について、選択されている参照項目の値を
     * 対象となるmodelitemにセットするコードを生成します。
     */
    @Override
    protected String gReferenceMaster_container(Model model, Model rmodel, Referenceitem ritem, Modelitem targetitem, String mitem_type) {
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String packagename = AppSchemaUtil.getPackagename(model, project);
        String rid = rmodel.getId();
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String rname = ritem.getName();
        Modelitem ritem_mitem = AppSchemaUtil.getModelitem(rname, rmodel);

        String ritem_classname = AppSchemaUtil.getModelitemClassname(ritem_mitem);
        String varname = AppSchemaUtil.getChildPart(rname);
        String parent_name = AppSchemaUtil.getParentPart(rname);
        String parent_classname = AppSchemaUtil.getModelitemParentClassname(rname, rmodel);

        sb.append("        ");
        sb.append("// " + rman.getValue("struts.comment.item.set", varname));
        sb.append(CR);
        sb.append("        ");
        // The braces scope the generated locals, such as size and the _ary array, so repeated
        // blocks in one method do not clash.
        sb.append("{");
        sb.append(CR);
        sb.append("            ");
        sb.append(packagename);
        sb.append(parent_classname + "[] ");
        sb.append(CR);
        sb.append("                ");
        sb.append(parent_name + "_ary = ");
        sb.append(CR);
        sb.append("                    ");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(parent_classname));
        sb.append(";");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (");
        sb.append(parent_name + "_ary");
        sb.append(" != null &&");
        sb.append(CR);
        sb.append("                ");
        sb.append(parent_name + "_ary");
        sb.append(".length > 0) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("int size = ");
        sb.append(parent_name + "_ary");
        sb.append(".length;");
        sb.append(CR);
        sb.append("                ");
        sb.append("for (int i=0; i<size; i++) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append(rpackagename);
        sb.append(parent_classname);
        sb.append(" ");
        sb.append(parent_name + "_p");
        sb.append(" =");
        sb.append(CR);
        // When the reference model's parent array is null or shorter than index i, a new empty
        // parent is used. Its children have nothing chosen, so that element is left unchanged.
        sb.append("                        ");
        sb.append("(");
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(parent_name));
        sb.append(" != null &&");
        sb.append(CR);
        sb.append("                        ");
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(parent_name));
        sb.append(".length > i) ?");
        sb.append(CR);
        sb.append("                            ");
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(parent_name));
        sb.append("[i] :");
        sb.append(CR);
        sb.append("                            ");
        sb.append("new ");
        sb.append(rpackagename);
        sb.append(parent_classname);
        sb.append("();");
        sb.append(CR);
        sb.append("                    ");
        sb.append(rpackagename);
        sb.append(ritem_classname);
        sb.append(" ");
        sb.append(varname);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("                    ");
        sb.append(rpackagename);
        sb.append(ritem_classname);
        sb.append("[] ");
        sb.append(varname + "s");
        sb.append(" = ");
        sb.append(CR);

        sb.append("                        ");
        sb.append(parent_name + "_p");
        sb.append(getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);
        sb.append("                    ");
        sb.append("if (");
        sb.append(varname + "s");
        sb.append(" != null) {");
        sb.append(CR);
        sb.append("                        ");
        sb.append("for (int j=0; j<");
        sb.append(varname + "s.length");
        sb.append("; j++) {");
        sb.append(CR);
        sb.append("                            ");
        sb.append("if (");
        sb.append(varname + "s[j]");
        sb.append(".getChoose()) {");
        sb.append(CR);
        sb.append("                                ");
        sb.append(varname);
        sb.append(" = ");
        sb.append(varname + "s[j]");
        sb.append(";");
        sb.append(CR);
        sb.append("                                ");
        sb.append("break;");
        sb.append(CR);
        sb.append("                            ");
        sb.append("}");
        sb.append(CR);
        sb.append("                        ");
        sb.append("}");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);
        sb.append("                    ");
        sb.append("if (");
        sb.append(varname);
        sb.append(" != null) {");
        sb.append(CR);

        // Setters target element i of the model's parent array, not the model itself.
        gReferenceMaster_setValue(parent_name + "_ary[i]", varname, mitem_type, targetitem, "                        ", sb);

        sb.append("                    ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * 出力データ生成の一般的な実装です。
     *
     * @return String
     */
    @Override
    protected String gOutputData(Model model, Dataitem dataitem, Datalist datalist, int cnt, String tab) {
        // Data output in the default method is generated for the Read place.
        return gOutputDataWithPlace(model, dataitem, datalist, cnt, OutputDataPlace.Read, tab);
    }

    /**
     * Returns without output when the action has no datalist or the datalist has no items. A line
     * break is appended for every item.
     */
    protected void gOutputDataWithPlace(StringBuilder sb, Model model, OutputDataPlace place, String tab) {
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null)
            return;

        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null)
            return;

        for (int i = 0; i < dataitems.length; i++) {
            if (i != 0) {
                sb.append(gOutputDataWithPlace(model, dataitems[i], datalist, i, place, tab));
            }
            sb.append(CR);
        }
    };

    /**
     * Builds the output code for one data item at the given place. It picks the generator from the
     * item's type and hands the call to the method for that place. It returns "" and logs an error
     * when the model is missing, when the item's idref does not resolve to a Model, or when the
     * place is not handled.
     */
    private String gOutputDataWithPlace(final Model model, final Dataitem dataitem, final Datalist datalist, final int cnt, final OutputDataPlace place, final String tab)
    {
        if (model == null)
        {
            Object[] o = new Object[] { action.getId(), action.getIdref() };
            logger.error(rman.getValue("value.null.model", o));
            return "";
        }

        IRNode node = dataitem.getIdrefAsIRNode();
        // The cast below needs this check: an idref that resolves to any other node kind is
        // reported the same way as an unresolved one.
        if (node == null || node instanceof Model == false)
        {
            Object[] o = new Object[] { action.getId(), dataitem.getIdref() };
            logger.error(rman.getValue("value.null.relateddata", o));
            return "";

        }

        Model rmodel = (Model) node;

        String type = dataitem.getType();

        StrutsGeneratorDataitem sgen = null;
        if ("updateList".equals(type))
            sgen = new StrutsGeneratorDataitem_updateList(project, action, this);
        else if ("list".equals(type))
        {
            sgen = new StrutsGeneratorDataitem_list(project, action, this);
        }
        else if ("array2list".equals(type))
        {
            sgen = new StrutsGeneratorDataitem_array2list(project, action, this);
        }
        else if ("reverse".equals(type))
        {
            // "reverse" shares the array2list generator; only its Read output differs, through the
            // long overload below.
            sgen = new StrutsGeneratorDataitem_array2list(project, action, this);
        }
        else
        {
            sgen = new StrutsGeneratorDataitem_presentation(project, action, this);
        }

        if (place == OutputDataPlace.Read)
        {
            if (!"reverse".equals(type))
            {
                return sgen.gOutputDataRead(model, rmodel, dataitem, datalist, cnt, tab);
            }
            else
            {
                // This cast holds because the "reverse" branch above always builds a
                // StrutsGeneratorDataitem_array2list. The flag set passed here is fixed for
                // "reverse"; every other type uses the short overload.
                return ((StrutsGeneratorDataitem_array2list) sgen).gOutputDataRead(model, rmodel, dataitem, datalist, "", cnt, tab, false, true,
                        true, false, true, true, false, false, null);
            }
        }
        else if (place == OutputDataPlace.Execute)
        {
            return sgen.gOutputDataExecute(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else if (place == OutputDataPlace.Cancel)
        {
            return sgen.gOutputDataCancel(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else if (place == OutputDataPlace.Continue)
        {
            return sgen.gOutputDataContinue(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else if (place == OutputDataPlace.ContinueInputCheck)
        {
            return sgen.gOutputDataContinueInputCheck(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else if (place == OutputDataPlace.UserDefined)
        {
            return sgen.gOutputDataUserDefined(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else if (place == OutputDataPlace.Definition)
        {
            return sgen.gOutputDataDefinition(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else if (place == OutputDataPlace.UpdatePrint)
        {
            return sgen.gOutputDataUpdatePrint(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else if (place == OutputDataPlace.SuccessTransaction)
        {
            return sgen.gOutputDataSuccessTransaction(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else
        {
            logger.error("Unknown OutputDataPlace " + place);
            return "";
        }
    }

    @Override
    protected String gOutputData_list_custom(final Model model, final Model rmodel, final Dataitem dataitem, final Datalist datalist)
    {
        // This generator adds no custom code for list items.
        return "";
    }

    /**
     * サブメニューの生成
     */
    @Override
    protected String gMenu(final Model model, final Submenu submenu)
    {
        StringBuilder sb = new StringBuilder();
        // A null submenu produces no code at all, not even the menu lookup.
        if (submenu == null)
        {
            return sb.toString();
        }
        List<String> list = new ArrayList<String>();
        if (submenu.getParam() != null)
        {
            // Splits on commas and spaces alike, so "a, b" and "a,b" both give the tokens a and b.
            // Empty tokens never appear, and a null param leaves the list empty.
            StringTokenizer st = new StringTokenizer(submenu.getParam(), ", ");
            while (st.hasMoreTokens())
            {
                list.add(st.nextToken());
            }
        }

        String $java_menufile = submenu.getFile();

        sb.append("        ");
        sb.append("// " + rman.getValue("struts.comment.submenu"));
        sb.append(CR);
        sb.append("        ");
        sb.append("JFCAppMenu ap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("JFCAppMenu.getInstance(getAppmenu(");
        // With no file, the generated call becomes getAppmenu() with no argument.
        if ($java_menufile != null)
        {
            sb.append("\"");
            sb.append(StringUtil.convertJavaString($java_menufile));
            sb.append("\"");
        }
        sb.append("));");
        sb.append(CR);


        // The paramMap declaration and the extra getMenubar argument further down both depend on a
        // non-empty list. Change one test and not the other, and the generated code either uses an
        // undeclared paramMap or declares one it never passes.
        if (list.size() > 0)
        {
            sb.append("        ");
            sb.append("java.util.Map paramMap = new java.util.HashMap();");
            sb.append(CR);
        }
        for (int i = 0; i < list.size(); i++)
        {
            String name = list.get(i);

            sb.append("        ");
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(name));
            sb.append("\",");
            sb.append(CR);
            sb.append("            ");
            sb.append("String.valueOf(");
            sb.append(model.getId());
            // Each value is read from the model variable through the getter built from the
            // parameter name and converted with String.valueOf.
            sb.append(getterFullMethod(name));
            sb.append("));");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append("Menubar menubar = ap.getMenubar(");
        sb.append("p.user, getJspEncoding()");
        if (list.size() > 0)
            sb.append(", paramMap");
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(");
        sb.append("BaseAction.MenubarRequestName");
        sb.append(", menubar);");
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected String gUseparam(final Useparam[] useparams)
    {
        // The default indent is eight spaces, the method-body level of the generated class.
        return gUseparam(useparams, "        ");
    }

    /**
     * Emits code that sets each use-parameter on the generated "cond" object. A null or empty
     * array produces "". An entry with an empty name or type is logged and skipped, and the
     * remaining entries are still processed.
     */
    @Override
    protected String gUseparam(final Useparam[] useparams, final String basetab)
    {
        if (useparams == null || useparams.length == 0)
        {
            return "";
        }
        StringBuilder $java_sb = new StringBuilder();
        for (int j = 0; j < useparams.length; j++)
        {
            Useparam $java_useparam = useparams[j];
            String $java_name = $java_useparam.getName();
            String $java_type = $java_useparam.getType();
            String $java_container = $java_useparam.getContainer();

            if ($java_name == null || $java_name.length() == 0)
            {
                Object $rule_o[] = { action.getId(), $java_useparam.makeTextDocument() };
                logger.error(rman.getValue("value.null.useparam.name", $rule_o));
                continue;
            }

            if ($java_type == null || $java_type.length() == 0)
            {
                Object $rule_o[] = { action.getId(), $java_useparam.makeTextDocument() };
                logger.error(rman.getValue("value.null.useparam.type", $rule_o));
                continue;
            }

            // The schema names "string" and "date" are mapped to Java types. Any other type, such
            // as a basic type or a class name, is passed through unchanged.
            if ("string".equals($java_type))
                $java_type = "String";
            else if ("date".equals($java_type))
                $java_type = "java.util.Date";

            // "username" ignores the container and always takes the value from the logged-in user.
            if ("username".equals($java_type))
            {
                $java_sb.append(basetab);
                $java_sb.append("// ");
                $java_sb.append(rman.getValue("struts.comment.useparam.username"));
                $java_sb.append(CR);
                $java_sb.append(basetab);
                $java_sb.append("String ");
                $java_sb.append("_" + $java_name);
                $java_sb.append(" = p.user.getUsername();");
                $java_sb.append(CR);
                $java_sb.append(basetab);
                $java_sb.append("cond.");
                $java_sb.append(JavaSourceGenerator.setterMethod($java_name));
                $java_sb.append("(");
                $java_sb.append("_" + $java_name);
                $java_sb.append(");");
                $java_sb.append(CR);
            }
            else
            {
                if ("request".equals($java_container) || "session".equals($java_container) || "pageMap".equals($java_container)
                        || "appMap".equals($java_container))
                {
                    $java_sb.append(basetab);
                    $java_sb.append("// ");
                    $java_sb.append(rman.getValue("struts.comment.useparam.container", $java_name));
                    $java_sb.append(CR);
                    $java_sb.append(basetab);
                    $java_sb.append($java_type);
                    $java_sb.append(" ");
                    $java_sb.append("_" + $java_name);
                    $java_sb.append(" = ");
                    // For basic types the read value is wrapped in a StringUtil conversion call.
                    // The request branch closes that call after getParameter.
                    if (JavaSourceGenerator.isBasicType($java_type))
                    {
                        $java_sb.append("StringUtil");
                        $java_sb.append(JavaSourceGenerator.getWc2b_method($java_type));
                        $java_sb.append("(");
                        $java_sb.append(CR);
                        $java_sb.append(basetab + "    ");
                    }
                    if ("request".equals($java_container))
                    {
                        $java_sb.append("(String)");
                        $java_sb.append("p.request.getParameter(\"");
                        $java_sb.append(StringUtil.convertJavaString($java_name));
                        $java_sb.append("\")");
                        if (JavaSourceGenerator.isBasicType($java_type))
                            $java_sb.append(")");
                        $java_sb.append(";");
                        $java_sb.append(CR);

                        // Only String request parameters go through the primary key filter, and
                        // only when both the value and the filter are non-null.
                        if ("String".equals($java_type))
                        {
                            $java_sb.append(basetab);
                            $java_sb.append("StringFilter filter = getPrimaryKeyFilter();");
                            $java_sb.append(CR);
                            $java_sb.append(basetab);
                            $java_sb.append("if (_" + $java_name + " != null && filter != null) ");
                            $java_sb.append("_" + $java_name);
                            $java_sb.append(" = filter.filter(");
                            $java_sb.append("_" + $java_name);
                            $java_sb.append(");");
                            $java_sb.append(CR);
                        }

                        // The generated code falls back to a request attribute of the same name
                        // when the parameter read gives the value returned by getValidValue for
                        // the type and that attribute exists.
                        $java_sb.append(basetab);
                        $java_sb.append("if (");
                        $java_sb.append("_" + $java_name);
                        $java_sb.append(" == ");
                        $java_sb.append(JavaSourceGenerator.getValidValue($java_type));
                        $java_sb.append(" &&");
                        $java_sb.append(CR);
                        $java_sb.append(basetab + "    ");
                        $java_sb.append("p.request.getAttribute(\"" + StringUtil.convertJavaString($java_name) + "\") != null)");
                        $java_sb.append(CR);
                        $java_sb.append(basetab + "    ");
                        $java_sb.append("_" + $java_name);
                        $java_sb.append(" = ");
                        $java_sb.append(CR);
                        $java_sb.append(basetab + "        ");
                        $java_sb.append("(");
                        if (JavaSourceGenerator.isBasicType($java_type))
                        {
                            $java_sb.append("(");
                            $java_sb.append(JavaSourceGenerator.b2wc($java_type));
                            $java_sb.append(")p.request.getAttribute(\"" + StringUtil.convertJavaString($java_name) + "\"))");
                            $java_sb.append(JavaSourceGenerator.getWc2b_method($java_type));
                            $java_sb.append("();");
                        }
                        else
                        {
                            $java_sb.append($java_type);
                            $java_sb.append(")p.request.getAttribute(\"" + StringUtil.convertJavaString($java_name) + "\")");
                            $java_sb.append(";");
                        }
                    }
                    else if ("session".equals($java_container))
                    {
                        if (JavaSourceGenerator.isBasicType($java_type))
                        {
                            $java_sb.append("(");
                            $java_sb.append(JavaSourceGenerator.b2wc($java_type));
                            $java_sb.append(")p.request.getSession().getAttribute(\"" + StringUtil.convertJavaString($java_name) + "\"))");
                            $java_sb.append(JavaSourceGenerator.getWc2b_method($java_type));
                            $java_sb.append("();");
                        }
                        else
                        {
                            $java_sb.append("(");
                            $java_sb.append($java_type);
                            $java_sb.append(")p.request.getSession().getAttribute(\"" + StringUtil.convertJavaString($java_name) + "\")");
                            $java_sb.append(";");
                        }
                    }
                    else if ("pageMap".equals($java_container) || "appMap".equals($java_container))
                    {
                        if (JavaSourceGenerator.isBasicType($java_type))
                        {
                            $java_sb.append("(");
                            $java_sb.append(JavaSourceGenerator.b2wc($java_type));
                            $java_sb.append(")p.");
                            $java_sb.append($java_container);
                            $java_sb.append(".get(\"" + StringUtil.convertJavaString($java_name) + "\"))");
                            $java_sb.append(JavaSourceGenerator.getWc2b_method($java_type));
                            $java_sb.append("();");
                        }
                        else
                        {
                            $java_sb.append("(");
                            $java_sb.append($java_type);
                            $java_sb.append(")p.");
                            $java_sb.append($java_container);
                            $java_sb.append(".get(\"" + StringUtil.convertJavaString($java_name) + "\")");
                            $java_sb.append(";");
                        }
                    }
                    $java_sb.append(CR);
                }

                // A value is copied into cond only when it differs from the value returned by
                // getValidValue for its type; otherwise the condition keeps its own value.
                $java_sb.append(basetab);
                $java_sb.append("if (");
                $java_sb.append("_" + $java_name);
                $java_sb.append(" != ");
                $java_sb.append(JavaSourceGenerator.getValidValue($java_type));
                $java_sb.append(")");
                $java_sb.append(CR);
                $java_sb.append(basetab + "    ");
                $java_sb.append("cond.");
                $java_sb.append(JavaSourceGenerator.setterMethod($java_name));
                $java_sb.append("(");
                $java_sb.append("_" + $java_name);
                $java_sb.append(");");
                $java_sb.append(CR);
            }
        }
        $java_sb.append(CR);
        return $java_sb.toString();
    }

    @Override
    protected String gRetrieveKey0(final Model model)
    {
        // Both shorter overloads default to myselfFlag = true. This one also leaves rkey null, so
        // the action's retrieve keys or the built-in list are used.
        return gRetrieveKey0(model, null, true);
    }

    @Override
    protected String gRetrieveKey0(final Model model, final Retrievekey[] rkey)
    {
        return gRetrieveKey0(model, rkey, true);
    }

    /**
     * Emits the code that finds the target object's key, declared as "Object ret" in the generated
     * method. The single-key or composite-key code fills it. The move-result code, appended last,
     * reads it, so that code must stay after it.
     */
    @Override
    protected String gRetrieveKey0(final Model model, final Retrievekey[] rkey, final boolean myselfFlag)
    {
        boolean isMultipleKey = false;
        /*
         * 複合キーを考慮してモデルの主キーを取得する
         */
        PrimaryKey pkeys[] = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

        String pkey_name = null;
        // With no primary key the name "id" is used. Exactly one key gives its full name. Several
        // keys give a combined name and switch to the composite-key code.
        if (pkeys == null)
            pkey_name = "id";
        else if (pkeys.length == 1)
            pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
        else
        {
            pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
            isMultipleKey = true;
        }

        Retrievekey[] retrieveKey = rkey;
        if (retrieveKey == null)
            retrieveKey = AppSchemaUtil.getRetrievekey(action);
        // When neither the caller nor the action gives retrieve keys, this default list is built.
        // The list order is kept in the array passed on: prior_key, parameter, attribute,
        // redirectmap, myself (optional), keep_key.
        if (retrieveKey == null)
        {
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
            if (myselfFlag)
            {
                _rkey = new Retrievekey();
                rkeylist.add(_rkey);
                _rkey.setType("myself");
                // Unlike the other entries, "myself" carries the model id, not the key name.
                _rkey.setContent(model.getId());
            }
            _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("keep_key");
            _rkey.setContent(pkey_name);

            retrieveKey = rkeylist.toArray(new Retrievekey[rkeylist.size()]);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        sb.append("Object ret = null;");
        sb.append(CR);

        if (!isMultipleKey)
        {
            sb.append(gRetrieveKey0_single(model, pkey_name, retrieveKey));
        }
        else
        {
            sb.append(gRetrieveKey0_multi(model, pkeys, retrieveKey));
        }

        sb.append(CR);

        // Runs only when the action asks for move results and both action names are set. Both
        // getters return null in this class, so a subclass must override them to get this code.
        if (action.getIsMoveResult() && getMoveResultPrevActionName() != null && getMoveResultNextActionName() != null)
        {
            sb.append(gRetrieveKey0_isMoveResult(model, pkeys, pkey_name));
        }
        return sb.toString();
    }

    /**
     * Emits code that resolves the previous, next or current entry from the ResultBean and
     * replaces ret with that entry's key. The result is cached in the request under
     * "__jfc_retrieveKey_ret_" plus the status, so later calls in the same request return it at
     * once.
     */
    private String gRetrieveKey0_isMoveResult(final Model model, final PrimaryKey[] pkeys, final String pkey_name)
    {
        final StringBuilder sb = new StringBuilder();

        final String id = model.getId();
        final String classname = AppSchemaUtil.getClassname(model);

        /*
         * リクエストに取得済みのキーがあればそれを返す
         */
        String mtab = "";
        // For update generators the cached value is not used while the recalc_mode.address
        // attribute is set, and the ResultBean lookup below is skipped as well.
        if (this instanceof StrutsGenerator_update_base)
        {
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
        sb.append("        " + mtab);
        sb.append("if (_ret2 != null) {");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("return _ret2;");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("}");
        sb.append(CR);
        if (this instanceof StrutsGenerator_update_base)
        {
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(CR);
        sb.append("        ");
        sb.append("int postype;");
        sb.append(CR);
        sb.append("        ");
        // The previous action name is tested before the next one, so an action name starting with
        // both gives PositionType_Prev. Anything else, including a null action, gives
        // PositionType_Current.
        sb.append("if (p.action != null && p.action.startsWith(\"" + getMoveResultPrevActionName() + "\")) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("postype = PositionType_Prev;");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else if (p.action != null && p.action.startsWith(\"" + getMoveResultNextActionName() + "\")) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("postype = PositionType_Next;");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("            ");
        sb.append("postype = PositionType_Current;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("// ResultBean から " + classname + " オブジェクトを取得する。");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (ret != null");
        if (this instanceof StrutsGenerator_update_base)
        {
            sb.append(" && p.request.getAttribute(\"__jfc_control.recalc_mode.address\") == null");
        }
        sb.append(") {");
        sb.append(CR);
        sb.append("            ");
        sb.append("String _ret = JFCUtils.decodePrimaryKey(ret.toString());").append(CR);
        // Around the ResultBean lookup, a model without the loop risk sets a skipBeforeShow flag
        // for this model id and key. A model with the risk keeps a call counter instead: null
        // starts it at 0, and each later call adds 1.
        if (!AppSchemaUtil.hasRiskInfiniteLoop(model, project))
        {
            sb.append("            ");
            sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow");
            sb.append("_").append(id);
            sb.append("_\" + _ret");
            sb.append(", Boolean.TRUE);");
            sb.append(CR);
        }
        else
        {
            sb.append("            ");
            sb.append("Integer _ccount = (Integer)p.request.getAttribute(\"__jfc_control.callBeforeShowCount");
            sb.append("_").append(id);
            sb.append("_\" + _ret");
            sb.append(");");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (_ccount == null) {").append(CR);
            sb.append("                ");
            sb.append("_ccount = new Integer(0);").append(CR);
            sb.append("            ");
            sb.append("} else {").append(CR);
            sb.append("                ");
            sb.append("_ccount = new Integer(_ccount + 1);").append(CR);
            sb.append("            ");
            sb.append("}").append(CR);
            sb.append("            ");
            sb.append("p.request.setAttribute(\"__jfc_control.callBeforeShowCount");
            sb.append("_").append(id);
            sb.append("_\" + _ret");
            sb.append(", _ccount);").append(CR);
        }
        sb.append("            ");
        sb.append(classname + " " + id + " = ");
        sb.append("(").append(classname).append(")getEntityInResultBean");
        sb.append("(p, _ret, postype);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (" + id + " != null) {");
        sb.append(CR);
        sb.append("                ");
        // The key name becomes a local variable name in the generated code, so a combined
        // composite-key name must still be a valid identifier.
        sb.append("String " + pkey_name + " = ");
        sb.append("getPrimaryKeyAsString(").append(id).append(", p);").append(CR);
        sb.append("                ");
        sb.append("ret = " + pkey_name + ";");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        // The cache is written before the flag or counter is cleared, and it is written even when
        // no entity was found, in which case it holds the original ret.
        sb.append("p.request.setAttribute(\"__jfc_retrieveKey_ret_\"+getStatus(), ret);");
        sb.append(CR);
        sb.append("            ");
        if (!AppSchemaUtil.hasRiskInfiniteLoop(model, project))
        {
            sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow");
        }
        else
        {
            sb.append("p.request.setAttribute(\"__jfc_control.callBeforeShowCount");
        }
        sb.append("_").append(id);
        sb.append("_\" + _ret");
        // Clearing the attribute after the lookup limits the flag or counter to the
        // getEntityInResultBean call.
        sb.append(", null);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    @Override
    protected String getMoveResultPrevActionName()
    {
        return null;
    }

    @Override
    protected String getMoveResultNextActionName()
    {
        return null;
    }

    @Override
    protected String gRetrieveKey0_single(Model model, String pkey_name,
            Retrievekey[] rkey) {

        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        for (int i = 0; i < rkey.length; i++) {
            String rtype = rkey[i].getType();
            String rval = rkey[i].getContent();
            // A retrieve key with no content looks up the model's primary key name instead.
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
                sb.append("ret = p.request.getParameter");
                sb.append("(\"" + StringUtil.convertJavaString(rval) + "\");");
                sb.append(CR);
                sb.append("            ");
                // Request parameters are the only source here passed through the primary key
                // filter, and only when getPrimaryKeyFilter returns one.
                sb.append("StringFilter filter = getPrimaryKeyFilter();");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (ret != null && filter != null) ");
                sb.append("ret = filter.filter((String)ret);");
            } else if ("prior_key".equals(rtype)) {
                sb.append("ret = p.request.getAttribute");
                sb.append("(\"_"
                        + StringUtil.convertJavaString(rval) + "\");");
            } else if ("keep_key".equals(rtype)) {
                // keep_key reads appMap under the current status plus "_" and the name, so the
                // value is tied to the status in which it was stored.
                sb.append("ret = (String)p.appMap.get(getStatus() + \"_");
                sb.append(StringUtil.convertJavaString(rval)+"\");");
            } else if ("myself".equals(rtype)) {
                AppSchemaUtil
                    .getPrimaryKeyConsideringCompositeKey(model, project);
                // myself reads the model object itself from the request into a variable named by
                // the model id, then converts it with getPrimaryKeyAsString. ret stays null when
                // the attribute is missing.
                sb.append(classname);
                sb.append(" ");
                sb.append(id);
                sb.append(" = (");
                sb.append(classname);
                sb.append(")p.request.getAttribute");
                sb.append("(\"" + StringUtil.convertJavaString(rval) + "\");");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (" + id + " != null) {");
                sb.append(CR);
                sb.append("                ");
                sb.append("ret = ");
                sb.append("getPrimaryKeyAsString(").append(id).append(
                        ", p);").append(CR);
                sb.append("            ");
                sb.append("}");

            } else if ("username".equals(rtype)) {
                sb.append("ret = p.user.getUsername();");
            } else if ("userid".equals(rtype)) {
                sb.append("ret = String.valueOf(p.user.getUserId());");
            }else if ("redirectmap".equals(rtype)) {
                sb.append("ret = p.redirectMap.get");
                sb.append("(\"" + StringUtil.convertJavaString(rval) + "\");");
            }

            // A type matching none of the branches leaves an empty block that does not change ret.
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * Composite-key variant. A generated notYet flag, not ret == null, decides whether later
     * retrieve keys are tried, so each block runs only while no earlier one succeeded.
     */
    @Override
    protected String gRetrieveKey0_multi(Model model, PrimaryKey[] pkeys,
            Retrievekey[] rkeys) {

        StringBuilder sb = new StringBuilder();
        String concat_pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        sb.append("        ");
        sb.append("boolean notYet = true;");
        sb.append(CR);

        for (int i = 0; i < rkeys.length; i++) {
            String rtype = rkeys[i].getType();

            sb.append("        ");
            sb.append("if (notYet) {");
            sb.append(CR);

            // prior_key uses the single attribute "_" plus the concatenated key name rather than
            // one attribute per key column.
            if ("prior_key".equals(rtype)) {
                sb.append("            ");
                sb.append("ret = p.request.getAttribute");
                sb.append("(\"_"
                        + StringUtil.convertJavaString(concat_pkey_name)
                        + "\");");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (ret != null)");
                sb.append(CR);
                sb.append("                ");
                sb.append("notYet = false;");
                sb.append(CR);
            } else if ("attribute".equals(rtype)) {
                // ret receives the joined parts even if one was missing. In that case notYet is
                // still true, so a later retrieve key may replace it.
                gRetrieveKey0_multi(sb, pkeys, rtype);

                sb.append("            ");
                sb.append("ret = sb.toString();");
                sb.append(CR);
            } else if ("parameter".equals(rtype)) {
                gRetrieveKey0_multi(sb, pkeys, rtype);

                sb.append("            ");
                sb.append("StringFilter filter = getPrimaryKeyFilter();");
                sb.append(CR);
                sb.append("            ");
                // Unlike attribute and redirectmap, ret is set here only when every key part was
                // found.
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
                sb.append("(\"" + StringUtil.convertJavaString(model.getId())
                        + "\");");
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
     * Emits code that joins one value per primary key column into a generated local sb, setting
     * notYet back to true when any column is missing. The generated sb and mkey are declared
     * inside the caller's if (notYet) block, so repeated calls do not clash.
     */
    @Override
    void gRetrieveKey0_multi(StringBuilder sb, PrimaryKey[] pkeys,
            String rtype) {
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
                    // mkey is declared only on the first column and reassigned afterwards. Its
                    // type is String for parameters and Object otherwise.
                    if (j == 0)
                        sb.append("Object ");
                    sb.append("mkey = p.request.getAttribute");
                    sb.append("(\"" + StringUtil.convertJavaString(rval)
                                    + "\");");
                } else if ("parameter".equals(rtype)) {
                    if (j == 0)
                        sb.append("String ");
                    sb.append("mkey = p.request.getParameter");
                    sb.append("(\"" + StringUtil.convertJavaString(rval)
                            + "\");");
                } else if ("redirectmap".equals(rtype)) {
                    if (j == 0)
                        sb.append("Object ");
                    sb.append("mkey = p.redirectMap.get");
                    sb.append("(\"" + StringUtil.convertJavaString(rval)
                            + "\");");
                }
                sb.append(CR);
                sb.append("            ");
                sb.append("if (mkey != null) {");
                sb.append(CR);
                // The separator goes before every part but the first, e.g. columns a and b yield
                // a, separator, b.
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
     * Builds the appMap key at generation time: "_" before the first name and the separator
     * between names. For example, names k1 and k2 give "_k1", separator, "k2", prefixed at runtime
     * by getStatus(). A single key gets no separator.
     */
    @Override
    void gRetrieveKey0_multi_composite(StringBuilder sb, PrimaryKey[] pkeys) {
        StringBuilder compositeKey = new StringBuilder();
        for (int j = 0; j < pkeys.length; j++) {
            String rval = AppSchemaUtil.createFullPrimaryKeyName(pkeys[j]);
            if (j == 0) {
                compositeKey.append("_");
            }
            compositeKey.append(StringUtil.convertJavaString(rval));

            if (j < pkeys.length - 1) {
                compositeKey.append(PrimaryKeyUtils.PKEY_SEPARATOR());
            }
        }
        sb.append("            ");
        sb.append("ret = (String)p.appMap.get(getStatus() + \"");
        sb.append(compositeKey);
        sb.append("\");").append(CR);

    }

    @Override
    protected String[] createTargetitems(Presentation presentation) {
        // The anonymous generator delegates back to this instance, so an override of
        // isIncludeTargetItemSet in a subclass also applies here.
        TargetitemGenerator tgen = new TargetitemGenerator() {
            @Override
            protected boolean isIncludeTargetItemSet(Displayitem ditem) {
                return StrutsGenerator.this.isIncludeTargetItemSet(ditem);
            }
        };
        tgen.setAction(action);
        return tgen.createTargetitems(presentation);
    }

    @Override
    protected boolean isIncludeTargetItemSet(Displayitem ditem) {
        return true;
    }

    /**
     * Emits a braced block so the _pbean local stays scoped and the block can appear more than
     * once in one method. A null pbean yields an empty string, and a null basetab means eight
     * spaces.
     */
    @Override
    public String callAnotherProcessBean(ProcessBean pbean, String basetab){
        StringBuilder sb = new StringBuilder();
        if (pbean == null)
            return sb.toString();

        if (basetab == null)
            basetab = "        ";

        // method for process
        sb.append(basetab);
        sb.append("{");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("ProcessBean _pbean = ");
        sb.append(createNewProcessBeanInstanceCode(pbean.getClassname()));
        sb.append(";");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("_pbean.setActionParameter(p);");
        sb.append(CR);

        Pbeanparam[] pbeanparams = AppSchemaUtil.getPbeanparamByPbean(pbean);
        sb.append(setAnotherPbeanParameter0(pbeanparams, "_pbean", null, basetab + "    "));

        sb.append(basetab + "    ");
        sb.append("try {");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("Object _op = _pbean.process();");
        sb.append(CR);
        sb.append(basetab + "        ");
        // A null result from process() records the no-data error and forwards to "no_data".
        sb.append("if (_op == null) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("p.errors.addJfcerror");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("(errorManager.getJfcerror(\"error.dbaccess.nodata\", p.locale));");
        sb.append(CR);
        sb.append(gForward("no_data", null, false, basetab + "                "));
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        // the generated code ignores exceptions from the process bean
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);
        // release runs after the try block on both the normal and the exception path.
        sb.append(basetab + "    ");
        sb.append("if (_pbean != null)");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("_pbean.release();");
        sb.append(CR);

        // method block end
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    @Override
    public String setAnotherPbeanParameter() {
        return setAnotherPbeanParameter(null);
    }

    @Override
    public String setAnotherPbeanParameter(Set<String> excludeKeys) {
        StringBuilder sb = new StringBuilder();

        Pbeanparam[] pbeanparams = AppSchemaUtil.getPbeanparam(action);
        sb.append(setAnotherPbeanParameter0(pbeanparams, "pbean", excludeKeys, "        "));

        return sb.toString();
    }

    /**
     * Emits one setParameter call per Pbeanparam on the variable named by pbean, skipping keys in
     * excludeKeys. Null pbeanparams yields an empty string.
     */
    private String setAnotherPbeanParameter0(Pbeanparam[] pbeanparams, String pbean,
            Set<String> excludeKeys, String basetab) {
        if (pbeanparams == null)
            return "";
        if (basetab == null)
            basetab = "        ";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pbeanparams.length; i++) {
            Pbeanparam pp = pbeanparams[i];
            if (excludeKeys != null && excludeKeys.contains(pp.getKey())) {
                continue;
            }
            sb.append(basetab);
            sb.append(pbean);
            sb.append(".setParameter(\"");
            sb.append(StringUtil.convertJavaString(pp.getKey()));
            sb.append("\", ");
            String pptype = pp.getType();
            // Without a type, the value becomes a quoted string literal. Type "method" inserts the
            // value unquoted as a Java expression.
            if (pptype == null) {
                sb.append("\"" + StringUtil.convertJavaString(pp.getValue())
                        + "\"");
            } else if ("method".equals(pptype)) {
                sb.append(pp.getValue());
            }

            sb.append(");");
            sb.append(CR);
        }

        // A blank line is appended even when every parameter was excluded.
        sb.append(CR);
        return sb.toString();
    }


    @Override
    public String gSendMail_ready(Sendmail sendmail, String basetab) {
        return gSendMail_ready(sendmail, this.action, basetab);
    }

    @Override
    public String gSendMail_ready(Sendmail sendmail, Action targetAction, String basetab) {
        return "";
    }

    @Override
    public String gSendMail(Sendmail sendmail, String basetab) {
        // These overloads default the target action to this.action and reading from the database
        // to true.
        return gSendMail(sendmail, this.action, true, basetab);
    }

    @Override
    public String gSendMail(Sendmail sendmail, Action targetAction, String basetab) {
        return gSendMail(sendmail, targetAction, true, basetab);
    }

    @Override
    public String gSendMail(Sendmail sendmail, boolean needsReadFromDBFlag,
            String basetab) {
        return gSendMail(sendmail, this.action, needsReadFromDBFlag, basetab);
    }

    @Override
    public String gSendMail(Sendmail sendmail, Action targetAction, boolean needsReadFromDBFlag,
            String basetab) {
        Model model = null;
        IRNode node = sendmail.getIdrefAsIRNode();

        // Only an idref that resolves to a Model produces code; otherwise the result is empty.
        if (node != null && node instanceof Model) {
            model = (Model) node;
        }

        if (model == null)
            return "";

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        // The presentation model, when defined, supplies the variable name and class of the object
        // handed to the mail. Otherwise the model's own id and class are used.
        Model pmodel = AppSchemaUtil.getModel(project, model.getId(),
                "presentation");
        String pid = (pmodel != null) ? pmodel.getId() : model.getId();
        String pclassname = (pmodel != null) ? AppSchemaUtil
                .getClassname(pmodel) : AppSchemaUtil.getClassname(model);

        if (needsReadFromDBFlag) {
            return gSendMail_with_db(sendmail, model, targetAction, id, classname, pmodel,
                    pid, pclassname, basetab);
        } else {
            return gSendMail_without_db(sendmail, model, targetAction, id, classname, pmodel,
                    pid, pclassname, basetab);
        }
    }

    /**
     * Emits code that obtains the model and its presentation form, then calls do_sendmail when the
     * presentation object is non-null and the fire condition, if any, holds.
     */
    @Override
    protected String gSendMail_with_db(Sendmail sendmail, Model model,
            Action targetAction, String id, String classname, Model pmodel,
            String pid, String pclassname, String basetab) {

        StringBuilder sb = new StringBuilder();

        String pbean = AppSchemaUtil.createProcessBeanName(id,
                "show", null, project,
                true);
        PrimaryKey[] pkeys = AppSchemaUtil
                .getPrimaryKeyConsideringCompositeKey(model, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        // Use the presentation object in p.o if present; otherwise read the model by its primary key.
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
        // The object in p.o is converted to the stored form with p2s and back with s2p in SHOW
        // mode, so the mail uses its show-mode form.
        sb.append(basetab + "            ");
        sb.append(id);
        sb.append(" = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
        sb.append(".p2s(");
        sb.append(pid);
        sb.append(", p);");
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
        sb.append("String " + pkey_name + " = null;");
        sb.append(CR);
        sb.append(gDeclarePrimaryKey(classname, model, pkeys, basetab + "    "));
        sb.append(basetab + "            ");
        // With no object in p.o, the generated method returns forward before reading anything.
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
        // The screenmessage flag is written as a literal true or false into the do_sendmail call.
        boolean isStatusCheck = sendmail.getScreenmessage();
        sb.append(basetab + "        ");
        // __status starts true, so skipping the send leaves it true.
        sb.append("boolean __status = true;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (" + pid +" != null");

        String condition = null;
        Jobrule[] jobrules = sendmail.getJobrule();
        // Only the first jobrule of type "fire" is used; it is appended to the generated condition
        // with &&.
        if (jobrules != null && jobrules.length > 0) {
            for (Jobrule jobrule : jobrules) {
                if ("fire".equals(jobrule.getType())) {
                    condition = jobrule.getContent();
                    break;
                }
            }
        }
        if (condition != null) {
            try{
                condition = JavaSourceGenerator.replaceSpecialVariable(condition);
                String _expression = JavaSourceGenerator.parsePlaceHolder(condition, model);
                // A blank expression adds nothing to the condition.
                if(StringUtils.isNotBlank(_expression)){
                    sb.append(" && ").append(_expression);
                }
            }catch(IllegalArgumentException e){
                Object[] o = {model.getId(),e.getMessage(),condition};
                String itemname = e.getMessage();
                if(JavaSourceGenerator.isIncludeWagbyOperator(itemname)){
                    logger.warn(rman.getValue("placeholder.itemname.wagbyoperator", o));
                }else{
                    logger.warn(rman.getValue("placeholder.itemname.notfound", o));
                }
            }
        }
        sb.append(") {");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("__status = do_sendmail(");
        sb.append(getProperSendmailId(sendmail));
        sb.append(",");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(model,
                project));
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
   * メール指示後の処理を生成する。<br>
   * 
   * @param id
   * @param model
   * @param sendmail
   * @param sb
   * @param basetab
   */
  private void gSendMailPostProcess(String id, Model model, Sendmail sendmail, StringBuilder sb, String basetab) {
    // Groups the jobrules by type. LinkedHashSet keeps them in document order and keeps an equal
    // jobrule only once. Types other than "success" and "fail" are grouped but never read here.
    Map<String, Set<Jobrule>> jobTypeMap = new HashMap<String, Set<Jobrule>>();
    List<String> successList = new ArrayList<String>();
    List<String> failList = new ArrayList<String>();

    /*
     * sendmailのjobruleをtypeごとに分ける。
     */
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

    /*
     * XMLから、実行すべき式(プレースホルダを含む)を
     * 生成する。
     * successとfailと別々に生成する。
     */
    Set<Jobrule> jobSet = jobTypeMap.get("success");
    // Expressions get four more spaces than basetab because they are emitted inside the generated
    // if blocks.
    createSuccessOrFailExpression(model, jobSet, successList, basetab + "    ");
    jobSet = jobTypeMap.get("fail");
    createSuccessOrFailExpression(model, jobSet, failList, basetab + "    ");

    // Relies on the "__status" variable that gSendMail_without_db declares. Each if block is
    // emitted only when its list is non-empty.
    if (successList.size() > 0) {
      sb.append(basetab);
      sb.append("if (__status) {");
      sb.append(CR);
      // if文の中身を出力する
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
      // if文の中身を出力する
      outputStatement(failList, sb);
      sb.append(CR);
      sb.append(basetab);
      sb.append("}");
      sb.append(CR);
    }

    /*
     * xxxshow.process()を実行する。
     */
    if (successList.size() > 0 || failList.size() > 0) {
      // Runs only when at least one success or fail rule produced an expression. The generated
      // code then builds the "show" process bean named from this model's update action and sets
      // the sendmail target object on it under the name held in id.
      Action update_action = AppSchemaUtil.getActionByModelIdAndType(project, action.getIdref(), "update");
      String updatepbean = AppSchemaUtil.createProcessBeanName(action.getIdref(), "show", update_action, project);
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

      new StrutsGenerator_update(project, update_action);
      // Emits the primary-key setters for "_pbean", using the update action's key definition.
      sb.append(StrutsGenerator_update.gSetPrimaryKey4Pbean_update("_pbean", update_action, id, basetab, project));
      sb.append(CR);

      // Generated code: both catch blocks are empty, so a failing process() does not leave this
      // block. release() sits in finally, so it runs on every path.
      sb.append(basetab);
      sb.append("try {");
      sb.append(CR);
      sb.append(basetab + "    ");
      sb.append("String _errmsg = (String)_pbean.process();");
      sb.append(CR);
      sb.append(basetab);
      sb.append("} catch (SecurityException e) {");
      sb.append(CR);
      sb.append(basetab);
      sb.append("} catch (Exception e) {");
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
    }
  }

  private void outputStatement(List<String> expressionList, StringBuilder sb) {
    int size = expressionList.size();

    for (int i = 0; i < size; i++) {
      String s = expressionList.get(i);
      sb.append(s);
      // Joins the statements with line breaks and adds none after the last one. The caller appends
      // the closing line break itself.
      if (size > 1 && i < size - 1) {
        sb.append(StringUtil.CR);
      }
    }
  }

  /**
   * @param model
   * @param jobSet
   * @param list
   * @param mtab
   */
  private void createSuccessOrFailExpression(Model model, Set<Jobrule> jobSet, List<String> list, String mtab) {
    // A missing or empty set adds nothing, so the caller's list stays empty.
    if (jobSet == null || jobSet.size() == 0) {
      return;
    }
    Iterator<Jobrule> it = jobSet.iterator();
    while (it.hasNext()) {
      Jobrule jobrule = it.next();
      String _content = jobrule.getContent();
      try {
        _content = JavaSourceGenerator.replaceSpecialVariable(_content);
        String _expression = JavaSourceGenerator.parsePlaceHolder(_content, model);
        // A blank expression is still added as an empty string, which shows up as an empty line in
        // the output.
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
          continue;
        }
        logger.warn(rman.getValue("placeholder.itemname.notfound", o));
      }
    }
  }

  /**
   * sendmailのidを得る。
   */
  @Override
  protected String getProperSendmailId(Sendmail sendmail) {
    String id = sendmail.getId();

    // A plain id is emitted as an escaped Java string literal. An id starting with "TEMPLATE"
    // instead becomes a getter call on the idref object, for the item named in the placeholder
    // inside its parentheses.
    if (!id.startsWith("TEMPLATE")) {
      return "\"" + StringUtil.convertJavaString(id) + "\"";
    }

    String cnt = JavaSourceGenerator.getContentInParentheses(id);
    String itemname = JavaSourceGenerator.getContentInPlaceHolder(cnt);

    // When no item name can be found, the error is logged and an empty string literal is emitted,
    // so the generated source still compiles.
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
   * ProcessBeanを使わずにemailを送信するコードを生成する。
   * 
   * @param id
   * @param classname
   */
  @Override
  protected String gSendMail_without_db(Sendmail sendmail, Model model, Action targetAction, String id, String classname,
      Model pmodel, String pid, String pclassname, String basetab) {
    StringBuilder sb = new StringBuilder();
    // The screenmessage flag is emitted as a literal true/false argument of do_sendmail.
    boolean isStatusCheck = sendmail.getScreenmessage();
    // Name of the generated local that holds the converted object, e.g. pid "abc" gives
    // "abc_sendmail".
    String variablename = pid + "_sendmail";
    sb.append(basetab + "        ");
    sb.append("boolean __status = false;");
    sb.append(CR);
    sb.append(basetab + "        ");
    sb.append("if (" + id + " != null");
    String condition = null;
    Jobrule[] jobrules = sendmail.getJobrule();
    // Only the first "fire" jobrule is used. It is ANDed to the null check on id.
    if (jobrules != null && jobrules.length > 0) {
      for (Jobrule jobrule : jobrules) {
        if ("fire".equals(jobrule.getType())) {
          condition = jobrule.getContent();
          break;
        }
      }
    }
    // If the fire condition cannot be parsed, only a warning is logged, and the mail is sent
    // whenever id is non-null.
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

    // Delete generators emit no success/fail post-processing. The generated block ends right after
    // do_sendmail.
    if (!(this instanceof StrutsGenerator_delete)) {
      gSendMailPostProcess(id, model, sendmail, sb, basetab + "            ");
    }
    sb.append(basetab + "        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * 主キーの宣言部分を生成する。
   * @param model
   * @param pkeys
   * @return
   */
  @Override
  protected String gDeclarePrimaryKey(String classname, Model model, PrimaryKey[] pkeys, String basetab) {
    StringBuilder sb = new StringBuilder();
    String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

    sb.append(basetab + "        ");
    // Generated code accepts p.o either as the form instance, with the key read from its getters,
    // or as an already-joined key string.
    sb.append("if (p.o instanceof " + classname + ") {");
    sb.append(CR);
    sb.append(gDeclarePrimaryKey(classname, model, pkeys, basetab + "            ", "((" + classname + ")(p.o))",
        project));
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

  /***
   * 主キーの宣言部分を生成する。
   * 
   * @param model
   * @param pkeys
   * @return
   */
  protected static String gDeclarePrimaryKey(String classname, Model model, PrimaryKey[] pkeys, String basetab,
      String instancename, Project project) {
    return gDeclarePrimaryKey(classname, model, pkeys, basetab, instancename, "sb", null, project);
  }

  /***
   * 主キーの宣言部分を生成する。
   * 
   * @param model
   * @param pkeys
   * @param bufname
   *          bufの名前
   * @return
   */
  protected static String gDeclarePrimaryKey(String classname, Model model, PrimaryKey[] pkeys, String basetab,
      String instancename, String bufname, String varname, Project project) {
    StringBuilder sb = new StringBuilder();
    String pkey_name = null;
    String pkey_type = null;

    // A null bufname falls back to "sb". Each call declares its own buffer, so two declarations in
    // the same generated scope need different names.
    bufname = (bufname == null) ? "sb" : bufname;

    // Exactly one key is declared directly. Any other count builds the value through a
    // StringBuilder.
    if (pkeys != null && pkeys.length == 1) {
      pkey_name = (varname == null) ? AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]) : varname;
      pkey_type = AppSchemaUtil.getPkeyType(model, pkey_name, null, project);

      gDeclarePrimaryKeySingle(basetab, instancename, project, sb, pkey_name, pkey_type);
    } else {
      pkey_name = (varname == null) ? AppSchemaUtil.createPrimaryKeyName(pkeys) : varname;
      sb.append(basetab);
      sb.append("StringBuilder ");
      sb.append(bufname);
      sb.append(" = new StringBuilder();");
      sb.append(CR);

      for (int i = 0; i < pkeys.length; i++) {
        String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
        String _type = AppSchemaUtil.getPkeyType(model, _name, pkeys[i].getType(), project);
        gDeclarePrimaryKeyMulti(basetab, instancename, bufname, project, sb, _name, _type);

        // The separator goes only between keys. Keys a, b, c give a + SEP + b + SEP + c.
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
   * For an item with a child part, only the child part enters the name. Items x and y give "x" +
   * SEP + "y". An empty array gives "".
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
   * 排他制御用のデータロックキーの宣言部分を生成する。
   * @param model
   * @param mitemnames
   * @param classname 　本体クラス(Formクラス)の名前
   * @param basetab
   * @param instancename 本体クラスのインスタンス名
   * @param bufname　バッファのインスタンス名
   * @param project
   * @return
   */
  protected static String gDeclareDatalock(String classname, Model model, String[] mitemnames, String basetab,
      String instancename, String bufname, Project project) {

    bufname = (bufname == null) ? "sb" : bufname;
    String code;
    try {
      // The single form is used only for one item whose type does not contain the key separator. A
      // type containing it refers to a composite key and needs the buffer form.
      if (mitemnames != null && mitemnames.length == 1 && !checkMultiplePkeyRef(project, model, mitemnames)) {
        code = gDeclareDatalockSingle(model, mitemnames, basetab, instancename, project);
      } else {
        code = gDeclareDatalockMulti(model, mitemnames, basetab, instancename, bufname, project);
      }
    } catch (IllegalStateException e) {
      logger.error("occur IllegalStateException", e);
      return "";
    }
    return code;
  }

  private static boolean checkMultiplePkeyRef(Project project, Model model, String[] mitemnames) {
    for (String mitemname : mitemnames) {
      Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, model);
      String mitemtype = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");
      // A separator inside the item type marks a reference to a model with a composite key.
      if (mitemtype.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) >= 0) {
        return true;
      }
    }
    return false;
  }

  private static String gDeclareDatalockMulti(Model model, String[] mitemnames, String basetab, String instancename,
      String bufname, Project project) {
    String pkeyname = createDatalockKeyName(mitemnames);
    StringBuilder sb = new StringBuilder();
    sb.append(basetab);
    sb.append("StringBuilder ");
    sb.append(bufname);
    sb.append(" = new StringBuilder();");
    sb.append(CR);

    for (int i = 0; i < mitemnames.length; i++) {
      String mitemname = mitemnames[i];
      gDeclareDatalockMulti1(model, basetab, instancename, bufname, project, pkeyname, sb, mitemname);
      if (i < mitemnames.length - 1) {
        sb.append(basetab);
        sb.append(bufname);
        sb.append(".append(PrimaryKeyUtils.PKEY_SEPARATOR());");
        sb.append(CR);
      }
    }
    sb.append(basetab);
    sb.append(pkeyname + " = ");
    sb.append(bufname);
    sb.append(".toString();");
    sb.append(CR);

    return sb.toString();
  }

  private static void gDeclareDatalockMulti1(Model model, String basetab, String instancename, String bufname,
      Project project, String pkeyname, StringBuilder sb, String mitemname) {
    Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, model);
    if (mitem == null) {
      String msg = "Nothing modelitem " + pkeyname + " in model " + model.getId();
      throw new IllegalStateException(msg);
    }
    String mitemtype = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");

    if (mitemtype.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) < 0) {
      gDeclareLockKeyMulti1(model, basetab, instancename, bufname, project, pkeyname, sb, mitemname, mitem, mitemtype);
      return;
    }
    String varname = mitem.getName();
    Modelitem refmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), mitem);
    Relation rel = AppSchemaUtil.getRelation(refmitem);
    Model rmodel = (Model) rel.getIdrefAsIRNode();
    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
    String[][] compositeKeyParam = AppSchemaUtil.getAllCompositeKeyNameAndTypeAsStringArray(project, rmodel);
    String varname1;
    // One value is appended per key part of the referenced model. A single part keeps the item's
    // own variable name. Several parts use name + "_" + keyname, e.g. "ref_id1", "ref_id2".
    for (int i = 0; i < compositeKeyParam.length; i++) {
      if (compositeKeyParam.length == 1 && i == 0) {
        varname1 = varname;
      } else {
        varname1 = varname + "_" + pkeys[i].getName();
      }
      gDeclareLockKeyMulti1(model, basetab, instancename, bufname, project, pkeyname, sb, varname1, mitem,
          compositeKeyParam[i][1]);
      if (i + 1 < compositeKeyParam.length) {
        sb.append(basetab);
        sb.append(bufname);
        sb.append(".append(PrimaryKeyUtils.PKEY_SEPARATOR());");
        sb.append(CR);
      }
    }
  }

  /**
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
  private static void gDeclareLockKeyMulti1(Model model, String basetab, String instancename, String bufname,
      Project project, String pkeyname, StringBuilder sb, String mitemname, Modelitem mitem, String mitemtype) {
    // A multiple item must not be a container. Its loop variable, derived from the item name, is
    // used directly with no getter.
    if (mitem.getMultiple()) {
      if (mitem.getHasChild()) {
        String msg = "Can't use lock key name in container modelitem " + pkeyname + " in model " + model.getId();
        throw new IllegalStateException(msg);
      }
      gDeclarePrimaryKeyMulti(basetab, StringUtil.convertJavaVariableString(mitemname), bufname, project, sb, null,
          mitemtype);
    } else if (AppSchemaUtil.hasChildPart(mitemname)) {
      gDeclarePrimaryKeyMulti(basetab,
          StringUtil.convertJavaVariableString(AppSchemaUtil.getParentPart(mitemname)), bufname, project, sb,
          AppSchemaUtil.getChildPart(mitemname), mitemtype);
    } else {
      gDeclarePrimaryKeyMulti(basetab, instancename, bufname, project, sb, mitemname, mitemtype);
    }
  }

  private static String gDeclareDatalockSingle(Model model, String[] mitemnames, String basetab, String instancename,
      Project project) {
    String pkeyname = createDatalockKeyName(mitemnames);
    StringBuilder sb = new StringBuilder();

    String mitemname = mitemnames[0];
    Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, model);
    if (mitem == null) {
      String msg = "Nothing modelitem " + pkeyname + " in model " + model.getId();
      throw new IllegalStateException(msg);
    }
    String mitemtype = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");

    // Same rules as gDeclareLockKeyMulti1, but the value is assigned to pkeyname directly rather
    // than appended to a buffer.
    if (mitem.getMultiple()) {
      if (mitem.getHasChild()) {
        String msg = "Can't use lock key name in container modelitem " + pkeyname + " in model " + model.getId();
        throw new IllegalStateException(msg);
      }

      gDeclarePrimaryKeySingle(basetab, StringUtil.convertJavaVariableString(mitemname), project, sb, pkeyname, null,
          mitemtype);
    } else if (AppSchemaUtil.hasChildPart(mitemname)) {
      gDeclarePrimaryKeySingle(basetab,
          StringUtil.convertJavaVariableString(AppSchemaUtil.getParentPart(mitemname)),
          project, sb, AppSchemaUtil.getChildPart(mitemname), mitemtype);
    } else {
      gDeclarePrimaryKeySingle(basetab, instancename, project, sb, pkeyname, mitemtype);
    }

    return sb.toString();
  }

  private static void gDeclarePrimaryKeyMulti(String basetab, String instancename, String bufname, Project project,
      StringBuilder sb, String _name, String _type) {
    sb.append(basetab);
    // Basic types are converted with the B2wc method for their type, and strings are appended as
    // they are. Date/time values are formatted or appended as null. Any other type emits only a
    // line break.
    if (isBasicType(_type)) {
      sb.append(bufname);
      sb.append(".append(");
      sb.append(JavaSourceGenerator.getB2wc_method(_type));
      sb.append("(");
      sb.append(instancename);
      // A null _name means instancename itself holds the value.
      if (_name != null) {
        sb.append(getterFullMethod(_name));
      }
      sb.append(")");
      sb.append(");");
    } else if ("string".equals(_type)) {
      sb.append(bufname);
      sb.append(".append(");
      sb.append(instancename);
      if (_name != null) {
        sb.append(getterFullMethod(_name));
      }
      sb.append(");");
    } else if (JavaSourceGenerator.isDateOrTimeType(_type)) {
      // 日付・時刻型は書式化して追加する(nullの場合はnull)
      String fmt_varname;
      // The format variable is named after the key or instance, e.g. "fmt_birthday". It is
      // declared once per call, right before its use.
      if (_name != null) {
        fmt_varname = "fmt_" + _name;
      } else {
        fmt_varname = "fmt_" + instancename;
      }
      sb.append(JavaSourceGenerator.getSimpleDateFormatDefinition(project, fmt_varname, _type));
      sb.append(CR);
      sb.append(basetab);
      sb.append(bufname);
      sb.append(".append(");
      sb.append("(");
      sb.append(instancename);
      if (_name != null) {
        sb.append(getterFullMethod(_name));
      }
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
   * 主キー名を項目名としても使い、単一主キーの宣言部分を生成する。
   * 
   * @param basetab
   * @param instancename
   * @param project
   * @param sb
   * @param pkey_name
   * @param pkey_type
   */
  private static void gDeclarePrimaryKeySingle(String basetab, String instancename, Project project, StringBuilder sb,
      String pkey_name, String pkey_type) {
    // The key name serves both as the item whose getter is read and as the assigned variable.
    gDeclarePrimaryKeySingle(basetab, instancename, project, sb, pkey_name, pkey_name, pkey_type);
  }

  public enum PrintMode {
    Single,Batch,Sheet
  }


  /**
   * Appends the statement that assigns a single primary key value.
   *
   * @param basetab base indentation
   * @param instancename instance name
   * @param project Project definition
   * @param sb StringBuilder
   * @param pkey_instancename instance name of the key
   * @param pkey_mitemname item name of the key (null: the instance itself)
   * @param pkey_type item type of the key
   */
  private static void gDeclarePrimaryKeySingle(String basetab,String instancename,Project project,StringBuilder sb,String pkey_instancename,String pkey_mitemname,String pkey_type){
    sb.append(basetab);
    // Primitive types go through the getB2wc_method conversion, strings are assigned directly, and
    // date or time types are formatted. Any other type produces only an indented empty line.
    if(JavaSourceGenerator.isBasicType(pkey_type)){//primitive
      sb.append(pkey_instancename+" = ");
      sb.append(JavaSourceGenerator.getB2wc_method(pkey_type));
      sb.append("(");
      sb.append(instancename);
      if(pkey_mitemname!=null){
        sb.append(getterFullMethod(pkey_mitemname));
      }
      sb.append(");");
    }else{
      if("string".equals(pkey_type)){
        sb.append(pkey_instancename+" = ");
        sb.append(instancename);
        if(pkey_mitemname!=null){
          sb.append(getterFullMethod(pkey_mitemname));
        }
        sb.append(";");
      }else{
        if(JavaSourceGenerator.isDateOrTimeType(pkey_type)){
          //date or time types: formatted with a SimpleDateFormat
          String fmt_varname = "fmt_"+pkey_instancename;
          sb.append(JavaSourceGenerator.getSimpleDateFormatDefinition(project,fmt_varname,pkey_type));
          sb.append(CR);
          sb.append(basetab);
          sb.append(pkey_instancename+" = ");
          sb.append("(");
          sb.append(instancename);
          if(pkey_mitemname!=null){
            sb.append(getterFullMethod(pkey_mitemname));
          }
          // The getter expression is emitted twice, once for the null test and once for format. A
          // null date yields null instead of calling format.
          sb.append(" != null) ? ");
          sb.append(fmt_varname+".format(");
          sb.append(instancename);
          if(pkey_mitemname!=null){
            sb.append(getterFullMethod(pkey_mitemname));
          }
          sb.append(")");
          sb.append(" : null");
          sb.append(";");
        }
      }
    }
    sb.append(CR);
  }

  /**
   * The bean variable defaults to "pbean".
   */
  @Override
  protected String gSetPrimaryKey4Pbean(String pkey_name,PrimaryKey[] pkeys,String basetab){
    return gSetPrimaryKey4Pbean("pbean", pkey_name, pkeys, basetab);
  }

  @Override
  protected String gSetPrimaryKey4Pbean(String pbean_varname,String pkey_name,PrimaryKey[] pkeys,String basetab){
    return gSetPrimaryKey4Pbean1(pbean_varname, pkey_name, pkeys, basetab);
  }

  protected static String gSetPrimaryKey4Pbean1(String pbean_varname,String pkey_name,PrimaryKey[] pkeys,String basetab){
    StringBuilder sb = new StringBuilder();
    // With exactly one key, the whole pkey_name value is decoded and stored under pkey_name
    // itself; a null pkey_name emits nothing. With several keys, part i is split from the same
    // combined value and stored under that key's full name, e.g. parts 0 and 1 for a two-column
    // key.
    if(pkeys!=null&&pkeys.length==1){
      if(pkey_name!=null){
        //single key
        sb.append(basetab+"        ");
        sb.append(pbean_varname);
        sb.append(".setParameter(\""+StringUtil.convertJavaString(pkey_name)+"\", JFCUtils.decodePrimaryKey(" + pkey_name + "));");
        sb.append(CR);
      }
    }else{
      for(int i=0;i<pkeys.length;i++){
        String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
        sb.append(basetab+"        ");
        sb.append(pbean_varname);
        sb.append(".setParameter(\""+StringUtil.convertJavaString(_name)+"\", ");
        sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey(" + pkey_name + ", "+i+")));");
        sb.append(CR);
      }
    }
    return sb.toString();
  }

  /**
   * Generates code that runs pbean and stores its result in the given instance.
   *
   * @param id instancename
   * @param classname classname
   * @param model model
   * @param basetab basetab
   * @return generated string
   */
  protected static String gReadStoreModel(String id,String classname,Model model,String basetab){
    StringBuilder sb = new StringBuilder();
    sb.append(basetab+"        ");
    sb.append("Object op = null;");
    sb.append(CR);
    sb.append(basetab+"        ");
    sb.append("try {");
    sb.append(CR);
    sb.append(basetab+"            ");
    // release() sits in finally so pbean is released even when process() throws.
    sb.append("op = pbean.process();");
    sb.append(CR);
    sb.append(basetab+"        ");
    sb.append("} finally {");
    sb.append(CR);
    sb.append(basetab+"            ");
    sb.append("pbean.release();");
    sb.append(CR);
    sb.append(basetab+"        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    sb.append(basetab+"        ");
    // id is assigned only when the result is a classname. Otherwise id keeps its previous value.
    sb.append("if (op != null && op instanceof "+classname+") {");
    sb.append(CR);
    sb.append(basetab+"            ");
    sb.append(id+ " = ("+classname+ ")op;");
    sb.append(CR);
    sb.append(basetab+"        ");
    sb.append("}");
    sb.append(CR);

    return sb.toString();
  }

  /**
   * [cache] Operation
   */
  @Override
  protected String gCacheOperation(){
    Cache cache = AppSchemaUtil.getCache(action);
    if(cache==null) return "";

    String _action = cache.getAction();
    String _type = cache.getType();

    // Only a "clear" action on type "menu" generates code; any other combination yields an empty
    // string.
    if("clear".equals(_action)&&"menu".equals(_type)){
      String targetid = gCacheOperation_createTargetId(action, cache);

      StringBuilder sb = new StringBuilder();
      sb.append("        ");
      sb.append("// "+rman.getValue("struts.comment.menu.cache.clear"));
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
      sb.append(CR);
      return sb.toString();
    }
    return "";
  }

  /**
   * Creates the expression for the key of the cache target.
   */
  @Override
  protected String gCacheOperation_createTargetId(Action action,Cache cache){
    String _param = cache.getParam();
    // "p.user" is used verbatim as the expression. Any other param is read through its getter on
    // the instance named by the action's idref.
    if("p.user".equals(_param)){
      //user
      return _param;
    }else{
      //subaction
      String _id = action.getIdref();
      return _id+JavaSourceGenerator.getterFullMethod(_param);
    }
  }


  /**
   * Generates the code for a hook location.
   */
  @Override
  protected String gHook(String method_name, String position, String basetab, StringBuilder hsb){
    boolean showHookPoint = action.getShowHookPoint();
    StringBuilder sb = new StringBuilder();
    if(showHookPoint){
      sb.append(CR);
      sb.append(basetab);
      sb.append("// [HookPoint] ");
      sb.append(method_name);
      sb.append(":");
      sb.append(position);
      sb.append(CR);
    }

    Hookitem[] hookitems = AppSchemaUtil.getHookitem(action, method_name);

    boolean isCR = false;
    // With no hook items, only the optional hook-point marker and a blank line are returned.
    if(hookitems==null||hookitems.length==0){
      if(showHookPoint){
        sb.append(CR);
        isCR = true;
      }
      return sb.toString();
    }
    // With a null or empty position, only the optional marker is returned and no hook code is
    // emitted.
    if(position!=null&&position.length()!=0){

      boolean genFlag = false;
      Hookitem hookitem = null;

      // The first hookitem whose position matches is used, and hookitem keeps it after the loop.
      // Later items with the same position are ignored.
      for(int i=0;i<hookitems.length;i++){
        hookitem = hookitems[i];
        String _p = hookitem.getPosition();
        // Only the text after the first ":" of the item's position is compared, so "x:before"
        // matches "before". Without a colon, indexOf gives -1 and the whole string is compared.
        _p = _p.substring(_p.indexOf(":")+1);
        if(position.equals(_p)){
          genFlag = true;
          break;
        }
      }

      if(!genFlag){
        //position does not match
        if(showHookPoint&&!isCR){
          sb.append(CR);
        }
        return sb.toString();
      }

      String actionParamName = null;
      // getCommand* hooks always take ActionParameter, and other hooks in a showList action take
      // DbShowListParameter. The same type name is used in the stub signature and its comment.
      if(method_name.startsWith("getCommand")){
        actionParamName = "ActionParameter";
      }else{
        if("showList".equals(action.getType())){
          actionParamName = "DbShowListParameter";
        }else{
          actionParamName = "ActionParameter";
        }
      }

      StringBuilder mname = new StringBuilder();

      List<Hookparam> hplist = new ArrayList<Hookparam>();
      List<Hookcode> hclist_before = new ArrayList<Hookcode>();
      List<Hookcode> hclist_after = new ArrayList<Hookcode>();
      Hookret hookret = null;
      IHookitemChoice[] ihc = hookitem.getContent();
      if(ihc!=null){
        for(int i=0;i<ihc.length;i++){
          if(ihc[i] instanceof Hookparam){
            hplist.add((Hookparam)ihc[i]);
          }else if(ihc[i] instanceof Hookcode){
            Hookcode hookcode = (Hookcode)ihc[i];
            if("before".equals(hookcode.getPosition())){
              hclist_before.add((Hookcode)ihc[i]);
            }else if("after".equals(hookcode.getPosition())){
              hclist_after.add((Hookcode)ihc[i]);
            }
          }else if(ihc[i] instanceof Hookret&&hookret==null){
            hookret = (Hookret)ihc[i];
          }
        }
      }
      Hookparam[] hookparams = (Hookparam[])hplist.toArray(new Hookparam[0]);
      Hookcode[] b_hookcodes = (Hookcode[])hclist_before.toArray(new Hookcode[0]);
      Hookcode[] a_hookcodes = (Hookcode[])hclist_after.toArray(new Hookcode[0]);

      String rtype = null;
      String rval = null;
      boolean isShowHookMethodFlag = hookitem.getOutputhookmethod();

      if(isShowHookMethodFlag){
        sb.append(basetab);
        sb.append("// "+rman.getValue("struts.comment.callhook"));
        sb.append(CR);
      }

      //HOOK CODE(before)
      if(b_hookcodes!=null){
        for(int i=0;i<b_hookcodes.length;i++){
          if(isOutputHookcode(b_hookcodes[i])){
            String cnt = b_hookcodes[i].getContent();
            // CR and LF are each delimiters, so CRLF, CR and LF line ends all split lines, and
            // blank lines do not survive. Each line is re-indented with basetab.
            StringTokenizer st = new StringTokenizer(cnt,"\r\n");
            while(st.hasMoreTokens()){
              String line = st.nextToken();
              if(line.length()>0){
                sb.append(basetab);
                sb.append(line);
                sb.append(CR);
              }
            }
          }
        }
      }

      // A custom method name replaces the default, e.g. "execute" and "before" give
      // "execute_before_hook".
      String _mc = hookitem.getMethod();
      if(_mc!=null&&_mc.length()>0){
        mname.append(_mc);
      }else{
        mname.append(method_name);
        mname.append("_");
        mname.append(position);
        mname.append("_hook");
      }

      if(isShowHookMethodFlag){
        sb.append(basetab);
        // The result is assigned to rval only when a Hookret exists. The type is prefixed only
        // when typedeclaration is set; otherwise rval must already be declared in the surrounding
        // generated code.
        if(hookret!=null){
          rtype = hookret.getType();
          rval = hookret.getContent();
          // An empty return variable name is only logged, and generation goes on.
          if(rval==null||rval.length()==0){
            //ErrorMessage:INCONSISTENT SCHEMA VALUE
            logger.error(rman.getValue("value.illegal.hookret.null",action.getIdref()));
          }

          if(hookret.getTypedeclaration()&&rtype!=null&&rtype.length()>0){
            sb.append(rtype);
            sb.append(" ");
          }
          sb.append(rval);
          sb.append(" = ");
        }
        sb.append(mname.toString());
        sb.append("(");
        if(hookparams!=null&&hookparams.length>0){
          for(int i=0;i<hookparams.length;i++){
            if(i>0){
              sb.append(", ");
            }
            sb.append(hookparams[i].getContent());
          }
          // p is always the last argument, matching the stub signature generated below.
          sb.append(", p");
        }else{
          sb.append("p");
        }
        sb.append(");");
        sb.append(CR);
      }

      //HOOK CODE(after)
      if(a_hookcodes!=null){
        for(int i=0;i<a_hookcodes.length;i++){
          if(isOutputHookcode(a_hookcodes[i])){
            String cnt = a_hookcodes[i].getContent();
            StringTokenizer st = new StringTokenizer(cnt,"\r\n");
            while(st.hasMoreTokens()){
              String line = st.nextToken();
              if(line.length()>0){
                sb.append(basetab);
                sb.append(line);
                sb.append(CR);
              }
            }
          }
        }
      }

      // Without the hook call, no stub is generated either; only the before and after code is
      // emitted.
      if(!isShowHookMethodFlag){
        return sb.toString();
      }

      //hook method generate
      if(!hookMethodSet.contains(mname.toString())){
        hookMethodSet.add(mname.toString());

        hsb.append(CR);
        //generate hook comment
        List<String> plist = new ArrayList<String>();
        if(hookparams!=null&&hookparams.length>0){
          for(int i=0;i<hookparams.length;i++){
            plist.add(hookparams[i].getContent()+" "+AppSchemaUtil.getHookparamType(hookparams[i], action.getId(), project));
          }
        }
        plist.add("p "+actionParamName);
        String[] msg_param = (String[])plist.toArray(new String[0]);

        //implements hook method.
        hsb.append(CommentGenerator.gComment(rman.getValue("struts.comment.hookmethod"),msg_param,(rtype!=null)?rtype:null));
        hsb.append("    ");
        hsb.append("protected ");
        // The stub returns rtype only when both a type and a variable name are given; otherwise it
        // is void.
        if(rval!=null&&rtype!=null){
          hsb.append(rtype);
        }else{
          hsb.append("void");
        }
        hsb.append(" ");
        hsb.append(mname.toString());
        hsb.append("(");
        if(hookparams!=null&&hookparams.length>0){
          for(int i=0;i<hookparams.length;i++){
            if(i>0){
              hsb.append(", ");
            }
            hsb.append(AppSchemaUtil.getHookparamType(hookparams[i], action.getId(), project)+" "+hookparams[i].getContent());
          }
          hsb.append(", ");
          hsb.append(actionParamName);
          hsb.append(" p");
        }else{
          hsb.append(actionParamName);
          hsb.append(" p");
        }
        hsb.append(") ");
        hsb.append(" {");
        // The stub body returns a placeholder: the getValidValue default for basic types,
        // otherwise null.
        if(rtype!=null){
          hsb.append(CR);
          hsb.append("        ");
          hsb.append("return ");
          if(JavaSourceGenerator.isBasicType(rtype)){
            hsb.append(JavaSourceGenerator.getValidValue(rtype));
          }else{
            hsb.append("null");
          }
          hsb.append(";");
          hsb.append(CR);
          hsb.append("    ");
        }
        hsb.append("}");
        hsb.append(CR);
      }
      return sb.toString();
    }else{
      //position blank
      if(showHookPoint&&!isCR){
        sb.append(CR);
      }
      return sb.toString();
    }
  }

  /**
   * Does this hookcode output target?
   *
   * @param hookcode Hookcode
   * @return true if the output source is struts_action or all
   */
  @Override
  protected boolean isOutputHookcode(Hookcode hookcode){
    return (hookcode.getOutputsource().equals("struts_action")
        || hookcode.getOutputsource().equals("all")
    );
  }

  @Override
  protected String gDoPrint0_pdf_fop(Model model,Printlayout printlayout,String id, String classname, String pid, String pclassname){
    // Single mode with an eight-space indent is the default.
    return gDoPrint0_pdf_fop(model, printlayout, id, classname, pid, pclassname,PrintMode.Single,"        ");
  }

  protected String gDoPrint0_pdf_fop(Model model,Printlayout printlayout,String id, String classname, String pid, String pclassname,PrintMode mode,String basetab){
    StringBuilder sb = new StringBuilder();
    String appname = AppSchemaUtil.getWebappName(project);
    String configfilename = "/font/userconfig-ja-win.xml";
    String xsltfilename = printlayout.getFilename();
    // Without an XSLT file name the error is logged and no print code is emitted for this layout.
    if(xsltfilename==null){
      //illegal param
      Object[] o = new Object[]{action.getId(),printlayout.getId()};
      logger.error(rman.getValue("struts.comment.print.fop_pdf.invalidparam.xsltfilename",o));
      return "";
    }
    // The name is made absolute, e.g. "report.xsl" becomes "/report.xsl".
    if(xsltfilename.startsWith("/")==false){
      xsltfilename = "/"+xsltfilename;
    }

    sb.append(basetab);
    sb.append("PDFBuilderFactory pdfBuilderFactory = PDFBuilderFactory.getInstance();");
    sb.append(CR);
    sb.append(basetab);
    sb.append("PDFBuilder pdfBuilder = pdfBuilderFactory.newPDFBuilder();");
    sb.append(CR);
    sb.append(CR);

    //base directory of the web application
    sb.append(basetab);
    // The base directory is the relative path "../webapps/" + web application name + "/WEB-INF".
    sb.append("String _baseDir = \"");
    sb.append("../webapps/");
    sb.append(StringUtil.convertJavaString(appname));
    sb.append("/WEB-INF\";");
    sb.append(CR);

    sb.append(basetab);
    sb.append("String _xsltfilename = \"");
    sb.append(StringUtil.convertJavaString(xsltfilename));
    sb.append("\";");
    sb.append(CR);

    sb.append(basetab);
    sb.append("String _configfilename = \"");
    sb.append(StringUtil.convertJavaString(configfilename));
    sb.append("\";");
    sb.append(CR);

    sb.append(basetab);
    sb.append("pdfBuilder.createPDF(");
    sb.append(pid);
    sb.append(".toString(),");
    sb.append(CR);
    sb.append(basetab+"    ");
    sb.append("_baseDir,");
    sb.append(CR);
    sb.append(basetab+"    ");
    sb.append("_xsltfilename,");
    sb.append(CR);
    sb.append(basetab+"    ");
    sb.append("_configfilename,");
    sb.append(CR);
    sb.append(basetab+"    ");
    sb.append("p.response);");
    sb.append(CR);

    return sb.toString();
  }

  @Override
  protected String gDoPrint0_excel_report(Model model,Printlayout printlayout,String id, String classname, String pid, String pclassname){
    // Condition data is not output by default.
    return gDoPrint0_excel_report(model,printlayout,id,classname,pid,pclassname,false);
  }

  @Override
  protected String gDoPrint0_excel_report(Model model,Printlayout printlayout,String id, String classname, String pid, String pclassname,boolean isOutputData_condition){
    // Defaults to Single mode, the current action and an eight-space indent.
    return gDoPrint0_excel_report(model, printlayout, id, classname, pid, pclassname, isOutputData_condition, PrintMode.Single, action, "        ");
  }

    /**
     * POI / JexcelAPI 用の印刷処理のソースを生成する
     * 
     * <pre>
     * try {
     *     _repgen = (ReportGeneratorImpl)ReportGeneratorBureau.getGenerator(ReportGeneratorBureau.GeneratorType.EXCEL_POI, ReportGeneratorBureau.ReportType.DETAIL);
     *     _repgen.setFailedParametersToWhiteSpace(Boolean.TRUE);
     *     _rw = _repgen.createReportWorkbook(new File(_baseDir + _templatefilename), _os);
     *     _repgen.generate(_rw, _map, _typemap, _SheetNo);
     *     _rw.write();
     * } catch (ReportGeneratorException e) {
     *     logger.error(e.getMessage());
     * } catch (IOException e) {
     *     logger.error(e.getMessage());
     * }
     * </pre>
     * 
     * @param isOutputData_condition true のときデータ制限条件あり
     * @param mode PrintMode
     * @param targetAction 処理対象アクション:
     *            nullの場合は action メンバーを使用
     * @return POI / JexcelAPI 用の印刷処理のソース
     */
    protected String gDoPrint0_excel_report(Model model, Printlayout printlayout,
            String id, String classname, String pid, String pclassname,
            boolean isOutputData_condition, PrintMode mode, Action targetAction,
            String basetab) {
        StringBuilder sb = new StringBuilder();
        // A null targetAction falls back to the action member, so every type check below reads
        // from the resolved action.
        if (targetAction == null) {
            targetAction = this.action;
        }

        String tab = null;
        // Print-list layouts get four extra spaces of indent in the emitted code.
        if (!isPrintReportList(printlayout.getId())) {
            tab = basetab;
        } else {
            tab = basetab + "    ";
        }

        String library = printlayout.getUselibrary();
        String repgen_packagename = null;
        // Any other value, including null, selects the POI package.
        if ("jexcelapi".equals(library)) {
            repgen_packagename = "jp.dravovio.jfc.repgen.excel.jexcelapi.";
        } else {
            repgen_packagename = "jp.dravovio.jfc.repgen.excel.poi.";
        }

        // _SheetNo and _rw are declared before the try only for "show" outside Sheet mode. That
        // placement keeps _rw visible to the emitted finally block. Sheet mode declares _rw inside
        // the try, and "showList" never uses a workbook.
        if (mode != PrintMode.Sheet &&
                "show".equals(targetAction.getType())) {
            sb.append(tab+"");
            sb.append("final int _SheetNo = 0;").append(CR);
            sb.append(tab+"");
            sb.append("ReportWorkbook _rw = null;").append(CR);
        }
        sb.append(tab+"");
        sb.append("try {");
        sb.append(CR);
        sb.append(tab+"    ");
        if (mode == PrintMode.Sheet) {
            sb.append("WorkbookReportGenerator _repgen = null;");
        } else {
            if ("show".equals(targetAction.getType())) {
                sb.append(repgen_packagename);
                sb.append("ReportGeneratorImpl _repgen = null;");
            } else if ("showList".equals(targetAction.getType())) {
                sb.append("ReportGenerator _repgen = null;");
            }
        }

        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("_repgen = ");
        if (mode == PrintMode.Sheet) {
            sb.append("(WorkbookReportGenerator)");
        } else {
            if ("show".equals(targetAction.getType())) {
                sb.append("(").append(repgen_packagename).append("ReportGeneratorImpl)");
            }
        }

        // The constant name is built as "EXCEL_" plus "JEXCELAPI" or "POI". It must match the
        // GeneratorType names.
        sb.append("ReportGeneratorBureau.getGenerator(ReportGeneratorBureau.GeneratorType.EXCEL_");
        if ("jexcelapi".equals(library)) {
            sb.append("JEXCELAPI");
        } else {
            sb.append("POI");
        }
        sb.append(", ");
        if ("show".equals(targetAction.getType())) {
            sb.append("ReportGeneratorBureau.ReportType.DETAIL");
        }
        else if ("showList".equals(targetAction.getType())) {
            sb.append("ReportGeneratorBureau.ReportType.LIST");
        }
        else {
            Object[] o = {targetAction.getId(), targetAction.getType()};
            logger.error(
                    this.rman.getValue("struts.comment.print.excel_poi.invalid.actiontype", o));
            return "";
        }
        sb.append(");");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("_repgen.setFailedParametersToWhiteSpace(Boolean.TRUE);");
        sb.append(CR);

        if (mode == PrintMode.Sheet) {
            sb.append(tab + "    ");
            // Sheet mode keeps one workbook in the request attribute
            // "__jfc_printall_reportworkbook". The first call creates it from the template and
            // stores it, and later calls in the same request reuse it. As a result every call adds
            // a sheet to the same workbook. No write or close of that workbook is emitted in this
            // mode.
            sb.append("ReportWorkbook _rw = (ReportWorkbook)p.request.getAttribute(\"__jfc_printall_reportworkbook\");");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("if (_rw == null) {");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("_rw = _repgen.createReportWorkbook(new File(_baseDir + _templatefilename), _os);");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("p.request.setAttribute(\"__jfc_printall_reportworkbook\", _rw);");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("}");
            sb.append(CR);
            sb.append(tab + "    ");
            // Sheet 0 stays the template. Each call fills a fresh clone of it, addressed by the
            // index that cloneSheet returns.
            sb.append("int _sheetnum = _rw.cloneSheet(0);");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("_repgen.generate(_rw, _map, _typemap, _sheetnum);");
            sb.append(CR);
        }
        else if ("showList".equals(targetAction.getType())) {
            sb.append(tab + "    ");
            sb.append("_repgen.generate(");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("new File(_baseDir + _templatefilename), _os, _map, _typemap);");
            sb.append(CR);
        }
        else {
            sb.append(tab + "    ");
            sb.append("_rw = _repgen.createReportWorkbook(");
            sb.append("new File(_baseDir + _templatefilename), _os);");
            sb.append(CR);

            // Only model items with children count as containers, and they are kept in model
            // order. An empty list emits no container code at all.
            List<String> containerNameList = new ArrayList<String>();
            for (IModelChoice imc : model.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem mi = (Modelitem)imc;
                    if (mi.getHasChild()) {
                        containerNameList.add(mi.getName());
                    }
                }
            }
            int size = containerNameList.size();
            if (size > 0) {
                //container 定義がある場合

                sb.append(tab + "    ");
                sb.append(repgen_packagename).append("ContainerReportGeneratorImpl _repgen4cont = null;");
                sb.append(CR);
                sb.append(tab + "    ");
                sb.append("Map<String, Object> _map4cont = null;").append(CR);

                // Each container gets its own generator and a new ReplaceMap over _map, and all
                // containers run on _SheetNo before the main generate. Only the last container
                // takes _repgen's setting, which is TRUE from the emitted call above. Earlier ones
                // are set to false. With three containers the emitted values are false, false,
                // then _repgen.isFailedParametersToWhiteSpace().
                for (int i = 0; i < size; i++) {
                    String s = containerNameList.get(i);

                    sb.append(tab+"    ");
                    sb.append("_repgen4cont =").append(CR);
                    sb.append(tab+"        ");
                    sb.append("new ").append(repgen_packagename).append("ContainerReportGeneratorImpl(\"");
                    // The generator name is the model id, then "_p.", then the item name. For
                    // model "M01" and item "rows" this gives "M01_p.rows".
                    sb.append(model.getId()).append("_p").append(".").append(s);
                    sb.append("\");").append(CR);

                    sb.append(tab+"    ");
                    sb.append("_repgen4cont.setFailedParametersToWhiteSpace(");
                    if (i < size-1) {
                        sb.append("false");
                    } else {
                        sb.append("_repgen.isFailedParametersToWhiteSpace()");
                    }
                    sb.append(");");
                    sb.append(CR);
                    sb.append(tab+"    ");
                    sb.append("_map4cont = new jp.dravovio.jfc.app.ReplaceMap<String, Object>(_map);").append(CR);
                    sb.append(tab+"    ");
                    sb.append("_repgen4cont.generateContainer(_rw, _SheetNo, _map4cont, _typemap);");
                    sb.append(CR);
                    sb.append(CR);
                }
            }

            sb.append(tab + "    ");
            sb.append("_repgen.generate(_rw, _map, _typemap, _SheetNo);");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("_rw.write();").append(CR);
        }

        sb.append(tab+"");
        sb.append("} catch (ReportGeneratorException e) {");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("logger.error(e.getMessage());");
        sb.append(CR);
        sb.append(tab+"");
        sb.append("} catch (IOException e) {");
        sb.append(CR);
        sb.append(tab+"    ");
        sb.append("logger.error(e.getMessage());");
        sb.append(CR);
        sb.append(tab+"");
        sb.append("}");

        // The finally block is emitted only in Single mode. Batch and Sheet output leave closing
        // _rw and _os to the code around it. _rw is closed only for "show", because "showList"
        // declares no workbook.
        if (mode == PrintMode.Single) {
            sb.append(" finally {");
            sb.append(CR);
            if ("show".equals(targetAction.getType())) {
                sb.append(tab + "    ");
                sb.append("if (_rw != null) {").append(CR);
                sb.append(tab + "        ");
                sb.append("try {").append(CR);
                sb.append(tab + "            ");
                sb.append("_rw.close();").append(CR);

                sb.append(tab + "        ");
                sb.append("} catch (ReportGeneratorException e) {").append(CR);

                sb.append(tab + "            ");
                sb.append("logger.error(e.getMessage());");
                sb.append(CR);
                sb.append(tab + "        ");
                sb.append("}").append(CR);
                sb.append(tab+"    ");
                sb.append("}").append(CR);
            }
            sb.append(tab + "    ");
            sb.append("if (_os != null) {");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("_os.flush();");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("_os.close();");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("}");
            sb.append(CR);
            sb.append(tab+"");
            sb.append("}");
        }
        sb.append(CR);

        return sb.toString();
    }

    /**
     * JasperReports 用の印刷処理のソースを生成する
     * 
     * @param printlayout Printlayout
     * @param id printid
     * @param classname printid に対応する Action の継承クラス名
     * @param pid printid + @tableclass または printid + @detailclass
     * @param pclassname pid に対応する Action の継承クラス名
     * @return JasperReports 用の印刷処理のソース
     */
    protected String gDoPrint0_jasperreports(Model model, Model rmodel, Printlayout printlayout,
            String id, String classname,
            String pid, String pclassname) {
        // This overload passes false for the data-limit flag.
        return gDoPrint0_jasperreports(model, rmodel, printlayout, id, classname, pid, pclassname, false);
    }

    /**
     * JasperReports 用の印刷処理のソースを生成する
     * 
     * @param printlayout Printlayout
     * @param id printid
     * @param classname printid に対応する Action の継承クラス名
     * @param pid printid + @tableclass または printid + @detailclass
     * @param pclassname pid に対応する Action の継承クラス名
     * @param isOutputData_condition データ制限条件を出力した場合には true を, そうでない場合には false を
     * @return JasperReports 用の印刷処理のソース
     */
    protected String gDoPrint0_jasperreports(Model model, Model rmodel, Printlayout printlayout,
            String id, String classname,
            String pid, String pclassname,
            boolean isOutputData_condition) {
        // This overload defaults to Single mode, the action member, and an eight-space indent.
        return gDoPrint0_jasperreports(model, rmodel, printlayout, id, classname, pid, pclassname,
                isOutputData_condition, PrintMode.Single, this.action, "        ");
    }

    /**
     * JasperReports 用の印刷処理のソースを生成する
     * 
     * <pre>
     *    try {
     *        JRDataSource _datasource
     *                = new JRXmlDataSource(_document, &quot;/root/PSL0020/item&quot;);
     *        JasperReport _report = JasperCompileManager.compileReport(
     *            _baseDir + _templatefilename);
     *        JasperPrint _print = JasperFillManager.fillReport(
     *            _report, _map, _datasource);
     *        JRExporter _exporter = new JRPdfExporter();
     *        _exporter.setParameter(JRExporterParameter.JASPER_PRINT, _print);
     *        _exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, _os);
     *        _exporter.exportReport();
     *    } catch (JRException e) {
     *        logger.error(e.getMessage());
     *    } finally {
     *        if (_os != null) {
     *            _os.flush();
     *            _os.close();
     *        }
     *    }
     * </pre>
     * 
     * @param printlayout Printlayout
     * @param id printid
     * @param classname printid に対応する Action の継承クラス名
     * @param pid printid + @tableclass または printid + @detailclass
     * @param pclassname pid に対応する Action の継承クラス名
     * @param isOutputData_condition データ制限条件を出力した場合には true を, そうでない場合には false を
     * @param mode PrintMode
     * @param targetAction 処理対象アクション:
     *            null の場合は Actionオプジェクトのメンバー action を使う
     * @param basetab 印刷出力の先頭に出力するタブ
     * @return JasperReports 用の印刷処理のソース
     */
    protected String gDoPrint0_jasperreports(Model model, Model rmodel, Printlayout printlayout,
            String id, String classname,
            String pid, String pclassname,
            boolean isOutputData_condition,
            PrintMode mode, Action targetAction,
            String basetab) {
        StringBuilder sb = new StringBuilder();

        if (targetAction == null) {
            targetAction = this.action;
        }

        boolean useConnection = false;
        if ("jdbc".equals(printlayout.getDatasource())) {
            useConnection = true;
        }

        boolean useWildCard = false;
        if (AppSchemaUtil.useWildcard(printlayout)) {
            useWildCard = true;
        }

        sb.append(basetab);
        sb.append("try {");
        sb.append(CR);

        // The first data source emitted declares "JRDataSource _datasource", and every later one
        // only assigns to it. Each fill is given a newly built data source rather than one already
        // read by an earlier fill.
        boolean isOutputJRDataSourceDeclare = false;

        // With jdbc the fill uses p.con, so no XML data source is built. Wildcard output builds
        // its own data source inside the loop instead of here.
        if (!useConnection && !useWildCard) {
            String code = gNewJRDataSourceCode(rmodel, targetAction, basetab + "    ", isOutputJRDataSourceDeclare);
            isOutputJRDataSourceDeclare = true;
            if (code == null) {
                return "";
            }
            sb.append(code);
        }
        // Every file in _baseDir whose name starts with the prefix from
        // convertProperTemplatefilename and ends with "jrxml" is compiled and filled. If the
        // directory is missing or nothing matches, _print stays null.
        if (useWildCard) {
            String tempfilename_header = convertProperTemplatefilename(printlayout);

            // ワイルドカード の PrefixSuffixFilter
            sb.append(basetab+"    ");
            sb.append("JasperPrint _print = null;").append(CR);
            sb.append(basetab+"    ");
            sb.append("jp.dravovio.util.PrefixSuffixFilter _filter =").append(CR);
            sb.append(basetab+"        ");
            sb.append("new jp.dravovio.util.PrefixSuffixFilter();").append(CR);
            sb.append(basetab+"    ");
            sb.append("_filter.setPermitPrefix(\"");
            sb.append(tempfilename_header);
            sb.append("\");").append(CR);
            sb.append(basetab+"    ");
            sb.append("_filter.setPermitSuffix(\"");
            sb.append("jrxml");
            sb.append("\");").append(CR);
            sb.append(basetab+"    ");
            sb.append("File _baseDirAsFile = new File(_baseDir);").append(CR);
            sb.append(basetab+"    ");
            sb.append("if (_baseDirAsFile.exists() && _baseDirAsFile.isDirectory()) {").append(CR);
            sb.append(basetab+"        ");
            sb.append("File[] _templatefiles = _baseDirAsFile.listFiles(_filter);").append(CR);
            sb.append(basetab+"        ");
            sb.append("if (ArrayUtils.isNotEmpty(_templatefiles)) {").append(CR);
            sb.append(basetab+"            ");
            sb.append("int _size = _templatefiles.length;").append(CR);
            sb.append(basetab+"            ");
            sb.append("for (int i=0; i<_size; i++) {").append(CR);
            sb.append(basetab+"                ");
            sb.append("File _templatefile = _templatefiles[i];").append(CR);
            sb.append(basetab+"                ");
            sb.append("JasperReport _report = ");
            sb.append("JasperCompileManager.compileReport(");
            sb.append("_templatefile.getAbsolutePath());");
            sb.append(CR);

            String code = gNewJRDataSourceCode(rmodel, targetAction, basetab + "                ", isOutputJRDataSourceDeclare);
            isOutputJRDataSourceDeclare = true;
            if (code == null) {
                return "";
            }
            sb.append(code);

            sb.append(basetab+"                ");
            sb.append("JasperPrint __print = JasperFillManager.fillReport(");
            sb.append("_report, _map");
            if (useConnection) {
                sb.append(", p.con");
            } else {
                sb.append(", _datasource");
            }
            sb.append(");");
            sb.append(CR);

            sb.append(basetab+"                ");
            // The first filled report becomes _print, and the pages of each later one are appended
            // to it. This yields a single document in the order listFiles returns.
            sb.append("if (i == 0) {").append(CR);
            sb.append(basetab+"                    ");
            sb.append("_print = __print;").append(CR);

            sb.append(basetab+"                ");
            sb.append("} else {").append(CR);
            sb.append(basetab+"                    ");
            sb.append("List<JRPrintPage> _pages = __print.getPages();").append(CR);
            sb.append(basetab+"                    ");
            sb.append("for (JRPrintPage _page : _pages) {").append(CR);
            sb.append(basetab+"                        ");
            sb.append("_print.addPage(_page);").append(CR);
            sb.append(basetab+"                    ");
            sb.append("}").append(CR);
            sb.append(basetab+"                ");
            sb.append("}").append(CR);

            sb.append(basetab+"            ");
            sb.append("}").append(CR);
            sb.append(basetab+"        ");
            sb.append("}").append(CR);
            sb.append(basetab+"    ");
            sb.append("}").append(CR);
        }
        else {
            sb.append(basetab + "    ");
            sb.append("JasperReport _report = ");
            sb.append("JasperCompileManager.compileReport(");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("_baseDir + _templatefilename);");
            sb.append(CR);

           sb.append(basetab+"    ");
           sb.append("JasperPrint _print = JasperFillManager.fillReport(");
           sb.append(CR);
           sb.append(basetab+"        ");
           sb.append("_report, _map");
           if (useConnection) {
               sb.append(", p.con");
           } else {
               sb.append(", _datasource");
           }
           sb.append(");");
           sb.append(CR);

           String templatefilename = printlayout.getFilename();

           // A filename of the form TEMPLATE(...) adds child reports after the main one. Their
           // count comes from _valueMap key "ctemplatefilelength" and their names from
           // "ctemplatefilename.0" upward. For example, a count of 2 reads keys .0 and .1. Each
           // child's pages are appended to _print.
           if (StringUtils.isNotBlank(templatefilename)) {
                templatefilename = templatefilename.trim();

                if (templatefilename.startsWith("TEMPLATE(")
                        && templatefilename.endsWith(")")) {

                    sb.append(basetab + "    ");
                    sb.append("int _clength = StringUtil.intValue(_valueMap.get(\"ctemplatefilelength\"));");
                    sb.append(CR);
                    sb.append(basetab + "    ");
                    sb.append("if (_clength > 0) {").append(CR);
                    sb.append(basetab + "        ");
                    sb.append("for (int i=0; i<_clength; i++) {").append(CR);
                    sb.append(basetab + "            ");
                    sb.append("String _ctemplatefilename = _valueMap.get(\"ctemplatefilename.\"+i);").append(CR);
                    sb.append(basetab + "            ");
                    sb.append("JasperReport __report = JasperCompileManager.compileReport(_ctemplatefilename);").append(CR);

                    // Under jdbc every child fill reuses p.con, so no new data source is built for
                    // it.
                    if (!useConnection) {
                        String code = gNewJRDataSourceCode(rmodel, targetAction, basetab + "            ", isOutputJRDataSourceDeclare);
                        isOutputJRDataSourceDeclare = true;
                        if (code == null) {
                            return "";
                        }
                        sb.append(code);
                    }

                    sb.append(basetab + "            ");
                    sb.append("JasperPrint __print = JasperFillManager.fillReport(__report, _map");
                    if (useConnection) {
                        sb.append(", p.con");
                    } else {
                        sb.append(", _datasource");
                    }
                    sb.append(");").append(CR);

                    sb.append(basetab + "            ");
                    sb.append("List<JRPrintPage> _pages = __print.getPages();").append(CR);
                    sb.append(basetab + "            ");
                    sb.append("for (JRPrintPage _page : _pages) {").append(CR);
                    sb.append(basetab + "                ");
                    sb.append("_print.addPage(_page);").append(CR);
                    sb.append(basetab + "            ");
                    sb.append("}").append(CR);

                    sb.append(basetab + "        ");
                    sb.append("}").append(CR);
                    sb.append(basetab + "    ");
                    sb.append("}").append(CR);
                }
           }
        }

        // The no-data check is emitted only for "showList" with the message enabled, and only
        // under jdbc. An empty or null print forwards to "reportListError". In that case _os is
        // taken from the response only after the check, so the forward happens before the output
        // stream is requested.
        if ("showList".equals(targetAction.getType()) && targetAction.getDisplayNoReportDataMessage()) {
            if (useConnection) {
                sb.append(basetab + "    ");
                sb.append("if (_print == null || _print.getPages() == null || _print.getPages().size() <= 0) {");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("p.errors.addJfcerror(errorManager.getJfcerror(\"error.report.nodata\", p.locale));");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("return p.mapping.findForward(\"reportListError\");");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append("_os = p.response.getOutputStream();");
                sb.append(CR);
            }
        }

        sb.append(basetab+"    ");
        sb.append("JRExporter _exporter = ");
        // Only "pdf" and "rtf" map to an exporter. Any other type is only logged here, and
        // generation continues.
        if ("pdf".equals(printlayout.getType())) {
            sb.append("new JRPdfExporter();");
        } else if ("rtf".equals(printlayout.getType())) {
            sb.append("new JRRtfExporter();");
        } else {
            logger.error("non support printlayout/@type : " + printlayout.getType());
        }
        sb.append(CR);
        sb.append(basetab+"    ");
        sb.append("_exporter.setParameter(JRExporterParameter.JASPER_PRINT, _print);");
        sb.append(CR);
        sb.append(basetab+"    ");
        sb.append("_exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, _os);");
        sb.append(CR);
        sb.append(basetab+"    ");
        sb.append("_exporter.exportReport();");
        sb.append(CR);
        sb.append(basetab);
        sb.append("} catch (JRException e) {");
        sb.append(CR);
        sb.append(basetab+"    ");
        sb.append("logger.error(e.getMessage());");
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        // As with the Excel output, only Single mode emits the finally block that flushes and
        // closes _os.
        if (mode == PrintMode.Single) {
            sb.append(" finally {");
            sb.append(CR);
            sb.append(basetab+"    ");
            sb.append("if (_os != null) {");
            sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("_os.flush();");
            sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("_os.close();");
            sb.append(CR);
            sb.append(basetab+"    ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
        }
        // A line break ends the output in every mode, whether or not a finally block was added.
        sb.append(CR);
        return sb.toString();
    }

    /**
     * "JRDataSource <b>_datasource</b> = new JRXmlDataSource(_document);" のソースコードを生成する.
     * 
     * @param rmodel 検索パラメータの ShowList モデル
     * @param targetAction アクション
     * @param basetab 印刷出力の先頭に出力するタブ
     * @param isOutputJRDataSourceDeclare true のとき "JRDataSource <b>_datasource</b> =" ではなく
     *            "_datasource = " を出力する
     * @return "JRDataSource <b>_datasource</b> = new JRXmlDataSource(_document);" のソースコード
     */
    private String gNewJRDataSourceCode(Model rmodel, Action targetAction,
            String basetab,
            boolean isOutputJRDataSourceDeclare) {
        StringBuilder sb = new StringBuilder();

        sb.append(basetab);
        // When the flag is false the declaration is emitted. When it is true, only an assignment
        // to the existing _datasource is emitted.
        if (!isOutputJRDataSourceDeclare) {
            sb.append("JRDataSource ");
        }
        sb.append("_datasource");

        // "showList" reads rows from "/root/" + the search model id + "/item". A model id of
        // "PSL0020" gives "/root/PSL0020/item". Other action types use the whole _document.
        if ("showList".equals(targetAction.getType())) {
            // A null search model logs an error and returns null. Every caller turns that null
            // into an empty result.
            if (rmodel == null) {
                Object[] o = {targetAction.getId()};
                logger.error(this.rman.getValue("struts.comment.print.excel_poi.invalidparam.xlsfilename", o));
                return null;
            }

            sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("= new JRXmlDataSource(_document, ");
            sb.append("\"/root/"+rmodel.getId()+"/item\");");
        } else {
            sb.append(" = new JRXmlDataSource(_document);");
        }

        sb.append(CR);

        return sb.toString();
    }

    /**
     * Emits the declarations of _baseDir and _templatefilename, plus _outputfilename and _valueMap
     * for TEMPLATE(...) filenames. A null filename is logged, and nothing is emitted for it.
     */
    @Override
    protected String gDoPrint0_prepare_basedir(Printlayout printlayout, String basetab) {
        StringBuilder sb = new StringBuilder();
        boolean useJfcreporttemplateByValue = false;
        boolean useJfcreporttemplateAsFixValue = false;
        String templatefilename = printlayout.getFilename();
        if (templatefilename == null) {
            Object[] o2 = new Object[2];
            o2[0] = action.getId();
            o2[1] = printlayout.getId();
            logger.error(rman.getValue("struts.comment.print.excel_poi.invalidparam.xlsfilename", o2));
            return "";
        }
        templatefilename = templatefilename.trim();
        // "TEMPLATE(${x})" reads the name at runtime from getter x of the action's idref bean.
        // "TEMPLATE(\"x\")" and "TEMPLATE(x)" both pass x as a fixed value. For example,
        // "TEMPLATE( ${foo} )" becomes "foo" with useJfcreporttemplateByValue set.
        if (templatefilename.startsWith("TEMPLATE(")
                && templatefilename.endsWith(")")) {
            templatefilename = templatefilename.substring(
                    "TEMPLATE(".length(),
                    templatefilename.length() - ")".length());
            templatefilename = templatefilename.trim();
            if (templatefilename.startsWith("${") && templatefilename.endsWith("}")) {
                templatefilename = templatefilename.substring(2,
                        templatefilename.length() - 1);
                useJfcreporttemplateByValue = true;
            } else if (templatefilename.startsWith("\"")
                    && templatefilename.endsWith("\"")) {
                templatefilename = templatefilename.substring(1,
                        templatefilename.length() - 1);
                useJfcreporttemplateAsFixValue = true;
            } else {
                useJfcreporttemplateAsFixValue = true;
            }
        } else if (!templatefilename.startsWith("/")) {
            templatefilename = "/" + templatefilename;
        }
        String tab = basetab;
        if (!useJfcreporttemplateAsFixValue && !useJfcreporttemplateByValue) {
            sb.append(tab);
            sb.append("javax.servlet.http.HttpSession session = p.request.getSession();");
            sb.append(CR);
            sb.append(tab);
            sb.append("javax.servlet.ServletContext _sc = session.getServletContext();");
            sb.append(CR);
            sb.append(tab);
            sb.append("String _baseDir = _sc.getRealPath(\"/WEB-INF/report_templates/");
            // jasperreports layouts read from the jrxml directory, and every other library reads
            // from the excel directory.
            if ("jasperreports".equals(printlayout.getUselibrary())) {
                sb.append("jrxml/\");");
            } else {
                sb.append("excel/\");");
            }
            sb.append(CR);
            // Wildcard layouts get no fixed _templatefilename here.
            if (!AppSchemaUtil.useWildcard(printlayout)) {
                sb.append(tab);
                sb.append("String _templatefilename = \"");
                sb.append(StringUtil.convertJavaString(templatefilename));
                sb.append("\";");
                sb.append(CR);
            }
        } else {
            // Both the template name and the output name come from _valueMap, which
            // readTemplateValues fills at runtime. The gDoPrint0_prepare code below assigns
            // _outputfilename without redeclaring it, so it depends on this declaration.
            sb.append(tab).append("String _baseDir = \"\";").append(CR);
            sb.append(tab).append("Map<String, String> _valueMap = new HashMap<String, String>();").append(CR);
            sb.append(tab).append("JfcreporttemplateUtil.readTemplateValues(");
            if (useJfcreporttemplateAsFixValue) {
                sb.append("\"");
                sb.append(templatefilename);
                sb.append("\", _valueMap, p);").append(CR);
            } else {
                sb.append(action.getIdref());
                sb.append(JavaSourceGenerator.getterFullMethod(templatefilename));
                sb.append(", _valueMap, p);").append(CR);
            }
            sb.append(tab).append("String _templatefilename = _valueMap.get(\"templatefilename\");").append(CR);
            sb.append(tab).append("String _outputfilename = _valueMap.get(\"outputfilename\");").append(CR);
        }
        return sb.toString();
    }

    /**
     * Convenience overload with a 12-space base indent.
     */
    protected String gDoPrint0_prepare(Printlayout printlayout, Model model) {
        return gDoPrint0_prepare(printlayout, model, "            "/*
         * 12
         * spaces
         */);
    }

    @Override
    protected String gDoPrint0_prepare(Printlayout printlayout, Model model, String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(gDoPrint0_prepare_basedir(printlayout, basetab));
        String tab;
        // Report lists nest the generated body one level deeper, so 4 spaces are added.
        if (!isPrintReportList(printlayout.getId())) {
            tab = basetab;
        } else {
            tab = basetab + "    "/*
             * 4
             * spaces
             */;
        }
        String extension = null;
        sb.append(tab);
        sb.append("p.response.reset();");
        sb.append(CR);
        sb.append(tab);
        // "excel" maps to the ms-excel MIME type and ".xls". Other types are used as-is, so "pdf"
        // gives "application/pdf" and ".pdf".
        if ("excel".equals(printlayout.getType())) {
            sb.append("p.response.setContentType(\"application/vnd.ms-excel\");");
            extension = "xls";
        } else {
            sb.append("p.response.setContentType(\"application/" + printlayout.getType()
                    + "\");");
            extension = printlayout.getType();
        }
        sb.append(CR);
        sb.append(tab);
        // These headers stop the browser and proxies from caching the generated report.
        sb.append("p.response.setHeader(\"Cache-Control\", \"no-store, no-cache, must-revalidate, private\");");
        sb.append(CR);
        sb.append(tab);
        sb.append("p.response.setHeader(\"Pragma\", \"no-cache\");");
        sb.append(CR);
        sb.append(tab);
        sb.append("p.response.setHeader(\"Expires\", JFCUtils.getHTTPDate());");
        sb.append(CR);
        String templatefilename = printlayout.getFilename();
        templatefilename = templatefilename.trim();
        // Output name priority: the layout's outputfilename expression, then the template name,
        // then the action id, each with the extension appended. In the TEMPLATE case these apply
        // only when _valueMap gave no non-blank outputfilename.
        if (templatefilename.startsWith("TEMPLATE(")) {
            sb.append(tab);
            sb.append("if (_outputfilename == null || _outputfilename.trim().length() == 0) {").append(CR);
            String efilename = printlayout.getOutputfilename();
            if (StringUtils.isNotBlank(efilename)) {
                String expr = JavaSourceGenerator.parsePlaceHolder(efilename, model);
                sb.append(tab + "    "/*
                 * 4 spaces
                 */);
                sb.append("_outputfilename = ");
                sb.append(expr);
                sb.append(" + \"." + extension + "\"");
                sb.append(";");
                sb.append(CR);
            } else if (StringUtils.isNotEmpty(templatefilename)) {
                sb.append(tab + "    "/*
                 * 4 spaces
                 */);
                sb.append("_outputfilename = ");
                sb.append("_valueMap.get(\"templatefilename_original\")");
                sb.append(" + \"." + extension + "\"");
                sb.append(";");
                sb.append(CR);
            } else {
                sb.append(tab + "    "/*
                 * 4 spaces
                 */);
                sb.append("_outputfilename = ");
                sb.append("\"" + action.getId() + "." + extension + "\"");
                sb.append(";");
                sb.append(CR);
            }
            sb.append(tab).append("}").append(CR);
        } else {
            String efilename = printlayout.getOutputfilename();
            if (StringUtils.isNotBlank(efilename)) {
                String expr = JavaSourceGenerator.parsePlaceHolder(efilename, model);
                sb.append(tab);
                sb.append("String _outputfilename = ");
                sb.append(expr);
                sb.append(" + \"." + extension + "\"");
                sb.append(";");
                sb.append(CR);
            } else if (StringUtils.isNotEmpty(templatefilename)) {
                // convertProperTemplatefilename turns the template name into the base of the
                // output file name; with type pdf, the result "r" becomes "r.pdf".
                templatefilename = convertProperTemplatefilename(templatefilename,
                        printlayout);
                sb.append(tab);
                sb.append("String _outputfilename = ");
                sb.append("\"" + templatefilename + "." + extension + "\"");
                sb.append(";");
                sb.append(CR);
            } else {
                sb.append(tab);
                sb.append("String _outputfilename = ");
                sb.append("\"" + action.getId() + "." + extension + "\"");
                sb.append(";");
                sb.append(CR);
            }
        }
        sb.append(tab);
        sb.append("_outputfilename = StringUtil.replace(_outputfilename, ");
        // _omap is declared only by the libraryType 2 branch of gDoPrint0_createData, so pdf with
        // jasperreports must go with that type.
        if ("pdf".equals(printlayout.getType())
                && "jasperreports".equals(printlayout.getUselibrary())) {
            sb.append("_omap");
        } else {
            sb.append("_map");
        }
        sb.append(");");
        sb.append(CR);
        String dispositiontype = null;
        if (templatefilename.startsWith("TEMPLATE(")) {
            // The leading space only sets the spacing after the preceding ", " in the emitted
            // call.
            dispositiontype = " _dispositiontype";
            sb.append(tab);
            sb.append("String _dispositiontype = \"inline\";").append(CR);
            sb.append(tab);
            // A template dispositiontype of "2" means attachment, and any other value means
            // inline.
            sb.append("if (\"2\".equals(_valueMap.get(\"dispositiontype\"))) {").append(CR);
            sb.append(tab + "    "/*
             * 4 spaces
             */);
            sb.append("_dispositiontype = \"attachment\";").append(CR);
            sb.append(tab);
            sb.append("}").append(CR);
        } else {
            // A fixed disposition is emitted as a quoted literal, so attachment becomes
            // "\"attachment\"".
            dispositiontype = "\"" + printlayout.getDispositiontype() + "\"";
        }
        sb.append(basetab).append(
                "p.response.setHeader(\"Content-disposition\",").append(CR);
        sb.append(basetab).append("    ").append(
                "WebStringEncodeUtilities.getContentDisposition(_outputfilename, ")
                .append(CR);
        sb.append(basetab)
                .append("        ")
                .append(
                        "(String) p.request.getAttribute(IActionParameter.BrowserTypeRequestName), ");
        sb.append(dispositiontype).append("));").append(CR);
        boolean useConnection = false;
        if ("jdbc".equals(printlayout.getDatasource())) {
            useConnection = true;
        }
        sb.append(tab);
        // On this path _os starts as null, so the generated code must assign it before writing to
        // it.
        if ("showList".equals(action.getType()) && action.getDisplayNoReportDataMessage()
                && useConnection) {
            sb.append("OutputStream _os = null;");
        } else {
            sb.append("OutputStream _os = p.response.getOutputStream();");
        }
        sb.append(CR);
        sb.append(tab);
        sb.append("p.request.setAttribute(isDeniedNullForwardRequestName, Boolean.FALSE);");
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected String gDoPrint0_createData(Printlayout printlayout, String pid, int libraryType, boolean isOutputData_condition) {
        return gDoPrint0_createData(printlayout, pid, libraryType,
                isOutputData_condition, false, PrintMode.Single, action,
                "        "/* 8 spaces */);
    }

    /**
     * Emits the code that fills _map and, for libraryType 1, _typemap; for libraryType 2 it also
     * builds the XML document. A null targetAction falls back to the action being generated.
     */
    protected String gDoPrint0_createData(Printlayout printlayout, String pid, int libraryType,
            boolean isOutputData_condition, boolean useConnection, PrintMode mode, Action targetAction, String basetab) {
        StringBuilder sb = new StringBuilder();
        if (targetAction == null) {
            targetAction = action;
        }
        String tab = null;
        if (!isPrintReportList(printlayout.getId())) {
            tab = basetab;
        } else {
            tab = basetab + "    "/*
             * 4
             * spaces
             */;
        }
        // _map is declared only for library types 1 and 2, yet the statements emitted below refer
        // to it.
        if (libraryType == 1
                || libraryType == 2) {
            sb.append(tab);
            sb
                    .append("Map _map = new jp.dravovio.jfc.app.ReplaceMap();");
            sb.append(CR);
            if (libraryType == 1) {
                // only library type 1 collects type information
                sb.append(tab);
                sb.append("Map _typemap = new HashMap();");
                sb.append(CR);
            }
        }
        if (libraryType == 2) {
            // library type 2 builds an XML document
            sb.append(tab);
            sb
                    .append("org.w3c.dom.Document _document = XMLManager.createDocument();");
            sb.append(CR);
            sb.append(tab);
            sb
                    .append("org.w3c.dom.Element _root = _document.createElement(\"root\");");
            sb.append(CR);
        }
        if (mode == PrintMode.Batch || mode == PrintMode.Sheet
                || "show".equals(targetAction.getType())) {
            // Null dataitems discard everything built so far and return "", which includes the map
            // declarations.
            Dataitem[] dataitems = AppSchemaUtil.getDataitems(targetAction);
            if (dataitems == null) {
                return "";
            }
            // If any dataitem is "reverse", each non-presentation item is declared from a request
            // attribute; a reverse item "order" is read from "order_rev".
            boolean isReverse = false;
            for (Dataitem dataitem : dataitems) {
                if ("reverse".equals(dataitem.getType())) {
                    isReverse = true;
                    break;
                }
            }
            for (int i = 0; i < dataitems.length; i++) {
                String did = dataitems[i].getIdref();
                if (libraryType == 1
                        || libraryType == 2) {
                    Model dmodel = AppSchemaUtil.getModel(
                            project, did);
                    Model dsmodel = null;
                    IRNode node = dmodel != null ? dmodel.getIdrefAsIRNode()
                            : null;
                    // dsmodel stays null unless the dataitem model's idref resolves to a Model.
                    if (node != null && node instanceof Model) {
                        dsmodel = (Model) node;
                    }
                    if (!"presentation".equals(dataitems[i].getType())
                            && isReverse) {
                        String didclassname = AppSchemaUtil
                                .getClassname(dmodel);
                        sb.append(tab);
                        sb.append(didclassname).append(" ").append(did).append(
                                " = (");
                        sb.append(didclassname).append(")p.request.getAttribute(\"");
                        sb.append(did);
                        if (dataitems[i].getType().equals("reverse")) {
                            sb.append("_rev");
                        }
                        sb.append("\");");
                        sb.append(CR);
                    }
                    sb.append(tab);
                    sb.append("_map.putAll(");
                    sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                            dsmodel, project));
                    sb.append(".get(");
                    sb.append(did + ", p)");
                    sb.append(");");
                    sb.append(CR);
                    if (libraryType == 1) {
                        sb.append(tab);
                        sb.append("_typemap.putAll(");
                        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                                dsmodel, project));
                        sb.append(".getType(");
                        sb.append(did + ", p)");
                        sb.append(");");
                        sb.append(CR);
                    }
                }
                if (libraryType == 2) {
                    sb.append(tab);
                    sb.append(did);
                    sb.append(".makeElement(_root);");
                    sb.append(CR);
                }
            }
        } else if (mode == PrintMode.Single
                && "showList".equals(targetAction.getType())) {
            Model dsmodel = AppSchemaUtil.getModel(
                    project, targetAction.getIdref());
            // A missing model becomes a comment in the generated source instead of an error here.
            if (dsmodel == null) {
                Object[] o1 = new Object[2];
                o1[0] = targetAction.getId();
                o1[1] = targetAction.getIdref();
                sb.append(tab);
                sb.append("// "
                        + rman.getValue("replacemaphelper.model.notfound", o1));
                sb.append(CR);
                sb.append(CR);
            } else {
                sb.append(tab);
                sb.append("_map.putAll(");
                sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                        dsmodel, project));
                sb.append(".get(p.rbean.getSize(), p));");
                sb.append(CR);
                if (libraryType == 1
                        || libraryType == 2) {
                    if (libraryType == 1) {
                        sb.append(tab);
                        sb.append("_typemap.putAll(");
                        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                                dsmodel, project));
                        sb.append(".get(p.rbean.getSize(), p));");
                        sb.append(CR);
                    }
                    sb.append(tab);
                    sb.append("_map.putAll(");
                    sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                            dsmodel, project));
                    sb.append(".get(");
                    sb.append(pid);
                    sb.append(", p));");
                    sb.append(CR);
                    if (libraryType == 1) {
                        sb.append(tab);
                        sb.append("_typemap.putAll(");
                        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                                dsmodel, project));
                        sb.append(".getType(");
                        sb.append(pid);
                        sb.append(", p));");
                        sb.append(CR);
                    }
                    if (isOutputData_condition) {
                        sb.append(tab);
                        sb.append("_map.putAll(");
                        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                                dsmodel, project));
                        sb.append(".get(cond_p, p));");
                        sb.append(CR);
                        if (libraryType == 1) {
                            sb.append(tab);
                            sb.append("_typemap.putAll(");
                            sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(
                                    dsmodel, project));
                            sb.append(".getType(cond_p, p));");
                            sb.append(CR);
                        }
                    }
                }
                if (libraryType == 2) {
                    sb.append(tab);
                    sb.append(pid + ".makeElement(_root);");
                    sb.append(CR);
                    if (isOutputData_condition) {
                        sb.append(tab);
                        sb.append("cond_p.makeElement(_root);");
                        sb.append(CR);
                    }
                }
            }
        }
        // With useConnection, _root is not attached to _document in this code.
        if (libraryType == 2 && !useConnection) {
            sb.append(tab);
            sb.append("_document.appendChild(_root);");
            sb.append(CR);
        }
        // _omap copies _map before convertParameterMapKeyName runs, so it keeps the original key
        // names; swapping these two lines would change what _omap holds.
        if (libraryType == 2) {
            sb.append(tab);
            sb.append("Map _omap = new HashMap(_map)")
                    .append(";").append(CR);
            sb.append(tab);
            sb.append("_map = convertParameterMapKeyName(_map);");
            sb.append(CR);
        }
        sb.append(tab);
        sb.append("remakeParameterMap(_map, ");
        // _typemap is passed only for libraryType 1, because only that type declares it.
        if (libraryType == 1) {
            sb.append("_typemap, ");
        } else {
            sb.append("null, ");
        }
        sb.append("p);");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Checks the wizard error.
     * 
     * @param action
     *        the action
     * @return the error code
     */
    @Override
    protected int checkWizardError(Action action) {
        int errorcode = 0;
        Forward forward = AppSchemaUtil.getForward(action);
        Mapping[] mappings = forward.getMapping();
        if (mappings == null) {
            return 1;
        }
        // The TreeSet sorts the pages and drops duplicates, which makes the gap check a single
        // ordered pass.
        Set<Integer> set = new TreeSet<Integer>();
        for (int i = 0; i < mappings.length; i++) {
            Mapping mapping = mappings[i];
            if ("wizard".equals(mapping.getType())) {
                int pagenum = mapping.getPagenum();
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
        int size = set.size();
        if (size == 1) {
            return 3;
        }
        int count = 1;
        for (Iterator<Integer> it = set.iterator(); it.hasNext();) {
            Integer _p = it.next();
            int p = ((Integer) _p).intValue();
            if (p != count) {
                errorcode = 4;
                break;
            }
            count++;
        }
        return errorcode;
    }

    @Override
    protected void gCallAutocalcMethod(Model model, String id, String methodname, StringBuilder sb, String tab) {
        gCallAutocalcMethod(model, id, methodname, sb, tab, true);
    }

    @Override
    protected void gCallAutocalcMethod(Model model, String id, String methodname,
            StringBuilder sb, String tab, boolean isOutputComment) {
        // Autocalcの対象項目が存在しない場合は処理をしない。
        if (!AppSchemaUtil.hasAutocalc(model)) {
            return;
        }
        sb.append(gHook(methodname, "before_calc_helper", tab, hsb));
        if (isOutputComment) {
            sb.append(tab);
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.helper.autocalc", id));
            sb.append(CR);
        }
        sb.append(tab);
        sb
                .append(AppSchemaUtil.getHelperClassname4Dicon(model,
                                project));
        sb.append(".calc(");
        sb.append(id);
        sb.append(", p);");
        sb.append(CR);
        sb.append(CR);
        sb.append(gHook(methodname, "after_calc_helper", tab, hsb));
    }

    /**
     * Outputs the normal termination message.
     * 
     * @return the generated source
     */
    @Override
    protected String gSetNormalTerminationMessage() {
        StringBuilder sb = new StringBuilder();
        gOutputDescVariable("        "/*
         * 8 spaces
         */, sb);
        sb.append("        "/*
         * 8 spaces
         */);
        sb.append("p.errors.addJfcinfo(errorManager.getJfcinfo(\"");
        sb.append(getNormalTerminationMessage());
        sb.append("\", new Object[] { desc }, p.locale));");
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected void gOutputDescVariable(String basetab, StringBuilder sb) {
        Model model = getStoreModel();
        String variablename = TablenameGenerator.createTableVariableName(model);
        String desc = model.getDescription();
        if (desc == null || desc.length() == 0) {
            desc = model.getId();
        }
        String rkey = JFCAppResourceGenerator.createTablenameResourceKey(
                variablename, desc);
        sb.append(basetab);
        sb
                .append("String desc = JFCUtils.getRValue(\"" + rkey + "\", p.locale);");
        sb.append(CR);
    }

    /**
     * Gets the normal termination message.
     * 
     * @return the normal termination message
     */
    @Override
    protected String getNormalTerminationMessage() {
        return "";
    }

    @Override
    protected void gSetControlFlag(String controlName, boolean value,
            StringBuilder sb, String basetab) {
        sb.append(basetab);
        sb.append("p.request.setAttribute(\"");
        sb.append("__jfc_control");
        sb.append(".");
        sb.append(controlName);
        sb.append("\", Boolean.valueOf(");
        sb.append(value);
        sb.append("));");
        sb.append(CR);
    }

    /**
     * Gets the store model.
     * 
     * @return the store model
     */
    @Override
    protected Model getStoreModel() {
        return getStoreModel(action);
    }

    /**
     * Gets the store model.
     * 
     * @param action
     *        the action
     * @return the store model
     */
    @Override
    protected Model getStoreModel(Action action) {
        Model model = null;
        if (action != null) {
            IRNode node = action.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                model = (Model) node;
            } else if (action.getIdref() != null) {
                Object[] o4 = new Object[2];
                o4[0] = action.getId();
                o4[1] = action.getIdref();
                logger.error(rman.getValue("value.null.model", o4));
            }
        }
        return model;
    }

    @Override
    protected String getMethodName_GetObjectInResultBean(Model model) {
        String classname = AppSchemaUtil.getClassname(model);
        return "get" + classname + "InResultBean";
    }

    @Override
    protected String getMethodName_SetObjectResultStatus(Model model) {
        String classname = AppSchemaUtil.getClassname(model);
        return "set" + classname + "ResultStatus";
    }

    /**
     * A Struts class type loses a trailing "Action" and its first letter is lowercased, so
     * "ShowListAction" becomes "showList". Without a class type, the action id is used.
     */
    @Override
    protected String getStatusStringByAction(Action action) {
        if (!StringUtils.isEmpty(action.getStrutsclasstype())) {
            String status = action.getStrutsclasstype();
            if (status.endsWith("Action")) {
                status = status.substring(0, status.length() - "Action".length());
            }
            status = status.substring(0, 1).toLowerCase() + status.substring(1);
            return StringUtil.convertJavaString(status);
        } else {
            return StringUtil.convertJavaString(action.getId());
        }
    }

	/**
	 * 一覧表示ActionのStatus名の配列と getPrimaryKeyAsString メソッドのコードを生成する。
	 */
	@Override
	protected String gGetObjectInResultBeanMethod(Model model) {
		// The generated getPrimaryKeyAsString only delegates to the model's helper class, using
		// the model id as the parameter name.
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		StringBuilder sb = new StringBuilder();	
		{
			sb.append("    ");
			sb.append("/**"); sb.append(CR);
			sb.append("    ");
			sb.append(" * 対応する一覧表示のActionのStatus名を返す。");
			sb.append(CR);
			sb.append("    ");
			sb.append(" */");
			sb.append(CR);
			sb.append("    ");
			sb.append("public final static String[] statusDbShowListAction = {"); sb.append(CR);
			
			Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(project, model.getId(), "showList");
			String actionNameGeneration = null;
			for (int i = 0; i < actions.length; i++) {
				String cnt = getStatusStringByAction(actions[i]);
				sb.append("        ");
				sb.append('\"');
				sb.append(cnt);
				sb.append('\"');
				// The comma goes only between elements, so the generated array has no trailing
				// comma; with no showList actions the array is empty.
				if ((i + 1) < actions.length) sb.append(",");
				sb.append(CR);
				Dataitem[] dataitems = AppSchemaUtil.getDataitems(actions[i]);
				// Only the first showList action whose first dataitem idref ends in "_glp" is
				// recorded; later matches do not replace it.
				if (actionNameGeneration == null && dataitems != null && dataitems.length > 0) {
					if (dataitems[0].getIdref().endsWith("_glp")) {
						//_glpで終わるDataitemをチェックする
						actionNameGeneration = cnt;
					}
				}
			}
			sb.append("    ");
			sb.append("};");
			sb.append(CR);
			sb.append(CR);
		}
		
		{
			sb.append("    ");
			sb.append("@Override");
			sb.append(CR);
			sb.append("    ");
			sb.append("protected String getPrimaryKeyAsString(");
			sb.append(classname);
			sb.append(" ");
			sb.append(id);
			sb.append(", ActionParameter p) {");
			sb.append(CR);
			sb.append("        ");
			sb.append("return ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			sb.append(".getPrimaryKeyAsString(");
			sb.append(id);
			sb.append(", p);");
				
			sb.append(CR);
			sb.append("    ");
			sb.append("}");
			
			sb.append(CR);
			sb.append(CR);
		}
		
		return sb.toString();
	}
	
	/**
	 * Emits two overloads. The one-argument form reads statusDbShowListAction, so it compiles only
	 * in a class that also holds the array emitted by gGetObjectInResultBeanMethod.
	 */
	protected String gSetObjectResultStatusMethod(Model model) {
		StringBuilder sb = new StringBuilder();
		
		// 生成するメソッドは2つある。
		// ・ActionParameter p のみを受け取り、appMapからResultBeanを探すもの。
		// ・ActionParameter p と ResultBean _rbean を受け取り、requestに属性を設定するもの。
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.setobjectresultstatus"), null, null, null));
		sb.append("    ");
		sb.append("protected void ");
		sb.append(getMethodName_SetObjectResultStatus(model));
		sb.append("(ActionParameter p) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("// ResultBeanを取得する。");
		sb.append(CR);
		sb.append("        ");
		sb.append("ResultBean _rbean = null;");
		sb.append(CR);
		sb.append("        ");		
		// In the generated code the first non-null ResultBean wins, so the order of
		// statusDbShowListAction sets the priority. When none is found, _rbean stays null and is
		// still passed to the two-argument overload.
		sb.append("for (int i = 0 ; _rbean == null && i < statusDbShowListAction.length ; i++) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("_rbean = (ResultBean)p.appMap.get(statusDbShowListAction[i]);");
		sb.append(CR);
		sb.append("        ");		
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("if (_rbean == null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("p.logger.debug(\"ResultBean not found\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		sb.append("        ");
		sb.append(getMethodName_SetObjectResultStatus(model));
		sb.append("(p, _rbean);");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.setobjectresultstatus"), null, null, null));
		sb.append("    ");
		sb.append("protected void ");
		sb.append(getMethodName_SetObjectResultStatus(model));
		sb.append("(ActionParameter p, ResultBean _rbean) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.request.setAttribute(");
		sb.append(CR);
		sb.append("                ");
		sb.append("\"isShowPrevButton\", p.appMap.get(\"isShowPrevButton\"));");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.request.setAttribute(");
		sb.append(CR);
		sb.append("                ");
		sb.append("\"isShowNextButton\", p.appMap.get(\"isShowNextButton\"));");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.request.setAttribute(");
		sb.append(CR);
		sb.append("                ");
		sb.append("\"moveresultnum\", p.appMap.get(\"moveresultnum\"));");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.request.setAttribute(DbBaseAction.ResultBeanName, _rbean);");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		return sb.toString();
	}


	@Override
	public String getPackage() {
		// A null project package yields null rather than a package name built from "null".
		if (project.getPackage() == null) return null;
		return project.getPackage() + "." + getSubpackageNameAsJavaRule();
	}
	
	@Override
	protected String getProcessBeanPackageName() {
		String s = project.getPackage()  + ".";
		// Without a ProcessBeanGenerator, process beans are placed in the "app" subpackage.
		s += pgen == null ? "app" : pgen.getSubpackageNameAsJavaRule();
		return s;
	}
	
	@Override
	protected String createNewProcessBeanInstanceCode(String pbean_name) {
		return AppSchemaUtil.createNewProcessBeanInstanceCode(pbean_name, getProcessBeanPackageName());
	}
	
	@Override
	protected boolean equalsActionId(String id1, String id2) {
		// A null id never matches. Ids that both start with insert or copy count as equal, so
		// "insertOrder" matches "copyItem"; any other pair must be equal strings.
		if (id1 == null || id2 == null) return false;
		if (id1.equals(id2)) return true;
		// insert,copyで始まる Action Id は同一とみなす。
		if (!((id1.startsWith("insert") 
				|| id1.startsWith("copy"))
			&& (id2.startsWith("insert") 
				|| id2.startsWith("copy")))) {
				return false;
		}
		return true;
	}
	
	/**
	 * Returns a quoted Java string literal ready to paste into generated source, e.g. id "order"
	 * gives "\"order_preserve\"".
	 */
	protected static String getPreserveId(String id) {
		StringBuilder sb = new StringBuilder();
		sb.append('\"');
		sb.append(StringUtil.convertJavaString(id));
		sb.append("_preserve");
		sb.append('\"');
		return sb.toString();
	}
	
	protected static String getPreserveInitId(String id) {
		StringBuilder sb = new StringBuilder();
		sb.append('\"');
		sb.append(StringUtil.convertJavaString(id));
		sb.append("_preserve_init");
		sb.append('\"');
		return sb.toString();
	}

	protected static String getOldVersionId(String id) {
		StringBuilder sb = new StringBuilder();
		sb.append('\"');
		sb.append(StringUtil.convertJavaString(id));
		sb.append("_old");
		sb.append('\"');
		return sb.toString();
	}

	@Override
	protected String gRegistLockModel(Model model) {
		StringBuilder sb = new StringBuilder();
		String[] msg_param = { "p ActionParameter" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.lock"), msg_param, rman.getValue("struts.comment.lock.retvalue"), null));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String registLockModel");
		sb.append("(ActionParameter p) {");
		sb.append(CR);

		sb.append(gHook("registLockModel", "first", "        ", hsb));

		// The finish hook is emitted between the StringBuilder and the return, so hook code can
		// append to sb to extend the lock key.
		String prefix = AppSchemaUtil.getModelLockKey(action, model);
		
		sb.append("        ");
		sb.append("StringBuilder sb = new StringBuilder(");
		sb.append("\"");
		sb.append(StringUtil.convertJavaString(prefix));
		sb.append("\");");
		sb.append(CR);
		
		sb.append(gHook("registLockModel", "finish", "        ", hsb));

		sb.append("        ");
		sb.append("return sb.toString();");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}
	
	//
	// print
	//
	

	@Override
	protected String gDoPrintPrepare(Model model, boolean outputSetAttributeFlag, String basetab) {
		StringBuilder sb = new StringBuilder();
		Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
		
		// Without a presentation model nothing is emitted, and the caller gets an empty string.
		if (pmodel == null) {
			// レイヤーの定義モデルが間違っている。
			Object[] o = { action.getId(), model.getId() };
			logger.error(rman.getValue("struts.comment.print.invalidmodel", o));
			return "";
		}
		
		String id = model.getId();
		String pid = pmodel.getId();
		String pclassname =  AppSchemaUtil.getClassname(pmodel);
		String packagename = AppSchemaUtil.getPackagename(pmodel, project);
		
		sb.append(basetab);
		sb.append(packagename);
		sb.append(pclassname);
		sb.append(" ");
		sb.append(pid);
		sb.append(" = ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
		sb.append(".s2p(");
		sb.append(id);
		sb.append(", p, ");
		sb.append(AppSchemaUtil.getHelperClassname(pmodel, project));
		sb.append(".SHOW);");
		sb.append(CR);
		
		if (outputSetAttributeFlag) {
			sb.append(basetab);
			sb.append("p.request.setAttribute(\"");
			sb.append(pid);
			sb.append("\", ");
			sb.append(pid);
			sb.append(");");
		}
		
		return sb.toString();
	};

	@Override
	protected String gDoPrint0(Model model, Print[] prints) {
		return gDoPrint0(model, action, prints, PrintMode.Single, "        ");
	}

	/**
	 * 帳票出力部分のコードを生成する。
	 * Singleモードでは p.action による分岐、Batch/Sheetモードでは
	 * 帳票が複数ある場合に targetSet による分岐のコードを出力する。
	 */
	protected String gDoPrint0(Model model, Action targetAction, Print[] prints, PrintMode mode, String basetab) {
		StringBuilder sb = new StringBuilder();
		
		// A null targetAction falls back to the field action, whose id then appears in the log
		// messages and is passed to the code generators.
		if (targetAction == null) targetAction = action;
		
		// Counts the branches emitted in Single and Sheet mode. The first gets "if" and later ones
		// get "} else if"; the single closing brace after the loop is written only when cnt is
		// above zero.
		int cnt = 0;
		for (int i = 0; i < prints.length; i++) {
			Print print = prints[i];
			// print属性のidrefで指定されたプリントレイアウトの定義情報を取得する。
			Printlayout printlayout = null;
			IRNode node = print.getIdrefAsIRNode();
			if (node != null && node instanceof Printlayout) {
				printlayout = (Printlayout)node;
			}
			Printlayout pl = printlayout;
			if  (pl == null) {
				// プリントレイアウトの定義情報が存在しない。
				Object[] o = { targetAction.getId(), print.getIdref() };
				logger.error(rman.getValue("struts.comment.print.noprintlayout", o));
			}
			else {
				// プリントレイアウトのタイプ、ライブラリで処理を分ける。
				String type = pl.getType();
				String library = pl.getUselibrary();
				// A missing or empty uselibrary falls back by type: excel to poi, pdf to fop, rtf
				// to jasperreports. Sheet mode skips pdf and rtf prints, and any other type is
				// logged and skipped with no output.
				if ("excel".equals(type)) {
					if (library == null || library.equals("")) library = "poi";
				}
				else if ("pdf".equals(type)) {
					if (library == null || library.equals("")) library = "fop";
					if (mode == PrintMode.Sheet) {
						logger.debug("PrintMode.Sheet is excel only (type is pdf)");
						continue;
					}
				}
				else if ("rtf".equals(type)) {
					if (library == null || library.equals("")) library = "jasperreports";
					if (mode == PrintMode.Sheet) {
						logger.debug("PrintMode.Sheet is excel only (type is rtf)");
						continue;
					}
				}
				else {
					// サポート対象外のタイプの場合はエラーとなる。
					Object[] o = { targetAction.getId(), print.getIdref(), type };
					logger.error(rman.getValue("struts.comment.print.invalidtype", o));
					continue;
				}

                Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
                String id = model.getId();
                String classname = AppSchemaUtil.getClassname(model);
                String pid = pmodel.getId();
                String pclassname = AppSchemaUtil.getClassname(pmodel);
                String mtab0 = "";

                if (mode == PrintMode.Single) {
                    sb.append(basetab);
                    if (cnt == 0) sb.append("if");
                    else sb.append("} else if");

                    sb.append(" (p.action.equals(\"");
                    sb.append(print.getAction());
                    sb.append("\")) {");
                    sb.append(CR);

                    cnt++;
				}
				else if (mode == PrintMode.Batch) {
			        // In Batch mode with several prints, each print gets its own if block rather
			        // than an else-if, so every print whose key is in targetSet is written. The
			        // key is the idref after its first underscore: "rpt_sales" gives "sales", and
			        // an idref with no underscore gives an empty key.
			        if (prints.length > 1) {
			            String key = StringUtils.substringAfter(print.getIdref(), "_");
			            sb.append(basetab);
			            sb.append("if (targetSet.size() > 0 && targetSet.contains(\"" + key + "\")) {");
			            sb.append(CR);

			            mtab0 = "    ";
			        }
				}
				else {
		            // Sheet mode chains the prints with else-if, so only the first print whose key
		            // is in targetSet runs. Unlike Batch, the body is not indented any further.
		            if (prints.length > 1) {
		                String key = StringUtils.substringAfter(print.getIdref(), "_");
		                sb.append(basetab);
		                if (cnt == 0) sb.append("if");
		                else sb.append("} else if");

		                sb.append(" (targetSet.size() > 0 && targetSet.contains(\"" + key + "\")) {");
		                sb.append(CR);

		                cnt++;
		            }
		        }

				// 帳票出力コード
				if ("pdf".equals(type) && "fop".equals(library)) {
					sb.append(gDoPrint0_pdf_fop(model, printlayout, id, classname, pid, pclassname, mode, basetab));
				}
				else if ("jasperreports".equals(library)) {
					boolean isOutputData_condition = false;
					boolean useConnection = false;
					// A jdbc datasource makes the jasperreports code use a connection; any other
					// datasource does not.
					if ("jdbc".equals(pl.getDatasource())) {
						useConnection = true;
					}
					// ジョブ処理の帳票データ生成コードを出力する。
					sb.append(gDoPrint0_createData(pl, pid, 
							2, 
							isOutputData_condition,
							useConnection,
							mode, 
							targetAction,
							basetab));
					if (mode == PrintMode.Single) {
						sb.append(gDoPrint0_prepare(pl, model, basetab));
					}
					else if (mode == PrintMode.Batch) {
						// 出力ベースディレクトリを作成
						sb.append(gDoPrint0_prepare_basedir(pl, basetab + mtab0));
						// zipEntryの作成
						sb.append(gDoPrint0_prepare_zipentry(pl, model, basetab + mtab0));
					}
					sb.append(gDoPrint0_jasperreports(model, null, 
							pl, id, classname, pid, pclassname, 
							isOutputData_condition,
							mode,
							targetAction,
							basetab + mtab0));
				}
				else if ("excel".equals(type) 
						&& ("jexcelapi".equals(library)
								|| "poi".equals(library))
					) {
					// ジョブ処理の帳票データ生成コードを出力する。
					sb.append(gDoPrint0_createData(pl, pid, 
							1,
							false,
							false,
							mode, 
							targetAction,
							basetab));

					if (mode == PrintMode.Single) {
						sb.append(gDoPrint0_prepare(pl, model, basetab));
					}
					else if (mode == PrintMode.Batch) {
						// 出力ベースディレクトリを作成
						sb.append(gDoPrint0_prepare_basedir(pl, basetab + mtab0));
						// zipEntryの作成
						sb.append(gDoPrint0_prepare_zipentry(pl, model, basetab + mtab0));
					}
					else {
						// 出力ベースディレクトリを作成
						sb.append(gDoPrint0_prepare_basedir(pl, basetab + mtab0));
					}
					
					sb.append(gDoPrint0_excel_report(model, pl, id, classname, pid, pclassname, 
							false, 
							mode, 
							targetAction,
							basetab + mtab0));
				}
				// Closes the zip entry after the report body. The brace written here must match
				// the if opened in the Batch branch, which exists only when there is more than one
				// print.
				if (mode == PrintMode.Batch) {
					// バッチモードでは、ここでzipEntryをクローズする。
					sb.append(basetab + mtab0);
					sb.append("_zos.closeEntry();");
					sb.append(CR);

					if (prints.length > 1) {
						sb.append(basetab);
						sb.append("}");
						sb.append(CR);
					}
				}
			}
		}
		
		// Batch blocks are closed inside the loop, so only Single and Sheet need the chain closed
		// here.
		if ((mode == PrintMode.Single || mode == PrintMode.Sheet) && cnt > 0) {
			sb.append(basetab);
			sb.append("}");
			sb.append(CR);
		}
		
		return sb.toString();
	}
	
	/**
	 * 一括帳票モード(Batch)用のZipEntryを作成するコードを生成する。
	 */
	@Override
	protected String gDoPrint0_prepare_zipentry(Printlayout printlayout, Model model, String basetab) {
		StringBuilder sb = new StringBuilder();
		
		String extension = null;
		// Excel maps to the "xls" extension; other types use the type name itself, e.g. "pdf".
		if ("excel".equals(printlayout.getType())) {
			extension = "xls";
		}
		else {
			extension = printlayout.getType();
		}
		String templatefilename = printlayout.getFilename();
		templatefilename = templatefilename.trim();
		
		// With a TEMPLATE( filename, the generated code assigns to an _outputfilename it must
		// already declare, and only when that is blank. Other filenames declare the variable here.
		if (templatefilename.startsWith("TEMPLATE(")) {
			sb.append(basetab);
			sb.append("if (_outputfilename == null || _outputfilename.trim().length() == 0) {").append(CR);
			
			String efilename = printlayout.getOutputfilename();

			if (StringUtils.isNotBlank(efilename)) {
				String expr = JavaSourceGenerator.parsePlaceHolder(efilename, model);
				sb.append(basetab + "    ");
				sb.append("_outputfilename = ");
				sb.append(expr);
				sb.append(" + \"." + extension + "\"");
				sb.append(";");
				sb.append(CR);
			}
			else {
				sb.append(basetab + "    ");
				sb.append("_outputfilename = ");
				sb.append("_valueMap.get(\"templatefilename_original\")");
				sb.append(" + ");
				// _doneCount is zero-based, so the first entry gets suffix 1.
				sb.append("(_doneCount+1) + \"." + extension + "\"");
				sb.append(";");
				sb.append(CR);
			}

			sb.append(basetab);
			sb.append("}").append(CR);
		}
		else {
			templatefilename = convertProperTemplatefilename(templatefilename, printlayout);
			String efilename = printlayout.getOutputfilename();
			
			if (StringUtils.isNotBlank(efilename)) {
				String expr = JavaSourceGenerator.parsePlaceHolder(efilename, model);
				sb.append(basetab);
				sb.append("String _outputfilename = ");
				sb.append(expr);
				sb.append(" + \"." + extension + "\"");
				sb.append(";");
				sb.append(CR);
			}
			else {
				sb.append(basetab);
				sb.append("String _outputfilename = ");
				// templatefilename was reduced by convertProperTemplatefilename, so
				// "tmpl/report.xls" gives "report1.xls" for the first entry.
				sb.append("\"" + templatefilename + "\" + ");
				sb.append("(_doneCount+1) + \"." + extension + "\"");
				sb.append(";");
				sb.append(CR);
			}
		}

		// プレースホルダの置換 (ファイル出力用)
		sb.append(basetab);
		sb.append("_outputfilename = StringUtil.replace(_outputfilename, ");
		// The pdf output through jasperreports takes its placeholders from _omap; every other
		// layout uses _map.
		if ("pdf".equals(printlayout.getType())
				&& "jasperreports".equals(printlayout.getUselibrary())) {
			sb.append("_omap");
		}
		else {
			sb.append("_map");
		}
		sb.append(");");
		sb.append(CR);
		
		sb.append(basetab);
		// The entry opened here stays open until gDoPrint0 writes _zos.closeEntry() after the
		// report body.
		sb.append("ZipEntry _ze = new ZipEntry(_outputfilename);");
		sb.append(CR);

		sb.append(basetab);
		sb.append("_zos.putNextEntry(_ze);");
		sb.append(CR);
		
		return sb.toString();
	}
	
	private String convertProperTemplatefilename(Printlayout printlayout) {
		return convertProperTemplatefilename(printlayout.getFilename(), printlayout);
	}
	
	private String convertProperTemplatefilename(String templatefilename, Printlayout printlayout) {
		// Each cut applies only when the match is past position 0, so a leading marker, slash or
		// dot is kept. Example: "tmpl/report.v2.xls" becomes "report".
		int ptr = templatefilename.indexOf("__AsTeRiSk__");
		if (ptr > 0) templatefilename = templatefilename.substring(0, ptr);
		templatefilename = StringUtil.convertJavaString(templatefilename);
		
		ptr = templatefilename.indexOf("/");
		if (ptr > 0) templatefilename = StringUtil.lastToken(templatefilename, "/");
		
		ptr = templatefilename.indexOf(".");
		if (ptr > 0) templatefilename = templatefilename.substring(0, ptr);
		
		return templatefilename;
	}

	@Override
	protected String gDoGetXml(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
		return gDoGetXml(model, rmodel, isWizardFlag, isOverrideFlag, false);
	}

	@Override
	protected String gDoGetXml(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag, boolean isWrappedObj) {
		return gDoGetXml_Refresh("getxml", model, rmodel,isWizardFlag, isOverrideFlag, isWrappedObj);
	}

	/**
	 * do_getjson_setpbean メソッドのコードを生成する。
	 */
	@Override
	protected String gDoGetJson(Model cmodel) {
		// The condition object is built from cmodel and stored in the ProcessBean under
		// ConditionParamName.
		StringBuilder sb = new StringBuilder();
		String classname = AppSchemaUtil.getClassname(cmodel);
		String[] msg_param = { "targetname", "key", "p " + getActionParameterClassname() };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.getjson.setpbean"), msg_param, "ProcessBean", null));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public ProcessBean do_getjson_setpbean(String targetname, String key, ");
		sb.append(getActionParameterClassname() + " p) ");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		sb.append(gHook("do_getjson_setpbean", "first", "        ", hsb));
		sb.append(gCallDoPreprocessMethod("        "));
		sb.append(gHook("do_getjson_setpbean", "after_preprocess", "        ", hsb));

		sb.append("        ");
		sb.append(classname);
		sb.append(" cond = new ");
		sb.append(classname);
		sb.append("();");
		sb.append(CR);
		gDoGetJsonSetCondition(sb, cmodel);

		sb.append("        ");
		sb.append("ProcessBean pbean = createProcessBean(p);");
		sb.append(CR);
		sb.append("        ");
		sb.append("pbean.setParameter(ProcessBean.ConditionParamName, cond);");
		sb.append(CR);
		sb.append("        ");
		sb.append("return pbean;");
		sb.append(CR);

		sb.append(gHook("do_getjson_setpbean", "finish", "        ", hsb));

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * テキストサーチ（サジェスト）対象項目について、
	 * 対象項目名に応じて条件へサジェストキーをセットするコードを生成します
	 * 
	 * @param sb 文字列ビルダ
	 * @param cmodel テキストサーチ条件モデル
	 */
	@Override
	protected void gDoGetJsonSetCondition(StringBuilder sb, Model cmodel) {
		// Emits one if branch per suggest item, comparing targetname and setting the suggest key
		// through that item's setter on cond.
		IModelChoice[] imcs = cmodel.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				Modelitem c_mitem = (Modelitem) imc;
				if (!TextSearchUtil.isModelitemForSuggest(c_mitem)) continue; // 以下対象項目のみ処理
				
				String name = c_mitem.getName();
				// Non-string types are logged and skipped, since the emitted setter passes the key
				// as is.
				String type = AppSchemaUtil.getModelitemType(project, cmodel.getId(), c_mitem, "roleid");
				logger.debug("name:" + name + " type:" + type);
				// 文字列型の項目のみ処理
				if (!JavaSourceGenerator.isStringType(type)) {
					logger.debug(name + " does not support for suggest. type:" + type +
							" in " + cmodel.getId());
					continue;
				}
	
				sb.append("        ");
				sb.append("if (\"");
				sb.append(name);
				sb.append("\".equals(targetname)) {"); // 希望モデル項目名で項目分岐
				sb.append(CR);
				sb.append("            ");
				sb.append("cond.");
				sb.append(JavaSourceGenerator.setterMethod(name));
				sb.append("(key);"); // サジェストキー値で条件セット
				sb.append(CR);
				sb.append("        ");
				sb.append("}");
				sb.append(CR);
			}
		}
	}
	
	/**
	 * リフレッシュ用
	 * @see #gDoGetXml_Refresh(String, Model, Model, boolean, boolean, boolean)
	 */
	@Override
	protected String gDoRefresh(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag , boolean isWrappedObj) {
		return gDoGetXml_Refresh("refresh", model, rmodel, isWizardFlag, isOverrideFlag, isWrappedObj);
	}

	/**
	 * XML生成・リフレッシュ(ヘルパー方式)
	 * @param methodname メソッド名（getxml または refresh）
	 * @param model 自分自身のIR情報モデル
	 * @param rmodel 表示用のIR情報モデル（nullの場合はIDに_pを付けたもの）
	 * @param isWizardFlag WIZARDフラグ
	 * @param isOverrideFlag オーバーライドフラグ
	 * @param isWrappedObj ラップ用オブジェクトフラグ
	 */
	@Override
	protected String gDoGetXml_Refresh(String methodname, Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag , boolean isWrappedObj) {
		StringBuilder sb = new StringBuilder();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String pbean = action.getProcessBean();
		// A null process bean falls back to the generator's class name, while an empty string
		// means no process bean at all.
		if (pbean == null) {
			pbean = pgen.getClassname();
		} else if (pbean.equals("")) {
			pbean = null;
		}

		// Without a display model, the names are derived from the own model: id "order" with class
		// "Order" gives variable "order_p" of class "OrderP".
		String rid = id + "_p";
		String rclassname = classname + "P";
		if (rmodel != null) {
			rid = rmodel.getId();
			rclassname = AppSchemaUtil.getClassname(rmodel);
		}

		String[] msg_param = new String[] {
				"p " + getActionParameterClassname(),
				"o target"
		};
		String[] msg_exception = new String[] {
				"IOException",
				"ServletException"
		};
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment." + methodname, id),
						msg_param, "ActionForward", msg_exception));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public ActionForward do_" + methodname + "(");
		sb.append(getActionParameterClassname() + " p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		int i = 0;
		// The loop stops before the last element so no trailing comma is emitted, giving "throws
		// IOException, ServletException"; the array must hold at least one entry.
		for (; i < msg_exception.length - 1; i++) {
			sb.append(msg_exception[i] + ", ");
		}
		sb.append(msg_exception[i]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		sb.append(gHook("do_" + methodname, "first", "        ", hsb));
		sb.append(gCallDoPreprocessMethod("        "));
		sb.append(gHook("do_" + methodname, "after_preprocess", "        ", hsb));

		sb.append("        ");
		sb.append(rclassname);
		sb.append(" ");
		sb.append(rid);
		sb.append(" = ");
		// Only "getxml" and "refresh" produce a right-hand side here: getxml builds a JS-escaped
		// object through the CreateObjectHelper, refresh casts the result of retrieveData.
		if ("getxml".equals(methodname)) {
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper"));
			sb.append(".createObject_JSEscaped(p);");

		} else if ("refresh".equals(methodname)) {
			sb.append("(");
			sb.append(rclassname);
			sb.append(")retrieveData(p);");
		}
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		sb.append("if (");
		sb.append(rid);
		sb.append(" == null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append(rid);
		sb.append(" = new ");
		sb.append(rclassname);
		sb.append("();");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		// In wizard or override mode the own object is taken from appMap into a new local named by
		// id, so the p2s call below can merge into it.
		if (isWizardFlag || isOverrideFlag) {
			gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
			// A wrapped object is copied into a fresh instance through the copy constructor; when
			// nothing was preserved, a new instance is created and initialized by the helper.
			if (isWrappedObj) {
				sb.append("        ");
				sb.append("if (" + id + " != null) {");
				sb.append(CR);
				sb.append("            ");
				sb.append(id);
				sb.append(" = new ");
				sb.append(classname);
				sb.append("(");
				sb.append(id);
				sb.append(");");
				sb.append(CR);
				sb.append("        ");
				sb.append("}");
				sb.append(CR);
				sb.append("        ");
				sb.append("if (" + id + " == null) {");
				sb.append(CR);
				sb.append("            ");
				sb.append(id);
				sb.append(" = new ");
				sb.append(classname);
				sb.append("();");
				sb.append(CR);
				sb.append("            ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
				sb.append(".initialize(" + id + ", p);");
				sb.append(CR);
				sb.append("        ");
				sb.append("}");
				sb.append(CR);
			}
			sb.append(CR);
		}
		// wpage is declared only in wizard mode, where the page switch below reads it.
		if (isWizardFlag) {
			sb.append("        ");
			sb.append("int wpage = getWizardStatus(p);");
			sb.append(CR);
		}

		sb.append(gHook("do_" + methodname, "before_gettargetobj", "        ", hsb));

		String s2p_mode;
		if ("getxml".equals(methodname)) {
			s2p_mode = AppSchemaUtil.getHelperClassname(rmodel, project) + ".UPDATE";
		} else {
			s2p_mode = AppSchemaUtil.getHelperClassname(rmodel, project) + ".UPDATE";
		}

		// Outside wizard and override mode, a null display object ends the request early: the own
		// object is converted, stored in the request and appMap, and for getxml written out.
		if (!isWizardFlag && !isOverrideFlag) {
			sb.append("        ");
			sb.append("if (");
			sb.append(rid);
			sb.append(" == null) {");
			sb.append(CR);
			sb.append("            ");
			sb.append(rclassname);
			sb.append(" n_");
			sb.append(rid);
			sb.append(" = ");
			sb.append(CR);
			sb.append("                ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
			sb.append(".s2p(" + id + ", p");
			sb.append(", ");
			sb.append(s2p_mode);
			sb.append(");");
			sb.append(CR);
			sb.append("            ");
			sb.append("p.request.setAttribute(\"" + rid + "\", n_" + rid + ");");
			sb.append(CR);
			sb.append("            ");
			sb.append("p.appMap.put(" + getPreserveId(rid) + ", n_" + rid + ");");
			sb.append(CR);

			if ("getxml".equals(methodname)) {
				sb.append("            ");
					sb.append("outputXml(p, n_" + rid + ");");
					sb.append(CR);
			}
			sb.append("            ");
			sb.append("return null;");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		}

		sb.append(gHook("do_" + methodname, "after_gettargetobj", "        ", hsb));

		// Each page N maps to the field targetitemsN of the generated class, so numOfPresentation
		// 3 emits cases 1 to 3; any other page falls back to page 1.
		if (isWizardFlag) {
			sb.append("        ");
			sb.append("String[] targetitems = null;");
			sb.append(CR);
			sb.append("        ");
			sb.append("switch (wpage) {");
			sb.append(CR);
			for (i = 1; i <= numOfPresentation; i++) {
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

		// Outside wizard mode targetitems must resolve to a member of the generated class; a null
		// list gives an empty target set.
		sb.append("        ");
		sb.append("Set targetSet = "
			+ "(targetitems != null) ? new HashSet(Arrays.asList(targetitems)) "
			+ ": new HashSet();");
		sb.append(CR);
		sb.append(CR);

		sb.append(gHook("do_" + methodname, "before_filtering", "        ", hsb));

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

		sb.append(gHook("do_" + methodname, "after_filtering", "        ", hsb));

		sb.append(gHook("do_" + methodname, "before_p2s_helper", "        ", hsb));

		sb.append("        ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.helper", id));
		sb.append(CR);
		sb.append("        ");
		// The type is prefixed only when no local of this name was declared earlier in wizard or
		// override mode.
		if (!isWizardFlag && !isOverrideFlag) {
			sb.append(classname + " ");
		}
		sb.append(id + " = ");
		sb.append(CR);
		sb.append("            ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".p2s(");
		sb.append(rid);
		sb.append(", p, ");
		// The preserved object is passed as the base only in wizard or override mode, where that
		// local exists.
		if (isWizardFlag | isOverrideFlag) {
			sb.append(id);
		} else {
			sb.append("null");
		}
		sb.append(", targetSet);");
		sb.append(CR);
		sb.append(CR);

		sb.append(gHook("do_" + methodname, "after_p2s_helper", "        ", hsb));

		// The update-mode control and autocalc run after p2s and before s2p, so computed values
		// reach the display object.
		JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);

		gCallAutocalcMethod(model, id, "do_" + methodname, sb, "        ");

		if ("getxml".equals(methodname)) {
			sb.append(gHook("do_" + methodname, "before_s2p_helper", "        ", hsb));

			sb.append("        ");
			sb.append(rid);
			sb.append(" = ");
			sb.append(CR);
			sb.append("            ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
			sb.append(".s2p(" + id + ", p, ");
			sb.append(s2p_mode);
			sb.append(");");
			sb.append(CR);

			sb.append(gHook("do_" + methodname, "after_s2p_helper", "        ", hsb));
			
		} else {
			sb.append(gHook("do_" + methodname, "before_s2p_helper", "        ", hsb));

			sb.append("        ");
			sb.append(rid);
			sb.append(" = ");
			sb.append(CR);
			sb.append("            ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
			sb.append(".s2p(" + id + ", p");
			sb.append(", ");
			sb.append(s2p_mode);
			sb.append(");");
			sb.append(CR);

			sb.append(gHook("do_" + methodname, "after_s2p_helper", "        ", hsb));

			sb.append("        ");
			sb.append("p.request.setAttribute(\"" + rid + "\", " + rid + ");");
			sb.append(CR);
			// Condition models also keep their own object in appMap, in addition to the display
			// object.
			if ("condition".equals(model.getType())) {
				sb.append("        ");
				sb.append("p.appMap.put(" + getPreserveId(id) + ", " + id + ");");
				sb.append(CR);
			}
			sb.append("        ");
			sb.append("p.appMap.put(" + getPreserveId(rid) + ", " + rid + ");");
			sb.append(CR);
		}

		sb.append(gHook("do_" + methodname, "finish", "        ", hsb));

		// The XML is written after the finish hook, so the hook can still change the display
		// object.
		if ("getxml".equals(methodname)) {
				sb.append("        ");
				sb.append("outputXml(p, " + rid + ");");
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
	 * 親モデルの項目リストをスキャンして、制限あり項目が存在するかどうかを調べます
	 * @param model モデル
	 * @return 制限あり項目が存在する場合はtrue
	 */
	private boolean hasRestrictedModelitem(Model model) {
		IModelChoice[] imcs = model.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				IModelitemChoice[] imitemcs = mitem.getContent();
				for (IModelitemChoice imitemc : imitemcs) {
					if (imitemc instanceof Relation) {
						Relation rel = (Relation) imitemc;
						// Returns on the first relation that has either a restrict or a restrict
						// parameter list; a model with no items gives false.
						if (rel.getRestrict() != null) {
							return true;
						}
						if (rel.getRestrictparamlist() != null) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/** 親モデルの項目リストをスキャンして、リレーション・自動計算が存在するかを調べます */
	private boolean hasRelationOrAutocalc(Model model) {
		IModelChoice[] imcs = model.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				// The flags are reset for each item, and the scan returns as soon as any relation
				// or autocalc is found.
				boolean hasRelation = false;
				boolean hasAutocalc = false;
				Modelitem mitem = (Modelitem) imc;

				IModelitemChoice[] imitemcs = mitem.getContent();
				for (IModelitemChoice imitemc : imitemcs) {
					if (imitemc instanceof Relation) {
						hasRelation = true;
					} else
						if (imitemc instanceof Autocalc) {
							hasAutocalc = true;
						}
					if (hasRelation || hasAutocalc) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/** 親モデルの項目リストをスキャンして、サジェスト関係があるかを調べます */
	private boolean hasSuggest(Model model) {
		IModelChoice[] imcs = model.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				Modelitem sitem = (Modelitem) imc;

				// Reference-type relations are excluded; the check is whether the role item in the
				// related model has text search enabled.
				Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
				if (_sitem_rel != null) {
					IRNode node = _sitem_rel.getIdrefAsIRNode();
					if (node != null && node instanceof Model) {
						Model _rmodel = (Model) node;
						Modelitem _targetitem = 
									AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
						if (_targetitem != null && _targetitem.getTextsearch()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 保存オブジェクト取得コードを生成します
	 * @param sb 文字列
	 * @param tab 基準のタブ文字列
	 * @param classname 取得するクラス名
	 * @param varname 変数名
	 * @param id モデルID（保存キー変換用）
	 * @param is_define_localvar 新規の変数として宣言するか
	 */
	@Override
	protected void gGetPreserveObjectCode(StringBuilder sb, String tab,
			String classname, String varname, String id,
			boolean is_define_localvar) {
		// Emits for example "Foo foo = (Foo)p.appMap.get(key);", with the key derived from id by
		// getPreserveId.
		sb.append(tab);
		if (is_define_localvar) {
			sb.append(classname);
			sb.append(" ");
		}
		sb.append(varname);
		sb.append(" = (");
		sb.append(classname);
		sb.append(")p.appMap.get(");
		sb.append(getPreserveId(id));
		sb.append(");");
		sb.append(CR);
	}
	
	/**
	 * ジョブスケジュールの指定がある場合、ジョブ再スタート処理を
	 * 呼び出すコードを挿入します
	 * @param action アクション
	 * @param sb 文字列
	 */
	@Override
	protected void gCallJobRestartCode(Action action, StringBuilder sb) {
		gCallJobRestartCode(action, sb, rman, "p", "        ");
	}
	
	/**
	 * ジョブスケジュールの指定がある場合、ジョブ再スタート処理を
	 * 呼び出すコードを挿入します
	 * @param action アクション
	 * @param sb 文字列
	 * @param rman リソースマネージャ
	 * @param dbActionParameterName アクションパラメータの変数名
	 * @param basetab 基準タブ
	 */
	protected static void gCallJobRestartCode(Action action, StringBuilder sb,
			ResourceManager rman, String dbActionParameterName, String basetab) {
		// A null action still emits the restart call; only a non-null action without a job
		// schedule emits nothing.
		if (action != null) {
			if (AppSchemaUtil.getJobschedule(action) == null) return;
		}

		sb.append(basetab);
		sb.append("// " + rman.getValue("struts.comment.job.restart"));
		sb.append(CR);

		sb.append(basetab);
		sb.append("new jp.dravovio.jfc.job.JobRestart().process("); // ジョブ再スタート準備実施 
		sb.append(dbActionParameterName);
		sb.append(");");
		sb.append(CR);
		sb.append(CR);
	}

	/** 生成対象のファイル名 */
	private static final String[] GENERATE_FILENAMES = new String[] {
	};
	
	/** 生成対象のファイル名 */
	private static final HashSet<String> GENERATE_FILENAME_SET = new HashSet<String>(
			Arrays.asList(GENERATE_FILENAMES));
	
	/**
	 * 指定されたファイル名が生成対象かどうかを調べます
	 * @param filename ファイル名
	 * @return 対象の場合はtrue
	 */
	private static final boolean isGenerate(String filename) {
		// With the filename list empty, this is always false, so only the system property enables
		// output.
		return GENERATE_FILENAME_SET.contains(filename);
	}

	/** システムプロパティ GENERATE_STRUTS_ACTION_CLASS の指定があるか、生成対象のファイルの場合のみ出力します */
	@Override
	protected void createSource(String content, String filename,
			String subpackagename, boolean flag) {
		// Any value of the property, even an empty one, enables writing the source.
		if (System.getProperty("GENERATE_STRUTS_ACTION_CLASS") != null
				|| isGenerate(filename)) {
			super.createSource(content, filename, subpackagename, flag);
		}
	}

	@Override
	public String getTemplateFile() {
		return "";
	}

}
