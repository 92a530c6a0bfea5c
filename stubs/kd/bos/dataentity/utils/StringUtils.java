// Stand-in of the host platform: string helpers.
package kd.bos.dataentity.utils;

import java.util.Arrays;
import java.util.stream.Collectors;

public class StringUtils {
    public static String join(Object[] array, char separator) {
        return Arrays.stream(array).map(String::valueOf).collect(Collectors.joining(String.valueOf(separator)));
    }
}
