/*
 * Checks the classpath and reflection helpers. ClassLoaderHelper.getResourceNames lists the files
 * under folder and jar entries as names with a leading slash. ClassHelper.getClassNames keeps the
 * .class ones as dotted names, and getClassesForNames loads classes and reports failures to a
 * listener. The last test covers ZalbenexMethodAccessor, ZalbenexFieldAccessor and ObjectHelper on
 * two small nested classes.
 */
package de.zalbenex.common.java5.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalbenex.common.java5.lang.reflect.ZalbenexFieldAccessor;
import de.zalbenex.common.java5.lang.reflect.ZalbenexMethodAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassHelperTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   /** Class names from a relative classpath folder and a jar, then the classes. */
   @Test
   public void classNamesFromRelativeFolderAndJar() throws Exception {
      final File dir = tmp.newFolder("cp");
      new File(dir, "pkg").mkdir();
      new File(dir, "pkg/A.class").createNewFile();
      new File(dir, "pkg/readme.txt").createNewFile();
      final File jar = new File(tmp.getRoot(), "lib.jar");
      try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
         zip.putNextEntry(new ZipEntry("q/B.class"));
         zip.closeEntry();
      }
      // The folder is given relative to the working directory, so relative entries must be
      // resolved against user.dir.
      final String relativeDir = Paths.get(System.getProperty("user.dir")).relativize(dir.toPath()).toString();
      // The path that does not exist is skipped without an error.
      final Set elements = new HashSet(Arrays.asList(relativeDir, jar.getPath(), "no/such/dir"));

      assertEquals(new HashSet(Arrays.asList("/pkg/A.class", "/pkg/readme.txt", "/q/B.class")),
         new HashSet(ClassLoaderHelper.getResourceNames(elements, null)));
      assertEquals(new HashSet(Arrays.asList("pkg.A", "q.B")), ClassHelper.getClassNames(elements));

      final Set classPath = ClassLoaderHelper.getClassPathElements();
      assertTrue(classPath.toString(), ClassHelper.getClassNames(classPath).contains(ClassHelperTest.class.getName()));

      try {
         // A plain file that is neither a folder nor a jar is refused with an AssertionError.
         ClassLoaderHelper.getResourceNames(new HashSet(Arrays.asList(tmp.newFile("x.txt").getPath())), null);
         fail("unknown classpath file type accepted");
      }
      catch (AssertionError expected) {
      }
   }

   /** Failed class loads reach the listener; the default listener throws one Error for all. */
   @Test
   public void classLoadFailListenersAndSimpleNames() {
      final List failed = new ArrayList();
      final Set loaded = ClassHelper.getClassesForNames(new HashSet(Arrays.asList("java.lang.String", "no.such.Cls")),
         new ClassHelper.ClassLoadFailListener() {
            public void classLoadFailed(String className, Throwable thrown) {
               failed.add(className);
            }
            public void classLoadFinished(Set loadedClasses) {
               failed.add("finished:" + loadedClasses.size());
            }
         });
      assertEquals(new HashSet(Arrays.asList(String.class)), loaded);
      // The listener gets each failed name, then one finished call with the number of loaded
      // classes.
      assertEquals(Arrays.asList("no.such.Cls", "finished:1"), failed);
      try {
         // Without a listener, a failure ends in an Error whose message names the class.
         ClassHelper.getClassesForNames(new HashSet(Arrays.asList("no.such.Cls")));
         fail("default listener did not throw");
      }
      catch (Error expected) {
         assertTrue(expected.getMessage().contains("no.such.Cls"));
      }

      // The one-argument form keeps two package parts here. A level n keeps n package parts before
      // the class name, 0 keeps the class name only, and -1 keeps the whole name.
      assertEquals("packageA.packageB.ClassA", ClassHelper.getSimpleName("org.packageA.packageB.ClassA"));
      assertEquals("packageB.ClassA", ClassHelper.getSimpleName("org.packageA.packageB.ClassA", 1));
      assertEquals("ClassA", ClassHelper.getSimpleName("org.packageA.packageB.ClassA", 0));
      assertEquals("org.packageA.packageB.ClassA", ClassHelper.getSimpleName("org.packageA.packageB.ClassA", -1));
      assertEquals("String", ClassHelper.getSimpleName(String.class));
   }

   static class Base {
      private int b = 1;
      private String a = "x";
      private int twice(int v) {
         return 2 * v;
      }
   }

   static class Child extends Base implements java.io.Serializable {
      private Integer z = 5;
      void over(int x) {
      }
      void over(String x) {
      }
   }

   /** Reflective field and method access, field order, clone by serialization. */
   @Test
   public void reflectiveAccessAndCloning() throws Exception {
      final Child child = new Child();
      final ZalbenexMethodAccessor methods = ZalbenexMethodAccessor.getInstance();
      assertEquals(Integer.valueOf(6), methods.invokeUniqueMethod(new Base(), "twice", 3));
      try {
         // over has an int and a String overload, so no unique method can be chosen.
         methods.invokeUniqueMethod(child, "over", 1);
         fail("ambiguous method accepted");
      }
      catch (IllegalArgumentException expected) {
      }
      try {
         // twice is private in Base, so a search from Child must not find it.
         methods.getUniqueMethod(Child.class, "twice", true, null);
         fail("private superclass method found");
      }
      catch (IllegalArgumentException expected) {
      }

      final Field z = Child.class.getDeclaredField("z");
      // A private field can be set and read; an Integer fits the Integer field, and a String is
      // refused.
      ZalbenexFieldAccessor.set(child, z, 7);
      assertEquals(7, ZalbenexFieldAccessor.get(child, z));
      try {
         ZalbenexFieldAccessor.set(child, z, "7");
         fail("wrong type accepted");
      }
      catch (IllegalArgumentException expected) {
      }

      final List names = new ArrayList();
      for (Field f : ObjectHelper.getSortedFieldsOfClass(Child.class)) {
         names.add(f.getName());
      }
      // The fields of Child and Base come back in one list sorted by name, not grouped by class.
      assertEquals(Arrays.asList("a", "b", "z"), names);

      final ArrayList original = new ArrayList(Arrays.asList("a", new ArrayList(Arrays.asList(1))));
      final Object copy = ObjectHelper.cloneBySerialization(original);
      assertEquals(original, copy);
      // The nested list is a new object, so the copy is deep.
      assertNotSame(original.get(1), ((List) copy).get(1));
      try {
         // A plain Object cannot be serialized, and cloneBySerialization reports this as
         // UnsupportedOperationException.
         ObjectHelper.cloneBySerialization(new Object[] {new Object()});
         fail("non-serializable cloned");
      }
      catch (UnsupportedOperationException expected) {
      }
   }
}
