/*
 * Emits the service interface. Each calendar-view method is written as its signature from the base
 * _declare helpers followed by a semicolon, and the field section stays empty. Overriding
 * getClassname makes both the class name and the Javadoc explanation use the interface name
 * instead of the ServiceImpl name.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServiceLayerInterfaceGenerator extends ServiceLayerCoreGenerator {
    protected static Logger logger = LogManager.getLogger(ServiceLayerInterfaceGenerator.class.getName());

    public ServiceLayerInterfaceGenerator(Action action, Project project, ServiceLayerGenerator slgen) {
        super(action, project, slgen);
    }

    @Override
    public String getClassname() {
        return this.getInterfacename();
    }

    @Override
    public String gClassDeclaration() {
        // Writes public interface, then the interface name and a line break, with no extends
        // clause.
        StringBuilder sb = new StringBuilder();
        sb.append("public ");
        sb.append("interface");
        sb.append(" ");
        sb.append(this.getInterfacename());
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected String gVariable() {
        // Interfaces carry no instance fields, so the field section is empty.
        return "";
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
        // The model argument is not used here; the signature depends only on the base helper and
        // the action.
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

    //カレンダービュー で使う日付セットメソッド生成
    @Override
    protected String gMethod_createDateMap(Model model, Action action) {
        return gOutputInterface(gMethod_createDateMap_declare(action));
    }

    @Override
    protected String gMethod_getCalendarviewFinderContext() {
        return gOutputInterface(gMethod_getCalendarviewFinderContext_declare());
    }

    /**
     * Turns a signature into an abstract interface method: the text public Object[]
     * findAll(ActionParameter p), indented by four spaces, gets a semicolon and a line break
     * appended.
     */
    private String gOutputInterface(String declare_method) {
        StringBuilder sb = new StringBuilder(declare_method);
        sb.append(";");
        sb.append(CR);
        return sb.toString();
    }
}
