/*
 * Generates the Java source of one helper method that copies values from a from-model object into
 * a model object. It follows the derive definitions whose name equals methodName. process first
 * writes the signature: the model object, one String per from-model primary key, and an
 * ActionParameter. If the from model has no show action, process closes the method at once.
 * Otherwise the generated body runs that show action's controller, reads the loaded object from
 * the request, then walks the model items. It emits loops for multiple items and hands each single
 * assignment to derive_process, which adds a null guard when the item requires one.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Derive;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
  出力派生項目定義
*/
public class HelperGenerator_derive extends HelperGeneratorBaseTask
{
    /** プロジェクト */
    protected Project project;
    /** from モデル */
    protected Model dmodel;
    /** メソッド名 */
    protected String methodName;
  
    /** ロガー */
    protected Logger logger = LogManager.getLogger(HelperGenerator_derive.class.getName());
  
    /**
      コンストラクターです。<br><br>
  
      @param project プロジェクト
      @param model  モデル
      @param dmodel from モデル
      @param methodName メソッド名
    */
    public HelperGenerator_derive(Project project, Model model, Model  dmodel, String methodName)
    {
        // The model field and rman are inherited from HelperGeneratorBaseTask. model supplies the
        // target item list, and rman supplies the message resources used for the comment header
        // and for derive warnings.
        this.project = project;
        this.model = model;
        this.dmodel = dmodel;
        this.methodName = methodName;
  
        // rman must be set here, before process runs, because process and derive_process read
        // messages from it.
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }
  
    /**
      派生項目定義を処理します。<br>
  
      @return 派生項目定義
    */
    @Override
    public String process()
    {
        // Delegates with an empty base indentation. process(String) does not read basetab and
        // always writes fixed indentation of four, eight or more spaces.
        return process("");
    }
  
    /**
      派生項目定義を処理します。<br>
  
  	  @param basetab 基本インデント 
      @return 派生項目定義
    */
    @Override
    public String process(String basetab)
    {
        StringBuilder sb = new StringBuilder();
  
        // The from model's primary keys decide two things: the extra String parameters of the
        // generated signature, and whether p.o is set before the show call.
        PrimaryKey[] d_pkeys = AppSchemaUtil.getPrimaryKey(dmodel);
  
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
  
        // コメント
        String msg_param[] = new String[2];
        // Only the first of the two message parameters is filled, for example "order Order" for id
        // order and class Order. The second stays null.
        msg_param[0] = id + " " + classname;
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.derive"), msg_param, null));
  
        // メソッドの先頭
		sb.append("    ");

        sb.append("public void ");
        sb.append(methodName);
	
        sb.append("(");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(", ");
  
        // Each from-model key becomes a String parameter with the suffix _str. For keys code and
        // branch the signature reads (Order order, String code_str, String branch_str,
        // ActionParameter p).
        for (PrimaryKey d_pkey : d_pkeys)
        {
            sb.append("String ");
            sb.append(d_pkey.getName() + "_str");
            sb.append(", ");
        }

        sb.append("ActionParameter p) {");
  
        sb.append(CR);

        // from モデルの show アクションを使う
  
        Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, dmodel.getId(),"show");
        // Without a show action the from-model object cannot be loaded, so the method is emitted
        // with an empty body and returned here.
        if (showAction == null)
        {
            // ないときはこれ以上やらない
			sb.append("    ");

            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            return sb.toString();
        }

        // メソッドの本体

        sb.append("        ");
        // In the generated code, a null target object makes the helper return before any
        // controller is created.
        sb.append("if (");
        sb.append(id);
        sb.append(" == null)");
        sb.append(CR);

        sb.append("            ");
        sb.append("return;");
        sb.append(CR);

        sb.append(CR);

        String d_packagename = AppSchemaUtil.getPackagename(dmodel, project);
        String d_classname = AppSchemaUtil.getClassname(dmodel);
        String d_id = dmodel.getId();

        // The controller package is derived from the from-model package by text replacement, e.g.
        // jp.x.model.shop. becomes jp.x.controller.shop. The package string is appended directly
        // before class names, so it works as a qualified prefix.
        String da_packagename = d_packagename.replace(".model.", ".controller.");
        String da_classname = ControllerGenerator2.getClassname(showAction);
        // The controller's local variable name is an underscore followed by the controller class
        // name passed through uncapFirst.
        String da_id = "_" + SourceGenerator.uncapFirst(da_classname);

		sb.append("        ");

        sb.append(da_packagename);
		sb.append(da_classname);
		sb.append(" ");
		sb.append(da_id);
		sb.append(" =");
		sb.append(CR);

		sb.append("            ");
		sb.append("new ");
		sb.append(da_packagename);
		sb.append(da_classname);
		sb.append("();");
	
		sb.append(CR);

        sb.append("        ");

        // p.o receives the key string only when the from model has exactly one primary key. With
        // zero or several keys this line is just indentation, and the generated code leaves p.o
        // unchanged.
        if (d_pkeys.length == 1) {
            sb.append("p.o = ");
            sb.append(d_pkeys[0].getName() + "_str");
            sb.append(";");
        }
        sb.append(CR);

        sb.append("        ");
        // The generated try/catch/finally returns from the helper if do_show throws, or if
        // p.errors holds at least one Jfcerror afterwards. Derived values are therefore copied
        // only after a show call that succeeded.
        sb.append("try {");
        sb.append(CR);

        sb.append("            ");
        sb.append(da_id);
        sb.append(".do_show(p);");
        sb.append(CR);

        sb.append("        ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);

        sb.append("            ");
        sb.append("return;");
        sb.append(CR);

        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);

        sb.append("            ");
        sb.append("if (p.errors.sizeJfcerror() > 0) {");
        sb.append(CR);

        sb.append("                ");
        sb.append("return;");
        sb.append(CR);

        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");

        // After do_show, the from-model object is read from the request attribute named by the
        // from-model id and cast to its class. The local variable takes that same id as its name.
        sb.append(d_packagename);
        sb.append(d_classname);
        sb.append(" ");
        sb.append(d_id);
        sb.append(" =");
        sb.append(CR);

        sb.append("            ");
		sb.append("(");
		sb.append(d_packagename);
	    sb.append(d_classname);
	    sb.append(")");
	    sb.append(CR);
	
	    sb.append("                ");
		sb.append("p.request.getAttribute(\"");
		sb.append(d_id);
		sb.append("\");");

		sb.append(CR);

        // Only Modelitem entries are handled. An item is selected when it is both multiple and has
        // children, or when its derive element names this method.
        for (IModelChoice imc : model.getContent())
        {
            if (imc instanceof Modelitem)
            {
                Modelitem mitem = (Modelitem) imc;

                Derive derive = AppSchemaUtil.getDerive(mitem);

                if ((mitem.getMultiple() && mitem.getHasChild()) || 
					(derive != null && derive.getName().equals(methodName)))
                {
                    String name = mitem.getName();

                    // Items whose names carry a child part are skipped here. They are written
                    // inside their container's loop through the sibling search below.
                    if (!AppSchemaUtil.hasChildPart(name))
                    {
                        String type = mitem.getType();

                        if (mitem.getMultiple() && mitem.getHasChild())
                        {
                            String    packagename = AppSchemaUtil.getPackagename(model, project);
                            String    mclassname = AppSchemaUtil.getModelitemClassname(mitem);
                            String    n_m_id = "n_" + name;

                            // pname_org is compared with the parent part of every other item to
                            // find the items that belong with this container.
                            String    pname_org = AppSchemaUtil.getParentPart(name);
    
                            String    d_mitem_name = null;
                            String    d_mitem_container_name = null;
        
                            String    d_mclassname = null;
                            String    d_ids  = null;

							// 親が同じ兄弟
        
                            for (IModelChoice _imc : model.getContent())
                            {
                                if (_imc instanceof Modelitem)
                                {
                                    Modelitem _mitem = (Modelitem) _imc;
                                    String m_name = _mitem.getName();
        
                                    if (!m_name.equals(name))
                                    {
                                        String    p_name = AppSchemaUtil.getParentPart(m_name);

                                        if (p_name.equals(pname_org))
                                        {
                                            Derive _derive = AppSchemaUtil.getDerive(_mitem);
    
                                            if (_derive != null && _derive.getName().equals(methodName))
                                            {
                                                d_mitem_name = JavaSourceGenerator.getFirstModelitemNameInExpression(_derive.getContent(), dmodel);
    
                                                if (StringUtils.isNotBlank(d_mitem_name))
                                                {
                                                    d_mitem_container_name = AppSchemaUtil.getParentPart(d_mitem_name);
                            
                                                    Modelitem _d_container_mitem = AppSchemaUtil.getModelitem(d_mitem_container_name, dmodel);
                                                    d_mclassname = AppSchemaUtil.getModelitemClassname(_d_container_mitem);
                                                    d_ids  = _d_container_mitem.getName() + "s";

                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // If no sibling yields a source container, nothing is emitted for this
                            // item and the outer loop moves on to the next one.
                            if (d_ids == null)
                                continue;

							sb.append("        ");

                            sb.append(d_packagename);
                            sb.append(d_mclassname);
                            sb.append("[] ");
                            sb.append(d_ids);
                            sb.append(" = ");
                            sb.append(d_id);
                            sb.append(JavaSourceGenerator.getterFullMethod(d_mitem_container_name));
                            sb.append(";");
                            sb.append(CR);

							sb.append("        ");

                            // The target collection is cleared first, so the generated loop
                            // rebuilds it from the source array instead of adding to existing
                            // elements.
                            sb.append(id);
                            sb.append(".clear");
                            sb.append(JavaSourceGenerator.capFirst(name));
                            sb.append("();");
                            sb.append(CR);

							sb.append("        ");

                            sb.append("for (int i=0; i<");
                            sb.append(d_ids);
                            sb.append(".length; i++) {");
                            sb.append(CR);

                            sb.append("            ");
                            sb.append(packagename);
                            sb.append(mclassname);
                            sb.append(" ");
                            sb.append(n_m_id);
                            sb.append(" =");
                            sb.append(CR);

			                sb.append("                ");
			                // Each source element gets a new target element, built by the
			                // create-container helper method with the 1-based index i+1.
			                sb.append(HelperGenerator_beforeBase.getMethodName_CreateContainerObject(mitem, model));

			                sb.append("(");
                            sb.append(id);      
			                sb.append(", p, i+1);");
                            sb.append(CR);
     
                            // 親が同じ兄弟
        
                            for (IModelChoice _imc : model.getContent())
                            {
                                if (_imc instanceof Modelitem)
                                {
                                    Modelitem _mitem = (Modelitem) _imc;
                                    String m_name = _mitem.getName();
        
                                    if (!m_name.equals(name))
                                    {
                                        String    p_name = AppSchemaUtil.getParentPart(m_name);
                                        String    c_name = AppSchemaUtil.getChildPart(m_name);

                                        if (p_name.equals(pname_org))
                                        {
                                            Derive _derive = AppSchemaUtil.getDerive(_mitem);
    
                                            if (_derive != null && _derive.getName().equals(methodName))
                                            {
                                                d_mitem_name = JavaSourceGenerator.getFirstModelitemNameInExpression(_derive.getContent(), dmodel);
    
                                                // The pi string passed through to parsePlaceHolder
                                                // is PI:mid= followed by the current source element
                                                // d_ids[i].
                                                derive_process(d_ids + "[i]", n_m_id, AppSchemaUtil.getChildPart(d_mitem_name),
                                                               c_name, _mitem, model,
                                                    new DeriveProcessInAction() {
                                                                @Override
                                                                String process(String id_element) {
                                                                    return JavaSourceGenerator.setterMethod(id_element);
                                                    }}, "PI:mid=" + d_ids + "[i]", "            ", sb);
                                            }
                                        }
                                    }
                                }
                            }
 
							sb.append("            ");

                            sb.append(id);
                            sb.append(".");
                            // The filled element is attached to the target object with the adder
                            // for the container's parent part name.
                            sb.append(JavaSourceGenerator.adderMethod(pname_org));
                            sb.append("(");
                            sb.append(n_m_id);      
                            sb.append(");");
                            sb.append(CR);

                            sb.append("        ");
                            sb.append("}");
                            sb.append(CR);
                        }
                        else
                        {
                            // derive is non-null in this branch. An item that is not both multiple
                            // and has children could only reach here by matching the derive-name
                            // condition.
                            if (mitem.getMultiple())
                            {
                                String    mclassname = JavaSourceGenerator.getProperType(type);
                                String    m_ids = name + "s";

                                String d_mitem_name = JavaSourceGenerator.getFirstModelitemNameInExpression(derive.getContent(), dmodel);

                                sb.append("        ");

                                // Only types that are not basic, date/time or string types are
                                // qualified with the from-model package prefix.
                                if (!JavaSourceGenerator.isBasicType(type) && 
                                    !JavaSourceGenerator.isDateOrTimeType(type) && 
                                    !JavaSourceGenerator.isStringType(type))
                                {
                                    sb.append(d_packagename);
                                }

                                sb.append(mclassname);
                                sb.append("[] ");
                                sb.append(m_ids);
                                sb.append(" = ");
                                sb.append(d_id);
                                sb.append(JavaSourceGenerator.getterFullMethod(d_mitem_name));

                                sb.append(";");
                                sb.append(CR);

                                sb.append("        ");

                                sb.append(id);
                                sb.append(".clear");
                                sb.append(JavaSourceGenerator.capFirst(name));
                                sb.append("();");
                                sb.append(CR);

                                sb.append("        ");

                                sb.append("for (int i=0; i<");
                                sb.append(m_ids);
                                sb.append(".length; i++) {");
                                sb.append(CR);
        
                                // With the adder variant, derive_process emits id.<adder>(expr)
                                // once per array element, and pi carries PI:var= followed by
                                // m_ids[i].
                                derive_process(m_ids + "[i]", id, m_ids + "[i]",
                                               name, mitem, model,
                                    new DeriveProcessInAction() {
                                                @Override
                                                String process(String id_element) {
                                                    return JavaSourceGenerator.adderMethod(id_element);
                                    }}, "PI:var=" + m_ids + "[i]", "            ", sb);

                                sb.append("        ");
                                sb.append("}");
                                sb.append(CR);
                            }
                            else
                            {
                                // A single item is assigned once through its setter, reading from
                                // the from-model object d_id. Because the item name is passed as
                                // d_id_element, the derive expression is always evaluated.
                                derive_process(d_id, id, name,
                                               name, mitem, model,
                                    new DeriveProcessInAction() {
                                                @Override
                                                String process(String id_element) {
                                                    return JavaSourceGenerator.setterMethod(id_element);
                                                }}, "", "        ", sb);
                            }
                        }
                    }
                }
            }
        }
  
		sb.append("    ");

        sb.append("}");
        sb.append(CR);
        sb.append(CR);
  
        return sb.toString();
    }

    /**
	  setXXX or adderXXX メソッドに渡される値を処理
    */
    abstract class DeriveProcessInAction
    {
        /**
         * Returns the name of the method to call on the target object for the given item name. The
         * anonymous subclasses above return a setter or an adder name, so derive_process can emit
         * either kind of call.
         */
        abstract String process(String id_element);
    }

    /**
     * Emits one statement, id.<method>(expr);, at basetab. The method name comes from
     * deriveProcessInAction, and expr is mitem's derive expression rewritten against dmodel. When
     * the item needs a guard, the statement is wrapped in an if/else whose else branch passes
     * null. Some storeref items make the method return before anything is written.
     */
    private void derive_process(
                                    String d_id,
                                    String id,
                                    String d_id_element,
                                    String id_element,
                                    Modelitem mitem,
                                    Model    model,
                                    DeriveProcessInAction deriveProcessInAction,
                                    String pi,
                                    String    basetab,
                                    StringBuilder sb)
    {
        String mtab = "";
        boolean isCheckFlag = false;

        // 派生元の値が無い場合に null をセットするかどうかを判定する

        Modelitem _mitem = mitem;

        // A non-transient storeref is replaced by its related model item, so the type tests below
        // look at the referenced item.
        if ("storeref".equals(_mitem.getType()) && !mitem.getTransient())
            _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), _mitem);

        // The guard is used for basic types that are not must items, and for masterref items when
        // isCheckRelation is false. Both cases also require a non-empty d_id_element.
        if (JavaSourceGenerator.isBasicType(_mitem.getType()) && d_id_element != null && d_id_element.length() > 0 && !mitem.getMust())
            isCheckFlag = true;
        else
        if ("masterref".equals(_mitem.getType()) && !AppSchemaUtil.isCheckRelation(_mitem) &&
             d_id_element != null && d_id_element.length() > 0
           )
        isCheckFlag = true;
        else
        if ("storeref".equals(_mitem.getType()) && d_id_element != null && d_id_element.length() > 0)
        {
            // For storeref, any of these ends the method with no code written: no relation,
            // relation type ref, an idref that is not a Model, or a missing role item. Otherwise
            // the guard applies only to combo, radio or search relations whose role item has a
            // basic type.
            Relation rel = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
  
            if (rel == null)
                return;
  
            String rtype = rel.getType();
  
            if ("ref".equals(rtype)) // ref
                return;
  
            IRNode node = rel.getIdrefAsIRNode();
            if (node == null)
                return;
  
            if (!(node instanceof Model))
                return;
  
            Model rmodel = (Model) node;
  
            Modelitem rmitem =  AppSchemaUtil.getModelitem(AppSchemaUtil.getRoleid(rel, project), rmodel);
            if (rmitem == null)
                return;
  
            if (JavaSourceGenerator.isBasicType(rmitem.getType()) &&
                ("combo".equals(rel.getType()) ||
                 "radio".equals(rel.getType()) ||
                 "search".equals(rel.getType()))
               )
                isCheckFlag = true;
        }
  
        // if (XXX != null) で制御
        // if (XXX_isNotBlank) で制御
        if (isCheckFlag)
        {
            // The guard condition is d_id followed by the check method for d_id_element. mtab then
            // indents the assignment one level inside the if.
            sb.append(basetab);
            sb.append("if (");
            sb.append(d_id);
            sb.append(JavaSourceGenerator.checkFullMethod(d_id_element));
            sb.append(") {");
            sb.append(CR);
            mtab = "    ";
        }

        sb.append(basetab + mtab);
        sb.append(id);
        sb.append(".");

        sb.append(deriveProcessInAction.process(id_element));

        sb.append("(");
   
        // With an empty d_id_element no argument is written, which yields a call such as
        // order.setX();.
        if (d_id_element != null && d_id_element.length() > 0)
        {
            Derive derive = AppSchemaUtil.getDerive(mitem);

            String expr = null;

            String cnt = derive.getContent();

            if (StringUtils.isNotBlank(cnt))
            {
                try {
                    // Function names in the derive content are converted against dmodel first, and
                    // the placeholders are then resolved with pi. On failure the method only logs
                    // expr.invalid.derive with the model id, the source element and the exception
                    // message, leaving the argument empty.
                    expr = JavaSourceGenerator.parsePlaceHolder(HelperGenerator_calc_parser.convertFunctionNames(cnt, null, mitem.getName(), dmodel), 
                                                                dmodel, pi);
                }
                catch (Exception e) {
                    Object[] o = {model.getId(), d_id_element, e.getMessage()};
                    logger.warn(rman.getValue("expr.invalid.derive", o));
                }
            }

            if (expr != null)
                sb.append(expr);
        }
  
        sb.append(");");
        sb.append(CR);
  
        // The else branch passes null, so the target value is reset whenever the generated check
        // fails.
        if (isCheckFlag)
        {
            sb.append(basetab);
            sb.append("} else {");
            sb.append(CR);
  
            sb.append(basetab + "    ");
            sb.append(id);
            sb.append(".");

            sb.append(deriveProcessInAction.process(id_element));

            sb.append("(null);");
            sb.append(CR);

            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
        }
    }
}
