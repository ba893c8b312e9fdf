package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: it merges the app's layout mapper (which brings in the
 * mappers it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * The app's mapper pulls in the mappers it depends on, so one is enough.
   */
  DataBinderMapperImpl() {
    addMapper(new site.veldelia.writeshow.DataBinderMapperImpl());
  }
}
