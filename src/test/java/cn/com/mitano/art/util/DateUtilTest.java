/*
 * Checks that DateUtil lists the twelve months before the current one, newest first, each entry
 * starting with that month's first day as yyyy-MM-dd before a "!" separator.
 */
package cn.com.mitano.art.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class DateUtilTest {

	/** From January to November the walk passes January before its last month. */
	@Test
	public void monthsGoBackOneByOneAcrossTheYear() {
		List<?> months = DateUtil.getMonthsInOneYear();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		for (Object m : months) {
			c.add(Calendar.MONTH, -1);
			assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), m.toString().split("!")[0]);
		}
		assertEquals(12, months.size());
	}
}
