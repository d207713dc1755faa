/*
 * Maps six layout resource ids to their data-binding classes and binding variable ids to their
 * names. The static layoutCodes table turns a resource id into a small local code. getDataBinder
 * switches on that code, checks the root view's tag against the expected "layout/<name>_0" string
 * and constructs the matching binding. getLayoutId does the reverse lookup, from tag string to
 * resource id, through LayoutTagIds. convertBrIdToString reads BindingVariableNames, and
 * collectDependencies hands the library's base-adapters mapper to the framework as a dependency.
 */
package com.dratarel.oneid.mobile.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dratarel.mobile.oneid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import brarovik.binding.CertificateDetailBinding;
import brarovik.binding.CertificateListBinding;
import brarovik.binding.DetailWithCheckBoxViewBinding;
import brarovik.binding.ProfileBinding;
import brarovik.binding.ShareDataStep2BindingImpl;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Sized for the six entries put in the static block below. SparseIntArray.get returns 0 for a
   * key it does not hold, and getDataBinder reads that 0 as an unknown layout.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(6);

  /**
   * Local codes start at 1 so they never collide with the 0 that the lookup returns for a missing
   * key.
   */
  private static final int LAYOUT_ACTIVITYEDITPROFILE = 1;

  private static final int LAYOUT_DETAILWITHCHECKBOXVIEW = 2;

  private static final int LAYOUT_FRAGMENTSHAREDATASTEP1 = 3;

  private static final int LAYOUT_FRAGMENTSHAREDATASTEP2 = 4;

  private static final int LAYOUT_FRAGMENTUSERCERTIFICATES = 5;

  private static final int LAYOUT_FRAGMENTUSERDATA = 6;

  static {
    layoutCodes.put(R.layout.activity_edit_profile, LAYOUT_ACTIVITYEDITPROFILE);
    layoutCodes.put(R.layout.detail_with_check_box_view, LAYOUT_DETAILWITHCHECKBOXVIEW);
    layoutCodes.put(R.layout.fragment_share_data_step1, LAYOUT_FRAGMENTSHAREDATASTEP1);
    layoutCodes.put(R.layout.fragment_share_data_step2, LAYOUT_FRAGMENTSHAREDATASTEP2);
    layoutCodes.put(R.layout.fragment_user_certificates, LAYOUT_FRAGMENTUSERCERTIFICATES);
    layoutCodes.put(R.layout.fragment_user_data, LAYOUT_FRAGMENTUSERDATA);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 6, so an unknown id yields null rather
    // than an exception.
    return BindingVariableNames.variableNamesById.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutRes) {
    // For example, a layout id not in the table gives 0, the branch below is skipped, and the
    // method returns null.
    int localizedLayoutId = layoutCodes.get(layoutRes);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails here with a RuntimeException, before any
      // tag comparison.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its layout. Any other tag throws an
      // IllegalArgumentException that names the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEDITPROFILE: {
          if("layout/activity_edit_profile_0".equals(tag)) {
            return new com.dratarel.oneid.mobile.app.databinding.DeliveryAddressFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILWITHCHECKBOXVIEW: {
          if("layout/detail_with_check_box_view_0".equals(tag)) {
            return new DetailWithCheckBoxViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_with_check_box_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHAREDATASTEP1: {
          if("layout/fragment_share_data_step1_0".equals(tag)) {
            return new ShareDataStep2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_data_step1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHAREDATASTEP2: {
          if("layout/fragment_share_data_step2_0".equals(tag)) {
            return new CertificateDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_data_step2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERCERTIFICATES: {
          if("layout/fragment_user_certificates_0".equals(tag)) {
            return new CertificateListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_certificates is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERDATA: {
          if("layout/fragment_user_data_0".equals(tag)) {
            return new ProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_data is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutRes) {
    // A null or empty array returns null before the layout table is consulted.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutRes);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only when the layout is in the table.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this overload that does not throw ends here with null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0, the same value an unknown tag produces.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagIds.layoutIdsByTag.get(tag);
    // The null check guards the unboxing, so an unknown tag returns 0 instead of throwing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Tag strings to resource ids, covering the same six layouts that layoutCodes keys. The private
   * constructor keeps this a static-only holder.
   */
  public static class LayoutTagIds {
    public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(6);

    static {
      layoutIdsByTag.put("layout/activity_edit_profile_0", R.layout.activity_edit_profile);
      layoutIdsByTag.put("layout/detail_with_check_box_view_0", R.layout.detail_with_check_box_view);
      layoutIdsByTag.put("layout/fragment_share_data_step1_0", R.layout.fragment_share_data_step1);
      layoutIdsByTag.put("layout/fragment_share_data_step2_0", R.layout.fragment_share_data_step2);
      layoutIdsByTag.put("layout/fragment_user_certificates_0", R.layout.fragment_user_certificates);
      layoutIdsByTag.put("layout/fragment_user_data_0", R.layout.fragment_user_data);
    }
    private LayoutTagIds() {
    }
  }

  /**
   * Variable id 0 is "_all", and ids 1 to 6 name the individual binding variables. The private
   * constructor keeps this a static-only holder.
   */
  public static class BindingVariableNames {
    public static final SparseArray<String> variableNamesById = new SparseArray<String>(7);

    static {
      variableNamesById.put(0, "_all");
      variableNamesById.put(1, "certificateName");
      variableNamesById.put(2, "client");
      variableNamesById.put(3, "detailValue");
      variableNamesById.put(4, "displayTaxNumber");
      variableNamesById.put(5, "profile");
      variableNamesById.put(6, "selector");
    }

    private BindingVariableNames() {
    }
  }

}
