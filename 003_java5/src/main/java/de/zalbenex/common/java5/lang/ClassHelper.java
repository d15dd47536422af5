package de.zalbenex.common.java5.lang;

import de.zalbenex.common.java5.utils.obfuscation.ObfuscationHelper;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Reflection and class-name helpers.
 */
public final class ClassHelper {

   /**
    * This value determines, how many packages will be kept in the output of
    * {@link ClassHelper#getSimpleName(String, int)}.
    */
   public static int numPackagesForSimpleName = 2;

   /**
    * The package prefixes of the classes that are regarded as java classes.
    */
   private static final String[] systemPackagePrefixes = {"java.", "javax."};

   /**
    * The pairs of a primitive class and its wrapper.
    * The first entry must point to the wrapper, the second to the primitive.
    */
   private static final Class[][] primitiveWrapperPairs = {
      {Boolean.class, Boolean.TYPE},
      {Character.class, Character.TYPE},
      {Byte.class, Byte.TYPE},
      {Short.class, Short.TYPE},
      {Integer.class, Integer.TYPE},
      {Long.class, Long.TYPE},
      {Float.class, Float.TYPE},
      {Double.class, Double.TYPE},
   };

   private ClassHelper() {
   }

   /**
    * If the class passed is a primitive, this method returns the java wrapper for this class type.
    * Otherwise, the original class is returned.
    */
   public static Class getWrappedJavaClass(
      final Class sourceClass
   ) {
      Class resultClass = sourceClass;
      // A non-primitive or null class matches no pair and is returned unchanged.
      for (Class[] current : primitiveWrapperPairs) {
         if (sourceClass == current[1]) {
            resultClass = current[0];
         }
      }
      return resultClass;
   }

   public static Constructor getConstructorOrNull(
      final Class aClass,
      final Class... parameterTypes
   ) {
      Constructor resultConstructor = null;
      try {
         // Only public constructors are found; any failure gives null.
         resultConstructor = aClass.getConstructor(parameterTypes);
      }
      catch (Exception ex) {
         // not found: null is returned
      }
      return resultConstructor;
   }

   /**
    * See {@link #getSimpleName(String, int)}.
    */
   public static String getSimpleName(
      final String fullName
   ) {
      return getSimpleName(fullName, numPackagesForSimpleName);
   }

   /**
    * See {@link #getSimpleName(String, int)}.
    */
   public static String getSimpleName(
      final Class aClass
   ) {
      return getSimpleName(aClass.getName());
   }

   /**
    * Returns the cut classname of the class. If for example the argument was given as
    * "org.packageA.packageB.ClassA", the output for numPackagesToKeep == 1 would be "packageB.ClassA",
    * for numPackagesToKeep == 2 "packageA.packageB.ClassA", for numPackagesToKeep == 3 "org.packageA.packageB.ClassA",
    * etc., and for numPackagesToKeep == 0 "ClassA".
    * <p/>
    * When the class is in the java name space, only the name after the last dot is returned.
    * When obfuscation information is present, the de-obfuscated name after the last dot is returned.
    *
    * @param fullName the fully qualified classname of a class
    * @param numPackagesToKeep how many subpackages of that class should remain at the name; use -1 for returning the
    * fullName.
    */
   public static String getSimpleName(
      final String fullName,
      final int numPackagesToKeep
   ) {
      String simpleName;
      boolean isNonJavaPackage = true;
      for (String current : systemPackagePrefixes) {
         // Prefix matching means only names starting with "java." or "javax." count as system
         // classes.
         if (fullName.startsWith(current)) {
            isNonJavaPackage = false;
            break;
         }
      }
      if (isNonJavaPackage) {
         if (ObfuscationHelper.hasInformation()) {
            final String origName = ObfuscationHelper.getInstance().getOriginalClassName(fullName);
            simpleName = origName.substring(origName.lastIndexOf('.')+1);
         }
         else {
            if (numPackagesToKeep < 0) {
               simpleName = fullName;
            }
            else {
               int numDots = 0;
               for (int i=fullName.length()-1; i>=0; i--) {
                  if (fullName.charAt(i)=='.') {
                     numDots++;
                  }
               }
               // The leading dots to skip; for example "a.b.c.D" with keep 1 gives 3 - 1 = 2, so
               // the result is "c.D".
               final int dotsToKeep = numDots - Math.min(numPackagesToKeep, numDots);
               int offset = 0;
               int dotsSkipped = 0;
               // Each loop stops just past the last skipped dot, so substring starts at the next
               // segment.
               while (dotsSkipped < dotsToKeep) {
                  if (fullName.charAt(offset++)=='.') {
                     dotsSkipped++;
                  }
               }
               simpleName = fullName.substring(offset);
            }
         }
      }
      else {
         simpleName = fullName.substring(fullName.lastIndexOf('.') + 1);
      }
      return simpleName;
   }

   /**
    * From a Set with classpath elements, this method collects the names of the classes found there.
    *
    * The classes are collected from the following locations:
    * <ul>
    * <li>Directories (classpath entry that resolves to a directory, recursive search)</li>
    * <li>ZIP files (.zip and .jar files only)</li>
    * </ul>
    */
   public static Set getClassNames(
      final Set classPathElements
   ) {
      final Set resourceNames = ClassLoaderHelper.getResourceNames(classPathElements, new ClassResourceNameFilter());
      final Set classNames = new HashSet();
      for (Iterator it = resourceNames.iterator(); it.hasNext();) {
         String current = (String)it.next();
         final String withoutExt;
         // The ".class" suffix is matched case-insensitively in the default locale.
         if (current.toLowerCase(Locale.getDefault()).endsWith(".class")) {
            withoutExt = current.substring(0, current.length() - ".class".length());
         }
         else {
            withoutExt = current;
         }
         // An empty resource name would throw StringIndexOutOfBoundsException here.
         if (withoutExt.charAt(0) == '\\' || withoutExt.charAt(0) == '/') {
            current = withoutExt.substring(1);
         }
         else {
            current = withoutExt;
         }
         // Both separator styles become dots, so the name can go to Class.forName.
         final String className = current.replace('\\', '.').replace('/', '.');
         classNames.add(className);
      }
      return classNames;
   }

   public static Set getClassesForNames(
      final Set classNames
   ) {
      return getClassesForNames(classNames, new ClassHelper.DefaultClassLoadFailListener());
   }

   /**
    * From a {@link Set} of class names, this method tries to load the {@link Class}es.
    *
    * @param classNames the fully qualified class names
    *
    * @return a Set containing all Classes that could be loaded
    */
   public static Set getClassesForNames(
      final Set classNames,
      final ClassHelper.ClassLoadFailListener classLoadFailListener
   ) {
      final Set resultSet;
      if (classLoadFailListener == null) {
         // A null listener falls back to the default one, which throws an Error if any load
         // failed.
         resultSet = getClassesForNames(classNames);
      }
      else {
         resultSet = new HashSet();
         for (Iterator it = classNames.iterator(); it.hasNext();) {
            final String current = (String)it.next();
            try {
               // Class.forName initializes the class, so static initializers run and may throw.
               final Class loadedClass = Class.forName(current);
               resultSet.add(loadedClass);
            }
            catch (Throwable thrown) {
               classLoadFailListener.classLoadFailed(current, thrown);
            }
         }
         // This is always called once after the loop, also when nothing failed.
         classLoadFailListener.classLoadFinished(resultSet);
      }
      return resultSet;
   }


    /**
     * This class is a standard listener class that fails when any class load has failed.
     * When loading has finished, it throws an {@link Error} with the messages of all occurred {@link Throwable}s.
     */
    public static class DefaultClassLoadFailListener implements ClassHelper.ClassLoadFailListener {


      private final StringBuffer messages = new StringBuffer();
    	private Throwable lastFailure = null;


      public DefaultClassLoadFailListener() {
    	}


      /**
       * Failures are collected here, and only the last Throwable is kept as the cause.
       */
      public void classLoadFailed(String className, Throwable thrown) {
    	 this.lastFailure = thrown;
    	 messages.append(className);
    	 messages.append(": ");
    	 messages.append(thrown);
    	 messages.append('\n');
    	}


      public void classLoadFinished(Set  loadedClasses) {
    	 // The Error is only thrown after every class has been attempted, so all failures appear in
    	 // one message.
    	 if (lastFailure != null) {
    		throw new Error(
    		  "Failed to initialize some classes:\n" +
    		  "Maybe, a class contains some static initialization that does not work correctly " +
    		  "with the current status of the JVM.\n" +
    		  "A typical problem is, that a static initialization uses some static variables of other classes that " +
    		  "have not yet been initialized.\n" +
    		  "This happens for example when you create a singleton instance and expect some other parts of the " +
    		  "system to be already correctly initialized.\n" +
    		  "You might have to refactor some classes to be loadable even when no ther class has yet been loaded.\n" +
    		  "\n" +
                      "Another possibility is that some class references another class that is not in your classpath.\n" +
    		  messages,
    		  new RuntimeException("Here's one of the occurred exceptions:", lastFailure));
    	 }
    	}

    }


    /**
     * Listener for handling class load fails
     */
    public static interface ClassLoadFailListener {


      /**
    	 * This method is called for every class that could not be loaded
    	 *
    	 * @param className the name of the class that could not be loaded
    	 * @param thrown    the exception that was thrown
    	 */
    	public void classLoadFailed(String className, Throwable thrown);

    	/**
    	 * This method is called when all classes have been tried to load.
    	 */
    	public void classLoadFinished(Set loadedClasses);

    }
}
