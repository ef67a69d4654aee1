/*
 * Generates the Java source of a NormalizeServerManager class. The generated class keeps one
 * static client proxy to an anorm server and exposes getInstance, reset and getAnormResult. The
 * static helpers map an Anormlib's type string and option string to an AnormType and a proxy class
 * name. The constructor caches both, and process0 then joins the header, declaration, body and end
 * into one string. Each generator method branches on the cached type, so JSON, RMI and HORB
 * projects get different imports, connection code and retry handling.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AnormManagerGenerator extends JavaSourceGenerator {
    /**
     * Appended to the project package in the generated package line, so package "foo.bar" gives
     * "package foo.bar.app;".
     */
    public static final String SUB_PACKAGE_NAME = "app";
    
    /**
     * Configuration this generator was built from; the type and proxy name below are both derived
     * from it once, in the constructor.
     */
    protected Anormlib anormlib;
    /**
     * Simple class name of the generated proxy field and return type; null when the type is
     * unknown.
     */
    protected String proxyClassname;
    /**
     * Null when anormlib is null or its type is not json, rmi or horb; process0 then produces
     * nothing.
     */
    protected AnormType anormType;
    /**
     * Option token that makes getAnormServerProxyClassname pick the address-matching proxy class
     * for rmi and horb.
     */
    public static final String OPTION_ADDRESSMATCH = "addressmatch";
    protected Logger logger = LogManager.getLogger(AnormManagerGenerator.class.getName());

    
    /**
     * anormのタイプを返す。
     * 値がただしくない場合はnullを返す。
     * @param project
     * @return
     */
    public static AnormType getAnormType(Project project) {
        // Looks up the anormlib in the project's environment and hands it to the Anormlib
        // overload, so both overloads give the same answer for the same configuration.
        Environment env = project.getEnvironment();
        Anormlib anormlib = AppSchemaUtil.getAnormlib(env);
        return getAnormType(anormlib);
    }
    
    /**
     * @param anormlib
     * @return
     */
    public static AnormType getAnormType(Anormlib anormlib) {
        AnormType anormType = null;
        // The type string must match exactly, so "JSON" or " rmi" fall through and leave the
        // result null.
        if (anormlib != null) {
            if ("json".equals(anormlib.getType())) {
                anormType = AnormType.JSONv1;
            } else
            if ("rmi".equals(anormlib.getType())) {
                // anorm 5(rmi/java)
                anormType = AnormType.R5;
            } else
            if ("horb".equals(anormlib.getType())) {
                // anorm 4(horb/java)
                anormType = AnormType.R4;
            }
        }
        if (anormType == null) {
            // とりあえず何もしない
            anormType = null;
        }
        return anormType;
    }

    /**
     * Anormサーバのクライアントラッパークラス名を取得する。
     * パッケージ名は無し。
     * @param project
     * @return
     */
    public static String getAnormServerProxyClassname(Project project) {
        Environment env = project.getEnvironment();
        Anormlib anormlib = AppSchemaUtil.getAnormlib(env);
        return getAnormServerProxyClassname(anormlib);
    }

    /**
     * Anormサーバのクライアントラッパークラス名を取得する。
     * パッケージ名は無し。
     * @param anormlib
     * @return
     */
    public static String getAnormServerProxyClassname(Anormlib anormlib) {
        // A null anormlib returns null. A json type returns early, before options are read, so the
        // option has no effect on JSON.
        String ret = null;
        AnormType anormType_ = getAnormType(anormlib);
        if (anormlib != null) {
            if (anormType_ == AnormType.JSONv1) {
                return "AnormJsonClient";
            }
            // オプションとしてラッパークラスを利用するかどうかチェックする
            Set options = new HashSet();
            String op = anormlib.getOption();
            if (op != null && op.length() > 0) {
                // Options are split on spaces and commas. For example, "foo, addressmatch" yields
                // the tokens "foo" and "addressmatch", and duplicates collapse in the set.
                StringTokenizer st = new StringTokenizer(op, " ,");
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    options.add(token);
                }
            }
            // With the option, horb gives LLAnormServer_Proxy. Rmi gives AnormServer, which is the
            // same name the fallback below would pick.
            if (options != null && options.contains(OPTION_ADDRESSMATCH)) {
                if (anormType_ == AnormType.R5) {
                    ret = "AnormServer";
                } else if (anormType_ == AnormType.R4) {
                    ret = "LLAnormServer_Proxy";
                }
            }
        }
        // オプチョン指定無し
        if (ret == null && anormType_ != null && anormType_ == AnormType.R5) {
            ret = "AnormServer";
        } else if (ret == null && anormType_ != null && anormType_ == AnormType.R4) {
            ret = "AnormServer_Proxy";
        }
        return ret;
    }

    /**
     * Anormサーバのクライアントラッパークラス名を取得する。
     * パッケージ名はつき。
     * @param project
     * @return
     */
    public static String getAnormServerProxyClassnameWithPackage(Project project) {
        Environment env = project.getEnvironment();
        Anormlib anormlib = AppSchemaUtil.getAnormlib(env);
        return getAnormServerProxyClassnameWithPackage(anormlib);
    }

    /**
     * Anormサーバのクライアントラッパークラス名を取得する。
     * パッケージ名はつき。
     * @param anormlib
     * @return
     */
    public static String getAnormServerProxyClassnameWithPackage(Anormlib anormlib) {
        // The prefix follows the type. For example, rmi with AnormServer gives
        // "jp.dravovio.anorm.rmi.AnormServer". An unknown type gives null.
        String className = getAnormServerProxyClassname(anormlib);
        AnormType anormType_ = getAnormType(anormlib);
        if (anormType_ != null && anormType_ == AnormType.JSONv1) {
            // The JSON client sits in the jfc app package, which matches the import emitted by
            // getDefaultImport for JSON.
            return "jp.dravovio.jfc.app."+className;
        } else
        if (anormType_ != null && anormType_ == AnormType.R5) {
            return "jp.dravovio.anorm.rmi."+className;
        } else
        if (anormType_ != null && anormType_ == AnormType.R4) {
            return "jp.dravovio.anorm.horb."+className;
        }
        return null;
    }

    /**
     * コンストラクタ
     * @param project
     * @param anormlib
     */
    public AnormManagerGenerator(Project project, Anormlib anormlib) {
        // The cached type and proxy name are read by every generator method below. Passing a null
        // or unknown anormlib leaves both null.
        super(project);
        this.anormlib = anormlib;
        anormType = getAnormType(anormlib);
        proxyClassname = getAnormServerProxyClassname(anormlib);
    }
    
    
    /**
     * 
     * @see jp.dravovio.jfc.gen.JavaSourceGenerator#process0()
     */
    @Override
    public String process0() {
        // With no known type there is no proxy class to declare, so the whole output is empty
        // rather than a half-built class.
        if (anormType == null)
            return "";
        StringBuilder sb = new StringBuilder();
        sb.append(gHeader());
        sb.append(gClassDeclaration());
        sb.append(gBegin());
        // The generated getInstance and getAnormResult catch blocks write through a field named
        // logger. The Log4j imports in the header are there for it.
        sb.append(gLoggerReady(getClassname()));
        sb.append(gContent());
        sb.append(gEnd());
        return sb.toString();
    }

    /**
     * 宣言部分
     * @return
     */
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();
        // This name must stay equal to the one returned by getClassname, which is also passed to
        // the logger setup in process0.
        sb.append("public class NormalizeServerManager");
        sb.append(CR);
        return sb.toString();
    }
    
    /**
     * クラスの説明を取得する。
     * @return
     */
    public String getClassExplanation() {
        // The text comes from the resource manager under a fixed key, and gHeader wraps it into
        // the class comment.
        return rman.getValue("anormman.comment.explanation");
    }
    
    /**
     * クラス名を取得する。
     * @return
     */
    @Override
    public String getClassname() {
        return "NormalizeServerManager";
    }    
    
    /**
     * 
     * @see jp.dravovio.jfc.gen.JavaSourceGenerator#getSubpackageName()
     */
    @Override
    public String getSubpackageName() {
        return SUB_PACKAGE_NAME;
    }
    
    
    /**
     * 
     * @see jp.dravovio.jfc.gen.JavaSourceGenerator#getSubpackageNameAsJavaRule()
     */
    @Override
    public String getSubpackageNameAsJavaRule() {
        // "app" is already a legal package segment, so no conversion is needed before it goes into
        // the package line.
        return getSubpackageName();
    }
    
    
    /**
     * importの文字を返す。
     * @return
     */
    @Override
    public String[] getDefaultImport() {
        List<String> importList = new ArrayList<String>();
            // These two are always imported because the generated getInstance overloads take an
            // ActionParameter and a JfcConfig.
            importList.add("jp.dravovio.jfc.service.JfcConfig");
            importList.add("jp.dravovio.jfc.ActionParameter");
            // The proxy import uses the same package prefix as
            // getAnormServerProxyClassnameWithPackage. For example, horb without the option
            // imports jp.dravovio.anorm.horb.AnormServer_Proxy.
            if (anormType != null && anormType == AnormType.JSONv1) {
                importList.add("jp.dravovio.jfc.app.AnormJsonClient");
            }
            else
            if (anormType != null && anormType == AnormType.R5) {
                importList.add("java.rmi.Naming");
                importList.add("jp.dravovio.anorm.rmi."+proxyClassname);
            } else
            if (anormType != null && anormType == AnormType.R4) {
                importList.add("jp.dravovio.anorm.horb."+proxyClassname);
                importList.add("jp.dravovio.anorm.NormalizeException");
                importList.add("horb.orb.*");
            }
            // The Log4j imports are added for every type, since all generated variants log through
            // logger.
            importList.add("org.apache.logging.log4j.Logger");
            importList.add("org.apache.logging.log4j.LogManager");
        return importList.toArray(new String[0]);
    }
    
    
    /**
     * ヘッダをつくる。
     * @return
     */
    protected String gHeader() {
        StringBuilder sb = new StringBuilder();
        // CVSなら$id:$を入れる
        boolean useCVSFlag = project.getUseCVS();
        if (useCVSFlag) {
            sb.append("/*");
            sb.append(CR);
            sb.append(" * $Id:$");
            sb.append(CR);
            sb.append(" */");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }
        // Without a project package, the generated file has no package line and lands in the
        // default package.
        if (project.getPackage() != null) {
            // PACKAGE
            sb.append("package ");
            sb.append(project.getPackage());
            sb.append(".");
            sb.append(getSubpackageNameAsJavaRule());
            sb.append(";");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }
        // IMPORT
        String[] ary = getDefaultImport();
        if (ary != null) {
            for (int i=0; i<ary.length; i++) {
                sb.append("import ");
                sb.append(ary[i]);
                sb.append(";");
                sb.append(CR);
            }
        }
        // 空行入れる
        sb.append(CR);
        // コメント部分
        sb.append("/**");
        sb.append(CR);
        sb.append(" * "+AppSchemaUtil.getTitle(project));
        sb.append(CR);

        // The class explanation is wrapped with a width of 72. A null result from the split adds
        // no explanation lines, and the title and author lines are still written.
        String[] comment_str = StringUtil.separateLine(this.getClassExplanation(), 72);
        if (comment_str != null) {
            for (int i=0; i<comment_str.length; i++) {
                sb.append(" * ");
                sb.append(comment_str[i]);
                sb.append(CR);
            }
        }
        sb.append(" *");
        sb.append(CR);
        if (useCVSFlag) {
            sb.append(" * @version $Revision:$ ");
            sb.append("$Date:$");
            sb.append(CR);
        }
        sb.append(" * @author "+project.getAuthor());
        sb.append(CR);
        sb.append(" */");
        sb.append(CR);
        sb.append("");
        sb.append(CR);
        return sb.toString();
    }
    
    
    /**
     * 本体をつくる。
     * @return
     */
    protected String gContent() {
        StringBuilder sb = new StringBuilder();
        // The static field must come before the methods that read and assign it.
        sb.append(gVariable());
        sb.append(gGetInstanceMethod());
        return sb.toString();
    }
    
    
    /**
     * 変数を生成する。
     * @return
     */
    protected String gVariable() {
        StringBuilder sb = new StringBuilder();
        // Every generated method reads and writes this one shared static field. It starts null so
        // the first getInstance call connects.
        sb.append("    ");
        sb.append("private static ");
        sb.append(proxyClassname);
        sb.append(" __jfc_proxy = null;");
        sb.append(CR);
        sb.append(CR);
        // JSON以外はリトライ回数を持つ
        if ((anormType == null) || (anormType != AnormType.JSONv1)) {
            sb.append("    ");
            sb.append("public static int RETRYCOUNT = 5;");
            sb.append(CR);
            sb.append(CR);
        }
        return sb.toString();
    }
    
    
    /** 
     * インスタンスを取得するメソッドを生成する。
     * @return 文字列
     */
    protected String gGetInstanceMethod() {
        if (this.anormType == null)
            return "";
        StringBuilder sb = new StringBuilder();
        // ActionParameterバージョン
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.getinstance"), null, this.proxyClassname));
        sb.append("    ");
        sb.append("public synchronized static ");
        sb.append(this.proxyClassname);
        sb.append(" getInstance(ActionParameter p) {");
        sb.append(CR);
        sb.append("        ");
        // The generated code fetches the JfcConfig bean from the parameter's application context,
        // so each call shares the single cached proxy.
        sb.append("return getInstance(p.appctx.getBean(JfcConfig.class));");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        // JfcConfigバージョン
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.getinstance"), null, this.proxyClassname));
        sb.append("    ");
        sb.append("public synchronized static ");
        sb.append(this.proxyClassname);
        sb.append(" getInstance(JfcConfig jfcConfig) {");
        sb.append(CR);
        // 空だったら取得
        sb.append("        ");
        // Connecting is lazy and happens only while the field is null. Because the method is
        // synchronized and static, concurrent first calls cannot both connect.
        sb.append("if (__jfc_proxy == null) {");
        sb.append(CR);
        sb.append("            ");
        // connetion
        if ((this.anormType == AnormType.R5) || (this.anormType == AnormType.JSONv1)) {
            sb.append("String _url = jfcConfig.getAnormUrl();");
        } else if (this.anormType == AnormType.R4) {
            sb.append("String _url = jfcConfig.getAnormHorbUrl();");
        }
        sb.append(CR);

        // The JSON client comes from its own getInstance and only needs the URL set, so no retry
        // loop or RETRYCOUNT is generated.
        if ((anormType != null) && anormType == AnormType.JSONv1) {
            // JSONの場合はリトライしない
            sb.append("            ");
            sb.append("__jfc_proxy = AnormJsonClient.getInstance();").append(CR);
            sb.append("            ");
            sb.append("__jfc_proxy.setAnormServerUrl(_url);").append(CR);
        } else {
            // For example, with RETRYCOUNT 5 and an unreachable server, five failures are each
            // logged and the method returns null. The next call then tries again.
            sb.append("            ");
            sb.append("for (int i=0; i<RETRYCOUNT; i++) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("try {");
            sb.append(CR);
            sb.append("                    ");
            if (this.anormType == AnormType.R5) {
                sb.append("__jfc_proxy = (");
                sb.append(proxyClassname);
                sb.append(")Naming.lookup(_url);");
            } else if (this.anormType == AnormType.R4) {
                sb.append("__jfc_proxy = new ");
                sb.append(proxyClassname);
                sb.append("(_url);");
            }
            sb.append(CR);
            
            sb.append("                ");
            sb.append("} catch (Exception e) {");
            sb.append(CR);
            sb.append("                    ");
            // Each failed attempt is logged with the URL. The field is reset so the success check
            // below does not break out on a stale value.
            sb.append("logger.warn(e.getMessage()+\" \"+_url);");
            sb.append(CR);
            sb.append("                    ");
            sb.append("__jfc_proxy = null;");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            sb.append("                ");
            // The loop stops at the first attempt that leaves a proxy in place.
            sb.append("if (__jfc_proxy != null)");
            sb.append(CR);
            sb.append("                    ");
            sb.append("break;");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        
        sb.append("        ");
        sb.append("return __jfc_proxy;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
        sb.append(CommentGenerator.gComment(rman.getValue("anormman.comment.reset"), null, null));
        sb.append("    ");
        // Clearing the field makes the next getInstance call reconnect from the current config.
        sb.append("public synchronized static void reset() {");
        sb.append(CR);
        sb.append("        ");
        sb.append("__jfc_proxy = null;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        
        sb.append(CR);
        String[] params = new String[] {"address", "partName"};
        sb.append(CommentGenerator.gComment(rman.getValue("anormman.comment.getresult"), params, "String"));
        sb.append("    ");
        // The generated method does not call getInstance. If nothing has connected yet, or a
        // failure cleared the proxy, it returns "" without contacting the server.
        sb.append("public synchronized static String getAnormResult(String adrs, String partName) {");
        sb.append(CR);
        // This local shadows the field and is read again from the project's environment, not from
        // the anormlib given to the constructor.
        AnormType anormType = getAnormType(project);
        if ((anormType == AnormType.R5) || (anormType == AnormType.JSONv1)) {
            sb.append("        ");
            sb.append("String ret = \"\";");
            sb.append(CR);
            
            sb.append("        ");
            sb.append("if (__jfc_proxy != null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("try {");
            sb.append(CR);
            sb.append("                ");
            // Any exception from the server is logged, the proxy is dropped so the next getInstance
            // reconnects, and ret stays "". An empty result can mean either no answer or a failure.
            sb.append("ret = __jfc_proxy.getResultByString(adrs, partName);");
            sb.append(CR);
            sb.append("            ");
            sb.append("} catch (Exception e) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("logger.warn(e.getMessage()+\" \"+adrs);");
            sb.append(CR);
            sb.append("                ");
            sb.append("__jfc_proxy = null;");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        } else if (anormType == AnormType.R4) {
            sb.append("        ");
            // HORB gets no server call. The generated method returns a fixed message from the
            // resource manager, placed inside quotes as a string literal.
            sb.append("String ret = \""+rman.getValue("anormman.comment.getresult.unsupported_r4")+"\";");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("return ret;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }
    
}
