/*
 * Renders the initial user XML data from the init templates, with the initial passwords in the
 * context. createContext chooses the digest algorithm from the environment, hashes the fixed
 * initial passwords when the algorithm is not raw, and escapes every value for XML. generate then
 * renders two item templates from that one context.
 */
package jp.dravovio.jfc.appgen.generator;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * 初期データを生成します。
 * 
 *
 */
public class InitDataGenerator {

  /** ログ */
  private static final Logger logger = Logger.getLogger(InitDataGenerator.class);
  
  /** リソースマネージャ */
  protected ResourceManager rman;
  
  /** プロジェクト */
  protected final Project project;

  /** 
   * コンストラクタ
   * @param project Project
   */
  public InitDataGenerator(Project project) {
    this.project = project;
    rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
  }

  /**
   * 初期データを生成します。
   * @throws IOException 入出力例外
   */
  public void generate() throws IOException {

    // VelocityBasedGenerator取得とコンテキスト作成
    VelocityBasedGenerator generator = new VelocityBasedGenerator(project, "init");
    // The context must be added before the templates are rendered, since both templates read the
    // password entries.
    generator.addContext(createContext());
    
    // 生成
    generator.generate("juser/item_0.xml.vm");
    generator.generate("juser/item_1.xml.vm");
  }

  /** コンテキストを作成します。
   * @return コンテキスト
   */
  protected Map<String, Object> createContext() {
    Map<String, Object> context = new HashMap<String, Object>();
    
    // The explicit init parameter takes precedence; BCrypt is chosen only when that parameter is
    // blank and a BCrypt strength security parameter is set.
    String algorithm = 
        AppSchemaUtil.getInitParamValue(
                project.getEnvironment(), "userinfo_passwd_digest_algorithm");
    if (StringUtils.isBlank(algorithm) && AppSchemaUtil.getBCryptStrengthSecurityParam(project.getEnvironment()) != null) {
      algorithm = "BCrypt";
    }
    // Matching is case-sensitive, so a value such as SHA-256 or bcrypt is not accepted and falls
    // back to raw.
    if (!("raw".equals(algorithm)
          || "md5".equals(algorithm)
          || "sha-1".equals(algorithm)
          || "sha-256".equals(algorithm)
          || "sha-384".equals(algorithm)
          || "sha-512".equals(algorithm)
          || "BCrypt".equals(algorithm)
      )) {
      // On a rejected value (or a blank one) the error is logged and the passwords are kept as
      // plain text (raw).
      algorithm = "raw";
      Object[] args = new Object[]{"\"userinfo_passwd_digest_algorithm\"", algorithm};
      logger.error(rman.getValue("value.illegal.initparam", args));
    }

    // 初期ユーザのパスワードを設定(userinfo_passwd_digest_algorithmを反映)
    context.put("adminPasswd", "wagby");
    context.put("jobadminPasswd", "wagby");
    context.put("guestPasswd", "guest");
    // Every context entry at this point is a password string, which makes the cast in getHash's
    // argument valid; iterating over a copy keeps the puts apart from the map being read.
    if (!algorithm.equals("raw")) {
      for (Map.Entry<String, Object> entry : new HashMap<String, Object>(context).entrySet()) {
        context.put(entry.getKey(), getHash((String)entry.getValue(), algorithm));
      }
    }
    
    // XMLをエスケープ
    for (Map.Entry<String, Object> entry : new HashMap<String, Object>(context).entrySet()) {
      // Escaping runs after hashing, so the stored value is the escaped digest rather than the
      // digest of escaped text.
      context.put(entry.getKey(), StringUtil.escapeStringForXML((String)entry.getValue()));
    }
    return context;
  }

  /**
   * 平文をハッシュ値に変換します。
   * @param value 平文
   * @param algorithm アルゴリズム
   * @return ハッシュ値
   */
  private String getHash(String value, String algorithm) {
    // The bcrypt encoder salts each call with a new SecureRandom, so the hashes differ on every
    // generation run; the strength comes from the environment settings.
    if ("bcrypt".equalsIgnoreCase(algorithm)) {
      return new BCryptPasswordEncoder(AppSchemaUtil.getBCryptStrength(project.getEnvironment()),
                                       new SecureRandom()).encode(value);
    } else {
      // Every other accepted algorithm name is handed unchanged to StringUtil.getHash.
      return StringUtil.getHash(value, algorithm);
    }
  }
  
}
