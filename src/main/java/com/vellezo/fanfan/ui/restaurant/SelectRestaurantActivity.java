/*
 * Shows a paged, filterable list of restaurants for one city. Cuisine, area with town, sort order
 * and the search text all feed one POST request built in loadRestaurant. Each resume, filter
 * change, search or pull-down reloads page one and replaces the list, while a pull-up appends the
 * next page, which is worked out from the list size. The area and cuisine choices come from
 * CityHelper and are rebuilt when city events arrive over the event bus, which the activity joins
 * in onCreate and leaves in onDestroy. A RestaurantChangedEvent closes the screen, either at once
 * or after a background task reports back.
 */
package com.vellezo.fanfan.ui.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.CityAreaChangedEvent;
import com.vellezo.fanfan.context.event.CityCuisineChangedEvent;
import com.vellezo.fanfan.context.event.IsHaveReleasedDinnerOrDateEvent;
import com.vellezo.fanfan.context.event.RestaurantChangedEvent;
import com.vellezo.fanfan.context.event.SelectCityChangedEvent;
import com.vellezo.fanfan.context.helper.CityHelper;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.EventBusHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.location.City;
import com.vellezo.fanfan.domain.location.CityArea;
import com.vellezo.fanfan.domain.location.Loc;
import com.vellezo.fanfan.domain.restaurant.Restaurant;
import com.vellezo.fanfan.domain.restaurant.RestaurantSort;
import com.vellezo.fanfan.task.IsHaveReleasedDinnerOrDateTask;
import com.vellezo.fanfan.ui.common.activity.AbstractActionBarActivity;
import com.vellezo.fanfan.ui.common.widget.spinner.AbstractPopupSpinner;
import com.vellezo.fanfan.ui.common.widget.spinner.OnePopupSpinner;
import com.vellezo.fanfan.ui.common.widget.spinner.PopupSpinnerItem;
import com.vellezo.fanfan.ui.common.widget.spinner.PopupSpinnerTabView;
import com.vellezo.fanfan.ui.common.widget.spinner.TwoPopupSpinner;
import com.vellezo.fanfan.ui.location.SelectCityActivity;
import com.vellezo.fanfan.ui.restaurant.adpater.RestaurantAdapter;
import com.vellezo.fanfan.util.CollectionUtil;
import com.vellezo.fanfan.util.InternetUtil;
import com.vellezo.fanfan.util.UIUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectRestaurantActivity extends AbstractActionBarActivity {

    /**
     * Intent extra keys read by initIntent; callers put the city code and the release flag under
     * these names.
     */
    public static final String CITY_CODE = "CITY_CODE";
    public static final String FROM_RELEASE = "FROM_RELEASE";
    @ViewInject(R.id.actionbarBackLinearLayout)
    private LinearLayout actionbarBackLinearLayout;
    @ViewInject(R.id.actionbarSearchEditText)
    private EditText actionbarSearchEditText;
    @ViewInject(R.id.actionbarSearchIcon)
    private ImageView actionbarSearchIcon;
    @ViewInject(R.id.actionbarMenu)
    private LinearLayout actionbarMenu;
    @ViewInject(R.id.actionbarMenuIcon)
    private ImageView actionbarMenuIcon;
    @ViewInject(R.id.actionbarMenuText)
    private TextView actionbarMenuText;
    @ViewInject(R.id.filterPopupSpinnerTabView)
    private PopupSpinnerTabView filterPopupSpinnerTabView;
    @ViewInject(R.id.restaurantListView)
    private PullToRefreshListView restaurantListView;

    /**
     * Backing list shared with restaurantAdapter; it is created once in initView and only ever
     * mutated in place, so notifyDataSetChanged in setData reflects it.
     */
    private List<Restaurant> restaurantList;
    private RestaurantAdapter restaurantAdapter;

    /**
     * Tab order of the filter spinners. Each listener takes its index from this list's size at
     * build time, so the add order in initView fixes which tab each listener marks.
     */
    private List<AbstractPopupSpinner> popupSpinnerList;

    /**
     * Insertion order is kept, so the "all areas" entry built first in buildAreaMap stays at the
     * top, followed by the areas in the order CityHelper returns them.
     */
    private LinkedHashMap<PopupSpinnerItem<String>, List<PopupSpinnerItem<String>>> areaMap = new LinkedHashMap<PopupSpinnerItem<String>, List<PopupSpinnerItem<String>>>();
    private List<PopupSpinnerItem<String>> cuisineList = new ArrayList<PopupSpinnerItem<String>>();

    private PopupSpinnerItem<String> areaName;
    private PopupSpinnerItem<String> townName;
    private PopupSpinnerItem<String> cuisine;

    /**
     * Starting value only; initIntent overwrites it whenever the activity has an intent.
     */
    private City city = CityHelper.getCurrent();
    private String searchKey = "";

    private RestaurantSort restaurantSort = RestaurantSort.DEFAULT;

    private TwoPopupSpinner<String> areaPopupSpinner;
    private OnePopupSpinner<String> cuisinePopupSpinner;

    /**
     * Highest page number counted as loaded, derived from the list size in setData; a pull-up
     * requests page + 1.
     */
    private int page;

    /**
     * Also the fallback when the FROM_RELEASE extra is absent; it decides whether a
     * RestaurantChangedEvent finishes at once.
     */
    private boolean isFromRelease = true;

    /**
     * Entries of the sort spinner in display order.
     */
    private static final List<RestaurantSort> RESTAURANT_SORT_LIST = Arrays.asList(
            RestaurantSort.DEFAULT,
            RestaurantSort.STARS_HIGH,
            RestaurantSort.PRODUCT_HIGH,
            RestaurantSort.ENVIRONMENT_FINE,
            RestaurantSort.SERVICE_FINE,
            RestaurantSort.APPRAISAL_HIGH,
            RestaurantSort.NEAR,
            RestaurantSort.PRICE_LOW,
            RestaurantSort.PRICE_HIGH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that city and isFromRelease already hold the intent's
        // values for anything the base class does while creating the activity.
        initIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_restaurant);
        // Field injection has to follow setContentView, because the annotated views are looked up
        // in the layout just set.
        ViewUtils.inject(this);
        // Subscribes the onEventMainThread handlers below; the matching unregister is in
        // onDestroy.
        EventBusHelper.register(this);

        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields true, the same as the field default.
            isFromRelease = intent.getBooleanExtra(FROM_RELEASE, true);
            city = CityHelper.getByCode(intent.getStringExtra(CITY_CODE));
        }
    }


    private void buildAreaMap(List<CityArea> data) {
        areaMap.clear();
        // Pseudo-entry for "all areas" with an empty value and no towns; its value is what gets
        // sent as AreaName when it is selected.
        PopupSpinnerItem<String> allArea = new PopupSpinnerItem<String>(getString(R.string.ui_all_format, getString(R.string.ui_area)), "");
        areaMap.put(allArea, new ArrayList<PopupSpinnerItem<String>>());

        for (CityArea cityArea : CollectionUtil.safe(data)) {
            List<PopupSpinnerItem<String>> townList = PopupSpinnerItem.buildItem(cityArea.getTownName());
            // Each area's town list starts with an "all of this area" entry whose value is also
            // empty.
            townList.add(0, new PopupSpinnerItem<String>(getString(R.string.ui_all_format, cityArea.getAreaName()), ""));
            areaMap.put(PopupSpinnerItem.buildItem(cityArea.getAreaName()), townList);
        }

        // Re-resolves the selection against the rebuilt keys, with allArea as the fallback for
        // rest.
        areaName = PopupSpinnerItem.rest(areaName, areaMap.keySet(), allArea);
        // The town fallback is null, and the "all areas" entry has an empty town list, so townName
        // may end up null; loadRestaurant sends an empty TownName in that case.
        townName = PopupSpinnerItem.rest(townName, areaMap.get(areaName), null);
    }

    private void buildCuisineList(List<String> data) {
        cuisineList.clear();
        // The "any cuisine" entry carries an empty value and is kept first in the list.
        PopupSpinnerItem<String> allCuisine = new PopupSpinnerItem<String>(getString(R.string.ui_any), "");
        cuisineList.add(allCuisine);
        cuisineList.addAll(PopupSpinnerItem.buildItem(CollectionUtil.safe(data)));

        cuisine = PopupSpinnerItem.rest(cuisine, cuisineList, allCuisine);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one with the loading dialog on every resume, including the first one after
        // onCreate.
        loadRestaurant(true);
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * Paging variant used by pull-up: no dialog, and existing rows are kept.
     */
    private void loadRestaurant(int page) {
        loadRestaurant(false, false, page);
    }

    /**
     * Fresh-load variant: always page one, and the old rows are replaced once the response
     * succeeds.
     */
    private void loadRestaurant(boolean showLoading) {
        loadRestaurant(showLoading, true, 1);
    }

    /**
     * Without a network only a notice is shown. No request is made, and the pull-to-refresh
     * indicator is stopped on this path.
     */
    private void loadRestaurant(final boolean showLoading, final boolean clear, int page) {
        if (!InternetUtil.isNetworkConnected(this)) {
            CroutonHelper.info(this, "网络已断开连接，请检查网络");
            restaurantListView.onRefreshComplete();
        } else {
            Loc loc = LocHelper.getLoc();
            RequestParams requestParams = new RequestParams();
            // StartIndex carries the page number itself, not an item offset; together with
            // PageSize 20 this must agree with the division by 20 in setData.
            requestParams.addBodyParameter("StartIndex", String.valueOf(page));
            requestParams.addBodyParameter("PageSize", String.valueOf(20));
            requestParams.addBodyParameter("CityID", city.code);
            requestParams.addBodyParameter("UserID", Current.getIdString());
            requestParams.addBodyParameter("Token", Current.getUtoken());
            requestParams.addBodyParameter("latitude", loc.getLatitudeString());
            requestParams.addBodyParameter("longitude", loc.getLongitudeString());
            requestParams.addBodyParameter("AreaName", areaName.getValue());
            // townName is the only filter that can be null here, as buildAreaMap shows.
            requestParams.addBodyParameter("TownName", townName == null ? "" : townName.getValue());
            requestParams.addBodyParameter("CuisineName", cuisine.getValue());
            // KeyWord is read from the field at request time, not from searchKey.
            requestParams.addBodyParameter("KeyWord", UIUtil.getText(actionbarSearchEditText));
            requestParams.addBodyParameter("Sort", String.valueOf(restaurantSort.getValue()));

            HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_RESTAURANT_LIST, requestParams, new ServerCallback<List<Restaurant>>(this) {
                @Override
                public void onStart() {
                    // The dialog is shown only for showLoading requests, but both success and
                    // failure dismiss it either way.
                    if (showLoading) {
                        DialogHelper.showLoading(SelectRestaurantActivity.this, R.string.message_loading);
                    }
                }

                @Override
                protected void onSuccess(List<Restaurant> data) {
                    DialogHelper.dismissLoading(SelectRestaurantActivity.this);
                    // Rows are cleared only after new data arrives, so a failed refresh leaves the
                    // previous list on screen.
                    if (clear) {
                        restaurantList.clear();
                    }
                    setData(data);
                }

                @Override
                protected void onFailure(String message) {
                    // Stops the pull indicator on failure, since setData, which normally stops it,
                    // is not reached.
                    restaurantListView.onRefreshComplete();
                    DialogHelper.dismissLoading(SelectRestaurantActivity.this);
                    super.onFailure(message);
                }

                @Override
                protected Type getType() {
                    // The anonymous TypeToken keeps the full generic type
                    // JsonResponse<List<Restaurant>> despite erasure, so the callback can parse
                    // the reply into restaurants.
                    return new TypeToken<JsonResponse<List<Restaurant>>>() {
                    }.getType();
                }
            });
        }
    }

    public void setData(List<Restaurant> data) {
        // Removing rows equal to incoming ones before appending prevents duplicates. For example,
        // with 45 rows loaded, page is 2, so a pull-up asks for page 3 again; its first 5 rows
        // replace the copies already shown rather than doubling them.
        restaurantList.removeAll(data);
        restaurantList.addAll(data);

        // Integer division counts only full pages: 40 rows give 2, 45 rows also give 2, and 19
        // rows give 0, so the next pull-up then requests page 1.
        page = restaurantList.size() / 20;

        restaurantAdapter.notifyDataSetChanged();
        restaurantListView.onRefreshComplete();
    }

    private OnePopupSpinner<String> buildCuisinePopupSpinner() {
        buildCuisineList(CityHelper.getCityCuisineList(city.code));
        // Built first in initView, so popupSpinnerList.size() is 0 here and this listener marks
        // tab 0.
        OnFilterChangedListener<String> onFilterChangedListener = new OnFilterChangedListener<String>(popupSpinnerList.size()) {
            @Override
            public void onSelected(PopupSpinnerItem<String> item) {
                super.onSelected(item);
                // Calling super first marks the tab even when the same entry is picked again; the
                // request is repeated only for a different cuisine.
                if (!cuisine.equals(item)) {
                    cuisine = item;

                    loadRestaurant(true);
                }
            }

        };
        // Kept in a field so the CityCuisineChangedEvent handler can refresh it after
        // buildCuisineList rebuilds cuisineList.
        cuisinePopupSpinner = new OnePopupSpinner<String>(this, R.drawable.popup_spinner_background_left, onFilterChangedListener);
        cuisinePopupSpinner.setItemList(cuisineList, cuisine);
        return cuisinePopupSpinner;
    }

    private TwoPopupSpinner<String> buildAreaPopupSpinner() {
        // buildAreaMap refills the same areaMap instance instead of replacing it, and the
        // CityAreaChangedEvent handler does the same before calling notifyDataSetChanged on the
        // spinner stored below.
        buildAreaMap(CityHelper.getCityAreaList(city.code));

        TwoPopupSpinner<String> areaPopupSpinner = new TwoPopupSpinner<String>(this, R.drawable.popup_spinner_background_middle, new OnAreaChangedListener(popupSpinnerList.size()));
        areaPopupSpinner.setItemListMap(areaMap, areaName, townName);
        this.areaPopupSpinner = areaPopupSpinner;

        return areaPopupSpinner;
    }

    /**
     * Not kept in a field, since no event changes the sort choices; its listener gets index 2.
     */
    private OnePopupSpinner<RestaurantSort> buildSortTypePopupSpinner() {
        OnFilterChangedListener<RestaurantSort> onFilterChangedListener = new OnFilterChangedListener<RestaurantSort>(popupSpinnerList.size()) {
            @Override
            public void onSelected(PopupSpinnerItem<RestaurantSort> item) {
                super.onSelected(item);
                // Sort values are compared by reference, so only a different selected value
                // triggers a reload.
                if (restaurantSort != item.getValue()) {
                    restaurantSort = item.getValue();

                    loadRestaurant(true);
                }
            }

        };
        OnePopupSpinner restaurantSortPopupSpinner = new OnePopupSpinner<RestaurantSort>(this, R.drawable.popup_spinner_background_right, onFilterChangedListener);
        restaurantSortPopupSpinner.setItemList(PopupSpinnerItem.buildItem(this, RESTAURANT_SORT_LIST), PopupSpinnerItem.buildItem(this, restaurantSort));

        return restaurantSortPopupSpinner;
    }

    private void initView() {
        popupSpinnerList = new ArrayList<AbstractPopupSpinner>();

        popupSpinnerList.add(buildCuisinePopupSpinner());
        popupSpinnerList.add(buildAreaPopupSpinner());
        popupSpinnerList.add(buildSortTypePopupSpinner());

        filterPopupSpinnerTabView.setPopupSpinnerList(popupSpinnerList);

        restaurantList = new ArrayList<Restaurant>();
        restaurantAdapter = new RestaurantAdapter(this, restaurantList, true, isFromRelease);
        restaurantListView.setAdapter(restaurantAdapter);

        restaurantListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page one without the dialog, replacing the rows on success.
                SelectRestaurantActivity.this.restaurantListView.getLoadingLayoutProxy().setReleaseLabel(SelectRestaurantActivity.this.getString(R.string.ui_pull_down_release_label));
                SelectRestaurantActivity.this.loadRestaurant(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                SelectRestaurantActivity.this.restaurantListView.getLoadingLayoutProxy().setReleaseLabel(SelectRestaurantActivity.this.getString(R.string.ui_pull_up_release_label));
                // Pull-up appends the page after the last full one, with no dialog and no
                // clearing.
                SelectRestaurantActivity.this.loadRestaurant(SelectRestaurantActivity.this.page + 1);
            }
        });
    }

    /**
     * Area and town are chosen together in a two-column spinner; a reload happens only when either
     * one differs from the current pair.
     */
    private class OnAreaChangedListener implements TwoPopupSpinner.OnTwoItemSelectedListener<String> {

        private int index;

        private OnAreaChangedListener(int index) {
            this.index = index;
        }

        @Override
        public void onSelected(PopupSpinnerItem<String> leftItem, PopupSpinnerItem<String> rightItem) {
            // The town test allows for null: null with null counts as unchanged, null with any
            // item counts as changed, and otherwise equals decides. Unlike
            // OnFilterChangedListener, the tab is marked only when something changed.
            if (!areaName.equals(leftItem) || (townName != rightItem && (townName == null || !townName.equals(rightItem)))) {
                areaName = leftItem;
                townName = rightItem;

                filterPopupSpinnerTabView.onChanged(index);

                loadRestaurant(true);
            }
        }
    }

    /**
     * Base listener for one-column spinners that marks its tab as changed on every selection; the
     * anonymous subclasses above decide whether to reload.
     */
    private class OnFilterChangedListener<E> implements AbstractPopupSpinner.OnItemSelectedListener<E> {

        private int index;

        private OnFilterChangedListener(int index) {
            this.index = index;
        }

        @Override
        public void onSelected(PopupSpinnerItem<E> item) {
            filterPopupSpinnerTabView.onChanged(index);
        }
    }

    @Override
    protected void initActionBarView() {
        // The action bar widgets belong to the custom view from getActionBarCustomViewLayout, not
        // to the content layout, so they are injected from actionBarView.
        ViewUtils.inject(this, actionBarView);

        actionbarMenu.setVisibility(View.VISIBLE);
        actionbarMenuIcon.setImageResource(R.drawable.location_wite);
        actionbarMenuText.setText(city.name);

        // Restores the last submitted search text; clearing focus leaves the field unfocused,
        // because gaining focus is what starts a search.
        actionbarSearchEditText.setText(searchKey);
        actionbarSearchEditText.clearFocus();
    }

    @OnFocusChange(R.id.actionbarSearchEditText)
    public void onSearchFocusChange(View view, boolean hasFocus) {
        // Gaining focus alone starts a search with the current text; losing focus does nothing.
        if (hasFocus) {
            onSearch();
        }
    }

    @OnClick(R.id.actionbarSearchIcon)
    public void onSearch(View view) {
        onSearch();
    }

    private void onSearch() {
        UIUtil.hideSoftInput(this);
        // searchKey keeps the submitted text so initActionBarView can put it back; the request
        // itself reads the field again.
        searchKey = UIUtil.getText(actionbarSearchEditText);
        actionbarSearchEditText.setText(searchKey);

        // The same as loadRestaurant(true): page one, with dialog, replacing the rows.
        loadRestaurant(true, true, 1);
    }

    @OnClick({R.id.actionbarMenuText})
    public void onSelectCity(View view) {
        // Nothing is read back from the started activity here; this class changes city only in the
        // SelectCityChangedEvent handler.
        Intent intent = new Intent(this, SelectCityActivity.class);
        startActivity(intent);
    }

    /**
     * Delivered through the registration in onCreate rather than called directly, hence the
     * unused-warning suppression on each handler.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(SelectCityChangedEvent event) {
        // Acts only when isHasChanged() returns false, taking the event's city as the new one.
        if (!event.isHasChanged()) {
            city = event.getCity();
            actionbarMenuText.setText(city.name);

            // This activity is itself registered, so these two posts reach its own area and
            // cuisine handlers, which rebuild the filter choices for the new city code.
            EventBusHelper.post(new CityAreaChangedEvent(city.code));
            EventBusHelper.post(new CityCuisineChangedEvent(city.code));

            loadRestaurant(true);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CityAreaChangedEvent event) {
        // Rebuilds the area entries for the current city in place and re-resolves areaName and
        // townName before the spinner redraws.
        buildAreaMap(CityHelper.getCityAreaList(city.code));
        areaPopupSpinner.notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RestaurantChangedEvent event) {
        // From the release flow the screen closes at once; otherwise it closes only after
        // IsHaveReleasedDinnerOrDateEvent arrives, in response to the task started here.
        if (isFromRelease) {
            finish();
        } else {
            new IsHaveReleasedDinnerOrDateTask().execute(Current.getIdString(), city.code, "1");
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(IsHaveReleasedDinnerOrDateEvent event) {
        finish();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CityCuisineChangedEvent event) {
        // Rebuilds the cuisine entries in place and re-resolves the selection, then redraws the
        // spinner kept in cuisinePopupSpinner.
        buildCuisineList(CityHelper.getCityCuisineList(city.code));
        cuisinePopupSpinner.notifyDataSetChanged();
    }

    @OnClick({R.id.actionbarBackLinearLayout})
    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getActionBarCustomViewLayout() {
        // Layout that supplies the back button, search field and city menu injected in
        // initActionBarView.
        return R.layout.actionbar_search;
    }
}
