/*
 * Runs recalc once per target model id on the bean registered as "JFCDataMaintenanceManager",
 * calling it by reflection so the manager's type is never referenced directly. execute loops over
 * the ids, and execute0 turns each Integer result into a count message. The non-blank messages are
 * joined with the platform line separator.
 */
package jp.dravovio.jfc.job;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.dravovio.jfc.ActionParameter;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class DataMaintenanceTask {
	protected static final String	CR	= System.getProperty("line.separator");
	private static final Logger logger = Logger
			.getLogger(DataMaintenanceTask.class.getName());
	private String[] targetModelIds;

	public String[] getTargetModelIds() {
		return targetModelIds;
	}

	public void setTargetModelIds(String[] targetModelIds) {
		this.targetModelIds = targetModelIds;
	}

	public String execute(ActionParameter actionParameter) {
		// Null or empty ids return early, before the manager bean is looked up.
		if (ArrayUtils.isEmpty(targetModelIds)) {
			return "No target model.";
		}

		Object manager = actionParameter.appctx
				.getBean("JFCDataMaintenanceManager");

		StringBuilder sb = new StringBuilder();
		for (String targetModelId : targetModelIds) {
			String msg = execute0(targetModelId, manager, actionParameter);
			System.out.println("msg="+msg);
			if (StringUtils.isNotBlank(msg)) {
				sb.append(msg);
				sb.append(CR);
			}
		}
		return sb.toString();
	}

	protected String execute0(
			String target, Object manager, ActionParameter actionParameter) {
		// Stays null, and the target adds no line, when recalc is missing or returns anything but
		// an Integer; a result of 12 for target m1 gives "12 data is processed in m1".
		String ret = null;
		try {
			Class<?> clazz = manager.getClass();
			Method method = clazz.getMethod("recalc", String.class,
					ActionParameter.class);
			if (method != null) {
				Object result = method.invoke(manager, target, actionParameter);
				if (result != null) {
					if (result instanceof Integer) {
						int count = ((Integer) result).intValue();
						ret = count + " data is processed in "
								+ target;
					}
				}
			}
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
			throw new TaskException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new TaskException(e.getMessage());
		} catch (InvocationTargetException e) {
			// A failure thrown inside recalc is passed on with its full stack trace as the
			// TaskException message, not just its message text.
			StringWriter	sw = new StringWriter();
			PrintWriter		pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			throw new TaskException(sw.toString());
		}

		return ret;
	}
}
