package jp.dravovio.designreport.dto;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Derives every working folder from devhome. Most getters return canonical paths, but
 * wagbydesignerRoot(), customizeFolderInfo() and customizeFilelist() return plain concatenations.
 */
public class PathContext {

	/** 開発フォルダ */
	protected String devhome;
	/** WagbyDesigner配置パス */
	protected String wagbydesignerRoot;
	/** WebApp名 */
	private String webappname;
	private String domain;

	/**
	 * コンストラクタ
	 *
	 * @param devhome 開発フォルダ
	 */
	public PathContext(String devhome) {
		this.devhome = devhome;
		// Built from devhome as given, not from its canonical form.
		this.wagbydesignerRoot = devhome + "/wagbydesigner";
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * A blank or null domain gives an empty suffix. Domain abc gives .abc, so customize() ends in
	 * customize.abc.
	 */
	public String getDomainSuffix() {
		String suffix = "";
		if (StringUtils.isNotBlank(domain)) {
			suffix = "." + domain;
		}
		return suffix;
	}

	/**
	 * 開発フォルダのパスを取得します。
	 *
	 * @return 開発フォルダパス
	 */
	public String devhome() {
		return getCanonicalPath(devhome);
	}

	/**
	 * WagbyDesignerフォルダパスを取得します。
	 *
	 * @return WagbyDesignerフォルダパス
	 */
	public String wagbydesignerRoot() {
		return wagbydesignerRoot;
	}

	/**
	 * appschema.xmlのパスを取得します。
	 *
	 * @return appschema.xmlのパス
	 */
	public String appschemaXml() {
		return getCanonicalPath(wagbydesignerRoot + "/bin/appschema.xml");
	}

	/**
	 * env path
	 *
	 * @return env path
	 */
	public String env() {
		return getCanonicalPath(wagbydesignerRoot + "/webapps/wagbydesigner/WEB-INF/env/");
	}

	/**
	 * work path
	 *
	 * @return work path
	 */
	public String work() {
		return getCanonicalPath(env() + "/work/");
	}

	/**
	 * src gen /
	 *
	 * @return srcgen path
	 */
	public String srcgen() {
		return getCanonicalPath(work() + "/srcgen/");
	}

	/**
	 * customize folder path
	 *
	 * @return customize folder path
	 */
	public String customize() {
		return getCanonicalPath(devhome() + "/customize" + getDomainSuffix() + "/");
	}

	/**
	 * customize folder path
	 *
	 * @param domainSuffix domain suffix
	 * @return customize folder path
	 */
	public String customize(String domainSuffix) {
		String suffix = "";
		if (StringUtils.isNotEmpty(domainSuffix)) {
			suffix = "." + domainSuffix;
		}
		return getCanonicalPath(devhome() + "/customize" + suffix + "/");
	}

	/**
	 * customize java folder path
	 *
	 * @return customizejava folder path
	 */
	public String customizeJava() {
		return getCanonicalPath(customize() + "/java/");
	}

	/**
	 * customize java folder path
	 *
	 * @param domainSuffix domain suffix
	 * @return customizejava folder path
	 */
	public String customizeJava(String domainSuffix) {
		return getCanonicalPath(customize(domainSuffix) + "/java/");
	}

	/**
	 * customize resources folder path
	 *
	 * @return resources folder path
	 */
	public String customizeResources() {
		return getCanonicalPath(customize() + "/resources/");
	}

	/**
	 * customize resources folder path
	 *
	 * @param domainSuffix domain suffix
	 * @return resources folder path
	 */
	public String customizeResources(String domainSuffix) {
		return getCanonicalPath(customize(domainSuffix) + "/resources/");
	}

	/**
	 * customize webapp folder path
	 *
	 * @return webappfolder path
	 */
	public String customizeWebapp() {
		return getCanonicalPath(customize() + "/webapp/");
	}

	/**
	 * customize webapp folder path
	 *
	 * @param domainSuffix domain suffix
	 * @return webappfolder path
	 */
	public String customizeWebapp(String domainSuffix) {
		return getCanonicalPath(customize(domainSuffix) + "/webapp/");
	}

	/**
	 * customize tomcat folder path
	 *
	 * @return customize tomcat folder path
	 */
	public String customizeTomcat() {
		return getCanonicalPath(customize() + "/tomcat/");
	}

	/**
	 * customize tomcat folder path
	 *
	 * @param domainSuffix domain suffix
	 * @return customize tomcat folder path
	 */
	public String customizeTomcat(String domainSuffix) {
		return getCanonicalPath(customize(domainSuffix) + "/tomcat/");
	}

	/**
	 * wagbyapp
	 *
	 * @return wagbyappフォルダパス
	 */
	public String wagbyapp() {
		return getCanonicalPath(devhome() + "/wagbyapp" + getDomainSuffix() + "/");
	}

	/**
	 * wagbyapp
	 *
	 * @param domainSuffix domain suffix
	 * @return wagbyappフォルダパス
	 */
	public String wagbyapp(String domainSuffix) {
		String suffix = "";
		if (StringUtils.isNotEmpty(domainSuffix)) {
			suffix = "." + domainSuffix;
		}
		return getCanonicalPath(devhome() + "/wagbyapp" + suffix + "/");
	}

	/**
	 * report / draw用テンプレートフォルダ
	 *
	 * @return report / draw用テンプレートフォルダパス
	 */
	public String reporttemplate() {
		return getCanonicalPath(devhome() + "/work/report/");
	}

	/**
	 * addon workフォルダ
	 *
	 * @return addon workフォルダパス
	 */
	public String addonWorkDir() {
		return getCanonicalPath(devhome() + "/work/addon/");
	}

	/**
	 * wagbywebapp
	 *
	 * @return wagbywebappフォルダパス
	 */
	public String wagbywebapp() {
		// Stores ROOT in webappname on first use, so later calls and everything built on it also
		// see ROOT.
		if (StringUtils.isBlank(webappname)) {
			// 未指定の場合はROOTとする
			webappname = "ROOT";
		}

		return getCanonicalPath(wagbyapp() + "/webapps/" + webappname);
	}

	/**
	 * wagbyappWebInf
	 *
	 * @return wagbyappWebInfフォルダパス
	 */
	public String wagbyappWebInf() {
		return getCanonicalPath(wagbywebapp() + "/WEB-INF/");
	}

	/**
	 * Resolves dot segments and trailing slashes, e.g. /dev/x/../wagbyapp/ becomes /dev/wagbyapp.
	 * If the lookup throws IOException, the path is returned exactly as passed.
	 */
	private String getCanonicalPath(String path) {
		try {
			return new File(path).getCanonicalPath();
		} catch (IOException e) {
			new IllegalStateException(e);
		}
		return path;
	}

	public String customizeFolderInfo() {
		// Lives under the designer env work folder, e.g. work/customizeFolderInfo.abc for domain
		// abc.
		return work() + "/customizeFolderInfo" + getDomainSuffix();
	}

	public String customizeFilelist() {
		return customizeFolderInfo() + "/filelist.txt";
	}

	public void setWebappname(String webappname) {
		this.webappname = webappname;
	}

	public String misc() {
		return getCanonicalPath(devhome() + "/misc/");
	}
	
	public String temp() {
		return getCanonicalPath(System.getProperty("java.io.tmpdir"));
	}
	
	public String repositoryTrunk() {		
		return getCanonicalPath(devhome() + "/repository/trunk");
	}
	
	public String repositoryBranches() {		
		return getCanonicalPath(devhome() + "/repository/branches");
	}	
	
	public String export() {		
		return getCanonicalPath(devhome() + "/export");
	}	
	
	/**
	 * Same folder as appschemaXml() without the .xml name, but built from the canonical devhome.
	 */
	public String appschema() {		
		return getCanonicalPath(devhome() + "/wagbydesigner/bin/appschema");
	}
	
	public String git() {		
		return getCanonicalPath(devhome() + "/git");
	}	
	
	/**
	 * Depends on wagbywebapp(), so the ROOT default for webappname applies here too.
	 */
	public String script() {		
		return getCanonicalPath(wagbyappWebInf() + "/script");
	}
	
	public String repository() {		
		return getCanonicalPath(wagbyappWebInf() + "/repository");
	}
	
	public String ddl() {
		return getCanonicalPath(wagbyappWebInf() + "/export/conf/createddl");
	}
	

}
