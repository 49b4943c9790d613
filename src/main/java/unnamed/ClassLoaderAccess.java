package unnamed;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Reads class loaders inside doPrivileged, so the lookup runs with this class's permissions. A
 * SecurityException becomes null instead of propagating.
 */
public final class ClassLoaderAccess {

    private static final ClassLoaderAccess INSTANCE
                    = new ClassLoaderAccess();

    /**
     * 
     * @return An instance of <code>ClassLoaderAccess</code>.
     */
    public static ClassLoaderAccess getInstance() {
        return INSTANCE;
    }


    /**
     * Get the context class loader of the current thread.
     * 
     * @return The context class loader of the current thread, or <code>null</code>
     *         if it is not possible to obtain that reference.
     * @see Thread#getContextClassLoader
     */
    public final ClassLoader getContextClassLoader2() {
        // The caller gets null both when the thread has no context loader and when access is
        // denied, and cannot tell the two apart.
        return (ClassLoader)
                AccessController.doPrivileged(new PrivilegedAction() {
                    public final Object run() {
                        ClassLoader classLoader = null;
                        try {
                            classLoader =
                                Thread.currentThread().getContextClassLoader();
                        } catch (SecurityException ex) {
                            // Failed to access the context class loader, ignore;
                        }
                        return classLoader;
                    }
                });
    }
    /**
     * 
     * @return The system class loader, or <code>null</code> if it is not
     *         possible to obtain that reference.
     * @see ClassLoader#getSystemClassLoader()
     */
    public final ClassLoader getSystemClassLoader() {
        return (ClassLoader)
                AccessController.doPrivileged(new PrivilegedAction() {
                    public final Object run() {
                        ClassLoader classLoader = null;
                        try {
                            classLoader = ClassLoader.getSystemClassLoader();
                        } catch (SecurityException ex) {
                            // Failed to access the system class loader, ignore;
                        }
                        return classLoader;
                    }
                });
    }

    /**
     * Get the parent of the specified class loader.
     * 
     * @param classLoader The class loader whose parent we want.
     * @return The specified class loader's parent class loader, or
     *         <code>null</code> if there is no parent or it is not
     *         possible to acquire it due to security constraints.
     * @see ClassLoader#getParent()
     */
    public final ClassLoader getParentClassLoader(final ClassLoader classLoader) {
        // classLoader must not be null. Only SecurityException is caught, so a null argument makes
        // run throw NullPointerException.
        return (ClassLoader)
                AccessController.doPrivileged(new PrivilegedAction() {
                    public final Object run() {
                        ClassLoader parentClassLoader = null;
                        try {
                            parentClassLoader = classLoader.getParent();
                        } catch (SecurityException ex) {
                            // Failed to access the parent class loader, ignore;
                        }
                        // A parent class loader should never be itself, but
                        // we're making sure never to return an illegal value.
                        if (parentClassLoader == classLoader) {
                            // Callers climb parents until they reach null, so a self-parent would
                            // otherwise loop forever.
                            parentClassLoader = null;
                        }
                        return parentClassLoader;
                    }
                });
    }


    /**
     * Constructor made <code>private</code> to prevent instantiation.
     */
    private ClassLoaderAccess() {
        // Constructor made private to prevent direct instantiation.
    }

}
