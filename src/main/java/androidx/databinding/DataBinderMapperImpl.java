package androidx.databinding;

/**
 * The app's merged mapper, which the data-binding compiler generates per app and DataBindingUtil loads: the app's
 * layouts (and through them the library's).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Only the app package's own mapper is added; every layout lookup goes through it.
        addMapper(new com.dratarel.oneid.mobile.app.DataBinderMapperImpl());
    }
}
