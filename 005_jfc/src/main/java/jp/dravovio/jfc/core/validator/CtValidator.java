/*
 * Checks a property's string value against one or more character types and, when it fails, builds
 * a localized error message and adds it to the action parameter's errors. Subclasses implement the
 * three-argument validate. The varargs validate returns early for empty input or a passing
 * StringCheck, and otherwise calls setErrorMessage. Message keys are built from the entity's model
 * id plus the item name.
 */
package jp.dravovio.jfc.core.validator;

import java.util.function.BiFunction;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.meta.PropertyMetaBase;
import jp.dravovio.util.AbstractChartype;
import jp.dravovio.util.CtAnyCharacter;
import jp.dravovio.util.CtWildcard;
import jp.dravovio.util.SingleChartype;
import jp.dravovio.util.StringCheck;

public abstract class CtValidator {

    public CtValidator() {
    }

    public abstract void validate(PropertyMetaBase<?> meta, String string,
            ActionParameter actionParameter);

    public void validate(PropertyMetaBase<?> meta, String string,
            ActionParameter actionParameter, AbstractChartype... chartypes) {
        // Empty input is never checked and produces no error.
        if (StringUtils.isEmpty(string))
            return;
        if (StringCheck.checkChartype(string, chartypes))
            return;

        setErrorMessage(meta, actionParameter, chartypes);
    }

    /**
     * 文字種チェックでエラーになったときのエラーメッセージを作る
     * 
     * @param chartypes
     */
    public void setErrorMessage(PropertyMetaBase<?> meta,
            ActionParameter actionParameter, AbstractChartype... chartypes) {

        // The error manager is looked up from the application context on every call.
        JFCErrorManager errorManager = actionParameter.appctx
                .getBean(JFCErrorManager.class);
        String keyBase = StoreModelUtils
                .getModelId(meta.entityMeta().entityClass())
                + "."
                + meta.itemName();
        // The localized item label is the only placeholder argument for the single-type message
        // and the list header; entries inside the list get null or a length bound instead.
        Object[] args = new Object[] { JFCUtils.getRValue(keyBase,
                actionParameter.locale) };
        // For example, keyBase "user.name" gives the prefix "user.name.error.input.chartype.", and
        // each type's resource key is appended to it.
        final String messagePrfiex = keyBase
                + ".error.input.chartype.";

        final ActionParameter p = actionParameter;
        Jfcerror jfcerror = new Jfcerror();
        jfcerror.setCode("error.input.chartype");
        BiFunction<String, Object[], String> messages = new BiFunction<String, Object[], String>() {
            @Override
            public String apply(String key, Object[] args) {
                return errorManager
                        .getJfcerror(messagePrfiex + key, args, p.locale)
                        .getContent();
            }
        };

        // A lone SingleChartype gets one complete message from its own key instead of the
        // bracketed list.
        if (chartypes.length == 1 && chartypes[0] instanceof SingleChartype) {
            jfcerror.setContent(messages.apply(chartypes[0].resourceKey(), args));
            actionParameter.errors.addJfcerror(jfcerror);
            return;
        }

        // The header key is the prefix without its trailing dot, for example
        // "user.name.error.input.chartype".
        StringBuilder content = new StringBuilder()
                .append(errorManager
                        .getJfcerror(messagePrfiex.substring(0,
                                messagePrfiex.length() - 1), args,
                                actionParameter.locale).getContent())
                .append(" [ ");

        for (AbstractChartype ctype : chartypes) {
            // Wildcard types add nothing to the listed entries.
            if (ctype instanceof CtWildcard) {
                continue;
            }

            content.append(messages.apply(ctype.resourceKey(), null));

            if (ctype instanceof CtAnyCharacter) {
                content.append(" '"
                        + String.valueOf(ctype.getChartypeArray()) + "'");
            }
            // A value of -1 means no bound, so the "morethan" or "lessthan" text is appended only
            // when a length is set, with that length as its argument.
            if (ctype.getMinlength() != -1) {
                content.append(messages.apply("morethan", new Object[] { ctype.getMinlength() }));
            }
            if (ctype.getMaxlength() != -1) {
                content.append(messages.apply("lessthan", new Object[] { ctype.getMaxlength() }));
            }
            // Every listed entry is closed with the "endchar" message.
            content.append(messages.apply("endchar", null));
        }
        content.append(" ] ");
        jfcerror.setContent(content.toString());
        actionParameter.errors.addJfcerror(jfcerror);
    }

}
