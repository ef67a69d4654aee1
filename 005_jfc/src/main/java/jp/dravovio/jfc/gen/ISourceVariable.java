/*
 * Holds constants shared by implementing generators: the resource bundle base name, markers for an
 * empty selection, repeat markers for XSL and JSTL output, a list size limit, naming prefixes, a
 * property key and indentation strings. CR is read from the line.separator system property when
 * the interface is initialized, so generated source uses the platform line ending. Every field is
 * implicitly public static final. CR is not a compile-time constant, while the remaining literal
 * values are.
 */
package jp.dravovio.jfc.gen;

/**
 * 全Javaソース共通変数
 */
public interface ISourceVariable {

    /*=======================================*
     * 共通に使用する変数・定数
     *=======================================*/

    /** resource fileの置き場 */
    String RName = "jp.dravovio.jfc.gen.appschema";
    /** 改行コード */
    String CR = System.getProperty("line.separator");
    /** select項目の選択が無かったことを示す値 */
    int NOSELECTION = -2;
    /** noselection用のmodelitem名 */
    String NOSELECTION_MODELITEMNAME = "noselection_jshparam";
    /** noselectionを示す特殊キー */
    String NOSELECTION_SPECIAL_CHAR = "__w:noselection";
    /** 基本型の検索値が指定されていないときの値 */
    String NULLSEARCHVALUE_BASICTYPE = "0";

    /**
     * 親子で選択時に使用するための多重マーク（XSL用）
     */
    String MultipleMark_xslt = "<xsl:value-of select=\"$pos\"/>";

    /**
     * 親子で選択時に使用するための多重マーク（JSTL用/内部count）
     */
    String MultipleMark_jstl = "${__pos.count}";

    /**
     * 親子で選択時に使用するための多重マーク（JSTL用/外部count）
     */
    String MultipleMark_jstl_outer = "${__position.count}";

    int ParentPart = 0;
    int ChildPart = 1;

    /** 一度に表示可能なShowList件数の上限値 */
    public static final int MAX_SHOWLIST_SIZE = 10000;

    /** カスタマイズJavaソースのクラス名の接頭辞 */
    public static final String CUSTOMIZE_JAVASOURCE_PREFIX = "My";
    /** 生成クラス名出力のプロパティキー */
    public static final String PROP_OUTPUT_GEN_CLASS_NAME = "jfc.output.genclassname";

    /*=======================================*
     * code生成結果の整形用字下げコード
     *=======================================*/

    String TAB0 = "";
    /**
     * Each TABn holds n spaces, for even n from 0 to 60. Generators such as HibernateListGenerator
     * put TAB4 before member declarations and TAB8 before the statements inside them.
     */
    String TAB2 = "  ";
    String TAB4 = "    ";
    String TAB6 = "      ";
    String TAB8 = "        ";
    String TAB10 = "          ";
    String TAB12 = "            ";
    String TAB14 = "              ";
    String TAB16 = "                ";
    String TAB18 = "                  ";
    String TAB20 = "                    ";
    String TAB22 = "                      ";
    String TAB24 = "                        ";
    String TAB26 = "                          ";
    String TAB28 = "                            ";
    String TAB30 = "                              ";
    String TAB32 = "                                ";
    String TAB34 = "                                  ";
    String TAB36 = "                                    ";
    String TAB38 = "                                      ";
    String TAB40 = "                                        ";
    String TAB42 = "                                          ";
    String TAB44 = "                                            ";
    String TAB46 = "                                              ";
    String TAB48 = "                                                ";
    String TAB50 = "                                                  ";
    String TAB52 = "                                                    ";
    String TAB54 = "                                                      ";
    String TAB56 = "                                                        ";
    String TAB58 = "                                                          ";
    String TAB60 = "                                                            ";

    /**
     * Comparatorを使う場合、ProcessBeanでBeanUtilを使うか.
     * trueならBeanUtilを使う. falseなら独自生成.
     */
    boolean UseBeanUtilForComparator = true;

}
