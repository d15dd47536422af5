/*
 * Exercises ExceptionHelper's conversion of cause chains into serializable form, its error texts
 * over causes and its forced cause setter, with SerializableHelper deciding what counts as
 * serializable. The first test builds a three-link chain whose middle link alone cannot be
 * serialized. The helper must replace only that link with a GenericSerializableRuntimeException
 * that keeps the message, the original class and the inner cause. The second test pins the exact
 * text formats, the cause replacement on plain and reflective exceptions, and the message the
 * serializability check produces on failure.
 */
package de.zalbenex.common.java5.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalbenex.common.java5.io.SerializableHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;

import org.junit.Test;

/** Needs the --add-opens of java.lang and java.lang.reflect that the parent pom gives surefire. */
public class ExceptionHelperTest {

   /** An exception that cannot be serialized because of its field. */
   static class NotSerializableException extends Exception {
      /**
       * java.lang.Object is not Serializable, so serializing any instance of this class fails; the
       * message check further down expects this field's type name.
       */
      private final Object payload = new Object();

      NotSerializableException(String message, Throwable cause) {
         super(message, cause);
      }
   }

   /** Non-serializable throwables in a cause chain are replaced, the rest is kept. */
   @Test
   public void serializableThrowableReplacesNonSerializableParts() {
      final SerializableHelper helper = SerializableHelper.getInstance();
      final IOException inner = new IOException("inner");
      // The outer RuntimeException and the inner IOException are serializable; only the middle
      // link is not.
      final RuntimeException outer = new RuntimeException("outer", new NotSerializableException("middle", inner));
      // The second argument is the buffer for the failure reason; null is passed because only the
      // boolean result matters here.
      assertFalse(helper.isSerializable(outer, null));

      final Throwable result = ExceptionHelper.getInstance().getSerializableThrowable(outer);
      // The same outer object comes back, so the chain is changed in place: its cause is now the
      // replacement checked below.
      assertSame(outer, result);
      helper.checkIsSerializable(result);
      final GenericSerializableRuntimeException replaced = (GenericSerializableRuntimeException) result.getCause();
      assertEquals("middle", replaced.getMessage());
      assertEquals(NotSerializableException.class, replaced.getOriginalExceptionClass());
      // The replacement keeps the original inner object by identity as its cause instead of
      // copying it.
      assertSame(inner, replaced.getCause());

      // the outermost one itself is replaced
      final NotSerializableException top = new NotSerializableException("top", inner);
      final Throwable topResult = ExceptionHelper.getInstance().getSerializableThrowable(top);
      // When the top link itself cannot be serialized, a new object of the generic class is
      // returned instead of the argument.
      assertEquals(GenericSerializableRuntimeException.class, topResult.getClass());
      assertSame(inner, topResult.getCause());
      // An already serializable throwable is returned unchanged.
      assertSame(inner, ExceptionHelper.getInstance().getSerializableThrowable(inner));
   }

   /** Error texts of cause chains, forced causes, the serializable check's error path. */
   @Test
   public void errorTextForcedCauseAndCheck() {
      final Throwable chain = new IllegalStateException("outer", new ParseException("bad date", 0));
      // Each link is rendered as "SimpleName: message", and every link after the first gets a
      // "Cause: " prefix after the separator.
      assertEquals("IllegalStateException: outer | Cause: ParseException: bad date",
         ExceptionHelper.getErrorTextWithCauses(chain, " | "));
      // With a null separator a single space joins the links, and the listed class ParseException
      // loses its name in the text, leaving only "bad date".
      assertEquals("IllegalStateException: outer Cause: bad date",
         ExceptionHelper.getErrorTextWithCauses(chain, null, ParseException.class));
      // Even though RuntimeException is listed, its name is still printed when there is no message
      // to show.
      assertEquals("RuntimeException", ExceptionHelper.getErrorTextWithCauses(new RuntimeException(), "", RuntimeException.class));
      // A null throwable yields the empty string, not "null".
      assertEquals("", ExceptionHelper.getErrorTextWithCauses(null, null));

      final Exception cause = new Exception("new cause");
      final RuntimeException plain = new RuntimeException("x", new Exception("old"));
      // Throwable.initCause refuses once a cause is set, so replacing "old" is the case a forced
      // setter has to handle.
      ExceptionHelper.getInstance().setCauseForced(plain, cause);
      assertSame(cause, plain.getCause());
      final InvocationTargetException ite = new InvocationTargetException(new Exception("old"));
      ExceptionHelper.getInstance().setCauseForced(ite, cause);
      // InvocationTargetException keeps its target in its own field, and the test requires
      // getTargetException to see the new cause as well.
      assertSame(cause, ite.getTargetException());

      final StringBuffer msg = new StringBuffer();
      assertFalse(SerializableHelper.getInstance().isSerializable(new NotSerializableException("m", null), msg));
      assertTrue(msg.toString(), msg.toString().contains("java.lang.Object"));
      try {
         // The throwing variant reports a non-serializable object with
         // UnsupportedOperationException.
         SerializableHelper.getInstance().checkIsSerializable(new NotSerializableException("m", null));
         fail("not serializable accepted");
      }
      catch (UnsupportedOperationException expected) {
      }
   }
}
