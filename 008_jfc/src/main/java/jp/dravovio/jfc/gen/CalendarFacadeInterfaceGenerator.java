/*
 * Generates the Java source of the calendar facade interface from the same declare methods the
 * implementation generator uses, so both sides share each signature. Every method hook returns
 * just that declaration followed by a semicolon. The interface name is also reported as the class
 * name, and no fields are emitted.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * カレンダーFacade用インターフェースのジェネレータ。
 */
public class CalendarFacadeInterfaceGenerator extends CalendarFacadeCoreGenerator
{
    /**
     * ロガーオブジェクトを生成。
     */
    protected static Logger logger = LogManager.getLogger(CalendarFacadeInterfaceGenerator.class.getName());
    
    /**
     * コンストラクタ。
     */
    public CalendarFacadeInterfaceGenerator(CalendarFacadeGenerator cfg, Project project)
    {
        super(cfg, project);
    }
    
    @Override
    public String getClassname()
    {
        // Reports the interface name as the class name, so whatever reads getClassname for this
        // generator gets the interface name.
        return this.getInterfacename();
    }

    @Override
    @SuppressWarnings("unused")
    public String gClassDeclaration()
    {
        StringBuilder sb = new StringBuilder();
        
        // Emits only "public interface <interfacename>" with no extends clause and no opening
        // brace.
        sb.append("public interface ");
        sb.append(this.getInterfacename());
        sb.append(CR);
        
        return sb.toString();
    }

    @Override
    protected String gVariable()
    {
        // Interfaces here declare no fields, so an empty fragment is returned rather than the
        // implementation's field list.
        return "";
    }

    @Override
    protected String gMethod_setJFCErrorManager()
    {
        return gOutputInterface(this.gMethod_setJFCErrorManager_declare());
    }

    @Override
    protected String gMethod_getJFCErrorManager()
    {
        return this.gOutputInterface(this.gMethod_getJFCErrorManager_declare());
    }

    @Override
    protected String gMethod_findAll()
    {
        return this.gOutputInterface(this.gMethod_findAll_declare());
    }
    
    @Override
    protected String gMethod_setJcalendarItem()
    {
        return this.gOutputInterface(this.gMethod_setJcalendarItem_declare());
    }
    
    @Override
    protected String gMethod_setIcalendarItem()
    {
        return this.gOutputInterface(this.gMethod_setIcalendarItem_declare());
    }

    @Override
    protected String gMethod_createDateMap()
    {
        return this.gOutputInterface(this.gMethod_createDateMap_declare());
    }

    @Override
    protected String gMethod_setService(Action action)
    {
        return this.gOutputInterface(this.gMethod_setService_declare(action));
    }

    @Override
    protected String gMethod_getService(Action action)
    {
        return this.gOutputInterface(this.gMethod_getService_declare(action));
    }

    private String gOutputInterface(String declare_method)
    {
        // Appends ";" and CR to the declaration. Unlike the implementation's findAll and calendar
        // methods, no doc comment is emitted before it.
        StringBuilder sb = new StringBuilder(declare_method);
        sb.append(";");
        sb.append(CR);
        return sb.toString();

    }
    
}
