/*
 * Generates the Java source of a Struts action class that draws a bar, pie or line chart with
 * JFreeChart and streams it as a JPEG. gDefinedMethod resolves the action's idref to a Model and
 * appends the getData, createGraphImage, createDataset and convertPieDataset method texts in that
 * order, each only if canOutputMethod allows it. getTargetModelId picks the model id used for the
 * class name, the pageMap key and the cast in createDataset. The view's "dimension" items set each
 * dataset row key and its "major" items set the columns and values. Every generated method body is
 * wrapped by gHook "first" and "finish" insertions that share the inherited hsb buffer.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;

public class StrutsGenerator_createGraph extends StrutsGenerator
{
  /**
   * Logs errors while the source is being generated, such as an action whose idref does not
   * resolve to a Model.
   */
  protected Logger logger =
    Logger.getLogger(StrutsGenerator_createGraph.class.getName());

  public StrutsGenerator_createGraph(Project project, Action action)
  {
    super(project, action);
  }

  @Override
  protected boolean isDeclareTargetitemObject()
  {
    return false;
  }

  /**
   * Scans the action's dataitems in order and takes the idref of the first one typed "list",
   * ignoring any later list items. If there is none, it falls back to the action's own idref,
   * which can still be null. For example, dataitems typed [form → A, list → B, list → C] give "B".
   */
  public static String getTargetModelId(Action action)
  {
    String idref = null;
    Dataitem[] items = AppSchemaUtil.getDataitems(action);
    for (Dataitem item : items) {
      if ("list".equals(item.getType())) {
        idref = item.getIdref();
        break;
      }
    }
    if (idref == null) {
      idref = action.getIdref();
    }
    return idref;
  }

  /**
   * Builds "Create" + the Java-converted, first-letter-capitalised target model id +
   * "GraphAction". For example, an id that convertJavaString leaves as "sales" yields
   * "CreateSalesGraphAction".
   */
  @Override
  public String getClassname()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("Create");
    sb.append(capFirst(
      StringUtil.convertJavaString(getTargetModelId(action))));
    sb.append("GraphAction");
    return sb.toString();
  }

  @Override
  public String getClassExplanation()
  {
    // A null target id is replaced by an empty string, so the resource message is filled with ""
    // rather than null.
    String classname = getTargetModelId(action);
    if (classname == null)
      classname = "";
    return rman.getValue("struts.comment.createGraph", classname);
  }

  @Override
  public String getClassDeclarationSuffix()
  {
    return " extends " + "GraphBaseAction";
  }

  /**
   * Collects imports for AWT imaging, Swing, servlets, JFreeChart, Struts ActionForward, log4j and
   * the process bean package. The dataitem and sendmail helpers then append to the same list, and
   * the array keeps insertion order.
   */
  @Override
  public String[] getDefaultImport()
  {
    List importList = new java.util.ArrayList();
    importList.add("java.security.Permission");
    importList.add("java.io.*");
    importList.add("java.awt.*");
    importList.add("java.awt.image.*");
    importList.add("java.awt.geom.*");
    importList.add("java.util.*");
    importList.add("java.text.*");
    importList.add("java.sql.SQLException");
    importList.add("javax.swing.*");
    importList.add("javax.servlet.*");
    importList.add("javax.servlet.http.*");
    importList.add("jp.dravovio.util.*");
    importList.add("jp.dravovio.jfc.*");
    importList.add("jp.dravovio.jfc.struts.GraphBaseAction");
    importList.add("jp.dravovio.jfc.tag.CheckLogonBase");
    importList.add("jp.dravovio.jfc.repgen.*");
    importList.add("org.jfree.chart.*");
    importList.add("org.jfree.chart.axis.*");
    importList.add("org.jfree.chart.labels.*");
    importList.add("org.jfree.chart.renderer.*");
    importList.add("org.jfree.chart.renderer.category.*");
    importList.add("org.jfree.chart.plot.*");
    importList.add("org.jfree.chart.entity.*");
    importList.add("org.jfree.data.*");
    importList.add("org.jfree.data.general.*");
    importList.add("org.jfree.data.category.*");
    importList.add("org.jfree.ui.*");
    importList.add("org.jfree.text.*");
    importList.add("org.jfree.util.*");
    importList.add("org.apache.struts.action.ActionForward");
    importList.add("org.apache.log4j.Logger");
    importList.add(getProcessBeanPackageName() + ".*");
    setImportStatement_dataitem(action, importList);
    setImportStatement_sendmail(action, importList);
    return (String[])(String[])importList.toArray(new String[0]);
  }

  /**
   * Emits the two size constants that the generated createGraphImage uses both as fallbacks and as
   * bounds. Accepted sizes are 1..3200 for width and 1..2000 for height.
   */
  @Override
  protected void gVariable0(StringBuilder sb)
  {
    sb.append("    ");
    sb.append("public static final int DEFAULT_WIDTH = 800;");
    sb.append(CR);
    sb.append("    ");
    sb.append("public static final int DEFAULT_HEIGHT = 500;");
    sb.append(CR);
    sb.append(CR);
  }

  /**
   * Returns an empty string, so graph actions get no generated gGetPankuzuNode method text.
   */
  @Override
  protected String gGetPankuzuNodeMethod(Action action)
  {
    return "";
  }

  protected String gDescription(Action action)
  {
    return "";
  }

  /**
   * Emits the action-specific methods only when the action's idref resolves to a Model node.
   * Otherwise it logs the action id and idref and returns "", so the generated class gets none of
   * the four methods. This model supplies the dimension and major items, while createDataset casts
   * to the model named by getTargetModelId; the two can differ when a "list" dataitem exists.
   */
  @Override
  protected String gDefinedMethod()
  {
    StringBuilder sb = new StringBuilder();
    Model model = null;
    IRNode node = action.getIdrefAsIRNode();
    if ((node != null) && ((node instanceof Model))) {
      model = (Model)node;
    }
    if (model == null) {
      Object[] o = { action.getId(), action.getIdref() };
      logger.error(rman.getValue("value.null.model", o));
      return "";
    }

    if (canOutputMethod("getData")) {
      sb.append(gGetData(model));
    }
    if (canOutputMethod("createGraphImage")) {
      sb.append(gCreateGraphImage(model));
    }
    if (canOutputMethod("createDataset")) {
      sb.append(gCreateDataset(model));
    }
    if (canOutputMethod("convertPieDataset")) {
      sb.append(gConvertPieDataset(model));
    }
    return sb.toString();
  }

  /**
   * The generated getData returns whatever p.pageMap holds under the target model id. The
   * generated createDataset builds a dataset only when its argument is an instance of that target
   * model's class.
   */
  protected String gGetData(Model model)
  {
    StringBuilder sb = new StringBuilder();

    String[] msg_param = { "p ActionParameter" };
    sb.append(CommentGenerator.gComment(
      rman.getValue("struts.comment.createGraph.getdata"), msg_param, null));
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public Object getData(ActionParameter p) {");
    sb.append(CR);
    sb.append(gHook("getData", "first", "        ", hsb));
    sb.append("        ");
    // The model id is run through convertJavaString before it is placed inside the generated
    // string literal.
    sb.append("return p.pageMap.get(\"");
    String modelId = getTargetModelId(action);
    sb.append(StringUtil.convertJavaString(modelId));
    sb.append("\");");
    sb.append(CR);
    sb.append(gHook("getData", "finish", "        ", hsb));
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }

  /**
   * The generated flow builds the dataset first and warns and returns, writing nothing, if it is
   * null. It then reads the chart type, titles and size from request parameters prefixed
   * "__jfc_graph.", draws the chart and writes it as JPEG to the response stream. It closes the
   * stream in finally and ignores any error from closing.
   */
  protected String gCreateGraphImage(Model model)
  {
    StringBuilder sb = new StringBuilder();

    String[] msg_param = { "p ActionParameter", "data Object" };
    sb.append(CommentGenerator.gComment(
      rman.getValue("struts.comment.createGraph.createGraphImage"), msg_param,
      null));
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public void createGraphImage(ActionParameter p, Object data) {");
    sb.append(CR);
    sb.append(gHook("createGraphImage", "first", "        ", hsb));
    sb.append("        ");
    sb.append("ServletOutputStream out = null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("try {");
    sb.append(CR);
    sb.append("            ");
    sb.append("DefaultCategoryDataset dataset = createDataset(data);");
    sb.append(CR);
    sb.append("            ");
    sb.append("if (dataset == null) {");
    sb.append(CR);
    sb.append("                ");
    sb.append("logger.warn(\"dataset is null.\");");
    sb.append(CR);
    sb.append("                ");
    sb.append("return;");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("            ");
    sb.append("JFreeChart chart = null;");
    sb.append(CR);
    sb.append("            ");
    sb.append(
      "String type = p.request.getParameter(\"__jfc_graph.type\");");
    sb.append(CR);
    sb.append("            ");
    // A missing or empty type parameter makes the chart a bar chart.
    sb.append("if (type == null || type.length() == 0)");
    sb.append(CR);
    sb.append("                ");
    sb.append("type = \"bar\";");
    sb.append(CR);
    sb.append("            ");
    // These parameters hold resource keys, not text; JFCUtils.getRValue resolves each one for
    // p.locale.
    sb.append(
      "String rkey_title = p.request.getParameter(\"__jfc_graph.title\");");
    sb.append(CR);
    sb.append("            ");
    sb.append(
      "String rkey_htitle = p.request.getParameter(\"__jfc_graph.htitle\");");
    sb.append(CR);
    sb.append("            ");
    sb.append(
      "String rkey_vtitle = p.request.getParameter(\"__jfc_graph.vtitle\");");
    sb.append(CR);
    sb.append("            ");
    sb.append("String title = JFCUtils.getRValue(rkey_title, p.locale);");
    sb.append(CR);
    sb.append("            ");
    sb.append("String htitle = JFCUtils.getRValue(rkey_htitle, p.locale);");
    sb.append(CR);
    sb.append("            ");
    sb.append("String vtitle = JFCUtils.getRValue(rkey_vtitle, p.locale);");
    sb.append(CR);
    sb.append("            ");
    // Sizes outside the bounds fall back to the defaults. For example, width=5000 exceeds
    // 800*4=3200 and becomes 800, while height=1500 stays because it is within 500*4=2000. A zero
    // or negative value also becomes the default.
    sb.append("int width = StringUtil.intValue(");
    sb.append("p.request.getParameter(\"__jfc_graph.width\"));");
    sb.append(CR);
    sb.append("            ");
    sb.append(
      "int height = StringUtil.intValue(p.request.getParameter(\"__jfc_graph.height\"));");
    sb.append(CR);
    sb.append("            ");
    sb.append("if (width <= 0 || width > DEFAULT_WIDTH * 4)");
    sb.append(CR);
    sb.append("                ");
    sb.append("width = DEFAULT_WIDTH;");
    sb.append(CR);
    sb.append("            ");
    sb.append("if (height <= 0 || height > DEFAULT_HEIGHT * 4)");
    sb.append(CR);
    sb.append("                ");
    sb.append("height = DEFAULT_HEIGHT;");
    sb.append(CR);
    sb.append(CR);
    sb.append("            ");
    sb.append("if (\"bar\".equals(type)) {");
    sb.append(CR);
    sb.append("                ");
    sb.append(
      "chart = ChartFactory.createBarChart(title, htitle, vtitle, dataset,");
    sb.append(CR);
    sb.append("                    ");
    sb.append("PlotOrientation.VERTICAL,");
    sb.append(CR);
    sb.append("                    ");
    sb.append("true, true, true);");
    sb.append(CR);
    sb.append("            ");
    // Pie charts use convertPieDataset's per-row totals, and the horizontal and vertical titles
    // are not used.
    sb.append("} else if (\"pie\".equals(type)) {");
    sb.append(CR);
    sb.append("                ");
    sb.append(
      "PieDataset pieDataset = convertPieDataset(dataset);");
    sb.append(CR);
    sb.append("                ");
    sb.append(
      "chart = ChartFactory.createPieChart(title, pieDataset, true, true, true);");
    sb.append(CR);
    sb.append("            ");
    sb.append("} else if (\"line\".equals(type)) {");
    sb.append(CR);
    sb.append("                ");
    sb.append(
      "chart = ChartFactory.createLineChart(title, htitle, vtitle, dataset,");
    sb.append(CR);
    sb.append("                    ");
    sb.append("PlotOrientation.VERTICAL,");
    sb.append(CR);
    sb.append("                    ");
    sb.append("true, true, true);");
    sb.append(CR);
    sb.append("            ");
    // An unrecognised type returns before the content type is set or the stream opened, so the
    // response gets no image. The finally block then sees out as null.
    sb.append("} else {");
    sb.append(CR);
    sb.append("                ");
    sb.append("return; // Not Supported.");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("            ");
    // The content type is set before the output stream is obtained and the chart bytes are
    // written.
    sb.append("p.response.setContentType(\"image/jpeg\");");
    sb.append(CR);
    sb.append("            ");
    sb.append("out = p.response.getOutputStream();");
    sb.append(CR);
    sb.append("            ");
    sb.append("ChartUtilities.writeChartAsJPEG(out, chart, width, height);");
    sb.append(CR);
    sb.append("        ");
    // Exceptions are only logged and not rethrown, so the generated method returns normally even
    // when no image was sent.
    sb.append("} catch (Exception e) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("logger.error(\"catch exception\", e);");
    sb.append(CR);
    sb.append("        ");
    sb.append("} finally {");
    sb.append(CR);
    sb.append("            ");
    sb.append("try {");
    sb.append(CR);
    sb.append("                ");
    sb.append("if (out != null)");
    sb.append(CR);
    sb.append("                    ");
    sb.append("out.close();");
    sb.append(CR);
    sb.append("            ");
    sb.append("} catch (Exception e) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    // The finish hook is emitted after the try/finally, so the early returns inside the try (null
    // dataset, unsupported type) skip it.
    sb.append(gHook("createGraphImage", "finish", "        ", hsb));
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }

  /**
   * Makes two passes: first over the view items to find dimensions and majors, then emitting code
   * that, per data item, computes a row key and adds one cell per major column.
   */
  protected String gCreateDataset(Model model)
  {
    StringBuilder sb = new StringBuilder();
    String tpmodelid = getTargetModelId(action);
    // The target model from getTargetModelId supplies the cast class, the local variable name and
    // the package prefix for item classes.
    Model tpmodel = AppSchemaUtil.getModel(project, tpmodelid);
    String tpmodelvarname = StringUtil.convertJavaString(tpmodel.getId());
    String tpmodelclassname = AppSchemaUtil.getClassname(tpmodel);
    String tpmodelpackagename = AppSchemaUtil.getPackagename(tpmodel, project);

    String dim1 = null;
    String dim2 = null;
    List majorList = new java.util.ArrayList();

    // With no view, no dimensions or majors are found. The generated loop then sets each rowKey to
    // "" and adds nothing, so a non-empty item array yields an empty dataset.
    View view = AppSchemaUtil.getView(action);
    if (view != null) {
      Item[] vitems = view.getItem();
      if ((vitems != null) && (vitems.length > 0)) {
        for (int i = 0; i < vitems.length; i++) {
          Item vitem = vitems[i];
          // Only the first two "dimension" items are kept, while every "major" is kept in order.
          // For example, [dimension a, major x, dimension b, dimension c, major y] gives dim1=a,
          // dim2=b, majors=[x, y], and c is dropped.
          if ("dimension".equals(vitem.getName())) {
            if (dim1 == null)
              dim1 = vitem.getContent();
            else if (dim2 == null)
              dim2 = vitem.getContent();
          } else if ("major".equals(vitem.getName())) {
            majorList.add(vitem.getContent());
          }
        }
      }
    }

    String[] msg_param = { "data Object" };
    sb.append(CommentGenerator.gComment(
      rman.getValue("struts.comment.createGraph.createDataset"), msg_param,
      "dataset"));
    sb.append("    ");
    sb.append("protected DefaultCategoryDataset createDataset(Object data) {");
    sb.append(CR);
    sb.append(gHook("createDataset", "first", "        ", hsb));
    sb.append("        ");
    sb.append("DefaultCategoryDataset dataset = null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("try {");
    sb.append(CR);
    sb.append("            ");
    // The generated code creates a dataset only when data is an instance of the target class and
    // getItem() is non-empty. Otherwise createDataset returns null, which createGraphImage reports
    // as "dataset is null".
    sb.append("if (data != null && data instanceof ");
    sb.append(tpmodelclassname);
    sb.append(") {");
    sb.append(CR);
    sb.append("                ");
    sb.append(tpmodelclassname);
    sb.append(" ");
    sb.append(tpmodelvarname);
    sb.append(" = (");
    sb.append(tpmodelclassname);
    sb.append(")data;");
    sb.append(CR);
    sb.append("                ");
    sb.append("Item[] items = ");
    sb.append(tpmodelvarname);
    sb.append(".getItem();");
    sb.append(CR);
    sb.append("                ");
    sb.append("if (items != null && items.length > 0) {");
    sb.append(CR);
    sb.append("                    ");
    sb.append("dataset = new DefaultCategoryDataset();");
    sb.append(CR);
    sb.append("                    ");
    sb.append("for (int i=0; i<items.length; i++) {");
    sb.append(CR);
    sb.append("                        ");
    sb.append("// Dimension");
    sb.append(CR);
    sb.append("                        ");
    sb.append("String rowKey = \"\";");
    sb.append(CR);
    // Each gSetRowKey call emits an unconditional rowKey assignment, so when both dimensions
    // exist, dim2's code runs later and its value is the row key.
    if (dim1 != null)
      gSetRowKey(dim1, model, tpmodel, sb);
    if (dim2 != null) {
      gSetRowKey(dim2, model, tpmodel, sb);
    }
    sb.append("                        ");
    sb.append("// Major");
    sb.append(CR);
    int majorListSize = majorList.size();
    // Each major adds cells whose column key is the item's label and whose value is its content
    // wrapped in a Double. DefaultCategoryDataset.addValue replaces an existing cell, so two items
    // with row key "East" and column "Sales" leave only the later value.
    for (int i = 0; i < majorListSize; i++) {
      String major = (String)majorList.get(i);
      // The major id is looked up in the action's model, and its child part gives both the
      // generated variable name and the getter name.
      Modelitem mitem = AppSchemaUtil.getModelitem(major, model);
      String mitemname_c = AppSchemaUtil.getChildPart(mitem.getName());
      String m_varname = StringUtil.convertJavaString(mitemname_c);

      // Items typed masterref or storeref are read as arrays and add one cell per element; other
      // types are read as a single object.
      if ((!"masterref".equals(mitem.getType())) &&
        (!"storeref".equals(mitem.getType()))) {
        sb.append("                        ");
        sb.append(tpmodelpackagename);
        sb.append(AppSchemaUtil.getModelitemClassname(mitem));
        sb.append(" ");
        sb.append(m_varname);
        sb.append(" = items[i]");
        sb.append(JavaSourceGenerator.getterFullMethod(mitemname_c));
        sb.append(";");
        sb.append(CR);
        sb.append("                        ");
        sb.append("String colKey_" + m_varname + " = ");
        sb.append(m_varname);
        sb.append(".getLabel();");
        sb.append(CR);
        sb.append("                        ");
        sb.append("dataset.addValue(new Double(");
        sb.append(m_varname);
        sb.append(".getContent()),");
        sb.append(CR);
        sb.append("                            ");
        sb.append("rowKey, colKey_" + m_varname + ");");
        sb.append(CR);
      } else {
        sb.append("                        ");
        sb.append(tpmodelpackagename);
        sb.append(AppSchemaUtil.getModelitemClassname(mitem));
        sb.append("[] ");
        sb.append(m_varname);
        sb.append(" = items[i]");
        sb.append(JavaSourceGenerator.getterFullMethod(mitemname_c));
        sb.append(";");
        sb.append(CR);
        sb.append("                        ");
        sb.append("for (int j=0; j<");
        sb.append(m_varname);
        sb.append(".length; j++) {");
        sb.append(CR);
        sb.append("                            ");
        sb.append("String colKey_" + m_varname + " = ");
        sb.append(m_varname);
        sb.append("[j].getLabel();");
        sb.append(CR);
        sb.append("                            ");
        sb.append("dataset.addValue(new Double(");
        sb.append(m_varname);
        sb.append("[j].getContent()),");
        sb.append(CR);
        sb.append("                                ");
        sb.append("rowKey, colKey_" + m_varname + ");");
        sb.append(CR);
        sb.append("                        ");
        sb.append("}");
        sb.append(CR);
      }
      // A blank line separates the code of consecutive majors, but none follows the last one.
      if (i < majorListSize - 1) sb.append(CR);
    }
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
    // Any exception in the generated loop, such as content that cannot become a Double, is logged,
    // and whatever dataset exists so far is returned: partially filled, or null if the exception
    // came before creation.
    sb.append("} catch (Exception e) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("logger.error(\"catch exception\", e);");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append("        ");
    sb.append("return dataset;");
    sb.append(CR);
    sb.append(gHook("createDataset", "finish", "        ", hsb));
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    return sb.toString();
  }

  /**
   * Decides whether the dimension's getter returns an array. masterref always does. storeref does
   * when it has a non-ref relation, or when its ref relation leads to a model whose item (named by
   * the relation) has a non-ref relation. Then it emits the matching row-key code.
   */
  protected void gSetRowKey(String dim, Model model, Model tpmodel, StringBuilder sb)
  {
    Modelitem mitem = AppSchemaUtil.getModelitem(dim, model);
    String classname = AppSchemaUtil.getModelitemClassname(mitem);
    String tpmodelpackagename = AppSchemaUtil.getPackagename(tpmodel, project);
    // Unlike the majors, the whole dimension id is used for both the variable name and the getter,
    // not its child part.
    String varname = StringUtil.convertJavaString(dim);
    boolean multiFlag = false;
    if ("masterref".equals(mitem.getType())) {
      multiFlag = true;
    } else if ("storeref".equals(mitem.getType())) {
      Relation _rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
      if (_rel != null) {
        multiFlag = true;
      } else {
        _rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
        if (_rel != null) {
          IRNode _node = _rel.getIdrefAsIRNode();
          // The ref relation's target node is cast to Model without a type check.
          Model _rsmodel = (Model)_node;
          Modelitem _rsmitem = 
            AppSchemaUtil.getModelitem(_rel.getName(), _rsmodel);
          if (_rsmitem != null) {
            Relation _rel_r = 
              AppSchemaUtil.getRelationTypeExceptRef(_rsmitem);
            if (_rel_r != null) {
              multiFlag = true;
            }
          }
        }
      }
    }
    // For an array, the row key is the first element's content, falling back to its label when the
    // content is null or empty. A null or empty array gives null, which the final check turns into
    // "".
    if (multiFlag) {
      sb.append("                        ");
      sb.append(tpmodelpackagename);
      sb.append(classname);
      sb.append("[] ");
      sb.append(varname);
      sb.append(" = items[i]");
      sb.append(JavaSourceGenerator.getterFullMethod(dim));
      sb.append(";");
      sb.append(CR);
      sb.append("                        ");
      sb.append("rowKey = (");
      sb.append(varname);
      sb.append(" != null");
      sb.append(" && ");
      sb.append(varname);
      sb.append(".length > 0");
      sb.append(") ? ");
      sb.append(varname);
      sb.append("[0].getContent() : null;");
      sb.append(CR);
      sb.append("                        ");
      sb.append("if (rowKey == null || rowKey.length() == 0)");
      sb.append(CR);
      sb.append("                            ");
      sb.append("rowKey = (");
      sb.append(varname);
      sb.append(" != null");
      sb.append(" && ");
      sb.append(varname);
      sb.append(".length > 0");
      sb.append(") ? ");
      sb.append(varname);
      sb.append("[0].getLabel() : null;");
      sb.append(CR);
    } else {
      sb.append("                        ");
      sb.append(tpmodelpackagename);
      sb.append(classname);
      sb.append(" ");
      sb.append(varname);
      sb.append(" = items[i]");
      sb.append(JavaSourceGenerator.getterFullMethod(dim));
      sb.append(";");
      sb.append(CR);
      sb.append("                        ");
      sb.append("rowKey = ");
      sb.append("(");
      sb.append(varname);
      sb.append(" != null) ? ");
      sb.append(varname);
      sb.append(".getContent()");
      sb.append(" : \"\";");
      sb.append(CR);
    }
    // This check runs for both branches, so a row key is never null when it reaches
    // dataset.addValue.
    sb.append("                        ");
    sb.append("if (rowKey == null)");
    sb.append(CR);
    sb.append("                            ");
    sb.append("rowKey = \"\";");
    sb.append(CR);
    sb.append(CR);
  }

  /**
   * The generated method sums each row across all columns, skipping null cells, and stores the
   * total under the row key; column identity is lost. For example, row "East" with cells 10, null
   * and 5 becomes East=15.
   */
  protected String gConvertPieDataset(Model model) {
    StringBuilder sb = new StringBuilder();
    String[] msg_param = { " dataset DefaultCategoryDataset" };
    sb.append(CommentGenerator.gComment(
      rman.getValue("struts.comment.createGraph.convertPieDataset"), 
      msg_param, "piedataset"));
    sb.append("    ");
    sb.append("protected DefaultPieDataset convertPieDataset(DefaultCategoryDataset dataset) {");
    sb.append(CR);
    sb.append(gHook("convertPieDataset", "first", "        ", hsb));
    sb.append("        ");
    // The pie dataset is created before the try block, so the method never returns null. A failure
    // such as a null input dataset is logged and leaves it empty or partly filled.
    sb.append("DefaultPieDataset piedataset = new DefaultPieDataset();");
    sb.append(CR);
    sb.append("        ");
    sb.append("try {");
    sb.append(CR);
    sb.append("            ");
    sb.append("int rowCount = dataset.getRowCount();");
    sb.append(CR);
    sb.append("            ");
    sb.append("int colCount = dataset.getColumnCount();");
    sb.append(CR);
    sb.append("            ");
    sb.append("for(int row=0; row<rowCount; row++) {");
    sb.append(CR);
    sb.append("                ");
    sb.append("double total = 0;");
    sb.append(CR);
    sb.append("                ");
    sb.append("for(int col=0; col<colCount; col++) {");
    sb.append(CR);
    sb.append("                    ");
    // The cast to Double holds for datasets built by the generated createDataset, which adds only
    // Double values.
    sb.append("Double d = (Double)dataset.getValue(row,col);");
    sb.append(CR);
    sb.append("                    ");
    sb.append("if (d != null) total += d.doubleValue();");
    sb.append(CR);
    sb.append("                ");
    sb.append("}");
    sb.append(CR);
    sb.append("                ");
    sb.append("piedataset.setValue(dataset.getRowKey(row), total);");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("        ");
    sb.append("} catch (Exception e) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("logger.error(\"catch exception\", e);");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append("        ");
    sb.append("return piedataset;");
    sb.append(CR);
    sb.append(gHook("convertPieDataset", "finish", "        ", hsb));
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    return sb.toString();
  }

  /**
   * Returns an empty string, so no hook method text is added to graph action classes.
   */
  @Override
  protected String gHookMethod()
  {
    return "";
  }
}
