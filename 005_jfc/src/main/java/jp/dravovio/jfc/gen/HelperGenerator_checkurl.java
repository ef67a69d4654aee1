/*
 * Generates Java source text that checks a string value s starts with one of the accepted URL
 * schemes. The schemes come from the checkurl settings, or the default list when none are given.
 * Each scheme is escaped into a string literal. The emitted loop also collects the schemes into a
 * comma-separated list for the message. A failed check produces a warning or an error depending on
 * the warning flag.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Checkurl;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;

public class HelperGenerator_checkurl extends HelperGeneratorBaseTask {

    protected Project project;


    protected Checkurl checkurl;

    /**
     * Used when the settings give a null or empty scheme list.
     */
    protected static final String[] default_accept_urlschema =  {
        "http:",
    };


    protected Logger logger = Logger.getLogger(
            HelperGenerator_checkurl.class.getName());


    public HelperGenerator_checkurl(
            Project project,
            Model model,
            Modelitem item,
            Checkurl checkurl) {

        this.project = project;
        this.model = model;
        this.item = item;
        this.checkurl = checkurl;
        this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }


    @Override
    public String process() {
        return process("");
    }


    @Override
    public String process(String basetab) {

        // When there is no store model, rkey stays null.
        Model smodel = AppSchemaUtil.getStoreModel(model);

        String[] accept_urlschema = checkurl.getAcceptUrlschema();
        if (accept_urlschema == null || accept_urlschema.length == 0) {
            accept_urlschema = default_accept_urlschema;
        }

        StringBuilder sb = new StringBuilder();

        String name = HelperGenerator_input_check.getName4ErrorManager(
                item.getName(),
                model);

        String label = item.getLabel();
        if (label == null || label.length() == 0) {
            label = item.getName();
        }

        // Passed on to the shared error-code emission.
        Relation relation = AppSchemaUtil.getRelationFromPModel(model, item);

        String rkey = null;
        if (smodel != null) {
            // Registers the label under the resource key so the generated code can fetch it by
            // locale.
            String label_i18n = AppSchemaUtil.getLabeli18n(item, smodel.getId(), project);

            rkey = JFCAppResourceGenerator
                .createModelResourceKey(
                    smodel.getId(),
                    item.getName(),
                    label_i18n);

            JFCAppResourceGenerator.put(rkey, label_i18n);
        }

        sb.append(basetab + "        ");
        sb.append("// " + rman.getValue("helper.comment.checkurl"));
        sb.append(CR);

        sb.append(basetab + "        ");
        // Only non-empty values are checked here.
        sb.append("if (StringUtils.isNotEmpty(s)) {");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("final String[] accept_urlschema = {");
        sb.append(CR);

        sb.append(basetab + "                ");
        // Literals are joined with ", ", so {"http:", "https:"} emits "http:", "https:" as quoted
        // strings.
        for (int i = 0; i < accept_urlschema.length; i++) {
            if (i != 0) {
                sb.append(", ");
            }

            sb.append("\"");
            sb.append(StringUtil.convertJavaString(accept_urlschema[i]));
            sb.append("\"");
        }
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("};");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("StringBuilder accept_urlschema_buf = new StringBuilder();");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("boolean is_accept = false;");
        sb.append(CR);
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("for (int j = 0 ; j < accept_urlschema.length ; j++) {");
        sb.append(CR);

        sb.append(basetab + "                ");
        sb.append("if (s.startsWith(accept_urlschema[j])) {");
        sb.append(CR);

        sb.append(basetab + "                    ");
        sb.append("is_accept = true;");
        sb.append(CR);

        sb.append(basetab + "                    ");
        sb.append("break;");
        sb.append(CR);

        sb.append(basetab + "                ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append(basetab + "                ");
        sb.append("if (j != 0)");
        sb.append(CR);

        sb.append(basetab + "                    ");
        sb.append("accept_urlschema_buf.append(\", \");");
        sb.append(CR);

        sb.append(basetab + "                ");
        sb.append("accept_urlschema_buf.append(accept_urlschema[j]);");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("if (!is_accept) {");
        sb.append(CR);

        sb.append(basetab + "                ");
        sb.append("Object[] o = { ");
        sb.append(CR);

        sb.append(basetab + "                    ");
        // The message gets two arguments: the localized label and the scheme list.
        sb.append("JFCUtils.getRValue(\"" + StringUtil.convertJavaString(rkey) + "\", p.locale), ");
        sb.append(CR);

        sb.append(basetab + "                    ");
        sb.append("accept_urlschema_buf.toString()");
        sb.append(CR);

        sb.append(basetab + "                ");
        sb.append("};");
        sb.append(CR);
        sb.append(basetab + "                ");
        // The warning flag picks a warning passed to checkWarnedError with s, or an error added to
        // p.errors.
        if (checkurl.getWarning()) {
            sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
            sb.append(CR);

            sb.append(basetab + "                    ");
            sb.append("manager.getJfcwarn(\"");
            sb.append(name).append("\", \"");
            sb.append(createErrorCode("error.input.notaccepturlschema"));
            sb.append("\", o, p.locale);");
            sb.append(CR);

            sb.append(basetab + "                ");
            sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
            sb.append(StringUtil.convertJavaString(rkey));
            sb.append("\", \"" + createErrorCode("error.input.notaccepturlschema") + "\");");
        } else {
            sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
            sb.append(CR);

            sb.append(basetab + "                    ");
            sb.append("manager.getJfcerror(\"");
            sb.append(name).append("\", \"");
            sb.append(createErrorCode("error.input.notaccepturlschema"));
            sb.append("\", o, p.locale);");
            sb.append(CR);

            sb.append(basetab + "                ");
            sb.append("p.errors.addJfcerror(_error);");

            HelperGenerator_input_check.generateErrorCode(multiFlag, model, item, relation, sb, basetab + "                ");
        }

        // Closes the not-accepted block and then the non-empty block.
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

}
