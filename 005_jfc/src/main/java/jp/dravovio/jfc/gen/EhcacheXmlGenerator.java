/*
 * Generates the ehcache XML configuration from a template and fills three placeholders.
 * maxBytesLocalHeap comes from the environment's Cacheinfo. The JMS replication listener and the
 * peer provider fragments are produced only when an Activemq element is configured. process0
 * drives the work: it validates the template, reads the heap size, then calls the two create
 * methods, each of which checks for Activemq on its own and returns an empty string when it is
 * absent.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Activemq;
import jp.dravovio.jfc.gen.appschema.Cacheinfo;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IEnvironmentChoice;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;

import org.apache.commons.lang3.StringUtils;

public class EhcacheXmlGenerator extends ConfigGenerator {

    /**
     * コンストラクタ。
     * 
     * @param tmplatefilename テンプレートファイル名
     * @param project プロジェクト
     */
    public EhcacheXmlGenerator(String tmplatefilename, Project project) {
        super(tmplatefilename, project);
    }

    public String getFileSuffix() {
        return ".xml";
    }

    public String getFilename() {
        return "ehcache";
    }

    public String getSubpackageName() {
        // The segments are joined with the platform separator, for example webpage/WEB-INF/classes
        // on Unix-like systems.
        return "webpage" + File.separator + "WEB-INF" + File.separator + "classes";
    }

    /**
     * ehcache.xmlを生成する
     */

    public String process0() {
        FileTemplateManager tplman = new FileTemplateManager(this.tmplatefilename);
        // An invalid template produces empty output instead of an exception.
        if (!tplman.isValid()) {
            return "";
        }

        String maxBytesLocalHeap = null;

        Environment env = project.getEnvironment();

        Cacheinfo cinfo = null;
        // Only the first Cacheinfo among the environment choices is used; any later one is
        // ignored.
        IEnvironmentChoice[] iec = env.getContent();
        if (iec != null) {
            for (int i = 0; i < iec.length; i++) {
                if (iec[i] instanceof Cacheinfo) {
                    cinfo = (Cacheinfo) iec[i];
                    maxBytesLocalHeap = cinfo.getMaxBytesLocalHeap();
                    break;
                }
            }
        }
        // A blank or missing size defaults to 100, and the unit M is appended. The template
        // therefore receives "100M", and a configured "256" becomes "256M".
        if (StringUtils.isBlank(maxBytesLocalHeap)) {
            maxBytesLocalHeap = "100";
        }
        tplman.addContent("maxBytesLocalHeap", maxBytesLocalHeap + "M");
        tplman.addContent("cacheEventListenerFactory", createCacheEventListenerFactory());
        tplman
            .addContent("cacheManagerPeerProviderFactory", createCacheManagerPeerProviderFactory());

        return tplman.getResult();
    }

    /**
     * Replication is switched on only by the presence of an Activemq element.
     */
    protected boolean isEhcacheJMSReplication() {
        return AppSchemaUtil.getActivemq(project.getEnvironment()) != null;
    }

    protected String createCacheEventListenerFactory() {
        if (!isEhcacheJMSReplication()) {
            return "";
        }

        // The fragment starts with a line break and a four-space indent. Entries in its properties
        // attribute are separated by commas, matching the propertySeparator declared at the end.
        StringBuilder sb = new StringBuilder();
        sb.append(CR + "    ");
        sb.append("<cacheEventListenerFactory").append(CR + "    ");
        sb
            .append(
                "  class=\"net.sf.ehcache.distribution.jms.JMSCacheReplicatorFactory\"")
            .append(CR + "    ");
        sb.append("  properties=\"replicateAsynchronously=false,").append(CR + "    ");
        sb.append("              replicatePuts=false,").append(CR + "    ");
        sb.append("              replicateUpdates=true,").append(CR + "    ");
        sb.append("              replicateUpdatesViaCopy=false,").append(CR + "    ");
        sb.append("              replicateRemovals=true\"").append(CR + "    ");
        sb.append("              propertySeparator=\",\"/>");

        return sb.toString();
    }

    protected String createCacheManagerPeerProviderFactory() {
        Activemq activemq = AppSchemaUtil.getActivemq(project.getEnvironment());
        if (activemq == null) {
            return "";
        }

        // プロパティの区切り文字
        final String SEP = ";";
        StringBuilder sb = new StringBuilder();
        sb.append(CR + "  ");
        sb.append("<cacheManagerPeerProviderFactory").append(CR + "  ");
        sb.append(
            "  class=\"jp.dravovio.jfc.core.support.ehcache.JMSCacheManagerPeerProviderFactory\"")
            .append(CR + "  ");
        sb
            .append(
                "  properties=\"initialContextFactoryName=jp.dravovio.jfc.core.support.ehcache.EhCacheActiveMQInitialContextFactory")
            .append(SEP).append(CR + "  ");
        // The provider URL, user name and password are copied directly from the Activemq element.
        sb.append("              providerURL=").append(activemq.getProviderURL()).append(SEP)
            .append(CR + "  ");
        sb.append("              userName=").append(activemq.getUserName()).append(SEP)
            .append(CR + "  ");
        sb.append("              password=").append(activemq.getPassword()).append(SEP)
            .append(CR + "  ");
        sb.append("              replicationTopicConnectionFactoryBindingName=topicConnectionFactory").append(SEP)
            .append(CR + "  ");
        sb.append("              getQueueConnectionFactoryBindingName=queueConnectionFactory").append(SEP)
            .append(CR + "  ");
        sb.append("              replicationTopicBindingName=ehcache").append(SEP).append(CR + "  ");
        sb.append("              getQueueBindingName=ehcacheGetQueue\"").append(CR + "  ");
        sb.append("  propertySeparator=\"").append(SEP).append("\"/>");

        return sb.toString();
    }
}
