/*
 * Writes a /bin/sh build script named build-<project name> into the base output directory.
 * process0 emits a fixed sequence of ant runs with one or more relaxer targets per schema kind in
 * between. Each command's output is appended to build-<project name>.log through REDIRECTOR.
 * nameMap maps each kind key to a list, and the list's size decides how many numbered targets are
 * called.
 */
package jp.dravovio.jfc.gen;

import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

public class BuildShGenerator extends SourceGenerator {
    
    public static final String REDIRECTOR_sh = "2>&1 | cat >> ";
    
    public static final String REDIRECTOR_csh = ">>& ";
    
    /**
     * The constructor sets the sh form; the csh form can be assigned before process0 runs, because
     * every command line reads this field.
     */
    public String REDIRECTOR;

    protected ResourceManager rman;
    
    protected Map nameMap;

    public BuildShGenerator(Project project, Map nameMap) {
        super(project);
        this.nameMap = nameMap;
        this.rman = ResourceManagerFactory.getInstance(
            "jp.dravovio.jfc.gen.appschema");
        REDIRECTOR = REDIRECTOR_sh;
    }

    public String getFileSuffix() {
        return ".sh";
    }
    
    public void process() {
        String content = process0();
        String filename = "build-" + project.getName();
        
        if (content != null) {
            // Appended after the script, so #!/bin/sh stays the first line.
            content += getGeneratorClassName();
            createSource(content, filename, "", false);
        }
    }

    public String process0() {
        StringBuilder sb = new StringBuilder();
        
        String logname = "build-" + project.getName() + ".log";

        sb.append("#!/bin/sh").append(CR);

        // Removes the previous log, then date > starts a fresh one that every later command
        // appends to.
        sb.append("rm ").append(logname).append(CR);
        sb.append("date > ").append(logname).append(CR);
        sb.append("ant clean_all ").append(REDIRECTOR).append(logname).append(CR);
        sb.append("ant srcgen ").append(REDIRECTOR).append(logname).append(CR);
        // Copies the build.xml made by srcgen into the current directory, which is where the
        // following ant calls look for their build file.
        sb.append("cp work/srcgen/build.xml . ").append(REDIRECTOR).append(logname).append(CR);
        sb.append("ant relaxer_ready ").append(REDIRECTOR).append(logname).append(CR);

        // The order of kinds is fixed here. A kind missing from nameMap, or with an empty list,
        // adds no line.
        sb.append(createAllTarget("store", logname));
        sb.append(createAllTarget("presentation", logname));
        sb.append(createAllTarget("list", logname));
        sb.append(createAllTarget("condition", logname));
        sb.append(createAllTarget("master", logname));
        sb.append(createAllTarget("dtd", logname));
        
        sb.append("ant all ").append(" ").append(REDIRECTOR).append(logname).append(CR);
        sb.append("ant rel ").append(REDIRECTOR).append(logname).append(CR);
        sb.append("date ").append(REDIRECTOR).append(logname).append(CR);
        
        return sb.toString();
    }
    
    private String createAllTarget(String key, String logname) {
        List list = (List) nameMap.get(key);
        if (list == null || list.size() == 0) {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        
        int size = list.size();
        // Fewer than 20 entries use one unnumbered target; for example, 12 stores give ant
        // relaxer_store.
        if (size < 20) {
            sb.append("ant relaxer_").append(key)
                .append(" ").append(REDIRECTOR).append(logname).append(CR);
            return sb.toString();
        }
        
        // one target per block of 20 entries
        int postfix = 1;
        // Emits one numbered target per started block of 20. With 45 entries the loop runs with i
        // = 0, 20 and 40 and calls relaxer_<key>1 to relaxer_<key>3; exactly 20 entries give only
        // relaxer_<key>1.
        for (int i = 0; i < size; i += 20) {
            sb.append("ant relaxer_").append(key).append(postfix++)
                .append(" ").append(REDIRECTOR).append(logname).append(CR);
        }

        return sb.toString();
    }

    protected String getGeneratorClassName() {
        if (System.getProperty("jfc.output.genclassname") != null) {
            return "# genclassname:" + this.getClass().getName() + CR;
        }
        return "";
    }

}
