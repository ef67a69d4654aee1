/*
 * Builds the CAS server's LDAP deployerConfigContext.xml content by merging a Velocity template
 * with LDAP settings from the project's Environment. process0 returns null when the environment,
 * LDAP URL, LDAP filter or authentication type is missing or blank, or when the type is not
 * "remote_user".
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang.StringUtils;

/**
 * CASServerのLDAP認証用設定ファイル(deployerConfigContext.xml)を生成するクラスです。<br>
 */
public class CASServerConfig4LDAPGenerator extends ConfigGenerator {
	/**
	 * コンストラクタ
	 * @param project プロジェクトオブジェクト
	 */
	public CASServerConfig4LDAPGenerator(Project project) {
	    super(project);
	}

	public String getFilename() {
	    return "deployerConfigContext";
	}
	
	public String getSubpackageName() {
	    // Built with File.separator, so on Unix this gives "cas_server/webpage/WEB-INF".
	    return "cas_server" + File.separator + "webpage" + File.separator + "WEB-INF" ;
	}
	
	public String process0() {
	    Environment env = project.getEnvironment();
	    
	    if (env == null || StringUtils.isBlank(env.getAuthLDAPUrl()) 
	    		|| StringUtils.isBlank(env.getAuthLDAPFilter())) { return null; }
	    
	    String authenticationType = env.getAuthenticationType();
	    if (StringUtils.isBlank(authenticationType)) { return null; }
	    // Only the exact literal "remote_user" produces content; any other value, including
	    // "requestRemoteUser", falls to the null branch.
	    if("remote_user".equals(authenticationType)) {
		    Map<String, Object> m = new HashMap<String, Object>();
		    m.put("authLDAPUrls", env.getAuthLDAPUrl().split("[ ,]+"));
		    m.put("authLDAPFilter", env.getAuthLDAPFilter());
		    m.put("authLDAPSearchbase", env.getAuthLDAPSearchbase());
		    m.put("authLDAPScope", env.getAuthLDAPScope());
		    m.put("authLDAPUserDn", env.getAuthLDAPUserDn());
		    m.put("authLDAPPassword", env.getAuthLDAPPassword());
			return VelocityUtils.mergeContent("template/cas_server/deployConfigContext_xml_ldap.vm", m);
	    } else {
	    	return null;
	    }
	}
	public String getFileSuffix() {
	    return ".xml";
	}
}
