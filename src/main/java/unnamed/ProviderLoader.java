/*
 * Finds and creates provider classes by name. findCommonClassLoader chooses between the thread
 * context loader, the system loader and this class's own loader by comparing their parent chains
 * through ClassLoaderAccess. loadProviderClass resolves a name in a given loader and can retry in
 * this class's loader. newProviderInstance combines loading with the no-argument constructor call
 * and turns failures into the unchecked ProviderException.
 */
package unnamed;

import java.util.Properties;

public final class ProviderLoader {

    private static Properties defaultProperties = null; 

    private static long lookupTimestamp = -1;

    public ProviderLoader() {
        super();
    }

    /**
     * Walks from the system loader up through its parents, ending at null, looking for the context
     * loader. If the context loader is not on that chain, for example because it is a child of the
     * system loader, it is returned as is.
     */
    public static ClassLoader findCommonClassLoader() throws ProviderException {
        ClassLoaderAccess loaderAccess = ClassLoaderAccess.getInstance();
        ClassLoader contextClassLoader = loaderAccess.getContextClassLoader2();
        ClassLoader systemClassLoader2 = loaderAccess.getSystemClassLoader();
        ClassLoader cl = systemClassLoader2;
        do {
            //context classloader is the system classloader or one of its parents
            if (contextClassLoader == cl) {
                ClassLoader commonCl = ProviderLoader.class.getClassLoader();
                //If the caller cls loader is the system cls loader or one of its parents,
                //use the system cls loader, else the caller cls loader.
                for (ClassLoader prevcl = systemClassLoader2; commonCl != prevcl;
                        prevcl = loaderAccess.getParentClassLoader(prevcl)) {
                    // Reaching null without meeting this class's loader means that loader lies
                    // outside the system chain, so that loader is returned.
                    if (prevcl == null)
                        return commonCl;
                }
                return systemClassLoader2;
            }
            if (cl == null)
                break;
            cl = loaderAccess.getParentClassLoader(cl);
        } while (true);
        return contextClassLoader;
    }

    /**
     * A missing class is reported as "not found". Any other Exception, including a
     * SecurityException from the package check or a failing constructor, is reported as "could not
     * be instantiated". Errors are not caught and pass through unwrapped.
     */
    public static Object newProviderInstance(
            String className,
            ClassLoader cl,
            boolean doFallback)
        throws ProviderException
    {
        Object instance = null;
        try {
            Class providerClass = loadProviderClass(className, cl, doFallback);
            instance = providerClass.newInstance();
        } catch (ClassNotFoundException x) {
            throw new ProviderException(
                "Provider " + className + " not found", x);
        } catch (Exception x) {
            throw new ProviderException(
                "Provider " + className + " could not be instantiated: " + x, x);
        }
        return instance;
    }

    public static Class loadProviderClass(String className, ClassLoader cl,
                                    boolean doFallback)
        throws ClassNotFoundException,
               ProviderException
    {
        // make sure we are not accessing package restricted resources
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            // For example, "a.b.Impl" checks the package "a.b"; a name without a dot checks the
            // whole name.
            int lastDot = className.lastIndexOf(".");
            String packageName = className;
            if (lastDot != -1) packageName = className.substring(0, lastDot);
            security.checkPackageAccess(packageName);
        }        
        
        Class providerClass;
        // With no loader given, Class.forName resolves the name through the loader that defined
        // ProviderLoader.
        if (cl == null) {
            providerClass = Class.forName(className);
        } else {
            try {
                providerClass = cl.loadClass(className);
            } catch (ClassNotFoundException x) {
                if (doFallback) {
                    // Fall back to the loader of this class
                    ClassLoader currentCl = ProviderLoader.class.getClassLoader();

                    if (currentCl == null) {
                        providerClass = Class.forName(className);
                    } else if (cl != currentCl) {
                        providerClass = currentCl.loadClass(className);
                    } else {
                        // Retrying in the same loader would fail again, so the original exception
                        // is rethrown.
                        throw x;
                    }

                } else {
                    throw x;
                }
            }
        }
            
        return providerClass;
    }

    /**
     * Extends Error, so callers need not catch it and catch (Exception) blocks do not catch it.
     */
    static final class ProviderException extends Error {

    	public static final long serialVersionUID = 1914065341994951202L;

      private Exception cause;

        public ProviderException(String msg, Exception x) {
            super(msg, x);
            this.cause = x;
        }
    }

}
