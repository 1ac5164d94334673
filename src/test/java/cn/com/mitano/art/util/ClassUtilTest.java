/*
 * Checks that ClassUtil maps "user__name" to "userName", and that mapToObj fills a long setter
 * from 5000000000, a value above Integer.MAX_VALUE.
 */
package cn.com.mitano.art.util;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class ClassUtilTest {

	public static class Row {
		long size;

		public void setSize(long size) {
			this.size = size;
		}
	}

	@Test
	public void columnNamesBecomePropertiesAndLongValuesKeepTheirRange() {
		assertEquals("userName", ClassUtil.getProperty("user__name"));
		Row r = (Row) ClassUtil.mapToObj(Row.class, Collections.singletonMap("size", "5000000000"));
		assertEquals(5000000000L, r.size);
	}
}
