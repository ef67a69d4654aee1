/*
 * Models one bean definition and renders it as an XML <bean> element for an application context
 * file. Callers pick a constructor, add lookup methods, properties, map-valued properties and
 * constructor arguments, then call makeTextDocument or toString to get the text. Rendering reads
 * every field. singleton chooses between a lazy-init and a scope attribute. The class attribute
 * switches to a My-prefixed customize class when a matching source file exists in the configured
 * directories. Child elements come in a fixed order: lookup methods, properties, map properties,
 * constructor arguments, then the scoped proxy. The nested ReferenceElement and XmlString types
 * tag property values so the writer knows whether to emit a ref or raw XML.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The information of ApplicationContext Bean.
 */
public class ApplicationContextBean implements ISourceVariable {

    /** Logger */
    protected Logger logger = LogManager.getLogger(ApplicationContextBean.class.getName());

    /** Default path of ApplicationContext */
    public static final String APPLICATIONCONTEXT_DEFAULT_PATH = "/WEB-INF/applicationContext.xml";

    private String beanId;
    private String beanClass;
    /**
     * Exposed through getModelId; makeTextDocument does not write it.
     */
    private String modelId;
    /**
     * Starts at the default path; the setter ignores null, so a null argument keeps this value.
     */
    private String applicationContextPath = APPLICATIONCONTEXT_DEFAULT_PATH;
    /** singletonか否かのフラグ */
    private boolean singleton = false;
    /**
     * Read only when singleton is false; a null scope then renders as scope="prototype".
     */
    private String scope;
    /**
     * Null means no lazy-init attribute is written; it is read only when singleton is true.
     */
    private Boolean lazyInit = null;
    private boolean aopScopedProxy = false;
    /**
     * Defaults to true; only false is written, as proxy-target-class="false" on the scoped-proxy
     * element.
     */
    private boolean aopScopedProxytargetClass = true;
    /**
     * Written as depends-on only when it is not blank.
     */
    private String dependsOn;

    /**
     * Maps a lookup method name to a bean id; the TreeMap writes entries sorted by name, and a
     * repeated name replaces the earlier bean id.
     */
    private Map<String, String> lookupMethodMap = new TreeMap<>();

    /**
     * Maps a property name to a String, ReferenceElement or XmlString; the value's type decides
     * how outputPropertyMap writes it, and names come out in sorted order.
     */
    private Map<String, Object> propertyMap = new TreeMap<>();

    /**
     * Maps a property name to an inner map rendered as a <map> element; inner maps with no entries
     * are skipped when rendering.
     */
    private Map<String, Map<String, Object>> propertyRefMap = new TreeMap<>();

    /**
     * Order matters, because a list position becomes the constructor-arg index; null entries are
     * allowed and render as <null/>.
     */
    private List<ConstructorArgType> constructorArgList = new ArrayList<>();

    /** ResourceBundle used by the applicationschema */
    protected static ResourceManager rman = ResourceManagerFactory
            .getInstance("jp.dravovio.jfc.gen.appschema");

    /**
     * Initialize the data.
     * 
     * @param beanId bean ID
     * @param beanClass bean class(Full path)
     */
    public ApplicationContextBean(String beanId, String beanClass) {
        super();
        setBeanId(beanId);
        setBeanClass(beanClass);
    }

    /**
     * Initialize the data.
     * 
     * @param beanId bean ID
     * @param beanClass bean class(Full path)
     * @param applicationContextPath path of ApplicationContext
     */
    public ApplicationContextBean(String beanId, String beanClass, String applicationContextPath) {
        this(beanId, beanClass);
        setApplicationContextPath(applicationContextPath);
    }

    /**
     * Initialize the data.
     * 
     * @param beanId bean ID
     * @param beanClass bean class(Full path)
     * @param applicationContextPath path of ApplicationContext
     * @param modelId specific model ID
     */
    public ApplicationContextBean(String beanId, String beanClass, String applicationContextPath,
            String modelId) {
        // Delegating first means a null path still leaves the default path in place before modelId
        // is set.
        this(beanId, beanClass, applicationContextPath);
        setModelId(modelId);
    }

    /**
     * Initialize the data.
     * 
     * @param beanId bean ID
     * @param beanClass bean class(Full path)
     * @param applicationContextPath path of ApplicationContext
     * @param singleton singleton
     */
    public ApplicationContextBean(String beanId, String beanClass, String applicationContextPath,
            boolean singleton) {
        this(beanId, beanClass, applicationContextPath);
        setSingleton(singleton);
    }

    /**
     * Initialize the data.
     * 
     * @param beanId bean ID
     * @param beanClass bean class(Full path)
     * @param singleton singleton
     */
    public ApplicationContextBean(String beanId, String beanClass, boolean singleton) {
        this(beanId, beanClass);
        setSingleton(singleton);
    }

    /**
     * Copy the data.
     * 
     * @param beanId bean ID
     * @param bean data of {@link ApplicationContextBean}
     */
    public ApplicationContextBean(String beanId, ApplicationContextBean bean) {
        // Takes class, path and singleton flag from the source but the id from the argument, then
        // copies the remaining scalar fields directly.
        this(beanId, bean.beanClass, bean.applicationContextPath, bean.singleton);
        this.modelId = bean.modelId;
        this.scope = bean.scope;
        this.lazyInit = bean.lazyInit;
        this.aopScopedProxy = bean.aopScopedProxy;
        this.aopScopedProxytargetClass = bean.aopScopedProxytargetClass;
        this.dependsOn = bean.dependsOn;

        // The copy gets its own maps, but the String, ReferenceElement and XmlString values inside
        // them are the same objects as in the source.
        this.lookupMethodMap.putAll(bean.lookupMethodMap);

        this.propertyMap.putAll(bean.propertyMap);

        // Each inner map is copied into a new TreeMap, so adding entries to the copy's inner maps
        // leaves the source's maps unchanged.
        for (Map.Entry<String, Map<String, Object>> e : bean.propertyRefMap.entrySet()) {
            Map<String, Object> map = new TreeMap<>(e.getValue());
            this.propertyRefMap.put(e.getKey(), map);
        }

        // The list is new but holds the same ConstructorArgType instances, so a setter called on
        // an argument affects both beans.
        for (ConstructorArgType argtype : bean.constructorArgList) {
            this.constructorArgList.add(argtype);
        }
    }

    /**
     * あるデフォルトIDやNAME属性を返します。
     * 
     * @return デフォルトIDやNAME属性
     */
    public String getProperIdOrNameAttribute() {
        // Supplies the attribute name for the identifier in makeTextDocument;
        // ApplicationContextBeanByName overrides it to return name.
        return "id";
    }

    /**
     * bean ID
     * 
     * @param beanId bean ID
     */
    private void setBeanId(String beanId) {
        // A null id is only logged and is still stored; makeTextDocument then leaves out the id
        // attribute.
        if (beanId == null) {
            logger.error("beanId should not be null.");
        }
        this.beanId = beanId;
    }

    /**
     * bean class
     * 
     * @param beanClass bean class(Full path)
     */
    private void setBeanClass(String beanClass) {
        // A null class is only logged and kept; rendering then leaves out the class attribute.
        if (beanClass == null) {
            logger.error("beanClass should not be null.");
        }
        this.beanClass = beanClass;
    }

    /**
     * Set the model ID.
     * 
     * @param modelId model ID
     */
    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * path of ApplicationContext
     * 
     * @param applicationContextPath path of ApplicationContext
     */
    private void setApplicationContextPath(String applicationContextPath) {
        if (applicationContextPath != null) {
            this.applicationContextPath = applicationContextPath;
        }
    }

    /**
     * singletonか否かに値を設定します。
     * 
     * @param singleton singleton
     */
    public void setSingleton(boolean singleton) {
        if (beanClass == null) {
            logger.error("beanClass should not be null.");
        }
        this.singleton = singleton;
    }

    /**
     * lazy-init属性値に値を設定します。
     * 
     * @param lazyInit lazy-init属性値
     */
    public void setLazyInit(Boolean lazyInit) {
        this.lazyInit = lazyInit;
    }

    /**
     * scope属性値に値を設定します。
     * 
     * @param scope scope属性値
     */
    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setAopScopedProxy(boolean aopScopedProxy) {
        this.aopScopedProxy = aopScopedProxy;
    }

    public void setAopScopedProxytargetClass(boolean aopScopedProxytargetClass) {
        this.aopScopedProxytargetClass = aopScopedProxytargetClass;
    }

    public void setDependsOn(String dependsOn) {
        this.dependsOn = dependsOn;
    }

    /**
     * beanIdを取得します。
     * 
     * @return beanId
     */
    public String getBeanId() {
        return beanId;
    }

    /**
     * beanClassを取得します。
     * 
     * @return beanClass
     */
    public String getBeanClass() {
        return beanClass;
    }

    /**
     * modelIdを取得します。
     * 
     * @return modelId
     */
    public String getModelId() {
        return modelId;
    }

    /**
     * applicationContextPathを取得します。
     * 
     * @return applicationContextPath
     */
    public String getApplicationContextPath() {
        return applicationContextPath;
    }

    /**
     * singletonを取得します。
     * 
     * @return singleton
     */
    public boolean getSingleton() {
        return singleton;
    }

    /**
     * lazy-init属性値を取得します。
     * 
     * @return lazy-init属性値
     */
    public Boolean getLazyInit() {
        return this.lazyInit;
    }

    public boolean getAopScopedProxy() {
        return aopScopedProxy;
    }

    public String getDependsOn() {
        return dependsOn;
    }

    /**
     * scope属性値を取得します。
     * 
     * @return scope属性値
     */
    public String getScope() {
        return scope;
    }

    /**
     * Set the lookup-method elements in a Map.
     * 
     * @param name key-value
     * @param beanid key-value
     */
    public void addLookupMethod(String name, String beanid) {
        // A name that is already present has its bean id replaced.
        lookupMethodMap.put(name, beanid);
    }

    /**
     * Set the property elements in a Map.
     * 
     * @param name property name
     * @param obj property value
     */
    public void addProperty(String name, String obj) {
        propertyMap.put(name, obj);
    }

    /**
     * Set the property elements in a Map.
     * 
     * @param name property name
     * @param obj property value(put ref)
     */
    public void addProperty(String name, ReferenceElement obj) {
        propertyMap.put(name, obj);
    }

    /**
     * Set the property elements in a Map.
     * 
     * If property should not involve the escape of XML, use this method.
     * 
     * @param name property name
     * @param obj property value
     */
    public void addProperty(String name, XmlString obj) {
        propertyMap.put(name, obj);
    }

    /**
     * Set the property elements in a Map.
     * 
     * @param name property name
     * @param bean property value("jp.dravovio.jfc.gen.ApplicationContextBean")
     */
    public void addProperty(String name, ApplicationContextBean bean) {
        // Stores only the other bean's id as a ReferenceElement, so the property renders as a ref
        // to that id rather than embedding the bean.
        propertyMap.put(name, new ReferenceElement(bean.getBeanId()));
    }

    /**
     * Set the property element in a Map.
     * 
     * @param name property name
     * @param pmap Map of property element
     */
    public void addPropertyMap(String name, Map<String, Object> pmap) {
        // The map is stored as given, so later changes by the caller show up in the output; an
        // empty map produces no property element.
        propertyRefMap.put(name, pmap);
    }

    /**
     * コンストラクタの引数の情報を設定します。
     * 
     * @param constructorArg コンストラクタの引数の情報
     */
    public void addConstructorArg(ConstructorArgType constructorArg) {
        // Appended at the end of the list; its position there becomes its index attribute.
        constructorArgList.add(constructorArg);
    }

    /**
     * look-up method size
     * 
     * @return look-up method size
     */
    public int sizeLookupMethod() {
        return lookupMethodMap.size();
    }

    /**
     * property size
     * 
     * @return property size
     */
    public int sizeProperty() {
        return propertyMap.size();
    }

    /**
     * property map size
     * 
     * @return property map size
     */
    public int sizePropertyRef() {
        return propertyRefMap.size();
    }

    /**
     * コンストラクタの引数の情報のサイズを取得します。
     * 
     * @return コンストラクタの引数の情報のサイズ
     */
    public int sizeConstructorArg() {
        return constructorArgList.size();
    }

    private boolean isCustomize() {
        return isCustomize(this.beanClass);
    }

    /**
     * Looks for the customize source file, for example a/b/MyFoo.java on a system using slash,
     * under each configured base directory.
     */
    public static boolean isCustomize(String beanClass) {
        StringBuilder _path = new StringBuilder();
        _path.append(getCustomizeClassname(beanClass, File.separator));
        _path.append(".java");

        // 存在しなければカスタマイズクラスではない
        return existsCustomizeFile(_path.toString());
    }

    /**
     * Dotted form of the customize class name, used as the class attribute when isCustomize is
     * true.
     */
    public String getCustomizeClassname() {
        return getCustomizeClassname(getBeanClass(), ".");
    }

    /**
     * If the package part is a.b and the class part is Foo, sep "/" turns dots into slashes and
     * gives a/b/MyFoo, while sep "." keeps the package and gives a.b.MyFoo.
     */
    public static String getCustomizeClassname(String beanClass, String sep) {
        String _packagename = StringUtil.getPackageName(beanClass);
        String _classname = StringUtil.getClassName(beanClass);
        StringBuilder sb0 = new StringBuilder();
        // パッケージ名をディレクトリ形式に変換
        if (!sep.equals(".")) {
            sb0.append(StringUtil.replaceAll(_packagename, ".", sep));
        } else {
            sb0.append(_packagename);
        }
        sb0.append(sep);
        sb0.append("My");
        sb0.append(_classname);
        return sb0.toString();
    }

    public static boolean existsCustomizeFile(String filename) {
        // Base directories come from the CustomizeJavaSourceBasedirs resource key; the file
        // existing in any one of them gives true, and an empty list gives false.
        String[] basedirs = rman.getValueStrArray("CustomizeJavaSourceBasedirs");

        for (String basedir : basedirs) {
            File file = new File(basedir, filename.toString());
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Make a string.
     * 
     * @return string
     */
    @Override
    public String toString() {
        // Same output as makeTextDocument with a two-space tab.
        return makeTextDocument("  ");
    }

    /**
     * Make a string.
     * 
     * @return string using the default tab
     */
    public String makeTextDocument() {
        return makeTextDocument("  ");
    }

    /**
     * Make a string.
     * 
     * @param tab tab when string is made.
     * @return string using the specified tab
     */
    public String makeTextDocument(String tab) {
        // Example, with a two-space tab, id foo, class a.Foo, default fields, no children and no
        // customize file: two spaces, <bean id="foo" scope="prototype", a line break, seven
        // spaces, class="a.Foo"/>.
        StringBuilder sb = new StringBuilder();
        sb.append(tab);
        sb.append("<bean");

        if (getBeanId() != null) {
            sb.append(" ");
            // Subclasses can change this attribute name, for example to name, without changing the
            // rest of the output.
            sb.append(getProperIdOrNameAttribute());
            sb.append("=\"" + getBeanId() + "\"");
        }

        // Singleton beans get only lazy-init, and only when it was set. Non-singleton beans always
        // get a scope, prototype if none was set, so a bean built without a singleton argument
        // renders scope="prototype".
        if (getSingleton()) {
            if (this.lazyInit != null) {
                sb.append(" lazy-init=\"" + lazyInit + "\"");
            }
        } else {
            if (scope != null) {
                sb.append(" scope=\"" + scope + "\"");
            } else {
                sb.append(" scope=\"prototype\"");
            }
        }

        if (StringUtils.isNotBlank(getDependsOn())) {
            sb.append(" depends-on=\"" + getDependsOn() + "\"");
        }

        if (getBeanClass() != null) {
            // When an id was written, class moves to a new line indented by tab plus four spaces,
            // plus the leading space of class=.
            if (getBeanId() != null) {
                sb.append(CR);
                sb.append(tab);
                sb.append("    ");
            }
            sb.append(" class=\"");
            // Checks the file system on every call; when a My-prefixed source exists, the dotted
            // customize name replaces the configured class.
            if (isCustomize()) {
                sb.append(getCustomizeClassname());
            } else {
                sb.append(getBeanClass());
            }
            sb.append("\"");
        }

        // The element gets a body only when it has at least one child, otherwise it is
        // self-closed; children are indented two spaces more than the tag.
        if (lookupMethodMap.size() > 0 || propertyMap.size() > 0 || propertyRefMap.size() > 0
                || constructorArgList.size() > 0 || this.aopScopedProxy) {
            sb.append(">");
            sb.append(CR);
            outputLookupMethodMap(sb, tab + "  ");
            outputPropertyMap(sb, tab + "  ");
            outputPropertyRefMap(sb, tab + "  ");
            outputConstructorArgList(sb, tab + "  ");

            if (this.aopScopedProxy) {
                sb.append(tab);
                sb.append("  ");
                sb.append("<aop:scoped-proxy");
                if (aopScopedProxytargetClass == false) {
                    sb.append(" proxy-target-class=\"false\"");
                }
                sb.append("/>");
                sb.append(CR);
            }

            // No line break is appended after the closing tag or after the self-closing form.
            sb.append(tab);
            sb.append("</bean>");
        } else {
            sb.append("/>");
        }

        return sb.toString();
    }

    /**
     * Writes one self-closing lookup-method element per entry, in name order; names and bean ids
     * are written unescaped.
     */
    private void outputLookupMethodMap(StringBuilder sb, String tab) {
        Iterator<String> it = this.lookupMethodMap.keySet().iterator();
        while (it.hasNext()) {
            String name = it.next();
            String beanid = this.lookupMethodMap.get(name);
            sb.append(tab);
            sb.append("<lookup-method name=\"");
            sb.append(name);
            sb.append("\" ");
            sb.append("bean=\"");
            sb.append(beanid);
            sb.append("\"/>");
            sb.append(CR);
        }
    }

    /**
     * propertyのマップから文字列を作成します。
     * 
     * @param sb StringBuilder
     * @param tab タブ
     */
    private void outputPropertyMap(StringBuilder sb, String tab) {
        // String values are escaped and wrapped in a <value> child, XmlString is inserted raw
        // inside the property, and ReferenceElement becomes a ref attribute; values of any other
        // type produce nothing.
        Iterator<String> it = this.propertyMap.keySet().iterator();
        while (it.hasNext()) {
            String name = it.next();
            Object o = this.propertyMap.get(name);
            if (o instanceof String) {
                String value = (String) o;
                sb.append(tab);
                sb.append("<property name=\"");
                sb.append(name);
                sb.append("\">");
                sb.append(CR);
                sb.append(tab);
                sb.append("  <value>");
                sb.append(StringUtil.escapeStringForXML(value));
                sb.append("</value>");
                sb.append(CR);
                sb.append(tab);
                sb.append("</property>");
                sb.append(CR);
            } else if (o instanceof XmlString) {
                XmlString xmlString = (XmlString) o;
                sb.append(tab);
                sb.append("<property name=\"");
                sb.append(name);
                sb.append("\">");
                sb.append(xmlString);
                sb.append("</property>");
                sb.append(CR);
            } else if (o instanceof ReferenceElement) {
                ReferenceElement ref = (ReferenceElement) o;
                sb.append(tab);
                sb.append("<property name=\"");
                sb.append(name);
                sb.append("\" ");
                sb.append("ref=\"");
                sb.append(ref.getContent());
                sb.append("\"");
                sb.append("/>");
                sb.append(CR);
            }
        }
    }

    /**
     * property mapから文字列を作成します。
     * 
     * @param sb StringBuilder
     * @param tab タブ
     */
    private void outputPropertyRefMap(StringBuilder sb, String tab) {
        Iterator<String> it = this.propertyRefMap.keySet().iterator();
        while (it.hasNext()) {
            String name = it.next();
            Map<String, Object> pmap = this.propertyRefMap.get(name);
            // An empty inner map writes no property at all, so no empty <map> appears.
            if (pmap.size() == 0) {
                continue;
            }
            sb.append(tab);
            sb.append("<property name=\"");
            sb.append(name);
            sb.append("\">");
            sb.append(CR);
            sb.append(tab);
            sb.append("  ");
            sb.append("<map>");
            sb.append(CR);
            for (Map.Entry<String, Object> entry : pmap.entrySet()) {
                String key = entry.getKey();
                Object o = entry.getValue();
                // A String value goes into a value attribute unescaped, unlike in
                // outputPropertyMap; XmlString becomes the entry body, ReferenceElement becomes
                // value-ref, and other types are skipped.
                if (o instanceof String) {
                    String value = (String) o;
                    sb.append(tab);
                    sb.append("    ");
                    sb.append("<entry key=\"");
                    sb.append(key);
                    sb.append("\" value=\"");
                    sb.append(value);
                    sb.append("\"/>");
                    sb.append(CR);
                    continue;
                }
                if (o instanceof XmlString) {
                    XmlString xmlString = (XmlString) o;
                    sb.append(tab);
                    sb.append("    ");
                    sb.append("<entry key=\"");
                    sb.append(key);
                    sb.append("\">");
                    sb.append(xmlString);
                    sb.append("</entry>");
                    sb.append(CR);
                } else if (o instanceof ReferenceElement) {
                    ReferenceElement ref = (ReferenceElement) o;
                    sb.append(tab);
                    sb.append("    ");
                    sb.append("<entry key=\"");
                    sb.append(key);
                    sb.append("\" value-ref=\"");
                    sb.append(ref.getContent());
                    sb.append("\"/>");
                    sb.append(CR);
                }
            }
            sb.append(tab);
            sb.append("  ");
            sb.append("</map>");
            sb.append(CR);
            sb.append(tab);
            sb.append("</property>");
            sb.append(CR);
        }
    }

    private void outputConstructorArgList(StringBuilder sb, String tab) {
        // The position in the list becomes the index attribute, starting at 0. A null entry is a
        // null argument (<null/>), so that the constructor still gets all its arguments.
        for (int i = 0; i < this.constructorArgList.size(); i++) {
            sb.append(tab);
            if (constructorArgList.get(i) != null) {
                sb.append(constructorArgList.get(i).toString(i));
            } else {
                sb.append("<constructor-arg index=\"" + i + "\"><null/></constructor-arg>");
            }
            sb.append(CR);
        }
    }

    /**
     * Wraps a bean id so that the property and map writers emit it as ref or value-ref instead of
     * as a value.
     */
    public static class ReferenceElement {

        private String content;

        public ReferenceElement(String content) {
            this.content = content;
        }

        public String getContent() {
            return this.content;
        }
    }

    /**
     * Wraps a prepared XML fragment; toString returns it unchanged, so it is written into the
     * document without escaping.
     */
    public static class XmlString {
        private String content;

        public XmlString(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return this.content;
        }
    }

    /**
     * Holds one constructor-arg element: each attribute is written only when present, and a
     * non-null content becomes the element body.
     */
    static class ConstructorArgType {
        private String ref;
        private Class<?> type;
        private String value;
        /**
         * constructor-arg要素で設定するテキスト情報
         */
        private String content;

        public String getRef() {
            return ref;
        }

        public Class<?> getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setRef(String ref) {
            this.ref = ref;
        }

        public void setType(Class<?> type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        ConstructorArgType() {}

        ConstructorArgType(ConstructorArgType argtype) {
            this.ref = argtype.ref;
            this.type = argtype.type;
            this.value = argtype.value;
            this.content = argtype.content;
        }

        @Override
        public String toString() {
            // Index -1 leaves out the index attribute.
            return toString(-1);
        }

        /**
         * Example: index 1 with only type set to Integer gives <constructor-arg index="1"
         * type="java.lang.Integer" />; any non-null content, even an empty one, switches to an
         * open tag, the content as is, and a closing tag.
         */
        public String toString(int index) {
            StringBuilder sb = new StringBuilder();
            sb.append("<constructor-arg");
            if (index > -1) {
                sb.append(" index=\"" + index + "\"");
            }
            // ref and value are escaped and omitted when null, empty or whitespace only; type is
            // written by its Class.getName form.
            if (StringUtils.isNotBlank(ref)) {
                sb.append(" ref=\"" + StringUtil.escapeStringForXML(ref) + "\"");
            }
            if (type != null) {
                sb.append(" type=\"" + type.getName() + "\"");
            }
            if (StringUtils.isNotBlank(value)) {
                sb.append(" value=\"" + StringUtil.escapeStringForXML(value) + "\"");
            }
            if (content != null) {
                sb.append(">");
                sb.append(content);
                sb.append("</constructor-arg>");
                return sb.toString();
            } else {
                sb.append(" />");
                return sb.toString();
            }
        }
    }
}
