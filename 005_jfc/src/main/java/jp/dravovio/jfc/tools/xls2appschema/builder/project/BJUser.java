/*
 * Declares an empty Spring component named BJUser, with no members.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import org.springframework.stereotype.Component;

@Component("BJUser")
public class BJUser {
}
