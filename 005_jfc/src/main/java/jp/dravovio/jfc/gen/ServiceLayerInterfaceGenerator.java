/*
 * Turns the service-layer method declarations built by ServiceLayerCoreGenerator into a Java
 * interface, using the same generation flow that writes the implementing class. Each gMethod_
 * override takes the signature text from the superclass's matching _declare method and passes it
 * through gOutputInterface, which ends it as a body-less member. The type name and header come
 * from getInterfacename, and no fields are written.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class ServiceLayerInterfaceGenerator extends ServiceLayerCoreGenerator {
    /**
     * log4j.
     */
    protected static Logger logger = Logger.getLogger(ServiceLayerInterfaceGenerator.class.getName());

    /**
     * インターフェースのソースを作成.
     * @param action
     * @param project
     * @param slgen
     */
    public ServiceLayerInterfaceGenerator(Action action, Project project,
                                           ServiceLayerGenerator slgen) {
        super(action, project,  slgen);
    }

    @Override
    public String getClassname() {
        // Callers that ask this generator for its class name get the interface name, so the
        // emitted type is named after the interface, not the implementation.
        return getInterfacename();
    }

    @Override
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();
        // Only the header line is built here; no extends clause is written for the interface.
        sb.append("public interface ");
        sb.append(getInterfacename());
        sb.append(CR);
        return sb.toString();
    }

    /**
     * フィールド定義。インターフェースは無し。
     */
    @Override
    protected String gVariable() {
        return "";
    }

    @Override
    protected String gMethod_setJFCErrorManager() {
        return gOutputInterface(gMethod_setJFCErrorManager_declare());
    }

    @Override
    protected String gMethod_getJFCErrorManager() {
        return gOutputInterface(gMethod_getJFCErrorManager_declare());
    }

    @Override
    protected String gMethod_findAll(Action action) {
        return gOutputInterface(gMethod_findAll_declare(action));
    }

    @Override
    protected String gMethod_find(Action action) {
        return gOutputInterface(gMethod_find_declare(action));
    }

    @Override
    protected String gMethod_getDataBindingContext(Action action) {
        return gOutputInterface(gMethod_getDataBindingContext_declare(action));
    }

    @Override
    protected String gMethod_setJcalendarItem(Model model, Action action) {
        // Only the action reaches the declaration, and the model argument is not used to build
        // this signature; recalc below likewise ignores its model.
        return gOutputInterface(gMethod_setJcalendarItem_declare(action));
    }

    @Override
    protected String gMethod_setIcalendarItem(Model model, Action action) {
        return gOutputInterface(gMethod_setIcalendarItem_declare(action));
    }

    @Override
    protected String gMethod_setEntityPForCalendaritem(Model model, Action action) {
        return gOutputInterface(gMethod_setEntityPForCalendaritem_declare(action));
    }

    @Override
    protected String gMethod_setEntityService() {
        return gOutputInterface(gMethod_setEntityService_declare());
    }

    @Override
    protected String gMethod_getEntityService() {
        return gOutputInterface(gMethod_getEntityService_declare());
    }

    @Override
    protected String gMethod_createDateMap(Model model, Action action) {
        return gOutputInterface(gMethod_createDateMap_declare(action));
    }

    @Override
    protected String gMethod_getCalendarviewFinderContext() {
        return gOutputInterface(gMethod_getCalendarviewFinderContext_declare());
    }

    @Override
    protected String gMethod_recalc(Model model) {
        return gOutputInterface(gMethod_recalc_declare());
    }

    @Override
    protected String gMethod_changelog(Model model) {
        return gOutputInterface(gMethod_changelog_declare(model));
    }

    /**
     * Interface用のメソッドを作成
     * 例) void add(DsEmpShopConfigVp empshopconfigvp) throws JFCErrorException;
     * @param declare_method
     */
    private String gOutputInterface(String declare_method) {
        // Appending just the semicolon and CR turns the declaration into an abstract interface
        // member. The declaration text itself is not changed or indented here.
        StringBuilder sb = new StringBuilder(declare_method);
        sb.append(";");
        sb.append(CR);
        return sb.toString();
    }
}
