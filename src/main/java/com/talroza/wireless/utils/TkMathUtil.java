/*
 * Counts one bits by clearing the lowest set bit each pass. For example, 12 (binary 1100) takes
 * two passes and returns 2.
 */
package com.talroza.wireless.utils;

public class TkMathUtil
{
   
    /**\brief 计算二进制中有几个1
     */
    public static int binary1Count(long value)
    {
        int count = 0;
        // Zero and negative inputs skip the loop and return 0.
        while(value > 0)
        {
            //消除二进制最后一个1
            value = value & (value - 1);
            count++;
        }
        return count;
    }
}
