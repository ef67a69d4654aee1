/*
 * Adapts the show button-control generator to enable conditions: getCondition reads each link's
 * enable condition, the control pattern is "4enable", and the calc code is collected in a
 * MethodDef4Calc shared by all instances for one model id through a static map that reset
 * replaces.
 */
package jp.dravovio.jfc.gen;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_buttonControl4enable extends HelperGenerator_buttonControl4show {

    @SuppressWarnings("unused")
    private static final Logger logger = LogManager.getLogger(HelperGenerator_buttonControl4enable.class.getName());

    private MethodDef4Calc methodDef;

    private static Map<String, MethodDef4Calc> _instanceMap = new LinkedHashMap<String, MethodDef4Calc>();

    private int countOfProcessedLink;

    public HelperGenerator_buttonControl4enable(Project project, Model model) {
        super(project, model);
        String modelId = model.getId();
        // Instances for the same model id share one collector, so getMethodDeclaration returns
        // code gathered by all of them.
        MethodDef4Calc methodDef = _instanceMap.get(modelId);
        if (methodDef == null) {
            methodDef = new MethodDef4Calc(modelId);
            _instanceMap.put(modelId, methodDef);
        }
        this.methodDef = methodDef;
    }

    @Override
    public String getControlPattern() {
        return "4enable";
    }

    @Override
    protected String getCondition(Link link) {
        return link.getEnablecondition();
    }

    @Override
    protected String getMethodDeclaration() {
        return methodDef.getCode();
    }

    public static String createLinkIdWithControlPattern(Link link, Presentation presentation) {
        // Appends the "_4enable" pattern suffix to the inherited link id.
        return createLinkId(link, presentation) + "_4enable";
    }

    public static void reset() {
        // Only generators constructed afterwards see the fresh map.
        _instanceMap = new LinkedHashMap<String, MethodDef4Calc>();
    }
}
