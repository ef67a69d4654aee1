package jp.dravovio.jfc.gen;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The information of ApplicationContext Bean. (Use name instead of id)
 */
public class ApplicationContextBeanByName extends ApplicationContextBean {

    /** Logger */
    protected Logger logger = LogManager.getLogger(ApplicationContextBeanByName.class.getName());

    /**
     * Initialize the data.
     * 
     * @param beanId bean ID
     * @param beanClass bean class(Full path)
     */
    public ApplicationContextBeanByName(String beanId, String beanClass) {
        // The superclass setters log through the superclass's logger field, not the one declared
        // here, since fields are hidden, not overridden.
        super(beanId, beanClass);
    }

    /**
     * Initialize the data.
     * 
     * @param beanId bean ID
     * @param beanClass bean class(Full path)
     * @param applicationContextPath path of ApplicationContext
     */
    public ApplicationContextBeanByName(String beanId, String beanClass,
            String applicationContextPath) {
        super(beanId, beanClass, applicationContextPath);
    }

    /**
     * Initialize the data.
     * 
     * @param beanId bean ID
     * @param beanClass bean class(Full path)
     * @param applicationContextPath path of ApplicationContext
     * @param singleton singleton
     */
    public ApplicationContextBeanByName(String beanId, String beanClass,
            String applicationContextPath, boolean singleton) {
        super(beanId, beanClass, applicationContextPath, singleton);
    }

    /**
     * あるデフォルトIDやNAME属性を返します。
     * 
     * @return デフォルトIDやNAME属性
     */
    @Override
    public String getProperIdOrNameAttribute() {
        // Makes makeTextDocument write the bean ID as a name attribute instead of id. All other
        // output is inherited unchanged.
        return "name";
    }
}
