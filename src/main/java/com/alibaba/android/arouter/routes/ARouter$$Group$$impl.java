/*
 * Registers the pages of the "impl" route group with ARouter. loadInto fills the map it is handed
 * with one RouteMeta per path. Each RouteMeta pairs the path with its target class, its route type
 * and the group name. It also holds an optional table of parameter names to type codes, a priority
 * and an extras value. ARouter$$Root$$app maps the group name "impl" to this class, which is how
 * the router finds these entries for paths under /impl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrodex.sneakerhead.buisness.customerService.view.impl.ServiceActivity;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeAnimActivity;
import com.melrodex.sneakerhead.buisness.home.view.impl.InformationFragment;
import com.melrodex.sneakerhead.buisness.home.view.impl.SearchResultActivity;
import com.melrodex.sneakerhead.buisness.information.PhotoViewActivity;
import com.melrodex.sneakerhead.buisness.information.view.impl.SWebActivity;
import com.melrodex.sneakerhead.buisness.information.view.impl.WebViewActivity;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityCommentActivity;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityDescActivity;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityHistoryActivity;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityRule;
import com.melrodex.sneakerhead.buisness.line.view.impl.MyActivityActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.CropActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.UploadedImageActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.AboutUsActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.BrowseLogActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.EditPhoneActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.EditUserInfoActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.IdentityVerificationActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.MyCollectionActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.SettingActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.ToeActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.UserInfoSetNameActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.UserInfoSetSexActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.UserInfoSetSizeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state, and each call to loadInto writes the same 26 entries. Calling it twice on one
 * map puts equal values under the same keys, so the map ends up unchanged in content.
 */
public class ARouter$$Group$$impl implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the path's original capitals, while the third argument stores the same path in
    // lower case. The fourth argument is the group name and has to match the "impl" key used in
    // ARouter$$Root$$app. null means the page lists no injectable parameters. Every entry here
    // passes -1 as the priority and -2147483648 (Integer.MIN_VALUE) as the extras value.
    atlas.put("/impl/AboutUsActivity", RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity.class, "/impl/aboutusactivity", "impl", null, -1, -2147483648));
    // The map lists the extras that can be injected into the page, each with a type code. targetId
    // has code 4 in every entry that lists it, and so does prodId, which keeps one type per name
    // across pages.
    atlas.put("/impl/ActivityCommentActivity", RouteMeta.build(RouteType.ACTIVITY, ActivityCommentActivity.class, "/impl/activitycommentactivity", "impl", new HashMap<String, Integer>() {{put("targetId", 4); }}, -1, -2147483648));
    // Declares three parameters with different type codes. Code 9, given to bundle, appears only
    // here and in HomeAnimActivity.
    atlas.put("/impl/ActivityDescActivity", RouteMeta.build(RouteType.ACTIVITY, ActivityDescActivity.class, "/impl/activitydescactivity", "impl", new HashMap<String, Integer>() {{put("targetId", 4); put("bundle", 9); put("showBtnMore", 8); }}, -1, -2147483648));
    atlas.put("/impl/ActivityHistoryActivity", RouteMeta.build(RouteType.ACTIVITY, ActivityHistoryActivity.class, "/impl/activityhistoryactivity", "impl", null, -1, -2147483648));
    atlas.put("/impl/ActivityRule", RouteMeta.build(RouteType.ACTIVITY, ActivityRule.class, "/impl/activityrule", "impl", null, -1, -2147483648));
    atlas.put("/impl/BrowseLogActivity", RouteMeta.build(RouteType.ACTIVITY, BrowseLogActivity.class, "/impl/browselogactivity", "impl", null, -1, -2147483648));
    // Each parameter table is built with double-brace initialisation, which creates an instance of
    // an anonymous HashMap subclass. The order of the inner put calls does not matter, since
    // entries are looked up by name.
    atlas.put("/impl/CropActivity", RouteMeta.build(RouteType.ACTIVITY, CropActivity.class, "/impl/cropactivity", "impl", new HashMap<String, Integer>() {{put("path", 8); put("prodId", 4); }}, -1, -2147483648));
    atlas.put("/impl/EditPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, EditPhoneActivity.class, "/impl/editphoneactivity", "impl", null, -1, -2147483648));
    atlas.put("/impl/EditUserInfoActivity", RouteMeta.build(RouteType.ACTIVITY, EditUserInfoActivity.class, "/impl/edituserinfoactivity", "impl", null, -1, -2147483648));
    atlas.put("/impl/HomeAnimActivity", RouteMeta.build(RouteType.ACTIVITY, HomeAnimActivity.class, "/impl/homeanimactivity", "impl", new HashMap<String, Integer>() {{put("targetId", 4); put("bundle", 9); }}, -1, -2147483648));
    atlas.put("/impl/IdentityVerificationActivity", RouteMeta.build(RouteType.ACTIVITY, IdentityVerificationActivity.class, "/impl/identityverificationactivity", "impl", null, -1, -2147483648));
    // The only entry with RouteType.FRAGMENT; every other entry is RouteType.ACTIVITY. Navigating
    // to this path therefore yields a fragment object instead of starting a screen.
    atlas.put("/impl/InformationFragment", RouteMeta.build(RouteType.FRAGMENT, InformationFragment.class, "/impl/informationfragment", "impl", null, -1, -2147483648));
    atlas.put("/impl/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/impl/loginactivity", "impl", null, -1, -2147483648));
    atlas.put("/impl/MyActivityActivity", RouteMeta.build(RouteType.ACTIVITY, MyActivityActivity.class, "/impl/myactivityactivity", "impl", null, -1, -2147483648));
    atlas.put("/impl/MyCollectionActivity", RouteMeta.build(RouteType.ACTIVITY, MyCollectionActivity.class, "/impl/mycollectionactivity", "impl", null, -1, -2147483648));
    atlas.put("/impl/PhotoViewActivity", RouteMeta.build(RouteType.ACTIVITY, PhotoViewActivity.class, "/impl/photoviewactivity", "impl", new HashMap<String, Integer>() {{put("targetId", 4); }}, -1, -2147483648));
    atlas.put("/impl/SWebActivity", RouteMeta.build(RouteType.ACTIVITY, SWebActivity.class, "/impl/swebactivity", "impl", new HashMap<String, Integer>() {{put("pageId", 4); put("url", 8); }}, -1, -2147483648));
    // Code 3 appears only here for type and in UploadedImageActivity for index.
    atlas.put("/impl/SearchResultActivity", RouteMeta.build(RouteType.ACTIVITY, SearchResultActivity.class, "/impl/searchresultactivity", "impl", new HashMap<String, Integer>() {{put("targetId", 4); put("type", 3); }}, -1, -2147483648));
    atlas.put("/impl/ServiceActivity", RouteMeta.build(RouteType.ACTIVITY, ServiceActivity.class, "/impl/serviceactivity", "impl", null, -1, -2147483648));
    atlas.put("/impl/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/impl/settingactivity", "impl", null, -1, -2147483648));
    atlas.put("/impl/ToeActivity", RouteMeta.build(RouteType.ACTIVITY, ToeActivity.class, "/impl/toeactivity", "impl", null, -1, -2147483648));
    atlas.put("/impl/UploadedImageActivity", RouteMeta.build(RouteType.ACTIVITY, UploadedImageActivity.class, "/impl/uploadedimageactivity", "impl", new HashMap<String, Integer>() {{put("index", 3); put("prodId", 4); }}, -1, -2147483648));
    // name here, sex and shoe in the next two entries, and url, path and showBtnMore elsewhere all
    // use type code 8.
    atlas.put("/impl/UserInfoSetNameActivity", RouteMeta.build(RouteType.ACTIVITY, UserInfoSetNameActivity.class, "/impl/userinfosetnameactivity", "impl", new HashMap<String, Integer>() {{put("name", 8); }}, -1, -2147483648));
    atlas.put("/impl/UserInfoSetSexActivity", RouteMeta.build(RouteType.ACTIVITY, UserInfoSetSexActivity.class, "/impl/userinfosetsexactivity", "impl", new HashMap<String, Integer>() {{put("sex", 8); }}, -1, -2147483648));
    atlas.put("/impl/UserInfoSetSizeActivity", RouteMeta.build(RouteType.ACTIVITY, UserInfoSetSizeActivity.class, "/impl/userinfosetsizeactivity", "impl", new HashMap<String, Integer>() {{put("shoe", 8); }}, -1, -2147483648));
    // To add a page to this group, add another put like this one. Keep "impl" as the fourth
    // argument so it matches the root's key.
    atlas.put("/impl/WebViewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/impl/webviewactivity", "impl", new HashMap<String, Integer>() {{put("url", 8); }}, -1, -2147483648));
  }
}
