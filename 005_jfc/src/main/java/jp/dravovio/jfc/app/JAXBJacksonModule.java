/*
 * Registers a Jackson module that writes java.sql.Date as yyyy-MM-dd and maps JAXB-annotated
 * fields to JSON names in both directions. When reading JSON, MyBeanDeserializerModifier renames
 * field-backed properties to the names from their XmlAttribute, XmlElement or XmlValue
 * annotations. When writing JSON, the serializer modifier wraps qualifying classes in
 * JAXBJsonSerializer and hands it the RESTAPIVersionManager. That serializer then picks Java field
 * names or JAXB names per version, using the list built by getFieldContent. The manager field is
 * read when the wrapping serializer is created, so it must be set before Jackson builds the
 * serializer for a JAXB class.
 */
package jp.dravovio.jfc.app;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.deser.BeanDeserializerBuilder;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.deser.SettableBeanProperty;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;
import com.fasterxml.jackson.databind.ser.std.SqlDateSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class JAXBJacksonModule extends SimpleModule {

  private static final long serialVersionUID = 1L;

  public JAXBJacksonModule() {
    super();
    // java.sql.Dateはyyyy-MM-dd形式で出力する
    addSerializer(Date.class, new SqlDateSerializer().withFormat(false, new SimpleDateFormat("yyyy-MM-dd")));
  }

  private final static Logger logger = Logger.getLogger(JAXBJacksonModule.class);

  private final static String moduleName = "JAXBJacksonModule";

  private final static Version version = new Version(1, 0, 0, null, "jp.dravovio.wagby", "wagby-jaxb-jackson-module");

  /**
   * Classes in these packages count as JAXB classes without a JsonAutoDetect annotation. The
   * lookup is an exact name match, so a sub-package such as jp.dravovio.jfc.model.jcalendar_l is
   * not covered by the entry jp.dravovio.jfc.model.
   */
  private final static Set<String> acceptPkgnameSet;

  private final static String[] acceptPkgnames = { "jp.dravovio.jfc.model" };

  static {
    acceptPkgnameSet = new HashSet<String>(Arrays.asList(acceptPkgnames));
  }

  /**
   * Each JAXBJsonSerializer created by the serializer modifier below receives this value. It stays
   * null until setRestAPIVersionManager is called.
   */
  RESTAPIVersionManager manager;

  @Override
  public String getModuleName() {
    return moduleName;
  }

  @Override
  public Version version() {
    return version;
  }

  public void setRestAPIVersionManager(RESTAPIVersionManager manager) {
    this.manager = manager;
  }

  public RESTAPIVersionManager getRestAPIVersionManager() {
    return this.manager;
  }

  @Override
  public void setupModule(Module.SetupContext context) {
    // The superclass call registers the java.sql.Date serializer added in the constructor. The two
    // modifiers are then added on top of it.
    super.setupModule(context);
    context.addBeanDeserializerModifier(new MyBeanDeserializerModifier());
    context.addBeanSerializerModifier(new BeanSerializerModifier() {
      @Override
      public JsonSerializer<?> modifySerializer(SerializationConfig config, BeanDescription beanDesc, JsonSerializer<?> serializer) {
        if (beanDesc == null) {
          return serializer;
        }

        Class<?> thisclass = beanDesc.getBeanClass();
        if (logger.isDebugEnabled()) {
          logger.debug("call modifySerializer " + thisclass);
        }

        // The default modifier runs first. The result is then replaced only for JAXB classes, and
        // every other class keeps the serializer Jackson built.
        serializer = super.modifySerializer(config, beanDesc, serializer);
        if (isJAXBClass(thisclass)) {
          logger.debug("isJABXClass = true");
          return new JAXBJsonSerializer(thisclass, serializer, manager);
        } else {
          logger.debug("isJABXClass = false");
          return serializer;
        }
      }
    });
  }

  /*
   * クラスがJAXBアノテーション付きのクラスかを判断する。
   */
  private boolean isJAXBClass(Class<?> thisclass) {
    if (thisclass == null) {
      return false;
    }

    // The hierarchy is checked first, so a class with no annotated fields of its own still
    // qualifies when an ancestor qualifies. The recursion stops at Object, whose superclass is
    // null.
    Class<?> superclass = thisclass.getSuperclass();

    // スーパークラスがJAXBの場合、そのオブジェクトもJAXBとみなす
    if (superclass != null && isJAXBClass(thisclass.getSuperclass()) == true) {
      return true;
    }
    Field[] fields = thisclass.getDeclaredFields();
    for (Field field : fields) {
      int mod = field.getModifiers();
      if (Modifier.isStatic(mod)) {
        continue;
      }

      // The first non-static field that has a JAXB name decides the result, but the class must
      // still pass checkJsonAutoDetect; otherwise it is rejected.
      String v2fieldname = JAXBPropertyNamingStrategy.nameForField(field);
      if (v2fieldname != null) {
        return checkJsonAutoDetect(thisclass);
      }
    }
    return false;
  }

  private boolean checkJsonAutoDetect(Class<?> thisclass) {
    // Either condition is enough. The first is a JsonAutoDetect that lets Jackson see fields of
    // any visibility and hides getters, is-getters and setters. The second is a class that sits
    // directly in an accepted package.
    JsonAutoDetect jad = thisclass.getAnnotation(JsonAutoDetect.class);
    // アノテーションによる設定
    if (jad != null) {
      if (jad.fieldVisibility() == JsonAutoDetect.Visibility.ANY && jad.setterVisibility() == JsonAutoDetect.Visibility.NONE && jad.getterVisibility() == JsonAutoDetect.Visibility.NONE && jad.isGetterVisibility() == JsonAutoDetect.Visibility.NONE) {
        return true;
      }
    }

    // パッケージ配下による設定
    Package pkg = thisclass.getPackage();
    if (pkg != null && acceptPkgnameSet.contains(pkg.getName())) {
      return true;
    }
    logger.debug("use JAXB Annotation in field, but JsonAutoDetect is not specified or fieldVisibility is not 'ANY'. classname=" + thisclass.getName());
    return false;
  }

  /**
   * Recurses to the top of the hierarchy first, so inherited fields come before the class's own.
   * Static fields are skipped and final fields are kept.
   */
  public static List<FieldContent> getFieldContent(Class<?> thisclass) throws Exception {
    logger.debug("class=" + thisclass);
    List<FieldContent> fcs = new ArrayList<>();
    Class<?> superclass = thisclass.getSuperclass();
    if (superclass != null) {
      fcs.addAll(getFieldContent(superclass));
    }
    Field[] fields = thisclass.getDeclaredFields();
    for (Field field : fields) {
      int mod = field.getModifiers();
      if (Modifier.isStatic(mod)) {
        continue;
      }

      // The field is made accessible so JAXBJsonSerializer can read private fields with Field.get.
      field.setAccessible(true);
      String v1fieldname = field.getName();
      String v2fieldname = JAXBPropertyNamingStrategy.nameForField(field);
      // For example, a field foo with XmlElement(name="bar") gives v1 foo and v2 bar, and an
      // XmlValue field gives v2 content. An unannotated field gives foo for both.
      if (v2fieldname == null) {
        v2fieldname = v1fieldname;
      }
      logger.debug("v1fieldname=" + v1fieldname);
      logger.debug("v2fieldname=" + v2fieldname);
      fcs.add(new FieldContent(v1fieldname, v2fieldname, field));
    }
    return fcs;
  }

  /**
   * Renames only the deserialization properties that are backed directly by a field. Properties
   * backed by setters or other members stay as Jackson built them.
   */
  private static class MyBeanDeserializerModifier extends BeanDeserializerModifier {

    @Override
    public BeanDeserializerBuilder updateBuilder(DeserializationConfig config, BeanDescription beanDesc, BeanDeserializerBuilder builder) {
      // Replacements are collected first and applied after the loop, so the builder's properties
      // are not changed while its iterator is in use.
      final ArrayList<SettableBeanProperty> replaceProps = new ArrayList<SettableBeanProperty>();

      Iterator<SettableBeanProperty> beanPropertyIterator = builder.getProperties();
      while (beanPropertyIterator.hasNext()) {
        SettableBeanProperty settableBeanProperty = beanPropertyIterator.next();
        AnnotatedMember am = settableBeanProperty.getMember();
        if (logger.isDebugEnabled()) {
          logger.debug(settableBeanProperty);
          logger.debug(am);
        }
        final Member m = am.getMember();

        if (!(m instanceof Field)) {
          continue;
        }
        final Field field = (Field) m;
        final int mod = field.getModifiers();
        // staticまたはfinalのフィールドは除外する
        if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
          continue;
        }

        final String newfieldname = JAXBPropertyNamingStrategy.nameForField(field);
        if (newfieldname == null) {
          continue;
        }
        if (newfieldname.equals(settableBeanProperty.getName())) {
          continue;
        }

        final SettableBeanProperty newSettableBeanProperty = settableBeanProperty.withName(new PropertyName(newfieldname));
        replaceProps.add(newSettableBeanProperty);
      }

      for (final SettableBeanProperty newSettableBeanProperty : replaceProps) {
        AnnotatedMember am = newSettableBeanProperty.getMember();
        if (logger.isDebugEnabled()) {
          logger.debug("add " + newSettableBeanProperty);
          logger.debug("add " + am);
        }
        // The true flag lets the renamed property override one already registered under the same
        // name.
        builder.addOrReplaceProperty(newSettableBeanProperty, true);

      }

      return builder;
    }
  }

  /**
   * Pairs a reflected field with its v1 name, which is the Java name, and its v2 name, which is
   * the JAXB name or the Java name when there is none.
   */
  public static class FieldContent {
    private String v1fieldname;
    private String v2fieldname;
    private Field field;


    public FieldContent(String v1fieldname, String v2fieldname, Field field) {
      this.v1fieldname = v1fieldname;
      this.v2fieldname = v2fieldname;
      this.field = field;
    }

    public String getV1Fieldname() {
      return this.v1fieldname;
    }

    public String getV2Fieldname() {
      return this.v2fieldname;
    }

    public Field getField() {
      return this.field;
    }

  }

}
