/*
 * Resolves Android data-binding objects for 45 layouts: a layout resource id is turned into a
 * private number from 1 to 45 through INTERNAL_LAYOUT_ID_LOOKUP, and a switch on that number
 * checks the root view's tag string before constructing the matching binding class. The reverse
 * direction, from tag string to layout resource id, goes through InnerLayoutIdLookup, while
 * InnerBrLookup turns numeric binding-variable ids back into their names. Unknown layouts yield
 * null or 0 rather than an error, but a known layout whose view has a missing or mismatched tag
 * throws. collectDependencies names two further mappers for layouts and variables this class does
 * not map.
 */
package site.veldelia.writeshow;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import site.veldelia.writeshow.databinding.ActivityAboutBindingImpl;
import site.veldelia.writeshow.databinding.ActivityBuyVipBindingImpl;
import site.veldelia.writeshow.databinding.ActivityBuyVipDetailBindingImpl;
import site.veldelia.writeshow.databinding.ActivityContactBindingImpl;
import site.veldelia.writeshow.databinding.ActivityFreePaintBindingImpl;
import site.veldelia.writeshow.databinding.ActivityMainBindingImpl;
import site.veldelia.writeshow.databinding.ActivityPaintEditorBindingImpl;
import site.veldelia.writeshow.databinding.ActivityPhoneLoginBindingImpl;
import site.veldelia.writeshow.databinding.ActivitySafeBindingImpl;
import site.veldelia.writeshow.databinding.ActivitySettingBindingImpl;
import site.veldelia.writeshow.databinding.ActivityShareBindingImpl;
import site.veldelia.writeshow.databinding.ActivitySignOutBindingImpl;
import site.veldelia.writeshow.databinding.ActivityWordListBindingImpl;
import site.veldelia.writeshow.databinding.ActivityWordPanelBindingImpl;
import site.veldelia.writeshow.databinding.DialogBgSelectBindingImpl;
import site.veldelia.writeshow.databinding.DialogColorBgBindingImpl;
import site.veldelia.writeshow.databinding.DialogColorPickerBindingImpl;
import site.veldelia.writeshow.databinding.DialogEditorBgBindingImpl;
import site.veldelia.writeshow.databinding.DialogFrameSelectBindingImpl;
import site.veldelia.writeshow.databinding.DialogGridSelectBindingImpl;
import site.veldelia.writeshow.databinding.DialogPaperSelectBindingImpl;
import site.veldelia.writeshow.databinding.DialogSizeSelectBindingImpl;
import site.veldelia.writeshow.databinding.DialogTextEditBindingImpl;
import site.veldelia.writeshow.databinding.DialogTextPrintBindingImpl;
import site.veldelia.writeshow.databinding.FragmentColorBgBindingImpl;
import site.veldelia.writeshow.databinding.FragmentLastBgBindingImpl;
import site.veldelia.writeshow.databinding.FragmentMineBindingImpl;
import site.veldelia.writeshow.databinding.FragmentPicBgBindingImpl;
import site.veldelia.writeshow.databinding.FragmentResultBindingImpl;
import site.veldelia.writeshow.databinding.FragmentServerBgBindingImpl;
import site.veldelia.writeshow.databinding.FragmentTextEditBindingImpl;
import site.veldelia.writeshow.databinding.FragmentTextLayoutBindingImpl;
import site.veldelia.writeshow.databinding.ItemColorBgBindingImpl;
import site.veldelia.writeshow.databinding.ItemColorDefaultBindingImpl;
import site.veldelia.writeshow.databinding.ItemFrameSelectBindingImpl;
import site.veldelia.writeshow.databinding.ItemLastBgSelectBindingImpl;
import site.veldelia.writeshow.databinding.ItemPaintDetailBindingImpl;
import site.veldelia.writeshow.databinding.ItemPaperSelectBindingImpl;
import site.veldelia.writeshow.databinding.ItemPicBgEmptyBindingImpl;
import site.veldelia.writeshow.databinding.ItemPicBgLocalBindingImpl;
import site.veldelia.writeshow.databinding.ItemPicBgSelectBindingImpl;
import site.veldelia.writeshow.databinding.ItemServerBgLocalBindingImpl;
import site.veldelia.writeshow.databinding.ItemServerBgSelectBindingImpl;
import site.veldelia.writeshow.databinding.ItemWordDetailBindingImpl;
import site.veldelia.writeshow.databinding.ViewColorPickerBindingImpl;

/**
 * Four places must stay in step when a layout is added: a LAYOUT_ constant, its put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder, and a tag entry in
 * InnerLayoutIdLookup. If any one is missing, that layout is either unresolved, giving null or 0,
 * or rejected by the tag check.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private layout numbers run without gaps from 1 to 45 and 0 is left unused. This matters
   * because SparseIntArray.get returns 0 for an absent key, and getDataBinder reads 0 as a layout
   * this mapper does not know.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYBUYVIP = 2;

  private static final int LAYOUT_ACTIVITYBUYVIPDETAIL = 3;

  private static final int LAYOUT_ACTIVITYCONTACT = 4;

  private static final int LAYOUT_ACTIVITYFREEPAINT = 5;

  private static final int LAYOUT_ACTIVITYMAIN = 6;

  private static final int LAYOUT_ACTIVITYPAINTEDITOR = 7;

  private static final int LAYOUT_ACTIVITYPHONELOGIN = 8;

  private static final int LAYOUT_ACTIVITYSAFE = 9;

  private static final int LAYOUT_ACTIVITYSETTING = 10;

  private static final int LAYOUT_ACTIVITYSHARE = 11;

  private static final int LAYOUT_ACTIVITYSIGNOUT = 12;

  private static final int LAYOUT_ACTIVITYWORDLIST = 13;

  private static final int LAYOUT_ACTIVITYWORDPANEL = 14;

  /**
   * Dialog layouts continue the numbering at 15. The values only need to be distinct and positive
   * and to match the switch cases in getDataBinder.
   */
  private static final int LAYOUT_DIALOGBGSELECT = 15;

  private static final int LAYOUT_DIALOGCOLORBG = 16;

  private static final int LAYOUT_DIALOGCOLORPICKER = 17;

  private static final int LAYOUT_DIALOGEDITORBG = 18;

  private static final int LAYOUT_DIALOGFRAMESELECT = 19;

  private static final int LAYOUT_DIALOGGRIDSELECT = 20;

  private static final int LAYOUT_DIALOGPAPERSELECT = 21;

  private static final int LAYOUT_DIALOGSIZESELECT = 22;

  private static final int LAYOUT_DIALOGTEXTEDIT = 23;

  private static final int LAYOUT_DIALOGTEXTPRINT = 24;

  /**
   * Fragment layouts take numbers 25 to 32.
   */
  private static final int LAYOUT_FRAGMENTCOLORBG = 25;

  private static final int LAYOUT_FRAGMENTLASTBG = 26;

  private static final int LAYOUT_FRAGMENTMINE = 27;

  private static final int LAYOUT_FRAGMENTPICBG = 28;

  private static final int LAYOUT_FRAGMENTRESULT = 29;

  private static final int LAYOUT_FRAGMENTSERVERBG = 30;

  private static final int LAYOUT_FRAGMENTTEXTEDIT = 31;

  private static final int LAYOUT_FRAGMENTTEXTLAYOUT = 32;

  /**
   * Item layouts take numbers 33 to 44.
   */
  private static final int LAYOUT_ITEMCOLORBG = 33;

  private static final int LAYOUT_ITEMCOLORDEFAULT = 34;

  private static final int LAYOUT_ITEMFRAMESELECT = 35;

  private static final int LAYOUT_ITEMLASTBGSELECT = 36;

  private static final int LAYOUT_ITEMPAINTDETAIL = 37;

  private static final int LAYOUT_ITEMPAPERSELECT = 38;

  private static final int LAYOUT_ITEMPICBGEMPTY = 39;

  private static final int LAYOUT_ITEMPICBGLOCAL = 40;

  private static final int LAYOUT_ITEMPICBGSELECT = 41;

  private static final int LAYOUT_ITEMSERVERBGLOCAL = 42;

  private static final int LAYOUT_ITEMSERVERBGSELECT = 43;

  private static final int LAYOUT_ITEMWORDDETAIL = 44;

  /**
   * view_color_picker takes the last number, 45, and is the only layout the View[] overload of
   * getDataBinder accepts.
   */
  private static final int LAYOUT_VIEWCOLORPICKER = 45;

  /**
   * Keys are the app's R.layout resource ids and values are the private numbers above; any layout
   * id not put here reads back as 0. The initial capacity of 45 equals the number of puts below,
   * so every entry fits without the array growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(45);

  static {
    // Each put pairs one layout resource with its private number. A second put with the same
    // resource key would overwrite the earlier mapping, leaving the first mapping's case unused.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_buy_vip, LAYOUT_ACTIVITYBUYVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_buy_vip_detail, LAYOUT_ACTIVITYBUYVIPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact, LAYOUT_ACTIVITYCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_free_paint, LAYOUT_ACTIVITYFREEPAINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_paint_editor, LAYOUT_ACTIVITYPAINTEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_login, LAYOUT_ACTIVITYPHONELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_safe, LAYOUT_ACTIVITYSAFE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share, LAYOUT_ACTIVITYSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_out, LAYOUT_ACTIVITYSIGNOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_word_list, LAYOUT_ACTIVITYWORDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_word_panel, LAYOUT_ACTIVITYWORDPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bg_select, LAYOUT_DIALOGBGSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_color_bg, LAYOUT_DIALOGCOLORBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_color_picker, LAYOUT_DIALOGCOLORPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_editor_bg, LAYOUT_DIALOGEDITORBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_frame_select, LAYOUT_DIALOGFRAMESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_grid_select, LAYOUT_DIALOGGRIDSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_paper_select, LAYOUT_DIALOGPAPERSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_size_select, LAYOUT_DIALOGSIZESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_text_edit, LAYOUT_DIALOGTEXTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_text_print, LAYOUT_DIALOGTEXTPRINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_color_bg, LAYOUT_FRAGMENTCOLORBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_last_bg, LAYOUT_FRAGMENTLASTBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pic_bg, LAYOUT_FRAGMENTPICBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_result, LAYOUT_FRAGMENTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_server_bg, LAYOUT_FRAGMENTSERVERBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_text_edit, LAYOUT_FRAGMENTTEXTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_text_layout, LAYOUT_FRAGMENTTEXTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_color_bg, LAYOUT_ITEMCOLORBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_color_default, LAYOUT_ITEMCOLORDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_frame_select, LAYOUT_ITEMFRAMESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_last_bg_select, LAYOUT_ITEMLASTBGSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_paint_detail, LAYOUT_ITEMPAINTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_paper_select, LAYOUT_ITEMPAPERSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pic_bg_empty, LAYOUT_ITEMPICBGEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pic_bg_local, LAYOUT_ITEMPICBGLOCAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pic_bg_select, LAYOUT_ITEMPICBGSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_server_bg_local, LAYOUT_ITEMSERVERBGLOCAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_server_bg_select, LAYOUT_ITEMSERVERBGSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_word_detail, LAYOUT_ITEMWORDDETAIL);
    // This put closes the table at 45, the array's initial capacity. A 46th entry would still be
    // stored but would make the SparseIntArray grow.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_color_picker, LAYOUT_VIEWCOLORPICKER);
  }

  /**
   * Builds the binding for a single root view. For example, layoutId R.layout.activity_main reads
   * 6 from the lookup, the tag must then equal "layout/activity_main_0", and an
   * ActivityMainBindingImpl wrapping component and view is returned. A layoutId missing from the
   * table reads 0, skips the checks and returns null, so a layout this mapper does not know never
   * causes a throw here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Switch labels must be constant expressions, so the resource id is translated into the
    // private 1 to 45 numbering first.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive results are known layouts, because 0 is the absent-key default.
    if(localizedLayoutId > 0) {
      // The tag is compared against a fixed string for the layout and is never parsed.
      final Object tag = view.getTag();
      // A known layout with an untagged root view throws a RuntimeException instead of returning
      // null, so the caller sees the mismatch rather than getting no binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts exactly one tag string: the layout name with a "layout/" prefix and an
        // "_0" suffix. These strings must stay identical to the keys in InnerLayoutIdLookup, or
        // getLayoutId and this method will disagree.
        case  LAYOUT_ACTIVITYABOUT: {
          // equals is called on the literal, so a tag that is not a String fails the comparison
          // instead of raising a ClassCastException.
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          // Any other tag throws an IllegalArgumentException that names the expected layout and
          // includes the tag received.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBUYVIP: {
          if ("layout/activity_buy_vip_0".equals(tag)) {
            return new ActivityBuyVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_buy_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBUYVIPDETAIL: {
          if ("layout/activity_buy_vip_detail_0".equals(tag)) {
            return new ActivityBuyVipDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_buy_vip_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACT: {
          if ("layout/activity_contact_0".equals(tag)) {
            return new ActivityContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFREEPAINT: {
          if ("layout/activity_free_paint_0".equals(tag)) {
            return new ActivityFreePaintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_free_paint is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAINTEDITOR: {
          if ("layout/activity_paint_editor_0".equals(tag)) {
            return new ActivityPaintEditorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_paint_editor is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHONELOGIN: {
          if ("layout/activity_phone_login_0".equals(tag)) {
            return new ActivityPhoneLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phone_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSAFE: {
          if ("layout/activity_safe_0".equals(tag)) {
            return new ActivitySafeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_safe is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARE: {
          if ("layout/activity_share_0".equals(tag)) {
            return new ActivityShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNOUT: {
          if ("layout/activity_sign_out_0".equals(tag)) {
            return new ActivitySignOutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_out is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORDLIST: {
          if ("layout/activity_word_list_0".equals(tag)) {
            return new ActivityWordListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_word_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORDPANEL: {
          if ("layout/activity_word_panel_0".equals(tag)) {
            return new ActivityWordPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_word_panel is invalid. Received: " + tag);
        }
        // Case order follows the numbering of the constants. Order has no effect on matching, but
        // each constant from 1 to 45 needs its own case for its layout to bind.
        case  LAYOUT_DIALOGBGSELECT: {
          if ("layout/dialog_bg_select_0".equals(tag)) {
            return new DialogBgSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bg_select is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOLORBG: {
          if ("layout/dialog_color_bg_0".equals(tag)) {
            return new DialogColorBgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_color_bg is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOLORPICKER: {
          if ("layout/dialog_color_picker_0".equals(tag)) {
            return new DialogColorPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_color_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITORBG: {
          if ("layout/dialog_editor_bg_0".equals(tag)) {
            return new DialogEditorBgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_editor_bg is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFRAMESELECT: {
          if ("layout/dialog_frame_select_0".equals(tag)) {
            return new DialogFrameSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_frame_select is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGRIDSELECT: {
          if ("layout/dialog_grid_select_0".equals(tag)) {
            return new DialogGridSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_grid_select is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAPERSELECT: {
          if ("layout/dialog_paper_select_0".equals(tag)) {
            return new DialogPaperSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_paper_select is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSIZESELECT: {
          if ("layout/dialog_size_select_0".equals(tag)) {
            return new DialogSizeSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_size_select is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTEXTEDIT: {
          if ("layout/dialog_text_edit_0".equals(tag)) {
            return new DialogTextEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_text_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTEXTPRINT: {
          if ("layout/dialog_text_print_0".equals(tag)) {
            return new DialogTextPrintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_text_print is invalid. Received: " + tag);
        }
        // Fragment layouts use the same pattern. A new binding is constructed on every call, so
        // two calls with the same view produce two separate binding objects.
        case  LAYOUT_FRAGMENTCOLORBG: {
          if ("layout/fragment_color_bg_0".equals(tag)) {
            return new FragmentColorBgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_color_bg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLASTBG: {
          if ("layout/fragment_last_bg_0".equals(tag)) {
            return new FragmentLastBgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_last_bg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPICBG: {
          if ("layout/fragment_pic_bg_0".equals(tag)) {
            return new FragmentPicBgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pic_bg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESULT: {
          if ("layout/fragment_result_0".equals(tag)) {
            return new FragmentResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVERBG: {
          if ("layout/fragment_server_bg_0".equals(tag)) {
            return new FragmentServerBgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_server_bg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTEXTEDIT: {
          if ("layout/fragment_text_edit_0".equals(tag)) {
            return new FragmentTextEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_text_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTEXTLAYOUT: {
          if ("layout/fragment_text_layout_0".equals(tag)) {
            return new FragmentTextLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_text_layout is invalid. Received: " + tag);
        }
        // Item layouts work the same way. A view tagged "layout/item_color_default_0" but passed
        // with R.layout.item_color_bg reaches the throw below rather than another case.
        case  LAYOUT_ITEMCOLORBG: {
          if ("layout/item_color_bg_0".equals(tag)) {
            return new ItemColorBgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_color_bg is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOLORDEFAULT: {
          if ("layout/item_color_default_0".equals(tag)) {
            return new ItemColorDefaultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_color_default is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRAMESELECT: {
          if ("layout/item_frame_select_0".equals(tag)) {
            return new ItemFrameSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_frame_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLASTBGSELECT: {
          if ("layout/item_last_bg_select_0".equals(tag)) {
            return new ItemLastBgSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_last_bg_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAINTDETAIL: {
          if ("layout/item_paint_detail_0".equals(tag)) {
            return new ItemPaintDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_paint_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAPERSELECT: {
          if ("layout/item_paper_select_0".equals(tag)) {
            return new ItemPaperSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_paper_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPICBGEMPTY: {
          if ("layout/item_pic_bg_empty_0".equals(tag)) {
            return new ItemPicBgEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pic_bg_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPICBGLOCAL: {
          if ("layout/item_pic_bg_local_0".equals(tag)) {
            return new ItemPicBgLocalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pic_bg_local is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPICBGSELECT: {
          if ("layout/item_pic_bg_select_0".equals(tag)) {
            return new ItemPicBgSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pic_bg_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERVERBGLOCAL: {
          if ("layout/item_server_bg_local_0".equals(tag)) {
            return new ItemServerBgLocalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_server_bg_local is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERVERBGSELECT: {
          if ("layout/item_server_bg_select_0".equals(tag)) {
            return new ItemServerBgSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_server_bg_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWORDDETAIL: {
          if ("layout/item_word_detail_0".equals(tag)) {
            return new ItemWordDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_word_detail is invalid. Received: " + tag);
        }
        // view_color_picker is the one case whose binding constructor takes a View array. The
        // single view is wrapped in a one-element array, so both overloads build this binding the
        // same way.
        case  LAYOUT_VIEWCOLORPICKER: {
          if ("layout/view_color_picker_0".equals(tag)) {
            return new ViewColorPickerBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_color_picker is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every case above
    // either returns a binding or throws.
    return null;
  }

  /**
   * Builds a binding whose layout has several root views, passed together as an array. Only
   * view_color_picker is handled here. Every other known layout falls out of the switch and
   * returns null, even though the single-view overload would accept it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, so neither an index error nor a
    // null dereference can occur at the tag lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the tags of the remaining views are not examined
      // here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWCOLORPICKER: {
          if ("layout/view_color_picker_0".equals(tag)) {
            // The whole array is passed on unchanged, unlike the single-view overload, which wraps
            // its one view.
            return new ViewColorPickerBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_color_picker is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layout ids and for every known layout other than view_color_picker.
    return null;
  }

  /**
   * Maps a tag string back to its layout resource id, the inverse of the tag check in
   * getDataBinder. For example, "layout/fragment_mine_0" returns R.layout.fragment_mine, while
   * "layout/fragment_mine_1" or any other unlisted string returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null is answered with 0 at once. The HashMap holds no null key, so the lookup below would
    // also end in 0; the early return just skips it.
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys here is what first triggers that nested class's static
    // initializer. The 45-entry map is therefore built on the first call, not when this class
    // loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives null, which is turned into 0 here instead of being unboxed and throwing
    // a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of a binding variable from its numeric id; for example, 3 gives "onClick" and
   * 10 gives "vm". Ids outside 0 to 10 return null, because SparseArray.get yields null for absent
   * keys and the value is returned unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with getLayoutId, the first call here runs InnerBrLookup's static initializer.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the mappers of other modules: the base adapters mapper from the data-binding library
   * and the mapper of the mvvm_framework package. A new list with new mapper instances is built on
   * each call, and the capacity of 2 matches the two adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new site.veldelia.mvvm_framework.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the variable-name table in a nested class, so the table is created only when
   * convertBrIdToString first reads sKeys. Keys run from 0 to 10 with no gaps, and the capacity of
   * 11 matches that count.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      // Id 0 is named "_all" rather than a single variable. The other names follow in alphabetical
      // order, with consecutive ids from 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "linkers");
      sKeys.put(3, "onClick");
      sKeys.put(4, "onDelete");
      sKeys.put(5, "onLongClick");
      sKeys.put(6, "onMenuClick");
      sKeys.put(7, "onRename");
      sKeys.put(8, "type");
      sKeys.put(9, "view");
      sKeys.put(10, "vm");
    }
  }

  /**
   * Tag-to-layout table read only by getLayoutId and likewise built on first access. An initial
   * capacity of 45 makes the HashMap allocate 64 buckets with a resize threshold of 48 (64 ×
   * 0.75), so all 45 puts fit without rehashing.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(45);

    static {
      // Keys must match the tag literals in getDataBinder exactly. A mismatch would make
      // getLayoutId return 0 for a tag that getDataBinder accepts, or the reverse.
      sKeys.put("layout/activity_about_0", R.layout.activity_about);
      sKeys.put("layout/activity_buy_vip_0", R.layout.activity_buy_vip);
      sKeys.put("layout/activity_buy_vip_detail_0", R.layout.activity_buy_vip_detail);
      sKeys.put("layout/activity_contact_0", R.layout.activity_contact);
      sKeys.put("layout/activity_free_paint_0", R.layout.activity_free_paint);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_paint_editor_0", R.layout.activity_paint_editor);
      sKeys.put("layout/activity_phone_login_0", R.layout.activity_phone_login);
      sKeys.put("layout/activity_safe_0", R.layout.activity_safe);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_share_0", R.layout.activity_share);
      sKeys.put("layout/activity_sign_out_0", R.layout.activity_sign_out);
      sKeys.put("layout/activity_word_list_0", R.layout.activity_word_list);
      sKeys.put("layout/activity_word_panel_0", R.layout.activity_word_panel);
      sKeys.put("layout/dialog_bg_select_0", R.layout.dialog_bg_select);
      sKeys.put("layout/dialog_color_bg_0", R.layout.dialog_color_bg);
      sKeys.put("layout/dialog_color_picker_0", R.layout.dialog_color_picker);
      sKeys.put("layout/dialog_editor_bg_0", R.layout.dialog_editor_bg);
      sKeys.put("layout/dialog_frame_select_0", R.layout.dialog_frame_select);
      sKeys.put("layout/dialog_grid_select_0", R.layout.dialog_grid_select);
      sKeys.put("layout/dialog_paper_select_0", R.layout.dialog_paper_select);
      sKeys.put("layout/dialog_size_select_0", R.layout.dialog_size_select);
      sKeys.put("layout/dialog_text_edit_0", R.layout.dialog_text_edit);
      sKeys.put("layout/dialog_text_print_0", R.layout.dialog_text_print);
      sKeys.put("layout/fragment_color_bg_0", R.layout.fragment_color_bg);
      sKeys.put("layout/fragment_last_bg_0", R.layout.fragment_last_bg);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/fragment_pic_bg_0", R.layout.fragment_pic_bg);
      sKeys.put("layout/fragment_result_0", R.layout.fragment_result);
      sKeys.put("layout/fragment_server_bg_0", R.layout.fragment_server_bg);
      sKeys.put("layout/fragment_text_edit_0", R.layout.fragment_text_edit);
      sKeys.put("layout/fragment_text_layout_0", R.layout.fragment_text_layout);
      sKeys.put("layout/item_color_bg_0", R.layout.item_color_bg);
      sKeys.put("layout/item_color_default_0", R.layout.item_color_default);
      sKeys.put("layout/item_frame_select_0", R.layout.item_frame_select);
      sKeys.put("layout/item_last_bg_select_0", R.layout.item_last_bg_select);
      sKeys.put("layout/item_paint_detail_0", R.layout.item_paint_detail);
      sKeys.put("layout/item_paper_select_0", R.layout.item_paper_select);
      sKeys.put("layout/item_pic_bg_empty_0", R.layout.item_pic_bg_empty);
      sKeys.put("layout/item_pic_bg_local_0", R.layout.item_pic_bg_local);
      sKeys.put("layout/item_pic_bg_select_0", R.layout.item_pic_bg_select);
      sKeys.put("layout/item_server_bg_local_0", R.layout.item_server_bg_local);
      sKeys.put("layout/item_server_bg_select_0", R.layout.item_server_bg_select);
      sKeys.put("layout/item_word_detail_0", R.layout.item_word_detail);
      // The last entry, view_color_picker, uses the same tag string that both getDataBinder
      // overloads check for that layout.
      sKeys.put("layout/view_color_picker_0", R.layout.view_color_picker);
    }
  }
}
