/*
 * Generates Java source lines that add or remove one element of a model's multiple-valued items,
 * appending them as text to a StringBuilder. process walks the model content and keeps only
 * Modelitem entries whose getMultiple is true and whose action is not blank. It strips the timing
 * prefix from the action and dispatches on its name to an item emitter or a container emitter,
 * depending on getHasChild. Each emitter passes an anonymous IndexExpression that yields the index
 * text, and process_Item or process_Container builds the statement around that index using the
 * indent given at construction.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

public class HelperGenerator_incdecNode implements ISourceVariable {

    private Model model;
    private Project project;
    /**
     * Indent written before every emitted line; the two-argument constructor uses eight spaces.
     */
    private String tab;

    public HelperGenerator_incdecNode(Model model, Project project) {
        this(model, project, "        ");
    }

    public HelperGenerator_incdecNode(Model model, Project project,
                                        String tab) {
        this.model = model;
        this.project = project;
        this.tab = tab;
    }

    /**
     * With no excluded item, no container statement gets wrapped in a condition.
     */
    public String process(String timing) {
        return process(timing, null, null);
    }

    /**
     * When a child-bearing item's name equals excludeModelitemName, excludeExpr is written on its
     * own line before that item's statement, and process_Container closes it with a lone "}" line,
     * so the expression must open the brace itself.
     */
    public String process(String timing, String excludeModelitemName, String excludeExpr) {
        StringBuilder sb = new StringBuilder();

        // Normalises the timing so that "init" and "init:" both match an action such as
        // "init:addLast".
        if (!timing.endsWith(":")) {
            timing = timing + ":";
        }

        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem mitem = (Modelitem) imc;
                if (!mitem.getMultiple()) {
                    continue;
                }
                String _action = mitem.getAction();
                if (StringUtils.isNotBlank(_action)) {
                    // An action without this prefix is kept whole, so a bare "addLast" runs for
                    // any timing; "other:addLast" stays unchanged, matches none of the four names
                    // below and emits nothing.
                    if (_action.startsWith(timing)) {
                        _action = _action.substring(timing.length());
                    }

                    // Child-bearing items are rebuilt as arrays through their setter; simple items
                    // use the model's own adder and remover methods.
                    if (mitem.getHasChild()) {
                        String condition = null;
                        // The exclude condition is only honoured in the container branch; simple
                        // items never receive it.
                        if (excludeModelitemName != null
                                && mitem.getName().equals(excludeModelitemName)) {
                            condition = excludeExpr;
                        }

                        if ("addFirst".equals(_action)) {
                            process_addContainerFirst(mitem, condition, sb);
                        } else if ("addLast".equals(_action)) {
                            process_addContainerLast(mitem, condition, sb);
                        } else if ("removeFirst".equals(_action)) {
                            process_removeContainerFirst(mitem, condition, sb);
                        } else if ("removeLast".equals(_action)) {
                            process_removeContainerLast(mitem, condition, sb);
                        }
                    } else {
                        if ("addFirst".equals(_action)) {
                            process_addItemFirst(mitem, sb);
                        } else if ("addLast".equals(_action)) {
                            process_addItemLast(mitem, sb);
                        } else if ("removeFirst".equals(_action)) {
                            process_removeItemFirst(mitem, sb);
                        } else if ("removeLast".equals(_action)) {
                            process_removeItemLast(mitem, sb);
                        }
                    }
                }
            }
        }

        return sb.toString();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Model Item (Simple Multiple) Operation
    //
    protected void process_addItemFirst(Modelitem mitem, StringBuilder sb) {
        process_Item(mitem, sb, "add", new IndexExpression() {
            public String process(String mid, String getterf) {
                return "0";
            }
        });
    }

    protected void process_addItemLast(Modelitem mitem, StringBuilder sb) {
        process_Item(mitem, sb, "add", new IndexExpression() {
            public String process(String mid, String getterf) {
                // An empty index leaves the call without an index argument, so a basic-type item
                // becomes "mid.addX()" and a string item becomes "mid.addX(\"\")".
                return "";
            }
        });
    }

    protected void process_removeItemFirst(Modelitem mitem, StringBuilder sb) {
        process_Item(mitem, sb, "remove", new IndexExpression() {
            public String process(String mid, String getterf) {
                return "0";
            }
        });
    }

    protected void process_removeItemLast(Modelitem mitem, StringBuilder sb) {
        process_Item(mitem, sb, "remove", new IndexExpression() {
            public String process(String mid, String getterf) {
                // Targets the last element and clamps at zero: a length of 3 gives index 2, and a
                // length of 0 gives max(-1, 0) = 0.
                return "Math.max(ArrayUtils.getLength(" + mid + getterf + ")-1" + ", 0)";
            }
        });
    }

    /**
     * Emits "mid.method(index[, value]);". For add on a non-basic type, a default value follows
     * the index: "" for strings, or the current time for date and time types. Other
     * non-basic types get only the index.
     */
    private void process_Item(Modelitem mitem, StringBuilder sb, String op, IndexExpression expr) {

        String mid = model.getId();
        String name = mitem.getName();
        String method = null;

        if ("add".equals(op)) {
            method = JavaSourceGenerator.adderMethod(name);
        } else if ("remove".equals(op)) {
            method = JavaSourceGenerator.removeMethod(name);
        }
        // The full getter text is handed to the index expression so that the "last" variants can
        // measure the current array.
        String getterf = JavaSourceGenerator.getterFullMethod(name);

        String type = mitem.getType();

        // The model id serves as the variable name in the generated code.
        sb.append(tab);
        sb.append(mid).append(".").append(method).append("(");

        String idx = expr.process(mid, getterf);
        sb.append(idx);

        // Basic types get no value argument. The comma is written only when an index precedes it,
        // so "add first" on a String item yields "mid.addX(0, \"\")" and "add last" yields
        // "mid.addX(\"\")".
        if ("add".equals(op) && !JavaSourceGenerator.isBasicType(type)) {
            if (StringUtils.isNotBlank(idx) && (JavaSourceGenerator.isStringType(type)
                    || JavaSourceGenerator.isDateOrTimeType(type))) {
                sb.append(", ");
            }
            if (JavaSourceGenerator.isStringType(type)) {
                sb.append("\"\"");
            } else if (JavaSourceGenerator.isDateOrTimeType(type)) {
                sb.append("new ").append(JavaSourceGenerator.getProperType(type)).append("(System.currentTimeMillis())");
            }
        }

        sb.append(");").append(CR);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Model Child (Container) Operation
    //
    protected void process_addContainerFirst(Modelitem mitem, String condition, StringBuilder sb) {
        process_Container(mitem, sb, "add", condition, new IndexExpression() {
            public String process(String mid, String getterf) {
                return "0";
            }
        });
    }

    protected void process_addContainerLast(Modelitem mitem, String condition, StringBuilder sb) {
        process_Container(mitem, sb, "add", condition, new IndexExpression() {
            public String process(String mid, String getterf) {
                // An index equal to the current length appends after the last element; a length of
                // 2 gives index 2.
                return "ArrayUtils.getLength(" + mid + getterf + ")";
            }
        });
    }

    protected void process_removeContainerFirst(Modelitem mitem, String condition, StringBuilder sb) {
        process_Container(mitem, sb, "remove", condition, new IndexExpression() {
            public String process(String mid, String getterf) {
                return "0";
            }
        });
    }

    protected void process_removeContainerLast(Modelitem mitem, String condition, StringBuilder sb) {
        process_Container(mitem, sb, "remove", condition, new IndexExpression() {
            public String process(String mid, String getterf) {
                return "Math.max(ArrayUtils.getLength(" + mid + getterf + ")-1" + ", 0)";
            }
        });
    }

    /**
     * method is used verbatim as the ArrayUtils method name, producing
     * "mid.setX((Cls[])ArrayUtils.add(mid.getter, idx, new Cls()));" for "add" and the same
     * without the new instance for "remove".
     */
    private void process_Container(Modelitem mitem, StringBuilder sb, String method, String condition, IndexExpression expr) {

        String name = mitem.getName();
        String mid = model.getId();
        String mpackagename = AppSchemaUtil.getPackagename(model, project);
        String mclassname = AppSchemaUtil.getModelitemClassname(mitem);
        // The package and class name are joined with no separator added here.
        String classname = mpackagename + mclassname;


        String setter = JavaSourceGenerator.setterMethod(name);
        String getterf = JavaSourceGenerator.getterFullMethod(name);

        sb.append(tab);
        // The condition goes on its own line and the guarded statement is indented four more
        // spaces inside it.
        if (condition != null) {
            sb.append(condition).append(CR);
            sb.append(tab + "    ");
        }
        sb.append(mid).append(".").append(setter)
                .append("(");

        // cast to the array type
        sb.append("(").append(classname).append("[])");

        // add method executor
        sb.append("ArrayUtils").append(".").append(method).append("(");

        // add parameter - 1
        sb.append(mid).append(getterf);

        sb.append(", ");

        // add parameter - 2
        sb.append(expr.process(mid, getterf));

        // when add container, we need to add a instance parameter
        if ("add".equals(method)) {
            sb.append(", ");
            sb.append("new ").append(classname).append("()");
        }

        sb.append(")");
        sb.append(")");
        sb.append(";");
        sb.append(CR);

        // Inside the guard, the generated code stores the item name under the request attribute
        // "__jfc_ignore_setDefaultValue" before the closing brace.
        if (condition != null) {
            sb.append(tab + "    ")
                    .append("p.request.setAttribute(\"__jfc_ignore_setDefaultValue\", \"")
                    .append(name).append("\");")
                    .append(CR);
            sb.append(tab).append("}").append(CR);
        }
    }

    /**
     * Strategy that turns the model id and full getter text into the index argument; each add or
     * remove variant above supplies an anonymous subclass.
     */
    abstract private class IndexExpression {
        abstract String process(String mid, String getterf);
    }
}
