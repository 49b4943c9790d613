/*
 * Runs class loader, system property, file and resource lookups inside
 * AccessController.doPrivileged, so each one is checked against this class's own permissions
 * instead of those of its callers. One shared instance is reached through getInstance, and the
 * private constructor stops any other from being made. The three class loader getters swallow
 * SecurityException and return null instead. openFileInputStream unwraps the privileged wrapper so
 * callers see a plain FileNotFoundException.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

public final class SecurityActions
{
	/**
	 * Created eagerly when the class loads; the class holds no state, so one instance serves every
	 * caller.
	 */
	private static final SecurityActions instance = new SecurityActions();

    public static SecurityActions getInstance()
      {
        return instance;
      }

    public final ClassLoader getContextClassLoader3()
      {
        return (ClassLoader) AccessController.doPrivileged(new PrivilegedAction() { 
            public Object run() {
              // Stays null if the lookup is refused, so callers must be ready for a null loader.
              ClassLoader cl = null;
              try
                {
                  cl = Thread.currentThread().getContextClassLoader();
                }
              catch (SecurityException e)
                { 
                }
              return cl;
            }}
        );
      }

    public final ClassLoader getSystemClassLoader()
      {
        return (ClassLoader) AccessController.doPrivileged(new PrivilegedAction() { 
            public Object run() {
              ClassLoader cl = null;
              try
                {
                  cl = ClassLoader.getSystemClassLoader();
                }
              catch (SecurityException e)
                { 
                }
              return cl;
            }}
        );
      }

    public final ClassLoader getParentClassLoader(final ClassLoader cl)
      {
        return (ClassLoader) AccessController.doPrivileged(new PrivilegedAction() { 
            public Object run() {
              ClassLoader parent = null;
              try
                {
                  // cl must not be null: a null argument throws NullPointerException here, which
                  // the SecurityException catch does not handle.
                  parent = cl.getParent();
                }
              catch (SecurityException e)
                { 
                }
              // a loader that reports itself as its parent is treated as top-level
              if (parent == cl) {
                  parent = null;
              }
              return parent;
            }}
        );
      }

    public final String getSystemProperty(final String name)
      {
        return (String) AccessController.doPrivileged(new PrivilegedAction() { 
            public Object run() {
              // Returns null when the property is unset; a SecurityException is not caught here
              // and reaches the caller.
              return System.getProperty(name);
            }}
        );
      }

    public final FileInputStream openFileInputStream(final File file) throws FileNotFoundException
      {
        try
          {
            // A PrivilegedExceptionAction is needed because the FileInputStream constructor throws
            // a checked exception, which a plain PrivilegedAction cannot pass through.
            return (FileInputStream) AccessController.doPrivileged(new PrivilegedExceptionAction() { 
                public Object run() throws FileNotFoundException {
                  return new FileInputStream(file);
                }}
            );
          }
        catch (PrivilegedActionException e)
          {
            // run can only throw FileNotFoundException, so the wrapped exception is cast back to
            // that type and rethrown.
            throw (FileNotFoundException) e.getException();
          }
      }
      
    public final InputStream getResourceStream(final ClassLoader cl, final String resourceNameField)
      {
        return (InputStream) AccessController.doPrivileged(new PrivilegedAction() { 
            public Object run() {
              // A null loader falls back to the system class loader's lookup; either way the
              // result is null when the resource is not found.
              return (cl == null) 
                  ? ClassLoader.getSystemResourceAsStream(resourceNameField)
                  : cl.getResourceAsStream(resourceNameField);
            } }
        );
      }

    public final boolean fileExists(final File f)
      {
        return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                // Boxed constants are returned because run must return an Object; the caller
                // unboxes the result.
                return f.exists() ? Boolean.TRUE : Boolean.FALSE;
            }
        })).booleanValue();
      }

    public final long getLastModified(final File f)
      {
        return ((Long) AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        // lastModified gives 0 when the file does not exist or cannot be read, so
                        // a result of 0 does not tell those cases apart.
                        return new Long(f.lastModified());
                    }
                })).longValue();
      }

    private SecurityActions() 
      {
      }
}
