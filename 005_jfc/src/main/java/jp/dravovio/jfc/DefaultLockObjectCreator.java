/*
 * Builds lock objects for a model, either for one key or for the whole model, each holding exactly
 * one lock item for the same target. The data-based variant throws IllegalStateException instead
 * of building anything.
 */
package jp.dravovio.jfc;

public class DefaultLockObjectCreator implements LockObjectCreator
{

    @Override
    public LockObject createLockObjectForData(String modelname, Object data, String sessionid, ActionParameter p)
    {
        throw new IllegalStateException();
    }

    @Override
    public LockObject createLockObject(String modelname, Object pkey, String sessionid, ActionParameter p)
    {
        // Takes the user from the action parameter and otherwise behaves like the User overload.
        return createLockObject(modelname, pkey, sessionid, p.user);
    }

    @Override
    public LockObject createLockObject(String modelname, Object pkey, String sessionid, User user)
    {
        LockObjectItem[] items = new LockObjectItem[]{new LockObjectItemImpl(modelname, pkey, false)};

        LockObject lo = new LockObjectImpl(modelname, pkey, sessionid, user, false, items);
        return lo;
    }

    @Override
    public LockObject createLockObjectForAll(String modelname, String sessionid, User user)
    {
        // Passes a null key and true for both flags, where the keyed variant passes the key and
        // false.
        LockObjectItem[] items = new LockObjectItem[]{new LockObjectItemImpl(modelname, null, true)};
        LockObject lo = new LockObjectImpl(modelname, null, sessionid, user, true, items);
        return lo;
    }

}
