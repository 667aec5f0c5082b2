package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil loads by name (written by the data binding compiler in a
 * normal build). It hands every lookup to the app's mapper and the mappers that one depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.lanrono.blinkandroid.DataBinderMapperImpl());
  }
}
