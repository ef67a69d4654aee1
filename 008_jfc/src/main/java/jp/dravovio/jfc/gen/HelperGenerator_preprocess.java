/*
 * Generates the Java source of a helper's preprocess method, which runs model fields through
 * configured string filters. process gathers the model's Filterlist entries by id and emits one
 * StringFilter variable per list through gDefineFilter. It then emits, through gAdaptFilter, a
 * statement for each Modelitem naming a filter that reads the field, filters it and sets it back.
 * When the model has no filter lists, the generated method has an empty body.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Filteritem;
import jp.dravovio.jfc.gen.appschema.Filterlist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <pre>
 * The class for generating the preprocess method.
 * </pre>
 */
public class HelperGenerator_preprocess extends HelperGeneratorBaseTask {
    /** Instance of Logger. */
    protected Logger logger =
            LogManager.getLogger(HelperGenerator_preprocess.class.getName());

    /**
     * Constructor.
     *
     * @param model - the model element tag object
     */
    public HelperGenerator_preprocess(Model model) {
        this.model = model;
        this.rman = ResourceManagerFactory
                .getInstance("jp.dravovio.jfc.gen.appschema");
    }

    /**
     * Return generating preprocess method for helper object.
     *
     * @return - generated preprocess method for helper object.
     */
    @Override
    public String process() {
        // The indent argument plays no part in the output.
        return process("");
    }

    /**
     * Return generating preprocess method for helper object.
     *
     * @param basetab - base indent of string
     * @return - generated preprocess method for helper object.
     */
    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        
        
        //preparing filterlist
        Map filterMap = new HashMap();
        // Lists are keyed by id, so a later list with the same id replaces an earlier one, and the
        // map's iteration order decides the order of the declarations emitted below.
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            for(int i = 0 ; i < imc.length ; i++) {
                if (imc[i] instanceof Filterlist) {
                    Filterlist filterlist = (Filterlist) imc[i];
                    filterMap.put(filterlist.getId(),filterlist);
                }
            }
        }
        
        String[] msg_param = new String[2];
        msg_param[0] = id + " " + classname;
        msg_param[1] = "jsp_encoding";
        sb.append(CommentGenerator.gComment(
                rman.getValue("helper.comment.preprocess"),msg_param, null));
        sb.append("    ").append("public void ");
        sb.append("preprocess(");
        sb.append(classname);
        // The bean parameter uses the raw model id as its name, and the adaptation statements
        // below refer to it by that same id.
        sb.append(" ").append(id);
        sb.append(", String jsp_encoding, ActionParameter p)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{").append(CR);

        // Without filter lists no variables or adaptations are emitted, so the method is closed
        // right after its opening brace.
        if (filterMap.size() == 0) {
            sb.append("    ");
            sb.append("}").append(CR);
            return sb.toString();
        }

        sb.append("    ").append(
                "FilterManager filterman = (jp.dravovio.jfc.FilterManager)p.appctx.getBean(\"filterManager\");").append(
                CR);

        //FilterListの定義生成
        
        Iterator it = filterMap.keySet().iterator();
        // Declarations come in HashMap order, not document order; each one depends only on
        // jsp_encoding, so their relative order does not affect the result.
        while (it.hasNext()) {
            String _id = (String)it.next();
            Filterlist filterlist = (Filterlist) filterMap.get(_id);
            sb.append(gDefineFilter(_id,filterlist));
        }
        
        //フィルターの適用
        imc = model.getContent();
        if (imc != null) {
            for(int i = 0 ; i < imc.length ; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem item = (Modelitem) imc[i];
                    String filtername = item.getFilter();
                    Filterlist namedlist = (Filterlist) filterMap.get(filtername);
                    // An item is adapted when its filter name is non-empty, unless that name
                    // points to a list here with no items: gDefineFilter emits no variable for
                    // such a list, so an adaptation would refer to an undeclared name. A name with
                    // no list in this model is still adapted.
                    if (filtername != null && filtername.length() != 0
                            && (namedlist == null || namedlist.getFilteritem().length != 0)) {
                        String objectname = id;
                        sb.append(gAdaptFilter(objectname,item.getName(),filtername));
                    }
                }
            }
        }

        sb.append("    ");
        sb.append("}").append(CR);
        return sb.toString();
    }
    
    /**
     * Return generation code of setting character filter.
     *
     * @param key - identification of filter
     * @param pt - the filter list
     * @return - code
     */
    protected String gDefineFilter(String key,Filterlist pt) {
        Filteritem[] items = pt.getFilteritem();
        // An empty list yields no declaration at all.
        if (items.length == 0) {
            return "";
        }
        // filters are nested, the later item wrapping the earlier one
        StringBuilder sb = new StringBuilder();
        // Each recognised item wraps the expression built so far by inserting its constructor at
        // the front and closing its extra arguments at the end. The first item has nothing to
        // wrap, so removeSpace with a pattern and encoding pass null in its place, while the
        // one-argument filters get an empty argument list. Encoding followed by removeSpace with a
        // space pattern gives new StringRemoveSpaceFilter(new StringEncodeFilter(null,
        // jsp_encoding), " ").
        for(int i = 0 ; i < items.length ; i++) {
            Filteritem item = items[i];
            String type = item.getType();
            if (type == null || type.length() == 0) {
                //何もしない
            } else if ("removeSpace".equals(type)) {
                sb.insert(0,"new StringRemoveSpaceFilter(");
                String pattern = item.getContent();
                if (pattern == null || pattern.length() == 0) {
                    sb.append(")");
                } else {
                    if (i == 0) {
                        sb.append("null");
                    }
                    // Backslashes are doubled before quotes are escaped so that the pattern stays
                    // a valid Java string literal; the other order would double the backslashes
                    // added for the quotes.
                    sb.append(", \""+pattern.replace("\\", "\\\\").replace("\"", "\\\"")+"\")");
                }
            } else if ("encoding".equals(type)) {
                sb.insert(0,"new StringEncodeFilter(");
                if (i == 0) {
                    sb.append("null");
                }
                // The encoding filter always takes the generated method's jsp_encoding parameter
                // as its second argument.
                sb.append(", jsp_encoding)");
            } else if ("z2h".equals(type)) {
                String targetchar = item.getContent();
                if (targetchar != null && targetchar.length() != 0) {
                    if ("number".equals(targetchar)) {
                        sb.insert(0,"new StringConvNumZ2HFilter(");
                    } else if ("alphabet".equals(targetchar)) {
                        sb.insert(0,"new StringConvAlphabetZ2HFilter(");
                    } else if ("kana".equals(targetchar)) {
                        sb.insert(0,"new StringConvKanaZ2HFilter(");
                    }
                    sb.append(")");
                }
            } else if ("h2z".equals(type)) {
                String targetchar = item.getContent();
                if (targetchar != null && targetchar.length() != 0) {
                    if ("number".equals(targetchar)) {
                        sb.insert(0,"new StringConvNumH2ZFilter(");
                    } else if ("alphabet".equals(targetchar)) {
                        sb.insert(0,"new StringConvAlphabetH2ZFilter(");
                    } else if ("kana".equals(targetchar)) {
                        sb.insert(0,"new StringConvKanaH2ZFilter(");
                    }
                    sb.append(")");
                }
            } else if ("chref".equals(type)) {
                sb.insert(0,"new StringCharacterReferenceFilter(");
                sb.append(")");
            }
        }
        //空であっても登録
        sb.insert(0,"        StringFilter "+key+" = ");
        sb.append(";");
        sb.append(CR);//空行も存在
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Return generation code of filter adaptation.
     * @param objectname the name of helper object
     * @param elementname the name of element
     * @param filtername the name of filter
     * @return the adaptation code of filter.
     */
    protected String gAdaptFilter(String objectname,String elementname,String filtername) {
        // Emits one statement that sets the element to the filter's result on its current value:
        // objectname form, element name and filter f1 give
        // form.<setter>(f1.filter(form.<getter>())); with the accessor names taken from
        // JavaSourceGenerator.
        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        sb.append(objectname).append(".");
        sb.append(JavaSourceGenerator.setterMethod(elementname));
        sb.append("(");
        sb.append(filtername).append(".filter(");
        sb.append(objectname).append(".");
        sb.append(JavaSourceGenerator.getterMethod(elementname));
        sb.append("()");
        sb.append("));");
        sb.append(CR);
        return sb.toString();
    }
}
