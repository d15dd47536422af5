/*
 * Covers the byte codecs HexCodeUtility, ASCIICodeUtility and LogicalUtility, the long-keyed
 * LongHashMap and LongHashSet, SynchronizedQueue, recycling through GlobalObjectPool, and delivery
 * of custom events to observers. Each test works on its own objects, except for GlobalObjectPool,
 * which is a shared singleton whose recycled queue is handed out again.
 */
package de.zalbenex.common.java5.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalbenex.common.java5.utils.customevents.AbstractCustomEvent;
import de.zalbenex.common.java5.utils.customevents.AbstractCustomObserved;
import de.zalbenex.common.java5.utils.customevents.CustomObserver;
import de.zalbenex.common.java5.utils.recycle.GlobalObjectPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Hex/ASCII/logical codings, long maps and sets, queue, pools and custom events. */
public class CodecsAndCollectionsTest {

	@Test
	public void hexAsciiAndLogicalCodings() {
		// Each byte becomes "0x" plus two lowercase digits, read unsigned, so -1 prints as 0xff.
		assertEquals("0x0a 0xff", HexCodeUtility.toString(new byte[] { 10, -1 }));
		// The "0x" prefix is optional per space-separated token.
		assertArrayEquals(new byte[] { 0, 3, (byte) 0xb6 }, HexCodeUtility.fromString("0x00 0x03 b6"));
		// A token above 0xff or one with non-hex characters makes the whole parse return null.
		assertNull(HexCodeUtility.fromString("0x100"));
		assertNull(HexCodeUtility.fromString("zz"));
		// Value 10 padded to 2 digits, with true selecting uppercase.
		assertEquals("0x0A", HexCodeUtility.toString(10, 2, true));
		assertEquals(0x1234, HexCodeUtility.from2ByteString("0x1234"));
		// More than four hex digits cannot fit two bytes, so -1 is returned.
		assertEquals(-1, HexCodeUtility.from2ByteString("12345"));
		assertEquals(300f, HexCodeUtility.toFloat(HexCodeUtility.fromFloat(300f, false)), 0f);

		assertArrayEquals(new byte[] { (byte) 0x9D, 0x3F }, ASCIICodeUtility.toHex("9D3f".getBytes()));
		// With an odd digit count the last digit stands alone as a low nibble: "ABC" gives 0xAB
		// and 0x0C.
		assertArrayEquals(new byte[] { (byte) 0xAB, 0x0C }, ASCIICodeUtility.toHex("ABC".getBytes()));
		// ':' follows '9' and 'G' follows 'F' in ASCII, so both are rejected with null.
		assertNull(ASCIICodeUtility.toHex("0:".getBytes()));
		assertNull(ASCIICodeUtility.toHex("G0".getBytes()));
		// The non-printable byte 7 is dropped from the text.
		assertEquals("AB", ASCIICodeUtility.toString(new byte[] { 'A', 7, 'B' }));
		// Offset 1 and length 2 select "BC" from "ABCD".
		assertEquals("BC", ASCIICodeUtility.toString("ABCD".getBytes(), 1, 2));
		// With true the text is padded with a leading '0' to an even length.
		assertArrayEquals("0ABC".getBytes(), ASCIICodeUtility.fromString("ABC", true));

		assertEquals(0x12, LogicalUtility.getMSB(0x1234));
		// 200 is 0xC8, which read as a signed byte is -56.
		assertEquals(-56, LogicalUtility.getLSB(200));
		// The byte -1 counts as unsigned 0xFF: 0x100 + 0xFF = 0x1FF.
		assertEquals(0x1FF, LogicalUtility.add(0x100, (byte) -1));
		// 0x3F AND 0x10F = 0x0F, the ninth bit of the int falls away.
		assertEquals(0x0F, LogicalUtility.and((byte) 0x3F, 0x10F));
		assertEquals((byte) 0xF0, LogicalUtility.or((byte) 0xC0, 0x30));
	}

	@Test
	public void longMapSetAndQueue() {
		// Capacity 0 forces the map to grow while the 100 keys are added.
		final LongHashMap map = new LongHashMap(0);
		for (long key = -50; key < 50; key++) {
			// Shifting by 33 leaves the low 32 bits zero, so a hash built only from low bits would
			// send every key to the same bucket.
			map.put(key << 33, Long.valueOf(key)); // keys differ only above bit 31
		}
		assertEquals(100, map.size());
		assertEquals(Long.valueOf(-7), map.get(-7L << 33));
		// put returns the value it replaced, here the Long stored in the loop.
		assertEquals(Long.valueOf(3), map.put(3L << 33, "three"));
		assertTrue(map.contains("three"));
		assertEquals("three", map.remove(3L << 33));
		assertFalse(map.containsKey(3L << 33));
		assertEquals(99, map.keys().length);
		assertEquals(99, map.values().size());
		// A null value is stored, so containsValue has to cope with null entries while scanning.
		map.put(1L, null);
		assertFalse(map.containsValue("absent"));

		// The duplicate 2 is collapsed, leaving three elements.
		final LongHashSet set = new LongHashSet(new long[] { 1, 2, 2, 3 });
		assertEquals(3, set.size());
		assertFalse(set.add(2));
		assertTrue(set.addAll(new long[] { 3, 4 }));
		// True because 1 was removed, even though 9 was never present.
		assertTrue(set.removeAll(new long[] { 1, 9 }));
		assertTrue(set.containsAll(new long[] { 2, 3, 4 }));
		// The set already holds exactly 2, 3 and 4, so nothing is removed and the result is false.
		assertFalse(set.retainAll(new long[] { 4, 3, 2 }));
		// The set fills the front of the larger array and the next slot is set to 0; only the
		// first three are sorted because the set order is not fixed.
		final long[] into = set.toArray(new long[] { 9, 9, 9, 9 });
		Arrays.sort(into, 0, 3);
		assertArrayEquals(new long[] { 2, 3, 4, 0 }, into);

		final SynchronizedQueue queue = new SynchronizedQueue();
		assertNull(queue.poll());
		queue.put("a");
		queue.put("b");
		queue.put("c");
		assertEquals("a", queue.poll());
		// pollAll drains the rest in insertion order.
		assertEquals(Arrays.asList("b", "c"), queue.pollAll());
		assertTrue(queue.isEmpty());
	}

	@Test
	public void poolsRecycleObjectsAndEventsReachObservers() throws Exception {
		final GlobalObjectPool pool = GlobalObjectPool.getInstance();
		final SynchronizedQueue first = (SynchronizedQueue) pool.getNewObject(SynchronizedQueue.class.getName());
		first.put("left over");
		// Recycling empties the queue before keeping it for reuse.
		pool.recycle(first);
		assertTrue("die() cleared it", first.isEmpty());
		assertSame(first, pool.getNewObject(SynchronizedQueue.class.getName()));
		// The pool held only one queue, so the next request builds a new one.
		assertTrue(pool.getNewObject(SynchronizedQueue.class.getName()) != first);
		try {
			pool.getNewObject("no.such.Type");
			fail("unknown class");
		} catch (ClassNotFoundException expected) {
			// expected
		}

		final List<String> seen = new ArrayList<String>();
		final AbstractCustomObserved observed = new AbstractCustomObserved() {
			// plain observed component
		};
		final CustomObserver observer = new CustomObserver() {
			@Override
			public void customEventNotification(final AbstractCustomEvent event) {
				seen.add(event.getEvent() + ":" + event.getMessage());
			}
		};
		observed.addOberver(observer);
		// A null observer is accepted, and firing still reaches the real observer without failing.
		observed.addOberver(null);
		observed.fireEventToAllObservers(new AbstractCustomEvent(5, "five", null) {
			// an event
		});
		// After removal, event 6 reaches no one, so only "5:five" is recorded.
		observed.removeObserver(observer);
		observed.fireEventToAllObservers(new AbstractCustomEvent(6) {
			// not seen
		});
		assertEquals(Arrays.asList("5:five"), seen);
	}
}
