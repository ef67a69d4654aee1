package jp.dravovio.jfc.gen;

/**
 * An interface for java source file.
 * It holds static variables.
 */
public interface ISourceVariable {
  /** The name of the resource file contained the definitions of properties for generator. */
  String RName = "jp.dravovio.jfc.gen.appschema";
  /** A string of the line separator. A line separator is specific for each OS. */
  String CR = System.getProperty("line.separator");
  /** The constant for the option value "no selection" that is only used for the tag widget of select box. */
  int NOSELECTION = -2;
  /** The item name for the option value "no selection" that is only used for the tag widget of select box. */
  String NOSELECTION_MODELITEMNAME = "noselection_jshparam";
  /** The special character for the option value "no selection" that is only used for the tag widget of select box. */
  String NOSELECTION_SPECIAL_CHAR = "__w:noselection";
  /** The search value for the basic search, when the data type matches the basic type. */
  String NULLSEARCHVALUE_BASICTYPE = "0";
  /** The constant for the xsl mark that is used to display the number of iteration. */
  String MultipleMark_xslt = "<xsl:value-of select=\"$pos\"/>";
  /** The constant for the jstl mark that is used to display the number of iteration. */  
  String MultipleMark_jstl = "${__pos.count}";
  /** The constant for the jstl mark that is used to display the number of iteration. */  
  String MultipleMark_jstl_outer = "${__position.count}";
  /** The constant for the th mark that is used to display the number of iteration. */  
  String MultipleMark_th = "${cIterStat.count}";
  /** The constant for the th mark that is used to display the number of iteration. */    
  String MultipleMark_th_outer = "${iterStat.count}";
  /** The constant for the parent part. */
  int ParentPart = 0;
  /** The constant for the child part. */
  int ChildPart = 1;
  /** The maximum size of list for the action type {@code showList}. */
  int MAX_SHOWLIST_SIZE = 10000;
  /** The prefix character of class name that is customized for a project. */
  String CUSTOMIZE_JAVASOURCE_PREFIX = "My";


  /** The name of the property {@code jfc.output.genclassname}. */
  String PROP_OUTPUT_GEN_CLASS_NAME = "jfc.output.genclassname";


/**
 * TABn holds n spaces; TAB8, for example, is eight spaces.
 */
String TAB0 = "";
String TAB2 = "  ";
/**
 * Each constant is built from the one above it. Interface fields cannot name a later field in an
 * initializer, so the order must be kept.
 */
String TAB4 = TAB2 + TAB2;
String TAB6 = TAB4 + TAB2;
String TAB8 = TAB6 + TAB2;
String TAB10 = TAB8 + TAB2;
String TAB12 = TAB10 + TAB2;
String TAB14 = TAB12 + TAB2;
String TAB16 = TAB14 + TAB2;
String TAB18 = TAB16 + TAB2;
String TAB20 = TAB18 + TAB2;
String TAB22 = TAB20 + TAB2;
String TAB24 = TAB22 + TAB2;
String TAB26 = TAB24 + TAB2;
String TAB28 = TAB26 + TAB2;
String TAB30 = TAB28 + TAB2;
String TAB32 = TAB30 + TAB2;
String TAB34 = TAB32 + TAB2;
String TAB36 = TAB34 + TAB2;
String TAB38 = TAB36 + TAB2;
String TAB40 = TAB38 + TAB2;
String TAB42 = TAB40 + TAB2;
String TAB44 = TAB42 + TAB2;
String TAB46 = TAB44 + TAB2;
String TAB48 = TAB46 + TAB2;
String TAB50 = TAB48 + TAB2;
String TAB52 = TAB50 + TAB2;
String TAB54 = TAB52 + TAB2;
String TAB56 = TAB54 + TAB2;
String TAB58 = TAB56 + TAB2;
/**
 * The widest indent available is 60 spaces.
 */
String TAB60 = TAB58 + TAB2;

  /** The flag whether a bean utility is used for comparing item values. */
  public boolean UseBeanUtilForComparator = true;
  /** The constant for the default page size of the foreign key paging. */
  public int DEFAULT_FKEY_PAGING_PAGESIZE = 20;
}
