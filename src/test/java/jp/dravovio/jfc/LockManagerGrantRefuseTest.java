/*
 * Builds a Spring context in which LockManagerImpl is LockSingleManager and
 * LockMultipleManagerImpl is LockManager, wired to it, then takes locks through LockManagerFactory
 * as a process bean would. addLockObject returns null when it grants a lock, and the holding lock
 * object when it refuses one. isLocked, contains, releaseLockObject and remove are then checked
 * against those locks. A new context is built before each test.
 */
package jp.dravovio.jfc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The pessimistic record locks as the generated process beans take them: LockManagerFactory gives
 * the "LockManager" bean (LockMultipleManagerImpl over the "LockSingleManager" LockManagerImpl).
 */
class LockManagerGrantRefuseTest {

	private ActionParameter p;

	@BeforeEach
	void setUp() {
		GenericApplicationContext appctx = new GenericApplicationContext();
		appctx.registerBeanDefinition("LockSingleManager", new RootBeanDefinition(LockManagerImpl.class));
		RootBeanDefinition lockManager = new RootBeanDefinition(LockMultipleManagerImpl.class);
		lockManager.getPropertyValues().add("lockSingleManager", new org.springframework.beans.factory.config.RuntimeBeanReference("LockSingleManager"));
		appctx.registerBeanDefinition("LockManager", lockManager);
		appctx.refresh();
		// The factory looks up the LockManager bean through the context this parameter carries.
		p = ActionParameter.createActionParameter(Logger.getLogger(getClass()), "app", appctx);
	}

	@Test
	void grantsTheFirstSessionAndRefusesAnotherUntilReleased() {
		LockManager lman = LockManagerFactory.getLockManager(p);

		LockObject first = lman.createLockObject("order", "10", "session-a", p);
		assertNull(lman.addLockObject(first), "a free record is granted");
		assertNull(lman.addLockObject(lman.createLockObject("order", "10", "session-a", p)), "the holder may lock again");

		// The same model and record from session-b are refused, and the returned lock names
		// session-a as the holder.
		LockObject other = lman.createLockObject("order", "10", "session-b", p);
		LockObject holder = lman.addLockObject(other);
		assertNotNull(holder, "another session is refused");
		assertEquals("session-a", holder.getSessionId());
		assertTrue(lman.isLocked(first), "the holder's session holds it");
		assertFalse(lman.isLocked(other), "the other session does not");
		// contains is true here because session-a holds order 10, while session-b holds nothing in
		// order.
		assertTrue(lman.contains(lman.createLockObjectForAll("order", "session-b", null)), "the model holds another session's record");

		// Locks are kept per record, so order 11 is still free for session-b.
		assertNull(lman.addLockObject(lman.createLockObject("order", "11", "session-b", p)), "another record stays free");

		// Releasing the held lock returns true, after which order 10 is free for session-b.
		assertTrue(lman.releaseLockObject(first));
		assertNull(lman.addLockObject(other), "released, the record goes to the other session");
	}

	@Test
	void aLockForTheWholeModelBlocksEveryRecordOfIt() {
		LockManager lman = LockManagerFactory.getLockManager(p);

		// A whole-model lock on order from session-a blocks record 12 of order for session-b, but
		// not record 12 of customer.
		assertNull(lman.addLockObject(lman.createLockObjectForAll("order", "session-a", null)));
		assertNotNull(lman.addLockObject(lman.createLockObject("order", "12", "session-b", p)));
		assertNull(lman.addLockObject(lman.createLockObject("customer", "12", "session-b", p)));

		// remove takes session-a's locks away by session id, the whole-model lock included, so
		// record 12 of order is then granted.
		lman.remove("session-a");
		assertFalse(lman.contains(lman.createLockObjectForAll("order", "session-a", null)));
		assertNull(lman.addLockObject(lman.createLockObject("order", "12", "session-b", p)));
	}
}
