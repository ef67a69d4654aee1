/*
 * Builds a Spring context with a transaction template that runs its callback directly and an
 * entity service proxy that returns three code rows. The test then calls radio_show_tran twice
 * with B as the chosen code and code_local as the cache name. Each call must give exactly one
 * choice with id B. The anonymous helper returns null for its model items.
 */
package jp.dravovio.jfc.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefString;
import jp.dravovio.jfc.service.JFCEntityService;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The radio choices of a show screen, as the generated helper reads them from a code table: the
 * read through the service fills the cache, and both give the chosen code alone.
 */
class PresentationPHelperRadioShowTranTest {

    /**
     * This row type carries only an id. Its setup does nothing.
     */
    public static class Code extends ContainerBase<Code> {
        String id;

        Code(String id) {
            this.id = id;
        }

        public void setup(Code orig) {
        }
    }

    /**
     * Choice is the element type the helper builds for each code. Its element name is choice.
     */
    public static class Choice extends JFCPresentationModelitemStorerefString {
        public String getElementName() {
            return "choice";
        }
    }

    @Test
    void givesTheChosenCodeAloneFromTheServiceAndFromTheCache() {
        GenericApplicationContext appctx = new GenericApplicationContext();
        // The bean is registered under the name the helper fetches. execute passes a null status
        // straight to the callback. afterPropertiesSet is emptied because TransactionTemplate
        // otherwise refuses to start without a transaction manager.
        appctx.registerBean("RequiredReadonlyTransactionTemplate", TransactionTemplate.class, () -> new TransactionTemplate() {
            @Override
            public void afterPropertiesSet() {
            }

            @Override
            public <T> T execute(TransactionCallback<T> action) {
                return action.doInTransaction(null);
            }
        });
        List<Code> rows = Arrays.asList(new Code("A"), new Code("B"), new Code("C"));
        // Every service method returns the same three rows, whatever criteria it gets, so
        // narrowing the rows down to B must happen in the helper.
        appctx.registerBean("codeService", JFCEntityService.class, () -> (JFCEntityService<?, ?>) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { JFCEntityService.class }, (proxy, method, args) -> rows));
        // The context must be refreshed before any bean can be fetched from it.
        appctx.refresh();
        ActionParameter p = ActionParameter.createActionParameter(Logger.getLogger(getClass()), "app", appctx);
        PresentationPHelperPart5_s2p_radio_tran<Object, Object> helper = new PresentationPHelperPart5_s2p_radio_tran<Object, Object>() {
            public String[] getModelitemsArray() {
                return null;
            }
        };
        // The same call runs twice, so a difference between the first and the second result fails
        // in the second round.
        for (int call = 0; call < 2; call++) {
            // B is the chosen value. The lambda copies each code's id into the choice. code_local
            // is the cache name that is shared between the two rounds.
            Choice[] choices = helper.<Choice, Choice, Object, Code>radio_show_tran("Choice", Choice.class, Object.class, Code.class,
                    "codeService", "codeCriteriaConverter", "B", null, (choice, code) -> choice.setId(code.id), null, null, null,
                    Choice.class, "code_local", p);
            assertEquals(1, choices.length);
            assertEquals("B", choices[0].getId());
        }
    }
}
