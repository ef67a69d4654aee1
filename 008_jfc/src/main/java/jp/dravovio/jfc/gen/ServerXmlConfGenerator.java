package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Writes conf/server.xml.conf (task conf.server.xml): the same blocks as server.xml, filled into
 * the template template/server.xml.conf[.tomcatN].
 */
public class ServerXmlConfGenerator extends ServerXmlGenerator {

    public ServerXmlConfGenerator(String tmplatefilename, Project project) {
        super(tmplatefilename, project);
    }

    @Override
    public String getFileSuffix() {
        return ".xml.conf";
    }
}
