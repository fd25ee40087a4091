/*
 * Registers this app's layout-to-binding mapper, so DataBindingUtil resolves every binding through
 * it.
 */
package androidx.databinding;

/** Stands for the data-binding compiler's generated mapper, which DataBindingUtil instantiates. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.brisaza.cutegirls.DataBinderMapperImpl());
    }
}
