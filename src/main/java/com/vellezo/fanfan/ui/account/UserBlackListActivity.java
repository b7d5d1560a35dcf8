/*
 * Shows the list of UserBlackList entries in a swipeable, pull-to-refresh list, and reloads its
 * first page on every resume and whenever a UserListDelEvent arrives. loadUser posts a paged
 * request with the current user's token and id. A PullID of 0 asks for the first page, and any
 * other value is the id of the last entry already held. Its callback replaces or extends userList
 * and passes it to setData. setData rebuilds the adapter and, once entries exist, wires the head
 * and foot refresh callbacks that call loadUser again.
 */
package com.vellezo.fanfan.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.UserListDelEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.EventBusHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.accunt.UserBlackList;
import com.vellezo.fanfan.ui.account.accountinterface.onRightItemClickListener;
import com.vellezo.fanfan.ui.account.adapter.UserListAdapter;
import com.vellezo.fanfan.ui.account.view.ExpandListView;
import com.vellezo.fanfan.ui.account.view.SwipeListView_v3;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.util.InternetUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserBlackListActivity extends DefaultActionBarActivity{

	 /**
	  * Set in onCreate and used by setData as the adapter's context.
	  */
	 private Context context;
     @ViewInject(R.id.userListEmptyTextView)
    private TextView emptyTextView;
    @ViewInject(R.id.userlistListView)
    private SwipeListView_v3 userlistListView;
	@Override
	protected String getActionBarTitle() {
		return "黑名单";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_userlist);
		// Fills the @ViewInject fields from the layout, so it must run after setContentView.
		ViewUtils.inject(this);
		// Registered here and unregistered in onDestroy, so events reach this activity over its
		// whole lifetime, including while it is paused.
		EventBusHelper.register(this);
	}
	@Override
	protected void onDestroy() {
		EventBusHelper.unregister(this);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
	    // Each resume refetches the first page, which replaces userList and the adapter, so any
	    // later pages loaded before are dropped.
	    loadUser(0);
		super.onResume();
	}
	
	 private List<UserBlackList> userList=new ArrayList<>();
	 
	    private ExpandListView.OnRefreshListener refreshListener = new ExpandListView.OnRefreshListener() {

	        public void onScrollListener(int firstitem, int visibleitem, int totalitem) {
	        }

	        // The completion calls run as soon as the request is sent, not when its response
	        // arrives.
	        public void onHeadRefresh() {
	            loadUser(0);
	            userlistListView.onRefreshHeadComplete();
	            userlistListView.onRefreshFootComplete();
	        }

	        // Loads the page after the last shown entry
	        public void onFootRefresh() {
	            // With no entries there is no cursor, so a foot pull does nothing; if the last
	            // entry's id is 57, the request carries PullID "57".
	            if(userList.size()>0)
	            {
	             loadUser(userList.get(userList.size()-1).getId());
	             userlistListView.onRefreshHeadComplete();
	             userlistListView.onRefreshFootComplete();
	            }
	        }

			@Override
			public void onItemClickListener(View v, int position) {
			}
	    };
	    /**
	     * When offline, only a notice is shown and no request is sent; lid is 0 for the first
	     * page, otherwise the id of the last held entry.
	     */
	    public void loadUser(final int lid) {
	        if (!InternetUtil.isNetworkConnected(this)) {
	            CroutonHelper.info(this, "网络已断开连接，请检查网络");
	        } else {
	            RequestParams requestParams =new RequestParams();
	            requestParams.addBodyParameter("PullID", String.valueOf(lid));
	            requestParams.addBodyParameter("Token",Current.getUtoken());
	              requestParams.addBodyParameter("UserID", String.valueOf(Current.getId()));
	              requestParams.addBodyParameter("Type", "1");
	            // ServerCallback parses the response with the type from getType. The loading
	            // dialog shown in onStart is dismissed in both onSuccess and onFailure.
	            HttpHelper.send(HttpRequest.HttpMethod.POST,Server.URL_USER_LIST, requestParams, new ServerCallback<List<UserBlackList>>(this) {
	                @Override
	                protected void onFailure(String message) {
	                    super.onFailure(message);
	                    DialogHelper.dismissLoading(UserBlackListActivity.this);
	                }

	                @Override
	                public void onStart() {
	                    super.onStart();
	                    DialogHelper.showLoading(UserBlackListActivity.this, "正在加载...", false);
	                }

	                @Override
	                protected void onSuccess(List<UserBlackList> list) {
	                	  // A first-page response replaces userList; later pages are appended, and
	                	  // the next cursor is taken from the last entry of the whole list.
	                	  if (lid == 0) {
	                	      userList=list;
	                	  } else {
	                	      userList.addAll(list);
	                	  }
		                  setData(userList);
		                  DialogHelper.dismissLoading(UserBlackListActivity.this);
	                }

	                @Override
	                protected Type getType() {
	                    return new TypeToken<JsonResponse<List<UserBlackList>>>() {}.getType();
	                }
	            });
	        }

	    }
	    /**
	     * EventBus finds this handler by its name and event parameter and calls it on the main
	     * thread, so it has no direct callers.
	     */
	    @SuppressWarnings("unused")
		public void onEventMainThread(UserListDelEvent event){
	        loadUser(0);
	    }
	    
	 
	    
	    public void setData(List<UserBlackList> list) {
	        // Each result replaces the adapter, so an empty one clears the rows and shows the empty
	        // text; the refresh listener is only attached when entries exist.
	        userlistListView.setAdapter(new UserListAdapter(context, list,mListener));
	        if (list.size() > 0) {
	            emptyTextView.setVisibility(View.GONE);
	            userlistListView.setonRefreshListener(refreshListener, true, true);

	        } else {
	            emptyTextView.setVisibility(View.VISIBLE);
	        }
	    }
	    /**
	     * Stays null unless the setter runs. Each adapter keeps the listener it was built with in
	     * setData, so a later call to the setter only reaches adapters built afterwards.
	     */
	    private onRightItemClickListener mListener=null;
	    
	    public void setOnRightItemClickListener(onRightItemClickListener listener) {
	        mListener = listener;
	    }

}
