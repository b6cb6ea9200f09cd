// Stands in for androidx.databinding.DataBinderMapperImpl, which the data binding compiler
// writes into each app (no compiler runs in this build): the root mapper DataBindingUtil asks,
// holding the app's mapper and, through its dependencies, the adapters library's mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.norvolin.haccp2.DataBinderMapperImpl());
  }
}
