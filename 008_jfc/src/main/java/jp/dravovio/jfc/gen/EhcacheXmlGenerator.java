/*
 * Builds ehcache XML text by filling a template with the project's heap limit. process0 takes the
 * max local heap value from the first Cacheinfo in the project environment, defaults a blank one
 * to 100 and substitutes it with an M suffix; the other overrides give the output name, suffix and
 * directory.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Cacheinfo;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IEnvironmentChoice;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;

import org.apache.commons.lang3.StringUtils;

public class EhcacheXmlGenerator extends ConfigGenerator {
    public EhcacheXmlGenerator(String tmplatefilename, 
            Project project) {
        super(tmplatefilename, project);
    }

    @Override
    public String getFileSuffix() {
        return ".xml";
    }

    @Override
    public String getFilename() {
        return "ehcache";
    }

    @Override
    public String getSubpackageName() {
        // Joined with the platform separator, e.g. webpage/WEB-INF/classes on Unix.
        return "webpage"+File.separator+"WEB-INF"+File.separator+"classes";
    }

    @Override
    public String process0() {
        FileTemplateManager tplman = new FileTemplateManager(tmplatefilename);
        // An invalid template gives an empty result, not an exception.
        if(!tplman.isValid()) {//テンプレートでない場合
            return "";
        }
        String maxBytesLocalHeap = null;
        Environment env = project.getEnvironment();
        Cacheinfo cinfo = null;
        IEnvironmentChoice[] iec = env.getContent();
        if(iec!=null) {
            for(int i=0;i<iec.length;i++) {
                if(iec[i] instanceof Cacheinfo) {
                    cinfo = (Cacheinfo) iec[i];
                    maxBytesLocalHeap = cinfo.getMaxBytesLocalHeap();
                    break;
                }
            }
        }
        // Blank covers null too, so a missing Cacheinfo yields "100M".
        if(StringUtils.isBlank(maxBytesLocalHeap)) {
            maxBytesLocalHeap = "100";
        }
        
        tplman.addContent("maxBytesLocalHeap",maxBytesLocalHeap+"M");
        return tplman.getResult();
    }

}
