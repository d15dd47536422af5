/*
 * Checks what AbstractBaseObject and its list and transfer-object relatives give to subclasses
 * that only declare fields. These are string forms built from the fields sorted by name, equals,
 * hashCode, compareTo, clone, cloneBySerialization and property-change events.
 * AbstractBaseObjectListPropChange also fires events for element and size changes, and it refuses
 * bulk removals, iterator removal, null and elements that are not base objects.
 */
package de.zalbenex.common.java5.javautil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AbstractBaseObjectTest {

   public static class Person extends AbstractBaseObject {
      private String name;
      private Integer age;
      /**
       * nothing stays null and is missing from the string forms, so null fields are left out.
       */
      private String nothing;

      Person(String name, int age) {
         this.name = name;
         this.age = age;
      }

      void setAge(int newAge) {
         final Integer old = age;
         age = newAge;
         // No event may arrive when old and new are equal; setAge(30) below relies on that.
         firePropertyChange("age", old, age);
      }
   }

   public static class Employee extends Person {
      private String company = "ACME";

      Employee(String name, int age) {
         super(name, age);
      }
   }

   public static class People extends AbstractBaseObjectListPropChange {
   }

   public static class Row extends AbstractZalbenexTransferObject {
      private String id;

      Row(String id) {
         this.id = id;
      }
   }

   public static class Rows extends AbstractZalbenexTransferObjectList {
   }

   /** String form, equality, order, clones and property changes of base objects and lists. */
   @Test
   public void baseObjectsAndLists() {
      final Person anna = new Person("Anna", 30);
      // The class name appears without its leading de.zalbenex.common. part, fields are sorted by
      // name, and strings are quoted.
      assertEquals("java5.javautil.AbstractBaseObjectTest$Person[age=30, name=\"Anna\"]", anna.toString());
      // Each class level gets its own bracket group, with the superclass fields first.
      assertEquals("[age=30, name=\"Anna\"][company=\"ACME\"]", new Employee("Anna", 30).toStringContent());
      assertEquals(new Person("Anna", 30), anna);
      assertEquals(new Person("Anna", 30).hashCode(), anna.hashCode());
      // Both ages are equal, so the names decide the order.
      assertTrue(anna.compareTo(new Person("Bert", 30)) < 0);

      final List events = new ArrayList();
      final PropertyChangeListener listener = new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) {
            events.add(evt.getPropertyName() + ":" + evt.getOldValue() + "->" + evt.getNewValue());
         }
      };
      anna.addPropertyChangeListener(listener);
      anna.setAge(30);
      anna.setAge(31);
      final Person copy = (Person) anna.clone();
      copy.setAge(40);
      // Only the change to 31 is recorded: setAge(30) changes nothing, and the listener is not
      // notified of the clone's change.
      assertEquals(Arrays.asList("age:30->31"), events);
      assertEquals(anna, anna.cloneBySerialization());

      final People people = new People();
      people.addPropertyChangeListener(listener);
      people.add(anna);
      people.add(0, new Person("Bert", 20));
      people.remove(anna);
      assertEquals(1, people.size());
      // Each add fires listElement from null to the element and then listSize; remove fires
      // listElement from the element to null. These follow the earlier age event in the same list.
      assertEquals("age:30->31,listElement:null->" + anna + ",listSize:0->1,listElement:null->" + people.get(0)
         + ",listSize:1->2,listElement:" + anna + "->null,listSize:2->1", join(events));
      assertTrue(people.toString(), people.toString().endsWith("People(1 elements:[[age=20, name=\"Bert\"]])"));

      // clone copies the elements as well, while cloneFlat gives an empty list here.
      final People deep = (People) people.clone();
      assertEquals(people, deep);
      assertNotSame(people.get(0), deep.get(0));
      assertEquals(0, people.cloneFlat().size());

      final Rows rows = new Rows();
      rows.add(new Row("r1"));
      rows.add(new Row("r2"));
      assertEquals("java5.javautil.AbstractBaseObjectTest$Row[id=\"r1\"]", rows.get(0).toString());
      // A list's toStringContent gives the count, then each element's content in its own brackets.
      assertEquals("(2 elements:[[id=\"r1\"]], [[id=\"r2\"]])", rows.toStringContent());
      final Rows rowCopy = (Rows) rows.cloneBySerialization();
      assertEquals(rows, rowCopy);
      assertNotSame(rows.get(1), ((Rows) rows.clone()).get(1));
   }

   /** The property-change list refuses bulk removals and checks its elements. */
   @Test
   public void propChangeListRefusals() {
      final People people = new People();
      people.add(new Person("A", 1));
      try {
         people.removeAll(new ArrayList(people));
         fail("removeAll accepted");
      }
      catch (RuntimeException expected) {
      }
      try {
         people.retainAll(new ArrayList());
         fail("retainAll accepted");
      }
      catch (RuntimeException expected) {
      }
      try {
         people.add((Object) null);
         fail("null element accepted (tests run with -ea)");
      }
      catch (AssertionError expected) {
      }
      try {
         people.add("no base object");
         fail("other type accepted");
      }
      catch (ClassCastException expected) {
      }
      try {
         // Removing through the iterator must fail and leave the single element in place.
         people.iterator().remove();
         fail("iterator changed the list");
      }
      catch (RuntimeException expected) {
      }
      assertEquals(1, people.size());
   }

   private static String join(List list) {
      final StringBuilder b = new StringBuilder();
      for (Object o : list) {
         b.append(b.length() > 0 ? "," : "").append(o);
      }
      return b.toString();
   }
}
