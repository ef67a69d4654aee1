/*
 * Generates Java source text for a Struts action class that inserts or updates a model record or
 * cancels an edit, building on the recalculation base generator. The g-prefixed methods build
 * indented source lines ended by CR, and either return them as a String or append them to a
 * StringBuilder the caller passes in. The caller joins these fragments into one class. The largest
 * generator, gDoInsUp, lays out the request flow of the generated method: restore the preserved
 * objects, handle confirm and back commands, filter and convert with p2s, run autocalc and input
 * checks, run the process bean (inside a Hibernate transaction when an updateList item requires
 * one), clean up caches and file lists, send mail, start a workflow and redirect. The branches
 * chosen depend on the inherited action and project fields, on getGenType(), and on the hook text
 * passed to gHook through hsb.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Multipart;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.jfc.gen.appschema.Updatelist;
import jp.dravovio.util.StringUtil;

/**
 * StrutsActionを作成するクラスの抽象基底クラス。
 */
public abstract class StrutsGenerator_update_base extends StrutsGenerator_recalc_base {

    /**
     * このクラスを生成する。
     * @param project プロジェクト
     * @param action アクション
     */
    public StrutsGenerator_update_base(Project project, Action action) {
        // Only passes both arguments up; the project and action fields read by every generator
        // method here are inherited.
        super(project, action);
    }

    /**
     * Name of the generated do_* method. It is null in this class, so each equals check against
     * "do_insert" or "do_update" below is false and the update wording and update-only branches
     * are skipped. A subclass that returns one of those names turns on the matching insert or
     * update branches.
     */
    public String getGenType() {
        return null;
    }

    @Override
    public String[] getDefaultImport() {
        // Builds the import list of the generated action in the order the entries are added. File
        // and HttpServletRequest are added only for multipart actions, and the Hibernate types
        // only when isUseHibernateSession finds an updateList item that does not ignore save
        // errors.
        List<String> importList = new ArrayList<String>();
        importList.add("java.security.Permission");
        if (action.getMultipart()) {
            importList.add("java.io.File");
        }
        importList.add("java.io.IOException");
        importList.add("java.util.*");
        importList.add("java.sql.SQLException");
        importList.add("java.text.SimpleDateFormat");
        importList.add("java.text.ParsePosition");
        importList.add("javax.servlet.ServletException");
        if (action.getMultipart()) {
            importList.add("javax.servlet.http.HttpServletRequest");
        }
        importList.add("org.apache.struts.action.ActionForward");
        importList.add("org.apache.struts.action.ActionRedirect");
        importList.add("org.apache.log4j.Logger");
        importList.add("jp.dravovio.util.*");
        importList.add("jp.dravovio.jfc.*");
        importList.add("jp.dravovio.jfc.menu.*");
        importList.add("jp.dravovio.jfc.app.CommonService");
        importList.add("jp.dravovio.jfc.tag.CheckLogonBase");
        // Wildcard import of the process bean package, so the generated createProcessBean and do_*
        // code can name bean classes by their simple names.
        importList.add(getProcessBeanPackageName() + ".*");
        // Data item, mail and workflow imports come next. The workflow imports are added for every
        // action, whether or not its model uses a workflow.
        setImportStatement_dataitem(action, importList);
        setImportStatement_sendmail(action, importList);
        addImportStatementForWorkflow(importList);
        if (isUseHibernateSession()) {
            importList.add("org.hibernate.Session");
            importList.add("org.hibernate.Query");
            importList.add("org.hibernate.Transaction");
            importList.add("jp.dravovio.jfc.app.HibernateUtil");
        }
        // The zero-length array tells toArray the element type; a new array of the exact size is
        // returned.
        return (String[])importList.toArray(new String[0]);
    }

    @Override
    protected String gVariable(Action action) {
        // The constant comes first, so an action with a null id takes the superclass path instead
        // of throwing. Only the changeJuserPassword action gets a fixed field declaration.
        if (! "changeJuserPassword".equals(action.getId())) {
            return super.gVariable(action);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("/** ");
        sb.append(CR);
        sb.append("    ");
        sb.append(" * " + rman.getValue("struts.comment.targetitems"));
        sb.append(CR);
        sb.append("    ");
        sb.append(" */");
        sb.append(CR);
        sb.append("    ");
        // The generated targetitems array names the three password inputs. In the generated do_*
        // methods it becomes targetSet, which limits filtering, p2s conversion and input checks to
        // these items.
        sb.append("protected String[] targetitems = {" + CR);
        sb.append("        \"passwd\"," + CR);
        sb.append("        \"passwd2\"," + CR);
        sb.append("        \"passwdNow\""+ CR);
        sb.append("    };");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * gGetPankuzuNodeメソッドを作成する。
     * @param action アクション
     * @return String gGetPankuzuNodeメソッドのソースコード
     */
    @Override
    protected String gGetPankuzuNodeMethod(Action action) {
        // Returns an empty fragment, so this generator emits no getPankuzuNode method of its own.
        return "";
    }

    /**
     * createProcessBeanメソッドを作成する。
     * @return String createProcessBeanメソッドのソースコード
     */
    @Override
    protected String gCreateProcessBean() {
        // Three cases: a null processBean attribute falls back to the class name of the generated
        // process bean from pgen; an empty string switches the bean off; any other value is used
        // as given. For example, processBean="" makes pbean null, and the method then returns "".
        String pbean = action.getProcessBean();
        if (pbean == null) {
            pbean = pgen.getClassname();
        } else if (pbean.equals("")) {
            pbean = null;
        }
        // Also covers pgen returning null or an empty name. With no bean, no createProcessBean
        // method is emitted at all.
        if (pbean == null || pbean.length() == 0) {
            return "";
        }
        // The show-mode bean name is derived from the model referenced by idref and its "show"
        // action. This lets the generated method hand out a different bean for mode "show" than
        // for the insert or update modes.
        Action show_action = AppSchemaUtil.getActionByModelIdAndType(project, action.getIdref(), "show");
        String showpbean = AppSchemaUtil.createProcessBeanName(action.getIdref(), "show", show_action, project);
        StringBuilder sb = new StringBuilder();
        String[] msg_param = { "mode Mode", "p ActionParameter" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.createpbean"), msg_param, "ProcessBean", null));
        sb.append("    ");
        sb.append("public ProcessBean createProcessBean(String mode, ");
        sb.append("ActionParameter p) ");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        // The generated check puts the constant first, so a null mode falls into the else branch
        // and receives the action's own bean.
        sb.append("if (\"show\".equals(mode)) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("ProcessBean _pbean = ");
        sb.append(createNewProcessBeanInstanceCode(showpbean));
        sb.append(";");
        sb.append(CR);
        sb.append("            ");
        // Both generated branches give the ActionParameter to the new bean before returning it, so
        // callers get a bean that is ready to use.
        sb.append("_pbean.setActionParameter(p);");
        sb.append(CR);
        sb.append("            ");
        sb.append("return _pbean;");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("            ");
        sb.append("ProcessBean _pbean = ");
        sb.append(createNewProcessBeanInstanceCode(pbean));
        sb.append(";");
        sb.append(CR);
        sb.append("            ");
        sb.append("_pbean.setActionParameter(p);");
        sb.append(CR);
        sb.append("            ");
        sb.append("return _pbean;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * do_cancelメソッドのソースコードを作成する。
     * @param model __jfcRequestで指定されているモデル
     * @param rmodel idrefで指定されているモデル
     * @param isWizardFlag ウィザードならばtrue
     * @param isOverrideFlag 別のdo_*メソッド呼び出しでin_*メソッドのオーバーライドを行うのならばtrue
     */
    protected String gDoCancel(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        // msg_exception feeds both the Javadoc throws list and the throws clause, which keeps the
        // two consistent.
        String[] msg_param = { "p ActionParameter", "o target" };
        String[] msg_exception = { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.cancel"), msg_param, "ActionForward", msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public ActionForward do_cancel");
        sb.append("(ActionParameter p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins the exception names with ", " between them: every entry except the last gets a
        // trailing separator. For example, {IOException, ServletException} becomes "IOException,
        // ServletException".
        for (int i = 0;i < msg_exception.length - 1;i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        // Hook text for position "first" goes before the preprocess call and "after_preprocess"
        // after it. The same method name and position keys are used for each hook in this method.
        sb.append(gHook("do_cancel", "first", "        ", hsb));
        sb.append(gCallDoPreprocessMethod("        "));
        sb.append(gHook("do_cancel", "after_preprocess", "        ", hsb));
        // The non-short-circuit | on two booleans gives the same result as ||. In wizard or
        // override mode the preserved screen object is restored first, so p2s can fill that object
        // instead of creating a new one.
        if (isWizardFlag | isOverrideFlag) {
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }
        // Outside a wizard, the conversion code goes inside a generated "if (id == null)" block,
        // and basetab adds one indent level for its body. That block is closed just before the
        // referrer-page code.
        String basetab = "";
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("if (");
            sb.append(id);
            sb.append(" == null) {");
            sb.append(CR);
            basetab = "    ";
        }
        // The target object travels in p.o and is cast to the class of the idref model. A null
        // target ends the request early through do_nodata.
        sb.append(basetab + "        ");
        sb.append(rclassname);
        sb.append(" ");
        sb.append(rid);
        sb.append(" = (");
        sb.append(rclassname);
        sb.append(")(p.o);");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (");
        sb.append(rid);
        sb.append(" == null)");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("return do_nodata(p);");
        sb.append(CR);
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        // Selects the targetitems array for the current wizard page: page i uses field
        // targetitems<i> for i from 1 to numOfPresentation, and any other status resets wpage to
        // 1. With numOfPresentation = 3 the generated switch has cases 1, 2 and 3 plus the
        // default.
        if (isWizardFlag) {
            sb.append(basetab + "        ");
            sb.append("String[] targetitems = null;");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("switch (wpage) {");
            sb.append(CR);
            for (int i = 1;i <= numOfPresentation;i++) {
                sb.append(basetab + "        ");
                sb.append("case ");
                sb.append(i);
                sb.append(": targetitems = targetitems");
                sb.append(i);
                sb.append("; break;");
                sb.append(CR);
            }
            sb.append(basetab + "        ");
            sb.append("default: wpage = 1; targetitems = targetitems1;");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(basetab + "        ");
        // A null targetitems gives an empty set rather than null. The same set is then passed to
        // filter and p2s.
        sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);
        sb.append(gHook("do_cancel", "before_filtering", basetab + "        ", hsb));
        sb.append(basetab + "        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.filtering", id));
        sb.append(CR);
        sb.append(basetab + "        ");
        // The FilterHelper class of the idref model filters the target object, restricted to
        // targetSet, before the conversion to the screen object.
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
        sb.append(".filter(");
        sb.append(rid);
        sb.append(", targetSet, p);");
        sb.append(CR);
        sb.append(CR);
        sb.append(gHook("do_cancel", "after_filtering", basetab + "        ", hsb));
        sb.append(gHook("do_cancel", "before_p2s_helper", basetab + "        ", hsb));
        sb.append(basetab + "        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append(basetab + "        ");
        // The local variable is declared only in the plain case. In wizard or override mode the
        // preserve code has already declared it, and the line becomes an assignment.
        if (! isWizardFlag && ! isOverrideFlag) {
            sb.append(classname + " ");
        }
        sb.append(id + " = ");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2s(");
        sb.append(rid);
        sb.append(", p, ");
        // Wizard and override mode pass the preserved screen object for p2s to fill; the plain
        // case passes null.
        if (isWizardFlag | isOverrideFlag) {
            sb.append(id);
        } else {
            sb.append("null");
        }
        sb.append(",");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("targetSet");
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "        ");
        // The converted object is exposed as a request attribute under the model id, which is the
        // name the view looks it up by.
        sb.append("p.request.setAttribute(\"");
        sb.append(id);
        sb.append("\", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append(gHook("do_cancel", "after_p2s_helper", basetab + "        ", hsb));

        if (! isWizardFlag) {
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(CR);
        // Emitted only when the idref model has a calendar showList action. A back action saved in
        // pageMap then returns before the normal forward.
        sb.append(gRestoreAndUseReferrerPage("        "));
        gOutputDataWithPlace(sb, model, OutputDataPlace.Cancel, "        ");
        // When the two models have condition control, the appMap entry keyed by
        // getPreserveInitId(id) is removed on cancel as well.
        if (AppSchemaUtil.hasConditionControl(model, rmodel)) {
            sb.append("        ");
            sb.append("p.appMap.remove(");
            sb.append(getPreserveInitId(id));
            sb.append(");");
            sb.append(CR);
        }
        sb.append(gHook("do_cancel", "finish", "        ", hsb));
        // Emits the request attributes and the final return statements, so it has to come last,
        // just before the closing brace.
        gSetTargetModelAttribute_all(id, model, rid, rmodel, "cancel", isWizardFlag, sb);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits request-attribute statements for the models shown by this mode's forward target, then
     * the forward itself. If the forward ref id is this action, rmodel is used. If it is another
     * action, the models come from that action's data items; if no such action is found, a no-rule
     * comment is emitted. Identical statements are merged by the HashSet, and statements already
     * contained in the forward text are dropped. For cancel, an early return to the previous show
     * page is emitted first, except for a wizard do_update.
     */
    protected void gSetTargetModelAttribute_all(String id, Model model, String rid, Model rmodel, String mode, boolean isWizardFlag, StringBuilder sb) {
        String refid = getForwardRefId(action, mode);
        Set<String> requestAttributeStatementSet = new HashSet<String>();
        // The condition checks the action type, not getGenType(), so a copy action is treated like
        // insert here.
        if ("cancel".equals(mode) && ("insert".equals(action.getType()) || "copy".equals(action.getType()))) {
            // 登録・複写のキャンセル時は対象モデルの属性を設定しない
        } else if (! action.getId().equals(refid)) {
            Model[] targetmodels = null;
            IProjectChoice[] choices = project.getContent();
            // Scans all project content for the Action whose id equals refid. The break only fires
            // once a match with a non-empty data list is found, so a matching action without data
            // items does not stop the scan.
            for (int i = 0;i < choices.length;i++) {
                if (choices[i] instanceof Action) {
                    Action _action = (Action)choices[i];
                    if (_action.getId().equals(refid)) {
                        Datalist datalist = AppSchemaUtil.getDatalist(_action);
                        if (datalist != null) {
                            Dataitem[] dataitems = datalist.getDataitem();
                            if (dataitems != null && dataitems.length != 0) {
                                List<Model> mlist = new ArrayList<Model>();
                                for (Dataitem dataitem : dataitems) {
                                    String dtype = dataitem.getType();
                                    // These three data item types are skipped; they do not add a
                                    // model to the list.
                                    if ("array2list".equals(dtype) || "updateList".equals(dtype) || "reverse".equals(dtype)) {
                                        continue;
                                    }
                                    IRNode node = dataitem.getIdrefAsIRNode();
                                    if (node != null && node instanceof Model) {
                                        mlist.add((Model)node);
                                    }
                                }
                                // mlist can be empty if every item was skipped or not a Model.
                                // targetmodels is then an empty array, not null, so no attributes
                                // and no no-rule comment are emitted.
                                targetmodels = (Model[])mlist.toArray(new Model[0]);
                                break;
                            }
                        }
                    }
                }
            }
            if (targetmodels != null) {
                for (int i = 0;i < targetmodels.length;i++) {
                    Model target = null;
                    // Each data item model is followed once through its own idref. If the result
                    // is a "list" model, it is followed once more, so a list item ends up at the
                    // model it references.
                    IRNode node = targetmodels[i].getIdrefAsIRNode();
                    if (node != null && node instanceof Model) {
                        target = (Model)node;
                    } else {
                        target = targetmodels[i];
                    }
                    if ("list".equals(target.getType())) {
                        node = target.getIdrefAsIRNode();
                        if (node != null && node instanceof Model) {
                            target = (Model)node;
                        }
                    }
                    // Every statement is built with this model's id as the first argument. The Set
                    // drops repeats when two items end up at the same target model.
                    requestAttributeStatementSet.add(gSetTargetModelAttribute(id, target));
                }
            } else {
                sb.append("        ");
                sb.append("// ");
                sb.append(rman.getValue("struts.comment.norule"));
                sb.append(CR);
                sb.append(CR);
            }
        } else {
            requestAttributeStatementSet.add(gSetTargetModelAttribute(rid, rmodel));
        }
        // The forward text is generated before the attribute statements are appended, because it
        // is searched for text they already contain.
        String forward_str = gForward(mode, rmodel, true, "        ", false);
        for (Iterator<String> it = requestAttributeStatementSet.iterator();it.hasNext();) {
            String target_str = it.next();
            // indexOf below zero means the statement text does not appear anywhere in the forward
            // code, so it is not emitted twice.
            if (forward_str.indexOf(target_str) < 0) {
                sb.append(target_str);
            }
        }
		if ("cancel".equals(mode)) {
			// The previous-show-page return is emitted unless this is a wizard do_update. Insert
			// generators also pass the model id as the first argument.
			if (!"do_update".equals(getGenType()) || ! isWizardFlag) {
				sb.append("        ").append("ActionForward _forward = getPreviousShowActionForward(");
				if ("do_insert".equals(getGenType())) {
					sb.append("\"").append(model.getId()).append("\"").append(", ");
				}
				sb.append("p);").append(CR);
				sb.append("        ").append("if (_forward != null) {").append(CR);
				sb.append("            ").append("return _forward;").append(CR);
				sb.append("        ").append("}").append(CR);
			}
		}
        // The forward statement always comes last; it is the method's final return.
        sb.append(forward_str);
    }

    /**
     * createMultiPartFormメソッドを作成する。
     * @param action アクション
     * @return String createMultiPartFormメソッド
     */
    protected String gDoCreateMultiPartForm(Action action) {
        // Defaults isOverride to true, so an @Override annotation is emitted.
        return gDoCreateMultiPartForm(action, true);
    }

    /**
     * createMultiPartFormメソッドを作成する。
     * @param action アクション
     * @param isOverride オーバライドするかどうか
     * @return String createMultiPartFormメソッド
     */
    protected String gDoCreateMultiPartForm(Action action, boolean isOverride) {
        // Defaults useMultiPartFormImpl to false, so the generated code declares MultiPartForm and
        // gets it from MultiPartForm.create().
        return gDoCreateMultiPartForm(action, isOverride, false);
    }

    /**
     * createMultiPartFormメソッドを作成する。
     * @param action アクション
     * @param isOverride オーバライドするかどうか
     * @param useMultiPartFormImpl MultiPartFormImplを使用するかどうか
     * @return String createMultiPartFormメソッド
     */
    protected String gDoCreateMultiPartForm(Action action, boolean isOverride, boolean useMultiPartFormImpl) {
        StringBuilder sb = new StringBuilder();
        // mp is null when the action has no multipart element. Every later use checks for null,
        // and the null case still turns on temp files.
        Multipart mp = AppSchemaUtil.getMultipart(action);
        String[] msg_param = { "p ActionParameter" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.createmultipart"), msg_param, rman.getValue("struts.comment.createmultipart.retvalue")));
        if (isOverride) {
            JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        }
        sb.append("    ");
        sb.append("public ");
        if (useMultiPartFormImpl) {
            sb.append("MultiPartFormImpl");
        } else {
            sb.append("MultiPartForm");
        }
        sb.append(" createMultiPartForm(ActionParameter p) {");
        sb.append(CR);
        sb.append(gHook("createMultiPartForm", "first", "        ", hsb));
        // Emits the local File dir that the setSaveDirectory call below relies on.
        gCreateSavedirCode(sb, "        ", mp);
        sb.append("        ");
        // The upload's current directory is the bin folder under the catalina.home system
        // property, resolved when the generated code runs.
        sb.append("File catalinahome_bin_dir = new File(System.getProperty(\"catalina.home\"), \"bin\");");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        if (useMultiPartFormImpl) {
            sb.append("MultiPartFormImpl multi = new MultiPartFormImpl();");
        } else {
            sb.append("MultiPartForm multi = MultiPartForm.create();");
        }
        sb.append(CR);
        sb.append("        ");
        sb.append("multi.setCurrentDirectory(catalinahome_bin_dir);");
        sb.append(CR);
        sb.append("        ");
        sb.append("multi.setSaveDirectory(dir);");
        sb.append(CR);
        sb.append("        ");
        sb.append("multi.setFilenameIgnoreCase(true);");
        sb.append(CR);
        sb.append("        ");
        // The same value -1 is passed for the file count, text count and file size settings.
        sb.append("multi.setMaxFileNum(-1);");
        sb.append(CR);
        sb.append("        ");
        sb.append("multi.setMaxTextNum(-1);");
        sb.append(CR);
        sb.append("        ");
        sb.append("multi.setMaxFileSize(-1);");
        sb.append(CR);
        // Temp files are on when there is no multipart element or usetempfilename is set.
        // keepsuffix, and switching off ASCII filename conversion, are emitted only when
        // configured explicitly.
        if (mp == null || mp.getUsetempfilename()) {
            sb.append("        ");
            sb.append("multi.setUseTempFile(true);");
            sb.append(CR);
        }
        if (mp != null && mp.getKeepsuffix()) {
            sb.append("        ");
            sb.append("multi.setKeepSuffix(true);");
            sb.append(CR);
        }
        if (mp != null && (! mp.getConvertasciifilename())) {
            sb.append("        ");
            sb.append("multi.setConvertAsciiFilename(false);");
            sb.append(CR);
        }
        sb.append("        ");
        // The form's default encoding follows BaseAction.getJspEncoding() at runtime.
        sb.append("multi.setDefaultCharEncoding(BaseAction.getJspEncoding());");
        sb.append(CR);
        sb.append(CR);
        sb.append(gHook("createMultiPartForm", "finish", "        ", hsb));
        sb.append("        ");
        sb.append("return multi;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits code that builds the upload directory path into a local StringBuilder sb and wraps it
     * in a File named dir. Priority: a named property from the "savedir" resource bundle with
     * ${catalina.home} replaced; otherwise the configured savedir after ".."; otherwise
     * ../upload_dir/<user name>. For example, savedir "files" with no property name gives ".." +
     * File.separator + "files".
     */
    public static void gCreateSavedirCode(StringBuilder sb, String tab, Multipart mp) {
        String savedirpropertyname = null;
        String savedir = null;
        if (mp != null) {
            savedirpropertyname = mp.getSavedirpropertyname();
            // Empty strings are turned into null, so the branch below only has to test for null.
            if (savedirpropertyname == null || savedirpropertyname.length() == 0) {
                savedirpropertyname = null;
            }
            savedir = mp.getSavedir();
            if (savedir == null || savedir.length() == 0) {
                savedir = null;
            }
        }
        sb.append(tab);
        sb.append("StringBuilder sb = new StringBuilder();");
        sb.append(CR);
        if (savedirpropertyname != null) {
            sb.append(tab);
            sb.append("ResourceManager savedirresman = new ResourceManager(\"savedir\");");
            sb.append(CR);
            sb.append(tab);
            // The property name is placed inside a Java string literal in the generated lookup.
            sb.append("String savedir = savedirresman.getValue(\"" + savedirpropertyname + "\");");
            sb.append(CR);
            sb.append(tab);
            sb.append("savedir = StringUtil.replace(savedir, \"${catalina.home}\", System.getProperty(\"catalina.home\"));");
            sb.append(CR);
            sb.append(tab);
            sb.append("sb.append(savedir);");
            sb.append(CR);
        } else if (savedir != null) {
            sb.append(tab);
            sb.append("sb.append(\"..\");");
            sb.append(CR);
            sb.append(tab);
            sb.append("sb.append(File.separator);");
            sb.append(CR);
            sb.append(tab);
            // The configured savedir becomes a string literal joined after ".." and the separator.
            sb.append("sb.append(\"" + savedir + "\");");
            sb.append(CR);
        } else {
            sb.append(tab);
            sb.append("sb.append(\"..\");");
            sb.append(CR);
            sb.append(tab);
            sb.append("sb.append(File.separator);");
            sb.append(CR);
            sb.append(tab);
            sb.append("sb.append(\"upload_dir\");");
            sb.append(CR);
            sb.append(tab);
            sb.append("sb.append(File.separator);");
            sb.append(CR);
            sb.append(tab);
            // The default per-user directory needs p.user to be set when the generated code runs.
            sb.append("sb.append(p.user.getUsername());");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("File dir = new File(sb.toString());");
        sb.append(CR);
    }

    /**
     * do_insert または do_update メソッドのソースコードを作成する。
     * @param model __jfcRequestで指定されているモデル
     * @param rmodel idrefで指定されているモデル
     * @param isWizardFlag ウィザードならばtrue
     * @param isOverrideFlag 別のdo_*メソッド呼び出しでin_*メソッドのオーバーライドを行うのならばtrue
     */
    protected String gDoInsUp(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        // Same resolution rule as in gCreateProcessBean. A null pbean here leaves out the whole
        // process-bean block of the generated method.
        String pbean = action.getProcessBean();
        if (pbean == null) {
            pbean = pgen.getClassname();
        } else if (pbean.equals("")) {
            pbean = null;
        }
        // Without an idref model, the parameter-side names default to id + "_p" and classname +
        // "P". For example, model id "order" with class Order gives order_p and OrderP.
        String rid = id + "_p";
        String rclassname = classname + "P";
        if (rmodel != null) {
            rid = rmodel.getId();
            rclassname = AppSchemaUtil.getClassname(rmodel);
        }
        // Smallest page number among this action's forward "wizard" mappings that point to another
        // action. It stays Integer.MAX_VALUE when there are none or the type is not do_insert. For
        // example, such mappings on pages 3 and 2 give 2.
        int anotherStatusPattern = Integer.MAX_VALUE;
        if ("do_insert".equals(getGenType())) {
            Forward forward = AppSchemaUtil.getForward(action);
            Mapping[] mappings = forward.getMapping();
            for (int i = 0;i < mappings.length;i++) {
                Mapping mapping = mappings[i];
                String _type = mapping.getType();
                if ("wizard".equals(_type)) {
                    String _name = mapping.getContent();
                    if (! _name.equals(action.getId())) {
                        if (anotherStatusPattern > mapping.getPagenum()) {
                            anotherStatusPattern = mapping.getPagenum();
                        }
                    }
                }
            }
        }
        String[] msg_param = { "p ActionParameter", "o target" };
        String[] msg_exception = { "IOException", "ServletException" };
        // commenttype is "insert" for do_insert and "update" for everything else. It selects the
        // Javadoc key, the confirm CommandType names, the process-bean mode, the Hibernate run
        // method and the getStatus() argument rule.
        String commenttype = "do_insert".equals(getGenType()) ? "insert" : "update";
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment." + commenttype, id), msg_param, "ActionForward", msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        // The generated method is named after getGenType(), and the same name keys every hook in
        // this method.
        sb.append("public ActionForward " + getGenType() + "(");
        sb.append("ActionParameter p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        for (int i = 0;i < msg_exception.length - 1;i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append(gHook(getGenType(), "first", "        ", hsb));
        sb.append(CR);
        if (isWizardFlag | isOverrideFlag) {
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }
        // A bare block keeps any locals declared by the ContinueInputCheck output code local to
        // that block.
        sb.append("        ");
        sb.append("{");
        sb.append(CR);
        gOutputDataWithPlace(sb, model, OutputDataPlace.ContinueInputCheck, "            ");
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(gCallDoPreprocessMethod("        "));
        sb.append(gHook(getGenType(), "after_preprocess", "        ", hsb));
        // With confirm on and the model configured for confirm, a request flag asks the view to
        // show the primary key. For an insert it is set only when no primary key column is marked
        // autoid.
        if (action.getConfirm() && "do_update".equals(getGenType())) {
            boolean isConfirm = AppSchemaUtil.isConfirm(model, project);
            if (isConfirm) {
                sb.append(CR);
                sb.append("        ");
                sb.append("// ").append(rman.getValue("struts.comment.show.displayprimarykey"));
                sb.append(CR);
                sb.append("        ");
                sb.append("p.request.setAttribute(\"");
                sb.append("__jfc_display_primary_key");
                sb.append("\", Boolean.TRUE);");
                sb.append(CR);
                sb.append(CR);
            }
        } else if (action.getConfirm() && "do_insert".equals(getGenType())) {
            boolean isConfirm = AppSchemaUtil.isConfirm(model, project);
            if (isConfirm) {
                boolean isAutoid = false;
                PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
                for (PrimaryKey pkey : pkeys) {
                    if (pkey.getAutoid()) {
                        isAutoid = true;
                        break;
                    }
                }
                if (! isAutoid) {
                    sb.append(CR);
                    sb.append("        ");
                    sb.append("// ").append(rman.getValue("struts.comment.show.displayprimarykey"));
                    sb.append(CR);
                    sb.append("        ");
                    sb.append("p.request.setAttribute(\"");
                    sb.append("__jfc_display_primary_key");
                    sb.append("\", Boolean.TRUE);");
                    sb.append(CR);
                    sb.append(CR);
                }
            }
        }
        // Without confirm, the target is simply p.o. With confirm, the Do<Type> and Back<Type>
        // commands work from the object preserved in appMap under rid + "_preserve", and any other
        // command uses p.o.
        if (! action.getConfirm()) {
            sb.append("        ");
            sb.append(rclassname);
            sb.append(" ");
            sb.append(rid);
            sb.append(" = (");
            sb.append(rclassname);
            sb.append(")(p.o);");
            sb.append(CR);
        } else {
            // For example, commenttype "update" gives CommandType.DoUpdate and
            // CommandType.BackUpdate.
            String updateCommand = "Do" + SourceGenerator.capFirst(commenttype);
            String backCommand = "Back" + SourceGenerator.capFirst(commenttype);
            sb.append("        ");
            sb.append(rclassname);
            sb.append(" ");
            sb.append(rid);
            sb.append(" = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (p.cmd == CommandType.").append(updateCommand).append(" || ");
            sb.append("p.cmd == CommandType.").append(backCommand).append(") {");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (p.cmd == CommandType.").append(backCommand).append(") {");
            sb.append(CR);
            // Wizard back: fall back to the preserved object, set the wizard status to the last
            // page (numOfPresentation), mark the request as WizInput and let do_wizmove redisplay
            // the wizard.
            if (isWizardFlag) {
                sb.append("                ");
                sb.append("if (").append(rid).append(" == null) {");
                sb.append(CR);
                sb.append("                    ");
                sb.append(rid);
                sb.append(" = (");
                sb.append(rclassname);
                sb.append(")p.appMap.get(\"");
                sb.append(rid);
                sb.append("_preserve\");");
                sb.append(CR);
                sb.append("                ");
                sb.append("}");
                sb.append(CR);
                sb.append("                ");
                sb.append("p.o = ").append(rid).append(";").append(CR);
                sb.append("                ");
                sb.append("setWizardStatus(p, ").append(numOfPresentation).append(");").append(CR);
                sb.append("                ");
                sb.append("p.request.setAttribute(ActionRequestName, \"WizInput\");");
                sb.append(CR);
                sb.append("                ");
                sb.append("p.cmd = CommandType.Wizard_Change;");
                sb.append(CR);
                sb.append("                ");
                sb.append("return do_wizmove(p);");
                sb.append(CR);
            } else {
                // Non-wizard back: rebuild the parameter object from the screen object in UPDATE
                // mode, put both objects in the request and return to the input forward.
                sb.append("                ");
                sb.append(rid);
                sb.append(" =");
                sb.append(CR);
                sb.append("                    ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
                sb.append(".s2p(" + id + ", p");
                sb.append(", ");
                sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
                sb.append(".UPDATE);");
                sb.append(CR);
                sb.append("                ");
                sb.append("p.request.setAttribute(\"");
                sb.append(rid);
                sb.append("\", ");
                sb.append(rid);
                sb.append(");");
                sb.append(CR);
                sb.append("                ");
                sb.append("p.request.setAttribute(\"");
                sb.append(id);
                sb.append("\", ");
                sb.append(id);
                sb.append(");");
                sb.append(CR);
                sb.append("                ");
                sb.append("return (p.mapping.getInputForward());");
                sb.append(CR);
            }
            sb.append("            ");
            sb.append("} else {");
            sb.append(CR);
            // DoInsert or DoUpdate after a confirm page: the object saved when the confirm screen
            // was built is taken back from appMap.
            sb.append("                ");
            sb.append(rid);
            sb.append(" = (");
            sb.append(rclassname);
            sb.append(")p.appMap.get(\"");
            sb.append(rid);
            sb.append("_preserve\");");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            sb.append("        ");
            sb.append("} else {");
            sb.append(CR);
            sb.append("            ");
            sb.append(rid);
            sb.append(" = (");
            sb.append(rclassname);
            sb.append(")(p.o);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(CR);

        String basetab = "";
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }
        sb.append(gHook(getGenType(), "before_gettargetobj", "        ", hsb));
        // Only the plain case checks for a missing target; the wizard and override paths already
        // hold the preserved object.
        if (! isWizardFlag && ! isOverrideFlag) {
            sb.append("        ");
            sb.append("if (");
            sb.append(rid);
            sb.append(" == null)");
            sb.append(CR);
            sb.append("            ");
            sb.append("return do_nodata(p);");
            sb.append(CR);
            sb.append(CR);
        }
        sb.append(gHook(getGenType(), "after_gettargetobj", "        ", hsb));
        // Same page-to-targetitems switch as in do_cancel. The block then opens an "if
        // (targetitems != null)" that stays open through the page-level input check, and basetab
        // grows by one level for it.
        if (isWizardFlag) {
            sb.append(basetab + "        ");
            sb.append("String[] targetitems = null;");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("switch (wpage) {");
            sb.append(CR);
            for (int i = 1;i <= numOfPresentation;i++) {
                sb.append(basetab + "        ");
                sb.append("case ");
                sb.append(i);
                sb.append(": targetitems = targetitems");
                sb.append(i);
                sb.append("; break;");
                sb.append(CR);
            }
            sb.append(basetab + "        ");
            sb.append("default: wpage = 1; targetitems = targetitems1;");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);

            sb.append(basetab + "        ");
            sb.append("if (targetitems != null) {");
            sb.append(CR);
            basetab += "    ";
        }
        sb.append(basetab + "        ");
        // An empty set, not null, is passed on when there are no target items.
        sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);

        String ntab = "";
        // For updates, filtering and p2s are skipped while the request has a recalc_mode attribute
        // for this model. ntab indents that generated block, which closes right after the p2s
        // call.
        if ("do_update".equals(getGenType())) {
            sb.append(basetab + "        ");
            sb.append("if (p.request.getAttribute(\"__jfc_control.recalc_mode.").append(id).append("\") == null) {");
            sb.append(CR);
            ntab = "    ";
        }

        sb.append(gHook(getGenType(), "before_filtering", basetab + "        " + ntab, hsb));
        sb.append(basetab + "        " + ntab);
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.filtering", id));
        sb.append(CR);
        sb.append(basetab + "        " + ntab);
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
        sb.append(".filter(");
        sb.append(rid);
        sb.append(", targetSet, p);");
        sb.append(CR);
        sb.append(CR);
        sb.append(gHook(getGenType(), "after_filtering", basetab + "        " + ntab, hsb));
        sb.append(gHook(getGenType(), "before_p2s_helper", basetab + "        " + ntab, hsb));
        sb.append(basetab + "        " + ntab);
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append(basetab + "        " + ntab);
        if (! isWizardFlag && ! isOverrideFlag) {
            sb.append(classname + " ");
        }
        sb.append(id + " = ");
        sb.append(CR);
        sb.append(basetab + "            " + ntab);
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2s(");
        sb.append(rid);
        sb.append(", p, ");
        // Wizard and override mode pass the restored screen object for p2s to fill; the plain case
        // passes null.
        if (isWizardFlag | isOverrideFlag) {
            sb.append(id);
        } else {
            sb.append("null");
        }
        sb.append(", targetSet);");
        sb.append(CR);
        if ("do_update".equals(getGenType())) {
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(basetab + "        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(id);
        sb.append("\", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);
        sb.append(gHook(getGenType(), "after_p2s_helper", basetab + "        ", hsb));
        // Increment/decrement code is placed just before and just after the autocalc call, for
        // updates only.
        HelperGenerator_incdecNode incdecProcessor = new HelperGenerator_incdecNode(model, project);
        if ("do_update".equals(getGenType())) {
            sb.append(incdecProcessor.process("beforeAutocalc"));
        }
        // The update-mode flag is switched on before autocalc for every action except
        // changeJuserPassword, but the switch-off statement after it is emitted for all actions.
        if (! action.getId().equals("changeJuserPassword")) {
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, basetab + "        ", sb);
            sb.append(CR);
        }

        gCallAutocalcMethod(model, id, getGenType(), sb, basetab + "        ");
        
        JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, basetab + "        ", sb);
        if ("do_update".equals(getGenType())) {
            sb.append(incdecProcessor.process("afterAutocalc"));
        }
        sb.append(gHook(getGenType(), "before_inputcheck", basetab + "        ", hsb));
        sb.append(basetab + "        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.inputcheck"));
        sb.append(CR);
        // _rid holds the p2p result only when input checks run. It stays null when
        // skip_input_check is set, and it is then passed to s2p in the error branch.
        sb.append(basetab + "        ");
        sb.append(rclassname).append(" ");
        sb.append("_").append(rid);
        sb.append(" = null;").append(CR);
        sb.append(basetab + "        ");
        sb.append("if (p.request.getAttribute(\"__jfc_control.skip_input_check\") == null) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("_").append(rid);
        sb.append(" = ").append(CR);
        sb.append(basetab + "                ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2p(");
        sb.append(rid);
        sb.append(", p);").append(CR);
        sb.append(basetab + "            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "InputCheckHelper"));
        sb.append(".input_check(");
        sb.append(id + ", ");
        sb.append("_").append(rid);
        sb.append(", p, errorManager, ");
        sb.append("targetSet");
        // getStatus() is added to the input_check call for insert, copy or update, except when the
        // idref model id is juser_p.
        if ((commenttype.equals("insert") || commenttype.equals("copy") || commenttype.equals("update"))
            && ! "juser_p".equals(rmodel.getId())) {
            sb.append(", getStatus()");
        }
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        sb.append(gHook(getGenType(), "before_inputerrorcheck", basetab + "        ", hsb));
        sb.append(basetab + "        ");
        // Any recorded error sends the user back to the input forward. The parameter object is
        // rebuilt from the screen object in UPDATE mode and kept both in the request and in
        // appMap.
        sb.append("if (p.errors.sizeJfcerror() > 0) {");
        sb.append(CR);
        sb.append(gHook(getGenType(), "when-inputcheck", "            ", hsb));
        sb.append(basetab + "            ");
        sb.append(rclassname).append(" ");
        sb.append("n_").append(rid).append(" = ");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".s2p(" + id + ", p");
        sb.append(", ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
        sb.append(".UPDATE, ");
        sb.append("_").append(rid).append(");");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("p.request.setAttribute(\"" + rid + "\", n_" + rid + ");");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("p.appMap.put(" + getPreserveId(rid) + ", n_" + rid + ");");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("return (p.mapping.getInputForward());");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(gHook(getGenType(), "after_inputcheck", basetab + "        ", hsb));

        if (isWizardFlag) {
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(CR);

        // Wizard only: after the page-level check, a second check covers the union of every page's
        // targetitems against an object converted in SHOW mode. With three pages, targetitems1,
        // targetitems2 and targetitems3 are merged.
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("{");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("Set targetSet = new HashSet();");
            sb.append(CR);
            for (int i = 1;i <= numOfPresentation;i++) {
                sb.append(basetab + "        ");
                sb.append("targetSet.addAll(Arrays.asList(targetitems");
                sb.append(i);
                sb.append("));");
                sb.append(CR);
            }
            sb.append(CR);

            sb.append(basetab + "        ");
            sb.append(rclassname);
            sb.append(" n_");
            sb.append(rid);
            sb.append(" = ");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".s2p(" + id + ", p");
            sb.append(", ");
            sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
            sb.append(".SHOW);");
            sb.append(CR);
            sb.append(CR);

            sb.append(gHook(getGenType(), "before_inputcheck_all4wizard", basetab + "        ", hsb));
            sb.append(basetab + "        ");
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.inputcheck"));
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("if (p.request.getAttribute(\"__jfc_control.skip_input_check\") == null) {");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "InputCheckHelper"));
            sb.append(".input_check(");
            sb.append(id + ", ");
            sb.append("n_" + rid);
            sb.append(", p, errorManager, ");
            sb.append("targetSet");
            if ((commenttype.equals("insert") || commenttype.equals("copy") || commenttype.equals("update"))
                && ! "juser_p".equals(rmodel.getId())) {
                sb.append(", getStatus()");
            }
            sb.append(");");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);

            // Errors in the combined wizard check rebuild the object in UPDATE mode and return to
            // the input forward, just as a page-level failure does.
            sb.append(basetab + "        ");
            sb.append("if (p.errors.sizeJfcerror() > 0) {");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("n_");
            sb.append(rid);
            sb.append(" = ");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".s2p(" + id + ", p");
            sb.append(", ");
            sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
            sb.append(".UPDATE);");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("p.request.setAttribute(\"" + rid + "\", n_" + rid + ");");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("p.appMap.put(" + getPreserveId(rid) + ", n_" + rid + ");");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("return (p.mapping.getInputForward());");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
            sb.append(gHook(getGenType(), "after_inputcheck_all4wizard", basetab + "        ", hsb));
        }

        // On CommandType.Confirm, the converted object is preserved in appMap, a SHOW copy goes to
        // the request, a breadcrumb node is added and the confirm forward is returned. The write
        // itself happens on the later Do command, which reads the preserved object.
        if (action.getConfirm()) {
            sb.append(basetab + "        ");
            sb.append("if (p.cmd == CommandType.Confirm) {");
            sb.append(CR);
            // In a wizard, the object checked against all pages replaces rid, so that object is
            // the one preserved for the Do command.
            if (isWizardFlag) {
                sb.append(basetab + "            ");
                sb.append(rid + " = n_" + rid + ";");
                sb.append(CR);
            }
            sb.append(basetab + "            ");
            sb.append(rclassname);
            sb.append(" ");
            sb.append(rid + "4show");
            sb.append(" = ");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".s2p(" + id + ", p");
            sb.append(", ");
            sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
            sb.append(".SHOW);");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("p.request.setAttribute(\"" + rid + "\", " + rid + "4show);");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("p.appMap.put(" + getPreserveId(rid) + ", " + rid + ");");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("javax.servlet.http.HttpSession session = p.request.getSession();");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("PankuzuManager pkman = p.appctx.getBean(PankuzuManager.class);");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("pkman.addPankuzuNode(getPankuzuNode(p));");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("p.request.setAttribute(PankuzuAttrName, pkman.getPankuzu());");
            sb.append(CR);
            if (isWizardFlag) {
                sb.append(basetab + "            ");
                sb.append("setWizardStatus(p, wpage);");
                sb.append(CR);
            }
            sb.append(basetab + "            ");
            sb.append("return (p.mapping.findForward(getForwardName(\"confirm\")));");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
        }

        if (isWizardFlag) {
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        sb.append(gHook(getGenType(), "before_duplicatecheck", "        ", hsb));

        // Key list of the model including composite keys; the workflow start code further down
        // uses it.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        StringBuilder esb = new StringBuilder();
        esb.append("            ");
        esb.append("p.errors.addJfcerror");
        esb.append(CR);
        esb.append("                ");
        esb.append("(errorManager.getJfcerror(\"error.dbaccess.running\", p.locale));");
        esb.append(CR);
        esb.append(gHook(getGenType(), "when-containspkey", "            ", hsb));
        gDoInsUp_error(esb, "            ", rmodel, id, rid);
        esb.append(gForward("error", null, true, "            "));

        sb.append(gHook(getGenType(), "after_duplicatecheck", "        ", hsb));

        // errmsg is set by the process bean or by a caught exception. Any non-empty value is later
        // treated as a failure.
        sb.append("        ");
        sb.append("String errmsg = null;");
        sb.append(CR);
        sb.append(CR);

        sb.append(gHook(getGenType(), "before_validation", "        ", hsb));
        sb.append(gValidation(model));
        sb.append(gHook(getGenType(), "after_validation", "        ", hsb));
        sb.append(gHook(getGenType(), "ready_pbean", "        ", hsb));

        // Looks for an updateList data item from index 1 on; the first item is not examined. A
        // match only decides whether the failed-transaction branch removes the updatelist info
        // message.
        boolean useUpdateList = false;
        Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
        if (dataitems != null && dataitems.length > 1) {
            for (int i = 1;i < dataitems.length;i++) {
                if (dataitems[i].getType().equals("updateList")) {
                    useUpdateList = true;
                }
            }
        }

        // When a session is used, the generated code declares filelistmap, opens a session, and
        // begins a transaction before the process bean runs. The session comes from the named
        // session factory bean unless the name is the default "sessionFactory". Commit or rollback
        // and close come after the bean and the error handling.
        boolean isUseHibernateSession = isUseHibernateSession();
        if (isUseHibernateSession) {
            sb.append("        ");
            sb.append("Map<String,List<String>> filelistmap = new HashMap<String,List<String>>();");
            sb.append(CR);

            sb.append("        ");
            String sessionFactoryBeanId = new StoreModel(model).sessionFactoryBeanId();
            if (! "sessionFactory".equals(sessionFactoryBeanId)) {
                sb.append("org.hibernate.Session session");
                sb.append(CR);
                sb.append("                ");
                sb.append("= HibernateUtil.openSession(\"");
                sb.append(sessionFactoryBeanId);
                sb.append("\", p);");
            } else {
                sb.append("org.hibernate.Session session = HibernateUtil.openSession();");
            }
            sb.append(CR);

            sb.append("        ");
            sb.append("Transaction tx = session.beginTransaction();");
            sb.append(CR);
        }

        if (pbean != null) {
            sb.append("        ");
            sb.append("ProcessBean pbean = ");
            sb.append("createProcessBean(\"" + commenttype + "\", p);");
            sb.append(CR);

            sb.append("        ");
            sb.append("pbean.setParameter(\"");
            sb.append(id);
            sb.append("\", ");
            sb.append(id);
            sb.append(");");
            sb.append(CR);
            // The key values are set on the bean before it runs. Updates also get the extra key
            // setup from gSetPrimaryKey4Pbean_update_addon.
            sb.append(gSetPrimaryKey4Pbean_update());
            if ("do_update".equals(getGenType())) {
                sb.append(gSetPrimaryKey4Pbean_update_addon(id, model, "        ", project));
            }

            sb.append("        ");
            sb.append("try {");
            sb.append(CR);
            sb.append(gHook(getGenType(), "before_pbean", "            ", hsb));

            // Without Hibernate, the bean's own process() does the work. With Hibernate, the bean
            // is cast to its generated class and runUpdate or runInsert is called with the shared
            // session and a lock list, after a permission check that throws SecurityException.
            if (! isUseHibernateSession) {
                sb.append("            ");
                sb.append("errmsg = (String)pbean.process();");
                sb.append(CR);
            } else {
                String pbean_classname = AppSchemaUtil.createProcessBeanName(action, project);
                sb.append("            ");
                sb.append("if (!pbean.isValidPermission()) {");
                sb.append(CR);
                sb.append("                ");
                sb.append("throw new SecurityException();");
                sb.append(CR);
                sb.append("            ");
                sb.append("}");
                sb.append(CR);

                sb.append("            ");
                sb.append("List<LockObject> lockobjects = new ArrayList<LockObject>();");
                sb.append(CR);

                sb.append("            ");
                sb.append("errmsg = (String)((");
                sb.append(pbean_classname);
                sb.append(")pbean).");
                if (commenttype.equals("update")) {
                    sb.append("runUpdate(session, lockobjects);");
                } else {
                    sb.append("runInsert(session, lockobjects);");
                }
                sb.append(CR);

                sb.append(CR);
                // Lock release is emitted inside the try, right after the run call, so it runs
                // only when the run returns normally.
                sb.append(gReleaseLockObject());
            }

            sb.append(gHook(getGenType(), "after_pbean", "            ", hsb));
            sb.append("        ");
            // SecurityException is rethrown after the parameter object is rebuilt and, with
            // Hibernate, the transaction is rolled back and the session closed.
            sb.append("} catch (SecurityException e) {");
            sb.append(CR);
            sb.append(gHook(getGenType(), "when-securityexception", "            ", hsb));
            gDoInsUp_error(sb, "            ", rmodel, id, rid);
            if (isUseHibernateSession) {
                sb.append("            ").append("tx.rollback();").append(CR);
                sb.append("            ").append("session.close();").append(CR);
            }
            sb.append("            ");
            sb.append("throw e;");
            sb.append(CR);
            // With Hibernate, any other exception becomes errmsg. A null or empty message is
            // replaced by a single space, so the later non-empty check still reports the failure.
            if (isUseHibernateSession) {
                sb.append("        ");
                sb.append("} catch (Exception e) {");
                sb.append(CR);
                sb.append("            ");
                sb.append("logger.error(\"occur error\", e);");
                sb.append(CR);
                sb.append("            ");
                sb.append("errmsg = e.getMessage();");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (errmsg == null || errmsg.length() == 0) errmsg = \" \";");
                sb.append(CR);
            }
            sb.append("        ");
            // The bean is released in finally, after success, after a returned error message and
            // after an exception.
            sb.append("} finally {");
            sb.append(CR);
            sb.append("            ");
            sb.append("pbean.release();");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        gCallJobRestartCode(action, sb);

        sb.append(gHook(getGenType(), "finish_pbean", "        ", hsb));
        sb.append("        ");
        // The screen object is preserved in appMap before the error check, so it is kept whether
        // or not the bean reported an error.
        sb.append("p.appMap.put(");
        sb.append(getPreserveId(id));
        sb.append(", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        if (AppSchemaUtil.hasConditionControl(model, rmodel)) {
            sb.append("        ");
            sb.append("p.appMap.remove(");
            sb.append(getPreserveInitId(id));
            sb.append(");");
            sb.append(CR);
        }
        sb.append(CR);
        // Cache code is appended only when gCacheOperation returns a non-empty fragment.
        String _cs = gCacheOperation();
        if (_cs != null && _cs.length() > 0) {
            sb.append(_cs);
        }

        sb.append(gHook(getGenType(), "before_pbean_error", "        ", hsb));
        sb.append("        ");
        sb.append("if (errmsg != null && errmsg.length() > 0) {");
        sb.append(CR);
        sb.append(gHook(getGenType(), "when-pbean-error", "            ", hsb));
        String bias_tab = "";
        // For single-model or wait-model actions, errmsg "Running" gets the dbaccess.running
        // message. Other messages get the insert or update access error, with errmsg as its
        // parameter.
        if (action.getSingleModel() || action.getWaitModel()) {
            sb.append("            ");
            sb.append("if (\"Running\".equals(errmsg)) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("p.errors.addJfcerror");
            sb.append(CR);
            sb.append("                    ");
            sb.append("(errorManager.getJfcerror(\"error.dbaccess.running\", p.locale));");
            sb.append(CR);
            gDoInsUp_error(sb, "                ", rmodel, id, rid);
            sb.append("            ");
            sb.append("} else {");
            sb.append(CR);
            bias_tab = "    ";
        }
        sb.append(bias_tab + "            ");
        sb.append("Object[] ep = { errmsg };");
        sb.append(CR);
        sb.append(bias_tab + "            ");
        sb.append("p.errors.addJfcerror");
        sb.append(CR);
        sb.append(bias_tab + "                ");
        if ("do_insert".equals(getGenType())) {
            sb.append("(errorManager.getJfcerror(\"error.dbaccess.insert\", ep, p.locale));");
        } else {
            sb.append("(errorManager.getJfcerror(\"error.dbaccess.update\", ep, p.locale));");
        }
        sb.append(CR);
        gDoInsUp_error(sb, bias_tab + "            ", rmodel, id, rid);
        if (isUseHibernateSession) {
            sb.append(bias_tab + "            ").append("tx.rollback();").append(CR);
            sb.append(bias_tab + "            ").append("session.close();").append(CR);
        }
        // Each failing branch ends with the error forward, after any rollback and session close.
        sb.append(gForward("error", model, true, (bias_tab + "            "), true, null, 0));
        if (action.getSingleModel() || action.getWaitModel()) {
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        // The cached calculation model is removed under the model id and a name made of the idref
        // model's package name followed by capFirst(rid).
        String ppackagename = AppSchemaUtil.getPackagename(rmodel, project);
        sb.append("        ").append("JFCUtils.removeCachedModel4Calc(p, ");
        sb.append("\"").append(id).append("\"");
        sb.append(", ");
        sb.append("\"").append(ppackagename).append(JavaSourceGenerator.capFirst(rid)).append("\"");
        sb.append(");").append(CR);

        sb.append(gHook(getGenType(), "after_pbean_error", "        ", hsb));

        // Each extra process bean of the action is called in order, with hooks named after its
        // class name placed before and after it.
        ProcessBean[] pbeans = AppSchemaUtil.getProcessBean(action);
        if (pbeans != null) {
            for (int i = 0;i < pbeans.length;i++) {
                sb.append(gHook(getGenType(), "before_pbean_" + pbeans[i].getClassname(), "        ", hsb));
                sb.append(callAnotherProcessBean(pbeans[i], "        "));
                sb.append(gHook(getGenType(), "after_pbean_" + pbeans[i].getClassname(), "        ", hsb));
            }
        }

        gOutputDataWithPlace(sb, model, OutputDataPlace.Execute, "        ");

        //**** トランザクションを処理する。
        if (isUseHibernateSession) {
            sb.append("        ");
            sb.append("if (p.errors.sizeJfcerror() == 0) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("try {");
            sb.append(CR);
            sb.append("                ");
            sb.append("tx.commit();");
            sb.append(CR);
            sb.append("            ");
            sb.append("} catch (Exception e) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("Object[] ep = { ProcessBean.convertErrorMessage(e) };");
            sb.append(CR);
            sb.append("                ");
            sb.append("p.errors.addJfcerror");
            sb.append(CR);
            sb.append("                    ");
            sb.append("(errorManager.getJfcerror(\"error.dbaccess\", ep, p.locale));");
            sb.append(CR);
            sb.append("                ");
            sb.append("tx.rollback();");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);

            String cachemanager_classname = project.getPackage() + ".app.CacheManager";
            sb.append("            ");
            sb.append(cachemanager_classname);
            sb.append(" cman = ");
            sb.append(cachemanager_classname);
            sb.append(".getInstance(p);");
            sb.append(CR);
            sb.append("            ");
            sb.append("cman.clearAll();");
            sb.append(CR);
            sb.append(CR);

            sb.append("            ");
            sb.append("Iterator<Map.Entry<String,List<String>>> flm_it =");
            sb.append(CR);
            sb.append("                ");
            sb.append("filelistmap.entrySet().iterator();");
            sb.append(CR);
            sb.append("            ");
            sb.append("while (flm_it.hasNext()) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("Map.Entry<String,List<String>> entry = flm_it.next();");
            sb.append(CR);
            sb.append("                ");
            sb.append("String modelname = entry.getKey();");
            sb.append(CR);
            sb.append("                ");
            sb.append("List<String> filelist = entry.getValue();");
            sb.append(CR);
            sb.append("                    ");
            sb.append("FilenameList.create(modelname).deleteFilenameList(filelist);");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            // The session is closed after the commit branch. Errors recorded up to here then
            // rebuild the parameter object and return to the input forward.
            sb.append("        ");
            sb.append("session.close();");
            sb.append(CR);
            sb.append(CR);

            sb.append("        ");
            sb.append("if (p.errors.sizeJfcerror() > 0) {");
            sb.append(CR);
            gDoInsUp_error(sb, "            ", rmodel, id, rid);
            if (useUpdateList) {
                sb.append("            ");
                sb.append("removeJfcinfo(\"info.updatelist.execute_message\", p);");
                sb.append(CR);
            }
            sb.append("            ");
            sb.append("return (p.mapping.getInputForward());");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            sb.append("        ");
            sb.append("");
            sb.append(CR);
        }

        // calcChildを呼び出す。
        // ただし、システムモデルの場合は呼び出さない
        if (! JFCDataMaintenanceManagerGenerator.isSystemModel(model.getId())){
            sb.append("        ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".calcChild(");
            sb.append(model.getId());
            sb.append(" ,p);");
            sb.append(CR);
            if(rootNode.getParentNode().length > 0){
                sb.append("        ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
                sb.append(".calcAncestor(");
                sb.append(model.getId());
                sb.append(" ,p);");
                sb.append(CR);
            }
            sb.append(CR);
        }

        // After the confirm flow completes, the preserved parameter object is removed so a later
        // request cannot reuse it.
        if (action.getConfirm()) {
            sb.append("        ");
            sb.append("p.appMap.remove(\"");
            sb.append(rid);
            sb.append("_preserve\");");
            sb.append(CR);
            sb.append(CR);
        }
        // After saving, files in the page's filename list that are not in the model's current file
        // list are deleted as unsaved.
        sb.append("        ").append("// " + rman.getValue("struts.comment.deleteUnsavedFilenameList")).append(CR);
        sb.append("        ").append("FilenameList filenamelist = (FilenameList)p.pageMap.get(\"__jfc_filenamelist\");").append(CR);
        sb.append("        ").append("if (filenamelist != null) {").append(CR);
        sb.append("            ").append("List filelist = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".getFileList(").append(id).append(", p);").append(CR);
        sb.append("            ").append("filenamelist.deleteUnsavedFilenameList(filelist);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);

        //メール送信処理
        Sendmail[] sendmails = AppSchemaUtil.getSendmail(action);
        // One mail fragment is emitted per Sendmail element, between the before_sendmail and
        // after_sendmail hooks.
        if(sendmails != null && sendmails.length > 0){
            sb.append(gHook(getGenType(), "before_sendmail", "        ", hsb));
            for(int i=0;i<sendmails.length;i++){
                sb.append(gSendMail(sendmails[i], false, ""));
            }
            sb.append(gHook(getGenType(), "after_sendmail", "        ", hsb));
        }

        // ワークフローの新規作成を行う
        if (model.getWorkflow() && "do_insert".equals(getGenType())) {
            if(pkeys != null && pkeys.length == 1){
                String pkey_name = pkeys[0].getName();
                pkey_name = pkey_name == null ? "id" : pkey_name;
                StringBuilder modelpkey = new StringBuilder();
                modelpkey.append("String.valueOf(");
                modelpkey.append(id);
                modelpkey.append(getterFullMethod(pkey_name));
                modelpkey.append(");");
                sb.append("        ");
                sb.append("String modelpkey = ");
                sb.append(modelpkey.toString());
                sb.append(CR);
            } else {
                sb.append("        ");
                sb.append("String modelpkey = null;" + CR);
                sb.append(gDeclarePrimaryKey(classname, model, pkeys, "        ", id, "pbuf", "modelpkey", project));
            }
            sb.append("        ");
            sb.append("// workflow start" + CR);
            sb.append("        ");
            sb.append("String modelname = \"" + id + "\";" + CR);
            sb.append("        ");
            sb.append("logger.debug(\"workflow start model:[\"+modelname+\"], pkey[\"+modelpkey+\"]\");" + CR);
            sb.append("        ");
            sb.append("// jfcworkstate テーブルへ新規登録データとして登録する" + CR);
            sb.append("        ");
            sb.append("Jfcworkstate jfcworkstate = new Jfcworkstate();" + CR);
            sb.append("        ");
            sb.append("jfcworkstate.setModelname(modelname);" + CR);
            sb.append("        ");
            sb.append("jfcworkstate.setModelpkey(modelpkey);" + CR);
            sb.append("        ");
            sb.append("jfcworkstate.setFlowid((Integer)p.request.getAttribute(\"preserved_participants_id\"));" + CR);
            sb.append("        ");
            sb.append("jfcworkstate.setUsername(p.user.getUsername());" + CR);
            sb.append("        ");
            sb.append("jfcworkstate.setEvent(WorkEvent.Start.toString());" + CR);
            sb.append("        ");
            sb.append("jfcworkstate.setProcessedLayerid(\"0\");" + CR);
            sb.append("        ");
            sb.append("jfcworkstate.setWaitLayerid(\"1\");" + CR);
            sb.append("        ");
            sb.append("JfcworkstateService jfcworkstateService = " + CR);
            sb.append("            ");
            sb.append("(JfcworkstateService) p.appctx.getBean(\"JfcworkstateService\");" + CR);
            sb.append("        ");
            sb.append("jfcworkstateService.insertJfcworkstate(jfcworkstate, p);" + CR);
            sb.append("        ").append("jfcworkstateService.sendMail(jfcworkstate, p);").append(CR);
            sb.append("        ");
            sb.append("// workflow end" + CR);
        }

        sb.append(gHook(getGenType(), "finish", "        ", hsb));

        // Final order: normal-termination message, calendar back action, wizard status, then the
        // redirect that ends the method.
        sb.append(gSetNormalTerminationMessage());
        sb.append(gRestoreAndUseReferrerPage("        "));
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("setWizardStatus(p, wpage);");
            sb.append(CR);
        }
        gRedirect(id, model, "        ", sb);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits the closing redirect to the "normal" forward, with each primary key added as a URL
     * parameter whose name is encoded with the JSP encoding. If no forward is found, the generated
     * method returns a null redirect. Mobile models also get the session id added to the redirect
     * path.
     */
    private void gRedirect(String id, Model model, String tab, StringBuilder sb) {
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

        StringBuilder ctx = new StringBuilder();
        for (int i = 0;i < pkeys.length;i++) {
            String name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
            Modelitem mitem = AppSchemaUtil.getModelitem(pkeys[i].getName(), model);
            String type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem,  "roleid");
            ctx.append(tab + "    ");
            ctx.append("_redirect.addParameter(");
            ctx.append("jp.dravovio.util.WebStringEncodeUtilities.encodeString(\"");
            ctx.append(name);
            ctx.append("\", BaseAction.getJspEncoding())");
            ctx.append(",");
            StringBuilder vsb = new StringBuilder();
            // String keys are wrapped in encodePrimaryKey and date or time keys in a formatter
            // named fmt_<key name>, which the generated code must already declare. Other types are
            // passed through the getter unchanged.
            if (JavaSourceGenerator.isStringType(type)) {
                vsb.append("jp.dravovio.jfc.JFCUtils.encodePrimaryKey(");
            } else if (JavaSourceGenerator.isDateOrTimeType(type)) {
                vsb.append("fmt_").append(name).append(".format(");
            }
            vsb.append(id);
            vsb.append(JavaSourceGenerator.getterFullMethod(name));
            // The closing parenthesis is added only when a wrapper call was opened above.
            if (JavaSourceGenerator.isStringType(type) || JavaSourceGenerator.isDateOrTimeType(type)) {
                vsb.append(")");
            }
            ctx.append(vsb);
            ctx.append(");");
            ctx.append(CR);
        }
        // Target-model attribute statements for the redirect are emitted before the redirect is
        // built.
        sb.append(gSetTargetModelAttribute(model.getId(), model, tab, "redirectmap"));

        sb.append(tab); sb.append("ActionRedirect _redirect = null;"); sb.append(CR);
        sb.append(tab); sb.append("ActionForward _forward = "); sb.append("p.mapping.findForward(getForwardName(\"normal\"));"); sb.append(CR);
        sb.append(tab); sb.append("if (_forward != null) {").append(CR);
        sb.append(tab + "    "); sb.append("_redirect = "); sb.append("new ActionRedirect(_forward);"); sb.append(CR);
        if (AppSchemaUtil.isMobile(model, project)) {
            sb.append(tab + "    "); sb.append("_redirect.setPath(BaseAction.getURIWithSessionId(p.request, _redirect.getOriginalPath()));"); sb.append(CR);
        }
        sb.append(ctx.toString());
        sb.append(tab); sb.append("}"); sb.append(CR);
        sb.append(tab).append("return _redirect;").append(CR);
    }

    /**
     * Shared error step: rebuilds the parameter-side object from the screen object in UPDATE mode,
     * puts it in the request under rid and preserves it in appMap. The input or error page that
     * follows can then show the entered values.
     */
    private void gDoInsUp_error(StringBuilder sb, String tab, Model rmodel, String id, String rid) {
        sb.append(tab); sb.append(rid); sb.append(" = "); sb.append(CR);
        sb.append(tab + "    "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)); sb.append(".s2p("); sb.append(id); sb.append(", p, "); sb.append(AppSchemaUtil.getHelperClassname(rmodel, project)); sb.append(".UPDATE"); sb.append(");"); sb.append(CR);
        sb.append(tab); sb.append("p.request.setAttribute(\""); sb.append(rid); sb.append("\", "); sb.append(rid); sb.append(");"); sb.append(CR);
        sb.append(tab); sb.append("p.appMap.put("); sb.append(getPreserveId(rid)); sb.append(", "); sb.append(rid); sb.append(");"); sb.append(CR);
    }

    /**
     * Emits code that gets the page-scoped FilenameList, creating it for the store model if
     * needed, and registers the model's current files as source files. gDoInsUp reads the same
     * pageMap key after saving to delete unsaved files.
     */
    public String gStoreObjectFileList(Model model, Project project, String id) {
        Model smodel = AppSchemaUtil.getStoreModel(model);
        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        sb.append("// " + rman.getValue("struts.comment.addSrcFilenameList"));
        sb.append(CR);
        sb.append("        ");
        sb.append("FilenameList filenamelist = (FilenameList)p.pageMap.get(\"__jfc_filenamelist\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (filenamelist == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("filenamelist = FilenameList.create(\"");
        // The store model id is converted to a Java string literal, so it can be placed between
        // the quotes of the generated call.
        sb.append(StringUtil.convertJavaString(smodel.getId()));
        sb.append("\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("    p.pageMap.put(\"__jfc_filenamelist\", filenamelist);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("List filelist = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".getFileList(");
        sb.append(id);
        sb.append(", p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("filenamelist.addSrcFilenameList(filelist);");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    protected String gSaveReferrerPage(String basetab) {
        // Assumes the action's idref resolves to a Model. Workflow models get no referrer handling
        // at all.
        Model model = (Model)action.getIdrefAsIRNode();
        if (model.getWorkflow()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String actionName = null;
        String backActionName = null;
        Action[] actions = AppSchemaUtil.getActionByModelId(project, action.getIdref());
        for (Action _action : actions) {
            if ("showList".equals(_action.getType()) && "calendar".equals(_action.getView())) {
                String _strutsclasstype = _action.getStrutsclasstype();
                if (_strutsclasstype != null && _strutsclasstype.length() > 0) {
                    // Derives the struts path name. For example, strutsclasstype
                    // "CalendarListAction" becomes "calendarList". Without a strutsclasstype, the
                    // action id serves as both the path name and the stored value.
                    backActionName = _strutsclasstype.substring(0, 1).toLowerCase() + _strutsclasstype.substring(1);
                    if (backActionName.endsWith("Action")) {
                        backActionName = backActionName.substring(0, backActionName.length() - "Action".length());
                    }
                    actionName = "\"" + _action.getId() + "\"";
                } else {
                    backActionName = _action.getId();
                    actionName = "\"" + backActionName + "\"";
                }
                break;
            }
        }
        // Without a calendar showList action on the model, nothing is emitted.
        if (actionName == null) {
            return "";
        }
        sb.append(basetab);
        sb.append("// " + rman.getValue("struts.calendar.save.backaction"));
        sb.append(CR);
        sb.append(basetab); sb.append("ActionForward _forward = getPreviousShowActionForward(getModelId(), p);"); sb.append(CR);
        // The back action is recorded only when the previous show forward's path starts with
        // "/<name>.do". gRestoreAndUseReferrerPage later forwards to the stored name.
        sb.append(basetab); sb.append("if (_forward != null && _forward.getPath().startsWith(\"/"); sb.append(backActionName); sb.append(".do\")) {"); sb.append(CR);
        sb.append(basetab + "    "); sb.append("p.pageMap.put(\""); sb.append("__jfc_back_action"); sb.append("\", " + actionName + ");"); sb.append(CR);
        sb.append(basetab); sb.append("}"); sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits nothing unless the idref model has a calendar showList action. Otherwise it emits an
     * early return to the forward named by __jfc_back_action in pageMap, used only when that value
     * is non-empty.
     */
    protected String gRestoreAndUseReferrerPage(String basetab) {
        StringBuilder sb = new StringBuilder();
        boolean hasCalendarView = false;
        Action[] actions = AppSchemaUtil.getActionByModelId(project, action.getIdref());
        for (Action _action : actions) {
            if ("showList".equals(_action.getType()) && "calendar".equals(_action.getView())) {
                hasCalendarView = true;
                break;
            }
        }
        if (! hasCalendarView) {
            return "";
        }

        sb.append(CR);
        sb.append(basetab);
        sb.append("String backAction = (String)p.pageMap.get(\"");
        sb.append("__jfc_back_action");
        sb.append("\");");
        sb.append(CR);
        sb.append(basetab);
        sb.append("if (backAction != null && backAction.length() > 0) {");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("// " + rman.getValue("struts.calendar.restore.backaction"));
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("return p.mapping.findForward(backAction);");
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Adds the workflow library package and the generated workflow packages under the project
     * package.
     */
    private void addImportStatementForWorkflow(List<String> importList) {
        importList.add("jp.dravovio.workflow.*");
        importList.add(project.getPackage() + ".app.WorkFlowManager");
        importList.add(project.getPackage() + ".app.jfcworkflow_setting.*");
        importList.add(project.getPackage() + ".model.jfcworkflow_setting_p.*");
        importList.add(project.getPackage() + ".app.jfcworkstate.*");
        importList.add(project.getPackage() + ".model.jfcworkstate.*");
    }

    /**
     * HibernateSessionを使用するかどうかを判断する。
     * @return boolean 使用する場合はtrue
     */
    private boolean isUseHibernateSession() {
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) {
            return false;
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null) {
            return false;
        }
        for (int i = 0;i < dataitems.length;i++) {
            // The first updateList item whose referenced action has an Updatelist with
            // ignoredErrorSave false turns the session on. Items that ignore save errors, or have
            // no Updatelist, do not.
            if ("updateList".equals(dataitems[i].getType())) {
                Action updatelistaction = (Action)dataitems[i].getActionidAsIRNode();
                Updatelist ul = AppSchemaUtil.getUpdatelist(updatelistaction);
                if (ul != null && ! ul.getIgnoredErrorSave()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * ロックオブジェクトをリリースする処理を生成する。
     * 実際に生成されるソースコード
     * <pre>
     * // ロックオブジェクトをリリースする。
     * LockManager lman = LockManagerFactory.getLockManager(p);
     * Iterator<LockObject> lockobjects_it = lockobjects.iterator();
     * while (lockobjects_it.hasNext()) {
     *     LockObject lockobject = lockobjects_it.next();
     *     lman.releaseLockObject(lockobject);
     * }
     * </pre>
     */
    private String gReleaseLockObject() {
        // The fixed indentation matches the try block in gDoInsUp, where this fragment follows the
        // runInsert or runUpdate call.
        StringBuilder sb = new StringBuilder();
        sb.append("            ");
        sb.append("// ロックオブジェクトをリリースする。");
        sb.append(CR);
        sb.append("            ");
        sb.append("LockManager lman = LockManagerFactory.getLockManager(p);");
        sb.append(CR);
        sb.append("            ");
        sb.append("Iterator<LockObject> lockobjects_it = lockobjects.iterator();");
        sb.append(CR);
        sb.append("            ");
        sb.append("while (lockobjects_it.hasNext()) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("LockObject lockobject = lockobjects_it.next();");
        sb.append(CR);
        sb.append("                ");
        sb.append("lman.releaseLockObject(lockobject);");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits reserveParticipantId, which reads participants_id from the multipart form when one is
     * stored in pageMap and the request is multipart, and from the request parameter otherwise. A
     * missing or non-numeric value throws NumberFormatException inside Integer.valueOf, which is
     * caught, so the value stays null and a no_input error is recorded. A valid id is stored as
     * the preserved_participants_id request attribute, which the workflow start code reads.
     */
    protected String gReserveParticipantId() {
        StringBuilder sb = new StringBuilder();
        sb.append("    ").append("protected void reserveParticipantId(ActionParameter p) {").append(CR);
        sb.append("        ").append("Integer participantsId = null;").append(CR);
        if (action.getMultipart()) {
            sb.append("        ");
            sb.append("MultiPartForm multi = (MultiPartForm)p.pageMap");
            sb.append(".get(BaseAction.MultiPagemapName);").append(CR);
            sb.append("        ");
            sb.append("if (multi != null && multi.isMultipartContent(p.request)) {").append(CR);
            sb.append("            ").append("try {").append(CR);
            sb.append("                ");
            sb.append("participantsId = Integer.valueOf(multi.getTextContents(\"participants_id\"));").append(CR);
            sb.append("            ").append("} catch(NumberFormatException nfe) {").append(CR);
            sb.append("            ").append("}").append(CR);
            sb.append("        ");
            sb.append("} else {").append(CR);
            sb.append("            ").append("try {").append(CR);
            sb.append("                ");
            sb.append("participantsId = Integer.valueOf(p.request.getParameter(\"participants_id\"));").append(CR);
            sb.append("            ").append("} catch(NumberFormatException nfe) {").append(CR);
            sb.append("            ").append("}").append(CR);
            sb.append("        ").append("}").append(CR);
        } else {
            sb.append("        ").append("try {").append(CR);
            sb.append("            ");
            sb.append("participantsId = Integer.valueOf(p.request.getParameter(\"participants_id\"));").append(CR);
            sb.append("        ").append("} catch(NumberFormatException nfe) {").append(CR);
            sb.append("        ").append("}").append(CR);
        }

        sb.append("        ").append("if (participantsId != null) {").append(CR);
        sb.append("            ").append("p.request.setAttribute(\"preserved_participants_id\", participantsId);").append(CR);
        sb.append("        ").append("} else {").append(CR);
        sb.append("            ").append("Object[] o = { JFCUtils.getRValue(\"__jfc_common.workflow.selectflow\", p.locale) };").append(CR);
        sb.append("            ").append("jp.dravovio.jfc.error.Jfcerror _error = ").append(CR);
        sb.append("            ").append("errorManager.getJfcerror(\"error.input.no_input\", o, p.locale);").append(CR);
        sb.append("            ").append("p.errors.addJfcerror(_error);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);
        return sb.toString();
    }

    @Override
    protected String gRetrieveData(Model rmodel) {
        String gRetrieveData = super.gRetrieveData(rmodel);

        Model smodel = AppSchemaUtil.getStoreModel(rmodel);
        // Only inserts on workflow store models are changed. The regex matches whitespace followed
        // by a return statement up to the end of its line, and each match is replaced by the
        // reserveParticipantId(p) call lines, with $1 putting the matched return back after them.
        if (smodel.getWorkflow() && "do_insert".equals(getGenType())) {
            StringBuilder sb = new StringBuilder();
            sb.append(CR).append(CR);
            sb.append("        ").append("// workflow customize").append(CR);
            sb.append("        ").append("reserveParticipantId(p);").append(CR);
            sb.append("        ").append("// workflow customize").append(CR);
            sb.append("$1");
            return gRetrieveData.replaceAll("([\\s\\t]+return .*;)", sb.toString());
        }
        return gRetrieveData;
    }
}
