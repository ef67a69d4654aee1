package jp.dravovio.jfc.controller.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for the controller class.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Execute {

	/**
	 * Define the parameter-fields string in controller classes for the JSP.
	 * @return the values of a parameter-field string
	 */
	String[] value() default { "None" };

	/**
	 * Define the StartsWith flag with search-parameters searching for values of column.
	 * @return StartsWithFlag (true or false)
	 */
	boolean startswith() default false;
}
