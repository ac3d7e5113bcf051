/*
 * Exposes one static ReentrantLock shared by all subclasses and callers.
 */
package app.shared;

import java.util.concurrent.locks.ReentrantLock;

public abstract class LockHolder extends base.BaseObject {

    public static final ReentrantLock lock = new ReentrantLock();

}
