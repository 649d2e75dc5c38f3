// Stand-in for the photo-picker library's option keys (not served by Maven Central).
package photopicker;

/** Keys of the picker's grid spans, given to {@link PhotoPicker#setSpan(String, int)}. */
public class SpanKeys {
    public static final String FOLDER_SPAN = "FOLDER_SPAN";
    public static final String DETAIL_SPAN = "DETAIL_SPAN";
}
