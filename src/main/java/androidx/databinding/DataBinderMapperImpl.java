package androidx.databinding;

/**
 * The mapper that the data-binding compiler writes into each app, which DataBindingUtil asks for
 * the binding of a layout: it hands the app's own mapper (com.telsavio.DataBinderMapperImpl) on,
 * with the mappers that one collects.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.telsavio.DataBinderMapperImpl());
    }
}
