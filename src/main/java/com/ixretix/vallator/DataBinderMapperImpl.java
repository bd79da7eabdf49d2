/*
 * Maps the one data-bound layout, activity_trimmer_layout, to its generated binding class for the
 * Android data binding runtime. A layout resource id is first translated through LAYOUT_IDS into a
 * local constant. The root view's tag is then checked against the expected
 * "layout/activity_trimmer_layout_0" value before a TrimmerLayoutBinding is built. LayoutNameToId
 * and IdToName serve the reverse lookups, from tag string to layout id and from binding id to
 * name.
 */
package com.ixretix.vallator;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixretix.vallator.databinding.TrimmerLayoutBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYTRIMMERLAYOUT = 1;

  /**
   * SparseIntArray.get returns 0 for absent keys, so 0 means the layout is not handled here, and
   * the lookups below test for a positive value.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

  static {
    LAYOUT_IDS.put(R.layout.activity_trimmer_layout, LAYOUT_ACTIVITYTRIMMERLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTRIMMERLAYOUT: {
          // The tag must match exactly; a tagged view of this layout with any other tag is
          // rejected with IllegalArgumentException rather than returning null.
          if ("layout/activity_trimmer_layout_0".equals(tag)) {
            return new TrimmerLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_trimmer_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here uses the multi-view form, so once the tag check passes, this overload
      // returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Null and unknown tags both yield 0.
    Integer tmpVal = LayoutNameToId.nameToIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int brId) {
    return IdToName.idToNameMap.get(brId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ixretix.vallator.DataBinderMapperImpl());
    return result;
  }

  private static class LayoutNameToId {
    static final HashMap<String, Integer> nameToIdMap = new HashMap<String, Integer>(1);

    static {
      nameToIdMap.put("layout/activity_trimmer_layout_0", R.layout.activity_trimmer_layout);
    }
  }
  private static class IdToName {
    static final SparseArray<String> idToNameMap = new SparseArray<String>(2);

    static {
      idToNameMap.put(0, "_all");
    }
  }
}
