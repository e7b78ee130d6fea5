/*
 * Keeps one SimpleDateFormat with pattern MM-dd per thread, because SimpleDateFormat holds mutable
 * state between calls.
 */
package com.talroza.wireless.common.utils;

import java.text.SimpleDateFormat;

final class MonthDayFormat extends ThreadLocal<SimpleDateFormat>
{
  protected SimpleDateFormat initialValue()
  {
    return createFormat();
  }

  protected SimpleDateFormat createFormat() {
    return new SimpleDateFormat("MM-dd");
  }
}
