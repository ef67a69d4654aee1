package jp.dravovio.jfc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;

/** The script hooks of a model: a script as a Java interface, under the file name that process runs. */
class ScriptCodeRunnerTest {

    @Test
    void getInterfaceReadsTheScriptThatProcessNames() {
        ActionParameter p = ActionParameter.createActionParameter(Logger.getLogger(getClass()), "app", null);
        // The request already holds the text of /order/Foo_hook.js, as after an earlier read.
        p.request.setAttribute(ScriptCodeRunner.ScriptCodeAttributeKey + "/order/Foo_hook.js",
                "function run() { p.appMap.put('ran', 'yes'); }");
        Runnable hook = new ScriptCodeRunner("order_c").getInterface("app.MyFoo", "hook", null, p, Runnable.class);
        assertNotNull(hook);
        hook.run();
        assertEquals("yes", p.appMap.get("ran"));
    }

    @Test
    void aHookThatReturnsANumberGivesAnEmptyStatus() {
        ActionParameter p = ActionParameter.createActionParameter(Logger.getLogger(getClass()), "app", null);
        p.request.setAttribute(ScriptCodeRunner.ScriptCodeAttributeKey + "/order/Foo_hook.js", "function run() { return 1; }");
        assertEquals("", new ScriptCodeRunner("order_c").process("app.MyFoo", "hook", "run", null, p));
    }
}
