package jp.dravovio.jfc.gen.appschema;

/**
 * Hands out the factory that the appschema binding classes are created through: one
 * DefaultAppschemaFactory shared by all callers.
 */
public final class AppschemaFactory {

    private static final IAppschemaFactory factory__ = new DefaultAppschemaFactory();

    private AppschemaFactory() {
    }

    public static IAppschemaFactory getFactory() {
        return factory__;
    }
}
