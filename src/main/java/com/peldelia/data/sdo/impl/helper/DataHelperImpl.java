/*
 * Converts between Date or Calendar values and SDO date texts, and converts values to a given SDO
 * type. Parsing and formatting share one lazily created DatatypeFactory. Texts starting with P or
 * -P are read as durations added to the epoch in UTC, and other texts as XML calendar values.
 * Formatting builds an XMLGregorianCalendar and clears the fields that the requested SDO date type
 * does not carry. convert handles dates aimed at commonj.sdo date types itself, passes other data
 * types to DataUtil.toType and non-data types to a data object convertor.
 */
package com.peldelia.data.sdo.impl.helper;

import com.peldelia.data.sdo.impl.convertor.ConvertContext;
import com.peldelia.data.sdo.impl.convertor.DataObjectConvertorRegistry;
import com.peldelia.ext.data.common.ValueConvertException;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.helper.ExtendedDataHelper;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * DataHelper的实现: 日期与SDO日期文本格式之间的转换由JDK的DatatypeFactory完成。
 */
public class DataHelperImpl implements ExtendedDataHelper {

	/**
	 * Marks a field as absent, so XMLGregorianCalendar leaves it out of the XML text.
	 */
	private static final int UNDEFINED = DatatypeConstants.FIELD_UNDEFINED;

	private static DatatypeFactory datatypeFactory;

	/**
	 * Synchronized so that concurrent first calls create only one factory; after a configuration
	 * failure the field stays null and the next call tries again.
	 */
	private static synchronized DatatypeFactory factory() {
		if (datatypeFactory == null) {
			try {
				datatypeFactory = DatatypeFactory.newInstance();
			} catch (DatatypeConfigurationException e) {
				throw new IllegalStateException(e);
			}
		}
		return datatypeFactory;
	}

	/**
	 * Null text gives null; text that cannot be parsed makes the factory throw
	 * IllegalArgumentException.
	 */
	public Date toDate(String dateString) {
		Calendar calendar = toCalendar(dateString);
		return calendar == null ? null : calendar.getTime();
	}

	public Calendar toCalendar(String dateString) {
		return toCalendar(dateString, null);
	}

	public Calendar toCalendar(String dateString, Locale locale) {
		if (dateString == null) {
			return null;
		}
		// Trimmed so that surrounding whitespace does not break the lexical parse.
		String text = dateString.trim();
		GregorianCalendar calendar;
		// A duration comes back as a UTC calendar at the epoch plus the duration, e.g. P1D gives
		// 1970-01-02T00:00Z and -P1D gives 1969-12-31T00:00Z.
		if (text.startsWith("P") || text.startsWith("-P")) {
			calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			calendar.setTimeInMillis(0);
			factory().newDuration(text).addTo(calendar);
		} else {
			// With null arguments the calendar uses the text's own zone, or the default zone if
			// the text has none, and the given locale or the default one.
			calendar = factory().newXMLGregorianCalendar(text).toGregorianCalendar(null, locale, null);
		}
		return calendar;
	}

	/**
	 * Putting a Date in a UTC calendar makes the formatted texts independent of the JVM time zone.
	 */
	private static Calendar utc(Date date) {
		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * 按calendar生成XML日期文本, 只保留指定的字段
	 */
	private static String format(Calendar calendar, boolean date, boolean year, boolean month, boolean day,
			boolean time) {
		if (calendar == null) {
			return null;
		}
		// The cast requires a GregorianCalendar; any other Calendar subclass throws
		// ClassCastException.
		XMLGregorianCalendar xml = factory().newXMLGregorianCalendar((GregorianCalendar) calendar);
		if (!year) {
			xml.setYear(UNDEFINED);
		}
		if (!month) {
			xml.setMonth(UNDEFINED);
		}
		if (!day) {
			xml.setDay(UNDEFINED);
		}
		if (!time) {
			// Clearing the time also clears the milliseconds.
			xml.setTime(UNDEFINED, UNDEFINED, UNDEFINED, UNDEFINED);
		}
		// Date-only texts drop the zone, while time-only texts and full date-times keep it, e.g.
		// toYear of the epoch gives 1970, not 1970Z.
		if (!date || !time) {
			xml.setTimezone(time ? xml.getTimezone() : UNDEFINED);
		}
		return xml.toXMLFormat();
	}

	/**
	 * Each Date overload returns null for null and otherwise formats the UTC view of the Date
	 * through the matching Calendar overload.
	 */
	public String toDateTime(Date date) {
		return date == null ? null : toDateTime(utc(date));
	}

	public String toDuration(Date date) {
		return date == null ? null : toDuration(utc(date));
	}

	public String toTime(Date date) {
		return date == null ? null : toTime(utc(date));
	}

	public String toDay(Date date) {
		return date == null ? null : toDay(utc(date));
	}

	public String toMonth(Date date) {
		return date == null ? null : toMonth(utc(date));
	}

	public String toMonthDay(Date date) {
		return date == null ? null : toMonthDay(utc(date));
	}

	public String toYear(Date date) {
		return date == null ? null : toYear(utc(date));
	}

	public String toYearMonth(Date date) {
		return date == null ? null : toYearMonth(utc(date));
	}

	public String toYearMonthDay(Date date) {
		return date == null ? null : toYearMonthDay(utc(date));
	}

	/**
	 * The flags are date, year, month, day and time, in that order; toDay keeps only the day, so
	 * the 5th gives ---05, and toMonth keeps only the month, so May gives --05.
	 */
	public String toDateTime(Calendar calendar) {
		return format(calendar, true, true, true, true, true);
	}

	public String toDuration(Calendar calendar) {
		// The text is the calendar's instant taken as a span since the epoch, the reverse of the
		// duration branch in toCalendar; the calendar's zone plays no part.
		return calendar == null ? null : factory().newDuration(calendar.getTimeInMillis()).toString();
	}

	public String toTime(Calendar calendar) {
		return format(calendar, false, false, false, false, true);
	}

	public String toDay(Calendar calendar) {
		return format(calendar, true, false, false, true, false);
	}

	public String toMonth(Calendar calendar) {
		return format(calendar, true, false, true, false, false);
	}

	public String toMonthDay(Calendar calendar) {
		return format(calendar, true, false, true, true, false);
	}

	public String toYear(Calendar calendar) {
		return format(calendar, true, true, false, false, false);
	}

	public String toYearMonth(Calendar calendar) {
		return format(calendar, true, true, true, false, false);
	}

	public String toYearMonthDay(Calendar calendar) {
		return format(calendar, true, true, true, true, false);
	}

	/**
	 * 将值转换为类型type的值: 数据类型按其Java类型转换, 其他类型转换为数据对象
	 */
	public Object convert(Type type, Object value) {
		if (type.isDataType()) {
			// 日期转换为SDO日期类型时得到该类型的SDO文本
			Calendar calendar = value instanceof Date ? utc((Date) value) : value instanceof Calendar ? (Calendar) value : null;
			if (calendar != null && "commonj.sdo".equals(type.getURI())) {
				// Any name other than these nine falls through to DataUtil.toType.
				switch (type.getName()) {
				case "DateTime": return toDateTime(calendar);
				case "Duration": return toDuration(calendar);
				case "Time": return toTime(calendar);
				case "Day": return toDay(calendar);
				case "Month": return toMonth(calendar);
				case "MonthDay": return toMonthDay(calendar);
				case "Year": return toYear(calendar);
				case "YearMonth": return toYearMonth(calendar);
				case "YearMonthDay": return toYearMonthDay(calendar);
				}
			}
			try {
				// Converts the value to the type's Java class; a failure is retried below only for
				// text aimed at Date.
				return DataUtil.toType(type.getInstanceClass(), value);
			} catch (ValueConvertException e) {
				// SDO日期文本按toDate读取, 不是日期的文本仍被拒绝
				if (Date.class == type.getInstanceClass() && value instanceof String) {
					try {
						// Reads SDO date text, e.g. "1970-01-01T00:00:00Z" becomes the Date of the
						// epoch.
						return toDate((String) value);
					} catch (IllegalArgumentException notDate) {
					}
				}
				// If the text is not a date, or the target is not Date, the original conversion
				// error is thrown rather than the parse error.
				throw e;
			}
		}
		// Null and values that are already of the type are returned unchanged.
		if (value == null || type.isInstance(value)) {
			return value;
		}
		// Any other value goes to the convertor that the registry picks for it, with a fresh
		// ConvertContext on each call.
		return DataObjectConvertorRegistry.lookup(value).convert(new ConvertContext(), value, null, type);
	}

	public Object convert(Property property, Object value) {
		// Only the property's type is used; no other setting of the property takes part.
		return convert(property.getType(), value);
	}
}
