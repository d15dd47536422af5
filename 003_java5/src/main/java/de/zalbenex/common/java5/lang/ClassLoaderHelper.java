package de.zalbenex.common.java5.lang;

import de.zalbenex.common.java5.lang.reflect.ZalbenexFieldAccessor;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

/**
 * Helpers to enumerate the classpath and list resources in directories and ZIP files.
 */
public final class ClassLoaderHelper {

   private static final Logger log = Logger.getLogger(ClassLoaderHelper.class);

   private ClassLoaderHelper() {
   }

   /**
    * This method just tries to access any public static field of a given class.
    *
    * @param aClass the class whose static fields should be accessed
    * @param throwIfNoStaticExists whether to throw an {@link IllegalArgumentException} if no field could be accessed
    *
    * @return true for success, and false if the class has no static fields or the field could not be accessed.
    */
   public static boolean accessAnyStaticField(
      final Class aClass,
      final boolean throwIfNoStaticExists
   ) {
      boolean success = false;
      final Field[] fields = aClass.getFields();
      for (Field currentField : fields) {
         if (Modifier.isStatic(currentField.getModifiers())) {
            try {
               // Reading a static field forces class initialization; a null target is used because
               // the field is static.
               ZalbenexFieldAccessor.get(null, currentField);
               success = true;
               break;
            }
            catch (Exception finalException) {
               // try the next field
               log.warn("ZalbenexClassHelper.accessAnyStaticField: Cannot access " + currentField);
            }
         }
      }
      // Without the throw flag, a class with no accessible static field only yields false.
      if (!success && throwIfNoStaticExists) {
         throw new IllegalArgumentException(
            "The class " + aClass.getName() + " has no static fields to access."
         );
      }
      return success;
   }

   /**
    * @return the classpath elements as delivered by {@link SystemPropertyHelper#getClasspath()}, split at the path
    * separator
    */
   public static Set getClassPathElements(
   ) {
      final Set resultSet = new HashSet();
      final String classpath = SystemPropertyHelper.getClasspath();
      final char pathSeparator = SystemPropertyHelper.getPathSeparator();
      // Empty segments between separators are skipped by StringTokenizer.
      final StringTokenizer tokenizer = new StringTokenizer(classpath, Character.toString(pathSeparator));
      while (tokenizer.hasMoreTokens()) {
         resultSet.add(tokenizer.nextToken());
      }
      return resultSet;
   }

   /**
    * This method collects the names of all resources that can be found at the locations that are listed in a
    * {@link Set} of classpath elements. Looking into ZIP files is possible (currently, only .zip and .jar files are
    * supported; other files cause an {@link AssertionError}).
    *
    * This method can be used for being sure to be able to find a specific file via the classloader, or for just
    * collecting the class names.
    *
    * @param classPathElements the classpath elements (usually a result of {@link ClassLoaderHelper#getClassPathElements()}).
    * @param resourceNameFilter the filter for the resources; null if no filtering should be done
    */
   public static Set getResourceNames(
      final Set classPathElements,
      final ClassLoaderHelper.ResourceNameFilter resourceNameFilter
   ) {
      // A TreeSet gives sorted, duplicate-free resource names across all elements.
      final Set resultSet = new TreeSet();
      for (Iterator it = classPathElements.iterator(); it.hasNext();) {
         final String currentClassPathElement = (String) it.next();
         try {
            final String classPathElementName = currentClassPathElement;
            final Set currentClassNames = new HashSet();
            final File classPathElementFile = new File(classPathElementName);
            // Elements that do not exist are skipped silently.
            if (classPathElementFile.exists()) {
               if (classPathElementFile.isDirectory()) {
                  final Set findings = collectResourceNames(classPathElementFile, classPathElementFile,
                     resourceNameFilter);
                  currentClassNames.addAll(findings);
               }
               else if (classPathElementName.toLowerCase(Locale.getDefault()).endsWith(".jar") ||
                  classPathElementName.toLowerCase(Locale.getDefault()).endsWith(".zip")) {
                  final ZipFile zipFile = new ZipFile(classPathElementFile, ZipFile.OPEN_READ);
                  final Set findings = collectResourceNames(zipFile, resourceNameFilter);
                  currentClassNames.addAll(findings);
                  // close is skipped if reading entries throws, so the file may stay open until
                  // garbage collection.
                  zipFile.close();
               }
               else {
                  // Unknown file types throw, and the catch below logs them and moves on with the
                  // next element.
                  throw new AssertionError("Don't know how to handle the classpath element entry " + classPathElementName);
               }
            }

            resultSet.addAll(currentClassNames);
         }
         catch (Exception thrown) {
            log.info("Exception occurred during reading class names from " + currentClassPathElement, thrown);
         }
      }
      return resultSet;
   }

   private static Set collectResourceNames(
      final File dir,
      final File rootDir,
      final ClassLoaderHelper.ResourceNameFilter resourceNameFilter
   ) {
      final Set resultSet = new HashSet();
      // The path must lie under rootDir so the prefix can be cut off below.
      if (!dir.getAbsolutePath().startsWith(rootDir.getAbsolutePath())) {
         throw new IllegalStateException("dir has to be a child of rootDir!");
      }
      try {
         if (dir.isDirectory()) {
            // listFiles returns null for unreadable directories; the catch then logs the
            // exception.
            final File[] files = dir.listFiles();
            for (int i = files.length - 1; i >= 0; i--) {
               final File current = files[i];
               if (current.isDirectory()) {
                  resultSet.addAll(collectResourceNames(current, rootDir, resourceNameFilter));
               }
               else {
                  // The name keeps its leading separator, for example "/pkg/A.class", the same
                  // form as ZIP entries.
                  String extractedName = current.getAbsolutePath().substring(rootDir.getAbsolutePath().length());
                  if (SystemPropertyHelper.getFileSeparator() == '\\') {
                     // Backslashes become forward slashes so directory and ZIP names look alike.
                     extractedName = extractedName.replaceAll("\\\\", "/");
                  }
                  assert (extractedName.charAt(0) == '/') : "unexpected resource name: " + extractedName;
                  if (resourceNameFilter == null || resourceNameFilter.accept(extractedName)) {
                     resultSet.add(extractedName);
                  }
               }
            }
         }
      }
      catch (Exception thrown) {
         log.info("Error during access of directory " + dir.getPath(), thrown);
      }
      return resultSet;
   }

   private static Set collectResourceNames(
      final ZipFile zipFile,
      final ClassLoaderHelper.ResourceNameFilter resourceNameFilter
   ) {
      final Set resultSet = new HashSet();
      final Enumeration entries = zipFile.entries();
      while (entries.hasMoreElements()) {
         final ZipEntry currentZipEntry = (ZipEntry) entries.nextElement();
         // A '/' is prefixed so ZIP names match the directory form, which starts with a slash.
         final String currentName = '/' + currentZipEntry.getName();
         if (resourceNameFilter != null && !resourceNameFilter.accept(currentName)) {
            continue;
         }
         resultSet.add(currentName);
      }
      return resultSet;
   }


    /**
     * This interface can be used for filtering the results of {@link ClassLoaderHelper#getResourceNames}.
     */
    public static interface ResourceNameFilter {



      /**
       * Gets names with a leading '/' and '/' separators; returning false excludes the resource.
       */
      public boolean accept(String fullName);


    }
}
