// Stand-in for the photo-picker library's option keys (not served by Maven Central).
package c5;

/** Keys of the picker's grid spans, given to {@link f_2#p(String, int)}. */
public class g_2 {
    public static final String FOLDER_SPAN = "FOLDER_SPAN";
    public static final String DETAIL_SPAN = "DETAIL_SPAN";
}
