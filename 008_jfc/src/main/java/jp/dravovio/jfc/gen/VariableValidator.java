package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Checks the names of a project before generation (JFCAppGenerator.validate()). Model ids and
 * item names must be usable as Java names, a model id may appear once per model type, and an item
 * name once per model. The datalock settings are checked by VariableValidatorDatalock. When all of
 * that passes, clashing class names are renamed (VariableValidator_classname) and table and column
 * names are fitted to the database (VariableValidator_database).
 */
public class VariableValidator {

    /** Java keywords and literals, which can't name a class, package or variable. */
    private static final Set<String> RESERVED_WORDS = new HashSet<String>(Arrays.asList(
            "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class",
            "const", "continue", "default", "do", "double", "else", "enum", "extends", "final",
            "finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int",
            "interface", "long", "native", "new", "package", "private", "protected", "public",
            "return", "short", "static", "strictfp", "super", "switch", "synchronized", "this",
            "throw", "throws", "transient", "try", "void", "volatile", "while", "true", "false",
            "null", "var", "record", "yield"));

    /**
     * One validation error: the message key of the bundle, the place in the schema (an xpath), and
     * the message arguments.
     */
    public static class Errorinfo {
        private final String key;
        private final String xpath;
        private final String[] args;

        public Errorinfo(String key, String xpath, String... args) {
            this.key = key;
            this.xpath = xpath;
            this.args = args;
        }

        /** The key, then the arguments, then the xpath: the row form of validate(). */
        String[] toRow() {
            String[] row = new String[args.length + 2];
            row[0] = key;
            System.arraycopy(args, 0, row, 1, args.length);
            row[row.length - 1] = xpath;
            return row;
        }
    }

    private final Project project;

    public VariableValidator(Project project) {
        this.project = project;
    }

    /**
     * Returns null when the project is valid, else one row per error: the message key followed by
     * its arguments.
     */
    public String[][] validate() {
        if (project == null) {
            return null;
        }
        List<Errorinfo> errorlist = new ArrayList<Errorinfo>();
        List<Model> models = new ArrayList<Model>();
        IProjectChoice[] ipc = project.getContent();
        if (ipc != null) {
            for (int i = 0; i < ipc.length; i++) {
                if (ipc[i] instanceof Model) {
                    models.add((Model) ipc[i]);
                }
            }
        }
        Set<String> modelKeys = new HashSet<String>();
        for (Model model : models) {
            String id = model.getId();
            if (!isValidModelId(id)) {
                errorlist.add(new Errorinfo("variable.invalid.model.id", "model/@id", String.valueOf(id)));
                continue;
            }
            if (!modelKeys.add(id + "\t" + model.getType())) {
                errorlist.add(new Errorinfo("variable.invalid.model.duplicate", "model/@id", id, model.getType()));
            }
            checkModelitems(model, errorlist);
        }
        new VariableValidatorDatalock(project).check(errorlist);

        if (errorlist.isEmpty()) {
            VariableValidator_classname vclassname = new VariableValidator_classname(project);
            for (Model model : models) {
                vclassname.check(model);
            }
            new VariableValidator_database(project).check();
            return null;
        }
        String[][] errors = new String[errorlist.size()][];
        for (int i = 0; i < errors.length; i++) {
            errors[i] = errorlist.get(i).toRow();
        }
        return errors;
    }

    private void checkModelitems(Model model, List<Errorinfo> errorlist) {
        IModelChoice[] imc = model.getContent();
        if (imc == null) {
            return;
        }
        Set<String> names = new HashSet<String>();
        for (int i = 0; i < imc.length; i++) {
            if (!(imc[i] instanceof Modelitem)) {
                continue;
            }
            String name = ((Modelitem) imc[i]).getName();
            if (!isValidModelitemName(name)) {
                errorlist.add(new Errorinfo("variable.invalid.modelitem.name", "model/modelitem/@name",
                        model.getId(), String.valueOf(name)));
            } else if (!names.add(name)) {
                errorlist.add(new Errorinfo("variable.invalid.modelitem.duplicate", "model/modelitem/@name",
                        model.getId(), name));
            }
        }
    }

    /** An item name is a name, or a container name and a child name joined by '/'. */
    private static boolean isValidModelitemName(String name) {
        if (name == null) {
            return false;
        }
        int ptr = name.indexOf('/');
        if (ptr < 0) {
            return isValidName(name);
        }
        return isValidName(name.substring(0, ptr)) && isValidName(name.substring(ptr + 1));
    }

    /**
     * True for an ASCII Java identifier that is no Java keyword: a letter or '_' first, then
     * letters, digits and '_'.
     */
    public static boolean isValidId(String s) {
        if (s == null || s.length() == 0 || RESERVED_WORDS.contains(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean letter = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_';
            if (!letter && (i == 0 || c < '0' || c > '9')) {
                return false;
            }
        }
        return true;
    }

    /** A model id names a Java package and a table, so it must be a valid id. */
    public static boolean isValidModelId(String modelId) {
        return isValidId(modelId);
    }

    /** An item name becomes a Java field, so it must be a valid id. */
    public static boolean isValidName(String name) {
        return isValidId(name);
    }
}
