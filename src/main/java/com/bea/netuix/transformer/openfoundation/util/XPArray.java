/*
 * Static helpers that hand array searching, sorting, copying and comparing to java.util.Arrays and
 * System.arraycopy. The range Sort overloads and Copy catch any exception and rethrow it via
 * XPException.GetInstance. The whole-array Sort, BinarySearch and most Equals overloads let
 * library exceptions propagate unchanged. The double and float Equals overloads are written out so
 * that elements compare with ==, apart from NaN.
 */
package com.bea.netuix.transformer.openfoundation.util;

public class XPArray
{
    /**
     * The array must be sorted ascending. The result is the match index, or -(insertion point) - 1
     * when the key is absent, so searching 4 in {1, 3, 5} gives -3. With duplicates, which
     * matching index comes back is not fixed.
     */
    public static int BinarySearch(byte[] array, byte key)
    {
        return java.util.Arrays.binarySearch(array, key);
    }

    public static int BinarySearch(char[] array, char key)
    {
        return java.util.Arrays.binarySearch(array, key);
    }

    public static int BinarySearch(double[] array, double key)
    {
        return java.util.Arrays.binarySearch(array, key);
    }

    public static int BinarySearch(float[] array, float key)
    {
        return java.util.Arrays.binarySearch(array, key);
    }

    public static int BinarySearch(int[] array, int key)
    {
        return java.util.Arrays.binarySearch(array, key);
    }

    public static int BinarySearch(String[] array, String key)
    {
        return java.util.Arrays.binarySearch(array, key);
    }

    /**
     * Elements must be mutually Comparable in natural order, or Arrays.binarySearch throws an
     * unwrapped ClassCastException.
     */
    public static int BinarySearch(Object[] array, Object key)
    {
        return java.util.Arrays.binarySearch(array, key);
    }

    /**
     * The library calls the comparer's Comparator.compare, not Compare. The array must already be
     * sorted by that same ordering.
     */
    public static int BinarySearch(Object[] array, Object key, IXPComparer comparer)
    {
        return java.util.Arrays.binarySearch(array, key, comparer);
    }

    public static int BinarySearch(short[] array, short key)
    {
        return java.util.Arrays.binarySearch(array, key);
    }

    /**
     * There is no catch here, unlike the range overloads, so a null array fails with the library's
     * own NullPointerException.
     */
    public static void Sort(byte[] array)
    {
        java.util.Arrays.sort(array);
    }

    /**
     * Takes a start and a count, not an end index: the exclusive end is fromIndex + length, so
     * Sort(a, 2, 3) sorts indices 2 to 4.
     */
    public static void Sort(byte[] array, int fromIndex, int length)
    {
        try
        {
            // A negative or too-large range makes Arrays.sort throw ArrayIndexOutOfBoundsException
            // or IllegalArgumentException. If fromIndex + length overflows int, the end turns
            // negative and fails as IllegalArgumentException. All of these are rethrown via
            // GetInstance.
            java.util.Arrays.sort(array, fromIndex, fromIndex + length);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public static void Sort(char[] array)
    {
        java.util.Arrays.sort(array);
    }

    public static void Sort(char[] array, int fromIndex, int length)
    {
        try
        {
            java.util.Arrays.sort(array, fromIndex, fromIndex + length);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public static void Sort(double[] array)
    {
        java.util.Arrays.sort(array);
    }

    public static void Sort(double[] array, int fromIndex, int length)
    {
        try
        {
            java.util.Arrays.sort(array, fromIndex, fromIndex + length);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public static void Sort(float[] array)
    {
        java.util.Arrays.sort(array);
    }

    public static void Sort(float[] array, int fromIndex, int length)
    {
        try
        {
            java.util.Arrays.sort(array, fromIndex, fromIndex + length);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public static void Sort(int[] array)
    {
        java.util.Arrays.sort(array);
    }

    public static void Sort(int[] array, int fromIndex, int length)
    {
        try
        {
            java.util.Arrays.sort(array, fromIndex, fromIndex + length);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public static void Sort(String[] array)
    {
        java.util.Arrays.sort(array);
    }

    public static void Sort(String[] array, int fromIndex, int length)
    {
        try
        {
            java.util.Arrays.sort(array, fromIndex, fromIndex + length);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Natural-order sort that is stable, so equal elements keep their order. Incomparable elements
     * cause an unwrapped ClassCastException.
     */
    public static void Sort(Object[] array)
    {
        java.util.Arrays.sort(array);
    }

    public static void Sort(Object[] array, int fromIndex, int length)
    {
        try
        {
            java.util.Arrays.sort(array, fromIndex, fromIndex + length);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public static void Sort(short[] array)
    {
        java.util.Arrays.sort(array);
    }

    public static void Sort(short[] array, int fromIndex, int length)
    {
        try
        {
            java.util.Arrays.sort(array, fromIndex, fromIndex + length);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Object parameters let any array type through. System.arraycopy checks at run time that both
     * arguments are arrays of compatible type.
     */
    public static void Copy(Object srcArray, int srcIndex, Object destArray, int destIndex, int length)
    {
        try
        {
            // Overlapping ranges in the same array are copied as if through a temporary buffer.
            // ArrayStoreException, bad indices and null arrays are all rethrown via GetInstance.
            java.lang.System.arraycopy(srcArray, srcIndex, destArray, destIndex, length);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns true when both arrays are null, or when their lengths and all elements match.
     */
    public static boolean Equals(long[] array, long[] other)
    {
        return java.util.Arrays.equals(array, other);
    }

    public static boolean Equals(int[] array, int[] other)
    {
        return java.util.Arrays.equals(array, other);
    }

    public static boolean Equals(short[] array, short[] other)
    {
        return java.util.Arrays.equals(array, other);
    }

    public static boolean Equals(char[] array, char[] other)
    {
        return java.util.Arrays.equals(array, other);
    }

    public static boolean Equals(byte[] array, byte[] other)
    {
        return java.util.Arrays.equals(array, other);
    }

    public static boolean Equals(boolean[] array, boolean[] other)
    {
        return java.util.Arrays.equals(array, other);
    }

    /**
     * Arrays.equals compares bit patterns, but this uses ==, so 0.0 equals -0.0, while NaN still
     * matches NaN through the explicit check. For example, {NaN, 0.0} equals {NaN, -0.0} here.
     */
    public static boolean Equals(double[] array, double[] other)
    {
        // The same reference, including both null, is equal without scanning.
        if (array == other)
        {
            return true;
        }

        // Only the case of exactly one null array reaches this test, and it is never equal.
        if (array == null || other == null)
        {
            return false;
        }

        int length = array.length;
        // Check for length equality
        // to avoid IndexOutOfBounds exception
        if (other.length != length)
        {
            return false;
        }
        for (int i = 0; i < length; i++)
        {
            // NaN != NaN holds under ==, so without this skip two NaN slots would make the arrays
            // unequal.
            if (java.lang.Double.isNaN(array[i]) && java.lang.Double.isNaN(other[i]))
            {
                continue;
            }
            if (array[i] != other[i])
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Same rules as the double overload: NaN matches NaN, and 0.0f matches -0.0f.
     */
    public static boolean Equals(float[] array, float[] other)
    {
        if (array == other)
        {
            return true;
        }

        if (array == null || other == null)
        {
            return false;
        }

        int length = array.length;
        // Check for length equality
        // to avoid IndexOutOfBounds exception
        if (other.length != length)
        {
            return false;
        }

        for (int i = 0; i < length; i++)
        {
            if (java.lang.Float.isNaN(array[i]) && java.lang.Float.isNaN(other[i]))
            {
                continue;
            }
            if (array[i] != other[i])
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Elements are compared with equals, with null matching null. Nested arrays compare by
     * reference, not by content.
     */
    public static boolean Equals(Object[] array, Object[] other)
    {
        return java.util.Arrays.equals(array, other);
    }
}
