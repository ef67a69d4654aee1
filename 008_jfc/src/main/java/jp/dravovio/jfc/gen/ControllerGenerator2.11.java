package jp.dravovio.jfc.gen;
import java.util.Set;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Pbeanparam;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Retrievekey;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.util.StringUtil;

public abstract class ControllerGenerator2 extends JavaSourceGenerator implements
        IGeneratorFactory, IActionParameter, IGenerateControllerBean,
        HookProcessor {
    
    protected Action action;
    
    protected String modelId;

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
    
}
