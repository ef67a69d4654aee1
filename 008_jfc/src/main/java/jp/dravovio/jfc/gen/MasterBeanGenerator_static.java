/*
 * Generates the Java source of a master class whose entries are fixed at generation time from the
 * Inititem elements of a model. The generated class extends AbstractMasterMemory and is a lazily
 * created singleton: getInstance builds the one instance and calls init, and init fills an array
 * of the model's bean class from the items and passes it to setData. Each g-method returns a
 * source fragment as a String, and gMasterBeanMethod joins the getInstance, init and getter
 * fragments in that order. While init's source is built, the text values of the items are also
 * registered with JFCAppResourceGenerator as resource entries, so generating init has that side
 * effect.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Inititem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * models.xml にマスタ項目が設定されているモデル（staticなマスタ）を実装したマスタを生成します。
 */
public class MasterBeanGenerator_static extends MasterBeanGenerator {
	
	/** ロガー */
	protected Logger logger = LogManager.getLogger(MasterBeanGenerator_static.class.getName());

	/**
	 * @param project project.xml に相当するデータ
	 * @param model models.xml に相当するデータ
	 */
	public MasterBeanGenerator_static(Project project, Model model) {
		super(project, model);
	}

	@Override
	public String[] getDefaultImport() {
		// Lists the classes the generated source refers to by simple name: ActionParameter in
		// getInstance, JFCUtils in the setValid and setContent lookups, and the superclass.
		List<String> ilist = new ArrayList<String>();
		ilist.add("jp.dravovio.jfc.ActionParameter");
		ilist.add("jp.dravovio.jfc.JFCUtils");
		ilist.add("jp.dravovio.jfc.master.app.AbstractMasterMemory");
		return ilist.toArray(new String[0]);
	}
	
	@Override
	public String gClassDeclaration() {
		StringBuilder sb = new StringBuilder();
		sb.append("public class ");
		sb.append(getClassname());
		sb.append(" extends AbstractMasterMemory");
		sb.append(CR);
		return sb.toString();
	}
	
	@Override
	protected String gConstructor() {
		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), null, null));
		// The constructor is written private so that the generated class can only be obtained
		// through getInstance.
		sb.append("    ").append("private ").append(getClassname()).append("() {").append(CR);
		sb.append("        ").append("super();").append(CR);
		sb.append("    ").append("}").append(CR);
		return sb.toString();
	}

	@Override
	protected String gVariableDefinition() {
		StringBuilder sb = new StringBuilder();
		sb.append("    ");
		sb.append("/** ").append(rman.getValue("master.comment.myinstance")).append(" */");
		sb.append(CR);
		sb.append("    ");
		sb.append("private static ");
		sb.append(getClassname());
		sb.append(" instance;");
		sb.append(CR);
		return sb.toString();
	}

	@Override
	protected String gMasterBeanMethod() {
		StringBuilder sb = new StringBuilder();
		sb.append(gGetInstanceMethod());
		sb.append(CR);
		sb.append(gInitMethod());
		sb.append(CR);
		sb.append(gGetterMethod());
		return sb.toString();
	}

	protected String gGetInstanceMethod() {
		StringBuilder sb = new StringBuilder();
		String[] param = {"p ActionParameter"};
		sb.append(CommentGenerator.gComment(rman.getValue("java.comment.getinstance"), param, getClassname()));
		sb.append("    ").append("public static synchronized ").append(getClassname()).append(" getInstance(ActionParameter p) {").append(CR);
		// The generated getInstance is synchronized, so the null check, construction and init run
		// only once even with concurrent callers; the ActionParameter argument is not used by the
		// generated body.
		sb.append("        ").append("if (instance == null) {").append(CR);
		sb.append("            ").append("instance = new ").append(getClassname()).append("();").append(CR);
		sb.append("            ").append("instance.init();").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append("        ").append("return instance;").append(CR);
		sb.append("    ").append("}").append(CR);
		return sb.toString();
	}
	
	protected String gInitMethod() {
		StringBuilder sb = new StringBuilder();
		String param[] = new String[0];
		sb.append(CommentGenerator.gComment(rman.getValue("master.comment.init"), param, null));
		sb.append("    ").append("public void init() {").append(CR);

		// Items are keyed by id in a TreeMap, so the generated array is ordered by ascending id
		// whatever their order in the model. Items that share an id collapse to the last one put,
		// and the array size counts distinct ids. For ids 3, 1, 3 the array has two slots:
		// code_m[0] holds id 1, and code_m[1] holds the second item with id 3.
		TreeMap<Integer, Inititem> iitemmap = new TreeMap<Integer, Inititem>();
		IModelChoice[] imc = model.getContent();
		int len = imc.length;
		for (int i=0; i<len; i++) {
			if (imc[i] instanceof Inititem) {
				Inititem iitem = (Inititem)imc[i];
				iitemmap.put(iitem.getId(), iitem);
			}
		}
		
		sb.append("        ");
		sb.append(AppSchemaUtil.getPackagename(model, project));
		sb.append(AppSchemaUtil.getClassname(model));
		// The element type is written by joining the model's package name and class name, both in
		// this declaration and in each new expression below.
		sb.append("[] code_m = ").append(CR);
		sb.append("            ");
		sb.append("new ");
		sb.append(AppSchemaUtil.getPackagename(model, project));
		sb.append(AppSchemaUtil.getClassname(model));
		sb.append("[" + iitemmap.size() + "];");
		sb.append(CR);
		sb.append(CR);
		// cnt is the array slot and is kept apart from the item id, so ids need not be contiguous
		// or start at zero.
		int cnt = 0;
		for (Iterator<Integer> i = iitemmap.keySet().iterator(); i.hasNext(); ) {
			Integer id = i.next();
			Inititem iitem = iitemmap.get(id);
			
			sb.append("        ");
			sb.append("code_m[" + cnt + "] = ");
			sb.append("new ");
			sb.append(AppSchemaUtil.getPackagename(model, project));
			sb.append(AppSchemaUtil.getClassname(model));
			sb.append("();");
			sb.append(CR);
			


			sb.append("        ");
			sb.append("code_m[" + cnt + "].setId(");
			sb.append(iitem.getId());
			sb.append(");");
			sb.append(CR);
			
			// setPriority is written only when the item reports a priority; otherwise no priority
			// call is generated.
			if (iitem.checkPriority() == true) {
				sb.append("        ");
				sb.append("code_m[" + cnt + "].setPriority(");
				sb.append(iitem.getPriority());
				sb.append(");");
				sb.append(CR);
			}

			if (iitem.getValid() != null) {
				// The valid text is escaped for a Java string literal and stored as a resource
				// under a key derived from that text and the model id. The generated code reads it
				// back with JFCUtils.getRValue, and the locale argument is the string
				// JFCUtils.getLocaleString returns at generation time, embedded as a literal.
				String valid = StringUtil.convertJavaString(iitem.getValid());
				String rkey = JFCAppResourceGenerator.createMasterValidResourceKey(valid, model.getId());
				JFCAppResourceGenerator.put(rkey, valid);
				sb.append("        ");
				sb.append("code_m[" + cnt + "].setValid(");
				sb.append("JFCUtils.getRValue(\"" + rkey + "\", \"").append(JFCUtils.getLocaleString()).append("\")");
				sb.append(");");
				sb.append(CR);
			}

			sb.append("        ");
			sb.append("code_m[" + cnt + "].setContent(");
			// setContent is always written, but only a non-null content gets the resource lookup
			// inside the parentheses, registered the same way as valid.
			String content = iitem.getContent();
			if (content != null) {
				content = StringUtil.convertJavaString(content);
				String rkey = JFCAppResourceGenerator.createMasterContentResourceKey(content, model.getId());
				JFCAppResourceGenerator.put(rkey, content);
				sb.append("JFCUtils.getRValue(\"" + rkey + "\", \"").append(JFCUtils.getLocaleString()).append("\")");
			}
			sb.append(");");
			sb.append(CR);


			sb.append(CR);
			cnt++;
		}

		// Passes the complete array to setData as the last step of the generated init.
		sb.append("        ").append("setData(code_m);").append(CR);
		sb.append("    ").append("}").append(CR);
		return sb.toString();
	}
	
}
